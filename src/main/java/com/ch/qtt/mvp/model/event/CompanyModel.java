/*
 * Read-only pair of systemName and systemAddress strings, both null until filled from outside.
 */
package com.ch.qtt.mvp.model.event;

public class CompanyModel {
    private String systemName;
    private String systemAddress;

    public String getSystemName() {
        return systemName;
    }

    public String getSystemAddress() {
        return systemAddress;
    }

}
