/*
 * Callback reporting the outcome of one extension action: the action name, a success flag and
 * result data.
 */
package com.mobile.game.sdk.game.event;

public interface OnGameExtensionListener {
    void onResult(String action, boolean result, String data);
}
