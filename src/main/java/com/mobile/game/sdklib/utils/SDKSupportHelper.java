/*
 * Detects optional libraries at runtime by looking a class up by name, so callers can branch
 * without linking those libraries.
 */
package com.mobile.game.sdklib.utils;

/**
 * 按类是否存在判断打包进来的可选库
 */
public class SDKSupportHelper {

    /**
     * OAID 1.0.13 才有 com.bun.miitmdid.core.JLibrary
     */
    public static boolean isSupportOaid13Version() {
        return hasClass("com.bun.miitmdid.core.JLibrary");
    }

    public static boolean isOkHttpEnable() {
        return hasClass("okhttp3.OkHttpClient");
    }

    private static boolean hasClass(String name) {
        try {
            // When the class is found, forName also initialises it; only ClassNotFoundException
            // counts as absent, and other errors propagate.
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
