/*
 * Order pay screen: shows server and role, goods and price, lets the user pick WeChat or Alipay
 * with two checkbox images, and on confirm asks OrderPayUtil to create the order with the chosen
 * type. Leaving the screen hands the host callback to OrderPayUtil.checkOrder, which reports the
 * server's verdict on the last order.
 */
package com.game.sdk.lib.session;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.lib.R;
import com.game.sdk.lib.bean.OrderPayInfo;
import com.game.sdk.lib.listener.OnPayCallback;
import com.game.sdk.lib.mvp.CommonViewBinder;
import com.game.sdk.lib.sdk_pay.OrderPayUtil;

/**
 * 订单支付: shows the order and the pay type choice; when the screen closes, the order's status
 * on the server decides the host's pay callback.
 */
public class PayViewBinder extends CommonViewBinder<OrderPayInfo> {

    /**
     * Assigned only after super returns, so initView cannot use it; onClosed is its only reader.
     */
    private final OnPayCallback callback;
    // set in initView, which runs inside the super constructor: no field initializers here
    private String payType;
    private ImageView ivWechat;
    private ImageView ivAlipay;

    public PayViewBinder(Context context, OrderPayInfo payInfo, OnPayCallback callback) {
        super(context, R.layout.st_view_dialog_order_pay, "订单支付", payInfo);
        this.callback = callback;
    }

    @Override
    protected void initView(View rootView) {
        ((TextView) rootView.findViewById(R.id.tv_sdk_order_pay_server_info)).setText(data.getServerName() + " " + data.getRoleName());
        ((TextView) rootView.findViewById(R.id.tv_sdk_order_pay_goods_name)).setText(data.getGoodsName());
        ((TextView) rootView.findViewById(R.id.tv_sdk_order_pay_price)).setText("¥" + data.getPrice());

        ivWechat = rootView.findViewById(R.id.iv_sdk_order_pay_wechat);
        ivAlipay = rootView.findViewById(R.id.iv_sdk_order_pay_alipay);
        rootView.findViewById(R.id.gp_order_pay_type_wechat).setOnClickListener(v -> selectPayType("wechat"));
        rootView.findViewById(R.id.gp_order_pay_type_alipay).setOnClickListener(v -> selectPayType("alipay"));
        // WeChat is preselected, so confirm always has a pay type.
        selectPayType("wechat");

        // payType is read at click time, so the last selection wins.
        rootView.findViewById(R.id.tv_sdk_confirm).setOnClickListener(v -> OrderPayUtil.getInstance().createOrder(data, payType));
    }

    private void selectPayType(String type) {
        payType = type;
        // Any type other than "wechat" checks the Alipay box.
        boolean wechat = "wechat".equals(type);
        ivWechat.setImageResource(wechat ? R.drawable.st_ic_checkbox_checked : R.drawable.st_ic_checkbox_normal);
        ivAlipay.setImageResource(wechat ? R.drawable.st_ic_checkbox_normal : R.drawable.st_ic_checkbox_checked);
    }

    @Override
    public void onClosed() {
        // checkOrder clears the stored order, so closing again without a new order reports a
        // failed pay.
        OrderPayUtil.getInstance().checkOrder(callback);
    }
}
