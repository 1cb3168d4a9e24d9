/*
 * Robolectric tests of the shipment list screen and its five status tabs, plus static helpers that
 * ShipmentDetailTest also uses to reach the list. openList goes through HomePage as a user would,
 * tab taps a tab and returns its fragment, and rows lays out the fragment's RecyclerView and reads
 * each row as order id and status. Every step that starts background work is followed by
 * ShopBackend.settle(), so assertions run only once loads and their results are done.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The shipment list: OrderShipment's five tabs of OrderShipment_Frag, their filter and sort. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ShipmentListTest {

    @Rule
    public ShopBackend backend = new ShopBackend();

    @Before
    public void signIn() throws Exception {
        backend.signIn("admin@shop.example");
    }

    /** Opens the list from its HomePage entry. */
    static OrderShipment openList() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // The list screen is built from the Intent HomePage started, as a user's tap would launch
        // it.
        home.findViewById(R.id.btnShipments).performClick();
        OrderShipment list = Robolectric.buildActivity(OrderShipment.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ShopBackend.settle();
        return list;
    }

    /** Taps the tab and returns its fragment. */
    static OrderShipment_Frag tab(OrderShipment list, int position) {
        TabLayout tabs = list.findViewById(R.id.tab_layout);
        tabs.getTabAt(position).view.performClick();
        ShopBackend.settle();
        ViewPager pager = list.findViewById(R.id.viewPager);
        // Asks the pager's adapter for the fragment at that position; the cast assumes every tab
        // is an OrderShipment_Frag.
        return (OrderShipment_Frag) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The list's rows as the user reads them: "order id status". */
    static List<String> rows(OrderShipment_Frag tab) {
        RecyclerView rv = tab.getView().findViewById(R.id.rv_list);
        // The 20000-pixel height lets rows below a normal screenful be laid out too, so the result
        // covers the whole tab.
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.txtTotalCost)).getText() + " " + ((TextView) row.findViewById(R.id.txtStatusOrder)).getText());
        }
        return rows;
    }

    private static List<String> orderIds(OrderShipment_Frag tab) {
        List<String> ids = new ArrayList<>();
        // Keeps the text before the first space, e.g. "113 Picked Up" gives "113".
        for (String row : rows(tab)) ids.add(row.substring(0, row.indexOf(' ')));
        return ids;
    }

    @Test
    public void eachTabListsOnlyItsStatus() {
        OrderShipment list = openList();

        // Tab 0 shows all 10 shipments; the four status tabs below hold 3, 3, 2 and 2 of them.
        assertEquals(10, rows(tab(list, 0)).size());
        OrderShipment_Frag pickedUp = tab(list, 1);
        assertEquals(Arrays.asList("113 Picked Up", "107 Picked Up", "101 Picked Up"), rows(pickedUp));
        // each row shows its own order's date
        RecyclerView rv = pickedUp.getView().findViewById(R.id.rv_list);
        java.util.Set<String> dates = new java.util.HashSet<>();
        // The set drops repeated texts, so a size of 3 for the three Picked Up rows means no two
        // rows share a date.
        for (int i = 0; i < rv.getChildCount(); i++) dates.add(((TextView) rv.getChildAt(i).findViewById(R.id.txtTotalItem)).getText().toString());
        assertEquals(3, dates.size());
        assertEquals(Arrays.asList("115 Packed", "108 Packed", "102 Packed"), rows(tab(list, 2)));
        assertEquals(Arrays.asList("110 Shipped", "103 Shipped"), rows(tab(list, 3)));
        assertEquals(Arrays.asList("111 Received", "105 Received"), rows(tab(list, 4)));
    }

    @Test
    public void filterNarrowsTheList() {
        OrderShipment_Frag all = tab(openList(), 0);

        all.getView().findViewById(R.id.btn_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((EditText) filter.findViewById(R.id.etCustomer)).setText("nguyen");
        // The filter dialog stays the same object across submits, so later steps change its fields
        // on top of the earlier ones.
        filter.findViewById(R.id.btnSubmit).performClick();
        ShopBackend.settle();
        // Customer text alone leaves orders 111 and 101; adding spinner position 1 leaves only the
        // Picked Up one.
        assertEquals(Arrays.asList("111 Received", "101 Picked Up"), rows(all));

        ((Spinner) filter.findViewById(R.id.spinner)).setSelection(1);
        filter.findViewById(R.id.btnSubmit).performClick();
        ShopBackend.settle();
        assertEquals(Arrays.asList("101 Picked Up"), rows(all));

        ((EditText) filter.findViewById(R.id.etCustomer)).setText("");
        ((Spinner) filter.findViewById(R.id.spinner)).setSelection(0);
        ((EditText) filter.findViewById(R.id.etEmail)).setText("108");
        // With the customer cleared and the spinner back at 0, typing 108 into etEmail alone
        // narrows the list to order 108.
        filter.findViewById(R.id.btnSubmit).performClick();
        ShopBackend.settle();
        assertEquals(Arrays.asList("108 Packed"), rows(all));
    }

    /** Taps the sort option with that name in the sort dialog. */
    private static void sort(OrderShipment_Frag tab, String name) {
        tab.getView().findViewById(R.id.txtSort).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(R.id.rv_theme);
        // the options lie in a horizontal grid, a screen wide each column: scroll along it
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out before its view holder is asked for, since
            // a position that is not laid out has no holder.
            options.scrollToPosition(i);
            options.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            options.layout(0, 0, 400, 1000);
            View option = options.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) option.findViewById(R.id.txtItem)).getText().toString().equals(name)) {
                option.performClick();
                ShopBackend.settle();
                return;
            }
        }
        // Reached when no option's txtItem text equals the name exactly, case included.
        throw new AssertionError("no sort option " + name);
    }

    @Test
    public void sortsByEachOption() {
        OrderShipment_Frag all = tab(openList(), 0);
        // The newest list runs from the highest order id down; Newest Date First and Phone are
        // expected to give this same order.
        List<String> newest = Arrays.asList("115", "113", "111", "110", "108", "107", "105", "103", "102", "101");
        List<String> byCustomer = Arrays.asList("105", "113", "101", "115", "107", "103", "102", "111", "110", "108");
        List<String> byTotal = Arrays.asList("113", "110", "101", "107", "105", "115", "102", "108", "111", "103");

        sort(all, "Newest Order First");
        assertEquals(newest, orderIds(all));
        sort(all, "Newest status First");
        assertEquals(Arrays.asList("110", "103", "111", "105", "113", "107", "101", "115", "108", "102"), orderIds(all));
        sort(all, "Newest Date First");
        assertEquals(newest, orderIds(all));
        sort(all, "A to Z");
        assertEquals(byCustomer, orderIds(all));
        // The sort label is expected to end with the chosen option's name.
        assertTrue(((TextView) all.getView().findViewById(R.id.txtSort)).getText().toString().endsWith("A to Z"));
        sort(all, "Z to A");
        // Z to A and high to low are checked as exact reversals of A to Z and low to high, so
        // equal keys must fall in mirrored order in both.
        List<String> reversed = new ArrayList<>(byCustomer);
        java.util.Collections.reverse(reversed);
        assertEquals(reversed, orderIds(all));
        sort(all, "Total price Low to High");
        assertEquals(byTotal, orderIds(all));
        sort(all, "Total price high to low");
        reversed = new ArrayList<>(byTotal);
        java.util.Collections.reverse(reversed);
        assertEquals(reversed, orderIds(all));
        sort(all, "Phone");
        assertEquals(newest, orderIds(all));
    }

    @Test
    public void leavingBeforeAFailedReloadReturnsDoesNotCrash() {
        // Built without HomePage's Intent, unlike openList. It is kept as a controller so the test
        // can take the screen through pause, stop and destroy.
        ActivityController<OrderShipment> screen = Robolectric.buildActivity(OrderShipment.class).setup();
        ShopBackend.settle();
        OrderShipment_Frag all = tab(screen.get(), 0);
        all.getView().findViewById(R.id.btn_filter).performClick();
        // the session has expired meanwhile, and the reload waits behind this task until the screen is gone
        backend.shop.agents().clear();
        CountDownLatch left = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                try {
                    // ShopBackend runs AsyncTasks one at a time on a single thread, so this
                    // blocking task holds back the reload submitted next until the latch opens.
                    left.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return null;
            }
        }.execute();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        // The screen is destroyed while the reload is still queued. Only then is the latch
        // released, so the failed reply reaches a screen that is gone.
        screen.pause().stop().destroy();
        left.countDown();
        // The test has no assertion: it passes if settle runs the failed reload's result handling
        // without throwing.
        ShopBackend.settle();
    }
}
