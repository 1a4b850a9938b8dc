/* Stand-in for TUIKit's entry class (not the real TUIKit): starts the in-process IM stand-in,
 * logs in and hands new messages and forced logouts to the registered IMEventListeners. */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.util.ArrayList;
import java.util.List;

public class TUIKit {
    private static Context appContext;
    private static TUIKitConfigs configs;
    private static final List<IMEventListener> listeners = new ArrayList<>();

    /** Starts an empty IM: no login, conversations, profiles or groups yet. */
    public static void init(Context context, int sdkAppID, TUIKitConfigs config) {
        // Unlike the real TUIKit.init, which passes sdkAppID to the IM SDK when it initializes it,
        // this stub never reads sdkAppID and resets the in-process TIMManager instead.
        appContext = context.getApplicationContext();
        configs = config != null ? config : TUIKitConfigs.getConfigs();
        String dir = configs.getAppCacheDir() != null ? configs.getAppCacheDir() : appContext.getFilesDir().getPath();
        TUIKitConstants.IMAGE_DOWNLOAD_DIR = dir + "/image/download/";
        TUIKitConstants.FILE_DOWNLOAD_DIR = dir + "/file/download/";
        listeners.clear();
        TIMManager im = TIMManager.getInstance();
        im.reset();
        ConversationManagerKit.getInstance().reset();
        im.addMessageListener(msgs -> {
            ChatManagerKit.onNewMessages(msgs);
            for (IMEventListener l : new ArrayList<>(listeners)) l.onNewMessages(msgs);
            return false;
        });
        im.addRefreshListener(() -> ConversationManagerKit.getInstance().refresh());
        im.setUserStatusListener(() -> {
            for (IMEventListener l : new ArrayList<>(listeners)) l.onForceOffline();
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static TUIKitConfigs getConfigs() {
        return configs;
    }

    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** null removes every listener. */
    public static void removeIMEventListener(IMEventListener listener) {
        if (listener == null) {
            listeners.clear();
        } else {
            listeners.remove(listener);
        }
    }
}
