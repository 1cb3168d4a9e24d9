// A small stand-in for the Realm Java library, because the real one needs a native Android
// library that cannot load on the JVM. Results are the stored objects a query found, in the order
// they were stored; they are not updated when other objects are stored later. Only the members
// the app calls.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(Realm realm, Class<E> clazz, List<E> items) {
        this.realm = realm;
        this.clazz = clazz;
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    // Removes these objects from the store (inside a transaction) and empties the results.
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (items.isEmpty()) {
            return false;
        }
        Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        deleted.addAll(items);
        Realm.objects(clazz).removeIf(deleted::contains);
        items.clear();
        return true;
    }
}
