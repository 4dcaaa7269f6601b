// Stand-in for Realm's string case-sensitivity enum (see Realm.java).
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
