package com.ch.qtt.mvp.model.base;

import java.util.List;

/**
 * An answer whose "data" is a list.
 */
public class ListModel<T> extends BaseModel {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
