package com.evdatix.photoselect.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import com.evdatix.photoselect.entity.DirData;
import com.evdatix.photoselect.entity.MediaData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Finds media on the device's external storage and groups it by folder. getMedia blocks while it walks
 * the storage, so callers run it off the main thread and then read listDir and mapMedia.
 */
public class MediaUtil {

    /**
     * 传值时关键字的key值
     */
    public static class IntentKey {
        public static String totalNum = "totalNum";        //最多可选择的数量，-1为不限
    }

    /**
     * The search type for documents: word, excel, ppt, pdf and txt, told apart by their MIME type.
     */
    public static final int SEARCH_TYPE_DOCUMENT = 2;
    /**
     * The first entry of listDir: every file found, in all folders.
     */
    public static final String DIR_ALL = "全部文件";

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("txt", "text/plain");
    }

    private static MediaUtil instance;

    /**
     * DIR_ALL first, then each folder holding at least one file, by name.
     */
    public List<DirData> listDir = new ArrayList<>();
    /**
     * Folder name (as in listDir) to its files, newest first. Folders with the same name share one entry.
     */
    public Map<String, List<MediaData>> mapMedia = new HashMap<>();

    private int searchMediaType = SEARCH_TYPE_DOCUMENT;

    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    public void setSearchMediaType(int searchMediaType) {
        this.searchMediaType = searchMediaType;
    }

    /**
     * The MIME type of a document name by its suffix, or null when it is none of the document types.
     */
    public static String getDocumentMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? null : MIME_TYPES.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /**
     * Walks the external storage (hidden folders skipped) and fills listDir and mapMedia again. Documents
     * are the only search type this module has, so any other type finds nothing.
     */
    public void getMedia(Context context) {
        List<File> found = new ArrayList<>();
        if (searchMediaType == SEARCH_TYPE_DOCUMENT) {
            collectDocuments(Environment.getExternalStorageDirectory(), found);
        }
        found.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        List<MediaData> all = new ArrayList<>();
        Map<String, List<MediaData>> byDir = new TreeMap<>();
        for (File file : found) {
            MediaData media = new MediaData(file.getName(), getDocumentMimeType(file.getName()), file.getAbsolutePath(),
                    Formatter.formatFileSize(context, file.length()), dateFormat.format(new Date(file.lastModified())));
            all.add(media);
            byDir.computeIfAbsent(file.getParentFile().getName(), k -> new ArrayList<>()).add(media);
        }

        List<DirData> dirs = new ArrayList<>();
        Map<String, List<MediaData>> media = new LinkedHashMap<>();
        dirs.add(new DirData(DIR_ALL, String.valueOf(all.size())));
        media.put(DIR_ALL, all);
        for (Map.Entry<String, List<MediaData>> dir : byDir.entrySet()) {
            dirs.add(new DirData(dir.getKey(), String.valueOf(dir.getValue().size())));
            media.put(dir.getKey(), dir.getValue());
        }
        listDir = dirs;
        mapMedia = media;
    }

    private void collectDocuments(File dir, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collectDocuments(child, found);
            } else if (getDocumentMimeType(child.getName()) != null) {
                found.add(child);
            }
        }
    }
}
