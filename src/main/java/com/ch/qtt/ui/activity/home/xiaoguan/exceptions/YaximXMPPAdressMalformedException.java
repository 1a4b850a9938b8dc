/*
 * Checked exception built from either a cause or a detail message, with no constructor that takes
 * both.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.exceptions;

public class YaximXMPPAdressMalformedException extends Exception {
    private static final long serialVersionUID = 1L;

    public YaximXMPPAdressMalformedException(Throwable throwable) {
        super(throwable);
    }

    public YaximXMPPAdressMalformedException(String detailMessage) {
        super(detailMessage);
    }
}
