/*
 * Checks the path for giving products to customers, from start to finish, against the ShopBackend
 * rule. @Before opens Product_List for customers 7 and 9, selects the first two product cards, and
 * follows Continue into Multiple_Choice_Product. Each test then edits quantities or changes shop
 * data, taps Give, lets settle run the request, and inspects the gifts array or the message shown.
 * The RecyclerViews are measured and laid out by hand because rows exist only after layout.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Giving products to customers: product_vendor_test in Product_List (started with the customers)
 * hands the chosen products to Multiple_Choice_Product, which posts them with their quantities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class GiveProductsTest {

    @Rule
    public ShopBackend backend = new ShopBackend();

    private Product_List list;
    private Multiple_Choice_Product chosen;

    /** Picks the first two products for customers 7 and 9 and opens the quantity screen. */
    @Before
    public void chooseTwoProducts() throws Exception {
        backend.signIn("admin@shop.example");
        Intent intent = new Intent().putExtra("action_received", "giveCustomer")
                .putStringArrayListExtra("customer_id_array", new ArrayList<>(java.util.List.of("7", "9")));
        list = Robolectric.buildActivity(Product_List.class, intent).setup().get();
        ShopBackend.settle();

        RecyclerView rv = list.findViewById(R.id.rv_voucher);
        // The exact 800 by 1600 measure and layout make the list create its first rows; before
        // that it has no children to click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1600);
        rv.getChildAt(0).findViewById(R.id.cardview).performClick();
        rv.getChildAt(1).findViewById(R.id.cardview).performClick();
        list.findViewById(R.id.btnContinueFunction).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Multiple_Choice_Product.class.getName(), next.getComponent().getClassName());
        chosen = Robolectric.buildActivity(Multiple_Choice_Product.class, next).setup().get();
    }

    private View row(int position) {
        // row lays the list out again on each call, so after taps or text changes it returns the
        // current child at that position.
        RecyclerView rv = chosen.findViewById(R.id.rv_voucher);
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1600);
        return rv.getChildAt(position);
    }

    @Test
    public void givingTwoProductsWithQuantitiesReachesTheStandIn() throws Exception {
        assertEquals("Pencil Roll (Blue)", ((TextView) row(0).findViewById(R.id.txtName)).getText().toString());
        // Each chosen product starts at quantity 1; two taps on plus make it 3, the amount
        // expected for product 47.
        assertEquals("1", ((EditText) row(0).findViewById(R.id.txtQuantity)).getText().toString());
        row(0).findViewById(R.id.btnPlus).performClick();
        row(0).findViewById(R.id.btnPlus).performClick();
        ((EditText) row(1).findViewById(R.id.txtQuantity)).setText("2");
        chosen.findViewById(R.id.btnGive).performClick();
        ShopBackend.settle();

        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertTrue(chosen.isFinishing());
        JSONArray gifts = backend.shop.data.getJSONArray("gifts");
        // Two customers times two products gives four gifts, ordered by customer and then by
        // chosen product. Index 2 (customer 9, product 47, amount 3) is not asserted.
        assertEquals(4, gifts.length());
        assertEquals("{\"customer_id\":\"7\",\"product_id\":\"47\",\"amount\":3}", gifts.getJSONObject(0).toString());
        assertEquals("{\"customer_id\":\"7\",\"product_id\":\"46\",\"amount\":2}", gifts.getJSONObject(1).toString());
        assertEquals("{\"customer_id\":\"9\",\"product_id\":\"46\",\"amount\":2}", gifts.getJSONObject(3).toString());
    }

    @Test
    public void aRefusedGiftShowsTheMessageAndKeepsTheScreen() throws Exception {
        // the first chosen product is gone from the shop meanwhile
        JSONArray products = backend.shop.data.getJSONArray("products");
        // The last entry of products is product 47, as the message asserted below shows.
        products.remove(products.length() - 1);
        chosen.findViewById(R.id.btnGive).performClick();
        ShopBackend.settle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No product 47", String.valueOf(shadowOf(alert).getMessage()));
        assertTrue(!chosen.isFinishing());
        // Zero gifts shows the refusal is all or nothing: product 46 was still valid, yet nothing
        // was stored.
        assertEquals(0, backend.shop.data.getJSONArray("gifts").length());
    }

    @Test
    public void theSharedTabOffersNoEditButton() {
        RecyclerView rv = list.findViewById(R.id.rv_voucher);
        // The rows laid out in setup still exist here, so no new layout is needed before the first
        // check.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.btnEdit).getVisibility());
        list.findViewById(R.id.btnShare).performClick();
        ShopBackend.settle();
        // Switching tabs replaces the rows, so the list is laid out again before the first one is
        // read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1600);
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.btnEdit).getVisibility());
    }
}
