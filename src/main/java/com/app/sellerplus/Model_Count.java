package com.app.sellerplus;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity holding one red-dot count of the order lists. The count is its primary key, so a
 * count equal to one already stored is refused and the stored one stays as it is.
 */
public class Model_Count extends RealmObject {

    @PrimaryKey
    int count;

    public void setCount(int count) {
        this.count = count;
    }

    public void realmSet$count(int value) {
        count = value;
    }
}
