/*
 * Tests login, the profile screen, drawer navigation and logout under Robolectric against the
 * ShopBackend rule. login types the credentials into a fresh LoginPage, switching to staff first
 * if asked, taps login and runs settle. The tests then check the started screen, the LoginItemUser
 * preferences or the error dialog. The drawer tests skip the form by signing in through the rule,
 * then open HomePage and tap drawer rows by their text.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Rule
    public ShopBackend backend = new ShopBackend();

    private LoginPage login(boolean staff, String email, String password) {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        if (staff) {
            // The staff toggle is tapped before typing, so the credentials are sent as a vendor
            // login.
            page.findViewById(R.id.btnStaff).performClick();
        }
        ((EditText) page.findViewById(R.id.etUsername)).setText(email);
        ((EditText) page.findViewById(R.id.etPassword)).setText(password);
        page.findViewById(R.id.btnLogin).performClick();
        ShopBackend.settle();
        return page;
    }

    @Test
    public void administratorReachesHomePage() {
        LoginPage page = login(false, "admin@shop.example", "admin-pass");

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        SharedPreferences user = page.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // The stored agent must be a key in the backend's agents map.
        assertTrue(backend.shop.agents().containsKey(user.getString("agent", "")));
        assertEquals("admin@shop.example", user.getString("email", ""));
        assertEquals("https://shop.example", user.getString("cs_cart_url", ""));
        // data_module must mention giveCustomer, the same action the gift flow uses.
        assertTrue(user.getString("data_module", "").contains("giveCustomer"));
    }

    @Test
    public void vendorLoginStoresTheVendorsName() {
        LoginPage page = login(true, "vera@shop.example", "vendor-pass");

        SharedPreferences user = page.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        assertEquals("Vera", user.getString("firstname", ""));
        assertEquals("Vendor", user.getString("lastname", ""));
        assertEquals("V", user.getString("type", ""));
    }

    @Test
    public void profileShowsTheSignedInVendor() {
        login(true, "vera@shop.example", "vendor-pass");

        UserProfile_BE profile = Robolectric.buildActivity(UserProfile_BE.class).setup().get();
        // The profile reads the preferences written by the vendor login and joins the first and
        // last name with a space.
        assertEquals("Vera Vendor", ((TextView) profile.findViewById(R.id.txtName)).getText().toString());
        assertEquals("vera@shop.example", ((TextView) profile.findViewById(R.id.txtEmail)).getText().toString());
    }

    @Test
    public void wrongPasswordStaysOnLoginPage() {
        LoginPage page = login(false, "admin@shop.example", "not-the-password");

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wrong Password & Email", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // A failed login starts nothing and leaves no agent stored.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertFalse(page.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).contains("agent"));
    }

    private HomePage home() throws Exception {
        backend.signIn("admin@shop.example");
        return Robolectric.buildActivity(HomePage.class).setup().get();
    }

    /** Taps the drawer row with the given text; the adapter acts 230 ms later. */
    private void tapDrawer(HomePage home, String name) {
        RecyclerView rv = home.findViewById(R.id.rv_drawer);
        // measure(0, 0) passes UNSPECIFIED specs so the list sizes to its content; the layout then
        // creates the rows the loop reads.
        rv.measure(0, 0);
        rv.layout(0, 0, 800, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView row = rv.getChildAt(i).findViewById(R.id.filterNextTextView);
            if (row.getText().toString().equals(name)) {
                rv.getChildAt(i).performClick();
                // Idling 300 ms lets the adapter's delayed action run; anything shorter than the
                // 230 ms delay would leave nothing started.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                return;
            }
        }
        throw new AssertionError("no drawer row " + name);
    }

    @Test
    public void drawerEntryOpensItsScreen() throws Exception {
        HomePage home = home();
        tapDrawer(home, "Setting");
        assertEquals(setting.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheLoginAndShowsLoginPage() throws Exception {
        HomePage home = home();
        tapDrawer(home, "Logout");
        // settle lets SignOut's background clearing and its onPostExecute run before the checks.
        ShopBackend.settle();

        assertEquals(LoginPage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).contains("agent"));
        // Both stores that SignOut clears are checked: the login details and the LoginSuccess
        // status.
        assertFalse(home.getSharedPreferences("LoginSuccess", Context.MODE_PRIVATE).contains("status"));
    }
}
