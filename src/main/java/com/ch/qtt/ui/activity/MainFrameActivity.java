/*
 * This activity is the app's main screen. It shows four fragments in a ViewPager, each chosen by a
 * bottom tab. A timer restores the IM session, and the activity registers with the device's vendor
 * push SDKs. Incoming IM messages are filtered, enriched with sender or group info from async
 * callbacks, and passed to setNotificationInfo. That method gives each conversation a stable
 * notification id in mapId_nId and posts the notification once the avatar load ends. On each
 * resume the backlog count is requested from MainFramePresenter, and only when that count is zero
 * does LaunchPresenter's version check decide whether the "my" tab shows its red dot.
 */
package com.ch.qtt.ui.activity;

import android.app.Activity;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ch.qtt.MyApp;
import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.AppVersionModel;
import com.ch.qtt.mvp.model.event.LoginModel;
import com.ch.qtt.mvp.presenter.LaunchPresenter;
import com.ch.qtt.mvp.presenter.MainFramePresenter;
import com.ch.qtt.mvp.view.LaunchView;
import com.ch.qtt.mvp.view.MainFrameView;
import com.ch.qtt.thirdpush.OPPOPushImpl;
import com.ch.qtt.thirdpush.ThirdPushTokenMgr;
import com.ch.qtt.ui.activity.chats.AnswerVideoActivity;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.chats.helper.ChatLayoutCustom;
import com.ch.qtt.ui.fragment.ContactsFragment;
import com.ch.qtt.ui.fragment.ConversationFragment;
import com.ch.qtt.ui.fragment.HomePageFragment;
import com.ch.qtt.ui.fragment.MyFragment;
import com.ch.qtt.utils.ActivityManagerUtil;
import com.ch.qtt.utils.IntentKey;
import com.ch.qtt.utils.NotificationUtil;
import com.ch.qtt.utils.Tools;
import com.ch.qtt.utils.network.CheckNetWork;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.google.gson.Gson;
import com.heytap.mcssdk.PushManager;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements MainFrameView for the backlog count and LaunchView for version and login results, so
 * both presenters report back to this one activity.
 */
public class MainFrameActivity extends BaseActivity<MainFramePresenter> implements MainFrameView, LaunchView {
    @BindView(R.id.top_view)
    View top_view;
    @BindView(R.id.vp_mainframe_content)
    ViewPager vpMainframeContent;
    @BindView(R.id.ll_mainframe_item0)
    LinearLayout llMainframeItem0;
    @BindView(R.id.ll_mainframe_item1)
    LinearLayout llMainframeItem1;
    @BindView(R.id.ll_mainframe_item2)
    LinearLayout llMainframeItem2;
    @BindView(R.id.ll_mainframe_item3)
    LinearLayout llMainframeItem3;
    @BindView(R.id.ll_mainframe_bottom)
    LinearLayout llMainframeBottom;
    @BindView(R.id.iv_mainframe_item0)
    ImageView ivMainframeItem0;
    @BindView(R.id.iv_mainframe_item1)
    ImageView ivMainframeItem1;
    @BindView(R.id.iv_mainframe_item2)
    ImageView ivMainframeItem2;
    @BindView(R.id.iv_mainframe_item3)
    ImageView ivMainframeItem3;
    @BindView(R.id.tv_mainframe_item0)
    TextView tvMainframeItem0;
    @BindView(R.id.tv_mainframe_item1)
    TextView tvMainframeItem1;
    @BindView(R.id.tv_mainframe_item2)
    TextView tvMainframeItem2;
    @BindView(R.id.tv_mainframe_item3)
    TextView tvMainframeItem3;
    @BindView(R.id.tv_mainframe_message_count)
    TextView tvMainframeMessageCount;
    @BindView(R.id.view_mainframe_my_remind)
    View viewMyRemind;

    /**
     * Indexed by tab position 0 to 3 and filled in initView in the same order as the fragments, so
     * one index selects a page's icon and its label.
     */
    List<ImageView> listImageViews = new ArrayList<>();

    List<TextView> listTextView = new ArrayList<>();


    /**
     * Written only by tab clicks in onViewClicked; swipes change the page without updating it.
     */
    private int currentPosition = 0;
    /**
     * Set to this activity in initView, giving static access to the running main screen.
     */
    public static MainFrameActivity instance=null;
    Timer timer;
    /**
     * Kept as a field so the IM listener can tell the conversation list to refresh a sender after
     * a profile-change tip.
     */
    ConversationFragment conversationListFragment;
    /**
     * Last notification id handed out; it starts at 0, so the first conversation gets id 1.
     */
    public int nId=0;

    /**
     * Maps a conversation peer id to its notification id, so later messages from the same
     * conversation reuse one id instead of taking a new one.
     */
    private Map<String,Integer> mapId_nId=new HashMap<>();

    /**
     * Created lazily in onResume and used by getBacklogCount to start the version check.
     */
    LaunchPresenter launchPresenter;

    @Override
    protected MainFramePresenter createPresenter() {
        return new MainFramePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_mainframe;
    }

    @Override
    protected boolean isWantTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        // Publishes this instance before any other setup, so the static reference is valid as soon
        // as the views exist.
        instance=this;
        // The add order must match the fragment order below, because onPageSelected pairs list
        // index i with page i.
        listImageViews.add(ivMainframeItem0);
        listImageViews.add(ivMainframeItem1);
        listImageViews.add(ivMainframeItem2);
        listImageViews.add(ivMainframeItem3);
        listTextView.add(tvMainframeItem0);
        listTextView.add(tvMainframeItem1);
        listTextView.add(tvMainframeItem2);
        listTextView.add(tvMainframeItem3);

        // The first page starts highlighted by hand, since the ViewPager does not call
        // onPageSelected for its initial page.
        ivMainframeItem0.setSelected(true);
        tvMainframeItem0.setSelected(true);

        // With four pages, a limit of 3 keeps every fragment alive, so switching tabs never tears
        // one down and rebuilds it.
        vpMainframeContent.setOffscreenPageLimit(3);
        List<Fragment> list = new ArrayList<>();
        HomePageFragment homePageFragment = new HomePageFragment();
       conversationListFragment = new ConversationFragment();
        ContactsFragment contactsFragment = new ContactsFragment();
        MyFragment myFragment = new MyFragment();
        list.add(homePageFragment);
        list.add(conversationListFragment);
        list.add(contactsFragment);
        list.add(myFragment);
        MainFrameAdapter adapter = new MainFrameAdapter(getSupportFragmentManager(), list);
        vpMainframeContent.setAdapter(adapter);

        /**
         * 10s后启动、每3分钟执行一次的定时任务
         *       IM 未登录且有网络时重新登录
         */
        timer = new Timer();
        // TimerTask runs on the Timer's own background thread, so the check is posted to the UI
        // thread with runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("ldd","====定时任务==IM是否登录=======" + TIMManager.getInstance().getLoginUser());
                        // An empty login user means no IM session. Requiring network as well
                        // avoids a login attempt while offline. A failed login is only logged, and
                        // the next tick tries again.
                        if(TextUtils.isEmpty(TIMManager.getInstance().getLoginUser()) && CheckNetWork.getNetWorkState(mContext)){

                            Log.i("ldd","====定时任务==IM是否登录-->未登录，重新登录=======");
                            TIMManager.getInstance().login(UserShared.getUserId(), UserShared.getUserIMsig(),  new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {
                                    Log.i("ldd","====定时任务==IM是否登录-->登录失败=====i="+i+"，s="+s);
                                }

                                @Override
                                public void onSuccess() {
                                    Log.i("ldd","====定时任务==IM是否登录-->登录成功=======");

                                }
                            });
                        }






                    }
                });
            }
        }, 10000,180000);

        /**
         * 集成厂商推送
         */
        if (IMFunc.isBrandHuawei()) {

            // The HMS connect result code is only logged; nothing here waits on it before asking
            // for the token.
            HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    Log.i("ldd", "========huawei push HMS connect end:" + rst);
                }
            });

            // Only the return code of the token request is handled here, and only by logging it.
            HMSAgent.Push.getToken(new GetTokenHandler() {
                @Override
                public void onResult(int rtnCode) {
                    Log.i("ldd", "========huawei push get token result code: " +rtnCode);
                }
            });

        }
        //VIVO推送
        if (IMFunc.isBrandVivo()) {
            // A state of 0 is treated as success. The registration id is then stored in
            // ThirdPushTokenMgr before setPushTokenToTIM is called, so the upload uses the new
            // token. Other states are only logged.
            PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (state == 0) {
                        String regId = PushClient.getInstance(getApplicationContext()).getRegId();
                        Log.i("ldd", "vivopush open vivo push success regId = " + regId);
                        ThirdPushTokenMgr.getInstance().setThirdPushToken(regId);
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    } else {
                        Log.i("ldd", "vivopush open vivo push fail state = " + state);
                    }
                }
            });
        }

        //OPPO
        if (PushManager.isSupportPush(this)) {
            // The notification channel is created before registering with PushManager, and
            // OPPOPushImpl receives the registration callbacks.
            OPPOPushImpl oppoPush = new OPPOPushImpl();

            oppoPush.createNotificationChannel(this);
            String appKey="YOUR_OPPO_APP_KEY";
            String appSecret="YOUR_OPPO_APP_SECRET";
            //oppo 推送
            PushManager.getInstance().register(this, appKey, appSecret, oppoPush);
        }

    }
    @Override
    protected void onDestroy() {
        // Cancelling the timer stops the re-login ticks once the activity is gone; without it the
        // task would keep running on the Timer thread.
        timer.cancel();
        super.onDestroy();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // On regaining focus only the home page resets the immersion bar, matching case 0 in
            // onPageSelected. The other pages keep the settings made when they were selected.
            int focusItemPosition = vpMainframeContent.getCurrentItem();
            if (focusItemPosition == 0) {
                mImmersionBar.reset()
                        .init();
            }
        }
    }
    @Override
    protected void addListener() {
        vpMainframeContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both lists have four entries, so the loop marks exactly the selected tab's icon
                // and label and clears the other three.
                for (int i = 0; i < listImageViews.size(); i++) {
                    ImageView imageView = listImageViews.get(i);
                    TextView textView = listTextView.get(i);
                    imageView.setSelected(position == i);
                    textView.setSelected(position == i);
                }

                // Page 0 gets a plain reset. Pages 1 to 3 fit the system windows and get the
                // status bar color resource.
                switch (position) {
                    case 0:
                        mImmersionBar.reset()
                                .init();
                        break;
                    case 1:
                    case 2:
                    case 3:
                        mImmersionBar.reset()
                                .fitsSystemWindows(true)//有导航栏的情况下，为true是 底部留出导航栏位置，为false，底部隐藏
                                .statusBarColor(R.color.color_StatusBar)
                                .init();
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /**
         * 添加IM监听
         */
        TUIKit.removeIMEventListener(null);
        // A single listener handles forced logout and incoming messages for the whole app session.
        TUIKit.addIMEventListener(new IMEventListener() {
            //被踢下线
            @Override
            public void onForceOffline() {
                // Notifications and the id map are cleared before the IM logout. logout() runs on
                // both error and success, so the user always ends up on the login screen.
                super.onForceOffline();
                showToast("您的帐号已在其它终端登录");
                clearNotice();
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        logout();
                    }

                    @Override
                    public void onSuccess() {
                        logout();
                    }
                });

            }

            @Override
            public void onNewMessages(List<TIMMessage> list) {
                super.onNewMessages(list);

                Log.i("ldd","====收到消息List<TIMMessage>==="+list);

                // A null or empty batch produces no work.
                if(list==null || list.size()<=0){
                    return;
                }

                // Only the first message of a batch is examined; the rest of the batch never
                // produces a notification.
                TIMMessage timMessage = list.get(0);

                // System conversations never produce a notification. A profile-tips element only
                // refreshes that sender's entry in the conversation list.
                if(timMessage.getConversation().getType().toString().equals("System")){
                    Log.i("ldd","====收到消息===系统消息，不弹框");
                    if(timMessage.getElement(0).getType()== TIMElemType.ProfileTips){
                        conversationListFragment.notifyDataSetChanged(timMessage.getSender());
                    }

                    return;
                }
                // Messages sent by this account, for example from another device, are not
                // announced.
                if(timMessage.isSelf()){
                    Log.i("ldd","====收到消息===自己消息，不弹框");
                    return;
                }


                // The popup is suppressed only when ChatActivity is on top, its conversationId
                // equals this message's peer, and it is showing. In every other case it stays
                // true.
                Activity activity = ActivityManagerUtil.getAppManager().currentActivity();
                //处于当前聊天页面，判断消息来源是否与当前聊天者一致
                boolean isPopup=true;
                if (ChatActivity.class.getName().equals(activity.getClass().getName())) {
                    if (ChatActivity.conversationId.equals(timMessage.getConversation().getPeer()) && ChatActivity.isShowState) {
                        isPopup=false;
                        Log.i("ldd","====收到消息===当前聊天界面，消息来源与当前聊天者一致，处于显示状态，不弹框");
                    }else {
                        Log.i("ldd","====收到消息===当前聊天界面，消息来源与当前聊天者一致，处于隐藏状态，弹框");
                    }

                }
                // Copied into a final local so the async profile and group callbacks below can
                // read it.
                final boolean showPopup=isPopup;

                // Each message keeps its own values here, so a later message cannot change them
                // before this one's callbacks run.
                final String conversationId=timMessage.getConversation().getPeer();
                final String content;


                // A text element supplies its text. Any other element, including custom call
                // messages, uses a generic "new message" string.
                if(timMessage.getElement(0)!=null && timMessage.getElement(0).getType()==TIMElemType.Text){
                    TIMTextElem timTextElem=(TIMTextElem)timMessage.getElement(0);
                    content=timTextElem.getText();
                }else {
                    content="收到新消息";
                }

                // Conversations are matched by the enum's string form. Types other than C2C and
                // Group get no notification.
                if("C2C".equals(timMessage.getConversation().getType().toString())){
                    //单聊
                    timMessage.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onSuccess(TIMUserProfile timUserProfile) {

                            Log.i("ldd","====收到消息-获取单聊用户信息timUserProfile==="+new Gson().toJson(timUserProfile));
                            String nickName=timUserProfile.getNickName();
                            // For example, an unread count of 3, nickname Ann and content hi
                            // produce "[3条]Ann：hi".
                            String text="["+timMessage.getConversation().getUnreadMessageNum()+"条]"+nickName+"："+content;
                            String faceUrl=timUserProfile.getFaceUrl();
                            boolean isGroup=false;

                            //自定义消息中的视频通话请求，直接打开接听界面
                            if(timMessage.getElement(0).getType()==TIMElemType.Custom){
                                // The custom element's bytes are decoded with the platform charset
                                // and parsed as JSON into CustomMessageData.
                                TIMCustomElem timCustomElem=(TIMCustomElem)timMessage.getElement(0);
                                String data=new String(timCustomElem.getData());
                                ChatLayoutCustom.CustomMessageData customMessageData=new Gson().fromJson(data, ChatLayoutCustom.CustomMessageData.class);

                                // A "trtc" call request opens AnswerVideoActivity with the room
                                // id, caller name and photo. It then returns before the showPopup
                                // check, so the answer screen opens even while that chat is
                                // visible. Other custom types fall through to a normal
                                // notification.
                                if(customMessageData.getType().equals("trtc")) {
                                    Log.i("ldd", "====收到拨号消息===");
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(IntentKey.videoRoomId, customMessageData.getRoomId());
                                    bundle.putString(IntentKey.videoSendName, nickName);
                                    bundle.putString(IntentKey.videoSendPhoto, faceUrl);
                                    startActivity(AnswerVideoActivity.class, bundle);
                                    return;
                                }


                            }

                            // The sender profile is still fetched when the popup is suppressed,
                            // because a call request must be detected either way.
                            if(showPopup) {
                                setNotificationInfo(conversationId, nickName, text, faceUrl, isGroup);
                            }

                        }
                    });

                }else if("Group".equals(timMessage.getConversation().getType().toString())){
                    //群聊
                    List<String> groupIds=new ArrayList<>();
                    // A one-element list, so the first result in onSuccess is this message's
                    // group.
                    groupIds.add(timMessage.getConversation().getPeer());
                    TIMGroupManager.getInstance().getGroupInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {

                            TIMGroupDetailInfoResult timGroupDetailInfoResult = timGroupDetailInfoResults.get(0);
                            Log.i("ldd","====收到消息-获取群聊信息timGroupDetailInfoResult==="+new Gson().toJson(timGroupDetailInfoResult));
                            // For groups the notification title is the group name, while the text
                            // carries the sender's nickname.
                            String nickName=timGroupDetailInfoResult.getGroupName();

                            timMessage.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                                @Override
                                public void onError(int i, String s) {
                                }

                                @Override
                                public void onSuccess(TIMUserProfile timUserProfile) {
                                    // The notification is posted once the sender is known, as for a one-to-one message.
                                    String text="["+timMessage.getConversation().getUnreadMessageNum()+"条]"+timUserProfile.getNickName()+"："+content;
                                    // Group notifications use the group avatar rather than the
                                    // sender's face.
                                    String faceUrl=timGroupDetailInfoResult.getFaceUrl();
                                    boolean isGroup=true;
                                    if(showPopup) {
                                        setNotificationInfo(conversationId, nickName, text, faceUrl, isGroup);
                                    }
                                }
                            });
                        }
                    });

                }
            }

        });

    }

    /**
     * Fills a NotificationInfo for one conversation and shows it once the avatar load ends.
     */
    private void setNotificationInfo(String conversationId,String conversationTitle,String content,String faceUrl,boolean isGroup){
        // The timestamp is taken now, so a slow avatar load does not move the notification's time.
        long when=System.currentTimeMillis();


        // Each notification gets its own NotificationInfo, as its avatar load may end after the next one starts.
        final NotificationUtil.NotificationInfo notificationInfo=new NotificationUtil.NotificationInfo();



        // Ids are assigned per conversation. For example, conversation a gets 1, then b gets 2,
        // and a later message in a reuses 1.
        if(!mapId_nId.containsKey(conversationId)){
            nId++;
            mapId_nId.put(conversationId,nId);
            notificationInfo.setId(nId);
        }else {
            notificationInfo.setId(mapId_nId.get(conversationId));
        }

        notificationInfo.setConversationId(conversationId);
        notificationInfo.setConversationTitle(conversationTitle);
        notificationInfo.setGroup(isGroup);
        notificationInfo.setTitle(conversationTitle);
        notificationInfo.setContent(content);
        notificationInfo.setWhen(when);
        notificationInfo.setSmallIconResourceId(R.mipmap.ic_launcher);

        // Both sound and vibration give DEFAULT_ALL. Sound alone adds lights, vibration alone adds
        // lights, and neither leaves lights only.
        if(UserShared.getRemindVoice()&&UserShared.getRemindShake()){
            notificationInfo.setRemindType(Notification.DEFAULT_ALL);
        }else if(UserShared.getRemindVoice()){
            notificationInfo.setRemindType(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }else if(UserShared.getRemindShake()){
            notificationInfo.setRemindType(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }else {
            notificationInfo.setRemindType(Notification.DEFAULT_LIGHTS);
        }

        // The avatar load is tied to the application context, so it still completes after this
        // activity is destroyed. Success and failure both post the notification; only success
        // attaches the bitmap.
        Glide.with(MyApp.getInstance())
                .asBitmap()
                .load(faceUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        notificationInfo.setBitmap(resource);
                        NotificationUtil.getInstance().showDefaultNotification(context,notificationInfo);

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        NotificationUtil.getInstance().showDefaultNotification(context,notificationInfo);
                    }
                });

    }

    public  void clearNotice(){
        // Emptying the map makes later messages take fresh ids. nId is not reset, so those ids
        // keep counting upward.
        mapId_nId.clear();
        // cancelAll is skipped when NotificationUtil has no manager yet.
        if(NotificationUtil.getInstance().mNotificationManager!=null) {
            NotificationUtil.getInstance().cancelAll();
        }
    }
    public void logout(){

        // Every open activity is finished before the login screen starts, so back cannot return to
        // a logged-out session.
        ActivityManagerUtil.getAppManager().finishAllActivity();
        startA(LoginActivity.class);
    }

    @OnClick({R.id.ll_mainframe_item0, R.id.ll_mainframe_item1, R.id.ll_mainframe_item2, R.id.ll_mainframe_item3})
    public void onViewClicked(View view) {
        // Maps each bottom tab to its page index. setCurrentItem with false jumps without
        // animation, and onPageSelected then updates the highlight.
        switch (view.getId()) {
            case R.id.ll_mainframe_item0:
                currentPosition = 0;
                break;
            case R.id.ll_mainframe_item1:
                currentPosition = 1;
                break;
            case R.id.ll_mainframe_item2:
                currentPosition = 2;
                break;
            case R.id.ll_mainframe_item3:
                currentPosition = 3;
                break;
        }
        vpMainframeContent.setCurrentItem(currentPosition, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The backlog count is requested on every resume, so the red dot reflects changes made on
        // other screens.
        presenter.getBacklogCount();
        // Created once and reused on later resumes.
        if(launchPresenter==null){
            launchPresenter=new LaunchPresenter(this);
        }
    }

    @Override
    public void LoginSucc(LoginModel loginModel) {
    }

    @Override
    public void getBacklogCount(int count) {
        // A count above 0 shows the dot. Only when it is hidden is the version checked, so a
        // pending update can still turn the dot on.
        viewMyRemind.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if(viewMyRemind.getVisibility()==View.GONE){
            launchPresenter.getVersion();
        }
    }

    @Override
    public void getVersion(AppVersionModel model) {

        // A server version number above the installed version code shows the dot. This method
        // never hides it.
        if(model.getVersionNumber()>Tools.getVersionCode(mContext)){
            viewMyRemind.setVisibility(View.VISIBLE);
        }

    }

    //显示聊天未读总数
    public  void setChatMessageCount(int count){
        // Returns early when the view is not bound, for example when called before initView has
        // run.
        if(tvMainframeMessageCount==null){
            return;
        }
        // For example, 150 shows "99+", 5 shows "5", and 0 hides the badge.
        tvMainframeMessageCount.setText(count>99?"99+":count+"");
        tvMainframeMessageCount.setVisibility(count>0?View.VISIBLE:View.GONE);
    }


    /**
     * 拦截返回键，将应用退到后台
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the task to the background and returns true to consume the key, so the
        // activity is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //   不再执行父类的按下返回键的操作，即按下返回键程序不会退出
            this.moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Log.i("ldd","=====MainFrameActivity onBackPressed=====");
        // Super is not called, so this path also keeps the activity alive and only moves the task
        // to the background.
        this.moveTaskToBack(true);
    }

    /**
     * Returns the prebuilt fragments from the list instead of creating them, so the page count
     * always equals the list size.
     */
    public static class MainFrameAdapter extends FragmentPagerAdapter implements Serializable {
        private List<Fragment> listFragments;

        public MainFrameAdapter(FragmentManager fm, List<Fragment> listFragments) {
            super(fm);
            this.listFragments = listFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }
    }
}
