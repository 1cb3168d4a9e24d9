/*
 * Checks the product form Product_Update in two cases: a new product opened from the list's create
 * button, and a stored product opened from a card's Edit button. Photos arrive through the Pix
 * picker. pickPhoto writes one PNG to the device's Pictures folder, opens the picker from the
 * form's photo strip, picks that image and hands the picker's result back to the form. After
 * submitting, the tests look the product up by name in the backend's JSON. They also check whether
 * the form is finishing and read any alert or toast it showed.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Pix;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductUpdateTest {

    @Rule
    public ShopBackend backend = new ShopBackend();

    @Before
    public void signIn() throws Exception {
        backend.signIn("admin@shop.example");
    }

    /** Opens the empty form the list's "+" button starts. */
    private Product_Update openNew() {
        // The form is reached through the list's fab_create button, so it is built from the intent
        // the list sends.
        Intent start = new Intent().setClassName("com.app.sellerplus", Product_List.class.getName()).putExtra("action_received", "");
        Product_List list = Robolectric.buildActivity(Product_List.class, start).setup().get();
        ShopBackend.settle();
        list.findViewById(R.id.fab_create).performClick();
        Intent create = shadowOf(list).getNextStartedActivity();
        Product_Update form = Robolectric.buildActivity(Product_Update.class, create).setup().get();
        ShopBackend.settle();
        return form;
    }

    /** Picks the device's only picture through the picker the "+" tile (the strip's last) opens. */
    private void pickPhoto(Product_Update form) throws Exception {
        // Storage permissions are granted first. Then a 64 by 48 PNG named teacup.png, with all
        // pixels zero, is written to the public Pictures folder as the device's only picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "teacup.png"));

        RecyclerView strip = form.findViewById(R.id.rv_photo2);
        strip.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 800, 300);
        // The strip's last child is the "+" tile. Its img_plus starts the picker for a result, and
        // Robolectric captures that request intent.
        strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.img_plus).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        Pix picker = Robolectric.buildActivity(Pix.class, pick.intent).setup().get();
        // The picker's views are reached by position. The content's first child is its layout,
        // whose second child is the image ListView. After item 0 is chosen, the layout's first
        // child is tapped to finish.
        ViewGroup content = picker.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        ListView images = (ListView) layout.getChildAt(1);
        shadowOf(images).performItemClick(0);
        layout.getChildAt(0).performClick();
        // The picker's result code and data are delivered to the form as if the picker had
        // returned, matched by the original request intent.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Matches the product field exactly and returns null when no name matches, which the
     * empty-name test asserts.
     */
    private JSONObject product(String name) throws Exception {
        JSONArray products = backend.shop.data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("product").equals(name)) return products.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void creatingAProductWithAPhotoAddsIt() throws Exception {
        Product_Update form = openNew();
        ((EditText) form.findViewById(R.id.etName)).setText("Teacup");
        ((EditText) form.findViewById(R.id.etPrice)).setText("12.5");
        ((EditText) form.findViewById(R.id.etDescription)).setText("Hand-thrown teacup");
        pickPhoto(form);
        form.findViewById(R.id.btnSubmit).performClick();
        ShopBackend.settle();

        JSONObject teacup = product("Teacup");
        // The new product gets id 48, following the seed's 47, along with status "A" and category
        // "1". Its image path is built from that id.
        assertEquals("48", teacup.getString("product_id"));
        assertEquals(12.5, teacup.getDouble("price"), 0.001);
        assertEquals("Hand-thrown teacup", teacup.getString("full_description"));
        assertEquals("A", teacup.getString("status"));
        assertEquals("1", teacup.getJSONArray("category_ids").getString(0));
        assertEquals("https://shop.example/images/product_48.png", teacup.getString("image_path"));
        assertEquals("Product Created created", ShadowToast.getTextOfLatestToast());
        // On success the form starts Product_List and finishes itself.
        assertEquals(Product_List.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    /** Opens the form for a stored product through its Edit button in the product list. */
    private ActivityController<Product_Update> edit(String name) {
        Intent start = new Intent().setClassName("com.app.sellerplus", Product_List.class.getName()).putExtra("action_received", "");
        Product_List list = Robolectric.buildActivity(Product_List.class, start).setup().get();
        ShopBackend.settle();
        ProductListTest.card(list.findViewById(R.id.rv_voucher), name).findViewById(R.id.btnEdit).performClick();
        // Returns the controller rather than the activity so callers can drive the form's
        // lifecycle.
        ActivityController<Product_Update> controller = Robolectric.buildActivity(Product_Update.class, shadowOf(list).getNextStartedActivity()).setup();
        ShopBackend.settle();
        return controller;
    }

    @Test
    public void editingAStoredProductUpdatesThatProduct() throws Exception {
        Product_Update form = edit("Sketch Pad (Green)").get();
        ((EditText) form.findViewById(R.id.etName)).setText("Sketch Pad (Sage)");
        ((EditText) form.findViewById(R.id.etPrice)).setText("9.75");
        form.findViewById(R.id.btnSubmit).performClick();
        ShopBackend.settle();

        // The product count stays at 37, so the edit updated product 39 in place. Status "H",
        // category "8" and the image path are kept from the stored product, and no extra images
        // are added.
        assertEquals(37, backend.shop.data.getJSONArray("products").length());
        JSONObject pad = product("Sketch Pad (Sage)");
        assertEquals("39", pad.getString("product_id"));
        assertEquals(9.75, pad.getDouble("price"), 0.001);
        assertEquals("H", pad.getString("status"));
        assertEquals("8", pad.getJSONArray("category_ids").getString(0));
        assertEquals("https://shop.example/images/product_39.png", pad.getString("image_path"));
        assertEquals(0, pad.getJSONArray("images").length());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aPhotoPickedForAStoredProductIsAddedAndTheFormKeepsItsChoices() throws Exception {
        ActivityController<Product_Update> controller = edit("Sketch Pad (Green)");
        Product_Update form = controller.get();
        controller.pause().stop(); // the picker covers the form
        pickPhoto(form);
        // Coming back from the picker must keep the loaded status and category. The picked photo
        // becomes product 39's first extra image, stored as product_39_1.png.
        controller.restart().start().resume();
        ShopBackend.settle();
        form.findViewById(R.id.btnSubmit).performClick();
        ShopBackend.settle();

        JSONObject pad = product("Sketch Pad (Green)");
        assertEquals(1, pad.getJSONArray("images").length());
        assertEquals("https://shop.example/images/product_39_1.png", pad.getJSONArray("images").getString(0));
        assertEquals("H", pad.getString("status"));
        assertEquals("8", pad.getJSONArray("category_ids").getString(0));
    }

    @Test
    public void aProductWithoutNameIsRefusedAndTheFormStays() throws Exception {
        Product_Update form = openNew();
        ((EditText) form.findViewById(R.id.etPrice)).setText("12.5");
        // With no name the server answers 400, and the form shows that status in an AlertDialog.
        // Nothing is stored: there are still 37 products and none has an empty name. The form
        // stays open.
        form.findViewById(R.id.btnSubmit).performClick();
        ShopBackend.settle();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Server returned non-OK status: 400", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals(37, backend.shop.data.getJSONArray("products").length());
        assertNull(product(""));
        assertFalse(form.isFinishing());
    }
}
