package com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bluemobi.dylan.base.BaseActivity;
import cn.bluemobi.dylan.base.utils.SeralizableMap;
import cn.bluemobi.dylan.base.view.iOSOneButtonDialog;
import cn.bluemobi.dylan.http.JsonParse;

import com.bumptech.glide.Glide;
import com.ch.qtt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds or edits one contact of a customer. Started for a result without extras (a new contact) or with "data", a
 * SeralizableMap of a contact (id, name, phone, email, position, photo, operateUserId, isEdit). "完成" returns
 * RESULT_OK with "data": the same map with the entered name, phone (numbers joined by ";"), email, position and
 * photo (a local file path, or the URL it came with), and id "" for a new contact. When isEdit is false the
 * contact is only shown and nothing is returned.
 */
public class AddUserActivity extends BaseActivity {
    private final int PICK_PHOTO = 171;

    private ImageView iv_photo;
    private EditText et_name, et_phone, et_email, et_position;
    private Map<String, Object> map = new HashMap<>();
    private String photo = "";
    private boolean editable = true;

    @Override
    protected int getContentView() {
        return R.layout.ac_add_user;
    }

    @Override
    public void initTitleBar() {
        setTitle(getIntent().hasExtra("data") ? "联系人详情" : "添加联系人");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        iv_photo = findViewById(R.id.iv_photo);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_email = findViewById(R.id.et_email);
        et_position = findViewById(R.id.et_position);
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra("data")) {
            map = new HashMap<>(((SeralizableMap) getIntent().getSerializableExtra("data")).getMap());
            // A contact opened from a customer in read mode comes with isEdit false.
            editable = !Boolean.FALSE.equals(map.get("isEdit"));
            et_name.setText(JsonParse.getString(map, "name"));
            et_phone.setText(JsonParse.getString(map, "phone"));
            et_email.setText(JsonParse.getString(map, "email"));
            et_position.setText(JsonParse.getString(map, "position"));
            photo = JsonParse.getString(map, "photo");
            if (!TextUtils.isEmpty(photo)) {
                Glide.with(this).load(photo).into(iv_photo);
            }
        }
        if (editable) {
            setRightButton("完成", () -> commit());
        } else {
            et_name.setEnabled(false);
            et_phone.setEnabled(false);
            et_email.setEnabled(false);
            et_position.setEnabled(false);
        }
    }

    @Override
    public void addListener() {
        iv_photo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_photo && editable) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, PICK_PHOTO);
        }
    }

    /**
     * The name is required; its hint is shown when it is empty. Phone numbers may be typed separated by ";", ",",
     * or blanks and are returned joined by ";".
     */
    private void commit() {
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            new iOSOneButtonDialog(mContext).setMessage(et_name.getHint().toString()).show();
            return;
        }
        List<String> phones = new ArrayList<>();
        for (String phone : et_phone.getText().toString().split("[;；,，\\s]+")) {
            if (!phone.isEmpty()) phones.add(phone);
        }
        map.put("id", JsonParse.getString(map, "id"));
        map.put("name", name);
        map.put("phone", TextUtils.join(";", phones));
        map.put("email", et_email.getText().toString().trim());
        map.put("position", et_position.getText().toString().trim());
        map.put("photo", photo);
        SeralizableMap sm = new SeralizableMap();
        sm.setMap(map);
        setResult(RESULT_OK, new Intent().putExtra("data", sm));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // The customer screens read the photo back from a file path, so the picked image is copied into one.
        File file = new File(getCacheDir(), "contact_" + System.currentTimeMillis() + ".jpg");
        if (copy(data.getData(), file)) {
            photo = file.getAbsolutePath();
            Glide.with(this).load(file).into(iv_photo);
        } else {
            showToast("图片读取失败");
        }
    }

    private boolean copy(Uri uri, File file) {
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return true;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }
}
