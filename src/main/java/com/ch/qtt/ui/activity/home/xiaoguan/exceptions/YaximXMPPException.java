/*
 * Checked exception built from a detail message alone or from a message together with a cause.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.exceptions;

public class YaximXMPPException extends Exception {
    private static final long serialVersionUID = 1L;

    public YaximXMPPException(String detailMessage) {
        super(detailMessage);
    }

    public YaximXMPPException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
