/*
 * Binds a fourth-level tree node row, showing the "name" entry of its map value with a checkbox
 * for selection. It has no arrow or toggle handling, unlike the binders for the upper three
 * levels.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer.treeview;

import android.view.View;
import android.widget.TextView;

import cn.bluemobi.dylan.http.JsonParse;

import com.ch.qtt.R;

import java.util.Map;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

/**
 * @describe 四级节点
 */
public class ForthLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    private MyNodeViewFactory myNodeViewFactory;
    public ForthLevelNodeViewBinder(View itemView, MyNodeViewFactory myNodeViewFactory) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        this.myNodeViewFactory = myNodeViewFactory;
    }

    @Override
    public void bindView(TreeNode treeNode)  {
        // The node value must be a Map, or this cast fails.
        Map<String, Object> ma = (Map<String, Object>) treeNode.getValue();
        textView.setText(JsonParse.getString(ma,"name"));
    }

    @Override
    public void onNodeSelectedChanged(TreeNode treeNode, boolean selected) {
        // Only delegates to the base selection handling.
        super.onNodeSelectedChanged(treeNode, selected);
    }


    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_forth_level;
    }
}
