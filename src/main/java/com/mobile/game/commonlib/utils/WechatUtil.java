/*
 * Holds the WeChat app id in a static field shared across the process.
 */
package com.mobile.game.commonlib.utils;

public class WechatUtil {
    /**
     * 游戏启动时传入的微信appId, 微信回调页用它创建IWXAPI
     */
    public static String appId;
}
