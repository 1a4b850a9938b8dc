/*
 * Binds a top-level tree node row: it shows the "name" entry of the node's map value, and the
 * arrow reflects the expansion state, set directly on bind and animated on toggle. The checkbox id
 * is handed to the checkable base class, which drives selection.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer.treeview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bluemobi.dylan.http.JsonParse;

import com.ch.qtt.R;

import java.util.Map;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

/**
 * @describe 一级节点
 */
public class FirstLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    ImageView imageView;
    private MyNodeViewFactory myNodeViewFactory;
    public FirstLevelNodeViewBinder(View itemView, MyNodeViewFactory myNodeViewFactory) {
        super(itemView);
        this.myNodeViewFactory = myNodeViewFactory;
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        imageView = (ImageView) itemView.findViewById(R.id.arrow_img);
    }

    @Override
    public void bindView(TreeNode treeNode)  {
        // The node value must be a Map; a node built with any other value type fails this cast.
        Map<String, Object> ma = (Map<String, Object>) treeNode.getValue();
        textView.setText(JsonParse.getString(ma, "name"));
        //箭头的旋转角度
        imageView.setRotation(treeNode.isExpanded() ? 90f: 0f);
    }

    /**
     * The arrow rotates over 200ms to 90° when the node expands and back to 0° when it collapses.
     * bindView sets the same angles without animation, so recycled rows start in the correct
     * position.
     */
    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if (expand) {
            imageView.animate().rotation(90).setDuration(200).start();
        } else {
            imageView.animate().rotation(0).setDuration(200).start();
        }
    }

    @Override
    public void onNodeSelectedChanged(TreeNode treeNode, boolean selected) {
        // Only delegates, leaving selection handling to the base class.
        super.onNodeSelectedChanged(treeNode, selected);
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_first_level;
    }
}
