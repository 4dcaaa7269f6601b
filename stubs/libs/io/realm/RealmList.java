// Stand-in for Realm's RealmList (see Realm.java): a plain ArrayList that can also be queried.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(new ArrayList<>(this), this);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    /** Removes the element at index from this list and from the store. */
    public void deleteFromRealm(int index) {
        Realm.remove(remove(index));
    }
}
