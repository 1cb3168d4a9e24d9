/*
 * Clears the LoginItemUser and LoginSuccess preferences on a background thread, then starts
 * LoginPage from onPostExecute.
 */
package com.app.sellerplus;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Drawer "logout": forgets the stored login and returns to LoginPage with a fresh task.
 */
public class SignOut extends AsyncTask<String, String, String> {
    Context c;
    String action;

    public SignOut(Context c, String action) {
        this.c = c;
        this.action = action;
    }

    @Override
    protected String doInBackground(String... params) {
        // commit writes synchronously, so both stores are empty before onPostExecute opens
        // LoginPage.
        c.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).edit().clear().commit();
        c.getSharedPreferences("LoginSuccess", Context.MODE_PRIVATE).edit().clear().commit();
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        Intent intent = new Intent(c, LoginPage.class);
        // CLEAR_TASK removes the signed-in screens from the back stack, and it only takes effect
        // together with NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        c.startActivity(intent);
    }
}
