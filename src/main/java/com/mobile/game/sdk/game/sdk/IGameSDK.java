/*
 * Abstract base that each channel SDK implementation extends. The core game calls are abstract,
 * while the extension hook and all Activity lifecycle callbacks have empty defaults, so a subclass
 * overrides only what its channel needs. Every call receives the host Activity except setBaseData,
 * and login and logout report back through listeners instead of return values.
 * shouldRequestPermission starts true and changes only through its setter; subclasses read it.
 */
package com.mobile.game.sdk.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mobile.game.sdk.game.event.OnGameLoginListener;
import com.mobile.game.sdk.game.event.OnGameLogoutListener;

/**
 * 渠道SDK的接入点, GameSDK把游戏的调用和宿主Activity的生命周期转给它; 生命周期默认不处理
 */
public abstract class IGameSDK {

    /**
     * Subclasses read this to decide whether to ask for runtime permissions; it stays true until
     * shouldRequestPermission(false) is called.
     */
    protected boolean shouldRequestPermission = true;

    public abstract void init(Activity activity);

    public abstract void pay(Activity activity, String payInfo);

    /**
     * The outcome goes to listener instead of being returned, so an implementation may finish
     * after this method has returned.
     */
    public abstract void login(Activity activity, String agentId, String extra, boolean useNewSDK, OnGameLoginListener listener);

    public abstract void logout(Activity activity, OnGameLogoutListener listener);

    public abstract void setRoleInfo(Activity activity, String roleInfo);

    public abstract void setBaseData(String baseData);

    /**
     * @return 事件的结果, null表示未处理
     */
    public Object onGameExtensionEvent(Activity activity, String eventName, String data) {
        // By default every event counts as unhandled; an override returns non-null only for the
        // event names it recognises.
        return null;
    }

    public void shouldRequestPermission(boolean shouldRequestPermission) {
        this.shouldRequestPermission = shouldRequestPermission;
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Empty by default; an implementation that starts its own Activities overrides this to receive
     * their results.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
