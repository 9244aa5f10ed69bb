/*
 * Handles calls the Flutter side makes on the "com.mobile.game/native.to.flutter" method channel
 * and lets native code call back into Flutter on the same channel. registerWith is the only way to
 * build an instance. It creates the channel on the given messenger and installs the instance as
 * that channel's handler, which invokeMethod depends on. onMethodCall dispatches on the method
 * name to installing an APK, SDK setup, config lookups, third-party login, and settings stored in
 * AppUtil, answering through the Result it is given.
 */
package com.mobile.game.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.mobile.game.Config;
import com.mobile.game.commonlib.utils.AppUtil;
import com.mobile.game.commonlib.utils.ApplicationUtil;
import com.mobile.game.commonlib.utils.LogUtil;
import com.mobile.game.sdk.game.GameSDK;
import com.mobile.game.sdklib.third.SDKManager;
import com.mobile.game.sdklib.wechat.WechatDelegate;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Map;

public class AndroidToFlutterMethodCall implements MethodChannel.MethodCallHandler {

    private final static String TAG = "AndroidToFlutterMethodC";
    /**
     * Serves as the context for APK installs, SDK init, login and extension events.
     */
    private final Activity activity;
    private MethodChannel channel;
    /**
     * Set to false when a login starts and to true after the first login callback, so further
     * callbacks for the same login do not answer the Flutter caller again.
     */
    private boolean hasThirdLogin;
    private WechatDelegate wechatDelegate;

    private AndroidToFlutterMethodCall(Activity activity) {
        this.activity = activity;
    }

    public static AndroidToFlutterMethodCall registerWith(Activity activity, BinaryMessenger binaryMessenger) {
        AndroidToFlutterMethodCall flutterMethodCall = new AndroidToFlutterMethodCall(activity);
        flutterMethodCall.channel = new MethodChannel(binaryMessenger, "com.mobile.game/native.to.flutter");
        flutterMethodCall.channel.setMethodCallHandler(flutterMethodCall);
        return flutterMethodCall;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if ("installApp".equals(methodCall.method)) {
            Uri uri;
            File apkFile;
            String appPath = methodCall.arguments.toString();
            apkFile = new File(appPath);

            // Answers false when the path does not exist. Above API 23 the APK is shared through a
            // FileProvider with the authority packageName + ".provider", because newer Android
            // versions reject plain file Uris handed to other apps.
            if (apkFile.exists()) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", apkFile);
                } else {
                    uri = Uri.fromFile(apkFile);
                }
                ApplicationUtil.installApk(activity, uri);
                result.success(true);
            } else {
                result.success(false);
            }
        } else if ("initThirdSDK".equals(methodCall.method)) {
            String gameGroupIdObj = methodCall.argument("gameGroupId");
            // Missing arguments get defaults: an empty or absent gameGroupId becomes "0", and
            // absent ids become 0. For example, sending only gameServerId 5 gives ("0", 5, 0).
            String gameGroupId = TextUtils.isEmpty(gameGroupIdObj) ? "0" : gameGroupIdObj;
            Integer gameServerIdObj = methodCall.argument("gameServerId");
            int gameServerId = gameServerIdObj == null ? 0 : gameServerIdObj;
            Integer gameAgentIdObj = methodCall.argument("gameAgentId");
            int gameAgentId = gameAgentIdObj == null ? 0 : gameAgentIdObj;
            SDKManager.getInstance().withGameServerData(gameGroupId, gameServerId, gameAgentId).startInit(activity);
            result.success(true);
        } else if ("getFinalTid".equals(methodCall.method)) {
            result.success(Config.getInstance().getSubAgentId());
        } else if ("getFinalSubPackageId".equals(methodCall.method)) {
            result.success(Config.getInstance().getSubPackageId());
        } else if ("hasThirdSDKKey".equals(methodCall.method)) {
            // Answers true as soon as any one of the four third-party keys in Config is non-empty.
            String[] keys = {Config.getInstance().getUmengKey(), Config.getInstance().getBaiDu(),
                    Config.getInstance().getReyunKey(), Config.getInstance().getByteDance()
            };
            boolean hasKey = false;
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    hasKey = true;
                    break;
                }
            }

            result.success(hasKey);
        } else if ("exit".equals(methodCall.method)) {
            FlutterUtil.destroyFlutterEngine();
            System.exit(0);
            result.success(true);
        } else if ("getProjectType".equals(methodCall.method)) {
            result.success(AppUtil.projectType);
        } else if ("showThirdLogin".equals(methodCall.method)) {// 第三方登录api(sdklib)
            Log.e(TAG, "onMethodCall: " + methodCall.method);
            boolean sdkRegistered = GameSDK.getInstance().isSDKDelegateRegistered();

            // Answers -1 without starting a login when no SDK delegate is registered. Otherwise
            // the answer, 1 or -1, comes later from the login callback.
            if (!sdkRegistered) {
                result.success(-1);
                return;
            }
            hasThirdLogin = false;// 解决登录多次回调问题
            String data = methodCall.argument("data");
            Log.e(TAG, data.toString());
            // The "data" argument is used directly, so the caller must send it. It becomes
            // GameSDK's base data before the login starts.
            GameSDK.getInstance().setBaseData(activity, data);

            // The fourth argument is true only when the app's application ID matches one fixed
            // value.
            GameSDK.getInstance().onGameLogin(activity, "", "",  "com.fjtyol.mhsc.rycq".equals(AppUtil.applicationID),
                    (success, userId, token, nickname, loginChannel, extra, loginData) -> {
                Log.e(TAG, "onCommonLoginResult: " + success);
                if (hasThirdLogin) return;
                if (success) {
                    result.success(1);
                } else {
                    result.success(-1);
                }
                hasThirdLogin = true;
            });
        } else if ("hideFloatingIcon".equals(methodCall.method)) {// 隐藏浮标(sdklib)
            Log.e(TAG, "onMethodCall: hideFloatingIcon!!!!!!!!!!!!!!");
            GameSDK.getInstance().onGameExtensionEvent(activity, "hideFloatingIcon", "");
            result.success(true);
        } else if ("uploadOemId".equals(methodCall.method)) {// 上传oemid(sdklib)
            String oemId = methodCall.argument("oemid");
            Log.e(TAG, "onMethodCall: uploadOemId--->" + oemId);
            AppUtil.oemId = oemId;
            result.success(1);
        } else if ("setCanRequestPermission".equals(methodCall.method)) {
            CharSequence canRequestPermission = methodCall.argument("canRequestPermission");
            // Only the exact string "1" allows permission requests; any other value or a missing
            // argument turns them off. The choice is stored in AppUtil and passed on to GameSDK.
            boolean canRequest = TextUtils.equals(canRequestPermission, "1");
            Log.e(TAG, "onMethodCall: canRequestPermission--->" + canRequest);
            AppUtil.canRequestPermission = canRequest;
            GameSDK.getInstance().sdkShouldRequestPermission(activity, canRequest);
            result.success(true);
        }
    }

    private static void startIntent(Context context, String action, String name, String value) {
        Intent intent = new Intent();
        intent.putExtra(name, value);
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * Sends a call from native code to Flutter on the channel created in registerWith. Success,
     * error and not-implemented outcomes are only logged, and nothing comes back to the caller.
     */
    public void invokeMethod(String key, Map<String, String> map){
        LogUtil.print( key +"|" + map.toString() );
        channel.invokeMethod( key, map, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                Log.d("flutter", "invokeMethod: success");
            }

            @Override
            public void error(String s, String s1, Object o) {
                Log.d("flutter", "invokeMethod: error");
            }

            @Override
            public void notImplemented() {
                Log.d("flutter", "invokeMethod: notImplemented");
            }
        });
    }
}
