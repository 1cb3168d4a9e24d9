/*
 * Robolectric tests of the setting screen. Ticking its checkboxes and pressing Submit writes one
 * Model_Setting row per option to the default Realm, and Back starts HomePage.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void emptyRealm() {
        Realm realm = Realm.getDefaultInstance();
        // Clears every Model_Setting row in one transaction, so each test reads only the rows its
        // own submit wrote; the instance is closed once the delete has run.
        realm.executeTransaction(r -> r.where(Model_Setting.class).findAll().deleteAllFromRealm());
        realm.close();
    }

    private List<String> stored() {
        List<String> names = new ArrayList<>();
        for (Model_Setting s : Realm.getDefaultInstance().where(Model_Setting.class).findAll()) {
            // Renders each stored row as name=check, e.g. a ticked Status box gives "Status=true",
            // so the whole table compares as one list.
            names.add(s.name + "=" + s.check);
        }
        return names;
    }

    @Test
    public void tickedBoxesAreStoredOnSubmit() {
        setting page = Robolectric.buildActivity(setting.class).setup().get();
        ((CheckBox) page.findViewById(R.id.ckbstatus)).performClick();
        ((CheckBox) page.findViewById(R.id.ckbLP)).performClick();
        ((CheckBox) page.findViewById(R.id.ckbShipPro)).performClick();
        ((CheckBox) page.findViewById(R.id.ckbShipPro)).performClick();
        page.findViewById(R.id.btnSubmit).performClick();

        assertEquals(List.of("Status=true", "Product Quantity=false", "List Price=true", "Quantity Discount=false",
                "Shipping Properties=false"), stored());
    }

    @Test
    public void backOpensHomePage() {
        setting page = Robolectric.buildActivity(setting.class).setup().get();
        page.findViewById(R.id.btnBack).performClick();
        assertEquals(HomePage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
