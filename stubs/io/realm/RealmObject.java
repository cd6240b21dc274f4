// Stand-in for Realm's RealmObject: base class of the stored models. An object handed out by the
// in-memory store (RealmStore) remembers that store; it stays valid until it is deleted or the
// store is dropped by a new Realm.init.
package io.realm;

public abstract class RealmObject {

    /** The store holding this object; null while the object is unmanaged. */
    transient RealmStore mStore;
    /** Set when the object is deleted from its store. */
    transient boolean mDeleted;

    /**
     * An unmanaged object is always valid; a stored one is valid until it is deleted or its store
     * is dropped.
     */
    public final boolean isValid() {
        RealmStore store = mStore;
        return store == null || (!mDeleted && !store.isDropped());
    }
}
