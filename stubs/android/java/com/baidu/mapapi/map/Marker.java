/* Stand-in for the Baidu map SDK's Marker (not the real SDK): an icon at a point. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "标记(" + position + ")";
    }
}
