/*
 * Builds the per-image view models for the big-photo viewer from IM image message elements, and
 * holds them in one process-wide list. getData chooses what a page displays: a sent image's local
 * file if it still exists, an original already downloaded under the cache directory, or else the
 * large-image URL together with the original TIMImage so the viewer can fetch it on demand.
 * convertFileSize formats byte counts for the "view original" label. ShowBigPhotoActivity reads
 * the shared list by page index, so the list's order must match the pager's pages.
 */
package com.tencent.qcloud.tim.uikit.qtt.showphoto;

import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoDataUtil {

    /**
     * Shared hand-off list: ShowBigPhotoActivity treats entry i as page i and writes updated
     * entries back after downloading an original.
     */
    public List<PhotoData> listPhotoData = new ArrayList<>();

    private static PhotoDataUtil instance;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static PhotoDataUtil getInstance() {
        if (instance == null) {
            synchronized (PhotoDataUtil.class) {
                if (instance == null) {
                    instance = new PhotoDataUtil();
                }
            }
        }
        return instance;
    }

    public Object getData(boolean isSend, TIMImageElem timImageElem) {
        PhotoData photoData = new PhotoData();
        if (isSend && new File(timImageElem.getPath()).exists()) {
            photoData.setPhotoPath(timImageElem.getPath());
            photoData.setShowOriginalBtn(false);
        } else {
            // If the list holds no Original entry, originalImage stays a fresh TIMImage and
            // originalSize is never set.
            List<TIMImage> listImage = timImageElem.getImageList();
            String largeUrl = "";
            TIMImage originalImage = new TIMImage();
            for (TIMImage timImage : listImage) {

                // 消息缩略图的地址
                if (timImage.getType() == TIMImageType.Thumb) {
                    timImage.getUrl();
                }
                if (timImage.getType() == TIMImageType.Large) {
                    largeUrl = timImage.getUrl();
                }
                // 消息原图的地址
                if (timImage.getType() == TIMImageType.Original) {
                    photoData.setOriginalSize(convertFileSize(timImage.getSize()));
                    originalImage = timImage;
                }
            }

            // Originals are cached as IMAGE_DOWNLOAD_DIR plus the image UUID, the same path
            // showOriginal downloads to, so an original fetched before is shown directly with no
            // button.
            String downloadPath = TUIKitConstants.IMAGE_DOWNLOAD_DIR + originalImage.getUuid();
            if (new File(downloadPath).exists()) {
                photoData.setPhotoPath(downloadPath);
                photoData.setShowOriginalBtn(false);
            } else {
                // Not cached yet: show the large-image URL and keep the original TIMImage so the
                // viewer can download it later.
                photoData.setPhotoPath(largeUrl);
                photoData.setShowOriginalBtn(true);
                photoData.setOriginalTIMImage(originalImage);
            }

        }
        return photoData;
    }

    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        // Steps are 1024 apart, and in M or K units a value above 100 drops its decimal: 1536
        // gives "1.5 K", 157286400 gives "150 M", 500 gives "500 B".
        if (size >= gb) {
            return String.format("%.1f G", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f M" : "%.1f M", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f K" : "%.1f K", f);
        } else
            return String.format("%d B", size);
    }

    /**
     * isShowOriginalBtn starts true; getData clears it whenever the displayed path is a local file
     * that needs no download.
     */
    public static class PhotoData {
        private String id;
        private String originalSize;
        private String photoPath;
        private boolean isShowOriginalBtn = true;
        private TIMImage originalTIMImage;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOriginalSize() {
            return originalSize;
        }

        public void setOriginalSize(String originalSize) {
            this.originalSize = originalSize;
        }

        public boolean isShowOriginalBtn() {
            return isShowOriginalBtn;
        }

        public void setShowOriginalBtn(boolean showOriginalBtn) {
            isShowOriginalBtn = showOriginalBtn;
        }

        public String getPhotoPath() {
            return photoPath;
        }

        public void setPhotoPath(String photoPath) {
            this.photoPath = photoPath;
        }

        public TIMImage getOriginalTIMImage() {
            return originalTIMImage;
        }

        public void setOriginalTIMImage(TIMImage originalTIMImage) {
            this.originalTIMImage = originalTIMImage;
        }
    }


}
