/*
 * Shows one store order to a seller and lets them change it through the store's AdminOrders API.
 * onResume calls setDefault, which starts the getList task. Its background step fetches the order
 * JSON with a basic-auth GET and parses it into outer fields and task-local lists. Its UI step
 * copies those lists into the shared ones and fills the address, totals, taxes, items, barcode and
 * status views. The popups opened from the screen's buttons read those shared fields, and their
 * adapters write the chosen courier code, shipping id and status back into outer fields that the
 * Update, UpdateShippingV2 and DeleteOrder tasks then place in a urlencoded POST body; on success
 * the first two reopen this screen for the same order and the last opens the order list.
 */
package com.app.sellerplus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.realm.RealmList;

/**
 * Screen that shows one order's details, identified by the "orderhistory_id" extra. The nested
 * model classes are inner (non-static) classes, so each instance needs an enclosing
 * OrderHistory_Details to be created.
 * Settings are reloaded from shared preferences and the order list is fetched
 * again on every resume, so no screen state is kept between visits.
 */
@SuppressWarnings("ALL")
public class OrderHistory_Details extends AppCompatActivity {

    /**
     * One shipping function with the couriers offered under it. The list starts empty rather than
     * null, so callers can add to it without a null check unless the setter has been given null.
     * Its getter and setter are named for actions but work on the courier list.
     */
    public class Model_Function_Shipping {
        /**
         * getList sets id to carrier_length, the number of carriers in the response, so all
         * entries built in one load share that same value rather than holding a per-entry index.
         */
        int id;
        /**
         * module holds the carrier code read from the "carriers" array. The default-courier loop
         * in getList's onPostExecute compares it with nine fixed codes to decide which default
         * courier, if any, to append to this entry.
         */
        String module;
        String name;
        /**
         * Starts as an empty list so the default-courier loop can append straight away. Within one
         * load each entry gets at most one courier from that loop, because the loop skips the add
         * when a courier with the same code is already present.
         */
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
         * Returns the list object itself, not a copy, so adding to the result changes this entry.
         * The default-courier loop relies on that to attach its courier.
         */
        public ArrayList<Model_Courier> getModel_actions() {
            return model_couriers;
        }

        public void setModel_actions(ArrayList<Model_Courier> model_couriers) {
            this.model_couriers = model_couriers;
        }
    }

    /**
     * One function (module and name) with the actions grouped under it. The list starts empty, not
     * null. getList gives each shipping method its own Model_Function holding exactly one action.
     */
    public class Model_Function {
        /**
         * getList sets only the name and one action on each Model_Function it builds, so module
         * stays null for those entries. FunctionAdapter copies module into the outer carrier field
         * when a row is tapped.
         */
        String module;
        String name;
        /**
         * Starts empty so getList can add its single action through getModel_actions without
         * creating a list first.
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

        /**
         * Returns the list itself. FunctionAdapter shows a row's inner shortcut list only when
         * this list holds at least one entry.
         */
        public ArrayList<Model_Action> getModel_actions() {
            return model_actions;
        }

        public void setModel_actions(ArrayList<Model_Action> model_actions) {
            this.model_actions = model_actions;
        }
    }

    /**
     * A single action. main_function holds a plain string, not a reference to a Model_Function
     * object. getList uses it for a selectable shipping method, with its id and display name.
     */
    public class Model_Action {
        /**
         * id holds the shipping_id of one entry of the response's "shippings" array. ActionAdapter
         * copies it into the outer shiiping_id when its row is selected, and UpdateShippingV2
         * sends that value as the shipping_id field of the update.
         */
        int id;
        /**
         * getList fills only id and name, so main_function stays null for every action it creates.
         */
        String main_function;
        String name;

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
     * Platform entry with a text id, a display name and a selection flag that starts false.
     */
    public class Model_Platform {
        String id;
        String name;
        boolean selected;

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

    /**
     * A courier, keyed by its code, with a display name. The name is what the row displays and what
     * the selection matches on. The code is what gets stored in method_chosen.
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

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Opaque black and opaque white as ARGB ints. encodeAsBitmap writes the same two literal
     * values for set and unset barcode modules.
     */
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;
    /**
     * Static, so it refers to the tracking input of whichever shipping popup was built most
     * recently; update_popup and shipping_popup each rebind it to their own freshly inflated
     * layout.
     */
    public static TextView tracking_number;
    /**
     * Adapter feeds the customer-information list and Adapter1 the promotion list. Each is built
     * over its own group list and child map, which getList's onPostExecute fills in place after a
     * successful load.
     */
    ExpandAdapter Adapter;
    ExpandAdapter Adapter1;
    String new_status;
    LinearLayout address_layout;
    String app_agent, app_company_email, app_company_id, app_country_flag_url, app_country_iso_code, app_country_name, app_cs_cart_url, app_currency, app_emailVendor, app_firstname, app_imageVendor, app_language_code, app_language_flag, app_language_name, app_lastname, app_skey, app_type;
    String[] array;
    LinearLayout btnBack, btnContactSeller, btnDeleteOrder, btnProceed, btnQuestion, btnRate, btnUpdateOrder, btnViewBarcode, btnViewInvoice;
    Button btnSubmit;
    String button_color;
    LinearLayout card_detail_shipment;
    CheckBox ckbCus;
    String ckbCustomer, ckbNC, ckbNC1, ckbNO, ckbNO1, ckbNV;
    String ckbNV1 = null;
    String cmt;
    String comment;
    Context context_language;
    RelativeLayout couponLayout;
    TextView couriertxt;
    /**
     * Formatting state read by priceDisplay. setDefault replaces the symbol with the saved
     * currency, and a response carrying currency_info replaces all four values. With the defaults
     * below priceDisplay(1234.5) returns "1234.50".
     */
    String currency_display = "";
    /**
     * The tasks only ever set currency_front to false and currency_separator to true, so once a
     * response changes either one, that value is kept for the life of this activity instance.
     */
    boolean currency_front = true;
    boolean currency_separator = false;
    /**
     * Number of digits after the point, inserted verbatim into a "%.<n>f" format: 0 prints whole
     * units and 3 prints three decimals.
     */
    int currency_decimal = 2;
    String dashboard_color;
    double discount;
    RelativeLayout discountLayout;
    String discount_coupons, display_tax_exempt;
    double display_final_price_w_tax, display_subtotal;
    DrawerLayout drawer;
    RelativeLayout drawer_main_layout;
    EditText etComment;
    TextView etCustomerNotes;
    ExpandableListView expandableListView, expandableListView1;
    String fullfull, icon_color;
    ImageView imgBtnBack, imgCompany, imgbtnProceed;
    String language;
    RelativeLayout layoutbtnProceed, layoutbtnViewBarcode, layoutbtnViewInvoice, layout_SubtotalDiscount;
    List<String> listGroup;
    List<String> listGroup1;
    HashMap<String, List<String>> listItem;
    HashMap<String, List<String>> listItem1;
    LoginPage login_page;
    String logo_color;
    HorizontalScrollView mainScrollView;
    LinearLayout message_layout;
    String name;
    String nav_top_color;
    Context pageContext;
    double payment_surcharge;
    String payment_surcharge_title, primary_color, quaternary_color;
    Resources resources_language;
    RecyclerView rv_additional_drawer, rv_drawer, rv_item, rv_tax_list;
    HorizontalScrollView scrollscroll;
    String secondary_color;
    /**
     * Id of the shipping method chosen in ActionAdapter. It starts at 0 and is passed to
     * UpdateShippingV2, which sends it as update_shipping[group][shipment][shipping_id].
     */
    int shiiping_id;
    /**
     * Text of the shipment_amount and shipped_amount of the last product getList parsed; both are
     * null until a load has parsed at least one product, so shipping_popup needs a finished load
     * before it opens.
     */
    String shipment_amount, shipped_amount;
    RecyclerView shipping_method, sv_shipping;
    Spinner spinner_status, spinnerstatusstatus;
    TextView sm_text, txtAddress, txtBtnBack, txtCustomerNotesTitle, txtDeliveryTitle, txtDiscount, txtDiscountCoupon, txtDiscountCouponTitle, txtDiscountTitle, txtOrderID, txtOrderIDTitle, txtOrderTime, txtOrderTimeTitle, txtPaymentOptions, txtPaymentOptionsTitle, txtPaymentSurcharge, txtPaymentSurchargeTitle, txtStatusOrder, txtSubtotal, txtSubtotalDiscount, txtSubtotalDiscountTitle, txtSubtotalItem, txtSubtotalItemTitle, txtSubtotalShipping, txtSubtotalShippingTitle, txtSubtotalTitle, txtTaxes, txtTaxesTitle, txtTotal, txtTotalTax, txtTotalTaxTitle, txtTotalTitle, txtbtnContactSeller, txtbtnDeleteOrder, txtbtnProceed, txtbtnRate, txtbtnUpdateOrder, txtshipmentTitle;
    String statusSpinner;
    String statuslogin;
    double subtotalInTaxes;
    RelativeLayout surchargeLayout;
    RelativeLayout taxLayout;
    LinearLayout tax_layout;
    String taxes;
    String tertiary_color;
    TextToSpeech textToSpeech;
    String title_color;
    String toolbar_color;
    int transparent_color;
    /**
     * Order id from the launching intent, empty when there are no extras. It is placed unencoded
     * in the GET path and in several POST bodies, and passed through formValue in the others.
     */
    String orderhistory_id = "";
    /**
     * Holds the text "null" when the extra is missing. getList's onPostExecute opens confirmpopup
     * only when this differs from "null" and the payment name is exactly "Pay at Store".
     */
    String scanner = "";
    /**
     * Order time in seconds since the epoch. onPostExecute multiplies it by 1000 for Date and
     * leaves the time label untouched while this stays 0 or below.
     */
    long timestamp = 0;
    /**
     * status and status_descr are overwritten by every status entry getList reads and then by
     * order_info's own "status" when present. UpdateShipping and UpdateShippingV2 send status
     * unencoded, and urlParameter sends status_descr.
     */
    String status = "";
    String status_descr = "";
    //Shipping functions
    String shipping = null;
    String cart_notes = "";
    String company_id = "";
    String company = "";
    String company_logo = "";

    double total = 0;
    double subtotal = 0;
    double display_shipping_cost = 0;
    double tax_subtotal = 0;
    double subtotal_discount = 0;
    String contact_info = "";
    String shipping_address = "";
    String billing_address = "";
    //Billing
    String email = "";
    String firstname = "";
    String lastname = "";
    String phone = "";
    String profile_id = "";
    //Shipping
    String s_firstname = "";
    String s_lastname = "";
    String s_address = "";
    String s_city = "";
    String s_state_descr = "";
    String s_country_descr = "";
    String s_country = "";
    String s_state = "";
    String s_zipcode = "";
    String s_phone = "";
    //Payment
    String payment_id = "";
    String payment_company_id = "";
    String payment = "";
    String payment_description = "";
    String payment_image_path = "";
    String payment_alt = "";
    int payment_image_x = 0;
    int payment_image_y = 0;
    String barcode_order = "";
    int barcode_height = 0;
    int barcode_width = 0;
    String promotion_name = "";
    String short_description = "";
    String give_coupon = "";
    /**
     * shipment_id comes from the last shipment of the last display_shippings group; the POST
     * bodies use it together with group_key as the two indexes of update_shipping.
     */
    int shipment_id = 0;
    /**
     * Starts as "0" and changes only when a display_shippings entry carries group_key. With
     * group_key "0" and shipment_id 12 a body contains update_shipping[0][12][tracking_number]=...
     */
    String group_key = "0";
    String group_name = null;
    String shipping_name = null;
    String total_shipments = null;
    String shipment_name = null;
    /**
     * This is the four-letter string "null", not a null reference, so a null check will not treat
     * it as empty. The text "null" marks that there is no tracking number. update_popup leaves the
     * tracking field untouched in that case, while shipping_popup replaces the marker with an empty
     * string.
     */
    String tracking_num = "null";
    String tracking_url = null;
    String shipping_mtd = null;
    String carrier = null;
    String code = null;
    String carrier_change = null;
    /**
     * Amount of the last product parsed. UpdateMethod sends it as the quantity in
     * products[cart_item_id].
     */
    int amount = 0;
    String check1 = null;
    String check2 = null;
    String check3 = null;
    String shippingmtd = null;
    String trackingNo = null;
    String carrierSelect = null;
    String mode = null;
    /**
     * shipping_id and shipping_name keep the values of the last entry of the response's
     * "shippings" array after a load.
     */
    int shipping_id = 0;
    String message = null;


    String cart_item_id = "";
    String platform_name = "";
    String platform_id = "";
    /**
     * Backs the spinner in the status popup. The spinner's ArrayAdapter keeps this same list
     * object, so getList replaces the contents with clear and addAll on the UI thread instead of
     * assigning a new list.
     */
    List<String> status_list = new ArrayList<>();

    //----------------Arraylist-------------------------//
    ArrayList<Model_Platform> model_platforms = new ArrayList<>();
    /**
     * getList clears and refills model_functions and model_function_shippings inside its
     * background step, while model_actions and model_couriers are swapped in from task-local lists
     * in onPostExecute.
     */
    ArrayList<Model_Function> model_functions = new ArrayList<>();
    ArrayList<Model_Function_Shipping> model_function_shippings = new ArrayList<>();
    /**
     * The update popup's courier row and its Action2Adapter hold this same list object, so
     * refreshing the contents and notifying the adapter updates an open popup.
     */
    ArrayList<Model_Courier> model_couriers = new ArrayList<>();
    ArrayList<Model_Action> model_actions = new ArrayList<>();
    /**
     * Number of carriers in the last parsed response. The default-courier loop indexes
     * model_function_shippings from 0 up to this value, so it has to equal that list's size.
     */
    int carrier_length = 0;

    ArrayList<Model_OrderList_Product> model_orderList_products = new ArrayList<>();
    ArrayList<Model_Tax> model_taxes = new ArrayList<>();
    ArrayList<String> promotions_array = new ArrayList<>();

    /**
     * Cached barcode image. It is rebuilt at 600 by 300 on each successful load that has barcode
     * content, and built on demand by custom_barcode_popup if it is still null.
     */
    Bitmap bitmap_barcode = null;

    /**
     * Both flags are only ever set to true, by getList, when the response has a discussion
     * thread_id or its discussion add-on has order_initiate "Y".
     */
    boolean can_communicate = false;
    boolean have_communicate = false;

    /**
     * Raw body of the most recent HTTP 200 response from any task; it is written from background
     * threads.
     */
    String orderdetails_data = "";
    /**
     * Code of the courier selected in Action2Adapter, empty until a courier row is bound or
     * tapped. Because row 0 starts as the checked row, binding it already sets this to the first
     * courier's code.
     */
    String method_chosen = "";


    /**
     * Starts the order list screen without calling super, so back does not finish this activity;
     * it stays below the order list it opens.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(pageContext, OrderHistory.class);
        startActivity(intent);
    }

    /**
     * Reads the intent extras, the theme colours and the stored account values, then binds the
     * views and click handlers. Every Color.parseColor call here needs the theme colours to be
     * saved as valid colour strings first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderhistory_details);

        fullfull = "Testing 123";
        pageContext = this;
        login_page = new LoginPage();
        statuslogin = login_page.getPreferences(pageContext, "status");
        Log.d("status", statuslogin);

        // Both extras have defaults: an empty order id and the text "null" for scanner, which the
        // confirmpopup check treats as not opened from a scan.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            orderhistory_id = bd.getString("orderhistory_id", "");
            scanner = bd.getString("scanner", "null");
        }
        System.out.println("Order History ID" + orderhistory_id);
        System.out.println("Scanner: " + scanner);

        // Text to Speech
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The engine initialises asynchronously, so the US language is set only once
                // onInit reports SUCCESS; confirmpopup later speaks through this same instance.
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.US);
                }
            }
        });

        //------------color, etc--------------------//
        SharedPreferences sharedPreferences = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        // Each colour falls back to the text "null", which Color.parseColor rejects with
        // IllegalArgumentException, so the theme preferences must be saved before this screen
        // opens.
        primary_color = sharedPreferences.getString("primary", "null");
        secondary_color = sharedPreferences.getString("secondary", "null");
        tertiary_color = sharedPreferences.getString("tertiary", "null");
        quaternary_color = sharedPreferences.getString("quaternary", "null");
        button_color = sharedPreferences.getString("button", "null");
        title_color = sharedPreferences.getString("title", "null");
        dashboard_color = sharedPreferences.getString("dashboard", "null");
        nav_top_color = sharedPreferences.getString("nav_top", "null");
        logo_color = sharedPreferences.getString("logo", "null");
        icon_color = sharedPreferences.getString("icon", "null");
        toolbar_color = sharedPreferences.getString("toolbar", "null");
        transparent_color = sharedPreferences.getInt("transparent", 0);
        btnQuestion = (LinearLayout) findViewById(R.id.btnQuestion);
        // Loads the country and login values early, because app_cs_cart_url, app_company_email,
        // app_agent and app_type are read by setDefault and by every task.
        mainDataDefault();

        //--------------Tool bar & DrawerMain-----------------/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The nav_top colour fills the toolbar and the primary colour tints the title text; both
        // strings must parse as colours.
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
         toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView toolbarText = (TextView) findViewById(R.id.toolbarText);
        toolbarText.setTextColor(Color.parseColor(primary_color));
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // The drawer toggle listens for drawer events but its menu icon is switched off; the
        // right-hand drawer opens from the menuRight item in onOptionsItemSelected instead.
        toggle.setDrawerIndicatorEnabled(false);

        //------------------button action----------------//
        btnUpdateOrder = (LinearLayout) findViewById(R.id.btnUpdateOrder);
        // Opens the shipping-update popup, whose submit button starts UpdateShippingV2.
        btnUpdateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_popup();
            }
        });
        txtbtnUpdateOrder = (TextView) findViewById(R.id.txtbtnUpdateOrder);

        btnDeleteOrder = (LinearLayout) findViewById(R.id.btnDeleteOrder);
        // Opens the delete popup; the delete request itself is sent only from that popup's delete
        // button.
        btnDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete_order_popup();
            }
        });
        txtbtnDeleteOrder = (TextView) findViewById(R.id.txtbtnDeleteOrder);

        rv_drawer = findViewById(R.id.rv_drawer);
        rv_additional_drawer = findViewById(R.id.rv_additional_drawer);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        imgBtnBack = (ImageView) findViewById(R.id.imgBtnBack);
        txtBtnBack = (TextView) findViewById(R.id.txtBtnBack);
        // Opens WebNavigate with the question extra set to "order".
        btnQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebNavigate.class);
                intent.putExtra("question", "order");
                startActivity(intent);
            }
        });
        txtBtnBack.setText("Back");
        // Same behaviour as onBackPressed: opens the order list without finishing this screen.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(pageContext, OrderHistory.class);
                startActivity(intent);
            }
        });

        //Expandable List View
        expandableListView = (ExpandableListView) findViewById(R.id.expanded_listView);
        expandableListView1 = (ExpandableListView) findViewById(R.id.expanded_listView2);
        // Each expandable list owns a separate group list and child map. The child maps stay empty
        // until getList's onPostExecute puts children under the single group of each.
        listGroup = new ArrayList<>();
        listItem = new HashMap<>();
        listGroup1 = new ArrayList<>();
        listItem1 = new HashMap<>();
        Adapter = new ExpandAdapter(this, listGroup, listItem);
        expandableListView.setAdapter(Adapter);
        Adapter1 = new ExpandAdapter(this, listGroup1, listItem1);
        expandableListView1.setAdapter(Adapter1);

        // Adds the one group before any load, because onPostExecute reads listGroup.get(0) and
        // would throw IndexOutOfBoundsException on an empty list.
        initListData();
        // Returning false lets the list expand or collapse the group itself. The height is
        // computed inside the click, before that toggle takes effect, which is why
        // setListViewHeight counts the clicked group as already toggled.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                setListViewHeight(parent, groupPosition);
                return false;
            }
        });
        expandableListView1.setAdapter(Adapter1);
        // Adds the "Promotion" group that onPostExecute reads back as listGroup1.get(0).
        initListData1();
        expandableListView1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                setListViewHeight1(parent, groupPosition);
                return false;
            }
        });

        // ----------- Define Variable ------------------ //
        address_layout = (LinearLayout) findViewById(R.id.address_layout);
        txtDeliveryTitle = (TextView) findViewById(R.id.txtDeliveryTitle);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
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

        txtTaxesTitle = (TextView) findViewById(R.id.txtTaxesTitle);
        txtTaxes = (TextView) findViewById(R.id.txtTaxes);

        surchargeLayout = (RelativeLayout) findViewById(R.id.surchargeLayout);
        txtPaymentSurchargeTitle = (TextView) findViewById(R.id.txtDPaymentSurchargeTitle);
        txtPaymentSurcharge = (TextView) findViewById(R.id.txtPaymentSurcharge);

        layout_SubtotalDiscount = (RelativeLayout) findViewById(R.id.layout_SubtotalDiscount);

        taxLayout = (RelativeLayout) findViewById(R.id.taxLayout);
        tax_layout = (LinearLayout) findViewById(R.id.tax_layout);
        txtTotalTaxTitle = (TextView) findViewById(R.id.txtTotalTaxTitle);
        txtTotalTax = (TextView) findViewById(R.id.txtTotalTax);
        rv_tax_list = (RecyclerView) findViewById(R.id.rv_tax_list);

        txtPaymentOptionsTitle = (TextView) findViewById(R.id.txtPaymentOptionsTitle);
        txtPaymentOptions = (TextView) findViewById(R.id.txtPaymentOptions);
        rv_item = (RecyclerView) findViewById(R.id.rv_item);

        imgCompany = (ImageView) findViewById(R.id.imgCompany);
        txtStatusOrder = (TextView) findViewById(R.id.txtStatusOrder);
        txtCustomerNotesTitle = (TextView) findViewById(R.id.txtCustomerNotesTitle);
        etCustomerNotes = (TextView) findViewById(R.id.etCustomerNotes);
        message_layout = (LinearLayout) findViewById(R.id.message_layout);
        txtOrderIDTitle = (TextView) findViewById(R.id.txtOrderIDTitle);
        txtOrderID = (TextView) findViewById(R.id.txtOrderID);
        txtOrderTimeTitle = (TextView) findViewById(R.id.txtOrderTimeTitle);
        txtOrderTime = (TextView) findViewById(R.id.txtOrderTime);
        txtbtnContactSeller = findViewById(R.id.txtbtnContactSeller);
        card_detail_shipment = (LinearLayout) findViewById(R.id.card_detail_shipment);
        btnViewBarcode = (LinearLayout) findViewById(R.id.btnViewBarcode);
        btnViewInvoice = (LinearLayout) findViewById(R.id.btnViewInvoice);
        layoutbtnProceed = (RelativeLayout) findViewById(R.id.layoutbtnProceed);
        layoutbtnViewBarcode = (RelativeLayout) findViewById(R.id.layoutbtnViewBarcode);
        layoutbtnViewInvoice = (RelativeLayout) findViewById(R.id.layoutbtnViewInvoice);
        btnProceed = (LinearLayout) findViewById(R.id.btnProceed);
        txtbtnProceed = (TextView) findViewById(R.id.txtbtnProceed);
        imgbtnProceed = (ImageView) findViewById(R.id.imgbtnProceed);

        //-------------button click List-----------//
        card_detail_shipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shipment card opens the status-update popup.
                create_detail_shipment_popup();
            }
        });
        // Shows the order barcode popup. The button is visible only after a load that produced
        // non-empty barcode content.
        btnViewBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custom_barcode_popup();
            }
        });
        // Opens order_detail_update_v1 for the same order id.
        btnViewInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(pageContext, order_detail_update_v1.class);
                intent.putExtra("orderhistory_id", orderhistory_id);
                startActivity(intent);
            }
        });
        // Opens shipping_popup, whose submit stores its choices in outer fields.
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shipping_popup();
            }
        });
        // setDefault (the order load) is left to onResume, which always follows: two loads at
        // once would clear each other's lists while one of them is being shown.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops speech and shuts the engine down; the instance cannot speak after shutdown, so
        // nothing may use it once the activity is destroyed.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    // Sizes the list to its groups plus the children of expanded groups; the given group counts as toggled.
    private void setListViewHeight1(ExpandableListView listView,int group) {
        // Measures every group view and the children of groups that will be open, then pins the
        // list height to the total, so the list shows all rows inside the page without scrolling
        // on its own.
        ExpandableListAdapter elistAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        // An EXACTLY spec at the list's width makes wrapped text measure at its real height;
        // before the list is laid out getWidth returns 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < elistAdapter.getGroupCount(); i++) {
            View groupItem = elistAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // This is an exclusive or: children count when a group is open and not the clicked
            // one, or closed and the clicked one, because the click is about to flip that group.
            // Tapping a closed group therefore adds its children to the height.
            if (((listView.isGroupExpanded(i)) && (i!=group)) || ((!listView.isGroupExpanded(i)) && (i == group))){
                for (int j = 0; j < elistAdapter.getChildrenCount( i ); j++) {
                    View listItem = elistAdapter.getChildView( i , j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers lie between groups, hence the group count minus one: three groups of 60 px with
        // 2 px dividers and nothing open give 180 + 4 = 184.
        int height = totalHeight + (listView.getDividerHeight() * (elistAdapter.getGroupCount() - 1));
        // Small results fall back to 200 px. An empty adapter gives 0 plus the divider height
        // times -1, a negative value that lands here.
        if(height<10)
            height = 200;
        // Writing the height into the layout params and requesting layout makes the parent measure
        // the list again at the new size.
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    // Sizes the list to its groups plus the children of expanded groups; the given group counts as toggled.
    private void setListViewHeight(ExpandableListView listView,int group) {
        // Same measuring rule for the customer-information list, which has one group whose only
        // child is the contact text that getList's onPostExecute installs.
        ExpandableListAdapter elistAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < elistAdapter.getGroupCount(); i++) {
            View groupItem = elistAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // Same exclusive-or test as in setListViewHeight1: the clicked group's state is taken
            // as already flipped.
            if (((listView.isGroupExpanded(i)) && (i!=group)) || ((!listView.isGroupExpanded(i)) && (i == group))){
                for (int j = 0; j < elistAdapter.getChildrenCount( i ); j++) {
                    View listItem = elistAdapter.getChildView( i , j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The divider term uses the group count, so with one group it adds nothing.
        int height = totalHeight + (listView.getDividerHeight() * (elistAdapter.getGroupCount() - 1));
        if(height<10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    private void initListData() {
        // Title of the customer-information group; onPostExecute keys its child list by this same
        // string.
        listGroup.add("Customer Information");
        Adapter.notifyDataSetChanged();
    }
    private void initListData1() {
        // Title of the promotion group, also used as the key of listItem1.
        listGroup1.add("Promotion");
        Adapter1.notifyDataSetChanged();
    }


    /**
     * Inflates a fresh update layout on every call and rebinds the outer view fields to it, so
     * getList's refresh step, the courier adapter and the submit handler all act on the newest
     * popup. The courier and shipping-method rows are attached only when their lists already hold
     * loaded entries.
     */
    private void update_popup()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.popup_update_order_information, null);
        // mainScrollView and scrollscroll are outer fields that shipping_popup also rebinds, so
        // they refer to whichever popup was opened last.
        mainScrollView = (HorizontalScrollView) dialoglayout.findViewById(R.id.sv_shipping_scroll);
        sv_shipping = (RecyclerView) dialoglayout.findViewById(R.id.sv_shipping);
        scrollscroll = (HorizontalScrollView) dialoglayout.findViewById(R.id.shipping_scroll);
        shipping_method = (RecyclerView) dialoglayout.findViewById(R.id.shipping_method);
        sm_text = (TextView) dialoglayout.findViewById(R.id.sm_text);
        btnSubmit = (Button) dialoglayout.findViewById(R.id.btnSubmit);
        etComment = (EditText) dialoglayout.findViewById(R.id.etComment);
        System.out.println("Model couriers size: ");
        // The courier row gets an adapter only when a load has filled model_couriers; if the popup
        // opens before the first successful load the row has no adapter, and getList's notify step
        // skips it.
        if(model_couriers.size() > 0) {

            // The adapter keeps the shared model_couriers list object, so getList's clear and
            // addAll followed by notifyDataSetChanged refresh this row in place.
            shipping_method.setLayoutManager(new LinearLayoutManager(pageContext, RecyclerView.HORIZONTAL, false));
            shipping_method.setAdapter( new Action2Adapter(pageContext, model_couriers));
        }


        // Shipping-method row over model_actions; ActionAdapter writes the selected method's id
        // into shiiping_id, which the submit passes on.
        if(model_actions.size()>0){
            LinearLayoutManager linearLayout = new LinearLayoutManager( pageContext,RecyclerView.HORIZONTAL,false);
            sv_shipping.setLayoutManager( linearLayout);
            sv_shipping.setAdapter( new ActionAdapter( pageContext, model_actions));
            sv_shipping.clearFocus();
            // Any direction other than FOCUS_RIGHT makes HorizontalScrollView.fullScroll go to its
            // left edge, so FOCUS_UP scrolls the row back to its start.
            mainScrollView.fullScroll(View.FOCUS_UP);
        }
        CheckBox ckbdepartment = (CheckBox) dialoglayout.findViewById(R.id.ckbdepartment);
        CheckBox ckbvendor = (CheckBox) dialoglayout.findViewById(R.id.ckbvendor);
        CheckBox ckbCustomer = (CheckBox) dialoglayout.findViewById(R.id.ckbCus);
        LinearLayout email_big_layout = (LinearLayout) dialoglayout.findViewById(R.id.email_big_layout);
        LinearLayout liner1 = (LinearLayout) dialoglayout.findViewById(R.id.linerTack);
        LinearLayout liner2 = (LinearLayout) dialoglayout.findViewById(R.id.linerCarier);
        RelativeLayout titleLayout = (RelativeLayout) dialoglayout.findViewById(R.id.title_layout);
        ImageView imageVie = (ImageView) dialoglayout.findViewById(R.id.exitBtn_img);
        Button okButton = (Button) dialoglayout.findViewById(R.id.exitBtn);

        ImageView Imvqr = (ImageView) dialoglayout.findViewById(R.id.btnqr);
        // Rebinds the static tracking field to this popup's input, so later reads take this
        // popup's text.
        tracking_number = (TextView) dialoglayout.findViewById(R.id.etTrackingNumber);
        couriertxt = (TextView) dialoglayout.findViewById(R.id.etCourier);
        TextView txtGroupName =   (TextView) dialoglayout.findViewById(R.id.txtGroupNameTitle);


        System.out.println( "Tracking number: "+tracking_num );
        if(tracking_num != "null")
            tracking_number.setText(tracking_num);
        // Shows the shipping name of the last display_shippings group; it is null before the first
        // successful load.
        couriertxt.setText(shipping);
        sm_text.setText(shipment_name);
        // Draws the submit button in its outlined style.
        setButtonService( false, btnSubmit );
        btnSubmit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each flag is "Y" when its box is checked and null otherwise, so an unchecked
                // box leaves its parameter out of the request.
                shippingmtd = method_chosen;
                // The tracking text is read when the button is tapped, so any edit made after the
                // popup opened is what gets sent.
                trackingNo = tracking_number.getText().toString();
                if (ckbdepartment.isChecked()) {
                    check1 = "Y";
                } else {
                    check1 = null;
                }
                if (ckbvendor.isChecked()) {
                    check2 = "Y";
                } else {
                    check2 = null;
                }
                if (ckbCustomer.isChecked()) {
                    check3 = "Y";
                } else {
                    check3 = null;
                }
                // The comment goes out as the details field, encoded by formValue, so line breaks,
                // '&' and '=' in it reach the server intact.
                comment = etComment.getText().toString();
                // Sent as the mode field, which url() places first in the body.
                mode = "update_details";
                // The task builds its body in doInBackground and reads group_key, shipment_id,
                // status and orderhistory_id from the activity at that moment, not when the popup
                // opened.
                UpdateShippingV2 updateShipping = new UpdateShippingV2( mode,trackingNo,shippingmtd,comment,check1,check2,check3,shiiping_id);
                updateShipping.execute();
            }
        } );
        txtGroupName.setText(group_name);

        // Opens the scanner with startActivity rather than for a result, so this popup reads
        // nothing back from it.
        Imvqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent( getApplicationContext(), ScanCodeActivity.class );
                startActivity( returnIntent );
            }
        });


        // Corner radii run as x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // {30,30,30,30,0,0,0,0} rounds only the two top corners by 30 px.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{30, 30, 30, 30,0,0,0,0});
        gd.setColor(getResources().getColor( R.color.white ));

        titleLayout.setBackgroundDrawable(gd);

        // Tints the close icon black whatever the theme colours are.
        ImageViewCompat.setImageTintList(imageVie, ColorStateList.valueOf(getResources().getColor(R.color.black)));

        Dialog barcode_dialog = new Dialog(pageContext);
        // requestWindowFeature has to come before setContentView, or the dialog throws because
        // content was already added.
        barcode_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        barcode_dialog.setContentView(dialoglayout);
        barcode_dialog.setCancelable(true);
        // Copies the window's current attributes and widens only the width, so the other window
        // settings survive when setAttributes applies them.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(barcode_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A transparent window background lets the layout's own rounded title shape show without
        // the default dialog frame behind it.
        barcode_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        barcode_dialog.getWindow().setAttributes(lp);
        // Anchors the full-width dialog to the bottom of the screen.
        barcode_dialog.getWindow().setGravity(Gravity.BOTTOM);
        barcode_dialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                barcode_dialog.dismiss();
            }
        });


    }
    /**
     * Styles a button as outlined when isChecked is false, with a white fill, a 2 px stroke in the
     * secondary colour and 10 px corners, and as filled with a fixed colour and 15 px corners when
     * it is true.
     */
    public void setButtonService(boolean isChecked, Button buttonService) {
        if (!isChecked) {
            // outlined background


            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(10);
            gd.setColor(getResources().getColor( R.color.white ));
            // secondary_color must parse as a colour here.
            gd.setStroke(2, Color.parseColor(secondary_color));
            buttonService.setBackgroundDrawable(gd);

        } else {
            // filled background

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            // Eight equal values give all four corners the same 15 px radius on both axes.
            gd.setCornerRadii(new float[]{15, 15, 15, 15,15, 15, 15, 15});
            gd.setColor(Color.parseColor("#ffcc00"));
            buttonService.setBackgroundDrawable(gd);


        }

    }
    /**
     * Builds the shipping-information popup from its own layout and rebinds the same outer view
     * fields as update_popup. Its submit copies the chosen courier code, the tracking text and
     * three notify flags into outer fields and sets mode, without starting a task.
     */
    private void shipping_popup()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.popup_shipping_information, null);
        mainScrollView = (HorizontalScrollView) dialoglayout.findViewById(R.id.sv_shipping_scroll);
        sv_shipping = (RecyclerView) dialoglayout.findViewById(R.id.sv_shipping);
        scrollscroll = (HorizontalScrollView) dialoglayout.findViewById(R.id.shipping_scroll);
        shipping_method = (RecyclerView) dialoglayout.findViewById(R.id.shipping_method);
        sm_text = (TextView) dialoglayout.findViewById(R.id.sm_text);
        btnSubmit = (Button) dialoglayout.findViewById(R.id.btnSubmit);
        etComment = (EditText) dialoglayout.findViewById(R.id.etComment);
        System.out.println( "The model size: "+model_couriers.size() );

        txtshipmentTitle =  (TextView) dialoglayout.findViewById(R.id.txtshipmentTitle);
        CheckBox ckbNCus = (CheckBox) dialoglayout.findViewById(R.id.ckbNotifyCus);
        CheckBox ckbNVen = (CheckBox) dialoglayout.findViewById(R.id.ckbNotifyVend);
        CheckBox ckbNOrt = (CheckBox) dialoglayout.findViewById(R.id.ckbNotifyDepartment);
        RelativeLayout titleLayout = (RelativeLayout) dialoglayout.findViewById(R.id.title_layout);
        ImageView imageVie = (ImageView) dialoglayout.findViewById(R.id.exitBtn_img);
        Button okButton = (Button) dialoglayout.findViewById(R.id.exitBtn);

        ImageView Imvqr = (ImageView) dialoglayout.findViewById(R.id.btnqr);
        tracking_number = (TextView) dialoglayout.findViewById(R.id.etTrackingNumber);
        couriertxt = (TextView) dialoglayout.findViewById(R.id.etCourier);
        TextView txtGroupName =   (TextView) dialoglayout.findViewById(R.id.txtGroupNameTitle);
        System.out.println("Shipment amount in popup: "+shipment_amount);
        // A shipment_amount of "0" on the last parsed product switches the title text; the field
        // must have been set by a load before this popup opens.
        if(shipment_amount.equals("0")){
            txtshipmentTitle.setText("Shipment has created");
        }
        if(tracking_num == "null")
            tracking_num = "";
        tracking_number.setText(tracking_num);
        couriertxt.setText(shipping);
        sm_text.setText(shipment_name);



        System.out.println("Shipment amount in popup shipping= " +shipment_amount);
        if(shipment_amount.equals(0)){
            btnSubmit.setEnabled(true);
            Toast.makeText(this,"Shipment has been created! Unable to create shipment again",Toast.LENGTH_LONG).show();
        }
        else{
            btnSubmit.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // method_chosen is the courier code set by Action2Adapter, not the display
                    // name shown in sm_text.
                    shippingmtd = method_chosen;
                    trackingNo = tracking_number.getText().toString();
                    // Each notify flag is "Y" when its box is checked and null otherwise.
                    if (ckbNCus.isChecked()) {
                        ckbNC1 = "Y";
                    } else {
                        ckbNC1 = null;
                    }
                    if (ckbNOrt.isChecked()) {
                        ckbNO1 = "Y";
                    } else {
                        ckbNO1 = null;
                    }
                    if (ckbNVen.isChecked()) {
                        ckbNV1 = "Y";
                    } else {
                        ckbNV1 = null;
                    }
                    System.out.println("CKBNC: in popup: " + ckbNC1);
                    mode = "update_details";
                    System.out.println("The method chosen: "+shippingmtd);
                }
            } );
        }

        // Shows the group name of the last display_shippings entry, which is null before a
        // successful load.
        txtGroupName.setText(group_name);

        Imvqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent( getApplicationContext(), ScanCodeActivity.class );
                startActivity( returnIntent );
            }
        });


        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{30, 30, 30, 30,0,0,0,0});
        gd.setColor(getResources().getColor( R.color.white ));

        titleLayout.setBackgroundDrawable(gd);

        ImageViewCompat.setImageTintList(imageVie, ColorStateList.valueOf(getResources().getColor(R.color.black)));

        Dialog barcode_dialog = new Dialog(pageContext);
        barcode_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        barcode_dialog.setContentView(dialoglayout);
        barcode_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(barcode_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        barcode_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        barcode_dialog.getWindow().setAttributes(lp);
        barcode_dialog.getWindow().setGravity(Gravity.BOTTOM);
        barcode_dialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                barcode_dialog.dismiss();
            }
        });


    }

    /**
     * Builds a short body from outer fields without encoding: mode "update_status", order id 15
     * and status_descr "P" give "&mode=update_status&order_id=15&status=P".
     */
    public String urlParameter()
    {
        return "&mode="+mode+"&order_id="+orderhistory_id+"&status="+status_descr;
    }

    /**
     * Shows a payment alert with the order id and its total, makes the body blink, and reads a
     * sentence aloud through the text-to-speech engine. Back and outside touches are disabled, so
     * only the exit button closes it.
     */
    public void confirmpopup(){
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.popup_confirm_choice, null);
        RelativeLayout titleLayout = (RelativeLayout) dialoglayout.findViewById(R.id.title_layout);
        TextView txttitle = (TextView) dialoglayout.findViewById(R.id.txtBigTitle);
        Button okButton = (Button) dialoglayout.findViewById(R.id.exitBtn);
        LinearLayout mainSLayout=(LinearLayout)dialoglayout.findViewById(R.id.main_layout);
        LinearLayout big = (LinearLayout) dialoglayout.findViewById(R.id.main);
        TextView txtOrderName =   (TextView) dialoglayout.findViewById(R.id.txtOrderName);
        TextView txtOrderDetail =   (TextView) dialoglayout.findViewById(R.id.txtOrderDetail);

        Button btnRedeem =   (Button) dialoglayout.findViewById(R.id.btnRedeemReport);
        Button btnGive =   (Button) dialoglayout.findViewById(R.id.btnGiveReport);


        String sName = "Order ID "+orderhistory_id;
        // display_final_price_w_tax is computed in getList's onPostExecute just before that code
        // opens this popup, so the amount matches the total on screen.
        String sDetail =  priceDisplay(display_final_price_w_tax);
        txtOrderName.setText(sName);
        txtOrderDetail.setText(sDetail);


        GradientDrawable gd2 = new GradientDrawable();
        gd2.setShape(GradientDrawable.RECTANGLE);
        gd2.setCornerRadius(5);
        gd2.setColor(Color.parseColor(secondary_color));


        btnGive.setBackgroundDrawable(gd2);
        btnGive.setTextColor(Color.parseColor(button_color));



        GradientDrawable gd3 = new GradientDrawable();
        gd3.setShape(GradientDrawable.RECTANGLE);
        gd3.setCornerRadius(5);
        gd3.setColor(Color.parseColor(secondary_color));


        btnRedeem.setBackgroundDrawable(gd3);
        btnRedeem.setTextColor(Color.parseColor(button_color));

        txttitle.setTextColor(getResources().getColor( R.color.white ));

        // The title is fixed text, drawn white on the toolbar colour.
        txttitle.setText("Payment Alert");

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{30, 30, 30, 30,0,0,0,0});
        gd.setColor(Color.parseColor(toolbar_color));
        titleLayout.setBackgroundDrawable(gd);

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setShape(GradientDrawable.RECTANGLE);
        // The mirror of the title shape: only the two bottom corners are rounded, so title and
        // body join into one card.
        gd1.setCornerRadii(new float[]{0, 0, 0, 0, 30,30,30, 30});
        gd1.setColor(getResources().getColor( R.color.white ));

        mainSLayout.setBackgroundDrawable(gd1);

            // Loads the blink animation and runs it on the whole body layout.
            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
            big.startAnimation(myanim);

        Dialog choice_dialog = new Dialog(pageContext);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(dialoglayout);
        // Neither back nor a touch outside closes the dialog, which leaves the exit button as the
        // only way out.
        choice_dialog.setCanceledOnTouchOutside(false);
        choice_dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(choice_dialog.getWindow().getAttributes());
        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        choice_dialog.getWindow().setAttributes(lp);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();

        // The spoken sentence is the order label followed by the formatted total, for example
        // "Order ID 15 have not make payment! Total Amount is $99.75".
        String FULL = sName+ " have not make payment! Total Amount is " +sDetail;

        System.out.println("Full : "+FULL);

        float pitch = (float) 1;
        if (pitch < 0.1) pitch = 0.1f;

        // A rate of 1 is the engine's normal speaking speed.
        textToSpeech.setSpeechRate(pitch);

        // QUEUE_FLUSH drops anything still queued so this sentence starts at once; a null params
        // bundle uses the engine defaults.
        textToSpeech.speak(FULL, TextToSpeech.QUEUE_FLUSH, null);


        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        btnGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                choice_dialog.dismiss();
            }
        });


    }

    /**
     * Shows the order barcode in a bottom dialog with its text beneath, reusing bitmap_barcode
     * when a load has already built it and building it here otherwise.
     */
    private void custom_barcode_popup()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.popup_barcode, null);
        LinearLayout main_layout = (LinearLayout) dialoglayout.findViewById(R.id.main_layout);
        RelativeLayout titleLayout = (RelativeLayout) dialoglayout.findViewById(R.id.title_layout);
        Button okButton = (Button) dialoglayout.findViewById(R.id.exitBtn);
        ImageView imageVie = (ImageView) dialoglayout.findViewById(R.id.exitBtn_img);
        ImageView barcode = (ImageView) dialoglayout.findViewById(R.id.img_barcode);
        TextView txtContent =   (TextView) dialoglayout.findViewById(R.id.txtContent);

        // White background for the whole popup body.
        main_layout.setBackgroundColor(getResources().getColor( R.color.white ));
        if (dialoglayout.getParent() != null) {
            ((ViewGroup)dialoglayout.getParent()).removeView(dialoglayout);
        }

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{30, 30, 30, 30,0,0,0,0});
        gd.setColor(getResources().getColor( R.color.white ));

        titleLayout.setBackgroundDrawable(gd);

        ImageViewCompat.setImageTintList(imageVie, ColorStateList.valueOf(getResources().getColor(R.color.black)));

        Dialog barcode_dialog = new Dialog(pageContext);
        barcode_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        barcode_dialog.setContentView(dialoglayout);
        barcode_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(barcode_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        barcode_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        barcode_dialog.getWindow().setAttributes(lp);
        barcode_dialog.getWindow().setGravity(Gravity.BOTTOM);
        barcode_dialog.show();

        // The text under the image is the raw barcode content: the settings prefix followed by the
        // order id.
        txtContent.setText(barcode_order);

        // Reuse the cached barcode bitmap, generating it on first use
        if(bitmap_barcode!=null)
        barcode.setImageBitmap(bitmap_barcode);
        else{
            // The on-demand image uses the sizes from the barcode settings after pxToDp, not the
            // fixed 600 by 300 used after loading; barcode_width and barcode_height stay 0 when
            // the settings had no barcode block.
            try {

                bitmap_barcode = encodeAsBitmap(barcode_order, BarcodeFormat.CODE_128, barcode_width, barcode_height);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            // encodeAsBitmap can return null, which setImageBitmap accepts and shows as an empty
            // image.
            barcode.setImageBitmap(bitmap_barcode);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                barcode_dialog.dismiss();
            }
        });
    }

    /**
     * Returns "UTF-8" as soon as a character lies above 0xFF, outside the Latin-1 range, and null
     * otherwise so no charset hint is passed. "ORD15" gives null, while a string containing '€'
     * (U+20AC) gives "UTF-8".
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
    /**
     * Renders text as a barcode bitmap. Null text gives null, content the writer rejects with
     * IllegalArgumentException gives null, and a WriterException passes to the caller. The matrix
     * can be wider than requested when the code needs more modules, and the bitmap takes the
     * matrix's size.
     */
    Bitmap encodeAsBitmap(String str, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        String contentsToEncode = str;
        if (contentsToEncode == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        // A hint map is built only when a wider charset is needed; with null hints the writer uses
        // its default encoding.
        String encoding = guessAppropriateEncoding(contentsToEncode);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contentsToEncode, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Pixels are row-major: column x of row y sits at y times width plus x, so with a width of
        // 4 the point (1, 2) is index 9.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // A set module becomes opaque black and an unset one opaque white.
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // ARGB_8888 matches the full-alpha ints in the pixel array, which setPixels copies row by
        // row with a stride equal to the width.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Divides by the display density and truncates: 300 px at density 2.0 gives 150, at 1.5 gives
     * 200, and 301 px at 2.0 still gives 150.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Formats an amount with the shared currency settings. With 2 decimals and grouping on the
     * format is "%,.2f", so 1234.5 becomes "1,234.50", then "$1,234.50" with "$" in front or
     * "1,234.50$" when the symbol goes after.
     */
    public String priceDisplay(double price) {
        String decimalFormat = "." + currency_decimal + "f";
        String format;
        if (currency_separator) {
            format = "%," + decimalFormat;
        } else {
            format = "%" + decimalFormat;
        }
        if (currency_front) {
            // Locale.US fixes '.' as the decimal point and ',' for grouping whatever the device
            // language is.
            return currency_display + String.format(Locale.US, format, price);
        } else {
            return String.format(Locale.US, format, price) + currency_display;
        }
    }


    /**
     * Opens the status dialog; its update button maps the chosen label to a one-letter status code
     * and starts the Update task with the three notify flags.
     */
    private void create_detail_shipment_popup() {
        final View v1 = getLayoutInflater().inflate(R.layout.popup_statusupdate, null);

        RelativeLayout upper = (RelativeLayout) v1.findViewById(R.id.title_layout);
        TextView tittlee = (TextView) v1.findViewById(R.id.txtBigTitle);
        Button exit_btn = (Button) v1.findViewById(R.id.exitBtn);
        LinearLayout pop_back = (LinearLayout) v1.findViewById(R.id.main_layout);
        CheckBox ckb1 = (CheckBox) v1.findViewById(R.id.ckbNotifyCus);
        CheckBox ckb2 = (CheckBox) v1.findViewById(R.id.ckbNotifyVend);
        CheckBox ckb3 = (CheckBox) v1.findViewById(R.id.ckbNotifyDepartment);
        Spinner spinnerstatusstatus = (Spinner) v1.findViewById(R.id.spinner);
        // The spinner adapter wraps the shared status_list itself, so it lists the descriptions of
        // the last successful load and is empty before one.
        ArrayAdapter<String> status = new ArrayAdapter<>(pageContext,
                R.layout.spinner_item, status_list);
        status.setDropDownViewResource(R.layout.spinner_item);
        spinnerstatusstatus.setAdapter(status);
        // Styled with the secondary colour as fill and the theme's button colour for the text.
        Button btnUpdate = (Button) v1.findViewById(R.id.btnGiveReport);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setCornerRadius(5f);
        gradientDrawable2.setColor(Color.parseColor(secondary_color));
        btnUpdate.setBackgroundDrawable(gradientDrawable2);
        btnUpdate.setTextColor(Color.parseColor(button_color));

        GradientDrawable gg11 = new GradientDrawable();
        gg11.setShape(GradientDrawable.RECTANGLE);
        gg11.setCornerRadius(5f);
        gg11.setColor(Color.parseColor(secondary_color));
        tittlee.setTextColor(getResources().getColor(R.color.white));
        tittlee.setText("Update Status");

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(toolbar_color));
        upper.setBackgroundDrawable(gradientDrawable);

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        gradientDrawable1.setColor(getResources().getColor(R.color.white));
        pop_back.setBackgroundDrawable(gradientDrawable1);

        final Dialog choice_dialog = new Dialog(pageContext);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(v1);
        // Back and outside touches close this dialog, unlike the payment alert.
        choice_dialog.setCancelable(true);

        WindowManager.LayoutParams ly = new WindowManager.LayoutParams();
        ly.copyFrom(choice_dialog.getWindow().getAttributes());

        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        choice_dialog.getWindow().setAttributes(ly);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();

        System.out.println("ABCDEFG: " + new_status);

        // Each flag is "Y" when its box is checked and null otherwise.
        btnUpdate.setOnClickListener(view -> {
            if (ckb1.isChecked()) {
                ckbNC = "Y";
            } else {
                ckbNC = null;
            }

            if (ckb3.isChecked()) {
                ckbNO = "Y";
            } else {
                ckbNO = null;
            }
            if (ckb2.isChecked()) {
                ckbNV = "Y";
            } else {
                ckbNV = null;
            }
            // The label comes from status_list, whose entries are the status descriptions sent by
            // the server.
            new_status = spinnerstatusstatus.getSelectedItem().toString();
            mode = "update_status";
            // Known labels become one-letter codes, for example "Paid" becomes "P" and "Canceled"
            // becomes "I"; any other label is left as its full text and sent that way.
            if (new_status.equals("Complete")) {
                new_status = "C";
            } else if (new_status.equals("Open")) {
                new_status = "O";
            } else if (new_status.equals("Paid")) {
                new_status = "P";
            } else if (new_status.equals("Failed")) {
                new_status = "F";
            } else if (new_status.equals("Declined")) {
                new_status = "D";
            } else if (new_status.equals("Backordered")) {
                new_status = "B";
            } else if (new_status.equals("Canceled")) {
                new_status = "I";
            } else if (new_status.equals("Awaiting Call")) {
                new_status = "Y";
            } else if (new_status.equals("Incomplete")) {
                new_status = "N";
            }
            System.out.println("CKBNC" + ckbNC);
            new Update(mode, new_status, ckbNC, ckbNO, ckbNV).execute();
        });

        // The exit button only dismisses the dialog; no request is made.
        exit_btn.setOnClickListener(v -> choice_dialog.dismiss());
    }

    /**
     * Opens the delete dialog. Accounts of type "V" get no delete button, and the shipment card on
     * the main screen is hidden for them as well; any other type gets a button that starts
     * DeleteOrder with mode "delete".
     */
    private void delete_order_popup() {
        final View v1 = getLayoutInflater().inflate(R.layout.popup_delete_order, null);

        RelativeLayout upper = (RelativeLayout) v1.findViewById(R.id.title_layout);
        TextView tittlee = (TextView) v1.findViewById(R.id.txtBigTitle);
        Button exit_btn = (Button) v1.findViewById(R.id.exitBtn);
        LinearLayout pop_back = (LinearLayout) v1.findViewById(R.id.main_layout);

        Spinner spinnerstatusstatus = (Spinner) v1.findViewById(R.id.spinner);
        Button btnCancelDelete = (Button) v1.findViewById(R.id.btnCancelDelete);
        Button btnDelete = (Button) v1.findViewById(R.id.btnDeleteOrder);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setCornerRadius(5f);
        gradientDrawable2.setColor(Color.parseColor(secondary_color));
        btnDelete.setBackgroundDrawable(gradientDrawable2);
        btnDelete.setTextColor(Color.parseColor(button_color));

        GradientDrawable gg11 = new GradientDrawable();
        gg11.setShape(GradientDrawable.RECTANGLE);
        gg11.setCornerRadius(5f);
        gg11.setColor(Color.parseColor(secondary_color));
        tittlee.setTextColor(getResources().getColor(R.color.white));
        tittlee.setText("Delete Order");

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(toolbar_color));
        upper.setBackgroundDrawable(gradientDrawable);

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        gradientDrawable1.setColor(getResources().getColor(R.color.white));
        pop_back.setBackgroundDrawable(gradientDrawable1);

        final Dialog choice_dialog = new Dialog(pageContext);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(v1);
        choice_dialog.setCancelable(true);

        WindowManager.LayoutParams ly = new WindowManager.LayoutParams();
        ly.copyFrom(choice_dialog.getWindow().getAttributes());

        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        choice_dialog.getWindow().setAttributes(ly);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();

        // A missing account type defaults to the text "null", which takes the else branch, so the
        // delete button stays available in that case.
        if (app_type.equals("V")) {
            btnDelete.setVisibility(View.GONE);
            card_detail_shipment.setVisibility(View.GONE);
        } else {
            card_detail_shipment.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(view -> {
                // The order id is handed to the task and sent as order_ids[], encoded by
                // formValue.
                new DeleteOrder("delete", orderhistory_id).execute();
            });
        }

        // Cancel and the close icon both just dismiss the dialog.
        btnCancelDelete.setOnClickListener(view -> choice_dialog.dismiss());

        exit_btn.setOnClickListener(v -> choice_dialog.dismiss());
    }

    /**
     * With statuss true every branch hides the proceed button; statuses N, F and O also set its
     * label to shipping information with a truck icon, and C sets a rate label with a star icon.
     */
    public void setButtonProceed(boolean set, boolean statuss) {
        if (statuss) {
            // status must not be null here; it starts empty and is filled by getList.
            if (status.equals("N") || status.equals("F") || status.equals("O")) {
                layoutbtnProceed.setVisibility(View.GONE);
                txtbtnProceed.setText("Shipping Information");
                imgbtnProceed.setImageResource(R.drawable.ic_truck);

            } else if (status.equals("C")) {
                layoutbtnProceed.setVisibility(View.GONE);
                txtbtnProceed.setText("Rate");
                imgbtnProceed.setImageResource(R.drawable.ic_star_line);
            } else {
                layoutbtnProceed.setVisibility(View.GONE);
            }
        }

        if (set) {
            if (status.equals("N") || status.equals("F") || status.equals("O")) {

            } else if (status.equals("C")) {

            } else {

            }
        }
    }

    /**
     * Builds a new item adapter over the shared product list on each call, so the list shows what
     * getList published just before.
     */
    public void loadItem() {
        if (company_logo.isEmpty()) {

        } else {

        }
        Order_ItemAdapter adapterBrand = new Order_ItemAdapter(pageContext, model_orderList_products);
        rv_item.setLayoutManager(new LinearLayoutManager(pageContext));
        rv_item.setAdapter(adapterBrand);
    }


    /**
     * Resets labels, colours and visibility for the account type, copies the saved currency into
     * currency_display, and starts a fresh getList load.
     */
    public void setDefault() {

        // Reloads account and country values, so a change made on another screen takes effect on
        // the next resume.
        mainDataDefault();
        txtBtnBack.setText("Back");
        // Accounts of type "V" see neither the shipment card nor the update and delete buttons.
        if (app_type.equals("V")) {
            card_detail_shipment.setVisibility(View.GONE);
            btnDeleteOrder.setVisibility(View.GONE);
            btnUpdateOrder.setVisibility(View.GONE);
        } else {
            card_detail_shipment.setVisibility(View.VISIBLE);
            txtbtnUpdateOrder.setText("Update");
            txtbtnDeleteOrder.setText("Delete");
        }
        // The saved currency is shown until a response's currency_info replaces it; app_currency
        // is the text "null" when none was saved.
        currency_display = app_currency;
        txtDeliveryTitle.setText("Delivery Address");
        txtSubtotalItemTitle.setText("Item Subtotal");
        txtSubtotalShippingTitle.setText("Shipping Subtotal");
        txtDiscountTitle.setText("Order Discount");
        txtDiscountCouponTitle.setText("Discount Coupon");
        txtTaxesTitle.setText("Taxes");
        txtPaymentSurchargeTitle.setText("Payment Surcharge");
        txtSubtotalDiscountTitle.setText("Discount Subtotal");
        txtSubtotalTitle.setText("Total");
        txtTotalTitle.setText("Order Total");
        txtTotalTaxTitle.setText("Tax Subtotal");
        txtPaymentOptionsTitle.setText("Payment Option");
        txtStatusOrder.setTextColor(getResources().getColor(R.color.other_colour5));
        txtCustomerNotesTitle.setText("Customer Notes");
        txtSubtotalDiscount.setTextColor(getResources().getColor(R.color.other_colour5));
        txtSubtotal.setTextColor(Color.parseColor(secondary_color));
        txtTotal.setTextColor(Color.parseColor(secondary_color));
        txtOrderIDTitle.setText("Order ID");
        txtOrderTimeTitle.setText("Order Time");
        txtbtnContactSeller.setText("Status");

        // The proceed button starts hidden, and setButtonProceed keeps it hidden after loading.
        layoutbtnProceed.setVisibility(View.GONE);
        layoutbtnProceed.setBackgroundColor(Color.parseColor(primary_color));
        layoutbtnViewBarcode.setBackgroundColor(getResources().getColor(R.color.other_colour3));
        layoutbtnViewInvoice.setBackgroundColor(getResources().getColor(R.color.other_colour5));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(10f);
        gradientDrawable.setColor(getResources().getColor(R.color.white));
        gradientDrawable.setStroke(2, getResources().getColor(R.color.grey_border));

        // execute() runs on AsyncTask's serial executor, so this load's background step starts
        // only after any earlier task's background step has finished.
        new getList().execute();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the bundle after super has filled it, so a recreated activity restores no view
        // or fragment state and rebuilds everything through onResume.
        outState.clear();
    }

    public String returnEmptyNull(String string) {
        // Trims first, so " null " also becomes empty and " Gift wrap " comes back as "Gift wrap".
        // The argument must not be null; getString never returns null.
        String new_string = string.trim();

        if (new_string.equals("null")) {
            return "";
        } else {
            return new_string;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the navigation drawer lists before each load, passing the login status read in
        // onCreate.
        DrawerItem drawerItem = new DrawerItem();
        drawerItem.DrawerItem(pageContext, rv_drawer, rv_additional_drawer, statuslogin, drawer);
        // Every resume, including the first after onCreate, reloads the order.
        setDefault();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the menuRight item.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuRight) {
            // Toggles the right-hand drawer and consumes the item by returning true.
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the country and login preferences into the app_ fields. Missing values become the
     * text "null", except email and agent, which become null; string concatenation then turns
     * either into "null" inside the Basic auth credentials.
     */
    public void mainDataDefault() {
        SharedPreferences sharedPreferences = getSharedPreferences("CountrySelection", MODE_PRIVATE);
        //NO LOGIN
        app_company_id = sharedPreferences.getString("company_id", "null");
        app_country_name = sharedPreferences.getString("name", "null");
        app_country_iso_code = sharedPreferences.getString("country_iso_code", "null");
        app_country_flag_url = sharedPreferences.getString("country_flag_url", "null");
        app_currency = sharedPreferences.getString("currency", "null");
        app_skey = sharedPreferences.getString("skey", "null");
        app_language_code = sharedPreferences.getString("language_code", "null");
        app_language_name = sharedPreferences.getString("language_name", "null");
        app_language_flag = sharedPreferences.getString("language_flag", "null");

        //HAS LOGIN
        SharedPreferences getLogin = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        // These two values are joined as email:agent and Base64-encoded into the Authorization
        // header of every request.
        app_company_email = getLogin.getString("email", null);
        app_agent = getLogin.getString("agent", null);
        app_cs_cart_url = getLogin.getString("cs_cart_url", "null");

        //MERCHANT
        app_type = getLogin.getString("type", "null");
        // app_type "V" hides the order-changing controls in setDefault and delete_order_popup.
        app_firstname = getLogin.getString("firstname", "null");
        app_lastname = getLogin.getString("lastname", "null");
        app_emailVendor = getLogin.getString("emailvendor", "null");
        app_imageVendor = getLogin.getString("imageVendor", "null");

    }



    /**
     * Alert used for task failures: blank title, the error text as message, and an OK button that
     * cancels it.
     */
    public void connection_alert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(pageContext);
        builder.setTitle(" ");
        builder.setMessage(message);

        builder.setNegativeButton("OK",
                (dialog, which) -> dialog.cancel());
        builder.show();
    }


    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // Shows first, then configures; a BadTokenException, thrown when the activity window is
        // gone, is swallowed so the calling task can go on.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        // Not cancelable, so back cannot hide it; the owning task dismisses it in onPostExecute.
        dialog.setCancelable(false);
        // A ColorDrawable of 0 is fully transparent, which leaves only the custom progress layout
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // setContentView after show replaces the default progress content with this layout.
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Posts a shipping update for the current order to the AdminOrders endpoint and, on success,
     * reopens this screen for the same order. doInBackground writes the outer currency fields and
     * orderdetails_data; onPostExecute reports through connection_alert or a toast.
     */
    public class UpdateShipping extends AsyncTask<String, String, String> {
        String carrier_change;

        ProgressDialog pd;
        String success, error;
        /**
         * no_connection is set on any failure: an I/O error, a response code other than 200, or
         * JSON missing the expected keys; connection_error holds the text shown to the user.
         */
        boolean no_connection = false;
        String connection_error="";
        String redirect ="";
        String data = "";
        String message ="";
        String mode="";
        String shippingMTD;
        String trackingNO;
        String ckbNC1;
        String ckbNO1 ="";
        String ckbNV1;
        String comment;


        public UpdateShipping(String mode, String trackingNO, String shippingMTD, String ckbNC1,String ckbNV1,String ckbNO1){
            this.mode=mode;
            this.shippingMTD = shipping_mtd;
            this.trackingNO = trackingNO;
            this.shippingMTD=shippingMTD;
            this.ckbNC1= ckbNC1;
            this.ckbNO1=ckbNO1;
            this.ckbNV1= ckbNV1;
            this.carrier_change = carrier_change;
        }
        public String url(){
            // The body is form pairs each starting with '&'. The brackets nest the update under
            // group_key and shipment_id, so group "0" and shipment 12 produce
            // update_shipping[0][12][carrier]=...
            String g_url ="&mode="+mode+"&order_id="+orderhistory_id+"&status="+status+"&update_shipping["+group_key+"]["+shipment_id+"][tracking_number]="+formValue(trackingNO)+"&update_shipping["+group_key+"]["+shipment_id+"][shipping_id]="+carrier_change+"&update_shipping["+group_key+"]["+shipment_id+"][carrier]="+formValue(shippingMTD);


            if(ckbNC1 !=null){
                g_url = g_url+ "&notify_user="+ckbNC;
            }
            if(ckbNV1 !=null){
                g_url = g_url+ "&notify_department="+ckbNV;
            }
            if(ckbNO1 !=null){
                g_url = g_url+ "&notify_vendor="+ckbNO;
            }
            return g_url;
        }

        @Override
        protected String doInBackground(String... params) {

            String urlParameters="";
            urlParameters = url();
            System.out.println("Shipment ID: "+shipment_id);
            int postDataLength;
            HttpURLConnection client = null;

            // Content-Length is the UTF-8 byte count of the body, while writeBytes below writes
            // one byte per char; the two agree only when the body is ASCII, as formValue output
            // is.
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            postDataLength = postData.length;
            URL url = null;
            // Posted to the store's api.php with _d=AdminOrders and ajax_custom=1 in the query
            // string; the form fields travel in the body.
            String api_url = app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1";
            try {

                url = new URL(api_url);
                client = (HttpURLConnection) url.openConnection();
                client.setRequestMethod("POST");
                client.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                client.setRequestProperty("charset", "utf-8");
                client.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
                client.setDoInput(true);
                // Basic auth from email:agent, Base64-encoded with NO_WRAP so no newline ends up
                // in the header.
                String userCredentials = app_company_email+":"+app_agent;
                byte[] credentials = userCredentials.getBytes();
                byte[] base64 = Base64.encode(credentials, Base64.NO_WRAP);

                client.addRequestProperty("Authorization", "Basic " + new String(base64));


                // Send request
                client.setDoOutput(true);

                // Opening the output stream connects, after which setRequestProperty throws
                // IllegalStateException, so every header is set before this line.
                DataOutputStream wr = new DataOutputStream(client.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();



                // getResponseCode waits for the reply. For codes of 400 and above getInputStream
                // below throws IOException, so those end in the catch block with the exception
                // text rather than in the Bad Request branch.
                int responseCode = client.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + api_url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine strips line breaks, so the body is joined into one line; JSON parsing
                // is not affected by that.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                if (responseCode == HttpURLConnection.HTTP_OK){
                    error = "none";
                    System.out.println(response.toString());
                    data = response.toString();
                    // The raw body is shared through orderdetails_data for the whole activity.
                    orderdetails_data = data;

                    try {
                        JSONObject obj1 =  new JSONObject(data);

                        // currency_info is optional, but once present its symbol, after and
                        // thousands_separator keys are required; decimals alone is optional.
                        if(obj1.has("currency_info")){
                            JSONObject jsondisplay = obj1.getJSONObject("currency_info");
                            currency_display=  jsondisplay.getString("symbol");
                            // "after" equal to "Y" puts the symbol behind the amount in
                            // priceDisplay.
                            if(jsondisplay.getString("after").equals("Y")){
                                currency_front = false;
                            }
                            if(jsondisplay.has("decimals")){
                                currency_decimal =  jsondisplay.getInt("decimals");
                            }

                            // Only a literal comma switches grouping on; any other separator
                            // leaves the flag as it was.
                            if(jsondisplay.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }



                        }
                        // session and its notifications array are required here; without them the
                        // JSONException branch reports the failure along with the raw body.
                        JSONObject obj =  obj1.getJSONObject("session");

                        System.out.println("Session ongoing");


                        JSONArray notifications =obj.getJSONArray("notifications");

                        // Each notification overwrites message, so the last one is what the
                        // success toast shows; types N and W only change the log prefix.
                        for (int x = 0; x < notifications.length(); x++) {
                            JSONObject JObj = notifications.getJSONObject(x);
                            String JObjType = JObj.getString("type");
                            if(JObj.has("title")){
                                String JObjTitle = JObj.getString("title");
                            }
                            String JObjMessage = JObj.getString("message");
                            message = JObjMessage;


                            if(JObjType.equals("N") || JObjType.equals("W")) {
                                System.out.println("Session Message: "+ JObjMessage);
                            }
                            else {
                                System.out.println("Session Message 123: "+ JObjMessage);
                            }

                        }



                    } catch (final JSONException e) {


                        Log.e("error", "cannot fetch data 0"+e);

                        // A parse failure is handled like a connection failure: no_connection
                        // makes onPostExecute show connection_error, which holds the exception
                        // text followed by the raw body.
                        no_connection = true;
                        connection_error = e.getMessage()+" \n "+data;
                        message = e.getMessage();

                    }


                }else{
                    // Reached for codes other than 200 below 400, such as 201 or 204.
                    no_connection = true;
                    connection_error = "Bad Request";
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1"+e);
                no_connection = true;
                connection_error = e.getMessage();

            }


            // The result value is not used; onPostExecute works from the task's fields.
            return null;
        }

        protected void onPreExecute() {
        }

        protected void onPostExecute(String jsonObj) {
            super.onPostExecute(jsonObj);
            // Every failure path in doInBackground sets no_connection, and the HTTP 200 path sets
            // error to "none", so error is "none" whenever this check passes.
            if(no_connection) {
                connection_alert(connection_error);
            }
            else if(!redirect.equals("login")){
                if(error.equals("none")){
                    Toast.makeText(OrderHistory_Details.this, message, Toast.LENGTH_LONG).show();
                    // Starts a new instance of this screen for the same order id, which loads the
                    // order again in its own onResume; the current instance is not finished.
                    Intent intent = new Intent(OrderHistory_Details.this, OrderHistory_Details.class);
                    intent.putExtra("orderhistory_id", orderhistory_id);
                    startActivity(intent);

                }else{
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }

            }


        }
    }

    /**
     * Shipping update sent by update_popup's submit: tracking number, shipping id, courier code
     * and comment for the current shipment, plus a notify flag for each ticked box. Request and
     * response handling follow UpdateShipping.
     */
    public class UpdateShippingV2 extends AsyncTask<String, String, String> {
        String carrier_change;
        String comment;
        String check1;
        String check2;
        String check3;
        int shiipping_id;

        ProgressDialog pd;
        String success, error;
        boolean no_connection = false;
        String connection_error="";
        String redirect ="";
        String data = "";
        String message ="";
        String mode="";
        String shippingMTD;
        String trackingNO;





        /**
         * shiipping_id comes from ActionAdapter through the outer shiiping_id; check1, check2 and
         * check3 are each "Y" or null.
         */
        public UpdateShippingV2(String mode, String trackingNO, String shippingMTD, String comment,String check1, String check2, String check3, int shiipping_id){
            this.mode=mode;
            this.shippingMTD = shippingMTD;
            this.trackingNO = trackingNO;
            this.carrier_change = carrier_change;

            this.comment = comment;
            this.check1 = check1;
            this.check2 = check2;
            this.check3 = check3;
            this.shiipping_id = shiipping_id;


        }
        public String url(){
            // Example: mode update_details, order 15, status "P", group "0", shipment 12, tracking
            // "AB 12", shipping id 3, courier "c1" and comment "left at door" give
            // "&mode=update_details&order_id=15&status=P&update_shipping[0][12][tracking_number]=AB+12&update_shipping[0][12][shipping_id]=3&update_shipping[0][12][carrier]=c1&details=left+at+door".
            String g_url ="&mode="+mode+"&order_id="+orderhistory_id+"&status="+status+"&update_shipping["+group_key+"]["+shipment_id+"][tracking_number]="+formValue(trackingNO)+"&update_shipping["+group_key+"]["+shipment_id+"][shipping_id]="+shiipping_id+"&update_shipping["+group_key+"]["+shipment_id+"][carrier]="+formValue(shippingMTD)+"&details="+formValue(comment);


            // check1 comes from the department box, check2 from the vendor box and check3 from the
            // customer box; each is appended only when non-null, so unticked boxes send nothing.
            if(check1 !=null){
                g_url = g_url+ "&notify_department="+check1;
            }
            if(check2 !=null){
                g_url = g_url+ "&notify_vendor="+check2;
            }
            if(check3 !=null){
                g_url = g_url+ "&notify_user="+check3;
            }
            return g_url;
        }

        @Override
        protected String doInBackground(String... params) {

            String urlParameters="";
            urlParameters = url();
            System.out.println("Shipment ID: "+shipment_id);
            int postDataLength;
            HttpURLConnection client = null;

            // The UTF-8 length becomes Content-Length; mode, order id and status are not encoded,
            // so they must be ASCII for the header to match what writeBytes sends.
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            postDataLength = postData.length;
            URL url = null;
            String api_url = app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1";
            try {

                url = new URL(api_url);
                client = (HttpURLConnection) url.openConnection();
                client.setRequestMethod("POST");
                client.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                client.setRequestProperty("charset", "utf-8");
                client.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
                client.setDoInput(true);
                String userCredentials = app_company_email+":"+app_agent;
                byte[] credentials = userCredentials.getBytes();
                byte[] base64 = Base64.encode(credentials, Base64.NO_WRAP);

                client.addRequestProperty("Authorization", "Basic " + new String(base64));


                // Send request
                client.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(client.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();



                // A code of 400 or more makes getInputStream throw, and the IOException catch
                // turns that into connection_error.
                int responseCode = client.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + api_url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                if (responseCode == HttpURLConnection.HTTP_OK){
                    error = "none";
                    System.out.println(response.toString());
                    data = response.toString();
                    orderdetails_data = data;

                    try {
                        JSONObject obj1 =  new JSONObject(data);

                        if(obj1.has("currency_info")){
                            JSONObject jsondisplay = obj1.getJSONObject("currency_info");
                            currency_display=  jsondisplay.getString("symbol");
                            if(jsondisplay.getString("after").equals("Y")){
                                currency_front = false;
                            }
                            if(jsondisplay.has("decimals")){
                                currency_decimal =  jsondisplay.getInt("decimals");
                            }

                            if(jsondisplay.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }



                        }
                        // The session notifications array is required here too; a response without
                        // it fails the update in the JSON branch.
                        JSONObject obj =  obj1.getJSONObject("session");

                        System.out.println("Session ongoing");


                        JSONArray notifications =obj.getJSONArray("notifications");

                        for (int x = 0; x < notifications.length(); x++) {
                            JSONObject JObj = notifications.getJSONObject(x);
                            String JObjType = JObj.getString("type");
                            if(JObj.has("title")){
                                String JObjTitle = JObj.getString("title");
                            }
                            String JObjMessage = JObj.getString("message");
                            message = JObjMessage;


                            if(JObjType.equals("N") || JObjType.equals("W")) {
                                System.out.println("Session Message: "+ JObjMessage);
                            }
                            else {
                                System.out.println("Session Message 123: "+ JObjMessage);
                            }

                        }



                    } catch (final JSONException e) {


                        Log.e("error", "cannot fetch data 0"+e);

                        no_connection = true;
                        connection_error = e.getMessage()+" \n "+data;
                        message = e.getMessage();

                    }


                }else{
                    no_connection = true;
                    connection_error = "Bad Request";
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1"+e);
                no_connection = true;
                connection_error = e.getMessage();

            }


            return null;
        }

        protected void onPreExecute() {
        }

        protected void onPostExecute(String jsonObj) {
            super.onPostExecute(jsonObj);
            if(no_connection) {
                connection_alert(connection_error);
            }
            else if(!redirect.equals("login")){
                // error is "none" whenever no_connection stayed false, so this path shows the last
                // notification message and reopens the screen.
                if(error.equals("none")){
                    Toast.makeText(OrderHistory_Details.this, message, Toast.LENGTH_LONG).show();
                    // The new instance reloads the order, so the updated tracking data appears
                    // there.
                    Intent intent = new Intent(OrderHistory_Details.this, OrderHistory_Details.class);
                    intent.putExtra("orderhistory_id", orderhistory_id);
                    startActivity(intent);

                }else{
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }

            }


        }
    }

    /**
     * Deletes the current order with a POST of mode "delete" and opens the order list on success,
     * using the same request, parsing and error handling as the shipping update tasks.
     */
    public class DeleteOrder extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        String success, error;
        boolean no_connection = false;
        String connection_error="";
        String redirect ="";
        String data = "";
        String message ="";
        String mode="";
       String order_id="";


        public DeleteOrder(String mode, String order_id ){
            this.mode=mode;
           this.order_id = order_id;
        }

        @Override
        protected String doInBackground(String... params) {

            // Example: mode "delete" and order 15 give "&mode=delete&order_ids[]=15"; the brackets
            // are sent as written, and only the values pass through formValue.
            String urlParameters ="&mode="+mode+"&order_ids[]="+formValue(order_id);
            System.out.println("Shipment ID: "+shipment_id);
            int postDataLength;
            HttpURLConnection client = null;

            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            postDataLength = postData.length;
            URL url = null;
            String api_url = app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1";
            try {

                url = new URL(api_url);
                client = (HttpURLConnection) url.openConnection();
                client.setRequestMethod("POST");
                client.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                client.setRequestProperty("charset", "utf-8");
                client.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
                client.setDoInput(true);
                String userCredentials = app_company_email+":"+app_agent;
                byte[] credentials = userCredentials.getBytes();
                byte[] base64 = Base64.encode(credentials, Base64.NO_WRAP);

                client.addRequestProperty("Authorization", "Basic " + new String(base64));


                // Send request
                client.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(client.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();



                int responseCode = client.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + api_url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                if (responseCode == HttpURLConnection.HTTP_OK){
                    error = "none";
                    System.out.println(response.toString());
                    data = response.toString();
                    orderdetails_data = data;

                    try {
                        JSONObject obj1 =  new JSONObject(data);

                        if(obj1.has("currency_info")){
                            JSONObject jsondisplay = obj1.getJSONObject("currency_info");
                            currency_display=  jsondisplay.getString("symbol");
                            if(jsondisplay.getString("after").equals("Y")){
                                currency_front = false;
                            }
                            if(jsondisplay.has("decimals")){
                                currency_decimal =  jsondisplay.getInt("decimals");
                            }

                            if(jsondisplay.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }



                        }
                        // A response without session.notifications fails the JSON step and is
                        // reported through connection_alert.
                        JSONObject obj =  obj1.getJSONObject("session");

                        System.out.println("Session ongoing");


                        JSONArray notifications =obj.getJSONArray("notifications");

                        for (int x = 0; x < notifications.length(); x++) {
                            JSONObject JObj = notifications.getJSONObject(x);
                            String JObjType = JObj.getString("type");
                            if(JObj.has("title")){
                                String JObjTitle = JObj.getString("title");
                            }
                            String JObjMessage = JObj.getString("message");
                            message = JObjMessage;


                            if(JObjType.equals("N") || JObjType.equals("W")) {
                                System.out.println("Session Message: "+ JObjMessage);
                            }
                            else {
                                System.out.println("Session Message 123: "+ JObjMessage);
                            }

                        }



                    } catch (final JSONException e) {


                        Log.e("error", "cannot fetch data 0"+e);

                        no_connection = true;
                        connection_error = e.getMessage()+" \n "+data;
                        message = e.getMessage();

                    }


                }else{
                    no_connection = true;
                    connection_error = "Bad Request";
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1"+e);
                no_connection = true;
                connection_error = e.getMessage();

            }


            return null;
        }

        protected void onPreExecute() {
        }

        protected void onPostExecute(String jsonObj) {
            super.onPostExecute(jsonObj);
            if(no_connection) {
                connection_alert(connection_error);
            }
            else if(!redirect.equals("login")){
                if(error.equals("none")){
                    Toast.makeText(OrderHistory_Details.this, message, Toast.LENGTH_LONG).show();
                    // Success opens the order list rather than this screen.
                    Intent intent = new Intent(OrderHistory_Details.this, OrderHistory.class);
                    startActivity(intent);

                }else{
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }

            }


        }
    }
    /**
     * Sends a status change from the status popup with up to three notify flags, shows a progress
     * dialog while it runs, and reopens this screen on success.
     */
    public class Update extends AsyncTask<String, String, String> {

        String email, password, error="";
        String message = "";
        ProgressDialog pd;
        String mode,status,ckbNC,ckbNO;
        String ckbNV = null;

        String agent_key;
        String order_id;

        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";

        String data = "";

        public Update(String mode, String status, String ckbNC, String ckbNV,String ckbNO) {
            this.mode = mode;
            this.status = status;
            this.ckbNC = ckbNC;
            this.ckbNO = ckbNO;
            this.ckbNV = ckbNV;
        }

        public String url() {
            // Each pair starts with '&', so the body begins with "&mode=...". Every value goes
            // through formValue, so spaces, '&' and '=' in a value cannot split a pair. The status
            // sent is the outer field new_status, not this task's status field.
            String urll = "&mode=" + formValue(mode) + "&order_id=" + formValue(orderhistory_id) + "&status=" + formValue(new_status);
            // A flag left null by an unticked box is left out of the body altogether.
            if (this.ckbNC != null) {
                urll += "&notify_user=" + formValue(ckbNC);
            }
            if (this.ckbNV != null) {
                urll += "&notify_department=" + formValue(ckbNV);
            }
            if (this.ckbNO != null) {
                urll += "&notify_vendor=" + formValue(ckbNO);
            }
            return urll;
        }
        @Override
        protected void onPreExecute() {
            // The progress dialog is created on the UI thread before the background step and
            // dismissed first thing in onPostExecute.
            pd = createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... paramss) {

            String urlll = url();
            // Every value went through formValue, so the body is ASCII and its UTF-8 length equals
            // the bytes writeBytes sends.
            int postDataLength = urlll.getBytes(Charset.forName("UTF-8")).length;
            final String url = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";
            try
            {
                HttpsURLConnection conn;
                DataOutputStream wr;
                URL obj = new URL(url);
                // The cast requires app_cs_cart_url to use the https scheme.
                conn = (HttpsURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength ));
                conn.setDoInput(true);
                String credentials = app_company_email+":"+app_agent;
                // Basic auth is email:agent encoded as Base64. Base64.NO_WRAP keeps the encoded
                // text free of newlines, which a header value may not carry.
                byte[] encoded = Base64.encode(credentials.getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization","Basic " + new String(encoded));
                conn.setDoOutput(true);

                // Send post request
                wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlll);
                wr.flush();
                wr.close();

                // The reply is read only after the body has been written and the stream closed.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlll);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());
                if(responseCode==HttpURLConnection.HTTP_OK){
                    error = "none";
                    System.out.println(response.toString());
                    data = response.toString();
                    orderdetails_data = data;
                    try {
                        JSONObject json = new JSONObject(data);
                        if(json.has("currency_info")) {
                            JSONObject currency_obj = json.getJSONObject("currency_info");
                            currency_display = currency_obj.getString("symbol");

                            if(currency_obj.getString("after").equals("Y"))
                                currency_front = false;
                            if(currency_obj.has("decimals"))
                                currency_decimal = currency_obj.getInt("decimals");
                            if(currency_obj.getString("thousands_separator").equals(","))
                                currency_separator = true;

                        }

                        JSONObject session_obj = json.getJSONObject("session");
                        // A missing notifications array is accepted here; message then stays empty
                        // for the toast.
                        if(session_obj.has("notifications")) {
                            JSONArray notifications = session_obj.getJSONArray("notifications");
                            for (int crs = 0; crs < notifications.length(); crs++) {
                                JSONObject notification = notifications.getJSONObject(crs);
                                String type = notification.getString("type");
                                String title = "";
                                if(notification.has("title")) {
                                    title = notification.getString("title");
                                }
                                message = notification.getString("message");
                                if(type.equals("N") || type.equals("W"))
                                    System.out.println("Message: "+message);
                                else
                                    System.out.println("Message 123: "+message);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                        message = e.getMessage();
                    }
                }
                else {
                    // Codes other than 200 below 400 land here; larger ones throw from
                    // getInputStream and end in the IOException catch.
                    connection_error = "Bad Request";
                    no_connection = true;
                }
            }
            catch(IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection=true;
                // Concatenating the exception yields its class name and message, not only the
                // message.
                connection_error = ""+e;
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before any result handling, so the dialog also goes away on failure.
            pd.dismiss();
            System.out.println("FINISH");

            if(no_connection) {
                connection_alert(connection_error);
            }
            else if(!redirect.equals("login")){
                if(error.equals("none")){
                    Toast.makeText(OrderHistory_Details.this, message,
                            Toast.LENGTH_LONG).show();
                    // Reopens the screen with the same order id, so the new status is fetched and
                    // shown.
                    Intent intent = new Intent(OrderHistory_Details.this, OrderHistory_Details.class);
                    intent.putExtra("orderhistory_id", orderhistory_id);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(), error,
                            Toast.LENGTH_LONG).show();
                }
            }

        }
    }
    /**
     * Posts a shipment for one cart item with optional tracking number, carrier, status, comment
     * and customer notification, then reopens this screen on success; it shows no progress dialog.
     */
    public class UpdateMethod extends AsyncTask<String, String, String> {

        String error,success;
        ProgressDialog pd;
        String mode, order_id,shipping_id,cart_item_id,trackinga,shippinga;

        String statusSpinner;
        String commenta;

        String ckbCustomer;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";

        String data = "";
        String message = "";

        /**
         * Each parameter is stored as given; null for an optional one leaves that field out of the
         * body.
         */
        public UpdateMethod(String mode, String order_id, String shipping_id, String cart_item_id, String trackinga,String shippinga,String statusSpinner,String commenta,String ckbCustomer) {
            this.mode = mode;
            this.order_id = order_id;
            this.shipping_id = shipping_id;
            this.cart_item_id = cart_item_id;
            this.trackinga = trackinga;
            this.shippinga = shippinga;
            this.statusSpinner = statusSpinner;
            this.commenta = commenta;
            this.ckbCustomer = ckbCustomer;
        }

        public String urlload() {
            // Example: mode "m", order 15, shipping id "3", cart item "77" and amount 2 give
            // "&mode=m&order_id=15&shipping_id=3&products[77]=2"; the quantity is the outer
            // amount, which holds the last product's amount.
            String urll = "&mode="+ formValue(mode) +"&order_id="+formValue(orderhistory_id)+"&shipping_id=" + formValue(shipping_id) + "&products["+formValue(cart_item_id)+"]=" + formValue(amount);
            // Each optional field is added only when non-null, so an empty string is still sent as
            // an empty value.
            if (trackinga != null){
                urll += "&tracking_number="+formValue(trackinga);
            }
            if (shippinga != null){
                urll += "&carrier="+formValue(shippinga);
            }
            if (statusSpinner != null){
                urll += "&status="+formValue(statusSpinner);
            }
            if (ckbCustomer != null){
                urll += "&shipment_notify_user="+formValue(ckbCustomer);
            }
            if (commenta != null){
                urll += "&comments="+formValue(commenta);
            }
            System.out.println("Comments= "+comment+"||shippings: "+shippinga);
            return urll;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... paramss) {

            String urlll = urlload();
            int postDataLength = urlll.getBytes(Charset.forName("UTF-8")).length;
            final String url = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";
            try
            {
                HttpURLConnection conn;
                DataOutputStream wr;
                URL obj = new URL(url);
                conn = (HttpURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength ));
                conn.setDoInput(true);
                String credentials = app_company_email+":"+app_agent;
                byte[] encoded = Base64.encode(credentials.getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization","Basic " + new String(encoded));
                conn.setDoOutput(true);

                // Send post request
                wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlll);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlll);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());
                if(responseCode==HttpURLConnection.HTTP_OK){
                    error = "none";
                    System.out.println(response.toString());
                    data = response.toString();
                    orderdetails_data = data;
                    try {
                        JSONObject json = new JSONObject(data);
                        if(json.has("currency_info")) {
                            JSONObject currency_obj = json.getJSONObject("currency_info");
                            currency_display = currency_obj.getString("symbol");

                            if(currency_obj.getString("after").equals("Y"))
                                currency_front = false;
                            if(currency_obj.has("decimals"))
                                currency_decimal = currency_obj.getInt("decimals");
                            if(currency_obj.getString("thousands_separator").equals(","))
                                currency_separator = true;

                        }

                        JSONObject session_obj = json.getJSONObject("session");
                        System.out.println("Session ongoing");
                        // The notifications array is required here, as in the shipping tasks.
                        JSONArray notifications = session_obj.getJSONArray("notifications");
                        for (int crs = 0; crs < notifications.length(); crs++) {
                            JSONObject notification = notifications.getJSONObject(crs);
                            String type = notification.getString("type");
                            String title = "";
                            if(notification.has("title")) {
                                title = notification.getString("title");
                            }
                            message = notification.getString("message");
                            if(type.equals("N") || type.equals("W"))
                                System.out.println("Session Message: "+message);
                            else
                                System.out.println("Session Message 123: "+message);
                        }

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                        message = e.getMessage();
                    }
                }
                else {
                    connection_error = "Bad Request";
                    no_connection = true;
                }
            }
            catch(IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection=true;
                connection_error = e.getMessage();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(no_connection) {
                connection_alert(connection_error);
            }
            else if(!redirect.equals("login")){
                // error is set to "none" on the HTTP 200 path, so with no_connection false the
                // message toast and reload follow.
                if(error.equals("none")){
                    System.out.println("Message 123: "+message);
                    Toast.makeText(OrderHistory_Details.this, message,
                            Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(OrderHistory_Details.this, OrderHistory_Details.class);
                    intent.putExtra("orderhistory_id", orderhistory_id);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(), error,
                            Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Horizontal row of shipping methods with single selection: checkedPosition marks the chosen
     * row, whose highlight layout is shown, and selecting a row copies its id into the outer
     * shiiping_id.
     */
    public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionViewHolder>{

        Context c;
        ArrayList<Model_Action> model_actions;


        public class ActionViewHolder extends RecyclerView.ViewHolder{
            TextView txtName;
            ImageView img_button;
            RelativeLayout layout_click;
            ItemClickListener itemClickListener;

            public ActionViewHolder(View itemView) {
                super(itemView);

                txtName = itemView.findViewById(R.id.txtName);
                img_button = (ImageView) itemView.findViewById(R.id.img_button);
                layout_click = itemView.findViewById(R.id.layout_click);

            }

            void bind(final Model_Action item) {
                // -1 would mean no selection, but checkedPosition starts at 0, so row 0 counts as
                // selected from the start and its bind copies row 0's id into shiiping_id.
                if (checkedPosition == -1) {
                    layout_click.setVisibility(View.GONE);
                } else {
                    if (checkedPosition == getAdapterPosition()) {
                        layout_click.setVisibility(View.VISIBLE);
                        String nameee = model_actions.get(getAdapterPosition()).getName();
                        // Matches by name ignoring case and keeps the last match, so methods named
                        // "Post" and "post" with ids 4 and 9 both resolve to 9.
                        for(int i=0;i< model_actions.size();i++) {
                            final Model_Action gc = model_actions.get(i);
                            String date_string = gc.getName();
                            if(date_string.equalsIgnoreCase(nameee)){
                                shiiping_id = gc.getId();
                            }
                        }
                    } else {
                        layout_click.setVisibility(View.GONE);
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The tapped row shows its highlight at once; the old row is redrawn
                        // through notifyItemChanged, and its bind hides its highlight because it
                        // no longer equals checkedPosition.
                        layout_click.setVisibility(View.VISIBLE);

                        // Tapping the row already selected skips the notify and keeps
                        // checkedPosition as it is.
                        if(checkedPosition != getAdapterPosition()){
                            notifyItemChanged(checkedPosition);
                            checkedPosition = getAdapterPosition();
                        }
                        String nameee = model_actions.get(getAdapterPosition()).getName();
                        for(int i=0;i< model_actions.size();i++) {
                            final Model_Action gc = model_actions.get(i);
                            String date_string = gc.getName();
                            if(date_string.equalsIgnoreCase(nameee)){
                                shiiping_id = gc.getId();
                            }
                        }


                    }
                });
            }

        }

        String module;
        /**
         * Index of the selected row within this adapter; all holders read and write it through the
         * adapter instance.
         */
        private int checkedPosition = 0;
        public ActionAdapter(Context c, ArrayList<Model_Action> model_actions){
            this.c = c;
            this.model_actions = model_actions;
            this.module = module;
        }
        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(c).inflate(R.layout.cardview_function_shortcut2,parent,false);

            ActionViewHolder holder = new ActionViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ActionViewHolder holder, int position) {
            Model_Action data = model_actions.get(position);
            // Sets the label before bind, which then decides the highlight and the selection.
            holder.txtName.setText(data.getName());
            holder.bind(model_actions.get(position));
        }

        @Override
        public int getItemCount() {
            return model_actions.size();
        }

    }

    /**
     * Horizontal row of couriers with the same single-selection scheme as ActionAdapter; selecting
     * a row writes its code into method_chosen and its name into the outer sm_text label.
     */
    public class Action2Adapter extends RecyclerView.Adapter<Action2Adapter.ActionViewHolder>{

        Context c;
        ArrayList<Model_Courier> model_couriers;


        public class ActionViewHolder extends RecyclerView.ViewHolder{
            TextView txtName;
            ImageView img_button;
            RelativeLayout layout_click;
            LinearLayout btnCreate;
            ItemClickListener itemClickListener;

            public ActionViewHolder(View itemView) {
                super(itemView);

                txtName = itemView.findViewById(R.id.txtName);
                img_button = (ImageView) itemView.findViewById(R.id.img_button);
                btnCreate = itemView.findViewById(R.id.btnCreate);
                layout_click = itemView.findViewById(R.id.layout_click);
            }

            void bind(final Model_Courier item) {
                if (checkedPosition == -1) {
                    layout_click.setVisibility(View.GONE);
                } else {
                    if (checkedPosition == getAdapterPosition()) {
                        layout_click.setVisibility(View.VISIBLE);
                        String nameee = model_couriers.get(getAdapterPosition()).getName();
                        for(int i=0;i< model_couriers.size();i++) {
                            final Model_Courier gc = model_couriers.get(i);
                            String date_string = gc.getName();
                            if(date_string.equalsIgnoreCase(nameee)){
                                // Name match ignoring case with the last match winning; the code,
                                // not the name, becomes method_chosen, which the shipping update
                                // sends as carrier.
                                method_chosen = gc.getCode();
                                // sm_text is the label of the most recently built popup, so the
                                // chosen name shows there.
                                sm_text.setText(nameee);
                            }
                        }
                    } else {
                        layout_click.setVisibility(View.GONE);
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        layout_click.setVisibility(View.VISIBLE);

                        if(checkedPosition != getAdapterPosition()){
                            notifyItemChanged(checkedPosition);
                            checkedPosition = getAdapterPosition();
                        }
                        String nameee = model_couriers.get(getAdapterPosition()).getName();
                        for(int i=0;i< model_couriers.size();i++) {
                            final Model_Courier gc = model_couriers.get(i);
                            String date_string = gc.getName();
                            if(date_string.equalsIgnoreCase(nameee)){
                                method_chosen = gc.getCode();
                                sm_text.setText(nameee);
                            }
                        }

                    }
                });
            }

        }

        String module;
        /**
         * Starts at 0, so binding row 0 already chooses the first courier.
         */
        private int checkedPosition = 0;
        public Action2Adapter(Context c, ArrayList<Model_Courier> model_couriers){
            this.c = c;
            this.model_couriers = model_couriers;
            this.module = module;
        }
        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(c).inflate(R.layout.cardview_function_shortcut2,parent,false);

            ActionViewHolder holder = new ActionViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ActionViewHolder holder, int position) {
            Model_Courier data = model_couriers.get(position);
            System.out.println("Model carrier size 123 : "+ model_couriers.size());
            holder.txtName.setText(data.getName());

            holder.bind(model_couriers.get(position));



        }

        /**
         * Row ids equal their positions.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {

            // Returning the position gives each row its own view type, so RecyclerView never
            // reuses one row's holder for another position.
            return position;
        }

        @Override
        public int getItemCount() {
            return model_couriers.size();
        }

    }

    /**
     * Form-encodes any value for a POST body: String.valueOf turns null into "null" and numbers
     * into digits, and URLEncoder maps spaces to '+' and reserved characters to %XX, so "A&B C"
     * becomes "A%26B+C".
     */
    private static String formValue(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch, which returns the raw
            // text, does not run.
            return text;
        }
    }

/**
 * Posts a status and tracking-number update for the current shipment while a progress dialog
 * shows, then reopens this screen on success.
 */
public class UpdateOrderDetails extends AsyncTask<String, String, String> {
    String error="",email,password,message="";
    ProgressDialog pd;
    String agent_key;
    boolean no_connection=false;
    String connection_error="",redirect="";
    String data="";
    String mode,status,order_id;
    /**
     * tracking_number starts as a fixed string and the constructor does not change it, so that
     * string is what the body carries.
     */
    String carrier,tracking_number="123456789";
    public UpdateOrderDetails(String mode,String order_id,String status,String carrier){
        this.mode=mode;this.status=status;this.order_id=order_id;this.carrier=carrier;
    }
    @Override
    protected void onPreExecute() {
        pd=createProgressDialog(pageContext);
        pd.show();
    }
    @Override
    protected String doInBackground(String... args) {
        int responseCode=0;
        String line;
        String url=app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1";
        StringBuilder stringBuilder = new StringBuilder();
        // Values go into the body unencoded, so they must contain no '&', '=' or non-ASCII
        // characters for the fields to split correctly and the length to match.
        String post_data="&mode="+mode+"&order_id="+order_id+"&status="+status+"&update_shipping["
                +group_key+"]["
                +shipment_id+"]"
                +"[tracking_number]="+tracking_number;
        int postDataLength = post_data.getBytes(Charset.forName("UTF-8")).length;
        try {
            HttpsURLConnection urlConnection = null;
            URL url1 = new URL(url);
            // As in Update, the https cast requires an https store URL.
            urlConnection = (HttpsURLConnection) url1.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded" );
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
            urlConnection.setDoInput(true);
            // Basic auth takes base64 of "email:agent", encoded with NO_WRAP so that no newline
            // goes into the header value.
            String userCredentials = app_company_email+":"+app_agent;
            byte[] bytes = userCredentials.getBytes();
            byte[] encoded64 = Base64.encode(bytes, Base64.NO_WRAP);
            urlConnection.addRequestProperty("Authorization", "Basic " + new String(encoded64));
            urlConnection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream( urlConnection.getOutputStream());
            wr.writeBytes( post_data );
            wr.flush();
            wr.close ();
            responseCode = urlConnection.getResponseCode();
            System.out.println("\nSending 'POST' request to URL : " + url);
            System.out.println("Post parameters : " + post_data);
            System.out.println("Response Code : " + responseCode);
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line);
            }
            in.close();
            System.out.println("Result : " + stringBuilder.toString());
            if(responseCode== HttpsURLConnection.HTTP_OK){
                error="none";
                System.out.println(stringBuilder.toString());
                data=stringBuilder.toString();
                orderdetails_data=data;
                try {
                    JSONObject lvl1obj = new JSONObject(data);
                    if(lvl1obj.has("currency_info")) {
                        JSONObject currency_obj = lvl1obj.getJSONObject("currency_info");
                        currency_display=currency_obj.getString("symbol");
                        if(currency_obj.getString("after").equals("Y"))
                            currency_front=false;
                        if(currency_obj.has("decimals"))
                            currency_decimal=currency_obj.getInt("decimals");
                        if(currency_obj.getString("thousands_separator").equals(","))
                            currency_separator=true;
                    }
                    JSONObject lvl1aobj = lvl1obj.getJSONObject("session");
                    // notifications is optional here; without it message stays empty for the
                    // toast.
                    if(lvl1aobj.has("notifications")) {
                        JSONArray lvl2aarray = lvl1aobj.getJSONArray("notifications");
                        for (int y = 0; y < lvl2aarray.length(); y++) {
                            JSONObject lv2aobj = lvl2aarray.getJSONObject(y);
                            String notitype = lv2aobj.getString("type");
                            if (lv2aobj.has("title")) {
                                lv2aobj.getString("title");
                            }
                            message = lv2aobj.getString("message");
                            if (notitype.equals("N") || notitype.equals("W")) {
                                System.out.println("Message: " + message);
                            }
                            else{
                                System.out.println("Message 123: " + message);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" +e);
                    no_connection=true;
                    connection_error=e.getMessage()+" \n "+data;
                    message=e.getMessage();
                }
            }
            else{
                no_connection=true;
                connection_error="Bad Request";
            }
        }
        catch(IOException e){
            Log.e("error", "cannot fetch data 1" +e);
            no_connection=true;
            connection_error=""+e;
        }
        return null;
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        pd.dismiss();
        System.out.println("FINISH");
        if(no_connection){
            connection_alert(connection_error);
        }
        else{
            if(!redirect.equals("login")){
                if(error.equals("none")){
                    // A duration of 1 is the value of Toast.LENGTH_LONG.
                    Toast.makeText(OrderHistory_Details.this,message,1).show();
                    Intent refresh = new Intent(OrderHistory_Details.this, OrderHistory_Details.class);
                    refresh.putExtra("orderhistory_id",orderhistory_id);
                    startActivity(refresh);//Start the same Activity
                }
                else{
                    Toast.makeText(getApplicationContext(),error,1).show();
                }
            }
        }
    }
    }


    /**
     * Loads the whole order. The background step parses into outer scalar fields, model_functions
     * and model_function_shippings directly, and into task-local lists for actions, couriers,
     * statuses, products and taxes; onPostExecute copies those lists into the shared ones on the
     * UI thread and then fills each section of the screen.
     */
    public class getList extends AsyncTask<String, String, String> {
        String success,error;
        ProgressDialog pd;
        boolean no_connection=false;
        String connection_error="",redirect="";
        String data="";
        /**
         * Task-local lists keep adapters on screen from seeing half-parsed data; they are
         * published in onPostExecute only when the whole parse succeeded.
         */
        ArrayList<Model_Action> loaded_actions = new ArrayList<>();
        ArrayList<Model_Courier> loaded_couriers = new ArrayList<>();
        List<String> loaded_status_list = new ArrayList<>();
        ArrayList<Model_OrderList_Product> loaded_products = new ArrayList<>();
        ArrayList<Model_Tax> loaded_taxes = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            pd=createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            SharedPreferences pref2 = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String userAuth = pref2.getString("agent", "null");

            if(!statuslogin.equals("1")) {
                userAuth = "getResources().getString(R.string.protocol_auth_default)";
            }

            // the credential itself is not written to the log
            System.out.println("userauth xxxxx " + (userAuth.isEmpty() ? "" : "***"));

            // The order id sits in the _d path unencoded, so order 15 gives
            // ".../api.php?_d=AdminOrders/15&ajax_custom=1".
            String link = app_cs_cart_url+"/api.php?_d=AdminOrders/"+orderhistory_id+"&ajax_custom=1";
            try {
                URL url  = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setDoInput(true);

                // Setting basic authorization
                String authString = app_company_email + ":" + app_agent;
                byte[] authEncBytes = Base64.encode(authString.getBytes(), Base64.NO_WRAP);
                String authStringEnc = new String(authEncBytes);

                con.addRequestProperty("Authorization", "Basic " + authStringEnc);
                // getResponseCode sends the GET; no body is written.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + link);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    // These two lists are cleared on the background thread as soon as the server
                    // answers 200, before any parsing.
                    model_functions.clear();
                    model_function_shippings.clear();

                    BufferedReader in = null;
                    String inputLine;
                    StringBuilder response1 = new StringBuilder();

                    // The finally block closes the reader and disconnects even if reading fails
                    // partway.
                    try {
                        in = new BufferedReader(
                                new InputStreamReader(con.getInputStream()));
                        while ((inputLine = in.readLine()) != null) {
                            response1.append(inputLine);
                        }
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                        con.disconnect();
                    }
                    System.out.println(response1.toString());

                    data = response1.toString();
                    orderdetails_data = data;

                    try {

                        JSONObject jsonobject = new JSONObject(data);

                        // Same currency rules as in the update tasks: symbol, after and
                        // thousands_separator are required once currency_info exists.
                        if (jsonobject.has("currency_info")) {

                            JSONObject currency_info = jsonobject.getJSONObject("currency_info");

                            currency_display = currency_info.getString("symbol");

                            if (currency_info.getString("after").equals("Y")) {
                                currency_front = false;
                            }

                            if (currency_info.has("decimals")) {
                                currency_decimal = currency_info.getInt("decimals");
                            }

                            if ( currency_info.getString("thousands_separator").equals(",") ) {
                                currency_separator = true;
                            }
                        }

                        // Actions, couriers and statuses are collected in this task's own lists
                        // and copied into the shared lists on the UI thread in onPostExecute.
                        loaded_actions.clear();
                        loaded_couriers.clear();

                        String shipment1=null;

                        // order_info is required; a response without it ends in the JSON error
                        // branch.
                        JSONObject order_info_obj = jsonobject.getJSONObject("order_info");

                        if(order_info_obj.has("shipping")) {
                            JSONArray shipmentArray = order_info_obj.getJSONArray("shipping");

                            for (int k = 0; k < shipmentArray.length(); k++) {
                                JSONObject shipment = shipmentArray.getJSONObject(k);

                                // Only the last shipping entry's need_shipment value is kept.
                                shipment1 = shipment.getString("need_shipment");
                            }
                        }
                        System.out.println("shipment123"+shipment1);

                        loaded_status_list.clear();

                        // Statuses come in one of two shapes: order_info.statuses, whose name is
                        // an object with a description, or a top-level status array whose name is
                        // plain text. The list keeps the response order.
                        if ( order_info_obj.has( "statuses" )) {

                            JSONArray statuses_array = order_info_obj.getJSONArray( "statuses" );

                            for ( int l = 0; l < statuses_array.length(); l++ ) {

                                JSONObject statuses_object = statuses_array.getJSONObject( l );

                                // status and status_descr keep the last entry's values until
                                // order_info's own status replaces them.
                                status          = statuses_object.getString( "code" );

                                JSONObject name_descr = statuses_object.getJSONObject("name");
                                status_descr     = name_descr.getString( "description" );

                                loaded_status_list.add( status_descr );

                            }
                        }
                        else if( jsonobject.has("status")) {

                            JSONArray statuses_array = jsonobject.getJSONArray("status");

                            for(int i = 0; i < statuses_array.length(); i++) {

                                JSONObject statuses_object = statuses_array.getJSONObject( i );

                                status = statuses_object.getString("code");
                                status_descr = statuses_object.getString("name");

                                loaded_status_list.add( status_descr );
                            }

                        }

                        // This runs after both status loops, so a "status" field on order_info
                        // (the order's own code) replaces whatever the last loop iteration left in
                        // status and status_descr. status_list keeps the full list either way.
                        if ( order_info_obj.has("status") ) {
                            status = status_descr = order_info_obj.getString("status");
                        }

                        String display_shipping_id = "123";

                        // The shipment fields are overwritten by each shipment of each group, so
                        // the values kept belong to the last shipment of the last group.
                        if (order_info_obj.has("display_shippings")) {

                            JSONArray display_shippings_array = order_info_obj.getJSONArray("display_shippings");

                            for (int m = 0; m < display_shippings_array.length(); m++) {

                                JSONObject display_ship_obj = display_shippings_array.getJSONObject( m );

                                group_name = display_ship_obj.getString( "group_name" );
                                shipping = display_ship_obj.getString( "shipping" );
                                // total_shipments is read inside the loop, so order_info needs it
                                // only when display_shippings has at least one entry.
                                total_shipments = order_info_obj.getString("total_shipments");

                                // group_key and the shipping id are taken together; a group
                                // without group_key leaves the previous group_key in place.
                                if (display_ship_obj.has( "group_key" )) {
                                    group_key   = display_ship_obj.getString( "group_key" );

                                    display_shipping_id = display_ship_obj.getString("shipping_id");
                                }

                                JSONArray shipments_array   = display_ship_obj.getJSONArray("shipments");

                                for ( int n = 0; n < shipments_array.length(); n++ ) {

                                    JSONObject ship_obj     = shipments_array.getJSONObject( n );

                                    shipment_id     = ship_obj.getInt( "shipment_id" );
                                    shipment_name   = ship_obj.getString( "name" );
                                    // org.json's getString turns a JSON null into the text "null",
                                    // which is the marker update_popup and shipping_popup check
                                    // for.
                                    tracking_num    = ship_obj.getString( "tracking_number" );
                                    tracking_url    = ship_obj.getString( "tracking_url" );
                                }

                                System.out.println("Group Key : "+group_key

                                        +"Shipment ID: "+shipment_id

                                        +"Shipping ID: "+display_shipping_id

                                        +"Total Shipment: "+total_shipments

                                        +"Group name: "+group_name

                                        +" Shipping: "+shipping

                                        +"Name: "+shipment_name

                                        +"Tracking Number: "+tracking_num

                                        +"Tracking Url: "+tracking_url);


                            }

                        }

                        // Each shipping method becomes one Model_Function holding one Model_Action
                        // with the same id and name; the action also goes into the task-local list
                        // that ActionAdapter later shows.
                        if(jsonobject.has("shippings"))
                            {
                                JSONArray shipmentArray = jsonobject.getJSONArray("shippings");

                                for (int k = 0; k < shipmentArray.length(); k++) {


                                    JSONObject shipment = shipmentArray.getJSONObject(k);

                                    Model_Function model_function11 = new Model_Function();

                                    shipping_id  = shipment.getInt("shipping_id");
                                    shipping_name = shipment.getString("shipping");


                                    Model_Action model_action11 = new Model_Action();
                                    model_action11.setId(shipping_id);
                                    model_action11.setName(shipping_name);

                                    model_function11.setName(shipping_name);
                                    model_function11.getModel_actions().add(model_action11);

                                    model_functions.add(model_function11);
                                    loaded_actions.add(model_action11);

                                }
                            }


                        // carriers is required: without it getJSONArray throws and the whole load
                        // fails.
                        JSONArray carriersArray = jsonobject.getJSONArray("carriers");
                        // carrier_length is set before the loop, so each shipping-function entry
                        // gets the total count as its id, and the later default-courier loop runs
                        // over exactly the entries added here.
                        carrier_length = carriersArray.length();
                        
                        for(int j =0; j < carriersArray.length(); j++) 
                        {
                            JSONObject carrier = carriersArray.getJSONObject(j);
                            
                            Model_Courier model_courier = new Model_Courier();
                            Model_Function_Shipping model_function_shipping = new Model_Function_Shipping();

                            model_function_shipping.setId(carrier_length);
                            // code is an outer field and keeps the last carrier's code after the
                            // loop.
                            code = carrier.getString("code");

                            model_courier.setCode(code);
                            model_function_shipping.setModule(code);

                            model_courier.setName(carrier.getString("name"));

                            model_function_shippings.add(model_function_shipping);
                            // The courier goes to the task-local list for the popup row, while the
                            // function entry goes straight into the shared list.
                            loaded_couriers.add(model_courier);
                            
                            System.out.println("model_courier.code"+model_courier.getCode()+" model_courier.getName()::::"+model_courier.getName());

                        }


                        // Optional numeric fields keep their previous value when absent, since
                        // nothing resets them at the start of a load.
                        if(order_info_obj.has("timestamp"))
                            timestamp = order_info_obj.getLong("timestamp");

                        if(order_info_obj.has("notes")) {
                            cart_notes = order_info_obj.getString("notes");
                            // A JSON null, read as "null", becomes an empty string here.
                            cart_notes = returnEmptyNull(cart_notes);
                        }

                        if(order_info_obj.has("total"))
                            total = order_info_obj.getDouble("total");

                        if(order_info_obj.has("subtotal"))
                            subtotal = order_info_obj.getDouble("subtotal");

                        if(order_info_obj.has("display_shipping_cost"))
                            display_shipping_cost = order_info_obj.getDouble("display_shipping_cost");

                        if(order_info_obj.has("tax_subtotal"))
                            tax_subtotal = order_info_obj.getDouble("tax_subtotal");

                        if(order_info_obj.has("subtotal_discount"))
                            subtotal_discount = order_info_obj.getDouble("subtotal_discount");

                        if(order_info_obj.has("display_subtotal"))
                            display_subtotal = order_info_obj.getDouble("display_subtotal");

                        if(order_info_obj.has("discount"))
                            discount = order_info_obj.getDouble("discount");

                        if(order_info_obj.has("payment_surcharge"))
                            payment_surcharge = order_info_obj.getDouble("payment_surcharge");

                        // name and subtotalInTaxes are overwritten for each tax, so after the loop
                        // they describe the last tax in the array.
                        if(order_info_obj.has("taxes"))
                        {

                            JSONArray taxes = order_info_obj.getJSONArray("taxes");

                            for(int k =0; k < taxes.length(); k++)
                            {
                                JSONObject taxs = taxes.getJSONObject(k);

                                name = taxs.getString("name");

                                subtotalInTaxes = taxs.getDouble("subtotal");

                            }
                        }

                        if(order_info_obj.has("display_profile_fields")){
                            JSONObject display_profile_fields = order_info_obj.getJSONObject("display_profile_fields");

                            // contact_info is required inside display_profile_fields once that
                            // object exists.
                            contact_info = display_profile_fields.getString("contact_info");

                        }

                        if(order_info_obj.has("display_promotion") || order_info_obj.has("display_promotions"))
                        {
                            // display_promotions is used when both keys exist; each promotion must
                            // carry name, short_description and a give_coupon object, and the last
                            // one overwrites the others.
                            JSONArray promotions = order_info_obj.has("display_promotions") ? order_info_obj.getJSONArray("display_promotions") : order_info_obj.getJSONArray("display_promotion");

                            for (int k = 0; k < promotions.length(); k++) {

                                JSONObject detail = promotions.getJSONObject(k);
                                promotion_name = detail.getString("name");
                                short_description = detail.getString("short_description");

                                JSONObject give_coup = detail.getJSONObject("give_coupon");
                                give_coupon = give_coup.getString("give_coupon");
                            }
                        }
                        System.out.println("Promotion Name = "+promotion_name);
                        System.out.println("Short Description ="+short_description);


                        if( order_info_obj.has("company_info") ) {
                            JSONObject company_opj  = order_info_obj.getJSONObject( "company_info" );

                            company = company_opj.getString("company");
                            company_id = company_opj.getString("company_id");

                            // The logo path sits under logos.theme.image.image_path; a missing
                            // level makes the load fail.
                            JSONObject logos_opj    = company_opj.getJSONObject("logos");
                            JSONObject logos_theme_opj  = logos_opj.getJSONObject("theme");
                            JSONObject logos_image_opj  = logos_theme_opj.getJSONObject("image");

                            company_logo = logos_image_opj.getString("image_path");
                        }

                        // The contact and shipping fields from here on are required; a missing key
                        // throws JSONException and sends the load to the error branch.
                        email = order_info_obj.getString( "email" );
                        firstname = order_info_obj.getString( "firstname" );
                        lastname = order_info_obj.getString( "lastname" );
                        phone = order_info_obj.getString( "phone" );
                        profile_id  = order_info_obj.getString("profile_id");

                        s_address = order_info_obj.getString( "s_address" );
                        s_city = order_info_obj.getString( "s_city" );
                        s_state = order_info_obj.getString( "s_state" );

                        s_state_descr = s_state; // default, if no s_state_descr
                        if(order_info_obj.has("s_state_descr"))
                        {
                            s_state_descr = order_info_obj.getString("s_state_descr");
                        }

                        s_country_descr = order_info_obj.getString( "s_country_descr" );
                        s_country = order_info_obj.getString( "s_country" );
                        s_zipcode = order_info_obj.getString( "s_zipcode" );
                        s_phone = order_info_obj.getString( "s_phone" );
                        s_firstname = order_info_obj.getString( "s_firstname" );
                        s_lastname = order_info_obj.getString( "s_lastname" );

                        JSONObject payment_method_obj    = order_info_obj.getJSONObject("payment_method");

                        payment_id                  = payment_method_obj.getString("payment_id");
                        payment_company_id          = payment_method_obj.getString("company_id");
                        payment = payment_method_obj.getString("payment");
                        payment_description = payment_method_obj.getString("description");
                        // A payment description of "null" becomes empty, so onPostExecute adds no
                        // second payment line.
                        payment_description = returnEmptyNull(payment_description);

                        // image can be an object or another JSON value; only an object is read,
                        // and otherwise the previous image fields remain.
                        Object opjobject = payment_method_obj.get("image");

                        if(opjobject instanceof JSONObject) {

                            JSONObject payment_image_obj = payment_method_obj.getJSONObject("image");
                            JSONObject payment_icon_obj = payment_image_obj.getJSONObject("icon");

                            payment_image_path = payment_icon_obj.getString("image_path");
                            payment_alt = payment_icon_obj.getString("alt");
                            payment_image_x = payment_icon_obj.getInt("image_x");
                            payment_image_y = payment_icon_obj.getInt("image_y");

                        }
//-----------------------------------------------------------------order list

                        loaded_products.clear();
                        // products is required, and each product below needs item_id, product_id,
                        // product, cart_item_id, product_code, amount, shipment_amount and
                        // shipped_amount.
                        JSONArray products = order_info_obj.getJSONArray("products");

                        for(int n=0; n < products.length(); n++) {
                            JSONObject detail = products.getJSONObject(n);

                            ArrayList<Model_Product_Options> model_product_options = new ArrayList<>();

                            String item_id = detail.getString("item_id");
                            String product_id = detail.getString("product_id");
                            String product = detail.getString("product");

                            // cart_item_id, amount, shipment_amount and shipped_amount are outer
                            // fields, so after the loop they hold the last product's values.
                            cart_item_id = detail.getString("cart_item_id");

                            String product_code = detail.getString("product_code");

                            amount = detail.getInt("amount");

                            shipment_amount = detail.getString("shipment_amount");

                            shipped_amount = detail.getString("shipped_amount");

                            System.out.println("Shipment Amount"+shipment_amount+"Shipped Amount: "+shipped_amount);

                            double price = 0;

                            if(detail.has("price"))
                                price = detail.getDouble("price");

                            double base_price = 0;

                            if(detail.has("base_price"))
                                base_price = detail.getDouble("base_price");

                            double original_price = 0;
                            if(detail.has("original_price"))
                                original_price = detail.getDouble("original_price");

                            double display_subtotal = 0;
                            if(detail.has("display_subtotal"))
                                display_subtotal = detail.getDouble("display_subtotal");

                            boolean is_accessible = true;
                            // Only the exact text "false" makes a product inaccessible; getString
                            // turns a JSON boolean false into that same text.
                            if(detail.has("is_accessible") && detail.getString("is_accessible").equals("false")) {
                                is_accessible = false;
                            }

                            boolean ableReview = false, ableRate = false;

                            // discussion_type "B" allows review and rating, "C" rating only and
                            // "R" review only; "D" and any other value leave both false.
                            if(detail.has("discussion_type")) {

                                if (detail.getString("discussion_type").equals("B")) {
                                    ableReview = true;
                                    ableRate = true;
                                }
                                else if (detail.getString("discussion_type").equals("C")) {
                                    ableRate = true;
                                }
                                else if (detail.getString("discussion_type").equals("R")) {
                                    ableReview = true;
                                }
                                else if (detail.getString("discussion_type").equals("D")) {
                                    ableReview = false;
                                }

                            }

                            // main_pair.detailed with image_path, image_x and image_y is required
                            // for every product.
                            JSONObject main_pair = detail.getJSONObject("main_pair");
                            JSONObject detailed = main_pair.getJSONObject("detailed");
                            String image_path = detailed.getString("image_path");
                            int image_x = detailed.getInt("image_x");
                            int image_y = detailed.getInt("image_y");

                            model_product_options.clear();

                            // Each option builds one variant from its variant_name and optional
                            // modifier; options of type "F" are left out of the product.
                            if(detail.has("product_options")) {
                                JSONArray product_options = detail.getJSONArray("product_options");
                                for (int k = 0; k < product_options.length(); k++) {
                                    JSONObject detail1 = product_options.getJSONObject(k);

                                    ArrayList<Model_Product_Options_Variant> model_product_options_variants = new ArrayList<>();

                                    String option_name = detail1.getString("option_name");
                                    String option_id = detail1.getString("option_id");
                                    String option_type = detail1.getString("option_type");
                                    // required is true for "Y" in either case and false for
                                    // anything else.
                                    boolean required = detail1.getString("required").equalsIgnoreCase("Y");

                                    if (detail1.has("comment")) {
                                        comment = detail1.getString("comment");
                                        comment = returnEmptyNull(comment);
                                    }


                                    String inner_hint = "";
                                    if (detail1.has("inner_hint")) {
                                        inner_hint = detail1.getString("inner_hint");
                                        inner_hint = returnEmptyNull(inner_hint);
                                    }

                                    String value_inserted = detail1.getString("value");

                                    model_product_options_variants.clear();

                                    String variant_name = detail1.getString("variant_name");

                                    String modifier_type = "";
                                    double modifier = 0;

                                    // modifier is read only together with modifier_type; without
                                    // them the variant has an empty type and a modifier of 0.
                                    if (detail1.has("modifier_type")) {
                                        modifier_type = detail1.getString("modifier_type");
                                        modifier = detail1.getDouble("modifier");
                                    }

                                    Model_Product_Options_Variant model_product_options_variant = new Model_Product_Options_Variant();

                                    model_product_options_variant.setVariant_name(variant_name);
                                    model_product_options_variant.setModifier_type(modifier_type);
                                    model_product_options_variant.setModifier(modifier);

                                    model_product_options_variants.add(model_product_options_variant);

                                    if (!option_type.equals("F")) {

                                        Model_Product_Options product_option = new Model_Product_Options();

                                        product_option.setComment(comment);
                                        product_option.setInner_hint(inner_hint);
                                        product_option.setOption_id(option_id);
                                        product_option.setOption_name(option_name);
                                        product_option.setRequired(required);
                                        product_option.setFeature_type(option_type);
                                        product_option.setEnabled(true);
                                        product_option.setValue_inserted(value_inserted);
                                        // The variants go into a new RealmList set on the option.
                                        product_option.setModel_product_options_variants(new RealmList<Model_Product_Options_Variant>());
                                        product_option.getModel_product_options_variants().addAll(model_product_options_variants);

                                        model_product_options.add(product_option);

                                    }

                                }
                            }

                            Model_OrderList_Product orderList_product = new Model_OrderList_Product();

                            orderList_product.setItem_id(item_id);
                            orderList_product.setProduct_id(product_id);
                            orderList_product.setProduct(product);
                            orderList_product.setProduct_code(product_code);

                            orderList_product.setCart_item_id(cart_item_id);

                            orderList_product.setPrice(price);
                            orderList_product.setBase_price(base_price);
                            orderList_product.setOriginal_price(original_price);
                            orderList_product.setDisplay_subtotal(display_subtotal);

                            orderList_product.setShipment_amount(shipment_amount);
                            orderList_product.setShipped_amount(shipped_amount);

                            orderList_product.setImage_path(image_path);
                            orderList_product.setImage_x(image_x);
                            orderList_product.setImage_y(image_y);

                            orderList_product.setAmount(amount);

                            //Set review and rate
                            orderList_product.setAbleReview(ableReview);
                            orderList_product.setAbleRate(ableRate);

                            //accessible
                            orderList_product.setIs_accessible(is_accessible);
                            // Options are appended to the list the product returns from
                            // getModel_product_options.
                            orderList_product.getModel_product_options().addAll(model_product_options);

                            loaded_products.add(orderList_product);

                        }
//                          -----------------------------------------------------taxes list

                        loaded_taxes.clear();
                        // This read requires order_info to hold a taxes array; without it
                        // getJSONArray throws and the load ends in the error branch.
                        JSONArray taxes = order_info_obj.getJSONArray("taxes");

                        for(int o=0; o < taxes.length(); o++){
                            JSONObject taxes_object = taxes.getJSONObject(o);

                            String rate_type = taxes_object.getString( "rate_type" );
                            double rate_value   = taxes_object.getDouble( "rate_value" );
                            double tax_subtotal    = taxes_object.getDouble( "tax_subtotal" );
                            String description  = taxes_object.getString( "description" );
                            // price_includes_tax is true only for "Y"; the total in onPostExecute
                            // skips such taxes because they are already inside the prices.
                            boolean price_includes_tax = (taxes_object.getString( "price_includes_tax" ).equals("Y"));

                            Model_Tax model_tax = new Model_Tax();

                            model_tax.setRate_type(rate_type);
                            model_tax.setRate_value(rate_value);
                            model_tax.setPrice_includes_tax(price_includes_tax);
                            model_tax.setTax_subtotal(tax_subtotal);
                            model_tax.setDescription(description);

                            loaded_taxes.add(model_tax);
                        }
//                        ---------------------------------------------------------------settings

                        JSONObject settings_obj = jsonobject.getJSONObject("settings");

                        // Barcode settings are optional; without them barcode_order keeps its
                        // previous value, which is empty on a first load.
                        if( settings_obj.has("barcode") ) {

                            JSONObject barcode_obj = settings_obj.getJSONObject("barcode");
                            JSONObject main_obj = barcode_obj.getJSONObject("general");

                            String prefix = main_obj.getString("prefix");
                            int height = main_obj.getInt("height");
                            int width = main_obj.getInt("width");

                            // Example: prefix "ORD" and order 15 give "ORD15".
                            barcode_order = prefix + orderhistory_id;
                            // The pixel sizes are divided by the display density; only the
                            // on-demand barcode in custom_barcode_popup uses them.
                            barcode_height = pxToDp(height);
                            barcode_width = pxToDp(width);
                        }

                        if(jsonobject.has("discussion")){
                            JSONObject discussion = jsonobject.getJSONObject("discussion");
                            if(discussion.has("thread_id")){
                                have_communicate = true;
                            }
                        }

                        if(jsonobject.has("addons")){
                            JSONObject addons = jsonobject.getJSONObject("addons");
                            JSONObject adddiscussion = addons.getJSONObject("discussion");
                            // order_initiate is required inside addons.discussion once addons
                            // exists.
                            if(adddiscussion.getString("order_initiate").equals("Y")){
                                can_communicate=true;
                            }
                        }



                    } catch (JSONException e) {
                        // Outer scalar fields parsed before the failure keep their new values, but
                        // the task-local lists are not published, because onPostExecute copies
                        // them only when no_connection is false.
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                    }
                }

                else {
                    no_connection = true;
                    connection_error = "Bad Request";

                }

            } catch (IOException e) {
                // Connection failures and codes of 400 or more end here with the exception
                // message.
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                connection_error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog goes away on both success and failure.
            pd.dismiss();

            if (no_connection) {
                connection_alert(connection_error);
            } else {
                // clear and addAll keep the same list objects, so adapters and the spinner that
                // hold them see the new data.
                model_actions.clear();
                model_actions.addAll(loaded_actions);
                model_couriers.clear();
                model_couriers.addAll(loaded_couriers);
                status_list.clear();
                status_list.addAll(loaded_status_list);
                model_orderList_products.clear();
                model_orderList_products.addAll(loaded_products);
                model_taxes.clear();
                model_taxes.addAll(loaded_taxes);
                // An open popup's rows are refreshed; if no popup was opened yet these fields are
                // null and the step is skipped.
                if (sv_shipping != null && sv_shipping.getAdapter() != null)
                    sv_shipping.getAdapter().notifyDataSetChanged();
                if (shipping_method != null && shipping_method.getAdapter() != null)
                    shipping_method.getAdapter().notifyDataSetChanged();
                if (!redirect.equals("login")) {
                    String displayAddress = "", displayPhone = "", displayAddressArea = "";

                    //General
                    if (s_firstname.equals("") && s_lastname.equals("")) {
                        // With both shipping names empty the billing names are used instead.
                        displayAddress += "" + firstname + " " + lastname;
                    } else {
                        displayAddress += "" + s_firstname + " " + s_lastname;
                    }

                    // Likewise the billing phone stands in for an empty shipping phone, giving a
                    // first line such as "A B | 555".
                    if (s_phone.equals("")) {
                        displayAddress += " | " + phone;
                    } else {
                        displayAddress += " | " + s_phone;
                    }

                    // The street address goes on its own line, followed by the area line built
                    // below.
                    displayAddress += "\n" + s_address + "\n";

                    //Order status code to label
                    if (status_descr.equals("N")) {
                        // status_descr holds a one-letter code when order_info had a status;
                        // otherwise it holds the last status description, which matches none of
                        // these and leaves the label as it was.
                        txtStatusOrder.setText("Incomplete");
                    } else if (status_descr.equals("Y")) {
                        txtStatusOrder.setText("Awaiting Call");
                    } else if (status_descr.equals("I")) {
                        txtStatusOrder.setText("Canceled");
                    } else if (status_descr.equals("B")) {
                        txtStatusOrder.setText("Backordered");
                    } else if (status_descr.equals("D")) {
                        txtStatusOrder.setText("Declined");
                    } else if (status_descr.equals("F")) {
                        txtStatusOrder.setText("Failed");
                    } else if (status_descr.equals("O")) {
                        txtStatusOrder.setText("Open");
                    } else if (status_descr.equals("C")) {
                        txtStatusOrder.setText("Complete");
                    } else if (status_descr.equals("P")) {
                        txtStatusOrder.setText("Paid");
                    }

                    // Empty parts are skipped with their separator: city "Springfield", zip
                    // "12345", no state and country "Utopia" give "Springfield, 12345, Utopia".
                    // The country is always appended.
                    if (!s_city.isEmpty()) {
                        displayAddressArea += "" + s_city + ", ";
                    }
                    if (!s_zipcode.isEmpty()) {
                        displayAddressArea += "" + s_zipcode + ", ";
                    }
                    if (!s_state_descr.isEmpty()) {
                        displayAddressArea += "" + s_state_descr + ", ";
                    }
                    displayAddressArea += "" + s_country_descr;

                    displayAddress += displayAddressArea;
                    txtAddress.setText(displayAddress);

                    // The contact child repeats the name and phone choice and adds the billing
                    // email on its own line.
                    displayPhone = "";
                    if (s_firstname.equals("") && s_lastname.equals("")) {
                        displayPhone += "" + firstname + " " + lastname;
                    } else {
                        displayPhone += "" + s_firstname + " " + s_lastname;
                    }
                    if (s_phone.equals("")) {
                        displayPhone += " | " + phone;
                    } else {
                        displayPhone += " | " + s_phone;
                    }
                    displayPhone += "\n" + email;

                    List<String> child = new ArrayList<>();
                    child.add("Contact:" + "\n\n" + displayPhone);

                    // listGroup.get(0) is the "Customer Information" group added in onCreate; its
                    // child entry is replaced on each load.
                    listItem.put(listGroup.get(0), child);

                    List<String> child1 = new ArrayList<>();
                    // promotion_name stays empty when no promotion was parsed, giving a single "No
                    // Promotion" row; otherwise three rows carry name, description and coupon.
                    if ("".equals(promotion_name)) {
                        child1.add("No Promotion");
                    } else {
                        child1.add("Promotion Name" + promotion_name);
                        child1.add("Description" + short_description);
                        child1.add("Coupon" + give_coupon);
                    }
                    listItem1.put(listGroup1.get(0), child1);

                    // Payment name, with its description on a second line when the description is
                    // not empty.
                    String paymentDisplay = payment;
                    if (!payment_description.equals("")) {
                        paymentDisplay += "\n" + payment_description;
                    }
                    txtPaymentOptions.setText(paymentDisplay);

                    display_final_price_w_tax = 0.0;
                    final double local_subtotal_discount = subtotal_discount;
                    // The shown subtotal is item subtotal minus subtotal discount plus shipping:
                    // 100 - 10 + 5 = 95.
                    final double local_subtotal = (subtotal - local_subtotal_discount) + display_shipping_cost;
                    double tempTax = 0;

                    //Only taxes not already included in the price are added on top
                    for (int i = 0; i < model_taxes.size(); i++) {
                        // Taxes already included in prices are skipped and the rest added: with an
                        // included tax of 7 and an excluded tax of 4.75, the total becomes 95 +
                        // 4.75 = 99.75.
                        Model_Tax model_tax = model_taxes.get(i);
                        if (!model_tax.isPrice_includes_tax()) {
                            tempTax += model_tax.getTax_subtotal();
                        }
                    }

                    display_final_price_w_tax = (local_subtotal) + tempTax;

                    txtSubtotalItem.setText(priceDisplay(subtotal));
                    txtSubtotalShipping.setText(priceDisplay(display_shipping_cost));

                    // A zero discount hides its value, title and row.
                    if (discount != 0) {
                        txtDiscount.setText(priceDisplay(discount));
                    } else {
                        txtDiscount.setVisibility(View.GONE);
                        txtDiscountTitle.setVisibility(View.GONE);
                        discountLayout.setVisibility(View.GONE);
                    }

                    // A zero payment surcharge hides its value, title and row.
                    if (payment_surcharge != 0) {
                        txtPaymentSurcharge.setText(priceDisplay(payment_surcharge));
                    } else {
                        txtPaymentSurcharge.setVisibility(View.GONE);
                        txtPaymentSurchargeTitle.setVisibility(View.GONE);
                        surchargeLayout.setVisibility(View.GONE);
                    }

                    // subtotalInTaxes is the last tax's subtotal; when it is 0 the tax row is
                    // hidden.
                    if (subtotalInTaxes != 0) {
                        txtTaxes.setText(priceDisplay(subtotalInTaxes));
                    } else {
                        txtTotalTax.setVisibility(View.GONE);
                        taxLayout.setVisibility(View.GONE);
                    }

                    // name stays null until a load parses a tax, and then the title is hidden;
                    // otherwise it shows the last tax's name.
                    if (name == null) {
                        txtTaxesTitle.setVisibility(View.GONE);
                    } else {
                        txtTaxesTitle.setText("Taxes: " + name);
                    }

                    if (discount_coupons == null) {
                        txtDiscountCoupon.setText("No Coupon Apply");
                    } else {
                        txtDiscountCoupon.setText(discount_coupons);
                    }
                    // The discount is shown with a leading minus sign.
                    txtSubtotalDiscount.setText(" - " + priceDisplay(local_subtotal_discount));
                    txtSubtotal.setText(priceDisplay(local_subtotal));
                    txtTotal.setText(priceDisplay(display_final_price_w_tax));
                    // The separate tax total is hidden on every load; the per-tax list below shows
                    // each tax instead.
                    txtTotalTax.setVisibility(View.GONE);

                    // A new tax adapter over the shared model_taxes is attached on every load.
                    rv_tax_list.setLayoutManager(new LinearLayoutManager(pageContext));
                    TaxAdapter taxAdapter = new TaxAdapter(pageContext, model_taxes);
                    rv_tax_list.setAdapter(taxAdapter);
                    if (model_taxes.size() == 0) {
                        tax_layout.setVisibility(View.GONE);
                    } else {
                        tax_layout.setVisibility(View.VISIBLE);
                    }

                    //Others
                    System.out.println(" customer notes  "+cart_notes);
                    etCustomerNotes.setText(cart_notes);
                    // Notes read as JSON null already became empty in returnEmptyNull; both cases
                    // show the placeholder text.
                    if (cart_notes.equals("") || cart_notes.equals("null")) {
                        etCustomerNotes.setText("No Customer Notes");
                    }

                    // The id shown is the one from the intent, not one read from the response.
                    txtOrderID.setText(orderhistory_id);
                    if (timestamp > 0) {
                        long unixSeconds = timestamp;
                        // The timestamp is in seconds, so it is multiplied by 1000 for Date; the
                        // 1000L keeps the product in long arithmetic.
                        Date date = new Date(unixSeconds * 1000L);
                        // Formats as day, short month, year and 12-hour time with AM or PM, in the
                        // device's default time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                        String formattedDate = sdf.format(date);
                        txtOrderTime.setText(formattedDate);
                    }

                    if (!barcode_order.equals("")) {
                        try {
                            // The barcode is rebuilt at 600 by 300 on every load, replacing the
                            // cached image.
                            bitmap_barcode = encodeAsBitmap(barcode_order, BarcodeFormat.CODE_128, 600, 300);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                        btnViewBarcode.setVisibility(View.VISIBLE);
                    } else {
                        // No barcode content means no barcode button.
                        btnViewBarcode.setVisibility(View.GONE);
                    }



                    System.out.println("Pay At store: "+payment);

                    // The payment alert shows only when the screen was opened with a scanner extra
                    // and the payment is named exactly "Pay at Store".
                    if (!"null".equals(scanner)&&payment.equals("Pay at Store"))
                        confirmpopup();
                    // Called with set false and statuss true, which keeps the proceed button
                    // hidden.
                    setButtonProceed(false,true);


                    // The item list is rebuilt last, after the products were published above.
                    loadItem();

                    //Make sure each shipping module has its own default courier
                    for (int a = 0; a < carrier_length; a++) {
                        // Walks the first carrier_length entries, which are the ones this load
                        // added, and appends a default courier to each entry whose module is one
                        // of nine fixed codes.
                        Model_Function_Shipping model_function_shipping = model_function_shippings.get(a);

                        System.out.println("ABCZSDF == "+model_function_shipping.getModule());
                        //USPS
                        if (model_function_shipping.getModule().equals("usps")) {
                            // add stays true unless the entry already lists a courier with this
                            // code; entries built in this load start empty, so the courier is
                            // added.
                            boolean add = true;
                            // The labelled block lets break check leave the search at the first
                            // match without testing a flag in the loop.
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("usps")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            // The default courier takes the module code as its code and a fixed
                            // display name.
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("usps");
                                model_courier.setName("USPS");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }


                        //UPS
                        if (model_function_shipping.getModule().equals("ups")) {
                            // Same check for the next module code, each block adding a courier
                            // with its own display name.
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("ups")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("ups");
                                model_courier.setName("UPS");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //Temando
                        if (model_function_shipping.getModule().equals("temando")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("temando")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("temando");
                                model_courier.setName("Temando");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //Australia Post
                        if (model_function_shipping.getModule().equals("aup")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("aup")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("aup");
                                model_courier.setName("Australia Post");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //Canada Post
                        if (model_function_shipping.getModule().equals("can")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("can")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("can");
                                model_courier.setName("Canada Post");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //SwissPost
                        if (model_function_shipping.getModule().equals("swisspost")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("swisspost")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("swisspost");
                                model_courier.setName("SwissPost");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //Pick up
                        if (model_function_shipping.getModule().equals("store_locator")) {
                            // The store_locator module gets a courier shown as "Pickup" rather
                            // than under its code.
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("store_locator")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("store_locator");
                                model_courier.setName("Pickup");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //FedEX
                        if (model_function_shipping.getModule().equals("fedex")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("fedex")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("fedex");
                                model_courier.setName("FedEX");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //DHL
                        if (model_function_shipping.getModule().equals("dhl")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("dhl")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("dhl");
                                model_courier.setName("DHL");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                    }

                }
            }

        }
    }


    /**
     * Lists shipping methods; a row shows its inner shortcut list only when it has actions, and a
     * tap copies the row's module into carrier and its name into the popup's courier field.
     */
    public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {
        Context c;
        ArrayList<Model_Function> model_functions;

        public FunctionAdapter(Context ctx,ArrayList<Model_Function> model_functions) {
            this.c=ctx;
            this.model_functions=model_functions;
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_function_ship1, parent, false);

            return new FunctionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(FunctionViewHolder holder, final int position1) {
            // Reads from the list handed to the constructor.
            final Model_Function model_function =model_functions.get(position1);
            if(model_function.getModel_actions().size()>0) {
                holder.rv_shortcut.setVisibility(View.VISIBLE);
            }
            else{
                holder.rv_shortcut.setVisibility(View.GONE);
            }
            // A new listener is set on each bind, so a recycled holder acts for the row it was
            // last bound to.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    carrier=model_function.getModule();
                    // couriertxt must already be bound by a popup; it refers to the most recent
                    // one.
                    couriertxt.setText(model_function.getName());
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_functions.size();
        }

        public class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RecyclerView rv_shortcut;
            TextView txtTitle;
            ItemClickListener itemClickListener;
            public FunctionViewHolder(final View itemView) {
                super(itemView);
                rv_shortcut=(RecyclerView) itemView.findViewById(R.id.rv_shortcut);
                // The holder handles its own clicks and forwards the layout position to the
                // listener set in onBindViewHolder.
                itemView.setOnClickListener(this);
            }
            public void setItemClickListener(ItemClickListener ic)
            {
                this.itemClickListener=ic;
            }
            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(this.getLayoutPosition());
            }

        }
    }

    /**
     * Lists shipping functions; a tap maps the module code to shipping_mtd and to a display name
     * shown in sm_text.
     */
    public class Function2Adapter extends RecyclerView.Adapter<Function2Adapter.FunctionViewHolder> {
        Context c;
        ArrayList<Model_Function_Shipping> model_functions;
        public Function2Adapter(Context ctx,ArrayList<Model_Function_Shipping> model_functions) {
            this.c=ctx;
            this.model_functions=model_functions;
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_function_ship, parent, false);

            return new FunctionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(FunctionViewHolder holder, final int position1) {
            // Both this method and getItemCount read the activity's model_function_shippings
            // rather than the list passed to the constructor.
            final Model_Function_Shipping model_function = model_function_shippings.get(position1);
            if(model_function.getModel_actions().size()>0) {
                holder.rv_shortcut.setVisibility(View.VISIBLE);
            }
            else{
                holder.rv_shortcut.setVisibility(View.GONE);
            }
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // store_locator shows its raw code as the label; a module not listed here
                    // leaves shipping_mtd and sm_text unchanged.
                    if (model_function.getModule().equals("store_locator")) {
                        shipping_mtd="store_locator";
                         sm_text.setText("store_locator");
                    } else if (model_function.getModule().equals("aup")) {
                        shipping_mtd="aup";
                        sm_text.setText("Australia Post");
                    } else if (model_function.getModule().equals("can")) {
                        shipping_mtd="can";
                        sm_text.setText("Canada Post");
                    } else if (model_function.getModule().equals("dhl")) {
                        shipping_mtd="dhl";
                        sm_text.setText("DHL");
                    } else if (model_function.getModule().equals("temando")) {
                        shipping_mtd="temando";
                        sm_text.setText("Temando");
                    } else if (model_function.getModule().equals("fedex")) {
                        shipping_mtd="fedex";
                        sm_text.setText("FedEX");
                    } else if (model_function.getModule().equals("swisspost")) {
                        shipping_mtd="swisspost";
                        sm_text.setText("SwissPost");
                    } else if (model_function.getModule().equals("ups")) {
                        shipping_mtd="ups";
                        sm_text.setText("UPS");
                    }  else if (model_function.getModule().equals("usps")) {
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

        public class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RecyclerView rv_shortcut;
            TextView txtTitle;
            CardView card_layout;
            ItemClickListener itemClickListener;
            public FunctionViewHolder(final View itemView) {
                super(itemView);
                rv_shortcut=(RecyclerView) itemView.findViewById(R.id.rv_shortcut);
                card_layout=(CardView) itemView.findViewById(R.id.card_layout);
                itemView.setOnClickListener(this);
            }
            public void setItemClickListener(ItemClickListener ic)
            {
                this.itemClickListener=ic;
            }
            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(this.getLayoutPosition());
            }

        }
    }

    /**
     * Shows the order's products with image, price, options and quantity, and opens the product
     * page on tap when the product is accessible.
     */
    public class Order_ItemAdapter extends RecyclerView.Adapter<Order_ItemAdapter.Order_ItemViewHolder> {
        Context c;
        ArrayList<Model_OrderList_Product> model_orderList_products;

        public Order_ItemAdapter(Context ctx,ArrayList<Model_OrderList_Product> model_orderList_products) {
            this.c=ctx;this.model_orderList_products=model_orderList_products;
        }

        @Override
        public Order_ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(c).inflate(R.layout.cv_order_item_item, parent, false);
            Order_ItemViewHolder order_itemViewHolder=new Order_ItemViewHolder(v);
            return order_itemViewHolder;
        }

        @Override
        public void onBindViewHolder(Order_ItemViewHolder holder, int position1) {
            final Model_OrderList_Product model_orderList_product =model_orderList_products.get(position1);
            model_orderList_product.getShipment_amount();
            holder.txtItem.setText(model_orderList_product.getProduct());
            // The product's price field goes through priceDisplay with the shared currency
            // settings.
            holder.txtFinalPrice.setText(priceDisplay(model_orderList_product.getPrice()));
            // An empty image path shows the placeholder directly; image_path must not be null.
            if(model_orderList_product.getImage_path().equals("")){
                holder.img_item.setImageResource(R.drawable.placeholder_app);
            }
            else {
                // fit sizes the image to the ImageView, centerInside keeps the whole image
                // visible, progress_animation shows while loading and placeholder_app replaces a
                // failed load.
                Picasso.with(c)
                        .load(model_orderList_product.getImage_path())
                        .fit()
                        .centerInside()
                        .error(R.drawable.placeholder_app)
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.img_item);
            }
            if(model_orderList_product.getModel_product_options().size()>0){
                holder.txtOptions.setVisibility(View.VISIBLE);
                String optionstxt="";
                for(int zz=0;zz<model_orderList_product.realmGet$model_product_options().size();zz++){
                    Model_Product_Options model_options=model_orderList_product.realmGet$model_product_options().get(zz);
                    if (model_options.getFeature_type().equals("S") || model_options.getFeature_type().equals("R") || model_options.getFeature_type().equals("C")) {
                        for(int z=0;z<model_options.getModel_product_options_variants().size();z++) {
                            optionstxt=optionstxt+" "+model_options.getModel_product_options_variants().get(z).getVariant_name()+", ";
                        }
                    }
                    if (model_options.getFeature_type().equals("I") || model_options.getFeature_type().equals("T")) {
                        optionstxt=optionstxt+" "+model_options.getValue_inserted()+", ";
                    }
                }
                optionstxt=optionstxt.trim();
                // drop the trailing comma
                if(optionstxt.endsWith(","))
                    optionstxt=optionstxt.substring(0,optionstxt.length()-1);
                // Each piece adds a leading space and a trailing ", ", so after trim only the
                // final comma needs stripping: " Red,  Hello, " becomes "Red,  Hello".
                holder.txtOptions.setText(optionstxt);
            }
            else{
                holder.txtOptions.setVisibility(View.GONE);
            }
            // quantity is filled only while it is 0, so a holder keeps the amount from its first
            // bind; with one view type per position a holder is rebound only to its own position.
            if(holder.quantity==0)
                holder.quantity=model_orderList_product.getAmount();
            holder.txtQuantity.setText("x"+holder.quantity);
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Inaccessible products show a short "Not Available" toast; a duration of 0 is
                    // Toast.LENGTH_SHORT.
                    if(model_orderList_product.isIs_accessible()) {
                        Intent i = new Intent(c, Product_Details.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("product_id", model_orderList_product.getProduct_id());
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"Not Available",0).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_orderList_products.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, so holders are never shared across positions.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        public class Order_ItemViewHolder extends RecyclerView.ViewHolder{
            LinearLayout item_layout;
            ImageView img_item;
            TextView txtItem,txtFinalPrice,txtQuantity,txtOptions;
            int quantity;
            public Order_ItemViewHolder(final View itemView) {
                super(itemView);
                item_layout=(LinearLayout) itemView.findViewById(R.id.item_layout);
                img_item=(ImageView) itemView.findViewById(R.id.img_item);
                txtItem=(TextView) itemView.findViewById(R.id.txtItem);
                txtFinalPrice=(TextView) itemView.findViewById(R.id.txtFinalPrice);
                txtQuantity=(TextView) itemView.findViewById(R.id.txtQuantity);
                txtOptions=(TextView) itemView.findViewById(R.id.txtOptions);
                // The price colour is set once, when the holder is created.
                txtFinalPrice.setTextColor(getResources().getColor(R.color.other_colour5));
            }
        }
    }

    /**
     * One row per tax, showing its amount and its description with the rate and whether the tax is
     * included in prices.
     */
    public class TaxAdapter extends RecyclerView.Adapter<TaxAdapter.TaxViewHolder> {
        Context c;
        ArrayList<Model_Tax> model_taxes;
        int sSelected = -1;


        public TaxAdapter(Context c, ArrayList<Model_Tax> model_taxes) {
            this.c = c;
            this.model_taxes = model_taxes;
        }


        @Override
        public TaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_checkout_tax, parent, false);
            return new TaxViewHolder(v);
        }

        @Override
        public void onBindViewHolder(TaxViewHolder holder, int position) {
            Model_Tax model_tax = model_taxes.get(position);

            // Tax amount formatted with the shared currency settings.
            holder.txtTotalTax.setText(priceDisplay(model_tax.getTax_subtotal()));

            String desc = model_tax.getDescription();
            String valuePercent = "";

            //"F" is a flat amount, otherwise the rate is a percentage
            if (model_tax.getRate_type().equals("F")) {
                // Rate type "F" is a fixed amount and is formatted as money; any other type is
                // treated as a percentage.
                valuePercent = priceDisplay(model_tax.getRate_value());
            } else {
                DecimalFormat df = new DecimalFormat("#");
                // DecimalFormat("#") drops the decimals with half-even rounding: 7.5 gives "8%"
                // and 6.5 gives "6%".
                valuePercent = df.format(model_tax.getRate_value()) + "%";
            }

            // Example: description "VAT" at rate 10 gives "VAT (10% Included)" when included in
            // prices, else "VAT (10%)".
            if (model_tax.isPrice_includes_tax()) {
                desc += " (" + valuePercent + " Included)";
            } else {
                desc += " (" + valuePercent + ")";
            }

            holder.txtTotalTaxTitle.setText(desc);


        }

        @Override
        public int getItemCount() {
            return model_taxes.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class TaxViewHolder extends RecyclerView.ViewHolder {
            TextView txtTotalTaxTitle, txtTotalTax;

            public TaxViewHolder(View itemView) {
                super(itemView);
                txtTotalTaxTitle = itemView.findViewById(R.id.txtTotalTaxTitle);
                txtTotalTax = itemView.findViewById(R.id.txtTotalTax);
            }
        }
    }

}
