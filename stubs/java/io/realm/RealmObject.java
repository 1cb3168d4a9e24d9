// A small stand-in for the Realm Java library, because the real one needs a native Android
// library that cannot load on the JVM. The base class of the app's stored models; the stand-in
// reads and copies their fields by reflection, so it needs no members here.
package io.realm;

public abstract class RealmObject {

    public RealmObject() {
    }
}
