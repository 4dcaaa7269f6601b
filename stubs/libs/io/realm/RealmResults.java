// Stand-in for Realm's RealmResults (see Realm.java): a read-only snapshot list of query results.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final List<E> rows;
    private final List<E> source;

    RealmResults(List<E> rows, List<E> source) {
        this.rows = rows;
        this.source = source;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Removes every result from the store (and from the RealmList queried, if any). */
    public boolean deleteAllFromRealm() {
        if (rows.isEmpty()) return false;
        for (E row : rows) {
            Realm.remove(row);
            if (source != null) Realm.removeSame(source, row);
        }
        rows.clear();
        return true;
    }
}
