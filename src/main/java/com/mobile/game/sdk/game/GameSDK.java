/*
 * Forwards game calls and the host activity's lifecycle callbacks to one registered IGameSDK
 * delegate. Registration accepts only classes carrying @GameSDKInject and replaces any earlier
 * delegate. Until a delegate is registered, every forwarding method does nothing and the extension
 * call returns null. The logout listener is stored here and read back through getLogoutListener.
 * The extension listener hears the outcome of each extension event that reaches a delegate.
 */
package com.mobile.game.sdk.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mobile.game.commonlib.utils.LogUtil;
import com.mobile.game.sdk.game.annotation.GameSDKInject;
import com.mobile.game.sdk.game.event.OnGameExtensionListener;
import com.mobile.game.sdk.game.event.OnGameLoginListener;
import com.mobile.game.sdk.game.event.OnGameLogoutListener;
import com.mobile.game.sdk.game.sdk.IGameSDK;

/**
 * 游戏侧的SDK入口: 把游戏的调用和宿主Activity的生命周期转给注册的IGameSDK实现(未注册时不做任何事)
 */
public class GameSDK {
    private static final GameSDK INSTANCE = new GameSDK();

    /**
     * Null until a registerSDKDelegate call passes the annotation check; each later passing call
     * replaces it.
     */
    private IGameSDK sdkDelegate;
    private OnGameLogoutListener logoutListener;
    private OnGameExtensionListener extensionListener;

    private GameSDK() {
    }

    public static GameSDK getInstance() {
        return INSTANCE;
    }

    /**
     * 只接受标了@GameSDKInject的实现
     */
    public void registerSDKDelegate(IGameSDK delegate) {
        // Checks the delegate's runtime class, and the annotation is visible here only with
        // runtime retention.
        if (!delegate.getClass().isAnnotationPresent(GameSDKInject.class)) {
            LogUtil.print("GameSDK: " + delegate.getClass().getName() + " is not marked @GameSDKInject");
            // A rejected delegate leaves any earlier registered delegate in place.
            return;
        }
        sdkDelegate = delegate;
    }

    /**
     * True once any delegate has passed the check; it never resets, since no method clears the
     * field.
     */
    public boolean isSDKDelegateRegistered() {
        return sdkDelegate != null;
    }

    /**
     * Returns this so registrations can be chained. A second call replaces the first listener, and
     * null clears it.
     */
    public GameSDK registerGameLogoutListener(OnGameLogoutListener listener) {
        this.logoutListener = listener;
        return this;
    }

    public OnGameLogoutListener getLogoutListener() {
        return logoutListener;
    }

    public GameSDK registerGameExtensionListener(OnGameExtensionListener listener) {
        this.extensionListener = listener;
        return this;
    }

    /**
     * Without a delegate the init call is dropped, and it is not replayed if a delegate registers
     * later.
     */
    public void onGameInit(Activity activity) {
        if (sdkDelegate != null) sdkDelegate.init(activity);
    }

    public void onGameLogin(Activity activity, String agentId, String extra, boolean useNewSDK, OnGameLoginListener listener) {
        // All arguments are passed through unchanged, and the listener is called by the delegate,
        // not by this class.
        if (sdkDelegate != null) sdkDelegate.login(activity, agentId, extra, useNewSDK, listener);
    }

    public void setBaseData(Activity activity, String baseData) {
        if (sdkDelegate != null) sdkDelegate.setBaseData(baseData);
    }

    public void sdkShouldRequestPermission(Activity activity, boolean shouldRequestPermission) {
        if (sdkDelegate != null) sdkDelegate.shouldRequestPermission(shouldRequestPermission);
    }

    /**
     * 实现返回的结果再告诉游戏的扩展监听: 有结果(非null)为true
     */
    public Object onGameExtensionEvent(Activity activity, String eventName, String data) {
        if (sdkDelegate == null) return null;
        // The delegate's result is returned to the caller as is, after the listener has been told.
        Object result = sdkDelegate.onGameExtensionEvent(activity, eventName, data);
        if (extensionListener != null) {
            // A non-null result counts as success: a result of 42 reports true with "42", while
            // null reports false with an empty string.
            extensionListener.onResult(eventName, result != null, result == null ? "" : result.toString());
        }
        return result;
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        // Each lifecycle method from here on passes its arguments straight to the delegate's
        // method of the same role, or does nothing without a delegate.
        if (sdkDelegate != null) sdkDelegate.onActivityCreate(activity, savedInstanceState);
    }

    public void onActivityStart(Activity activity) {
        if (sdkDelegate != null) sdkDelegate.onActivityStart(activity);
    }

    public void onActivityRestart(Activity activity) {
        if (sdkDelegate != null) sdkDelegate.onActivityRestart(activity);
    }

    public void onActivityResume(Activity activity) {
        if (sdkDelegate != null) sdkDelegate.onActivityResume(activity);
    }

    public void onActivityPause(Activity activity) {
        if (sdkDelegate != null) sdkDelegate.onActivityPause(activity);
    }

    public void onActivityStop(Activity activity) {
        if (sdkDelegate != null) sdkDelegate.onActivityStop(activity);
    }

    public void onActivityDestroy(Activity activity) {
        if (sdkDelegate != null) sdkDelegate.onActivityDestroy(activity);
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
        if (sdkDelegate != null) sdkDelegate.onActivityNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (sdkDelegate != null) sdkDelegate.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Request code and both arrays reach the delegate unchanged, so the delegate must match
        // them against the requests it made.
        if (sdkDelegate != null) sdkDelegate.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (sdkDelegate != null) sdkDelegate.onActivitySaveInstanceState(activity, outState);
    }

    public void onActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (sdkDelegate != null) sdkDelegate.onActivityRestoreInstanceState(activity, savedInstanceState);
    }

    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
        if (sdkDelegate != null) sdkDelegate.onActivityConfigurationChanged(activity, newConfig);
    }
}
