// Stand-in for Realm's DynamicRealm, present only for the RealmMigration signature (see Realm.java).
package io.realm;

public class DynamicRealm {
    DynamicRealm() {
    }
}
