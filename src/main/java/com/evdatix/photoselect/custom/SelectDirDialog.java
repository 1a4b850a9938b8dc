/*
 * Shows a drop-down list of folders in a PopupWindow whose content is a ListView, fed by an inner
 * adapter over listDir. setData refills listDir in place, and setShowIcon changes a flag the
 * adapter reads. Both then call notifyDataSetChanged so the visible rows are rebuilt. The popup is
 * focusable, has a background and accepts outside touches, so an outside tap or the back key
 * closes it.
 */
package com.evdatix.photoselect.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatix.photoselect.R;
import com.evdatix.photoselect.entity.DirData;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of folders shown under a view. Each row gives a folder name and its file count; the
 * items of lv are the DirData, and the caller handles the row taps. A tap outside closes it.
 */
public class SelectDirDialog extends PopupWindow {
    /**
     * Public so the caller can set the row click listener; getItemAtPosition on it returns the
     * DirData of the tapped row.
     */
    public ListView lv;
    private final Activity activity;
    private final List<DirData> listDir = new ArrayList<>();
    private final DirAdapter adapter = new DirAdapter();
    private boolean showIcon = true;

    public SelectDirDialog(Activity activity) {
        // The final true makes the popup focusable; it is as wide as the screen and as tall as the
        // list content.
        super(LayoutInflater.from(activity).inflate(R.layout.dialog_select_dir, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        lv = getContentView().findViewById(R.id.lv_select_dir);
        lv.setAdapter(adapter);
        setOutsideTouchable(true);
        // The popup takes outside touches only when a background drawable is set, so this line is
        // needed for setOutsideTouchable to close it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Whether each row shows the folder icon.
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        adapter.notifyDataSetChanged();
    }

    public void setData(List<DirData> data) {
        listDir.clear();
        listDir.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void showViewBottom(View anchor) {
        // showAsDropDown places the popup's top-left corner at the anchor's bottom-left corner.
        showAsDropDown(anchor);
    }

    private class DirAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listDir.size();
        }

        @Override
        public Object getItem(int position) {
            return listDir.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled, and a reused view still holds its old texts and icon visibility,
            // so every field is set again below.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_select_dir, parent, false);
            }
            DirData dirData = listDir.get(position);
            ImageView ivIcon = view.findViewById(R.id.iv_item_select_dir_icon);
            ivIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
            ((TextView) view.findViewById(R.id.tv_item_select_dir_name)).setText(dirData.getDirName());
            ((TextView) view.findViewById(R.id.tv_item_select_dir_num)).setText("(" + dirData.getDirMediaNum() + ")");
            return view;
        }
    }
}
