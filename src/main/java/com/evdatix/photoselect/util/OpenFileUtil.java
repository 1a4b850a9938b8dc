/*
 * Builds a content URI for the file through FileProvider and asks the system to show it with
 * ACTION_VIEW, with the type taken from the file's suffix. The read-permission flag lets the
 * receiving app read that URI. If no app accepts the intent, a toast says so and the app does not
 * crash.
 */
package com.evdatix.photoselect.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a local file in another app that can show it (ACTION_VIEW through the app's file provider,
 * authority "<package>.fileProvider").
 */
public class OpenFileUtil {
    private static OpenFileUtil instance;

    public static synchronized OpenFileUtil getInstance() {
        if (instance == null) {
            instance = new OpenFileUtil();
        }
        return instance;
    }

    public void openFile(Context context, String path) {
        File file = new File(path);
        String mimeType = MediaUtil.getDocumentMimeType(file.getName());
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths, and this method does not catch it.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
