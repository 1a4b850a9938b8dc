/* Stand-in for the IM SDK's TIMImage (not the real SDK): one size of an image message. The url may
 * be a local path, a file: URI or an http(s) address; getImage copies it to a local file. */
package com.tencent.imsdk;

public class TIMImage {
    private TIMImageType type = TIMImageType.Original;
    private String url = "";
    private long size;
    private String uuid = "";

    public TIMImage() {
    }

    public TIMImage(TIMImageType type, String url, long size, String uuid) {
        this.type = type;
        this.url = url;
        this.size = size;
        this.uuid = uuid;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public String getUuid() {
        return uuid;
    }

    /** Fetches the image to path on a worker thread; cb runs on the main thread (404 when absent). */
    public void getImage(String path, TIMCallBack cb) {
        IMStandIn.fetch(url, path, cb);
    }
}
