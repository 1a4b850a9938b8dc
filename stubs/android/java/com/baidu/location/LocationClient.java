/* Stand-in for the Baidu location SDK's LocationClient (not the real SDK): reports the position given by the system
 * properties qtt.lat and qtt.lng (degrees; default: the first place of the stand-in's places.json), accuracy 30 m,
 * with the city of the nearest known place within 50 km. start() delivers one fix on the main thread, or one every
 * scanSpan ms when the option's scan span is 1000 or more, until stop(); requestLocation() one more. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = currentLocation();
            for (BDLocationListener listener : listeners) listener.onReceiveLocation(location);
            if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(fix);
    }

    /** One more fix, while started. */
    public void requestLocation() {
        if (started) handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private static BDLocation currentLocation() {
        LatLng first = PlaceBook.all().get(0).location;
        double lat = Double.parseDouble(System.getProperty("qtt.lat", String.valueOf(first.latitude)));
        double lng = Double.parseDouble(System.getProperty("qtt.lng", String.valueOf(first.longitude)));
        List<PoiInfo> near = PlaceBook.nearest(new LatLng(lat, lng), 50000, 1);
        return new BDLocation(lat, lng, 30f, near.isEmpty() ? null : near.get(0).city);
    }
}
