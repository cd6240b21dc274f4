// Stand-in for Realm's RealmResults: the stored objects a query found. The list itself is a
// snapshot taken when the query ran (its elements are the stored objects, so their changes show);
// it cannot be added to or removed from directly.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm mRealm;
    private final List<E> mRows;

    RealmResults(Realm realm, List<E> rows) {
        mRealm = realm;
        mRows = rows;
    }

    @Override
    public E get(int location) {
        return mRows.get(location);
    }

    @Override
    public int size() {
        return mRows.size();
    }

    /**
     * New results with the same objects ordered by the field; equal values keep their order.
     * In ascending order null comes first.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(mRows);
        if (!sorted.isEmpty()) {
            final RealmStore.ModelInfo info = RealmStore.info(sorted.get(0).getClass());
            final Field field = info.field(fieldName);
            Comparator<E> comparator = new Comparator<E>() {
                @SuppressWarnings("unchecked")
                @Override
                public int compare(E o1, E o2) {
                    Object a = info.get(field, o1);
                    Object b = info.get(field, o2);
                    if (a == null || b == null) {
                        return a == null ? (b == null ? 0 : -1) : 1;
                    }
                    if (!(a instanceof Comparable)) {
                        throw new IllegalArgumentException("Field '" + fieldName
                                + "' cannot be sorted");
                    }
                    return ((Comparable<Object>) a).compareTo(b);
                }
            };
            Collections.sort(sorted, sortOrder == Sort.DESCENDING
                    ? Collections.reverseOrder(comparator) : comparator);
        }
        return new RealmResults<>(mRealm, sorted);
    }

    /** Deletes these objects from the Realm (inside a write transaction) and empties the results. */
    public boolean deleteAllFromRealm() {
        boolean deleted = mRealm.store().delete(mRows);
        mRows.clear();
        return deleted;
    }
}
