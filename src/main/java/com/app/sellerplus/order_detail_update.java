/*
 * Lets a user create a shipment for one order: the screen loads the order from the store API,
 * lists its shipping methods, carriers and unshipped items, and posts the chosen quantities with a
 * tracking number and status. onCreate reads the order id and the serialized item list from the
 * starting Intent. onResume then builds the drawer and calls setDefault, which binds the item list
 * and starts getList. getList fills the shared model lists that FunctionAdapter and Action2Adapter
 * show, and those adapters write the picks into method_chosen and courier_chosen, while
 * Order_ItemAdapter records each row's quantity in model_tests and count. The proceed button turns
 * these fields into an UpdateMethod POST and, on success, opens OrderHistory_Details for the same
 * order.
 */
package com.app.sellerplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in instance fields shared by the activity, its inner AsyncTasks and its
 * adapters. Each task's doInBackground runs on a worker thread and writes these fields, and its
 * onPostExecute reads them back on the main thread, so the lists an adapter shows must not be
 * touched by a running task while that adapter is attached.
 */
public class order_detail_update extends AppCompatActivity {

    ImageView imgBtnBack;
    LinearLayout btnBack;
    TextView txtBtnBack;
    /**
     * carrier_method shows the courier list built by getList, through a new Action2Adapter each
     * time a load finishes.
     */
    RecyclerView shipping_method, carrier_method;

    /**
     * Sent as the mode form value by urlParameter when the Update task builds its body.
     */
    String mode = null;

    /**
     * carrierSelect takes the method name from method_chosen at submit, and trackingNo takes the
     * text of tracking_number at the same moment.
     */
    String carrierSelect;
    String shippingmtd = null;
    String trackingNo = null;
    /**
     * Static, so the tracking field can be reached without a reference to this activity; onCreate
     * rebinds it to the current layout each time, and the proceed handler reads its text.
     */
    public static TextView tracking_number;
    CheckBox checkBox;
    /**
     * Holds the spinner label first, then the one-letter status code that the proceed handler maps
     * it to.
     */
    String statusSpinner;
    Button update;
    Button btnSubmit;
    boolean deliver = true;
    HorizontalScrollView scrollscroll;
    RecyclerView sv_shipping;

    /**
     * Theme colours read from the AppColorTheme preferences in onCreate; each one falls back to
     * the text null when its key is missing.
     */
    String primary_color;
    String secondary_color;
    String tertiary_color;
    String quaternary_color;
    String button_color;
    String title_color;

    String dashboard_color;
    String nav_top_color;
    String logo_color;
    String icon_color;
    String toolbar_color;
    int transparent_color;

    /**
     * Store settings copied from the CountrySelection and LoginItemUser preferences by
     * mainDataDefault. app_company_email and app_agent form the Basic auth pair on every request,
     * and app_cs_cart_url is the base of every request URL.
     */
    String app_cs_cart_url;
    String app_currency;
    String app_skey;
    String app_company_id;
    String app_company_email;
    String app_agent;
    String app_language_code;

    String app_country_name;
    String app_country_iso_code;
    String app_country_flag_url;
    String app_language_name;
    String app_language_flag;

    /**
     * Optional notify flags; urlParameter appends each one only when it is non-null.
     */
    String ckbNC, ckbNO, ckbNV;
    String cmt;

    TextView txtSubtotalItem;
    TextView txtSubtotalItemTitle;
    CheckBox ckbNotifyCustomer, ckbNotifyOrder, ckbNotifyVendor, ckbcheckBox;
    Spinner spinner_status, spinner_payment;
    TextView statusstatus;
    /**
     * Description of the order's status as parsed by getList; onCreate preselects the spinner with
     * it only when it is already set.
     */
    String status_descr = null;
    EditText etComment, editNote;
    /**
     * orderdetails_data is overwritten with the raw body of whichever task most recently got a 200
     * answer.
     */
    String statuslogin,comment, staffNote, name, orderhistory_id = "", orderdetails_data = "";
    long timestamp = 0;
    String status = "";
    String cart_notes = "";
    String company_id = "", company = "", company_logo = "";
    /**
     * Order totals parsed from order_info by getList; its onPostExecute combines subtotal,
     * subtotal_discount, display_shipping_cost and the taxes into display_final_price_w_tax.
     */
    double total = 0.00, subtotal = 0.00, display_shipping_cost = 0.00, tax_subtotal = 0.00, subtotal_discount = 0.00, display_subtotal = 0.00, discount;
    double subtotalInTaxes, display_final_price_w_tax, payment_surcharge;
    String paymentInfo, taxes, shipping123, payment_surcharge_title, display_tax_exempt, discount_coupons;
    String contact_info = "", shipping_address = "", billing_address = "";
    String email = "", firstname = "", lastname = "", phone = "", profile_id = "", s_firstname = "", s_lastname = "", s_address = "", s_city = "", s_state = "", s_state_descr = "", s_country = "", s_country_descr = "", s_zipcode = "", s_phone = "";
    String payment_id = "", payment_company_id = "", payment = "", payment_description = "", payment_image_path = "", payment_alt = "";
    int payment_image_x = 0, payment_image_y = 0;

    RecyclerView rv_item_item;

    //shipment
    String carrier = null,cart_item_id = "";
    /**
     * shipping_mtd receives courier_chosen at submit. carrier_change receives the shipping id that
     * matches the chosen method name and keeps its earlier value, null at first, when no name
     * matches.
     */
    String shipping_mtd = null,code = null, carrier_change = null;
    /**
     * amount mirrors the last quantity set with a plus or minus button and is passed to
     * UpdateMethod; the per-item quantities that are actually sent travel in model_tests.
     */
    int shipment_id = 0, group_key = 0, shipping_id = 0, amount =0;
    /**
     * getList overwrites these shipment fields on every loop pass, so after a parse they describe
     * the last shipment of the last shipping group in the response.
     */
    String group_name = null,shipping_name = null,shipping = null, total_shipments = null,shipment_name = null, tracking_num = "null",
            message = null, tracking_url = null;
    /**
     * couriertxt shows the name of the last action tapped in an ActionAdapter list.
     */
    TextView couriertxt;
    TextView sm_text;

    Context pageContext;
    RecyclerView rv_drawer, rv_additional_drawer, rv_item;
    DrawerLayout drawer;
    RelativeLayout drawer_main_layout;
    HorizontalScrollView mainScrollView, shipping_scroll;
    LinearLayout btnProceedUpdate;
    LoginPage login_page;

    /**
     * One Model_Test per cart item bound in Order_ItemAdapter, in first-bind order; urlProduct
     * reads its first count entries to build the products part of the shipment body.
     */
    ArrayList<Model_Test> model_tests = new ArrayList<>();
    ArrayList<Model_Function> model_functions = new ArrayList<>();
    /**
     * Shipping methods as code and name pairs, where the code is the shipping id text; getList
     * rebuilds it on every successful load.
     */
    ArrayList<Model_Courier> model_shippings = new ArrayList<>();
    ArrayList<String> customer_item_received = new ArrayList<>();
    /**
     * Carriers from the response's carriers array, in response order; Action2Adapter shows them in
     * carrier_method.
     */
    ArrayList<Model_Courier> model_couriers = new ArrayList<>();
    /**
     * Name and id for each shipping method; the proceed handler searches it by name to turn the
     * chosen method into the id that is sent.
     */
    ArrayList<Model_Shipping> model_select_shippings = new ArrayList<>();

    //currency setting
    String currency_display = "";
    /**
     * Currency format used by priceDisplay. Any task whose response carries currency_info
     * overwrites the symbol and decimals, while the two flags only ever change away from their
     * defaults in the shown code.
     */
    boolean currency_front = true, currency_separator = false;
    int currency_decimal = 2;

    /**
     * One entry per carrier, in the same order as model_couriers; Function2Adapter reads this list
     * directly, and getList's onPostExecute adds one courier to each entry.
     */
    ArrayList<Model_Function_Shipping> model_function_shippings = new ArrayList<>();
    /**
     * Replaced in onCreate by the list passed in the Intent; getList2 clears and refills whichever
     * list object is held here.
     */
    ArrayList<Model_OrderList_Product> model_orderList_products = new ArrayList<>();
    ArrayList<Model_Tax> model_taxes = new ArrayList<>();

    TextView btnUpdate;
    /**
     * Number of Model_Test entries Order_ItemAdapter has added; it rises together with each
     * model_tests.add and bounds the loop in urlProduct.
     */
    int count = 0;
    /**
     * Current picks: FunctionAdapter writes the method name into method_chosen and Action2Adapter
     * writes the carrier code into courier_chosen. Both stay empty until the row at each adapter's
     * checked position is bound or tapped.
     */
    String method_chosen = "", courier_chosen = "";
    /**
     * Carrier count from the last getList parse; onPostExecute loops this many times over
     * model_function_shippings, whose size equals it once the parse has finished.
     */
    int carrier_length = 0;
    boolean can_communicate = false, have_communicate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_update);
        pageContext = this;
        // Shows the confirmation popup before the rest of setup; choosing NO there finishes the
        // activity.
        showMessage();
        // Clear model
        model_orderList_products.clear();

        //Read serialized item list from previous activity
        Intent intent1 = getIntent();
        // orderhistory_id stays empty when the Intent carries no extras; it is spliced into every
        // request URL or body, and into the Intent that opens OrderHistory_Details.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            orderhistory_id = b.getString("orderhistory_id", "");
        }
        // The Intent must carry extras here, since getExtras() is dereferenced directly. The list
        // object cleared above is replaced by the one serialized under model_items, and setDefault
        // later binds this new list to rv_item.
        model_orderList_products = (ArrayList<Model_OrderList_Product>) intent1.getExtras().getSerializable("model_items");
        System.out.println("customer_item_received" + model_orderList_products);

        carrier_method = findViewById(R.id.carrier_method);

        SharedPreferences preferences_theme = getSharedPreferences("AppColorTheme", 0);
        primary_color = preferences_theme.getString("primary", "null");
        secondary_color = preferences_theme.getString("secondary", "null");
        tertiary_color = preferences_theme.getString("tertiary", "null");
        quaternary_color = preferences_theme.getString("quaternary", "null");
        button_color = preferences_theme.getString("button", "null");
        title_color = preferences_theme.getString("title", "null");
        dashboard_color = preferences_theme.getString("dashboard", "null");
        nav_top_color = preferences_theme.getString("nav_top", "null");
        logo_color = preferences_theme.getString("logo", "null");
        icon_color = preferences_theme.getString("icon", "null");
        toolbar_color = preferences_theme.getString("toolbar", "null");
        transparent_color = preferences_theme.getInt("transparent", 0);

        ImageView qrimage = (ImageView) findViewById(R.id.btnqr);
        tracking_number = (TextView) findViewById(R.id.etTrackingNumber);
        // Opens ScanCodeActivity_v1; nothing is read back in this method, and the proceed handler
        // uses whatever text tracking_number holds when it is pressed.
        qrimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ScanCodeActivity_v1.class);
                startActivity(intent);
            }
        });

        //Main button
        btnUpdate  = findViewById(R.id.txtbtnUpdate);
        btnProceedUpdate = findViewById(R.id.btnProceedUpdate);
        //Set CustomerCheck
        ckbNotifyCustomer = findViewById(R.id.ckbNotifyCus);
        ckbNotifyOrder = findViewById(R.id.ckbNotifyOdr);
        ckbNotifyVendor = findViewById(R.id.ckbNotifyVdr);
        //set ckbcheckBox
        ckbcheckBox = findViewById(R.id.checkbox123);
        //set Shment name
        sm_text = findViewById(R.id.sm_text);
        // shipment_name is only filled by getList, which starts in onResume after onCreate, so on
        // the first creation this sets null text, which a TextView shows as empty.
        sm_text.setText(shipment_name);
        //set editNote
        editNote = findViewById(R.id.etstaffnote);

        // Collects the current picks and form values and starts one UpdateMethod POST per press;
        // each press builds a new task from the field values of that moment.
        btnProceedUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get chosen courier and tracking number
                shipping_mtd = courier_chosen;
                // spinner_status is assigned later in onCreate, but this code runs only on a
                // click, after onCreate has returned, so the spinner exists by then.
                trackingNo = tracking_number.getText().toString();

                //get active spinner from spinner
                statusSpinner = spinner_status.getSelectedItem().toString();
                System.out.println("Status Spinner: "+statusSpinner);

                //get data from edittext
                staffNote = editNote.getText().toString();

                //set Data Status
                if (statusSpinner.equals("Complete")){
                    statusSpinner = "C";
                }
                else if (statusSpinner.equals("Open")){
                    statusSpinner = "O";
                }
                else if (statusSpinner.equals("Paid")){
                    statusSpinner = "P";
                }
                else if (statusSpinner.equals("Failed")){
                    statusSpinner = "F";
                }
                else if (statusSpinner.equals("Declined")){
                    statusSpinner = "D";
                }
                else if (statusSpinner.equals("Backordered")){
                    statusSpinner = "B";
                }
                else if (statusSpinner.equals("Canceled")){
                    statusSpinner = "I";
                }
                else if (statusSpinner.equals("Awaiting Call")){
                    statusSpinner = "Y";
                }
                else if (statusSpinner.equals("Incomplete")){
                    statusSpinner = "N";
                }
                else if (statusSpinner.equals("Do Not Change")){
                    statusSpinner = "";
                }

                //get selected shipping method
                carrierSelect = method_chosen;

                System.out.println("Carrier select: "+carrierSelect);
                // method_chosen holds a method name, so this loop maps it to that method's
                // shipping id. If several names match ignoring case the last one wins, and with no
                // match carrier_change keeps its earlier value.
                for (int i = 0; i < model_select_shippings.size(); i++) {
                    Model_Shipping model_shipping = model_select_shippings.get(i);

                    if (carrierSelect.equalsIgnoreCase(model_shipping.getShipping())) {
                        carrier_change = model_shipping.getShipping_id();
                    }
                }

                //set Customer checkBox
                String NotiCus;
                // NotiCus is Y when Notify customer is ticked and null otherwise; UpdateMethod
                // receives it as check, and urlProduct leaves notify_user out of the body when it
                // is null.
                if(ckbNotifyCustomer.isChecked() == true){
                    NotiCus = "Y";
                } else {
                    NotiCus = null;
                }

                // UpdateMethod receives carrier_change as its shipping_id and shipping_mtd, the
                // courier code, as its carrier value. cart_item_id is the id of the item row bound
                // most recently.
                System.out.println("carrier change: "+carrier_change);
                //call UpdateMethod class
                new UpdateMethod("add_shipments", orderhistory_id, carrier_change, cart_item_id, trackingNo, shipping_mtd, statusSpinner, comment, amount,NotiCus).execute();
            }
        });

        //Set Scroll
        mainScrollView = (HorizontalScrollView) findViewById(R.id.sv_shipping_scroll);
        shipping_scroll = (HorizontalScrollView) findViewById(R.id.shipping_scroll);

        couriertxt = (TextView) findViewById(R.id.etMethod);

        // Must run after btnUpdate is found, since it sets that button's text, and before any task
        // starts, since every task reads the app_cs_cart_url and auth pair it loads.
        mainDataDefault();

        //Set up Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so the
        // nav_top and primary preferences must hold colour strings such as #FFFFFF rather than the
        // null default.
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView barTitle = findViewById(R.id.toolbarText);
        barTitle.setTextColor(Color.parseColor(primary_color));

        // Initialize
        statusstatus = findViewById(R.id.etStatusstatus);
        // The spinner takes its labels from R.array.status; the proceed handler maps the selected
        // label to a status code.
        spinner_status = (Spinner) findViewById(R.id.spinner_status);
        // Spinner Drop down elements
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this,R.array.status, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        // Apply the adapter to the spinner
        spinner_status.setAdapter(spinnerAdapter);
        System.out.println("Spinner status description: "+status_descr);
        // status_descr is filled by getList, which onResume starts after onCreate, so on a first
        // creation this check fails and the spinner keeps its first entry.
        if (status_descr != null) {
            // getPosition compares the whole label exactly, so the server's status description
            // must equal one of the R.array.status labels to be preselected.
            int position = spinnerAdapter.getPosition(status_descr);
            spinner_status.setSelection(position);
        }

        // The toggle keeps the drawer state in sync, but its indicator is turned off below, so the
        // toolbar shows the custom back control instead of a menu icon.
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R
                .string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);

        rv_drawer = findViewById(R.id.rv_drawer);
        rv_additional_drawer = findViewById(R.id.rv_additional_drawer);

        //Display Back Button in Left in Toolbar
        btnBack = findViewById(R.id.btnBack);
        imgBtnBack = findViewById(R.id.imgBtnBack);
        txtBtnBack = findViewById(R.id.txtBtnBack);
        txtBtnBack.setText("Back");

        // Back only finishes this activity, so the previous screen on the back stack comes forward
        // again.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // rv_item is only found here; the binding happens in setDefault, which onResume calls
        // after onCreate has found it.
        rv_item = findViewById(R.id.rv_item);
    }

    // Pop Window for message
    private void showMessage(){
        /* Step 1: Use AlertDialog.Builder to create a builder */
        AlertDialog.Builder builder = new AlertDialog.Builder(order_detail_update.this);

        /* Step 2: inflate the custom layout */
        View alert_exit = getLayoutInflater().inflate(R.layout.popup_message,null);
        // Continue only closes the popup and leaves the screen open.
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // NO finishes the activity and then dismisses the popup, so the screen closes behind it.
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        // set custom layout to builder
        builder.setView(alert_exit);
        // Step 3: create alert dialog
        AlertDialog dialog = builder.create();
        // The dialog shows over the activity while onCreate carries on; setup does not wait for
        // the user's answer.
        dialog.show();
    }

    /**
     * Shows popup_product_choice as a full-width dialog pinned to the bottom of the screen with a
     * rounded white title bar; rv_item_item and checkBox are bound from its view, and the exit
     * button only dismisses it.
     */
    public void productChoice() {
        View dialogView = getLayoutInflater().inflate(R.layout.popup_product_choice, null);
        RelativeLayout title_layout = dialogView.findViewById(R.id.title_layout);
        ImageView exitBtn_img = dialogView.findViewById(R.id.exitBtn_img);
        Button exitBtn = dialogView.findViewById(R.id.exitBtn);

        rv_item_item = dialogView.findViewById(R.id.rv_item_item);
        checkBox = dialogView.findViewById(R.id.checkbox);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        // Radii go in x and y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the two top corners are rounded, by 30 px.
        gradientDrawable2.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gradientDrawable2.setColor(getResources().getColor(R.color.white));
        title_layout.setBackgroundDrawable(gradientDrawable2);

        ImageViewCompat.setImageTintList(exitBtn_img, ColorStateList.valueOf(getResources().getColor(R.color.black)));

        final Dialog barcode_dialog = new Dialog(pageContext);
        barcode_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        barcode_dialog.setContentView(dialogView);
        barcode_dialog.setCancelable(true);

        // Copies the window's current attributes and widens only the width, so every other
        // attribute keeps the value it already had.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(barcode_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A transparent window background lets the rounded title drawable show instead of the
        // dialog's default frame.
        barcode_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        barcode_dialog.getWindow().setAttributes(lp);
        barcode_dialog.getWindow().setGravity(Gravity.BOTTOM);
        barcode_dialog.show();

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                barcode_dialog.dismiss();
            }
        });

    }

    /**
     * Builds the form body for the Update task: mode, order id and status always, then each notify
     * flag only when it is set. With mode add, order 55, status C and only ckbNC set to Y, this
     * gives &mode=add&order_id=55&status=C&notify_user=Y; a null mode or status is written as the
     * text null.
     */
    public String urlParameter() {
        // Set up the parameter
        String urlParameters = "&mode=" + mode + "&order_id=" + orderhistory_id + "&status=" + statusSpinner;

        if (ckbNC != null) {
            urlParameters += "&notify_user=" + ckbNC;
        }
        if (ckbNO != null) {
            urlParameters += "&notify_department=" + ckbNO;
        }
        if (ckbNV != null) {
            urlParameters += "&notify_vendor=" + ckbNV;
        }
        return urlParameters;
    }

    public void loadItem() {
        if (company_logo.isEmpty()){

        }
    }

    /**
     * Builds a format such as %.2f or %,.2f from currency_decimal and currency_separator, then
     * adds the symbol before or after the number. With 2 decimals, grouping on and the symbol $ in
     * front, 1234.5 gives $1,234.50; with grouping off and the symbol after, it gives 1234.50$.
     * Locale.US fixes the decimal point and the comma grouping whatever the device language.
     */
    public String priceDisplay(double price) {
        String num = "." + currency_decimal + "f";
        if (currency_separator == true) {
            num = "%," + num;
        } else {
            num = "%" + num;
        }
        if (currency_front == true) {
            return currency_display + String.format(Locale.US, num, price);
        } else {
            return String.format(Locale.US, num, price) + currency_display;
        }
    }

    /**
     * Trims the text and maps the literal word null to an empty string, so " null " becomes "" and
     * " abc " becomes "abc". s must not be null, since trim is called on it first.
     */
    public String returnEmptyNull(String s) {
        s = s.trim();
        if (s.equals("null")) {
            return "";
        } else {
            return s;
        }
    }

    /**
     * Copies country, currency and login settings from SharedPreferences into fields. A missing
     * key becomes the text null, except email and agent, which become a real null; that null is
     * then written as the text null in the Basic auth pair.
     */
    public void mainDataDefault() {
        //Fetch Data from Login Country Information
        SharedPreferences preferences_countrySelect = getSharedPreferences("CountrySelection", 0);

        app_company_id = preferences_countrySelect.getString("company_id", "null");
        app_country_name = preferences_countrySelect.getString("name", "null");
        app_country_iso_code = preferences_countrySelect.getString("country_iso_code", "null");
        app_country_flag_url = preferences_countrySelect.getString("country_flag_url", "null");
        app_currency = preferences_countrySelect.getString("currency", "null");
        app_skey = preferences_countrySelect.getString("skey", "null");
        app_language_code = preferences_countrySelect.getString("language_code", "null");
        app_language_name = preferences_countrySelect.getString("language_name", "null");
        app_language_flag = preferences_countrySelect.getString("language_flag", "null");
        //Clear textView
        btnUpdate.setText("Create Detail Shipment");

        //Fetch data from LoginUser
        SharedPreferences preferences_loginInfo = getSharedPreferences("LoginItemUser", 0);

        // Email and agent form the user:password pair of the Basic Authorization header that every
        // task sends.
        app_company_email = preferences_loginInfo.getString("email", null);
        app_agent = preferences_loginInfo.getString("agent", null);
        app_cs_cart_url = preferences_loginInfo.getString("cs_cart_url", "null");
    }

    /**
     * Rebinds the item list to rv_item and starts getList. onResume calls this, so every return to
     * the screen refetches the order and builds new picker adapters.
     */
    public void setDefault() {
        txtBtnBack.setText("Back");

        // Seeds the currency symbol from the preferences; any task whose response has
        // currency_info overwrites it.
        currency_display = app_currency;
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setCornerRadius(10);
        gradientDrawable2.setColor(getResources().getColor(R.color.white));
        gradientDrawable2.setStroke(2, getResources().getColor(R.color.grey_border));

        //set order list item
        Order_ItemAdapter orderItemAdapter = new Order_ItemAdapter(pageContext, model_orderList_products);
        // Order_ItemAdapter keeps the same list object, so rows added later by getList2 appear on
        // the adapter's next refresh.
        rv_item.setLayoutManager(new LinearLayoutManager(pageContext));
        rv_item.setAdapter(orderItemAdapter);

        // The load runs on each resume; its onPreExecute detaches both picker adapters before
        // their lists are cleared in the background.
        new getList().execute();
    }

    /**
     * Rebuilds the drawer and reloads the data on every resume, including the first one right
     * after onCreate, so rv_drawer, rv_additional_drawer and rv_item must already be found by
     * then.
     */
    @Override
    public void onResume() {
        super.onResume();
        // DrawerItem fills the two drawer lists and receives the drawer so it can work with it.
        DrawerItem setdrawer = new DrawerItem();
        setdrawer.DrawerItem(pageContext, rv_drawer, rv_additional_drawer, statuslogin, drawer);

        setDefault();
    }

    /**
     * Shows the error text in a plain dialog whose single OK button only cancels it; every task's
     * failure path ends here.
     */
    public void connection_alert(String s) {
        AlertDialog.Builder builder_exit = new AlertDialog.Builder(pageContext);
        builder_exit.setTitle(" ");
        builder_exit.setMessage(s);
        builder_exit.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder_exit.show();
    }

    /**
     * Shows a ProgressDialog at once, then puts the progressdialog layout on a transparent window.
     * A BadTokenException, thrown when the context's window is gone, is swallowed so a closing
     * activity does not crash here; the dialog is still returned and configured.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            // show() comes before setContentView because ProgressDialog builds its own default
            // views when it is first created, which would replace a layout set earlier.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The layout replaces the spinner and message of ProgressDialog; callers only show and
        // dismiss the returned dialog.
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Loads one order from AdminOrders/<orderhistory_id> and fills the shared lists and fields
     * that the pickers and totals read. doInBackground writes model_couriers, model_functions and
     * the other lists off the main thread, and onPostExecute attaches adapters to them on the main
     * thread. Any IOException, non-200 status or missing required JSON key sets no_connection and
     * the message that connection_alert shows.
     */
    public class getList extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        String success;
        String error;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";

        @Override
        protected void onPreExecute() {
            // the lists behind these adapters are refilled in the background
            carrier_method.setAdapter(null);
            if (sv_shipping != null) {
                sv_shipping.setAdapter(null);
            }
            // createProgressDialog already shows the dialog, so this second show() only keeps it
            // in front.
            pd = createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SharedPreferences preferences_agent = getSharedPreferences("LoginItemUser", 0);
            String app_agent_key = preferences_agent.getString("agent", "null");
            // With a base B and order 55, the request goes to
            // B/api.php?_d=AdminOrders/55&ajax_custom=1.
            String urlStr2 = app_cs_cart_url + "/api.php?_d=AdminOrders/" + orderhistory_id + "&ajax_custom=1";
            try {
                URL url = new URL(urlStr2);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // optional default is GET
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                // The credentials are email:agent in Base64; NO_WRAP keeps the encoded value on
                // one line, since Base64 otherwise ends with a line break that would break the
                // header.
                urlConnection.addRequestProperty("Authorization", "Basic " + new String(android.util.Base64.encode((app_company_email + ":" + app_agent).getBytes(), android.util.Base64.NO_WRAP)));

                // getResponseCode sends the request and waits for the status; only 200 leads to
                // reading and parsing the body.
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urlStr2);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // The lists are cleared only once the server answers 200, so a failed load
                    // keeps the previous lists, which onPostExecute then reattaches.
                    model_functions.clear();
                    model_function_shippings.clear();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    try {
                        while ((line = rd.readLine()) != null) {
                            sb.append(line);
                        }
                    } finally {
                        // The nested finally makes disconnect run even when close throws.
                        try {
                            rd.close();
                        } finally {
                            urlConnection.disconnect();
                        }
                    }

                    data = sb.toString();
                    // The whole body is also kept in orderdetails_data before parsing, so it is
                    // stored even when the parse fails.
                    orderdetails_data = data;
                    System.out.println("Order detail: "+data);
                    try {
                        JSONObject menu_json_data = new JSONObject(data);

                        // after Y moves the symbol behind the number, and a comma
                        // thousands_separator turns grouping on. getString on after or
                        // thousands_separator throws when the key is absent, which sends the whole
                        // parse to the JSONException branch.
                        if (menu_json_data.has("currency_info")) {
                            JSONObject currency_info_data = menu_json_data.getJSONObject("currency_info");
                            currency_display = currency_info_data.getString("symbol");
                            if (currency_info_data.getString("after").equals("Y")) {
                                currency_front = false;
                            }
                            if (currency_info_data.has("decimals")) {
                                currency_decimal = currency_info_data.getInt("decimals");
                            }
                            if (currency_info_data.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        ArrayList<Model_Action> new5 = new ArrayList<>();
                        new5.clear();
                        model_couriers.clear();
                        model_shippings.clear();
                        // order_info is required; without it nothing below runs and the load is
                        // reported as failed.
                        JSONObject all_data = menu_json_data.getJSONObject("order_info");

                        // Get Status ID

                        if(all_data.has("statuses")){
                            // Each pass overwrites status and status_descr, so the last entry of
                            // the array wins; an empty array leaves both unchanged. The fallback
                            // top-level status array holds name as plain text rather than an
                            // object.
                            JSONArray all_status = all_data.getJSONArray("statuses");
                            for (int i = 0; i < all_status.length(); i++) {
                                JSONObject stats = all_status.getJSONObject(i);
                                status = stats.getString("code");
                                JSONObject getname = stats.getJSONObject("name");
                                status_descr = getname.getString("description");
                            }
                        } else if(menu_json_data.has("status")){
                            JSONArray all_status = menu_json_data.getJSONArray("status");
                            for(int i = 0; i < all_status.length(); i++) {
                                JSONObject stats = all_status.getJSONObject(i);
                                status = stats.getString("code");
                                status_descr = stats.getString("name");

                            }
                        }
                        // These keys are all required: a missing one throws JSONException, skips
                        // every later step of the parse and reports the load as failed.
                        timestamp = all_data.getLong("timestamp");
                        cart_notes = all_data.getString("notes");
                        cart_notes = returnEmptyNull(cart_notes);
                        total = all_data.getDouble("total");
                        subtotal = all_data.getDouble("subtotal");
                        display_shipping_cost = all_data.getDouble("display_shipping_cost");
                        tax_subtotal = all_data.getDouble("tax_subtotal");
                        subtotal_discount = all_data.getDouble("subtotal_discount");
                        display_subtotal = all_data.getDouble("display_subtotal");
                        discount = all_data.getDouble("discount");
                        payment_surcharge = all_data.getDouble("payment_surcharge");

                        //For Taxes
                        JSONArray getTaxes = all_data.getJSONArray("taxes");
                        // name and subtotalInTaxes are overwritten on each pass, so they end up
                        // holding the last tax in the array.
                        for (int i = 0; i < getTaxes.length(); i++) {
                            JSONObject taxes = getTaxes.getJSONObject(i);
                            name = taxes.getString("name");
                            subtotalInTaxes = taxes.getDouble("subtotal");
                        }

                        if (all_data.has("display_profile_fields")) {
                            JSONObject display_profile_field = all_data.getJSONObject("display_profile_fields");
                            contact_info = display_profile_field.getString("contact_info");
                        }

                        // Every group overwrites the shipping fields and every shipment overwrites
                        // the shipment fields, so after both loops they hold the last group and
                        // its last shipment. total_shipments comes from order_info, not the group.
                        if (all_data.has("display_shippings")) {
                            JSONArray getShippingAction = all_data.getJSONArray("display_shippings");
                            for (int i = 0; i < getShippingAction.length(); i++) {
                                JSONObject shipping1 = getShippingAction.getJSONObject(i);
                                group_name = shipping1.getString("group_name");
                                shipping = shipping1.getString("shipping");
                                total_shipments = all_data.getString("total_shipments");
                                group_key = shipping1.getInt("group_key");
                                shipping123 = shipping1.getString("shipping_id");
                                JSONArray getShipments = shipping1.getJSONArray("shipments");
                                for (int j = 0; j < getShipments.length(); j++){
                                    JSONObject shipment1 = getShipments.getJSONObject(j);
                                    shipment_id = shipment1.getInt("shipment_id");
                                    shipment_name = shipment1.getString("name");
                                    tracking_num = shipment1.getString("tracking_number");
                                    tracking_url = shipment1.getString("tracking_url");
                                }
                                System.out.println("Group Key : "+group_key+
                                        "Shipment ID: "+shipment_id +
                                        "Shipping ID: "+shipping123 +
                                        "Total Shipment: "+total_shipments +
                                        "Group name: "+group_name+
                                        " Shipping: "+shipping +
                                        "Name: "+shipment_name+
                                        "Tracking Number: "+tracking_num+
                                        "Tracking Url: "+tracking_url);
                            }
                        }

                        // carriers is required. Each carrier becomes a Model_Courier holding its
                        // code and name and a Model_Function_Shipping whose module is the code and
                        // whose id is the carrier count, not the index; with three carriers every
                        // id is 3. Both lists grow in the same order.
                        JSONArray getCarriers = menu_json_data.getJSONArray("carriers");
                        carrier_length = getCarriers.length();
                        model_couriers.clear();
                        for (int i = 0; i < getCarriers.length(); i++) {
                            JSONObject carriers = getCarriers.getJSONObject(i);
                            Model_Function_Shipping functionsShipping = new Model_Function_Shipping();
                            Model_Courier model_courier = new Model_Courier();
                            functionsShipping.setId(carrier_length);
                            code = carriers.getString("code");
                            model_courier.setCode(code);
                            functionsShipping.setModule(code);
                            model_courier.setName(carriers.getString("name"));
                            model_function_shippings.add(functionsShipping);
                            model_couriers.add(model_courier);
                        }

                        // Each shipping method is recorded as a Model_Courier in model_shippings
                        // keyed by the id text, as a Model_Function with one Model_Action for
                        // FunctionAdapter, and as a Model_Shipping name and id pair that the
                        // proceed handler searches. Without a shippings key these lists stay empty
                        // and no method can be chosen.
                        model_select_shippings.clear();
                        if (menu_json_data.has("shippings")) {
                            JSONArray getShippings = menu_json_data.getJSONArray("shippings");
                            for (int i = 0; i < getShippings.length(); i++) {
                                JSONObject shippings = getShippings.getJSONObject(i);
                                // The same shipping_id key is read as an int for the action id and
                                // as text for the courier code; org.json's getInt also accepts
                                // numeric strings.
                                shipping_id = shippings.getInt("shipping_id");
                                shipping_name = shippings.getString("shipping");
                                String shipping_self_pick = shippings.getString("shipping_id");
                                Model_Function modelFunction = new Model_Function();
                                Model_Action new4 = new Model_Action();
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode(shipping_self_pick);
                                model_courier.setName(shipping_name);
                                model_shippings.add(model_courier);
                                new4.setId(shipping_id);
                                new4.setName(shipping_name);
                                modelFunction.setName(shipping_name);
                                modelFunction.getModel_actions().add(new4);
                                model_functions.add(modelFunction);
                                new5.add(new4);
                                // add shipping spinner data array
                                Model_Shipping model_shipping = new Model_Shipping();
                                model_shipping.setShipping(shipping_name);
                                model_shipping.setShipping_id(String.valueOf(shipping_id));
                                model_select_shippings.add(model_shipping);
                                System.out.println("Shipping ID: "+shipping_id);
                                System.out.println("Shipping: "+shipping_name);
                            }
                        }

                        // Once company_info is present, the whole logos.theme.image path must
                        // exist, or the parse fails at this point.
                        if (all_data.has("company_info")) {
                            JSONObject company_info = all_data.getJSONObject("company_info");
                            company = company_info.getString("company");
                            company_id = company_info.getString("company_id");
                            JSONObject logo = company_info.getJSONObject("logos");
                            JSONObject theme = logo.getJSONObject("theme");
                            JSONObject image = theme.getJSONObject("image");
                            company_logo = image.getString("image_path");
                        }
                        // Contact and shipping address fields are required text; s_state_descr is
                        // optional and falls back to the state code just below.
                        email = all_data.getString("email");
                        firstname = all_data.getString("firstname");
                        lastname = all_data.getString("lastname");
                        phone = all_data.getString("phone");
                        profile_id = all_data.getString("profile_id");

                        s_address = all_data.getString("s_address");
                        s_city = all_data.getString("s_city");
                        s_state = all_data.getString("s_state");
                        // s_state_descr starts as the state code, so it keeps the code when the
                        // response has no description.
                        s_state_descr = s_state;
                        if (all_data.has("s_state_descr")) {
                            s_state_descr = all_data.getString("s_state_descr");
                        }
                        s_country_descr = all_data.getString("s_country_descr");
                        s_country = all_data.getString("s_country");
                        s_zipcode = all_data.getString("s_zipcode");
                        s_phone = all_data.getString("s_phone");
                        s_firstname = all_data.getString("s_firstname");
                        s_lastname = all_data.getString("s_lastname");

                        JSONObject payment_method = all_data.getJSONObject("payment_method");
                        payment_id = payment_method.getString("payment_id");
                        payment_company_id = payment_method.getString("company_id");
                        payment = payment_method.getString("payment");
                        payment_description = payment_method.getString("description");
                        payment_description = returnEmptyNull(payment_description);

                        // image is walked only when it is a JSON object; any other type leaves the
                        // payment_image fields as they were. get itself throws when the key is
                        // absent.
                        if (payment_method.get("image") instanceof JSONObject) {
                            JSONObject image = payment_method.getJSONObject("image");
                            JSONObject icon = image.getJSONObject("icon");
                            payment_image_path = icon.getString("image_path");
                            payment_alt = icon.getString("alt");
                            payment_image_x = icon.getInt("image_x");
                            payment_image_y = icon.getInt("image_y");
                        }

                        // Each product is parsed into locals that end with each pass, so this loop
                        // sets no field; it still throws on a product without main_pair,
                        // main_pair.detailed or one of the required keys, which fails the whole
                        // load.
                        JSONArray getProductArray = all_data.getJSONArray("products");
                        for (int i = 0; i < getProductArray.length(); i++) {

                            ArrayList<Model_Product_Options_Variant> model_product_options_variants = new ArrayList<>();


                            JSONObject products = getProductArray.getJSONObject(i);

                            String item_id = products.getString("item_id");
                            String product_id = products.getString("product_id");
                            String product = products.getString("product");
                            String cart_item_id = products.getString("cart_item_id");
                            String product_code = products.getString("product_code");
                            int amount = products.getInt("amount");
                            double price = 0.00, base_price = 0.00, original_price = 0.00, display_subtotal = 0.00;
                            if(products.has("price")){
                                price = products.getDouble("price");
                            }
                            if(products.has("base_price")){
                                base_price = products.getDouble("base_price");
                            }
                            if(products.has("original_price")){
                                original_price = products.getDouble("original_price");
                            }
                            if(products.has("display_subtotal")){
                                display_subtotal = products.getDouble("display_subtotal");
                            }
                            boolean is_accessible = false;
                            if(products.has("is_accessible")){
                                // Any value except the literal text false counts as accessible.
                                is_accessible = products.getString("is_accessible").equals("false") ? false : true;
                            }

                             // discussion
                             String discussion = "";

                             // Only type D sets disabled; B, C, R and every other value leave the
                             // local empty.
                             if(products.has("discussion_type")){
                                 if(!products.getString("discussion_type").equals("B") && !products.getString("discussion_type").equals("C") && !products.getString("discussion_type").equals("R")){
                                     if(products.getString("discussion_type").equals("D")){
                                         discussion = "disabled";
                                     }
                                 }
                             }

                             JSONObject main_pair = products.getJSONObject("main_pair");
                             JSONObject detailed = main_pair.getJSONObject("detailed");
                             String image_path = detailed.getString("image_path");
                             int image_x = detailed.getInt("image_x");
                             int image_y = detailed.getInt("image_y");

                            if (products.has("product_options")) {
                                JSONArray getProductOptions = products.getJSONArray("product_options");
                                for (int j = 0; j < getProductOptions.length(); j++) {

                                    JSONObject product_options = getProductOptions.getJSONObject(j);

                                    ArrayList<Model_Product_Options_Variant> model_product_options_variant1 = new ArrayList<>();

                                    String option_name = product_options.getString("option_name");
                                    String option_id =  product_options.getString("option_id");
                                    String option_type = product_options.getString("option_type");
                                    boolean option_required = product_options.getString("required").equalsIgnoreCase("Y") ? true : false;

                                    String comment = "";
                                    if(product_options.has("comment")){
                                        comment = product_options.getString("comment");
                                        comment = returnEmptyNull(comment);
                                    }

                                    String inner_hint = "";
                                    if(product_options.has("inner_hint")){
                                        inner_hint = product_options.getString("inner_hint");
                                        inner_hint = returnEmptyNull(inner_hint);
                                    }
                                }
                            }
                        }

                        // price_includes_tax Y marks a tax that is already inside the prices;
                        // onPostExecute adds only the other taxes to the final total.
                        model_taxes.clear();
                        JSONArray getTaxesArray = all_data.getJSONArray("taxes");
                        for (int i = 0; i < getTaxesArray.length(); i++) {
                            JSONObject taxesArr = getTaxesArray.getJSONObject(i);

                            String rate_type = taxesArr.getString("rate_type");
                            double rate_value = taxesArr.getDouble("rate_value");
                            double tax_subtotal = taxesArr.getDouble("tax_subtotal");
                            String description = taxesArr.getString("description");
                            boolean price_includes_tax = taxesArr.getString("price_includes_tax").equals("Y") ? true : false;

                            Model_Tax modelTax = new Model_Tax();
                            modelTax.setRate_type(rate_type);
                            modelTax.setRate_value(rate_value);
                            modelTax.setPrice_includes_tax(price_includes_tax);
                            modelTax.setTax_subtotal(tax_subtotal);
                            modelTax.setDescription(description);
                            model_taxes.add(modelTax);
                        }

                        // settings data
                        JSONObject setup_data = menu_json_data.getJSONObject("settings");

                        // Reaching this point needs the settings object read just above;
                        // discussion is optional, and its thread_id is only read into a local.
                        if (menu_json_data.has("discussion")) {
                            JSONObject return_data2 = menu_json_data.getJSONObject("discussion");
                            if (return_data2.has("thread_id")) {
                                String thread_id = return_data2.getString("thread_id");
                            }
                        }

                        // When addons is present, its discussion object and order_initiate key are
                        // required, or the parse fails.
                        if (menu_json_data.has("addons")) {
                            JSONObject all_data3 = menu_json_data.getJSONObject("addons");
                            JSONObject discussion_settings = all_data3.getJSONObject("discussion");
                            String order_initiate = discussion_settings.getString("order_initiate");
                            order_initiate = order_initiate.equals("Y") ? "disabled" : "";
                        }

                    } catch (JSONException e) {
                        // string is not a valid json
                        Log.e("error", "cannot fetch data 0" + e);
                        // A parse failure is reported like a network failure; the message appends
                        // the raw body after the parser's error text.
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                    }

                } else {
                    // Status code is not 200
                    no_connection = true;
                    // Any non-200 status is reported only as Bad Request, without reading the
                    // body.
                    connection_error = "Bad Request";
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                connection_error = e.getMessage();
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so it is where adapters may be attached to
         * the lists the background thread just filled.
         */
        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            pd.dismiss();
            // The load failed: the pickers get adapters over the lists kept from the last
            // successful load, or over empty lists, and then the error dialog shows.
            if (no_connection) {
                // the load failed: give the pickers their lists back
                carrier_method.setAdapter(new Action2Adapter(pageContext, model_couriers));
                if (sv_shipping != null) {
                    sv_shipping.setAdapter(new FunctionAdapter(pageContext, model_functions));
                }
                connection_alert(connection_error);
            } else {
                if (redirect.equals("login")) {
                } else {
                    // full_name is built the same way in both branches, so with empty names it is
                    // a single space.
                    String full_name = "";

                    if (s_firstname.equals("") && s_lastname.equals("")) {
                        full_name = s_firstname + " " + s_lastname;
                    } else {
                        full_name = s_firstname + " " + s_lastname;
                    }
                    // The contact line prefers the shipping phone and falls back to the account
                    // phone when s_phone is empty; Ann, Lee and an empty s_phone with phone 0123
                    // give Ann Lee | 0123.
                    String contact = full_name;
                    if (s_phone.equals("")) {
                        contact += " | " + phone;
                    } else {
                        contact += " | " + s_phone;
                    }
                    String email1 = email;

                    double total_w_tax = 0.00;
                    // Final price is subtotal minus discount plus shipping plus the taxes not
                    // already in the prices. With 100, 10 and 5, an excluded tax of 6 and an
                    // included tax of 4, it is 95 + 6 = 101.
                    display_final_price_w_tax = subtotal - subtotal_discount + display_shipping_cost;
                    // model tax
                    for (int i = 0; i < model_taxes.size(); i++) {
                        Model_Tax modelTax = model_taxes.get(i);

                        if (modelTax.isPrice_includes_tax() == false) {
                            total_w_tax += modelTax.getTax_subtotal();
                        }
                    }
                    display_final_price_w_tax += total_w_tax;

                    // Appends one Model_Courier to each carrier's Model_Function_Shipping, named
                    // after the carrier's module code and with a null code. getList builds new
                    // entries before this, so each entry holds exactly one courier after a
                    // successful load.
                    for (int i = 0; i < carrier_length; i++) {
                        Model_Function_Shipping functionsShipping = model_function_shippings.get(i);
                        System.out.println("ABCZSDF == " + functionsShipping.getModule());
                        Model_Courier couriers = new Model_Courier();
                        couriers.setCode((couriers.getCode()));
                        couriers.setName(functionsShipping.getModule());
                        functionsShipping.getModel_actions().add(couriers);
                    }
                    // Function Shipping
                    sv_shipping = findViewById(R.id.sv_sv_shipping);
                    // sv_shipping is looked up here rather than in onCreate, so until the first
                    // successful load it is null and onPreExecute and the failure path skip it.
                    // The third argument true reverses the layout, so the first item sits at the
                    // far end.
                    sv_shipping.setLayoutManager(new LinearLayoutManager(pageContext, LinearLayoutManager.HORIZONTAL, true));
                    sv_shipping.setAdapter(new FunctionAdapter(pageContext, model_functions));
                    sv_shipping.clearFocus();

                    // HorizontalScrollView.fullScroll treats any direction other than FOCUS_RIGHT
                    // as left, so FOCUS_UP scrolls back to the left edge.
                    mainScrollView.fullScroll(View.FOCUS_UP);

                    // Carrier
                    carrier_method.setLayoutManager(new LinearLayoutManager(pageContext, LinearLayoutManager.HORIZONTAL, true));
                    // A new Action2Adapter starts again at checkedPosition 0, so after each load
                    // the first courier is highlighted and becomes courier_chosen when it binds.
                    carrier_method.setAdapter(new Action2Adapter(pageContext, model_couriers));
                    carrier_method.clearFocus();

                    // As with the main scroll, FOCUS_UP here scrolls the courier row back to its
                    // left edge.
                    shipping_scroll.fullScroll(View.FOCUS_UP);

                    // loadItem runs last, after company_logo has been set by a successful parse.
                    loadItem();
                }
            }
        }
    }

    /**
     * Linear search of model_tests by cart item id that returns the first match or null. A null id
     * never matches, so a row whose product has no cart item id gets a new Model_Test, and count
     * rises again, each time that row binds.
     */
    private Model_Test findModelTest(String cartItemId) {
        for (Model_Test test : model_tests) {
            if (cartItemId != null && cartItemId.equals(test.getCart_itemID())) {
                return test;
            }
        }
        return null;
    }

    // Model: model_tests
    public class Model_Test {

        /**
         * Pairs a cart item id with the quantity to ship for it; urlProduct writes each pair as
         * products[id]=quantity.
         */
        String cart_itemID;
        int amountItem;

        public String getCart_itemID() {
            return cart_itemID;
        }

        public void setCart_itemID(String cart_itemID) {
            this.cart_itemID = cart_itemID;
        }

        public int getAmountItem() {
            return amountItem;
        }

        public void setAmountItem(int amountItem) {
            this.amountItem = amountItem;
        }
    }

    //Get products
    public class getList2 extends AsyncTask<String, String, String> {

        /**
         * getList2 fetches AdminProducts and rebuilds model_orderList_products from the products
         * array; its onPostExecute only reports failures.
         */
        ProgressDialog pd;
        String success;
        String error;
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
        protected String doInBackground(String... strings) {
            SharedPreferences preferences_agent = getSharedPreferences("LoginItemUser", 0);
            String app_agent_key = preferences_agent.getString("agent", "null");

            // Unlike getList, the request carries no order id: with base B it is
            // B/api.php?_d=AdminProducts&ajax_custom=1.
            String urlStr = app_cs_cart_url + "/api.php?_d=AdminProducts&ajax_custom=1";
            try {

                URL url = new URL(urlStr);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // optional default is GET
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.addRequestProperty("Authorization", "Basic " + new String(android.util.Base64.encode((app_company_email + ":" + app_agent).getBytes(), android.util.Base64.NO_WRAP)));

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urlStr);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    rd.close();

                    System.out.println(sb.toString());
                    data = sb.toString();
                    orderdetails_data = data;
                    try {
                        JSONObject menu_json_data = new JSONObject(data);
                        if (menu_json_data.has("currency_info")) {
                            JSONObject currency_info_data = menu_json_data.getJSONObject("currency_info");
                            currency_display = currency_info_data.getString("symbol");
                            if (currency_info_data.getString("after").equals("Y")) {
                                currency_front = false;
                            }
                            if (currency_info_data.has("decimals")) {
                                currency_decimal = currency_info_data.getInt("decimals");
                            }
                            if (currency_info_data.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }
                        // The list is cleared first so it mirrors this response only. Each product
                        // becomes a new Model_OrderList_Product with an empty item id, cart item
                        // id and product code; Order_ItemAdapter shows the same list object.
                        model_orderList_products.clear();
                        JSONArray all_data = menu_json_data.getJSONArray("products");
                        for (int i = 0; i < all_data.length(); i++) {
                            JSONObject order_info = all_data.getJSONObject(i);
                            ArrayList<Model_Product_Options> model_product_options = new ArrayList<>();

                            String item_id = "";
                            String product_id = order_info.getString("product_id");
                            String product = order_info.getString("product");
                            String cart_item_id = "";
                            String product_code = "";
                            // shipment_amount and shipped_amount are required text; a product
                            // without either fails the whole parse.
                            String shipment_amount = order_info.getString("shipment_amount");
                            String shipped_amount = order_info.getString("shipped_amount");
                            double list_price = 0.00, price = 0.00, base_price = 0.00, original_price = 0.00, display_subtotal = 0.00, post_discount_prc = 0, discount = 0.00,
                                    discount_prc = 0.00, average_rating = 0.00;
                            int sales_amount = 0;
                            boolean free_shipping = false, is_accessible = false;
                            if (order_info.has("list_price")) {
                                list_price = order_info.getDouble("list_price");
                            }
                            if (order_info.has("price")) {
                                price = order_info.getDouble("price");
                            }
                            if (order_info.has("base_price")) {
                                base_price = order_info.getDouble("base_price");
                            }
                            // list_discount goes to post_discount_prc. discount takes
                            // list_discount_prc first and is then replaced by discount when that
                            // key exists.
                            if (order_info.has("list_discount")) {
                                post_discount_prc = order_info.getDouble("list_discount");
                            }
                            if (order_info.has("list_discount_prc")) {
                                discount = order_info.getDouble("list_discount_prc");
                            }
                            if (order_info.has("discount")) {
                                discount = order_info.getDouble("discount");
                            }
                            if (order_info.has("discount_prc")) {
                                discount_prc = order_info.getDouble("discount_prc");
                            }
                            // The literal text null is checked first because getDouble and getInt
                            // cannot convert a JSON null and would throw.
                            if (order_info.has("average_rating") && !order_info.getString("average_rating").equals("null")) {
                                average_rating = order_info.getDouble("average_rating");
                            }
                            if (order_info.has("sales_amount") && !order_info.getString("sales_amount").equals("null")) {
                                sales_amount = order_info.getInt("sales_amount");
                            }
                            if (order_info.has("free_shipping")) {
                                free_shipping = order_info.getString("free_shipping").equals("Y") ? true : false;
                            }

                            String image_path = "";
                            int image_x = 0, image_y = 0;
                            // getString renders an object as its JSON text, so a leading { means
                            // main_pair is an object worth walking; any other value keeps the
                            // empty image path, which the item adapter shows as the placeholder.
                            if (order_info.has("main_pair") && order_info.getString("main_pair").startsWith("{")) {
                                JSONObject main_pair = order_info.getJSONObject("main_pair");
                                JSONObject detailed = main_pair.getJSONObject("detailed");
                                image_path = detailed.getString("image_path");
                                image_x = detailed.getInt("image_x");
                                image_y = detailed.getInt("image_y");
                            }
                            // model (Class)
                            Model_OrderList_Product orderList_products = new Model_OrderList_Product();
                            orderList_products.setItem_id(item_id);
                            orderList_products.setProduct_id(product_id);
                            orderList_products.setProduct(product);
                            orderList_products.setProduct_code(product_code);
                            orderList_products.setPrice(price);
                            orderList_products.setBase_price(base_price);
                            orderList_products.setOriginal_price(original_price);
                            orderList_products.setDisplay_subtotal(display_subtotal);
                            orderList_products.setImage_path(image_path);
                            orderList_products.setImage_x(image_x);
                            orderList_products.setImage_y(image_y);
                            // Only the fields set here are filled on the new product, and its
                            // amount starts at 0.
                            orderList_products.setAmount(0);

                            model_orderList_products.add(orderList_products);
                            }

                    } catch (JSONException e) {
                        // string is not a valid json
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                    }

                } else {
                    // Status code is not 200
                    no_connection = true;
                    connection_error = "Bad Request";
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                connection_error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            pd.dismiss();
            // Failures show the alert; a successful load shows nothing and relies on the refilled
            // list.
            if (no_connection) {
                connection_alert(connection_error);
            } else {
                if (redirect.equals("login")) {
                }
            }
        }
    }

    /**
     * Posts urlParameter() to AdminOrders to change the order's status and notify flags, then
     * toasts the last session notification and opens OrderHistory_Details with a progress dialog
     * shown during the request.
     */
    public class Update extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String agent_key;
        String error = "";
        String message = "";
        boolean no_connection = false;
        String connection_error = "";
        String email, password;
        String redirect = "";
        String data = "";


        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The body is built from activity fields at run time on the worker thread, so it
            // reflects their values when the task runs, not when it was created.
            String urlParameters = urlParameter();
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String urlStr = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";
            try {
                URL url = new URL(urlStr);
                // The cast requires app_cs_cart_url to use https; an http URL gives a plain
                // HttpURLConnection, the cast throws ClassCastException, and that exception is not
                // an IOException, so the catch below does not take it.
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

                // optional default is GET
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                urlConnection.setDoInput(true);
                urlConnection.addRequestProperty("Authorization", "Basic " + new String(android.util.Base64.encode((app_company_email + ":" + app_agent).getBytes(), android.util.Base64.NO_WRAP)));
                urlConnection.setDoOutput(true);
                // writeBytes writes one byte per char, and try-with-resources closes the stream,
                // which ends the request body before the response is read.
                try (DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream())) {
                    wr.writeBytes(urlParameters);
                    wr.flush();
                }

                // HttpURLConnection's getInputStream throws IOException for statuses of 400 and
                // above, so those answers land in the IOException branch rather than in the Bad
                // Request else below.
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urlStr);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);


                // Reading response from input Stream
                BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                System.out.println("Result : " + sb.toString());

                // error set to none is what onPostExecute checks to take the success path.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    error = "none";
                    System.out.println(sb.toString());
                    data = sb.toString();
                    orderdetails_data = data;

                    try {
                        JSONObject menu_json_data = new JSONObject(data);
                        if (menu_json_data.has("currency_info")) {
                            JSONObject currency_info_data = menu_json_data.getJSONObject("currency_info");
                            currency_display = currency_info_data.getString("symbol");
                            if (currency_info_data.getString("after").equals("Y")) {
                                currency_front = false;
                            }
                            if (currency_info_data.has("decimals")) {
                                currency_decimal = currency_info_data.getInt("decimals");
                            }
                            if (currency_info_data.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        // session is required, while notifications is optional; with no
                        // notifications message stays empty and the success toast has no text.
                        JSONObject session = menu_json_data.getJSONObject("session");
                        if (session.has("notifications")) {
                            JSONArray Errmsg = session.getJSONArray("notifications");
                            for (int i = 0; i < Errmsg.length(); i++) {
                                JSONObject msg = Errmsg.getJSONObject(i);
                                String type = msg.getString("type");
                                String title = "";
                                if (msg.has("title")) {
                                    title = msg.getString("title");
                                }
                                // message is overwritten per notification, so the toast shows the
                                // last one; types N and W differ from the rest only in their log
                                // text.
                                message = msg.getString("message");
                                if (type.equals("N") || type.equals("W")) {
                                    System.out.println("Message: " + message);
                                } else {
                                    System.out.println("Message 123: " + message);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // string is not a valid json
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                        // message also takes the parse error, though onPostExecute shows
                        // connection_error in this case.
                        message = e.getMessage();
                    }

                } else {
                    // Status code is not 200
                    no_connection = true;
                    connection_error = "Bad Request";
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                // Concatenating the exception itself includes its class name as well as its
                // message.
                connection_error = "" + e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            pd.dismiss();
            System.out.println("FINISH");
            if (no_connection) {
                connection_alert(connection_error);
            } else {
                if (redirect.equals("login")) {
                } else {
                    // On success the details screen opens without finishing this activity, so this
                    // screen stays on the back stack under it.
                    if (error.equals("none")) {
                        Toast.makeText(order_detail_update.this, message, Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(order_detail_update.this, OrderHistory_Details.class);
                        intent.putExtra("orderhistory_id", orderhistory_id);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Posts a new shipment for the order: the chosen shipping id, the per-item quantities from
     * model_tests, the tracking number and the carrier. It shows no progress dialog, and on
     * success it toasts the last session notification and opens OrderHistory_Details.
     */
    public class UpdateMethod extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String success;
        String error;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";
        String mode,order_id, shipping_id, cart_item_id, trackinga, shippinga, statusSpinner, commenta, ckbCustomer;
        int amount;
        String message = "", check = "";

        /**
         * Captures the submit values when the button is pressed, so edits made on screen
         * afterwards do not change a request already created. check is the notify flag, Y or null.
         */
        public UpdateMethod(String mode, String order_id, String shipping_id, String cart_item_id, String trackinga, String shippinga, String statusSpinner, String commenta, int amount,String check) {
            this.mode = mode;
            this.order_id = order_id;
            this.shipping_id = shipping_id;
            this.cart_item_id = cart_item_id;
            this.trackinga = trackinga;
            this.shippinga = shippinga;
            this.statusSpinner = statusSpinner;
            this.commenta = commenta;
            this.ckbCustomer = ckbCustomer;
            this.amount = amount;
            this.check = check;
        }

        /**
         * Returns the products part of the body followed by the notify flag. With entries 123 → 2
         * and 124 → 1 and check Y, it gives &products[123]=2&products[124]=1&notify_user=Y.
         */
        public String urlProduct(){
            String products = "";
            // Reads the first count entries; count rises with each add in Order_ItemAdapter, so
            // this covers every row bound so far, and a row never scrolled into view has no entry
            // and is not sent.
            for (int i = 0; i < count; i++) {
                Model_Test testing = model_tests.get(i);
                // Each entry is encoded as products[<cart item id>]=<quantity>, e.g.
                // products[123]=2. Entries follow first-bind order.
                products = products + "&products["+testing.getCart_itemID()+"]="+testing.getAmountItem();
                String cartitemID = testing.getCart_itemID();
                System.out.println("abc model test: " + "now336"+cartitemID);
            }

            // A null check leaves notify_user out entirely rather than sending an empty value.
            if(check != null){
                products += "&notify_user=" + check;
            }
            return products;
        }

        /**
         * Assembles the full shipment body. order_id comes from the activity's orderhistory_id
         * field. With mode add_shipments, order 55, shipping id 7, one item 123 → 2 and tracking
         * AB 12, it starts
         * &mode=add_shipments&order_id=55&shipping_id=7&products[123]=2&tracking_number=AB+12; a
         * null shipping id is written as the text null.
         */
        public String urlload() {
            // Set up the parameter
            String urlParameters = "&mode=" + mode + "&order_id=" + orderhistory_id + "&shipping_id=" + shipping_id + urlProduct();
            if (trackinga != null) {
                // user-entered or scanned value, encoded so it cannot add form fields
                try {
                    urlParameters += "&tracking_number=" + URLEncoder.encode(trackinga, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this raw fallback is
                    // not expected to run.
                    urlParameters += "&tracking_number=" + trackinga;
                }
            }
            // shippinga is the courier code from Action2Adapter; when no courier row has been
            // bound it is an empty string, which is non-null, so carrier= is still sent with no
            // value.
            if (shippinga != null) {
                urlParameters += "&carrier=" + shippinga;
            }
            if (ckbCustomer != null) {
                urlParameters += "&notify_user=" + ckbCustomer;
            }
            // comments is added only when a comment value was passed to the constructor.
            if (commenta != null) {
                urlParameters += "&comments=" + commenta;
            }
            System.out.println("Comments= "+commenta+"||shippings: "+shippinga);

            int size = count;

            return urlParameters;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            // The body is built on the worker thread, but from fields captured in the constructor
            // plus model_tests and count, which are read at this moment.
            String urlParameters = urlload();
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String urlStr = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";
            try {

                URL url = new URL(urlStr);
                // Unlike Update, this uses a plain HttpURLConnection, so both http and https base
                // URLs work.
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                // optional default is GET
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                urlConnection.setDoInput(true);
                // Basic auth is built from the stored email and agent, with no trailing newline.
                urlConnection.addRequestProperty("Authorization", "Basic " + new String(android.util.Base64.encode((app_company_email + ":" + app_agent).getBytes(), android.util.Base64.NO_WRAP)));
                urlConnection.setDoOutput(true);
                try (DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream())) {
                    wr.writeBytes(urlParameters);
                    wr.flush();
                }

                // As in Update, a status of 400 or above makes the getInputStream call below
                // throw, so such answers are reported through the IOException branch.
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urlStr);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);


                // Reading response from input Stream
                BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                System.out.println("Result : " + sb.toString());

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    error = "none";
                    System.out.println(sb.toString());
                    data = sb.toString();
                    orderdetails_data = data;

                    try {
                        JSONObject menu_json_data = new JSONObject(data);
                        if (menu_json_data.has("currency_info")) {
                            JSONObject currency_info_data = menu_json_data.getJSONObject("currency_info");
                            currency_display = currency_info_data.getString("symbol");
                            if (currency_info_data.getString("after").equals("Y")) {
                                currency_front = false;
                            }
                            if (currency_info_data.has("decimals")) {
                                currency_decimal = currency_info_data.getInt("decimals");
                            }
                            if (currency_info_data.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        // Here both session and its notifications array are required; a 200 answer
                        // without them is reported as a failure through the JSONException branch.
                        JSONObject all_data = menu_json_data.getJSONObject("session");
                        JSONArray Errmsg = all_data.getJSONArray("notifications");
                        for (int i = 0; i < Errmsg.length(); i++) {
                            JSONObject msg = Errmsg.getJSONObject(i);
                            String type = msg.getString("type");
                            String title = "";
                            if (msg.has("title")) {
                                title = msg.getString("title");
                            }
                            // Each notification overwrites message, so the success toast shows the
                            // last one; types N and W differ from the rest only in their log text.
                            message = msg.getString("message");
                            if (type.equals("N") || type.equals("W")) {
                                System.out.println("Session Message: " + message);
                            } else {
                                System.out.println("Session Message 123: " + message);
                            }
                        }

                    } catch (JSONException e) {
                        // string is not a valid json
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                        message = e.getMessage();
                    }

                } else {
                    // Status code is not 200
                    no_connection = true;
                    connection_error = "Bad Request";
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                connection_error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            // With no progress dialog, nothing needs dismissing; failures show the alert and leave
            // the form as it was, so it can be submitted again.
            if (no_connection) {
                connection_alert(connection_error);
            } else {
                if (redirect.equals("login")) {
                } else {
                    // Success opens OrderHistory_Details for the same order without finishing this
                    // activity.
                    if (error.equals("none")) {
                        System.out.println("Message 123: " + message);
                        Toast.makeText(order_detail_update.this, message, Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(order_detail_update.this, OrderHistory_Details.class);
                        intent.putExtra("orderhistory_id", orderhistory_id);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    // Model: Function
    public class Model_Function_Shipping {
        /**
         * id holds the carrier count from getList rather than a position, and module holds the
         * carrier code; model_couriers gains one courier per successful load.
         */
        int id;
        String name;
        String module;
        ArrayList<Model_Courier> model_couriers = new ArrayList<>();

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

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        /**
         * Returns the live list, which is why getList's onPostExecute can add couriers through it.
         */
        public ArrayList<Model_Courier> getModel_actions() {
            return model_couriers;
        }

        public void setModel_actions(ArrayList<Model_Courier> model_couriers) {
            this.model_couriers = model_couriers;
        }
    }

    // Carrier
    public class Function2Adapter extends RecyclerView.Adapter<Function2Adapter.FunctionViewHolder> {

        //Data
        Context c;
        ArrayList<Model_Courier> model_functions;

        //Constructor
        public Function2Adapter(Context c, ArrayList<Model_Courier> model_functions) {
            this.c = c;
            this.model_functions = model_functions;
        }

        //Inflate Layout
        @Override
        public Function2Adapter.FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_function_ship3, parent, false);
            Function2Adapter.FunctionViewHolder functionViewHolder = new Function2Adapter.FunctionViewHolder(v);
            return functionViewHolder;
        }

        //Bind Data
        @Override
        public void onBindViewHolder(FunctionViewHolder holder, int position) {
            // Reads the activity's model_function_shippings by position, the same list
            // getItemCount sizes from, and logs each entry's courier count.
            Model_Function_Shipping model_function = model_function_shippings.get(position);
            System.out.println("Model action size: " + model_function.getModel_actions().size());
        }

        //Get Total Size
        @Override
        public int getItemCount() {
            return model_function_shippings.size();
        }

        public class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView txtTitle;
            RecyclerView rv_shortcut;
            com.app.sellerplus.ItemClickListener itemClickListener;
            CardView card_layout;

            public FunctionViewHolder(View itemView) {
                super(itemView);

                rv_shortcut = (RecyclerView) itemView.findViewById(R.id.rv_shortcut);
                card_layout = (CardView) itemView.findViewById(R.id.card_layout);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(com.app.sellerplus.ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View v) {
            }

        }
    }

    // Shipping method list
    public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {

        //Data
        private int checkedPosition = 0;
        Context c;
        ArrayList<Model_Function> model_functions;

        //Constructor
        public FunctionAdapter(Context c, ArrayList<Model_Function> model_functions) {
            this.c = c;
            this.model_functions = model_functions;
        }

        //Inflate Layout
        @Override
        public FunctionAdapter.FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_function_ship4, parent, false);
            FunctionAdapter.FunctionViewHolder functionViewHolder = new FunctionAdapter.FunctionViewHolder(v);
            return functionViewHolder;
        }

        //Bind Data
        @Override
        public void onBindViewHolder(FunctionViewHolder holder, int position) {
            // holder.bind runs before the title is set; it reads getAdapterPosition, which equals
            // position while the row is being bound.
            Model_Function function = model_functions.get(position);
            holder.bind(model_functions.get(position));
            holder.txtTitle.setText(function.getName());

        }

        //Get Total Size
        @Override
        public int getItemCount() {
            return model_functions.size();
        }

        public class FunctionViewHolder extends RecyclerView.ViewHolder {

            TextView txtTitle;
            RecyclerView rv_shortcut;
            ItemClickListener itemClickListener;
            RelativeLayout layout_click;

            public FunctionViewHolder(View itemView) {
                super(itemView);

                txtTitle = (TextView) itemView.findViewById(R.id.txtTitle); 
                rv_shortcut = (RecyclerView) itemView.findViewById(R.id.rv_shortcut);
                layout_click = (RelativeLayout) itemView.findViewById(R.id.layout_click);

            }

            /**
             * Shows the highlight only on the row at checkedPosition and, when binding that row,
             * copies its name into method_chosen. Every bind installs a new click listener for
             * this holder.
             */
            void bind(Model_Function function) {
                // checkedPosition starts at 0, so the first method is highlighted and becomes
                // method_chosen as soon as that row binds, before any tap. A value of NO_POSITION
                // (-1) hides the highlight on every row.
                if (checkedPosition == RecyclerView.NO_POSITION) {
                    layout_click.setVisibility(View.GONE);
                } else {
                    if (checkedPosition == getAdapterPosition()){
                        layout_click.setVisibility(View.VISIBLE);
                        // method_chosen takes the name of the last method whose name equals this
                        // row's name ignoring case, which for distinct names is this row's own
                        // name.
                        String testing = model_functions.get(getAdapterPosition()).getName();
                        for (int i = 0; i < model_functions.size(); i++) {
                            Model_Function testing1 = model_functions.get(i);
                            if (testing1.getName().equalsIgnoreCase(testing)) {
                                method_chosen = testing1.getName();
                                System.out.println("Method name: "+method_chosen);
                            }
                        }
                    } else
                        layout_click.setVisibility(View.GONE);
                }
                // The tapped row shows its highlight at once. notifyItemChanged on the old
                // position schedules a rebind that runs after checkedPosition has moved, so that
                // row then hides its highlight; with rows 0 to 2 and 0 checked, tapping 2 rebinds
                // 0 as unchecked and sets checkedPosition to 2.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout_click.setVisibility(View.VISIBLE);
                        // Tapping the row that is already checked skips the notify and the move,
                        // and only refreshes method_chosen.
                        if(checkedPosition != getAdapterPosition()){
                            notifyItemChanged(checkedPosition);
                            checkedPosition = getAdapterPosition();
                        }
                        String testing = model_functions.get(getAdapterPosition()).getName();
                        for (int i = 0; i < model_functions.size(); i++) {
                            Model_Function testing1 = model_functions.get(i);
                            if (testing1.getName().equalsIgnoreCase(testing)) {
                                method_chosen = testing1.getName();
                                System.out.println("Method name: "+method_chosen);
                            }
                        }
                    }
                });
            }
        }
    }

    // Model: Shipment Courier
    public class Model_Courier {
        /**
         * A code and a display name; getList uses it for carriers, with the carrier's code, and
         * for shipping methods, with the shipping id text as the code.
         */
        String code;
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    // Model: Action // Get Services
    public class Model_Function {
        /**
         * A shipping method name and its Model_Action list; getList leaves module unset and adds
         * one action holding the method's id and name.
         */
        String name;
        String module;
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

    // Model: Action list courier // All Services
    public class Model_Action {
        /**
         * id is the numeric shipping id; ActionAdapter picks an icon by it and copies it into
         * carrier on tap.
         */
        int id;
        String name;
        String main_function;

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


    // ActionAdapter of list courier
    public class Action2Adapter extends RecyclerView.Adapter<Action2Adapter.ActionViewHolder> {

        String module;
        /**
         * The same single-selection scheme as FunctionAdapter, but kept per adapter instance;
         * getList makes a new Action2Adapter on every load, so the selection returns to the first
         * courier and courier_chosen follows it when that row binds.
         */
        private int checkedPosition = 0;

        Context c;
        ArrayList<Model_Courier> model_actions;


        public Action2Adapter(Context c, ArrayList<Model_Courier> model_actions) {
            this.c = c;
            this.model_actions = model_actions;
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the shipping-method row layout, so its title view holds the courier name.
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_function_ship4, parent, false);
            ActionViewHolder actionViewHolder = new ActionViewHolder(v);
            return actionViewHolder;
        }

        @Override
        public void onBindViewHolder(ActionViewHolder holder, int position) {
            Model_Courier action = model_actions.get(position);
            holder.bind(model_actions.get(position));
            holder.txtName.setText(action.getName());

        }

        @Override
        public int getItemCount() {
            return model_actions.size();
        }

        public class ActionViewHolder extends RecyclerView.ViewHolder {

            TextView txtName;
            RelativeLayout layout_click;
            public ActionViewHolder(View itemView) {
                super(itemView);

                txtName = (TextView) itemView.findViewById(R.id.txtTitle);
                layout_click = (RelativeLayout) itemView.findViewById(R.id.layout_click);
            }

            /**
             * Shows the highlight only on the checked row and, when binding that row, stores its
             * courier code in courier_chosen; every bind also installs a new click listener.
             */
            void bind(Model_Courier model_function) {
                if (checkedPosition == RecyclerView.NO_POSITION) {
                    layout_click.setVisibility(View.GONE);
                } else {
                    if (checkedPosition == getAdapterPosition()){
                        layout_click.setVisibility(View.VISIBLE);
                        String testing = model_actions.get(getAdapterPosition()).getName();
                        for (int i = 0; i < model_actions.size(); i++) {
                            Model_Courier testing1 = model_actions.get(i);
                            if (testing1.getName().equalsIgnoreCase(testing)) {
                                // courier_chosen takes the code, not the name, of the last courier
                                // whose name equals this row's name ignoring case.
                                courier_chosen = testing1.getCode();
                            }
                        }
                    } else
                        layout_click.setVisibility(View.GONE);
                }
                // As in FunctionAdapter, the old row is rebound after checkedPosition has moved,
                // so it hides its highlight, and the tapped row's code becomes courier_chosen.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout_click.setVisibility(View.VISIBLE);

                        if(checkedPosition != getAdapterPosition()){
                            notifyItemChanged(checkedPosition);
                            checkedPosition = getAdapterPosition();
                        }
                        String testing = model_actions.get(getAdapterPosition()).getName();
                        for (int i = 0; i < model_actions.size(); i++) {
                            Model_Courier testing1 = model_actions.get(i);
                            if (testing1.getName().equalsIgnoreCase(testing)) {
                                courier_chosen = testing1.getCode();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Lists Model_Action entries with an icon; a tap stores the action id as text in carrier and
     * shows the action name in couriertxt.
     */
    public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionViewHolder> {

        Context c;
        ArrayList<Model_Action> model_actions;
        String module;

        public ActionAdapter(Context c, ArrayList<Model_Action> model_actions, String module) {
            this.c = c;
            this.model_actions = model_actions;
            this.module = module;
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_function_shortcut1, parent, false);
            ActionViewHolder actionViewHolder = new ActionViewHolder(v);
            return actionViewHolder;
        }

        @Override
        public void onBindViewHolder(ActionViewHolder holder, int position) {
            Model_Action model_action = model_actions.get(position);
            holder.txtName.setText(model_action.getName());
            // Only ids 17 and 21 get dedicated drawables; for any other id the row keeps whatever
            // image the layout or a recycled row already shows.
            switch (model_action.getId()) {
                case 17:
                    holder.img_button.setImageResource(R.drawable.poslaju);
                    break;
                case 21:
                    holder.img_button.setImageResource(R.drawable.selfpickup);
                default:
            }

            // The listener is installed again on every bind and captures this bind's model_action,
            // so a recycled holder reports the item it currently shows.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    carrier = String.valueOf(model_action.getId());
                    couriertxt.setText(model_action.getName());
                }
            });

        }

        @Override
        public int getItemCount() {
            return model_actions.size();
        }

        public class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView txtName;
            ImageView img_button;
            com.app.sellerplus.ItemClickListener itemClickListener;

            public ActionViewHolder(View itemView) {
                super(itemView);

                txtName = (TextView) itemView.findViewById(R.id.txtName);
                img_button = (ImageView) itemView.findViewById(R.id.img_button);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(com.app.sellerplus.ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View v) {
                // The position passed here is ignored by the listener set in onBindViewHolder,
                // which uses the item it captured.
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    // Item
    public class Order_ItemAdapter extends RecyclerView.Adapter<Order_ItemAdapter.Order_ItemViewHolder> {

        Context c;
        ArrayList<Model_OrderList_Product> model_orderList_products;
        /**
         * left_to_ship is shared by all rows and only holds the value of the most recent fresh
         * bind; each row's own limit is the max_to_ship computed in its bind.
         */
        int left_to_ship = 0;

        public Order_ItemAdapter(Context c, ArrayList<Model_OrderList_Product> model_orderList_products) {
            this.c = c;
            this.model_orderList_products = model_orderList_products;
        }

        @Override
        public Order_ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_voucher_give, parent, false);
            Order_ItemViewHolder modelviewHolder = new Order_ItemViewHolder(v);
            return modelviewHolder;
        }

        @Override
        public void onBindViewHolder(Order_ItemViewHolder holder, int position) {

            // Each bind links the row to one Model_OrderList_Product and to that cart item's
            // Model_Test, which its buttons then update.
            Model_OrderList_Product model_orderList_product = model_orderList_products.get(position);

            String item = model_orderList_product.getProduct();
            // Reusing the existing entry means a rebind updates the same Model_Test that
            // urlProduct will send, rather than starting a second one.
            Model_Test existing_test = findModelTest(model_orderList_product.getCart_item_id());
            Model_Test model_test = existing_test != null ? existing_test : new Model_Test();

            holder.txtItem.setText(item);

            System.out.println("Model Quantity: " + model_orderList_product.getAmount());

            // quantity_selected is 0 only on a fresh holder, so the default is set once per
            // holder. A recycled holder keeps its earlier count.
            if (holder.quantity_selected == 0) {
                // Left to ship is amount minus shipped_amount, so 5 ordered with 2 shipped gives
                // 3. shipped_amount must be integer text or parseInt throws NumberFormatException;
                // a fully shipped row gives 0, which leaves quantity_selected at 0, so this block
                // runs again on each bind of that row.
                left_to_ship = model_orderList_product.getAmount() - Integer.parseInt(model_orderList_product.getShipped_amount());
                holder.txtQuantity.setText(left_to_ship + "");
                holder.quantity_selected = left_to_ship;

                model_test.setAmountItem(left_to_ship);

            }
            // get cart(item) ID
            holder.cart_item_id = model_orderList_product.getCart_item_id();

            // Only the first bind of a cart item adds to model_tests, and count rises with each
            // add, so count stays equal to the list size.
            if (existing_test == null) {
                // count
                count++;

                model_test.setCart_itemID(holder.cart_item_id);
                // A new Model_Test is appended on the first bind of each cart item. It holds the
                // cart item id and the chosen quantity sent for this row.
                model_tests.add(model_test);
            }

            // The activity's cart_item_id is overwritten on every bind, so it holds the id of the
            // row bound most recently, and the proceed handler passes that value to UpdateMethod.
            cart_item_id = model_orderList_product.getCart_item_id();

            // maximum for this row, fixed at bind time
            int max_to_ship = model_orderList_product.getAmount() - Integer.parseInt(model_orderList_product.getShipped_amount());

            holder.btnPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plus stops at max_to_ship. At the limit it reassigns the same value, so the
                    // count never exceeds the unshipped amount.
                    if (holder.quantity_selected < max_to_ship) {
                        holder.quantity_selected += 1;
                        model_orderList_product.setQty_selected(holder.quantity_selected);
                    } else if (holder.quantity_selected == max_to_ship) {
                        holder.quantity_selected = max_to_ship;
                        model_orderList_product.setQty_selected(holder.quantity_selected);
                    }
                    model_orderList_product.setQty_selected(holder.quantity_selected);
                    holder.txtQuantity.setText(holder.quantity_selected + "");

                    //Modellist

                    amount = model_orderList_product.getQty_selected();
                    // model_test is the entry captured at bind time, so the tapped row's own
                    // Model_Test gets the new quantity that urlProduct sends.
                    model_test.setAmountItem(amount);
                }
            });

            holder.btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Minus stops at 1 and shows a toast instead; from 3, two taps reach 1 and a
                    // third only shows the toast. With plus capped at the unshipped amount, the
                    // buttons keep a row between 1 and that amount.
                    if (holder.quantity_selected > 1) {
                        holder.quantity_selected -= 1;
                        holder.txtQuantity.setText(holder.quantity_selected + "");
                        model_orderList_product.setQty_selected(holder.quantity_selected);

                        //modelList
                        amount = model_orderList_product.getQty_selected();
                        model_test.setAmountItem(amount);

                    } else
                        Toast.makeText(getApplicationContext(), "Minimum quantity : 1", Toast.LENGTH_SHORT).show();
                }
            });

            // to set image view
            if(model_orderList_product.getImage_path().equals("")) {
                holder.img_item.setImageResource(R.drawable.placeholder_app);
            }

            else {
                // Picasso fits the image centred inside the view, shows the progress animation
                // while it loads and the placeholder on failure; an empty path skips the request
                // and shows the placeholder directly. getImage_path must not return null.
                Picasso.with(c).load(model_orderList_product.getImage_path()).fit()
                        .centerInside()
                        .error(R.drawable.placeholder_app)
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.img_item);
            }

            if (model_orderList_product.getModel_product_options().size() > 0) {
                String variant = "";
                for (int a = 0; a < model_orderList_product.model_product_options.size(); a++) {
                    Model_Product_Options model_product_options = model_orderList_product.model_product_options.get(a);

                    if (model_product_options.getFeature_type().equals("S") || model_product_options.getFeature_type().equals("R") || model_product_options.getFeature_type().equals("C")) {
                        for (int b = 0; b < model_product_options.getModel_product_options_variants().size(); b++) {
                            Model_Product_Options_Variant model_product_options_variant = (Model_Product_Options_Variant) model_product_options.getModel_product_options_variants().get(b);
                            variant += " " + model_product_options_variant.getVariant_name() + ", ";
                        }
                    }
                    if (model_product_options.getFeature_type().equals("I") || model_product_options.getFeature_type().equals("T")) {
                        variant += " " + model_product_options.getValue_inserted() + ", ";
                    }
                }
                variant = variant.trim();
                // Removes the trailing comma. If no option added text, variant stays empty.
                if (variant.length() > 0) {
                    variant = variant.substring(0, variant.length() - 1);
                }
            }
        }

        @Override
        public int getItemCount() {
            return model_orderList_products.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position gives every row its own view type, so the recycled pool only
         * hands a holder back to the same row, which keeps quantity_selected tied to one cart
         * item.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class Order_ItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * Starts at 0 in a new holder; onBindViewHolder treats 0 as not yet set and fills it
             * with the row's unshipped amount.
             */
            int quantity_selected;
            TextView txtItem, txtQuantity, txtMaximum;
            ImageView btnMinus, btnPlus, img_item;
            String cart_item_id;

            public Order_ItemViewHolder(View itemView) {
                super(itemView);

                // Views come from cardview_voucher_give; the quantity text and the plus and minus
                // buttons are what the bind logic drives.
                img_item = (ImageView) itemView.findViewById(R.id.img_voucher);
                txtItem = (TextView) itemView.findViewById(R.id.txtName);
                txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
                btnMinus = (ImageView) itemView.findViewById(R.id.btnMinus);
                btnPlus = (ImageView) itemView.findViewById(R.id.btnPlus);
                txtMaximum = (TextView) itemView.findViewById(R.id.txtMaximum);
            }
        }
    }
}
