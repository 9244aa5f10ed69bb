// Stand-in for the game's Java bridge com.yuetu.shentu.PlatformSDK (the Cocos game itself is not here): it keeps the
// fields the launcher sets and records, in order, each call the game is told, in told.
package com.yuetu.shentu;

import android.app.Activity;
import android.text.TextUtils;

import com.mobile.game.sdklib.wechat.WechatDelegate;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PlatformSDK {
    public static String stPoint = "";
    public static boolean emulator;
    public static int notchHeight;
    public static boolean useServerBillIn;
    public static Activity activity;
    public static WechatDelegate wechatDelegate;

    /**
     * Each call as "name arg1 arg2 ...".
     */
    public static final List<String> told = new ArrayList<>();

    private static void tell(Object... parts) {
        told.add(TextUtils.join(" ", parts));
    }

    public static void init(Activity gameActivity, WechatDelegate delegate) {
        activity = gameActivity;
        wechatDelegate = delegate;
        tell("init", gameActivity.getClass().getSimpleName());
    }

    public static void onLogout() {
        tell("onLogout");
    }

    public static void onGameExtensionEvent(String action, boolean result, String data) {
        tell("onGameExtensionEvent", action, result, data);
    }

    public static void umengClientFinishPay(int payType) {
        tell("umengClientFinishPay", payType);
    }

    public static void onPayResult(int code, String message) {
        tell("onPayResult", code, message);
    }

    public static void onHTPHeartBeat(int infoLength, byte[] info, int cryptLength, byte[] cryptInfo) {
        tell("onHTPHeartBeat", infoLength, new String(info, StandardCharsets.UTF_8), cryptLength);
    }

    public static void onWechatAuthResult(int code, String auth) {
        tell("onWechatAuthResult", code, auth);
    }

    public static void onWeChatShare(boolean success) {
        tell("onWeChatShare", success);
    }
}
