// Stand-in for the Umeng one-key sign-in SDK's result model (com.umeng.umverify.model.UMTokenRet).
package com.umeng.umverify.model;

import com.google.gson.Gson;

public class UMTokenRet {
    private String code;
    private String msg;
    private String token;

    public static UMTokenRet fromJson(String json) {
        return new Gson().fromJson(json, UMTokenRet.class);
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
