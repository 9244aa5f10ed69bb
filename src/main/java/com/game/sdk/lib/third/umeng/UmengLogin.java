/*
 * Wraps the Umeng one-key phone login helper as a lazily created singleton that also acts as its
 * token listener. Construction reads the login key from the UmengSDKConfig registered with
 * GlobalSDKManager, builds the authorization page and starts an environment check. The check's
 * result comes back through the same callbacks and sets the static availability state.
 * getLoginToken then requests a token. The outcome is sent in-process as a local broadcast: a
 * success action carrying the token, or a failure action.
 */
package com.game.sdk.lib.third.umeng;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.third.GlobalSDKManager;
import com.game.sdk.lib.util.LoadingUtil;
import com.game.sdk.lib.util.LogUtil;
import com.game.sdk.lib.util.ProtocolType;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * 友盟一键登录
 */
public class UmengLogin implements UMTokenResultListener {
    private static final String TAG = "UmengLogin";
    private Context mContext;
    private UMVerifyHelper mPhoneNumberAuthHelper;
    /**
     * The first caller's context is kept; contexts passed to later getInstance calls are ignored.
     */
    private static UmengLogin mUmengLogin;
    /**
     * Set to 1 only when onTokenSuccess sees code 600024, and to 2 only when onTokenFailed arrives
     * while it is still 0. Nothing here moves it off 1 or 2 once it is set.
     */
    private static int isLoginEnvAvailable = 0; // 检测当前环境是否支持一键登录,0：未检测；1：可用;2：不可用
    /**
     * Instance field initializers run before the constructor body, so both URLs are already
     * resolved when sdkInit configures the auth page.
     */
    String USER_AGREEMENT_URL = ProtocolType.UserProtocol.getUrlFromJson(
            GameSDKHelper.getInstance().getAgreementJsonObject());
    String PRIVACY_AGREEMENT_URL = ProtocolType.Privacy.getUrlFromJson(
            GameSDKHelper.getInstance().getAgreementJsonObject());

    public UmengLogin(Context context) {
        mContext = context;
        sdkInit();
    }

    public static UmengLogin getInstance(Context context) {
        if (mUmengLogin == null) {
            mUmengLogin = new UmengLogin(context);
        }
        return mUmengLogin;
    }

    /**
     * True only after the environment check has reported support; false while the check is still
     * pending.
     */
    public static boolean isLoginEnvAvailable() {

        LogUtil.print(TAG, "isLoginEnvAvailable-->" + (isLoginEnvAvailable == 1 ? "true" : "false"));
        return isLoginEnvAvailable == 1;
    }

    public void sdkInit() {
        LogUtil.print(TAG, "初始化啦——————————");
        // create oauth instance
        UmengSDKConfig config = (UmengSDKConfig) GlobalSDKManager.getInstance().find(UmengSDKConfig.TAG);
        mPhoneNumberAuthHelper = UMVerifyHelper.getInstance(mContext, this);
        mPhoneNumberAuthHelper.setAuthSDKInfo(config.getOneKeyLoginKey());
        mPhoneNumberAuthHelper.setLoggerEnable(true); // showlog
        mPhoneNumberAuthHelper.setAuthListener(this); // set auth listener
        configAuthPage();
    }


    /**
     * 预取号，加速授权页的唤起
     */
    public void accelerateLoginPage(int timeOut) {
        mPhoneNumberAuthHelper.accelerateLoginPage(timeOut, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String vendor) {
                LogUtil.print(TAG, "预取号成功: " + vendor);
            }

            @Override
            public void onTokenFailed(final String vendor, final String ret) {
                LogUtil.print(TAG, "预取号失败：, " + ret);
            }
        });
    }

    private void configAuthPage() {
        // Clears any registered custom views or XML layouts before the new UI config is applied.
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        mPhoneNumberAuthHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                /*设置协议*/
                .setAppPrivacyOne("《用户协议》", USER_AGREEMENT_URL)
                .setAppPrivacyTwo("《隐私协议》", PRIVACY_AGREEMENT_URL)
                .setAppPrivacyColor(ContextCompat.getColor(mContext, R.color.color_404040), ContextCompat.getColor(mContext, R.color.color_d9a45c))
                /*设置手机号码样式*/
                .setNumberColor(ContextCompat.getColor(mContext, R.color.color_333333))
                .setNumberSize(22)
                /*协议一二，协议整体的文字大小*/
                .setPrivacyTextSize(11)
                .setPrivacyBefore("已阅读并同意")
                /*设置切换其他登录方式按钮的文字*/
                .setSwitchAccText("其他登录方式")
                /*切换其他登陆方式的按钮字体大小*/
                .setSwitchAccTextSize(12)
                /*切换其他登陆方式按钮的位置*/
                .setSwitchOffsetY_B(20)
                /*设置是否显示切换账号按钮*/
                .setSwitchAccHidden(false)
                /*设置切换按钮的颜色*/
                .setSwitchAccTextColor(ContextCompat.getColor(mContext, R.color.color_777777))
                /*自定义登录按钮的文字*/
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSize(16)
                .setLogBtnLayoutGravity(Gravity.CENTER)
                .setLogBtnTextColor(ContextCompat.getColor(mContext, R.color.white))
                .setLogBtnHeight(34)
                .setLogBtnWidth(270)
                /*自定义登录按钮的背景图*/
                .setLogBtnBackgroundPath("st_ic_auth_login_submit")
                /*设置协议勾选框及按钮Toast*/
                .setPrivacyState(false)
                .setPrivacyState(false)
                .setCheckedImgPath("login_select_icon")
                .setUncheckedImgPath("login_normal_icon")
                .setLogBtnToastHidden(false)
                /*设置状态栏的颜色*/
                .setStatusBarColor(Color.WHITE)
                /*设置登录按钮距离底部的位置*/
                .setLogBtnOffsetY_B(48)
                /*设置沉浸式呈现*/
                .setStatusBarHidden(true)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLightColor(true)
                /*************************导航栏设置**********************************/
                /*-----设置标题栏--------*/
                .setNavColor(Color.TRANSPARENT)
                .setNavText("")
                /*设置标题栏返回按钮*/
                .setNavReturnHidden(true)

                /***************背景设置********************/
                .setPageBackgroundPath("st_bg_auth_login")

                /**
                 * 协议布局
                 */
                /*协议展示页面 协议名字前后的文字*/
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                /*协议的位置*/
                .setProtocolLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setPrivacyOffsetY_B(98)
                /**
                 * logo+slogan
                 */
                .setSloganHidden(true)
                .setProtocolGravity(Gravity.CENTER)
                /**
                 * 手机号码的偏移量
                 */
                .setNumFieldOffsetY_B(150)
                /**
                 * logo
                 */
                .setLogoHeight(75)
                .setLogoWidth(60)


                /*********** 弹窗设置 ********/
                .setDialogWidth(330)
                .setDialogHeight(291)
                .setLogoImgPath("st_ic_auth_login_logo") // 弹窗时的logo，不传则不显示
                .setLogoOffsetY_B(188)
                /*设置屏幕方向*/
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

                .create());
        // check sdk env
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
    }

    public void quitLoginPage() {
        // Hides the helper's loading indicator before closing the page.
        mPhoneNumberAuthHelper.hideLoginLoading();
        mPhoneNumberAuthHelper.quitLoginPage();
    }

    private void release() {
        // Detaches this listener, so getLoginToken has to register it again before each later
        // request.
        mPhoneNumberAuthHelper.setAuthListener(null);
        mPhoneNumberAuthHelper.setUIClickListener(null);
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        quitLoginPage();
    }

    private void cancelOneKeyLogin() {
        quitLoginPage();
        // Every failure path ends here, so receivers see the page closed before the failure
        // broadcast arrives.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ST_ACTION_ONE_KEY_AUTH_FAILED"));
    }

    /**
     * 获取登陆token
     */
    public void getLoginToken() {
        // Only a known-unsupported environment (2) fails at once; while the check is still pending
        // (0), the request is still attempted.
        if (isLoginEnvAvailable == 2) {
            cancelOneKeyLogin();
            return;
        }
        mPhoneNumberAuthHelper.setAuthListener(this);
        startRequestLoginToken();
    }

    private void startRequestLoginToken() {
        mPhoneNumberAuthHelper.getLoginToken(mContext, 3000);
    }


    @Override
    public void onTokenSuccess(String s) {
        // Dismisses the loading shown by UmengSDKConfig.onEvent before the token request.
        LoadingUtil.getInstance().dismiss();
        try {
            UMTokenRet tokenRet = UMTokenRet.fromJson(s);
            // Codes 600001 and 700003 return without releasing, so the page and listener stay for
            // later callbacks. 600000 and 600024 are handled explicitly, and any other code is
            // treated as failure.
            switch (tokenRet.getCode()) {
                case "600001":
                    /*唤起授权页成功*/
                    LogUtil.print(TAG, "调起授权页成功：   " + s);
                    return;
                case "700003":
                    Toast.makeText(mContext, "请先同意协议", Toast.LENGTH_SHORT).show();
                    return;
                case "600000":
                    /*获取token,登陆成功*/
                    LogUtil.print(TAG, "获取token成功：" + tokenRet.getCode());
                    String token = tokenRet.getToken();
                    // Releasing first closes the page and detaches the listener, so no later
                    // callback reaches this object before the success broadcast is sent.
                    release();
                    Intent intent = new Intent("ST_ACTION_ONE_KEY_AUTH_SUCCESS");
                    intent.putExtra("ST_INTENT_ONE_KEY_AUTH_KEY", token);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    return;
                case "600024":
                    /*检查环境时候返回，终端支持认证*/
                    LogUtil.print(TAG, "终端支持认证：" + s);
                    isLoginEnvAvailable = 1;
                    return;
                default:
                    cancelOneKeyLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cancelOneKeyLogin();
        }

    }


    @Override
    public void onTokenFailed(String msg) {
        LoadingUtil.getInstance().dismiss();
        LogUtil.print(TAG, "获取token失败：" + msg);
        // A failure while the state is still 0 is taken as the check's answer. After that, every
        // getLoginToken call fails immediately, while a failure after state 1 leaves it unchanged.
        if (isLoginEnvAvailable == 0) {
            isLoginEnvAvailable = 2;
        }
        cancelOneKeyLogin();
    }

}
