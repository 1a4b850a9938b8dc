/* Stand-in for the Baidu location SDK's BDLocation (not the real SDK): one position fix. */
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final float radius;
    private final String city;

    BDLocation(double latitude, double longitude, float radius, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** City of the nearest known place, or null when none is near. */
    public String getCity() {
        return city;
    }
}
