package com.ch.qtt.utils.file;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ch.qtt.MyApp;

import java.io.File;
import java.util.Locale;

/**
 * 打开文件：hands a file (a local path, or a web address) to whichever app views its type.
 */
public class OpenFileUtil {
    private static OpenFileUtil instance;

    public static OpenFileUtil getInstance() {
        if (instance == null) {
            instance = new OpenFileUtil();
        }
        return instance;
    }

    public void openFile(String path) {
        Context context = MyApp.getApp();
        String mimeType = null;
        int dot = path.lastIndexOf('.');
        if (dot >= 0) {
            String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (mimeType == null) {
            mimeType = "*/*";
        }
        Uri uri = path.startsWith("http://") || path.startsWith("https://")
                ? Uri.parse(path) : PhotoUtil.getUri(context, new File(path));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // NEW_TASK is needed because the activity is started from the application context. The
        // read grant lets the viewer open a content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
