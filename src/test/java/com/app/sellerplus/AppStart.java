/*
 * Opens the app's first screen under Robolectric and prints its visible text, and can log in from
 * system properties. start builds LoginPage with the package's launch intent and prints it. If
 * login holds a colon, it fills the form, waits in ShopBackend.settle, then prints either the
 * error dialog's message or the next activity, built by class name from the started intent. print
 * walks the view tree depth-first.
 */
package com.app.sellerplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): starts the backend stand-in, opens the launcher activity under Robolectric,
 * the app's host here, and prints what the screen shows. With -Dlogin=email:password (and
 * -Dstaff=true for a vendor) it also logs in and prints the screen login leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Rule
    public ShopBackend backend = new ShopBackend();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = Robolectric.buildActivity(LoginPage.class, launcher).setup().get();
        print(screen);

        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            // Boolean.getBoolean is true only when the staff property equals "true", ignoring
            // case.
            if (Boolean.getBoolean("staff")) {
                screen.findViewById(R.id.btnStaff).performClick();
            }
            ((EditText) screen.findViewById(R.id.etUsername)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.etPassword)).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(R.id.btnLogin).performClick();
            ShopBackend.settle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // If no activity was started, login did not go ahead, and the reason is read from the
            // message view of the latest dialog.
            if (next == null) {
                AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
                System.out.println("== " + ((TextView) alert.findViewById(android.R.id.message)).getText());
            } else {
                print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
            }
        }
    }

    static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible; returning before the
        // recursion skips the whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            // An empty EditText prints its hint in brackets, so an empty field hinted Email prints
            // "[Email]" and blank inputs still show up.
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
