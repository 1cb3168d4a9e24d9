// A small stand-in for the Realm Java library, because the real one needs a native Android
// library that cannot load on the JVM. The app uses RealmList as a plain list inside its models,
// and those models travel as Serializable Intent extras, so this one is an ordinary Serializable
// list.
package io.realm;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;

public class RealmList<E> extends AbstractList<E> implements Serializable {

    private final ArrayList<E> items = new ArrayList<>();

    public RealmList() {
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E object) {
        items.add(location, object);
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, object);
    }

    @Override
    public E remove(int location) {
        return items.remove(location);
    }
}
