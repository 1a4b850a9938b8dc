package com.ch.qtt.utils.file;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage and the file operations done on them.
 */
public class FileUtil {
    /** 下载目录 (ends with a separator, so a file name can be appended) */
    public static String downloadFileDir;
    /** 裁剪图片目录, emptied after each head picture upload */
    public static String picCropDir;

    static {
        setDirs();
    }

    private static void setDirs() {
        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qtt" + File.separator;
        downloadFileDir = rootDir + "download" + File.separator;
        picCropDir = rootDir + "crop" + File.separator;
    }

    /**
     * Works out the app's folders on the storage of this start and creates them; called once the
     * storage permission is granted.
     */
    public static void initDir() {
        setDirs();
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
