/*
 * Argument-free callback signalling that a logout has finished.
 */
package com.mobile.game.sdk.game.event;

public interface OnGameLogoutListener {
    void onGameLogoutResult();
}
