/*
 * Shows one must-answer message in detail and lets the user reply to it or, if they sent it,
 * delete it. initViews binds the views and hides the content. initData builds the reply list with
 * ten empty placeholder rows and calls getDetail, whose success callback fills the header, swaps
 * in the real replies and reveals the content. The response map is kept in dataMap so later
 * actions can read its keyCode. After a reply or deletion succeeds, the publish and receive list
 * fragments registered with AppManager are refreshed; a reply then reloads the detail and a
 * deletion closes the screen.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bluemobi.dylan.base.BaseActivity;
import cn.bluemobi.dylan.base.adapter.common.ViewHolder;
import cn.bluemobi.dylan.base.adapter.common.recyclerview.CommonAdapter;
import cn.bluemobi.dylan.base.utils.AppManager;
import cn.bluemobi.dylan.base.utils.Tools;
import cn.bluemobi.dylan.base.utils.UniversalItemDecoration;
import cn.bluemobi.dylan.base.view.CircleImageView;
import cn.bluemobi.dylan.base.view.UnderLineTextView;
import cn.bluemobi.dylan.base.view.iOSOneButtonDialog;
import cn.bluemobi.dylan.base.view.iOSTwoButtonDialog;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;
import cn.bluemobi.dylan.photoview.ImagePagerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ch.qtt.R;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.ApiService;
import com.ch.qtt.utils.sharedpreferences.UserShared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MustAnswerDetailActivity extends BaseActivity {
    private CircleImageView iv_head;
    private TextView tv_user;
    private TextView tv_content;
    private ImageView iv_img;
    private UnderLineTextView tv_about_user;
    private Button bt_del;
    private View line;
    private TextView tv_message;
    private RecyclerView recyclerView;
    /**
     * Message id taken from the "id" intent extra; it stays null when the extra is absent and is
     * passed as-is to the detail and reply requests.
     */
    private String id;
    private List<Map<String, Object>> dataList = new ArrayList<>();
    private CommonAdapter<Map<String, Object>> adapter;
    /**
     * Last successful detail response; null until getDetail succeeds, and the source of keyCode
     * for deletion and for the participant list.
     */
    private Map<String, Object> dataMap;
    private LinearLayout ll_bottom;
    EditText et_reply;
    private Button bt_ok;

    @Override
    public void initTitleBar() {
        setTitle("必达详情");
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_must_answer_detail;
    }

    @Override
    public void initViews(Bundle bundle) {
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_about_user = (UnderLineTextView) findViewById(R.id.tv_about_user);
        bt_del = (Button) findViewById(R.id.bt_del);
        line = findViewById(R.id.line);
        tv_message = (TextView) findViewById(R.id.tv_message);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        et_reply = (EditText) findViewById(R.id.et_reply);
        bt_ok = (Button) findViewById(R.id.bt_ok);

        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        // The content stays hidden until getDetail succeeds, so the empty fields and placeholder
        // rows are not shown; only the success callback makes it visible.
        getViewContent().setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }

        // Placeholder rows, replaced once the detail has loaded
        for (int i = 0; i < 10; i++) {
            dataList.add(new HashMap<>(0));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Each reply row reads the replier's name and photo from its nested receiveUser map, and
        // the reply date and text from the row itself.
        adapter = new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_for_user3, dataList) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> map) {
                Map<String, Object> receiveUser = JsonParse.getMap(map, "receiveUser");
                holder.setText(R.id.tv_user, JsonParse.getString(receiveUser, "name"));
                holder.setRoundImageUrl(R.id.iv_head, JsonParse.getString(receiveUser, "photo"), R.drawable.ic_launcher, R.drawable.ic_launcher);
                holder.setText(R.id.tv_time, JsonParse.getString(map, "receiveDate"));
                holder.setText(R.id.tv_msg, JsonParse.getString(map, "receiveMsg"));
            }
        };

        recyclerView.setAdapter(adapter);
        // Every row except the first gets a 1dp top gap painted in the activity background colour,
        // which acts as a divider between replies.
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.decorationColor = getResources().getColor(R.color.bg_activity_main);

                if (position != 0) {
                    decoration.top = Tools.DPtoPX(1, mContext);
                }
                return decoration;
            }
        });

        getDetail();
    }

    /**
     * Fetches the message by id and fills the screen. It runs once from initData and again after
     * each successful reply, so each call overwrites dataMap and the reply list.
     */
    public void getDetail() {
        Http.with(mContext)
                .setObservable(Http.getApiService(ApiService.class).getMustAnswerDetail(id))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        getViewContent().setVisibility(View.VISIBLE);
                        dataMap = data;
                        Map<String, Object> sendEmp = JsonParse.getMap(data, "sendEmp");
                        // The delete button is made visible only when the current user's id equals
                        // the sender's id; nothing here hides it again.
                        if (UserShared.getUserIdOld().equals(JsonParse.getString(sendEmp, "id"))) {
                            bt_del.setVisibility(View.VISIBLE);
                        }
                        tv_user.setText(JsonParse.getString(sendEmp, "name"));
                        Glide.with(mContext).load(JsonParse.getString(data, "sendPhoto")).into(iv_img);
                        tv_content.setText(JsonParse.getString(data, "msgContext"));
                        // The participant link text carries the receiver count, e.g. a count of 4
                        // gives the label followed by "(4)".
                        tv_about_user.setText("查看参与人员(" + JsonParse.getString(data, "receiveEmpCount") + ")");

                        List<Map<String, Object>> list = JsonParse.getList(data, "mustMsgReverts");
                        // The adapter is handed the server's reply list, which replaces the ten
                        // placeholder rows.
                        dataList = list;
                        adapter.notifyDataSetChanged(dataList);

                        // Zero replies gives the no-replies text; otherwise the count is put in
                        // front, e.g. 3 gives "3条回复".
                        tv_message.setText(0 == list.size() ? "暂无回复" : list.size() + "条回复");
                        // A click opens the full-screen viewer on the same sendPhoto URL that was
                        // loaded into iv_img.
                        iv_img.setOnClickListener(v -> {
                            loadLargeImages(JsonParse.getString(data, "sendPhoto"));
                        });

                        setRoundImageUrl(JsonParse.getString(sendEmp, "photo"), iv_head);
                    }
                });
    }

    /**
     * Loads the photo as a bitmap, centre-cropped, with the launcher icon as placeholder and on
     * error. The result is wrapped in a circular RoundedBitmapDrawable before it is set on the
     * view.
     */
    private void setRoundImageUrl(String photo, ImageView view) {
        Glide.with(mContext)
                .asBitmap()
                .load(photo)
                .error(R.drawable.ic_launcher)
                .placeholder(R.drawable.ic_launcher)
                .centerCrop()
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void addListener() {
        tv_about_user.setOnClickListener(this);
        // Sends the trimmed reply text. Empty or whitespace-only input shows a dialog whose
        // message is the input's hint, and no request is made.
        bt_ok.setOnClickListener(v -> {
            String content = et_reply.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                new iOSOneButtonDialog(mContext).setMessage(et_reply.getHint().toString()).show();
                return;
            }
            Http.with(mContext)
                    .setObservable(Http.getApiService(ApiService.class).replyMustAnswer(id, UserShared.getUserIdOld(), content))
                    .setDataListener(new HttpCallBack() {
                        @Override
                        public void netOnSuccess(Map<String, Object> data) {
                            // Each list fragment is refreshed only if AppManager currently holds
                            // it, so the null checks cover opening this screen without them.
                            PublishListFragment publishList = (PublishListFragment) AppManager.getAppManager().getFragment(PublishListFragment.class);
                            if (publishList != null) {
                                publishList.refresh();
                            }
                            ReceiveListFragment receiveList = (ReceiveListFragment) AppManager.getAppManager().getFragment(ReceiveListFragment.class);
                            if (receiveList != null) {
                                receiveList.refresh();
                            }
                            // Clearing the box and reloading the detail brings in the new reply
                            // and the updated reply count.
                            et_reply.setText("");
                            getDetail();
                        }
                    });
        });


        bt_del.setOnClickListener(v -> {
            iOSTwoButtonDialog dialog = new iOSTwoButtonDialog(mContext);
            // Deletion runs only after the right-hand button of the confirmation dialog is
            // pressed, and it uses the keyCode from dataMap, not the id extra.
            dialog.setMessage("确定删除？").setRightButtonOnClickListener(() -> {

                Http.with(mContext)
                        .setObservable(Http.getApiService(ApiService.class).deleteMustAnswer(JsonParse.getString(dataMap, "keyCode"))).setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        PublishListFragment publishList = (PublishListFragment) AppManager.getAppManager().getFragment(PublishListFragment.class);
                        if (publishList != null) {
                            publishList.refresh();
                        }
                        ReceiveListFragment receiveList = (ReceiveListFragment) AppManager.getAppManager().getFragment(ReceiveListFragment.class);
                        if (receiveList != null) {
                            receiveList.refresh();
                        }
                        // The activity closes once the deletion has succeeded and the lists have
                        // been asked to refresh.
                        finish();
                    }
                });
            }).show();
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_about_user:
                // Opens the participant list for this message, passing the keyCode of the loaded
                // detail.
                startActivity(new Intent(mContext, AboutUserListActivity.class).putExtra("keyCode", JsonParse.getString(dataMap, "keyCode")));
                break;

        }
    }

    /**
     * Wraps the single URL in a one-element array, so the start index from indexOf is 0, and opens
     * the image pager with a zoom transition.
     */
    private void loadLargeImages(String url) {
        List<String> srcList = new ArrayList<>();
        srcList.add(url);

        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", srcList.toArray(new String[srcList.size()]));
        intent.putExtra("image_index", srcList.indexOf(url));
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_ente, R.anim.zoom_exit);
    }
}
