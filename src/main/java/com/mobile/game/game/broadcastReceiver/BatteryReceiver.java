/*
 * Keeps the latest battery percentage from battery broadcasts in a static field.
 */
package com.mobile.game.game.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 保存ACTION_BATTERY_CHANGED带来的电量百分比, 供游戏读取
 */
public class BatteryReceiver extends BroadcastReceiver {
    /**
     * Stays -1 until a broadcast with a valid level arrives.
     */
    public static int batteryLevel = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            // Integer percentage, truncated: level 45 of scale 50 gives 90. A negative level or a
            // zero scale leaves the previous value.
            batteryLevel = level * 100 / scale;
        }
    }
}
