/*
 * Fetches the signed-in user's module list on a background thread. Back on the main thread, it
 * either shows a toast or stores the reply and opens the home screen. doInBackground sets
 * data_module and no_connection and onPostExecute reads them; no value passes through the task's
 * result.
 */
package com.app.sellerplus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs after a successful login: fetches the modules and actions the user may use, keeps the reply
 * as LoginItemUser/data_module (read by the product screens), then opens HomePage.
 */
public class GetUserModule_BE extends AsyncTask<String, String, String> {
    Context c;
    String agent_key, company_id, is_staff;
    String data_module;
    boolean no_connection = false;

    public GetUserModule_BE(Context c, String agent_key, String company_id, String is_staff) {
        this.c = c;
        this.agent_key = agent_key;
        this.company_id = company_id;
        this.is_staff = is_staff;
    }

    @Override
    protected String doInBackground(String... params) {
        // The email comes from LoginItemUser and falls back to the text "null" when absent.
        SharedPreferences data = c.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String email = data.getString("email", "null");
        String urll = "https://portal.example/api/?module=User&action=module&company_id=" + LoginPage.encode(company_id)
                + "&is_staff=" + LoginPage.encode(is_staff);
        try {
            URL url = new URL(urll);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Basic authentication pairs the email with agent_key as email:agent_key, Base64
            // encoded; NO_WRAP keeps the header value on one line.
            String userAuth = email + ":" + agent_key;
            conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(userAuth.getBytes(), Base64.NO_WRAP));

            // Lines are joined without line breaks.
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuilder response = new StringBuilder();
            try {
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
            } finally {
                in.close();
                conn.disconnect();
            }

            // The reply must be JSON with a "result" list, the shape the product screens read.
            new JSONObject(response.toString()).getJSONArray("result");
            // The reply is stored only after the parse succeeds, so a reply that is not JSON or
            // lacks result is handled like a network failure.
            data_module = response.toString();
        } catch (IOException | JSONException e) {
            Log.e("error", "cannot fetch modules " + e);
            no_connection = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // On failure nothing is saved, and the user stays on the current screen.
        if (no_connection) {
            Toast.makeText(c, "Cannot load your modules, please try again", Toast.LENGTH_LONG).show();
            return;
        }
        // apply writes to disk in the background, while later reads in this process already see
        // the new value.
        c.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).edit().putString("data_module", data_module).apply();

        Intent intent = new Intent(c, HomePage.class);
        // Starting in a new task cleared of earlier activities leaves HomePage as the only screen,
        // so Back does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        c.startActivity(intent);
    }
}
