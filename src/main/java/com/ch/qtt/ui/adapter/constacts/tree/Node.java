/*
 * Abstract tree node whose subclasses supply an id, a parentId and a ContactsModel. NodeHelper
 * fills in the parent link and the children list, and the level is then derived lazily from the
 * parent chain. A node with no parent counts as a root, and one with an empty children list counts
 * as a leaf.
 */
package com.ch.qtt.ui.adapter.constacts.tree;

import com.ch.qtt.mvp.model.event.ContactsModel;

import java.util.ArrayList;
import java.util.List;

public abstract class Node<T> {
    //位于树的第几层，根节点是第1层
    private int _level = -1;

    //icon图标
    private int _icon;

    //父节点
    private Node _parent;

    //孩子节点
    private List<Node> _childrenList = new ArrayList<>();

    private boolean isExpand = false;

    public abstract T get_id();

    public abstract T get_parentId();

    public abstract String get_label();

    public abstract ContactsModel getContactsModel();

    /**
     * Computed on the first call and then cached. A root gets 1 and each child gets its parent's
     * level plus one, so a root's grandchild is 3. A later set_parent call does not change a
     * cached level unless set_level(-1) clears it first.
     */
    public int get_level() {
        if (_level == -1) {
            _level = (_parent == null ? 1 : _parent.get_level() + 1);
        }
        return _level;
    }

    public void set_level(int _level) {
        this._level = _level;
    }

    public List<Node> get_childrenList() {
        return _childrenList;
    }

    public void set_childrenList(List<Node> _childrenList) {
        this._childrenList = _childrenList;
    }

    public Node get_parent() {
        return _parent;
    }

    public void set_parent(Node _parent) {
        this._parent = _parent;
    }

    public int get_icon() {
        return _icon;
    }

    public void set_icon(int _icon) {
        this._icon = _icon;
    }

    /**
     * 是否是根节点，新建对象时，默认是根节点
     */
    public boolean isRoot() {
        return _parent == null;
    }

    /**
     * 是否是叶子节点
     */
    public boolean isLeaf() {
        return _childrenList.size() <= 0;
    }

    /**
     * 是否展开
     */
    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 设置是否展开
     */
    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }


    public abstract boolean parent(Node node);

    public abstract boolean child(Node node);
}
