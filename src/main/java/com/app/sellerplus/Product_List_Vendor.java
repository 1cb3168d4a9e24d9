/*
 * Shows one vendor's products from a store API in a paged RecyclerView and lets the user narrow,
 * sort and act on them in bulk. onResume calls setDefault, which resets the shared list fields and
 * starts getList for page 1. The scroll listener then runs getListSecond to append later pages
 * while stop_scroll is false, and both listing tasks build their URL with urlListing. urlListing
 * reads the sort, filter, search and subcategory fields that the sort, filter and category dialogs
 * write before they call defaultListing. The floating buttons set one to_* mode flag, the rows
 * toggle each Model_Product's selected flag, and btnContinueFunction gathers the selected ids to
 * delete them, open Product_Update or show confirmpopup. Every network step is an AsyncTask
 * subclass that writes activity fields such as the currency settings and the model lists, and
 * reports back on the UI thread.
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
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product list screen for one vendor, opened with the category and vendor taken from the launching
 * intent. The floating buttons pick one bulk action (delete, assign, share, give), and
 * btnContinueFunction applies it to the products ticked in the list.
 *
 * Vendor product list screen: opens the bulk-update, category, status, sort and filter dialogs,
 * all tinted with colours held in the fields below.
 *
 * Activity for a vendor's product list. Sort choice, currency format and the product picked for a
 * status change are kept as fields that the inner adapters and tasks read and write directly.
 *
 * Lists the vendor's products with status, pricing and bulk-selection modes, and lets the listing
 * be filtered by subcategory.
 *
 * Activity that loads one vendor product listing page and keeps the parsed categories, products,
 * filters, statuses and discount names in the list fields below.
 *
 * Hosts the product update task. The currency fields below start with these defaults, which the
 * task overwrites from the server reply.
 */
public class Product_List_Vendor extends AppCompatActivity {

    /**
     * Filled from the launching intent's "vendor_id" extra in onCreate.
     */
    String vendor_id = "";
    /**
     * Stays "own" in this class. fabdelete and fab_assign act only while it equals "own" and show
     * a "Coming Soon" toast otherwise.
     */
    String view = "own";

    /**
     * Read as an int from the AppColorTheme preferences, with 0x00000000 (fully transparent ARGB)
     * as the default.
     */
    int transparent_color;

    FloatingActionButton fab_main, fab_create, fab_give, fab_assign, fab_share, fabdelete;
    /**
     * Rebuilt by setDefault with a null dialog. getList's onPostExecute calls notifyDataSetChanged
     * on it after the subcategory list is replaced.
     */
    SubCatAdapter subCatAdapter;
    /**
     * Each showListing call replaces it. getListSecond calls setLoaded on it after appending a
     * page, which lets the next load-more callback fire.
     */
    private RecyclerViewLoadMoreScroll scrollListener;
    CoordinatorLayout coordinator_layout;
    ImageView btnSearchKeyword, imgViewGrid, imgViewList;
    RecyclerView rv_item, subcat_rv;

    EditText etSearchBar;

    /**
     * Currency symbol that priceDisplay puts before or after each amount. setDefault resets it to
     * app_currency, and any reply with "currency_info" overwrites it.
     */
    String currency_display = "";
    /**
     * Set to false when a reply's currency_info has after = "Y". No code sets it back to true, so
     * the symbol stays behind the amount for the rest of the activity's life.
     */
    boolean currency_front = true;
    /**
     * Set to true when a reply reports "," as thousands_separator. Nothing resets it to false, so
     * grouping stays on once any reply turns it on.
     */
    boolean currency_separator = false;
    /**
     * Number of digits after the decimal point in priceDisplay's format. A reply's "decimals"
     * value replaces the starting 2.
     */
    int currency_decimal = 2;

    /**
     * While this is non-empty, urlListing sends it as cid for listing calls made with show_parent
     * false. SubCatAdapter sets it on a tap, and only the category popup's label tap clears it.
     */
    String sub_category_id = "";
    String sub_category_name = "";
    /**
     * getList sets this from the reply's category_path. It is true only when that path has a third
     * entry, and setTextFilter then drops the "Filter Category" prefix.
     */
    boolean is_sub_category = false;

    /**
     * Paging state for loading products: page numbers start at 1 and each call asks for
     * count_per_api items.
     *
     * Page number passed to urlListing when getList builds the request URL.
     */
    int page = 1;
    /**
     * Sent as items_per_page. The listing tasks also use it to find the last page: once the list
     * holds fewer than count_per_api * page products, loading stops.
     */
    int count_per_api = 30;
    /**
     * Set to true once a page comes back short. The delayed load-more runnable checks it, and only
     * defaultListing sets it back to false.
     */
    boolean stop_scroll = false;
    /**
     * sort_by and sort_order stay empty until a sort option is tapped. While empty, urlListing
     * adds no sort parameters and the server's own order applies.
     */
    String sort_by = "";
    String sort_order = "";

    /*---------------- color --------------------------*/
    String secondary_color, quinary_color, button_color, title_color,
            dashboard_color, nav_top_color, logo_color, toolbar_color, icon_color;
    String tertiary_color, quaternary_color, primary_color;

    LinearLayout no_item_layout, ll_item, category_layout;
    TextView txtCategory, txtSort, txtFilter;
    LinearLayout btn_back, btn_filter;

    /* --------------- Filter ---------------------------*/
    ArrayList<Model_Next_Category> model_next_categories = new ArrayList<Model_Next_Category>();
    /**
     * ProductAdapter receives this same list object in setDefault. The listing tasks change it in
     * place and then call notifyDataSetChanged, so the adapter never needs a new list.
     */
    ArrayList<Model_Product> model_products = new ArrayList<Model_Product>();
    /**
     * Filled with six fixed entries by setSort and shown by sort_custom_dialog. Each entry's id
     * and order are copied into sort_by and sort_order when it is tapped.
     */
    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<Model_Sort_Product>();
    //for filters/variants
    ArrayList<Model_Filter> model_filters = new ArrayList<Model_Filter>();

    String category_name = "";
    String category_id;
    /**
     * setDefault is the only place that assigns it, and it assigns false, so showListing takes the
     * linear-list branch.
     */
    boolean gridview_show = false;
    /**
     * Five "#rrggbb" strings built in setDefault. SubCatAdapter uses them in turn as chip
     * backgrounds and needs the list to be non-empty for its modulo.
     */
    ArrayList<String> colours_subcategory = new ArrayList<String>();

    /**
     * Permission flags. Each gates one action_received branch in setDefault: give, assign, insert
     * and share need can_give, can_assign_group, can_insert and can_shareCompany. All start false.
     */
    boolean can_insert = false;
    boolean can_update = false;
    boolean can_delete = false;
    boolean can_assign_group = false;
    boolean can_delete_group = false;
    boolean can_shareCompany = false;


    boolean can_give = false;
    /**
     * Used only to read the "status" login preference in onCreate.
     */
    LoginPage login_page;
    Context pageContext;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * Loaded by mainDataDefault from the LoginItemUser preferences. Missing keys come back as the
     * text "null". app_company_email and app_agent make up the Basic credentials that most tasks
     * send.
     */
    String app_company_id, app_skey, app_agent, app_cs_cart_url, app_company_logo, app_type, app_company_email;
    String app_currency, app_language_code, app_language_name, app_language_flag;
    Button btnPackage, btnVoucher, btnContinueFunction;

    LinearLayout buttonLayout_voucher, buttonLayout_selectAll, small_layout;

    LinearLayout btnbutton_layout;


    /**
     * Bulk-action mode flags. clearFab clears all of them, and every floating-button listener
     * calls clearFab before setting one, so at most one is true at a time. btnContinueFunction
     * checks them in the order delete, assign, share, give.
     */
    boolean to_delete = false;
    boolean to_give = false;
    boolean to_assign_group = false;
    boolean to_delete_group = false;
    boolean to_share_company = false;


    RelativeLayout btnOwn, btnShare;

    String language, statuslogin;

    DrawerLayout drawer;

    /**
     * closeFAB sets this to true and slides the sub-buttons upward, and openFAB sets it to false
     * and slides them back to 0. fab_main calls closeFAB while it is false and openFAB while it is
     * true.
     */
    boolean isFABOpen = false;

    /**
     * Compared against "giveCustomer", "assignUserGroup", "insert" and "shareCompany" in
     * setDefault to preselect a mode. fab_create and clearAfterChooseFAB reset it to "".
     */
    String action_received = "";

    /**
     * While true, ProductAdapter checks and selects each row it binds. The header checkbox turns
     * it on through selectAll and off through unselectall.
     */
    Boolean isSelectedAll = false;

    CheckBox ckbALL;

    ProductAdapter productAdapter;

    /**
     * Null until a status is chosen for an update.
     *
     * Set elsewhere before the status list is shown. Update sends it as product_id, so if it is
     * still null the body carries the text "null".
     */
    String product_update_status_id = null;

    /*----------------- Choices --------------------------*/
    ArrayList<String> category = new ArrayList<String>();
    /**
     * Display names from the reply's "discount_types", in reply order. They fill the discount-type
     * spinner in confirmpopup, and an entry without "code" adds an empty name.
     */
    ArrayList<String> name_discount = new ArrayList<String>();
    /**
     * price_store, status_store and name_store each get one value (price, status, product name)
     * from getProductDetails. UpdateProduct and UpdateProduct2 receive these same list objects and
     * read them in url().
     */
    ArrayList<String> price_store = new ArrayList<String>();
    ArrayList<String> status_store = new ArrayList<String>();
    ArrayList<String> name_store = new ArrayList<String>();
    /**
     * Usergroup ids from the product's "prices" array. Each entry becomes one repeated
     * prices[1][usergroup_id] parameter in the update requests.
     */
    ArrayList<String> usergroup_idstore = new ArrayList<String>();
    ArrayList<Double> listpricing = new ArrayList<Double>();

    /**
     * Status codes and names from the reply's "statuses". status_custom_dialog lists them, and a
     * tap sends the chosen code through Update.
     */
    ArrayList<Model_Status> model_statuses = new ArrayList<Model_Status>();
    Resources resources_language;
    Context context_language;

    /**
     * Stays null until the search icon is tapped. After that, urlListing adds "&q=" even for an
     * empty search box, so the parameter is sent with an empty value.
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
        // getExtras returns null when the intent has no extras. category_id must also be non-null,
        // because setDefault calls isEmpty on it during the first onResume.
        category_id = b2.getString("category_id");
        category_name = b2.getString("category_name");
        vendor_id = b2.getString("vendor_id");

        login_page = new LoginPage();
        // The same status value is later passed to DrawerItem, and onResume compares it with "1"
        // to decide whether to run checkingAgentStatus.
        statuslogin = login_page.getPreferences(pageContext, "status");


        Log.d("status", statuslogin);

        // The colour strings are read before any view is tinted, because the listeners, adapters
        // and dialogs below all pass them to Color.parseColor. A stored "null" default would make
        // parseColor throw IllegalArgumentException.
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
        // Only this preference is stored as an int; the others are colour strings.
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
        // Loads the login values early so app_company_id is set before the voucher button can read
        // it. setDefault loads them again on every resume.
        mainDataDefault();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                Product_List_Vendor.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // The toggle stays synced with the drawer but shows no hamburger icon. The right-side
        // drawer is opened only from the options menu item.
        toggle.setDrawerIndicatorEnabled(false);

        ckbALL = (CheckBox) findViewById(R.id.ckbALL);

        rv_drawer = (RecyclerView) findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView) findViewById(R.id.rv_additional_drawer);

        btnPackage = (Button) findViewById(R.id.btnPackage);
        btnVoucher = (Button) findViewById(R.id.btnVoucher);
        btnbutton_layout = (LinearLayout) findViewById(R.id.btnbutton_layout);
        // The bar behind the two tab buttons takes the nav_top theme colour.
        btnbutton_layout.setBackgroundColor(Color.parseColor(nav_top_color));
        // A true status draws white with secondary-coloured text, which marks Package as the
        // current tab. Voucher gets the reverse colours.
        setButtonSearch(true, btnPackage);
        setButtonSearch(false, btnVoucher);
        // The voucher tab opens Product_List and passes the logged-in company id as "company_id".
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
        // The back button starts Product_List with an empty action_received instead of finishing
        // this activity, so this screen stays on the back stack.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(pageContext, Product_List.class);
                i.putExtra("action_received", "");
                startActivity(i);

            }
        });


        category_layout = (LinearLayout) findViewById(R.id.category_layout);
        etSearchBar = (EditText) findViewById(R.id.etSearchBar);
        btnSearchKeyword = (ImageView) findViewById(R.id.btnSearchKeyword);
        // The search icon stores the box text and restarts from page 1. Sort, subcategory and
        // filter choices stay in place and are combined with the new query.
        btnSearchKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchBar = etSearchBar.getText().toString();
                defaultListing();
            }
        });
        // The header checkbox switches the adapter between select-all and none. productAdapter is
        // created in setDefault during onResume, before the user can tap this.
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


        // The sort label opens the bottom sort dialog of the six options from setSort.
        txtSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_custom_dialog();
            }
        });

        // Filters only exist after a listing reply carried "product_filters". Until then a tap
        // only shows a toast.
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (model_filters.size() > 0) {
                    filter_custom_dialog();
                } else {

                    Toast.makeText(getApplicationContext(), "Not Available", Toast.LENGTH_LONG).show();
                }

            }
        });

        // The first tap fetches subcategories, and that task opens the dialog when it finishes.
        // Once some are loaded, later taps open the dialog straight away.
        txtCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model_next_categories.size() == 0) {
                    new getSubCategory().execute();
                } else {
                    subcat_custom_dialog();
                }

            }
        });

        // Each tap drops the current mode and all row selections before the menu toggles, so a
        // half-made bulk selection is lost when the menu changes.
        fab_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                clearSelection();
                if (!isFABOpen) {
                    closeFAB();
                } else {
                    openFAB();
                }
            }
        });

        // Opening Product_Update with an empty bundle carries no product_id, unlike the edit and
        // update buttons, which pass one.
        fab_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                fab_create.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                Intent i = new Intent(pageContext, Product_Update.class);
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

        // Delete mode shows the continue button labelled for deletion. Rows then toggle their
        // checkboxes on tap until the button is pressed.
        fabdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                if (view.equals("own")) {
                    fabdelete.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                    btnContinueFunction.setText("Delete Product(s)");
                    btnContinueFunction.setVisibility(View.VISIBLE);
                    to_delete = true;
                    clearSelection();
                } else {
                    Toast.makeText(getApplicationContext(), "Coming Soon", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Give only shows a toast. It never sets to_give; only setDefault's "giveCustomer" branch
        // does.
        fab_give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                Toast.makeText(getApplicationContext(), "Coming Soon", Toast.LENGTH_SHORT).show();
                clearSelection();
            }
        });

        // Assign sets to_assign_group and tints the button but leaves btnContinueFunction's text
        // and visibility as they were. In this mode, tapping a row card reveals its update button.
        fab_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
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

        // Share mode does not check view. It labels the continue button for updating and lets rows
        // toggle their checkboxes.
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                fab_share.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                btnContinueFunction.setText("Update Product(s)");
                btnContinueFunction.setVisibility(View.VISIBLE);
                to_share_company = true;
                clearSelection();
            }
        });

        // Builds the id list from each product's selected flag, not from the checkboxes, so only
        // products the row listeners or the adapter have marked are included.
        btnContinueFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collect the ids of the selected products
                ArrayList<String> chosen_voucher = new ArrayList<>();
                chosen_voucher.clear();
                for (int i = 0; i < model_products.size(); i++) {
                    Model_Product product = model_products.get(i);
                    if (product.isSelected()) {
                        chosen_voucher.add(product.getProduct_id());
                    }
                }
                // An empty selection stops here with a toast, whatever the mode.
                if (chosen_voucher.size() > 0) {
                    // Deleting asks for confirmation first and shows the number of products about
                    // to be removed.
                    if (to_delete) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(pageContext);
                        builder.setTitle("Delete Voucher");
                        builder.setMessage("Are you sure to delete " + chosen_voucher.size() + " product(s)?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The id list was already copied, so closeFAB clearing every
                                // product's selected flag does not change what deleteProduct
                                // receives.
                                closeFAB();
                                new deleteProduct(chosen_voucher).execute();
                                // Resets the mode, the selections and the button tints after the
                                // delete has been queued.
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
                        // Assigning opens Product_Update with the first chosen id as the
                        // "product_id" extra; nothing is changed on this screen.
                        Intent i = new Intent(pageContext, Product_Update.class);
                        Bundle b = new Bundle();
                        b.putString("product_id", chosen_voucher.get(0));
                        i.putExtras(b);
                        startActivity(i);
                        clearAfterChooseFAB();
                    } else if (to_share_company) {
                        // Share and give both open confirmpopup with the selected ids. The popup,
                        // not this listener, starts the network requests.
                        int size = chosen_voucher.size();
                        confirmpopup(size, chosen_voucher);
                        clearAfterChooseFAB();
                    } else if (to_give) {
                        int size = chosen_voucher.size();
                        confirmpopup(size, chosen_voucher);
                        clearAfterChooseFAB();
                    }
                } else {
                    // Reached when no product carries a selected flag.
                    Toast.makeText(getApplicationContext(), "Please select at least 1 product", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Reads the logged-in user's values from the LoginItemUser preferences. A missing key gives
     * the text "null", which then goes into URLs and credentials as it is.
     */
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
     * Used after a bulk action has been handed off. closeFAB runs only while isFABOpen is false,
     * that is after openFAB last ran.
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
     * Moves all five sub-buttons back to translation 0. Only fab_create, fabdelete and fab_share
     * are shown again here.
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
     * Clears every mode flag and gives all five sub-buttons the accent tint. Callers then tint one
     * button with quaternary_color to mark the chosen mode.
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
     * Clears every product's selected flag and rebinds the rows. productAdapter must already
     * exist, and setDefault creates it before any listener can call this.
     */
    public void clearSelection() {
        for (int i = 0; i < model_products.size(); i++) {
            model_products.get(i).setSelected(false);
        }

        productAdapter.notifyDataSetChanged();
    }




    /**
     * One entry from the reply's "statuses" array. id holds the status "code" that Update sends as
     * the new status.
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
     *
     * One sort option. id is the field to sort by, and order is expected to be "asc" or "desc" in
     * the lookups below.
     *
     * Plain holder for a product's id, name and sort order, all kept as strings.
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

    /**
     * Holds one selectable filter value. color decides how it is drawn: a "#" value makes it a
     * colour swatch.
     *
     * One choice inside a filter. selected is toggled by the UI, and color is kept for
     * colour-style variants.
     *
     * One choice inside a filter. selected is true for entries from "selected_variants" and false
     * for entries from "variants".
     */
    public class Model_Filter_Variant {
        /**
         * An empty string when the reply had "null". A value starting with "#" hides the text in
         * Filter_VariantAdapter and fills the chip with that colour.
         */
        String color;
        boolean selected;
        String variant;
        String variant_id;

        public String getVariant_id() {
            return variant_id;
        }

        public void setVariant_id(String variant_id) {
            this.variant_id = variant_id;
        }

        public String getVariant() {
            return variant;
        }

        public void setVariant(String variant) {
            this.variant = variant;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }


    /**
     * The radii array runs top-left, top-right, bottom-right, bottom-left, with x and y for each
     * corner. 15 on the first four values and 0 on the rest rounds only the top corners, giving a
     * tab shape.
     */
    public void setButtonSearch(boolean status, Button btn_search) {
        if (!status) {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            float[] radii = {15f, 15f, 15f, 15f, 0, 0, 0, 0};
            gd.setCornerRadii(radii);
            gd.setColor(Color.parseColor(secondary_color));
            btn_search.setBackgroundDrawable(gd);
            btn_search.setTextColor(getResources().getColor(R.color.white));
        } else {

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            float[] radii = {15f, 15f, 15f, 15f, 0, 0, 0, 0};
            gd.setCornerRadii(radii);
            gd.setColor(getResources().getColor(R.color.white));
            btn_search.setBackgroundDrawable(gd);
            btn_search.setTextColor(Color.parseColor(secondary_color));
        }
    }


    /**
     * Runs on every onResume. It reloads login values, empties the product list, builds new
     * adapters and starts a page-1 load. sort_by, sort_order, searchBar, sub_category_id and the
     * filter selections are not cleared, so the reload keeps using them while the labels are
     * reset.
     */
    public void setDefault() {
        mainDataDefault();
        // The stored currency is the symbol until a reply's currency_info replaces it.
        currency_display = app_currency;

        no_item_layout.setVisibility(View.GONE);
        // Clearing before new adapters are built means the list starts empty until getList
        // replaces it in onPostExecute.
        model_products.clear();
        gridview_show = false;

        // The adapter holds the activity's own model_products list, so later in-place changes show
        // after notifyDataSetChanged.
        productAdapter = new ProductAdapter(pageContext, model_products, gridview_show);
        subCatAdapter = new SubCatAdapter(pageContext, model_next_categories, null);

        // The continue button starts in secondary_color. A row's checkbox listener switches it to
        // quinary_color once anything is selected.
        colorbtnContinue(false);

        model_sort_products.clear();

        // Both labels drop back to their grey placeholders, and a category label is then drawn
        // when the screen was opened for a category.
        setTextFilter(txtSort, "sort", "", false);
        setTextFilter(txtCategory, "category", "", false);

        txtFilter.setText("filter");

        // category_id comes from the intent. An empty id leaves the grey "category" placeholder in
        // place.
        if (!category_id.isEmpty()) {
            setTextFilter(txtCategory, "category", category_name, true);
        }

        fab_main.setImageResource(R.drawable.menu);
        fab_create.setImageResource(R.drawable.ic_plus_white);
        fabdelete.setImageResource(R.drawable.ic_delete_white);
        fab_give.setImageResource(R.drawable.ic_give_white);
        fab_assign.setImageResource(R.drawable.ic_updated);
        fab_share.setImageResource(R.drawable.ic_multiple);

        colours_subcategory.clear();

        // Masking with 0x00ffffff drops the alpha byte, and %06x pads to six hex digits. For
        // example, 0xFF1A2B3C gives "#1a2b3c", which Color.parseColor accepts later.
        colours_subcategory.add(String.format("#%06x", (ContextCompat.getColor(Product_List_Vendor.this, R.color.other_colour1) & 0x00ffffff)));
        colours_subcategory.add(String.format("#%06x", (ContextCompat.getColor(Product_List_Vendor.this, R.color.other_colour2) & 0x00ffffff)));
        colours_subcategory.add(String.format("#%06x", (ContextCompat.getColor(Product_List_Vendor.this, R.color.other_colour3) & 0x00ffffff)));
        colours_subcategory.add(String.format("#%06x", (ContextCompat.getColor(Product_List_Vendor.this, R.color.other_colour4) & 0x00ffffff)));
        colours_subcategory.add(String.format("#%06x", (ContextCompat.getColor(Product_List_Vendor.this, R.color.other_colour5) & 0x00ffffff)));

        // Hidden until a listing reply reports filters.
        btn_filter.setVisibility(View.GONE);

        // The order matters: showListing attaches the new productAdapter and scroll listener
        // before defaultListing starts the request that fills the list.
        setSort();
        showListing();
        defaultListing();

        // closeFAB leaves isFABOpen true and the sub-buttons slid up, and hides the continue
        // button.
        clearFab();
        closeFAB();

        btnContinueFunction.setVisibility(View.GONE);

        // Each action branch needs both the matching action_received text and its permission flag.
        // The insert branch only tints fab_create and shows no continue button.
        if (action_received.equals("giveCustomer") && can_give) {
            openFAB();
            clearFab();
            fab_give.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Give Voucher(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_give = true;
            clearSelection();
        } else if (action_received.equals("assignUserGroup") && can_assign_group) {
            openFAB();
            clearFab();
            fab_assign.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Assign Voucher(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_assign_group = true;
            clearSelection();
        } else if (action_received.equals("insert") && can_insert) {
            clearFab();
            fab_create.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
        } else if (action_received.equals("shareCompany") && can_shareCompany) {
            openFAB();
            clearFab();
            fab_share.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Share Voucher(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_share_company = true;
            clearSelection();
        }

    }

    /**
     * Both states share the 15-radius rounded shape and button_color text. Only the fill changes,
     * so a selection is visible at a glance.
     */
    public void colorbtnContinue(boolean isSelected) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(15f);

        if (isSelected) {
            gradientDrawable.setColor(Color.parseColor(quinary_color));
        } else {
            gradientDrawable.setColor(Color.parseColor(secondary_color));

        }
        btnContinueFunction.setBackgroundDrawable(gradientDrawable);
        btnContinueFunction.setTextColor(Color.parseColor(button_color));
    }

    /**
     * With can_remove true, type "sort" and value "A to Z", the label reads "Filter Sort: " in
     * grey followed by "A to Z" in black. For a category while is_sub_category is true, the prefix
     * is empty and only ": value" precedes the name.
     */
    public void setTextFilter(TextView textView, String type, String value, boolean can_remove) {
        if (can_remove) {
            String sort_string = "";
            if (type.equals("category")) {

                // getList sets is_sub_category when the reply's category path has a third level,
                // and then no prefix is added.
                if (is_sub_category) {
                    sort_string = "";
                } else {
                    sort_string = "Filter Category";
                }

            } else if (type.equals("sort")) {
                sort_string = "Filter Sort";
            }

            String text = "<font color=#cacaca>" + sort_string + ": </font> " + "<font color=#000000>" + value + "</font>";
            // Html.fromHtml(String, int) exists only from API 24 (N). Older devices use the
            // single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            } else {
                textView.setText(Html.fromHtml(text));
            }

        } else {
            // The placeholder state only greys the text. The can_remove branch colours its text
            // with inline font tags instead.
            textView.setTextColor(Color.parseColor("#cacaca"));
            if (type.equals("category")) {
                textView.setText("category");
            } else if (type.equals("sort")) {
                textView.setText("sort");
            }
        }
    }

    /**
     * Six options: newest (timestamp desc), name ascending and descending, price ascending and
     * descending, and popularity desc. The ids and orders are what the API receives as sort_by and
     * sort_order.
     */
    public void setSort() {
        model_sort_products.clear();

        Model_Sort_Product newest = new Model_Sort_Product();
        newest.setId("timestamp");
        newest.setOrder("desc");
        newest.setName("Newest Item First");
        model_sort_products.add(newest);

        Model_Sort_Product a_to_z = new Model_Sort_Product();
        a_to_z.setId("product");
        a_to_z.setOrder("asc");
        a_to_z.setName("A to Z");
        model_sort_products.add(a_to_z);

        Model_Sort_Product z_to_a = new Model_Sort_Product();
        z_to_a.setId("product");
        z_to_a.setOrder("desc");
        z_to_a.setName("Z to A");
        model_sort_products.add(z_to_a);

        Model_Sort_Product price_low = new Model_Sort_Product();
        price_low.setId("price");
        price_low.setOrder("asc");
        price_low.setName("Price Low to High");
        model_sort_products.add(price_low);

        Model_Sort_Product price_high = new Model_Sort_Product();
        price_high.setId("price");
        price_high.setOrder("desc");
        price_high.setName("Price high to low");
        model_sort_products.add(price_high);

        // Popularity is offered only in descending order.
        Model_Sort_Product popularity = new Model_Sort_Product();
        popularity.setId("popularity");
        popularity.setOrder("desc");
        popularity.setName("Pupularity");
        model_sort_products.add(popularity);
    }

    /**
     * Starts the listing again from page 1. getList then replaces, rather than appends to, the
     * current products and decides whether more pages may be loaded.
     */
    public void defaultListing() {
        stop_scroll = false;
        page = 1;

        new getList().execute();
    }

    /**
     * Sets up the RecyclerView for the current gridview_show value: a two-column grid or a
     * single-column list, each with a new load-more listener attached to productAdapter.
     */
    public void showListing() {
        // Each call replaces the previous scroll listener with a new one, so load-more callbacks
        // do not stack on the same RecyclerView.
        if (scrollListener != null) {
            rv_item.removeOnScrollListener(scrollListener);
        }
        // In the grid branch two products share each row, and the same productAdapter is used as
        // in the list branch.
        if (gridview_show == true) {


            gridLayoutManager = new GridLayoutManager(pageContext, 2);
            scrollListener = new RecyclerViewLoadMoreScroll(gridLayoutManager);

            rv_item.setLayoutManager(gridLayoutManager);
            rv_item.setAdapter(productAdapter);
            rv_item.addOnScrollListener(scrollListener);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
            gradientDrawable.setColor(getResources().getColor(R.color.white));
            gradientDrawable.setStroke(1, getResources().getColor(R.color.grey_carara));


            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable2.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
            gradientDrawable2.setColor(getResources().getColor(R.color.grey_carara));
            gradientDrawable2.setStroke(1, getResources().getColor(R.color.grey_carara));


        } else {
            linearLayoutManager = new LinearLayoutManager(pageContext);
            scrollListener = new RecyclerViewLoadMoreScroll(linearLayoutManager);

            rv_item.setLayoutManager(linearLayoutManager);
            rv_item.setAdapter(productAdapter);
            rv_item.addOnScrollListener(scrollListener);


            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
            gradientDrawable.setColor(getResources().getColor(R.color.grey_carara));
            gradientDrawable.setStroke(1, getResources().getColor(R.color.grey_carara));


            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable2.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
            gradientDrawable2.setColor(getResources().getColor(R.color.white));
            gradientDrawable2.setStroke(1, getResources().getColor(R.color.grey_carara));


        }
        // The load-more callback waits 500 ms and then fetches the next page, unless the last
        // reply was already short. page is the value getList or the previous getListSecond left
        // after counting its results.
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {


                // new Handler() binds to the calling thread's looper, which is the main thread
                // here because scroll callbacks arrive there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // stop_scroll is checked when the delay runs out, not when the scroll
                        // fired, so a short page that arrives during the wait still stops the
                        // fetch.
                        if (stop_scroll == false) {
                            new getListSecond().execute();
                        }


                    }
                }, 500);

            }
        });

    }

    /**
     * Builds the listing URL from the current state. show_parent true always sends category_id,
     * which getSubCategory needs to find the parent's children. With false, a chosen subcategory
     * replaces it.
     */
    public String urlListing(boolean show_parent, int page) {

        String this_category_id = category_id;
        String featuries_hash_new = "";
        String featuries_hash_now = "";
        // Uri.encode makes the query a single parameter value. While searchBar is null no q
        // parameter is sent at all.
        String search_box = searchBar != null ? "&q=" + Uri.encode(searchBar) : "";


        if (show_parent == false && !sub_category_id.isEmpty()) {
            this_category_id = sub_category_id;
        }

        // Each filter contributes "filterId-value" only when something is chosen for it. Filters
        // are joined with "_", and checkbox or colour variants inside one filter with "-".
        for (int i = 0; i < model_filters.size(); i++) {
            Model_Filter model_filter = model_filters.get(i);

            String filter_id = model_filter.getFilter_id();
            String get_filter_id = "";

            // For example, filter 5 with variants 11 and 14 selected gives get_filter_id "11-14"
            // and then the part "5-11-14".
            if (model_filter.getFilter_style().equals("checkbox") || model_filter.getFilter_style().equals("color")) {
                String checked = "";
                for (int y = 0; y < model_filter.getModel_filter_variants().size(); y++) {
                    Model_Filter_Variant model_filter_variant = model_filter.getModel_filter_variants().get(y);
                    if (model_filter_variant.isSelected()) {

                        // The first selected variant starts the string, and each later one is
                        // prefixed with "-".
                        if (checked.isEmpty()) {
                            checked = checked + model_filter_variant.getVariant_id();
                        } else {
                            checked = checked + "-" + model_filter_variant.getVariant_id();
                        }

                    }
                }
                get_filter_id = checked;
            }

            // A slider gives "min-max-extra". For example, min 10, max 50 and extra "USD" on
            // filter 7 become "7-10-50-USD" in the hash. Sliders whose stored max is 0 are left
            // out.
            if (model_filter.getFilter_style().equals("slider")) {
                if (model_filter.getValue_selected_max() > 0) {
                    get_filter_id = model_filter.getValue_selected_min() + "-" + model_filter.getValue_selected_max() + "-" + model_filter.getExtra();
                }
            }

            // A date filter takes part only after a start date is stored; a stored 0 means nothing
            // is chosen.
            if (model_filter.getFilter_style().equals("date")) {

                if (model_filter.getSelectedminDate() != 0) {
                    get_filter_id = model_filter.getSelectedminDate() + "-" + model_filter.getSelectedmaxDate();
                }
            }



            // Filters with nothing selected add nothing, so an all-default filter set sends no
            // features_hash.
            if (!get_filter_id.isEmpty()) {

                // Joining the two examples above gives "5-11-14_7-10-50-USD".
                if (featuries_hash_now.isEmpty()) {
                    featuries_hash_now = filter_id + "-" + get_filter_id;
                } else {
                    featuries_hash_now = featuries_hash_now + "_" + filter_id + "-" + get_filter_id;
                }
            }
        }




        // The hash is appended as it is, without Uri.encode.
        if (!featuries_hash_now.isEmpty()) {
            featuries_hash_new = "&features_hash=" + featuries_hash_now;
        }

        String sort = "";
        String order = "";

        // sort_by and sort_order are added separately, so either one can be present without the
        // other.
        if (!sort_by.isEmpty()) {
            sort = "&sort_by=" + sort_by;
        }

        if (!sort_order.isEmpty()) {
            order = "&sort_order=" + sort_order;
        }


        // With page 2, no sort, filters or search, and category 17, the whole URL comes out as
        // <base>/api.php?_d=AdminProducts&ajax_custom=1&page=2&items_per_page=30&cid=17.
        String url = app_cs_cart_url + "/api.php?_d=AdminProducts&ajax_custom=1&page=" + page + "&items_per_page=" + count_per_api;

        // searchBar is URL encoded when appended, so spaces, & or # stay inside the q value.
        url = url + sort + order + featuries_hash_new + search_box;
        // cid is always appended last, after the optional parameters.
        url = url + "&cid=" + this_category_id;

        return url;
    }

    /**
     * Slides the five sub-buttons upward by five different dimensions so they stack above
     * fab_main, then hides the continue button and clears every product's selection.
     */
    private void closeFAB() {
        isFABOpen = true;


        // Each button gets its own dimension, from standard_A to standard_E. A negative
        // translationY moves it up.
        fab_create
                .animate()
                .translationY(-getResources().getDimension(R.dimen.standard_A));
        fabdelete
                .animate()
                .translationY(-getResources().getDimension(R.dimen.standard_B));
        fab_assign
                .animate()
                .translationY(-getResources().getDimension(R.dimen.standard_C));
        fab_share
                .animate()
                .translationY(-getResources().getDimension(R.dimen.standard_D));
        fab_give
                .animate()
                .translationY(-getResources().getDimension(R.dimen.standard_E));
        // Hiding the continue button here means a mode has to be chosen again before a bulk action
        // can run.
        btnContinueFunction.setVisibility(View.GONE);

        // The adapter is refreshed only when there are products whose flags were cleared.
        if (model_products.size() > 0) {
            for (int x = 0; x < model_products.size(); x++) {
                model_products.get(x).setSelected(false);
            }
            productAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Shows a fixed update dialog for the given ids. Its three top buttons each reveal one
     * section: list price, discount, or stock. Each submit button runs a product-details fetch and
     * then an update request for every id, in that order.
     */
    public void confirmpopup(int size,ArrayList<String> idarraylist) {
        Button btnGiveReport, btnBottom, btnSubmit, btnlistInstok, btnSubmit1, btnSubmitIn,btnSubmitZero;

        View mBottomSheetLayout = getLayoutInflater().inflate(R.layout.popup_update_choice, null);
        RelativeLayout title_layout = mBottomSheetLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = mBottomSheetLayout.findViewById(R.id.txtBigTitle);
        Button exitBtns = mBottomSheetLayout.findViewById(R.id.exitBtn);
        LinearLayout main_layout = mBottomSheetLayout.findViewById(R.id.main_layout);
        LinearLayout main = (LinearLayout) mBottomSheetLayout.findViewById(R.id.main);
        LinearLayout list_child,list_quantity,list_instock;
        TextView txtOrderName,txtOrderDetail;

        EditText et_list_price;
        EditText et_instock;
        EditText et_quantity,qty;
        txtOrderName = (TextView) mBottomSheetLayout.findViewById(R.id.txtOrderName);
        txtOrderDetail = (TextView) mBottomSheetLayout.findViewById(R.id.txtOrderDetail);
        list_child = (LinearLayout) mBottomSheetLayout.findViewById(R.id.list_child);
        list_quantity = (LinearLayout) mBottomSheetLayout.findViewById(R.id.list_quanity);
        list_instock = (LinearLayout) mBottomSheetLayout.findViewById(R.id.list_instock);

        et_list_price = mBottomSheetLayout.findViewById(R.id.etListPrice);
        et_instock = mBottomSheetLayout.findViewById(R.id.etinstock);

        btnSubmit = mBottomSheetLayout.findViewById(R.id.btnSubmit);
        btnSubmit1 = mBottomSheetLayout.findViewById(R.id.btnSubmit1);
        btnSubmitIn = mBottomSheetLayout.findViewById(R.id.btnSubmitIn);
        btnSubmitZero = mBottomSheetLayout.findViewById(R.id.btnSubmitZero);


        et_quantity = mBottomSheetLayout.findViewById(R.id.etQuantity);
        qty = mBottomSheetLayout.findViewById(R.id.qty);
        Spinner spinnerType = mBottomSheetLayout.findViewById(R.id.spinner_type);
        // The discount-type spinner lists name_discount. btnSubmit1 reads its selected item, so
        // that button needs at least one discount name loaded by getList.
        ArrayAdapter dataAdapterState = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, name_discount);
        dataAdapterState.setDropDownViewResource(R.layout.spinner_item);
        spinnerType.setAdapter(dataAdapterState);



        // size is the number of selected products passed in by btnContinueFunction.
        txtOrderDetail.setText(size + " products?");
        // All three input sections start hidden until one of the top buttons is tapped.
        list_child.setVisibility(View.GONE);
        list_quantity.setVisibility(View.GONE);
        list_instock.setVisibility(View.GONE);
        btnBottom = (Button) mBottomSheetLayout.findViewById(R.id.btnRedeemReport);
        btnGiveReport = (Button) mBottomSheetLayout.findViewById(R.id.btnGiveReport);
        btnlistInstok = (Button) mBottomSheetLayout.findViewById(R.id.btnlistInstok);

        GradientDrawable d1 = new GradientDrawable();
        d1.setShape(GradientDrawable.RECTANGLE);
        d1.setCornerRadius(5);
        d1.setColor(Color.parseColor(secondary_color));

        btnGiveReport.setBackgroundDrawable(d1);
        btnGiveReport.setTextColor(Color.parseColor(button_color));

        GradientDrawable d2 = new GradientDrawable();
        d2.setShape(GradientDrawable.RECTANGLE);
        d2.setCornerRadius(5);
        d2.setColor(Color.parseColor(secondary_color));

        btnBottom.setBackgroundDrawable(d2);
        btnBottom.setTextColor(Color.parseColor(button_color));

        GradientDrawable d4 = new GradientDrawable();
        d4.setShape(GradientDrawable.RECTANGLE);
        d4.setCornerRadius(5);
        d4.setColor(Color.parseColor(secondary_color));

        btnlistInstok.setBackgroundDrawable(d4);
        btnlistInstok.setTextColor(Color.parseColor(button_color));


        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("Update");

        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadii(new float[]{30,30,30,30,0,0,0,0});
        d.setColor(Color.parseColor(toolbar_color));

        title_layout.setBackgroundDrawable(d);

        GradientDrawable d10 = new GradientDrawable();
        d10.setShape(GradientDrawable.RECTANGLE);
        d10.setCornerRadii(new float[]{0,0,0,0,30,30,30,30});
        d10.setColor(getResources().getColor(R.color.white));

        main_layout.setBackgroundDrawable(d10);
        // The dialog cannot be dismissed by touching outside or pressing back. Only the exit
        // button or a submit button closes it.
        final Dialog choice_dialog = new Dialog(pageContext);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(mBottomSheetLayout);
        choice_dialog.setCanceledOnTouchOutside(false);
        choice_dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(choice_dialog.getWindow().getAttributes());
        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        choice_dialog.getWindow().setAttributes(lp);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();



        // Shows only the in-stock section.
        btnlistInstok.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                list_child.setVisibility(View.GONE);
                list_quantity.setVisibility(View.GONE);
                list_instock.setVisibility(View.VISIBLE);
            }
        });


        // Shows only the list-price section.
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                list_child.setVisibility(View.VISIBLE);
                list_quantity.setVisibility(View.GONE);
                list_instock.setVisibility(View.GONE);

            }
        });

        // Shows only the discount section.
        btnGiveReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                list_child.setVisibility(View.GONE);
                list_instock.setVisibility(View.GONE);
                list_quantity.setVisibility(View.VISIBLE);
            }
        });


        // Sends the typed list price for every selected product.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // AsyncTask.execute runs tasks one after another on a single background thread.
                // Each getProductDetails therefore finishes filling the shared lists before the
                // UpdateProduct queued right after it reads them, and ids are handled in selection
                // order.
                for(int i = 0; i< size; i++){
                    String pro_id = idarraylist.get(i);
                    String str_list_price = et_list_price.getText().toString();


                    // Clears and refills category, price_store, status_store, name_store and
                    // usergroup_idstore for this id.
                    new getProductDetails(pro_id).execute();

                    // The list arguments are the activity's own lists, not copies, so url() sees
                    // what the preceding details fetch stored. The three empty strings are not
                    // null, so their prices[1] fields are sent with empty values.
                    new UpdateProduct("update", pro_id, str_list_price, category, price_store, status_store, name_store, "", "", "", usergroup_idstore).execute();

                    // Dismissing inside the loop is harmless after the first pass; the dialog is
                    // already gone for later ids.
                    choice_dialog.dismiss();

                }

                list_child.setVisibility(View.GONE);

            }
        });

        // Sends a discount for every selected product: the quantity box becomes the price and qty
        // the lower limit.
        btnSubmit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i = 0; i< size; i++){
                    String pro_id = idarraylist.get(i);
                    // The spinner's name is turned into a one-letter type code below.
                    String discount_type = spinnerType.getSelectedItem().toString();
                    String str_quantity = et_quantity.getText().toString();
                    String str_qty = qty.getText().toString();

                    new getProductDetails(pro_id).execute();

                    // "Percent" becomes "P". Any other name, including one from an unexpected
                    // discount type, becomes "A".
                    if (discount_type.equals("Percent")) {

                        discount_type = "P";
                    } else {

                        discount_type = "A";
                    }

                    // An empty, non-null list price adds "&list_price=" with no value, unlike a
                    // null one, which url() leaves out.
                    new UpdateProduct("update", pro_id, "", category, price_store, status_store, name_store, str_quantity, str_qty, discount_type, usergroup_idstore).execute();

                    choice_dialog.dismiss();
                }
                list_child.setVisibility(View.GONE);
            }
        });





        // Sends the in-stock box text as the product's amount for every selected product.
        btnSubmitIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for(int i = 0; i< size; i++){

                    String pro_id = idarraylist.get(i);
                    String str_list_instock = et_instock.getText().toString();
                    String str_list_tobackorder = qty.getText().toString();


                    new getProductDetails(pro_id).execute();

                    // UpdateProduct2 receives the stock text as its amount argument, which url()
                    // sends as "&amount=".
                    new UpdateProduct2("update", pro_id, category, price_store, status_store, name_store,str_list_instock, usergroup_idstore).execute();

                    choice_dialog.dismiss();

                }

                list_child.setVisibility(View.GONE);

            }
        });

        // Sends the same request as btnSubmitIn, again with the in-stock box text as the amount.
        btnSubmitZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for(int i = 0; i< size; i++){

                    String pro_id = idarraylist.get(i);
                    String str_list_instock = et_instock.getText().toString();


                    new getProductDetails(pro_id).execute();

                    new UpdateProduct2("update", pro_id, category, price_store, status_store, name_store,str_list_instock, usergroup_idstore).execute();

                    choice_dialog.dismiss();

                }

                list_child.setVisibility(View.GONE);

            }
        });

        // Closes the dialog without sending anything.
        exitBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_dialog.dismiss();
            }
        });
    }

    ///////////////////// Subcategory Dialog /////////////////

    private void subcat_custom_dialog() {
        // Lists the loaded subcategories as coloured chips in a full-width bottom dialog. A chip
        // tap dismisses the dialog and reloads page 1 for that subcategory.
        View mBottomSheetLayout = getLayoutInflater().inflate(R.layout.popup_subcategory, null);
        RelativeLayout title_layout = mBottomSheetLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = mBottomSheetLayout.findViewById(R.id.txtBigTitle);
        Button exitBtns = mBottomSheetLayout.findViewById(R.id.exitBtn);

        RecyclerView rv_list = mBottomSheetLayout.findViewById(R.id.rv_list);
        TextView txtCategoryPopup = mBottomSheetLayout.findViewById(R.id.txtCategoryPopup);

        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadii(new float[]{30,30,30,30,0,0,0,0});
        d.setColor(Color.parseColor(toolbar_color));

        title_layout.setBackgroundDrawable(d);
        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("Category");

        // Cancelable, so back or an outside tap closes it with the current category kept.
        final Dialog subcat_dialog = new Dialog(pageContext);
        subcat_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subcat_dialog.setContentView(mBottomSheetLayout);
        subcat_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(subcat_dialog.getWindow().getAttributes());
        // MATCH_PARENT width lets the bottom sheet span the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        subcat_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        subcat_dialog.getWindow().setAttributes(lp);
        subcat_dialog.getWindow().setGravity(Gravity.BOTTOM);
        subcat_dialog.show();


        // The parent category name is set on a label that both branches below hide.
        txtCategoryPopup.setText(category_name);

        if(is_sub_category)
            txtCategoryPopup.setVisibility(View.GONE);
        else
            txtCategoryPopup.setVisibility(View.GONE);

        // one span per three items, at least one
        int no = model_next_categories.size();
        int newno = no / 3;

        if (newno == 0)
            newno = 1;

        rv_list.setAdapter(new SubCatAdapter( pageContext, model_next_categories, subcat_dialog));
        // With HORIZONTAL orientation the spans are rows that scroll sideways. For example, 7
        // subcategories give 7 / 3 = 2 rows, and 2 subcategories give 0, which becomes 1 row.
        StaggeredGridLayoutManager sgvm = new StaggeredGridLayoutManager(newno, StaggeredGridLayoutManager.HORIZONTAL);
        sgvm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_list.setLayoutManager(sgvm);

        // Acts only while a subcategory is shown. It clears the subcategory so urlListing falls
        // back to category_id, restores the parent label and reloads.
        txtCategoryPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_sub_category) {
                    sub_category_id = "";
                    sub_category_name = "";
                    setTextFilter(txtCategory, "category", category_name, true);
                    defaultListing();
                }
            }
        });


        exitBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subcat_dialog.dismiss();
            }
        });
    }


    /**
     * Lists the statuses from the last listing reply. Tapping one sends an update_status request
     * for the product stored in product_update_status_id.
     */
    private void status_custom_dialog() {
        Button btnGiveReport;

        View mBottomSheetLayout = getLayoutInflater().inflate(R.layout.popup_statusupdatev2, null);
        RelativeLayout title_layout = mBottomSheetLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = mBottomSheetLayout.findViewById(R.id.txtBigTitle);
        Button exitBtns = mBottomSheetLayout.findViewById(R.id.exitBtn);
        LinearLayout main_layout = mBottomSheetLayout.findViewById(R.id.main_layout);

        RecyclerView rv_status = mBottomSheetLayout.findViewById(R.id.rv_status);


        rv_status.setLayoutManager(new LinearLayoutManager(pageContext));
        // The adapter holds the activity's model_statuses list. Its rows start the Update task
        // themselves, so the dialog's button adds nothing.
        StatusListAdapter adapter =new StatusListAdapter(pageContext,model_statuses);
        rv_status.setAdapter(adapter);


        btnGiveReport = (Button) mBottomSheetLayout.findViewById(R.id.btnGiveReport);


        GradientDrawable d1 = new GradientDrawable();
        d1.setShape(GradientDrawable.RECTANGLE);
        d1.setCornerRadius(5);
        d1.setColor(Color.parseColor(secondary_color));

        btnGiveReport.setBackgroundDrawable(d1);
        btnGiveReport.setTextColor(Color.parseColor(button_color));

        GradientDrawable d2 = new GradientDrawable();
        d2.setShape(GradientDrawable.RECTANGLE);

        d2.setCornerRadius(5);
        d2.setColor(Color.parseColor(secondary_color));

        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("Update Status");

        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadii(new float[]{30,30,30,30,0,0,0,0});
        d.setColor(Color.parseColor(toolbar_color));

        title_layout.setBackgroundDrawable(d);

        GradientDrawable d10 = new GradientDrawable();
        d10.setShape(GradientDrawable.RECTANGLE);
        d10.setCornerRadii(new float[]{0,0,0,0,30,30,30,30});
        d10.setColor(getResources().getColor(R.color.white));

        main_layout.setBackgroundDrawable(d10);

        final Dialog choice_dialog = new Dialog(pageContext);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(mBottomSheetLayout);
        choice_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(choice_dialog.getWindow().getAttributes());
        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        choice_dialog.getWindow().setAttributes(lp);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();


        // The report button's listener does nothing; status changes come only from taps on the
        // list rows.
        btnGiveReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        exitBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_dialog.dismiss();


            }
        });
    }

    ///////////////////////////// Sort Dialog ///////////////////////

    private void sort_custom_dialog() {
        // Offers the six sort options in a full-width bottom dialog. SortAdapter stores the
        // choice, updates the label, reloads and dismisses.
        View mBottomSheetLayout = getLayoutInflater().inflate(R.layout.popup_product_sort, null);
        RelativeLayout title_layout = mBottomSheetLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = mBottomSheetLayout.findViewById(R.id.txtBigTitle);
        Button exitBtns = mBottomSheetLayout.findViewById(R.id.exitBtn);

        RecyclerView rv_theme = mBottomSheetLayout.findViewById(R.id.rv_theme);

        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadii(new float[]{30,30,30,30,0,0,0,0});
        d.setColor(Color.parseColor(toolbar_color));

        title_layout.setBackgroundDrawable(d);
        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("sort");

        final Dialog sort_dialog = new Dialog(pageContext);
        sort_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sort_dialog.setContentView(mBottomSheetLayout);
        sort_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(sort_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        sort_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sort_dialog.getWindow().setAttributes(lp);
        sort_dialog.getWindow().setGravity(Gravity.BOTTOM);
        sort_dialog.show();

        // one span per three items, at least one
        int no = model_sort_products.size();
        int newno = no / 3;

        if (newno == 0)
            newno = 1;
        // Six options give 6 / 3 = 2 horizontal rows.
        StaggeredGridLayoutManager sgvm = new StaggeredGridLayoutManager(newno, StaggeredGridLayoutManager.HORIZONTAL);
        sgvm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_theme.setLayoutManager(sgvm);

        // The dialog is passed in so a row tap can dismiss it after starting the reload.
        rv_theme.setAdapter(new SortAdapter( pageContext, model_sort_products, sort_dialog));

        exitBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_dialog.dismiss();
            }
        });
    }

    //////////////////////////// Filter Dialog /////////////////////////////////////////

    private void filter_custom_dialog() {
        // Shows one row per loaded filter in a bottom dialog. The dialog's height is capped when
        // more than three filters are listed.
        View mBottomSheetLayout = getLayoutInflater().inflate(R.layout.popup_filter, null);
        RelativeLayout title_layout = mBottomSheetLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = mBottomSheetLayout.findViewById(R.id.txtBigTitle);
        Button exitBtns = mBottomSheetLayout.findViewById(R.id.exitBtn);

        RecyclerView rv_filter = mBottomSheetLayout.findViewById(R.id.rv_list);

        ScrollView scrollView = mBottomSheetLayout.findViewById(R.id.scrollView);

        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadii(new float[]{30,30,30,30,0,0,0,0});
        d.setColor(Color.parseColor(toolbar_color));

        title_layout.setBackgroundDrawable(d);
        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("filter");

        final Dialog filter_dialog = new Dialog(pageContext);
        filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filter_dialog.setContentView(mBottomSheetLayout);
        filter_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(filter_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        filter_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filter_dialog.getWindow().setAttributes(lp);
        filter_dialog.getWindow().setGravity(Gravity.BOTTOM);
        filter_dialog.show();

        // Width and height come from the ScreenResolution preferences, with 700 and 1800 as
        // defaults when nothing has been stored.
        SharedPreferences sh = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
        int witdh = sh.getInt("Width", 700);
        int height = sh.getInt("Height", 1800);
        // long filter lists are capped at 70% of the stored screen height
        int newhight = (int)(height *0.7);

        System.out.println(" kfsfklshsf "+newhight+" " + scrollView.getMeasuredHeight());

        // measure(0, 0) passes UNSPECIFIED specs, so the scroll view reports the height its
        // content wants.
        scrollView.measure(0,0);
        int max_size = scrollView.getMeasuredHeight();

        rv_filter.setLayoutManager(new LinearLayoutManager(pageContext));
        FilterAdapter adapter =new FilterAdapter(pageContext,model_filters,filter_dialog);
        rv_filter.setAdapter(adapter);

        // Four or more filters get a fixed height. For example, with the default 1800 the box
        // becomes (int)(1800 * 0.7) = 1260 pixels tall and scrolls.
        if(model_filters.size()>3){
            scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, newhight));

        }

        exitBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_dialog.dismiss();
            }
        });
    }

    /**
     * Draws a variant chip. A colour variant (colour starting with "#") keeps its own fill, and a
     * text variant uses grey fills. Selection adds a thick grey border to swatches, fills text
     * chips with mid-grey and switches the text to white.
     */
    public void selectedVariant(boolean selected,LinearLayout item_layout,String color,TextView txtItem){
        if (selected){
            GradientDrawable g_draw = new GradientDrawable();
            g_draw.setShape(GradientDrawable.RECTANGLE);
            g_draw.setCornerRadius(5);
            // A selected swatch keeps its colour and gets a 6-pixel mid-grey stroke as the
            // selection mark.
            if (color.startsWith("#")){
                g_draw.setStroke(6,getResources().getColor(R.color.midgrey));
                g_draw.setColor(Color.parseColor(color));
            }else {
                g_draw.setColor(getResources().getColor(R.color.midgrey));
            }
            item_layout.setBackgroundDrawable(g_draw);
            txtItem.setTextColor(getResources().getColor(R.color.white));
        }else {
            GradientDrawable g_draw = new GradientDrawable();
            g_draw.setShape(GradientDrawable.RECTANGLE);
            g_draw.setCornerRadius(5);
            // An unselected swatch shows only its colour, while an unselected text chip gets the
            // light grey fill.
            if (color.startsWith("#")){
                g_draw.setColor(Color.parseColor(color));
                // Any colour beginning with "#fff", such as "#ffffff", gets a 3-pixel border so a
                // white swatch still shows against the background.
                if (color.startsWith("#fff")){
                    g_draw.setStroke(3,getResources().getColor(R.color.grey_carara));
                }
            }else {
                g_draw.setColor(getResources().getColor(R.color.grey_carara));
            }
            item_layout.setBackgroundDrawable(g_draw);
            txtItem.setTextColor(getResources().getColor(R.color.text_colour));
        }
    }

    /**
     * Returns a value between min and max, both included. For min 3 and max 5, nextInt(3) gives 0
     * to 2, and adding 3 gives 3 to 5.
     */
    public static int generateRandomIntIntRange(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Overrides startActivityForResult so a null intent is replaced by one that reopens this
     * screen. Only category_id and category_name are carried over; vendor_id is not.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null){
            intent = new Intent(pageContext, Product_List_Vendor.class);
            Bundle bundle = new Bundle();
            bundle.putString("category_id",category_id);
            bundle.putString("category_name",category_name);
            intent.putExtras(bundle);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Every resume rebuilds the screen through setDefault. Returning from Product_Update or
     * another screen therefore reloads page 1 with the current sort, search and filters.
     */
    @Override
    public void onResume() {
        super.onResume();
        setDefault();
        // The drawer lists are built again on each resume from the current login status.
        new DrawerItem().DrawerItem(pageContext,rv_drawer,rv_additional_drawer,statuslogin,drawer);

        // The agent check runs only when the stored login status is "1".
        if (statuslogin.equals("1")){
            checkingAgentStatus();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The right-hand menu item toggles the drawer on the right edge. Other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.menuRight) {
            if (!drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.openDrawer(Gravity.RIGHT);
            }else{
                drawer.closeDrawer(Gravity.RIGHT);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //---------------------------------------------------------------------------

    private void checkingAgentStatus() {
        SharedPreferences sp = getSharedPreferences("LoginItemUser", 0);
        String agent_check = sp.getString("agent", "null");

        if (!agent_check.equals("") && !agent_check.equals("null")){
        }
    }

    /**
     * Parses session.notifications from a reply and shows them as one snackbar. Nothing is shown
     * when parsing fails or no notification is present.
     */
    public void getNotificationData(String result,String type) {
        String messages="";

        ArrayList<String> list = new ArrayList<String>();
        boolean error = false;
        // parse the notifications out of the session object
        try {
            JSONObject jsonobj = new JSONObject(result);

            // A reply without "session" throws JSONException here and suppresses the snackbar.
            JSONObject response =jsonobj.getJSONObject("session");

            list.clear();
            if (response.has("notifications")){
                JSONArray Notifications_array= response.getJSONArray("notifications");
                System.out.println("Notifications_array -> "+Notifications_array);
                for (int i = 0; i < Notifications_array.length(); i++) {
                    JSONObject item = Notifications_array.getJSONObject(i);
                    String item_type=item.getString("type");

                    String title="";
                    if (item.has("title")){
                        title=item.getString("title");
                    }
                    String message=item.getString("message");

                    // Types N and W show only the message. For other types, title and message are
                    // combined: type "E" with title "Error" and message "Not found" gives "Error :
                    // Not found". An empty half is dropped.
                    if (item_type.equals("N") || item_type.equals("W")){
                        list.add(message);
                    }else if (message.equals("")){
                        list.add(title);
                    }else if (title.equals("")){
                        list.add(message);
                    }else {
                        list.add(title+" : "+message);
                    }
                }
            }
        } catch (JSONException e) {
            error=true;
            Log.e("error","cannot fetch data 0"+e);
            e.getMessage();
        }

        //DISPLAY THE NOTIFICATION
        if (!error && list.size()>0){
            // Messages are joined with newlines and no newline after the last one. For example,
            // ["A", "B"] becomes "A\nB".
            int list_size=list.size()-1;
            for (int i = 0; i < list.size(); i++) {
                messages=(messages+list.get(i));
                // Bold tags become line breaks, so "<b>Saved</b>" turns into "\nSaved\n". The
                // replace runs over the whole joined text on each pass, which gives the same
                // result as doing it once.
                messages=messages.replace("<b>","\n").replace("</b>","\n");
                if (i!=list_size){
                    messages=(messages+"\n");
                }
            }
            notificationsSnackbar(messages,type,result);
        }
    }

    /**
     * "cart" and "wishlist" get a snackbar with an action button whose handler is empty. Every
     * other type gets a plain snackbar on the coordinator layout.
     */
    public void notificationsSnackbar(String messages, String type, final String result) {
        if (type.equals("cart")){
            Snackbar.make(coordinator_layout, messages, Snackbar.LENGTH_LONG)
                    .setAction("view cart", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }else if (type.equals("wishlist")){
            Snackbar.make(coordinator_layout, messages, Snackbar.LENGTH_LONG)
                    .setAction("wish", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }else {
            Snackbar.make(coordinator_layout, messages, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Formats a price with the current currency settings. With 2 decimals, separator on, symbol
     * "$" in front, 1234.5 becomes "$1,234.50". With the symbol after and no separator it becomes
     * "1234.50$".
     */
    public String priceDisplay(double price){
        String formatted_number,moneyString;
        // Builds a format spec such as ".2f" from currency_decimal, so 0 decimals gives ".0f" and
        // whole numbers.
        String moneyString_decimal = "."+currency_decimal+"f";

        if (currency_separator){
            moneyString = "%,"+moneyString_decimal;
        }else {
            moneyString = "%"+moneyString_decimal;
        }
        // Locale.US fixes "." as the decimal mark and "," as the grouping mark, whatever the
        // device locale.
        if (currency_front){
            formatted_number = currency_display+String.format(Locale.US, moneyString, price);
        }else {
            formatted_number = String.format(Locale.US, moneyString, price)+currency_display;
        }
        return formatted_number;
    }

    /**
     * True only when the whole text matches Android's built-in email pattern.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows a message in an alert with a blank title and a single OK button. Every task here uses
     * it to report errors.
     */
    public void connection_alert(String alert_message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(pageContext);
        alertDialogBuilder.setTitle(" ");
        alertDialogBuilder.setMessage(alert_message);
        alertDialogBuilder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Creates a borderless progress dialog with the app's own layout. The dialog is already
     * showing when returned, so the callers' extra show() calls only keep it showing.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // Showing first lets the catch absorb BadTokenException when the window is no longer
        // valid, instead of crashing the task start.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // The transparent window background lets only the progressdialog layout show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    //---------------------------------------------------

    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder>{
        Context context;
        ArrayList<Model_Filter> model_filters;
        Dialog filters_dialog;

        /**
         * Renders one row per filter. Variant taps and the done buttons dismiss the whole dialog
         * and reload the listing with the new selection.
         */
        public FilterAdapter(Context context, ArrayList<Model_Filter> model_filters, Dialog filters_dialog) {
            this.context = context;
            this.model_filters = model_filters;
            this.filters_dialog = filters_dialog;
        }

        @Override
        public FilterViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.
                    from(context).
                    inflate(R.layout.cv_filter_main, parent, false);

            return new FilterViewHolder(itemView);
        }

        /**
         * The filter style picks which of the three sections is visible: list for checkbox and
         * colour, date for date, slider for slider.
         */
        @Override
        public void onBindViewHolder(final FilterViewHolder holder, final int position) {
            final Model_Filter model_filter =  model_filters.get(position);

            holder.txtName.setText(model_filter.getFilter());

            if (model_filter.getFilter_style().equals("checkbox")){
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                // Checkbox variants use one horizontal row per three variants, with at least one
                // row. For example, 8 variants give 2 rows.
                int colum = model_filter.getModel_filter_variants().size()/3;
                if (colum == 0) colum=1;
                StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(colum ,StaggeredGridLayoutManager.HORIZONTAL);
                mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.rv_item.setLayoutManager(mLayoutManager);

                Filter_VariantAdapter adapter = new Filter_VariantAdapter(context,model_filter.getModel_filter_variants(),filters_dialog,model_filter.getFilter_style());
                holder.rv_item.setAdapter(adapter);

            }else if (model_filter.getFilter_style().equals("color")){
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                Filter_VariantAdapter adapter = new Filter_VariantAdapter(context,model_filter.getModel_filter_variants(),filters_dialog,model_filter.getFilter_style());
                holder.rv_item.setAdapter(adapter);

                // Colour swatches sit in a fixed five-column grid instead.
                holder.rv_item.setLayoutManager(new GridLayoutManager(pageContext, 5));

            }else if (model_filter.getFilter_style().equals("date")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.VISIBLE);

                long checkInMillies;
                long checkOutMillies;
                // Dates are stored in seconds and multiplied by 1000 for Date. A stored selection
                // is shown when there is one, otherwise the filter's full range.
                if (model_filter.getSelectedminDate() != 0) {
                    checkInMillies = model_filter.getSelectedminDate() * 1000;
                    checkOutMillies = model_filter.getSelectedmaxDate() * 1000;
                }else {
                    checkInMillies = model_filter.getMinDate() * 1000;
                    checkOutMillies = model_filter.getMaxDate() * 1000;
                }

                Date checkInDate = new Date(checkInMillies);
                Date checkOutDate = new Date(checkOutMillies);

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                String strCkeckIn = dateFormat.format(checkInDate);
                String strCkeckOut = dateFormat.format(checkOutDate);

                holder.etCheckIn.setText(strCkeckIn);
                holder.etCheckOut.setText(strCkeckOut);

                // When the range is a single day, the "to" field is hidden.
                if (model_filter.getMinDate() == model_filter.getMaxDate()){
                    holder.date_to_layout.setVisibility(View.GONE);
                }

                holder.etCheckIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                holder.etCheckOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else if (model_filter.getFilter_style().equals("slider")){
                holder.slider_layout.setVisibility(View.VISIBLE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.GONE);

                holder.txtStartSlider.setText(""+model_filter.getMin());
                holder.txtEndSlider.setText(""+model_filter.getMax());

                holder.rangeSeekBar.setBarColor(getResources().getColor(R.color.grey_carara));
                holder.rangeSeekBar.setBarHighlightColor(getResources().getColor(R.color.light_gray));
                holder.rangeSeekBar.setLeftThumbColor(getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setRightThumbColor(getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setLeftThumbHighlightColor(getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbHighlightColor(getResources().getColor(R.color.dark_gray));

                holder.rangeSeekBar.setMinValue(model_filter.getMin());
                holder.rangeSeekBar.setMaxValue(model_filter.getMax());

                System.out.println( " gsdkgjkhdfgkd xxxx "+model_filter.getMin() +" -- "+model_filter.getValue_selected_min());
                System.out.println( " gsdkgjkhdfgkd cccc "+model_filter.getMax() +" -- "+model_filter.getValue_selected_max());
                // A stored 0 counts as no selection, so the thumb then stays at the end of the
                // range. At first the stored values are the reply's "left" and "right".
                if (model_filter.getValue_selected_max() != 0){
                    holder.rangeSeekBar.setMaxStartValue(model_filter.getValue_selected_max());
                }
                if (model_filter.getValue_selected_min() != 0){
                    holder.rangeSeekBar.setMinStartValue(model_filter.getValue_selected_min());
                }
            }

            // Both done buttons only close the dialog and reload. The values were already stored
            // on the filter by the seek bar's final-value listener.
            holder.btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filters_dialog.dismiss();
                    defaultListing();
                }
            });

            holder.btnDoneDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filters_dialog.dismiss();
                    defaultListing();
                }
            });

            holder.rangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {
                    // Prefix and suffix wrap the live value, and trim removes the space left by an
                    // empty prefix. For example, prefix "" and suffix "kg" with value 5 show
                    // "5kg".
                    String minText = (model_filter.getPrefix() + " " + minValue + model_filter.getSuffix()).trim();
                    String maxText = (model_filter.getPrefix() + " " + maxValue + model_filter.getSuffix()).trim();
                    holder.txtStartSlider.setText(minText);
                    holder.txtEndSlider.setText(maxText);

                }
            });

            // Keeps only the final thumb positions on the filter. urlListing sends them while the
            // stored max is above zero.
            holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {
                    int minint = Integer.parseInt(String.valueOf(minValue));
                    int maxint = Integer.parseInt(String.valueOf(maxValue));
                    model_filter.setValue_selected_min(minint);
                    model_filter.setValue_selected_max(maxint);
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_filters.size();
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder{

            TextView txtName;
            RecyclerView rv_item;
            RelativeLayout list_layout;
            LinearLayout slider_layout;
            RelativeLayout date_layout;
            LinearLayout date_to_layout;
            
            TextView txtStartSlider,txtEndSlider;
            CrystalRangeSeekbar rangeSeekBar;
            ImageView btnDone;

            TextView etCheckIn;
            TextView etCheckOut;
            ImageView btnDoneDate;

            public FilterViewHolder(View rowView) {
                super(rowView);
                txtName = (TextView) rowView.findViewById(R.id.txtName);
                rv_item = (RecyclerView) rowView.findViewById(R.id.rv_item);
                list_layout = (RelativeLayout) rowView.findViewById(R.id.list_layout);
                slider_layout = (LinearLayout) rowView.findViewById(R.id.slider_layout);
                date_layout = (RelativeLayout) rowView.findViewById(R.id.date_layout);
                date_to_layout = (LinearLayout) rowView.findViewById(R.id.date_to_layout);

                txtStartSlider = (TextView) rowView.findViewById(R.id.txtStartSlider);
                txtEndSlider = (TextView) rowView.findViewById(R.id.txtEndSlider);
                rangeSeekBar = (CrystalRangeSeekbar) rowView.findViewById(R.id.rangeSeekBar);
                btnDone = (ImageView) rowView.findViewById(R.id.btnDone);
                etCheckIn = (TextView) rowView.findViewById(R.id.etCheckIn);
                etCheckOut = (TextView) rowView.findViewById(R.id.etCheckOut);
                btnDoneDate = (ImageView) rowView.findViewById(R.id.btnDoneDate);

                // Both done icons take the primary theme colour once, when the holder is created.
                ImageViewCompat.setImageTintList(btnDone, ColorStateList.valueOf(Color.parseColor(primary_color)));
                ImageViewCompat.setImageTintList(btnDoneDate, ColorStateList.valueOf(Color.parseColor(primary_color)));
            }
        }
    }

    public class Filter_VariantAdapter extends RecyclerView.Adapter<Filter_VariantAdapter.Filter_VariantViewHolder>{
        Context context;
        ArrayList<Model_Filter_Variant> model_filter_variants;
        Dialog filters_dialog;
        String type_style;

        /**
         * type_style is stored with the variants but is not read during binding.
         */
        public Filter_VariantAdapter(Context context, ArrayList<Model_Filter_Variant> model_filter_variants, Dialog filters_dialog, String type_style) {
            this.context = context;
            this.model_filter_variants = model_filter_variants;
            this.filters_dialog = filters_dialog;
            this.type_style = type_style;
        }

        @Override
        public Filter_VariantViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.
                    from(context).
                    inflate(R.layout.cv_filter_variant_text, parent, false);

            return new Filter_VariantViewHolder(itemView);
        }

        /**
         * Draws one variant chip and handles taps. Each tap flips the variant's selected flag,
         * closes the dialog and reloads page 1.
         */
        @Override
        public void onBindViewHolder(final Filter_VariantViewHolder holder, final int position) {
            final Model_Filter_Variant model_filter_variant =  model_filter_variants.get(position);

            // Swatches show no text; the colour alone identifies them.
            if (model_filter_variant.getColor().startsWith("#")){
                holder.txtItem.setText("");
            }else {
                holder.txtItem.setText(model_filter_variant.getVariant());
            }

            // The chip drawing follows the stored flag, which starts true for "selected_variants"
            // from the reply.
            if (model_filter_variant.isSelected() == true){
                selectedVariant(true,holder.item_layout,model_filter_variant.getColor(), holder.txtItem);
            }else {
                selectedVariant(false,holder.item_layout,model_filter_variant.getColor(), holder.txtItem);
            }

            // Selecting a variant or clearing a selected one changes the flag that urlListing
            // reads, then dismisses and reloads.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(model_filter_variant.isSelected() != true) {
                        selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem);
                        model_filter_variant.setSelected(true);

                        filters_dialog.dismiss();
                        defaultListing();
                    }else{
                        selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem);
                        if(model_filter_variant.isSelected() == true){
                            model_filter_variant.setSelected(false);

                            filters_dialog.dismiss();
                            defaultListing();
                        }else{
                            model_filter_variant.setSelected(false);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_filter_variants.size();
        }

        public class Filter_VariantViewHolder extends RecyclerView.ViewHolder{

            TextView txtItem;
            LinearLayout item_layout;
            public Filter_VariantViewHolder(View rowView) {
                super(rowView);
                txtItem = (TextView) rowView.findViewById(R.id.txtItem);
                item_layout = (LinearLayout) rowView.findViewById(R.id.item_layout);
            }
        }
    }

    /**
     * Holds one filter from the reply. Checkbox and colour filters use the variants, sliders use
     * min, max and the selected pair, and date filters use the second-based dates.
     */
    public class Model_Filter{
        /**
         * Sent as the first part of this filter's section in features_hash.
         */
        String filter_id;
        String filter;
        /**
         * One of "checkbox", "color", "slider" or "date", or empty when the reply gave neither a
         * style nor a slider flag. getList switches checkbox filters with "#" variants to "color".
         */
        String filter_style;
        String prefix;
        String suffix;
        String extra;
        /**
         * Integer range bounds for non-date filters. getList reads them only when the style is not
         * "date".
         */
        int min;
        int max;
        /**
         * Read from "round_to" but not used by the drawing or the URL code.
         */
        double round_to;
        /**
         * Starts as an empty list. getList replaces it with the parsed variants.
         */
        ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();
        /**
         * The chosen slider range. It starts from the reply's "left" and "right" and is
         * overwritten by the seek bar's final value.
         */
        int value_selected_min;
        int value_selected_max;

        /**
         * Date range bounds in seconds, read only for date-style filters.
         */
        long minDate;
        long maxDate;

        public String getFilter_id() {
            return filter_id;
        }

        public void setFilter_id(String filter_id) {
            this.filter_id = filter_id;
        }

        public String getFilter() {
            return filter;
        }

        public void setFilter(String filter) {
            this.filter = filter;
        }

        public String getFilter_style() {
            return filter_style;
        }

        public void setFilter_style(String filter_style) {
            this.filter_style = filter_style;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public double getRound_to() {
            return round_to;
        }

        public void setRound_to(double round_to) {
            this.round_to = round_to;
        }

        public ArrayList<Model_Filter_Variant> getModel_filter_variants() {
            return model_filter_variants;
        }

        public void setModel_filter_variants(ArrayList<Model_Filter_Variant> model_filter_variants) {
            this.model_filter_variants = model_filter_variants;
        }

        public int getValue_selected_min() {
            return value_selected_min;
        }

        public void setValue_selected_min(int value_selected_min) {
            this.value_selected_min = value_selected_min;
        }

        public int getValue_selected_max() {
            return value_selected_max;
        }

        public void setValue_selected_max(int value_selected_max) {
            this.value_selected_max = value_selected_max;
        }

        public void setMinDate(long minDate) {
            this.minDate = minDate;
        }

        public void setMaxDate(long maxDate) {
            this.maxDate = maxDate;
        }

        public long getMinDate() {
            return minDate;
        }

        public long getMaxDate() {
            return maxDate;
        }

        /**
         * Both selected dates stay 0 unless set, and 0 means no date is chosen.
         */
        public long getSelectedminDate() {
            return selectedminDate;
        }

        public void setSelectedminDate(long selectedminDate) {
            this.selectedminDate = selectedminDate;
        }

        public long getSelectedmaxDate() {
            return selectedmaxDate;
        }

        public void setSelectedmaxDate(long selectedmaxDate) {
            this.selectedmaxDate = selectedmaxDate;
        }

        long selectedminDate;
        long selectedmaxDate;
    }

    /**
     * Shows the sort options. A tap copies the option into sort_by and sort_order, labels txtSort,
     * reloads page 1 and closes the dialog.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {

        Context c;
        ArrayList<Model_Sort_Product> model_sorts;
        Dialog sort_dialog;

        public SortAdapter(Context c, ArrayList<Model_Sort_Product> model_sorts, Dialog sort_dialog) {
            this.c = c;
            this.model_sorts = model_sorts;
            this.sort_dialog = sort_dialog;
        }

        @NonNull
        @Override
        public SortViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(c).inflate(R.layout.cv_sort,viewGroup,false);
            SortViewHolder myViewHolder = new SortViewHolder(view);
            return myViewHolder;
        }

        /**
         * The click listener is attached at bind time and captures this row's option, so each tap
         * acts on the option that was shown.
         */
        @Override
        public void onBindViewHolder(@NonNull SortViewHolder holder, int i) {
            final Model_Sort_Product model_sort = model_sorts.get(i);

            holder.txtItem.setText(model_sort.getName());

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // These two fields feed urlListing's sort_by and sort_order parameters on the
                    // next request.
                    sort_by = model_sort.getId();
                    sort_order = model_sort.getOrder();

                    // An unknown id is shown as its raw id text.
                    String display_name = sort_by;

                    // "timestamp" and "popularity" map to a label whatever their order is.
                    // "product" gets the name labels A to Z and Z to A.
                    if(model_sort.getId().equals("timestamp")){
                        display_name = "Newest Item First";
                    }else if(model_sort.getId().equals("product") && model_sort.getOrder().equals("asc")){
                        display_name = "A to Z";
                    }else if(model_sort.getId().equals("product") && model_sort.getOrder().equals("desc")){
                        display_name = "Z to A";
                    }else if(model_sort.getId().equals("price") && model_sort.getOrder().equals("asc")){
                        display_name = "Price Low to High";
                    }else if(model_sort.getId().equals("price") && model_sort.getOrder().equals("desc")){
                        display_name = "Price High to Low";
                    }else if(model_sort.getId().equals("popularity")){
                        display_name = "Popularity";
                    }

                    // Passing can_remove true draws the "Filter Sort:" label with the chosen name.
                    setTextFilter(txtSort, "sort", display_name, true);

                    // The reload starts before the dialog is dismissed; both happen on the UI
                    // thread.
                    defaultListing();

                    sort_dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_sorts.size();
        }

        /**
         * The outline uses primary_color. Each item view forwards its click through the listener
         * that onBindViewHolder sets.
         */
        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            ItemClickListener itemClickListener;

            LinearLayout item_layout;

            TextView txtItem;

            public SortViewHolder(@NonNull View itemView) {
                super(itemView);

                item_layout = itemView.findViewById(R.id.item_layout);

                txtItem = itemView.findViewById(R.id.txtItem);

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 });
                shape.setStroke(2, Color.parseColor(primary_color));
                item_layout.setBackgroundDrawable(shape);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic){
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View view) {
                // getLayoutPosition is handed to the listener, but the listener uses the option it
                // captured rather than this position.
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }

    }

    /**
     * Adds a product to the wishlist or removes a wishlist item through the WishlistExtend
     * endpoint, then shows the reply's notifications as a snackbar.
     */
    public class wishlistAddRemove extends AsyncTask<String, String, String> {
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";
        String product_id;
        String cart_item_id;
        boolean like;
        String error;
        String success;

        /**
         * like true adds product_id with amount 1. like false deletes by cart_item_id.
         */
        public wishlistAddRemove(boolean like, String product_id, String cart_item_id) {
            this.like = like;
            this.product_id = product_id;
            this.cart_item_id = cart_item_id;
        }

        @Override
        protected void onPreExecute() {}
        @Override
        protected String doInBackground(String... strings) {
            getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");

            String url;
            // The form body starts with "&", as in the other tasks here.
            if(like){
                url = "&product_id=" + product_id + "&amount=1";
            }else{
                url = "&cart_item_id=" + cart_item_id + "&mode=delete";
            }
            // Content-Length is the UTF-8 byte count of the body.
            int url_length = url.getBytes(Charset.forName("UTF-8")).length;

            // Session key and language code travel in the query string; the add or delete
            // parameters go in the body.
            String urlString = app_cs_cart_url + "/api.php?_d=WishlistExtend&ajax_custom=1&skey=" + app_skey + "&sl=" + app_language_code;
            HttpURLConnection urlConnection = null;
            try {
                URL url1 = new URL(urlString);
                urlConnection = (HttpURLConnection) url1.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(url_length));
                urlConnection.setDoInput(true);

                // Basic auth of an empty user and password, which is ":" encoded, without a
                // trailing newline (Base64.NO_WRAP).
                byte[] bytesEncoded = Base64.encode(":".getBytes(), Base64.NO_WRAP);
                String basic = new String(bytesEncoded);
                urlConnection.addRequestProperty("Authorization", "Basic " + basic);

                urlConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(url);
                wr.flush();
                wr.close();

                // Reading the response code sends the request.
                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + urlString);
                System.out.println("Post parameters : " + url);
                System.out.println("Response Code : " + responseCode);

                // Only a 200 reply is read. Parsing only checks that the body is JSON; its content
                // is used later by getNotificationData.
                if (responseCode == HttpURLConnection.HTTP_OK) { //success
                    error = "none";

                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    System.out.println(response.toString());
                    data = response.toString();

                    try {
                        JSONObject jsonRootObject = new JSONObject(data);

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                    }
                }else{
                    // Any other status code is reported as "Bad Request".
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

        /**
         * Runs on the UI thread, so it can show the alert or the snackbar directly.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // redirect is never assigned in this task, so a successful reply always reaches
            // getNotificationData.
            if(no_connection){connection_alert(connection_error);}
            else if(redirect.equals("login")){checkingAgentStatus();}
            else{
                getNotificationData(data, "wishlist");
            }
        }
    }

    /**
     * Lists the statuses. A row tap starts an Update request with the product stored in
     * product_update_status_id.
     */
    public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.StatusListViewHolder> {

        ArrayList<Model_Status> model_statuses;
        Context c;

        public StatusListAdapter(Context c, ArrayList<Model_Status> model_statuses) {
            this.c = c;
            this.model_statuses = model_statuses;
        }

        /**
         * Returning the position as view type gives every row its own type, so RecyclerView never
         * reuses a holder across positions.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public StatusListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            //LINK LAYOUT FILE
            View view = LayoutInflater.from(c).inflate(R.layout.cv_sort,viewGroup,false);
            StatusListViewHolder myViewHolder = new StatusListViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull StatusListViewHolder cvHolder, int position) {
            // Each row keeps the Model_Status it was bound with, and its code is what Update sends
            // as the new status.
            final Model_Status model_status = model_statuses.get(position);

            cvHolder.txtItem.setText(model_status.getName());

            cvHolder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Each tap starts a new Update. The dialog stays open, and the task moves to
                    // Product_List on success.
                    new Update("update_status", product_update_status_id, model_status.getId()).execute();
                }
            });

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return model_statuses.size();
        }

        /**
         * Rows reuse the sort layout but restyle the label as a quinary-coloured pill with white
         * 14sp text.
         */
        public class StatusListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ItemClickListener itemClickListener;

            TextView txtItem;

            LinearLayout item_layout;

            public StatusListViewHolder(@NonNull View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);

                item_layout = itemView.findViewById(R.id.item_layout);

                txtItem = itemView.findViewById(R.id.txtItem);

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadius(10);
                shape.setColor(Color.parseColor(quinary_color));

                txtItem.setTextSize(14);
                txtItem.setPadding(25,10, 25, 10);
                txtItem.setBackground(shape);
                txtItem.setTextColor(getResources().getColor(R.color.white));
            }

            public void setItemClickListener(ItemClickListener ic)
            {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View view) {
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Changes one product's status with a form POST. On success it shows the last notification
     * message as a toast and opens Product_List.
     */
    public class Update extends AsyncTask<String, String, String> {
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";
        String mode;
        String id;
        String status;
        String error = "";
        String message = "";
        ProgressDialog pd;
        String agent_key;
        String email;
        String password;
        String ckbNO;
        String ckbNC;
        String ckbNV = null;
        /**
         * status is the chosen status code. id is the product id, or null when
         * product_update_status_id was never set.
         */
        public Update(String mode, String id, String status) {
            this.mode = mode;
            this.id = id;
            this.status = status;
        }

        /**
         * For example, mode "update_status", id "42" and status "D" give
         * "&mode=update_status&product_id=42&status=D".
         */
        public String url(){
            return "&mode=" + mode + "&product_id=" + id + "&status=" + status;
        }

        /**
         * The progress dialog stays up until onPostExecute, which dismisses it on every path.
         */
        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(pageContext);
            pd.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            String url = url();
            int url_length = url.getBytes(Charset.forName("UTF-8")).length;

            // Parameters go only in the body; the URL carries the route alone.
            String urlString=app_cs_cart_url+ "/api.php?_d=AdminProducts&ajax_custom=1"; // URL to call
            HttpURLConnection urlConnection = null;
            try {

                URL url1 = new URL(urlString);
                // The cast to HttpsURLConnection needs app_cs_cart_url to use https.
                urlConnection = (HttpsURLConnection) url1.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(url_length));
                urlConnection.setDoInput(true);

                // The Basic credentials are "email:agent", encoded without a line break.
                String userpass = app_company_email + ":" + app_agent;

                byte[] bytesEncoded = Base64.encode(userpass.getBytes(), Base64.NO_WRAP);
                String basic = new String(bytesEncoded);
                urlConnection.addRequestProperty("Authorization", "Basic " + basic);

                urlConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(url);
                wr.flush();
                wr.close();

                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + urlString);
                System.out.println("Post parameters : " + url);
                System.out.println("Response Code : " + responseCode);

                // The body is read before the status is checked. HttpURLConnection.getInputStream
                // throws IOException for 4xx and 5xx replies, so those end in the IOException
                // catch with the exception text as the message.
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                // Only a 200 reply sets error to "none", which onPostExecute needs in order to
                // report success.
                if (responseCode == HttpURLConnection.HTTP_OK) { //success
                    error = "none";

                        System.out.println(response.toString());
                        data = response.toString();

                        try {

                            JSONObject jsonRootObject = new JSONObject(data);

//                        GET CURRENCY

                            if(jsonRootObject.has("currency_info")){
                                JSONObject jsonObjectCurrencyInfo = jsonRootObject.getJSONObject("currency_info");
                                // The symbol overwrites currency_display for the whole activity,
                                // which priceDisplay uses afterwards.
                                currency_display = jsonObjectCurrencyInfo.getString("symbol");
                                if(jsonObjectCurrencyInfo.getString("after").equals("Y")){
                                    currency_front = false;
                                }
                                if(jsonObjectCurrencyInfo.has("decimals")){
                                    currency_decimal = jsonObjectCurrencyInfo.getInt("decimals");
                                }
                                if(jsonObjectCurrencyInfo.getString("thousands_separator").equals(",")){
                                    currency_separator = true;
                                }
                            }

//                            NOTIFICATION

                            JSONObject jsonObjectSession = jsonRootObject.getJSONObject("session");
                            // The toast shows the message of the last notification in the list.
                            if(jsonObjectSession.has("notifications")) {
                                JSONArray jsonArrayNotifications = jsonObjectSession.getJSONArray("notifications");
                                for (int i = 0; i < jsonArrayNotifications.length(); i++) {
                                    JSONObject jsonObjectNotification = jsonArrayNotifications.getJSONObject(i);
                                    String notification_type = jsonObjectNotification.getString("type");

                                    if(jsonObjectNotification.has("title")){
                                        jsonObjectNotification.getString("title");
                                    }
                                    // Each notification's message overwrites the previous one.
                                    message = jsonObjectNotification.getString("message");

                                    if(notification_type.equals("N") || notification_type.equals("W")) {
                                        System.out.println("Message: " + message);
                                    }else{
                                        System.out.println("Message 123: " + message);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            Log.e("error", "cannot fetch data 0" + e);
                            no_connection = true;
                            connection_error = e.getMessage() + " \n " + data;
                            message = e.getMessage();
                        }
                }else{
                    no_connection = true;
                    connection_error = "Bad Request";
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                connection_error =  "" + e;
            }
            return null;
        }
        /**
         * The progress dialog is dismissed first, then an alert, a success toast with navigation,
         * or a toast with the error text follows.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();

            System.out.println("FINISH");

            // A parse failure after a 200 reply also sets no_connection, so the alert shows the
            // parser message and the raw body.
            if(no_connection){
                connection_alert(connection_error);
            }else if(!redirect.equals("login")){
                if(error.equals("none")){
                    Toast.makeText(Product_List_Vendor.this, message, Toast.LENGTH_LONG).show();
                    // On success the user lands on Product_List with an empty action_received,
                    // leaving this screen on the back stack.
                    Intent intent = new Intent(Product_List_Vendor.this, Product_List.class);
                    intent.putExtra("action_received", "");
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Binds products to cards: image, name, status pill, prices with discounts, and a selection
     * checkbox. In bulk modes, card taps and checkbox changes keep each product's selected flag in
     * step with its row.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

        // 1. adapter
        Context c;
        ArrayList<Model_Product> model_products;
        boolean gridview_show;

        /**
         * gridview_show is stored per adapter but both branches of onCreateViewHolder inflate the
         * same card layout.
         */
        public ProductAdapter(Context c, ArrayList<Model_Product> model_products,boolean gridview_show){
            this.c = c;
            this.model_products = model_products;
            this.gridview_show = gridview_show;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v;

            if(gridview_show) {
                v = LayoutInflater.from(c).inflate(R.layout.cardview_product_list2, parent, false);
            }else{
                v= LayoutInflater.from(c).inflate(R.layout.cardview_product_list2, parent, false);
            }

            ProductViewHolder productViewHolder = new ProductViewHolder(v);

            return productViewHolder;
        }

        /**
         * Binds one product. The listeners set here capture this row's product and holder, so they
         * act on what was last bound to the row.
         */
        @Override
        public void onBindViewHolder(final ProductViewHolder holder, final int position) {

            final Model_Product model_product = model_products.get(position);

            // An empty image path shows the local placeholder, which skips a Picasso request.
            if(model_product.getImage_path().equals("")) {
                holder.img_item.setImageResource(R.drawable.placeholder_app);
            }else{
                // fit() with centerInside() scales the image into the view's measured size without
                // cropping. Load errors show the placeholder.
                Picasso.with(c)
                        .load(model_product.getImage_path())
                        .fit()
                        .centerInside()
                        .error(R.drawable.placeholder_app)
                        .placeholder(R.drawable.progress_animation)  // optional
                        .into(holder.img_item);
            }

            holder.status.setText(model_product.getStatusName());
            // Tapping the status pill stores this product's id and opens the status list. A
            // product "Requires approval" cannot be changed by a type "V" user.
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comparison is with the exact status name text from the reply.
                    if(model_product.getStatusName().equals("Requires approval")){
                        if(app_type.equals("V")){
                            Toast.makeText(getApplicationContext(), "You are unable to update this status",Toast.LENGTH_LONG).show();
                        }else {
                            // product_update_status_id must be set before the dialog opens,
                            // because the status rows read it when tapped.
                            product_update_status_id = model_product.getProduct_id();
                            status_custom_dialog();
                        }
                    }else {
                        product_update_status_id = model_product.getProduct_id();
                        status_custom_dialog();
                    }
                }
            });

            // Disabled products get a quaternary pill in place of the quinary one set in the
            // holder constructor.
            if(model_product.getStatusName().equals("Disabled")) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(10);
                drawable.setColor(Color.parseColor(quaternary_color));
                holder.status.setBackground(drawable);
            }

            // Both the update button and the edit area open Product_Update for this product id.
            holder.update.setText("Update");
            holder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String product_id = model_product.getProduct_id();
                    // The update button and the edit button below both pass the id under the key
                    // "product_id", which the receiving screen reads.
                    Intent i = new Intent(pageContext, Product_Update.class);
                    Bundle b = new Bundle();
                    b.putString("product_id", product_id);
                    i.putExtras(b);
                    startActivity(i);

                }
            });

            // The product name comes straight from the reply's "product" field.
            holder.txtItem.setText(model_product.getProduct());

            holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(pageContext, Product_Update.class);
                    Bundle b = new Bundle();
                    b.putString("product_id", model_product.getProduct_id());
                    i.putExtras(b);
                    startActivity(i);
                }
            });

            // Select-all forces every bound row's checkbox on and marks its product selected.
            // Otherwise the checkbox follows the product's own selection.
            if(isSelectedAll == false){
                holder.checkbox_select.setChecked(model_product.isSelected());
            }else{
                holder.checkbox_select.setChecked(true);
                model_product.setSelected(true);
                holder.checkbox_select.setVisibility(View.VISIBLE);
            }

            // A card tap flips the checkbox in delete, share or give mode, and the checkbox
            // listener then updates the product's flag. In assign mode it only reveals the update
            // button.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checking hides or shows the box along with its state, so only selected rows
                    // show a checkbox.
                    if(to_delete){
                        if(holder.checkbox_select.isChecked()){
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        }else{
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    } else if(to_share_company){
                        if(holder.checkbox_select.isChecked()){
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        }else{
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    }  else if (to_give){
                        if(holder.checkbox_select.isChecked()){
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        }else{
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    }else if (to_assign_group){
                        // Assign mode needs no selection here; the revealed update button opens
                        // this product directly.
                        holder.update.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Each check change copies the state into the product and recounts all products, so
            // the continue button colour matches whether anything is selected.
            holder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The box is read again instead of trusting isChecked, which gives the same
                    // value.
                    if(holder.checkbox_select.isChecked()){
                        model_product.setSelected(true);
                        holder.checkbox_select.setVisibility(View.VISIBLE);
                    }else{
                        model_product.setSelected(false);
                        holder.checkbox_select.setVisibility(View.GONE);
                    }

                    // Counts selected products across the whole list, including rows that are not
                    // bound.
                    ArrayList<String> new_id = new ArrayList<>();
                    new_id.clear();

                    for(int i=0;i<model_products.size();i++){
                        Model_Product m = model_products.get(i);
                        if(m.isSelected()){
                            new_id.add(m.getProduct_id());
                        }
                    }

                    // One or more selected products turn the continue button quinary; none turn it
                    // back to secondary.
                    if(new_id.size() > 0){
                        colorbtnContinue(true);
                    }else{
                        colorbtnContinue(false);
                    }
                }
            });

            // A product counts as discounted when either list_discount or discount is above 0. The
            // list discount is shown first when both are.
            boolean has_discounted = false;

            // For example, list_price 100, price 80 and list_discount 20 with list_discount_prc 20
            // show "$80.00" as final, "20%" and "$100.00" struck through (with "$" as symbol and 2
            // decimals).
            if(model_product.getList_discount() > 0 || model_product.getDiscount() > 0 ){
                has_discounted = true;
            }
            if(has_discounted){
                holder.txtOriPrice_type.setVisibility(View.VISIBLE);
                holder.txtOriPrice.setVisibility(View.VISIBLE);
                holder.txtDisc.setVisibility(View.VISIBLE);
                holder.deal_layout.setVisibility(View.VISIBLE);
            }else{
                holder.txtDisc.setVisibility(View.GONE);
                holder.txtOriPrice.setVisibility(View.INVISIBLE);
                holder.deal_layout.setVisibility(View.GONE);
            }
            // The final price is shown for every product, discounted or not.
            holder.txtFinalPrice.setText(priceDisplay(model_product.getPrice()));

            if(has_discounted) {
                if(model_product.getList_discount() > 0){
                    // DecimalFormat("#") rounds to a whole percent with half-even rounding, so
                    // 12.5 shows "12%" and 13.5 shows "14%".
                    holder.txtDisc.setText(new DecimalFormat("#").format(model_product.getList_discount_prc()) + "%");
                    holder.txtOriPrice_type.setText("");
                    holder.txtOriPrice.setText(priceDisplay(model_product.getList_price()));
                }else if(model_product.getDiscount() > 0){
                    holder.txtDisc.setText(new DecimalFormat("#").format(model_product.getDiscount_prc()) + "%");
                    holder.txtOriPrice_type.setText("");
                    holder.txtOriPrice.setText(priceDisplay(model_product.getBase_price()));
                }
                // The strike-through flag is added to the flags the text view already has.
                holder.txtOriPrice.setPaintFlags(holder.txtOriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        @Override
        public int getItemCount() {
            return model_products.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Position as view type keeps each position's holder separate, as in the other adapters
         * here.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Selection is applied while rows are bound: each row bound after this call has its box
         * checked and its product marked. unselectall, by contrast, clears every product in the
         * list at once.
         */
        public void selectAll() {
            isSelectedAll = true;
            notifyDataSetChanged();
        }

        /**
         * Clears the flag before rebinding so rows go back to showing each product's own state.
         */
        public void unselectall() {
            isSelectedAll = false;
            for (int i = 0; i < model_products.size(); i++) {
                model_products.get(i).setSelected(false);
            }
            notifyDataSetChanged();
        }

        // 2. view holder
        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            CardView cardview;
            ImageView img_item;
            TextView txtItem;
            TextView txtStore;
            TextView txtSold;
            RelativeLayout btnstatus;
            TextView status,update;

            RelativeLayout main_layout;

            RelativeLayout image_layout,rating_layout;
            TextView txtOriPrice_type;
            TextView txtOriPrice;
            TextView txtDisc;
            TextView txtFinalPrice;

            LinearLayout deal_layout;
            TextView txtDeal;
            ImageView img_deal;

            ImageView img_free_shipping;
            CheckBox checkbox_select;

            ImageView img_wishlist;
            boolean like = false;
            MaterialRatingBar ratingBar;
            LinearLayout show;
            RelativeLayout btnEdit;

            ItemClickListener itemClickListener;

            /**
             * Finds the card views and styles them once: the status pill in quinary, the update
             * button in secondary, white text on both and a black name. The checkbox starts
             * hidden.
             */
            public ProductViewHolder(View v) {
                super(v);

                cardview = (CardView) v.findViewById(R.id.cardview);
                img_item = (ImageView) v.findViewById(R.id.img_item);
                image_layout = (RelativeLayout) v.findViewById(R.id.image_layout);

                txtItem = (TextView) v.findViewById(R.id.txtItem);

                main_layout = (RelativeLayout) v.findViewById(R.id.main_layout);

                txtDisc = (TextView) v.findViewById(R.id.txtDisc);
                txtOriPrice = (TextView) v.findViewById(R.id.txtOriPrice);
                txtOriPrice_type = (TextView) v.findViewById(R.id.txtOriPrice_type);
                txtFinalPrice = (TextView) v.findViewById(R.id.txtFinalPrice);
                deal_layout = (LinearLayout) v.findViewById(R.id.deal_layout);
                img_deal = (ImageView) v.findViewById(R.id.img_deal);
                txtDeal = (TextView) v.findViewById(R.id.txtDeal);
                img_free_shipping = (ImageView) v.findViewById(R.id.img_free_shipping);
                checkbox_select = (CheckBox) v.findViewById(R.id.checkbox_select);
                // Hidden until a bulk mode checks this row.
                checkbox_select.setVisibility(View.GONE);
                txtSold = (TextView) v.findViewById(R.id.txtSold);

                ratingBar = (MaterialRatingBar) v.findViewById(R.id.ratingBar);
                rating_layout = (RelativeLayout) v.findViewById(R.id.rating_layout);

                update= (TextView) v.findViewById(R.id.btnUpdate);

                // The status pill lives in rate_layout, and its text view has the id btnContinue.
                btnstatus= (RelativeLayout) v.findViewById(R.id.rate_layout);
                status = (TextView) v.findViewById(R.id.btnContinue);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(10);
                // The default pill colour. onBindViewHolder replaces it for "Disabled" products.
                drawable.setColor(Color.parseColor(quinary_color));
                status.setBackground(drawable);
                status.setTextColor(getResources().getColor(R.color.white));



                img_wishlist = (ImageView) v.findViewById(R.id.img_wishlist);
                btnEdit = (RelativeLayout) v.findViewById(R.id.btnEdit);

                GradientDrawable stockEd = new GradientDrawable();
                stockEd.setShape(GradientDrawable.RECTANGLE);
                stockEd.setCornerRadius(10);
                stockEd.setColor(Color.parseColor(secondary_color));
                update.setBackground(stockEd);
                update.setTextColor(getResources().getColor(R.color.white));

                txtStore = (TextView) v.findViewById(R.id.txtStore);

                like = false;

                txtItem.setTextColor(getResources().getColor(R.color.black));

                v.setOnClickListener(this);
            }

            // Setter
            public void setItemClickListener(ItemClickListener ic)
            {
                this.itemClickListener = ic;
            }


            @Override
            public void onClick(View view) {
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Shows subcategories as coloured chips. A tap stores the subcategory, labels txtCategory as
     * "Parent > Child" and reloads page 1 for it.
     */
    public class SubCatAdapter extends RecyclerView.Adapter<SubCatAdapter.SubCatViewHolder> {

        // 1. adapter
        Context c;
        ArrayList<Model_Next_Category> model_next_categories;
        Dialog subcat_dialog;

        /**
         * subcat_dialog may be null, as in setDefault. The click handler checks for that before
         * dismissing.
         */
        public SubCatAdapter(Context c, ArrayList<Model_Next_Category> model_cat, Dialog subcat_dialog){
            this.c = c;
            this.model_next_categories = model_cat;
            this.subcat_dialog = subcat_dialog;
        }

        @Override
        public SubCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v;
            v = LayoutInflater.from(c).inflate(R.layout.cv_subcat, parent, false);

            SubCatViewHolder dashboardViewHolder = new SubCatViewHolder(v);

            return dashboardViewHolder;
        }

        /**
         * Each chip gets a colour from colours_subcategory by position and white text.
         */
        @Override
        public void onBindViewHolder(final SubCatViewHolder holder, final int position) {

            final Model_Next_Category model_cat = model_next_categories.get(position);

            holder.txtItem.setText(model_cat.getCategory());

            // The tap handler captures this position's category.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Only dialog-hosted adapters have something to dismiss.
                    if (subcat_dialog != null ) {
                        subcat_dialog.dismiss();
                    }

                    // The next listing request sends this id as cid in place of category_id.
                    sub_category_id = model_cat.getCategory_id();
                    sub_category_name = model_cat.getCategory();

                    // For example, parent "Shoes" and child "Boots" give the label "Shoes >
                    // Boots".
                    setTextFilter(txtCategory,"category",category_name + " > " + sub_category_name,true);

                    defaultListing();
                }
            });

            holder.txtItem.setTextColor(getResources().getColor(R.color.text_colour));
            holder.txtItem.setTextSize(13);

            // cycle through the colour list when there are more items than colours
            int tmp_post = position;
            // Positions past the colour list wrap around. With five colours, position 7 uses 7 % 5
            // = 2. The list must be non-empty, and setDefault always adds five.
            if(position >= colours_subcategory.size()){

                tmp_post = position % colours_subcategory.size();
            }

            // Each colour is a "#rrggbb" string made in setDefault, so parseColor accepts it.
            String shipping_colour = colours_subcategory.get(tmp_post);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{15, 15, 15,15, 15,15, 15,15});
            shape.setColor(Color.parseColor(shipping_colour));
            holder.item_layout.setBackgroundDrawable(shape);
            holder.txtItem.setTextColor(getResources().getColor(R.color.white));

        }

        @Override
        public int getItemCount() {
            return model_next_categories.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        // 2. view holder
        public class SubCatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView txtItem;
            LinearLayout item_layout;

            ItemClickListener itemClickListener;

            public SubCatViewHolder(View v) {
                super(v);

                item_layout = (LinearLayout) v.findViewById(R.id.item_layout);

                txtItem = (TextView) v.findViewById(R.id.txtItem);

                v.setOnClickListener(this);
            }

            // Setter
            public void setItemClickListener(ItemClickListener ic)
            {
                this.itemClickListener = ic;
            }


            @Override
            public void onClick(View view) {
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Fetches page 1 for the parent category and collects the children of category_id into
     * model_next_categories. It opens the subcategory dialog when any are found.
     */
    public class getSubCategory extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String success;
        String error;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";

        /**
         * The progress dialog blocks the screen until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            pd = Product_List_Vendor.createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // show_parent true sends category_id even when a subcategory is chosen, so the reply's
            // tree contains this category's children.
            String url = urlListing(true, 1);
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                con.setDoInput(true);
                // HTTP Basic credentials are built as "email:agent", then Base64 encoded without a
                // trailing newline (Base64.NO_WRAP).
                String authorization = app_company_email + ":" + app_agent;
                byte[] encodedBytes = Base64.encode(authorization.getBytes(), Base64.NO_WRAP);
                String header = "Basic " + new String(encodedBytes);
                con.addRequestProperty("Authorization", header);

                // Reading the response code sends the GET with the Basic credentials.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                // Only a 200 reply is parsed. Any other code is reported as "No Product Found".
                if (responseCode == HttpURLConnection.HTTP_OK) { // connection ok
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    while ((inputLine = br.readLine()) != null) {
                        response.append(inputLine);
                    }
                    br.close();
                    System.out.println(response.toString());
                    String json = response.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A reply without "categories" throws JSONException and ends in the alert
                        // with the raw body.
                        JSONArray jsonArraycat = jsonObject.getJSONArray("categories");
                        for (int k = 0; k < jsonArraycat.length(); k++) {
                            JSONObject nestedjsonobjcat = jsonArraycat.getJSONObject(k);
                            System.out.println(" fdkjhgsjkghsjhfjsd gAAAAAA " );
                            // The search covers only the second level of the tree: top categories,
                            // then their subcategories, then the matching one's own subcategories.
                            if (nestedjsonobjcat.has("subcategories")) {
                                JSONArray jsonArraysubchild = nestedjsonobjcat.getJSONArray("subcategories");
                                for (int l = 0; l < jsonArraysubchild.length(); l++) {
                                    JSONObject nestedjsonobjchild = jsonArraysubchild.getJSONObject(l);
                                    String category_id_child = nestedjsonobjchild.getString("category_id");
                                    System.out.println(" fdkjhgsjkghsjhfjsd gBBBBB " + category_id_child );
                                    // The list is cleared only on a match. This task runs only
                                    // while model_next_categories is empty, so no match leaves it
                                    // empty and onPostExecute shows "Not Available".
                                    if (category_id_child.equals(category_id)) {
                                        model_next_categories.clear();
                                        if (nestedjsonobjchild.has("subcategories")) {
                                            JSONArray jsonArraysubcat = nestedjsonobjchild.getJSONArray("subcategories");
                                            System.out.println(" fdkjhgsjkghsjhfjsd gcccccccccc " + category_id_child );
                                            for (int m = 0; m < jsonArraysubcat.length(); m++) {
                                                JSONObject nextJsonObject = jsonArraysubcat.getJSONObject(m);
                                                String category_m = nextJsonObject.getString("category");
                                                String category_id_m = nextJsonObject.getString("category_id");
                                                String parent_id_m = nextJsonObject.getString("parent_id");
                                                String id_path_m = nextJsonObject.getString("id_path");
                                                String status_m = nextJsonObject.getString("status");
                                                int level_m = nextJsonObject.getInt("level");
                                                String image_path_m = "";
                                                // main_pair is optional for categories; when it is
                                                // present, its "detailed" object must carry
                                                // image_path.
                                                if (nextJsonObject.has("main_pair")) {
                                                    JSONObject main_pair_m = nextJsonObject.getJSONObject("main_pair");
                                                    JSONObject detailedJsonObject = main_pair_m.getJSONObject("detailed");
                                                    image_path_m = detailedJsonObject.getString("image_path");
                                                }
                                                Model_Next_Category model_next_category = new Model_Next_Category();
                                                model_next_category.setCategory(category_m);
                                                model_next_category.setCategory_id(category_id_m);
                                                model_next_category.setParent_id(parent_id_m);
                                                model_next_category.setId_path(id_path_m);
                                                model_next_category.setStatus(status_m);
                                                model_next_category.setLevel(level_m);
                                                // Every entry is marked as not the parent, since all
                                                // of them are children of category_id.
                                                model_next_category.setParent(false);
                                                model_next_category.setImage_path(image_path_m);

                                                model_next_categories.add(model_next_category);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException err) {
                        Log.e("error", "cannot fetch data 0" + err);
                        no_connection = true;
                        connection_error = err.getMessage() + " \n " + response.toString();
                        return null;
                    }
                } else {
                    no_connection = true;
                    connection_error = "No Product Found";
                }
            } catch (IOException err) {
                Log.e("error", "cannot fetch data 1" + err);
                no_connection = true;
                connection_error = err.getMessage();
            }
            return null;
        }

        /**
         * Runs on the UI thread. It dismisses the progress dialog, then shows the error alert, the
         * subcategory dialog, or "Not Available".
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (no_connection == true) {
                connection_alert(connection_error);
            } else if (redirect.equals("login")) {
                // nothing to show on a login redirect
            } else {
                // A successful reply that matched nothing ends here with "Not Available".
                if (model_next_categories.size() > 0) {
                    subcat_custom_dialog();
                } else {
                    connection_alert("Not Available");
                }
            }
        }
    }

    /**
     * Loads the next page of products for the load-more listener and appends it to model_products.
     * No progress dialog is shown; parsing matches getList's product handling.
     */
    public class getListSecond extends AsyncTask<String, String, String> {
        String success;
        String error;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        /**
         * Parsed products go into this private list, and only onPostExecute adds them to the
         * shared list.
         */
        ArrayList<Model_Product> new_products = new ArrayList<Model_Product>();

        /**
         * No progress dialog, so the user can keep scrolling during the load.
         */
        @Override
        protected void onPreExecute() {
        }

        /**
         * Fetches the page number getList or the previous call left in page.
         */
        @Override
        protected String doInBackground(String... arg0) {
            // show_parent false means a chosen subcategory id is sent as cid.
            String url = urlListing(false, page);
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                con.setDoInput(true);
                String authorization = app_company_email + ":" + app_agent;
                byte[] encodedBytes = Base64.encode(authorization.getBytes(), Base64.NO_WRAP);
                String header = "Basic " + new String(encodedBytes);
                con.addRequestProperty("Authorization", header);

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    while ((inputLine = br.readLine()) != null) {
                        response.append(inputLine);
                    }
                    br.close();

                    System.out.println(response.toString());

                    String json = response.toString();
                    try {
                        JSONObject jsonObjectResponse = new JSONObject(json);

                        // A reply without "products" returns with nothing parsed. onPostExecute
                        // then appends nothing, and the short count sets stop_scroll.
                        if (jsonObjectResponse.has("products")) {
                            JSONArray products = jsonObjectResponse.getJSONArray("products");
                            for (int k = 0; k < products.length(); k++) {
                                JSONObject product_data = products.getJSONObject(k);

                                String product_id = product_data.getString("product_id");
                                String product = product_data.getString("product");
                                double list_price = 0;
                                // Optional price fields default to 0. A value of 0 in the discount
                                // fields keeps the row from being shown as discounted.
                                if (product_data.has("list_price")) {
                                    list_price = product_data.getDouble("list_price");
                                }
                                double price = 0;
                                if (product_data.has("price")) {
                                    price = product_data.getDouble("price");
                                }
                                double base_price = 0;
                                if (product_data.has("base_price")) {
                                    base_price = product_data.getDouble("base_price");
                                }
                                double list_discount = 0;
                                if (product_data.has("list_discount")) {
                                    list_discount = product_data.getDouble("list_discount");
                                }
                                double list_discount_prc = 0;
                                if (product_data.has("list_discount_prc")) {
                                    list_discount_prc = product_data.getDouble("list_discount_prc");
                                }
                                double discount = 0;
                                if (product_data.has("discount")) {
                                    discount = product_data.getDouble("discount");
                                }
                                double discount_prc = 0;
                                if (product_data.has("discount_prc")) {
                                    discount_prc = product_data.getDouble("discount_prc");
                                }
                                // The JSON null value is read as the text "null", which is checked
                                // before getDouble is called.
                                double average_rating = 0;
                                if (product_data.has("average_rating")) {
                                    if (!product_data.getString("average_rating").equals("null")) {
                                        average_rating = product_data.getDouble("average_rating");
                                    }
                                }
                                int sales_amount = 0;
                                if (product_data.has("sales_amount")) {
                                    if (!product_data.getString("sales_amount").equals("null")) {
                                        sales_amount = product_data.getInt("sales_amount");
                                    }
                                }
                                boolean free_shipping = false;
                                // Free shipping is true only for the exact text "Y".
                                if (product_data.has("free_shipping")) {
                                    if (product_data.getString("free_shipping").equals("Y")) {
                                        free_shipping = true;
                                    }
                                }
                                String status = "";
                                if (product_data.has("status")) {
                                    status = product_data.getString("status");
                                }
                                String status_name = "";
                                if (product_data.has("status_name")) {
                                    status_name = product_data.getString("status_name");
                                }
                                System.out.println("status: " + status + " name: " + status_name);
                                // Every product needs main_pair.detailed with image_path, image_x
                                // and image_y. One product without them makes the whole page fail
                                // with a JSON error alert.
                                JSONObject main_pair = product_data.getJSONObject("main_pair");
                                JSONObject detailedJsonObject = main_pair.getJSONObject("detailed");

                                String image_path = detailedJsonObject.getString("image_path");
                                int image_x = detailedJsonObject.getInt("image_x");
                                int image_y = detailedJsonObject.getInt("image_y");

                                String company_city = "";
                                String company_country = "";
                                String cart_item_id = "";
                                boolean like = false;
                                // The wishlist is searched only for products with a "company"
                                // object. Without one, like stays false and cart_item_id stays
                                // empty.
                                if (product_data.has("company")) {
                                    JSONObject company = product_data.getJSONObject("company");
                                    company_city = company.getString("city");
                                    company_country = company.getString("country");
                                    //wishlist
                                    if (jsonObjectResponse.has("wishlist")) {
                                        JSONObject wishlist_products = jsonObjectResponse.getJSONObject("wishlist");
                                        JSONArray wishlist_products_array = wishlist_products.getJSONArray("products");
                                        for (int w = 0; w < wishlist_products_array.length(); w++) {
                                            JSONObject wishlist_products_each = wishlist_products_array.getJSONObject(w);
                                            String wishlist_product_id = wishlist_products_each.getString("product_id");
                                            if (wishlist_product_id.equals(product_id)) {
                                                cart_item_id = wishlist_products_each.getString("cart_item_id");
                                                like = true;
                                            }
                                        }
                                    }
                                }

                                Model_Product model_product = new Model_Product();
                                model_product.setProduct_id(product_id);
                                model_product.setProduct(product);
                                model_product.setList_price(list_price);
                                model_product.setPrice(price);
                                model_product.setBase_price(base_price);
                                model_product.setList_discount(list_discount);
                                model_product.setList_discount_prc(list_discount_prc);
                                model_product.setDiscount(discount);
                                model_product.setDiscount_prc(discount_prc);
                                model_product.setImage_path(image_path);
                                model_product.setImage_x(image_x);
                                model_product.setImage_y(image_y);
                                model_product.setAverage_rating(average_rating);
                                model_product.setSales_amount(sales_amount);
                                model_product.setFree_shipping(free_shipping);
                                model_product.setCompany_city(company_city);
                                model_product.setCompany_country(company_country);
                                model_product.setCart_item_id(cart_item_id);
                                model_product.setLike(like);
                                model_product.setStatusCode(status);
                                model_product.setStatusName(status_name);

                                // The product is kept only after every required field parsed, so a
                                // page that fails part way appends nothing.
                                new_products.add(model_product);
                            }
                        } else {
                            // Returning here skips the error flags, so onPostExecute treats the
                            // page as empty rather than as a failure.
                            return null;
                        }
                    } catch (JSONException err) {
                        Log.e("error", "cannot fetch data 0" + err);
                        no_connection = true;
                        connection_error = err.getMessage() + " \n " + response.toString();
                        return null;
                    }
                } else {
                    no_connection = true;
                    connection_error = "No Product Found";
                }
            } catch (IOException err) {
                Log.e("error", "cannot fetch data 1" + err);
                no_connection = true;
                connection_error = err.getMessage();
            }
            return null;
        }

        /**
         * Appends on the UI thread, then decides whether more pages may follow and whether to show
         * the filter button.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (no_connection == true) {
                connection_alert(connection_error);
            } else if (redirect.equals("login")) {
                // nothing to show on a login redirect
            } else {
                // The page is appended here on the UI thread; on an error nothing is appended.
                model_products.addAll(new_products);
                // One notify covers the whole appended page.
                productAdapter.notifyDataSetChanged();
                // setLoaded lets the scroll listener fire the next load-more callback.
                scrollListener.setLoaded();
                if (model_products.size() > 0) {
                    no_item_layout.setVisibility(View.GONE);
                    ll_item.setVisibility(View.VISIBLE);
                } else {
                    no_item_layout.setVisibility(View.VISIBLE);
                    ll_item.setVisibility(View.GONE);
                }

                // page has not been advanced yet for this fetch. For example, on page 2 with 42
                // products the limit is 60, so loading stops; with 60 it goes on to page 3.
                int noNeeded = count_per_api * page;
                if (model_products.size() < noNeeded) {
                    stop_scroll = true;
                } else {
                    page++;
                }

                // model_filters is not changed by this task, so this repeats getList's decision.
                if (model_filters.size() > 0) {
                    btn_filter.setVisibility(View.VISIBLE);
                } else {
                    btn_filter.setVisibility(View.GONE);
                }
            }
        }
    }

    /*
     *
     * Start get list
     * Fetches the vendor product listing and parses it into the lists above.
     */
    public class getList extends AsyncTask<String, String, String> {

        /**
         * success and error are not assigned in this task; errors are reported through
         * no_connection and connection_error.
         */
        String success;
        String error;
        ProgressDialog pd;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";

        @Override
        protected void onPreExecute() {
            pd = Product_List_Vendor.createProgressDialog(pageContext);
            pd.show();
        }



        /**
         * The parsed lists replace the shared ones in onPostExecute. A partial parse can still
         * leave some entries here.
         */
        ArrayList<Model_Next_Category> new_categories = new ArrayList<Model_Next_Category>();
        ArrayList<Model_Product> new_products = new ArrayList<Model_Product>();
        /**
         * Set as soon as the server answered. onPostExecute then replaces the shown lists even
         * after an error status or a parse failure.
         */
        boolean replied = false;

        /**
         * Fetches one listing page and parses currency settings, the category path, subcategories,
         * products, statuses, discount types and filters. Most results go into the task's own
         * lists; statuses, discount names and filters go straight into the activity's fields.
         */
        @Override
        protected String doInBackground(String... args){
            HttpURLConnection httpcon=null;
            // page is 1 here when started by defaultListing.
            String url=urlListing(false,page);

            try {
                URL obj = null;
                obj = new URL(url);

                httpcon=(HttpURLConnection) obj.openConnection();
                httpcon.setRequestMethod("GET");
                httpcon.setDoInput(true);

                String credential= app_company_email+":"+app_agent;
                byte[] data = Base64.encode(credential.getBytes(), Base64.NO_WRAP);
                String base64=new String(data);

                httpcon.addRequestProperty("Authorization", "Basic " + base64);

                // Reading the code sends the request. An IOException before this point leaves
                // replied false.
                int responseCode = httpcon.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // Cleared before parsing so the lists hold only this reply's content.
                new_categories.clear();
                new_products.clear();
                replied = true;

                // Only 200 replies are parsed. Any other code sets "no result", which
                // onPostExecute handles differently from other errors.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            httpcon.getInputStream())
                    );
                    StringBuilder sb=new StringBuilder();
                    String line="";
                    while((line = in.readLine()) != null) {

                        sb.append(line);

                    }
                    in.close();
                    System.out.println(""+sb.toString());

                    try{
                        JSONObject jsonObject=new JSONObject(sb.toString());

                        // The currency settings affect priceDisplay for every product drawn
                        // afterwards.
                        if (jsonObject.has("currency_info")) {
                            JSONObject jsonObject2=jsonObject.getJSONObject("currency_info");
                            currency_display=jsonObject2.getString("symbol");

                            // Only an "after" of "Y" moves the symbol behind the amount, and
                            // nothing moves it back.
                            if (jsonObject2.getString("after").equals("Y")){
                                currency_front=false;
                            }
                            if (jsonObject2.has("decimals")){
                                currency_decimal=jsonObject2.getInt("decimals");
                            }
                            if (jsonObject2.getString("thousands_separator").equals(",")){
                                currency_separator=true;
                            }
                        }
                        // Index 1 of the path is the category and index 2 the subcategory. For
                        // example, a three-entry path sets both names and is_sub_category true; a
                        // two-entry path sets only category_name and false.
                        if (jsonObject.has("category_path")){
                            JSONArray jsonArray1=jsonObject.getJSONArray("category_path");
                            for (int i=0; i<jsonArray1.length(); i++){
                                JSONObject categoryJson = jsonArray1.getJSONObject(i);
                                // Index 0 is skipped.
                                if (i==1){
                                    category_name=categoryJson.getString("category");
                                    is_sub_category=false;
                                }else if (i==2){
                                    sub_category_name=categoryJson.getString("category");
                                    is_sub_category=true;
                                }
                            }
                        }
                        {
                            // "categories" is required; a reply without it throws, and the whole
                            // parse ends in the error alert.
                            JSONArray jsonArray1=jsonObject.getJSONArray("categories");
                            for (int i=0; i<jsonArray1.length(); i++){
                                JSONObject categoryJson = jsonArray1.getJSONObject(i);
                                System.out.println(" fdkjhgsjkghsjhfjsd gAAAAAA ");


                                if (categoryJson.has("subcategories")) {
                                    JSONArray jsonArray = categoryJson.getJSONArray("subcategories");
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject categoryJson1 = jsonArray.getJSONObject(j);

                                        String category_id1 = categoryJson1.getString("category_id");
                                        System.out.println(" fdkjhgsjkghsjhfjsd gBBBBB "+category_id1);
                                        // The comparison is with the activity's category_id field.
                                        // The local category_id declared inside the loop below is
                                        // scoped to that loop and does not hide the field here.
                                        if (category_id1.equals(category_id)) {
                                            // Clearing on each match keeps only the children of
                                            // the last matching entry.
                                            new_categories.clear();



                                            if (categoryJson1.has("subcategories")) {

                                                JSONArray jsonArray_sub_category = categoryJson1.getJSONArray("subcategories");
                                                System.out.println(" fdkjhgsjkghsjhfjsd gcccccccccc "+category_id1);

                                                for (int j1 = 0; j1 < jsonArray_sub_category.length(); j1++) {
                                                    JSONObject category_json = jsonArray_sub_category.getJSONObject(j1);


                                                    String category = category_json.getString("category");

                                                    // This local shadows the activity field inside this
                                                    // loop body, so setCategory_id gets the child's id.
                                                    String category_id = category_json.getString("category_id");
                                                    String parent_id = category_json.getString("parent_id");
                                                    String id_path = category_json.getString("id_path");
                                                    String status = category_json.getString("status");
                                                    int level = category_json.getInt("level");
                                                    String image_path="";
                                                    // When main_pair is present, "detailed" and its
                                                    // image_path must be too, or the parse fails.
                                                    if (category_json.has("main_pair")){
                                                        JSONObject main_pair=category_json.getJSONObject("main_pair");
                                                        JSONObject detail_image=main_pair.getJSONObject("detailed");
                                                        image_path=detail_image.getString("image_path");
                                                    }

                                                    Model_Next_Category model_next_category=new Model_Next_Category();
                                                    model_next_category.setCategory(category);
                                                    model_next_category.setCategory_id(category_id);
                                                    model_next_category.setParent_id(parent_id);
                                                    model_next_category.setId_path(id_path);
                                                    model_next_category.setStatus(status);
                                                    model_next_category.setLevel(level);
                                                    model_next_category.setParent(false);
                                                    model_next_category.setImage_path(image_path);

                                                    new_categories.add(model_next_category);

                                                }
                                            }
                                        }
                                    }
                                }
                            }


                        }


                        // A reply without "products" leaves new_products empty. onPostExecute then
                        // shows the empty-state layout.
                        if (jsonObject.has("products")) {
                            JSONArray jsonArray1=jsonObject.getJSONArray("products");

                            for (int i=0; i<jsonArray1.length(); i++){
                                JSONObject productJson = jsonArray1.getJSONObject(i);

                                String product_id=productJson.getString("product_id");
                                String product=productJson.getString("product");

                                double list_price=0.0;
                                if (productJson.has("list_price")){
                                    list_price=productJson.getDouble("list_price");
                                }

                                double price=0.0;
                                if (productJson.has("price")){
                                    price=productJson.getDouble("price");
                                }
                                double base_price=0.0;
                                if (productJson.has("base_price")){
                                    base_price=productJson.getDouble("base_price");
                                }
                                double list_discount=0.0;
                                if (productJson.has("list_discount")){
                                    list_discount=productJson.getDouble("list_discount");
                                }
                                double list_discount_prc=0.0;
                                if (productJson.has("list_discount_prc")){
                                    list_discount_prc=productJson.getDouble("list_discount_prc");
                                }
                                double discount=0.0;
                                if (productJson.has("discount")){
                                    discount=productJson.getDouble("discount");
                                }
                                double discount_prc=0.0;
                                if (productJson.has("discount_prc")){
                                    discount_prc=productJson.getDouble("discount_prc");
                                }
                                double average_rating=0.0;
                                // The text check keeps a JSON null rating at 0 instead of
                                // throwing.
                                if (productJson.has("average_rating") && !productJson.getString("average_rating").equals("null")){
                                    average_rating=productJson.getDouble("average_rating");
                                }
                                int sales_amount=0;
                                if (productJson.has("sales_amount") && !productJson.getString("sales_amount").equals("null")){
                                    sales_amount=productJson.getInt("sales_amount");
                                }
                                boolean free_shipping=false;
                                if (productJson.has("free_shipping")) {
                                    if (productJson.getString("free_shipping").equals("Y")){
                                        free_shipping=true;
                                    }
                                }

                                String status = "";
                                if(productJson.has("status")){
                                    status = productJson.getString("status");
                                }
                                String status_name = "";
                                if (productJson.has("status_name")) {
                                    status_name = productJson.getString("status_name");
                                }
                                System.out.println("status: " +status+" name: "+status_name);


                                // Every product needs main_pair.detailed with image_path and its
                                // two sizes; one missing entry fails the whole page.
                                JSONObject main_pair=productJson.getJSONObject("main_pair");
                                JSONObject detail_image=main_pair.getJSONObject("detailed");
                                String image_path=detail_image.getString("image_path");
                                int image_x=detail_image.getInt("image_x");
                                int image_y=detail_image.getInt("image_y");

                                String company_city="";
                                String company_country="";
                                String cart_item_id="";
                                boolean like=false;
                                if (productJson.has("company")) {
                                    JSONObject company=productJson.getJSONObject("company");
                                    company_city=company.getString("city");
                                    company_country=company.getString("country");

                                    // The instanceof check skips a "wishlist" value that is not an
                                    // object, such as an empty array.
                                    if (jsonObject.has("wishlist") &&jsonObject.get("wishlist") instanceof JSONObject) {
                                        JSONObject wishlist=jsonObject.getJSONObject("wishlist");
                                        JSONArray products=wishlist.getJSONArray("products");
                                        for (int j = 0; j < products.length(); j++) {
                                            JSONObject product_wishlist= products.getJSONObject(j);
                                            String product_id2=product_wishlist.getString("product_id");
                                            if (product_id2.equals(product_id)) {
                                                cart_item_id = product_wishlist.getString("cart_item_id");
                                                like=true;

                                            }
                                        }
                                    }
                                }
                                Model_Product model_product=new Model_Product();

                                model_product.setProduct_id(product_id);
                                model_product.setProduct(product);
                                model_product.setList_price(list_price);
                                model_product.setPrice(price);
                                model_product.setBase_price(base_price);
                                model_product.setList_discount(list_discount);
                                model_product.setList_discount_prc(list_discount_prc);
                                model_product.setDiscount(discount);
                                model_product.setDiscount_prc(discount_prc);
                                model_product.setImage_path(image_path);
                                model_product.setImage_x(image_x);
                                model_product.setImage_y(image_y);
                                model_product.setAverage_rating(average_rating);
                                model_product.setSales_amount(sales_amount);
                                model_product.setFree_shipping(free_shipping);
                                model_product.setCompany_city(company_city);
                                model_product.setCompany_country(company_country);
                                model_product.setCart_item_id(cart_item_id);
                                model_product.setStatusCode(status);
                                model_product.setStatusName(status_name);
                                model_product.setLike(like);

                                new_products.add(model_product);
                            }
                        }




                        // Statuses are cleared even when the reply has none, so the status dialog
                        // shows only this reply's list.
                        model_statuses.clear();
                        if (jsonObject.has("statuses")) {
                            JSONArray jsonArray1=jsonObject.getJSONArray("statuses");
                            for (int i=0; i<jsonArray1.length(); i++){
                                JSONObject jsonObject1=jsonArray1.getJSONObject(i);
                                // Entries without "code" are skipped, since Update needs a code to
                                // send.
                                if (jsonObject1.has("code")) {
                                    String id_status = jsonObject1.getString("code");
                                    String name_status = jsonObject1.getString("name");
                                    Model_Status model_status = new Model_Status();
                                    model_status.setId(id_status);
                                    model_status.setName(name_status);

                                    model_statuses.add(model_status);
                                }
                            }
                        }

                        // The discount names are cleared on every parsed reply.
                        name_discount.clear();
                        if (jsonObject.has("discount_types")) {
                            JSONArray jsonArray1=jsonObject.getJSONArray("discount_types");
                            for (int i=0; i<jsonArray1.length(); i++){
                                JSONObject jsonObject1=jsonArray1.getJSONObject(i);
                                String discount_code = "";
                                String discount_code_name = "";
                                if (jsonObject1.has("code")) {
                                    discount_code = jsonObject1.getString("code");
                                    discount_code_name = jsonObject1.getString("name");
                                }
                                System.out.println("Discount code: "+discount_code+" "+discount_code_name);
                                // Entries without "code" still add an empty name, keeping the
                                // spinner in the same order as the reply.
                                name_discount.add(discount_code_name);
                            }
                        }

                        // Filters are replaced only when the reply has "product_filters";
                        // otherwise the previous filters stay.
                        if (jsonObject.has("product_filters")) {

                            JSONArray jsonArray1=jsonObject.getJSONArray("product_filters");


                            // Clearing here drops the user's variant and range choices; the
                            // reply's "selected_variants", "left" and "right" rebuild them.
                            model_filters.clear();
                            for (int i=0; i<jsonArray1.length(); i++){
                                JSONObject productJson = jsonArray1.getJSONObject(i);

                                String filter_id=productJson.getString("filter_id");
                                String filter=productJson.getString("filter");
                                String filter_style=productJson.getString("filter_style");
                                String prefix=productJson.getString("prefix");
                                String suffix=productJson.getString("suffix");
                                // The text "null" becomes empty, so slider labels and the style
                                // checks do not show or match "null".
                                if (prefix.equals("null")){
                                    prefix="";
                                }
                                if (suffix.equals("null")){
                                    suffix="";
                                }
                                if (filter_style.equals("null")){
                                    filter_style="";
                                }
                                int right=0, left=0;
                                // A filter with no style but slider "true" becomes a slider. Its
                                // left and right give the starting range and are read only in this
                                // case.
                                if (productJson.has("slider") && filter_style.isEmpty()){
                                    String slider=productJson.getString("slider");
                                    if (slider.equals("true")){
                                        filter_style="slider";
                                    }
                                    if (productJson.has("left")){
                                        left=productJson.getInt("left");
                                    }
                                    if (productJson.has("right")){
                                        right=productJson.getInt("right");
                                    }
                                }
                                // extra is appended as the third part of a slider's features_hash
                                // entry.
                                String extra="";
                                if (productJson.has("extra")){
                                    extra=productJson.getString("extra");
                                }
                                double round_to=0;
                                if (productJson.has("round_to")){

                                    round_to=productJson.getDouble("round_to");

                                }

                                // Date filters keep their bounds as longs and other filters as
                                // ints, so seconds-based dates are kept as longs.
                                int min_int=0, max_int=0;
                                long min_long=0, max_long=0;
                                // The style test comes after the slider inference, so a filter
                                // with an explicit "date" style reads long bounds.
                                if (filter_style.equals("date")){
                                    if (productJson.has("min")){
                                        min_long=productJson.getLong("min");
                                    }
                                    if (productJson.has("max")){
                                        max_long=productJson.getLong("max");
                                    }

                                }else {
                                    if (productJson.has("min")){
                                        min_int=productJson.getInt("min");
                                    }
                                    if (productJson.has("max")){

                                        max_int=productJson.getInt("max");

                                    }

                                }


                                // Each filter gets its own new variant list, so filters never
                                // share variants.
                                ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();
                                model_filter_variants.clear();
                                // Selected variants come first and start selected. The reply's
                                // other variants follow unselected.
                                if (productJson.has("selected_variants")){
                                    JSONArray jsonArray_selected_variants=productJson.getJSONArray("selected_variants");
                                    for (int iii=0; iii<jsonArray_selected_variants.length(); iii++){
                                        JSONObject jsonObject_vr=jsonArray_selected_variants.getJSONObject(iii);
                                        String variant=jsonObject_vr.getString("variant");
                                        String variant_id=jsonObject_vr.getString("variant_id");
                                        String color=jsonObject_vr.getString("color");
                                        if (color.equals("null")){
                                            color="";
                                        }
                                        // One colour value is enough to switch the whole filter to
                                        // the colour-swatch layout.
                                        if (color.startsWith("#")){
                                            filter_style="color";
                                        }

                                        Model_Filter_Variant model_filter_variant= new Model_Filter_Variant();
                                        model_filter_variant.setVariant(variant);
                                        model_filter_variant.setVariant_id(variant_id);
                                        model_filter_variant.setSelected(true);
                                        model_filter_variant.setColor(color);

                                        model_filter_variants.add(model_filter_variant);
                                    }
                                }
                                // These entries start unselected. A variant that appears in both
                                // arrays is listed twice.
                                if (productJson.has("variants")) {
                                    JSONArray jsonArray_variants = productJson.getJSONArray("variants");
                                    for (int ii = 0; ii < jsonArray_variants.length(); ii++) {
                                        JSONObject jsonObject_vr=jsonArray_variants.getJSONObject(ii);
                                        String variant=jsonObject_vr.getString("variant");
                                        String variant_id=jsonObject_vr.getString("variant_id");
                                        String  color=jsonObject_vr.getString("color");
                                        if (color.equals("null")){
                                            color="";
                                        }
                                        if (color.startsWith("#")){
                                            filter_style="color";
                                        }

                                        Model_Filter_Variant model_filter_variant=new Model_Filter_Variant();
                                        model_filter_variant.setVariant(variant);
                                        model_filter_variant.setVariant_id(variant_id);
                                        // Unselected variants add nothing to features_hash until
                                        // tapped.
                                        model_filter_variant.setSelected(false);
                                        model_filter_variant.setColor(color);

                                        model_filter_variants.add(model_filter_variant);



                                    }
                                }

                                // slider filters are only shown when their range is not empty
                                boolean is_category=true;
                                // Only filters with a "slider" key can be dropped. For example,
                                // min 10 and max 10 leave nothing to choose, so that filter is not
                                // added.
                                if (productJson.has("slider")){

                                    if (filter_style.equals("date")){
                                        if(min_long!=max_long){
                                            is_category=true;

                                        }else {
                                            is_category=false;

                                        }
                                    }else {

                                        if(min_int!=max_int){
                                            is_category=true;

                                        }else {
                                            is_category=false;

                                        }
                                    }

                                }

                                // Filters without a "slider" key are always kept.
                                if (is_category) {
                                    Model_Filter model_filter = new Model_Filter();
                                    model_filter.setFilter_id(filter_id);
                                    model_filter.setFilter(filter);
                                    model_filter.setFilter_style(filter_style);
                                    model_filter.setPrefix(prefix);
                                    model_filter.setSuffix(suffix);
                                    model_filter.setExtra(extra);
                                    model_filter.setRound_to(round_to);
                                    model_filter.setMin(min_int);
                                    model_filter.setMax(max_int);
                                    model_filter.setMinDate(min_long);
                                    model_filter.setMaxDate(max_long);
                                    // The reply's "left" and "right" become the starting
                                    // selection, so a filter the server already narrowed keeps its
                                    // range on the next request.
                                    model_filter.setValue_selected_min(left);
                                    model_filter.setValue_selected_max(right);
                                    // The variant list object passes to the filter, and the chips
                                    // later toggle flags in it.
                                    model_filter.setModel_filter_variants(model_filter_variants);

                                    model_filters.add(model_filter);
                                    System.out.println(" gkjslghghskgjsgnsjgn BBBBB "+filter+" "+max_int+" "+min_int);
                                }

                            }
                        }


                    }catch (JSONException e3){
                        Log.e("error","cannot fetch data 0"+e3);

                        no_connection=true;
                        connection_error=e3.getMessage()+" \n "+sb.toString();
                    }



                }else {
                    // The "no result" text is a marker that onPostExecute checks with startsWith.
                    no_connection=true;
                    connection_error="no result";
                }

            } catch (IOException e) {
                Log.e("error","cannot fetch data 1"+e);

                no_connection=true;
                connection_error=e.getMessage();
            }



            return null;
        }

        /**
         * Runs on the UI thread. It dismisses the progress dialog, swaps in the parsed lists when
         * the server answered, then shows an alert or refreshes the layouts and paging.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // Without a reply (connection lost) the rows shown before stay.
            if (replied) {
                // Any reply, even a non-200 one or one that failed part way through parsing,
                // replaces the lists with whatever the task collected.
                model_next_categories.clear();
                model_next_categories.addAll(new_categories);
                model_products.clear();
                model_products.addAll(new_products);
                productAdapter.notifyDataSetChanged();
            }
            // "no result" (a non-200 status) is excluded here so it reaches the else branch, which
            // shows the alert and also refreshes the empty-state layout.
            if(no_connection && !connection_error.startsWith("no result")){
                connection_alert(connection_error);
            } else {
                if(!redirect.equals("login")){
                    // For a non-200 reply both the alert and the emptied list are shown.
                    if(connection_error.startsWith("no result")){
                        connection_alert(connection_error);
                    }

                    // The subcategory adapter is refreshed after model_next_categories was
                    // replaced above.
                    subCatAdapter.notifyDataSetChanged();
                    productAdapter.notifyDataSetChanged();

                    if(model_products.size() > 0){
                        no_item_layout.setVisibility(View.GONE);
                        ll_item.setVisibility(View.VISIBLE);
                    }else{
                        no_item_layout.setVisibility(View.VISIBLE);
                        ll_item.setVisibility(View.GONE);
                    }

                    // Fewer results than a full page means the last page was reached
                    int expected = count_per_api * page;
                    // For example, page 1 with 30 products sets page to 2 for the next scroll; 17
                    // products set stop_scroll instead.
                    System.out.println(" PAGE " + page + " --- " + expected);
                    if(model_products.size() < expected){
                        stop_scroll = true;
                    }else{
                        page++;
                    }

                    // The filter button shows only when this or an earlier reply supplied filters.
                    if(model_filters.size() > 0){
                        btn_filter.setVisibility(View.VISIBLE);
                    }else{
                        btn_filter.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Deletes several products in one form POST. On success it shows a toast and reloads page 1.
     */
    public class deleteProduct extends AsyncTask<String, String, String> {

        String success;
        String error;
        String message;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";

        /**
         * The constructor replaces this default with the caller's list; the same object is used,
         * not a copy.
         */
        ArrayList<String> voucher_id= new ArrayList<>();

        /**
         * The list is read later on the background thread, and btnContinueFunction does not change
         * it after passing it here.
         */
        public deleteProduct(ArrayList<String> voucher_ids) {
            voucher_id = voucher_ids;
        }

        @Override
        protected void onPreExecute() {}

        /**
         * Builds the body, posts it, and parses currency settings and session notifications from a
         * 200 reply.
         */
        @Override
        protected String doInBackground(String... params) {
            String res = "";
            // For ids 12 and 15 the body becomes "&mode=delete&product_ids[]=12&product_ids[]=15".
            String param = "&mode=delete";

            // Each id is added as its own product_ids[] entry, so the server receives them as one
            // array.
            for(int i=0;i<voucher_id.size();i++){
                param+="&product_ids[]="+voucher_id.get(i);
            }

            // Content-Length is the UTF-8 byte count of the body.
            int postDataLength = param.getBytes(Charset.forName("UTF-8")).length;

            String address = app_cs_cart_url + "/api.php?_d=AdminProducts"+"&ajax_custom=1";

            try {
                URL url = new URL(address);
                // The cast to HttpsURLConnection needs app_cs_cart_url to use https.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);
                byte[] encodeValue = Base64.encode(new String(app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodeValue));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(param);
                wr.flush();
                wr.close();

                // Reading the code sends the request. The body is read next, before the status is
                // checked, so 4xx and 5xx replies end in the IOException catch.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + address);
                System.out.println("Post parameters : " + param);
                System.out.println("Response Code : " + responseCode);

                // getInputStream throws for error statuses, which sends those replies to the
                // IOException catch.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();
                System.out.println("RESPONSE DELETE : "+response.toString());
                // Only a 200 reply sets error to "none", which onPostExecute requires.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    error = "none";
                    System.out.println(response.toString());

                    res = response.toString();

                    try {
                        JSONObject jObject = new JSONObject(res);

                        if(jObject.has("currency_info")){
                            JSONObject jCurrency = jObject.getJSONObject("currency_info");

                            currency_display=jCurrency.getString("symbol");

                            String cur_front = jCurrency.getString("after");

                            if(cur_front.equals("Y")){
                                currency_front = false;
                            }

                            if(jCurrency.has("decimals")){
                                currency_decimal =jCurrency.getInt("decimals");
                            }

                            if(jCurrency.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }
                        }

                        // A 200 reply without session.notifications throws JSONException and is
                        // reported as a connection error, even though the request itself
                        // succeeded.
                        JSONObject session = jObject.getJSONObject("session");

                        String session_stat = "Session ongoing";
                        System.out.println(session_stat);

                        // The array is required here, unlike in getNotificationData, which checks
                        // for it with has.
                        JSONArray notifications = session.getJSONArray("notifications");

                        for(int a=0;a<notifications.length();a++){
                            JSONObject n = notifications.getJSONObject(a);
                            String notification_type = n.getString("type");

                            String notification_title = "";

                            if(n.has("title")){
                                notification_title = n.getString("title");
                            }

                            String notification_message = n.getString("message");

                            // Only the last notification's message is kept.
                            message= notification_message;

                            if(notification_type.equals("N") || notification_type.equals("W")){
                                System.out.println("Session Message: "+notification_message);
                            }else{
                                System.out.println("Session Message 123: "+notification_message);
                            }
                        }
                    } catch (final JSONException e) {
                        Log.e("error","cannot fetch data 0"+e);
                        no_connection=true;
                        connection_error = e.getMessage()+ " \n "+ res;
                        message=e.getMessage();
                    }
                }
                else
                {
                    no_connection=true;
                    connection_error = "Bad Request";
                }
            }
            catch (IOException e) {
                Log.e("error","cannot fetch data 1"+e);
                no_connection=true;
                connection_error = e.getMessage();
            }
            return null;
        }

        /**
         * On success it reloads page 1, so the deleted products leave the list.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(no_connection){
                connection_alert(connection_error);
            } else {
                if(!redirect.equals("login")){
                    // error is "none" only after a 200 reply. Other paths set no_connection and
                    // end in the alert above.
                    if(error.equals("none")){

                        Toast.makeText(getApplicationContext(), "Product Delected",  Toast.LENGTH_SHORT).show();
                        // defaultListing resets page and stop_scroll before fetching.
                        defaultListing();

                    }else{
                        connection_alert(error);
                    }
                }
            }
        }
    }

    /**
     * Fetches one product's details and refills the activity's shared price, status, name,
     * usergroup, list-price and category lists. confirmpopup queues an update task right after it,
     * which reads those lists.
     */
    public class getProductDetails extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        boolean no_connection = false;
        String connection_error = "";
        String full_description = "";
        String short_description = "";
        /**
         * The amount, sales and description fields are kept on the task and are not read after it
         * finishes.
         */
        int amount = 0;
        int sales_amount = 0;
        String product = "";

        String redirect = "";
        String id = "";

        /**
         * The id becomes a path segment after "AdminProducts/".
         */
        public getProductDetails(String product_id){
            this.id= product_id;
        }

        /**
         * Clears the shared lists first, so a failed fetch leaves them empty for the update queued
         * after it.
         */
        @Override
        protected String doInBackground(String... params) {
            String res = "";
            // These lists are the objects confirmpopup passed to UpdateProduct and UpdateProduct2.
            // Clearing them here changes what those tasks' url() reads.
            price_store.clear();
            status_store.clear();
            name_store.clear();
            usergroup_idstore.clear();
            listpricing.clear();
            category.clear();
            // For product 42 the route becomes "/api.php?_d=AdminProducts/42&ajax_custom=1" under
            // app_cs_cart_url.
            String address = app_cs_cart_url + "/api.php?_d=AdminProducts/"+ id+ "&ajax_custom=1";

            System.out.print(address);

            try {
                URL url = new URL(address);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                byte[] encodeValue = Base64.encode(new String(app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodeValue));
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + address);
                System.out.println("Response Code : " + responseCode);

                // The body is read before the status is checked. Error statuses throw IOException
                // here and are reported with the exception text.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());
                res=response.toString();
                // Only a 200 reply is parsed; any other code shows "Bad Request".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jObject = new JSONObject(res);
                        // A reply without "product_data" throws, and the alert shows the parser
                        // message and the body.
                        JSONObject jProduct = jObject.getJSONObject("product_data");

                        if(jObject.has("currency_info")){
                            JSONObject jCurrency = jObject.getJSONObject("currency_info");

                            currency_display=jCurrency.getString("symbol");

                            String cur_front = jCurrency.getString("after");

                            if(cur_front.equals("Y")){
                                currency_front = false;
                            }

                            if(jCurrency.has("decimals")){
                                currency_decimal =jCurrency.getInt("decimals");
                            }

                            if(jCurrency.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }
                        }

                        short_description = jProduct.getString("short_description");

                        if(jProduct.has("full_description")){
                            full_description = jProduct.getString("full_description");
                        }

                        // One value each is added to price_store, status_store and name_store.
                        // url() loops over status_store and reads the other two at the same index,
                        // so the three stay the same length.
                        String prices=jProduct.getString ("price");
                        price_store.clear();
                        price_store.add(prices);
                        String status=jProduct.getString ("status");
                        status_store.clear();
                        status_store.add(status);
                        product=jProduct.getString ("product");
                        name_store.clear();
                        name_store.add(product);

                        // "amount" is required here; a product without it fails the parse after
                        // the price, status and name were already stored.
                        amount= jProduct.getInt("amount");


                        // Each entry of "prices" gives one usergroup id, which the update requests
                        // send as repeated prices[1][usergroup_id] fields.
                        usergroup_idstore.clear();
                        if(jProduct.has("prices")){
                            JSONArray prices1 = jProduct.getJSONArray("prices");
                            for (int i = 0; i < prices1.length(); i++) {
                                JSONObject p = prices1.getJSONObject(i);

                                String usergroup_id= p.getString("usergroup_id");
                                System.out.println("Usergroup id: "+usergroup_id);
                                usergroup_idstore.add(usergroup_id);

                            }
                        }

                        listpricing.clear();
                        if(jProduct.has("list_price")){
                            double listprices=jProduct.getDouble("list_price");
                            listpricing.add(listprices);
                        }

                        // A JSON null for sales_amount reads as "null" and is skipped; a missing
                        // key throws instead.
                        if(!jProduct.getString("sales_amount").equals("null")){
                            sales_amount= jProduct.getInt("sales_amount");
                        }

                        // The category ids are sent back unchanged as category_ids[] by the update
                        // tasks.
                        category.clear();
                        if(jProduct.has("category_ids")){
                            JSONArray categoryIds = jProduct.getJSONArray("category_ids");
                            for (int i = 0; i < categoryIds.length(); i++) {

                                String categoryId = categoryIds.getString(i);
                                category.add(categoryId);

                            }
                        }

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        System.out.println(" ERROR >> "+e.getMessage());
                        connection_error = e.getMessage() + " \n " + response.toString();
                    }
                }
                else
                {
                    no_connection=true;
                    connection_error = "Bad Request";
                }
            }
            catch (IOException e) {
                Log.e("error","cannot fetch data 1"+e);
                no_connection=true;
                connection_error = e.getMessage();
            }
            return null;
        }

        /**
         * Runs on the UI thread. It only reports an error; a successful fetch shows nothing, and
         * the queued update task then runs.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(no_connection){
                connection_alert(connection_error);
            } else {
                redirect.equals("login");
            }
        }
    }

    /**
     * Posts a product update built from the shared lists and the optional price fields. It shows a
     * success toast or an error alert; the listing is not reloaded.
     */
    public class UpdateProduct extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;
        boolean no_connection = false;
        String message = "";
        String error = "";
        String oriprice= "";
        String option;
        String redirect = "";
        String connection_error = "";
        String data;
        String value123="";
        String quantity1234="";
        String type123="";
        ArrayList<Product_Update.Model_Photo> model_photos;
        List<String> response;

        String name,txtDate,code,type,status,weight,listQuantity,item1,item2,description,quantity123,instock,out,zero,value,freight,quantity,minimum
                ,maximum,price,quantity_per_person,date_from,date_to,voucher_name,voucher_desc,day_duration,user,date_until;
        String category;
        ArrayList<Product_Update.Model_User_Group> model_user_groupArrayList;

        String mode,id;
        ArrayList<String> product_categories,product_prices,product_statuses,product_names,usergrouping;
        String listprice;
        ArrayList<Product_Update.Model_Category> model_categories1;
        String exception;

        boolean status_voucher, shipping_status;
        String availDate;
        String validation_type;

        /**
         * product_categories, product_prices, product_statuses, product_names and usergrouping must be non-null because
         * url() iterates over them. listprice, value123, quantity1234 and type123 may be null, in
         * which case their fields are left out.
         */
        public UpdateProduct(String mode, String id, String listprice, ArrayList<String> product_categories, ArrayList<String> product_prices, ArrayList<String> product_statuses, ArrayList<String> product_names, String value123, String quantity1234,
                             String type123, ArrayList<String> usergrouping){
            this.mode= mode;
            this.id = id;
            this.listprice = listprice;
            this.product_categories = product_categories;
            this.product_prices=product_prices;
            this.product_statuses=product_statuses;
            this.product_names=product_names;
            this.value123=value123;
            this.quantity1234=quantity1234;
            this.type123=type123;
            this.usergrouping=usergrouping;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = createProgressDialog(pageContext);
            pd.show();
        }

        /* POST params */
        public String url(){

            // Builds the form body. For mode "update", id "42", list price "19.90", price "25",
            // status "A", name "Blue Mug", categories 3 and 8, three empty strings and usergroup
            // "0" it gives
            // "&mode=update&product_id=42&list_price=19.90&price=25&status=A&product=Blue%20Mug&category_ids[]=3&category_ids[]=8&prices[1][lower_limit]=&prices[1][price]=&prices[1][type]=&prices[1][usergroup_id]=0".
            String params  = "&mode="+mode+"&product_id="+id;


            // Only null leaves a field out; an empty string still sends the name with no value.
            if(listprice!=null){
                params+="&list_price="+listprice;

            }

            // The loop runs over product_statuses but also indexes product_prices and product_names by the same
            // position, so both must have at least as many entries as product_statuses. Normally each
            // holds one entry taken from the product details.
            for(int i=0;i<product_statuses.size();i++){
                params+="&price="+product_prices.get(i)+"&status="+product_statuses.get(i)+"&product="+Uri.encode(product_names.get(i));
            }

            // An empty category list, such as after a failed details fetch, sends no
            // category_ids[] fields at all.
            for(int i=0;i<product_categories.size();i++){
                params+="&category_ids[]="+product_categories.get(i);
            }

            // All three prices[1] fields share index 1, so they describe one price tier together
            // with the usergroup ids below.
            if(quantity1234!=null){
                params+="&prices[1][lower_limit]="+quantity1234;

            }


            if(value123!=null){
                params+="&prices[1][price]="+value123;

            }

            if(type123!=null){
                params+="&prices[1][type]="+type123;

            }
            // Each usergroup id repeats the same prices[1][usergroup_id] name; with several ids
            // the server receives that field several times.
            for(int i=0;i<usergrouping.size();i++){
                params+="&prices[1][usergroup_id]="+usergrouping.get(i);
            }

            return params;

        }

        /**
         * Sends the body built by url() and parses currency settings and session notifications
         * from a 200 reply.
         */
        @Override
        protected String doInBackground(String... strings)
        {
            String param = url();

            // Content-Length is the UTF-8 byte count of the body.
            int postDataLength = param.getBytes(Charset.forName("UTF-8")).length;

            String address = app_cs_cart_url + "/api.php?_d=AdminProducts"+"&ajax_custom=1";

            try {
                //Create URL
                URL url = new URL(address);
                // This cast accepts both http and https connections.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
                conn.setDoInput(true);
                byte[] encodeValue = Base64.encode(new String(app_company_email+":"+app_agent).getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic "+ new String(encodeValue));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(param);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + address);
                System.out.println("Post parameters : " + param);
                System.out.println("Response Code : " + responseCode);

                // The body is read before the status check, so error statuses end in the
                // IOException catch with the exception text.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : "+response.toString());
                // Only a 200 reply sets error to "none" for onPostExecute.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    error = "none";
                    System.out.println(response.toString());

                    data = response.toString();

                    try {
                        JSONObject jObject = new JSONObject(data);
                        if(jObject.has("currency_info")){
                            JSONObject jCurrency = jObject.getJSONObject("currency_info");

                            currency_display=jCurrency.getString("symbol");

                            String cur_front = jCurrency.getString("after");

                            if(cur_front.equals("Y")){
                                currency_front = false;
                            }

                            if(jCurrency.has("decimals")){
                                currency_decimal =jCurrency.getInt("decimals");
                            }

                            if(jCurrency.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }
                        }

                        // A reply without session.notifications throws here and is reported as an
                        // error after a successful status.
                        JSONObject session = jObject.getJSONObject("session");

                        String session_stat = "Session ongoing";
                        System.out.println(session_stat);

                        JSONArray notifications = session.getJSONArray("notifications");

                        for(int a=0;a<notifications.length();a++){
                            JSONObject n = notifications.getJSONObject(a);
                            String notification_type = n.getString("type");

                            String notification_title = "";

                            if(n.has("title")){
                                notification_title = n.getString("title");
                            }

                            String notification_message = n.getString("message");

                            // Only the last notification's message is kept, and onPostExecute does
                            // not display it.
                            message = notification_message;

                            if(notification_type.equals("N") || notification_type.equals("W")){
                                System.out.println("Session Message: "+notification_message);
                            }else{
                                System.out.println("Session Message 123: "+notification_message);
                            }
                        }

                    } catch (final JSONException e) {
                        Log.e("error","cannot fetch data 0"+e);
                        no_connection=true;
                        connection_error = e.getMessage()+ " \n "+ data;
                        message=e.getMessage();

                    }
                }
                else
                {
                    no_connection=true;
                    connection_error = "Bad Request";
                }
            }
            catch (IOException e) {
                Log.e("error","cannot fetch data 1"+e);
                no_connection=true;
                connection_error = e.getMessage();
            }
            return null;
        }

        /**
         * Runs on the UI thread. It dismisses the progress dialog, then shows an alert or a fixed
         * success toast.
         */
        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            pd.dismiss();
            if(no_connection){
                connection_alert(connection_error);
            } else {
                if(!redirect.equals("login")){
                    // error is "none" after any 200 reply whose parse succeeded.
                    if(error.equals("none")){

                        Toast.makeText(getApplicationContext(), "Product Updated Successfully",  Toast.LENGTH_SHORT).show();

                    }else{


                        connection_alert(error);
                    }
                }
            }
        }
    }

    // Posts product updates to the store API, reads currency info and session notifications from the reply.
    public class UpdateProduct2 extends AsyncTask<String, String, String> {

        boolean status_voucher, shipping_status;
        String quantity1234 = "", listQuantity,item1, item2, name, price, listprice, weight, quantity, code, category, description, option, availDate , instock , user,minimum,maximum , freight ;
        ArrayList<Product_Update.Model_Category> model_categories1;
        ArrayList<Product_Update.Model_Photo> model_photos;
        String voucher_desc, voucher_name, quantity_per_person, type, date_until, date_from, date_to, amount, day_duration, validation_type, out;
        ArrayList<String> usergrouping, product_statuses, product_prices, product_names;
        ArrayList<String> product_categories;
        ArrayList<Product_Update.Model_User_Group> model_user_groupArrayList;
        String mode, id;
        boolean no_connection = false;
        String message = "", txtDate, error = "", oriprice = "", redirect = "", quantity123, connection_error = "", value, value123 = "", type123 = "", exception, data, status;
        List<String> response;
        ProgressDialog pd;
        String zero;

        /**
         * product_statuses, product_prices and product_names are read index by index, so product_prices and product_names
         * must hold at least as many entries as product_statuses.
         */
        public UpdateProduct2(String mode, String id, ArrayList<String> product_categories, ArrayList<String> product_prices, ArrayList<String> product_statuses, ArrayList<String> product_names, String amount, ArrayList<String> usergrouping) {
            this.mode = mode;
            this.id = id;
            this.listprice = price;
            this.product_categories = product_categories;
            this.product_prices = product_prices;
            this.product_statuses = product_statuses;
            this.value123 = value;
            this.type123 = type;
            this.usergrouping = usergrouping;
            this.amount = amount;
            this.product_names = product_names;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = Product_List_Vendor.createProgressDialog(pageContext);
            pd.show();
        }

        /**
         * Builds the form body. For id "42", amount "7", price "25", status "A", name "Blue Mug",
         * category 3 and usergroup "0" it gives
         * "&mode=update&product_id=42&amount=7&price=25&status=A&product=Blue%20Mug&category_ids[]=3&prices[1][usergroup_id]=0",
         * plus a list_price field when listprice is set.
         */
        public String url() {
            String line = "";
            line = line + "&mode=" + mode + "&product_id=" + id;

            // list_price is added only when listprice is non-null.
            if (!(listprice == null)) {
                line = line + "&list_price=" + listprice;
            }

            // amount is the stock text from confirmpopup. An empty box is not null and sends
            // "&amount=" with no value.
            if (!(amount == null)) {
                line = line + "&amount=" + amount;
            }

            // The length of product_statuses sets the loop count. A shorter product_prices or product_names
            // throws IndexOutOfBoundsException here, on the background thread.
            for (int i = 0; i < product_statuses.size(); i++) {
                line = line + "&price=" + product_prices.get(i) + "&status=" + product_statuses.get(i) + "&product=" + Uri.encode(product_names.get(i));
            }

            // Each category id is its own category_ids[] entry, as in UpdateProduct.
            for (int x = 0; x < product_categories.size(); x++) {
                line = line + "&category_ids[]=" + product_categories.get(x);
            }

            // Unlike UpdateProduct, no lower limit, price or type is sent for prices[1]; only its
            // usergroup ids are.
            for (int x = 0; x < usergrouping.size(); x++) {
                line = line + "&prices[1][usergroup_id]=" + usergrouping.get(x);
            }

            return line;
        }

        /**
         * Sends the body from url() and parses currency settings and session notifications, as
         * UpdateProduct does.
         */
        @Override
        protected String doInBackground(String... strings) {
            String line = this.url();
            // Content-Length is the UTF-8 byte count of the body.
            int line_len = (int) line.getBytes(Charset.forName("UTF-8")).length;
            String route = app_cs_cart_url + "/api.php?_d=AdminProducts&ajax_custom=1";
            HttpURLConnection urlConnection;
            try {
                URL url = new URL(route);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(line_len));

                urlConnection.setDoInput(true);
                String userCredentials = app_company_email+":"+app_agent;
                byte[] encodeValue = Base64.encode(userCredentials.getBytes(), Base64.NO_WRAP);
                urlConnection.addRequestProperty("Authorization", "Basic " + new String(encodeValue));
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(line);
                wr.flush();
                wr.close();

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + route);
                System.out.println("Post parameters : " + line);
                System.out.println("Response Code : " + responseCode);
                // The body is read before the status check, so error statuses end in the
                // IOException catch.
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());
                // Only a 200 reply sets error to "none".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    error = "none";
                    System.out.println(response.toString());
                    data = response.toString();
                    try {
                        JSONObject jObj = new JSONObject(data);
                        if(jObj.has("currency_info")) {
                            JSONObject currency_info = jObj.getJSONObject("currency_info");
                            currency_display = currency_info.getString("symbol");
                            if(currency_info.getString("after").equals("Y")){
                                currency_front = false;
                            }
                            if(currency_info.has("decimals")){
                                currency_decimal = currency_info.getInt("decimals");
                            }
                            if(currency_info.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }
                        }
                        JSONObject responseJObject = jObj.getJSONObject("session");
                        System.out.println("Session ongoing");
                        // session.notifications is required; a 200 reply without it ends in the
                        // JSON error alert.
                        JSONArray notification = responseJObject.getJSONArray("notifications");
                            for(int i = 0; i <notification.length();i++){
                                JSONObject notify = notification.getJSONObject(i);
                                String type_message = notify.getString("type");
                                if(notify.has("title")){
                                    String title = notify.getString("title");
                                }
                                // Each notification's message overwrites the previous one, and the
                                // result is not displayed.
                                message = notify.getString("message");
                                if(type_message.equals("N") || type_message.equals("W")){
                                    System.out.println("Session Message: " + message);
                                } else {
                                    System.out.println("Session Message 123: " + message);
                                }

                            }
                    }catch (JSONException e){
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                        message = e.getMessage();

                    }


                } else {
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

        /**
         * Runs on the UI thread. It dismisses the progress dialog, then shows an alert or a
         * success toast without reloading the list.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            if(no_connection){
                connection_alert(connection_error);
            }else {
                if (!redirect.equals("login")) {
                    // error is "none" only after a 200 reply that parsed fully.
                    if (error.equals("none")) {
                        Toast.makeText(getApplicationContext(), "Product Updated Successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        connection_alert(error);
                    }
                }
            }
        }
    }

}
