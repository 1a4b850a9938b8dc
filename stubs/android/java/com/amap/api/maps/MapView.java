/* Stand-in for the AMap 3D map SDK's MapView (not the real SDK): a plain grey view with no tiles; its AMap keeps
 * the markers and the my-location fix in memory. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE8, 0xE0));
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap();
        }
        return map;
    }

    public void onResume() {
        // Nothing is rendered, so there is nothing to resume.
    }

    public void onPause() {
        // Nothing is rendered, so there is nothing to pause.
    }

    public void onSaveInstanceState(Bundle outState) {
        // The markers live in memory only; there is no camera or tile state to save.
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }
}
