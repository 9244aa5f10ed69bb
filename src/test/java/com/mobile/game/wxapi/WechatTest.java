/*
 * Replays WeChat answers the way the OpenSDK delivers them. MMessageActV2.send starts an entry
 * activity carrying the response bundle; that activity must hand the answer to the running game
 * and finish. The game's reactions are then read from PlatformSDK.told.
 */
package com.mobile.game.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.mobile.game.game.activity.STGameActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yuetu.shentu.PlatformSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WechatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears told after the game starts, so only calls caused by WeChat answers remain.
     */
    private void startGame() {
        Robolectric.buildActivity(STGameActivity.class, new Intent("com.mobile.game.STGameActivity")
                .putExtra("soPath", System.getProperty("java.library.path") + "/libgame.so")
                .putExtra("wxAppId", "wx123")).setup();
        PlatformSDK.told.clear();
    }

    /** WeChat answers through the OpenSDK's own channel into the entry activity */
    private void wechatAnswers(BaseResp resp, Class<? extends Activity> entry) {
        // The response is written into the bundle, and targetClassName picks which entry activity
        // receives it.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        assertTrue(MMessageActV2.send(app, args));
        // The entry activity must finish itself after handing the answer on; idling then delivers
        // its broadcast to the game.
        assertTrue(Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultsReachTheGame() {
        startGame();
        // only this app's own entry activities can reach the game's receiver
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.intentFilter.hasAction(
                "com.mobile.game.wechat.pay") && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "auth-code";
        wechatAnswers(auth, WXEntryActivity.class);
        PayResp pay = new PayResp();
        pay.prepayId = "wx-prepay-1";
        wechatAnswers(pay, WXPayEntryActivity.class);
        wechatAnswers(new SendMessageToWX.Resp(), WXEntryActivity.class);
        // With errCode left at its default, auth gives onWechatAuthResult with the code, pay gives
        // umengClientFinishPay then onPayResult 0 with the prepay id, and share gives
        // onWeChatShare true.
        assertEquals("[onWechatAuthResult 0 auth-code, umengClientFinishPay 30, onPayResult 0 wx-prepay-1, onWeChatShare true]",
                PlatformSDK.told.toString());
    }

    @Test
    public void failedOrForeignAnswers() {
        startGame();
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wechatAnswers(pay, WXPayEntryActivity.class);
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        wechatAnswers(share, WXEntryActivity.class);
        // an intent not from WeChat is dropped; a broadcast without the bundle is ignored
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
        app.sendBroadcast(new Intent("com.mobile.game.wechat.auth"));
        shadowOf(Looper.getMainLooper()).idle();
        // -2 is ERR_USER_CANCEL and null is the unset prepay id; a cancelled pay gets no
        // umengClientFinishPay, and the failed share, the foreign intent and the bare broadcast
        // add nothing.
        assertEquals("[onPayResult -2 null]", PlatformSDK.told.toString());
    }
}
