// Stand-in for Realm (io.realm.Realm): the native database does not load on the JVM, so this keeps
// the app's models in memory (RealmStore). Realm.init starts a new, empty store; every Realm
// instance opened after it works on that store. Write transactions are exclusive across threads;
// objects read back are the stored ones, so changes made to them inside a transaction persist.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

public class Realm {

    private static final Object sLock = new Object();
    private static RealmStore sStore;
    private static RealmConfiguration sDefaultConfiguration;

    private final RealmStore mStore;
    private final RealmConfiguration mConfiguration;

    private Realm(RealmStore store, RealmConfiguration configuration) {
        mStore = store;
        mConfiguration = configuration;
    }

    /** A unit of work run inside a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    /** Starts with a new, empty store; what an earlier store held is gone. */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (sLock) {
            if (sStore != null) {
                sStore.drop();
            }
            sStore = new RealmStore();
            sDefaultConfiguration = null;
        }
    }

    static boolean isInitialized() {
        synchronized (sLock) {
            return sStore != null;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (sLock) {
            sDefaultConfiguration = configuration;
        }
    }

    public static Realm getDefaultInstance() {
        RealmStore store;
        RealmConfiguration configuration;
        synchronized (sLock) {
            store = sStore;
            configuration = sDefaultConfiguration;
        }
        if (store == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        if (configuration == null) {
            configuration = new RealmConfiguration.Builder().build();
        }
        return new Realm(store, configuration);
    }

    RealmStore store() {
        return mStore;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Waits while another thread is in a write transaction; nested transactions are refused. */
    public void beginTransaction() {
        mStore.beginTransaction();
    }

    public void commitTransaction() {
        mStore.commitTransaction();
    }

    /**
     * Runs the transaction between beginTransaction and commitTransaction. If it throws, the write
     * transaction is ended and the exception passed on (changes already made stay in memory).
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            mStore.endTransaction();
            throw e;
        }
    }

    /** Runs the transaction on a background thread, one queued transaction after another. */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final Realm backgroundRealm = new Realm(mStore, mConfiguration);
        FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                if (!mStore.isDropped()) {
                    backgroundRealm.executeTransaction(transaction);
                }
            }
        }, null);
        mStore.submitAsync(task);
        return new RealmAsyncTask(task);
    }

    /**
     * Stores a copy of the object, replacing the stored object with the same @PrimaryKey value
     * (objects in its RealmList fields are stored the same way), and returns the stored object.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return mStore.copyOrUpdate(object);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        if (objects == null) {
            return new ArrayList<>();
        }
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(mStore.copyOrUpdate(object));
        }
        return stored;
    }

    /** Deletes every stored object of the class (inside a write transaction). */
    public void delete(Class<? extends RealmObject> clazz) {
        mStore.deleteAll(clazz);
    }
}
