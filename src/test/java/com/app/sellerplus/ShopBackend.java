package com.app.sellerplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/**
 * Test rule: a fresh backend stand-in (stubs/backend, seed data) for each test, and the helpers
 * the screen tests share. The AsyncTasks the screens start run in order on one background thread,
 * counted from the moment they are started, so settle() knows of a task before its thread has
 * picked it up.
 */
public class ShopBackend extends ExternalResource {

    /** The tasks of the running test; a task left over from an earlier test counts in its own. */
    private static AtomicInteger pending = new AtomicInteger();

    public Backend shop;
    private ExecutorService tasks;

    @Override
    protected void before() throws Throwable {
        tasks = Executors.newSingleThreadExecutor();
        AtomicInteger started = new AtomicInteger();
        pending = started;
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            started.incrementAndGet();
            tasks.execute(() -> {
                try {
                    task.run();
                } finally {
                    started.decrementAndGet();
                }
            });
        });
        shop = Backend.start();
    }

    @Override
    protected void after() {
        shop.stop();
        tasks.shutdownNow();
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

    /** Runs the main looper until every started AsyncTask has finished and its onPostExecute has run. */
    public static void settle() {
        long end = System.currentTimeMillis() + 20_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (pending.get() > 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("AsyncTasks still running");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (pending.get() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
