/*
 * Immutable order details for the pay panel, all four fixed in the constructor. Price stays a
 * string: PayViewBinder shows it after a ¥ sign and OrderPayUtil sends it unchanged as the price
 * field.
 */
package com.game.sdk.lib.bean;

/**
 * 支付面板展示的订单信息
 */
public class OrderPayInfo {
    private final String serverName;
    private final String roleName;
    private final String goodsName;
    private final String price;

    public OrderPayInfo(String serverName, String roleName, String goodsName, String price) {
        this.serverName = serverName;
        this.roleName = roleName;
        this.goodsName = goodsName;
        this.price = price;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }
}
