/* Stand-in for the Baidu map SDK's MapStatusUpdate (not the real SDK): a camera change. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
