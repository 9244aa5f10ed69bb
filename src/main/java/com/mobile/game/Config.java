/*
 * Loads key-value settings from assets/config.properties and exposes them through typed getters.
 * Before init, or when the file cannot be read, string getters return "" and int getters return 0.
 * Calling init again loads into the same Properties, so keys from an earlier load remain unless
 * overwritten.
 */
package com.mobile.game;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.game.commonlib.utils.LogUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * 包的渠道和第三方SDK配置, 读自 assets/config.properties (Application启动时init)
 */
public class Config {
    private static final Config INSTANCE = new Config();

    private final Properties properties = new Properties();

    private Config() {
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    public Config init(Context context) {
        // A missing or unreadable file is only logged; this method returns this either way.
        try (Reader reader = new InputStreamReader(context.getAssets().open("config.properties"), "UTF-8")) {
            properties.load(reader);
        } catch (Exception e) {
            LogUtil.printExceptionInfo(e);
        }
        return this;
    }

    private String get(String key) {
        // Missing keys read as empty, and surrounding whitespace is dropped.
        return properties.getProperty(key, "").trim();
    }

    private int getInt(String key) {
        String value = get(key);
        // Empty becomes 0, while non-numeric text such as "12a" throws NumberFormatException out
        // of the getter.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    public int getSubAgentId() {
        return getInt("subAgentId");
    }

    public int getSubPackageId() {
        return getInt("subPackageId");
    }

    public int getProjectType() {
        return getInt("projectType");
    }

    public String getUmengKey() {
        return get("umengKey");
    }

    /**
     * 百度: id#key
     */
    public String getBaiDu() {
        return get("baiDu");
    }

    public String getReyunKey() {
        return get("reyunKey");
    }

    /**
     * 字节跳动: appId#channel#appName
     */
    public String getByteDance() {
        return get("byteDance");
    }

    public String getBuglyAppId() {
        return get("buglyAppId");
    }

    public String getDmpKey() {
        return get("dmpKey");
    }

    /**
     * 第三方SDK日志上报地址, 为空不上报
     */
    public String getReportUrl() {
        return get("reportUrl");
    }
}
