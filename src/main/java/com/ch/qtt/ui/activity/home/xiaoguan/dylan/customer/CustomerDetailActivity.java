/*
 * Shows one customer's record loaded from the server, lets the user switch into an edit mode, and
 * sends edits, contact removals and customer deletion back through ApiService. initData builds the
 * contact list adapter over userDataList and calls getDetail, whose success callback stores the
 * response in dataMap and lets setData copy it into the views and rebuild userDataList. The
 * title-bar button routes through MenuClicl: in read-only mode it calls setEdit(true), in edit
 * mode it calls commit, whose success returns to read-only mode, reloads the detail and refreshes
 * an open CustomerListActivity. New or edited contacts and picked coordinates come back through
 * onActivityResult, told apart by ADD_USER and GET_ADDR.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bluemobi.dylan.base.BaseActivity;
import cn.bluemobi.dylan.base.adapter.common.ViewHolder;
import cn.bluemobi.dylan.base.adapter.common.abslistview.CommonAdapter;
import cn.bluemobi.dylan.base.utils.AppManager;
import cn.bluemobi.dylan.base.utils.Base64;
import cn.bluemobi.dylan.base.utils.SeralizableMap;
import cn.bluemobi.dylan.base.utils.Tools;
import cn.bluemobi.dylan.base.view.MyListView;
import cn.bluemobi.dylan.base.view.iOSOneButtonDialog;
import cn.bluemobi.dylan.base.view.iOSTwoButtonDialog;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;

import com.alibaba.fastjson.JSON;
import com.ch.qtt.R;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.ApiService;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户详情
 */
public class CustomerDetailActivity extends BaseActivity {

    /**
     * Created once in initTitleBar and passed to every setRightButton call, so what the button
     * does depends only on isEdit at the moment it is tapped.
     */
    private MenuClicl menuClicl;
    private TextView tv_type;
    private EditText et_name, et_address;
    private MyListView lv_user;
    private LinearLayout ll_add_user;
    /**
     * Replaced wholesale by each getType response and only read to build the type picker.
     */
    private List<Map<String, Object>> typeDataList = new ArrayList<>();
    private Button bt_del;
    CommonAdapter<Map<String, Object>> adapter;
    /**
     * Last detail response. setData reads it, and the contact row click handler reads
     * saleMessageAId from it.
     */
    Map<String, Object> dataMap;
    /**
     * Taken from the "clientId" extra and left null if the extra is absent. It is sent unchanged
     * to the detail, update and delete calls.
     */
    private String clientId;
    private ImageView iv_type_arrow, iv_add_user_arrow, iv_location;
    private TextView tv_user;
    /**
     * Boxed so null can mean "no coordinates yet". setData fills them from the response, and a
     * GET_ADDR result overwrites them, using 0 when an extra is missing.
     */
    private Double lat, lng;

    @Override
    public void initTitleBar() {
        menuClicl = new MenuClicl();
        setTitle("客户详情");
    }

    /**
     * Views here get lambda listeners in setEdit, addListener and the adapter, so this base
     * callback has nothing to handle.
     */
    @Override
    public void onClick(View v) {

    }

    private class MenuClicl implements BaseActivity.OnClickListener {

        @Override
        public void onClick() {
            // One button serves both modes: the first tap unlocks the form and the next tap
            // submits it.
            if (isEdit)
                commit();
            else
                setEdit(true);
        }
    }

    /**
     * Checks name, then type, then address. The first one that fails shows that field's hint as
     * the message and stops, so nothing is sent until all three are filled.
     */
    private void commit() {
        String clientName = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(clientName)) {
            new iOSOneButtonDialog(mContext).setMessage(et_name.getHint().toString()).show();
            return;
        }
        // The tag holds the type id and is set only by setData or by a pick in showDialog.
        if (tv_type.getTag() == null) {
            new iOSOneButtonDialog(mContext).setMessage(tv_type.getHint().toString()).show();
            return;
        }
        String clientTypeId = tv_type.getTag().toString();
        String clientAddr = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(clientAddr)) {
            new iOSOneButtonDialog(mContext).setMessage(et_address.getHint().toString()).show();
            return;
        }
        List<Map<String, Object>> list1 = new ArrayList<>();
        // Converts each local contact map to the server's field names. For example, local "phone"
        // becomes "customerContactTel", and "id" becomes "cid", which is empty for contacts added
        // in this session.
        for (Map<String, Object> map : userDataList) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("cid", JsonParse.getString(map, "id"));
            map1.put("customerContactName", JsonParse.getString(map, "name"));
            map1.put("customerContactTel", JsonParse.getString(map, "phone"));
            map1.put("customerContactEmail", JsonParse.getString(map, "email"));
            map1.put("customerContactPosition", JsonParse.getString(map, "position"));
            String photo = JsonParse.getString(map, "photo");
            // A photo not starting with "http" is treated as a local file path, read fully and
            // Base64-encoded. Remote URLs are not put into the map at all.
            if (!TextUtils.isEmpty(photo) && !photo.startsWith("http")) {
                map1.put("photo", Base64.encode(toByteArray3(photo)));
            }
            list1.add(map1);
        }

        // The "update" action carries the type id from the tag and the type name from the visible
        // text, plus the contacts as a JSON string and the current lat/lng.
        Http.with(mContext).setObservable(Http.getApiService(ApiService.class).addCustomer("update", UserShared.getUserIdOld(),
                this.clientId,
                clientName, clientTypeId,
                tv_type.getText().toString(),
                clientAddr,
                JSON.toJSONString(list1), this.lat, this.lng)
        ).setDataListener(new HttpCallBack() {

            @Override
            public void netOnSuccess(Map<String, Object> info) {
                // Leaving edit mode first and then reloading means the form shows the server's
                // saved copy rather than what was typed.
                setEdit(false);
                getDetail();
                // AppManager returns null when the list screen is not open, so the refresh is
                // skipped in that case.
                CustomerListActivity activity = (CustomerListActivity) AppManager.getAppManager().getActivity(CustomerListActivity.class);
                if (activity != null)
                    activity.refresh();
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        et_name = (EditText) findViewById(R.id.et_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        et_address = (EditText) findViewById(R.id.et_address);
        ll_add_user = (LinearLayout) findViewById(R.id.ll_add_user);
        lv_user = (MyListView) findViewById(R.id.lv_user);
        bt_del = (Button) findViewById(R.id.bt_del);
        iv_type_arrow = (ImageView) findViewById(R.id.iv_type_arrow);
        iv_add_user_arrow = (ImageView) findViewById(R.id.iv_add_user_arrow);
        tv_user = (TextView) findViewById(R.id.tv_user);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        // Content stays hidden until the first detail response arrives in getDetail.
        getViewContent().setVisibility(View.INVISIBLE);
    }

    /**
     * Request codes that onActivityResult uses to tell the contact editor's result from the
     * location picker's result.
     */
    private final int ADD_USER = 170;
    private final int GET_ADDR = 187;
    /**
     * Read by the adapter for each row, so changing it only shows after the list is notified.
     */
    boolean isEdit = false;

    /**
     * Switches the form between read-only and edit mode. Enabled, focusable and
     * focusable-in-touch-mode are set together so that a locked field neither takes input nor
     * gains focus.
     */
    private void setEdit(boolean edit) {
        isEdit = edit;
        et_name.setEnabled(edit);
        et_name.setFocusable(edit);
        et_name.setFocusableInTouchMode(edit);
        et_address.setEnabled(edit);
        et_address.setFocusable(edit);
        et_address.setFocusableInTouchMode(edit);
        if (edit) {
            tv_user.setText("添加联系人");
            iv_type_arrow.setVisibility(View.VISIBLE);
            iv_add_user_arrow.setVisibility(View.VISIBLE);
            bt_del.setVisibility(View.VISIBLE);
            // Only in edit mode do the add-contact row, type label and location icon open pickers.
            // Read-only mode clears the first two listeners and gives the location icon a viewer
            // instead.
            ll_add_user.setOnClickListener(v -> startActivityForResult(new Intent(mContext, AddUserActivity.class), ADD_USER));
            tv_type.setOnClickListener(v -> getType());
            setRightButton("完成", menuClicl);
            iv_location.setOnClickListener(v -> startActivityForResult(new Intent(mContext, GetLatLngActivity.class), GET_ADDR));
        } else {
            tv_user.setText("联系人");
            iv_type_arrow.setVisibility(View.GONE);
            iv_add_user_arrow.setVisibility(View.GONE);
            bt_del.setVisibility(View.GONE);
            ll_add_user.setOnClickListener(null);
            tv_type.setOnClickListener(null);
            setRightButton("编辑", menuClicl);
            iv_location.setOnClickListener(v -> {
                // Missing or zero latitude counts as no coordinates, which matches the 0 default
                // that a GET_ADDR result without extras produces.
                if (lat != null && lat != 0)
                    startActivity(new Intent(mContext, ViewLocationActivity.class).putExtra("lat", this.lat).putExtra("lng", this.lng));
                else
                    new iOSOneButtonDialog(mContext).setMessage("暂无经纬度").show();
            });
        }
        // Rebinding the rows makes each row's delete button follow the new isEdit value.
        adapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra("clientId")) {
            clientId = getIntent().getStringExtra("clientId");
        }
        // The adapter wraps the same userDataList object that commit and onActivityResult change,
        // so those changes appear after a notify call.
        adapter = new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_for_add_customer_user, userDataList) {
            @Override
            public void convert(ViewHolder helper, Map<String, Object> item) {
                helper.setText(R.id.tv_name, JsonParse.getString(item, "name"));
                helper.setText(R.id.tv_position, JsonParse.getString(item, "position"));
                // Writes operateUserId and the current mode into the row's own map before handing
                // it to AddUserActivity, so those keys stay in userDataList afterwards.
                helper.setOnClickListener(R.id.tv_name, v -> {
                    SeralizableMap smap = new SeralizableMap();
                    item.put("operateUserId", JsonParse.getString(dataMap, "saleMessageAId"));
                    item.put("isEdit", isEdit);
                    smap.setMap(item);
                    Intent intent1 = new Intent(mContext, AddUserActivity.class);
                    intent1.putExtra("data", smap);
                    startActivityForResult(intent1, ADD_USER);
                });
                String phone = JsonParse.getString(item, "phone");
                if (!TextUtils.isEmpty(phone)) {
                    // Several numbers are stored as one ";"-separated string. For example,
                    // "123;456" gives two tappable rows in the nested list.
                    List<String> phones = Arrays.asList(phone.split(";"));
                    RecyclerView rv_phone = helper.getView(R.id.rv_phone);
                    rv_phone.setLayoutManager(new LinearLayoutManager(mContext));
                    // A new nested adapter is built each time the row is bound.
                    rv_phone.setAdapter(new cn.bluemobi.dylan.base.adapter.common.recyclerview.CommonAdapter<String>(mContext, R.layout.item_for_phone, phones) {
                        @Override
                        public void convert(ViewHolder holder, String s) {
                            holder.setText(R.id.tv_phone, s);
                            holder.setOnClickListener(R.id.tv_phone, v -> new iOSTwoButtonDialog(mContext)
                                    .setMessage("确定要拨打电话：" + s)
                                    .setRightButtonOnClickListener(() -> {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_DIAL);
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and leaves placing the call to the user.
                                        intent.setData(Uri.parse("tel:" + s));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }).show());
                        }
                    });
                }
                helper.setVisible(R.id.bt_del, isEdit);
                helper.setOnClickListener(R.id.bt_del, v -> {
                    String contId = JsonParse.getString(item, "id");
                    // A contact with no id exists only locally, so it is dropped at once. One with
                    // an id is removed from the list only after the user confirms and the server
                    // deletes it.
                    if (TextUtils.isEmpty(contId)) {
                        userDataList.remove(item);
                        adapter.notifyDataSetChanged(userDataList);
                    } else
                        new iOSTwoButtonDialog(mContext)
                                .setMessage("确定删除该联系人？")
                                .setRightButtonOnClickListener(() -> {
                                    Http.with(mContext).setObservable(Http.getApiService(ApiService.class).deleteLinkUser(contId))
                                            .setDataListener(new HttpCallBack() {
                                                @Override
                                                public void netOnSuccess(Map<String, Object> data) {
                                                    userDataList.remove(item);
                                                    adapter.notifyDataSetChanged(userDataList);
                                                }
                                            });
                                })
                                .show();
                });
            }
        };
        lv_user.setAdapter(adapter);
        // Loads the detail once the adapter exists, because setData notifies it.
        getDetail();
    }

    private void getDetail() {
        // The lookup is keyed by clientId together with the logged-in account.
        Http.with(mContext).setObservable(Http.getApiService(ApiService.class).getCustomerDetail(clientId, UserShared.getLoginAccount()))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        getViewContent().setVisibility(View.VISIBLE);
                        dataMap = data;
                        setData();
                    }
                });
    }

    /**
     * Copies the response into the views and rebuilds the contact list under the local keys that
     * the adapter and commit expect, for example contactId becomes id and contactTel becomes
     * phone.
     */
    private void setData() {
        et_name.setText(JsonParse.getString(dataMap, "clientName"));
        et_address.setText(JsonParse.getString(dataMap, "clientAddr"));
        tv_type.setTag(JsonParse.getString(dataMap, "clientTypeId"));
        tv_type.setText(JsonParse.getString(dataMap, "clientTypeName"));
        lat = JsonParse.getDouble(dataMap, "customerAddrJingDu");
        lng = JsonParse.getDouble(dataMap, "customerAddrWeiDu");
        List<Map<String, Object>> list = JsonParse.getList(dataMap, "contacts");
        // Cleared before refilling so that a reload after commit does not duplicate contacts.
        userDataList.clear();
        for (Map<String, Object> objectMap : list) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("id", JsonParse.getString(objectMap, "contactId"));
            map1.put("name", JsonParse.getString(objectMap, "contactName"));
            map1.put("phone", JsonParse.getString(objectMap, "contactTel"));
            map1.put("email", JsonParse.getString(objectMap, "contactEmail"));
            map1.put("position", JsonParse.getString(objectMap, "contactPosition"));
            map1.put("photo", JsonParse.getString(objectMap, "contactPhoto"));
            userDataList.add(map1);
        }
        adapter.notifyDataSetChanged(userDataList);
        // setEdit(false) installs the edit button. The operate flag then either keeps it or blanks
        // it with a null listener, which leaves the record read-only.
        setEdit(false);
        if (JsonParse.getBoolean(dataMap, "operate")) {
            setRightButton("编辑", menuClicl);
        } else
            setRightButton("", null);
        invalidateOptionsMenu();
    }

    @Override
    public void addListener() {
        // The delete button is only visible in edit mode, so deletion is only reachable from
        // there.
        bt_del.setOnClickListener(v -> del());
    }

    private void del() {
        new iOSTwoButtonDialog(mContext)
                .setMessage("确定删除该客户？")
                .setRightButtonOnClickListener(() -> {
                    // On success this refreshes the list screen if it is open and then closes this
                    // screen, since the record no longer exists.
                    Http.with(mContext).setObservable(Http.getApiService(ApiService.class).deleteCustomer(clientId))
                            .setDataListener(new HttpCallBack() {
                                @Override
                                public void netOnSuccess(Map<String, Object> data) {
                                    CustomerListActivity activity = (CustomerListActivity) AppManager.getAppManager().getActivity(CustomerListActivity.class);
                                    if (activity != null)
                                        activity.refresh();
                                    finish();
                                }
                            });
                })
                .show();

    }

    private void getType() {
        // The type list is fetched again every time the type field is tapped. The picker opens
        // only after the response arrives.
        Http.with(mContext).setObservable(Http.getApiService(ApiService.class).getCustomerListType())
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        typeDataList = JsonParse.getList(data, "data");
                        showDialog(tv_type, tv_type.getHint().toString(), typeDataList);
                    }
                });
    }

    List<Map<String, Object>> userDataList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without an Intent change nothing.
        if (resultCode != RESULT_OK)
            return;
        if (data == null)
            return;
        if (requestCode == ADD_USER) {
            // Matches the returned contact by id. An empty or unknown id appends it as a new row,
            // and a known id replaces that row. For example, with ids [7, 9] a result with id 9
            // replaces index 1. If ids repeat, the last match is replaced.
            Map<String, Object> contact = ((SeralizableMap) data.getSerializableExtra("data")).getMap();
            String id = JsonParse.getString(contact, "id");
            int select = -1;

            if (!TextUtils.isEmpty(id)) {
                for (int i = 0; i < userDataList.size(); i++) {
                    Map<String, Object> map = userDataList.get(i);
                    if (id.equals(JsonParse.getString(map, "id"))) {
                        select = i;
                    }
                }
            }
            if (select == -1) {
                userDataList.add(contact);
            } else {
                userDataList.set(select, contact);
            }
            adapter.notifyDataSetChanged(userDataList);

        } else if (requestCode == GET_ADDR) {
            // The picked place name replaces the address text, and the coordinates are kept for
            // the next commit.
            et_address.setText(data.getStringExtra("name"));
            this.lat = data.getDoubleExtra("lat", 0);
            this.lng = data.getDoubleExtra("lng", 0);
        }
    }

    /**
     * Builds two parallel arrays from codeId and codeName so that the tapped index gives both
     * values. The pick writes the id to tv_type's tag and the name to its text.
     */
    public void showDialog(TextView textView, String title, List<Map<String, Object>> list) {
        final String[] ids = new String[list.size()];
        final String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = list.get(i);
            ids[i] = JsonParse.getString(map, "codeId");
            names[i] = JsonParse.getString(map, "codeName");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View titleView = LayoutInflater.from(mContext).inflate(R.layout.dialog_title, null);
        TextView titleText = (TextView) titleView.findViewById(R.id.tvTitle);
        titleText.setText(title);
        builder.setCustomTitle(titleView);
        builder.setItems(names, (dialog, which) -> {
            Logger.d("ids[which]=" + ids[which]);
            Logger.d("names[which]=" + names[which]);
            tv_type.setTag(ids[which]);
            tv_type.setText(names[which]);
        });

        AlertDialog dialog = builder.create();
        // Draws 1dp grey dividers between the items.
        dialog.getListView().setDivider(new ColorDrawable(Color.parseColor("#999999")));
        dialog.getListView().setDividerHeight(Tools.DPtoPX(1, mContext));
        dialog.show();
        //修改分割线颜色
        dialogTitleLineColor(dialog, Color.parseColor("#999999"));//颜色即为分割线颜色

    }

    /**
     * 修改dialog的分割线颜色
     *
     * @param dialog
     * @param dividerColor
     */
    private void dialogTitleLineColor(Dialog dialog, int dividerColor) {
        //获取dialog的android:id/titleDivider
        View titleDivider =
                dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        // The platform title divider may not exist in the dialog's layout, so its color is changed
        // only when the view is found.
        if (titleDivider != null) {
            //设置分割线的颜色
            titleDivider.setBackgroundColor(dividerColor);
        }
    }

    //通过内存映射读取整个文件
    public static byte[] toByteArray3(
            String filename) {
        // Maps the whole file read-only and copies it into an array sized from the channel. It
        // returns null on an IOException and an empty array for an empty file.
        FileChannel fc = null;
        try {
            fc = new RandomAccessFile(filename, "r").getChannel();
            MappedByteBuffer byteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0,
                    fc.size()).load();
            System.out.println(byteBuffer.isLoaded());
            byte[] result = new byte[(int) fc.size()];
            // For a non-empty file, a freshly mapped buffer holds all of it, so this copies every
            // byte in one call.
            if (byteBuffer.remaining() > 0) {
                byteBuffer.get(result, 0, byteBuffer.remaining());
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The channel is closed whether reading succeeded or failed.
            try {
                if (fc != null)
                    fc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected int getContentView() {
        // The layout is the one the add-customer screen's name refers to, reused here for viewing
        // and editing.
        return R.layout.ac_add_customer;
    }
}
