/* Stand-in for the IM SDK's TIMFileElem (not the real SDK): a file part. The path is the sender's
 * local file, or for a received file its address (local path or http(s) URL). */
package com.tencent.imsdk;

import java.io.File;

public class TIMFileElem extends TIMElem {
    private String path = "";
    private String fileName = "";

    public TIMFileElem() {
        type = TIMElemType.File;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return new File(path).length();
    }

    /** Copies or downloads the file to toPath on a worker thread; cb runs on the main thread. */
    public void getToFile(String toPath, TIMCallBack cb) {
        IMStandIn.fetch(path, toPath, cb);
    }
}
