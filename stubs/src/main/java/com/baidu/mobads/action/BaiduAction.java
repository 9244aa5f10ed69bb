// Stand-in for Baidu's conversion tracker com.baidu.mobads.action.BaiduAction: keeps what it was told; actions holds
// each logged action (and permission result) in order.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaiduAction {
    public static boolean printLog;
    public static long appId;
    public static String appKey;
    public static int activateInterval;
    public static int privacyStatus;
    public static final List<String> actions = new ArrayList<>();

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void init(Context context, long id, String key) {
        appId = id;
        appKey = key;
    }

    public static void setActivateInterval(Context context, int days) {
        activateInterval = days;
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        actions.add("permissions " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void logAction(String type) {
        actions.add(type);
    }

    public static void logAction(String type, JSONObject params) {
        actions.add(type + " " + params);
    }
}
