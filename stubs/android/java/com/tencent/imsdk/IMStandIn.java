/* Helper of the IM SDK stand-in (not part of the real SDK): hands callbacks to the main thread,
 * fetches a local path, file: URI or http(s) URL into a local file, and asks the company server
 * (system property qtt.im.server) for users and groups. */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class IMStandIn {
    public static final int ERR_NOT_FOUND = 404;
    public static final int ERR_IO = 6010;

    private IMStandIn() {
    }

    /** Runs r later on the main thread, as the SDK delivers its callbacks. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Copies from to the file toPath on a worker thread; cb (may be null) runs on the main thread. */
    public static void fetch(final String from, final String toPath, final TIMCallBack cb) {
        new Thread(() -> {
            try {
                copy(from, toPath);
                if (cb != null) post(cb::onSuccess);
            } catch (FileNotFoundException e) {
                if (cb != null) post(() -> cb.onError(ERR_NOT_FOUND, "not found: " + from));
            } catch (IOException e) {
                if (cb != null) post(() -> cb.onError(ERR_IO, String.valueOf(e)));
            }
        }, "im-fetch").start();
    }

    /** Blocking copy of a local path, file: URI or http(s) URL to toPath (parent folders made). */
    public static void copy(String from, String toPath) throws IOException {
        if (from == null || from.isEmpty()) throw new FileNotFoundException("no source");
        File out = new File(toPath);
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (InputStream in = from.contains("://") ? new URL(from).openStream() : new FileInputStream(from);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
        }
    }

    /** The "data" object the company server answers at path?key=value, or null (none, or no server). */
    static JsonObject serverData(String path, String key, String value) {
        String server = System.getProperty("qtt.im.server");
        if (server == null || value.isEmpty()) return null;
        try (Reader in = new InputStreamReader(new URL(server + path + "?" + key + "="
                + URLEncoder.encode(value, "UTF-8")).openStream(), StandardCharsets.UTF_8)) {
            JsonElement data = JsonParser.parseReader(in).getAsJsonObject().get("data");
            return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
