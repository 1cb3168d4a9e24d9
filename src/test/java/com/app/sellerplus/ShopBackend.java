package com.app.sellerplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

/**
 * Test rule: a fresh backend stand-in (stubs/backend, seed data) for each test, and the helpers
 * the screen tests share.
 */
public class ShopBackend extends ExternalResource {

    public Backend shop;

    @Override
    protected void before() throws Throwable {
        shop = Backend.start();
    }

    @Override
    protected void after() {
        shop.stop();
    }

    /**
     * Signs a user in with the stand-in (a new agent) and stores what LoginPage and
     * GetUserModule_BE store, so a test can open any screen behind the login.
     */
    public void signIn(String email) throws Exception {
        JSONArray users = shop.data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("email").equals(email)) {
                String agent = shop.signIn(user);
                Context c = RuntimeEnvironment.getApplication();
                JSONObject company = shop.data.getJSONObject("company");
                c.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).edit()
                        .putString("agent", agent)
                        .putString("email", email)
                        .putString("id", "null")
                        .putString("logo_url", company.getString("logo_url"))
                        .putString("cs_cart_url", company.getString("cs_cart_url"))
                        .putString("user_type", user.getString("user_type"))
                        .putString("type_role", "management")
                        .putString("data_module", new JSONObject().put("result", user.getJSONArray("modules")).toString())
                        .commit();
                c.getSharedPreferences("LoginSuccess", Context.MODE_PRIVATE).edit().putString("status", "1").commit();
                return;
            }
        }
        throw new IllegalArgumentException("no user " + email);
    }

    /** Runs the main looper until every AsyncTask has finished and its onPostExecute has run. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        for (int i = 0; quiet < 5 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
                quiet++;
            } else {
                quiet = 0;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
