/*
 * Asks the system for permissions through GameSDKHelper's current context.
 */
package com.game.sdk.lib.util;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.game.sdk.lib.GameSDKHelper;

/**
 * 通过当前游戏 Activity 申请系统权限，结果回到 GameSDKHelper.onGameRequestPermissionsResult
 */
public class PermissionsUtils {

    public static void registerSystemPermissions(String[] permissions, int requestCode) {
        Context context = GameSDKHelper.getInstance().getContext();
        // When that context is not an activity, e.g. the application context, nothing is requested
        // and no result follows.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }
}
