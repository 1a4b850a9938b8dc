/* Stand-in for the AMap location SDK's AMapLocationClient (not the real SDK): no GPS, cell or network positioning.
 * Each fix reports the position given by these system properties, read when the fix is made:
 *   qtt.lat, qtt.lng   latitude and longitude in decimal degrees; if either is unset or not a number the fix fails
 *                      with error code 12
 *   qtt.province, qtt.city, qtt.district, qtt.street   the parts of the address; when none is set, the city,
 *                      district and street of the nearest place of the Baidu stand-in's places.json within 50 km
 *   qtt.address        the full address (when unset: the four parts joined)
 * Fixes reach the listener on the main looper, the first 0.3 s after startLocation(): one when the option asks for
 * a single fix, otherwise one every 2 s until stopLocation(). */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class AMapLocationClient {
    private static final long INTERVAL_MS = 2000;
    private static final long FIX_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, INTERVAL_MS);
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(fix);
        handler.postDelayed(fix, FIX_MS);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        try {
            location.setLatitude(Double.parseDouble(System.getProperty("qtt.lat")));
            location.setLongitude(Double.parseDouble(System.getProperty("qtt.lng")));
        } catch (NullPointerException | NumberFormatException e) {
            location.errorCode = 12;
            location.errorInfo = "no position set (system properties qtt.lat, qtt.lng)";
            return location;
        }
        location.province = System.getProperty("qtt.province", "");
        location.city = System.getProperty("qtt.city", "");
        location.district = System.getProperty("qtt.district", "");
        location.street = System.getProperty("qtt.street", "");
        List<PoiInfo> near = PlaceBook.nearest(new LatLng(location.getLatitude(), location.getLongitude()), 50000, 1);
        if ((location.province + location.city + location.district + location.street).isEmpty() && !near.isEmpty()) {
            String rest = near.get(0).address.substring(near.get(0).city.length());
            int district = rest.indexOf('区') + 1;
            location.city = near.get(0).city;
            location.district = rest.substring(0, district);
            location.street = rest.substring(district);
        }
        location.address = System.getProperty("qtt.address",
                location.province + location.city + location.district + location.street);
        return location;
    }
}
