/*
 * Connects Tencent Bugly crash reporting as a third-party delegate. preInit takes the app id from
 * the first parameter, and init sets up CrashReport once with the app's package name when that id
 * is non-empty. After init, a BUGLY_SET_CHANNEL event sets the report channel from its first
 * parameter, and activity resume and pause start and close crash reporting.
 */
package com.mobile.game.sdklib.bugly;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.mobile.game.sdklib.third.SDKEvent;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyDelegate extends IThirdSDKDelegate {
    public static final String TAG = "BuglyDelegate";

    /**
     * Stays null when preInit gets no parameters, which blocks init.
     */
    private String appId;

    public BuglyDelegate(Context context, String... params) {
        super(context, params);
    }

    @Override
    protected void preInit(Context context, String... params) {
        if (params.length > 0) {
            this.appId = params[0];
        }
        Log.d(TAG, "bugly preInit appId:" + appId);
    }

    @Override
    protected boolean isCanInit() {
        return !TextUtils.isEmpty(appId);
    }

    @Override
    public void init(Context context) {
        // Guards against setting up Bugly more than once.
        if (isInitSuccess) return;

        if (isCanInit()) {
            Log.d(TAG, "bugly init " + appId);

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppPackageName(context.getPackageName()); // 设置你app包名
            // The false argument turns off Bugly's debug mode.
            CrashReport.initCrashReport(context, appId, false, strategy);

            isInitSuccess = true;
        } else {
            Log.d(TAG, "bugly can not init , because appId is " + appId);
        }
    }

    @Override
    public void onEvent(Context context, SDKEvent sdkEvent, String... params) {
        if (!isInitSuccess) return;

        // Every other event is ignored by this delegate.
        if (sdkEvent == SDKEvent.BUGLY_SET_CHANNEL) {
            CrashReport.setAppChannel(context, params[0]);
        }
    }

    @Override
    public void onActivityLifeCycleEvent(Context context, Lifecycle.Event stage, Object... values) {
        super.onActivityLifeCycleEvent(context, stage, values);

        // This switch runs whether or not init succeeded, and stages other than resume and pause
        // are ignored.
        switch (stage) {
            case ON_RESUME:
                CrashReport.startCrashReport();
                break;
            case ON_PAUSE:
                CrashReport.closeCrashReport();
                break;
        }
    }

}
