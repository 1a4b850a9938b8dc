/* Stand-in for the AMap 3D map SDK's Marker (not the real SDK): a marker the AMap keeps, as its options made it. */
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
