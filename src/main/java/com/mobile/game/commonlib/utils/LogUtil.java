/*
 * Logs messages at debug level and exceptions with their full stack trace at error level, all
 * under the STGame tag.
 */
package com.mobile.game.commonlib.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "STGame";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void printExceptionInfo(Exception e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
