/*
 * Binds each CompanyModel to a row of the item_select_company layout, showing only the system name
 * in the row's single text view.
 */
package com.ch.qtt.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.CompanyModel;
import com.ch.qtt.ui.adapter.common.CommonBaseAdapter;
import com.ch.qtt.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class SelectCompanyAdapter extends CommonBaseAdapter<CompanyModel> {
    public SelectCompanyAdapter(Context context, List<CompanyModel> mDatas) {
        super(context,mDatas, R.layout.item_select_company);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, CompanyModel model) {
        // The view lookup is cached in the holder, so rebinding a recycled row skips findViewById.
        TextView selectCompanyName = holder.getView(R.id.tv_item_select_company_name);
        selectCompanyName.setText(model.getSystemName());
    }
}
