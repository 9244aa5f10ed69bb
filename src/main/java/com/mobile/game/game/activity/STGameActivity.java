/*
 * Hosts the Cocos2d-x game and sets it up in onCreate: native libraries, notch display, battery
 * and WeChat broadcast receivers, FMOD, PlatformSDK and EventBus. Each lifecycle callback is also
 * passed on to SDKManager and GameSDK. Payment outcomes arrive three ways: an EventBus PayEvent, a
 * WeChat pay broadcast, or an activity result. Each path can report a client-finished payment
 * before or instead of passing the result to PlatformSDK. Permissions use a single slot of fields,
 * shared between requestPermission and onRequestPermissionsResult, with an optional one-time retry
 * through a dialog. onCreate must run first, because the other methods use the receivers, delegate
 * and navigation bar it creates.
 */
package com.mobile.game.game.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.game.commonlib.ui.PermissionPopupWindow;
import com.mobile.game.commonlib.utils.AppUtil;
import com.mobile.game.commonlib.utils.LogUtil;
import com.mobile.game.commonlib.utils.NavigationBar;
import com.mobile.game.commonlib.utils.WechatUtil;
import com.mobile.game.game.broadcastReceiver.BatteryReceiver;
import com.mobile.game.sdk.game.GameSDK;
import com.mobile.game.sdklib.event.PayEvent;
import com.mobile.game.sdklib.event.YidunEvent;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.third.SDKManager;
import com.mobile.game.sdklib.wechat.WechatDelegate;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.yuetu.shentu.PlatformSDK;

import java.util.Map;
import java.util.Objects;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.fmod.FMOD;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class STGameActivity extends Cocos2dxActivity {
    private BatteryReceiver batteryReceiver;
    private NavigationBar navigationBar;
    private PermissionPopupWindow permissionWindow;
    /**
     * Callback for the one permission request in progress; a newer request overwrites it, and it
     * is cleared after a grant or after a denial that is reported as final.
     */
    private PermissionInterface permissionInterface;
    /**
     * When true, the first denial opens an explanation dialog instead of reporting failure; it is
     * reset once the dialog is used or a grant arrives.
     */
    private boolean showPermissionDialog = false;
    private String permissionString; // 保留提供本地权限说明对话框
    private String permissionTip; // 保留提供本地权限说明窗口

    /*------------------------------------start 微信功能-------------------------------------*/
    // 微信功能代理
    private WechatDelegate wechatDelegate;
    // 广播接收器用于接收微信SDK回调内容
    private WechatReceiver wxReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.print("STGameActivity onCreate");
        // These empty defaults remain if reading the intent extras throws.
        String soPath = "";
        String wxAppId = "";
        String channel = "";
        try {
            soPath = getIntent().getStringExtra("soPath");
            wxAppId = getIntent().getStringExtra("wxAppId");
            channel = getIntent().getStringExtra("agentId");
            LogUtil.print("STGameActivity:" + soPath);
            LogUtil.print("STGameActivity:" + wxAppId);
            LogUtil.print("STGameActivity:" + channel);
        } catch (Exception e) {
            LogUtil.printExceptionInfo(e);
        } finally {
            // Because this runs in finally, the libraries are loaded even if reading the extras
            // failed, and all of them are loaded before super.onCreate.
            System.loadLibrary("fmod");
            System.loadLibrary("fmodstudio");
            System.loadLibrary("amr-codec");
            // AppUtil.useLocalSo picks the bundled cocos2dcpp library; otherwise the game library
            // is loaded from the absolute path given in the soPath extra.
            if (AppUtil.useLocalSo) {
                LogUtil.print("load native so");
                System.loadLibrary("cocos2dcpp");
            } else {
                LogUtil.print("load network so");
                LogUtil.print("load so path = " + soPath);
                System.load(soPath);
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        navigationBar = new NavigationBar(this);
        // The channel comes from the agentId extra read above.
        SDKManager.getInstance().onEvent(this, SDKEvent.BUGLY_SET_CHANNEL, channel);

        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        registerReceiver(batteryReceiver, batteryFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mobile.game.wechat.auth");
        filter.addAction("com.mobile.game.wechat.share");
        filter.addAction("com.mobile.game.wechat.pay");
        // 注册微信所需的广播接收器, 不导出: 只收本应用(微信回调页)发出的广播
        wxReceiver = new WechatReceiver();
        ContextCompat.registerReceiver(this, wxReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        this.wechatDelegate = new WechatDelegate();
        this.wechatDelegate.init(this, wxAppId);
        // WechatUtil gets the same app id that the delegate was initialised with.
        WechatUtil.appId = wxAppId;

        // FMOD引擎初始化
        FMOD.init(this);
        // PlatformSDK receives the delegate created above, so the delegate must be initialised
        // before this call.
        PlatformSDK.init(this, this.wechatDelegate);
        PlatformSDK.stPoint = "";
        // Registering lets handlePayResult and handleYidunResult receive events on the main
        // thread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // A missing isEmulator extra counts as false.
        PlatformSDK.emulator = getIntent().getBooleanExtra("isEmulator", false);
        LogUtil.print("emulator:" + PlatformSDK.emulator);
        // The logout and extension listeners are set before onGameInit, so those GameSDK events go
        // to PlatformSDK from the start.
        GameSDK.getInstance()
                .registerGameLogoutListener(PlatformSDK::onLogout)
                .registerGameExtensionListener(PlatformSDK::onGameExtensionEvent)
                .onGameInit(this);
        GameSDK.getInstance().onActivityCreate(this, savedInstanceState);
        SDKManager.getInstance().onActivityCreate(this, savedInstanceState);

        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                LogUtil.print("Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        LogUtil.print("notch screen Rect =  " + rect.toShortString());
                        // Each rect overwrites the value, so with several notch rects the last
                        // right edge is kept; a rect (0,0)-(80,120) stores 80.
                        PlatformSDK.notchHeight = rect.right;
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // GameSDK adds its state after the base class has written its own.
        GameSDK.getInstance().onActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        GameSDK.getInstance().onActivityRestoreInstanceState(this, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayResult(PayEvent event) {
        LogUtil.print(event.toString());
        // On success, channel 1 reports code 21 and channel 2 reports code 30 as a client-finished
        // payment, but only when billing is not confirmed server-side; other channel values report
        // nothing here.
        if (event.getPayChannel() == 1) {
            if (event.isPayResult()) {
                LogUtil.print("ali pay success");
                if (!PlatformSDK.useServerBillIn) {
                    PlatformSDK.umengClientFinishPay(21);
                    LogUtil.print("ali pay success and report to umeng finish pay");
                }
            }
        } else if (event.getPayChannel() == 2) {
            if (event.isPayResult()) {
                LogUtil.print("wechat pay success");
                if (!PlatformSDK.useServerBillIn) {
                    PlatformSDK.umengClientFinishPay(30);
                    LogUtil.print("wechat pay success and report to umeng finish pay");
                }
            }
        }
        // PlatformSDK gets the result for every channel, with success as 1 and failure as 0.
        PlatformSDK.onPayResult(event.isPayResult() ? 1:0, event.getPayMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleYidunResult(YidunEvent event) {
        LogUtil.print("handleYidunResult event info: " + event.getInfo());
        // Events that arrive before the native side has finished initialising are dropped, not
        // queued.
        if (this.getGLSurfaceView().getCocos2dxRenderer().isNativeInitCompleted()) {
            // The info string is turned into bytes with the platform default charset; its byte
            // length and the crypt bytes' length are passed next to each array.
            PlatformSDK.onHTPHeartBeat(event.getInfo().getBytes().length, event.getInfo().getBytes(), event.getCryptInfo().length, event.getCryptInfo());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameSDK.getInstance().onActivityNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // GameSDK sees the new configuration before the base class handles it.
        GameSDK.getInstance().onActivityConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // FMOD is closed before the base activity is destroyed.
        FMOD.close();
        super.onDestroy();
        SDKManager.getInstance().onActivityDestroy(this);
        GameSDK.getInstance().onActivityDestroy(this);
        // Both receivers were registered in onCreate, so each must be unregistered here.
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(wxReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.getInstance().onActivityStart(this);
        GameSDK.getInstance().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming reapplies the navigation bar handling as if the window had just gained focus.
        navigationBar.onWindowFocusChanged(true);
        SDKManager.getInstance().onActivityResume(this);
        GameSDK.getInstance().onActivityResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameSDK.getInstance().onActivityRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().onActivityPause(this);
        GameSDK.getInstance().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().onActivityStop(this);
        GameSDK.getInstance().onActivityStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        navigationBar.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void wechatAuthLogin(Bundle data) {
        // The delegate turns the broadcast bundle into a map; its code entry must be a non-null
        // decimal integer, or requireNonNull or parseInt throws.
        Map<String, String> wechatAuthResult = wechatDelegate.onAuthResponse(data);
        PlatformSDK.onWechatAuthResult(Integer.parseInt(Objects.requireNonNull(wechatAuthResult.get("code"))),
                wechatAuthResult.get("auth"));
    }

    public void wechatPayResponse(Bundle data) {
        Map<String, String> payResult = wechatDelegate.onPayResponse(data);
        int rtnCode = Integer.parseInt(Objects.requireNonNull(payResult.get("code")));
        String receipt = payResult.get("receipt");
        // Only a success value of "1" reports the client-finished payment with code 30;
        // onPayResult is called either way with the parsed code and receipt.
        if (payResult.get("success").equals("1")) {
            if (!PlatformSDK.useServerBillIn) {
                PlatformSDK.umengClientFinishPay(30);
            }
        }
        PlatformSDK.onPayResult(rtnCode, receipt);
    }

    /**
     * 将结果转发给各SDK，并根据返回数据中的 "resultCode" 判断微信支付是否成功
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.print("onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        SDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        GameSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
        // Both SDKs above are always told about the result; with no data the method returns here,
        // so the resultCode check and super.onActivityResult run only when an Intent came back.
        if (data == null) {
            return;
        }
        String returnedResultCode = data.getStringExtra("resultCode");
        // The comparison ignores case, so "SUCCESS" also counts; a missing or empty extra is
        // logged as not paid.
        if (!TextUtils.isEmpty(returnedResultCode) && returnedResultCode.equalsIgnoreCase("success")) {
            LogUtil.print("wechat pay success");
            if (!PlatformSDK.useServerBillIn) {
                PlatformSDK.umengClientFinishPay(30);
            }
        } else {
            LogUtil.print("wechat not pay");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // The tip popup shown by requestPermission is closed on any result.
        if (permissionWindow != null) {
            permissionWindow.dismiss();
            permissionWindow = null;
        }
        // The request code is not checked, so a result from any request feeds the stored callback.
        if (permissionInterface != null) {
            // Empty or mismatched arrays report failure without clearing the stored callback.
            if (permissions.length != grantResults.length || grantResults.length <= 0) {
                permissionInterface.requestPermissionResult(false);
                return;
            }
            // Trace with one permission requested and show set to true. A first denial opens the
            // dialog and clears showPermissionDialog, but keeps the callback. If the retry is
            // denied too, the else branch reports false and clears the callback. A grant at either
            // point reports true and clears the stored strings.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    if (showPermissionDialog) {
                        showPermissionDialog();
                        showPermissionDialog = false;
                    } else {
                        permissionInterface.requestPermissionResult(false);
                        permissionInterface = null;
                        return;
                    }
                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog = false;
                    permissionString = "";
                    permissionTip = "";
                    permissionInterface.requestPermissionResult(true);
                    permissionInterface = null;
                }
            }
        }
    }

    /**
     * Below API 23, permissions are granted at install time, so this returns true there.
     */
    public boolean checkPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Shows the tip popup and requests one permission with request code 1. The callback gets true
     * at once below API 23 or when the permission is already granted; otherwise it is answered
     * later from onRequestPermissionsResult.
     */
    public void requestPermission(String permission, PermissionInterface permissionInterface, boolean show, String tip) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionInterface.requestPermissionResult(true);
            return;
        }

        if (checkPermission(permission)) {
            permissionInterface.requestPermissionResult(true);
            return;
        }
        this.permissionInterface = permissionInterface;
        this.showPermissionDialog = show;
        this.permissionString = permission;
        this.permissionTip = tip;
        permissionWindow = new PermissionPopupWindow(this, tip);
        permissionWindow.showAsDropDown(getWindow().getDecorView(), 0, 0);

        String[] permissions = new String[1];
        permissions[0] = permission;
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    /**
     * The dialog uses this for its retry. It requests again without touching the stored callback,
     * tip or popup, so the answer still goes to the callback saved by the four-argument overload.
     */
    public void requestPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (checkPermission(permission)) {
            return;
        }

        String[] permissions = new String[1];
        permissions[0] = permission;
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        builder.setMessage(permissionTip);

        // 确定, 重新申请权限
        builder.setNegativeButton("确定",
                (dialog, which) -> {
                    requestPermission(permissionString);
                });

        // The button in the positive slot has the cancel label and reports failure to the stored
        // callback.
        builder.setPositiveButton("取消",
                (dialog, which) -> {
                    permissionInterface.requestPermissionResult(false);
                    dialog.dismiss();
                });

        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so every key press is reported as unhandled and
        // Activity's default key handling is not run from this method.
        return false;
    }

    /**
     * Sends the app's own WeChat broadcasts, by action, to the pay, auth or share handler.
     */
    class WechatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Broadcasts without extras are ignored.
            if (bundle == null) return;

            String action = intent.getAction();
            LogUtil.print("WechatReceiver  action = " + action);
            if ("com.mobile.game.wechat.pay".equals(action)) {
                wechatPayResponse(bundle);
            } else if ("com.mobile.game.wechat.auth".equals(action)) {
                LogUtil.print("WechatDelegate wechat_auth");
                wechatAuthLogin(bundle);
            } else if ("com.mobile.game.wechat.share".equals(action)) {
                LogUtil.print("wechat share :" + bundle.getBoolean("wechat_share"));
                // Only a true share flag is passed on; false or a missing flag reports nothing.
                if (bundle.getBoolean("wechat_share")) {
                    PlatformSDK.onWeChatShare(true);
                }
            }
        }
    }
}
