/* Stand-in for the TreeView library's BaseNodeViewFactory (not the real library): gives the binder for a row of a
 * node level. TreeView calls it once with a bare View to learn the binder's layout, then with the inflated row. */
package me.texy.treeview.base;

import android.view.View;

public abstract class BaseNodeViewFactory {
    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
