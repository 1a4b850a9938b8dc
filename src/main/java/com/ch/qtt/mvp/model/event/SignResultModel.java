/*
 * Read-only pair of time and status strings, null until filled.
 */
package com.ch.qtt.mvp.model.event;

public class SignResultModel {
    private String time;
    private String status;

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

}
