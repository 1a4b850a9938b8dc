/* Stand-in for the TreeView library's CheckableNodeViewBinder (not the real library): a tree row with a checkable
 * view (getCheckableViewId) that selects the node with all its children. */
package me.texy.treeview.base;

import android.view.View;

import me.texy.treeview.TreeNode;

public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getCheckableViewId();

    /** Told after the user checked or unchecked the node. */
    public void onNodeSelectedChanged(TreeNode treeNode, boolean selected) {
    }
}
