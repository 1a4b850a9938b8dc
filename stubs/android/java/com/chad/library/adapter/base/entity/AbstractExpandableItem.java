/* Stand-in for BRVAH 2.x's AbstractExpandableItem (not the real library): an item of an expandable list whose
 * sub-items are of type T; the subclass tells its level (depth, 0 for the top). */
package com.chad.library.adapter.base.entity;

public abstract class AbstractExpandableItem<T> {
    public abstract int getLevel();
}
