// Stand-in for Realm's RealmQuery: conditions on the fields of one model class, run against the
// in-memory store by findFirst/findAll. Field names are the model's field names.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm mRealm;
    private final Class<E> mClass;
    private final RealmStore.ModelInfo mInfo;
    private final List<Condition> mConditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
        mInfo = RealmStore.info(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqual(fieldName, value);
    }

    private RealmQuery<E> addEqual(String fieldName, Object value) {
        mConditions.add(new Condition(mInfo.field(fieldName), value));
        return this;
    }

    /** The first stored object (in insertion order) that matches, or null. */
    public E findFirst() {
        List<E> found = mRealm.store().select(mClass, mConditions);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The stored objects that match, as they are at the time of the call. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(mRealm, mRealm.store().select(mClass, mConditions));
    }

    static final class Condition {
        final Field field;
        private final Object mValue;

        Condition(Field field, Object value) {
            this.field = field;
            mValue = value;
        }

        boolean matches(Object fieldValue) {
            if (fieldValue == null || mValue == null) {
                return fieldValue == null && mValue == null;
            }
            if (fieldValue instanceof Number && mValue instanceof Number) {
                Number a = (Number) fieldValue;
                Number b = (Number) mValue;
                if (isIntegral(a) && isIntegral(b)) {
                    return a.longValue() == b.longValue();
                }
                return a.doubleValue() == b.doubleValue();
            }
            return fieldValue.equals(mValue);
        }

        private static boolean isIntegral(Number n) {
            return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
        }
    }
}
