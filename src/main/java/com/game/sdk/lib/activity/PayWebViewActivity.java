package com.game.sdk.lib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toolbar;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.util.LogUtil;
import com.game.sdk.lib.util.ProtocolType;

/**
 * Shows a web page: the protocol pages of the agreement dialog, or an order's H5 pay page. The
 * pay page is started for a result and answers RESULT_OK when it finishes, whatever the page did:
 * whether the order was paid is asked from the server afterwards.
 */
public class PayWebViewActivity extends Activity {
    private static final String TAG = "PayWebViewActivity";

    private static final String EXTRA_URL = "ST_INTENT_WEB_URL";
    private static final String EXTRA_TITLE = "ST_INTENT_WEB_TITLE";
    private static final String EXTRA_PAY = "ST_INTENT_WEB_PAY";

    private WebView webView;
    private boolean isPay;

    /**
     * Protocol page: the URL is read from the agreement JSON, and no result is asked for.
     */
    public static void start(Context context, ProtocolType type) {
        Intent intent = new Intent(context, PayWebViewActivity.class);
        intent.putExtra(EXTRA_URL, type.getUrlFromJson(GameSDKHelper.getInstance().getAgreementJsonObject()));
        intent.putExtra(EXTRA_TITLE, type.getTitle());
        context.startActivity(intent);
    }

    /**
     * Pay mode: the EXTRA_PAY flag makes finish() answer RESULT_OK.
     */
    public static void startForResult(Activity activity, String payUrl, int requestCode) {
        Intent intent = new Intent(activity, PayWebViewActivity.class);
        intent.putExtra(EXTRA_URL, payUrl);
        intent.putExtra(EXTRA_TITLE, "支付");
        intent.putExtra(EXTRA_PAY, true);
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_activity_web_view);
        // False for protocol pages, which therefore set no result.
        isPay = getIntent().getBooleanExtra(EXTRA_PAY, false);

        Toolbar toolbar = findViewById(R.id.tb_sdk_web_title);
        toolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // The toolbar's back goes through the finish() override, so it also reports RESULT_OK in
        // pay mode.
        toolbar.setNavigationOnClickListener(v -> finish());

        // The WebView is made here and dropped in onDestroy, so it does not outlive the page.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(R.id.ll_sdk_web_view_layout)).addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String url = getIntent().getStringExtra(EXTRA_URL);
        LogUtil.print(TAG, "load: " + url);
        webView.loadUrl(url);
    }

    @Override
    public void finish() {
        // Every exit that calls finish() answers RESULT_OK in pay mode. The code says nothing
        // about payment.
        if (isPay) {
            // Must come before super.finish() for the result to reach the caller.
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
}
