/*
 * Drives the Product_List activity under Robolectric against the in-memory shop of the ShopBackend
 * rule, signed in as the admin account. Each test opens the list through open() and acts on views
 * by id: search, category, sort, feature filter, status badge, bulk update and delete modes, and
 * the edit buttons. After each action it calls ShopBackend.settle(), then checks both the cards
 * shown and the JSON held in backend.shop.data. The static helpers names, card and tapRow force a
 * layout on a RecyclerView so its rows exist as child views. ProductUpdateTest reuses card to
 * reach a product's Edit button.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A 400dp by 1000dp screen sets the device size that every test here lays out against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ProductListTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own ShopBackend
     * and changes to its data do not carry into the next test.
     */
    @Rule
    public ShopBackend backend = new ShopBackend();

    @Before
    public void signIn() throws Exception {
        // Runs before each test, ahead of any activity being built.
        backend.signIn("admin@shop.example");
    }

    private Product_List open() {
        // The intent carries an empty action_received extra. Robolectric's setup() takes the
        // activity through create, start and resume, and settling afterwards leaves the first page
        // of 12 products loaded before the test reads the list.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.app.sellerplus", Product_List.class.getName())
                .putExtra("action_received", "");
        Product_List list = Robolectric.buildActivity(Product_List.class, intent).setup().get();
        ShopBackend.settle();
        return list;
    }

    /** The names the cards of a list show, in order. */
    static List<String> names(RecyclerView rv) {
        // Measuring and laying out at exactly 800 by 20000 px makes the RecyclerView bind a view
        // for every loaded card. getChildCount then equals the rows held, for example 12 after the
        // first page, instead of only the rows that fit a smaller height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 20000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each card's name is read from its txtItem view, so the list comes back in the
            // adapter's order.
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.txtItem)).getText().toString());
        }
        return names;
    }

    /** The card showing the product name. */
    static View card(RecyclerView rv, String name) {
        // Called only for its layout side effect, so the loop below sees every card as a child.
        names(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.txtItem)).getText().toString().equals(name)) return rv.getChildAt(i);
        }
        // Throwing an AssertionError, rather than returning null, makes a missing card fail the
        // test at the lookup and names the card.
        throw new AssertionError("no card " + name);
    }

    /** Taps the row of a dialog's list that shows the text. */
    static void tapRow(Dialog dialog, int listId, String text) {
        RecyclerView rv = dialog.findViewById(listId);
        // The list is laid out 20000 px wide and 2000 px tall so that all rows of a horizontal or
        // vertical dialog list become children. Only the first row whose txtItem text matches
        // exactly is clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 20000, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView item = rv.getChildAt(i).findViewById(R.id.txtItem);
            if (item.getText().toString().equals(text)) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Looks a product up by product_id in the backend's stored JSON, not in the UI. It returns
     * null when no product has that id, which the delete test relies on.
     */
    JSONObject product(String id) throws Exception {
        JSONArray products = backend.shop.data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("product_id").equals(id)) return products.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void listShowsTheNewestProductsAndPagesOnWhenScrolled() {
        Product_List list = open();
        RecyclerView rv = list.findViewById(R.id.rv_voucher);

        List<String> shown = names(rv);
        // The first page holds 12 cards, newest first, so product 47, Pencil Roll (Blue), leads.
        assertEquals(12, shown.size());
        assertEquals("Pencil Roll (Blue)", shown.get(0));
        // The card shows the price in dollars with two decimals, $41.50 for a stored 41.5, and its
        // status badge reads Active.
        assertEquals("$41.50", ((TextView) rv.getChildAt(0).findViewById(R.id.txtFinalPrice)).getText().toString());
        assertEquals("Active", ((TextView) rv.getChildAt(0).findViewById(R.id.btnContinue)).getText().toString());

        // Shrinking the list to 600 px makes it scrollable, and scrolling 5000 px reaches its end.
        // Idling the main looper for 600 ms runs delayed tasks, and settling delivers the next
        // page, so the adapter holds 12 + 12 = 24 items.
        rv.layout(0, 0, 800, 600);
        rv.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShopBackend.settle();
        assertEquals(24, rv.getAdapter().getItemCount());
    }

    @Test
    public void keywordSearchNarrowsTheList() {
        Product_List list = open();
        ((EditText) list.findViewById(R.id.etSearchBar)).setText("mug");
        list.findViewById(R.id.btnSearchKeyword).performClick();
        ShopBackend.settle();

        // A keyword search for mug leaves only the two mug variants, in this order.
        assertEquals(List.of("Glazed Mug (Blue)", "Glazed Mug (Red)"), names(list.findViewById(R.id.rv_voucher)));
    }

    @Test
    public void categoryFilterShowsTheCategoryAndItsSubcategories() {
        Product_List list = open();
        // Tapping the category label opens a dialog whose rv_list rows name the categories.
        // Settling before the tap lets that list fill.
        list.findViewById(R.id.txtCategory).performClick();
        ShopBackend.settle();
        tapRow(ShadowDialog.getLatestDialog(), R.id.rv_list, "Stationery");
        ShopBackend.settle();

        List<String> shown = names(list.findViewById(R.id.rv_voucher));
        // Stationery together with its subcategories gives 11 products, fewer than one page, and
        // the label changes to "Category: Stationery".
        assertEquals(11, shown.size());
        assertTrue(shown.contains("Dotted Notebook (Red)") && shown.contains("Fountain Pen (Blue)"));
        assertEquals("Category: Stationery", ((TextView) list.findViewById(R.id.txtCategory)).getText().toString());
    }

    @Test
    public void featureFilterKeepsTheChosenVariant() {
        Product_List list = open();
        list.findViewById(R.id.btn_filter).performClick();
        Dialog filters = ShadowDialog.getLatestDialog();
        RecyclerView rows = filters.findViewById(R.id.rv_list);
        // The filter dialog's rows are laid out so the second row, the Material filter, exists as
        // a child. Its own rv_item list holds that filter's variants.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 2000);
        RecyclerView material = rows.getChildAt(1).findViewById(R.id.rv_item);
        assertEquals("Material", ((TextView) rows.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
        // Tapping the first Material variant applies the filter with no confirm button and leaves
        // 8 products. The selected flag of the matching variant at index 1 of list.model_filters
        // mirrors the tap.
        material.getChildAt(0).findViewById(R.id.item_layout).performClick();
        ShopBackend.settle();

        List<String> shown = names(list.findViewById(R.id.rv_voucher));
        assertEquals(8, shown.size());
        assertTrue(shown.contains("Teapot (Red)") && shown.contains("Glazed Mug (Blue)"));
        assertTrue(list.model_filters.get(1).getModel_filter_variants().get(0).isSelected());
    }

    @Test
    public void sortByPriceShowsTheCheapestFirst() {
        Product_List list = open();
        list.findViewById(R.id.txtSort).performClick();
        // The sort dialog lists its options in rv_theme, and Price Low to High orders the cards by
        // ascending price.
        tapRow(ShadowDialog.getLatestDialog(), R.id.rv_theme, "Price Low to High");
        ShopBackend.settle();

        List<String> shown = names(list.findViewById(R.id.rv_voucher));
        assertEquals(List.of("Fountain Pen (Red)", "Silver Ring (Blue)", "Coin Purse (Blue)"), shown.subList(0, 3));
        assertEquals("Sort: Price Low to High", ((TextView) list.findViewById(R.id.txtSort)).getText().toString());
    }

    @Test
    public void selectAllTicksEveryShownProduct() {
        Product_List list = open();
        RecyclerView rv = list.findViewById(R.id.rv_voucher);
        // fab_share arms bulk update mode and ckbALL ticks the loaded cards. The continue button
        // then opens the update dialog, whose txtOrderDetail ends with the tick count: 12 for one
        // full page.
        list.findViewById(R.id.fab_share).performClick();
        list.findViewById(R.id.ckbALL).performClick();
        names(rv);
        list.findViewById(R.id.btnContinueFunction).performClick();

        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("12 products?", ((TextView) update.findViewById(R.id.txtOrderDetail)).getText().toString());
    }

    @Test
    public void statusBadgeChangesTheProductsStatus() throws Exception {
        Product_List list = open();
        // The status badge, btnContinue, of product 47 opens a dialog of statuses in rv_status.
        // Choosing Hidden stores "H" and shows a toast naming the product.
        card(list.findViewById(R.id.rv_voucher), "Pencil Roll (Blue)").findViewById(R.id.btnContinue).performClick();
        tapRow(ShadowDialog.getLatestDialog(), R.id.rv_status, "Hidden");
        ShopBackend.settle();

        assertEquals("H", product("47").getString("status"));
        assertEquals("Status of Pencil Roll (Blue) changed to Hidden", ShadowToast.getTextOfLatestToast());
        // After the change the list starts a new Product_List. Building that intent shows the
        // badge read back from the stored status.
        Intent reload = shadowOf(list).getNextStartedActivity();
        Product_List again = Robolectric.buildActivity(Product_List.class, reload).setup().get();
        ShopBackend.settle();
        View card = card(again.findViewById(R.id.rv_voucher), "Pencil Roll (Blue)");
        assertEquals("Hidden", ((TextView) card.findViewById(R.id.btnContinue)).getText().toString());
    }

    /** Ticks the cards of the named products in the armed bulk mode and taps the continue button. */
    private Dialog tickAndContinue(Product_List list, String... products) {
        RecyclerView rv = list.findViewById(R.id.rv_voucher);
        for (String name : products) {
            card(rv, name).findViewById(R.id.cardview).performClick();
        }
        // Returns whichever dialog the continue button opened: the update dialog in bulk update
        // mode, or an AlertDialog in delete mode.
        list.findViewById(R.id.btnContinueFunction).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bulkListPriceUpdateReachesEveryTickedProduct() throws Exception {
        Product_List list = open();
        list.findViewById(R.id.fab_share).performClick();
        Dialog update = tickAndContinue(list, "Pencil Roll (Blue)", "Fountain Pen (Red)");
        // btnRedeemReport switches the update dialog to its list price mode, and 99 is typed into
        // etListPrice.
        update.findViewById(R.id.btnRedeemReport).performClick();
        ((EditText) update.findViewById(R.id.etListPrice)).setText("99");
        update.findViewById(R.id.btnSubmit).performClick();
        ShopBackend.settle();

        // Both ticked products, 47 and 43, get list_price 99. Their names and prices stay as
        // stored, and the unticked product 46 keeps its list_price of 41.4.
        for (String id : new String[]{"47", "43"}) {
            assertEquals(99.0, product(id).getDouble("list_price"), 0.001);
        }
        assertEquals("Pencil Roll (Blue)", product("47").getString("product"));
        assertEquals(41.5, product("47").getDouble("price"), 0.001);
        assertEquals(13.5, product("43").getDouble("price"), 0.001);
        assertEquals(41.4, product("46").getDouble("list_price"), 0.001);
    }

    @Test
    public void quantityDiscountAndStockModesSendOnlyTheirOwnFields() throws Exception {
        Product_List list = open();
        list.findViewById(R.id.fab_share).performClick();
        Dialog update = tickAndContinue(list, "Fountain Pen (Red)");
        // btnGiveReport picks the quantity discount mode. Spinner entry 0 stores type "P",
        // etQuantity supplies the tier price 10, and qty supplies its lower_limit 5.
        update.findViewById(R.id.btnGiveReport).performClick();
        ((Spinner) update.findViewById(R.id.spinner_type)).setSelection(0);
        ((EditText) update.findViewById(R.id.etQuantity)).setText("10");
        ((EditText) update.findViewById(R.id.qty)).setText("5");
        update.findViewById(R.id.btnSubmit1).performClick();
        ShopBackend.settle();

        JSONObject pen = product("43");
        // The new tier is stored at index 1 of the prices array, and list_price stays at 16.2.
        JSONObject tier = pen.getJSONArray("prices").getJSONObject(1);
        assertEquals(5, tier.getInt("lower_limit"));
        assertEquals(10.0, tier.getDouble("price"), 0.001);
        assertEquals("P", tier.getString("type"));
        assertEquals(16.2, pen.getDouble("list_price"), 0.001);

        // Bulk mode is armed again for a second pass, this time in stock mode. It sets amount to 7
        // without adding a price tier, so prices still has 2 entries.
        list.findViewById(R.id.fab_share).performClick();
        update = tickAndContinue(list, "Fountain Pen (Red)");
        update.findViewById(R.id.btnlistInstok).performClick();
        ((EditText) update.findViewById(R.id.etinstock)).setText("7");
        update.findViewById(R.id.btnSubmitIn).performClick();
        ShopBackend.settle();

        assertEquals(7, product("43").getInt("amount"));
        assertEquals(2, product("43").getJSONArray("prices").length());
        assertEquals("Product Updated Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheTickedProducts() throws Exception {
        Product_List list = open();
        // fabdelete arms delete mode, where the continue button asks for confirmation in an
        // AlertDialog before anything is removed.
        list.findViewById(R.id.fabdelete).performClick();
        AlertDialog confirm = (AlertDialog) tickAndContinue(list, "Pencil Roll (Blue)", "Pencil Roll (Red)");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopBackend.settle();

        // Products 47 and 46 are gone, leaving 35 of the 37. The reloaded list starts with the
        // next newest product and still shows a full page of 12.
        assertEquals(null, product("47"));
        assertEquals(null, product("46"));
        assertEquals(35, backend.shop.data.getJSONArray("products").length());
        assertEquals("Product Delected", ShadowToast.getTextOfLatestToast());
        List<String> shown = names(list.findViewById(R.id.rv_voucher));
        assertEquals("Brush Pen Set (Green)", shown.get(0));
        assertEquals(12, shown.size());
    }

    @Test
    public void updateAndEditButtonsOpenTheProductInTheForm() {
        Product_List list = open();
        View card = card(list.findViewById(R.id.rv_voucher), "Fountain Pen (Red)");
        // btnUpdate starts an activity carrying product_id 43, and btnEdit starts Product_Update.
        card.findViewById(R.id.btnUpdate).performClick();
        assertEquals("43", shadowOf(list).getNextStartedActivity().getStringExtra("product_id"));
        card.findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(Product_Update.class.getName(), edit.getComponent().getClassName());

        // The form built from the edit intent loads product 43 and fills the name, price, stock
        // and code fields from it.
        Product_Update form = Robolectric.buildActivity(Product_Update.class, edit).setup().get();
        ShopBackend.settle();
        assertEquals("Fountain Pen (Red)", ((EditText) form.findViewById(R.id.etName)).getText().toString());
        assertEquals("13.5", ((EditText) form.findViewById(R.id.etPrice)).getText().toString());
        assertEquals("11", ((EditText) form.findViewById(R.id.etInStock)).getText().toString());
        assertEquals("HLC-043", ((EditText) form.findViewById(R.id.etCode)).getText().toString());
    }

    @Test
    public void returningToTheListShowsTheFirstPageOnce() {
        // Built through an ActivityController so the activity can be taken through pause, stop,
        // restart, start and resume.
        ActivityController<Product_List> controller = Robolectric.buildActivity(Product_List.class,
                new Intent().setClassName("com.app.sellerplus", Product_List.class.getName()).putExtra("action_received", "")).setup();
        ShopBackend.settle();
        controller.pause().stop().restart().start().resume();
        ShopBackend.settle();

        // After the activity comes back, the adapter still holds 12 items, so the first page was
        // not appended a second time.
        assertEquals(12, ((RecyclerView) controller.get().findViewById(R.id.rv_voucher)).getAdapter().getItemCount());
    }

    @Test
    public void aNewSearchPagesOnAfterAShortResult() {
        Product_List list = open();
        EditText search = list.findViewById(R.id.etSearchBar);
        search.setText("mug");
        list.findViewById(R.id.btnSearchKeyword).performClick();
        ShopBackend.settle();
        // Clearing the search after the two-item mug result brings back the full list. Scrolling
        // must still load page two, giving 24 items.
        search.setText("");
        list.findViewById(R.id.btnSearchKeyword).performClick();
        ShopBackend.settle();

        RecyclerView rv = list.findViewById(R.id.rv_voucher);
        names(rv);
        rv.layout(0, 0, 800, 600);
        rv.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShopBackend.settle();
        assertEquals(24, rv.getAdapter().getItemCount());
    }
}
