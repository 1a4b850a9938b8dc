/*
 * Holds the details of one download (source URL, save path and file type) as a Parcelable, so it
 * can travel in Intents or Bundles. writeToParcel and the Parcel constructor must read and write
 * the three strings in the same order.
 */
package com.ch.qtt.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadUtil {
    /**
     * A plain holder with no checks: each field starts as null until its setter is called.
     */
    public static class DownloadInfo implements Parcelable {
        //下载地址
        private String url;
        //下载路径
        private String saveFilePath;
        //文件类型
        private String fileType;

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSaveFilePath() {
            return saveFilePath;
        }

        public void setSaveFilePath(String saveFilePath) {
            this.saveFilePath = saveFilePath;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is url, saveFilePath, fileType, and the Parcel constructor reads them back
            // in that order. A new field must go in at the same position in both places.
            dest.writeString(this.url);
            dest.writeString(this.saveFilePath);
            dest.writeString(this.fileType);
        }

        public DownloadInfo() {
        }

        /**
         * Called only through CREATOR. Null strings written above come back as null.
         */
        protected DownloadInfo(Parcel in) {
            this.url = in.readString();
            this.saveFilePath = in.readString();
            this.fileType = in.readString();
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        /**
         * Android finds this factory by the field name CREATOR, so that name and the static
         * modifier are required.
         */
        public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
            @Override
            public DownloadInfo createFromParcel(Parcel source) {
                return new DownloadInfo(source);
            }

            @Override
            public DownloadInfo[] newArray(int size) {
                return new DownloadInfo[size];
            }
        };
    }
}
