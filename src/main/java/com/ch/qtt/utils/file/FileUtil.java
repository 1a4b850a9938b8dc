package com.ch.qtt.utils.file;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage and the file operations done on them.
 */
public class FileUtil {
    private static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "qtt" + File.separator;
    /** 下载目录 (ends with a separator, so a file name can be appended) */
    public static String downloadFileDir = rootDir + "download" + File.separator;
    /** 裁剪图片目录, emptied after each head picture upload */
    public static String picCropDir = rootDir + "crop" + File.separator;

    /**
     * Creates the app's folders; called once the storage permission is granted.
     */
    public static void initDir() {
        isDirExists(downloadFileDir);
        isDirExists(picCropDir);
    }

    /**
     * Creates the folder (and its parents) when it is missing.
     *
     * @return whether the folder exists afterwards
     */
    public static boolean isDirExists(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes one file; a missing file is left alone.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes everything inside the folder, keeping the folder itself.
     */
    public static void deleteAllFile(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                deleteAllFile(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * 通知图库：asks the media scanner to add the file so the gallery shows it.
     */
    public static void notificationGallery(Context context, String filePath) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }
}
