/*
 * Coordinates an Android game SDK from a single shared instance. The host game forwards its
 * activity lifecycle, activity-result and permission-result calls here. Session events travel as
 * local broadcasts between the SDK's dialogs and two receivers in this class. Those receivers
 * update `hasLogin`, the floating view and the game's session callback. The login flow shows a
 * one-time agreement dialog, may request permissions, and then either checks a cached cookie
 * against the server or falls back to one-key auth or the login dialog. `init(Application)` must
 * run before the lifecycle hooks and before `showLoginView`, because it creates `spUtil` and both
 * intent filters. `onGameActivityCreate` must run before login, since dialogs and the floating
 * view are hosted on `currentActivity`.
 */
package com.game.sdk.lib;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.lib.bean.BaseData;
import com.game.sdk.lib.bean.OrderPayInfo;
import com.game.sdk.lib.bean.RealNameResponse;
import com.game.sdk.lib.bean.UserResponse;
import com.game.sdk.lib.listener.OnPayCallback;
import com.game.sdk.lib.listener.OnRealNameCallback;
import com.game.sdk.lib.listener.OnSessionCallback;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.sdk_pay.OrderPayUtil;
import com.game.sdk.lib.session.LoginViewBinder;
import com.game.sdk.lib.third.GlobalSDKManager;
import com.game.sdk.lib.third.SDKConfig;
import com.game.sdk.lib.third.ThirdSDKMoment;
import com.game.sdk.lib.third.umeng.UmengSDKConfig;
import com.game.sdk.lib.util.LoadingUtil;
import com.game.sdk.lib.util.LogUtil;
import com.game.sdk.lib.util.PermissionsUtils;
import com.game.sdk.lib.util.RealNameChecker;
import com.game.sdk.lib.util.SDKGlobalDataDialogHelper;
import com.game.sdk.lib.util.SPUtil;
import com.game.sdk.lib.util.Utils;
import com.game.sdk.lib.widget.SDKAgreementDialog;
import com.game.sdk.lib.widget.SDKFloatingView;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class GameSDKHelper {

    private static final String TAG = "GameSDKHelper";

    /**
     * Sent with the permission request and matched in `onGameRequestPermissionsResult`; only this
     * code resumes the login flow there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000000;

    private static final String[] REQUEST_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean privacyCheckState = false;

    /**
     * Set true on ST_ACTION_LOGIN_SUCCESS and false on ST_ACTION_LOGOUT. It gates the floating
     * view in resume and pause, `doPay`, and whether a permission result restarts login.
     */
    private boolean hasLogin = false;

    /**
     * The activity last passed to `onGameActivityCreate`. It hosts the agreement dialog and the
     * floating view, and it is preferred over the application in `getContext`.
     */
    private Activity currentActivity;

    /**
     * Created lazily in `checkAndShowLoginView`; until then `showFloatingView` and
     * `hideFloatingView` do nothing.
     */
    private SDKFloatingView floatingView;

    private Application application;

    private SPUtil spUtil;

    private SDKAgreementDialog agreementDialog;

    private JSONObject agreementJsonObject;

    /**
     * Only one callback is kept, so a second registration replaces the first. Every use checks it
     * for null, so events with no callback registered are dropped or only logged.
     */
    private OnSessionCallback globalSessionCallback;

    /**
     * Starts as an empty `BaseData` and is replaced only when `setBaseData` parses its JSON
     * successfully.
     */
    private BaseData baseData = new BaseData();

    /**
     * Also lists the one-key auth actions, but `localReceiver` has no case for them, so only
     * `oneKeyAuthReceiver` acts on them.
     */
    private IntentFilter localIntentFilter;

    /**
     * Registered from activity create to destroy, unlike `localReceiver`, which is registered only
     * while an activity is resumed.
     */
    private IntentFilter oneKeyAuthIntentFilter;

    /**
     * Defaults to true. When false, both permission requests in the login flow are skipped.
     */
    private boolean needRequestPermission = true;

    private GameSDKHelper() {
    }

    public BaseData getBaseData() {
        return baseData;
    }

    /**
     * The instance is built in the enum constant's constructor, so the JVM creates it once and
     * lazily on first access.
     */
    public static GameSDKHelper getInstance() {
        return SingleTon.INSTANCE.gameSDKHelper;
    }

    /**
     * Hands the config to `GlobalSDKManager` and returns this, so setup calls can be chained
     * before `init`.
     */
    public GameSDKHelper withThirdSDK(SDKConfig sdkConfig){
        GlobalSDKManager.getInstance().register(sdkConfig);
        return this;
    }

    public GameSDKHelper needPermission(boolean need){
        needRequestPermission = need;
        return this;
    }

    public boolean isNeedRequestPermission() {
        return needRequestPermission;
    }

    /**
     * Must be called once before the other methods. `spUtil`, both filters and the agreement
     * config are null until it runs.
     */
    public void init(Application application) {
        this.application = application;
        spUtil = new SPUtil(application);

        localIntentFilter = new IntentFilter();
        oneKeyAuthIntentFilter = new IntentFilter();

        localIntentFilter.addAction("ST_ACTION_USER_PROFILE");
        localIntentFilter.addAction("ST_ACTION_LOGOUT");
        localIntentFilter.addAction("ST_ACTION_LOGIN_SUCCESS");
        localIntentFilter.addAction("ST_ACTION_LOGIN_FAILED");
        localIntentFilter.addAction("ST_ACTION_CLOSE_DIALOG");
        localIntentFilter.addAction("ST_ACTION_REGISTER");
        localIntentFilter.addAction("ST_ACTION_ONE_KEY_AUTH_SUCCESS");
        localIntentFilter.addAction("ST_ACTION_ONE_KEY_AUTH_FAILED");

        oneKeyAuthIntentFilter.addAction("ST_ACTION_ONE_KEY_AUTH_SUCCESS");
        oneKeyAuthIntentFilter.addAction("ST_ACTION_ONE_KEY_AUTH_FAILED");

        // Read once here from the app assets and served unchanged by `getAgreementJsonObject`.
        agreementJsonObject = Utils.getJsonObjectFromAssets(application, "cs_agreement_config.json");

    }

    public JSONObject getAgreementJsonObject() {
        return agreementJsonObject;
    }

    public GameSDKHelper registerSessionCallback(OnSessionCallback callback) {
        this.globalSessionCallback = callback;
        return this;
    }

    /**
     * Falls back to the application when no activity has been recorded yet. Broadcasts sent
     * through this context therefore still work before `onGameActivityCreate`.
     */
    public Context getContext() {
        Context context = currentActivity;
        if (currentActivity == null) {
            context = application;
        }
        return context;
    }

    /**
     * Static shortcut used by the receivers and callbacks. It returns null until `init` has run.
     */
    public static SPUtil getSpUtil() {
        return SingleTon.INSTANCE.gameSDKHelper.spUtil;
    }

    public void onGameActivityCreate(Activity activity) {
        LogUtil.print(TAG, "onGameActivityCreate--->" + activity);
        if (currentActivity == null || currentActivity != activity) {
            currentActivity = activity;
        }
        //inits common dialog
        OrderPayUtil.getInstance().init(activity);
        SDKGlobalDataDialogHelper.getInstance().init(activity);

        // Third-party SDKs registered through `withThirdSDK` get their pre-init and then their
        // init for the ACTIVITY_CREATE moment, in that order.
        GlobalSDKManager.getInstance().startPreInit(ThirdSDKMoment.ACTIVITY_CREATE);
        GlobalSDKManager.getInstance().startInit(ThirdSDKMoment.ACTIVITY_CREATE);

        // Paired with the unregister in `onGameActivityDestroy`, so one-key auth results arrive
        // even while the activity is paused.
        LocalBroadcastManager.getInstance(activity).registerReceiver(oneKeyAuthReceiver, oneKeyAuthIntentFilter);
    }

    public void onGameActivityResume(Activity activity) {

        LogUtil.print(TAG, "onGameActivityResume--->" + activity);

        // After a login the floating view is re-attached to each resumed activity, and
        // `onGameActivityPause` takes it down again.
        if (hasLogin) {
            floatingView.append(activity);
        }

        // Session broadcasts (login, logout, close, register, profile) are handled only between
        // resume and pause. Broadcasts sent while no activity is resumed reach no receiver here.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, localIntentFilter);
        SDKGlobalDataDialogHelper.getInstance().show();

        GlobalSDKManager.getInstance().startPreInit(ThirdSDKMoment.ACTIVITY_RESUME);
        GlobalSDKManager.getInstance().startInit(ThirdSDKMoment.ACTIVITY_RESUME);
    }

    public void onGameActivityPause(Activity activity) {
        LogUtil.print(TAG, "onGameActivityPause--->" + activity);

        if (hasLogin) {
            floatingView.dismiss(activity);
        }
        // Balances the registration in `onGameActivityResume`.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);

    }

    public void onGameActivityDestroy(Activity activity) {
        LogUtil.print(TAG, "onGameActivityDestroy--->" + activity);
        SDKGlobalDataDialogHelper.getInstance().remove();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(oneKeyAuthReceiver);
    }

    public void onGameActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only a successful result for the pay request code dismisses the SDK dialog; a cancelled
        // pay leaves it on screen.
        if (requestCode == OrderPayUtil.PAY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            SDKGlobalDataDialogHelper.getInstance().dismiss();
        }
    }

    public void onGameRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        // Any permission result closes a leftover agreement dialog. Only this class's own request
        // code continues the login flow, and only while no login has succeeded.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }

        if (requestCode == PERMISSION_REQUEST_CODE && !hasLogin) {
            checkAndShowLoginView();
        }
    }

    /**
     * Turns SDK broadcast actions into changes of login state, floating view and dialogs, and into
     * calls on the game's session callback.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtil.print(TAG, "localReceive: " + context + "  " + intent);

            switch (intent.getAction()) {
                case "ST_ACTION_USER_PROFILE":
                    hideFloatingView();
                    SDKGlobalDataDialogHelper.getInstance().withUserProfileType().show();
                    break;
                case "ST_ACTION_LOGOUT":

                    // Clearing the cookie sends the next `checkAndShowLoginView` down the no-cache
                    // path: one-key auth or the login dialog.
                    getSpUtil().put("cs_sdk_cookie", "");
                    hasLogin = false;
                    hideFloatingView();
                    if (globalSessionCallback != null) {
                        globalSessionCallback.onLogout();
                    }

                    // After a logout the login dialog opens at once, so the player is prompted to
                    // log in again.
                    SDKGlobalDataDialogHelper.getInstance().withLoginType().show();

                    break;
                case "ST_ACTION_LOGIN_FAILED":
                    if (globalSessionCallback != null) {
                        globalSessionCallback.onLoginFailed();
                    }
                    break;
                case "ST_ACTION_LOGIN_SUCCESS":
                {
                    // `hasLogin` becomes true even if the user extra is missing, while the
                    // callback then gets `onLoginFailed` instead of `onLoginSuccess`.
                    hasLogin = true;
                    showFloatingView(currentActivity);
                    SDKGlobalDataDialogHelper.getInstance().dismiss();

                    UserResponse response = intent.getParcelableExtra("ST_INTENT_LOGIN_USER");
                    LogUtil.print(TAG, "ST_ACTION_LOGIN_SUCCESS: " + (response != null ? response.getUserName() : null));
                    if (globalSessionCallback != null) {
                        if (response != null) {
                            globalSessionCallback.onLoginSuccess(response);
                        } else {
                            globalSessionCallback.onLoginFailed();
                        }
                    } else {
                        LogUtil.print(TAG, "ST_ACTION_LOGIN_SUCCESS:  globalSessionCallback is null");
                    }
                    break;
                }

                // Closing an SDK dialog brings back the floating view, which
                // ST_ACTION_USER_PROFILE hid, but only for a logged-in user. Closed before any
                // login, it reports the login as failed.
                case "ST_ACTION_CLOSE_DIALOG":
                    if (hasLogin) {
                        showFloatingView(currentActivity);
                    } else {
                        // This rebroadcast comes back into this same receiver as
                        // ST_ACTION_LOGIN_FAILED, which is delivered asynchronously and then calls
                        // `onLoginFailed`.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ST_ACTION_LOGIN_FAILED"));
                    }
                    break;
                case "ST_ACTION_REGISTER":
                    // The user may be null if the extra is absent, and it is passed on unchecked.
                    UserResponse response = intent.getParcelableExtra("ST_INTENT_LOGIN_USER");
                    if(globalSessionCallback != null){
                        globalSessionCallback.onRegister(response);
                    }
                    break;
            }
        }
    };

    /**
     * Handles one-key auth results. A success starts the server login; a failure drops back to the
     * ordinary login dialog.
     */
    private final BroadcastReceiver oneKeyAuthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtil.print(TAG, "oneKeyAuthReceive: " + context + "  " + intent);

            switch (intent.getAction()) {
                case "ST_ACTION_ONE_KEY_AUTH_SUCCESS":
                    // The key becomes the "token" field of the oauth login request in `authLogin`.
                    String authKey = intent.getStringExtra("ST_INTENT_ONE_KEY_AUTH_KEY");
                    authLogin(authKey);
                    break;
                case "ST_ACTION_ONE_KEY_AUTH_FAILED":
                    LoadingUtil.getInstance().dismiss();
                    SDKGlobalDataDialogHelper.getInstance().withLoginType().show();
                    break;
            }
        }
    };

    public void showLoginView() {

        // Stored as 0 until the agreement dialog has been answered once, whether accepted or
        // declined. Later calls go straight to `checkAndShowLoginView`.
        int agreementDialogState = spUtil.getInt("ST_SP_AGREEMENT_DIALOG_SHOWN", 0);
        if (agreementDialogState == 0) {

            // Prepares one-key auth without auto auth while the agreement dialog is on screen.
            checkAndInitOneKeyAuth(false);

            agreementDialog = new SDKAgreementDialog(currentActivity, (dialog, ok) -> {
                getSpUtil().put("ST_SP_AGREEMENT_DIALOG_SHOWN", 1);
                dialog.dismiss();
                // Example: on first launch with `needRequestPermission` true and the user
                // accepting, permissions are requested. The result then comes back through
                // `onGameRequestPermissionsResult` with `PERMISSION_REQUEST_CODE` and calls
                // `checkAndShowLoginView`. If the user declines, login continues right away
                // without a permission request.
                if (needRequestPermission && ok) {
                    PermissionsUtils.registerSystemPermissions(REQUEST_PERMISSIONS, PERMISSION_REQUEST_CODE);
                } else {
                    checkAndShowLoginView();
                }
            });
            agreementDialog.show();

        } else {
            checkAndShowLoginView();
        }
    }

    /**
     * Returns true only when an `UmengSDKConfig` is registered and has one-key login enabled. If
     * that SDK has not initialized yet, it runs pre-init and then init. It then fires event 3 for
     * auto auth or event 1 otherwise.
     */
    private boolean checkAndInitOneKeyAuth(boolean autoAuth) {
        UmengSDKConfig umengSDKConfig = (UmengSDKConfig) GlobalSDKManager.getInstance().find("UmengSDKConfig");
        if (umengSDKConfig != null && umengSDKConfig.isUseOneKeyLogin()) {
            if (!umengSDKConfig.isSDKInitSuccess()) {
                umengSDKConfig.startPreInit(ThirdSDKMoment.EVERY_WHERE);
                umengSDKConfig.startInit(ThirdSDKMoment.EVERY_WHERE);
            }
            umengSDKConfig.doEvent(autoAuth ? 3 : 1);
            return true;
        }

        return false;
    }

    /**
     * Picks the login path. With no cached cookie it uses one-key auth or the login dialog. With a
     * cookie it checks the session on the server and ends in a success broadcast, the real-name
     * dialog or the login dialog.
     */
    private void checkAndShowLoginView() {

        if (floatingView == null) {
            floatingView = new SDKFloatingView(currentActivity);
        }

        // Returns early so that a login view already held by the dialog helper is not opened
        // twice.
        if (SDKGlobalDataDialogHelper.getInstance().contains(LoginViewBinder.class)) {
            return;
        }

        final String cache = spUtil.getString("cs_sdk_cookie");
        // A missing or empty cookie means there is no session to restore. Auto one-key auth is
        // tried first, and the plain login dialog is shown only when one-key login is unavailable.
        if (TextUtils.isEmpty(cache)) {
            boolean useOneKeyLogin = checkAndInitOneKeyAuth(true);
            if (!useOneKeyLogin) {
                SDKGlobalDataDialogHelper.getInstance().withLoginType().show();
            }
            return;
        } else {
            checkAndInitOneKeyAuth(false);
        }

        // Carries the user from the first request to `onNext` of the second, because the flatMap
        // replaces the stream value with the account status.
        final AtomicReference<UserResponse> currentLoginUser = new AtomicReference<>();
        // User info is fetched first, then account status. An error in either request skips
        // `onNext` and goes to `onError`, which shows the login dialog.
        HttpManager.getInstance()
                .getUserInfo()
                .compose(Utils.transformRequest())
                .doOnNext(currentLoginUser::set)
                .flatMap(userResponse -> HttpManager.getInstance().getAccountStatus())
                .compose(Utils.transformRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RealNameResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull RealNameResponse realNameResponse) {
                        LogUtil.print(TAG, "onNext: " + realNameResponse);
                        // Code 1 counts as a restored login. Any other code opens the real-name
                        // dialog for the fetched user instead of reporting success.
                        if (realNameResponse.getCode() == 1) {
                            Intent intent = new Intent("ST_ACTION_LOGIN_SUCCESS");
                            intent.putExtra("ST_INTENT_LOGIN_USER", currentLoginUser.get());
                            // This success broadcast sets `hasLogin` only once the receiver
                            // handles it, which the comment below relies on.
                            LocalBroadcastManager.getInstance(GameSDKHelper.this.getContext()).sendBroadcast(intent);
                            // Permissions are requested only after a successful cached login;
                            // their result returns through onGameRequestPermissionsResult, which
                            // does not log in again since hasLogin is set by then.
                            if (needRequestPermission) {
                                PermissionsUtils.registerSystemPermissions(REQUEST_PERMISSIONS, PERMISSION_REQUEST_CODE);
                            }
                            return;
                        }
                        SDKGlobalDataDialogHelper.getInstance().withRealNameType(currentLoginUser.get()).show();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        SDKGlobalDataDialogHelper.getInstance().withLoginType().show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Without a login the callback gets `onPayFailed` at once and no pay dialog is opened.
     */
    public void doPay(OrderPayInfo payInfo, OnPayCallback callback) {
        if (!hasLogin) {
            if (callback != null) {
                callback.onPayFailed();
            }
            return;
        }

        SDKGlobalDataDialogHelper.getInstance().withPayType(payInfo, callback).show();
    }

    public void doLogout() {
        // Logout is carried out by `localReceiver`, so it takes effect only while an activity is
        // resumed and the receiver is registered.
        Intent intent = new Intent("ST_ACTION_LOGOUT");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void showFloatingView(Activity activity) {

        if (floatingView == null) {
            return;
        }

        // A view that is already attached is only made visible. Otherwise it is attached to the
        // given activity.
        if (floatingView.hasParent()) {
            floatingView.show();
        } else {
            floatingView.append(activity);
        }
    }

    public void hideFloatingView() {
        if (floatingView != null) {
            floatingView.hide();
        }
    }

    public void setBaseData(String json) {
        try {
            // Any parse error keeps the previous `baseData`. An empty string makes Gson return
            // null, so `data.toString()` throws and is caught, and `baseData` again stays as it
            // was.
            BaseData data = new Gson().fromJson(json, BaseData.class);
            LogUtil.print(TAG, data.toString());
            baseData = data;
        } catch (Exception e) {
            LogUtil.print(TAG, e.toString());
        }
    }

    /**
     * Holder for the single `GameSDKHelper`; `getInstance` and `getSpUtil` both read it.
     */
    enum SingleTon {
        INSTANCE;

        private final GameSDKHelper gameSDKHelper;

        SingleTon() {
            gameSDKHelper = new GameSDKHelper();
        }
    }

    /**
     * Logs in with a one-key auth token, then checks account status. The result is a success
     * broadcast, the real-name dialog, a `RealNameChecker` round, or the login dialog on error.
     */
    private void authLogin(String key) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", key);
        // Sent as 0 with every one-key login request.
        map.put("isPcPlay", 0);

        final AtomicReference<UserResponse> currentLoginUser = new AtomicReference<>();

        HttpManager.getInstance()
                .oauthLogin(map)
                .compose(Utils.transformRequest())
                .flatMap(user -> {
                    // The user is stored before the status request, so `onNext` can read it. The
                    // last login type 2 and the user name are saved even if the later status check
                    // fails.
                    currentLoginUser.set(user);
                    GameSDKHelper.getSpUtil().put("ST_SP_LAST_LOGIN_TYPE", 2);
                    GameSDKHelper.getSpUtil().put("ST_SP_USER_NAME", user.getUserName());
                    GameSDKHelper.getSpUtil().put("ST_SP_USER_MOBILE", user.getUserName());
                    return HttpManager.getInstance().getAccountStatus();
                })
                .compose(Utils.transformRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.waitLoadingTransformer())
                .subscribe(new Observer<RealNameResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RealNameResponse realNameResponse) {
                        LoadingUtil.getInstance().dismiss();
                        // A `newType` of 1 sends ST_ACTION_REGISTER before the real-name handling
                        // below, so any success broadcast is sent after the register broadcast.
                        if (currentLoginUser.get().getNewType() == 1) {
                            Intent regIntent = new Intent("ST_ACTION_REGISTER");
                            regIntent.putExtra("ST_INTENT_LOGIN_USER", currentLoginUser.get());
                            LocalBroadcastManager.getInstance(GameSDKHelper.this.getContext()).sendBroadcast(regIntent);
                        }

                        // Status 0 opens the real-name dialog, and 1 saves the real-name info and
                        // logs in. Any other code defers to `RealNameChecker`, which logs in on
                        // success and opens the real-name dialog on failure.
                        switch (realNameResponse.getCode()) {
                            case 0:
                                Utils.showToast("您还未实名认证");
                                SDKGlobalDataDialogHelper.getInstance().withRealNameType(currentLoginUser.get()).show();
                                break;
                            case 1:
                                Utils.saveUserRealNameInfo(realNameResponse);
                                Utils.showToast("登录成功");
                                // Saved again here so the login type is stored together with a
                                // completed login.
                                GameSDKHelper.getSpUtil().put("ST_SP_LAST_LOGIN_TYPE", 2);
                                Intent intent = new Intent("ST_ACTION_LOGIN_SUCCESS");
                                intent.putExtra("ST_INTENT_LOGIN_USER", currentLoginUser.get());
                                LocalBroadcastManager.getInstance(GameSDKHelper.this.getContext()).sendBroadcast(intent);
                                break;
                            default:
                                // The outcome arrives later through the callback, so this branch
                                // only starts the check.
                                new RealNameChecker().setRealNameState(new OnRealNameCallback() {

                                    @Override
                                    public void onSetSuccess() {
                                        Utils.showToast("登录成功");
                                        GameSDKHelper.getSpUtil().put("ST_SP_LAST_LOGIN_TYPE", 2);
                                        Intent intent = new Intent("ST_ACTION_LOGIN_SUCCESS");
                                        intent.putExtra("ST_INTENT_LOGIN_USER", currentLoginUser.get());
                                        LocalBroadcastManager.getInstance(GameSDKHelper.this.getContext()).sendBroadcast(intent);
                                    }

                                    @Override
                                    public void onSetFailed() {
                                        SDKGlobalDataDialogHelper.getInstance().withRealNameType(currentLoginUser.get()).show();
                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed one-key login or account-status request falls back to the login
                        // dialog.
                        SDKGlobalDataDialogHelper.getInstance().withLoginType().show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
