// Stand-in for Realm's RealmObject base class of model classes (see Realm.java).
package io.realm;

public abstract class RealmObject {

    /** Removes this object from the in-memory store it was saved in. */
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
