// Part of the stand-in for Realm (io.realm): the in-memory database behind Realm instances.
// One table per model class, rows in insertion order; a class with a @PrimaryKey field also keeps
// an index from key to row. Rows are the stored objects themselves, so a change made to an
// object read back from a query is the stored state. Lost with the process; Realm.init starts a
// new, empty store.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Rows live in per-class tables guarded by one monitor, while a ReentrantLock stands for Realm's
 * single write transaction. store copies an unmanaged object graph through an identity map, so
 * cycles and shared children each map to one stored object. Deletions mark the objects and then
 * strip them from every remaining list and link.
 */
final class RealmStore {

    private static final Map<Class<?>, ModelInfo> sModelInfos = new ConcurrentHashMap<>();

    /** Guards the tables; held only for short reads and writes, never while waiting for mWriteLock. */
    private final Object mLock = new Object();
    /** One write transaction at a time, across all threads and Realm instances. */
    private final ReentrantLock mWriteLock = new ReentrantLock();
    private final Map<Class<?>, Table> mTables = new LinkedHashMap<>();
    private ExecutorService mAsyncExecutor;
    private volatile boolean mDropped;

    boolean isDropped() {
        return mDropped;
    }

    /** Called by Realm.init when a new store replaces this one. */
    void drop() {
        mDropped = true;
        synchronized (mLock) {
            if (mAsyncExecutor != null) {
                mAsyncExecutor.shutdown();
                mAsyncExecutor = null;
            }
        }
    }

    // ---------------------------------------------------------------- transactions

    void beginTransaction() {
        if (mWriteLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        mWriteLock.lock();
    }

    void commitTransaction() {
        checkInTransaction();
        mWriteLock.unlock();
    }

    /** Ends the write transaction without undoing changes already made to stored objects. */
    void endTransaction() {
        if (mWriteLock.isHeldByCurrentThread()) {
            mWriteLock.unlock();
        }
    }

    boolean isInTransaction() {
        return mWriteLock.isHeldByCurrentThread();
    }

    private void checkInTransaction() {
        if (!mWriteLock.isHeldByCurrentThread()) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    java.util.concurrent.Future<?> submitAsync(Runnable runnable) {
        synchronized (mLock) {
            if (mAsyncExecutor == null) {
                mAsyncExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "RealmAsyncTransaction");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
            }
            return mAsyncExecutor.submit(runnable);
        }
    }

    // ---------------------------------------------------------------- writes

    <E extends RealmObject> E copyOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        ModelInfo info = info(object.getClass());
        if (info.primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass());
        }
        synchronized (mLock) {
            return store(object, new IdentityHashMap<Object, RealmObject>());
        }
    }

    /**
     * Puts a copy of object into its table (updating the row with the same primary key if there is
     * one) and returns the stored object. An object already stored here is returned as it is.
     */
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E store(E object, IdentityHashMap<Object, RealmObject> done) {
        if (object.mStore == this && !object.mDeleted) {
            return object;
        }
        RealmObject already = done.get(object);
        if (already != null) {
            return (E) already;
        }
        ModelInfo info = info(object.getClass());
        Table table = table(object.getClass());
        E stored = null;
        Object key = null;
        if (info.primaryKey != null) {
            key = info.get(info.primaryKey, object);
            stored = (E) table.byKey.get(key);
        }
        boolean fresh = stored == null;
        if (fresh) {
            // Stored objects are plain instances, so their setters work outside a write
            // transaction and from any thread, unlike Realm, which throws IllegalStateException
            // when a managed object is changed outside a transaction or touched from a thread
            // other than its own.
            stored = (E) info.newInstance();
        }
        done.put(object, stored);
        for (Field field : info.fields) {
            Object value = info.get(field, object);
            if (value instanceof RealmList) {
                List<RealmObject> items = new ArrayList<>();
                for (Object item : (RealmList<?>) value) {
                    items.add(item == null ? null : store((RealmObject) item, done));
                }
                Object current = fresh ? null : info.get(field, stored);
                if (current instanceof RealmList && current != value) {
                    RealmList<RealmObject> list = (RealmList<RealmObject>) current;
                    list.clear();
                    list.addAll(items);
                } else {
                    RealmList<RealmObject> list = new RealmList<>();
                    list.addAll(items);
                    info.set(field, stored, list);
                }
            } else if (value instanceof RealmObject) {
                info.set(field, stored, store((RealmObject) value, done));
            } else {
                info.set(field, stored, value);
            }
        }
        if (fresh) {
            stored.mStore = this;
            table.rows.add(stored);
            if (info.primaryKey != null) {
                table.byKey.put(key, stored);
            }
        }
        return stored;
    }

    void deleteAll(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        synchronized (mLock) {
            Table table = mTables.get(clazz);
            if (table == null || table.rows.isEmpty()) {
                return;
            }
            for (RealmObject row : table.rows) {
                // A deleted object keeps its field values and can still be read here, whereas
                // Realm throws IllegalStateException when the fields of a deleted, invalid object
                // are accessed.
                row.mDeleted = true;
            }
            table.rows.clear();
            table.byKey.clear();
            dropLinksToDeleted();
        }
    }

    /** Deletes the given stored objects; returns whether any was deleted. */
    boolean delete(List<? extends RealmObject> objects) {
        checkInTransaction();
        boolean deleted = false;
        synchronized (mLock) {
            for (RealmObject object : objects) {
                if (object == null || object.mStore != this || object.mDeleted) {
                    continue;
                }
                Table table = mTables.get(object.getClass());
                if (table == null) {
                    continue;
                }
                ModelInfo info = info(object.getClass());
                if (info.primaryKey != null) {
                    table.byKey.remove(info.get(info.primaryKey, object));
                }
                removeIdentical(table.rows, object);
                object.mDeleted = true;
                deleted = true;
            }
            if (deleted) {
                dropLinksToDeleted();
            }
        }
        return deleted;
    }

    private static void removeIdentical(List<RealmObject> rows, RealmObject object) {
        for (Iterator<RealmObject> it = rows.iterator(); it.hasNext(); ) {
            if (it.next() == object) {
                it.remove();
                return;
            }
        }
    }

    /** A deleted object disappears from the lists and links of the objects still stored. */
    private void dropLinksToDeleted() {
        for (Map.Entry<Class<?>, Table> entry : mTables.entrySet()) {
            ModelInfo info = info(entry.getKey());
            if (info.linkFields.isEmpty()) {
                continue;
            }
            for (RealmObject row : entry.getValue().rows) {
                for (Field field : info.linkFields) {
                    Object value = info.get(field, row);
                    if (value instanceof RealmList) {
                        for (Iterator<?> it = ((RealmList<?>) value).iterator(); it.hasNext(); ) {
                            Object item = it.next();
                            if (item instanceof RealmObject && ((RealmObject) item).mDeleted) {
                                it.remove();
                            }
                        }
                    } else if (value instanceof RealmObject && ((RealmObject) value).mDeleted) {
                        info.set(field, row, null);
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- reads

    /** The stored objects of clazz, in insertion order, that satisfy every condition. */
    <E extends RealmObject> List<E> select(Class<E> clazz, List<RealmQuery.Condition> conditions) {
        List<E> result = new ArrayList<>();
        synchronized (mLock) {
            Table table = mTables.get(clazz);
            if (table == null) {
                return result;
            }
            ModelInfo info = info(clazz);
            for (RealmObject row : table.rows) {
                boolean match = true;
                for (RealmQuery.Condition condition : conditions) {
                    if (!condition.matches(info.get(condition.field, row))) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    result.add(clazz.cast(row));
                }
            }
        }
        return result;
    }

    private Table table(Class<?> clazz) {
        Table table = mTables.get(clazz);
        if (table == null) {
            table = new Table();
            mTables.put(clazz, table);
        }
        return table;
    }

    // ---------------------------------------------------------------- model classes

    static ModelInfo info(Class<?> clazz) {
        ModelInfo info = sModelInfos.get(clazz);
        if (info == null) {
            info = new ModelInfo(clazz);
            sModelInfos.put(clazz, info);
        }
        return info;
    }

    private static final class Table {
        final List<RealmObject> rows = new ArrayList<>();
        final Map<Object, RealmObject> byKey = new HashMap<>();
    }

    /** The persisted fields of a model class: its own and its superclasses' up to RealmObject. */
    static final class ModelInfo {
        final Class<?> clazz;
        final List<Field> fields = new ArrayList<>();
        final List<Field> linkFields = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        final Field primaryKey;

        ModelInfo(Class<?> clazz) {
            this.clazz = clazz;
            Field key = null;
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class;
                 c = c.getSuperclass()) {
                chain.add(c);
            }
            Collections.reverse(chain);
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (RealmList.class.isAssignableFrom(field.getType())
                            || RealmObject.class.isAssignableFrom(field.getType())) {
                        linkFields.add(field);
                    }
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        key = field;
                    }
                }
            }
            primaryKey = key;
        }

        Field field(String name) {
            Field field = byName.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid field name: '" + name + "' in "
                        + clazz.getSimpleName());
            }
            return field;
        }

        RealmObject newInstance() {
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (RealmObject) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create a " + clazz.getName(), e);
            }
        }

        Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
