/*
 * Connects the Baidu action-tracking SDK as a third-party delegate. preInit splits its first
 * parameter into an id and a key, isCanInit accepts a non-empty id other than "0", and init starts
 * BaiduAction once and sets isInitSuccess. onEvent turns game events into Baidu actions, and
 * payments take two steps: PAY stores an amount and logs a checkout, then PAY_FINISH reports a
 * purchase for that amount. Server-confirmed payments carry their own amount, and each purchase
 * goes through onPayEvent, which scales the integer amount by 100.
 */
package com.mobile.game.sdklib.baidu;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.baidu.mobads.action.BaiduAction;
import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.utils.SDKLogPrinter;

import java.util.Arrays;

import org.json.JSONObject;

public class BaiDuDelegate extends IThirdSDKDelegate {
    public static final String TAG = "BaiDuDelegate";

    /**
     * Set only by preInit; init parses this id as a long, so it must be numeric.
     */
    private String baiduSdkId;
    private String baiduSdkKey;
    /**
     * Amount from the latest PAY, read by PAY_FINISH; each PAY resets it to empty first.
     */
    private String payMoney;

    public BaiDuDelegate(Context context, String... params) {
        super(context, params);
    }

    @Override
    protected void preInit(Context context, String... params) {
        SDKLogPrinter.print("BaiDuDelegate start preInit....." + Arrays.toString(params));
        // Missing, empty or "0" input, or any split that does not give exactly two parts, leaves
        // both fields null, so isCanInit returns false. For example, an id and a key joined by
        // appKeySplit give two parts, but an id on its own gives one and is rejected. split treats
        // appKeySplit as a regular expression.
        if (params.length <= 0) return;
        String idKey = params[0];
        if (TextUtils.isEmpty(idKey) || TextUtils.equals(idKey, "0")) return;

        String[] split = idKey.split(appKeySplit);
        if (split.length != 2) return;

        this.baiduSdkId = split[0];
        this.baiduSdkKey = split[1];
        SDKLogPrinter.print("BaiDuDelegate preInit params  id: " + baiduSdkId);
    }


    @Override
    protected boolean isCanInit() {
        // An id of "0" or an empty or null id means no init.
        return !TextUtils.isEmpty(baiduSdkId) && !TextUtils.equals(baiduSdkId, "0");
    }

    @Override
    public void init(Context context) {
        SDKLogPrinter.print("BaiDuDelegate start init....." + isCanInit() + "  context---->" + context);
        // Repeat calls return at once after the first success.
        if (!isCanInit() || isInitSuccess) return;

        SDKLogPrinter.print("BaiDuDelegate init params: baiduSdkId--->" + baiduSdkId);
        BaiduAction.setPrintLog(true);
        try {
            // A non-numeric id makes Long.parseLong throw; the catch below then leaves
            // isInitSuccess false, and every later event is dropped.
            BaiduAction.init(context, Long.parseLong(baiduSdkId), baiduSdkKey);
            BaiduAction.setActivateInterval(context, 7);
            /**
             * 建议在隐私政策弹窗确定后再调用
             * 设置隐私状态方法
             * status : 0为隐私协议未同意 1为隐私协议已同意
             */
            BaiduAction.setPrivacyStatus(1);
            // Android 6.0 以上权限申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On older releases, permissions are granted at install, so the grant is reported
                // straight to BaiduAction without a check.
                checkAndRequestPermission(context);
            } else {
                BaiduAction.onRequestPermissionsResult(1024, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{PackageManager.PERMISSION_GRANTED});
            }
            SDKLogPrinter.print("BaiDuDelegate init success.....");
            // Set only after every call above succeeded.
            isInitSuccess = true;
        } catch (Exception e) {
            SDKLogPrinter.print(e.toString());
        }
    }

    @Override
    public void onEvent(Context context, SDKEvent event, String... params) {
        // Every event is ignored until init has succeeded.
        if (!isInitSuccess) return;
        switch (event) {
            case LOGIN:
                if (params.length >= 5) return;
                SDKLogPrinter.print("BaiDuDelegate onEvent " + event + "  args--->" + Arrays.toString(params));
                addLog("LOGIN", null);
                break;
            case REGISTER:
                SDKLogPrinter.print("BaiDuDelegate onEvent " + event + "  args--->" + Arrays.toString(params));
                addLog("REGISTER", null);
                break;
            case PAY:
                // Cleared before the length check, so a PAY with no parameters leaves no amount
                // for a later PAY_FINISH.
                payMoney = "";
                if (params.length <= 0) return;

                SDKLogPrinter.print("BaiDuDelegate onEvent " + event + " payMoney = " + payMoney + "  args--->" + Arrays.toString(params));
                payMoney = params[0];
                addLog("INITIATE_CHECKOUT", null);
                break;
            case PAY_FINISH:
                // Needs an amount from an earlier PAY; payMoney is not cleared here, so each
                // PAY_FINISH after one PAY reports the same amount.
                if (TextUtils.isEmpty(payMoney)) return;

                SDKLogPrinter.print("BaiDuDelegate onEvent " + event + " payMoney = " + payMoney + "  args--->" + Arrays.toString(params));
                onPayEvent(payMoney);
                break;
            case PAY_FINISH_BY_SERVER:
                // Takes the amount from the second of exactly five parameters and does not use or
                // change payMoney.
                if (params.length != 5) return;
                String pay_money = params[1];
                if (!TextUtils.isEmpty(pay_money)) onPayEvent(pay_money);
                break;
            case CREATE_ROLE:
                SDKLogPrinter.print("BaiDuDelegate onEvent " + event + "  args--->" + Arrays.toString(params));
                addLog("CREATE_ROLE", null);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        SDKLogPrinter.print("BaiDuDelegate onRequestPermissionsResult()");
        // Results are passed to BaiduAction only once init has succeeded.
        if (!isInitSuccess) return;
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //Android 6.0以上需要校验权限
    private static void checkAndRequestPermission(Context context) {
        // Only checks READ_PHONE_STATE and asks for nothing; it reports a grant to BaiduAction
        // only when the permission is already held.
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        SDKLogPrinter.print("BaiDuDelegate checkAndRequestPermission()--->" + hasPermission);
        if (!hasPermission) return;
        BaiduAction.onRequestPermissionsResult(1024, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private void addLog(String key, JSONObject jsonObject) {
        if (jsonObject != null)
            SDKLogPrinter.print("BaiDuDelegate addLog: " + key + "  params:" + jsonObject);
        else
            SDKLogPrinter.print("BaiDuDelegate addLog: " + key);
        // The log line prints even before init, but the action is sent only after init.
        if (!isInitSuccess)
            return;

        if (jsonObject == null)
            BaiduAction.logAction(key);
        else
            BaiduAction.logAction(key, jsonObject);
    }

    private void onPayEvent(String payMoney) {
        try {
            // For example, "6" becomes 600 in purchase_money; a non-integer such as "6.5" throws,
            // the catch logs it, and no purchase is sent.
            int money = Integer.parseInt(payMoney) * 100;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("purchase_money", money);
            addLog("PURCHASE", jsonObject);
        } catch (Exception e) {
            SDKLogPrinter.print(e.toString());
        }
    }

}
