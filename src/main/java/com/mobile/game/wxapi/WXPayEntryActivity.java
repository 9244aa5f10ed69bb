package com.mobile.game.wxapi;

/**
 * 微信支付的回调页(微信按包名找 .wxapi.WXPayEntryActivity), 支付结果以 com.mobile.game.wechat.pay 广播转出
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
