/*
 * Drives the company page activity Product, signed in as the admin account. It checks the page
 * header and the product list held in the first fragment's rv_item. Every interaction is followed
 * by ShopBackend.settle() before results are read. list() lays the list out again on each call so
 * its rows exist as children. pick() walks a dialog list one position at a time to find and tap an
 * entry. The tests cover sorting, the category and feature filters, paging on scroll, the wishlist
 * heart, and opening under a locale that uses a comma for decimals.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The company page: its header and the product tabs (Vendor_FragProduct). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ProductPageTest {

    /**
     * JUnit creates the test instance anew for each test, so each test gets a fresh backend.
     */
    @Rule
    public ShopBackend backend = new ShopBackend();

    /**
     * Holds the activity built in open(). The locale test replaces it with one built under another
     * locale.
     */
    private Product page;

    @Before
    public void open() throws Exception {
        backend.signIn("admin@shop.example");
        page = Robolectric.buildActivity(Product.class).setup().get();
        ShopBackend.settle();
    }

    /** The first tab's product list. */
    private RecyclerView list() {
        // The first fragment in the support fragment manager is taken as the first tab. It is
        // measured at 800 by 1600 px on every call so the rows reflect the latest data.
        Fragment tab = page.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = tab.getView().findViewById(R.id.rv_item);
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1600);
        return rv;
    }

    private List<String> names() {
        RecyclerView rv = list();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.txtItem)).getText().toString());
        }
        return names;
    }

    /** Taps the entry with the given text in a dialog's list, scrolling to each entry in turn. */
    private void pick(RecyclerView rv, String text) throws Exception {
        pick(rv, text, 0);
    }

    /** The same, tapping the row's view with the given id (0: the row itself). */
    private void pick(RecyclerView rv, String text, int id) throws Exception {
        // Each position is scrolled to and laid out before its holder is read, because
        // findViewHolderForAdapterPosition returns null for positions that are not laid out. The
        // loop runs to the adapter's item count, not the child count, so rows off screen are
        // reached too.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 800, 800);
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.txtItem)).getText().toString().equals(text)) {
                (id == 0 ? row : row.findViewById(id)).performClick();
                ShopBackend.settle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    @Test
    public void showsTheCompanyAndItsProducts() throws Exception {
        assertEquals("Harbour Lane Crafts", ((TextView) page.findViewById(R.id.txtCompany_name)).getText().toString());
        RecyclerView rv = list();
        // The list holds one page of 12, and the first card shows its final price $41.50 and its
        // original price $49.80 in txtOriPrice.
        assertEquals(12, rv.getAdapter().getItemCount());
        // newest first: the seed's last product comes first, with its price and the sale price struck through
        assertEquals("Pencil Roll (Blue)", names().get(0));
        assertEquals("$41.50", ((TextView) rv.getChildAt(0).findViewById(R.id.txtFinalPrice)).getText().toString());
        assertEquals("$49.80", ((TextView) rv.getChildAt(0).findViewById(R.id.txtOriPrice)).getText().toString());

        // Tapping a card starts Product_Details with that product's id, which is 47 for the first
        // card.
        rv.getChildAt(0).performClick();
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(Product_Details.class.getName(), details.getComponent().getClassName());
        assertEquals("47", details.getStringExtra("product_id"));
    }

    @Test
    public void sortCategoryAndFeatureFilterReloadTheList() throws Exception {
        Fragment tab = page.getSupportFragmentManager().getFragments().get(0);
        tab.getView().findViewById(R.id.txtSort).performClick();
        // After sorting A to Z, Beaded Necklace (Blue) leads and the sort label names the choice.
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.rv_theme), "A to Z");
        assertEquals("Beaded Necklace (Blue)", names().get(0));
        assertTrue(((TextView) tab.getView().findViewById(R.id.txtSort)).getText().toString().contains("A to Z"));

        tab.getView().findViewById(R.id.txtCategory).performClick();
        // Picking Accessories keeps the A to Z order, so Beaded Necklace (Blue) still leads.
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), "Accessories");
        // Jewellery and Bags are under Accessories
        assertEquals(12, list().getAdapter().getItemCount());
        assertEquals("Beaded Necklace (Blue)", names().get(0));
        assertTrue(((TextView) tab.getView().findViewById(R.id.txtCategory)).getText().toString().contains("Accessories"));

        tab.getView().findViewById(R.id.btn_filter).performClick();
        RecyclerView filters = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // The filter dialog is laid out so position 1, the second filter row, has a holder whose
        // rv_item lists the variants. Tapping Leather on its item_layout narrows the list to
        // exactly six products, in A to Z order.
        filters.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 800, 1600);
        pick(filters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_item), "Leather", R.id.item_layout);
        assertEquals(List.of("Canvas Backpack (Green)", "Coin Purse (Blue)", "Coin Purse (Red)", "Leather Tote (Blue)",
                "Leather Tote (Red)", "Market Basket (Green)"), names());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        RecyclerView rv = list();
        // Scrolling far past the end and idling for 600 ms lets the delayed load run. The second
        // page is appended after the first, so position 0 still shows the same product.
        rv.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShopBackend.settle();
        assertEquals(24, rv.getAdapter().getItemCount());
        rv.scrollToPosition(0);
        assertEquals("Pencil Roll (Blue)", names().get(0));
    }

    @Test
    public void theHeartAddsTheProductToTheWishlistAndASecondTapRemovesIt() throws Exception {
        // Snapshots the stored wishlist for comparison after removal. The latest dialog is also
        // noted so that any later alert would show up as a different dialog.
        String before = backend.shop.data.getJSONArray("wishlist").toString();
        Dialog shown = ShadowDialog.getLatestDialog();
        View heart = list().getChildAt(0).findViewById(R.id.img_wishlist);
        heart.performClick();
        ShopBackend.settle();
        JSONArray wishlist = backend.shop.data.getJSONArray("wishlist");
        // The new entry is the last one in the array, and it pairs product 47 with the signed-in
        // email.
        JSONObject added = wishlist.getJSONObject(wishlist.length() - 1);
        assertEquals("47", added.getString("product_id"));
        assertEquals("admin@shop.example", added.getString("email"));

        // the next page's arrival rebinds the rows: the heart stays filled
        RecyclerView rv = list();
        rv.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShopBackend.settle();
        // The latest dialog is read again after the page load, so the final check catches only a
        // dialog opened by the second heart tap.
        shown = ShadowDialog.getLatestDialog();
        rv.scrollToPosition(0);
        heart = list().getChildAt(0).findViewById(R.id.img_wishlist);
        assertEquals(R.drawable.ic_heart_filled, shadowOf(((ImageView) heart).getDrawable()).getCreatedFromResId());
        heart.performClick();
        ShopBackend.settle();
        // The second tap removes the entry, leaving the wishlist's JSON text identical to the
        // snapshot.
        assertEquals(before, backend.shop.data.getJSONArray("wishlist").toString());
        assertSame(shown, ShadowDialog.getLatestDialog()); // no alert
    }

    @Test
    public void theCompanyPageOpensWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale formats decimals with a comma. The finally block restores the previous
        // default so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            page = Robolectric.buildActivity(Product.class).setup().get();
            ShopBackend.settle();
            assertEquals("Harbour Lane Crafts", ((TextView) page.findViewById(R.id.txtCompany_name)).getText().toString());
            assertEquals(12, list().getAdapter().getItemCount());
        } finally {
            Locale.setDefault(before);
        }
    }
}
