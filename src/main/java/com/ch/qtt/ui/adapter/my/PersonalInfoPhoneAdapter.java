/*
 * Lists phone number strings, grouping the 11-character ones for display, and reports taps to an
 * optional callback.
 */
package com.ch.qtt.ui.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.ui.adapter.common.CommonBaseAdapter;
import com.ch.qtt.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class PersonalInfoPhoneAdapter extends CommonBaseAdapter<String> {

    public PersonalInfoPhoneAdapter(Context context, List<String> datas) {
        super(context, datas,R.layout.item_personal_info_phone);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, final int position, final String item) {
        final TextView tvPhone = viewHolder.getView(R.id.tv_item_personalInfo_phone);
        // Only strings of exactly 11 characters are split 3-4-4, so 13812345678 shows as 138 1234
        // 5678. Empty, null or other lengths are shown unchanged.
        if (!TextUtils.isEmpty(item) && item.length()==11) {
            String phone = item.substring(0, 3) + " " + item.substring(3, 7) + " " + item.substring(7);
            tvPhone.setText(phone);
        } else {
            tvPhone.setText(item);
        }

        tvPhone.setOnClickListener(v -> {
            if (onCallBack != null) {
                // The callback receives the raw item, not the spaced display text, so the listener
                // is rebuilt on each bind with the current position.
                onCallBack.onClickPhone(position, item);
            }
        });
    }

    OnCallBack onCallBack;

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public interface OnCallBack{
        void onClickPhone(int position, String item);
    }

}
