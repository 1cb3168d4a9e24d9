/*
 * Robolectric tests of the order list screen: the five status tabs, paging as the list scrolls,
 * the sort and filter dialogs, each row's expand arrow and "new" badge, batch printing of invoices
 * and packing slips through WebNavigate, and the tab count badges. Each test reaches OrderHistory
 * by tapping HomePage's Orders button, taps a tab, and reads that tab's fragment after laying its
 * list out by hand. Expected ids come from the backend's orders sorted newest first, so the
 * assertions follow the data rather than fixed lists where they can.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class OrderListTest {

    @Rule
    public ShopBackend backend = new ShopBackend();

    @Before
    public void forgetStoredOrders() {
        // Orders stored in Realm by earlier tests are deleted first, so badges and stored counts
        // start from an empty store.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(Model_OrderList.class).findAll().deleteAllFromRealm());
    }

    /** Signs the user in and opens the order screen from HomePage's entry. */
    private OrderHistory open(String email) throws Exception {
        backend.signIn(email);
        if (email.startsWith("vera")) { // as the staff login stores a vendor
            RuntimeEnvironment.getApplication().getSharedPreferences("LoginItemUser", 0).edit().putString("type", "V").commit();
        }
        // The list is reached through HomePage so it gets the intent and extras HomePage really
        // sends.
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.btnOrders).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        OrderHistory orders = Robolectric.buildActivity(OrderHistory.class, next).setup().get();
        ShopBackend.settle();
        return orders;
    }

    /** Taps the tab and returns the root view of its fragment once its list has loaded. */
    private View tab(OrderHistory orders, int position, Class<? extends Fragment> type) {
        TabLayout tabs = orders.findViewById(R.id.tab_layout);
        // The click goes to the tab's view so the tab listener runs as for a finger tap; the
        // fragment is then found by type, since the manager may hold other tabs' fragments too.
        tabs.getTabAt(position).view.performClick();
        ShopBackend.settle();
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The rows shown, all laid out at once. */
    private static List<View> rows(View page) {
        RecyclerView rv = page.findViewById(R.id.rv_list);
        // An exact 100000 pixel height gives every loaded row a view at once, which a screen-sized
        // list would not.
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 100000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Order ids of the rows shown, in order. */
    private static List<String> ids(View page) {
        List<String> ids = new ArrayList<>();
        for (View row : rows(page)) ids.add(text(row, R.id.txtCompany_name));
        return ids;
    }

    private static double total(View row) {
        // "$" and thousands commas are stripped before parsing, so "$1,234.50" reads as 1234.5;
        // text that is still not a number throws.
        return Double.parseDouble(text(row, R.id.txtTotalCost).replace("$", "").replace(",", ""));
    }

    /** The stand-in's orders, newest first. */
    private List<JSONObject> newestFirst() throws Exception {
        JSONArray all = backend.shop.data.getJSONArray("orders");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) list.add(all.getJSONObject(i));
        // Sorts by "timestamp", largest first; optLong gives 0 for a missing one, putting it last.
        list.sort((a, b) -> Long.compare(b.optLong("timestamp"), a.optLong("timestamp")));
        return list;
    }

    /** Ids of the orders among the given ones whose status is one of the codes. */
    private static List<String> withStatus(List<JSONObject> orders, String codes) {
        List<String> ids = new ArrayList<>();
        for (JSONObject o : orders) {
            // contains() checks a substring, so "PCDI" matches any one of the four codes; an empty
            // status would match every codes string.
            if (codes.contains(o.optString("status"))) ids.add(o.optString("order_id"));
        }
        return ids;
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachTabListsTheFirstPageOfItsStatusWithEachOrdersOwnDate() throws Exception {
        OrderHistory orders = open("admin@shop.example");
        // The first page is the 20 newest orders; each tab's rows should be those of its status
        // among them, in the same order.
        List<JSONObject> firstPage = newestFirst().subList(0, 20);
        Object[][] tabs = {{0, OrderAll_Frag.class, "PCDI"}, {1, OrderPaid_Frag.class, "P"}, {2, OrderComplete_Frag.class, "C"},
                {3, OrderDeclined_Frag.class, "D"}, {4, OrderCanceled_Frag.class, "I"}};
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
        for (Object[] t : tabs) {
            @SuppressWarnings("unchecked") View page = tab(orders, (Integer) t[0], (Class<? extends Fragment>) t[1]);
            // The first argument only names the fragment in a failure message.
            assertEquals(t[1].toString(), withStatus(firstPage, (String) t[2]), ids(page));
            for (View row : rows(page)) {
                JSONObject order = firstPage.stream().filter(o -> o.optString("order_id").equals(text(row, R.id.txtCompany_name))).findFirst().get();
                // Timestamps are in seconds, so they are multiplied by 1000 for Date.
                assertEquals(format.format(new Date(order.getLong("timestamp") * 1000)), text(row, R.id.txtTotalItem));
            }
        }
        // The Paid tab labels rows with status "P" as "Paid".
        assertEquals("Paid", text(rows(tab(orders, 1, OrderPaid_Frag.class)).get(0), R.id.txtStatusOrder));
    }

    /** Scrolls the list to its end as a finger would, and lets the half-second wait pass. */
    private static void scrollToEnd(View page) {
        RecyclerView rv = page.findViewById(R.id.rv_list);
        // An 800 pixel viewport keeps most of the list off screen, so scrolling by a million
        // pixels reaches the bottom; 600 ms of idling passes the delay before the next page is
        // requested.
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 800);
        rv.scrollBy(0, 1000000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShopBackend.settle();
    }

    @Test
    public void nextPageLoadsAtTheBottomAndASortStartsAgainFromPageOne() throws Exception {
        OrderHistory orders = open("admin@shop.example");
        View page = tab(orders, 0, OrderAll_Frag.class);
        List<String> all = withStatus(newestFirst(), "PCDI");
        // One of the 20 newest orders has none of these statuses, so page one shows 19 rows.
        assertEquals(all.subList(0, 19), ids(page));

        scrollToEnd(page);
        assertEquals(all, ids(page));
        scrollToEnd(page); // the last page was short: nothing more is asked for
        assertEquals(all, ids(page));

        page.findViewById(R.id.txtSort).performClick();
        RecyclerView options = dialog().findViewById(R.id.rv_theme);
        options.measure(0, 0);
        options.layout(0, 0, 2000, 2000);
        options.getChildAt(0).performClick(); // Newest Order First
        ShopBackend.settle();
        // A new sort reloads from page one, so only the first 19 rows show until the next scroll.
        assertEquals(all.subList(0, 19), ids(page));
        scrollToEnd(page);
        assertEquals(all, ids(page));
    }

    /** Opens the sort dialog and taps the option with that label. */
    private static void sort(View page, String label) {
        page.findViewById(R.id.txtSort).performClick();
        RecyclerView options = dialog().findViewById(R.id.rv_theme);
        options.measure(0, 0);
        options.layout(0, 0, 2000, 2000);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Options are matched by their label, so the test does not depend on their order in
            // the dialog.
            if (text(options.getChildAt(i), R.id.txtItem).equals(label)) {
                options.getChildAt(i).performClick();
                ShopBackend.settle();
                return;
            }
        }
        throw new AssertionError("no sort option " + label);
    }

    /** Fills the filter dialog and submits it. */
    private static void filter(View page, String customer, String email, String phone, String from, String to) {
        // The five fields are customer, email, phone and the lower and upper total; the calls
        // below pass "" for fields left blank.
        page.findViewById(R.id.btn_filter).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.etCustomer)).setText(customer);
        ((EditText) d.findViewById(R.id.etEmail)).setText(email);
        ((EditText) d.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) d.findViewById(R.id.etTotal)).setText(from);
        ((EditText) d.findViewById(R.id.etTotal2)).setText(to);
        d.findViewById(R.id.btnSubmit).performClick();
        ShopBackend.settle();
    }

    @Test
    public void sortAndFilterChangeWhatIsListed() throws Exception {
        OrderHistory orders = open("admin@shop.example");
        View page = tab(orders, 0, OrderAll_Frag.class);

        sort(page, "Total price Low to High");
        List<View> rows = rows(page);
        assertEquals(19, rows.size());
        // Neighbours are compared in turn; the 19 rows are page one under the new sort.
        for (int i = 1; i < rows.size(); i++) assertTrue(total(rows.get(i - 1)) <= total(rows.get(i)));

        filter(page, "Patel", "", "", ".", "");
        assertEquals(Arrays.asList("125", "105", "115"), ids(page)); // still by total; an unreadable total is left out
        filter(page, "Patel", "", "", "", "");
        // A blank lower total gives the same three as the unreadable one.
        assertEquals(Arrays.asList("125", "105", "115"), ids(page));

        filter(page, "", "", "", "50", "100");
        assertFalse(rows(page).isEmpty());
        // Both ends of the range are inclusive in this check.
        for (View row : rows(page)) assertTrue(total(row) >= 50 && total(row) <= 100);

        filter(page, "", "nobody@", "", "", "");
        // With no match the list is replaced by the empty-state layout.
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_item_layout).getVisibility());
        assertEquals("No order", text(page, R.id.txtMessageNoItem));
    }

    @Test
    public void theFilterWithBlankOrUnreadableTotalsWorksInEveryTab() throws Exception {
        OrderHistory orders = open("admin@shop.example");
        Object[][] tabs = {{1, OrderPaid_Frag.class, "Liam Nguyen", "101"}, {2, OrderComplete_Frag.class, "Olivia Brown", "102"},
                {3, OrderDeclined_Frag.class, "Emma Walker", "104"}, {4, OrderCanceled_Frag.class, "Mia Taylor", "106"}};
        for (Object[] t : tabs) {
            @SuppressWarnings("unchecked") View page = tab(orders, (Integer) t[0], (Class<? extends Fragment>) t[1]);
            // In each tab, a customer name with an unreadable or blank lower total still finds
            // that tab's single order for the customer.
            filter(page, (String) t[2], "", "", ".", "");
            assertEquals(t[1].toString(), Arrays.asList((String) t[3]), ids(page));
            filter(page, (String) t[2], "", "", "", "");
            assertEquals(t[1].toString(), Arrays.asList((String) t[3]), ids(page));
        }
    }

    @Test
    public void orderDetailOpensTheOrderAndClearsItsNewMark() throws Exception {
        OrderHistory orders = open("admin@shop.example");
        View row = rows(tab(orders, 0, OrderAll_Frag.class)).get(0);
        // The newest row (order 125) starts with the new-order badge.
        assertEquals(View.VISIBLE, row.findViewById(R.id.badge12).getVisibility());
        assertEquals("Order Detail", text(row, R.id.btnContinue));

        row.findViewById(R.id.btnContinue).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderHistory_Details.class.getName(), detail.getComponent().getClassName());
        assertEquals("125", detail.getStringExtra("orderhistory_id"));

        // A fresh screen over the same stored orders shows the opened order without its badge
        // while the next one keeps it.
        List<View> again = rows(tab(open("admin@shop.example"), 0, OrderAll_Frag.class));
        assertEquals(View.GONE, again.get(0).findViewById(R.id.badge12).getVisibility());
        assertEquals(View.VISIBLE, again.get(1).findViewById(R.id.badge12).getVisibility());
    }

    @Test
    public void arrowExpandsAndCollapsesTheRow() throws Exception {
        View row = rows(tab(open("admin@shop.example"), 0, OrderAll_Frag.class)).get(0);
        View customer = row.findViewById(R.id.rlName);
        // The customer block starts hidden; the arrow toggles it and fills a detail list whose
        // first line names the customer.
        assertEquals(View.GONE, customer.getVisibility());

        row.findViewById(R.id.img_arrow).performClick();
        assertEquals(View.VISIBLE, customer.getVisibility());
        RecyclerView details = row.findViewById(R.id.rv_item);
        details.measure(0, 0);
        details.layout(0, 0, 400, 400);
        assertEquals("Customer: Oscar Patel", text(details.getChildAt(0), R.id.txtItem));

        row.findViewById(R.id.img_arrow).performClick();
        assertEquals(View.GONE, customer.getVisibility());
    }

    /** In the mode of the FAB, picks the rows at the positions, continues and confirms. */
    private static void print(OrderHistory orders, View page, int fab, int... positions) {
        page.findViewById(fab).performClick();
        // The FAB's mode is entered first, then taps on item_layout select rows; "Continue" opens
        // the confirmation whose positive button starts printing. The rows are read once, so
        // positions refer to the list as laid out before the taps.
        List<View> rows = rows(page);
        for (int p : positions) rows.get(p).findViewById(R.id.item_layout).performClick();
        page.findViewById(R.id.btnContinueFunction).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopBackend.settle();
    }

    /** The device's print service: records the jobs it is handed. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static, so it outlives each test; the print test clears it before use. The shadow
         * returns null instead of a PrintJob.
         */
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobs.add(name);
            return null;
        }
    }

    @Test
    @Config(shadows = PrintService.class)
    public void invoicesOfTwoPickedOrdersOpenInWebNavigateForPrinting() throws Exception {
        PrintService.jobs.clear();
        OrderHistory orders = open("admin@shop.example");
        View page = tab(orders, 0, OrderAll_Frag.class);
        // Rows 2 and 3 of the All tab are orders 123 and 122, and row 0 (order 125) must not be in
        // the HTML.
        print(orders, page, R.id.fab_invoice, 2, 3);

        Intent web = shadowOf(orders).getNextStartedActivity();
        assertEquals(WebNavigate.class.getName(), web.getComponent().getClassName());
        assertEquals("run", web.getStringExtra("question"));
        String html = web.getStringExtra("html");
        assertTrue(html.contains("Invoice #123") && html.contains("Invoice #122"));
        // The "&" in the order link is escaped as "&amp;" inside the HTML.
        assertTrue(html.contains("dispatch=orders.details&amp;order_id=123"));
        assertFalse(html.contains("#125"));

        WebNavigate screen = Robolectric.buildActivity(WebNavigate.class, web).setup().get();
        WebView view = screen.findViewById(R.id.webview);
        // The WebView got the HTML as base64 data; decoding it shows the screen loads the extra
        // unchanged.
        String shown = new String(Base64.decode(shadowOf(view).getLastLoadData().data, Base64.DEFAULT));
        assertEquals(html, shown);
        shadowOf(view).getWebViewClient().onPageFinished(view, "data:"); // the page engine is done
        // Printing is handed to PrintManager once, under a name beginning "SellerPlus webpage".
        screen.findViewById(R.id.btn_create_pdf).performClick();
        assertEquals(1, PrintService.jobs.size());
        assertTrue(PrintService.jobs.get(0).startsWith("SellerPlus webpage"));
    }

    @Test
    public void packingSlipsCarryTheShipmentCodes() throws Exception {
        OrderHistory orders = open("admin@shop.example");
        View page = tab(orders, 2, OrderComplete_Frag.class);
        // The row is found by order id, since its position in the Complete tab depends on the
        // data.
        int row = ids(page).indexOf("115");
        print(orders, page, R.id.fab_slip, row);

        String html = shadowOf(orders).getNextStartedActivity().getStringExtra("html");
        assertTrue(html.contains("Packing slip #115"));
        // The slip links to the order's shipment by its key.
        assertTrue(html.contains("shipment_key=SK10685"));
    }

    @Test
    public void theNextRoundAfterAPrintStartsWithNothingTicked() throws Exception {
        OrderHistory orders = open("admin@shop.example");
        View page = tab(orders, 1, OrderPaid_Frag.class);
        print(orders, page, R.id.fab_invoice, 0, 1);

        page.findViewById(R.id.fab_slip).performClick();
        List<View> rows = rows(page);
        // The picks from the earlier invoice round (rows 0 and 1) must not carry into this slip
        // round; only rows 2 and 3 end up ticked.
        rows.get(2).findViewById(R.id.item_layout).performClick();
        rows.get(3).findViewById(R.id.item_layout).performClick();
        List<Integer> ticked = new ArrayList<>();
        rows = rows(page);
        for (int i = 0; i < rows.size(); i++) {
            if (((CheckBox) rows.get(i).findViewById(R.id.checkbox_select)).isChecked()) ticked.add(i);
        }
        assertEquals(Arrays.asList(2, 3), ticked);
        page.findViewById(R.id.btnContinueFunction).performClick();
        // The confirmation counts the ticked rows.
        assertEquals("Are you sure to print 2 slip(s)?", text(dialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void continuingWithNothingPickedAsksForAPick() throws Exception {
        View page = tab(open("admin@shop.example"), 0, OrderAll_Frag.class);
        page.findViewById(R.id.fab_invoice).performClick();
        // With nothing selected, Continue shows a toast instead of a confirmation.
        page.findViewById(R.id.btnContinueFunction).performClick();
        assertEquals("Please select at least 1 product", ShadowToast.getTextOfLatestToast());
    }

    /** The number on the tab's badge, or "" when it is hidden. */
    private static String badge(OrderHistory orders, int position) {
        TextView count = ((TabLayout) orders.findViewById(R.id.tab_layout)).getTabAt(position).getCustomView().findViewById(R.id.text);
        // The badge view sits in each tab's custom view; a hidden one counts as "".
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void tabBadgesCountTheStoredOrdersPerStatus() throws Exception {
        open("vera@shop.example"); // the first two tabs load the newest page and store it
        List<JSONObject> stored = newestFirst().subList(0, 20);

        OrderHistory orders = open("vera@shop.example");
        // The All tab carries no badge; each other tab counts the stored orders of its status
        // among the 20 newest.
        assertEquals("", badge(orders, 0));
        assertEquals(String.valueOf(withStatus(stored, "P").size()), badge(orders, 1));
        assertEquals(String.valueOf(withStatus(stored, "C").size()), badge(orders, 2));
        assertEquals(String.valueOf(withStatus(stored, "D").size()), badge(orders, 3));
        assertEquals(String.valueOf(withStatus(stored, "I").size()), badge(orders, 4));
    }
}
