// Stand-in for Realm's RealmList: the list type of a model's to-many field. When its owner is
// stored, the list holds the stored copies of its elements.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}
