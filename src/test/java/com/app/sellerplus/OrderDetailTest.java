/*
 * Robolectric tests of the order detail screen and the screens it leads to: the status and
 * shipment popups, the barcode popup, deletion, the help and product links, and the two-step
 * create-shipment flow through order_detail_update_v1 and order_detail_update. Each next screen is
 * built from the intent the previous one recorded, so extras travel as in the app, and
 * ShopBackend.settle() follows every build or tap that waits on the backend. Outcomes are read
 * from views, dialogs, toasts and the backend's orders and shipments records; tests run as the
 * admin user unless they sign in again.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The order detail screen and the create-shipment flow it starts, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class OrderDetailTest {

    @Rule
    public ShopBackend backend = new ShopBackend();

    @Before
    public void signIn() throws Exception {
        backend.signIn("admin@shop.example");
    }

    /**
     * setup() runs the full lifecycle, and settling afterwards lets the first load's response
     * reach the views before a test reads them.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T page = Robolectric.buildActivity(screen, intent).setup().get();
        ShopBackend.settle();
        return page;
    }

    private static OrderHistory_Details detail(String orderId) {
        // The order id travels as the string extra "orderhistory_id".
        return open(OrderHistory_Details.class, new Intent().putExtra("orderhistory_id", orderId));
    }

    /** The next screen a page started, opened as the user would see it. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the started class first gives a clear failure if the page opened some other
        // screen; with nothing started the intent is null and this line throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    private static View dialogView() {
        // The popups are dialogs, so their views live in the dialog's own window rather than the
        // activity's view tree.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Lays a list out and returns its row whose view textId shows text. */
    private static View row(RecyclerView list, int textId, String text) {
        // A MeasureSpec of 0 is UNSPECIFIED with size 0; the 1000 by 2000 pixel layout that
        // follows is what binds the rows, so rows lower than that are not searched.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), textId).equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Answers the "are you sure" prompt the create-shipment screens open with. */
    private static void answerContinue() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Every shown dialog is checked, not just the latest, because another dialog may open
            // after the prompt; a screen without the prompt is left as it is.
            View yes = d instanceof AlertDialog && d.isShowing() ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) : null;
            if (yes != null && ((TextView) yes).getText().toString().equals("Continue")) yes.performClick();
        }
    }

    /** The record the stand-in keeps in orders or shipments, or null. */
    private JSONObject kept(String list, String key, String id) throws Exception {
        JSONArray records = backend.shop.data.getJSONArray(list);
        for (int i = 0; i < records.length(); i++) {
            // getString throws if a record lacks the key, so every record in the list must carry
            // it.
            if (records.getJSONObject(i).getString(key).equals(id)) return records.getJSONObject(i);
        }
        return null;
    }

    private JSONObject order(String id) throws Exception {
        return kept("orders", "order_id", id);
    }

    private JSONObject shipment(String id) throws Exception {
        return kept("shipments", "shipment_id", id);
    }

    @Test
    public void showsTheOrdersItemsAndTotal() {
        OrderHistory_Details page = detail("102");

        RecyclerView items = page.findViewById(R.id.rv_item);
        View ring = row(items, R.id.txtItem, "Silver Ring (Red)");
        assertEquals("$67.50", text(ring, R.id.txtFinalPrice));
        assertEquals("x3", text(ring, R.id.txtQuantity));
        assertEquals(2, items.getChildCount());
        assertEquals("$239.50", text(page, R.id.txtSubtotalItem));
        assertEquals("$8.00", text(page, R.id.txtSubtotalShipping));
        assertEquals("$271.45", text(page, R.id.txtTotal));
        assertEquals("Complete", text(page, R.id.txtStatusOrder));
        assertEquals("102", text(page, R.id.txtOrderID));
        assertTrue(text(page, R.id.txtAddress).contains("11 King Street"));
        // The expected time is formatted with the JVM's default zone and a US locale in the same
        // pattern the screen shows.
        assertEquals(new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(new Date(1764590400000L)), text(page, R.id.txtOrderTime));
        ExpandableListView contact = page.findViewById(R.id.expanded_listView);
        // The contact text is the first child of group 0, read from the adapter once the group is
        // expanded.
        contact.expandGroup(0);
        assertEquals("Contact:\n\nOlivia Brown | 0412346781\nolivia.brown@mail.example", contact.getExpandableListAdapter().getChild(0, 0));
    }

    @Test
    public void customerNotesOrAPlaceholder() {
        assertEquals("Please gift wrap.", text(detail("101"), R.id.etCustomerNotes));
        // Order 102 has no note, so the field shows a placeholder instead of staying blank.
        assertEquals("No Customer Notes", text(detail("102"), R.id.etCustomerNotes));
    }

    @Test
    public void aVendorGetsNoUpdateDeleteOrStatusButtons() throws Exception {
        backend.signIn("vera@shop.example");
        // The type "V" is stored in "LoginItemUser" as the staff login would store it for a
        // vendor; for that type the screen hides its update, delete and status controls but still
        // shows the order total.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).edit().putString("type", "V").commit();
        OrderHistory_Details page = detail("101");
        assertEquals(View.GONE, page.findViewById(R.id.btnUpdateOrder).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnDeleteOrder).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.card_detail_shipment).getVisibility());
        assertEquals("$32.45", text(page, R.id.txtTotal));
    }

    @Test
    public void anOrderThatIsGoneShowsTheError() throws Exception {
        OrderHistory_Details page = detail("999");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // An id the backend does not have gets an error reply shown in an alert, and the total
        // field stays empty.
        assertEquals("Bad Request", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals("", text(page, R.id.txtTotal));
    }

    @Test
    public void fullyShippedItemsCannotBePicked() {
        order_detail_update_v1 pick = open(order_detail_update_v1.class, new Intent().putExtra("orderhistory_id", "101"));
        // The picking screen opens with a "Continue" prompt that must be answered first.
        answerContinue();
        View mug = row(pick.findViewById(R.id.rv_item), R.id.txtItem, "Glazed Mug (Red)");
        // "x0" is the quantity still left to ship; such a row refuses the tap with a toast, stays
        // unticked, and with nothing picked the next button stays hidden.
        assertEquals("x0", text(mug, R.id.txtQuantity));
        mug.performClick();
        assertEquals("This product's shipment has been created", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) mug.findViewById(R.id.checkbox123)).isChecked());
        assertEquals(View.GONE, pick.findViewById(R.id.btnUpdateDetailOrder).getVisibility());
    }

    @Test
    public void statusUpdateWithNotifyBoxesChangesTheStatus() throws Exception {
        OrderHistory_Details page = detail("101");
        page.findViewById(R.id.card_detail_shipment).performClick();
        View popup = dialogView();
        Spinner spinner = popup.findViewById(R.id.spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            // The status is chosen by its label, so the test does not depend on the spinner's
            // order.
            if (spinner.getItemAtPosition(i).equals("Complete")) spinner.setSelection(i);
        }
        ((CheckBox) popup.findViewById(R.id.ckbNotifyCus)).setChecked(true);
        ((CheckBox) popup.findViewById(R.id.ckbNotifyDepartment)).setChecked(true);
        popup.findViewById(R.id.btnGiveReport).performClick();
        ShopBackend.settle();

        // "Complete" is stored as "C"; the toast lists the ticked notify boxes, and the page
        // restarts itself, so the new status is read on the screen it started.
        assertEquals("C", order("101").getString("status"));
        assertEquals("Order #101 status changed. Notified: customer, department", ShadowToast.getTextOfLatestToast());
        assertEquals("Complete", text(next(page, OrderHistory_Details.class), R.id.txtStatusOrder));
    }

    @Test
    public void typedTrackingNumberCarrierAndMethodAreStored() throws Exception {
        OrderHistory_Details page = detail("101");
        page.findViewById(R.id.btnUpdateOrder).performClick();
        View popup = dialogView();
        // The popup opens filled with the shipment's current tracking number.
        assertEquals("TRK10101", text(popup, R.id.etTrackingNumber));
        ((EditText) popup.findViewById(R.id.etTrackingNumber)).setText("TRK777");
        row(popup.findViewById(R.id.sv_shipping), R.id.txtName, "Courier").performClick();
        // The rows are chosen by label; the assertions below show "Courier" stored as shipping_id
        // 1 and "Pos Laju" as carrier "poslaju".
        row(popup.findViewById(R.id.shipping_method), R.id.txtName, "Pos Laju").performClick();
        ((EditText) popup.findViewById(R.id.etComment)).setText("Left the depot & on its way");
        ((CheckBox) popup.findViewById(R.id.ckbCus)).setChecked(true);
        popup.findViewById(R.id.btnSubmit).performClick();
        ShopBackend.settle();

        JSONObject shipment = shipment("1");
        assertEquals("TRK777", shipment.getString("tracking_number"));
        assertEquals("poslaju", shipment.getString("carrier"));
        assertEquals(1, shipment.getInt("shipping_id"));
        // The comment is stored as the order's details with its "&" kept, while the status stays
        // "P".
        assertEquals("Left the depot & on its way", order("101").getString("details"));
        assertEquals("P", order("101").getString("status"));
        assertEquals("Order #101 and shipment 1 updated. Notified: customer", ShadowToast.getTextOfLatestToast());
        // A successful update starts the detail screen again.
        assertEquals(OrderHistory_Details.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // unticked again, the box is no longer sent
        ((CheckBox) popup.findViewById(R.id.ckbCus)).setChecked(false);
        // The same popup is submitted a second time; the toast then has no "Notified" part.
        popup.findViewById(R.id.btnSubmit).performClick();
        ShopBackend.settle();
        assertEquals("Order #101 and shipment 1 updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedTrackingNumberLandsInTheField() {
        OrderHistory_Details page = detail("101");
        page.findViewById(R.id.btnUpdateOrder).performClick();
        View popup = dialogView();
        popup.findViewById(R.id.btnqr).performClick();
        // The scan button starts ScanCodeActivity; its result is written into the still-open
        // popup's tracking field and the scanner finishes.
        ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();

        scanner.handleResult(new Result("SCAN-4711", null, null, BarcodeFormat.QR_CODE));

        assertEquals("SCAN-4711", text(popup, R.id.etTrackingNumber));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void deleteRemovesTheOrderAndReturnsToTheList() throws Exception {
        OrderHistory_Details page = detail("103");
        page.findViewById(R.id.btnDeleteOrder).performClick();
        // Deletion takes two taps: the page's button opens a confirmation popup whose own
        // btnDeleteOrder sends the request.
        dialogView().findViewById(R.id.btnDeleteOrder).performClick();
        ShopBackend.settle();

        assertNull(order("103"));
        // Deleting order 103 also removes shipment 3, and the app then goes back to the
        // OrderHistory list.
        assertNull(shipment("3"));
        assertEquals("Order #103 deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderHistory.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void barcodeShowsThePrefixAndOrderId() {
        OrderHistory_Details page = detail("101");
        page.findViewById(R.id.btnViewBarcode).performClick();
        View popup = dialogView();

        // The barcode encodes "HLC" followed by the order id and is drawn as a 600 pixel wide
        // bitmap.
        assertEquals("HLC101", text(popup, R.id.txtContent));
        BitmapDrawable barcode = (BitmapDrawable) ((ImageView) popup.findViewById(R.id.img_barcode)).getDrawable();
        assertEquals(600, barcode.getBitmap().getWidth());
    }

    @Test
    public void helpAndItemRowsOpenTheirScreens() {
        OrderHistory_Details page = detail("101");
        page.findViewById(R.id.btnQuestion).performClick();
        // Help opens WebNavigate with the topic in the "question" extra; an item row opens
        // Product_Details with the product id as a string extra.
        Intent help = shadowOf(page).getNextStartedActivity();
        assertEquals(WebNavigate.class.getName(), help.getComponent().getClassName());
        assertEquals("order", help.getStringExtra("question"));

        row(page.findViewById(R.id.rv_item), R.id.txtItem, "Glazed Mug (Red)").performClick();
        Intent product = shadowOf(page).getNextStartedActivity();
        assertEquals(Product_Details.class.getName(), product.getComponent().getClassName());
        assertEquals("11", product.getStringExtra("product_id"));
    }

    /** Ticks the named item on order_detail_update_v1 and goes on to order_detail_update. */
    private static ActivityController<order_detail_update> pickItem(Activity from, String name) {
        // Expects order_detail_update_v1 to be the next screen, which the caller starts with the
        // invoice button; after its prompt, the named row is ticked and the next button starts
        // order_detail_update. That screen has its own "Continue" prompt, answered after it
        // settles. The controller is returned so tests can drive its lifecycle.
        order_detail_update_v1 pick = next(from, order_detail_update_v1.class);
        answerContinue();
        row(pick.findViewById(R.id.rv_item), R.id.txtItem, name).performClick();
        pick.findViewById(R.id.btnUpdateDetailOrder).performClick();
        ActivityController<order_detail_update> shipping = Robolectric.buildActivity(order_detail_update.class, shadowOf(pick).getNextStartedActivity()).setup();
        ShopBackend.settle();
        answerContinue();
        return shipping;
    }

    @Test
    public void createsAShipmentForOneItemWithQuantityOne() throws Exception {
        OrderHistory_Details page = detail("102");
        page.findViewById(R.id.btnViewInvoice).performClick();
        ActivityController<order_detail_update> shipping = pickItem(page, "Silver Ring (Red)");
        order_detail_update ship = shipping.get();
        ship.findViewById(R.id.btnqr).performClick();
        // Pausing and stopping the shipping screen before the scanner runs, then restart, start
        // and resume, mirrors the scanner covering it; the scanned code is in the tracking field
        // once it resumes.
        shipping.pause().stop();
        ScanCodeActivity_v1 scanner = Robolectric.buildActivity(ScanCodeActivity_v1.class, shadowOf(ship).getNextStartedActivity()).setup().get();
        scanner.handleResult(new Result("GD 100 200", null, null, BarcodeFormat.CODE_128));
        assertTrue(scanner.isFinishing());
        shipping.restart().start().resume();
        ShopBackend.settle();
        assertEquals("GD 100 200", text(ship, R.id.etTrackingNumber));
        View item = row(ship.findViewById(R.id.rv_item), R.id.txtName, "Silver Ring (Red)");
        // The quantity starts at 3, what is left of the ring, so two minus taps bring it to 1.
        item.findViewById(R.id.btnMinus).performClick();
        item.findViewById(R.id.btnMinus).performClick();
        assertEquals("1", text(item, R.id.txtQuantity));
        row(ship.findViewById(R.id.sv_sv_shipping), R.id.txtTitle, "Store pickup").performClick();
        row(ship.findViewById(R.id.carrier_method), R.id.txtTitle, "GDEX").performClick();
        ship.findViewById(R.id.btnProceedUpdate).performClick();
        ShopBackend.settle();

        JSONObject created = shipment("11");
        assertEquals("102", created.getString("order_id"));
        // "items" maps the item's key to the quantity shipped, 1 here; "Store pickup" is stored as
        // shipping_id 2 and "GDEX" as "gdex".
        assertEquals("{\"1011\":1}", created.getJSONObject("items").toString());
        assertEquals("gdex", created.getString("carrier"));
        assertEquals(2, created.getInt("shipping_id"));
        assertEquals("GD 100 200", created.getString("tracking_number"));
        // A shipment key is set on creation even though the test never types one.
        assertFalse(created.getString("shipment_key").isEmpty());
        assertEquals("Shipment 11 created for order #102", ShadowToast.getTextOfLatestToast());
        // After saving, the app reopens the detail screen; picking from it again shows 2 of the 3
        // rings left.
        OrderHistory_Details reopened = next(ship, OrderHistory_Details.class);
        reopened.findViewById(R.id.btnViewInvoice).performClick();
        order_detail_update_v1 again = next(reopened, order_detail_update_v1.class);
        assertEquals("x2", text(row(again.findViewById(R.id.rv_item), R.id.txtItem, "Silver Ring (Red)"), R.id.txtQuantity));
    }

    @Test
    public void quantityStaysBetweenOneAndWhatIsLeft() {
        OrderHistory_Details page = detail("102");
        page.findViewById(R.id.btnViewInvoice).performClick();
        order_detail_update ship = pickItem(page, "Silver Ring (Red)").get();
        View item = row(ship.findViewById(R.id.rv_item), R.id.txtName, "Silver Ring (Red)");
        assertEquals("3", text(item, R.id.txtQuantity));
        // Plus is capped at what is left (3), and minus floors at 1: three minus taps go 3 to 2, 2
        // to 1, then refuse at 1 with a toast.
        item.findViewById(R.id.btnPlus).performClick();
        assertEquals("3", text(item, R.id.txtQuantity));
        for (int i = 0; i < 3; i++) item.findViewById(R.id.btnMinus).performClick();
        assertEquals("1", text(item, R.id.txtQuantity));
        assertEquals("Minimum quantity : 1", ShadowToast.getTextOfLatestToast());
    }
}
