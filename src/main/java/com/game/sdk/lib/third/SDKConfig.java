/*
 * Base for a third-party SDK wrapper. The constructor stores the context and key array, then lets
 * the subclass parse the keys. withInitMoment sets the moments at which the two init steps run.
 * startPreInit and startInit run a step only when the moment passed in matches, or is EVERY_WHERE,
 * and that step has not yet succeeded. Subclasses set the success flags themselves.
 */
package com.game.sdk.lib.third;

import android.content.Context;

/**
 * @description: 第三方平台SDK配置抽象
 */
public abstract class SDKConfig {

    // 第三方SDK所需Context
    protected final Context context;
    // 第三方SDK所需key切合集
    protected final String[] configKeys;
    // 第三方SDK预初始化时机
    protected ThirdSDKMoment preInitMoment;
    // 第三方SDK初始化时机
    protected ThirdSDKMoment initMoment;

    /**
     * Written only by subclasses; while false, every matching moment calls the step again.
     */
    protected boolean isPreInitSuccess;
    protected boolean isInitSuccess;

    public SDKConfig(Context context, String... configKeys) {
        this.context = context;
        this.configKeys = configKeys;
        // Runs inside the superclass constructor, before the subclass's own field initializers and
        // constructor body.
        initKeys();
    }

    public SDKConfig withInitMoment(ThirdSDKMoment preInitMoment,
                                    ThirdSDKMoment initMoment) {
        this.preInitMoment = preInitMoment;
        this.initMoment = initMoment;
        return this;
    }

    public void startPreInit(ThirdSDKMoment moment, Object... params) {
        if (moment == null) {
            return;
        }
        // Until withInitMoment is called, preInitMoment is null, so only EVERY_WHERE can trigger
        // pre-init.
        if ((moment == ThirdSDKMoment.EVERY_WHERE || moment == preInitMoment)
                && !isPreInitSuccess) {
            preInitSDK(params);
        }
    }

    public void startInit(ThirdSDKMoment moment, Object... params) {
        if (moment == null) {
            return;
        }
        if ((moment == ThirdSDKMoment.EVERY_WHERE || moment == initMoment)
                && !isInitSuccess) {
            initSDK(params);
        }
    }

    /**
     * Forwards unconditionally; it does not check whether either init step has succeeded.
     */
    public void doEvent(int eventType, Object... params) {
        onEvent(eventType, params);
    }

    public boolean isSDKInitSuccess() {
        // Reports success only when both steps have set their flags.
        return isPreInitSuccess && isInitSuccess;
    }

    protected abstract void initKeys();

    /**
     * 预初始化，在正式初始化之前调用.
     * 例如：友盟统计SDK需要在此处预初始化
     */
    protected abstract void preInitSDK(Object... params);

    /**
     * 初始化第三方SDK
     */
    protected abstract void initSDK(Object... params);

    /**
     * 进入event，做SDK自己的业务逻辑
     *
     * @param eventType 事件类型
     * @param params    参数
     */
    protected abstract void onEvent(int eventType, Object... params);

    /**
     * 配置标识，必须继承实现
     */
    public abstract String getConfigTag();

}
