/* Stand-in for the Baidu location SDK's LocationClientOption (not the real SDK). The stand-in reports positions as
 * set, whatever the coordinate type or GPS choice; the scan span decides between one fix (below 1000 ms) and a fix
 * every scanSpan ms. */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
