/*
 * Drives HomePage under Robolectric after signing in through the ShopBackend rule, checking that
 * two of its entries start the expected screens. Each test goes through tap, which clicks an
 * entry, checks the class of the started intent, and builds that activity from the same intent so
 * it receives whatever HomePage put in it.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** HomePage's add-order entry and the product and option help pages in WebNavigate. */
@RunWith(RobolectricTestRunner.class)
public class AddOrderAndHelpTest {

    @Rule
    public ShopBackend backend = new ShopBackend();

    private HomePage home;

    @Before
    public void signIn() throws Exception {
        backend.signIn("admin@shop.example");
        home = Robolectric.buildActivity(HomePage.class).setup().get();
    }

    /** Taps a HomePage entry and opens the screen it starts. */
    private <T extends android.app.Activity> T tap(int entry, Class<T> screen) {
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void addOrderOpensItsLayout() {
        add_Order screen = tap(R.id.btnAddOrder, add_Order.class);
        // android.R.id.content holds the inflated layout as its first child, and the title is
        // expected to be that layout's first child.
        android.view.ViewGroup layout = (android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Add Order", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void productAndOptionHelpPagesLoadTheirPages() throws Exception {
        for (int entry : new int[]{R.id.btnProductHelp, R.id.btnOptionHelp}) {
            WebNavigate page = tap(entry, WebNavigate.class);
            String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
            // Each entry maps to its own URL string resource, so swapping the two entries fails
            // here.
            String expected = page.getString(entry == R.id.btnProductHelp ? R.string.product_url : R.string.option_url);
            assertEquals(expected, url);
            // Beyond comparing the URL, the test fetches the page and looks for text found only on
            // that help page, so a URL pointing at the wrong page also fails.
            try (InputStream in = new URL(url).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html.contains(entry == R.id.btnProductHelp ? "Products: search" : "Options: list the product options"));
            }
        }
    }
}
