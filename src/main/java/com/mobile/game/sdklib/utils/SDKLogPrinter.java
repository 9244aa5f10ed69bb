/*
 * Thin wrapper that writes SDK messages to Logcat at debug level under the SDKLib tag.
 */
package com.mobile.game.sdklib.utils;

import android.util.Log;

public class SDKLogPrinter {
    private static final String TAG = "SDKLib";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void print(String msg, Throwable tr) {
        Log.d(TAG, msg, tr);
    }
}
