package com.app.sellerplus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Screen that shows one order's details, identified by the "orderhistory_id" extra. The nested
 * model classes are inner (non-static) classes, so each instance needs an enclosing
 * OrderHistory_Details to be created.
 */
public class OrderHistory_Details extends AppCompatActivity {

    /**
     * One shipping function with the couriers offered under it. The list starts empty rather than
     * null, so callers can add to it without a null check unless the setter has been given null.
     */
    public class Model_Function_Shipping {
        int id;
        String module;
        String name;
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
         * Returns the courier list itself, not a copy, so changes made by the caller show up in
         * this object.
         */
        public ArrayList<Model_Courier> getModel_actions() {
            return model_couriers;
        }

        /**
         * Replaces the list reference. Later changes to the passed list are seen here, and passing
         * null makes the getter return null.
         */
        public void setModel_actions(ArrayList<Model_Courier> model_couriers) {
            this.model_couriers = model_couriers;
        }
    }

    /**
     * One function (module and name) with the actions grouped under it. The list starts empty, not
     * null.
     */
    public class Model_Function {
        String module;
        String name;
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
         * Returns the live list, not a copy.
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
     * object.
     */
    public class Model_Action {
        int id;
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
     * A platform entry. The selected flag defaults to false until it is set.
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
     * A courier, keyed by its code, with a display name.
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
     * Fully opaque ARGB values, with the alpha byte set to 0xFF.
     */
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;
    /**
     * This field is static, so it is shared by every instance of this screen. The last instance to
     * assign it determines which view it points to.
     */
    public static TextView tracking_number;
    ExpandAdapter Adapter;
    ExpandAdapter Adapter1;
    String abc;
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
     * Currency formatting defaults used until other values are loaded. They place the symbol in
     * front, use no separator, and show two decimal places.
     */
    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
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
    int shiiping_id;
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
     * Stays "" when the activity is started without extras.
     */
    String orderhistory_id = "";
    /**
     * Stays "" when there are no extras at all. It becomes the string "null" when extras exist but
     * have no "scanner" key.
     */
    String scanner = "";
    long timestamp = 0;
    String status = "";
    String status_descr = "";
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
    String email = "";
    String firstname = "";
    String lastname = "";
    String phone = "";
    String profile_id = "";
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
    int shipment_id = 0;
    /**
     * This is the string "0", not an int.
     */
    String group_key = "0";
    String group_name = null;
    String shipping_name = null;
    String total_shipments = null;
    String shipment_name = null;
    /**
     * This is the four-letter string "null", not a null reference, so a null check will not treat
     * it as empty.
     */
    String tracking_num = "null";
    String tracking_url = null;
    String shipping_mtd = null;
    String carrier = null;
    String code = null;
    String carrier_change = null;
    int amount = 0;
    String check1 = null;
    String check2 = null;
    String check3 = null;
    String shippingmtd = null;
    String trackingNo = null;
    String carrierSelect = null;
    String mode = null;
    int shipping_id = 0;
    String message = null;


    String cart_item_id = "";
    String platform_name = "";
    String platform_id = "";
    List<String> status_list = new ArrayList<>();

    //----------------Arraylist-------------------------//
    ArrayList<Model_Platform> model_platforms = new ArrayList<>();
    ArrayList<Model_Function> model_functions = new ArrayList<>();
    ArrayList<Model_Function_Shipping> model_function_shippings = new ArrayList<>();
    ArrayList<Model_Courier> model_couriers = new ArrayList<>();
    ArrayList<Model_Action> model_actions = new ArrayList<>();
    int carrier_length = 0;

    ArrayList<Model_OrderList_Product> model_orderList_products = new ArrayList<>();
    ArrayList<Model_Tax> model_taxes = new ArrayList<>();
    ArrayList<String> promotions_array = new ArrayList<>();

    Bitmap bitmap_barcode = null;

    boolean can_communicate = false;
    boolean have_communicate = false;

    String orderdetails_data = "";
    String method_chosen = "";


    /**
     * Back does not call super, so this activity is not finished here. It starts OrderHistory on
     * top, and this screen stays on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(pageContext, OrderHistory.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderhistory_details);

        // Assigned but not read in this class.
        fullfull = "Testing 123";
        pageContext = this;
        login_page = new LoginPage();
        statuslogin = login_page.getPreferences(pageContext, "status");
        Log.d("status", statuslogin);

        // getExtras() returns null when the intent carries no extras, which is why the defaults
        // stay in place in that case.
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
                // The language is set only on success. On failure the engine is left as it is and
                // is still shut down in onDestroy.
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.US);
                }
            }
        });

        //------------color, etc--------------------//
        SharedPreferences sharedPreferences = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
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
        // A plain int, so 0 means the key is missing.
        transparent_color = sharedPreferences.getInt("transparent", 0);
        btnQuestion = (LinearLayout) findViewById(R.id.btnQuestion);
        mainDataDefault();

        //--------------Tool bar & DrawerMain-----------------/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // nav_top_color must already be a parseable colour such as "#RRGGBB" at this point.
        // Otherwise onCreate throws here.
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
         // The title is cleared before setSupportActionBar so that the activity label is not
         // shown; toolbarText carries the visible title instead.
         toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView toolbarText = (TextView) findViewById(R.id.toolbarText);
        // This needs the same valid colour string as nav_top_color.
        toolbarText.setTextColor(Color.parseColor(primary_color));
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState runs before the indicator is disabled. Turning the indicator off afterwards
        // hides the drawer icon, while the drawer can still be opened by swiping.
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        //------------------button action----------------//
        btnUpdateOrder = (LinearLayout) findViewById(R.id.btnUpdateOrder);
        btnUpdateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_popup();
            }
        });
        txtbtnUpdateOrder = (TextView) findViewById(R.id.txtbtnUpdateOrder);

        btnDeleteOrder = (LinearLayout) findViewById(R.id.btnDeleteOrder);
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
        btnQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebNavigate is told which help topic to show through the "question" extra.
                Intent intent = new Intent(getApplicationContext(), WebNavigate.class);
                intent.putExtra("question", "order");
                startActivity(intent);
            }
        });
        txtBtnBack.setText("Back");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same navigation as the back key. The current screen is not finished.
                Intent intent = new Intent(pageContext, OrderHistory.class);
                startActivity(intent);
            }
        });

        //Expandable List View
        expandableListView = (ExpandableListView) findViewById(R.id.expanded_listView);
        expandableListView1 = (ExpandableListView) findViewById(R.id.expanded_listView2);
        listGroup = new ArrayList<>();
        listItem = new HashMap<>();
        listGroup1 = new ArrayList<>();
        listItem1 = new HashMap<>();
        // Each adapter is given the list and map objects themselves. initListData and
        // initListData1 must fill these same objects and not replace them, or the adapters will
        // not see the data.
        Adapter = new ExpandAdapter(this, listGroup, listItem);
        expandableListView.setAdapter(Adapter);
        Adapter1 = new ExpandAdapter(this, listGroup1, listItem1);
        expandableListView1.setAdapter(Adapter1);

        // This runs after the first adapter is attached, so the data it adds goes into the lists
        // the adapter already holds.
        initListData();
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
                create_detail_shipment_popup();
            }
        });
        btnViewBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custom_barcode_popup();
            }
        });
        btnViewInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invoice screen receives the same order id that this screen was opened with.
                // If the activity started without extras, that id is "".
                Intent intent = new Intent(pageContext, order_detail_update_v1.class);
                intent.putExtra("orderhistory_id", orderhistory_id);
                startActivity(intent);
            }
        });
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shipping_popup();
            }
        });
        // Runs last, after every view above has been looked up and every listener set. Code in
        // setDefault that touches these fields depends on this order.
        setDefault();
    }

    /**
     * stop() halts any speech in progress, and shutdown() then releases the engine. The null check
     * covers the case where onCreate did not reach the engine setup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

}
