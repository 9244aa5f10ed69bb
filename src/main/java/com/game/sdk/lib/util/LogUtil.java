/*
 * Writes debug-level log lines, by default under the GameSDK tag; String.valueOf turns a null
 * message into "null".
 */
package com.game.sdk.lib.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "GameSDK";

    public static void print(String msg) {
        print(TAG, msg);
    }

    public static void print(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
