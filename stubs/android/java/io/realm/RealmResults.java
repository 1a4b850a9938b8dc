/* Replacement for Realm Java's RealmResults (not the real library): the rows a RealmQuery found, as a
   read-only list taken when the query ran; where() queries these rows further. */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(new ArrayList<>(rows));
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
