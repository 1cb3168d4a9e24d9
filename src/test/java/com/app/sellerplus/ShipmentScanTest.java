/*
 * Robolectric tests of the three QR scanner screens, fed decoded text directly through
 * handleResult. ScanCode turns a shop order link into the order history screen and sends anything
 * else home. The packed and shipped scanners read a shipment_key from a link and post a status
 * change to the backend. The test reads the backend's shipment records back after
 * ShopBackend.settle().
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The three scanners: the decoded text reaches them through handleResult, as the scanner library calls it. */
@RunWith(RobolectricTestRunner.class)
public class ShipmentScanTest {

    @Rule
    public ShopBackend backend = new ShopBackend();

    @Before
    public void signIn() throws Exception {
        backend.signIn("admin@shop.example");
    }

    private static Result code(String text) {
        // A decoded QR result carrying only its text; raw bytes and result points are left null.
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    private String status(String shipmentKey) throws Exception {
        JSONArray shipments = backend.shop.data.getJSONArray("shipments");
        for (int i = 0; i < shipments.length(); i++) {
            JSONObject s = shipments.getJSONObject(i);
            if (s.getString("shipment_key").equals(shipmentKey)) return s.getString("status");
        }
        // Fails the test rather than returning null when the key is not among the backend's
        // shipments.
        throw new AssertionError("no shipment " + shipmentKey);
    }

    @Test
    public void orderCodeOpensThatOrder() {
        ScanCode scanner = Robolectric.buildActivity(ScanCode.class).setup().get();
        scanner.handleResult(code("https://shop.example/index.php?dispatch=orders.details&order_id=103"));

        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(OrderHistory_Details.class.getName(), next.getComponent().getClassName());
        // The order id from the link's order_id parameter becomes the orderhistory_id extra,
        // alongside a scanner extra.
        assertEquals("103", next.getStringExtra("orderhistory_id"));
        assertEquals("scanner", next.getStringExtra("scanner"));
    }

    @Test
    public void foreignCodeIsRefusedAndReturnsHome() {
        ScanCode scanner = Robolectric.buildActivity(ScanCode.class).setup().get();
        // Four refusals: a link with another dispatch, an order link with no order_id, plain text,
        // and a mailto code.
        for (String text : new String[]{"https://shop.example/index.php?dispatch=products.view&order_id=103",
                "https://shop.example/index.php?dispatch=orders.details", "TRK10101", "mailto:sales@shop.example"}) {
            scanner.handleResult(code(text));

            // The expected text uses a full-width comma and is matched exactly.
            assertTrue(ShadowToast.showedToast("Invalid Code， Please Try Again Later"));
            assertEquals(HomePage.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
            // Reset so the next round's showedToast sees only its own toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void packedAndShippedScannersMarkTheShipment() throws Exception {
        ScanCodeActivityPacked packed = Robolectric.buildActivity(ScanCodeActivityPacked.class).setup().get();
        packed.handleResult(code("https://shop.example/index.php?shipment_key=SK99819"));
        ShopBackend.settle();

        // The packed scanner is expected to set status A. The shipped scanner, run after it on the
        // same backend data, moves the same shipment to S.
        assertEquals("A", status("SK99819"));
        assertEquals("Update Successful", ShadowToast.getTextOfLatestToast());
        // After a successful update the packed scanner starts itself again, ready for the next
        // code.
        assertEquals(ScanCodeActivityPacked.class.getName(), shadowOf(packed).getNextStartedActivity().getComponent().getClassName());

        ScanCodeActivityShipped shipped = Robolectric.buildActivity(ScanCodeActivityShipped.class).setup().get();
        shipped.handleResult(code("https://shop.example/index.php?shipment_key=SK99819"));
        ShopBackend.settle();

        assertEquals("S", status("SK99819"));
    }

    @Test
    public void unknownOrMissingShipmentKeyChangesNothing() throws Exception {
        ScanCodeActivityPacked packed = Robolectric.buildActivity(ScanCodeActivityPacked.class).setup().get();
        packed.handleResult(code("https://shop.example/index.php?shipment_key=SK00000"));
        ShopBackend.settle();
        // An unknown key gives the failure toast, never the success one.
        assertFalse(ShadowToast.showedToast("Update Successful"));
        assertTrue(ShadowToast.showedToast("Update Failed, Please Try Again"));

        packed = Robolectric.buildActivity(ScanCodeActivityPacked.class).setup().get();
        // A link with no shipment_key is refused as an invalid code.
        packed.handleResult(code("https://shop.example/index.php?order_id=101"));
        ShopBackend.settle();
        assertTrue(ShadowToast.showedToast("Invalid Code， Please Try Again Later"));
        assertFalse(ShadowToast.showedToast("Update Successful"));
        // SK99819 keeps status P, so neither scan changed the shipment that the other test
        // updates.
        assertEquals("P", status("SK99819"));
    }

    @Test
    public void codeThatIsNoWebAddressIsRefusedByBothShipmentScanners() {
        // Both screens are held through the library's ResultHandler interface, the same way the
        // scanner view delivers results.
        ZXingScannerView.ResultHandler[] scanners = {
                Robolectric.buildActivity(ScanCodeActivityPacked.class).setup().get(),
                Robolectric.buildActivity(ScanCodeActivityShipped.class).setup().get()};
        for (ZXingScannerView.ResultHandler scanner : scanners) {
            scanner.handleResult(code("mailto:sales@shop.example"));

            assertTrue(ShadowToast.showedToast("Invalid Code， Please Try Again Later"));
            ShadowToast.reset();
        }
    }
}
