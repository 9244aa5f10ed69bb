/*
 * Callback screen for WeChat. Every launch and every new Intent goes to the OpenSDK, which calls
 * back onReq or onResp. onResp writes the response into a Bundle and rebroadcasts it under an
 * action chosen by command type (auth, share or pay), then the screen finishes. An intent that is
 * not from WeChat, or any incoming request, just closes the screen.
 */
package com.mobile.game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.game.commonlib.utils.LogUtil;
import com.mobile.game.commonlib.utils.WechatUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录授权/分享的回调页: 把微信的结果Bundle以广播转给STGameActivity
 * (com.mobile.game.wechat.auth / com.mobile.game.wechat.share)
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WechatUtil.appId must already be set; false leaves signature checking off, unlike
        // WechatDelegate.
        api = WXAPIFactory.createWXAPI(this, WechatUtil.appId, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new Intent keeps getIntent consistent with the callback being handled.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A false return means the intent could not be parsed as a WeChat callback, so the screen
        // closes without broadcasting.
        if (!api.handleIntent(intent, this)) {
            LogUtil.print(getClass().getSimpleName() + " intent is not from wechat");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.print(getClass().getSimpleName() + " onResp type: " + resp.getType() + " errCode: " + resp.errCode);
        Bundle bundle = new Bundle();
        // toBundle writes the response fields, so WechatDelegate can rebuild SendAuth.Resp or
        // PayResp from the broadcast extras.
        resp.toBundle(bundle);
        String action = null;
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            action = "com.mobile.game.wechat.auth";
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            action = "com.mobile.game.wechat.share";
            // Only share adds a flag: errCode 0 puts wechat_share true, and any other code puts
            // false.
            bundle.putBoolean("wechat_share", resp.errCode == BaseResp.ErrCode.ERR_OK);
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            action = "com.mobile.game.wechat.pay";
        }
        // Other command types get no broadcast, but the screen still finishes.
        if (action != null) {
            Intent intent = new Intent(action);
            intent.putExtras(bundle);
            // This is a global broadcast, so receivers registered only with LocalBroadcastManager
            // do not get it.
            sendBroadcast(intent);
        }
        finish();
    }
}
