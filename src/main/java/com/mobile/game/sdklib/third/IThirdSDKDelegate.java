/*
 * Base for third-party SDK adapters driven by SDKManager. The constructor runs preInit with the
 * configured parameters. SDKManager calls init later, and only when isCanInit returns true.
 * Events, lifecycle changes and permission results are forwarded to every adapter; the last two
 * are no-ops unless overridden.
 */
package com.mobile.game.sdklib.third;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

/**
 * 第三方SDK代理: 构造时preInit解析key, SDKManager.startInit时isCanInit为true才init
 */
public abstract class IThirdSDKDelegate {

    /**
     * 一个key含多段时(如 id#key)的分隔符, 用于String.split
     */
    protected static final String appKeySplit = "#";

    /**
     * Lets subclasses record that init completed; starts false.
     */
    protected boolean isInitSuccess = false;

    /**
     * preInit runs inside the base constructor, before subclass field initializers, so it must not
     * rely on fields the subclass assigns in their declarations.
     */
    public IThirdSDKDelegate(Context context, String... params) {
        preInit(context, params);
    }

    protected abstract void preInit(Context context, String... params);

    protected abstract boolean isCanInit();

    public abstract void init(Context context);

    public abstract void onEvent(Context context, SDKEvent event, String... params);

    public void onActivityLifeCycleEvent(Context context, Lifecycle.Event event, Object... args) {
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }
}
