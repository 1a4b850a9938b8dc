/*
 * Read-only version record: numeric versionNumber, string id, note and update url, and a
 * forceUpdate flag; fields never filled read as 0, null and false.
 */
package com.ch.qtt.mvp.model.event;

public class AppVersionModel {
    private int versionNumber;
    private String versionId;
    private String versionNote;
    private String updateUrl;
    private boolean forceUpdate;

    public int getVersionNumber() {
        return versionNumber;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getVersionNote() {
        return versionNote;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

}
