/*
 * Generic server envelope of code, message and payload T; read-only, with no setters.
 */
package com.game.sdk.lib.bean;

/**
 * 服务端统一返回格式，code == 200 为成功
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
