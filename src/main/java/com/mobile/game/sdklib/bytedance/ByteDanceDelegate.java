/*
 * Connects the SDK's generic game and lifecycle events to ByteDance AppLog reporting. preInit
 * parses the first app key into appId, channel and appName, isCanInit requires a usable appId, and
 * init configures and starts AppLog once, setting isInitSuccess. onEvent maps each SDKEvent to an
 * AppLog user-id change or a GameReportHelper call, and a PAY event stores payMoney for a later
 * PAY_FINISH. Game events that pass their argument checks are also sent to doLogReport, which adds
 * device and identifier fields. The OAID observer writes the static BYTEDANCE_OAID that those
 * reports read.
 */
package com.mobile.game.sdklib.bytedance;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.mobile.game.sdklib.oaid.OaidHelper;
import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.utils.LogReporter;
import com.mobile.game.sdklib.utils.SDKLogPrinter;
import com.mobile.game.sdklib.utils.SDKSupportHelper;

import java.util.Arrays;
import java.util.HashMap;

/**
 * @数据采集---字节跳动
 */
public class ByteDanceDelegate extends IThirdSDKDelegate {

    public ByteDanceDelegate(Context context, String... appKey) {
        super(context, appKey);
    }

    public static final String TAG = "ByteDanceDelegate";
    /**
     * Filled asynchronously by the AppLog OAID observer and empty until it fires, so reports built
     * earlier carry an empty BOAID field.
     */
    public static String BYTEDANCE_OAID = "";

    private String appId;
    private String channel;
    private String appName;
    /**
     * Amount from the most recent PAY event, kept until PAY_FINISH uses it.
     */
    private String payMoney;

    @Override
    protected void preInit(Context context, String... appKeys) {
        if (appKeys.length <= 0) {
            return;
        }
        SDKLogPrinter.print(TAG + " start preInit......" + Arrays.toString(appKeys));
        // Only the first key is used; a key that splits into exactly three parts gives appId,
        // channel and appName in that order, and any other count leaves the fields as they were
        // (null on the first call), so isCanInit returns false.
        String appKey = appKeys[0];
        // The literal "0" is treated as no key, the same as empty.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.equals(appKey, "0")) {
            String[] split = appKey.split(appKeySplit);
            if (split.length == 3) {
                appId = split[0];
                channel = split[1];
                appName = split[2];
            }
            SDKLogPrinter.print(TAG + " preInit mAppId--> " + appId + "  channel--->" + channel + "  appName--->" + appName);
        }
    }

    @Override
    protected boolean isCanInit() {
        // Uses the same "0" rule as preInit; an appId that failed to parse stays null and also
        // blocks init.
        return !TextUtils.isEmpty(appId) && !TextUtils.equals(appId, "0");
    }

    @Override
    public void init(Context context) {
        SDKLogPrinter.print(TAG + " start init......" + isCanInit() + "  context---->" + context);
        // isInitSuccess stops AppLog from being initialised twice when both the host and the
        // REGISTER event call init.
        if (!isCanInit() || isInitSuccess) return;
        doByteDanceInit(context);

    }

    private void doByteDanceInit(Context context) {
        SDKLogPrinter.print(TAG + " init params mAppId--->" + appId + " mChannel---> " + channel + "  context--->" + context);
        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        config.setAppName(appName);
        config.setMacEnable(true);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        config.setLogger((format, tr) -> SDKLogPrinter.print("bytedance logger ---->" + format, tr));
        config.setEnablePlay(true);
        config.setAbEnable(true);

        config.setAutoStart(true);

        // The callback replaces BYTEDANCE_OAID each time AppLog delivers an OAID result.
        AppLog.setOaidObserver(oaidResult -> BYTEDANCE_OAID = oaidResult.id);

        //一些设置
        HashMap<String, Object> map = new HashMap<>();
        map.put("gender", "female");
        AppLog.setHeaderInfo(map);
        AppLog.setEncryptAndCompress(true);

        //初始化
        if (context instanceof Activity) {
            AppLog.init(context.getApplicationContext(), config, (Activity) context);
        } else {
            AppLog.init(context.getApplicationContext(), config);
        }
        doLogReport(SDKEvent.INIT, "");
        // Set only after AppLog.init returns, so an exception from init leaves it false and a
        // later call tries again.
        isInitSuccess = true;
        SDKLogPrinter.print(TAG + " init success, sdk version---> " + AppLog.getAbSdkVersion() + " | 6.14.1");
    }

    @Override
    public void onEvent(Context context, SDKEvent event, String... args) {
        switch (event) {
            case LOGIN:
                // LOGIN needs 1 to 4 args, and args[0] becomes the AppLog user unique id; 0 args
                // or 5 or more drop the event without a report.
                if (args.length <= 0 || args.length >= 5) {
                    return;
                }
                String userId = args[0];
                SDKLogPrinter.print(TAG + " onEvent " + event + "  userId = " + userId + "  args--->" + Arrays.toString(args));
                AppLog.setUserUniqueID(userId);
                doLogReport(event, Arrays.toString(args));
                break;
            case LOGOUT:
                SDKLogPrinter.print(TAG + " onEvent " + event + "  args--->" + Arrays.toString(args));
                // Passing null clears the user unique id set at LOGIN.
                AppLog.setUserUniqueID(null);
                doLogReport(event, Arrays.toString(args));
                break;
            case PAY_FINISH:
                // Needs an earlier PAY with an amount; args[0] is passed to onPayResult as its
                // orderId parameter.
                if (args.length <= 0 || TextUtils.isEmpty(payMoney)) {
                    return;
                }
                String paySource = args[0];
                SDKLogPrinter.print(TAG + " onEvent " + event + "  payMoney = " + payMoney + "  paySource = " + paySource + "  args--->" + Arrays.toString(args));
                onPayResult(event, paySource, payMoney);
                break;
            case PAY:
                // Cleared before the argument check, so a PAY with no args leaves no stale amount
                // for a later PAY_FINISH.
                payMoney = "";
                if (args.length <= 0) {
                    return;
                }
                payMoney = args[0];
                SDKLogPrinter.print(TAG + " onEvent " + event + "  payMoney = " + payMoney + "  args--->" + Arrays.toString(args));
                doLogReport(event, Arrays.toString(args));
                break;
            case REGISTER:
                // Starts AppLog through init, so only with a usable app id and only once.
                init(context);
                SDKLogPrinter.print(TAG + " onEvent " + event + "  args--->" + Arrays.toString(args));
                GameReportHelper.onEventRegister("default", true);
                doLogReport(event, Arrays.toString(args));
                break;
            case CREATE_ROLE:
                // The role name is args[0]; with no args the event is dropped.
                if (args.length <= 0) {
                    return;
                }
                String roleName = args[0];
                SDKLogPrinter.print(TAG + " onEvent " + event + "  args--->" + Arrays.toString(args));
                GameReportHelper.onEventCreateGameRole(roleName);
                doLogReport(event, Arrays.toString(args));
                break;
            case PAY_FINISH_BY_SERVER:
                // expects exactly 5 args: the first is the order id, the second the amount
                if (args.length != 5) {
                    return;
                }
                String orderId = args[0];
                String money = args[1];
                SDKLogPrinter.print(TAG + " onEvent " + event + "  args--->" + Arrays.toString(args));
                onPayResult(event, orderId, money);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityLifeCycleEvent(Context context, Lifecycle.Event event, Object... args) {
        // super runs first, so the base-class lifecycle handling happens before AppLog's resume
        // and pause tracking.
        super.onActivityLifeCycleEvent(context, event, args);
        SDKLogPrinter.print(TAG + " onActivityLifeCycle --->" + event + "  args--->" + Arrays.toString(args));

        switch (event) {
            case ON_RESUME:
                AppLog.onResume(context);
                break;
            case ON_PAUSE:
                AppLog.onPause(context);
                break;
            default:
                break;
        }
    }

    /**
     * The amount must be a whole number: "6" is reported as 6, while "6.00", "" or null make
     * Integer.parseInt throw; the purchase is then not reported and the exception message goes to
     * doLogReport in place of the amount.
     */
    private void onPayResult(SDKEvent event, String orderId, String payMoney) {
        try {
            GameReportHelper.onEventPurchase("元宝", "元宝", "001", 1, orderId, "¥", true, Integer.parseInt(payMoney));
            doLogReport(event, payMoney);
        } catch (Exception e) {
            e.printStackTrace();
            doLogReport(event, e.getMessage());
        }
    }

    /**
     * Builds one line of "KEY->value" fields separated by "~~ ", for example "EVENT->LOGIN~~
     * DATA->[u1]~~ BRAND->…", with OAID last and no trailing separator. When OkHttp support is
     * off, the line is built but not sent.
     */
    private void doLogReport(SDKEvent event, String data) {
        StringBuilder builder = new StringBuilder();
        builder.append("EVENT->").append(event).append("~~ ")
                .append("DATA->").append(data).append("~~ ")
                .append("BRAND->").append(Build.BRAND).append("~~ ")
                .append("MODEL->").append(Build.MODEL).append("~~ ")
                .append("DEVICE->").append(Build.DEVICE).append("~~ ")
                .append("VERSION->").append(Build.VERSION.RELEASE).append("~~ ")
                .append("Udid->").append(AppLog.getUdid()).append("~~ ")
                .append("UserID->").append(AppLog.getUserID()).append("~~ ")
                .append("BOAID->").append(BYTEDANCE_OAID).append("~~ ")
                .append("OAID->").append(OaidHelper.getOAID());
        if (SDKSupportHelper.isOkHttpEnable()) {
            LogReporter.report(TAG, event, builder.toString());
        }
    }
}
