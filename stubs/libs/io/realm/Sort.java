// Stand-in for Realm's sort order enum (see Realm.java).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
