package com.ch.qtt.mvp.model.base;

/**
 * An answer whose "data" is one value.
 */
public class Model<T> extends BaseModel {
    private T data;

    public T getData() {
        return data;
    }
}
