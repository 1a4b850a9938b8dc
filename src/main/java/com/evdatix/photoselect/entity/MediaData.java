/*
 * Holds five display strings for one file and carries them between screens as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them. Changing one
 * order without the other shifts every later field into the wrong place. CREATOR is the field
 * Android looks up to rebuild the objects, and newArray creates the arrays that hold them.
 */
package com.evdatix.photoselect.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file found by MediaUtil. Size and date are already formatted for display. Parcelable, since the
 * chosen files go back to the caller in an Intent ("listMedia").
 */
public class MediaData implements Parcelable {
    private String fileName;
    private String fileMimeType;
    /**
     * The absolute path of the file, as used to open it.
     */
    private String mediaPath;
    private String fileSize;
    private String fileDate;

    public MediaData(String fileName, String fileMimeType, String mediaPath, String fileSize, String fileDate) {
        this.fileName = fileName;
        this.fileMimeType = fileMimeType;
        this.mediaPath = mediaPath;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
    }

    protected MediaData(Parcel in) {
        fileName = in.readString();
        fileMimeType = in.readString();
        mediaPath = in.readString();
        fileSize = in.readString();
        fileDate = in.readString();
    }

    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileMimeType);
        dest.writeString(mediaPath);
        dest.writeString(fileSize);
        dest.writeString(fileDate);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileMimeType() {
        return fileMimeType;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileDate() {
        return fileDate;
    }
}
