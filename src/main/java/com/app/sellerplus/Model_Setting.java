/*
 * Realm-stored name and check flag with public fields; PROPERTY_NAME is a null constant, and the
 * two realmSet$ methods just assign the value.
 */
package com.app.sellerplus;

import io.realm.RealmObject;

public class Model_Setting extends RealmObject {
    public String name;
    public boolean check;

    public static final String PROPERTY_NAME = null;

    public void realmSet$name(String value) {
        name = value;
    }

    public void realmSet$check(boolean value) {
        check = value;
    }
}
