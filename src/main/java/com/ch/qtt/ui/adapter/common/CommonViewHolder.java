/*
 * Holds one inflated row view and caches its child views by resource id. Adapters either build it
 * from an existing item view or use get() to reuse a holder stored in a recycled view's tag, then
 * call getView for each child they fill.
 */
package com.ch.qtt.ui.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Describe 通用的ViewHolder
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {


    private View mConvertView;
    private SparseArray<View> mViews;

    public CommonViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
        mConvertView = itemView;
    }

    /**
     * Inflates the layout a second time for mConvertView; that second copy is the one tagged and
     * searched by getView.
     */
    public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        mViews = new SparseArray<>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        // A non-null convertView must have been built by the inflating constructor, since only
        // that constructor stores the holder in the tag.
        return (CommonViewHolder) convertView.getTag();
    }

    /**
     * The first call for an id searches the row with findViewById and stores the result; later
     * calls read the SparseArray. An id that is not found caches null, so the next call searches
     * again.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
