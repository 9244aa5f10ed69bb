/*
 * Maps each agreement type to its key in a JSON config and to its display title.
 */
package com.game.sdk.lib.util;

import org.json.JSONObject;

/**
 * 协议类型，链接来自 assets/cs_agreement_config.json
 */
public enum ProtocolType {
    Privacy("privacy", "用户隐私政策"),
    UserProtocol("userProtocol", "用户服务协议"),
    SDK("sdk", "第三方SDK目录");

    private final String key;
    private final String title;

    ProtocolType(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getUrlFromJson(JSONObject jsonObject) {
        // optString returns an empty string, not null, when the key is missing.
        return jsonObject.optString(key);
    }

    public String getTitle() {
        return title;
    }
}
