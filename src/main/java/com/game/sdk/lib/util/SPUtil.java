/*
 * Stores SDK values in the private shared preferences file cs_sdk_sp.
 */
package com.game.sdk.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地存储
 */
public class SPUtil {
    private final SharedPreferences sp;

    public SPUtil(Context context) {
        sp = context.getSharedPreferences("cs_sdk_sp", Context.MODE_PRIVATE);
    }

    /**
     * 只支持 int、boolean、String
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // Integer and Boolean get their own setters. Anything else is cast to String, so only
        // String or null fits that branch; putString with null removes the key.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply writes to disk in the background, while reads see the new value at once.
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return sp.getString(key, "");
    }
}
