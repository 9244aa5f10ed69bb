/*
 * Callback that receives one login outcome: a success flag, user and agent ids, user name, token,
 * login channel and a message.
 */
package com.mobile.game.sdk.game.event;

public interface OnGameLoginListener {
    void onCommonLoginResult(boolean success, String userId, String agentId, String userName,
                             String token, String loginChannel, String message);
}
