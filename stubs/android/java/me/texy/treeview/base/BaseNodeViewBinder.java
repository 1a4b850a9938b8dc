/* Stand-in for the TreeView library's BaseNodeViewBinder (not the real library): the holder of one tree row; its
 * layout comes from getLayoutId and it fills the row in bindView. */
package me.texy.treeview.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.texy.treeview.TreeNode;

public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    /** Told after a tap opened or closed the node's children. */
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }
}
