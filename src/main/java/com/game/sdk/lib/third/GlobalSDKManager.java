/*
 * Keeps a registry of third-party SDK configs keyed by config tag. Each pre-init and init call is
 * fanned out to every config with the same moment.
 */
package com.game.sdk.lib.third;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 第三方SDK配置的注册表，按配置标识保存，按时机统一（预）初始化
 */
public class GlobalSDKManager {
    private static final GlobalSDKManager INSTANCE = new GlobalSDKManager();

    /**
     * LinkedHashMap keeps registration order, so configs start in the order first registered.
     * Registering a tag again replaces the config but keeps the tag's place in that order.
     */
    private final Map<String, SDKConfig> configs = new LinkedHashMap<>();

    private GlobalSDKManager() {
    }

    public static GlobalSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * 同一标识再次注册时替换旧配置
     */
    public void register(SDKConfig config) {
        configs.put(config.getConfigTag(), config);
    }

    public SDKConfig find(String tag) {
        return configs.get(tag);
    }

    public void startPreInit(ThirdSDKMoment moment) {
        for (SDKConfig config : configs.values()) {
            config.startPreInit(moment);
        }
    }

    public void startInit(ThirdSDKMoment moment) {
        for (SDKConfig config : configs.values()) {
            config.startInit(moment);
        }
    }
}
