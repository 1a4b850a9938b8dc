/*
 * Lists email address strings and reports a tap on one to an optional callback, passing the row
 * position and the address.
 */
package com.ch.qtt.ui.adapter.my;

import android.content.Context;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.ui.adapter.common.CommonBaseAdapter;
import com.ch.qtt.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class PersonalInfoEmailAdapter extends CommonBaseAdapter<String> {

    public PersonalInfoEmailAdapter(Context context, List<String> datas) {
        super(context, datas,R.layout.item_personal_info_email);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, final int position, final String item) {
        final TextView tvEmail = viewHolder.getView(R.id.tv_item_personalInfo_email);
        tvEmail.setText(item);
        // A fresh listener is set on every bind, so a reused row reports its current position and
        // text. Taps do nothing while no callback is set.
        tvEmail.setOnClickListener(v -> {
            if (onCallBack != null) {
                onCallBack.onClickEmail(position, item);
            }
        });
    }

    OnCallBack onCallBack;

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public interface OnCallBack{
        void onClickEmail(int position, String item);
    }

}
