/*
 * Keeps a game activity immersive by hiding the system bars each time its window gains focus.
 */
package com.mobile.game.commonlib.utils;

import android.app.Activity;
import android.view.View;

/**
 * 游戏全屏: 获得焦点时隐藏导航栏和状态栏
 */
public class NavigationBar {
    private final Activity activity;

    public NavigationBar(Activity activity) {
        this.activity = activity;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Flags are applied only on focus gain. Sticky immersive mode lets swiped-in bars hide
        // again, and the layout flags lay content out as if the bars were absent.
        if (!hasFocus) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
