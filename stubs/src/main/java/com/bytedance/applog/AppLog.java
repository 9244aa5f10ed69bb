// Stand-in for ByteDance's analytics SDK com.bytedance.applog.AppLog: keeps what it was told; events holds the reported
// events (also those from GameReportHelper) in order. No device-register or A/B server is reached.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLog {
    public static InitConfig config;
    public static IOaidObserver oaidObserver;
    public static Map<String, Object> headerInfo;
    public static boolean encryptAndCompress;
    public static final List<String> events = new ArrayList<>();
    private static String udid;
    private static String userUniqueId;

    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }

    public static void setHeaderInfo(HashMap<String, Object> map) {
        headerInfo = map;
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        init(context, initConfig);
    }

    /**
     * The A/B experiments the user is in; none without the A/B server.
     */
    public static String getAbSdkVersion() {
        return null;
    }

    public static void onResume(Context context) {
        events.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        events.add("onPause " + context.getClass().getSimpleName());
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static String getUdid() {
        return udid;
    }

    public static String getUserID() {
        return userUniqueId;
    }
}
