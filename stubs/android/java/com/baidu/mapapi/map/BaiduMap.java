/* Stand-in for the Baidu map SDK's BaiduMap (not the real SDK): keeps the camera status, the "my location" data and
 * the overlays, and shows them as the MapView's text. The map starts centred on 39.915,116.404 at zoom 12.
 * setMapStatus moves the camera at once; animateMapStatus moves it after a 300 ms animation. Each move then tells
 * the status listener start, change and finish on the main thread. The loaded callback runs once, on the main
 * thread, after it is set. */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    /** Reason given to onMapStatusChangeStart for a move made by the app's code. */
    public static final int REASON_DEVELOPER_CHANGE = 3;
    private static final long ANIMATION_MS = 300;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapStatusChangeListener statusListener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
        show();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        move(update.status);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        handler.postDelayed(() -> move(update.status), ANIMATION_MS);
    }

    private void move(MapStatus target) {
        status = new MapStatus(target.target != null ? target.target : status.target, target.zoom);
        show();
        MapStatus moved = status;
        handler.post(() -> {
            if (statusListener == null) return;
            statusListener.onMapStatusChangeStart(moved);
            statusListener.onMapStatusChangeStart(moved, REASON_DEVELOPER_CHANGE);
            statusListener.onMapStatusChange(moved);
            statusListener.onMapStatusChangeFinish(moved);
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        handler.post(callback::onMapLoaded);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        show();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        show();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        show();
        return overlay;
    }

    public void clear() {
        overlays.clear();
        show();
    }

    /** The map drawn as text: centre, zoom, my location (when shown) and overlays. */
    private void show() {
        StringBuilder text = new StringBuilder("地图 中心(").append(status.target).append(") 缩放").append(status.zoom);
        if (myLocationEnabled && myLocationData != null) {
            text.append(" 我的位置(").append(new LatLng(myLocationData.latitude, myLocationData.longitude)).append(')');
        }
        for (Overlay overlay : overlays) text.append(' ').append(overlay);
        mapView.setText(text);
    }
}
