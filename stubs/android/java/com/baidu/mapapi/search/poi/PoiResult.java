/* Stand-in for the Baidu search SDK's PoiResult (not the real SDK): the places a search found. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    /** Empty when nothing matched. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
