/*
 * Read-only record of four strings, time, address, signState and type, each returned as stored and
 * null if never filled.
 */
package com.ch.qtt.mvp.model.event;

public class SignInfoModel {
    private String time;
    private String address;
    private String signState;
    private String type;

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getSignState() {
        return signState;
    }

    public String getType() {
        return type;
    }

}
