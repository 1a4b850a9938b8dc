/* Stand-in for the TreeView library's TreeView (not the real library): a RecyclerView listing the root's children;
 * tapping a row with children opens or closes it; a checkable row's box selects the node and all nodes below it,
 * and a parent counts as selected when all its children are. */
package me.texy.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;
import me.texy.treeview.base.CheckableNodeViewBinder;

/**
 * Builds its RecyclerView lazily in getView and redraws the whole list after every expand,
 * collapse or check. Only getView and getSelectedNodes are public here, while the library's
 * TreeView also offers calls such as expandAll, collapseAll, selectAll and deselectAll.
 */
public class TreeView {
    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    private final List<TreeNode> shown = new ArrayList<>();
    private RecyclerView view;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
    }

    public View getView() {
        if (view == null) {
            view = new RecyclerView(context);
            view.setLayoutManager(new LinearLayoutManager(context));
            view.setAdapter(new Adapter());
            refreshShown();
        }
        return view;
    }

    /** Every selected node of the tree, parents before their children. */
    public List<TreeNode> getSelectedNodes() {
        List<TreeNode> selected = new ArrayList<>();
        collectSelected(root, selected);
        return selected;
    }

    private void collectSelected(TreeNode node, List<TreeNode> out) {
        for (TreeNode child : node.getChildren()) {
            if (child.isSelected()) out.add(child);
            collectSelected(child, out);
        }
    }

    private void refreshShown() {
        shown.clear();
        addShown(root);
        view.getAdapter().notifyDataSetChanged();
    }

    private void addShown(TreeNode node) {
        for (TreeNode child : node.getChildren()) {
            shown.add(child);
            if (child.isExpanded()) addShown(child);
        }
    }

    private static void selectDown(TreeNode node, boolean selected) {
        node.setSelected(selected);
        for (TreeNode child : node.getChildren()) selectDown(child, selected);
    }

    private void selectUp(TreeNode node) {
        for (TreeNode p = node.getParent(); p != null && p != root; p = p.getParent()) {
            boolean all = true;
            for (TreeNode child : p.getChildren()) all &= child.isSelected();
            p.setSelected(all);
        }
    }

    private class Adapter extends RecyclerView.Adapter<BaseNodeViewBinder> {
        @Override
        public int getItemViewType(int position) {
            return shown.get(position).getLevel();
        }

        @Override
        public BaseNodeViewBinder onCreateViewHolder(ViewGroup parent, int level) {
            int layoutId = factory.getNodeViewBinder(new View(context), level).getLayoutId();
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return factory.getNodeViewBinder(itemView, level);
        }

        @Override
        public void onBindViewHolder(BaseNodeViewBinder binder, int position) {
            TreeNode node = shown.get(position);
            binder.itemView.setOnClickListener(v -> {
                if (!node.hasChild()) return;
                node.setExpanded(!node.isExpanded());
                binder.onNodeToggled(node, node.isExpanded());
                refreshShown();
            });
            if (binder instanceof CheckableNodeViewBinder) {
                CheckableNodeViewBinder checkable = (CheckableNodeViewBinder) binder;
                View box = binder.itemView.findViewById(checkable.getCheckableViewId());
                ((Checkable) box).setChecked(node.isSelected());
                box.setOnClickListener(v -> {
                    boolean selected = ((Checkable) v).isChecked();
                    selectDown(node, selected);
                    selectUp(node);
                    checkable.onNodeSelectedChanged(node, selected);
                    notifyDataSetChanged();
                });
            }
            binder.bindView(node);
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
