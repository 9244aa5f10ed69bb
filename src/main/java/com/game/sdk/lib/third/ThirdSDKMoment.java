/*
 * Names the points at which a third-party SDK may be set up.
 */
package com.game.sdk.lib.third;

/**
 * 第三方SDK（预）初始化时机，EVERY_WHERE 表示任意时机都可以
 */
public enum ThirdSDKMoment {
    ACTIVITY_CREATE,
    ACTIVITY_RESUME,
    EVERY_WHERE
}
