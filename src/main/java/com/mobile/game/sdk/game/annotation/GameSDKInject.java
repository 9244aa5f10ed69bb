package com.mobile.game.sdk.game.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记可注册到GameSDK的SDK实现(IGameSDK子类), GameSDK只接受带此注解的实现
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GameSDKInject {
}
