package com.game.sdk.lib.sdk_pay;

import android.app.Activity;

import com.game.sdk.lib.activity.PayWebViewActivity;
import com.game.sdk.lib.bean.OrderPayInfo;
import com.game.sdk.lib.listener.OnPayCallback;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.util.LogUtil;
import com.game.sdk.lib.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the order on the server and opens its H5 pay page for a result; the result code is
 * the one GameSDKHelper.onGameActivityResult waits for to close the panels. Whether the order was
 * paid is only ever taken from the server.
 */
public class OrderPayUtil {
    private static final String TAG = "OrderPayUtil";

    /**
     * Must be zero or more for the pay page's result to come back.
     */
    public static final int PAY_REQUEST_CODE = 39318;

    private static final OrderPayUtil INSTANCE = new OrderPayUtil();

    /**
     * Kept until init is called again. init must run before createOrder.
     */
    private Activity activity;

    // the order created last and not yet checked
    private String orderId;

    private OrderPayUtil() {
    }

    public static OrderPayUtil getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void createOrder(OrderPayInfo payInfo, String payType) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsName", payInfo.getGoodsName());
        map.put("price", payInfo.getPrice());
        map.put("payType", payType);
        HttpManager.getInstance()
                .createOrder(map)
                .compose(Utils.transformRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.waitLoadingTransformer())
                .subscribe(order -> {
                    // Set before the pay page opens so checkOrder finds it. A newer order replaces
                    // it.
                    orderId = order.getOrderId();
                    PayWebViewActivity.startForResult(activity, order.getPayUrl(), PAY_REQUEST_CODE);
                }, e -> {
                    LogUtil.print(TAG, "createOrder failed: " + e);
                    Utils.showToast(e.getMessage());
                });
    }

    /**
     * Called when the pay panel closes: no order means nothing was paid, otherwise the order's
     * status on the server decides.
     */
    public void checkOrder(OnPayCallback callback) {
        // Cleared up front so each order is checked once. A later checkOrder without a new order
        // reports failure.
        final String id = orderId;
        orderId = null;
        // A null callback still clears the order.
        if (callback == null) {
            return;
        }
        if (id == null) {
            callback.onPayFailed();
            return;
        }
        HttpManager.getInstance()
                .getOrderStatus(id)
                .compose(Utils.transformRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(order -> {
                    LogUtil.print(TAG, "order " + id + " payStatus: " + order.getPayStatus());
                    if (order.getPayStatus() == 1) {
                        callback.onPaySuccess();
                    } else {
                        callback.onPayFailed();
                    }
                }, e -> callback.onPayFailed());
    }
}
