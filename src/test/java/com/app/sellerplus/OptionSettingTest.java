/*
 * Robolectric tests of the option settings screen: its list of options, the dialog with one
 * option's values, deletion behind a confirmation, and creation through OptionCreate. Each test
 * signs in through the ShopBackend rule, builds OptionSetting, and calls ShopBackend.settle()
 * after every step that waits on the backend before reading views, toasts or dialogs. Results are
 * checked both on screen and in backend.shop.data, the records the screens' requests change.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** OptionSetting with Vendor_FragOption (list, values, delete) and OptionCreate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class OptionSettingTest {

    @Rule
    public ShopBackend backend = new ShopBackend();

    private ActivityController<OptionSetting> controller;

    @Before
    public void open() throws Exception {
        // Signing in comes before the build so the screen's first load during setup runs as the
        // admin user.
        backend.signIn("admin@shop.example");
        controller = Robolectric.buildActivity(OptionSetting.class).setup();
        ShopBackend.settle();
    }

    /**
     * Rows of a RecyclerView only get views once it is measured and laid out; here it is 800
     * pixels wide and at most 1600 tall, so rows past that height would have no child view for the
     * helpers to read.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 800, rv.getMeasuredHeight());
        return rv;
    }

    private RecyclerView options() {
        // Assumes the screen's list fragment is the first one the fragment manager holds.
        return laidOut(controller.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_item));
    }

    private List<String> names(RecyclerView rv, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return names;
    }

    private View option(String name) {
        RecyclerView rv = options();
        // A name with no row gives indexOf -1, and getChildAt(-1) returns null, so a wrong name
        // shows up as a NullPointerException in the caller rather than an assertion message.
        return rv.getChildAt(names(rv, R.id.txtDay).indexOf(name));
    }

    /** The alert (not a progress dialog) showing the given message. */
    private static AlertDialog alert(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is a subclass of AlertDialog, so it is ruled out by name; only a
            // dialog still showing counts, and String.valueOf turns a null message into "null" so
            // the comparison cannot throw.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no alert " + message);
    }

    @Test
    public void listsTheOptionsAndShowsAnOptionsValues() throws Exception {
        assertEquals(List.of("Gift wrap", "Size", "Engraving"), names(options(), R.id.txtDay));

        option("Size").findViewById(R.id.btnList).performClick();
        ShopBackend.settle();
        // The values list sits in the latest dialog, which the list button opens once its request
        // has settled.
        RecyclerView values = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.rv_option));
        assertEquals(List.of("Small", "Medium", "Large"), names(values, R.id.txtItem));
    }

    @Test
    public void deletingAnOptionRemovesItFromTheList() throws Exception {
        option("Size").findViewById(R.id.btnDelete).performClick();
        ShopBackend.settle();
        // The row's delete button only raises this confirmation; the request is sent by its
        // positive button.
        alert("Delete this option?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopBackend.settle();

        assertEquals("Successfully Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Gift wrap", "Engraving"), names(options(), R.id.txtDay));
        // The backend's option records shrink from three to two, matching the screen.
        assertEquals(2, backend.shop.data.getJSONArray("options").length());
    }

    /** Opens OptionCreate from the "+" button and fills the name and type. */
    private OptionCreate create(String name) {
        controller.get().findViewById(R.id.fab_main).performClick();
        // OptionCreate is built from the intent the "+" button recorded, so whatever extras the
        // screen passes arrive as they would in the app.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(OptionCreate.class.getName(), intent.getComponent().getClassName());
        // Spinner position 1 is the type the saved option carries as "R" in the create test.
        OptionCreate form = Robolectric.buildActivity(OptionCreate.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.etName)).setText(name);
        ((Spinner) form.findViewById(R.id.spinner_type)).setSelection(1);
        return form;
    }

    private static void addValue(OptionCreate form, String value) {
        ((EditText) form.findViewById(R.id.etValueName)).setText(value);
        // Each click appends the typed value to ll_values as a child view, which the create tests
        // later tap to remove.
        form.findViewById(R.id.btnAddValue).performClick();
    }

    @Test
    public void creatingAnOptionAddsItWithItsValues() throws Exception {
        OptionCreate form = create("Colour");
        addValue(form, "Blue");
        addValue(form, "Oops");
        addValue(form, "Green");
        ((TextView) ((android.widget.LinearLayout) form.findViewById(R.id.ll_values)).getChildAt(1)).performClick();
        // The earlier tap on child 1 removed "Oops", so only Blue and Green should be saved, in
        // that order.
        form.findViewById(R.id.btnSave).performClick();
        ShopBackend.settle();

        assertTrue(form.isFinishing());
        JSONArray options = backend.shop.data.getJSONArray("options");
        JSONObject created = options.getJSONObject(options.length() - 1);
        assertEquals("Colour", created.getString("name"));
        assertEquals("R", created.getString("type"));
        assertEquals("Blue", created.getJSONArray("values").getJSONObject(0).getString("name"));
        assertEquals("Green", created.getJSONArray("values").getJSONObject(1).getString("name"));
        assertEquals(2, created.getJSONArray("values").length());

        // After a pause and resume the list shows the new option, and shows it first.
        controller.pause().resume();
        ShopBackend.settle();
        assertEquals(List.of("Colour", "Gift wrap", "Size", "Engraving"), names(options(), R.id.txtDay));
    }

    @Test
    public void aValueAddedAfterARemovalGoesAfterTheLastOne() throws Exception {
        OptionCreate form = create("Colour");
        addValue(form, "Blue");
        addValue(form, "Red");
        ((TextView) ((android.widget.LinearLayout) form.findViewById(R.id.ll_values)).getChildAt(0)).performClick();
        addValue(form, "Green");
        form.findViewById(R.id.btnSave).performClick();
        ShopBackend.settle();

        JSONArray options = backend.shop.data.getJSONArray("options");
        JSONArray values = options.getJSONObject(options.length() - 1).getJSONArray("values");
        // Green, added after Blue was removed, is numbered 30, one step of ten past Red's 20.
        assertEquals(20, values.getJSONObject(0).getInt("sort_order"));
        assertEquals(30, values.getJSONObject(1).getInt("sort_order"));
    }

    @Test
    public void anOptionWithoutValuesIsRefusedWithTheServersMessage() throws Exception {
        OptionCreate form = create("Colour");
        // Saving with no values still reaches the backend, and its refusal text is shown in an
        // alert; the form stays open and the options stay at three.
        form.findViewById(R.id.btnSave).performClick();
        ShopBackend.settle();

        alert("An option needs values, each with a sort order");
        assertTrue(!form.isFinishing());
        assertEquals(3, backend.shop.data.getJSONArray("options").length());
    }
}
