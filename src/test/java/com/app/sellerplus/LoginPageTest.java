/*
 * Robolectric tests that start the login screen through the app's launcher intent and check which
 * tab is highlighted at first and how the empty-field check reports errors. Both tests go through
 * launch, which fails early if the launcher points at any activity other than LoginPage.
 */
package com.app.sellerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    private LoginPage launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginPage.class.getName(), launcher.getComponent().getClassName());
        // setup() drives create, start and resume, so views exist and click listeners are attached
        // before the tests touch them.
        return Robolectric.buildActivity(LoginPage.class, launcher).setup().get();
    }

    @Test
    public void opensFromTheLauncherWithManagementSelected() {
        LoginPage page = launch();
        // The expected colour is read from the "AppColorTheme" preferences after launch, so the
        // test follows whatever theme is stored; if the key is absent, parseColor gets null and
        // the test errors.
        String secondary = page.getSharedPreferences("AppColorTheme", 0).getString("secondary", null);
        Button management = page.findViewById(R.id.btnManagement);
        Button staff = page.findViewById(R.id.btnStaff);
        // the selected tab shows its text in the secondary colour, the other in white
        assertEquals(Color.parseColor(secondary), management.getCurrentTextColor());
        assertEquals(Color.WHITE, staff.getCurrentTextColor());
    }

    @Test
    public void emptyFieldsAreFlaggedOneAtATime() {
        LoginPage page = launch();
        EditText username = page.findViewById(R.id.etUsername);
        EditText password = page.findViewById(R.id.etPassword);
        Button login = page.findViewById(R.id.btnLogin);

        // With both fields empty only the first missing field is flagged; the password error stays
        // null until the username is filled.
        login.performClick();
        assertEquals("Please fill in your username", username.getError().toString());
        assertNull(password.getError());

        username.setText("admin@shop.example");
        login.performClick();
        assertEquals("Please fill in your password", password.getError().toString());
    }
}
