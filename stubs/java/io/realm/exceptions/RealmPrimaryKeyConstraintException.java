// A small stand-in for the Realm Java library, because the real one needs a native Android
// library that cannot load on the JVM. Thrown by Realm.copyToRealm when an object of the same
// model with an equal @PrimaryKey value is already stored.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
