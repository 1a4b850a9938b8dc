/*
 * Links a flat list of nodes into a tree by comparing every pair once, then returns the nodes left
 * without a parent, in input order.
 */
package com.ch.qtt.ui.adapter.constacts.tree;

import java.util.ArrayList;
import java.util.List;

public class NodeHelper {


    /**
     * Example: A with id 1, B with parentId 1 and C with parentId 9 give roots A and C, with B in
     * A's children. The caller's list is emptied before returning.
     */
    public static List<Node> sortNodes(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        int count = nodes.size();
        for (int i = 0; i < count; i++) {
            Node n = nodes.get(i);
            for (int j = i + 1; j < count; j++) {
                Node m = nodes.get(j);
                if (n.parent(m)) {
                    n.get_childrenList().add(m);
                    m.set_parent(n);
                } else if (n.child(m)) {
                    m.get_childrenList().add(n);
                    n.set_parent(m);
                }
            }
        }

        for (int i = 0; i < count; i++) {
            Node n = nodes.get(i);
            if (n.isRoot()){
                result.add(n);
            }

            setNodeIcon(n);
        }

        nodes.clear();

        return result;
    }

    private static void setNodeIcon(Node n) {
    }

}
