package com.tencent.qcloud.tim.uikit.qtt;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves chat images and files to the public Download folder, on a worker thread, and says the
 * outcome in a toast.
 */
public class FileUtilQtt {
    /** Type 1: an image, name = its local path, url unused. */
    public static final int TYPE_IMAGE = 1;
    /** Type 3: a file message, name = the file name, url = its local path or http(s) address. */
    public static final int TYPE_FILE = 3;

    public static void copyDownloadDir(Context context, int type, String name, String url) {
        final Context appContext = context.getApplicationContext();
        final String source = type == TYPE_IMAGE ? name : url;
        String fileName = new File(name).getName();
        // Originals are cached under their uuid, without a suffix.
        if (type == TYPE_IMAGE && !fileName.contains(".")) {
            fileName = fileName + ".jpg";
        }
        final File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                copy(source, target);
                if (type == TYPE_IMAGE) {
                    MediaScannerConnection.scanFile(appContext, new String[]{target.getPath()}, null, null);
                }
                main.post(() -> Toast.makeText(appContext, "已保存至：" + target.getPath(), Toast.LENGTH_SHORT).show());
            } catch (IOException e) {
                main.post(() -> Toast.makeText(appContext, "保存失败", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    private static void copy(String source, File target) throws IOException {
        target.getParentFile().mkdirs();
        try (InputStream in = source.startsWith("http://") || source.startsWith("https://")
                ? new URL(source).openStream() : new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
