/*
 * Connects the game's IGameSDK calls to GameSDKHelper's login flow. init registers a session
 * callback, and login stores the agent id and listener and then opens the login view, with a Umeng
 * one-key-login config attached when useNewSDK is set. The callback later reports results through
 * the stored listener, so init must run before login, and login must run before any login result
 * arrives. A successful register or login starts third-party setup through SDKManager and then
 * sends a REGISTER or LOGIN event with the user id. hasLogin decides whether logout reaches the
 * helper, and activity lifecycle, result and permission calls are passed straight through.
 */
package com.mobile.game.sdk.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.bean.UserResponse;
import com.game.sdk.lib.listener.OnSessionCallback;
import com.game.sdk.lib.third.umeng.UmengSDKConfig;
import com.mobile.game.sdk.game.GameSDK;
import com.mobile.game.sdk.game.annotation.GameSDKInject;
import com.mobile.game.sdk.game.event.OnGameLoginListener;
import com.mobile.game.sdk.game.event.OnGameLogoutListener;
import com.mobile.game.sdk.game.sdk.IGameSDK;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.third.SDKManager;

@GameSDKInject
public class StTestSDKImpl extends IGameSDK {
    private static final String TAG = "StTestSDKImpl";

    /**
     * Both keys are used only on the useNewSDK branch of login, as the Umeng config key and the
     * one-key-login key.
     */
    private static final String UmengDataKey = "YOUR_UMENG_APP_KEY";
    private static final String OneLoginKey = "YOUR_ONE_KEY_LOGIN_SECRET";


    /**
     * Set by login and read by the session callback, which calls it with no null check, so a login
     * result before any login call would fail there.
     */
    private OnGameLoginListener loginListener;
    /**
     * Agent id from the most recent login, returned unchanged as the third argument of a
     * successful login result.
     */
    private String agentId;
    /**
     * True from a login success until the logout callback; logout calls doLogout only while this
     * is true.
     */
    private boolean hasLogin = false;


    @Override
    public void init(Activity activity) {
        //注册登录回调
        GameSDKHelper.getInstance().registerSessionCallback(new OnSessionCallback() {
            @Override
            public void onRegister(UserResponse response) {
                Log.e(TAG, "onRegister userId: " + response.getUserId() + "  userName: " + response.getUserName());

                //在activity中，init方法后，可以启动SDK初始化
                SDKManager.getInstance().startInit(activity);

                //那第三方SDK也可以开始onEvent事件
                SDKManager.getInstance().onEvent(activity, SDKEvent.REGISTER, String.valueOf(response.getUserId()));
            }

            @Override
            public void onLoginSuccess(UserResponse response) {
                Log.e(TAG, "GameSDKHelper onLoginSuccess: " + response.getUserId() + "  userName: " + response.getUserName());

                //通知游戏方登录回调
                loginListener.onCommonLoginResult(true, response.getUserId() + "", agentId, response.getUserName(), response.getLoginToken(), "webst", "");
                hasLogin = true;

                //在activity中，init方法后，可以启动SDK初始化
                SDKManager.getInstance().startInit(activity);

                //那第三方SDK也可以开始onEvent事件
                SDKManager.getInstance().onEvent(activity, SDKEvent.LOGIN, String.valueOf(response.getUserId()));
            }

            @Override
            public void onLoginFailed() {
                Log.e(TAG, "GameSDKHelper onLoginFailed: ");
                // A failure passes empty strings for every field and a fixed message as the last
                // argument.
                loginListener.onCommonLoginResult(false, "", "", "", "", "", "sdk登录失败");
            }

            @Override
            public void onLogout() {
                hasLogin = false;
                // The listener given to logout() is not used; the one held by GameSDK is notified,
                // and only when it is non-null.
                OnGameLogoutListener logoutListener = GameSDK.getInstance().getLogoutListener();
                if (logoutListener != null) logoutListener.onGameLogoutResult();
            }
        });

    }

    @Override
    public void pay(Activity activity, String s) {

    }

    @Override
    public void login(Activity activity, String agentId, String extra, boolean useNewSDK, OnGameLoginListener listener) {
        this.agentId = agentId;
        this.loginListener = listener;
        // With useNewSDK, the Umeng config with one-key login is attached before the view opens;
        // otherwise the view opens with no third-party config attached here.
        if (useNewSDK) {
            GameSDKHelper.getInstance()
                    .withThirdSDK(new UmengSDKConfig(activity, UmengDataKey, "general")
                                    .useOneKeyLogin(OneLoginKey)
                    )
                    .showLoginView();


        } else {
            GameSDKHelper.getInstance().showLoginView();
        }
    }

    @Override
    public void logout(Activity activity, OnGameLogoutListener listener) {
        // The result arrives later through onLogout; when no login has succeeded, nothing is
        // called and no listener fires.
        if (hasLogin) {
            GameSDKHelper.getInstance().doLogout();
        }
    }

    @Override
    public void setRoleInfo(Activity activity, String s) {

    }

    @Override
    public void setBaseData(String baseData) {
        GameSDKHelper.getInstance().setBaseData(baseData);
    }

    @Override
    public Object onGameExtensionEvent(Activity activity, String eventName, String data) {
        Log.e(TAG, "onGameExtensionEvent: " + eventName + "  " + data);
        // Only "hideFloatingIcon" is handled here, and every event, handled or not, still goes to
        // super, whose value is returned.
        if (TextUtils.equals(eventName, "hideFloatingIcon")) {
            //隐藏WebST悬浮icon
            GameSDKHelper.getInstance().hideFloatingView();
        }
        return super.onGameExtensionEvent(activity, eventName, data);
    }

    @Override
    public void shouldRequestPermission(boolean shouldRequestPermission) {
        // Both the base class and the helper receive the same flag.
        super.shouldRequestPermission(shouldRequestPermission);
        GameSDKHelper.getInstance().needPermission(shouldRequestPermission);
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        // This and the lifecycle methods below forward their arguments unchanged to the matching
        // GameSDKHelper hook.
        GameSDKHelper.getInstance().onGameActivityCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        GameSDKHelper.getInstance().onGameActivityResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        GameSDKHelper.getInstance().onGameActivityPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        GameSDKHelper.getInstance().onGameActivityDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GameSDKHelper.getInstance().onGameActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        GameSDKHelper.getInstance().onGameRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
