/*
 * Wraps a plain Dialog rather than extending it, so callers can only use setData, setOnCallback
 * and show. The ListView's adapter reads the same list object that setData refills in place. For
 * that reason the list field is never replaced, only cleared and refilled. A row tap dismisses
 * first and then passes the CompanyModel at that position to the callback, if one is set.
 */
package com.ch.qtt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.CompanyModel;
import com.ch.qtt.ui.adapter.SelectCompanyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the companies to log in to; tapping one closes the dialog and hands it to the callback.
 */
public class SelectCompanyDialog {
    private final Dialog dialog;
    private final List<CompanyModel> list = new ArrayList<>();
    private final SelectCompanyAdapter adapter;
    private OnCallback onCallback;

    public static class OnCallback {
        public void onConfirm(CompanyModel m) {
        }
    }

    public SelectCompanyDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_company, null);
        ListView listView = view.findViewById(R.id.lv_dialog_select_company);
        adapter = new SelectCompanyAdapter(activity, list);
        listView.setAdapter(adapter);
        // position indexes list directly, which matches the rows because the adapter was built on
        // this same list.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            dialog.dismiss();
            if (onCallback != null) {
                onCallback.onConfirm(list.get(position));
            }
        });
        dialog.setContentView(view);
    }

    /**
     * The entries are copied, so later changes to the caller's list are not seen here; a null data
     * throws in addAll.
     */
    public void setData(List<CompanyModel> data) {
        list.clear();
        list.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    public void show() {
        dialog.show();
    }
}
