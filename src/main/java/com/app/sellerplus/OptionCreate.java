/*
 * Builds a new option on the device before sending it. Typed values collect in model_options and
 * are redrawn as rows that can be tapped away. Save starts a background task that reads every form
 * field in onPreExecute on the UI thread and sends the request in doInBackground. It passes its
 * outcome back through its own fields, since doInBackground returns null. The agent read from
 * preferences in onCreate is the only credential, and it goes both into the URL and into the
 * Authorization header.
 */
package com.app.sellerplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a product option with its values (opened from OptionSetting's "+" button and btnView):
 * a name, a type, a position and a list of values, saved in one POST to the option module that
 * Vendor_FragOption lists. On success the screen closes, and OptionSetting reloads its list when
 * it returns.
 */
public class OptionCreate extends AppCompatActivity {
    Context pageContext;
    DrawerLayout drawer;
    RecyclerView rv_drawer, rv_additional_drawer;
    EditText etName, etSortOrder, etValueName, etValueSort;
    Spinner spinner_type;
    LinearLayout ll_values;
    Button btnAddValue, btnSave;
    LoginPage login_page;
    /**
     * These are read once in onCreate, so a change to the stored preferences while this screen is
     * open is not picked up.
     */
    String statuslogin, nav_top_color, primary_color, app_agent;

    /**
     * The values added so far, in the order they were added; name and sort_value are sent.
     */
    ArrayList<Model_Option> model_options = new ArrayList<>();
    /**
     * Option types as the option module codes them, in the order of type_names.
     */
    String[] type_codes = {"S", "R", "C"};
    /**
     * Spinner position p shows type_names[p] and sends type_codes[p]; for example, position 1
     * shows Radio group and sends R.
     */
    String[] type_names = {"Select box", "Radio group", "Check box"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option_create);
        pageContext = this;

        login_page = new LoginPage();
        statuslogin = login_page.getPreferences(pageContext, "status");

        SharedPreferences sharedPrefColor = getSharedPreferences("AppColorTheme", 0);
        primary_color = sharedPrefColor.getString("primary", "null");
        // The top bar falls back to black when no theme color is stored.
        nav_top_color = sharedPrefColor.getString("nav_top", "#000000");
        app_agent = getSharedPreferences("LoginItemUser", 0).getString("agent", "null");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.toolbarText)).setTextColor(Color.parseColor(primary_color));

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // With the indicator off, no drawer icon shows on the toolbar, and the right drawer is
        // toggled from the toolbar only through the menuRight item in onOptionsItemSelected.
        toggle.setDrawerIndicatorEnabled(false);
        rv_drawer = (RecyclerView) findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView) findViewById(R.id.rv_additional_drawer);

        etName = (EditText) findViewById(R.id.etName);
        etSortOrder = (EditText) findViewById(R.id.etSortOrder);
        etValueName = (EditText) findViewById(R.id.etValueName);
        etValueSort = (EditText) findViewById(R.id.etValueSort);
        spinner_type = (Spinner) findViewById(R.id.spinner_type);
        ll_values = (LinearLayout) findViewById(R.id.ll_values);
        btnAddValue = (Button) findViewById(R.id.btnAddValue);
        btnSave = (Button) findViewById(R.id.btnSave);

        // The adapter keeps the order of type_names, which is what lets urlParams index type_codes
        // by the selected position.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(pageContext, R.layout.spinner_item, type_names);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner_type.setAdapter(adapter);

        // A value without a position is placed after the ones added before it, in steps of 10.
        btnAddValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etValueName.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(pageContext, "Enter a value", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A typed position is kept as text without checks, so it may be non-numeric or
                // equal to another value's position, and it is sent as typed.
                String sort = etValueSort.getText().toString().trim();
                if (sort.isEmpty()) {
                    // last becomes the largest numeric position so far. With values at 10, 25 and
                    // x, x is skipped, last is 25 and the new value gets 35; with no values yet,
                    // it gets 10.
                    int last = 0;
                    for (Model_Option added : model_options) {
                        try {
                            last = Math.max(last, Integer.parseInt(added.getSort_value().trim()));
                        } catch (NumberFormatException e) {
                            // a position that is not a number does not move the default
                        }
                    }
                    sort = String.valueOf(last + 10);
                }
                Model_Option model_option = new Model_Option();
                // Name and position are each stored twice; this class reads them back only through
                // getName and getSort_value.
                model_option.setName(name);
                model_option.setOption_value_name(name);
                model_option.setSort_value(sort);
                model_option.setOption_sort_order(sort);
                model_options.add(model_option);
                // Clearing both fields readies the form for the next value, and showValues then
                // redraws the whole list.
                etValueName.setText("");
                etValueSort.setText("");
                showValues();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task, because an AsyncTask instance runs only once.
                new createOption().execute();
            }
        });
    }

    /**
     * One row per value, "name (position)"; tapping a row removes that value.
     */
    public void showValues() {
        ll_values.removeAllViews();
        for (int i = 0; i < model_options.size(); i++) {
            final Model_Option model_option = model_options.get(i);
            // Inflating with ll_values as parent but not attached gives the row that parent's
            // layout params; the cast needs the root view of spinner_item to be a TextView.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.spinner_item, ll_values, false);
            row.setText(model_option.getName() + " (" + model_option.getSort_value() + ")");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener holds this row's value as a final reference, and the list is
                    // redrawn right after, so no row outlives a change of positions.
                    model_options.remove(model_option);
                    showValues();
                }
            });
            ll_values.addView(row);
        }
    }

    /**
     * The form body: name, type, sort_order, and value_name[] with value_sort_order[] at the same
     * place, URL-encoded.
     */
    public String urlParams() {
        // Each typed text goes through Uri.encode, so the body is pure ASCII, while the type code
        // is a fixed letter and needs no encoding. With name Size L, type Select box, an empty
        // position and one value Red at 10, the body is
        // &name=Size%20L&type=S&sort_order=&value_name[]=Red&value_sort_order[]=10.
        String params = "&name=" + Uri.encode(etName.getText().toString().trim())
                + "&type=" + type_codes[spinner_type.getSelectedItemPosition()]
                + "&sort_order=" + Uri.encode(etSortOrder.getText().toString().trim());
        for (int i = 0; i < model_options.size(); i++) {
            params = params + "&value_name[]=" + Uri.encode(model_options.get(i).getName())
                    + "&value_sort_order[]=" + Uri.encode(model_options.get(i).getSort_value());
        }
        return params;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawer is rebuilt each time this screen comes back, using the login status read in
        // onCreate.
        new DrawerItem().DrawerItem(pageContext, rv_drawer, rv_additional_drawer, statuslogin, drawer);
    }

    public void connection_alert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(pageContext);
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuRight) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) drawer.closeDrawer(Gravity.RIGHT);
            else drawer.openDrawer(Gravity.RIGHT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the form to the option module's create action, signed in by the agent as Basic auth
     * like Vendor_FragOption's calls. Success closes the screen; otherwise the server's message, or
     * the connection error, is shown.
     */
    public class createOption extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        /**
         * no_connection marks any failure, not only a network one, and connection_error holds the
         * text shown for it; both are written in the background and read in onPostExecute.
         */
        boolean no_connection = false;
        String connection_error = "";
        String params = "";

        @Override
        protected void onPreExecute() {
            // urlParams reads views, so it must run here on the UI thread rather than in
            // doInBackground.
            params = urlParams();
            pd = OptionSetting.createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Content-Length counts UTF-8 bytes. Since params is ASCII after Uri.encode, this
            // equals its char count and matches what writeBytes, which keeps only the low byte of
            // each char, sends.
            int postDataLength = params.getBytes(Charset.forName("UTF-8")).length;
            String requestURL = "https://backend.example/foodorder/api/backend/?module=option&action=create&agent=" + app_agent;
            try {
                URL obj = new URL(requestURL);
                HttpsURLConnection conn = (HttpsURLConnection) obj.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);
                // Only the agent is encoded, without the email part that MultipartUtility puts
                // before it.
                byte[] encodedBytes = Base64.encode(app_agent.getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodedBytes));
                conn.setDoOutput(true);

                // getOutputStream connects, so every header above must be set before it.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(params);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + obj.getHost() + obj.getPath());
                System.out.println("Post parameters : " + params);
                System.out.println("Response Code : " + responseCode);

                // A non-200 reply is read from the error stream so the server's own message can be
                // shown; when there is no body, the stream is null and the IOException path
                // reports the code.
                InputStream stream = responseCode == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
                if (stream == null) {
                    throw new IOException("Response Code : " + responseCode);
                }
                BufferedReader rd = new BufferedReader(new InputStreamReader(stream));
                String line;
                StringBuilder response = new StringBuilder();
                // readLine drops line breaks, so a multi-line reply is joined into one string
                // before parsing.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                rd.close();
                System.out.println(response.toString());

                try {
                    JSONObject reader = new JSONObject(response.toString());
                    // The call fails on a non-200 code or on a status other than OK, and the
                    // reply's message is shown; for example, {"status":"FAIL","message":"m"} shows
                    // m. A missing status or message key throws JSONException and lands in the
                    // catch below.
                    if (responseCode != HttpURLConnection.HTTP_OK || !reader.getString("status").equals("OK")) {
                        no_connection = true;
                        connection_error = reader.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    no_connection = true;
                    connection_error = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1" + ex);
                no_connection = true;
                connection_error = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            // The dialog is dismissed before either outcome, so it never stays over the alert or
            // the closing screen.
            pd.dismiss();
            if (no_connection) {
                connection_alert(connection_error);
            } else {
                Toast.makeText(pageContext, "Option created", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
