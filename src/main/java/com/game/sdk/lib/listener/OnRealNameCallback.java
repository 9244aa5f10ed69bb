/*
 * Outcome of RealNameChecker.setRealNameState; LoginViewBinder logs in on success, otherwise opens
 * the real-name screen.
 */
package com.game.sdk.lib.listener;

public interface OnRealNameCallback {
    void onSetSuccess();

    void onSetFailed();
}
