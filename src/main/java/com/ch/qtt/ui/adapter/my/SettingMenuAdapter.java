/*
 * Shows each SettingMenuBean as one item_setting_menu row that holds only its name.
 */
package com.ch.qtt.ui.adapter.my;

import android.content.Context;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.SettingMenuBean;
import com.ch.qtt.ui.adapter.common.CommonBaseAdapter;
import com.ch.qtt.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class SettingMenuAdapter extends CommonBaseAdapter<SettingMenuBean> {

    public SettingMenuAdapter(Context context, List<SettingMenuBean> datas) {
        super(context, datas, R.layout.item_setting_menu);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, int position, SettingMenuBean item) {
        TextView tvName = viewHolder.getView(R.id.tv_item_setting_menu_name);
        tvName.setText(item.getName());
    }
}
