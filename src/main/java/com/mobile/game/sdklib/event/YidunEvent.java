/*
 * Immutable EventBus message pairing heartbeat info with its encrypted bytes.
 */
package com.mobile.game.sdklib.event;

/**
 * 易盾心跳数据(EventBus): 明文info与加密后的cryptInfo
 */
public class YidunEvent {
    private final String info;
    private final byte[] cryptInfo;

    public YidunEvent(String info, byte[] cryptInfo) {
        this.info = info;
        this.cryptInfo = cryptInfo;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getCryptInfo() {
        return cryptInfo;
    }
}
