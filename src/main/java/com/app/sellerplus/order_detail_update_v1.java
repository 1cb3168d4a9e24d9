/*
 * Lists the products of one order so the user can tick items and pass them on to the
 * order_detail_update screen. onCreate reads the order id, the theme colours and the login and
 * country preferences, and wires the toolbar, drawer and buttons. Each onResume calls setDefault,
 * which hides the update button and starts getList; getList fetches the order from the AdminOrders
 * endpoint and rebuilds the item list that loadItem binds to Order_ItemAdapter. Ticking rows sets
 * each product's selected flag and rebuilds chosen_item, which decides whether the update button
 * shows. The AsyncTasks write activity fields on their worker thread, and the UI reads those
 * fields in onPostExecute.
 */
package com.app.sellerplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.realm.RealmList;

/**
 * Fields below are shared between the AsyncTask inner classes and the UI. Each task writes them in
 * doInBackground and reads them back in its onPostExecute, which runs on the main thread after the
 * background work has returned.
 */
public class order_detail_update_v1 extends AppCompatActivity {

    RecyclerView rv_drawer, rv_additional_drawer, rv_item, rv_item_item;
    RelativeLayout drawer_main_layout;
    DrawerLayout drawer;
    LinearLayout btnBack, btnUpdateDetailOrder;
    TextView txtBtnBack, toolbarText, txtSubtotalItem, txtSubtotalItemTitle;
    ImageView imgBtnBack;
    /**
     * Filled from the "orderhistory_id" extra and kept as "" when there are no extras. getList
     * puts it in the request path, urlParameter sends it as order_id, and both outgoing intents
     * forward it.
     */
    String orderhistory_id = "";
    /**
     * Overwritten with the raw response body by each of the three tasks on an HTTP 200, so it
     * holds the body of whichever task wrote it last.
     */
    String orderdetails_data = "";
    long timestamp = 0;
    /**
     * getList loops over every status entry and keeps only the last one's code and description.
     * status_descr stays null when the response has no status data.
     */
    String status = "", status_descr = null, cart_notes = "";
    String company_id = "";
    String company = "", company_logo = "";
    /**
     * Order totals read from order_info in getList. The task's onPostExecute combines them into
     * display_final_price_w_tax.
     */
    double total = 0, subtotal = 0, display_shipping_cost = 0, tax_subtotal = 0, subtotal_discount = 0;
    double discount;
    String discount_coupons;
    String payment_surcharge_title;
    double payment_surcharge;
    double display_subtotal;
    String display_tax_exempt;
    double display_final_price_w_tax;
    /**
     * name and subtotalInTaxes are overwritten on each pass of the tax loop, so after parsing they
     * hold the last tax entry only.
     */
    String taxes;
    String name;
    double subtotalInTaxes;
    String contact_info = "", shipping_address = "", billing_address = "", email = "", firstname = "", lastname = "", phone = "";
    String profile_id = "", s_firstname = "", s_lastname = "", s_address = "", s_city = "", s_state_descr = "", s_country_descr = "";
    String s_country = "", s_state = "", s_zipcode = "", s_phone = "";
    String paymentInfo;
    String payment_id = "", payment_company_id = "", payment = "", payment_description = "", payment_image_path = "",
            payment_alt = "";
    int payment_image_x = 0, payment_image_y = 0;
    String statuslogin;
    String id;

    /**
     * Backs FunctionAdapter. getList clears it whenever the order request returns HTTP 200.
     */
    ArrayList<Model_Function> model_functions = new ArrayList<>();
    ArrayList<Model_Catch> model_catches = new ArrayList<>();
    /**
     * Currency formatting state read by priceDisplay. A response with currency_info overwrites the
     * symbol and decimals. currency_front is only ever switched to false and currency_separator
     * only to true, so once either flips it stays that way until the activity is recreated.
     */
    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;
    /**
     * List shown by Order_ItemAdapter. loadItem passes this same object to the adapter, so
     * getList's onPostExecute refills it in place rather than replacing it. getList2 clears and
     * refills it from its worker thread.
     */
    ArrayList<Model_OrderList_Product> model_orderList_products = new ArrayList<>();
    ArrayList<Model_Tax> model_taxes = new ArrayList<>();
    /**
     * Product ids of the rows whose models are flagged selected. The checkbox listener rebuilds it
     * from scratch on each change, and the update button's click does nothing while it is empty.
     */
    ArrayList<String> chosen_item = new ArrayList<>();
    /**
     * mode and statusSpinner are joined into the POST body by urlParameter; a null value is
     * written as the text "null".
     */
    String mode;
    String statusSpinner;
    String staffNote;

    CheckBox checkBox;

    /**
     * Theme colours read from the AppColorTheme preferences, with the text "null" as the default
     * when a key is missing.
     */
    String title_color;
    String nav_top_color;
    String toolbar_color;
    String dashboard_color;
    String primary_color;
    String secondary_color;
    String tertiary_color;
    String quaternary_color;
    String button_color;
    String logo_color;
    String icon_color;
    int transparent_color;

    boolean can_communicate = false, have_communicate = false;
    Button update;

    EditText editNote;
    CheckBox ckbcheckBox;
    //Login or Session variables
    String app_company_id, app_country_name, app_country_iso_code, app_country_flag_url, app_currency, app_skey,
            app_language_code, app_language_name, app_language_flag;
    /**
     * Set by mainDataDefault. Email and agent default to a real null, which string concatenation
     * turns into the text "null" inside the Authorization header.
     */
    String app_company_email, app_agent, app_cs_cart_url;
    LoginPage login_page;
    /**
     * The activity itself. It serves as the Context for dialogs, adapters, intents and progress
     * dialogs, including from inside the inner classes.
     */
    Context pageContext;

    /**
     * Runs once before onResume. It wires the views and loads preferences but fetches no data,
     * because the first getList starts from onResume via setDefault. rv_item is looked up at the
     * end, and loadItem depends on it being set before any getList finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_update_v1);

        pageContext = this;

        // Opens the popup_message dialog as soon as the layout is set. Answering NO closes the
        // whole screen.
        showMessage();

        Bundle extras = getIntent().getExtras();
        // Without extras the id stays "", and getList then requests
        // ".../AdminOrders/&ajax_custom=1".
        if (extras != null){
            orderhistory_id = extras.getString("orderhistory_id","");
        }
        System.out.println("Order History ID" + orderhistory_id);

        // Mode 0 is Context.MODE_PRIVATE. The int "transparent" defaults to 0.
        SharedPreferences ac_prefs = getSharedPreferences("AppColorTheme", 0);
        primary_color = ac_prefs.getString("primary", "null");
        secondary_color = ac_prefs.getString("secondary", "null");
        tertiary_color = ac_prefs.getString("tertiary", "null");
        quaternary_color = ac_prefs.getString("quaternary", "null");
        button_color = ac_prefs.getString("button", "null");
        title_color = ac_prefs.getString("title", "null");
        dashboard_color = ac_prefs.getString("dashboard", "null");
        nav_top_color = ac_prefs.getString("nav_top", "null");
        logo_color = ac_prefs.getString("logo", "null");
        icon_color = ac_prefs.getString("icon", "null");
        toolbar_color = ac_prefs.getString("toolbar", "null");
        transparent_color = ac_prefs.getInt("transparent", 0);

        btnUpdateDetailOrder = (LinearLayout) findViewById(R.id.btnUpdateDetailOrder);
        // Collects the selected product models and hands them to order_detail_update together with
        // the order id.
        btnUpdateDetailOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Chosen Item: " + chosen_item);
                // chosen_item is rebuilt on every checkbox change, so an empty list means no row
                // is ticked and the click is ignored.
                if (chosen_item.size() > 0) {
                    ArrayList<Model_OrderList_Product> model_items = new ArrayList<>();
                    model_items.clear();
                    // Walks the full product list instead of chosen_item because the next screen
                    // needs the model objects, not only their ids. For example, with three
                    // products and only the second ticked, model_items ends up holding just the
                    // second.
                    for (int i = 0; i < model_orderList_products.size(); i++) {
                        Model_OrderList_Product model_orders = model_orderList_products.get(i);
                        if (model_orders.isSelected()) {
                            System.out.println("Model data: " + model_orders.getProduct_code());
                            model_items.add(model_orders);
                        }
                    }
                    // Starts the next screen without finishing this one. Coming back runs onResume
                    // again, which reloads the list and hides the button.
                    Intent intent = new Intent(pageContext, order_detail_update.class);
                    Bundle bundle = new Bundle();

                    // putSerializable requires Model_OrderList_Product to be Serializable, or
                    // passing the bundle fails.
                    bundle.putSerializable("model_items", model_items);
                    bundle.putString("orderhistory_id", orderhistory_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });


        editNote = (EditText) findViewById(R.id.etstaffnote);

        // Has to run before any task starts, because every request builds its URL and
        // Authorization header from the values it loads.
        mainDataDefault();

        //----- set menu -----
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Color.parseColor throws IllegalArgumentException for text that is not a colour, so a
        // missing "nav_top" preference (stored default "null") stops onCreate at this line.
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is synced and then has its indicator turned off, so the toolbar shows no
        // drawer icon even though the drawer listener is registered.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        rv_drawer = (RecyclerView) findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView) findViewById(R.id.rv_additional_drawer);

        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        imgBtnBack = (ImageView) findViewById(R.id.imgBtnBack);
        txtBtnBack = (TextView) findViewById(R.id.txtBtnBack);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        txtBtnBack.setText("Back");
        toolbarText.setText("Create Detail Shipment");
        toolbarText.setTextColor(Color.parseColor("#ffffff"));

        // The back control closes this screen and returns to whatever started it.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rv_item = (RecyclerView) findViewById(R.id.rv_item);

    }


    /**
     * Builds a modal dialog around the popup_message layout. Continue just dismisses it and leaves
     * the screen running, while NO finishes the activity as well.
     */
    private void showMessage() {
        AlertDialog.Builder msg = new AlertDialog.Builder(this);
        AlertDialog dialog;
        View popupView = getLayoutInflater().inflate(R.layout.popup_message, null);
        msg.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        msg.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // finish comes first. The dialog is still dismissed explicitly so it does not
                // outlive the closing activity's window.
                finish();
                dialogInterface.dismiss();
            }
        });
        msg.setView(popupView);
        dialog = msg.create();
        dialog.show();
    }

    /**
     * Builds the form-encoded POST body for Update. Values are joined as they are, with no URL
     * encoding, and the body starts with "&". For example, mode "x", order 100 and status "C" give
     * "&mode=x&order_id=100&status=C".
     */
    public String urlParameter() {
        String parameter = "&mode=" + mode + "&order_id=" + orderhistory_id + "&status="
                + statusSpinner;
        return parameter;
    }

    /**
     * Posts urlParameter to the AdminOrders endpoint. It reads currency settings and session
     * notifications from the reply, then shows the last notification and opens
     * OrderHistory_Details for the same order.
     */
    public class Update extends AsyncTask<String, String, String> {

        String email, password, agent_key;
        /**
         * Stays "" until an HTTP 200 reply sets it to "none". onPostExecute opens the details
         * screen only when it equals "none".
         */
        String error = "";
        /**
         * Each notification overwrites it, so the toast shows the last one's text, or an empty
         * toast when there are none. On a JSON failure it holds the exception message instead.
         */
        String message = "";
        ProgressDialog pd;
        /**
         * Set on an I/O error, a non-200 status or a JSON parse failure. onPostExecute checks it
         * first and then shows only connection_alert.
         */
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";

        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Content-Length must count bytes, not characters, so the body is measured in UTF-8.
            // For example, "é" counts as 2.
            String postdata = urlParameter();
            int postdatalength = postdata.getBytes(Charset.forName("UTF-8")).length;

            String urlAddress = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";

            try {
                URL url = new URL(urlAddress);
                // The cast needs app_cs_cart_url to start with https. An http base would give a
                // plain HttpURLConnection and throw ClassCastException, which the IOException
                // handler below does not catch.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postdatalength));
                conn.setDoInput(true);
                // HTTP Basic credentials are "email:agent" in Base64. NO_WRAP keeps line breaks
                // out, since a header value cannot contain them. getBytes uses the platform
                // default charset.
                String authorization = app_company_email + ":" + app_agent;
                byte[] auth = authorization.getBytes();
                byte[] authEncoded = Base64.encode(auth, Base64.NO_WRAP);
                String encodedString = new String(authEncoded);
                conn.addRequestProperty("Authorization", "Basic " + encodedString);
                // setDoOutput must be set before getOutputStream, or the request cannot carry a
                // body.
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(postdata);
                wr.flush();
                wr.close();

                // Reading the status is what sends the request and waits for the reply headers.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urlAddress);
                System.out.println("Post parameters : " + postdata);
                System.out.println("Response Code : " + responseCode);

                // HttpURLConnection.getInputStream throws IOException for status codes of 400 and
                // above, so those replies end in the IOException handler. Only other non-200 codes
                // reach the "Bad Request" branch.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    error = "none";
                    System.out.println(response.toString());
                    data = response.toString();

                    orderdetails_data = data;

                    try {
                        JSONObject json_data = new JSONObject(data);
                        // currency_info is optional, but once present its symbol, after and
                        // thousands_separator keys are required; a missing one throws
                        // JSONException and the reply is reported as a failure. "after" equal to
                        // "Y" moves the symbol behind the number, and "," as the separator turns
                        // on grouping.
                        if (json_data.has("currency_info")) {
                            JSONObject currency_obj = json_data.getJSONObject("currency_info");
                            currency_display = currency_obj.getString("symbol");
                            if (currency_obj.getString("after").equals("Y")) {
                                currency_front = false;
                            }

                            if (currency_obj.has("decimals")) {
                                currency_decimal = currency_obj.getInt("decimals");
                            }

                            if (currency_obj.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        // "session" is required, so a reply without it aborts the parse through
                        // the JSONException handler.
                        JSONObject session_object = json_data.getJSONObject("session");

                        if (session_object.has("notifications")) {
                            JSONArray notification_array = session_object.getJSONArray("notifications");
                            // Notification types N and W are only logged differently from other
                            // types. Every notification overwrites message, and each entry must
                            // have "type" and "message".
                            for (int i = 0; i < notification_array.length(); i++) {
                                JSONObject notification_s = notification_array.getJSONObject(i);
                                String type = notification_s.getString("type");
                                String message_title = null;
                                if (notification_s.has("title")) {
                                    message_title = notification_s.getString("title");
                                }

                                message = notification_s.getString("message");

                                if (type.equals("N") || type.equals("W")) {
                                    System.out.println("Message: " + message);
                                } else {
                                    System.out.println("Message 123: " + message);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not the expected JSON is treated like a lost connection.
                        // The alert shows the parser message followed by the raw body.
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                        message = e.getMessage();
                        return null;
                    }

                } else {
                    no_connection = true;
                    connection_error = "Bad Request";
                    return null;
                }

            } catch (IOException ee) {
                Log.e("error", "cannot fetch data 1" + ee);
                no_connection = true;
                connection_error = ee + "";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            System.out.println("FINISH");
            if (no_connection) {
                connection_alert(connection_error);
            } else if (!redirect.equals("login")) {
                if (error.equals("none")) {
                    Toast.makeText(order_detail_update_v1.this, message, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(order_detail_update_v1.this, OrderHistory_Details.class);
                    intent.putExtra("orderhistory_id", orderhistory_id);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Fetches one order and parses it into activity fields and into loaded_products, which is
     * local to the task. The list the adapter shows is swapped only in onPostExecute, on the main
     * thread, so the RecyclerView never sees it change mid-parse.
     */
    public class getList extends AsyncTask<String, String, String> {

        /**
         * Per-product temporaries kept as task fields. After the loop they hold the last product's
         * shipment and shipped amounts.
         */
        String shipment_amount, shipped_amount;
        ArrayList<Model_OrderList_Product> loaded_products = new ArrayList<>();
        String error, success;
        ProgressDialog pd;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";

        @Override
        protected void onPreExecute() {

            pd = createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {
            getSharedPreferences("LoginItemUser", 0).getString("agent", "null");

            // The order id goes into the endpoint path.
            String urlAddress = app_cs_cart_url + "/api.php?_d=AdminOrders/"+orderhistory_id+"&ajax_custom=1";

            // Declared outside try so the finally block can disconnect on every path, including
            // the early returns.
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) (new URL(urlAddress)).openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                String authorization = app_company_email + ":" + app_agent;
                byte[] auth = authorization.getBytes();
                byte[] authEncoded = Base64.encode(auth, Base64.NO_WRAP);
                String encodedString = new String(authEncoded);
                urlConnection.addRequestProperty("Authorization", "Basic " + encodedString);

                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + urlAddress);
                System.out.println("Response Code : " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    // Cleared only once the server has answered HTTP 200. On failure the old
                    // entries remain.
                    model_functions.clear();
                    BufferedReader in=new BufferedReader(  new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    StringBuilder response = new StringBuilder();
                    // The finally block closes the reader even if readLine throws midway.
                    try {
                        while((line=in.readLine()) != null){
                            response.append(line);

                        }
                    } finally {
                        in.close();
                    }
                    System.out.println(response.toString());
                    data = response.toString();
                    orderdetails_data = data;

                    try {
                        JSONObject json_data = new JSONObject(data);

                        if (json_data.has("currency_info")) {
                            JSONObject currency_obj = json_data.getJSONObject("currency_info");
                            currency_display = currency_obj.getString("symbol");
                            if (currency_obj.getString("after").equals("Y")) {
                                currency_front = false;
                            }

                            if (currency_obj.has("decimals")) {
                                currency_decimal = currency_obj.getInt("decimals");
                            }

                            if (currency_obj.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        ArrayList<Object> model_status = new ArrayList<>();
                        model_status.clear();

                        //============================ Order_Info ============================//
                        JSONObject orderinfo = json_data.getJSONObject("order_info");

                        //============================ Statuses ============================//

                        if (orderinfo.has("statuses")) {
                            // Each entry must carry "code" and a "name" object with "description".
                            // Only the last entry's values survive the loop.
                            JSONArray status_array = orderinfo.getJSONArray("statuses");
                            for (int i = 0; i < status_array.length(); i++) {
                                JSONObject all_status = status_array.getJSONObject(i);
                                status = all_status.getString("code");
                                JSONObject name_object = all_status.getJSONObject("name");
                                status_descr = name_object.getString("description");


                            }
                        } else {
                            // Fallback when order_info has no statuses. Here the entries sit at
                            // the top level and "name" is plain text.
                            if (json_data.has("status")) {
                                JSONArray status_array = json_data.getJSONArray("status");
                                for (int i = 0; i < status_array.length(); i++) {
                                    JSONObject all_status = status_array.getJSONObject(i);
                                    status = all_status.getString("code");
                                    status_descr = all_status.getString("name");

                                }
                            }
                        }

                        //============================ Timestamp, Notes, Total, Subtotal, Display Shipping Cost, Tax Subtotal, Subtotal Discount ============================//
                        timestamp = orderinfo.getLong("timestamp");
                        // Literal "null" notes, as produced when a JSON null is read with
                        // getString, become "" through returnEmptyNull.
                        cart_notes = orderinfo.getString("notes");
                        cart_notes = returnEmptyNull(cart_notes);
                        // Every numeric key here is required. getDouble throws if one is missing
                        // or not numeric, and the whole load then ends in connection_alert.
                        total = orderinfo.getDouble("total");
                        subtotal = orderinfo.getDouble("subtotal");
                        display_shipping_cost = orderinfo.getDouble("display_shipping_cost");
                        tax_subtotal = orderinfo.getDouble("tax_subtotal");
                        subtotal_discount = orderinfo.getDouble("subtotal_discount");
                        display_subtotal = orderinfo.getDouble("display_subtotal");
                        discount = orderinfo.getDouble("discount");
                        payment_surcharge = orderinfo.getDouble("payment_surcharge");

                        // Requires a "taxes" array on the order. The array is read twice: here for
                        // the last name and subtotal, and again later to build model_taxes.
                        JSONArray tax_array = orderinfo.getJSONArray("taxes");
                        for (int i = 0; i < tax_array.length(); i++) {
                            JSONObject TaxesList = tax_array.getJSONObject(i);
                            name = TaxesList.getString("name");
                            subtotalInTaxes = TaxesList.getDouble("subtotal");
                        }

                        //============================ Display Profile Fields ============================//
                        if (orderinfo.has("display_profile_fields")) {
                            // display_profile_fields is optional; when present it must contain
                            // contact_info.
                            JSONObject profile_field = orderinfo.getJSONObject("display_profile_fields");
                            contact_info = profile_field.getString("contact_info");
                        }

                        //============================ Company, Company ID ============================//
                        if (orderinfo.has("company_info")) {
                            // company_info is optional, but once present the logos, theme and
                            // image objects and image_path are all required.
                            JSONObject company_info = orderinfo.getJSONObject("company_info");
                            company = company_info.getString("company");
                            company_id = company_info.getString("company_id");

                            JSONObject logos = company_info.getJSONObject("logos");
                            JSONObject theme = logos.getJSONObject("theme");
                            JSONObject image = theme.getJSONObject("image");
                            company_logo = image.getString("image_path");
                        }

                        // Customer and shipping fields are required keys on order_info.
                        email = orderinfo.getString("email");
                        firstname = orderinfo.getString("firstname");
                        lastname = orderinfo.getString("lastname");
                        phone = orderinfo.getString("phone");
                        profile_id = orderinfo.getString("profile_id");

                        s_address = orderinfo.getString("s_address");
                        s_city = orderinfo.getString("s_city");
                        s_state = orderinfo.getString("s_state");
                        // Falls back to the state code, replaced by the readable name when
                        // s_state_descr is present. For example, code "CA" stays shown unless the
                        // reply also gives a description.
                        s_state_descr = s_state;
                        if (orderinfo.has("s_state_descr")) {
                            s_state_descr = orderinfo.getString("s_state_descr");
                        }
                        s_country_descr = orderinfo.getString("s_country_descr");
                        s_country = orderinfo.getString("s_country");
                        s_zipcode = orderinfo.getString("s_zipcode");
                        s_phone = orderinfo.getString("s_phone");
                        s_firstname = orderinfo.getString("s_firstname");
                        s_lastname = orderinfo.getString("s_lastname");

                        //============================ Payment Method ============================//
                        JSONObject payment_method = orderinfo.getJSONObject("payment_method");
                        // payment_method and its id, company_id, payment and description keys are
                        // required.
                        payment_id = payment_method.getString("payment_id");
                        payment_company_id = payment_method.getString("company_id");
                        payment = payment_method.getString("payment");
                        payment_description = payment_method.getString("description");
                        payment_description = returnEmptyNull(payment_description);

                        JSONObject payment_image1;
                        // The "image" key must exist, since get throws on a missing key, but it
                        // may hold a non-object such as an empty array. In that case the icon
                        // fields keep their previous values.
                        if (payment_method.get("image") instanceof JSONObject) {
                            payment_image1 = payment_method.getJSONObject("image");
                            JSONObject icon = payment_image1.getJSONObject("icon");
                            payment_image_path = icon.getString("image_path");
                            payment_alt = icon.getString("alt");
                            payment_image_x = icon.getInt("image_x");
                            payment_image_y = icon.getInt("image_y");
                        }

                        //============================ Array data Product Details Orders ============================//
                        loaded_products.clear();
                        // Builds one Model_OrderList_Product per entry of the required "products"
                        // array.
                        JSONArray arrayproduct = orderinfo.getJSONArray("products");
                        for (int i = 0; i < arrayproduct.length(); i++) {
                            JSONObject productlist = arrayproduct.getJSONObject(i);

                            ArrayList<Model_Product_Options> model_product_options = new ArrayList<>();

                            String item_id = productlist.getString("item_id");
                            String product_id = productlist.getString("product_id");
                            String product = productlist.getString("product");
                            String cart_item_id = productlist.getString("cart_item_id");
                            String product_code = productlist.getString("product_code");
                            // amount is read as an int, while the shipment and shipped amounts
                            // stay strings. Order_ItemAdapter later parses shipped_amount as an
                            // int to work out the quantity still to ship.
                            int amount = productlist.getInt("amount");
                            shipment_amount = productlist.getString("shipment_amount");
                            shipped_amount = productlist.getString("shipped_amount");


                            System.out.println("Shipment Amount" + shipment_amount + "Shipped Amount: " + shipped_amount);
                            // This local display_subtotal shadows the activity field of the same
                            // name inside the loop. Missing price keys leave the values at 0.
                            double price = 0, base_price = 0, original_price = 0, display_subtotal = 0;
                            if (productlist.has("price")) {
                                price = productlist.getDouble("price");
                            }
                            if (productlist.has("base_price")) {
                                base_price = productlist.getDouble("base_price");
                            }

                            if (productlist.has("original_price")) {
                                original_price = productlist.getDouble("original_price");
                            }

                            if (productlist.has("display_subtotal")) {
                                display_subtotal = productlist.getDouble("display_subtotal");
                            }

                            // Defaults to true; only the exact text "false" turns it off.
                            boolean is_accessible = true;
                            if (productlist.has("is_accessible")) {
                                if (productlist.getString("is_accessible").equals("false")) {
                                    is_accessible = false;
                                } else {
                                    is_accessible = true;
                                }
                            }

                            boolean able_to_review = false, able_to_rate = false;
                            // Maps discussion_type to permissions: "B" allows review and rating,
                            // "C" rating only, "R" review only, and any other value neither.
                            // Without the key both stay false.
                            if (productlist.has("discussion_type")) {
                                if (productlist.getString("discussion_type").equals("B")) {
                                    able_to_review = true;
                                    able_to_rate = true;
                                } else if (productlist.getString("discussion_type").equals("C")) {
                                    able_to_rate = true;
                                    able_to_review = false;
                                } else if (productlist.getString("discussion_type").equals("R")) {
                                    able_to_rate = false;
                                    able_to_review = true;
                                } else {
                                    able_to_rate = false;
                                    able_to_review = false;
                                }
                            }

                            // Unlike getList2, the image pair is required here, so a product
                            // without main_pair.detailed aborts the whole load.
                            JSONObject main_pair = productlist.getJSONObject("main_pair");
                            JSONObject detailed_img = main_pair.getJSONObject("detailed");
                            String image_path = detailed_img.getString("image_path");
                            int image_x = detailed_img.getInt("image_x");
                            int image_y = detailed_img.getInt("image_y");

                            model_product_options.clear();
                            if (productlist.has("product_options")) {
                                JSONArray option_array = productlist.getJSONArray("product_options");
                                for (int j = 0; j < option_array.length(); j++) {
                                    JSONObject option_list = option_array.getJSONObject(j);

                                    ArrayList<Model_Product_Options_Variant> Model_Product_Options_Variants = new ArrayList<>();

                                    String option_name = option_list.getString("option_name");
                                    String option_id = option_list.getString("option_id");
                                    String variant_name;
                                    String modifier_type;
                                    double modifier;
                                    String option_type = option_list.getString("option_type");

                                    boolean required = false;
                                    // Compared without case, so "Y" and "y" both mark the option
                                    // required.
                                    if (option_list.getString("required").equalsIgnoreCase("Y")) {
                                        required = true;
                                    }


                                    String comment;
                                    if (option_list.has("comment")) {
                                        // returnEmptyNull turns a literal "null" comment into "".
                                        // A missing key gives "" as well.
                                        comment = option_list.getString("comment"); //// if comment available show
                                        comment = returnEmptyNull(comment);
                                    } else {
                                        comment = "";
                                    }

                                    String inner_hint;
                                    if (option_list.has("inner_hint")) {
                                        inner_hint = option_list.getString("inner_hint");
                                        inner_hint = returnEmptyNull(inner_hint);
                                    } else {
                                        inner_hint = "";
                                    }
                                    // "value" holds what was typed for free-text options and is
                                    // required on every option.
                                    String value_inserted = option_list.getString("value");

                                    Model_Product_Options_Variants.clear();
                                    // Each option gets exactly one variant, built from its chosen
                                    // variant_name. Without modifier_type the modifier stays ""
                                    // and 0.
                                    variant_name = option_list.getString("variant_name");

                                    modifier_type = "";
                                    modifier = 0;

                                    if (option_list.has("modifier_type")) { //take modifier type and modifier
                                        modifier_type = option_list.getString("modifier_type");
                                        modifier = option_list.getDouble("modifier");
                                    }

                                    Model_Product_Options_Variant model_product_options_variant = new Model_Product_Options_Variant();
                                    model_product_options_variant.setVariant_name(variant_name);
                                    model_product_options_variant.setModifier_type(modifier_type);
                                    model_product_options_variant.setModifier(modifier);
                                    Model_Product_Options_Variants.add(model_product_options_variant);

                                    // Options of type F are not added to the list. Variants built
                                    // above are attached to the option model.
                                    if (!option_type.equals("F")) { //hide F data
                                        Model_Product_Options model_product_option = new Model_Product_Options();
                                        model_product_option.setComment(comment);
                                        model_product_option.setInner_hint(inner_hint);
                                        model_product_option.setOption_id(option_id);
                                        model_product_option.setOption_name(option_name);
                                        model_product_option.setRequired(required);
                                        model_product_option.setFeature_type(option_type);
                                        model_product_option.setEnabled(true);
                                        model_product_option.setValue_inserted(value_inserted);
                                        // A fresh RealmList is set before addAll so the variant
                                        // list is never null when the options are read.
                                        model_product_option.setModel_product_options_variants(new RealmList<Model_Product_Options_Variant>());
                                        model_product_option.getModel_product_options_variants().addAll(Model_Product_Options_Variants);
                                        model_product_options.add(model_product_option);
                                    }
                                }

                            }

                            Model_OrderList_Product model_orderList_product = new Model_OrderList_Product();
                            model_orderList_product.setItem_id(item_id);
                            model_orderList_product.setProduct_id(product_id);
                            model_orderList_product.setProduct(product);
                            model_orderList_product.setProduct_code(product_code);
                            model_orderList_product.setCart_item_id(cart_item_id);
                            model_orderList_product.setAmount(amount);
                            model_orderList_product.setPrice(price);
                            model_orderList_product.setBase_price(base_price);
                            model_orderList_product.setOriginal_price(original_price);
                            model_orderList_product.setDisplay_subtotal(display_subtotal);
                            model_orderList_product.setImage_path(image_path);
                            model_orderList_product.setImage_x(image_x);
                            model_orderList_product.setImage_y(image_y);
                            model_orderList_product.setAbleReview(able_to_review);
                            model_orderList_product.setAbleRate(able_to_rate);
                            model_orderList_product.setIs_accessible(is_accessible);
                            model_orderList_product.setShipment_amount(shipment_amount);
                            model_orderList_product.setShipped_amount(shipped_amount);
                            // Appends to the list the product model exposes, so that getter must
                            // return a non-null list.
                            model_orderList_product.getModel_product_options().addAll(model_product_options);
                            loaded_products.add(model_orderList_product);

                        }

                        //taxes
                        model_taxes.clear();
                        // Builds model_taxes for the total in onPostExecute. Each entry needs
                        // rate_type, rate_value, tax_subtotal, description and price_includes_tax.
                        JSONArray tax_array1 = orderinfo.getJSONArray("taxes");
                        for (int t = 0; t < tax_array1.length(); t++) {
                            JSONObject json_tax = tax_array1.getJSONObject(t);

                            String rate_type = json_tax.getString("rate_type");
                            double rate_value = json_tax.getDouble("rate_value");
                            double tax_subtotal_d = json_tax.getDouble("tax_subtotal");
                            String description = json_tax.getString("description");
                            boolean price_includes_tax = false;
                            // Only "Y" marks the tax as already included in the price;
                            // onPostExecute leaves such taxes out of the sum.
                            if (json_tax.getString("price_includes_tax").equals("Y")) {
                                price_includes_tax = true;
                            }


                            Model_Tax model_tax = new Model_Tax();
                            model_tax.setRate_type(rate_type);
                            model_tax.setRate_value(rate_value);
                            model_tax.setPrice_includes_tax(price_includes_tax);
                            model_tax.setTax_subtotal(tax_subtotal_d);
                            model_tax.setDescription(description);
                            model_taxes.add(model_tax);
                        }


                        // "settings" is required, so a reply without it fails the parse even
                        // though the value is not read further.
                        JSONObject settings = json_data.getJSONObject("settings");

                        if (json_data.has("discussion")) {
                            JSONObject discussion_settings = json_data.getJSONObject("discussion");
                            discussion_settings.has("thread_id");
                        }

                        // When addons is present it must contain discussion.order_initiate, or
                        // getJSONObject and getString throw and the load fails.
                        if (json_data.has("addons")) {
                            JSONObject addon_obj = json_data.getJSONObject("addons");
                            addon_obj.getJSONObject("discussion").getString("order_initiate").equals("Y");
                        }
                    } catch (JSONException e) {
                        // The alert shows the parser message followed by the raw body, which helps
                        // to spot the missing key.
                        String save_data = "cannot fetch data 0" + e;
                        Log.e("error",save_data);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                        return null;
                    }


                } else {
                    no_connection = true;
                    connection_error = "Bad Request";
                    return null;
                }

            } catch (IOException ee) {
                Log.e("error", "cannot fetch data 1" + ee);
                no_connection = true;
                connection_error = ee.getMessage();
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (no_connection) {
                connection_alert(connection_error);
            } else if (!redirect.equals("login")) {
                String ordertaker_name;
                if ((s_firstname.equals("")) && (s_lastname.equals(""))) {
                    ordertaker_name = s_firstname + " " + s_lastname;
                } else {
                    ordertaker_name = s_firstname + " " + s_lastname ;
                }

                // Uses the shipping phone and falls back to the account phone when it is empty.
                // For example, "First Last | 555" when s_phone is "".
                if (s_phone.equals("")) {
                    ordertaker_name = ordertaker_name + " | " + phone;
                } else {
                    ordertaker_name = ordertaker_name + " | " + s_phone;
                }

                String ordertaker_phone = email;

                double taxable_price_promotion_adjustment = 0;

                double shipping_cost = display_shipping_cost;

                // Subtotal minus the discount plus shipping, with the promotion adjustment fixed
                // at 0. For example, 100 - 10 + 5 gives 95.
                double total_price_for_bulk_promotion = taxable_price_promotion_adjustment + subtotal - subtotal_discount + shipping_cost;

                display_final_price_w_tax = 0;

                double tax_amount = 0;

                // Adds only the taxes not already in the price. Continuing the example, taxes of 8
                // (excluded) and 3 (included) give tax_amount 8 and a final price of 103.
                for (int ta = 0; ta < model_taxes.size(); ta++) {
                    Model_Tax tax = model_taxes.get(ta);
                    if (!tax.isPrice_includes_tax()) {
                        tax_amount = tax_amount + tax.getTax_subtotal(); //calculate tax amount
                    }

                }

                display_final_price_w_tax = total_price_for_bulk_promotion + tax_amount;

                // Refills the same list object rather than assigning a new one, then rebinds
                // through loadItem.
                model_orderList_products.clear();
                model_orderList_products.addAll(loaded_products);
                loadItem();

            }

        }
    }

    /**
     * Creates a new adapter and layout manager on each call, so any row state held in view
     * holders, such as the cached quantity, starts over after every reload.
     */
    public void loadItem() {

        company_logo.isEmpty();

        Order_ItemAdapter item_adapter = new Order_ItemAdapter(pageContext, model_orderList_products);
        rv_item.setLayoutManager(new LinearLayoutManager(pageContext));
        rv_item.setAdapter(item_adapter);

    }

    /**
     * Fetches the AdminProducts list and rebuilds model_orderList_products from it on the worker
     * thread, with empty item_id and product_code and an amount of 0. Its onPostExecute only
     * reports failures and does not rebind the adapter.
     */
    public class getList2 extends AsyncTask<String, String, String> {

        String error, success;
        ProgressDialog pd;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";

        @Override
        protected void onPreExecute() {

            pd = createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {
            getSharedPreferences("LoginItemUser", 0).getString("agent", "null");

            // Unlike getList, the connection is not disconnected in a finally block.
            String urlAddress = app_cs_cart_url + "/api.php?_d=AdminProducts&ajax_custom=1";

            try {
                HttpURLConnection urlConnection = (HttpURLConnection) (new URL(urlAddress)).openConnection();

                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                String authorization = app_company_email + ":" + app_agent;
                byte[] auth = authorization.getBytes();
                byte[] authEncoded = Base64.encode(auth, Base64.NO_WRAP);
                String encodedString = new String(authEncoded);
                urlConnection.addRequestProperty("Authorization", "Basic " + encodedString);

                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + urlAddress);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    StringBuilder response = new StringBuilder();
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                    in.close();
                    System.out.println(response.toString());
                    data = response.toString();
                    orderdetails_data = data;

                    try {
                        JSONObject json_data = new JSONObject(data);

                        if (json_data.has("currency_info")) {
                            JSONObject currency_obj = json_data.getJSONObject("currency_info");
                            currency_display = currency_obj.getString("symbol");
                            if (currency_obj.getString("after").equals("Y")) {
                                currency_front = false;
                            }

                            if (currency_obj.has("decimals")) {
                                currency_decimal = currency_obj.getInt("decimals");
                            }

                            if (currency_obj.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        // Clears the shared list before parsing, so a parse failure partway leaves
                        // it holding only the products read so far.
                        model_orderList_products.clear();

                        JSONArray arrayproduct = json_data.getJSONArray("products");
                        for (int i = 0; i < arrayproduct.length(); i++) {
                            JSONObject productlist = arrayproduct.getJSONObject(i);

                            ArrayList<Model_Product_Options> model_product_options = new ArrayList<>();

                            String item_id = "";
                            String product_id = productlist.getString("product_id");
                            String product = productlist.getString("product");
                            double list_price = 0;
                            if (productlist.has("list_price")) {
                                list_price = productlist.getDouble("list_price");
                            }
                            double price = 0;
                            if (productlist.has("price")) {
                                price = productlist.getDouble("price");
                            }

                            double base_price = 0;
                            if (productlist.has("base_price")) {
                                base_price = productlist.getDouble("base_price");
                            }

                            double list_discount = 0, list_discount_prc = 0, discount = 0, discount_prc = 0;

                            if (productlist.has("list_discount")) {
                                list_discount = productlist.getDouble("list_discount");
                            }
                            if (productlist.has("list_discount_prc")) {
                                list_discount_prc = productlist.getDouble("list_discount_prc");
                            }
                            if (productlist.has("discount")) {
                                discount = productlist.getDouble("discount");
                            }
                            if (productlist.has("discount_prc")) {
                                discount_prc = productlist.getDouble("discount_prc");
                            }


                            String product_code = "";

                            double average_rating = 0;
                            // Skips the key when it is absent or holds a JSON null, which
                            // getString returns as the text "null".
                            if (productlist.has("average_rating") && !productlist.getString("average_rating").equals("null")) {
                                average_rating = productlist.getDouble("average_rating");
                            }
                            int amount = 0;
                            if (productlist.has("sales_amount") && !productlist.getString("sales_amount").equals("null")) {
                                amount = productlist.getInt("sales_amount");
                            }

                            boolean free_shipping = false;
                            if (productlist.has("free_shipping")) {
                                if (productlist.getString("free_shipping").equals("Y")) {
                                    free_shipping = true;
                                }
                            }

                            String image_path = "";
                            int image_x = 0;
                            int image_y = 0;
                            // Parses the image only when main_pair's text starts with "{", meaning
                            // it is an object. Another shape, such as an empty array "[]", leaves
                            // the path "" and the size 0.
                            if (productlist.has("main_pair") && productlist.getString("main_pair").startsWith("{")) { //if main pair start with {

                                JSONObject main_pair = productlist.getJSONObject("main_pair");
                                JSONObject detailed_img = main_pair.getJSONObject("detailed");
                                image_path = detailed_img.getString("image_path");
                                image_x = detailed_img.getInt("image_x");
                                image_y = detailed_img.getInt("image_y");
                            }
                            // Catalog entries have no order data, so the original price, subtotal
                            // and amount are set to 0.
                            Model_OrderList_Product model_orderList_product = new Model_OrderList_Product();
                            model_orderList_product.setItem_id(item_id);
                            model_orderList_product.setProduct_id(product_id);
                            model_orderList_product.setProduct(product);
                            model_orderList_product.setProduct_code(product_code);
                            model_orderList_product.setPrice(price);
                            model_orderList_product.setBase_price(base_price);
                            model_orderList_product.setOriginal_price(0);
                            model_orderList_product.setDisplay_subtotal(0);
                            model_orderList_product.setImage_path(image_path);
                            model_orderList_product.setImage_x(image_x);
                            model_orderList_product.setImage_y(image_y);
                            model_orderList_product.setAmount(0);

                            model_orderList_products.add(model_orderList_product);
                        }
                    } catch (JSONException e) {
                        String save_data = "cannot fetch data 0" + e;
                        Log.e("error",save_data);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                        return null;
                    }

                } else {
                    no_connection = true;
                    connection_error = "Bad Request";
                    return null;
                }

            } catch (IOException ee) {
                Log.e("error", "cannot fetch data 1" + ee);
                no_connection = true;
                connection_error = ee.getMessage();
                return null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (no_connection) {
                connection_alert(connection_error);
            } else {
                redirect.equals("login");
            }

        }
    }

    /**
     * Builds a Formatter pattern from the currency state. For example, 2 decimals with the
     * separator on gives "%,.2f", so 1234.5 with "$" in front becomes "$1,234.50", and with the
     * symbol after it becomes "1,234.50$". Locale.US fixes "." as the decimal mark and "," for
     * grouping whatever the device locale.
     */
    public String priceDisplay(double amount_double) {
        int dec = currency_decimal;
        String format_str = "." + dec + "f";
        String total_string = "";
        if (currency_separator) {
            total_string = "%," + format_str;
        } else {
            total_string = "%" + format_str;
        }
        if (currency_front) {
            total_string = currency_display + String.format(Locale.US, total_string, amount_double);
        } else {
            total_string = String.format(Locale.US, total_string, amount_double) + currency_display;
        }

        return total_string;
    }

    /**
     * Trims the text and maps the literal "null" to "". For example, "  null " becomes "" and "
     * abc " becomes "abc". A real null argument throws NullPointerException at trim.
     */
    public String returnEmptyNull(String string) {
        String return_data = string.trim();

        if (return_data.equals("null")) {
            return_data = "";
        }

        return return_data;
    }

    /**
     * Loads the country and login preferences that every request depends on. Country keys default
     * to the text "null", while email and agent default to a real null.
     */
    public void mainDataDefault(){
        // Load user defaults
        SharedPreferences dc_pref = getSharedPreferences("CountrySelection", 0);
        app_company_id = dc_pref.getString("company_id", "null");
        app_country_name = dc_pref.getString("name", "null");
        app_country_iso_code = dc_pref.getString("country_iso_code", "null");
        app_country_flag_url = dc_pref.getString("country_flag_url", "null");
        app_currency = dc_pref.getString("currency", "null");
        app_skey = dc_pref.getString("skey", "null");
        app_language_code = dc_pref.getString("language_code", "null");
        app_language_name = dc_pref.getString("language_name", "null");
        app_language_flag = dc_pref.getString("language_flag", "null");


        SharedPreferences user_Preferences = getSharedPreferences("LoginItemUser", 0);
        app_company_email = user_Preferences.getString("email", null);
        app_agent = user_Preferences.getString("agent", null);
        // If the stored base URL is missing, the text "null" has no protocol, so new URL throws
        // MalformedURLException. That is an IOException, so the task shows connection_alert.
        app_cs_cart_url = user_Preferences.getString("cs_cart_url", "null");

    }

    /**
     * Resets the screen for each resume. It hides the update button, restores the toolbar labels,
     * and sets the currency symbol from the country preference, which a currency_info reply can
     * later overwrite. It then reloads the order.
     */
    public void setDefault() {

        btnUpdateDetailOrder.setVisibility(View.GONE);

        txtBtnBack.setText("Back");
        toolbarText.setText("Create Detail Shipment");
        currency_display = app_currency;

        GradientDrawable layoutBorderNormal = new GradientDrawable();
        layoutBorderNormal.setShape(GradientDrawable.RECTANGLE);
        layoutBorderNormal.setCornerRadius(10);
        layoutBorderNormal.setColor(getResources().getColor(R.color.white));
        layoutBorderNormal.setStroke(2, getResources().getColor(R.color.grey_border));

        // Each call starts a new task, so every return to this screen fetches the order again.
        new getList().execute();

    }

    @Override
    public void onResume() {
        super.onResume();

        new DrawerItem().DrawerItem(pageContext, rv_drawer, rv_additional_drawer, statuslogin, drawer);
        setDefault();
    }



    /**
     * Shows a blank-titled alert with the given text. OK only cancels the dialog and leaves the
     * screen open.
     */
    public void connection_alert(String message) {
        AlertDialog.Builder adb;
        adb = new AlertDialog.Builder(pageContext);
        adb.setTitle(" ");
        adb.setMessage(message);
        adb.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel(); //dismiss dialog
            }
        });
        adb.show(); //show dialog
    }

    /**
     * Shows the dialog at once and ignores BadTokenException, which is thrown when the context's
     * window is no longer attached. setContentView comes after show and replaces the default
     * progress layout with R.layout.progressdialog on a transparent background. Because
     * setCancelable(false) is set, only dismiss closes it.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Binds one row per product, with name, price, image, an options summary and the quantity left
     * to ship. It shares the selection state with the activity: each checkbox change updates the
     * model's selected flag, chosen_item and the update button.
     */
    public class Order_ItemAdapter extends RecyclerView.Adapter<Order_ItemAdapter.Order_ItemViewHolder> {

        Context c;
        ArrayList<Model_OrderList_Product> model_orderList_products;
        Model_Catch model_catch;
        int count;

        public Order_ItemAdapter(Context c, ArrayList<Model_OrderList_Product> orderlist) {

            this.c = c;
            this.model_orderList_products = orderlist;
        }

        @Override
        public Order_ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(c).inflate(R.layout.cv_order_item_item2, parent, false);

            return new Order_ItemViewHolder(item);
        }

        @Override
        public void onBindViewHolder(final Order_ItemViewHolder holder, final int position) {
            // The listeners created below capture this model and holder, which is why both are
            // final.
            final Model_OrderList_Product model_orderList_product = model_orderList_products.get(position);

            System.out.println("model_orderList_product.getShipment_amount()::" + model_orderList_product.getShipment_amount());
            System.out.println("Shipped Amount: " + model_orderList_product.getShipped_amount());

            Integer.parseInt(String.valueOf(model_orderList_product.getShipped_amount()));
            int def = model_orderList_product.getAmount() - 1;
            System.out.println("def:" + def);

            if (model_orderList_product.getShipped_amount() != "0") {

                count++;
                int totalData = model_orderList_products.size();
                holder.txtItem.setText(model_orderList_product.getProduct());
                holder.txtFinalPrice.setText(priceDisplay(model_orderList_product.getPrice()));

                String product = model_orderList_product.getProduct();
                holder.txtItem.setText(product);
                holder.txtFinalPrice.setText(priceDisplay(model_orderList_product.getPrice()));

                String imageurl = model_orderList_product.getImage_path();
                // An empty path shows the placeholder. Otherwise Picasso scales the image into the
                // view, shows progress_animation while loading, and falls back to placeholder_app
                // on error.
                if (imageurl.equals("")) {
                    holder.img_item.setImageResource(R.drawable.placeholder_app);
                } else {
                    Picasso.with(c)
                            .load(model_orderList_product.getImage_path())
                            .fit()
                            .centerInside()
                            .error(R.drawable.placeholder_app)
                            .placeholder(R.drawable.progress_animation)
                            .into(holder.img_item);
                }

                if (model_orderList_product.getModel_product_options().size() > 0) {
                    holder.txtOptions.setVisibility(View.VISIBLE);
                    String text_options = "";
                    for (int opt = 0; opt < model_orderList_product.model_product_options.size(); opt++) {

                        Model_Product_Options model_product_options = model_orderList_product.model_product_options.get(opt);
                        if (model_product_options.getFeature_type().equals("S") || model_product_options.getFeature_type().equals("R") || model_product_options.getFeature_type().equals("C")) { //if feature type S,R,C
                            for (int v = 0; v < model_product_options.getModel_product_options_variants().size(); v++) {
                                text_options = text_options + " " + model_product_options.getModel_product_options_variants().get(v).getVariant_name() + ", ";
                            }
                        }
                        if (model_product_options.getFeature_type().equals("I") || model_product_options.getFeature_type().equals("T")) { //if feature type I or T
                            text_options = text_options + " " + model_product_options.getValue_inserted() + ", ";
                        }
                    }
                    text_options = text_options.trim();
                    // Drops the trailing comma left after trim. For example, " Red,  Large, "
                    // becomes "Red,  Large," and then "Red,  Large".
                    if (text_options.endsWith(",")) {
                        text_options = text_options.substring(0, text_options.length() - 1);
                    }
                    holder.txtOptions.setText(text_options);
                } else {
                    holder.txtOptions.setVisibility(View.GONE);
                }

                // 0 means the holder has no cached quantity yet. It is computed as amount minus
                // shipped, so an amount of 5 with 2 shipped shows "x3". Since getItemViewType
                // returns the position, a holder is only reused for the same position, so the
                // cached value always belongs to that row.
                if (holder.quantity == 0) {
                    holder.quantity = model_orderList_product.getAmount() - Integer.parseInt(model_orderList_product.getShipped_amount());
                }
                holder.txtQuantity.setText("x" + holder.quantity);

                model_catches.clear();
                // Tapping the row flips the checkbox, which in turn runs the checked-change
                // listener below.
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.checkBox.isChecked()) {
                            holder.checkBox.setChecked(false);
                        } else {
                            holder.checkBox.setChecked(true);
                        }
                    }
                });
                // A row with nothing left to ship replaces the click handler set above: it forces
                // the box unchecked and explains why with a toast.
                if (holder.quantity == 0){
                    holder.item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.checkBox.setChecked(false);
                            Toast.makeText(order_detail_update_v1.this, "This product's shipment has been created", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // Marks the model, then rebuilds chosen_item from every model's flag rather than
                // adding or removing one id. For example, ticking rows 1 and 3 and then unticking
                // 1 leaves only row 3's product id.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (holder.checkBox.isChecked()) {
                            model_orderList_product.setSelected(true);
                        } else {
                            model_orderList_product.setSelected(false);
                        }
                        chosen_item.clear();
                        for (int i = 0; i < model_orderList_products.size(); i++) {
                            Model_OrderList_Product selected_product = model_orderList_products.get(i);
                            if (selected_product.isSelected()) {
                                chosen_item.add(selected_product.getProduct_id());
                            }
                        }
                        // show the update button only while an item is chosen
                        if (chosen_item.size() > 0) {
                            btnUpdateDetailOrder.setVisibility(View.VISIBLE);
                        } else {
                            btnUpdateDetailOrder.setVisibility(View.GONE);
                        }

                    }
                });
            } else {
                holder.item_layout.setVisibility(View.GONE);
            }


        }

        @Override
        public long getItemId(int position) {
            // Reports the row index as its stable id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so RecyclerView never
            // recycles a holder into a different position.
            return position;
        }

        @Override
        public int getItemCount() {
            return model_orderList_products.size();
        }

        /**
         * Caches the row views once per holder. quantity starts at 0 so that onBindViewHolder
         * knows to compute it on the first bind.
         */
        public class Order_ItemViewHolder extends RecyclerView.ViewHolder {

            LinearLayout item_layout;
            TextView txtItem, txtItem2, txtFinalPrice, txtQuantity, txtOptions;
            ImageView img_item;
            CheckBox checkBox;
            int quantity;


            public Order_ItemViewHolder(View itemView) {
                super(itemView);

                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                img_item = (ImageView) itemView.findViewById(R.id.img_item);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);
                txtItem2 = (TextView) itemView.findViewById(R.id.txtItem2);
                txtFinalPrice = (TextView) itemView.findViewById(R.id.txtFinalPrice);
                txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
                checkBox = (CheckBox) itemView.findViewById(R.id.checkbox123);

                txtOptions = (TextView) itemView.findViewById(R.id.txtOptions);

                // Sets the price colour once when the holder is built, not on every bind.
                txtFinalPrice.setTextColor(getResources().getColor(R.color.other_colour5));

            }

        }


    }

    /**
     * Shows one row per function, each holding a horizontal RecyclerView of that function's
     * actions through ActionAdapter. The row is hidden when the function has no actions.
     */
    public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {

        Context c;
        ArrayList<Model_Function> model_functions;

        public FunctionAdapter(Context c, ArrayList<Model_Function> model_functions) {
            this.c = c;
            this.model_functions = model_functions;
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(c).inflate(R.layout.cardview_function_ship1, parent, false);

            return new FunctionViewHolder(item);
        }

        @Override
        public void onBindViewHolder(final FunctionViewHolder holder, int position) {
            Model_Function model_function = model_functions.get(position);

            if (model_function.getModel_actions().size() > 0) {
                // Setting reverseLayout to true lays the actions out from the end of the row, so
                // the first action appears at the far end.
                holder.rv_shortcut.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, true));
                holder.rv_shortcut.setAdapter(new ActionAdapter(c, model_function.getModel_actions(), model_function.getModule()));
                holder.rv_shortcut.setVisibility(View.VISIBLE);
            } else {
                holder.rv_shortcut.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Always reports four rows, while onBindViewHolder reads model_functions by position,
            // so the list needs at least four entries.
            return 4;
        }

        public class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView txtTitle;
            RecyclerView rv_shortcut;

            /**
             * Set only through setItemClickListener, and onClick calls it directly, so it must be
             * set before a row is tapped.
             */
            ItemClickListener itemClickListener;


            public FunctionViewHolder(View itemView) {
                super(itemView);

                rv_shortcut = (RecyclerView) itemView.findViewById(R.id.rv_shortcut);

                // The whole row view forwards its clicks to onClick below.
                itemView.setOnClickListener(this);

            }


            // implement setItemClickListener by our self
            public void setItemClickListener(ItemClickListener itemClickListener) {
                // Stores the callback that onClick passes the row's layout position to.
                this.itemClickListener = itemClickListener;
            }

            //Implement View.OnClickListener to get our item clicked
            @Override
            public void onClick(View view) {
                // call our interface
                itemClickListener.onItemClick(getLayoutPosition());
            }

        }
    }

    /**
     * Binds each action's name into a cardview_function_shortcut1 row. The module string is kept
     * but not read while binding.
     */
    public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionViewHolder> {

        Context c;
        ArrayList<Model_Action> model_actions;
        String module;

        public ActionAdapter(Context c, ArrayList<Model_Action> actions, String module) {
            this.c = c;
            this.model_actions = actions;
            this.module = module;
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(c).inflate(R.layout.cardview_function_shortcut1, parent, false);

            return new ActionViewHolder(item);
        }

        @Override
        public void onBindViewHolder(ActionViewHolder holder, int position) {
            // Only the name is bound; img_button is looked up in the holder but left as the layout
            // defines it.
            Model_Action model_action = model_actions.get(position);

            holder.txtName.setText(model_action.getName());
        }

        @Override
        public int getItemCount() {
            return model_actions.size();
        }

        public class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView txtName;
            ImageView img_button;

            /**
             * Like the function rows, this must be assigned through setItemClickListener before a
             * tap, because onClick calls it without a check.
             */
            ItemClickListener itemClickListener;


            public ActionViewHolder(View itemView) {
                super(itemView);

                txtName = (TextView) itemView.findViewById(R.id.txtName);
                img_button = (ImageView) itemView.findViewById(R.id.img_button);

                itemView.setOnClickListener(this);

            }


            // implement setItemClickListener by our self
            public void setItemClickListener(ItemClickListener itemClickListener) {
                // Stores the callback that onClick passes the row's layout position to.
                this.itemClickListener = itemClickListener;
            }

            //Implement View.OnClickListener to get our item clicked
            @Override
            public void onClick(View view) {
                // call our interface
                itemClickListener.onItemClick(getLayoutPosition());
            }

        }
    }

    /**
     * Data holder pairing a function name and module with its list of actions, which
     * FunctionAdapter reads to build each nested action list.
     */
    public class Model_Function {

        String name, module;
        /**
         * Starts as an empty list, so getModel_actions is not null unless setModel_actions is
         * given null.
         */
        ArrayList<Model_Action> model_actions = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public ArrayList<Model_Action> getModel_actions() {
            return model_actions;
        }

        public void setModel_actions(ArrayList<Model_Action> model_actions) {
            this.model_actions = model_actions;
        }

    }

    /**
     * Data holder for one action: an id, the display name that ActionAdapter binds, and the main
     * function it belongs to.
     */
    public class Model_Action {

        int id;
        String name, main_function;

        public String getMain_function() {
            return main_function;
        }

        public void setMain_function(String main_function) {
            this.main_function = main_function;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Data holder with a single id. The activity keeps a list of these that Order_ItemAdapter
     * clears on each bind.
     */
    public class Model_Catch {
        String id;

        public Model_Catch() {

        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }
}
