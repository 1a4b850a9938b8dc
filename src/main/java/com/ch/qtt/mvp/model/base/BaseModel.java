package com.ch.qtt.mvp.model.base;

/**
 * Envelope of every ApiServer answer: the status code (SUCCESS_CODE when the call worked) and the
 * server's message.
 */
public class BaseModel {
    public static final int SUCCESS_CODE = 200;

    private int code;
    public String message;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }
}
