/*
 * Supplies the row binder for each tree level, from 0 to 3, passing itself to every binder it
 * creates. It also holds a list of maps that callers can read or replace through the getter and
 * the chaining setter.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer.treeview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

/**
 * @describe 节点工厂
 */
public class MyNodeViewFactory extends BaseNodeViewFactory {

    private List<Map<String, Object>> mapList = new ArrayList<>();

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int i) {
        // Levels 0 to 3 map to the first through fourth binders; any other level returns null.
        switch (i) {
            case 3:
                return new ForthLevelNodeViewBinder(view, this);
            case 2:
                return new ThirdLevelNodeViewBinder(view, this);
            case 1:
                return new SecondLevelNodeViewBinder(view, this);
            case 0:
                return new FirstLevelNodeViewBinder(view, this);
        }
        return null;
    }

    public List<Map<String, Object>> getMapList() {
        return mapList;
    }

    /**
     * Stores the given list reference rather than a copy, and returns this so the call can be
     * chained.
     */
    public MyNodeViewFactory setMapList(List<Map<String, Object>> mapList) {
        this.mapList = mapList;
        return this;
    }
}
