/*
 * Derives a device identifier and reads a few device facts. getDeviceId prefers the OAID passed in
 * through setOAID and reshapes it by length. If no usable OAID is set, it falls back to the
 * Android ID, and then to a random UUID saved in the FlutterSharedPreferences file so it stays the
 * same across launches. mOAID is static shared state, so setOAID has to run before getDeviceId for
 * the OAID to be used.
 */
package com.mobile.game.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * 设备相关信息
 */
public class DeviceUtil {
    private final static String TAG = "DeviceUtil";
    private final static String kNoUseOAID = "00000000-0000-0000-0000-000000000000";
    /**
     * Starts as "unknown", which getDeviceId treats like an empty value and skips.
     */
    private static String mOAID = "unknown";

    /**
     * 获得设备唯一标识
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        LogUtil.print("oaid getDeviceId :" +mOAID);
        if (!TextUtils.isEmpty(mOAID) && !TextUtils.equals(mOAID, "unknown") && !TextUtils.equals(mOAID, kNoUseOAID)) {
            // Resizes the OAID and writes the result back into mOAID. A 32-character value gains
            // its own first 16 characters, giving 48. A 31-character value gains characters 9 to
            // 16, giving 39. Anything longer than 48 is cut to 48, and other lengths pass
            // unchanged. Later getOAID calls return the resized value.
            if (mOAID.length() == 32) {
                String sub = mOAID.substring(0, 16);
                mOAID = mOAID + sub;
            } else if (mOAID.length() == 31) {
                String sub = mOAID.substring(9, 17);
                mOAID = mOAID + sub;
            } else if (mOAID.length() > 48) {
                mOAID = mOAID.substring(0, 48);
            }
            LogUtil.print("use oaid: "+mOAID);
            return mOAID;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !TextUtils.equals(androidId, "unknown")) {
            LogUtil.print("use androidId:"+androidId);
            return androidId;
        }
        return getRandomUUID(context);
    }

    /**
     * 使用该函数获取随机UUID
     *
     * @param context
     * @return
     */
    public static String getRandomUUID(Context context) {
        if (context == null) {
            return "And_device_" + UUID.randomUUID().toString();
        } else {
            // The id is stored under the key "device_id", so the first call saves it and later
            // calls return the same value. With a null context nothing is saved, and every call
            // returns a new id.
            SharedPreferences shp = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            String userId = shp.getString("device_id", "");
            if (TextUtils.isEmpty(userId)) {
                userId = "And_device_" + UUID.randomUUID().toString();
                shp.edit().putString("device_id", userId).apply();
            }
            LogUtil.print("use random : " + userId);
            return userId;
        }
    }


    public static String getOAID() {
        if (mOAID.isEmpty()) {
            return "unknown";
        }
        return mOAID;
    }

    public static void setOAID(String oaid) {
        Log.e(TAG, "setmOAID: " + oaid);
        mOAID = oaid;
    }

    /**
     * 获取设备类型
     *
     * @return
     */
    public static String getDeviceType() {
        String brand = Build.MANUFACTURER;
        String deviceType = brand + ":unknown:" + Build.MODEL;
        LogUtil.print("device type = " + deviceType);
        return "";
    }


    /**
     * 获取网络信号强度
     *
     * @param activity
     * @return
     */
    public static int getNetSignalLevel(Activity activity) {
        int netType = NetUtil.getNetType(activity.getBaseContext());
        boolean isWifi = false;
        // Net type 1 counts as Wi-Fi. In every other case, including Wi-Fi with no BSSID, the
        // result is 5, the top of the 0 to 5 range that calculateSignalLevel gives with 6 levels.
        if (netType == 1) {
            isWifi = true;
        }
        if (isWifi) {
            Context context = activity.getApplicationContext();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo.getBSSID() != null) {
                int strength = connectionInfo.getRssi();
                return WifiManager.calculateSignalLevel(strength, 6);

            }
            return 5;
        }
        return 5;
    }
}
