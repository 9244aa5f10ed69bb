/*
 * Single-method callback that receives whether a permission request was granted.
 */
package com.mobile.game.game.activity;

/**
 * STGameActivity.requestPermission 的结果
 */
public interface PermissionInterface {
    void requestPermissionResult(boolean granted);
}
