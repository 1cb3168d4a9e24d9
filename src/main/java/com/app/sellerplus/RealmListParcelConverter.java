/*
 * Stores a Realm list in a Parcel: first the size, or -1 for null, then each element wrapped by
 * Parceler. Reading loads the count and unwraps that many elements. With -1 the loop never runs,
 * so a null list comes back as an empty one.
 */
package com.app.sellerplus;

import android.os.Parcel;

import io.realm.RealmList;
import io.realm.RealmObject;

import org.parceler.Parcels;
import org.parceler.TypeRangeParcelConverter;

public class RealmListParcelConverter implements TypeRangeParcelConverter<RealmList<? extends RealmObject>, RealmList<? extends RealmObject>> {

    private static final int NULL = -1;

    @Override
    public void toParcel(RealmList<? extends RealmObject> input, Parcel parcel) {
        parcel.writeInt(input == null ? NULL : input.size());
        if (input != null) {
            for (RealmObject value : input) {
                parcel.writeParcelable(Parcels.wrap(value), 0);
            }
        }
    }

    @Override
    public RealmList fromParcel(Parcel parcel) {
        int size = parcel.readInt();
        RealmList list = new RealmList();
        for(int i = 0; i < size; i++) {
            // The class loader of this converter is the one used to restore each wrapped element.
            list.add(Parcels.unwrap(parcel.readParcelable(getClass().getClassLoader())));
        }
        return list;
    }

}
