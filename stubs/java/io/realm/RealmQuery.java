// A small stand-in for the Realm Java library, because the real one needs a native Android
// library that cannot load on the JVM. A query runs over the stored objects of one model class and
// hands back the stored objects themselves, so changes made to them inside a transaction are
// stored. Only the members the app calls.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    // Keeps the objects whose String field of that name equals the value (null matches null).
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.field(clazz, fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException(
                    "Field '" + fieldName + "' is not of type String.");
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, find());
    }

    private List<E> find() {
        realm.checkOpen();
        List<E> found = new ArrayList<>();
        synchronized (Realm.STORE) {
            for (RealmObject object : Realm.objects(clazz)) {
                boolean matches = true;
                for (int i = 0; i < fields.size() && matches; i++) {
                    matches = Objects.equals(Realm.read(fields.get(i), object), values.get(i));
                }
                if (matches) {
                    found.add(clazz.cast(object));
                }
            }
        }
        return found;
    }
}
