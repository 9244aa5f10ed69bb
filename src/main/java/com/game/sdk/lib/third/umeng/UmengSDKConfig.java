/*
 * Umeng implementation of SDKConfig. The constructor keys give the app key and an optional
 * channel. The pre-init and init steps call UMConfigure and mark themselves done. Builder-style
 * methods record whether one-key login and data reporting were requested. onEvent decodes bit
 * flags that create the UmengLogin singleton or start a token request.
 */
package com.game.sdk.lib.third.umeng;

import android.content.Context;

import com.game.sdk.lib.third.SDKConfig;
import com.game.sdk.lib.util.LoadingUtil;
import com.game.sdk.lib.util.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * @description: UmengSDK 配置
 */
public class UmengSDKConfig extends SDKConfig {
    public static final String TAG = "UmengSDKConfig";

    private String umengAppKey;
    private String umengChannel = "general";
    private boolean isUseOneKeyLogin;
    private String oneKeyLoginKey;
    private boolean isUseDataReport;

    public UmengSDKConfig(Context context, String... configKeys) {
        super(context, configKeys);
    }

    /**
     * Must be called before UmengLogin is created, since its sdkInit reads getOneKeyLoginKey.
     */
    public UmengSDKConfig useOneKeyLogin(String key) {
        isUseOneKeyLogin = true;
        oneKeyLoginKey = key;
        return this;
    }

    public boolean isUseOneKeyLogin() {
        return isUseOneKeyLogin;
    }

    public UmengSDKConfig useDataReport() {
        isUseDataReport = true;
        return this;
    }

    public boolean isUseDataReport() {
        return isUseDataReport;
    }

    public String getOneKeyLoginKey() {
        return oneKeyLoginKey;
    }

    @Override
    protected void initKeys() {
        // Index 0 is the app key and index 1 the channel; further entries are ignored, and an
        // empty array throws from the constructor.
        if (configKeys.length > 0) {
            umengAppKey = configKeys[0];
            if (configKeys.length > 1) {
                umengChannel = configKeys[1];
            }
        } else {
            throw new IllegalArgumentException("友盟参数错误，请检查后重试");
        }
    }

    @Override
    protected void preInitSDK(Object... params) {
        LogUtil.print(TAG + " preInit ---> "
                + umengAppKey + "  " + umengChannel);
        UMConfigure.preInit(context, umengAppKey, umengChannel);
        // Marked done right after the call; no result from preInit is checked.
        isPreInitSuccess = true;
    }

    @Override
    protected void initSDK(Object... params) {
        LogUtil.print(TAG + " init ---> "
                + umengAppKey + "  " + umengChannel
                + "  isUseOneKeyLogin:" + isUseOneKeyLogin + "  isUseDataReport:" + isUseDataReport);
        // 初始化友盟SDK
        UMConfigure.init(context, umengAppKey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
        //页面采集方式选择为自动采集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //支持在子进程中统计事件
        UMConfigure.setProcessEvent(true);
        isInitSuccess = true;
    }

    @Override
    protected void onEvent(int eventType, Object... params) {
        // Bit flags: 1 creates the login singleton, 2 requests a token. eventType 3 does both,
        // since 3&1 is 1 and 3&2 is 2, and 0 does neither.
        if ((eventType & 1) == 1) {
            // 一键登录初始化
            UmengLogin.getInstance(context);
        }

        if ((eventType & 2) == 2) {
            // 一键登录获取token
            LoadingUtil.getInstance().showLoading();
            // getInstance creates the singleton if needed, so flag 2 alone also works; the loading
            // is dismissed by UmengLogin's token callbacks.
            UmengLogin.getInstance(context).getLoginToken();
        }
    }

    @Override
    public String getConfigTag() {
        // UmengLogin uses this value as the lookup key in GlobalSDKManager.find.
        return TAG;
    }
}
