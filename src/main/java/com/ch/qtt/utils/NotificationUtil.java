/*
 * Posts a notification from a NotificationInfo, a Parcelable that bundles an id, time, texts,
 * icon, optional large bitmap, remind flags and jump and conversation data. A lazily created
 * singleton keeps the NotificationManager, which is fetched on the first showDefaultNotification
 * call and reused by cancelAll. From Android O the remind flags choose a channel and its sound and
 * vibration. Tapping a notification sends a broadcast carrying the info, without its bitmap, to
 * PushBroadcastReceiver.
 */
package com.ch.qtt.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import com.ch.qtt.component.receiver.PushBroadcastReceiver;

/**
 * 通知工具
 */

public class NotificationUtil {
    public static class NotificationInfo implements Parcelable {

        private int id;
        private long when;
        private String title;
        private String content;
        private int SmallIconResourceId;
        private Bitmap bitmap;
        /**
         * A bitmask of Notification.DEFAULT_* flags: it is passed to setDefaults and tested for
         * DEFAULT_VIBRATE and DEFAULT_SOUND when building the channel.
         */
        private int remindType;

        /**
         * The jump and conversation fields are not read here and travel unchanged into the tap
         * broadcast.
         */
        private int jumpStatus;
        private String jumpContent;

        private String conversationId;
        private String conversationTitle;
        private boolean isGroup;

        public String getConversationId() {
            return conversationId;
        }

        public void setConversationId(String conversationId) {
            this.conversationId = conversationId;
        }

        public String getConversationTitle() {
            return conversationTitle;
        }

        public void setConversationTitle(String conversationTitle) {
            this.conversationTitle = conversationTitle;
        }

        public boolean isGroup() {
            return isGroup;
        }

        public void setGroup(boolean group) {
            isGroup = group;
        }

        public int getRemindType() {
            return remindType;
        }

        public void setRemindType(int remindType) {
            this.remindType = remindType;
        }

        public long getWhen() {
            return when;
        }

        public void setWhen(long when) {
            this.when = when;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getJumpStatus() {
            return jumpStatus;
        }

        public void setJumpStatus(int jumpStatus) {
            this.jumpStatus = jumpStatus;
        }

        public String getJumpContent() {
            return jumpContent;
        }

        public void setJumpContent(String jumpContent) {
            this.jumpContent = jumpContent;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getSmallIconResourceId() {
            return SmallIconResourceId;
        }

        public void setSmallIconResourceId(int smallIconResourceId) {
            SmallIconResourceId = smallIconResourceId;
        }

        public NotificationInfo() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor. isGroup is
            // stored as one byte, 1 or 0.
            dest.writeInt(this.id);
            dest.writeLong(this.when);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeInt(this.SmallIconResourceId);
            // The bitmap is written as a nested Parcelable, and null is allowed.
            dest.writeParcelable(this.bitmap, flags);
            dest.writeInt(this.remindType);
            dest.writeInt(this.jumpStatus);
            dest.writeString(this.jumpContent);
            dest.writeString(this.conversationId);
            dest.writeString(this.conversationTitle);
            dest.writeByte(this.isGroup ? (byte) 1 : (byte) 0);
        }

        protected NotificationInfo(Parcel in) {
            this.id = in.readInt();
            this.when = in.readLong();
            this.title = in.readString();
            this.content = in.readString();
            this.SmallIconResourceId = in.readInt();
            // Bitmap's class loader is given so the nested Parcelable can be rebuilt.
            this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
            this.remindType = in.readInt();
            this.jumpStatus = in.readInt();
            this.jumpContent = in.readString();
            this.conversationId = in.readString();
            this.conversationTitle = in.readString();
            // Any byte other than 0 reads back as true.
            this.isGroup = in.readByte() != 0;
        }

        public static final Creator<NotificationInfo> CREATOR = new Creator<NotificationInfo>() {
            @Override
            public NotificationInfo createFromParcel(Parcel source) {
                return new NotificationInfo(source);
            }

            @Override
            public NotificationInfo[] newArray(int size) {
                return new NotificationInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    public static NotificationUtil instance;
    public NotificationManager mNotificationManager;
    /**
     * Replaced by the context of each showDefaultNotification call and used for the builder, the
     * intent and the PendingIntent.
     */
    static Context mContext;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from each creating one.
     */
    public static NotificationUtil getInstance() {
        if (instance == null) {
            synchronized (NotificationUtil.class) {
                if (instance == null) {
                    instance = new NotificationUtil();
                }
            }
        }
        return instance;
    }

    public void showDefaultNotification(Context context, NotificationInfo notificationInfo) {
        mContext = context;

        // Fetched once and reused on later calls and by cancelAll.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // From O the channel, not setDefaults, decides sound and vibration, so each remind type
        // has its own channel.
        String channelId = "channel_id_qtt" + notificationInfo.getRemindType();
        //设置了推送渠道(Android8.0相关)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists keeps its earlier sound and
            // vibration settings, so the settings below only take effect the first time each
            // remind type is used.
            NotificationChannel channel = new NotificationChannel(channelId, "消息推送", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true); //灯光 开启
            channel.setLightColor(Color.GREEN);//默认灯光颜色 绿色
            // Example: remindType DEFAULT_SOUND|DEFAULT_VIBRATE (1|2=3) gives channel
            // "channel_id_qtt3" with vibration and the default sound. remindType 0 gives
            // "channel_id_qtt0" with no sound and no vibration.
            channel.enableVibration((notificationInfo.getRemindType() & Notification.DEFAULT_VIBRATE) != 0);
            if ((notificationInfo.getRemindType() & Notification.DEFAULT_SOUND) == 0) {
                channel.setSound(null, null);
            }
            mNotificationManager.createNotificationChannel(channel);
        }

        // Below O the channel id is ignored, and setDefaults and the priority decide sound,
        // vibration and ranking instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId);
        builder.setContentTitle(notificationInfo.getTitle())
                .setContentText(notificationInfo.getContent())
                .setSmallIcon(notificationInfo.getSmallIconResourceId())
                .setWhen(notificationInfo.getWhen())
                .setDefaults(notificationInfo.getRemindType())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true);//点击后自动取消

        // The large icon is optional and is skipped when no bitmap is set.
        if (notificationInfo.getBitmap() != null)
            builder.setLargeIcon(notificationInfo.getBitmap());

        // The explicit setClass delivers the broadcast straight to PushBroadcastReceiver.
        Intent intent = new Intent("com.ch.qtt.pushBroadcastReceiver");
        // The bitmap is dropped so the PendingIntent extras stay small. This also clears it on the
        // caller's object.
        notificationInfo.setBitmap(null);
        intent.putExtra("NotificationInfo", notificationInfo);
        intent.setClass(mContext, PushBroadcastReceiver.class);
        // The request code is the notification's id, so each notification keeps its own
        // PendingIntent; FLAG_CANCEL_CURRENT only replaces the one of the same notification.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, notificationInfo.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);

        Notification notify = builder.build();

        // Posting with an id already in use replaces the earlier notification that has the same
        // id.
        mNotificationManager.notify(notificationInfo.getId(), notify);

    }

    /**
     * 清除所有通知
     */
    public void cancelAll() {
        // Needs an earlier showDefaultNotification call, because only that call sets
        // mNotificationManager.
        mNotificationManager.cancelAll();
    }
}
