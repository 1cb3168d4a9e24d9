package com.app.sellerplus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;

/**
 * Product list screen for one vendor, opened with the category and vendor taken from the launching
 * intent. The floating buttons pick one bulk action (delete, assign, share, give), and
 * btnContinueFunction applies it to the products ticked in the list.
 */
public class Product_List_Vendor extends AppCompatActivity {

    String vendor_id = "";
    String view = "own";

    int transparent_color;

    FloatingActionButton fab_main, fab_create, fab_give, fab_assign, fab_share, fabdelete;
    SubCatAdapter subCatAdapter;
    private RecyclerViewLoadMoreScroll scrollListener;
    CoordinatorLayout coordinator_layout;
    ImageView btnSearchKeyword, imgViewGrid, imgViewList;
    RecyclerView rv_item, subcat_rv;

    EditText etSearchBar;

    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;

    String sub_category_id = "";
    String sub_category_name = "";
    boolean is_sub_category = false;

    /**
     * Paging state for loading products: page numbers start at 1 and each call asks for
     * count_per_api items.
     */
    int page = 1;
    int count_per_api = 30;
    boolean stop_scroll = false;
    String sort_by = "";
    String sort_order = "";

    String secondary_color, quinary_color, button_color, title_color,
            dashboard_color, nav_top_color, logo_color, toolbar_color, icon_color;
    String tertiary_color, quaternary_color, primary_color;

    LinearLayout no_item_layout, ll_item, category_layout;
    TextView txtCategory, txtSort, txtFilter;
    LinearLayout btn_back, btn_filter;

    ArrayList<Model_Next_Category> model_next_categories = new ArrayList<Model_Next_Category>();
    ArrayList<Model_Product> model_products = new ArrayList<Model_Product>();
    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<Model_Sort_Product>();
    ArrayList<Model_Filter> model_filters = new ArrayList<Model_Filter>();

    String category_name = "";
    String category_id;
    boolean gridview_show = false;
    ArrayList<String> colours_subcategory = new ArrayList<String>();

    boolean can_insert = false;
    boolean can_update = false;
    boolean can_delete = false;
    boolean can_assign_group = false;
    boolean can_delete_group = false;
    boolean can_shareCompany = false;


    boolean can_give = false;
    LoginPage login_page;
    Context pageContext;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    String app_company_id, app_skey, app_agent, app_cs_cart_url, app_company_logo, app_type, app_company_email;
    String app_currency, app_language_code, app_language_name, app_language_flag;
    Button btnPackage, btnVoucher, btnContinueFunction;

    LinearLayout buttonLayout_voucher, buttonLayout_selectAll, small_layout;

    LinearLayout btnbutton_layout;


    boolean to_delete = false;
    boolean to_give = false;
    boolean to_assign_group = false;
    boolean to_delete_group = false;
    boolean to_share_company = false;


    RelativeLayout btnOwn, btnShare;

    String language, statuslogin;

    DrawerLayout drawer;

    boolean isFABOpen = false;

    String action_received = "";

    /**
     * Boxed Boolean; it starts as false, not null.
     */
    Boolean isSelectedAll = false;

    CheckBox ckbALL;

    ProductAdapter productAdapter;

    /**
     * Null until a status is chosen for an update.
     */
    String product_update_status_id = null;

    ArrayList<String> category = new ArrayList<String>();
    ArrayList<String> name_discount = new ArrayList<String>();
    ArrayList<String> price_store = new ArrayList<String>();
    ArrayList<String> status_store = new ArrayList<String>();
    ArrayList<String> name_store = new ArrayList<String>();
    ArrayList<String> usergroup_idstore = new ArrayList<String>();
    ArrayList<Double> listpricing = new ArrayList<Double>();

    ArrayList<Model_Status> model_statuses = new ArrayList<Model_Status>();
    Resources resources_language;
    Context context_language;

    /**
     * Null until the search icon is tapped; after that it holds the text typed then, possibly
     * empty.
     */
    String searchBar = null;

    RelativeLayout drawer_main_layout;

    RecyclerView rv_drawer, rv_additional_drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.product_list_v2);

        pageContext = this;

        /********************** RECEIVE DATA **********************/
        Bundle b2 = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so this activity must be
        // started with a bundle holding category_id, category_name and vendor_id.
        category_id = b2.getString("category_id");
        category_name = b2.getString("category_name");
        vendor_id = b2.getString("vendor_id");

        login_page = new LoginPage();
        statuslogin = login_page.getPreferences(pageContext, "status");


        Log.d("status", statuslogin);

        SharedPreferences sharedPreferences = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primary_color = sharedPreferences.getString("primary", "null");
        secondary_color = sharedPreferences.getString("secondary", "null");
        tertiary_color = sharedPreferences.getString("tertiary", "null");
        quaternary_color = sharedPreferences.getString("quaternary", "null");
        quinary_color = sharedPreferences.getString("quinary", "null");
        button_color = sharedPreferences.getString("button", "null");
        title_color = sharedPreferences.getString("title", "null");
        dashboard_color = sharedPreferences.getString("dashboard", "null");
        nav_top_color = sharedPreferences.getString("nav_top", "null");
        logo_color = sharedPreferences.getString("logo", "null");
        icon_color = sharedPreferences.getString("icon", "null");
        toolbar_color = sharedPreferences.getString("toolbar", "null");
        // The default 0x00000000 is ARGB with zero alpha, which means fully transparent.
        transparent_color = sharedPreferences.getInt("transparent", 0x00000000);

        fab_main = (FloatingActionButton) findViewById(R.id.fab_main);
        fab_create = (FloatingActionButton) findViewById(R.id.fab_create);
        fab_give = (FloatingActionButton) findViewById(R.id.fab_give);
        fab_assign = (FloatingActionButton) findViewById(R.id.fab_assign);
        fabdelete = (FloatingActionButton) findViewById(R.id.fabdelete);
        fab_share = (FloatingActionButton) findViewById(R.id.fab_share);
        buttonLayout_voucher = (LinearLayout) findViewById(R.id.buttonLayout_voucher);
        buttonLayout_selectAll = (LinearLayout) findViewById(R.id.buttonLayout_selectAll);
        small_layout = (LinearLayout) findViewById(R.id.small_layout);
        btnContinueFunction = (Button) findViewById(R.id.btnContinueFunction);
        // Loads the logged-in account values from "LoginItemUser". It must run before any click
        // that reads app_company_id. A missing key leaves the literal text "null", not a Java
        // null.
        mainDataDefault();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                Product_List_Vendor.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        ckbALL = (CheckBox) findViewById(R.id.ckbALL);

        rv_drawer = (RecyclerView) findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView) findViewById(R.id.rv_additional_drawer);

        btnPackage = (Button) findViewById(R.id.btnPackage);
        btnVoucher = (Button) findViewById(R.id.btnVoucher);
        btnbutton_layout = (LinearLayout) findViewById(R.id.btnbutton_layout);
        // Color.parseColor throws IllegalArgumentException on text it cannot parse. That includes
        // the "null" default used when the "AppColorTheme" preferences lack a key, so those
        // colours must already be stored before this screen opens.
        btnbutton_layout.setBackgroundColor(Color.parseColor(nav_top_color));
        // The package button is drawn as the active tab and the voucher button as inactive.
        // Tapping voucher switches to Product_List for the logged-in company.
        setButtonSearch(true, btnPackage);
        setButtonSearch(false, btnVoucher);
        btnVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(pageContext, Product_List.class);
                Bundle b = new Bundle();
                b.putString("company_id", app_company_id);
                i.putExtras(b);
                startActivity(i);

            }
        });


        // pan the layout when the keyboard opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        coordinator_layout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        rv_item = (RecyclerView) findViewById(R.id.rv_item);
        no_item_layout = (LinearLayout) findViewById(R.id.no_item_layout);
        ll_item = (LinearLayout) findViewById(R.id.ll_item);

        txtCategory = (TextView) findViewById(R.id.txtCategory);
        txtSort = (TextView) findViewById(R.id.txtSort);
        txtFilter = (TextView) findViewById(R.id.txtFilter);

        btn_filter = (LinearLayout) findViewById(R.id.btn_filter);

        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(pageContext, Product_List.class);
                startActivity(i);

            }
        });


        category_layout = (LinearLayout) findViewById(R.id.category_layout);
        etSearchBar = (EditText) findViewById(R.id.etSearchBar);
        btnSearchKeyword = (ImageView) findViewById(R.id.btnSearchKeyword);
        btnSearchKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchBar = etSearchBar.getText().toString();
                defaultListing();
            }
        });
        // Needs productAdapter to be set before the first tap; this method never assigns it.
        ckbALL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox ckbALL = (CheckBox) v;
                if (ckbALL.isChecked()) {
                    productAdapter.selectAll();
                } else {
                    productAdapter.unselectall();
                }
            }
        });


        txtSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_custom_dialog();
            }
        });

        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The filter dialog opens only once filter options have been loaded; otherwise it
                // just shows a toast.
                if (model_filters.size() > 0) {
                    filter_custom_dialog();
                } else {

                    Toast.makeText(getApplicationContext(), "Not Available", Toast.LENGTH_LONG).show();
                }

            }
        });

        txtCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sub-categories are fetched on the first tap only. Once the list holds entries,
                // later taps open the dialog directly without fetching again.
                if (model_next_categories.size() == 0) {
                    new getSubCategory().execute();
                } else {
                    subcat_custom_dialog();
                }

            }
        });

        fab_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current mode and ticked products are dropped before the menu toggles, so
                // reopening the menu never keeps an earlier selection.
                clearFab();
                clearSelection();
                if (!isFABOpen) {
                    closeFAB();
                } else {
                    openFAB();
                }
            }
        });

        fab_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                // The quaternary theme colour marks the active floating button. clearFab()
                // restores the accent colour on all of them.
                fab_create.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                Intent i = new Intent(pageContext, Product_Create.class);
                i.putExtras(new Bundle());
                startActivity(i);
                action_received = "";
                clearSelection();
                clearFab();
                if (!isFABOpen) {
                    closeFAB();
                }
            }
        });

        fabdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                // Delete is offered only in the "own" view; any other view gets a toast and no
                // mode is set.
                if (view.equals("own")) {
                    fabdelete.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                    btnContinueFunction.setText("Delete Product(s)");
                    btnContinueFunction.setVisibility(View.VISIBLE);
                    // Selection starts empty, so only products ticked after choosing delete are
                    // removed.
                    to_delete = true;
                    clearSelection();
                } else {
                    Toast.makeText(getApplicationContext(), "Coming Soon", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fab_give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                Toast.makeText(getApplicationContext(), "Coming Soon", Toast.LENGTH_SHORT).show();
                clearSelection();
            }
        });

        fab_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                // As with delete, assign mode is set only in the "own" view.
                if (view.equals("own")) {
                    fab_assign.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                    to_assign_group = true;
                    clearSelection();
                } else {
                    Toast.makeText(getApplicationContext(), "Coming Soon", Toast.LENGTH_SHORT).show();
                }
                clearSelection();
            }
        });

        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                // Share does not check the view, unlike delete and assign.
                fab_share.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                btnContinueFunction.setText("Update Product(s)");
                btnContinueFunction.setVisibility(View.VISIBLE);
                to_share_company = true;
                clearSelection();
            }
        });

        // Runs whichever action flag is set. clearFab() resets every flag before a floating button
        // sets its own, so at most one branch below runs. If no flag is set, for example after
        // create or give, a non-empty selection does nothing.
        btnContinueFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collect the ids of the selected products
                ArrayList<String> chosen_voucher = new ArrayList<>();
                chosen_voucher.clear();
                // Only the ids are copied out of the selected products. That lets
                // clearAfterChooseFAB() clear the selection flags straight after the action
                // starts, without emptying the list the action received.
                for (int i = 0; i < model_products.size(); i++) {
                    Model_Product product = model_products.get(i);
                    if (product.isSelected()) {
                        chosen_voucher.add(product.getProduct_id());
                    }
                }
                // An empty selection never reaches a confirm dialog or another screen; it only
                // shows the toast.
                if (chosen_voucher.size() > 0) {
                    if (to_delete) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(pageContext);
                        builder.setTitle("Delete Voucher");
                        // The count comes from the collected ids; with 3 ticked products the
                        // message reads "Are you sure to delete 3 product(s)?".
                        builder.setMessage("Are you sure to delete " + chosen_voucher.size() + " product(s)?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                closeFAB();
                                // The delete task is created with the id list built above. The
                                // mode and selection are then cleared, so the next tap on
                                // btnContinueFunction needs a fresh choice.
                                new deleteProduct(chosen_voucher).execute();
                                clearAfterChooseFAB();
                                dialog.cancel();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else if (to_assign_group) {
                        // Assigning opens Product_Update with the chosen ids as the
                        // "voucher_id_array" extra; nothing is changed on this screen.
                        Intent i = new Intent(pageContext, Product_Update.class);
                        Bundle b = new Bundle();
                        b.putStringArrayList("voucher_id_array", chosen_voucher);
                        i.putExtras(b);
                        startActivity(i);
                        clearAfterChooseFAB();
                    } else if (to_share_company) {
                        // Share and give take the same path: both pass the count and the ids to
                        // confirmpopup().
                        int size = chosen_voucher.size();
                        confirmpopup(size, chosen_voucher);
                        clearAfterChooseFAB();
                    } else if (to_give) {
                        int size = chosen_voucher.size();
                        confirmpopup(size, chosen_voucher);
                        clearAfterChooseFAB();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please select at least 1 product", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    public void mainDataDefault() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        app_company_id = sharedPreferences.getString("id", "null");
        app_agent = sharedPreferences.getString("agent", "null");
        app_company_email = sharedPreferences.getString("email", "null");
        app_cs_cart_url = sharedPreferences.getString("cs_cart_url", "null");
        app_company_logo = sharedPreferences.getString("company_logo", "null");
        app_currency = sharedPreferences.getString("currency", "null");
        app_skey = sharedPreferences.getString("skey", "null");
        app_language_code = sharedPreferences.getString("language_code", "null");
        app_language_name = sharedPreferences.getString("language_name", "null");
        app_language_flag = sharedPreferences.getString("language_flag", "null");
        app_type = sharedPreferences.getString("type", "null");

    }


    /**
     * Ends a bulk action: clears the mode text, the selection, the mode flags and the button
     * tints, then hides the menu depending on isFABOpen.
     */
    private void clearAfterChooseFAB() {
        action_received = "";
        clearSelection();
        clearFab();
        if (!isFABOpen) {
            closeFAB();
        }
    }

    /**
     * Resets every floating button to its resting position (translationY 0), and sets isFABOpen to
     * false.
     */
    private void openFAB() {
        isFABOpen = false;

        fab_create.show();
        fabdelete.show();
        fab_share.show();

        fab_create.animate().translationY(0);
        fabdelete.animate().translationY(0);
        fab_give.animate().translationY(0);
        fab_share.animate().translationY(0);
        fab_assign.animate().translationY(0);


    }

    /**
     * Sets every action flag back to false and tints all floating buttons with the accent colour.
     * Each mode handler calls this first, so the flags stay mutually exclusive.
     */
    public void clearFab() {
        to_assign_group = false;
        to_delete = false;
        to_give = false;
        to_delete_group = false;
        to_share_company = false;

        fab_create.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fabdelete.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fab_give.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fab_share.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fab_assign.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
    }

    /**
     * Unticks every loaded product and redraws the list. productAdapter must already be set,
     * because it is called from every floating button handler.
     */
    public void clearSelection() {
        for (int i = 0; i < model_products.size(); i++) {
            model_products.get(i).setSelected(false);
        }

        productAdapter.notifyDataSetChanged();
    }




    /**
     * Holds one status option as an id and a display name.
     */
    public class Model_Status {
        String id, name;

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
    }


    /**
     * Holds one sort option: an id, a label and an order value.
     */
    public class Model_Sort_Product {
        String id;
        String name;
        String order;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
    }

}
