/*
 * Event kinds that SDKManager.onEvent sends to every registered delegate.
 */
package com.mobile.game.sdklib.third;

/**
 * 发给第三方SDK的事件
 */
public enum SDKEvent {
    LOGIN,
    REGISTER,
    LOGOUT,
    PAY,
    PAY_FINISH,
    PAY_FINISH_BY_SERVER,
    CREATE_ROLE,
    BUGLY_SET_CHANNEL,
    INIT
}
