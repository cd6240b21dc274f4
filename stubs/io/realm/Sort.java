// Stand-in for Realm's Sort: the order RealmResults.sort puts its rows in.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
