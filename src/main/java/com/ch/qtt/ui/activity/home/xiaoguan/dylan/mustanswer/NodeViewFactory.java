/*
 * Picks a tree-view node binder by view type: type 0 gets a SecondLevelNodeViewBinder, type 1 a
 * ThirdLevelNodeViewBinder, each built with a null second argument, and any other type gets null.
 * A list of maps is held alongside; getNodeViewBinder does not read it.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer;

import android.view.View;

import com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer.treeview.SecondLevelNodeViewBinder;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer.treeview.ThirdLevelNodeViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

public class NodeViewFactory extends BaseNodeViewFactory {
    private List<Map<String, Object>> mapList = new ArrayList<>();
    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int viewType) {
        switch (viewType) {
            case 0:
                return new SecondLevelNodeViewBinder(view, null);
            case 1:
                return new ThirdLevelNodeViewBinder(view, null);
        }
        return null;
    }

    public List<Map<String, Object>> getMapList() {
        return mapList;
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public NodeViewFactory setMapList(List<Map<String, Object>> mapList) {
        this.mapList = mapList;
        return this;
    }
}
