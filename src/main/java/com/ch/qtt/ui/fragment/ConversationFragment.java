/*
 * Shows the instant-messaging conversation list as a tab, and opens a chat on tap or a pin/delete
 * popup on long press. It switches between the list and an empty hint as the conversation count
 * changes. onCreateView inflates the layout and calls initView, which wires the count listener,
 * the item listeners, the popup actions and an unread watcher. That watcher pushes the count to
 * the main activity and the app badge, and onDestroyView removes it. Each time the tab becomes
 * visible, or resumes while visible, isLogin checks the IM login and either refreshes the list or
 * logs in again first. notifyDataSetChanged(userId) refreshes one conversation's avatar and title
 * from the friend's fetched profile.
 */
package com.ch.qtt.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.ui.activity.MainFrameActivity;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.utils.BadgeUtil;
import com.ch.qtt.utils.network.CheckNetWork;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends com.tencent.qcloud.tim.uikit.base.BaseFragment {
    private View mBaseView;
    private ListView mConversationPopList;
    private PopDialogAdapter mConversationPopAdapter;
    /**
     * Shared popup actions, filled by initPopMenuAction. showItemPopMenu renames entries in place,
     * so their names carry over from one popup to the next.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    public ConversationLayout mConversationLayout;
    private TextView tvEmptyHint;
    /** The unread watcher of the current view, removed again with that view. */
    private ConversationManagerKit.MessageUnreadWatcher unreadWatcher;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fm_conversation, container, false);
        mConversationLayout = mBaseView.findViewById(R.id.conversation_layout);
        tvEmptyHint = mBaseView.findViewById(R.id.tv_conversion_empty_hint);
        initView();
        return mBaseView;
    }

    /**
     * Last visibility hint, so that onResume refreshes only when this tab is the one shown.
     */
    boolean isVisibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            //判断是否IM登录了
            isLogin();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
            //判断是否IM登录了
            isLogin();
        }
    }

    private void isLogin() {
        Log.i("ldd", "====会话列表==IM是否登录=======" + TIMManager.getInstance().getLoginUser());

        // An empty login user means no IM session. Login is retried only when the network is up;
        // otherwise nothing refreshes until the next visibility change or resume.
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            //未登录，重新登录IM
            if (CheckNetWork.getNetWorkState(getActivity())) {
                Log.i("ldd", "====会话列表==IM是否登录-->未登录，重新登录=======");
                // Logs in with the stored user id and signature. The list is redrawn only after
                // success, and a failure is only logged.
                TIMManager.getInstance().login(UserShared.getUserId(), UserShared.getUserIMsig(), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.i("ldd", "====会话列表==IM是否登录-->登录失败=====i=" + i + "，s=" + s);
                    }

                    @Override
                    public void onSuccess() {
                        Log.i("ldd", "====会话列表==IM是否登录-->登录成功=======");

                        //登录成功---》刷新一下adapter，显示数据
                        mConversationLayout.getConversationList().getAdapter().notifyDataSetChanged();

                    }
                });
            }
        } else {
            //已经登录状态---》正常刷新
            mConversationLayout.getConversationList().getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 通过获取好友个人信息，刷新好友头像和名称
     *
     *  @param userId 好友ID
     */
    public void notifyDataSetChanged(String userId) {
        //局部刷新
        if (mConversationLayout.getConversationDatas().size() > 0) {
            //获取被修改的一个
            ConversationInfo refreshInfo = null;
            // The loop does not stop at a match, so if several conversations share userId, the
            // last one wins.
            int index = -1;
            for (int x = 0; x < mConversationLayout.getConversationDatas().size(); x++) {
                ConversationInfo mInfo = mConversationLayout.getConversationDatas().get(x);
                if (mInfo.getId().equals(userId)) {
                    //找到了被修改的一个。
                    refreshInfo = mInfo;
                    index = x;
                }
            }
            if (refreshInfo != null) {
                //循环完，刷新一下
                List<String> users = new ArrayList<>();
                users.add(refreshInfo.getId());
                //获取好友资料
                ConversationInfo finalRefreshInfo = refreshInfo;
                int finalIndex = index;
                TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> result) {
                        Log.i("ldd", "======好友更改头像，需要主动刷新一下好友头像=======" + new Gson().toJson(result));
                        List<Object> newIconUrl = new ArrayList<>();
                        // Only the first returned profile is read. Its face URL and nickname
                        // overwrite the captured info at the captured index, and then the whole
                        // list is redrawn.
                        newIconUrl.add(result.get(0).getFaceUrl());
                        finalRefreshInfo.setIconUrlList(newIconUrl);
                        finalRefreshInfo.setTitle(result.get(0).getNickName());
                        mConversationLayout.getConversationDatas().set(finalIndex, finalRefreshInfo);
                        mConversationLayout.getConversationList().getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }
    }


    public void initView() {
        // Registered so that later count changes swap between the list and the hint. The block
        // below sets the starting state from the adapter's current data size.
        ConversationManagerKit.getInstance().setConversationNumListener((number) -> {
            if (number == 0) {
                mConversationLayout.setVisibility(View.GONE);
                tvEmptyHint.setVisibility(View.VISIBLE);
            } else {
                mConversationLayout.setVisibility(View.VISIBLE);
                tvEmptyHint.setVisibility(View.GONE);
            }
        });
        mConversationLayout.initDefault();
        mConversationLayout.getTitleBar().setVisibility(View.GONE);

        mConversationLayout.getConversationList().enableItemRoundIcon(true);

        int size = mConversationLayout.getConversationList().getAdapter().getmDataSource().size();
        if (size > 0) {
            mConversationLayout.setVisibility(View.VISIBLE);
            tvEmptyHint.setVisibility(View.GONE);
        } else {
            mConversationLayout.setVisibility(View.GONE);
            tvEmptyHint.setVisibility(View.VISIBLE);
        }
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                //打开聊天界面，传入会话id和标题
                ChatActivity.goChat(context, messageInfo.getId(), messageInfo.getTitle(), messageInfo.isGroup());
            }
        });
        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo messageInfo) {
                startPopShow(view, position, messageInfo);
            }
        });
        initPopMenuAction();

        //添加未读消息的监听，用来展示未读消息数和角标
        unreadWatcher = new ConversationManagerKit.MessageUnreadWatcher() {
            @Override
            public void updateUnread(int count) {
                MainFrameActivity.instance.setChatMessageCount(count);
                BadgeUtil.getInstance().badgeHuaWei(getActivity(), count);
            }
        };
        ConversationManagerKit.getInstance().addUnreadWatcher(unreadWatcher);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this removal, the manager would keep calling a watcher that belongs to a
        // destroyed view.
        ConversationManagerKit.getInstance().removeUnreadWatcher(unreadWatcher);
    }

    private void initPopMenuAction() {
        // Builds two actions in order: index 0 pins through setConversationTop, and index 1
        // deletes through deleteConversation. Both receive the long-pressed position and
        // ConversationInfo from showItemPopMenu.
        List<PopMenuAction> conversationPop = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.chat_top));
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        conversationPop.add(action);

        action = new PopMenuAction();
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        action.setActionName(getResources().getString(R.string.chat_delete));
        conversationPop.add(action);
        // Cleared before refilling, so a repeated initView does not duplicate the actions.
        mConversationPopActions.clear();
        mConversationPopActions.addAll(conversationPop);
    }

    private void showItemPopMenu(final int position, final ConversationInfo messageInfo, float x, float y) {
        // With no actions there is nothing to show, so no window is created.
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = popView.findViewById(R.id.pop_menu_list);
        // The popup is placed at x,y relative to mBaseView. The posted runnable closes it after
        // 5000 ms if no entry was chosen.
        final PopupWindow mConversationPopWindow = PopWindowUtil.popupWindow(popView, mBaseView, (int) x, (int) y);
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConversationPopWindow.dismiss();
            }
        }, 5000);
        // pos indexes mConversationPopActions, the same list the adapter shows, so a tapped row
        // maps to its action. The window closes after the action runs.
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                PopMenuAction action = mConversationPopActions.get(pos);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, messageInfo);
                }
                mConversationPopWindow.dismiss();
            }
        });
        // Relabels the pin action to fit this conversation: a pinned one shows the unpin text, and
        // any other shows the pin text. Matching on the current text works whichever label the
        // previous popup left behind.
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            if (messageInfo.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        // A new adapter is made for each popup and filled after the renaming above, so it shows
        // the current labels.
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
    }

    private void startPopShow(View view, int position, ConversationInfo conversationInfo) {
        float x = view.getX();
        float y = view.getY();
        int height = view.getHeight();
        // Anchors the popup at the row's vertical middle. For example, y 200 and height 121 give
        // 200 + 60 = 260, because height / 2 is integer division.
        int finalHeight = (int) (y + height / 2);
        showItemPopMenu(position, conversationInfo, x, finalHeight);
    }
}
