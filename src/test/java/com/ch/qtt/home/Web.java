package com.ch.qtt.home;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The page a web screen loaded, and what the server answers for it (a web view under Robolectric loads nothing). */
final class Web {
    private Web() {
    }

    static String loadedUrl(View container) {
        View view = container;
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return shadowOf((WebView) view).getLastLoadedUrl();
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
