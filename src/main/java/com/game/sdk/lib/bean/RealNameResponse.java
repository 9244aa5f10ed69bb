/*
 * Read-only real-name state; LoginViewBinder.onAccountStatus switches on code. toString prints
 * only the code, so realName and idCard stay out of logs.
 */
package com.game.sdk.lib.bean;

/**
 * 账号实名状态：code 1 已实名，0 未实名，其他交给 RealNameChecker
 */
public class RealNameResponse {
    private int code;
    private String realName;
    private String idCard;

    public int getCode() {
        return code;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    @Override
    public String toString() {
        return "RealNameResponse{code=" + code + "}";
    }
}
