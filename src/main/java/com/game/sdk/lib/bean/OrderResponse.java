/*
 * Read-only order reply; OrderPayUtil uses orderId and payUrl after creating, and only payStatus 1
 * counts as paid.
 */
package com.game.sdk.lib.bean;

/**
 * 下单/查单返回，payStatus 1 已支付，0 未支付
 */
public class OrderResponse {
    private String orderId;
    private String payUrl;
    private int payStatus;

    public String getOrderId() {
        return orderId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
