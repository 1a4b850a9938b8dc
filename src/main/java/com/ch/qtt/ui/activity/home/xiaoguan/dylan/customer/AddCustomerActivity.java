/*
 * Collects a new customer's name, a type chosen from a server-supplied list, an address with
 * optional coordinates, and any number of contacts, then sends them all in one request. Contacts
 * come back as maps from a child screen started for result. They are kept in userDataList, which
 * also backs the list adapter, so appending to it and notifying refreshes the rows. The address
 * text and coordinates come back from a second child screen. The type dialog stores the chosen
 * code id in the type view's tag and its display name in the text, and commit reads both. After a
 * successful submit, an open customer list is refreshed and this screen closes.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;

import com.alibaba.fastjson.JSON;
import com.ch.qtt.R;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.ApiService;
import com.ch.qtt.utils.sharedpreferences.UserShared;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCustomerActivity extends BaseActivity {
    /**
     * Request codes that tell the two child screens apart in onActivityResult; they only need to
     * differ from each other.
     */
    private final int ADD_USER = 170;
    private final int GET_ADDR = 187;

    private EditText et_name;
    TextView tv_type;
    List<Map<String, Object>> typeDataList = new ArrayList<>();
    private EditText et_address;
    private LinearLayout ll_add_user;
    private MyListView lv_user;
    private ImageView iv_location;
    /**
     * These stay null until a location is picked, so the request can carry null coordinates.
     */
    private Double lat, lng;

    private CommonAdapter<Map<String, Object>> adapter;
    /**
     * The adapter is built over this same list instance in initData, so contacts must be added to
     * it in place rather than by assigning a new list.
     */
    private List<Map<String, Object>> userDataList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.ac_add_customer;
    }

    @Override
    public void initTitleBar() {
        setTitle("添加客户");
        setRightButton("完成", () -> commit());
    }

    /**
     * Checks name, then type, then address, shows the empty field's hint as the message, and stops
     * at the first gap. Contacts are optional, so with none the users argument serialises to an
     * empty JSON array.
     */
    private void commit() {
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            new iOSOneButtonDialog(mContext).setMessage(et_name.getHint().toString()).show();
            return;
        }
        String type = "";
        // Only the type dialog sets the tag, so a null tag means no type has been chosen yet.
        if (tv_type.getTag() == null) {
            new iOSOneButtonDialog(mContext).setMessage(tv_type.getHint().toString()).show();
            return;
        } else {
            type = tv_type.getTag().toString();
        }
        String address = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            new iOSOneButtonDialog(mContext).setMessage(et_address.getHint().toString()).show();
            return;
        }
        List<Map<String, Object>> users = new ArrayList<>();
        // Copies each contact map into a new map whose keys are the field names the request
        // expects; for example, the contact's "name" becomes "customerContactName".
        for (Map<String, Object> map : userDataList) {
            Map<String, Object> user = new HashMap<>();
            user.put("cid", JsonParse.getString(map, "id"));
            user.put("customerContactName", JsonParse.getString(map, "name"));
            user.put("customerContactTel", JsonParse.getString(map, "phone"));
            user.put("customerContactEmail", JsonParse.getString(map, "email"));
            user.put("customerContactPosition", JsonParse.getString(map, "position"));
            String photo = JsonParse.getString(map, "photo");
            // The photo value is opened as a file path, and the file's bytes are read and sent
            // inline as Base64, so the request grows with the image size.
            if (!TextUtils.isEmpty(photo)) {
                user.put("photo", Base64.encode(toByteArray3(photo)));
            }
            users.add(user);
        }

        // The type goes out twice, as its code id from the tag and as its display name from the
        // text, and users goes out as a JSON string.
        Http.with(mContext)
                .setObservable(
                        Http.getApiService(ApiService.class)
                                .addCustomer("add", UserShared.getUserIdOld(), null, name, type, tv_type.getText().toString(), address, JSON.toJSONString(users), lat, lng)
                )
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        // Looks up the customer list screen in AppManager's stack so that its data
                        // includes the new customer when the user returns; null means that screen
                        // is not open.
                        CustomerListActivity aty = (CustomerListActivity) AppManager.getAppManager().getActivity(CustomerListActivity.class);
                        if (aty != null) {
                            aty.refresh();
                        }
                        AddCustomerActivity.this.finish();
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
        iv_location = (ImageView) findViewById(R.id.iv_location);
    }

    @Override
    public void initData() {
        // Each contact row shows the name and position, plus a nested vertical list with one row
        // per phone number.
        adapter = new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_for_add_customer_user, userDataList) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> map) {
                holder.setText(R.id.tv_name, JsonParse.getString(map, "name"));
                holder.setText(R.id.tv_position, JsonParse.getString(map, "position"));
                //设置手机号
                String phoneString = JsonParse.getString(map, "phone");
                if (!TextUtils.isEmpty(phoneString)) {
                    // One string can hold several numbers separated by semicolons; for example,
                    // "123;456" gives two rows.
                    List<String> phones = Arrays.asList(phoneString.split(";"));
                    RecyclerView rv_phone = (RecyclerView) holder.getView(R.id.rv_phone);
                    rv_phone.setLayoutManager(new LinearLayoutManager(mContext));
                    rv_phone.setAdapter(new cn.bluemobi.dylan.base.adapter.common.recyclerview.CommonAdapter<String>(mContext, R.layout.item_for_phone, phones) {
                        @Override
                        public void convert(ViewHolder holder, String s) {
                            holder.setText(R.id.tv_phone, s);
                        }
                    });
                }
            }
        };
        lv_user.setAdapter(adapter);
    }

    @Override
    public void addListener() {
        iv_location.setOnClickListener(v -> {
            startActivityForResult(new Intent(mContext, GetLatLngActivity.class), GET_ADDR);
        });
        // AddUserActivity's result is handled under ADD_USER in onActivityResult, and each result
        // appends one contact.
        ll_add_user.setOnClickListener(v -> startActivityForResult(new Intent(mContext, AddUserActivity.class), ADD_USER));
        tv_type.setOnClickListener(v -> {
            // The type list is fetched again on every tap, replacing typeDataList, and the dialog
            // opens only from the success callback.
            Http.with(mContext)
                    .setObservable(Http.getApiService(ApiService.class)
                            .getCustomerListType())
                    .setDataListener(new HttpCallBack() {
                        @Override
                        public void netOnSuccess(Map<String, Object> data) {
                            typeDataList = JsonParse.getList(data, "data");
                            showDialog(tv_type, tv_type.getHint().toString(), typeDataList);
                        }
                    });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so existing contacts and
        // location stay unchanged.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        if (requestCode == ADD_USER) {
            // The child screen wraps its map in SeralizableMap so it can travel as a Serializable
            // extra under "data".
            SeralizableMap sm = (SeralizableMap) data.getSerializableExtra("data");
            Map<String, Object> map = sm.getMap();
            userDataList.add(map);
            adapter.notifyDataSetChanged(userDataList);
        } else if (requestCode == GET_ADDR) {
            et_address.setText(data.getStringExtra("name"));
            // A missing extra falls back to 0, so after any location result lat and lng are
            // non-null.
            lat = data.getDoubleExtra("lat",0d);
            lng = data.getDoubleExtra("lng",0d);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /***
     * 显示AlertDialog
     *
     */
    public void showDialog(final TextView textView, String title, final List<Map<String, Object>> datas) {
        // keys and values are parallel arrays. The dialog lists values, and the clicked index
        // which points back to the matching codeId in keys.
        String[] keys = new String[datas.size()];
        String[] values = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            Map<String, Object> map = datas.get(i);
            keys[i] = JsonParse.getString(map, "codeId");
            values[i] = JsonParse.getString(map, "codeName");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
//设置自定义标题(不显示默认黑色标题栏)
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_title, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        builder.setCustomTitle(view);
        builder.setItems(values, (dialog, which) -> {
            // The code id is written to tv_type's tag, which commit checks to know that a type was
            // chosen.
            tv_type.setTag(keys[which]);
            tv_type.setText(values[which]);
        });   //设置一个下拉的列表选择项
        AlertDialog dialog = builder.create();
        // The list divider is styled on the created dialog. The title divider is recoloured only
        // after show(), once the dialog's views exist.
        dialog.getListView().setDivider(new ColorDrawable(Color.parseColor("#999999")));    // 设置分割线
        dialog.getListView().setDividerHeight(Tools.DPtoPX(1, mContext));
        dialog.show();
        dialogTitleLineColor(dialog, Color.parseColor("#999999"));

    }

    private void dialogTitleLineColor(Dialog dialog, int color) {
        Context context = dialog.getContext();
        // Looks up the platform title divider by resource name; if the theme has none, the lookup
        // finds no view and nothing is recoloured.
        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);

        if (divider != null) {
            divider.setBackgroundColor(color);
        }
    }

    /**
     * Reads the whole file into memory through a memory-mapped channel.
     */
    public static byte[] toByteArray3(String filename) {

        // Maps the whole file read-only, copies its bytes into an array sized to the file's
        // length, and closes the channel in finally. On an IOException it prints the trace and
        // returns null.
        FileChannel fc = null;
        try {
            fc = new RandomAccessFile(filename, "r").getChannel();
            MappedByteBuffer byteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0,
                    fc.size()).load();
            System.out.println(byteBuffer.isLoaded());
            // The cast to int assumes the file is smaller than 2 GiB.
            byte[] result = new byte[(int) fc.size()];
            // An empty file skips the copy and returns a zero-length array.
            if (byteBuffer.remaining() > 0) {
                byteBuffer.get(result, 0, byteBuffer.remaining());
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
