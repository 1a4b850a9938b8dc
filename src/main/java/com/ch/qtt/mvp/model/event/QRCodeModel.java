/*
 * Read-only holder of one photo string, null until filled.
 */
package com.ch.qtt.mvp.model.event;

public class QRCodeModel {
    private String photo;

    public String getPhoto() {
        return photo;
    }

}
