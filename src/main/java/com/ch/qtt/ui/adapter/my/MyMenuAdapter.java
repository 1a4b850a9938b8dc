/*
 * Fills each item_my_menu row with a HomeModel's name and with the image that ImageLoadUtil loads
 * from its URL.
 */
package com.ch.qtt.ui.adapter.my;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.HomeModel;
import com.ch.qtt.ui.adapter.common.CommonBaseAdapter;
import com.ch.qtt.ui.adapter.common.CommonViewHolder;
import com.ch.qtt.utils.ImageLoadUtil;

import java.util.List;

public class MyMenuAdapter extends CommonBaseAdapter<HomeModel> {

    public MyMenuAdapter(Context context, List<HomeModel> datas) {
        super(context, datas, R.layout.item_my_menu);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, int position, HomeModel item) {
        ImageView ivIcon = viewHolder.getView(R.id.iv_my_menu_icon);
        TextView tvName = viewHolder.getView(R.id.tv_item_my_menu_name);
        // Runs on every bind, so a recycled row gets a new load request for the current item's
        // URL.
        ImageLoadUtil.loading(mContext, item.getImgUrl(), ivIcon);
        tvName.setText(item.getName());
    }
}
