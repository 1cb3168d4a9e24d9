/*
 * Drives the seller's category screens through Robolectric against the ShopBackend rule, whose
 * stored shop data is a JSON object that the tests read and edit directly. Each test signs in
 * first, then opens a category's product list through the category helper, performs taps on real
 * views and dialogs, and calls ShopBackend.settle before reading either the screen or the stored
 * products. Row lookup, row names and row taps come from ProductListTest's static helpers, so
 * their behaviour is shared with that class. The category used throughout is id "4", shown as
 * Ceramics, which lists eight products before any filter.
 */
package com.app.sellerplus;

import static com.app.sellerplus.ProductListTest.card;
import static com.app.sellerplus.ProductListTest.names;
import static com.app.sellerplus.ProductListTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
import java.util.List;

/** Vendor_FragCategory and the product list of one category (Product_List_Vendor). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ProductCategoryTest {

    /**
     * Recreated for each test, so changes made to backend.shop.data by one test do not reach the
     * next.
     */
    @Rule
    public ShopBackend backend = new ShopBackend();

    @Before
    public void signIn() throws Exception {
        // Every test here acts as this signed-in account; the status, price-update and delete
        // tests write to the stored products on its behalf.
        backend.signIn("admin@shop.example");
    }

    private ActivityController<Product_List_Vendor> category(String id, String name) {
        // vendor_id is passed as an empty string, so the list is opened for a category alone
        // rather than for one vendor.
        Intent intent = new Intent().setClassName("com.app.sellerplus", Product_List_Vendor.class.getName())
                .putExtra("category_id", id).putExtra("category_name", name).putExtra("vendor_id", "");
        ActivityController<Product_List_Vendor> controller = Robolectric.buildActivity(Product_List_Vendor.class, intent).setup();
        // setup() only runs the activity lifecycle; settle() follows it so the first page of
        // products is on screen before the caller reads the list.
        ShopBackend.settle();
        return controller;
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildCount
        // and getChildAt return nothing without this step; the 3000-pixel height leaves room for
        // every row of the short category lists used here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 3000);
        return rv;
    }

    /**
     * Reads the label of a category row; the R.id.txtItem view is expected in every row passed in,
     * or the cast and lookup fail.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.txtItem)).getText().toString();
    }

    /**
     * Scans the stored products for a matching product_id and returns null when none matches,
     * which lets the delete test check that a product is gone.
     */
    private JSONObject product(String id) throws Exception {
        JSONArray products = backend.shop.data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("product_id").equals(id)) return products.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void theCategoryButtonOpensTheCategoriesAndACategoryItsProducts() {
        // Starts from the general product list; the action_received extra is set to an empty
        // string.
        Product_List list = Robolectric.buildActivity(Product_List.class, new Intent()
                .setClassName("com.app.sellerplus", Product_List.class.getName()).putExtra("action_received", "")).setup().get();
        ShopBackend.settle();
        list.findViewById(R.id.btnPackage).performClick();
        // The started intent is fed straight into a new activity, following the navigation the way
        // the app itself would.
        Vendor_FragCategory categories = Robolectric.buildActivity(Vendor_FragCategory.class, shadowOf(list).getNextStartedActivity()).setup().get();

        RecyclerView main = laidOut(categories.findViewById(R.id.main_rv));
        // The main category list holds three rows, with "Home & Living" first; its sub-list has
        // "Textiles" at index 1, and tapping index 0 opens category "4", whose eight products
        // include the bowl and mug checked below.
        assertEquals(3, main.getChildCount());
        assertEquals("Home & Living", text(main.getChildAt(0)));
        RecyclerView sub = laidOut(categories.findViewById(R.id.sub_rv));
        assertEquals("Textiles", text(sub.getChildAt(1)));
        sub.getChildAt(0).performClick();

        Intent open = shadowOf(categories).getNextStartedActivity();
        assertEquals("4", open.getStringExtra("category_id"));
        Product_List_Vendor ceramics = Robolectric.buildActivity(Product_List_Vendor.class, open).setup().get();
        ShopBackend.settle();
        List<String> shown = names(ceramics.findViewById(R.id.rv_item));
        assertEquals(8, shown.size());
        assertTrue(shown.contains("Stoneware Bowl (Green)") && shown.contains("Glazed Mug (Red)"));
    }

    @Test
    public void aCategoryListPagesThirtyAtATime() throws Exception {
        JSONArray products = backend.shop.data.getJSONArray("products");
        // Adds 35 active pencils, ids 100 to 134, all in category "9", so that category has more
        // products than fit on one page of thirty.
        for (int i = 100; i < 135; i++) {
            products.put(new JSONObject().put("product_id", "" + i).put("product", "Pencil " + i).put("price", 2.5)
                    .put("status", "A").put("category_ids", new JSONArray().put("9")).put("timestamp", 1700000000 + i)
                    .put("image_path", "https://shop.example/images/product_" + i + ".png"));
        }
        RecyclerView rv = category("9", "Pens").get().findViewById(R.id.rv_item);
        assertEquals(30, rv.getAdapter().getItemCount());

        names(rv);
        // Shrinks the list to 600 pixels so its content is taller than the view and scrollBy can
        // reach the last row.
        rv.layout(0, 0, 800, 600);
        rv.scrollBy(0, 20000);
        // Advances the main looper clock so that delayed callbacks posted during the scroll run
        // before the backend reply is settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShopBackend.settle();
        // The adapter grows from 30 to 40 items only because a second page was loaded after
        // scrolling to the end.
        assertEquals(40, rv.getAdapter().getItemCount());
    }

    @Test
    public void theSubCategoryPickerNarrowsTheList() {
        Product_List_Vendor ceramics = category("4", "Ceramics").get();
        ceramics.findViewById(R.id.txtCategory).performClick();
        // Picking "Mugs" in the sub-category dialog leaves only the two mugs and extends the
        // filter label to "Ceramics > Mugs".
        tapRow(ShadowDialog.getLatestDialog(), R.id.rv_list, "Mugs");
        ShopBackend.settle();

        assertEquals(List.of("Glazed Mug (Blue)", "Glazed Mug (Red)"), names(ceramics.findViewById(R.id.rv_item)));
        assertEquals("Filter Category: Ceramics > Mugs", ((TextView) ceramics.findViewById(R.id.txtCategory)).getText().toString());
    }

    @Test
    public void aKeywordSearchWithinTheCategory() {
        Product_List_Vendor ceramics = category("4", "Ceramics").get();
        ((EditText) ceramics.findViewById(R.id.etSearchBar)).setText("bowl");
        ceramics.findViewById(R.id.btnSearchKeyword).performClick();
        ShopBackend.settle();

        assertEquals(List.of("Stoneware Bowl (Green)"), names(ceramics.findViewById(R.id.rv_item)));
    }

    @Test
    public void sortByPriceWithinTheCategory() {
        Product_List_Vendor ceramics = category("4", "Ceramics").get();
        ceramics.findViewById(R.id.txtSort).performClick();
        tapRow(ShadowDialog.getLatestDialog(), R.id.rv_theme, "Price Low to High");
        ShopBackend.settle();

        List<String> shown = names(ceramics.findViewById(R.id.rv_item));
        // Only the first two names are compared: the blue teapot at $18.50 is the cheapest in the
        // category, followed by the red mug.
        assertEquals(List.of("Teapot (Blue)", "Glazed Mug (Red)"), shown.subList(0, 2));
        assertEquals("$18.50", ((TextView) card(ceramics.findViewById(R.id.rv_item), "Teapot (Blue)").findViewById(R.id.txtFinalPrice)).getText().toString());
    }

    @Test
    public void aColourFilterWithinTheCategory() {
        Product_List_Vendor ceramics = category("4", "Ceramics").get();
        assertEquals(View.VISIBLE, ceramics.findViewById(R.id.btn_filter).getVisibility());
        ceramics.findViewById(R.id.btn_filter).performClick();
        Dialog filters = ShadowDialog.getLatestDialog();
        // The filter dialog lists filter groups; row 0 is the Colour group, and each group row
        // contains its own nested list of values.
        RecyclerView rows = laidOut(filters.findViewById(R.id.rv_list));
        assertEquals("Colour", ((TextView) rows.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        RecyclerView colours = rows.getChildAt(0).findViewById(R.id.rv_item);
        // The first colour value is Red, which narrows the category to the three red products in
        // the order shown by the assertion.
        colours.getChildAt(0).findViewById(R.id.item_layout).performClick();
        ShopBackend.settle();

        assertEquals(List.of("Teapot (Red)", "Speckled Plate (Red)", "Glazed Mug (Red)"), names(ceramics.findViewById(R.id.rv_item)));
    }

    @Test
    public void theStatusBadgeChangesTheStatus() throws Exception {
        Product_List_Vendor ceramics = category("4", "Ceramics").get();
        // The status badge on a card opens a status dialog; choosing "Disabled" stores status "D"
        // on product 16, after which the screen starts Product_List.
        card(ceramics.findViewById(R.id.rv_item), "Bud Vase (Green)").findViewById(R.id.btnContinue).performClick();
        tapRow(ShadowDialog.getLatestDialog(), R.id.rv_status, "Disabled");
        ShopBackend.settle();

        assertEquals("D", product("16").getString("status"));
        Intent next = shadowOf(ceramics).getNextStartedActivity();
        assertEquals(Product_List.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aBulkListPriceUpdateShowsWhenTheListComesBack() throws Exception {
        ActivityController<Product_List_Vendor> controller = category("4", "Ceramics");
        Product_List_Vendor ceramics = controller.get();
        // The share button puts the list into selection mode, a card tap ticks the blue mug
        // (product 12), and btnContinueFunction opens the update dialog for the ticked products.
        ceramics.findViewById(R.id.fab_share).performClick();
        card(ceramics.findViewById(R.id.rv_item), "Glazed Mug (Blue)").findViewById(R.id.cardview).performClick();
        ceramics.findViewById(R.id.btnContinueFunction).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        // btnRedeemReport is clicked before the list price is typed, so the etListPrice field is
        // being used when the value is submitted.
        update.findViewById(R.id.btnRedeemReport).performClick();
        ((EditText) update.findViewById(R.id.etListPrice)).setText("99");
        update.findViewById(R.id.btnSubmit).performClick();
        ShopBackend.settle();

        assertEquals(99.0, product("12").getDouble("list_price"), 0.001);
        // Runs the activity through a restart so the list is read again from the backend; the blue
        // mug's card must then show the stored list price of $99.00 and a discount of 63%.
        controller.pause().stop().restart().start().resume();
        ShopBackend.settle();
        View mug = card(ceramics.findViewById(R.id.rv_item), "Glazed Mug (Blue)");
        assertEquals("$99.00", ((TextView) mug.findViewById(R.id.txtOriPrice)).getText().toString());
        assertEquals("63%", ((TextView) mug.findViewById(R.id.txtDisc)).getText().toString());
    }

    @Test
    public void deleteRemovesTheTickedProduct() throws Exception {
        Product_List_Vendor ceramics = category("4", "Ceramics").get();
        // The delete button also switches to selection mode; after ticking the red teapot (product
        // 17) and continuing, the positive button of the confirmation dialog performs the delete.
        ceramics.findViewById(R.id.fabdelete).performClick();
        card(ceramics.findViewById(R.id.rv_item), "Teapot (Red)").findViewById(R.id.cardview).performClick();
        ceramics.findViewById(R.id.btnContinueFunction).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopBackend.settle();

        assertEquals(null, product("17"));
        assertEquals("Product Delected", ShadowToast.getTextOfLatestToast());
        List<String> shown = names(ceramics.findViewById(R.id.rv_item));
        // Eight products before the delete, so seven remain.
        assertEquals(7, shown.size());
        assertTrue(!shown.contains("Teapot (Red)"));
    }

    @Test
    public void theBackButtonOpensTheProductList() {
        Product_List_Vendor ceramics = category("4", "Ceramics").get();
        // The back button starts Product_List rather than finishing, and that list shows twelve
        // products once settled.
        ceramics.findViewById(R.id.btn_back).performClick();
        Intent back = shadowOf(ceramics).getNextStartedActivity();
        Product_List list = Robolectric.buildActivity(Product_List.class, back).setup().get();
        ShopBackend.settle();

        assertEquals(12, names(list.findViewById(R.id.rv_voucher)).size());
    }
}
