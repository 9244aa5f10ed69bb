/*
 * Implements the IThirdSDKDelegate contract with no behaviour of its own: preInit, init and
 * onEvent have empty bodies, and isCanInit always returns false. Only onActivityLifeCycleEvent
 * does anything, and it only forwards to the base class.
 */
package com.mobile.game.sdklib.dmp;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.mobile.game.sdklib.third.SDKEvent;

public class DMPDelegate extends IThirdSDKDelegate {
    public DMPDelegate(Context context, String... appKey) {
        super(context, appKey);
    }

    public static final String TAG = "DMPDelegate";

    @Override
    protected void preInit(Context context, String... appKeys) {

    }

    @Override
    protected boolean isCanInit() {
        return false;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onEvent(Context context, SDKEvent event, String... args) {

    }

    @Override
    public void onActivityLifeCycleEvent(Context context, Lifecycle.Event event, Object... appKey) {
        super.onActivityLifeCycleEvent(context, event, appKey);

    }
}
