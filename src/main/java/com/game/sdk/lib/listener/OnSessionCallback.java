/*
 * Session events for the host; register and login success carry the user.
 */
package com.game.sdk.lib.listener;

import com.game.sdk.lib.bean.UserResponse;

public interface OnSessionCallback {
    void onRegister(UserResponse response);

    void onLoginSuccess(UserResponse response);

    void onLoginFailed();

    void onLogout();
}
