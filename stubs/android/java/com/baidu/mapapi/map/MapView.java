/* Stand-in for the Baidu map SDK's MapView (not the real SDK): no tiles are drawn; the view shows the state its
 * BaiduMap keeps (centre, zoom, my location, markers) as text. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MapView extends TextView {
    private BaiduMap map;
    private boolean resumed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** Drops the map; getMap() gives null afterwards. */
    public void onDestroy() {
        map.clear();
        map = null;
    }
}
