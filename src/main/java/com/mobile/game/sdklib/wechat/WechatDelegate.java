/*
 * Wraps the WeChat OpenSDK for the game. init creates and registers the API object for an appId.
 * The two response methods rebuild SendAuth.Resp or PayResp from a callback Bundle and flatten the
 * result into a string map. Neither response method uses the API object, so both work even if init
 * was never called.
 */
package com.mobile.game.sdklib.wechat;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.game.sdklib.utils.SDKLogPrinter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信OpenSDK: 注册appId, 把WXEntryActivity转来的回调Bundle解析成游戏要的结果
 */
public class WechatDelegate {
    private IWXAPI api;

    public void init(Activity activity, String appId) {
        // The third argument enables the OpenSDK signature check, and the api object is kept for
        // later use.
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        // registered is only logged; a false result does not stop init.
        boolean registered = api.registerApp(appId);
        SDKLogPrinter.print("WechatDelegate init appId: " + appId + " registered: " + registered);
    }

    /**
     * @return code: 微信错误码(0成功), auth: 授权code
     */
    public Map<String, String> onAuthResponse(Bundle bundle) {
        SendAuth.Resp resp = new SendAuth.Resp(bundle);
        Map<String, String> result = new HashMap<>();
        // Every value is a string, so errCode 0 is stored as "0".
        result.put("code", String.valueOf(resp.errCode));
        result.put("auth", resp.code);
        return result;
    }

    /**
     * @return code: 微信错误码, receipt: prepayId, success: "1" 支付成功 / "0"
     */
    public Map<String, String> onPayResponse(Bundle bundle) {
        PayResp resp = new PayResp(bundle);
        Map<String, String> result = new HashMap<>();
        result.put("code", String.valueOf(resp.errCode));
        result.put("receipt", resp.prepayId);
        // success repeats the errCode test: errCode 0 gives code "0" and success "1", and any
        // other code gives success "0".
        result.put("success", resp.errCode == BaseResp.ErrCode.ERR_OK ? "1" : "0");
        return result;
    }
}
