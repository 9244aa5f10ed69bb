/*
 * Process-wide singleton that fans calls out to the registered third-party SDK delegates, in
 * registration order. register and withGameServerData both return the manager, so calls can be
 * chained. The server data is only logged, when startInit runs. After registration, SDK events,
 * Activity lifecycle steps and permission results are relayed to every delegate. The list is an
 * unsynchronized ArrayList, and nothing removes a delegate once it has been added.
 */
package com.mobile.game.sdklib.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.mobile.game.sdklib.utils.SDKLogPrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有第三方SDK代理, 把初始化、事件和Activity生命周期分发给每个代理
 */
public class SDKManager {
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final SDKManager INSTANCE = new SDKManager();

    /**
     * Duplicates are allowed: a delegate registered twice gets every dispatch twice.
     */
    private final List<IThirdSDKDelegate> delegates = new ArrayList<>();
    /**
     * Stays "0" until withGameServerData is called; the two int ids default to 0.
     */
    private String gameGroupId = "0";
    private int gameServerId;
    private int gameAgentId;

    private SDKManager() {
    }

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    public SDKManager register(IThirdSDKDelegate delegate) {
        delegates.add(delegate);
        return this;
    }

    public SDKManager withGameServerData(String gameGroupId, int gameServerId, int gameAgentId) {
        this.gameGroupId = gameGroupId;
        this.gameServerId = gameServerId;
        this.gameAgentId = gameAgentId;
        return this;
    }

    /**
     * 只初始化key已配置(isCanInit)的代理; 各代理自己保证只初始化一次
     */
    public void startInit(Context context) {
        SDKLogPrinter.print("SDKManager startInit groupId: " + gameGroupId + " serverId: " + gameServerId + " agentId: " + gameAgentId);
        // Delegates whose isCanInit is false are skipped here but stay registered, so they still
        // get onEvent, lifecycle and permission calls.
        for (IThirdSDKDelegate delegate : delegates) {
            if (delegate.isCanInit()) {
                delegate.init(context);
            }
        }
    }

    public void onEvent(Context context, SDKEvent event, String... params) {
        for (IThirdSDKDelegate delegate : delegates) {
            // The same params array goes to every delegate in turn, so a delegate that changes it
            // affects the delegates after it.
            delegate.onEvent(context, event, params);
        }
    }

    /**
     * Extra values travel as Object varargs that delegates read by position: ON_CREATE carries the
     * Bundle, and ON_ANY carries request code, result code and Intent in that order.
     */
    private void onLifeCycle(Context context, Lifecycle.Event event, Object... args) {
        for (IThirdSDKDelegate delegate : delegates) {
            delegate.onActivityLifeCycleEvent(context, event, args);
        }
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState arrives as args[0] and is null on a first launch.
        onLifeCycle(activity, Lifecycle.Event.ON_CREATE, savedInstanceState);
    }

    public void onActivityStart(Activity activity) {
        onLifeCycle(activity, Lifecycle.Event.ON_START);
    }

    public void onActivityResume(Activity activity) {
        onLifeCycle(activity, Lifecycle.Event.ON_RESUME);
    }

    public void onActivityPause(Activity activity) {
        onLifeCycle(activity, Lifecycle.Event.ON_PAUSE);
    }

    public void onActivityStop(Activity activity) {
        onLifeCycle(activity, Lifecycle.Event.ON_STOP);
    }

    public void onActivityDestroy(Activity activity) {
        onLifeCycle(activity, Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Lifecycle没有对应的事件, 以ON_ANY带上requestCode, resultCode, data分发
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // For example, requestCode 100 and resultCode -1 reach delegates as args {100, -1, data},
        // with both ints boxed to Integer.
        onLifeCycle(activity, Lifecycle.Event.ON_ANY, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        for (IThirdSDKDelegate delegate : delegates) {
            delegate.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
    }
}
