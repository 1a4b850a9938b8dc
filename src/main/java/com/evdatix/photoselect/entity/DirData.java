package com.evdatix.photoselect.entity;

/**
 * A folder found by MediaUtil: its name (the key of MediaUtil.mapMedia) and how many files it holds, as
 * text ("0" for none).
 */
public class DirData {
    private String dirName;
    private String dirMediaNum;

    public DirData(String dirName, String dirMediaNum) {
        this.dirName = dirName;
        this.dirMediaNum = dirMediaNum;
    }

    public String getDirName() {
        return dirName;
    }

    public String getDirMediaNum() {
        return dirMediaNum;
    }
}
