// Stand-in for Realm's migration callback (see Realm.java). The in-memory store never has old
// data, so it is never called.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
