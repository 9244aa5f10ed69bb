/*
 * Pay outcome for the host; OrderPayUtil.checkOrder calls one of the two per check.
 */
package com.game.sdk.lib.listener;

public interface OnPayCallback {
    void onPaySuccess();

    void onPayFailed();
}
