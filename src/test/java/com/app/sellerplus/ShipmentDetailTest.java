/*
 * Robolectric tests of one shipment's detail screen, reached the way a user reaches it: HomePage,
 * then the shipment list, then a row's button. Each test signs in against a fresh backend and
 * drives the screen or its dialogs. It then calls ShopBackend.settle() so the screen's background
 * calls and their results finish. Finally it checks the backend's shipment records and what the
 * screen shows, toasts or starts next. Screens that restart themselves after a change are rebuilt
 * from their started Intent by open.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CalendarView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/** One shipment (OrderShipment_Details): what it shows, its status and date updates, and deleting it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ShipmentDetailTest {

    @Rule
    public ShopBackend backend = new ShopBackend();

    @Before
    public void signIn() throws Exception {
        // Stores a session for this account in the app's preferences, so every screen here opens
        // as if logged in.
        backend.signIn("admin@shop.example");
    }

    /** Opens the list, taps "Shipment Detail" on the row of the order and opens the screen it starts. */
    private OrderShipment_Details openDetail(String orderId) {
        OrderShipment_Frag all = ShipmentListTest.tab(ShipmentListTest.openList(), 0);
        // Called only for its layout side effect: the list has no row views to search until it is
        // measured and laid out.
        ShipmentListTest.rows(all);
        RecyclerView rv = all.getView().findViewById(R.id.rv_list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // The row's txtTotalCost view holds the order id, as rows() in ShipmentListTest also
            // reads it.
            if (((TextView) row.findViewById(R.id.txtTotalCost)).getText().toString().equals(orderId)) {
                row.findViewById(R.id.btnContinue).performClick();
                // The button starts the detail screen from the fragment's activity, so the Intent
                // is taken from there.
                return open(shadowOf(all.getActivity()).getNextStartedActivity());
            }
        }
        throw new AssertionError("no row for order " + orderId);
    }

    private static OrderShipment_Details open(Intent intent) {
        assertEquals(OrderShipment_Details.class.getName(), intent.getComponent().getClassName());
        // Building with the Intent hands the detail screen whatever extras name the shipment;
        // settle then lets its load finish before any field is read.
        OrderShipment_Details detail = Robolectric.buildActivity(OrderShipment_Details.class, intent).setup().get();
        ShopBackend.settle();
        return detail;
    }

    private static String text(OrderShipment_Details detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private JSONObject shipment(String id) throws Exception {
        JSONArray shipments = backend.shop.data.getJSONArray("shipments");
        for (int i = 0; i < shipments.length(); i++) {
            if (shipments.getJSONObject(i).getString("shipment_id").equals(id)) return shipments.getJSONObject(i);
        }
        // Null means no shipment with that id remains in the backend, which the delete test relies
        // on.
        return null;
    }

    @Test
    public void showsTheShipment() {
        OrderShipment_Details detail = openDetail("103");

        assertEquals("Shipped", text(detail, R.id.txtStatusOrder));
        assertEquals("TRK10303", text(detail, R.id.txtOrderID));
        assertEquals("Courier", text(detail, R.id.txtShipping));
        assertEquals("GDEX", text(detail, R.id.txtCarrierInfo));
        assertEquals("12/03/2025 00:00", text(detail, R.id.txtShippingTime));
        assertEquals("Handle with care", text(detail, R.id.etCustomerNotes));
        assertTrue(text(detail, R.id.txtAddress).contains("Noah Kim 12 Queen Street"));
        RecyclerView items = detail.findViewById(R.id.rv_item);
        // Without an explicit measure and layout the item list has no child views; a width of 400
        // matches the configured screen width.
        items.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 400, 2000);
        assertEquals(1, items.getChildCount());
        assertEquals("x1", ((TextView) items.getChildAt(0).findViewById(R.id.txtQuantity)).getText().toString());
    }

    @Test
    public void statusUpdateMovesTheShipmentToTheOtherTab() throws Exception {
        OrderShipment_Details detail = openDetail("101");
        detail.findViewById(R.id.btnProceed).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((Spinner) popup.findViewById(R.id.spinner)).setSelection(3);
        // Picking position 3 in the spinner and submitting is expected to store status code S for
        // shipment 1, which the screen shows as Shipped.
        popup.findViewById(R.id.btnGiveReport).performClick();
        ShopBackend.settle();

        assertEquals("S", shipment("1").getString("status"));
        assertEquals("Shipment #1 is now Shipped", ShadowToast.getTextOfLatestToast());
        // After the update the screen starts itself again; opening that Intent proves the reloaded
        // screen reads the new status back.
        OrderShipment_Details reloaded = open(shadowOf(detail).getNextStartedActivity());
        assertEquals("Shipped", text(reloaded, R.id.txtStatusOrder));

        OrderShipment list = ShipmentListTest.openList();
        // Order 101 leaves the Picked Up tab (index 1) and appears last in the Shipped tab (index
        // 3), compared with the lists ShipmentListTest expects before any change.
        assertEquals(Arrays.asList("113 Picked Up", "107 Picked Up"), ShipmentListTest.rows(ShipmentListTest.tab(list, 1)));
        assertEquals(Arrays.asList("110 Shipped", "103 Shipped", "101 Shipped"), ShipmentListTest.rows(ShipmentListTest.tab(list, 3)));
    }

    @Test
    public void statusWithoutChoiceIsRefused() throws Exception {
        OrderShipment_Details detail = openDetail("101");
        detail.findViewById(R.id.btnProceed).performClick();
        // Submits with no spinner choice: the backend refuses, the status stays P, and an error
        // dialog shows the HTTP code.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGiveReport).performClick();
        ShopBackend.settle();

        assertEquals("P", shipment("1").getString("status"));
        assertTrue(((TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message)).getText().toString().contains("400"));
        // No Intent was started, so the screen did not reload after the failed update.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesTheShipment() throws Exception {
        OrderShipment_Details detail = openDetail("101");
        detail.findViewById(R.id.btnDeleteOrder).performClick();
        // The confirmation dialog has its own button with the same id; clicking that one sends the
        // delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDeleteOrder).performClick();
        ShopBackend.settle();

        assertEquals(null, shipment("1"));
        assertEquals("Delete Successfull", ShadowToast.getTextOfLatestToast());
        // On success the app returns to the shipment list rather than reloading the detail screen.
        assertEquals(OrderShipment.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShipmentListTest.rows(ShipmentListTest.tab(ShipmentListTest.openList(), 1)).contains("101 Picked Up"));
    }

    /** Taps the day in the month the calendar shows, as TalkBack would. */
    private static void tapDay(CalendarView calendar, int day) {
        // Walks the CalendarView's own child views: the first child's first child is taken as the
        // pager of month views.
        ViewGroup pager = (ViewGroup) ((ViewGroup) calendar.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View month = pager.getChildAt(i);
            // The month whose left edge equals the pager's scroll offset is the one on screen. The
            // day number is used as the virtual view id of that day.
            if (month.getLeft() == pager.getScrollX()) {
                month.getAccessibilityNodeProvider().performAction(day, AccessibilityNodeInfo.ACTION_CLICK, null);
                return;
            }
        }
        throw new AssertionError("no month shown");
    }

    @Test
    public void dateUpdateMovesTheShipmentDate() throws Exception {
        OrderShipment_Details detail = openDetail("101");
        detail.findViewById(R.id.btnUpdateOrder).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        CalendarView calendar = popup.findViewById(R.id.calendarView);
        // Sets a date in the month to be tapped, then idles the main looper so the calendar
        // finishes scrolling there before tapDay reads the scroll offset.
        calendar.setDate(Instant.parse("2026-01-10T12:00:00Z").toEpochMilli());
        shadowOf(Looper.getMainLooper()).idle();
        tapDay(calendar, 15);
        TimePicker time = popup.findViewById(R.id.datePicker1);
        time.setHour(14);
        time.setMinute(30);
        popup.findViewById(R.id.btnGiveReport).performClick();
        ShopBackend.settle();

        // The backend keeps seconds, not milliseconds; the expected value is the tapped day at
        // 14:30 read as UTC.
        assertEquals(Instant.parse("2026-01-15T14:30:00Z").getEpochSecond(), shipment("1").getLong("timestamp"));
        assertEquals("Shipment #1 date is now 01/15/2026 14:30", ShadowToast.getTextOfLatestToast());
        // The toast and the restarted screen both show the value as month/day/year hours:minutes.
        assertEquals("01/15/2026 14:30", text(open(shadowOf(detail).getNextStartedActivity()), R.id.txtShippingTime));
    }

    @Test
    public void dateUpdateWithUntouchedPickersSendsTheDateShown() throws Exception {
        OrderShipment_Details detail = openDetail("101");
        detail.findViewById(R.id.btnUpdateOrder).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        Calendar shown = Calendar.getInstance();
        // Reads what the untouched calendar and time picker hold, so the expected toast needs no
        // fixed value.
        shown.setTimeInMillis(((CalendarView) popup.findViewById(R.id.calendarView)).getDate());
        TimePicker time = popup.findViewById(R.id.datePicker1);
        popup.findViewById(R.id.btnGiveReport).performClick();
        ShopBackend.settle();

        // Calendar.MONTH counts from zero, hence the +1: a January value gives month 0 and is
        // printed as 01.
        assertEquals(String.format(Locale.US, "Shipment #1 date is now %02d/%02d/%d %02d:%02d", shown.get(Calendar.MONTH) + 1,
                shown.get(Calendar.DAY_OF_MONTH), shown.get(Calendar.YEAR), time.getHour(), time.getMinute()),
                ShadowToast.getTextOfLatestToast());
    }
}
