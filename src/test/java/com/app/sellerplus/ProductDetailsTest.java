/*
 * Exercises the product page against the ShopBackend rule: product "11", a red glazed mug,
 * supplies the prices, image gallery, header features, description and feature tabs, colour
 * variations and share text. Each test signs in, opens the page through the open helper, which
 * settles the backend, then taps views and reads text, dialogs, toasts or started intents. Lists
 * are laid out through the row helper before a row is read, because rows exist only after layout.
 * The stock test edits the stored product before opening it, and the final test opens an id with
 * no stored product.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Product_Details: a stored product, its gallery, tabs, variations, share and the login-only buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ProductDetailsTest {

    /**
     * A fresh backend for every test, so the stock edit in one test does not leak into others.
     */
    @Rule
    public ShopBackend backend = new ShopBackend();

    @Before
    public void signIn() throws Exception {
        backend.signIn("admin@shop.example");
    }

    /**
     * No component is set on the intent; buildActivity fills it in for Product_Details, and
     * open_cart is false.
     */
    private Product_Details open(String productId) throws Exception {
        Intent intent = new Intent().putExtra("product_id", productId).putExtra("open_cart", false);
        Product_Details page = Robolectric.buildActivity(Product_Details.class, intent).setup().get();
        ShopBackend.settle();
        return page;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at a position of a list, laid out. */
    private static View row(RecyclerView rv, int position) {
        // AT_MOST lets the list take only the height its rows need, up to 1600 pixels, and layout
        // then uses that measured height; findViewHolderForAdapterPosition returns null for a
        // position that was not laid out, so a requested row must fit within that height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 800, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheStoredProductWithItsTabs() throws Exception {
        Product_Details page = open("11");

        assertEquals("Glazed Mug (Red)", text(page.getWindow().getDecorView(), R.id.txtItem));
        // Final price $29.50 against the original $35.40 shown as the struck-out price; the
        // gallery counter starts at "1 / 3" for the first of three images.
        assertEquals("$29.50", text(page.getWindow().getDecorView(), R.id.txtFinalPrice));
        assertEquals("$35.40", text(page.getWindow().getDecorView(), R.id.txtOriPrice));
        assertEquals("1 / 3", text(page.getWindow().getDecorView(), R.id.txtImgCount));
        RecyclerView header = page.findViewById(R.id.rv_header_features);
        assertEquals("HLC-011", text(row(header, 0), R.id.txtItem));
        assertEquals("In Stock", text(row(header, 1), R.id.txtItem));
        assertEquals("35", text(row(header, 2), R.id.txtItem));
        assertTrue(text(page.getWindow().getDecorView(), R.id.txt_desc).contains("made by hand"));

        // Switching to the features tab hides the description block and shows the features block;
        // the first feature row is Colour with the single value Red.
        page.findViewById(R.id.btnFeatures).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.desc_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.features_layout).getVisibility());
        View colour = row(page.findViewById(R.id.rv_desc_features), 0);
        assertEquals("Colour", text(colour, R.id.txtVariant));
        assertEquals("Red", text(row(colour.findViewById(R.id.rv_variant), 0), R.id.txtVariant));
        page.findViewById(R.id.btnDesc).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.desc_layout).getVisibility());
    }

    @Test
    public void tappingAnImageOpensTheZoomableGalleryAtThatImage() throws Exception {
        Product_Details page = open("11");
        ViewPager gallery = page.findViewById(R.id.viewPager_img);
        // Page 1 is selected without animation, so the counter reads "2 / 3" at once.
        gallery.setCurrentItem(1, false);
        gallery.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 800, 600);
        assertEquals("2 / 3", text(page.getWindow().getDecorView(), R.id.txtImgCount));
        // A ViewPager keeps neighbouring pages as children too, and child order does not follow
        // page order, so the page on screen is found as the child whose left edge equals the
        // pager's scroll offset.
        for (int i = 0; i < gallery.getChildCount(); i++) {
            if (gallery.getChildAt(i).getLeft() == gallery.getScrollX()) {
                gallery.getChildAt(i).findViewById(R.id.img_item).performClick();
            }
        }

        ShopBackend.settle();
        Dialog popup = ShadowDialog.getLatestDialog();
        ViewPager full = popup.findViewById(R.id.viewPager_img);
        // The popup gallery holds the same three images and opens at index 1, the image that was
        // tapped.
        assertEquals(3, full.getAdapter().getCount());
        assertEquals(1, full.getCurrentItem());
        full.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        full.layout(0, 0, 800, 1200);
        // Once laid out, its pages hold zoomable PhotoView images; the exit button dismisses the
        // popup.
        assertTrue(full.getChildAt(0).findViewById(R.id.img_item) instanceof PhotoView);
        popup.findViewById(R.id.exitBtn).performClick();
        assertTrue(!popup.isShowing());
    }

    @Test
    public void pickingAnotherColourOpensThatVariant() throws Exception {
        Product_Details page = open("11");
        View variation = row(page.findViewById(R.id.rv_product_variation), 0);
        assertEquals("Colour", text(variation, R.id.txtItem));
        assertEquals("Red", text(variation, R.id.txtVariantChoice));

        variation.findViewById(R.id.variantChoice_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The colour picker lists the product's variants; index 1 is Blue, and confirming it
        // starts another Product_Details for product "12".
        NumberPicker options = picker.findViewById(R.id.options_picker);
        assertEquals("Blue", options.getDisplayedValues()[1]);
        options.setValue(1);
        picker.findViewById(R.id.doneBtn).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Product_Details.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("product_id"));
    }

    @Test
    public void shareSendsTheProductsLink() throws Exception {
        Product_Details page = open("11");
        page.findViewById(R.id.img_share).performClick();

        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The started intent is a chooser, so the actual send intent is carried inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Check out Glazed Mug (Red) here https://shop.example/index.php?dispatch=products.view&product_id=11",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loginOnlyButtonsReadTheLoginStatus() throws Exception {
        // the stored product is out of stock
        backend.shop.data.getJSONArray("products").getJSONObject(0).put("amount", 0);
        Product_Details page = open("11");

        // With the amount at zero, add-to-cart shows a "No stock" toast, while the wishlist button
        // still works for the signed-in account and switches to the filled heart.
        page.findViewById(R.id.btnAddToCart).performClick();
        assertEquals("No stock", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.img_wishlist).performClick();
        assertEquals(R.drawable.ic_heart_filled, shadowOf(((android.widget.ImageView) page.findViewById(R.id.img_wishlist)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aProductNoLongerStoredShowsBadRequest() throws Exception {
        // Id "99" has no stored product; the page reports "Bad Request" in an alert and keeps its
        // main layout invisible.
        Product_Details page = open("99");
        assertEquals("Bad Request", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.main_layout).getVisibility());
    }
}
