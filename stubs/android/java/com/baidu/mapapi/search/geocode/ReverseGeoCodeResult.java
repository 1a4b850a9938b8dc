/* Stand-in for the Baidu search SDK's ReverseGeoCodeResult (not the real SDK): the places near a point. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    /** Nearest first; empty when no known place is near. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
