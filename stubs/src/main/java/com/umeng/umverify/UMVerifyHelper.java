// Stand-in for the Umeng one-key sign-in SDK (com.umeng.umverify.UMVerifyHelper): there is no carrier here, so the
// environment is unavailable unless a test's or the example's own setAvailablePhoneNumber call names the phone number.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.UUID;

/**
 * Answers on the main looper, as the SDK's callbacks arrive. The token is "UMV-<phone>-<nonce>", which the server
 * stand-in (stub.server.SdkServer) maps back to that phone number's account.
 */
public class UMVerifyHelper {
    private static volatile String availablePhoneNumber;
    private static UMVerifyHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMTokenResultListener listener;
    private UMAuthUIConfig uiConfig;
    private String sdkInfo;

    /** The test's or example's own call: null makes the environment unavailable. */
    public static void setAvailablePhoneNumber(String phone) {
        availablePhoneNumber = phone;
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(Object listener) {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    /** No custom views are registered on the stand-in's page, so there is nothing to remove. */
    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    private boolean available() {
        return availablePhoneNumber != null && !TextUtils.isEmpty(sdkInfo);
    }

    private static String ret(String code, String msg, String token) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"" + (token == null ? "" : ",\"token\":\"" + token + "\"") + "}";
    }

    private void answer(boolean success, String ret) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (success) {
                listener.onTokenSuccess(ret);
            } else {
                listener.onTokenFailed(ret);
            }
        });
    }

    public void checkEnvAvailable(int type) {
        boolean ok = available();
        answer(ok, ok ? ret("600024", "终端支持认证", null) : ret("600008", "环境不可用", null));
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener preListener) {
        boolean ok = available();
        handler.post(() -> {
            if (ok) {
                preListener.onTokenSuccess("stand-in");
            } else {
                preListener.onTokenFailed("stand-in", ret("600008", "环境不可用", null));
            }
        });
    }

    /** The stand-in's auth page is confirmed at once: the token for the available number comes back. */
    public void getLoginToken(Context context, int timeout) {
        String phone = availablePhoneNumber;
        if (!available()) {
            answer(false, ret("600008", "环境不可用", null));
            return;
        }
        answer(true, ret("600000", "获取token成功", "UMV-" + phone + "-" + UUID.randomUUID().toString().substring(0, 8)));
    }

    /** The stand-in shows no auth page, so there is nothing to hide or close. */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
