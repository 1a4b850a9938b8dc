/* Stand-in for the IM SDK's TIMImageElem (not the real SDK): an image part. A sent image keeps its
 * local path; the stand-in lists that same file as its thumb, large and original image. */
package com.tencent.imsdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMImageElem extends TIMElem {
    private String path = "";
    private final List<TIMImage> imageList = new ArrayList<>();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        imageList.clear();
        long size = new File(path).length();
        String uuid = UUID.randomUUID().toString();
        for (TIMImageType t : TIMImageType.values()) {
            imageList.add(new TIMImage(t, path, size, uuid));
        }
    }

    public List<TIMImage> getImageList() {
        return imageList;
    }

    /** For received images: adds one size of the image. */
    public void addImage(TIMImage image) {
        imageList.add(image);
    }
}
