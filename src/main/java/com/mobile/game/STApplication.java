/*
 * Sets up the process on start. It records the package id, loads Config and copies the project
 * type and report URL from it. Then it registers the login/pay implementation, initialises
 * GameSDKHelper and registers four third-party delegates with their config values. Finally it
 * loads the OAID libraries and requests the device OAID.
 */
package com.mobile.game;

import android.app.Application;

import com.game.sdk.lib.GameSDKHelper;
import com.mobile.game.commonlib.utils.AppUtil;
import com.mobile.game.commonlib.utils.DeviceUtil;
import com.mobile.game.sdk.game.GameSDK;
import com.mobile.game.sdk.test.StTestSDKImpl;
import com.mobile.game.sdklib.baidu.BaiDuDelegate;
import com.mobile.game.sdklib.bugly.BuglyDelegate;
import com.mobile.game.sdklib.bytedance.ByteDanceDelegate;
import com.mobile.game.sdklib.dmp.DMPDelegate;
import com.mobile.game.sdklib.oaid.OaidHelper;
import com.mobile.game.sdklib.third.SDKManager;
import com.mobile.game.sdklib.utils.LogReporter;

public class STApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.applicationID = getPackageName();
        // Config is loaded here because everything below reads from it.
        Config config = Config.getInstance().init(this);
        AppUtil.projectType = config.getProjectType();
        LogReporter.reportUrl = config.getReportUrl();

        // 登录/支付SDK
        GameSDK.getInstance().registerSDKDelegate(new StTestSDKImpl());
        GameSDKHelper.getInstance().init(this);

        // 第三方SDK, 在Flutter调initThirdSDK或登录后startInit
        SDKManager.getInstance()
                .register(new BaiDuDelegate(this, config.getBaiDu()))
                .register(new ByteDanceDelegate(this, config.getByteDance()))
                .register(new BuglyDelegate(this, config.getBuglyAppId()))
                .register(new DMPDelegate(this, config.getDmpKey()));

        // The JNI libraries are loaded before the reflective OAID call, which hands its value to
        // DeviceUtil.setOAID.
        OaidHelper.loadJniLibs(this);
        OaidHelper.callFromReflect(this, DeviceUtil::setOAID);
    }
}
