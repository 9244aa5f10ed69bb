/*
 * Drives a payment end to end through the login and pay panels, using the server from
 * PanelFixture, and records each OnPayCallback outcome in order. The test pays three times: once
 * before login, once with the order left unpaid, and once after marking the order paid on the
 * server. The callback result therefore follows the server's order status. payThroughPanel fills
 * the panel and catches the H5 page started for a result. It then reads the order id from that
 * page's URL and hands the result back to the main activity.
 */
package com.game.sdk.lib.sdk_pay;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.activity.PayWebViewActivity;
import com.game.sdk.lib.bean.OrderPayInfo;
import com.game.sdk.lib.listener.OnPayCallback;
import com.game.sdk.lib.session.PanelFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends PanelFixture {
    /**
     * Outcomes in call order; the final assertion compares them as one whole list.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * The panel joins the first two values with a space and puts ¥ before the last: "S1 龙城" and
     * "阿飞" show as "S1 龙城 阿飞", and "6.00" shows as "¥6.00".
     */
    private final OrderPayInfo info = new OrderPayInfo("S1 龙城", "阿飞", "60元宝", "6.00");

    private final OnPayCallback callback = new OnPayCallback() {
        @Override
        public void onPaySuccess() {
            results.add("success");
        }

        @Override
        public void onPayFailed() {
            results.add("failed");
        }
    };

    @Test
    public void serverOrderStatusDecidesPayResult() throws Exception {
        // Before any login the pay request fails at once, with no panel opened and nothing to wait
        // for.
        GameSDKHelper.getInstance().doPay(info, callback);
        assertEquals(Collections.singletonList("failed"), results);
        assertNull(panel());

        createAccount("gina", "secret8", 1);
        loginThroughPanel("gina", "secret8");

        payThroughPanel(false);
        Waits.until(() -> results.size() == 2);
        payThroughPanel(true);
        Waits.until(() -> results.size() == 3);
        assertEquals(Arrays.asList("failed", "failed", "success"), results);
    }

    /** Alipay on the panel, then the H5 page; paid: the test marks the order paid on the server. */
    private void payThroughPanel(boolean paid) {
        GameSDKHelper.getInstance().doPay(info, callback);
        assertEquals("S1 龙城 阿飞", ((TextView) panel().findViewById(R.id.tv_sdk_order_pay_server_info)).getText().toString());
        assertEquals("¥6.00", ((TextView) panel().findViewById(R.id.tv_sdk_order_pay_price)).getText().toString());
        click(R.id.gp_order_pay_type_alipay);
        click(R.id.tv_sdk_confirm);

        ShadowActivity main = shadowOf(activity);
        // The pay page starts asynchronously, so this polls until the start is recorded instead of
        // reading it right away.
        Waits.until(() -> main.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = main.getNextStartedActivityForResult();
        // StartTest feeds this same request code back to the main activity to close the panels.
        assertEquals(39318, started.requestCode);

        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, started.intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.ll_sdk_web_view_layout)).getChildAt(0);
        String payUrl = shadowOf(webView).getLastLoadedUrl();
        page.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        if (paid) {
            // The order id is the URL's last path segment, everything after the final slash.
            server.markPaid(payUrl.substring(payUrl.lastIndexOf('/') + 1));
        }
        // Returning the result to the main activity starts the status check that ends in a
        // callback; the panel is gone either way.
        main.receiveResult(started.intent, Activity.RESULT_OK, null);
        assertNull(panel());
    }
}
