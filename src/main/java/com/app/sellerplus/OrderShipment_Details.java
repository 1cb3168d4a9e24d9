/*
 * Shows one shipment's details and lets the user change its date, change its status or delete it.
 * On create and on every resume, setDefault reloads the stored settings through mainDataDefault
 * and starts getList. getList fetches the shipment with an HTTP GET and Basic auth, parses the
 * JSON in the background into activity fields and a product list, then fills the text views, the
 * two expandable lists and the item RecyclerView on the main thread. Each of the three popups
 * starts one AsyncTask (UpdateDate, Update or DeleteOrder) that POSTs a form to the same
 * AdminShipments endpoint. On success the first two reopen this screen for the same shipment and
 * DeleteOrder opens the shipment list. The tasks write the activity's currency fields and
 * orderdetails_data directly, and the inner adapters and small model classes back the item list
 * and the carrier pickers.
 */
package com.app.sellerplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared state: the background tasks write plain fields here from worker
 * threads and their onPostExecute methods read them back on the main thread, so a value such as
 * comments or trackinnumber is only meaningful after a getList run has finished.
 */
public class OrderShipment_Details extends AppCompatActivity {
    /**
     * Account and locale settings. mainDataDefault fills the app_ values from shared preferences.
     * app_cs_cart_url is the base of every request URL, and app_company_email with app_agent make
     * up the Basic auth pair. currency_display starts empty, is set to app_currency in setDefault,
     * and is then overwritten by the symbol from any response that carries currency_info.
     */
    String currency_display="", app_company_id,app_country_name,app_country_iso_code,
            app_country_flag_url,app_currency,app_skey,app_language_code,
            app_language_name,app_language_flag,app_company_email,app_agent,app_cs_cart_url
            ,app_type,app_firstname,app_lastname,app_emailVendor,app_imageVendor;
    /**
     * Formatting flags read by priceDisplay. The response parsers only ever set currency_front to
     * false and currency_separator to true, so once a response flips one of them it keeps that
     * value for the rest of this activity's life.
     */
    boolean currency_front=true;
    boolean currency_separator = false;
    /**
     * Digits after the decimal point in priceDisplay; it stays 2 unless a response's currency_info
     * has a decimals entry.
     */
    int currency_decimal = 2;
    /**
     * Rebound each time the update-date popup is built, so they always point at the widgets of the
     * most recently opened popup.
     */
    CalendarView calendarView;
    TimePicker datePicker1;

    //private views
    TextView txtBtnBack,txtShippingTitle,txtShipping,
            txtOrderIDTitle,txtOrderID,txtDeliveryTitle,txtAddress,txtStatusOrder,
            txtCarrierInfo,txtCarrierTitle;
    ImageView imgBtnBack;
    LinearLayout btnBack ,btnUpdateOrder,btnDeleteOrder;

    /**
     * scanner comes from the "scanner" intent extra. It defaults to the text "null" when extras
     * exist but lack that key, and stays empty when there are no extras at all; here it is only
     * printed.
     */
    String orderhistory_id="",scanner="";

    String status="",status_descr="";
    String barcode_order="";
    int barcode_height=0;
    int barcode_width=0;


    LinearLayout card_detail_shipment;

    /**
     * model_orderList_products is the list object handed to Order_ItemAdapter. getList replaces
     * its contents on the main thread, and loadItem then attaches a new adapter over it.
     */
    ArrayList<Model_Platform> model_platforms=new ArrayList<>();
    ArrayList<Model_OrderList_Product> model_orderList_products=new ArrayList<>();

    //Drawer
    DrawerLayout drawer;
    /**
     * The activity itself, set first in onCreate. It serves as the context for dialogs, adapters
     * and the intents built in listeners, where a plain this would mean the anonymous class.
     */
    Context pageContext;
    /**
     * Theme colours read from the "AppColorTheme" preferences. Each must be a string that
     * Color.parseColor accepts, such as a "#RRGGBB" value, because the toolbar, popups and buttons
     * pass them straight to it.
     */
    String statuslogin,dashboard_color,toolbar_color,primary_color,title_color,secondary_color,
            tertiary_color,quaternary_color,button_color;


    //Spinner Status
    Spinner spinnerstatusstatus;
    /**
     * Holds the spinner label the user picked in the status popup, and is then replaced by the
     * one-letter code that is sent to the server.
     */
    String new_status;
    RecyclerView rv_item;

    LinearLayout address_layout,btnProceed,message_layout,tax_layout;
    TextView txtSubtotalShippingTitle,txtSubtotalShipping,
            etCustomerNotes,txtCustomerNotesTitle,txtbtnContactSeller;

    TextView txtPaymentSurchargeTitle,txtbtnUpdateOrder,txtbtnDeleteOrder,txtbtnProceed,txtShippingTimeTitle
            ,txtShippingTime;
    ImageView imgbtnProceed;

    Bitmap bitmap_barcode=null;

    //Function
    ArrayList<Model_Function> model_functions=new ArrayList<>();


    // Function Shipping
    ArrayList<Model_Function_Shipping> model_function_shippings=new ArrayList<>();


    //variables
    String statuscode="",status_name="";
    /**
     * shipment_data is the shipment id from the "shipment_id" extra. It is used in the GET path
     * and in every POST body. orderdetails_data keeps the raw body of the last successful response
     * from any task.
     */
    String shipment_data="",orderdetails_data="";


    LinearLayout btnViewBarcode,btnViewInvoice;
    RelativeLayout layoutbtnViewBarcode,layoutbtnViewInvoice;
    /**
     * mode is set to "update" or "update_status" just before the matching task starts; each task
     * keeps its own copy from its constructor.
     */
    String mode,fullfull;
    int shipment_id=0;
    RelativeLayout layout_SubtotalDiscount, discountLayout,couponLayout,surchargeLayout,layoutbtnProceed,taxLayout,carrier123;
    /**
     * Group titles and their child lines for the two ExpandAdapters. The child map is keyed by the
     * group title string, so listItem.get(listGroup.get(0)) is how a group finds its lines.
     */
    List<String>listGroup,listGroup1;
    HashMap<String, List<String>> listItem,listItem1;

    String group_key="0";

    /**
     * Chosen shipping method code and carrier. They are set only by clicks in Function2Adapter,
     * Action2Adapter, FunctionAdapter and ActionAdapter.
     */
    String shipping_mtd=null;
    String carrier=null;
    /**
     * Overwritten for each product parsed in getList, so after a load it holds the amount of the
     * last product in the response.
     */
    int amount=0;

    //textview order
    TextView txtOrderTimeTitle,txtOrderTime;
    ImageView imgCompany;


    /**
     * Scroll views that callSV and callSVV scroll back to the top after attaching their lists.
     */
    HorizontalScrollView mainScrollView,scrollscroll;

    /**
     * sm_text shows the chosen shipping method name and couriertxt the chosen carrier name; the
     * adapter click handlers write to them.
     */
    String ckbNO,ckbNC,ckbNV;
    TextView sm_text,couriertxt;


    ExpandableListView expandableListView,expandableListView1;
    ExpandAdapter Adapter,Adapter1;


    // LoginPage
    LoginPage login_page;

    /**
     * Filled from the shipment JSON by getList.doInBackground and copied into views by its
     * onPostExecute.
     */
    String ordertime="",shipmenttime="",shippinddress="",billinddress="";


    String comments="",comment;

    String shipping123="",trackinnumber="";

    /**
     * shipment_amount receives each product's "deleted_product" value in turn. shipped_amount is
     * passed unchanged to every product model.
     */
    String shipment_amount,shipped_amount;

    /**
     * Empty id given to every product model that getList builds.
     */
    String cart_item_id="";
    String[] array;
    public static TextView tracking_number;

    /**
     * Speech engine created in onCreate and released in onDestroy.
     */
    TextToSpeech textToSpeech;

    //surcharge
    TextView txtPaymentSurcharge;
    //payment option
    TextView txtPaymentOptionsTitle,txtPaymentOptions;

    //discount
    TextView txtDiscountTitle,txtDiscount;
    //coupon
    TextView txtDiscountCouponTitle,txtDiscountCoupon;
    //taxes
    TextView txtTaxesTitle,txtTaxes,txtSubtotal,txtSubtotalTitle,txtSubtotalDiscountTitle,
            txtSubtotalDiscount,txtSubtotalItemTitle,txtSubtotalItem,txtTotalTaxTitle,
            txtTotalTax,txtTotalTitle,txtTotal;

    TextView txtCompany_name;

    RecyclerView rv_drawer,rv_additional_drawer,rv_tax_list,sv_shipping,shipping_method;

    /**
     * Opaque ARGB black and white used for set and unset cells of a barcode matrix in
     * encodeAsBitmap.
     */
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    //Theme Color
    String nav_top_color,logo_color,icon_color;
    /**
     * Read with getInt from the theme preferences and defaults to 0 when the key is absent.
     */
    int transparent_color;




    //curr date
    String curDate = "";
    /**
     * Date parts chosen in the update-date popup, stored as text. curMonth is zero-based as
     * CalendarView gives it, so March is "2".
     */
    String curMonth = "";
    String curYear ="";

    /**
     * Sets up the screen in order: layout, login status, intent extras, speech engine, theme
     * colours, stored settings, toolbar and drawer, button listeners, view lookups, and finally
     * the first data load. Views must be looked up before setDefault runs, because it writes to
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.ordershipment_details);
        fullfull = "Testing 123";
        pageContext = this;
        login_page=new LoginPage();
        // Login status string. getList compares it with "1", and it is passed to DrawerItem in
        // onResume.
        statuslogin = login_page.getPreferences(pageContext,"status");

        Log.d("status", statuslogin);

        // Without extras, shipment_data, statuscode and status_name stay empty, and the GET URL in
        // getList ends with an empty shipment id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shipment_data = extras.getString("shipment_id","");
            statuscode = extras.getString("status_code","");
            status_name = extras.getString("status_name","");
            scanner=extras.getString("scanner","null");
        }
        System.out.println("Order History ID"+orderhistory_id);
        System.out.println("Scanner: "+scanner);
        // The engine starts asynchronously. The language is set only in the init callback and only
        // when init reports SUCCESS. By then the field has already been assigned, so the callback
        // can use it.
        textToSpeech= new TextToSpeech(getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if(status == TextToSpeech.SUCCESS){
                            textToSpeech.setLanguage(Locale.US);
                        }
                    }
                });



        //Colorsharedpref
        SharedPreferences sharedPref = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        // Each colour falls back to the text "null" when the key is missing, and transparent_color
        // falls back to 0.
        primary_color=sharedPref.getString("primary","null");
        secondary_color=sharedPref.getString("secondary","null");
        tertiary_color=sharedPref.getString("tertiary","null");
        quaternary_color=sharedPref.getString("quaternary","null");
        button_color=sharedPref.getString("button","null");
        title_color=sharedPref.getString("title","null");
        dashboard_color=sharedPref.getString("dashboard","null");
        nav_top_color=sharedPref.getString("nav_top","null");
        logo_color=sharedPref.getString("logo","null");
        icon_color=sharedPref.getString("icon","null");
        toolbar_color=sharedPref.getString("toolbar","null");
        transparent_color=sharedPref.getInt("transparent",0);

        // Loads app_cs_cart_url, the auth pair, app_type and the currency into fields before
        // anything below uses them. setDefault calls it again on each reload, so changed
        // preferences are picked up.
        mainDataDefault();

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);

        //Background
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));

        //Title
        toolbar.setTitle("");
        // The built-in title is cleared so only the separate toolbarText view shows a title.
        setSupportActionBar(toolbar);

        //Name Title
        TextView exampleTextView = findViewById(R.id.toolbarText);
        exampleTextView.setTextColor(Color.parseColor(primary_color));

        //Drawer
        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar, but its indicator is switched off just
        // after. The drawer is opened from the right-side menu item in onOptionsItemSelected
        // instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        toggle.setDrawerIndicatorEnabled(false);




        // Update opens the date popup, Delete opens the delete popup, and Proceed (further down)
        // opens the status popup; each popup then starts its own network task.
        btnUpdateOrder= (LinearLayout) findViewById(R.id.btnUpdateOrder);
        btnUpdateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create_detail_shipment_popup();
            }
        });
        txtbtnUpdateOrder = (TextView) findViewById(R.id.txtbtnUpdateOrder);

        btnDeleteOrder= (LinearLayout) findViewById(R.id.btnDeleteOrder);
        btnDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                delete_order_popup();
            }
        });
        txtbtnDeleteOrder = (TextView) findViewById(R.id.txtbtnDeleteOrder);

        txtShippingTitle= (TextView) findViewById(R.id.txtShippingTitle);
        txtShipping = (TextView) findViewById(R.id.txtShipping);

        txtShippingTimeTitle=(TextView)findViewById(R.id.txtShippingTimeTitle);
        txtShippingTime=(TextView)findViewById(R.id.txtShippingTime);

        //rv
        rv_drawer = (RecyclerView) findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView) findViewById(R.id.rv_additional_drawer);

        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        imgBtnBack= (ImageView) findViewById(R.id.imgBtnBack);

        txtBtnBack= (TextView) findViewById(R.id.txtBtnBack);
        txtBtnBack.setText("Back");

        // Starts the shipment list screen as a new activity without finishing this one.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(pageContext,OrderShipment.class);
                startActivity(i);
            }
        });

        //Expandable List
        expandableListView = (ExpandableListView) findViewById(R.id.expanded_listView);
        expandableListView1 = (ExpandableListView) findViewById(R.id.expanded_listView2);

        // The containers are created empty and given to the adapters first, so the adapters hold
        // these same objects. initListData and getList later fill them in place.
        listGroup = new ArrayList<String>();
        listItem = new HashMap<String, List<String>>();
        listGroup1 = new ArrayList<String>();
        listItem1 = new HashMap<String, List<String>>();

        Adapter = new ExpandAdapter(this, listGroup, listItem);
        expandableListView.setAdapter(Adapter);

        Adapter1 = new ExpandAdapter(this, listGroup1, listItem1);
        expandableListView1.setAdapter(Adapter1);

        // Adds the single "Shipping Address" group. It must run before getList finishes, because
        // onPostExecute reads listGroup.get(0).
        initListData();
        // Runs before the list toggles the group, so setListViewHeight sizes the list for the
        // state the group is about to take. Returning false lets the default expand or collapse
        // happen afterwards.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                setListViewHeight(parent, groupPosition);
                return false;
            }
        });

        expandableListView1.setAdapter(Adapter1);
        initListData1();
        expandableListView1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                setListViewHeight1(parent, groupPosition);
                return false;
            }
        });

        // Remaining view lookups. All of them must resolve before setDefault and
        // getList.onPostExecute write to these views.
        address_layout = (LinearLayout) findViewById(R.id.address_layout);

        //Delivery
        txtDeliveryTitle = (TextView) findViewById(R.id.txtDeliveryTitle);

        txtAddress = (TextView) findViewById(R.id.txtAddress);



        //Total
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        txtTotalTitle = (TextView) findViewById(R.id.txtTotalTitle);
        txtSubtotalTitle = (TextView) findViewById(R.id.txtSubtotalTitle);
        txtSubtotal = (TextView) findViewById(R.id.txtSubtotal);
        txtSubtotalDiscountTitle = (TextView) findViewById(R.id.txtSubtotalDiscountTitle);
        txtSubtotalDiscount = (TextView) findViewById(R.id.txtSubtotalDiscount);
        txtSubtotalShippingTitle = (TextView) findViewById(R.id.txtSubtotalShippingTitle);
        txtSubtotalShipping = (TextView) findViewById(R.id.txtSubtotalShipping);
        txtSubtotalItemTitle = (TextView) findViewById(R.id.txtSubtotalItemTitle);
        txtSubtotalItem = (TextView) findViewById(R.id.txtSubtotalItem);

        discountLayout = (RelativeLayout) findViewById(R.id.discountLayout);
        txtDiscountTitle = (TextView) findViewById(R.id.txtDiscountTitle);
        txtDiscount = (TextView) findViewById(R.id.txtDiscount);

        couponLayout = (RelativeLayout) findViewById(R.id.coupon_layout);
        txtDiscountCouponTitle = (TextView) findViewById(R.id.txtDiscountCouponTitle);
        txtDiscountCoupon = (TextView) findViewById(R.id.txtDiscountCoupon);


        //Taxes
        txtTaxesTitle = (TextView) findViewById(R.id.txtTaxesTitle);
        txtTaxes = (TextView) findViewById(R.id.txtTaxes);
        surchargeLayout = (RelativeLayout) findViewById(R.id.surchargeLayout);

        //PaymentSurcharge
        txtPaymentSurchargeTitle = (TextView) findViewById(R.id.txtDPaymentSurchargeTitle);
        txtPaymentSurcharge = (TextView) findViewById(R.id.txtPaymentSurcharge);

        //Subtotal Discount
        layout_SubtotalDiscount =(RelativeLayout)findViewById(R.id.layout_SubtotalDiscount);

        taxLayout=(RelativeLayout)findViewById(R.id.taxLayout);
        tax_layout= (LinearLayout) findViewById(R.id.tax_layout);
        txtTotalTaxTitle=(TextView) findViewById(R.id.txtTotalTaxTitle);
        txtTotalTax=(TextView) findViewById(R.id.txtTotalTax);
        rv_tax_list=(RecyclerView) findViewById(R.id.rv_tax_list);

        //PaymentOption
        txtPaymentOptionsTitle=(TextView) findViewById(R.id.txtPaymentOptionsTitle);
        txtPaymentOptions=(TextView) findViewById(R.id.txtPaymentOptions);

        //Bill To
        txtCompany_name=(TextView) findViewById(R.id.txtCompany_name);

        rv_item = (RecyclerView)findViewById(R.id.rv_item);

        imgCompany = (ImageView)findViewById(R.id.imgCompany);

        // Ticket
        txtStatusOrder=(TextView) findViewById(R.id.txtStatusOrder);

        //Customer Notes
        txtCustomerNotesTitle=(TextView) findViewById(R.id.txtCustomerNotesTitle);
        etCustomerNotes=(TextView) findViewById(R.id.etCustomerNotes);
        message_layout=(LinearLayout) findViewById(R.id.message_layout);
        txtOrderIDTitle=(TextView) findViewById(R.id.txtOrderIDTitle);
        txtOrderID=(TextView) findViewById(R.id.txtOrderID);
        txtOrderTimeTitle=(TextView) findViewById(R.id.txtOrderTimeTitle);
        txtOrderTime=(TextView) findViewById(R.id.txtOrderTime);

        //ContactSeller
        txtbtnContactSeller=(TextView)findViewById(R.id.txtbtnContactSeller);

        //Card Detail Header
        card_detail_shipment = (LinearLayout) findViewById(R.id.card_detail_shipment);


        //Button
        layoutbtnProceed=(RelativeLayout) findViewById(R.id.layoutbtnProceed);

        btnProceed=(LinearLayout) findViewById(R.id.btnProceed);
        txtbtnProceed=(TextView) findViewById(R.id.txtbtnProceed);
        imgbtnProceed=(ImageView) findViewById(R.id.imgbtnProceed);

        //carrier
        txtCarrierInfo = (TextView) findViewById(R.id.txtCarrierInfo);
        txtCarrierTitle = (TextView) findViewById(R.id.txtCarrierTitle);

        carrier123=(RelativeLayout)findViewById(R.id.carrier);


        // Proceed is hidden until getList completes and calls setButtonProceed(false, true).
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_status_popup();
            }
        });


        // onResume also calls setDefault and always follows onCreate, so a fresh start runs this
        // load and then a second one from onResume.
        setDefault();
    }

    /**
     * Stops any speech in progress and frees the engine's resources when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine is created in onCreate, so the null check only matters if onCreate did not
        // get that far.
        if(textToSpeech !=null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    /**
     * Sets the second expandable list to a fixed height equal to its content, working in the same
     * way as setListViewHeight. group is the position being clicked, measured before its state
     * flips.
     */
    private void setListViewHeight1(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = (ExpandableListAdapter) listView.getExpandableListAdapter();
        int totalHeight = 0;
        // Children are measured at the list's current width with unconstrained height, so each row
        // reports its natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // Counts children for a group that stays expanded (expanded and not clicked) or that
            // is about to expand (collapsed and clicked). A clicked group that is open is about to
            // collapse, so its children are left out.
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of groups. Example: one group header of 60 px that is
        // collapsed and clicked, with two 40 px children, gives 60 + 80 + 0 dividers = 140 px.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // A total under 10 px, for example when the list has no width yet or rows measure 0,
        // becomes 200 px so the list does not vanish.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * Same measuring rule as setListViewHeight1, applied to the shipping-address list. Each group
     * header is counted, and children are added only for groups that will be open after the click.
     */
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = (ExpandableListAdapter) listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }


    /**
     * The group title doubles as the key under which getList stores the address line in listItem.
     */
    private void initListData() {
        listGroup.add("Shipping Address");
        Adapter.notifyDataSetChanged();
    }

    /**
     * Same pattern for the contact list: "Contact" becomes the key for the contact lines in
     * listItem1.
     */
    private void initListData1() {
        listGroup1.add("Contact");
        Adapter1.notifyDataSetChanged();
    }


    /**
     * Attaches the shipping-method cards to shipping_method and scrolls scrollscroll to the top.
     * Both views and model_function_shippings must be set before this is called.
     */
    private void callSVV() {


        // Horizontal with reverseLayout set to true, so the first item is placed at the right-hand
        // end.
        shipping_method.setLayoutManager(new LinearLayoutManager(pageContext, LinearLayoutManager.HORIZONTAL, true));
        shipping_method.setAdapter(new Function2Adapter(pageContext,model_function_shippings));
        shipping_method.clearFocus();

        scrollscroll.fullScroll(View.FOCUS_UP);
    }



    /**
     * Same as callSVV but for the carrier cards: FunctionAdapter over model_functions in
     * sv_shipping, then mainScrollView is scrolled to the top.
     */
    private void callSV() {


        sv_shipping.setLayoutManager(new LinearLayoutManager(pageContext, LinearLayoutManager.HORIZONTAL, true));
        sv_shipping.setAdapter(new FunctionAdapter(pageContext,model_functions));
        sv_shipping.clearFocus();

        mainScrollView.fullScroll(View.FOCUS_UP);
    }



    /**
     * Posts a delete request for one shipment. A successful response shows a toast and opens the
     * shipment list; a network, status or JSON failure shows connection_alert instead.
     */
    public class DeleteOrder extends AsyncTask<String,String,String> {
        String error;
        String success;
        boolean no_connection =false;
        String connection_error="";
        ProgressDialog pd;
        String redirect="";
        String data="";
        String message="";
        String mode="", order_id="";

        /**
         * mode is sent as the form's mode value and order_id as the single shipment_ids[] entry.
         */
        public DeleteOrder(String mode, String order_id) {
            this.mode = mode;
            this.order_id = order_id;
        }

        /**
         * No progress dialog is shown for deletion, so pd stays unset and onPostExecute does not
         * touch it.
         */
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... params) {
            // Body built by plain concatenation, starting with "&". For mode "delete" and id 12 it
            // reads "&mode=delete&shipment_ids[]=12".
            String parameter_data="&mode="+mode+"&shipment_ids[]="+order_id;
            System.out.println("Shipment ID: "+shipment_id);
            // Content-Length is the UTF-8 byte count of the body.
            byte[] postData       = parameter_data.getBytes( Charset.forName("UTF-8") );
            int    postDataLength = postData.length;
            String request        = app_cs_cart_url+ "/api.php?_d="+"AdminShipments&ajax_custom=1";
            URL    url            = null;
            try {
                url = new URL( request );
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("charset", "utf-8");
                httpURLConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                httpURLConnection.setDoInput(true);

                // Basic credentials are email:agent in Base64. NO_WRAP keeps the encoded value on
                // one line, which the header requires. A null email or agent becomes the text
                // "null" in the concatenation.
                String userAuth=app_company_email + ":" + app_agent;
                byte[] encodeAuth=Base64.encode(userAuth.getBytes(), Base64.NO_WRAP);
                httpURLConnection.addRequestProperty("Authorization", "Basic " + new String(encodeAuth));

                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream( httpURLConnection.getOutputStream());

                wr.writeBytes(parameter_data);
                wr.flush();
                wr.close();
                // getResponseCode sends the request and blocks until the status line arrives; this
                // runs on the AsyncTask worker thread.
                int responseCode=httpURLConnection.getResponseCode();


                // Sending a request Ho URL
                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + parameter_data);
                System.out.println("Response Code : " + responseCode);

                // For status codes of 400 and above, HttpURLConnection throws IOException from
                // getInputStream, so those cases end in the IOException branch. The else branch
                // below only handles non-200 codes that still return a body.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                //print result
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                // error is set to "none" before parsing. A JSON failure then sets no_connection,
                // which onPostExecute checks first, so the error alert still wins.
                if(responseCode== HttpURLConnection.HTTP_OK){
                    error="none";
                    System.out.println(response.toString());
                    data=response.toString();


                    orderdetails_data=data;
                    JSONObject jsonMainNode = null;

                    try {
                        jsonMainNode = new JSONObject(data);

                        // currency_info is optional. When present, symbol, after and
                        // thousands_separator are required keys and decimals is optional. after
                        // "Y" moves the symbol behind the number.
                        if (jsonMainNode.has("currency_info")) {
                            JSONObject jsonObject = jsonMainNode.getJSONObject("currency_info");
                            currency_display = jsonObject.getString("symbol");
                            if (jsonObject.getString("after").equals("Y"))
                                currency_front = false;
                            if (jsonObject.has("decimals")) {
                                currency_decimal = jsonObject.getInt("decimals");
                            }
                            if (jsonObject.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        // Unlike Update and UpdateDate, this parser requires
                        // session.notifications. A response without either key throws and is
                        // reported through the catch below.
                        JSONObject jsonArraydload = jsonMainNode.getJSONObject("session");

                        System.out.println("Session ongoing");
                        JSONArray main = jsonArraydload.getJSONArray("notifications");


                        // message keeps the last notification's text. Type N or W only changes the
                        // prefix of the printed line.
                        for (int i=0;i < main.length(); i++){

                            JSONObject notification = main.getJSONObject(i);
                            String type = notification.getString("type");
                            if (notification.has("title")){
                                notification.getString("title");
                            }

                            String notification_message= notification.getString("message");
                            message=notification_message;

                            if (type.equals("N")||type.equals("W")){
                                System.out.println("Session Message: "+notification_message);

                            } else{
                                System.out.println("Session Message 123: "+notification_message);

                            }


                        }



                    } catch (JSONException e) {
                        // The alert shows the parse error followed by the raw response, so a
                        // malformed server reply is visible to the user.
                        Log.e("error","cannot fetch data 0"+e);
                        no_connection=true;
                        connection_error=e.getMessage()+" \n "+data;
                        message=e.getMessage();
                    }


                }
                else
                {
                    // Reached for non-200 codes that did not throw on read; the user sees "Bad
                    // Request" whatever the actual code was.
                    no_connection=true;
                    connection_error="Bad Request";
                }

            } catch (IOException e) {
                // Network errors and error statuses land here, and the alert shows only the
                // exception message.
                Log.e("error","cannot fetch data 1"+e);
                no_connection=true;
                connection_error=e.getMessage();
            }
            return null;
        }



        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            // Failures take priority; the success path runs only when no_connection stayed false.
            if(no_connection) connection_alert(connection_error);
            else{
                if(redirect.equals("login")){
                }
                else
                {
                    // error is "none" whenever the 200 branch ran without a parse failure.
                    if(error.equals("none")) {
                        Toast.makeText(OrderShipment_Details.this, "Delete Successfull", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(OrderShipment_Details.this, OrderShipment.class);
                        startActivity(i);

                    }
                    else Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    //popup for deleting the shipment
    private void delete_order_popup() {
        // Builds and shows the delete confirmation popup. Delete starts DeleteOrder for
        // shipment_data, and Cancel or the exit button closes the popup.
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.popup_delete_order, null);

        RelativeLayout title_layout=(RelativeLayout)alertLayout.findViewById(R.id.title_layout);
        TextView txtTitle=(TextView)alertLayout.findViewById(R.id.txtBigTitle);
        Button exitBtn=(Button) alertLayout.findViewById(R.id.exitBtn);
        LinearLayout main_layout=(LinearLayout)alertLayout.findViewById(R.id.main_layout);

        Spinner spinner = (Spinner)alertLayout.findViewById(R.id.spinner);
        Button btnCancelDelete=(Button) alertLayout.findViewById(R.id.btnCancelDelete);
        Button btnDeleteOrder= (Button) alertLayout.findViewById(R.id.btnDeleteOrder);

        // Solid rounded background in the secondary colour for the delete button, with text in the
        // button colour.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(5);
        gd.setColor(Color.parseColor(secondary_color));
        btnDeleteOrder.setBackgroundDrawable(gd);
        btnDeleteOrder.setTextColor(Color.parseColor(button_color));

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setShape(GradientDrawable.RECTANGLE);
        gd1.setCornerRadius(5);
        gd1.setColor(Color.parseColor(secondary_color));
        txtTitle.setTextColor(this.getResources().getColor(R.color.white));




        txtTitle.setText("Delete Order");

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes x and y radii for top-left, top-right, bottom-right and
        // bottom-left. Here only the top corners get 30, and the body below gets only the bottom
        // corners, so together they form one rounded card.
        shape.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0, 0, 0 });
        shape.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(shape);

        GradientDrawable shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.RECTANGLE);
        shape2.setCornerRadii(new float[] { 0, 0, 0, 0, 30, 30, 30, 30 });
        shape2.setColor(this.getResources().getColor(R.color.white));
        main_layout.setBackgroundDrawable(shape2);



        // A plain Dialog without a title bar, holding the inflated layout.
        final Dialog choice_dialog = new Dialog(pageContext);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(alertLayout);
        choice_dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(choice_dialog.getWindow().getAttributes());

        // The window background is made transparent so only the rounded shapes show, without the
        // default dialog frame behind them.
        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        // Reapplies the attributes copied just above unchanged, then centres the window.
        choice_dialog.getWindow().setAttributes(lp);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();


        // For app_type "V" the delete button is hidden and gets no listener, so that user type can
        // only cancel.
        if(app_type.equals("V")){
            btnDeleteOrder.setVisibility(View.GONE);
        }else{
            btnDeleteOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup stays open while the task runs; on success the task opens the
                    // shipment list screen.
                    String order_id = shipment_data;
                    new DeleteOrder( "delete", order_id ).execute();
                }
            });
        }




        //exitBtn
        btnCancelDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_dialog.dismiss();
            }
        });

        //exitBtn
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_dialog.dismiss();
            }
        });

    }

    /**
     * Only layoutProceed has an effect: when it is true, the proceed bar is shown with the label
     * "Update Status". This undoes the GONE set in setDefault. The layoutSubmit branches have
     * empty bodies.
     */
    public void setButtonProceed(boolean layoutSubmit, boolean layoutProceed){
        if(layoutProceed){
            layoutbtnProceed.setVisibility(View.VISIBLE);
            txtbtnProceed.setText("Update Status");
        }

        // Every branch below is empty, so the values of layoutSubmit and status change nothing
        // here.
        if(!layoutSubmit){
        }
        else if(status.equals("N")||status.equals("F")||status.equals("O")){
        }
        else if(status.equals("C")){
        }

    }



    //qr code
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Returns "UTF-8" as soon as one character is above 0xFF, and null otherwise so the writer
        // keeps its default charset. "abc" and "é" (0xE9) give null, while "€" (0x20AC) gives
        // "UTF-8".
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Renders str as a ZXing barcode of the given format and requested size. It returns null for
     * null input or an unsupported format. A WriterException from encoding is passed on to the
     * caller.
     */
    Bitmap encodeAsBitmap(String str, BarcodeFormat format, int img_width, int img_height) throws WriterException {

        if (str == null) {
            return null;
        }

        String encoding = guessAppropriateEncoding(str);
        Map<EncodeHintType, Object> hints = null;
        // Hints are only built when a charset is needed; otherwise null hints are passed and the
        // writer uses its defaults.
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();

        BitMatrix result;

        // MultiFormatWriter throws IllegalArgumentException for formats it cannot write, and that
        // case becomes a null result here.
        try {
            result = writer.encode(str, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // The bitmap takes the matrix's own size, which can differ from img_width and img_height
        // for some formats.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        // Row-major fill: pixel (x, y) goes to index y * width + x. With width 200, pixel (3, 2)
        // is index 403.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;

            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Divides by the display density and truncates. At density 2.0, 300 px gives 150 and 301 px
     * also gives 150.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }



    /**
     * Formats price with currency_decimal digits, optional comma grouping and the symbol before or
     * after. With symbol "$", 2 decimals, a separator and the symbol in front, 1234.5 becomes
     * "$1,234.50".
     */
    public String priceDisplay(double price){
        String price_format;
        String decimal_format = "."+ currency_decimal +"f";
        // The format string is built at run time. For example "%,.2f" uses grouping, and "%.0f" is
        // used for zero decimals without grouping.
        if(currency_separator) price_format = "%,"+decimal_format;
        else price_format="%"+decimal_format;
        // Locale.US keeps the comma for grouping and the point for decimals whatever the device
        // locale is.
        if(currency_front) return currency_display +String.format(Locale.US,price_format, price);
        else return String.format(Locale.US,price_format, price)+ currency_display;
    }



    /**
     * Attaches a new adapter over the shared product list. Call it after the list has been
     * refilled so the RecyclerView shows the new rows.
     */
    public void loadItem(){

        Order_ItemAdapter order_itemAdapter = new Order_ItemAdapter(pageContext, model_orderList_products);
        rv_item.setLayoutManager(new LinearLayoutManager(pageContext));
        rv_item.setAdapter(order_itemAdapter);
    }



    private void create_detail_shipment_popup() {

        // One-element arrays let the anonymous listeners below change these values, since captured
        // locals must be effectively final.
        final int selected_month[] = {0};
        final int hour[] = {0};
        final int minutes[] = {0};




        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.popup_shipment_update, null);

        RelativeLayout title_layout=(RelativeLayout)alertLayout.findViewById(R.id.title_layout);
        TextView txtTitle=(TextView)alertLayout.findViewById(R.id.txtBigTitle);
        Button exitBtn=(Button) alertLayout.findViewById(R.id.exitBtn);
        LinearLayout main_layout=(LinearLayout)alertLayout.findViewById(R.id.main_layout);

        // The activity fields are pointed at this popup's widgets; the picker uses 24-hour input.
        calendarView = (CalendarView) alertLayout.findViewById(R.id.calendarView);
        datePicker1 = (TimePicker) alertLayout.findViewById(R.id.datePicker1);
        datePicker1.setIs24HourView(true);
        // Seeds the date from the day the calendar shows when the popup opens, so submitting
        // without touching the calendar sends that day. Calendar.MONTH is zero-based.
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(calendarView.getDate());
        curDate = String.valueOf(shown.get(Calendar.DAY_OF_MONTH));
        curMonth = String.valueOf(shown.get(Calendar.MONTH));
        selected_month[0] = shown.get(Calendar.MONTH);
        curYear = String.valueOf(shown.get(Calendar.YEAR));
        hour[0] = datePicker1.getCurrentHour();
        minutes[0] = datePicker1.getCurrentMinute();
        // The month arrives zero-based. It is stored as text in curMonth and also parsed back into
        // selected_month for the +1 done at submit.
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {

                curDate = String.valueOf(dayOfMonth);
                curMonth = String.valueOf(month);
                selected_month[0] =Integer.parseInt(curMonth);

                curYear = String.valueOf(year);
            }
        });

        // Keeps the latest picked time; if the picker is never changed, the values read when the
        // popup opened remain.
        datePicker1.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                hour[0] =hourOfDay;
                minutes[0] =minuteOfHour;


            }
        });

        // Submit button, styled like the delete button. Its listener below builds the date and
        // time strings.
        Button btnGiveReport = (Button) alertLayout.findViewById(R.id.btnGiveReport);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(5);
        gd.setColor(Color.parseColor(secondary_color));
        btnGiveReport.setBackgroundDrawable(gd);
        btnGiveReport.setTextColor(Color.parseColor(button_color));

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setShape(GradientDrawable.RECTANGLE);
        gd1.setCornerRadius(5);
        gd1.setColor(Color.parseColor(secondary_color));
        txtTitle.setTextColor(this.getResources().getColor(R.color.white));



        txtTitle.setText("Update Shipment");


        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0, 0, 0 });
        shape.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(shape);

        GradientDrawable shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.RECTANGLE);
        shape2.setCornerRadii(new float[] { 0, 0, 0, 0, 30, 30, 30, 30 });
        shape2.setColor(this.getResources().getColor(R.color.white));
        main_layout.setBackgroundDrawable(shape2);



        // The dialog is set up like the delete popup: no title bar, transparent window and
        // centred. It is not dismissed on submit, because a successful UpdateDate opens a fresh
        // copy of this screen.
        final Dialog choice_dialog = new Dialog(pageContext);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(alertLayout);
        choice_dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(choice_dialog.getWindow().getAttributes());

        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        choice_dialog.getWindow().setAttributes(lp);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();
            System.out.println("ABCDEFG: "+new_status);


        btnGiveReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Hour and minute are joined without zero padding: 9 and 5 give "9:5". If the
                // picker is never touched, the time shown when the popup opened is used.
                String chosen_time = hour[0] +":"+minutes[0];
                System.out.println("Time: "+chosen_time);

                // CalendarView months are zero-based
                int month_number=selected_month[0]+1;
                // The date is sent as month/day/year. Month index 2 with day 5 gives "3/5/"
                // followed by the year. If no day is picked, the day shown when the popup opened
                // is used.
                String dateTime = month_number+"/"+curDate+"/"+curYear;
                System.out.println(dateTime);


                // The mode value "update" tells the endpoint this POST changes the date and time.
                mode="update";
                new UpdateDate( mode, shipment_data, dateTime, chosen_time ).execute();
            }
        });

        //exitBtn
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_dialog.dismiss();
            }
        });
    }



    /**
     * Status popup. Its spinner lists R.array.statusShipment. Submit converts the chosen label to
     * a code and starts Update, and the exit button closes the popup.
     */
    private void update_status_popup() {

        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.popup_status_shipment_update, null);

        RelativeLayout title_layout=(RelativeLayout)alertLayout.findViewById(R.id.title_layout);
        TextView txtTitle=(TextView)alertLayout.findViewById(R.id.txtBigTitle);
        Button exitBtn=(Button) alertLayout.findViewById(R.id.exitBtn);
        LinearLayout main_layout=(LinearLayout)alertLayout.findViewById(R.id.main_layout);

        // This local spinner hides the field of the same name, so the listener below reads the
        // popup's own spinner.
        Spinner spinnerstatusstatus=(Spinner) alertLayout.findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource
                (this, R.array.statusShipment, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerstatusstatus.setAdapter(adapter);






        Button btnGiveReport = (Button) alertLayout.findViewById(R.id.btnGiveReport);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(5);
        gd.setColor(Color.parseColor(secondary_color));
        btnGiveReport.setBackgroundDrawable(gd);
        btnGiveReport.setTextColor(Color.parseColor(button_color));

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setShape(GradientDrawable.RECTANGLE);
        gd1.setCornerRadius(5);
        gd1.setColor(Color.parseColor(secondary_color));
        txtTitle.setTextColor(this.getResources().getColor(R.color.white));



        txtTitle.setText("Update Status");


        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0, 0, 0 });
        shape.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(shape);

        GradientDrawable shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.RECTANGLE);
        shape2.setCornerRadii(new float[] { 0, 0, 0, 0, 30, 30, 30, 30 });
        shape2.setColor(this.getResources().getColor(R.color.white));
        main_layout.setBackgroundDrawable(shape2);



        final Dialog choice_dialog = new Dialog(pageContext);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(alertLayout);
        choice_dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(choice_dialog.getWindow().getAttributes());

        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        choice_dialog.getWindow().setAttributes(lp);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();
        System.out.println("ABCDEFG: "+new_status);


        btnGiveReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                 // The label is kept in status_name so the reopened screen shows it in words,
                 // while new_status is turned into the code for the request.
                 new_status = (spinnerstatusstatus.getSelectedItem()).toString();
                 status_name = new_status;
                 mode="update_status";
                // Known labels map to one letter: "Picked Up" to P, "Packed" to A, "Shipped" to S
                // and "Received" to R. Any other label is sent as it is.
                if(new_status.equals("Picked Up")){
                    new_status="P";
                }else if(new_status.equals("Packed")){
                    new_status="A";
                }else if(new_status.equals("Shipped")){
                    new_status="S";
                }else if(new_status.equals("Received")){
                    new_status="R";
                }


                // mode "update_status" and the code go to the server for shipment_data.
                new Update( mode, shipment_data, new_status ).execute();
            }
        });

        //exitBtn
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_dialog.dismiss();
            }
        });

    }

    /**
     * Posts a status change. It shows a progress dialog while running and reopens this screen on
     * success. The response parsing and error handling are the same as in UpdateDate, except for
     * the fields in the body.
     */
    public class Update extends AsyncTask<String,String,String> {
        String error = "";
        String message = "";
        boolean no_connection = false;
        String connection_error = "";
        ProgressDialog pd;
        String redirect = "";
        String data = "";
        String mode, shipment_id2, status;

        /**
         * The shipment id is kept in shipment_id2 so it does not clash with the activity's int
         * shipment_id field.
         */
        public Update(String mode, String shipment_id, String status) {
            this.mode = mode;
            this.status = status;
            this.shipment_id2 = shipment_id;

        }

        @Override
        protected void onPreExecute() {
            // The progress dialog blocks input until onPostExecute dismisses it.
            pd = createProgressDialog(OrderShipment_Details.this.pageContext);
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Example body for shipment 12 marked as shipped:
            // "&mode=update_status&shipment_id=12&status=S".
            String parameter_data = "&mode=" + mode + "&shipment_id=" + shipment_id2+"&status="+status;
            byte[] postData = parameter_data.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String request = app_cs_cart_url + "/api.php?_d=" + "AdminShipments&ajax_custom=1";
            URL url = null;

            try {
                url = new URL(request);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("charset", "utf-8");
                httpURLConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                httpURLConnection.setDoInput(true);

                String userAuth=app_company_email + ":" + app_agent;
                byte[] encodeAuth=Base64.encode(userAuth.getBytes(), Base64.NO_WRAP);
                httpURLConnection.addRequestProperty("Authorization", "Basic " + new String(encodeAuth));

                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());

                wr.writeBytes(parameter_data);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();


                // Sending a request Ho URL
                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + parameter_data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                //print result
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
                    JSONObject jsonMainNode = null;

                    try {
                        jsonMainNode = new JSONObject(data);

                        if (jsonMainNode.has("currency_info")) {
                            JSONObject jsonObject = jsonMainNode.getJSONObject("currency_info");
                            currency_display = jsonObject.getString("symbol");
                            if (jsonObject.getString("after").equals("Y"))
                                currency_front = false;
                            if (jsonObject.has("decimals")) {
                                currency_decimal = jsonObject.getInt("decimals");
                            }
                            if (jsonObject.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        JSONObject jsonArraydload = jsonMainNode.getJSONObject("session");

                        // Here notifications are optional: a session without them still counts as
                        // success, and message stays empty.
                        if(jsonArraydload.has("notifications")){


                            JSONArray main = jsonArraydload.getJSONArray("notifications");


                            for (int i=0;i < main.length(); i++){

                                JSONObject notification = main.getJSONObject(i);
                                String type = notification.getString("type");
                                if (notification.has("title")){
                                    notification.getString("title");
                                }

                                String notification_message= notification.getString("message");
                                message=notification_message;

                                if (type.equals("N")||type.equals("W")){

                                    System.out.println("Message: "+notification_message);

                                } else{

                                    System.out.println("Message 123: "+notification_message);

                                }


                            }
                        }



                    } catch (JSONException e) {
                        Log.e("error","cannot fetch data 0"+e);
                        no_connection=true;
                        connection_error=e.getMessage()+" \n "+data;
                        message=e.getMessage();
                    }





                } else {
                    no_connection = true;
                    connection_error = "Bad Request";
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                // The text includes the exception's class name as well as its message, because the
                // whole exception is turned into a string.
                connection_error = ""+e;
            }
            return null;
        }



        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            // The dialog is dismissed first so the alert or toast is not hidden behind it.
            pd.dismiss();
            System.out.println("FINISH");
            if (no_connection) connection_alert(connection_error);
            else {
                if (redirect.equals("login")) {

                } else {
                    // On success the message is shown and this same screen is started again with
                    // the shipment id and the chosen status name, which reloads the shipment.
                    if(error.equals("none")) {
                        Toast.makeText(OrderShipment_Details.this, ""+message, Toast.LENGTH_LONG).show();
                        Intent i = new Intent(OrderShipment_Details.this, OrderShipment_Details.class);
                        i.putExtra("shipment_id",shipment_id2);
                        i.putExtra("status_name",status_name);
                        startActivity(i);

                    }
                    else Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Posts a new shipment date and time. It has the same progress dialog, parsing and reload as
     * Update, but sends date and time fields instead of a status.
     */
    public class UpdateDate extends AsyncTask<String,String,String> {
        String error = "";
        String message = "";
        boolean no_connection = false;
        String connection_error = "";
        ProgressDialog pd;
        String redirect = "";
        String data = "";
        String mode, shipment_id2, status,date,time;

        public UpdateDate(String mode, String shipment_id, String date, String time) {
            this.mode = mode;
            this.date = date;
            this.time = time;
            this.shipment_id2 = shipment_id;

        }

        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(OrderShipment_Details.this.pageContext);
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // For month index 2, day 5 and time 9:5, the body carries date=3/5/ followed by the
            // year, and time=9:5; the slashes and colon are sent as they are.
            String parameter_data = "&mode=" + mode + "&shipment_id=" + shipment_id2+"&date="+date+"&time="+time;
            byte[] postData = parameter_data.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String request = app_cs_cart_url + "/api.php?_d=" + "AdminShipments&ajax_custom=1";
            URL url = null;

            try {
                url = new URL(request);
                // Works for either http or https base URLs, as in Update.
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("charset", "utf-8");
                httpURLConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                httpURLConnection.setDoInput(true);

                String userAuth=app_company_email + ":" + app_agent;
                byte[] encodeAuth=Base64.encode(userAuth.getBytes(), Base64.NO_WRAP);
                httpURLConnection.addRequestProperty("Authorization", "Basic " + new String(encodeAuth));

                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());

                wr.writeBytes(parameter_data);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();


                // Sending a request Ho URL
                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + parameter_data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                //print result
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
                    JSONObject jsonMainNode = null;

                    try {
                        jsonMainNode = new JSONObject(data);

                        if (jsonMainNode.has("currency_info")) {
                            JSONObject jsonObject = jsonMainNode.getJSONObject("currency_info");
                            currency_display = jsonObject.getString("symbol");
                            if (jsonObject.getString("after").equals("Y"))
                                currency_front = false;
                            if (jsonObject.has("decimals")) {
                                currency_decimal = jsonObject.getInt("decimals");
                            }
                            if (jsonObject.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        JSONObject sessionMainNode = jsonMainNode.getJSONObject("session");

                        // As in Update, a missing notifications array is not an error.
                        if(sessionMainNode.has("notifications")){
                            JSONArray main = sessionMainNode.getJSONArray("notifications");


                            for (int i=0;i < main.length(); i++){

                                JSONObject notification = main.getJSONObject(i);
                                String type = notification.getString("type");
                                if (notification.has("title")){
                                    notification.getString("title");
                                }

                                String notification_message= notification.getString("message");
                                message=notification_message;

                                if (type.equals("N")||type.equals("W")){

                                    System.out.println("Message: "+notification_message);

                                } else{

                                    System.out.println("Message 123: "+notification_message);

                                }


                            }
                        }



                    } catch (JSONException e) {
                        Log.e("error","cannot fetch data 0"+e);
                        no_connection=true;
                        connection_error=e.getMessage()+" \n "+data;
                        message=e.getMessage();
                    }





                } else {
                    no_connection = true;
                    connection_error = "Bad Request";
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                // As in Update, the alert text is the whole exception turned into a string.
                connection_error = ""+e;
            }
            return null;
        }



        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            pd.dismiss();
            System.out.println("FINISH");
            if (no_connection) connection_alert(connection_error);
            else {
                if (redirect.equals("login")) {

                } else {
                    // Same reload as in Update: a fresh copy of this screen is opened with
                    // shipment_id and the status name.
                    if(error.equals("none")) {
                        Toast.makeText(OrderShipment_Details.this, ""+message, Toast.LENGTH_LONG).show();
                        Intent i = new Intent(OrderShipment_Details.this, OrderShipment_Details.class);
                        i.putExtra("shipment_id",shipment_id2);
                        i.putExtra("status_name",status_name);
                        startActivity(i);


                    }
                    else Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }
            }
        }
    }




    /**
     * Resets labels and visibility to their loading state, then starts getList. It runs from
     * onCreate and from each onResume, so returning to this screen always refetches.
     */
    public void setDefault(){
        mainDataDefault();


        txtBtnBack.setText("Back");

        //Shipping Method
        txtShippingTitle.setText("Shipping");

        txtShippingTimeTitle.setText("Shipping Time");

        txtCarrierTitle.setText("Carrier");

        // Shows the status name from the intent until the load completes, and getList writes the
        // same value again.
        txtStatusOrder.setText(status_name);

        txtbtnUpdateOrder.setText("Update Shipment Date");
        txtbtnDeleteOrder.setText("Delete Shipment");

        // Starts from the stored currency. A response with currency_info later replaces it with
        // the server's symbol.
        currency_display= app_currency;

        txtDeliveryTitle.setText("Billing Address");
        txtCustomerNotesTitle.setText("Customer Notes");
        txtOrderIDTitle.setText("Tracking Number");
        txtOrderTimeTitle.setText("Order Time");
        // The proceed bar stays hidden until a successful load calls setButtonProceed.
        layoutbtnProceed.setVisibility(View.GONE);
        layoutbtnProceed.setBackgroundColor(Color.parseColor(primary_color));



        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(10);
        drawable.setColor(this.getResources().getColor(R.color.white));
        drawable.setStroke(2, this.getResources().getColor(R.color.grey_border));

        // A new task object each time, because an AsyncTask instance can only be executed once.
        new getList().execute();


    }

    /**
     * super writes the view state into outState first, and clear then removes all of it. A
     * recreated activity therefore starts without saved view state and rebuilds everything from
     * the intent and a new load.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }


    /**
     * Trims s and turns the literal text "null" into an empty string, so "  null " becomes "" and
     * " abc " becomes "abc".
     */
    public String returnEmptyNull(String s){
        s=s.trim();
        if(s.equals("null")) return "";
        return s;
    }



    /**
     * Loads one shipment with a GET request. doInBackground parses it into fields and a private
     * product list; onPostExecute fills the views, the expandable-list data and the item list, or
     * shows connection_alert on any failure.
     */
    public class getList extends AsyncTask<String,String,String> {
        String error;
        String success;
        int count=0;
        int countcontact=0;
        boolean no_connection =false;
        String connection_error="";
        ProgressDialog pd;
        String redirect="";
        String data="",carrier_info="";
        /**
         * Products are collected here on the worker thread and copied into the shared list only in
         * onPostExecute, so the adapter's list changes only on the main thread.
         */
        ArrayList<Model_OrderList_Product> loaded_products = new ArrayList<>();

        // Profile Field
        String[] strArray,strArray3,strArray2;


        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(OrderShipment_Details.this.pageContext);
            pd.show();

        }
        @Override
        protected String doInBackground(String... params) {
            // The stored agent value is used only for the masked debug print below; the request
            // itself authenticates with app_company_email and app_agent.
            SharedPreferences loginPreferencesorder = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String app_id_user2 = loginPreferencesorder.getString("agent", "null");
            String userauth = app_id_user2;

            if(!statuslogin.equals("1")){
                userauth = "getResources().getString(R.string.protocol_auth_default)";
            }

            System.out.println("userauth xxxxx "+(userauth.isEmpty() ? "" : "****"));
            // The shipment id is part of the path, for example
            // "/api.php?_d=AdminShipments/12&ajax_custom=1".
            String request        = app_cs_cart_url + "/api.php?_d=AdminShipments/"+shipment_data+"&ajax_custom=1";
            URL url        = null;
            try {
                url = new URL( request );
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoInput(true);

                String userAuth2=app_company_email + ":" + app_agent;
                byte[] encodeAuth2=Base64.encode(userAuth2.getBytes(), Base64.NO_WRAP);
                httpURLConnection.addRequestProperty("Authorization", "Basic " + new String(encodeAuth2));


                int responseCode=httpURLConnection.getResponseCode();


                // Sending a request Ho URL
                System.out.println("\nSending 'GET' request to URL : " + request);
                System.out.println("Response Code : " + responseCode);


                // Only a 200 reply is read. The carrier and shipping-method lists are emptied at
                // that point, on the worker thread.
                if(responseCode== HttpURLConnection.HTTP_OK){
                    model_functions.clear();
                    model_function_shippings.clear();

                    BufferedReader in = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    //print result
                    try {
                        // The finally block closes the reader and disconnects even when reading
                        // fails part-way.
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        in.close();
                        httpURLConnection.disconnect();
                    }
                    System.out.println(response.toString());
                    data=response.toString();
                    orderdetails_data = data;




                    JSONObject jsonMainNode = null;


                    try {
                        jsonMainNode = new JSONObject(data);
                        // Same currency_info handling as the POST tasks, so the symbol and format
                        // follow this response.
                        if (jsonMainNode.has("currency_info")) {
                            JSONObject jsonObject = jsonMainNode.getJSONObject("currency_info");
                            currency_display = jsonObject.getString("symbol");
                            if (jsonObject.getString("after").equals("Y"))
                                currency_front = false;
                            if (jsonObject.has("decimals")) {
                                currency_decimal = jsonObject.getInt("decimals");
                            }
                            if (jsonObject.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        // When settings is present, Appearance and both format keys are required;
                        // the formats are only printed.
                        if (jsonMainNode.has("settings")) {
                            JSONObject jsonObject = jsonMainNode.getJSONObject("settings");
                            JSONObject jsonObject2 = jsonObject.getJSONObject("Appearance");
                            String dateFormat = jsonObject2.getString("date_format");
                            String timeFormat = jsonObject2.getString("time_format");

                            System.out.println("Date Format: "+dateFormat+" Time Format: "+timeFormat);

                        }


                        ArrayList<Model_LabelValue> model_statuses = new ArrayList<>();
                        model_statuses.clear();
                        ArrayList<Model_LabelValue> model_carriers = new ArrayList<>();
                        model_carriers.clear();

                        // shipment and its five string keys are required; a missing key throws and
                        // the whole load ends in the error alert.
                        JSONObject jsonObject = jsonMainNode.getJSONObject("shipment");




                        //Shipment
                        shipmenttime =jsonObject.getString("shipment_time_fixed_format");
                        ordertime =jsonObject.getString("order_time_fixed_format");
                        comments=jsonObject.getString("comments");
                        shipping123=jsonObject.getString("shipping");
                        trackinnumber =jsonObject.getString("tracking_number");



                        //carriers
                        if(jsonObject.has("carrier_info")){
                            JSONObject jsonObjectCarrier = jsonObject.getJSONObject("carrier_info");
                            carrier_info = jsonObjectCarrier.getString("name");

                        }

                        //Profile
                        JSONObject jsonObjectProfile = jsonObject.getJSONObject("display_profile_fields");


                        //Contact
                            JSONArray json = jsonObjectProfile.getJSONArray("contact_info");
                            // contact_info fills strArray2, and countcontact records how many
                            // entries to join later.
                            strArray2 = new String[json.length()];
                            countcontact = json.length();
                            for (int i = 0; i < json.length(); i++) {
                                strArray2[i] = json.getString(i);

                            }


                            // shipping_address fills strArray3, and count records its length for
                            // the address text built in onPostExecute.
                            JSONArray json2 = jsonObjectProfile.getJSONArray("shipping_address");
                            System.out.println("COntact: "+json);
                            strArray3 = new String[json2.length()];
                            count = json2.length();
                            for (int i = 0; i < json2.length(); i++) {
                                strArray3[i] = json2.getString(i);
                            }
                            // Prints all shipping address entries.
                            System.out.println(Arrays.toString(strArray3));


                            // billing_address fills strArray, and its first entry is added to the
                            // shipping line in onPostExecute.
                            JSONArray json4 = jsonObjectProfile.getJSONArray("billing_address");
                            strArray = new String[json4.length()];
                            for (int i = 0; i < json4.length(); i++) {
                                strArray[i] = json4.getString(i);
                            }


                            // billing_address is read a second time, as a single string value
                            // stored in billinddress.
                            billinddress = jsonObjectProfile.getString("billing_address");
                            System.out.println(shippinddress);

                            //Product
                            loaded_products.clear();
                            // Each product becomes one model. Only id, name, code, amount and
                            // deleted_product come from the JSON; prices and image sizes are 0,
                            // the image path is empty, review and rating are off, and
                            // is_accessible is true.
                            JSONArray jsonProductList = jsonObject.getJSONArray("products");
                            for (int i = 0; i < jsonProductList.length(); i++) {

                                JSONObject obj = jsonProductList.getJSONObject(i);

                                ArrayList<Model_Product_Options> model_product_options=new ArrayList<>();
                                String product_id = obj.getString("product_id");
                                String product_name=obj.getString("product");
                                String product_code=obj.getString("product_code");
                                // Local placeholders: every product model gets these fixed values
                                // rather than values from the response.
                                String item_id="";
                                int price=0;
                                int base_price=0;
                                int original_price=0;
                                int display_subtotal=0;
                                String image_path="";
                                int image_x=0;
                                int image_y=0;
                                // amount is an activity field, so it is overwritten by each
                                // product; getInt throws if the amount is missing or not numeric.
                                amount = obj.getInt("amount");

                                shipment_amount=obj.getString("deleted_product");

                                System.out.println("Shipment Amount"+shipment_amount+"Shipped Amount: "+shipped_amount);

                                boolean is_accessible=true;

                                Model_OrderList_Product model_orderList_product = new Model_OrderList_Product();

                                model_orderList_product.setItem_id(item_id);
                                model_orderList_product.setProduct_id(product_id);
                                model_orderList_product.setProduct(product_name);
                                model_orderList_product.setProduct_code(product_code);
                                model_orderList_product.setCart_item_id(cart_item_id);
                                model_orderList_product.setPrice(price);
                                model_orderList_product.setBase_price(base_price);
                                model_orderList_product.setOriginal_price(original_price);
                                model_orderList_product.setDisplay_subtotal(display_subtotal);
                                model_orderList_product.setShipment_amount(shipment_amount);
                                model_orderList_product.setShipped_amount(shipped_amount);
                                model_orderList_product.setImage_path(image_path);
                                model_orderList_product.setImage_x(image_x);
                                model_orderList_product.setImage_y(image_y);
                                model_orderList_product.setAmount(amount);
                                model_orderList_product.setAbleReview(false);
                                model_orderList_product.setAbleRate(false);
                                model_orderList_product.setIs_accessible(is_accessible);
                                loaded_products.add(model_orderList_product);

                            }

                    } catch (JSONException e) {
                        Log.e("error","cannot fetch data 0"+e);
                        no_connection=true;
                        connection_error=e.getMessage()+" \n "+data;
                    }

                }
                else
                {
                    no_connection=true;
                    connection_error="Bad Request";
                }

            } catch (IOException e) {
                Log.e("error","cannot fetch data 1"+e);
                no_connection=true;
                connection_error=e.getMessage();
            }
            return null;
        }



        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // The dialog is dismissed before either outcome is shown.
            pd.dismiss();
            if(no_connection) connection_alert(connection_error);
            else{
                if(redirect.equals("login")){

                }
                else{


                    // With no notes the whole notes block is hidden; the text is set in either
                    // case.
                    if(comments.equals(""))
                    {
                        message_layout.setVisibility(View.GONE);
                        etCustomerNotes.setVisibility(View.GONE);
                        txtCustomerNotesTitle.setVisibility(View.GONE);
                    }
                    etCustomerNotes.setText(comments);

                    txtOrderID.setText(trackinnumber);
                    txtOrderTime.setText(ordertime);

                    txtShipping.setText(shipping123);
                   txtShippingTime.setText(shipmenttime);
                    txtStatusOrder.setText(status_name);

                    // An empty carrier name hides the carrier row; otherwise the name is shown.
                    if(carrier_info.equals("")){
                        carrier123.setVisibility(View.GONE);
                    }else{
                        txtCarrierInfo.setText(carrier_info);
                    }

                    //Shipping Address
                    String information="";
                    // Each entry is followed by a space, and a newline follows every entry from
                    // the second on. ["A","B","C"] gives "A B \nC \n".
                    for (int i = 0; i< count; i++) {

                        information += strArray3[i]+" ";


                        if (i > 0) {
                            information += "\n";
                        }
                    }

                    txtAddress.setText(information);



                    //Contact
                    String information2cont="";
                    // Each contact entry is put on its own line, so ["x","y"] becomes "x\ny\n".
                    for (int i = 0; i< countcontact; i++) {

                        information2cont += strArray2[i]+"\n";


                    }

                    String last_two="";
                    // Last and second-last entries in reverse order, as many as there are.
                    last_two=(count > 0 ? strArray3[count - 1]+" " : "")+(count > 1 ? strArray3[count-2]+" " : "");



                    // The last two shipping entries, newest first, are followed by the first
                    // billing entry. With ["A","B","C"] and billing ["X"], the line is "C B X".
                    String information2ship=last_two+strArray[0];



                    List<String> shipping = new ArrayList<String>();
                    shipping.add(information2ship);
                    // Each expandable list gets one child line, stored under the group title that
                    // initListData or initListData1 added.
                    listItem.put(listGroup.get(0), shipping);

                    List<String> rycontact = new ArrayList<String>();
                    rycontact.add(information2cont);
                    listItem1.put(listGroup1.get(0), rycontact);


                    // Shows the proceed bar now that the shipment has loaded.
                    setButtonProceed(false, true);

                    // The shared list is refilled in place, then loadItem attaches a new adapter
                    // so the RecyclerView redraws.
                    model_orderList_products.clear();
                    model_orderList_products.addAll(loaded_products);
                    loadItem();

                }



            }
        }
    }



    // option menu ////////////////////////
    @Override
    public void onResume(){


        super.onResume();
        // The drawer lists are rebuilt on every resume, and setDefault refetches the shipment, so
        // changes made on other screens appear on return.
        new DrawerItem().DrawerItem(pageContext, rv_drawer, rv_additional_drawer,statuslogin,drawer);
        setDefault();

    }


    /**
     * Adds the action-bar items from R.menu.menu_main, including menuRight, which toggles the
     * drawer.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // menuRight opens the right-hand drawer, or closes it if it is already open, and consumes
        // the click; other items go to the default handling.
        if (id == R.id.menuRight) {
            if (drawer.isDrawerOpen(Gravity.RIGHT))
                drawer.closeDrawer(Gravity.RIGHT);
            else drawer.openDrawer(Gravity.RIGHT);
            return true;
        }
        return super.onOptionsItemSelected(item);


    }


    /**
     * Reads two preference files: "CountrySelection" for locale and currency, and "LoginItemUser"
     * for the account, server URL and user type.
     */
    public void mainDataDefault(){
        SharedPreferences loginPreferencesCountryLanguage = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        app_company_id=loginPreferencesCountryLanguage.getString("company_id","null");
        app_country_name=loginPreferencesCountryLanguage.getString("name","null");
        app_country_iso_code=loginPreferencesCountryLanguage.getString("country_iso_code","null");
        app_country_flag_url=loginPreferencesCountryLanguage.getString("country_flag_url","null");
        app_currency=loginPreferencesCountryLanguage.getString("currency","null");
        app_skey=loginPreferencesCountryLanguage.getString("skey","null");
        app_language_code=loginPreferencesCountryLanguage.getString("language_code","null");
        app_language_name=loginPreferencesCountryLanguage.getString("language_name","null");
        app_language_flag=loginPreferencesCountryLanguage.getString("language_flag","null");

        SharedPreferences loginPreferencesUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // Unlike the other keys, email and agent default to Java null rather than the text "null".
        app_company_email=loginPreferencesUser.getString("email",null);
        app_agent=loginPreferencesUser.getString("agent",null);
        app_cs_cart_url = loginPreferencesUser.getString("cs_cart_url","null");
        app_type=loginPreferencesUser.getString("type","null");
        app_firstname=loginPreferencesUser.getString("firstname","null");
        app_lastname=loginPreferencesUser.getString("lastname","null");
        app_emailVendor=loginPreferencesUser.getString("emailvendor","null");
        app_imageVendor=loginPreferencesUser.getString("imageVendor","null");
    }

    //connection alert
    public void connection_alert(String message){
        // Plain alert with a blank title, the given message and one OK button that closes it.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(pageContext);
        builder1.setTitle(" ");
        builder1.setMessage(message);
        builder1.setNegativeButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    //progressbar
    public static ProgressDialog createProgressDialog(Context mContext) {
        // Shows a non-cancelable dialog with a transparent background and the progressdialog
        // layout. A BadTokenException from show, raised when the window is not available, is
        // caught so the caller still gets a dialog object.
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        }catch(WindowManager.BadTokenException e){
        }
        // Not cancelable, so back and outside taps cannot close it; only the task's dismiss
        // removes it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // ProgressDialog sets up its own layout when it is first shown, so the custom layout is
        // set after show to replace it.
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }


    // Model Platform

    public class Model_Platform {

        /**
         * Id, name and selection flag of one platform entry; the selection flag starts false.
         */
        String id;
        String name;
        boolean selected=false;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    // Order ListProduct Adapter
    public class Order_ItemAdapter extends RecyclerView.Adapter <Order_ItemAdapter.Order_ItemViewHolder>{

        /**
         * Context used to inflate rows, plus the product list given by loadItem, which is the
         * activity's shared list.
         */
        Context c;
        ArrayList<Model_OrderList_Product> model_orderList_products;


        Model_OrderList model_orderList;
        public Order_ItemAdapter(Context c, ArrayList<Model_OrderList_Product> model_orderList_products) {
            this.c = c;
            this.model_orderList_products = model_orderList_products;
        }

        @Override
        public Order_ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_order_shipment_item,parent,false);
            return new Order_ItemViewHolder(v);
        }

        /**
         * Binds one product row: the name, a joined options line or a hidden options view, the
         * quantity, and a click that opens the product page.
         */
        @Override
        public void onBindViewHolder(final Order_ItemViewHolder holder, final int position) {


            final Model_OrderList_Product model_orderList_product= model_orderList_products.get(position);

            model_orderList_product.getShipment_amount();



            holder.txtItem.setText(model_orderList_product.getProduct());



            //Options
            if (model_orderList_product.getModel_product_options().size() > 0) {

                // The options line is shown only when the product has at least one option.
                holder.txtOptions.setVisibility(View.VISIBLE);

                String option = "";

                for (int i = 0; i < model_orderList_product.realmGet$model_product_options().size(); i++) {

                    final Model_Product_Options model_product_option = model_orderList_product.realmGet$model_product_options().get(i);

                    if (model_product_option.getFeature_type().equals("S") || model_product_option.getFeature_type().equals("R") || model_product_option.getFeature_type().equals("C")) {
                        for (int j = 0; j < model_product_option.getModel_product_options_variants().size(); j++) {
                            String variant_name = model_product_option.getModel_product_options_variants().get(j).getVariant_name();

                            option = option + " " + variant_name + ", ";

                        }
                    }

                    if (model_product_option.getFeature_type().equals("I")||model_product_option.getFeature_type().equals("T")) {
                        String variant_name = model_product_option.getValue_inserted();
                        option = option +" "+ variant_name + ", ";

                    }

                }

                // Each piece is written as " name, ". Trimming and then dropping the last
                // character removes the final comma, so "Red" and "L" give "Red,  L".
                option=option.trim();
                option=option.substring(0,option.length()-1);
                holder.txtOptions.setText(option);

            } else {
                holder.txtOptions.setVisibility(View.GONE);
            }




            // The quantity is cached on the holder and only filled while it is 0. That works
            // because getItemViewType gives each position its own type, so a holder is only reused
            // for its own row.
            if(holder.quantity==0){
                holder.quantity=model_orderList_product.getAmount();
            }

            holder.txtQuantity.setText("x"+holder.quantity);


            // The click handler checks is_accessible at click time. An accessible product opens
            // Product_Details with its product_id, and any other shows "Not Available".
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (model_orderList_product.isIs_accessible()) {
                        Intent i = new Intent(c, Product_Details.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("product_id", model_orderList_product.getProduct_id());
                        i.putExtras(bundle);
                        startActivity(i);
                    }else{
                        Toast.makeText(getApplicationContext(), "Not Available", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return model_orderList_products.size();
        }

        /**
         * Ids are the positions, so an id stays the same only while the list order does.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position makes every row its own view type. RecyclerView then never moves
         * a holder between positions, which keeps the quantity cached in Order_ItemViewHolder
         * correct.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }



        public class Order_ItemViewHolder extends RecyclerView.ViewHolder{


            LinearLayout item_layout;

            TextView txtItem,txtOptions,txtFinalPrice,txtQuantity;
            ImageView img_item;

            /**
             * Starts at 0 for a new holder and is set once from the product amount in
             * onBindViewHolder.
             */
            int quantity;

            public Order_ItemViewHolder(View itemView) {
                super(itemView);

                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                img_item = (ImageView) itemView.findViewById(R.id.img_item);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);
                txtFinalPrice = (TextView) itemView.findViewById(R.id.txtFinalPrice);
                txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
                txtOptions = (TextView) itemView.findViewById(R.id.txtOptions);

            }
        }
    }






    /**
     * Cards for carrier groups, each with an optional inner horizontal list of actions. Tapping a
     * card stores its module in carrier and shows its name in couriertxt.
     */
    public class FunctionAdapter extends RecyclerView.Adapter <FunctionAdapter.FunctionViewHolder>{

        Context c;
        ArrayList<Model_Function> model_functions;

        public FunctionAdapter(Context c, ArrayList<Model_Function> model_functions) {
            this.c = c;
            this.model_functions = model_functions;
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_function_ship1,parent,false);
            return new FunctionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final FunctionViewHolder holder, final int position) {


            final Model_Function model_function= model_functions.get(position);

            // The inner list is shown only when the group has actions, laid out horizontally in
            // reverse with an ActionAdapter.
            if(model_function.getModel_actions().size()>0){
                holder.rv_shortcut.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, true));
                holder.rv_shortcut.setAdapter(new ActionAdapter(c, model_function.getModel_actions(),model_function.getModule()));
                holder.rv_shortcut.setVisibility(View.VISIBLE);
            }else{
                holder.rv_shortcut.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, so a recycled holder reports the group it
            // currently shows.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {

                    carrier=model_function.getModule();

                    couriertxt.setText(model_function.getName());



                }
            });



        }

        @Override
        public int getItemCount() {
            return model_functions.size();
        }


        /**
         * Forwards a tap on the whole card to the listener set in onBindViewHolder, passing the
         * card's layout position.
         */
        public class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            RecyclerView rv_shortcut;
            TextView txtTitle;

            ItemClickListener itemClickListener;

            public FunctionViewHolder(View itemView) {
                super(itemView);

                rv_shortcut= (RecyclerView) itemView.findViewById(R.id.rv_shortcut);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic){
                this.itemClickListener = ic;
            }
            /**
             * getLayoutPosition gives the row's position in the current layout at the time of the
             * tap.
             */
            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }










    /**
     * Cards for shipping methods with inner courier lists. Tapping a card stores the method code
     * in shipping_mtd and its display name in sm_text.
     */
    public class Function2Adapter extends RecyclerView.Adapter <Function2Adapter.FunctionViewHolder>{

        Context c;
        ArrayList<Model_Function_Shipping> model_functions;

        public Function2Adapter(Context c, ArrayList<Model_Function_Shipping> model_functions) {
            this.c = c;
            this.model_functions = model_functions;
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_function_ship,parent,false);
            return new FunctionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final FunctionViewHolder holder, final int position) {


            // Rows and the count come from the activity's model_function_shippings; the list
            // passed to the constructor is stored but not read by onBindViewHolder or
            // getItemCount.
            final Model_Function_Shipping model_function= model_function_shippings.get(position);



            if(model_function.getModel_actions().size()>0){
                holder.rv_shortcut.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, true));
                holder.rv_shortcut.setAdapter(new Action2Adapter(c, model_function.getModel_actions(),model_function.getModule()));
                holder.rv_shortcut.setVisibility(View.VISIBLE);



            }else{
                holder.rv_shortcut.setVisibility(View.GONE);
            }


            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {

                    // Only the nine listed module codes are recognised; any other module leaves
                    // shipping_mtd and sm_text unchanged.
                    if(model_function.getModule().equals("store_locator")){
                        shipping_mtd="store_locator";
                        sm_text.setText("store_locator");
                    }else if(model_function.getModule().equals("aup")){
                        shipping_mtd="aup";
                        sm_text.setText("Australia Post");
                    }else if(model_function.getModule().equals("can")){
                        shipping_mtd="can";
                        sm_text.setText("Canada Post");
                    }else if(model_function.getModule().equals("dhl")){
                        shipping_mtd="dhl";
                        sm_text.setText("DHL");
                    }else if(model_function.getModule().equals("temando")){
                        shipping_mtd="temando";
                        sm_text.setText("Temando");
                    }else if(model_function.getModule().equals("fedex")){
                        shipping_mtd="fedex";
                        sm_text.setText("FedEX");
                    }else if(model_function.getModule().equals("swisspost")){
                        shipping_mtd="swisspost";
                        sm_text.setText("SwissPost");
                    }else if(model_function.getModule().equals("ups")){
                        shipping_mtd="ups";
                        sm_text.setText("UPS");
                    }else if(model_function.getModule().equals("usps")){
                        shipping_mtd="usps";
                        sm_text.setText("USPS");
                    }

                }
            });




        }

        @Override
        public int getItemCount() {
            return model_function_shippings.size();
        }


        /**
         * Same tap forwarding as FunctionAdapter's holder, with an extra card_layout reference.
         */
        public class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            RecyclerView rv_shortcut;
            TextView txtTitle;
            CardView card_layout;

            ItemClickListener itemClickListener;

            public FunctionViewHolder(View itemView) {
                super(itemView);

                rv_shortcut= (RecyclerView) itemView.findViewById(R.id.rv_shortcut);
                card_layout= (CardView) itemView.findViewById(R.id.card_layout);
                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic){
                this.itemClickListener = ic;
            }
            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }




    /**
     * Courier entries inside a shipping-method card. Tapping one turns its label white and sets
     * shipping_mtd and sm_text from the courier's code.
     */
    public class Action2Adapter extends RecyclerView.Adapter <Action2Adapter.ActionViewHolder>{


        Context c;
        ArrayList<Model_Courier> model_actions;
        String module;




        public Action2Adapter(Context c,  ArrayList<Model_Courier> model_actions,String module) {
            this.c = c;
            this.model_actions = model_actions;
            this.module = module;
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_function_shortcut2,parent,false);
            return new ActionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ActionViewHolder holder, final int position) {


            final Model_Courier model_action= model_actions.get(position);

            holder.txtName.setText(model_action.getName());

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {

                    // The label is recoloured on the tapped holder only; other rows keep whatever
                    // colour they already had.
                    holder.txtName.setTextColor(c.getResources().getColor(R.color.white));


                    System.out.println("Shipping MTD:: "+shipping_mtd);

                    // The courier code is matched against the same set of codes as in
                    // Function2Adapter; an unknown code only changes the label colour.
                    if(model_action.getCode().equals("store_locator")){
                        shipping_mtd="store_locator";
                        sm_text.setText("Self Pick Up");
                    }else if(model_action.getCode().equals("aup")){
                        shipping_mtd="aup";
                        sm_text.setText("Australia Post");
                    }else if(model_action.getCode().equals("can")){
                        shipping_mtd="can";
                        sm_text.setText("Canada Post");
                    }else if(model_action.getCode().equals("dhl")){
                        shipping_mtd="dhl";
                        sm_text.setText("DHL");
                    }else if(model_action.getCode().equals("temando")){
                        shipping_mtd="temando";
                        sm_text.setText("Temando");
                    }else if(model_action.getCode().equals("fedex")){
                        shipping_mtd="fedex";
                        sm_text.setText("FedEX");
                    }else if(model_action.getCode().equals("swisspost")){
                        shipping_mtd="swisspost";
                        sm_text.setText("SwissPost");
                    }else if(model_action.getCode().equals("ups")){
                        shipping_mtd="ups";
                        sm_text.setText("UPS");
                    }else if(model_action.getCode().equals("usps")){
                        shipping_mtd="USPS";
                        sm_text.setText("USPS");
                    }

                }
            });




        }

        @Override
        public int getItemCount() {
            return model_actions.size();
        }


        /**
         * Holder for one courier entry; a tap anywhere on the item is passed to the listener with
         * the layout position.
         */
        public class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout btnCreate;
            ImageView img_button;
            TextView txtName;

            ItemClickListener itemClickListener;

            public ActionViewHolder(View itemView) {
                super(itemView);
                txtName= (TextView) itemView.findViewById(R.id.txtName);
                img_button= (ImageView) itemView.findViewById(R.id.img_button);

                btnCreate = (LinearLayout)itemView.findViewById(R.id.btnCreate);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic){
                this.itemClickListener = ic;
            }
            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Carrier group: display name, module code and its action list. The list starts empty, so
     * getModel_actions never returns null unless a caller sets null.
     */
    public class Model_Function {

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

    /**
     * Shipping method with its couriers. The couriers are read and written through
     * getModel_actions and setModel_actions, so Function2Adapter can treat them like action lists.
     */
    public class Model_Function_Shipping {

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
         * Returns the courier list, which starts empty.
         */
        public ArrayList<Model_Courier> getModel_actions() {
            return model_couriers;
        }

        public void setModel_actions(ArrayList<Model_Courier> model_couriers) {
            this.model_couriers = model_couriers;
        }
    }

    /**
     * Action inside a carrier group. ActionAdapter uses the id to pick an icon, and the id is also
     * what a tap stores in carrier.
     */
    public class Model_Action {

        String main_function;
        int id;
        String name;

        public String getMain_function() {
            return main_function;
        }

        public void setMain_function(String main_function){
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
     * Courier choice: code is matched by Action2Adapter and name is shown as the label.
     */
    public class Model_Courier {

        String code;
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode(){
            return code;
        }

        public void setCode(String code){
            this.code=code;
        }


    }


    /**
     * Actions inside a carrier card. Each shows a name and an optional icon, and tapping one
     * stores the action id in carrier and its name in couriertxt.
     */
    public class ActionAdapter extends RecyclerView.Adapter <ActionAdapter.ActionViewHolder>{


        Context c;
        ArrayList<Model_Action> model_actions;
        String module;




        public ActionAdapter(Context c,  ArrayList<Model_Action> model_actions,String module) {
            this.c = c;
            this.model_actions = model_actions;
            this.module = module;
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_function_shortcut1,parent,false);
            return new ActionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ActionViewHolder holder, final int position) {


            final Model_Action model_action= model_actions.get(position);

            holder.txtName.setText(model_action.getName());

            // Four specific ids pick a bundled icon, with 18 and 19 sharing one; any other id
            // leaves the image view as it is.
            if(model_action.getId()==17){
                holder.img_button.setImageResource(R.drawable.poslaju);
            }else if(model_action.getId()==18){
                holder.img_button.setImageResource(R.drawable.gdex);
            }else if(model_action.getId()==19){
                holder.img_button.setImageResource(R.drawable.gdex);
            }else if(model_action.getId()==21){
                holder.img_button.setImageResource(R.drawable.selfpickup);
            }



            // carrier receives the id as text, for example "21", rather than a module code.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {

                    carrier=String.valueOf(model_action.getId());

                    couriertxt.setText(model_action.getName());

                }
            });




        }

        @Override
        public int getItemCount() {
            return model_actions.size();
        }


        /**
         * Holder for one action; a tap on the item passes its layout position to the listener set
         * in onBindViewHolder.
         */
        public class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView img_button;
            TextView txtName;

            ItemClickListener itemClickListener;

            public ActionViewHolder(View itemView) {
                super(itemView);
                txtName= (TextView) itemView.findViewById(R.id.txtName);
                img_button= (ImageView) itemView.findViewById(R.id.img_button);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic){
                this.itemClickListener = ic;
            }
            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }
}
