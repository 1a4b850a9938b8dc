/*
 * Streams the body of a GET request into the save path on a new thread. One OkHttpClient is shared
 * by all instances and created on the first download. url and saveFilePath must be set before
 * download, because the thread reads those fields when it runs. A non-2xx status or a missing body
 * is thrown as an IOException, so every I/O failure takes the same path: a log line and the toast.
 */
package com.ch.qtt.utils.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file (setURL, setSaveFilePath, download) on a worker thread. Every callback runs on
 * the main thread: onLoading while bytes arrive (only when the size is known), then onSuccess on
 * success, then onFinished in every case. A failure shows "label失败".
 */
public class NetworkRequestUtil {
    private static OkHttpClient client;

    private final Context mContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private String saveFilePath;

    public NetworkRequestUtil(Context context) {
        mContext = context;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void download(String label, OnCallback onCallback) {
        if (client == null) {
            client = new OkHttpClient();
        }
        Log.i("ldd", "====" + label + "：" + url + " -> " + saveFilePath);
        new Thread(() -> {
            File file = new File(saveFilePath);
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                // contentLength is -1 when the size is unknown. The total > 0 checks below
                // therefore guard both the percent division and the progress posts.
                long total = body.contentLength();
                long current = 0;
                long lastPercent = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        // For example, with a total of 50000, percent is 819200 / 50000 = 16 after
                        // 8192 bytes and 32 after 16384 bytes. Each change of percent posts one
                        // onLoading.
                        long percent = total > 0 ? current * 100 / total : -1;
                        // Reports each whole percent once, so the main thread is not flooded.
                        if (total > 0 && percent != lastPercent) {
                            lastPercent = percent;
                            // current keeps changing, so it is copied into a local the lambda can
                            // capture. The post then reports the byte count at this moment.
                            long loaded = current;
                            mainHandler.post(() -> onCallback.onLoading(total, loaded, true));
                        }
                    }
                }
                // Posted only after the inner try has closed the output stream, so onSuccess
                // receives a fully written file.
                mainHandler.post(() -> onCallback.onSuccess(file));
            } catch (IOException e) {
                Log.e("ldd", "====" + label + "失败：" + e);
                mainHandler.post(() -> Toast.makeText(mContext, label + "失败", Toast.LENGTH_SHORT).show());
            } finally {
                // Queued on the same main handler after the onSuccess or toast post, so onFinished
                // arrives last.
                mainHandler.post(onCallback::onFinished);
            }
        }).start();
    }

    /**
     * Every method is empty, so a caller overrides only the callbacks it needs.
     */
    public static class OnCallback {
        public void onSuccess(File file) {
        }

        public void onLoading(long total, long current, boolean isDownloading) {
        }

        public void onFinished() {
        }
    }
}
