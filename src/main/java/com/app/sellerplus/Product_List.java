/*
 * Shows the seller's products in a recycler list with an "own"/"shared" toggle, search, category,
 * sort and filter controls, endless scrolling and a floating action button menu for bulk actions.
 * onCreate reads login and theme preferences, binds the views and wires every listener. The
 * listeners share state through fields such as view, page, the to_* action flags and the selected
 * flag on each Model_Product in model_vouchers. A bulk action takes two steps: a FAB button arms
 * one to_* flag and clears any selection, then btnContinueFunction collects the ticked product ids
 * and routes them by whichever flag is set. closeFAB, openFAB, clearSelection and
 * clearAfterChooseFAB reset menu and selection state between actions.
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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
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
import com.squareup.picasso.Picasso;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import javax.net.ssl.HttpsURLConnection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in fields because the anonymous listeners created in onCreate read and
 * write them long after onCreate returns.
 *
 * Activity state for the product list, filters and currency settings that the nested tasks fill
 * from the network. The tasks write these fields in doInBackground, and onPostExecute reads them
 * on the main thread after the background step has finished.
 */
public class Product_List extends AppCompatActivity {

    /**
     * Plain holder for one sort option with a string id, name and order, collected in
     * model_sort_products; as a non-static inner class it can only be created through a
     * Product_List instance.
     *
     * One sort option: setSort pairs an id such as "price" with an order of "asc" or "desc" and a
     * display name.
     *
     * One sort option: id becomes sort_by, order (compared against "asc" and "desc") becomes
     * sort_order, and name is the row text.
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
     * Id and name pair for a product status, collected in model_statuses; like Model_Sort_Product
     * it is a non-static inner class bound to the activity instance.
     *
     * A pickable status: the name is displayed in the picker and the id is sent to the server.
     *
     * One product status option. The server's code is stored as id and its label as name.
     */
    public class Model_Status {
        String id;
        String name;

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

    LinearLayout btnquestion, btn_back, ll_item;
    LinearLayout btnbutton_layout;
    /**
     * no_item_layout and ll_item are shown one at a time: the list when model_vouchers holds at
     * least one entry, the empty view otherwise.
     */
    LinearLayout no_item_layout;
    Button btnPackage, txtbtnSelectAll, txtbtnDisselectAll;
    /**
     * Shown with the text "Update Status(es)" when a status badge is long-pressed, and recoloured
     * by colorbtnContinue whenever the checkbox selection count changes between zero and non-zero.
     */
    Button btnVoucher, btnContinueFunction;
    FloatingActionButton fab_main, fab_give, fab_create, fab_share, fab_assign, fabdelete;
    RecyclerView rv_voucher, rv_drawer, rv_additional_drawer;
    LinearLayout buttonLayout_voucher, buttonLayout_selectAll, small_layout, btn_filter;
    TextView txtbtnOwn, txtbtnShare, txtCategory, txtSort, txtFilter;
    RelativeLayout btnOwn, btnShare, btnSelectAll, btnDisselectAll;
    CheckBox ckbALL;
    ImageView btnSearchKeyword;

    DrawerLayout drawer;

    EditText etSearchBar;

    /**
     * Raw body of the latest listing response. It is overwritten on every successful read, before
     * parsing, so it keeps the body even when parsing later fails.
     */
    String category_data;
    /**
     * These store lists are passed as they are to every UpdateProduct and UpdateProduct2 call in
     * confirmpopup; name_discount also supplies the discount type spinner entries.
     *
     * Filled by getProductDetails after a 200 response. Each list is cleared first, so it only
     * ever describes the last product fetched.
     */
    ArrayList<String> category = new ArrayList<>();
    /**
     * Holds one name per entry of the last reply's discount_types array, in reply order, and is
     * cleared at the start of each getList parse.
     */
    ArrayList<String> name_discount = new ArrayList<>();
    /**
     * price_store, status_store and name_store each hold exactly one entry after a successful
     * parse, so index 0 is the current product's value.
     */
    ArrayList<String> price_store = new ArrayList<>();
    ArrayList<String> status_store = new ArrayList<>();
    ArrayList<String> name_store = new ArrayList<>();
    /**
     * One entry per element of the product's "prices" array, and empty when that key is absent.
     */
    ArrayList<String> usergroup_idstore = new ArrayList<>();

    /**
     * Context used for every Dialog and adapter built here.
     *
     * getSubCategory builds its progress dialog from this context, so it must be set before that
     * task is executed.
     *
     * Passed to createProgressDialog in every task's onPreExecute, so it must be set before any
     * task is executed.
     *
     * Used as the source context when an Intent opening Product_Update is built from a card
     * button.
     *
     * Context used to build the progress dialogs of both tasks, so it must be set before either
     * task runs.
     */
    Context contextpage, context_language;
    boolean run_again = false;
    String statuslogin;
    LoginPage login_page;

    /**
     * Holds zero or one value, so its size shows whether the response carried list_price.
     */
    ArrayList<Double> listpricing = new ArrayList<>();
    int transparent_color;
    /**
     * The colour fields are read through Color.parseColor by colorbtnContinue, setButtonSearch,
     * setButton_color and setDefault, so they must hold parseable colour strings such as "#RRGGBB"
     * before those run; parseColor throws on malformed input. type_open starts as "Product", but
     * setDefault switches it to "voucher", which is the value setButtonFilter checks.
     */
    String type_open = "Product";
    /**
     * Current listing tab, either "own" or "shared"; btnOwn and btnShare set it, and the delete
     * and assign buttons only act when it is "own".
     *
     * Compared with "own" together with can_update to decide whether the edit button shows on each
     * card.
     */
    String view = "own";
    /**
     * Colour strings passed to Color.parseColor when holders are created and bound; a value
     * parseColor cannot read makes it throw IllegalArgumentException.
     */
    String red, grey;

    /**
     * Base server URL plus the two parts of the Basic credential. primary_color must already hold
     * a parseable colour when sort rows are created, because every SortViewHolder outlines its row
     * with it.
     *
     * app_cs_cart_url is the base that every request appends its API path to, and
     * app_company_email and app_agent are joined as "email:agent" to form the Basic Authorization
     * header on each request.
     */
    String app_currency, app_cs_cart_url;
    String app_language_code, app_language_name, app_language_flag;
    /**
     * app_company_id is compared in confirmpopup to decide which buttons appear; app_cs_cart_url
     * is the base that urlListing prefixes to the request path.
     *
     * app_company_email and app_agent are joined as "email:agent" for the Basic Authorization
     * header, app_cs_cart_url is the base of the request URL, and an app_type of "V" blocks status
     * changes on "Requires approval" products.
     *
     * app_company_email and app_agent form the user:password pair of the Basic Authorization
     * header. app_cs_cart_url is the base to which Update appends its api.php path.
     */
    String app_company_id, app_agent, app_company_email, app_company_logo;

    /**
     * Color strings for button backgrounds, button text and dialog title bars, parsed each time a
     * dialog is built.
     */
    String primary_color, secondary_color, tertiary_color, quaternary_color, quinary_color, button_color, title_color,
            nav_top_color, dashboard_color, logo_color, icon_color, toolbar_color;
    String agent, app_skey, app_type;
    String language;
    Resources resources_language;

    /**
     * Product ids toggled in and out by long-pressing a status badge; remove(Object) drops the
     * first equal id string.
     */
    ArrayList<String> product_status_array = new ArrayList<>();

    // permissions granted to the user for the voucher module
    /**
     * The can_* flags are only ever set to true, by setUserPermission; nothing shown resets them,
     * so a grant survives repeated setDefault calls.
     */
    boolean can_insert = false, can_update = false, can_delete = false,
            can_assign_group = false, can_delete_group = false,
            can_shareCompany = false, can_give = false;

    // currently selected FAB action
    /**
     * Pending bulk action armed from the FAB menu; btnContinueFunction tests them in the order
     * delete, assign, share, give, so only the first true one runs.
     *
     * At most one to_* flag is true at a time, because every branch that sets one first calls
     * clearFab, which clears them all.
     *
     * Mode flags read by the card click listener, checked in the order delete, share company,
     * give, assign group. In the first three modes a tap toggles the card's checkbox, and in the
     * last it only shows the update button.
     */
    boolean to_delete = false, to_give = false, to_assign_group = false, to_delete_group = false,
            to_share_company = false;

    //FAB for vouchers
    boolean isFABOpen = false;

    /**
     * Adapter for rv_voucher; selectAll, unselectall and notifyDataSetChanged are called on it
     * directly, so it must be non-null before any listener or clearSelection runs.
     */
    VoucherListAdapter voucherListAdapter;
    RecyclerViewLoadMoreScroll scrollListener;
    GridLayoutManager gridLayoutManager;

    /**
     * Action passed in through the intent extras; the create path and clearAfterChooseFAB reset it
     * to an empty string after acting.
     *
     * Names the action requested on entry; setDefault compares it with the permission keys
     * "giveCustomer", "assignUserGroup", "insert" and "shareCompany". An empty string matches
     * none, so no mode is pre-selected.
     */
    String action_received = "";

    LinearLayoutManager linearLayoutManager;

    /**
     * page is the 1-based page requested next: the tab buttons reset it to 1 and each load-more
     * adds one; count_per_api holds 12.
     *
     * Page number sent in the request, starting at 1; defaultListing resets it to 1.
     *
     * Sent as items_per_page in every listing URL.
     *
     * Reset to 1 on each onResume before getVoucherList runs.
     *
     * Sent in the getSubCategory query string; with these defaults the request asks for
     * "page=1&items_per_page=12".
     *
     * Page size used to decide when paging ends. Once a fetch returns fewer than 12 products,
     * run_scrollistener is cleared.
     */
    int page = 1, count_per_api = 12;
    /**
     * When false, load-more callbacks neither advance page nor fetch again.
     *
     * Starts true, is cleared by getVoucherList when a fetch returns fewer than count_per_api
     * products, and is set again by defaultListing and onResume for a new listing.
     */
    boolean run_scrollistener = true;

    /**
     * Defaults are an empty symbol placed before the amount, no thousands separator and 2
     * decimals. getProductDetails only sets currency_front to false and currency_separator to true
     * and never back, so a later product cannot undo them.
     *
     * Display defaults (no symbol, symbol placed before the amount, no comma separator, two
     * decimals) that stay in effect until a reply carries currency_info.
     *
     * Currency formatting read by priceDisplay, overwritten from the "currency_info" object of a
     * server reply; the defaults give a bare number with two decimals and no grouping.
     *
     * Currency formatting read from currency_info: the symbol text, whether it goes before the
     * amount, whether a comma thousands separator is used, and the number of decimals (2 unless
     * the response gives one). These tasks switch the two flags only one way. For example,
     * {"symbol":"$","after":"N","thousands_separator":","} leaves currency_front true and sets
     * currency_separator true.
     */
    String currency_display = "";
    boolean currency_front = true, currency_separator = false;
    int currency_decimal = 2;

    /**
     * Read by every bind: true forces each card's checkbox on and visible, false shows the
     * product's own selected flag. Set
     * through selectAll and unselectall.
     */
    Boolean isSelectedAll = false;

    /**
     * Each filter that has a selection adds one term to features_hash in urlListing.
     *
     * The one list shared with every FilterAdapter; adapters change its objects in place, which is
     * how choices reach defaultListing and the next dialog.
     *
     * Filter definitions from product_filters. The list is cleared and refilled only when a
     * response contains that key, so otherwise the previous filters stay.
     */
    ArrayList<Model_Filter> model_filters = new ArrayList<>();
    ArrayList<String> customer_id_received = new ArrayList<>();

    /**
     * An empty string means no category filter: urlListing appends &cid only when this is
     * non-empty, and the category popup's clear action resets it to empty.
     *
     * An empty string means the parameter is left out of the URL.
     *
     * Both start empty and are overwritten together when a subcategory row is tapped, just before
     * the listing reloads.
     *
     * Empty until a sort row is tapped; then they keep the last choice for every later reload.
     */
    String category_id = "", category_name = "", sort_by = "", sort_order = "";
    /**
     * Null means no search; when set, urlListing sends it as q in place of the sort order term.
     *
     * The product whose status the picker will change. A status badge click sets it before
     * status_custom_dialog runs, and StatusListAdapter reads it when a status is tapped.
     */
    String product_update_status_id = null, searchBar = null;
    /**
     * Filled by setDefault with five "#rrggbb" strings built from colour resources; it is cleared
     * first, so repeated calls keep exactly five entries.
     *
     * Colour strings for subcategory row backgrounds, each in a form Color.parseColor accepts such
     * as "#3F51B5". The list needs at least one entry before any row binds, because the row index
     * is taken modulo its size.
     */
    ArrayList<String> colours_subcategory = new ArrayList();
    /**
     * Entries shown in the category popup; the list size also sets that grid's span count.
     *
     * Cleared and refilled by getSubCategory.doInBackground. The same list object is what
     * subcat_custom_dialog receives to show once the task finishes.
     */
    ArrayList<Model_Next_Category> model_next_categories = new ArrayList<>();
    /**
     * Filled by setSort with a fixed set of options and displayed by sort_custom_dialog, so
     * setSort has to run before that dialog opens.
     */
    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<>();
    //--> VOUCHER
    /**
     * Products currently shown; the selected flag on each Model_Product is the only record of what
     * the user has ticked.
     *
     * Accumulated listing results; defaultListing clears it before fetching page 1 again.
     *
     * The product list shown in the cards; the adapter keeps its own reference to whichever list
     * it is given.
     *
     * Products accumulate here across fetches. getVoucherList only appends, so repeated calls
     * build up pages in the order the server returns them.
     */
    ArrayList<Model_Product> model_vouchers = new ArrayList<>();
    /**
     * The statuses offered by StatusListAdapter; each one's id is what gets sent when the user
     * picks it.
     *
     * Rebuilt from the response's statuses array on every listing fetch.
     */
    ArrayList<Model_Status> model_statuses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list);
        Intent extras = getIntent();
        // getExtras() is dereferenced directly, so this activity must be started with at least one
        // extra; a missing action_received key yields an empty string.
        action_received = extras.getExtras().getString("action_received", "");
        if (getIntent().hasExtra("customer_id_array")) {
            customer_id_received = extras.getExtras().getStringArrayList("customer_id_array");
            // Giving to these customers: product_vendor_test drives this screen's views.
            getSupportFragmentManager().beginTransaction().add(new product_vendor_test(), "give").commit();
        } else {
            // Without the extra, any ids already in the list are dropped so the field is empty
            // rather than stale.
            customer_id_received.clear();
        }
        contextpage = this;

        login_page = new LoginPage();
        statuslogin = login_page.getPreferences(contextpage, "status");
        Log.d("status", statuslogin);

        SharedPreferences mPrefs = getSharedPreferences("LoginItemUser", 0);
        agent = mPrefs.getString("agent", "null");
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
        transparent_color = sharedPreferences.getInt("transparent", 0);
        red = sharedPreferences.getString("red", "null");
        grey = sharedPreferences.getString("grey", "null");

        //HAMBURGER DRAWER
        Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);
        // Theme values default to the string "null" when never saved, and Color.parseColor throws
        // on that, so AppColorTheme must be stored before this screen opens; the same applies to
        // quaternary_color in the FAB listeners.
        toolbar1.setBackgroundColor(Color.parseColor(nav_top_color));
        toolbar1.setTitle("");
        setSupportActionBar(toolbar1);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar1, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // syncState first aligns the toggle with the drawer, then the indicator is turned off, so
        // no hamburger icon shows although the listener stays attached.
        toggle.setDrawerIndicatorEnabled(false);

        rv_drawer = findViewById(R.id.rv_drawer);
        rv_additional_drawer = findViewById(R.id.rv_additional_drawer);

        SharedPreferences sharedPreferences1 = getSharedPreferences("LanguageChoices", 0);
        // Falls back to "en" when no language was chosen.
        language = sharedPreferences1.getString("language", "en");

        // Pans the window instead of resizing it when the keyboard opens for the search bar.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        btnquestion = (LinearLayout) findViewById(R.id.btnQuestion);
        btnbutton_layout = (LinearLayout) findViewById(R.id.btnbutton_layout);
        btnPackage = (Button) findViewById(R.id.btnPackage);
        btnVoucher = (Button) findViewById(R.id.btnVoucher);
        rv_voucher = (RecyclerView) findViewById(R.id.rv_voucher);
        no_item_layout = (LinearLayout) findViewById(R.id.no_item_layout);
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        fab_main = (FloatingActionButton) findViewById(R.id.fab_main);
        fab_create = (FloatingActionButton) findViewById(R.id.fab_create);
        fab_give = (FloatingActionButton) findViewById(R.id.fab_give);
        fab_assign = (FloatingActionButton) findViewById(R.id.fab_assign);
        fabdelete = (FloatingActionButton) findViewById(R.id.fabdelete);
        fab_share = (FloatingActionButton) findViewById(R.id.fab_share);
        buttonLayout_voucher = (LinearLayout) findViewById(R.id.buttonLayout_voucher);
        buttonLayout_selectAll = (LinearLayout) findViewById(R.id.buttonLayout_selectAll);
        small_layout = (LinearLayout) findViewById(R.id.small_layout);
        ckbALL = (CheckBox) findViewById(R.id.ckbALL);
        txtbtnSelectAll = (Button) findViewById(R.id.txtbtnSelectAll);
        txtbtnDisselectAll = (Button) findViewById(R.id.txtbtnDisselectAll);
        btnOwn = (RelativeLayout) findViewById(R.id.btnOwn);
        btnShare = (RelativeLayout) findViewById(R.id.btnShare);
        txtbtnOwn = (TextView) findViewById(R.id.txtbtnOwn);
        txtbtnShare = (TextView) findViewById(R.id.txtbtnShare);
        btnContinueFunction = (Button) findViewById(R.id.btnContinueFunction);
        txtCategory = (TextView) findViewById(R.id.txtCategory);
        txtSort = (TextView) findViewById(R.id.txtSort);
        txtFilter = (TextView) findViewById(R.id.txtFilter);
        btn_filter = (LinearLayout) findViewById(R.id.btn_filter);
        // Session values are loaded first so the fields read by later calls and by the btnPackage
        // listener are already set.
        mainDataDefault();

        setDefault();

        etSearchBar = (EditText) findViewById(R.id.etSearchBar);
        btnSearchKeyword = (ImageView) findViewById(R.id.btnSearchKeyword);

        // BACK KE HOMEPAGE
        btn_back = (LinearLayout) findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts HomePage as a new activity; this screen is not finished, so it remains on
                // the back stack.
                Intent intent = new Intent(contextpage, HomePage.class);
                startActivity(intent);
            }
        });

        //SEARCH
        btnSearchKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the keyword in the shared searchBar field before the listing is rebuilt
                // by defaultListing.
                searchBar = etSearchBar.getText().toString();
                defaultListing();
            }
        });

        //FAQ
        btnquestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Not Available", Toast.LENGTH_LONG).show();
            }
        });

        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter dialog opens only once options exist in model_filters; an empty list
                // just shows a toast.
                if (model_filters.size() > 0) {
                    filter_custom_dialog();
                } else {
                    Toast.makeText(getApplicationContext(), "Not Available", Toast.LENGTH_LONG).show();
                }
            }
        });

        ckbALL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick fires, so isChecked gives the new
                // state: ticked selects every item through the adapter, unticked clears them all.
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    voucherListAdapter.selectAll();
                } else {
                    voucherListAdapter.unselectall();
                }
            }
        });

        //for endlessscrolling
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Attached to scrollListener, which must already be non-null when onCreate reaches
            // this point, so any initialisation of it has to stay above.
            @Override
            public void onLoadMore() {
                // Defers the fetch by 500 ms on a Handler for the current thread;
                // run_scrollistener is checked when the delay ends, not when the list end was
                // reached. Example: after the first load page is 1, reaching the end makes it 2
                // and requests the next page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (run_scrollistener) {
                            page = page + 1;
                            new getVoucherList().execute();
                        }
                    }
                }, 500);
            }
        });

        btnPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(contextpage, Vendor_FragCategory.class);
                Bundle bundle = new Bundle();
                // app_company_id may be the literal "null" if login data is missing; category_data
                // is passed as it stands and may be null.
                bundle.putString("company_id", app_company_id);
                bundle.putString("category_data", category_data);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        txtCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subcategories are fetched only while model_next_categories is empty; once it has
                // entries the cached list is shown in a dialog directly.
                if (model_next_categories.size() == 0) {
                    new getSubCategory().execute();
                } else {
                    subcat_custom_dialog();
                }
            }
        });

        txtSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort_custom_dialog();
            }
        });

        btnOwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching tabs drops any selection and restarts at page 1 so the other list is
                // fetched from its first page.
                clearSelection();
                page = 1;
                run_scrollistener = true;
                Product_List.this.view = "own";
                setButtonFilter();
                new getVoucherList().execute();
                // closeFAB runs only while isFABOpen is false; closeFAB itself sets the flag to
                // true, so a repeated call is skipped.
                if (!isFABOpen) {
                    closeFAB();
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as btnOwn but for the "shared" view.
                clearSelection();
                page = 1;
                run_scrollistener = true;
                Product_List.this.view = "shared";
                setButtonFilter();
                new getVoucherList().execute();

                if (!isFABOpen) {
                    closeFAB();
                }
            }
        });

        // FLOATING ACTION BUTTON : MAIN (TOGGLE)
        fab_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets tints and selection before toggling; isFABOpen is true after closeFAB and
                // false after openFAB, so each tap alternates between the two.
                clearFab();
                clearSelection();
                if (!isFABOpen) {
                    closeFAB();
                } else {
                    openFAB();
                }

            }
        });

        // FLOATING ACTION BUTTON : ADD
        fab_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                fab_create.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));

                // Opens Product_Update with an empty bundle, then resets action state and the
                // menu, since creating needs no selection.
                Intent intent = new Intent(contextpage, Product_Update.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                action_received = "";
                clearSelection();
                clearFab();
                if (!isFABOpen) {
                    closeFAB();
                }

            }
        });

        //FLOATING ACTION BUTTON : DELETE
        fabdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();

                // Only the own view can delete: it arms to_delete, labels and shows the continue
                // button, and clears earlier ticks so the user picks afresh.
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

        //FLOATING ACTION BUTTON : ASSIGN TO GROUP
        fab_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                // Arms to_assign_group for own products only; the shared view just shows a toast.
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


        //FLOATING ACTION BUTTON : SHARE TO COMPANY
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                // Sharing is armed in both views, unlike delete and assign.
                fab_share.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                btnContinueFunction.setText("Update Product(s)");
                btnContinueFunction.setVisibility(View.VISIBLE);
                to_share_company = true;
                clearSelection();
            }
        });

        btnContinueFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh id list on each tap from the selected flags, in list order; the
                // list is handed on intact, so clearing the selection afterwards does not change
                // it.
                ArrayList<String> chosen_voucher = new ArrayList();
                chosen_voucher.clear();

                for (int x = 0; x < model_vouchers.size(); x++) {
                    Model_Product model = model_vouchers.get(x);

                    if (model.isSelected()) {
                        chosen_voucher.add(model.getProduct_id());
                    }
                }
                // Example: with three products ticked and to_delete set, the dialog asks to delete
                // 3 product(s); with none ticked only the toast appears and no state is reset.
                if (chosen_voucher.size() > 0) {
                    if (to_delete) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(contextpage);
                        builder.setTitle("Delete Voucher");
                        builder.setMessage("Are you sure to delete " + chosen_voucher.size() + " product(s)?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete task gets its own id list, so clearAfterChooseFAB can
                                // deselect everything right after starting it.
                                closeFAB();
                                new deleteVoucher(chosen_voucher).execute();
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
                        Intent intent = new Intent(contextpage, Product_Update.class);
                        Bundle bundle = new Bundle();
                        System.out.println("Product id in list: " + chosen_voucher);
                        // Product_Update opens one product, read under the key product_id.
                        bundle.putString("product_id", chosen_voucher.get(0));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        clearAfterChooseFAB();
                    } else if (to_share_company) {
                        // Share and give both go through confirmpopup with the count and ids;
                        // selection and menu are reset right after the call, not when the popup is
                        // answered.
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

    // Loads the logged-in company's session data from preferences
    public void mainDataDefault() {
        SharedPreferences mPrefs = getSharedPreferences("LoginItemUser", 0);
        // Every key falls back to the literal string "null", not Java null, so readers always get
        // a non-null value even when login data is missing.
        app_company_id = mPrefs.getString("id", "null");
        app_agent = mPrefs.getString("agent", "null");
        app_company_email = mPrefs.getString("email", "null");
        app_cs_cart_url = mPrefs.getString("cs_cart_url", "null");
        app_type = mPrefs.getString("type", "null");
        app_company_logo = mPrefs.getString("company_logo", "null");
        app_currency = mPrefs.getString("currency", "null");
        app_skey = mPrefs.getString("skey", "null");
        app_language_code = mPrefs.getString("language_code", "null");
        app_language_name = mPrefs.getString("language_name", "null");
        app_language_flag = mPrefs.getString("language_flag", "null");
    }

    /**
     * Common reset after a bulk action: clears action_received and the selection, then closes the
     * menu only when isFABOpen is false.
     */
    private void clearAfterChooseFAB() {
        action_received = "";
        clearSelection();
        clearFab();

        if (!isFABOpen) {
            closeFAB();
        }
    }

    private void closeFAB() {
        // Sets isFABOpen to true, so the next fab_main tap calls openFAB. Each action button moves
        // up by its own dimension, standard_A to standard_E, and the continue button is hidden.
        isFABOpen = true;
        fab_create.animate().translationY(-getResources().getDimension(R.dimen.standard_A));
        fabdelete.animate().translationY(-getResources().getDimension(R.dimen.standard_B));
        fab_assign.animate().translationY(-getResources().getDimension(R.dimen.standard_C));
        fab_share.animate().translationY(-getResources().getDimension(R.dimen.standard_D));
        fab_give.animate().translationY(-getResources().getDimension(R.dimen.standard_E));
        btnContinueFunction.setVisibility(View.GONE);
        // Deselects every item and notifies the adapter only when there are items; with an empty
        // list the adapter is never touched.
        if (model_vouchers.size() > 0) {
            for (int x = 0; x < model_vouchers.size(); x++) {
                model_vouchers.get(x).setSelected(false);
            }
            voucherListAdapter.notifyDataSetChanged();
        }


    }

    private void openFAB() {
        // Sets isFABOpen to false and returns all five action buttons to their layout position;
        // only create, delete and share are explicitly shown, so assign and give keep whatever
        // visibility they already have.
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
     * Unticks every product and always notifies the adapter, even for an empty list, so
     * voucherListAdapter must already exist; the FAB and tab listeners call this before and after
     * each action.
     */
    public void clearSelection() {
        for (int x = 0; x < model_vouchers.size(); x++) {
            model_vouchers.get(x).setSelected(false);
        }
        voucherListAdapter.notifyDataSetChanged();
    }

    /*
     * Builds the voucher list screen: setDefault resets the toolbar, buttons and floating action
     * buttons, loads the user's voucher permissions from stored login data, and wires a fresh adapter
     * and load-more scroll listener to the list. The can_* fields come from setUserPermission and gate
     * which action mode, if any, setDefault pre-selects from action_received. The to_* fields record
     * the one active action mode; clearFab always resets them together with the button tints. The
     * remaining helpers style buttons and filter labels, and turn "yyyy-MM-dd" strings into day
     * differences or display text.
     */

    public void setDefault() {
        type_open = "voucher";
        System.out.println("Run here 814");
        // The list task starts before setUserPermission runs, so the can_* flags are not yet
        // loaded at that moment.
        new getList().execute();
        setButtonFilter();

        // Must run before the action_received branches below, which test the can_* flags it sets.
        setUserPermission();

        txtbtnSelectAll.setText("Select All");
        txtbtnDisselectAll.setText("Deselect All");
        txtbtnSelectAll.setVisibility(View.GONE);
        txtbtnDisselectAll.setVisibility(View.GONE);
        btnOwn.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        // Runs after setButtonFilter, which made this row visible, so the row ends up hidden.
        buttonLayout_voucher.setVisibility(View.GONE);
        fab_main.setImageResource(R.drawable.menu);
        fab_create.setImageResource(R.drawable.ic_plus_white);
        fabdelete.setImageResource(R.drawable.ic_delete_white);
        fab_give.setImageResource(R.drawable.ic_give_white);
        fab_assign.setImageResource(R.drawable.ic_updated);
        fab_share.setImageResource(R.drawable.ic_multiple);

        setTextFilter(txtSort, "sort", "", false);
        setTextFilter(txtCategory, "category", "", false);

        txtFilter.setText("Filter");

        //color button continue
        colorbtnContinue(false);

        //remove clear color from all fab
        clearFab();


        //close the FAB
        closeFAB();

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(15);
        shape.setColor(getResources().getColor(R.color.grey_border));
        buttonLayout_voucher.setBackgroundDrawable(shape);

        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB"; a null or malformed nav_top_color
        // throws here.
        btnbutton_layout.setBackgroundColor(Color.parseColor(nav_top_color));

        // Voucher is drawn as the selected tab (white fill, coloured text) and Package as the
        // unselected one.
        setButtonSearch(false, btnPackage);
        setButtonSearch(true, btnVoucher);

        // The list is emptied before the adapter is built on it, so the new adapter starts with no
        // rows.
        model_vouchers.clear();
        no_item_layout.setVisibility(View.GONE);

        linearLayoutManager = new LinearLayoutManager(contextpage);
        scrollListener = new RecyclerViewLoadMoreScroll(linearLayoutManager);
        voucherListAdapter = new VoucherListAdapter(contextpage, model_vouchers);
        rv_voucher.setLayoutManager(linearLayoutManager);
        rv_voucher.setAdapter(voucherListAdapter);
        rv_voucher.addOnScrollListener(scrollListener);

        btnContinueFunction.setVisibility(View.GONE);

        // Only the first matching branch runs, and each needs both the requested action and the
        // matching permission. Without the permission, no button is highlighted and the continue
        // button stays hidden.
        if(action_received.equals("giveCustomer") && can_give == true)
        {
            openFAB();
            clearFab();
            fab_give.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Give Voucher(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_give = true;
            clearSelection();
        } else if(action_received.equals("assignUserGroup") && can_assign_group == true)
        {
            openFAB();
            clearFab();
            fab_assign.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Assign Voucher(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_assign_group = true;
            clearSelection();
        } else if(action_received.equals("insert") && can_insert == true)
        {
            // The insert mode only tints the create button; it opens no menu, shows no continue
            // button and sets no to_* flag.
            clearFab();
            fab_create.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
        } else if(action_received.equals("shareCompany") && can_shareCompany == true)
        {
            openFAB();
            clearFab();
            fab_share.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Share Voucher(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_share_company = true;
            clearSelection();
        }

        colours_subcategory.clear();
        // Masking with 0xffffff drops the alpha byte before formatting. For example, opaque red
        // 0xFFFF0000 becomes 0xff0000 and formats as "#ff0000"; %06x pads small values, so
        // 0x00ff00 gives "#00ff00".
        colours_subcategory.add(String.format("#%06x", ContextCompat.getColor(contextpage, R.color.other_colour1) & 0xffffff));
        colours_subcategory.add(String.format("#%06x", ContextCompat.getColor(contextpage, R.color.other_colour2) & 0xffffff));
        colours_subcategory.add(String.format("#%06x", ContextCompat.getColor(contextpage, R.color.other_colour3) & 0xffffff));
        colours_subcategory.add(String.format("#%06x", ContextCompat.getColor(contextpage, R.color.other_colour4) & 0xffffff));
        colours_subcategory.add(String.format("#%06x", ContextCompat.getColor(contextpage, R.color.other_colour5) & 0xffffff));

        //set filter
        setSort();
    }

    /**
     * Leaves every action mode off and every action button in the accent colour. Callers then
     * re-tint the single button they activate.
     */
    public void clearFab() {
        to_assign_group = false;
        to_delete = false;
        to_give = false;
        to_delete_group = false;
        to_share_company = false;

        //reset color
        fab_create.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fabdelete.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fab_give.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fab_share.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fab_assign.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
    }

    /**
     * In dropdown mode it renders a grey label and a black value as HTML. For example, tipe "sort"
     * with hasil "Newest" shows "Sort: Newest". Otherwise it shows the grey placeholder word; an
     * unknown tipe only changes the colour and keeps the existing text.
     */
    public void setTextFilter(TextView txt_in, String tipe, String hasil, boolean is_dropdown) {
        if (is_dropdown) {
            String source = "";
            if (tipe.equals("category")) {
                source = "<font color=#cacaca>" + "Category" + ": </font> " +
                        "<font color=#000000>" + hasil + "</font>";
            } else if (tipe.equals("sort")) {
                source = "<font color=#cacaca>" + "Sort" + ": </font> " +
                        "<font color=#000000>" + hasil + "</font>";
            } else {
                source = "<font color=#cacaca>" + ": </font> " +
                        "<font color=#000000>" + hasil + "</font>";
            }

            // The flag-taking Html.fromHtml overload exists only from API 24 (N); older devices
            // use the one-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txt_in.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT));
            } else {
                txt_in.setText(Html.fromHtml(source));
            }
        } else {
            txt_in.setTextColor(Color.parseColor("#cacaca"));

            if (tipe.equals("category")) {
                txt_in.setText("category");
            } else if (tipe.equals("sort")) {
                txt_in.setText("sort");
            }
        }

    }

    /**
     * true fills the button with quinary_color and false with secondary_color; the text colour is
     * always button_color.
     */
    public void colorbtnContinue(boolean condition) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(15);

        if (condition == true) {
            shape.setColor(Color.parseColor(quinary_color));
        } else {
            shape.setColor(Color.parseColor(secondary_color));
        }
        btnContinueFunction.setBackgroundDrawable(shape);
        btnContinueFunction.setTextColor(Color.parseColor(button_color));
    }

    public void setButtonFilter() {
        if (type_open.equals("voucher")) {
            buttonLayout_voucher.setVisibility(View.VISIBLE);

            if (view.equals("own")) {

            } else if (view.equals("shared")) {

            }
        }
    }

    /**
     * Selected layouts get a white fill with elevation 5 and unselected ones grey with no
     * elevation. setElevation exists only from API 21, so older devices get the fill alone.
     */
    public void setButton_color(String tipe, RelativeLayout layout, TextView txt, boolean condition_set) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(15);
        if (condition_set) {
            shape.setColor(getResources().getColor(R.color.white));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                layout.setElevation(5);
            txt.setTextColor(Color.parseColor(quaternary_color));
        } else {
            shape.setColor(getResources().getColor(R.color.grey_border));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                layout.setElevation(0);
            txt.setTextColor(Color.parseColor(quaternary_color));
        }

        layout.setBackgroundDrawable(shape);

    }

    /**
     * Reads the module list stored at login and turns each Voucher action whose status is the
     * string "1" into a can_* flag. Missing data yields the default "null", which is not a JSON
     * object, so the exception is logged and every flag stays false. A JSONException partway
     * through keeps the flags set before it.
     */
    public void setUserPermission() {
        SharedPreferences prefsaccount = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String data_module = prefsaccount.getString("data_module", "null");

        try {
            JSONObject temp_imp = new JSONObject(data_module);
            JSONArray null_array = temp_imp.getJSONArray("result");

            for (int i = 0; i < null_array.length(); i++) {
                JSONObject temp_set = null_array.getJSONObject(i);

                // Only the entry whose module is exactly "Voucher" is used; actions of other
                // modules are ignored.
                if (temp_set.getString("module").equals("Voucher")) {
                    JSONArray temp_action = temp_set.getJSONArray("action");

                    for (int i2 = 0; i2 < temp_action.length(); i2++) {
                        JSONObject action_get = temp_action.getJSONObject(i2);
                        String key_code = action_get.getString("key");
                        String status_code = action_get.getString("status");

                        if (key_code.equals("insert") && status_code.equals("1")) {
                            can_insert = true;
                        }

                        if (key_code.equals("update") && status_code.equals("1")) {
                            can_update = true;
                        }

                        if (key_code.equals("delete") && status_code.equals("1")) {
                            can_delete = true;
                        }

                        if (key_code.equals("assignUserGroup") && status_code.equals("1")) {
                            can_assign_group = true;
                        }

                        if (key_code.equals("removeUserGroup") && status_code.equals("1")) {
                            can_delete_group = true;
                        }

                        if (key_code.equals("shareCompany") && status_code.equals("1")) {
                            can_shareCompany = true;
                        }

                        if (key_code.equals("giveCustomer") && status_code.equals("1")) {
                            can_give = true;
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            Log.e("error", "cannot fetch data 0" + ex);
        }
    }

    public void setButtonSearch(boolean condition, Button btn_in) {
        if (condition == false) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the top corners are rounded (15) and the bottom edge stays square, like a
            // tab.
            shape.setCornerRadii(new float[]{15, 15, 15, 15, 0, 0, 0, 0});
            shape.setColor(Color.parseColor(secondary_color));
            btn_in.setBackgroundDrawable(shape);
            btn_in.setTextColor(getResources().getColor(R.color.white));
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{15, 15, 15, 15, 0, 0, 0, 0});
            shape.setColor(getResources().getColor(R.color.white));
            btn_in.setBackgroundDrawable(shape);
            btn_in.setTextColor(Color.parseColor(secondary_color));
        }
    }

    /**
     * Upper-cases only the first character, so "voucher" becomes "Voucher". An empty string throws
     * StringIndexOutOfBoundsException and null throws NullPointerException.
     */
    private String capitalize(String capString) {
        return Character.toUpperCase(capString.charAt(0)) + capString.substring(1);
    }

    /**
     * Returns end minus start in milliseconds, with each date parsed as local midnight. From one
     * day's midnight to the midnight two days later gives 172800000, unless a daylight-saving
     * change falls between. An empty start means the current moment, time of day included, so the
     * result is not a whole number of days. The result is negative when the end is earlier, and 0
     * when parsing fails, the same as for equal dates.
     */
    public long diffTime(String timeBegin2, String timeEnd2)
    {
        long valClean  = 0;
        SimpleDateFormat format  = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date d1 = null, d2 = null;
        try
        {
            if(timeBegin2.equals("")) {
                Calendar mcurrentTime = Calendar.getInstance();
                d1 = mcurrentTime.getTime();
            } else {
                d1 = format.parse(timeBegin2);
            }

            Calendar c1 = Calendar.getInstance();
            c1.setTime(d1);

            d2 = format.parse(timeEnd2);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(d2);

            // The name is misleading: this holds the start instant, and the subtraction below
            // gives the difference.
            long difference = c1.getTimeInMillis();
            valClean = c2.getTimeInMillis() - difference;

            System.out.println(d1.toString());
            System.out.println(d2.toString());

        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return valClean;
    }

    /**
     * Behaves like diffTime, but the end date is pushed one day forward so the end day counts in
     * full. Equal start and end dates give 86400000 instead of 0. A parse failure still returns 0.
     */
    public long diffTimeTimer(String timeBegin2, String timeEnd2)
    {
        long valClean  = 0;
        SimpleDateFormat format  = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date d1 = null, d2 = null;
        try
        {
            if(timeBegin2.equals("")) {
                Calendar mcurrentTime = Calendar.getInstance();
                d1 = mcurrentTime.getTime();
            } else {
                d1 = format.parse(timeBegin2);
            }

            Calendar c1 = Calendar.getInstance();
            c1.setTime(d1);

            d2 = format.parse(timeEnd2);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(d2);
            // count the end day itself
            c2.add(Calendar.DAY_OF_MONTH, 1);

            long difference = c1.getTimeInMillis();
            valClean = c2.getTimeInMillis() - difference;

            System.out.println(d1.toString());
            System.out.println(d2.toString());

        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return valClean;
    }

    /**
     * Converts "yyyy-MM-dd" to "dd MMM yyyy" with US month names, so the fifth of March becomes
     * "05 Mar" followed by the year. Input that fails to parse returns an empty string.
     */
    public String dateDisplay(String text) {
        String tanggal = "";

        // SimpleDateFormat is lenient by default, so an out-of-range value such as month 13 rolls
        // over into the next year instead of failing.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date date = null;
        try {
            date = inputFormat.parse(text);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            tanggal = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return tanggal;
    }

    /*
     * Builds the admin product listing request and the dialogs that drive it: urlListing turns the
     * current page, sort, search, category and filter selections into one request URL, and
     * defaultListing restarts that listing at page 1. The category and sort dialogs slide up from the
     * bottom, while the update dialogs sit centered. All of them read the shared fields: category_id,
     * sort_by, sort_order, searchBar, model_filters and page. confirmpopup applies one bulk edit to a
     * set of product ids by starting one task per id. The color strings must be set before any dialog
     * is built, because every dialog parses them with Color.parseColor, which fails on null or
     * malformed input.
     */

    /**
     * Shows a non-cancelable dialog for a bulk edit of the first size ids in voucher_id, so size
     * must not exceed voucher_id.size() or get(i) throws. Three mode buttons each reveal one input
     * panel, and each submit button starts getProductDetails and then an update task for every id.
     * With size 0 the loops never run, so nothing is sent and the dialog stays open.
     */
    public void confirmpopup(final int size,final ArrayList<String> voucher_id){

        View vouchercard2 = getLayoutInflater().inflate(R.layout.popup_update_choice, null);

        final RelativeLayout title_layout = vouchercard2.findViewById(R.id.title_layout);

        final TextView txtBigTitle = vouchercard2.findViewById(R.id.txtBigTitle);

        final Button exitBtn = vouchercard2.findViewById(R.id.exitBtn);

        final LinearLayout main_layout = vouchercard2.findViewById(R.id.main_layout);
        final LinearLayout main = vouchercard2.findViewById(R.id.main);
        final TextView txtOrderName = vouchercard2.findViewById(R.id.txtOrderName);
        final TextView txtOrderDetail = vouchercard2.findViewById(R.id.txtOrderDetail);
        final LinearLayout list_child = vouchercard2.findViewById(R.id.list_child);
        final LinearLayout list_quantity = vouchercard2.findViewById(R.id.list_quanity);
        final LinearLayout list_instock = vouchercard2.findViewById(R.id.list_instock);
        final EditText etListPrice = vouchercard2.findViewById(R.id.etListPrice);
        final EditText etInstock = vouchercard2.findViewById(R.id.etinstock);
        final Button btnSubmit = vouchercard2.findViewById(R.id.btnSubmit);
        final Button btnSubmit2 = vouchercard2.findViewById(R.id.btnSubmit1);
        final Button btnSubmit3 = vouchercard2.findViewById(R.id.btnSubmitIn);
        final Button btnSubmit4 = vouchercard2.findViewById(R.id.btnSubmitZero);
        final EditText etQuantity = vouchercard2.findViewById(R.id.etQuantity);
        final EditText qty = vouchercard2.findViewById(R.id.qty);
        final Spinner spinner_type = vouchercard2.findViewById(R.id.spinner_type);

        // The spinner lists name_discount; the discount submit maps the entry "Percent" to "P" and
        // any other entry to "A".
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item,name_discount);
        adapter3.setDropDownViewResource(R.layout.spinner_item);
        spinner_type.setAdapter(adapter3);

        // Shows the count being edited, for example size 3 gives "3 products?".
        txtOrderDetail.setText(size+" products?");
        // All three input panels start hidden until one of the mode buttons is tapped.
        list_child.setVisibility(View.GONE);
        list_quantity.setVisibility(View.GONE);
        list_instock.setVisibility(View.GONE);

        final Button btnRedeemReport = vouchercard2.findViewById(R.id.btnRedeemReport);
        final Button btnGiveReport = vouchercard2.findViewById(R.id.btnGiveReport);
        final Button btnlist_Instok = vouchercard2.findViewById(R.id.btnlistInstok);

        // When app_company_id equals "170", ignoring case, btnRedeemReport is hidden, so the panel
        // it opens, list_child, can't be reached.
        if (app_company_id.equalsIgnoreCase("170")) {
            btnRedeemReport.setVisibility(View.GONE);
        }

        // Each button gets its own GradientDrawable rather than sharing one instance, so each view
        // keeps its own drawable bounds.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(5);
        gd.setColor(Color.parseColor(secondary_color));
        btnGiveReport.setBackgroundDrawable(gd);
        btnGiveReport.setTextColor(Color.parseColor(button_color));

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setShape(GradientDrawable.RECTANGLE);
        gd2.setCornerRadius(5);
        gd2.setColor(Color.parseColor(secondary_color));
        btnRedeemReport.setBackgroundDrawable(gd2);
        btnRedeemReport.setTextColor(Color.parseColor(button_color));

        GradientDrawable gd3 = new GradientDrawable();
        gd3.setShape(GradientDrawable.RECTANGLE);
        gd3.setCornerRadius(5);
        gd3.setColor(Color.parseColor(secondary_color));
        btnlist_Instok.setBackgroundDrawable(gd3);
        btnlist_Instok.setTextColor(Color.parseColor(button_color));


        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        String title_text="Update";
        txtBigTitle.setText(title_text);

        GradientDrawable gd_title = new GradientDrawable();
        gd_title.setShape(GradientDrawable.RECTANGLE);
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the title's top corners are rounded and only the content's bottom corners are, and the
        // two stack into one rounded card.
        gd_title.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gd_title.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(gd_title);

        GradientDrawable gd_content = new GradientDrawable();
        gd_content.setShape(GradientDrawable.RECTANGLE);
        gd_content.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        gd_content.setColor(getResources().getColor(R.color.white));
        main_layout.setBackgroundDrawable(gd_content);

        // Back presses and outside touches are disabled, so only exitBtn or a submit button closes
        // this dialog.
        final Dialog choice_dialog = new Dialog(contextpage);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(vouchercard2);
        choice_dialog.setCanceledOnTouchOutside(false);
        choice_dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the window's current attributes and writes them back unchanged apart from
        // gravity; unlike the bottom popups, the width is left at its default.
        layoutParams.copyFrom(choice_dialog.getWindow().getAttributes());
        // A transparent window background lets the rounded corners of the drawables show instead
        // of a rectangular frame.
        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        choice_dialog.getWindow().setAttributes(layoutParams);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();


        // Each mode button shows its own panel and hides the other two, so at most one input panel
        // is visible at a time.
        btnlist_Instok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list_child.setVisibility(View.GONE);
                list_quantity.setVisibility(View.GONE);
                list_instock.setVisibility(View.VISIBLE);
            }
        });

        btnRedeemReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                list_child.setVisibility(View.VISIBLE);
                list_quantity.setVisibility(View.GONE);
                list_instock.setVisibility(View.GONE);

            }
        });

        btnGiveReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                list_child.setVisibility(View.GONE);
                list_instock.setVisibility(View.GONE);
                list_quantity.setVisibility(View.VISIBLE);

            }
        });

        // List price mode: every id gets the same etListPrice text, with the discount, quantity
        // and type arguments passed as empty strings.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0 ; i<size; i++){
                    String voucher_id_post=voucher_id.get(i);
                    String list_price=etListPrice.getText().toString();

                    new getProductDetails(voucher_id_post).execute();
                    new UpdateProduct("update",voucher_id_post,list_price,category,price_store,status_store,name_store,"","","",usergroup_idstore).execute();
                    choice_dialog.dismiss();
                }
                list_child.setVisibility(View.GONE);
            }
        });

        // Discount mode: for example "Percent", amount "10" and quantity "2" become an
        // UpdateProduct call with discount "10", quantity "2" and type "P", and an empty list
        // price.
        btnSubmit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0 ; i<size; i++) {
                    String voucher_id_post=voucher_id.get(i);
                    // name_discount must hold at least one entry, because getSelectedItem returns
                    // null on an empty spinner and toString would then throw.
                    String type = spinner_type.getSelectedItem().toString();
                    String discount = etQuantity.getText().toString();
                    String discount_qty = qty.getText().toString();

                    new getProductDetails(voucher_id_post).execute();
                    if (type.equals("Percent")) {
                        type = "P";
                    } else {
                        type = "A";
                    }
                    new UpdateProduct("update",voucher_id_post,"",category,price_store,status_store,name_store,discount,discount_qty,type,usergroup_idstore).execute();
                    choice_dialog.dismiss();
                }
                list_child.setVisibility(View.GONE);
            }
        });

        // Stock mode: uses UpdateProduct2 with the etInstock text in place of the price and
        // discount arguments.
        btnSubmit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0; i<size; i++) {
                    String voucher_id_post = voucher_id.get(i);
                    String instock = etInstock.getText().toString();
                    qty.getText().toString();

                    new getProductDetails(voucher_id_post).execute();
                    new UpdateProduct2("update",voucher_id_post,category,price_store,status_store,name_store,instock,usergroup_idstore).execute();
                    choice_dialog.dismiss();
                }
                list_child.setVisibility(View.GONE);
            }
        });

        // Starts the same getProductDetails and UpdateProduct2 calls with the etInstock text as
        // btnSubmit3 does.
        btnSubmit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0; i<size; i++) {
                    String voucher_id_post = voucher_id.get(i);
                    String instock = etInstock.getText().toString();

                    new getProductDetails(voucher_id_post).execute();
                    new UpdateProduct2("update",voucher_id_post,category,price_store,status_store,name_store,instock,usergroup_idstore).execute();
                    choice_dialog.dismiss();
                }
                list_child.setVisibility(View.GONE);
            }
        });

        // Closes the dialog without sending anything.
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choice_dialog.dismiss();
            }
        });

    }

    /**
     * Opens a cancelable, full-width dialog at the bottom of the screen that shows
     * model_next_categories in a horizontal staggered grid. SubCatAdapter receives the dialog
     * instance along with the list.
     */
    private void subcat_custom_dialog(){
        View pop_up = getLayoutInflater().inflate(R.layout.popup_subcategory, null);
        final RelativeLayout title_layout = pop_up.findViewById(R.id.title_layout);
        final TextView txtBigTitle = pop_up.findViewById(R.id.txtBigTitle);
        final Button exitBtn = pop_up.findViewById(R.id.exitBtn);
        final RecyclerView rv_list = pop_up.findViewById(R.id.rv_list);
        final TextView txtCategoryPopup = pop_up.findViewById(R.id.txtCategoryPopup);

        GradientDrawable gd_title = new GradientDrawable();
        gd_title.setShape(GradientDrawable.RECTANGLE);
        gd_title.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gd_title.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(gd_title);

        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        String title_text="Filter Category";
        txtBigTitle.setText(title_text);

        final Dialog popup_subcat = new Dialog(contextpage);
        popup_subcat.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_subcat.setContentView(pop_up);
        popup_subcat.setCancelable(true);
        WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams();
        layoutParams2.copyFrom(popup_subcat.getWindow().getAttributes());
        // MATCH_PARENT stretches the sheet across the screen, which the centered dialogs don't do.
        layoutParams2.width = WindowManager.LayoutParams.MATCH_PARENT;
        popup_subcat.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popup_subcat.getWindow().setAttributes(layoutParams2);
        popup_subcat.getWindow().setGravity(Gravity.BOTTOM);
        popup_subcat.show();

        txtCategoryPopup.setText(category_name);
        // The current-category label is filled in but then hidden, so its clear handler can only
        // be tapped if it is made visible again.
        txtCategoryPopup.setVisibility(View.GONE);

        // The span count is the item count divided by 3, with a minimum of 1; with HORIZONTAL
        // orientation, spans are rows. For example, 7 categories give 2 rows, and 2 categories
        // give 0, which is raised to 1 row.
        int spanCount = model_next_categories.size() / 3;
        if (spanCount == 0) {
            spanCount = 1;
        }

        RecyclerView.Adapter adapter = new SubCatAdapter(contextpage, model_next_categories,popup_subcat);
        rv_list.setAdapter(adapter);

        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        // Lets the layout move items between spans to close the gaps that uneven item sizes leave.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_list.setLayoutManager(staggeredGridLayoutManager);

        // Clears the category, refreshes txtCategory through setTextFilter, and restarts the
        // listing at page 1; the popup itself stays open.
        txtCategoryPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category_id = "";
                category_name = "";
                setTextFilter(txtCategory, "category", category_name,true);
                defaultListing();
            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_subcat.dismiss();
            }
        });
    }

    /**
     * Opens a bottom, full-width dialog listing model_sort_products through SortAdapter, which
     * receives the dialog instance. It relies on setSort having filled the list first.
     */
    private void sort_custom_dialog(){


        View pop_up = getLayoutInflater().inflate(R.layout.popup_product_sort, null);
        final RelativeLayout title_layout = pop_up.findViewById(R.id.title_layout);
        final TextView txtBigTitle = pop_up.findViewById(R.id.txtBigTitle);
        final Button exitBtn = pop_up.findViewById(R.id.exitBtn);
        final RecyclerView rv_theme = pop_up.findViewById(R.id.rv_theme);

        GradientDrawable gd_title = new GradientDrawable();
        gd_title.setShape(GradientDrawable.RECTANGLE);
        gd_title.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gd_title.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(gd_title);

        txtBigTitle.setTextColor(contextpage.getResources().getColor(R.color.white));
        String title_text="Sort";
        txtBigTitle.setText(title_text);

        final Dialog popup_subcat = new Dialog(contextpage);
        popup_subcat.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_subcat.setContentView(pop_up);
        popup_subcat.setCancelable(true);
        WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams();
        layoutParams2.copyFrom(popup_subcat.getWindow().getAttributes());
        layoutParams2.width = WindowManager.LayoutParams.MATCH_PARENT;
        popup_subcat.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popup_subcat.getWindow().setAttributes(layoutParams2);
        popup_subcat.getWindow().setGravity(Gravity.BOTTOM);
        popup_subcat.show();

        // Same span rule as the category popup: the six options from setSort give 6 / 3 = 2 rows.
        int spanCount = model_sort_products.size() / 3;
        if (spanCount == 0) {
            spanCount = 1;
        }

        StaggeredGridLayoutManager sm = new StaggeredGridLayoutManager(spanCount,  StaggeredGridLayoutManager.HORIZONTAL);
        sm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_theme.setLayoutManager(sm);
        rv_theme.setAdapter(new SortAdapter(contextpage, model_sort_products,popup_subcat));

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_subcat.dismiss();
            }
        });
    }

    /**
     * Opens a cancelable, centered dialog that lists model_statuses vertically through
     * StatusListAdapter, styled with the same title and content shapes as confirmpopup.
     */
    private void status_custom_dialog(){

        View pop_up = getLayoutInflater().inflate(R.layout.popup_statusupdatev2, null);
        final RelativeLayout title_layout = pop_up.findViewById(R.id.title_layout);
        final TextView txtBigTitle = pop_up.findViewById(R.id.txtBigTitle);
        final Button exitBtn = pop_up.findViewById(R.id.exitBtn);
        final LinearLayout main_layout = pop_up.findViewById(R.id.main_layout);
        final RecyclerView rv_status = pop_up.findViewById(R.id.rv_status);
        // A RecyclerView lays out no items until it has a layout manager, so one is set here along
        // with the adapter.
        rv_status.setLayoutManager(new LinearLayoutManager(contextpage));
        RecyclerView.Adapter adapter = new StatusListAdapter(contextpage, model_statuses);
        rv_status.setAdapter(adapter);

        final Button btnGiveReport = pop_up.findViewById(R.id.btnGiveReport);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(5);
        gd.setColor(Color.parseColor(secondary_color));
        btnGiveReport.setBackgroundDrawable(gd);
        btnGiveReport.setTextColor(Color.parseColor(button_color));

        GradientDrawable gd_content = new GradientDrawable();
        gd_content.setShape(GradientDrawable.RECTANGLE);
        gd_content.setCornerRadius(5);
        gd_content.setColor(Color.parseColor(secondary_color));

        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("Update Status");

        GradientDrawable gd_title = new GradientDrawable();
        gd_title.setShape(GradientDrawable.RECTANGLE);
        gd_title.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gd_title.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(gd_title);

        GradientDrawable gd_content_background = new GradientDrawable();
        gd_content_background.setShape(GradientDrawable.RECTANGLE);
        gd_content_background.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        gd_content_background.setColor(getResources().getColor(R.color.white));
        main_layout.setBackgroundDrawable(gd_content_background);

        final Dialog choice_dialog = new Dialog(contextpage);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(pop_up);
        choice_dialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(choice_dialog.getWindow().getAttributes());
        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        choice_dialog.getWindow().setAttributes(layoutParams);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();


        // The listener body is empty, so tapping this button changes nothing.
        btnGiveReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choice_dialog.dismiss();
            }
        });

    }

    /**
     * Clears the old results before fetching so that page 1 replaces them instead of being
     * appended, and resets page so urlListing asks for the first page.
     */
    public void defaultListing(){
        model_vouchers.clear();
        page = 1;
        run_scrollistener = true;
        new getVoucherList().execute();
    }

    /**
     * Assembles the listing URL in a fixed order: the base path with page and items_per_page, then
     * the sort_by term, then either the sort order or the search term, then features_hash. The cid
     * parameter comes last, only when a category is set.
     */
    public String urlListing(){
        // The locals copy the fields, so the cid check below on this.category_id and the value
        // appended agree.
        String category_id = this.category_id;
        String search = this.searchBar;

        String term_sort_by = "";
        String term_sort_order = "";
        String fields = "";

        if (!sort_by.isEmpty()) {
            term_sort_by = "&sort_by=" + sort_by;
        }

        if (!sort_order.isEmpty()) {
            term_sort_order = "&sort_order=" + sort_order;
        }

        // a search query takes the place of the sort order
        if (search != null) {
            // For example, sort_order "asc" with search "shoe" sends "&q=shoe" and no sort_order;
            // sort_by is still sent.
            term_sort_order = "&q="+Uri.encode(search);
        }

        for (int i=0; i < model_filters.size(); i++) {

            Model_Filter model = model_filters.get(i);
            String filter_id = model.getFilter_id();

            String term_value = "";
            // Checkbox and color filters send their selected variant ids joined by "-"; with none
            // selected, term_value stays empty and the filter is skipped.
            if (model.getFilter_style().equals("checkbox")
                    || model.getFilter_style().equals("color")) {
                for (int ii=0; ii < model.getModel_filter_variants().size(); ii++) {
                    Model_Filter_Variant model_variant = model.getModel_filter_variants().get(ii);
                    if (model_variant.isSelected()) {

                        if (term_value.isEmpty()) {
                            term_value += model_variant.getVariant_id();
                        } else {
                            term_value += "-" + model_variant.getVariant_id();
                        }
                    }
                }
            }

            // A slider counts as set only when its selected maximum is above 0; the term is
            // min-max followed by getExtra(), for example 10 and 50 give "10-50-" plus the extra
            // value.
            if (model.getFilter_style().equals("slider")) {
                if (model.getValue_selected_max() > 0) {
                    term_value = model.getValue_selected_min() + "-" + model.getValue_selected_max() + "-" + model.getExtra();
                }
            }

            // A date filter counts as set only when its minimum date is non-zero; the term is the
            // minimum and maximum joined by "-".
            if (model.getFilter_style().equals("date")) {
                if (model.getSelectedminDate() != 0) {
                    term_value = model.getSelectedminDate() + "-" + model.getSelectedmaxDate();
                }
            }

            // Terms are written as filter_id-value and joined by "_". For example, filter 3 with
            // variants "5-9" and filter 7 with dates 100 and 200 give "3-5-9_7-100-200".
            if (!term_value.isEmpty()) {
                if (fields.isEmpty()) {
                    fields += "" + filter_id + "-" + term_value;
                } else {
                    fields += "_" + filter_id + "-" + term_value;
                }
            }
        }

        if (!fields.isEmpty()) {
            fields = "&features_hash="+fields;
        }

        // For example, page 2 sorted by "price" with sort_order "asc" gives
        // ".../api.php?_d=AdminProducts&ajax_custom=1&page=2&items_per_page=12&sort_by=price&sort_order=asc".
        String url = app_cs_cart_url + "/api.php?_d=AdminProducts&ajax_custom=1&page=" + page
                + "&items_per_page=" + count_per_api
                + term_sort_by + term_sort_order + fields;


        System.out.println("Category id in listing: " + category_id);
        // Appended only when a category is chosen; an empty id leaves the listing across all
        // categories.
        if (!this.category_id.isEmpty()) {
            url += "&cid=" + category_id;
        }

        return url;

    }

    /**
     * Rebuilds the fixed sort options in display order. Clearing first keeps repeated calls from
     * adding duplicates; the same id can appear twice with opposite orders, for example "product"
     * with "asc" and "desc".
     */
    public void setSort(){
        model_sort_products.clear();

        Model_Sort_Product m = new Model_Sort_Product();
        m.setId("timestamp");
        m.setOrder("desc");
        m.setName("Newest Item First");
        model_sort_products.add(m);

        m = new Model_Sort_Product();
        m.setId("product");
        m.setOrder("asc");
        m.setName("A to Z");
        model_sort_products.add(m);

        m = new Model_Sort_Product();
        m.setId("product");
        m.setOrder("desc");
        m.setName("Z to A");
        model_sort_products.add(m);

        m = new Model_Sort_Product();
        m.setId("price");
        m.setOrder("asc");
        m.setName("Price Low to High");
        model_sort_products.add(m);

        m = new Model_Sort_Product();
        m.setId("price");
        m.setOrder("desc");
        m.setName("Price high to low");
        model_sort_products.add(m);

        m = new Model_Sort_Product();
        m.setId("popularity");
        m.setOrder("desc");
        m.setName("Pupularity");
        model_sort_products.add(m);
    }

    /*
     * Shows a filter panel for a product list as a bottom dialog and keeps the user's filter choices
     * in memory. filter_custom_dialog inflates the panel and hands the activity's model_filters list
     * to FilterAdapter, which picks one of four row layouts by filter style. Checkbox and color rows
     * nest a Filter_VariantAdapter over that filter's variants. Choices are written straight into the
     * shared Model_Filter and Model_Filter_Variant objects, so they survive closing and reopening the
     * dialog. Picking a variant or pressing a done button dismisses the dialog and calls
     * defaultListing; onResume resets paging and starts getVoucherList.
     */

    /**
     * One selectable option of a checkbox or color filter; Filter_VariantAdapter reads color to
     * choose between a text chip and a colour swatch, and flips selected when the chip is tapped.
     *
     * One selectable value of a checkbox or color filter; urlListing joins the ids of selected
     * variants with "-", so selected ids 5 and 9 give "5-9".
     *
     * One choice within a filter. selected is true for entries from selected_variants and false
     * for those from variants, and color is empty when the server sent null.
     */
    public class Model_Filter_Variant
    {
        String variant_id;
        String variant;
        /**
         * Either a colour string starting with "#", which is drawn as a swatch with no text, or
         * any other value, which gives a grey text chip; it must not be null, since startsWith is
         * called on it.
         */
        String color;
        /**
         * Starts false and is changed only by the chip's click listener, so a choice stays on this
         * object across dialog openings.
         */
        boolean selected = false;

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
     * One filter row. filter_style picks which fields matter: the variant list for checkbox and
     * color, min, max and the selected pair for slider, and the four date fields for date.
     */
    public class Model_Filter
    {
        String filter_id;
        String filter;
        String filter_style;
        String prefix;
        String suffix;
        String extra;
        int min = 0;
        int max = 0;
        /**
         * A selected bound of 0 means no choice; onBindViewHolder then keeps the seek bar's
         * default thumb, so a real choice of 0 is not restored.
         */
        int value_selected_min = 0;
        int value_selected_max = 0;
        /**
         * Dates are held in seconds; onBindViewHolder multiplies them by 1000 to build
         * java.util.Date values in milliseconds.
         */
        long minDate = 0;
        long maxDate = 0;
        /**
         * A selectedminDate of 0 means no range chosen yet, and the row then shows the full
         * minDate to maxDate span.
         */
        long selectedminDate = 0;
        long selectedmaxDate = 0;
        double round_to;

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
         * Starts as an empty list rather than null, so a checkbox or color filter with no variants
         * binds zero chips instead of failing.
         */
        ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();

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
    }


    /*------------------------------------show filter---------------------------*/

    private void filter_custom_dialog() {
        // Inflated with a null parent because the view becomes the dialog's whole content through
        // setContentView.
        View popupview = getLayoutInflater().inflate(R.layout.popup_filter_v1, null);

        RelativeLayout title_layout = (RelativeLayout) popupview.findViewById(R.id.title_layout);
        TextView txtBigTitle = (TextView) popupview.findViewById(R.id.txtBigTitle);
        Button bt_close = (Button) popupview.findViewById(R.id.exitBtn);
        RecyclerView rv_list = (RecyclerView) popupview.findViewById(R.id.rv_list);
        ImageView img_filter_deco = (ImageView) popupview.findViewById(R.id.img_filter_deco);
        ScrollView scrollView = (ScrollView) popupview.findViewById(R.id.scrollView);

        GradientDrawable gdg = new GradientDrawable();
        gdg.setShape(GradientDrawable.RECTANGLE);
        // The eight values are x,y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top two corners are rounded by 30 px.
        gdg.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        // toolbar_color must be a string Color.parseColor accepts, or an IllegalArgumentException
        // is thrown before the dialog is built.
        gdg.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(gdg);

        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("Filter");


        final Dialog filters_dialog = new Dialog(contextpage);
        filters_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filters_dialog.setContentView(popupview);
        filters_dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes first so that only the width changes when they
        // are applied back.
        lp.copyFrom(filters_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // The transparent window background lets the rounded corners of the title drawable show
        // instead of a square dialog frame.
        filters_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filters_dialog.getWindow().setAttributes(lp);
        // Combined with MATCH_PARENT width, the panel fills the screen width and sits at the
        // bottom.
        filters_dialog.getWindow().setGravity(Gravity.BOTTOM);

        filters_dialog.show();

        SharedPreferences pref_screen = getSharedPreferences("ScreenResolution", MODE_PRIVATE);

        pref_screen.getInt("Width", 700);
        int height = pref_screen.getInt("Height", 1800);

        // With the default height of 1800 this gives 1260 px, the cap used for the scroll area
        // when there are many filters.
        height = (int) (height * 0.7);
        System.out.println(" kfsfklshsf "+height + " "+scrollView.getMeasuredHeight());

        scrollView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);

        scrollView.getMeasuredHeight();

        rv_list.setLayoutManager(new LinearLayoutManager(contextpage));

        // The adapter gets the same list object, not a copy, plus the dialog so rows can dismiss
        // it.
        rv_list.setAdapter(new FilterAdapter(contextpage, model_filters, filters_dialog));

        // With four or more filters the decoration is hidden and the scroll view is fixed at 70%
        // of the stored height; with three or fewer it keeps its layout height and the decoration
        // shows.
        if(model_filters.size()>3)
        {
            img_filter_deco.setVisibility(View.GONE);
            scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        }
        else
        {
            img_filter_deco.setVisibility(View.VISIBLE);
        }

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filters_dialog.dismiss();
            }
        });
    }

    /*-------------------------------------------filter----------------------------------------------*/

    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

        Context c;
        ArrayList<Model_Filter> model_filters;

        Dialog filters_dialog;

        public class FilterViewHolder extends RecyclerView.ViewHolder {

            TextView txtName;
            RecyclerView rv_item;
            RelativeLayout list_layout;
            LinearLayout slider_layout;
            RelativeLayout date_layout;

            LinearLayout date_to_layout;

            TextView txtStartSlider,txtEndSlider,etCheckIn,etCheckOut;
            CrystalRangeSeekbar rangeSeekBar;
            ImageView btnDone,btnDoneDate;

            public FilterViewHolder(@NonNull View itemView) {
                super(itemView);

                txtName = (TextView) itemView.findViewById(R.id.txtName);

                rv_item = (RecyclerView) itemView.findViewById(R.id.rv_item);

                list_layout = (RelativeLayout) itemView.findViewById(R.id.list_layout);
                slider_layout = (LinearLayout) itemView.findViewById(R.id.slider_layout);
                date_layout = (RelativeLayout) itemView.findViewById(R.id.date_layout);

                date_to_layout = (LinearLayout) itemView.findViewById(R.id.date_to_layout);

                txtStartSlider = (TextView) itemView.findViewById(R.id.txtStartSlider);
                txtEndSlider = (TextView) itemView.findViewById(R.id.txtEndSlider);

                rangeSeekBar = (CrystalRangeSeekbar) itemView.findViewById(R.id.rangeSeekBar);

                btnDone = (ImageView) itemView.findViewById(R.id.btnDone);

                etCheckIn = (TextView) itemView.findViewById(R.id.etCheckIn);
                etCheckOut = (TextView) itemView.findViewById(R.id.etCheckOut);

                btnDoneDate = (ImageView) itemView.findViewById(R.id.btnDoneDate);

                // primary_color must parse as a colour; both done buttons are tinted once per
                // holder, not on each bind.
                ImageViewCompat.setImageTintList(btnDone, ColorStateList.valueOf(Color.parseColor(primary_color)));
                ImageViewCompat.setImageTintList(btnDoneDate, ColorStateList.valueOf(Color.parseColor(primary_color)));
            }
        }

        /**
         * Holds references, not copies, so edits made during binding land in the activity's
         * model_filters.
         */
        public FilterAdapter(Context c, ArrayList<Model_Filter> model_filters, Dialog filters_dialog) {
            this.c = c;
            this.model_filters = model_filters;

            this.filters_dialog = filters_dialog;

        }

        @NonNull
        @Override
        public Product_List.FilterAdapter.FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(c).inflate(R.layout.cv_filter_main, parent, false);

            return new FilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {

            Model_Filter model_filter = model_filters.get(position);

            holder.txtName.setText(model_filter.getFilter());

            // filter_style must be non-null. A style matching none of the four branches sets no
            // visibility, so a recycled holder keeps the layouts it last showed.
            if(model_filter.getFilter_style().equals("checkbox"))
            {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                // Used as the row count of a horizontal staggered grid: 7 variants give 7/3 = 2
                // rows, and 2 variants give 0, raised to 1 below so the layout manager always gets
                // at least one span.
                int size = model_filter.getModel_filter_variants().size()/3;

                if(size==0)
                {
                    size = 1;
                }

                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(size, StaggeredGridLayoutManager.HORIZONTAL);

                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.rv_item.setLayoutManager(staggeredGridLayoutManager);

                // A fresh variant adapter is built on every bind; it writes selections into this
                // filter's own variant list.
                Product_List.Filter_VariantAdapter filter_variantAdapter = new Product_List.Filter_VariantAdapter(c,model_filter.getModel_filter_variants(),filters_dialog, model_filter.getFilter_style());

                holder.rv_item.setAdapter(filter_variantAdapter);
            }
            else if(model_filter.getFilter_style().equals("color"))
            {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                Product_List.Filter_VariantAdapter filter_variantAdapter = new Product_List.Filter_VariantAdapter(c,model_filter.getModel_filter_variants(),filters_dialog,model_filter.getFilter_style());

                holder.rv_item.setAdapter(filter_variantAdapter);
                // Color swatches use a fixed five-column vertical grid, unlike the variable-row
                // horizontal layout of checkbox chips.
                holder.rv_item.setLayoutManager(new GridLayoutManager(contextpage,5));
            }
            else if(model_filter.getFilter_style().equals("date"))
            {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.VISIBLE);

                long time_from = 0;
                long time_to = 0;
                // A stored selection replaces the full range only when its start is non-zero; both
                // stored values are in seconds, so they are scaled to milliseconds here.
                if(model_filter.getSelectedminDate() != 0)
                {
                    time_from = model_filter.getSelectedminDate()*1000L;
                    time_to = model_filter.getSelectedmaxDate()*1000L;
                }
                else
                {
                    time_from = model_filter.getMinDate()*1000L;
                    time_to = model_filter.getMaxDate()*1000L;
                }

                Date dt_from = new Date(time_from);
                Date dt_to = new Date(time_to);

                // Locale.US keeps month abbreviations in English whatever the device language.
                DateFormat fmt = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                String strFrom = fmt.format(dt_from);
                String strTo = fmt.format(dt_to);

                holder.etCheckIn.setText(strFrom);
                holder.etCheckOut.setText(strTo);

                // When the range covers a single instant only the start date is shown.
                if(model_filter.getMinDate() == model_filter.getMaxDate())
                {
                    holder.date_to_layout.setVisibility(View.GONE);
                }

                // The date range is only compared on click; nothing else happens.
                holder.etCheckIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(model_filter.getMaxDate()<model_filter.getMinDate())
                        {
                        }
                        else
                        {
                        }
                    }
                });

                holder.etCheckOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(model_filter.getMaxDate()<model_filter.getMinDate())
                        {
                        }
                        else
                        {
                        }
                    }
                });
            }
            else if(model_filter.getFilter_style().equals("slider"))
            {
                holder.slider_layout.setVisibility(View.VISIBLE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.GONE);

                // Raw numbers without prefix or suffix; the formatted text appears only after the
                // seek bar reports a change.
                holder.txtStartSlider.setText(model_filter.getMin()+"");
                holder.txtEndSlider.setText(model_filter.getMax()+"");

                holder.rangeSeekBar.setBarColor(getResources().getColor(R.color.grey_carara));
                holder.rangeSeekBar.setBarHighlightColor(getResources().getColor(R.color.light_gray));
                holder.rangeSeekBar.setLeftThumbColor(getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setRightThumbColor(getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setLeftThumbHighlightColor(getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbHighlightColor(getResources().getColor(R.color.dark_gray));
                // Bounds are set before any start values so the thumbs are placed inside the new
                // range.
                holder.rangeSeekBar.setMinValue(model_filter.getMin());
                holder.rangeSeekBar.setMaxValue(model_filter.getMax());

                System.out.println(" gsdkgjkhdfgkd xxxx "+model_filter.getMin()+" -- "+model_filter.getValue_selected_min());
                System.out.println(" gsdkgjkhdfgkd cccc "+model_filter.getMax()+" -- "+model_filter.getValue_selected_max());

                // Saved thumbs are restored only when non-zero, matching Model_Filter's rule that
                // 0 means no choice.
                if(model_filter.getValue_selected_max() != 0)
                {
                    holder.rangeSeekBar.setMaxStartValue(model_filter.getValue_selected_max());
                }
                if(model_filter.getValue_selected_min() != 0)
                {
                    holder.rangeSeekBar.setMinStartValue(model_filter.getValue_selected_min());
                }
            }

            // Both done buttons are wired for every style, even when their layout is hidden;
            // either one closes the panel and calls defaultListing.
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
            // Runs while the thumbs move and only changes labels; the model is not touched until
            // finalValue fires. With prefix "RM", suffix "+" and value 25 the label reads "RM
            // 25+", and trim drops the leading space when the prefix is blank.
            holder.rangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {

                    String str_min = (""+minValue).trim();
                    String str_max = (""+maxValue).trim();

                    str_min = (model_filter.getPrefix()+" "+str_min+model_filter.getSuffix()).trim();

                    str_max = (model_filter.getPrefix()+" "+str_max+model_filter.getSuffix()).trim();

                    holder.txtStartSlider.setText(str_min);
                    holder.txtEndSlider.setText(str_max);
                }
            });

            // Saves the thumbs into the shared Model_Filter when the drag ends, so the next bind
            // and defaultListing see them. The values must print as whole numbers, since text such
            // as "25.0" makes Integer.parseInt throw.
            holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {


                    int min = Integer.parseInt(String.valueOf(minValue));
                    int max = Integer.parseInt(String.valueOf(maxValue));

                    model_filter.setValue_selected_min(min);
                    model_filter.setValue_selected_max(max);
                }
            });
        }



        @Override
        public int getItemCount() {
            return model_filters.size();
        }

    }

    /*-------------------------------------------filter_variant----------------------------------------------*/

    public class Filter_VariantAdapter extends RecyclerView.Adapter<Product_List.Filter_VariantAdapter.Filter_VariantViewHolder> {

        Context c;
        ArrayList<Model_Filter_Variant> model_filter_variants;

        Dialog filters_dialog;
        String type_style;

        public class Filter_VariantViewHolder extends RecyclerView.ViewHolder {

            TextView txtItem;

            LinearLayout item_layout;

            public Filter_VariantViewHolder(@NonNull View itemView) {
                super(itemView);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);

                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            }
        }

        /**
         * type_style is stored with the list; chip drawing is driven by each variant's color value
         * rather than by it.
         */
        public Filter_VariantAdapter(Context c, ArrayList<Model_Filter_Variant> model_filter_variants, Dialog filters_dialog, String type_style) {
            this.c = c;
            this.model_filter_variants = model_filter_variants;

            this.filters_dialog = filters_dialog;
            this.type_style = type_style;
        }

        @NonNull
        @Override
        public Product_List.Filter_VariantAdapter.Filter_VariantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Checkbox and color variants share one chip layout; only the text and background
            // differ.
            View view = LayoutInflater.from(c).inflate(R.layout.cv_filter_variant_text, parent, false);

            return new Filter_VariantViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Filter_VariantViewHolder holder, int position) {

            Model_Filter_Variant model_filter_variant = model_filter_variants.get(position);

            // A "#" colour means a swatch, so the label is blanked and the colour alone identifies
            // the option.
            if(model_filter_variant.getColor().startsWith("#"))
            {
                holder.txtItem.setText("");
            }
            else
            {
                holder.txtItem.setText(model_filter_variant.getVariant());
            }

            // The look is redrawn from the model on every bind because recycled holders keep the
            // previous item's background.
            if(model_filter_variant.isSelected()==true)
            {
                selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem);
            }
            else
            {
                selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem);
            }

            // Each tap toggles the variant: the chip is redrawn first, the model flag is flipped,
            // then the dialog closes and defaultListing runs. Toggling on and toggling off both
            // close the dialog.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(model_filter_variant.isSelected()==false)
                    {
                        selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem);

                        model_filter_variant.setSelected(true);

                        filters_dialog.dismiss();

                        defaultListing();
                    }
                    else
                    {
                        selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem);
                        // Inside this branch the flag was already found true, so deselection
                        // clears it and relists.
                        if (model_filter_variant.isSelected() == true) {
                            model_filter_variant.setSelected(false);

                            filters_dialog.dismiss();

                            defaultListing();
                        } else {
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
    }

    /**
     * Builds a new rounded background each call so chips never share one drawable. For a swatch
     * the fill is always the variant colour and only the stroke shows selection; for a text chip
     * the fill changes from grey_carara to midgrey and the text turns white.
     */
    public void selectedVariant(boolean status, LinearLayout item_layout, String variant_color, TextView txtItem)
    {
        if(status == true)
        {
            GradientDrawable gradientDrawable6 = new GradientDrawable();

            gradientDrawable6.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable6.setCornerRadius(5.0f);

            if(variant_color.startsWith("#"))
            {
                // A 6 px midgrey border marks a selected swatch, since its fill stays the same.
                gradientDrawable6.setStroke(6, getResources().getColor(R.color.midgrey));
                gradientDrawable6.setColor(Color.parseColor(variant_color));
            }
            else
            {
                gradientDrawable6.setColor(getResources().getColor(R.color.midgrey));
            }


            item_layout.setBackgroundDrawable(gradientDrawable6);

            txtItem.setTextColor(getResources().getColor(R.color.white));
        }
        else
        {
            GradientDrawable gradientDrawable6 = new GradientDrawable();

            gradientDrawable6.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable6.setCornerRadius(5.0f);

            if(variant_color.startsWith("#"))
            {
                gradientDrawable6.setColor(Color.parseColor(variant_color));
                // Only unselected colours written with a leading "#fff", such as "#ffffff", get a
                // thin 3 px border so a pale swatch still has an outline; "#FFF" in upper case
                // does not match.
                if(variant_color.startsWith("#fff"))
                {
                    gradientDrawable6.setStroke(3, getResources().getColor(R.color.grey_carara));
                }
            }
            else
            {
                gradientDrawable6.setColor(getResources().getColor(R.color.grey_carara));
            }

            item_layout.setBackgroundDrawable(gradientDrawable6);

            txtItem.setTextColor(getResources().getColor(R.color.text_colour));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The language is read again on every resume, falling back to "en" when none was saved.
        SharedPreferences pref = getSharedPreferences("LanguageChoices", MODE_PRIVATE);

        language = pref.getString("language", "en");

        DrawerItem drawerItem = new DrawerItem();
        // contextpage, the drawer lists, statuslogin and drawer must be set before the first
        // onResume, since they are passed straight through here.
        drawerItem.DrawerItem(contextpage, rv_drawer, rv_additional_drawer, statuslogin, drawer);

        // Paging restarts at the first page, without the rows shown before, before the list task
        // is started again.
        model_vouchers.clear();
        page = 1;
        run_scrollistener = true;

        new getVoucherList().execute();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menuRight:
                // The menuRight item toggles the drawer that opens from the right edge; other
                // items go to the superclass.
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                } else {
                    drawer.openDrawer(Gravity.RIGHT);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void connection_alert(String message) {
        final AlertDialog.Builder ad = new AlertDialog.Builder(contextpage);
        ad.setTitle(" ");
        ad.setMessage(message);
        // The single button just cancels the dialog; the alert calls nothing back.
        ad.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        ad.show();
    }

    /**
     * show() comes before setContentView so the custom layout replaces the content ProgressDialog
     * sets up when first shown. If the context's window token is invalid, BadTokenException is
     * swallowed and the dialog is still configured and returned unshown.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // The dialog cannot be dismissed with back or an outside tap, so the caller must dismiss
        // the returned dialog itself.
        dialog.setCancelable(false);
        // The transparent window background leaves only the progressdialog layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /*
     * Holds the state of a product-listing screen: the chosen filters (sort_by, sort_order,
     * category_id, category_name), paging values, currency display settings and a set of per-product
     * lists. SortAdapter and SubCatAdapter draw the choices inside dialogs. Tapping a row writes the
     * choice into the activity's shared fields, updates a filter label through setTextFilter and calls
     * defaultListing. getSubCategory loads categories on a background thread into
     * model_next_categories, then opens subcat_custom_dialog or an alert on the UI thread.
     * getProductDetails loads one product by id into the shared lists and currency fields. Both tasks
     * send a Basic Authorization header built from app_company_email and app_agent.
     */

    /**
     * Shows one row per sort option inside the dialog it is given. A tap stores the option,
     * relabels txtSort, reloads the listing and closes that dialog.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder>{
        Context c;
        ArrayList<Model_Sort_Product> model_sorts;
        Dialog sort_dialog;

        public SortAdapter(Context c, ArrayList<Model_Sort_Product> model_sorts,Dialog dialog) {
            this.c = c;
            this.model_sorts = model_sorts;

            this.sort_dialog = dialog;
        }

        @Override
        public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_sort,parent,false);
            SortViewHolder vh = new SortViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(SortViewHolder holder, int position) {
            final Model_Sort_Product model_sort = model_sorts.get(position);
            // Logs the bound position to standard output on every bind.
            System.out.println("Position is "+position);
            holder.txtItem.setText(model_sort.getName());
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // The shared fields are written before defaultListing runs, so the reload it
                    // starts can see the new choice.
                    sort_by = model_sort.getId();
                    sort_order = model_sort.getOrder();
                    // The label falls back to the raw id when no branch matches. For example, id
                    // "name" with order "asc" shows "name", while id "price" with order "desc"
                    // shows "Price High to Low".
                    String text_sort = sort_by;
                    // "timestamp" is matched on the id alone, so either order gives the same
                    // label.
                    if(model_sort.getId().equals("timestamp")){
                        text_sort = "Newest Item First";

                    }else if(model_sort.getId().equals("product") && model_sort.getOrder().equals("asc")){
                        text_sort = "A to Z";
                    }else if(model_sort.getId().equals("product") && model_sort.getOrder().equals("desc")){
                        text_sort = "Z to A";
                    }else if(model_sort.getId().equals("price") && model_sort.getOrder().equals("desc")){
                        text_sort = "Price High to Low";
                    }else if(model_sort.getId().equals("price") && model_sort.getOrder().equals("asc")){
                        text_sort = "Price Low to High";
                    }else if(model_sort.getId().equals("popularity") ){
                        text_sort = "Popularity";
                    }

                    // The order is label first, then reload, then closing the dialog that was
                    // passed to the constructor.
                    setTextFilter(txtSort,"sort",text_sort,true);
                    defaultListing();
                    sort_dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_sorts.size();
        }

        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout item_layout;
            ItemClickListener itemClickListener;
            TextView txtItem;

            public SortViewHolder(View itemView) {
                super(itemView);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);
                // Each row gets its own rectangle. The eight radii are x,y pairs for the four
                // corners, all 15px, with a 2px stroke in primary_color and no fill.
                GradientDrawable shape =  new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15});

                shape.setStroke(2, Color.parseColor(primary_color));
                item_layout.setBackgroundDrawable(shape);
                itemView.setOnClickListener(this);

            }

            /**
             * Replaced on every bind, so a recycled holder reports clicks for the item it now
             * shows.
             */
            public void setItemClickListener(ItemClickListener ic){
                this.itemClickListener = ic;
            }
            @Override
            public void onClick(View v) {

                // The listener attached in onBindViewHolder ignores this position and acts on the
                // model it captured.
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }
        /**
         * Lists subcategories as filled, rounded rows whose colours cycle through
         * colours_subcategory. A tap closes the dialog if there is one, selects that category and
         * reloads the listing.
         */
        public class SubCatAdapter extends RecyclerView.Adapter<SubCatAdapter.SubCatViewHolder> {
            Context c;
            ArrayList<Model_Next_Category> model_next_categories;
            Dialog subcat_dialog;

            public SubCatAdapter(Context c, ArrayList<Model_Next_Category> model_next_categories,Dialog dialog) {
                this.c = c;
                this.model_next_categories = model_next_categories;
                this.subcat_dialog = dialog;
            }

            @Override
            public SubCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(c).inflate(R.layout.cv_subcat,parent,false);
                SubCatViewHolder vh = new SubCatViewHolder(v);
                return vh;
            }

            @Override
            public void onBindViewHolder(SubCatViewHolder holder, int position) {
                final Model_Next_Category model_next_category = model_next_categories.get(position);

                holder.txtItem.setText(model_next_category.getCategory());
                holder.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Checked for null, so the adapter also works when it is built without a
                        // dialog.
                        if(subcat_dialog != null){
                            subcat_dialog.dismiss();
                        }
                        // The outer activity fields are set here, not local copies, so
                        // defaultListing and later calls see the new category.
                        category_id = model_next_category.getCategory_id();
                        category_name = model_next_category.getCategory();
                        System.out.println("Category id in sub "+category_id);
                        setTextFilter(txtCategory,"category",category_name,true);
                        defaultListing();


                    }
                });
                // cycle through the colour list when there are more items than colours
                int color_count = colours_subcategory.size();
                // With 3 colours, positions 0 to 2 use their own index, position 4 uses 4 % 3 = 1
                // and position 5 uses 2, so colours repeat in order.
                int color_index = position >= color_count ? position % color_count : position;
                String color_code = colours_subcategory.get(color_index);
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15});
                gd.setColor(Color.parseColor(color_code));
                holder.item_layout.setBackgroundDrawable(gd);
                // The text colour is forced to white on each bind so it stays readable on the
                // coloured fill.
                holder.txtItem.setTextColor(c.getResources().getColor(R.color.white));
            }

            @Override
            public int getItemCount() {
                return model_next_categories.size();
            }

            /**
             * The item id is simply the row position.
             */
            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Returning the position gives each row its own view type, so RecyclerView only reuses
             * a holder for the same position.
             */
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            /**
             * The whole row is clickable, not just the text.
             */
            public class SubCatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                LinearLayout item_layout;
                ItemClickListener itemClickListener;
                TextView txtItem;
                public SubCatViewHolder(View itemView) {
                    super(itemView);
                    item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                    txtItem = (TextView) itemView.findViewById(R.id.txtItem);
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
         * Shows a progress dialog on the UI thread, downloads categories in the background into
         * model_next_categories, then on the UI thread either opens subcat_custom_dialog or shows
         * an alert.
         */
        public class  getSubCategory extends AsyncTask<String,String,String> {
            ProgressDialog pd;
            String connection_error = "";
            String redirect = "";
            String error,success;
            boolean no_connection = false;
            @Override
            protected void onPreExecute() {
                pd = createProgressDialog(contextpage);
                pd.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                // With page 1 and 12 per call this is app_cs_cart_url +
                // "/api.php?_d=AdminProducts&ajax_custom=1&page=1&items_per_page=12". The reply is
                // expected to carry a "categories" array.
                String url_string = app_cs_cart_url+"/api.php?_d=AdminProducts&ajax_custom=1&page="+page+"&items_per_page="+count_per_api;
                try {
                    URL obj = new URL(url_string);
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                    con.setRequestMethod("GET");
                    con.setDoInput(true);
                    // The header value is "Basic " followed by the Base64 form of "email:agent".
                    byte[] encoded_data = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                    con.addRequestProperty("Authorization", "Basic " + new String(encoded_data));
                    // getResponseCode sends the request, so the log lines below run after the
                    // network round trip.
                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + url_string);
                    System.out.println("Response Code : " + responseCode);
                    // Only status 200 reads a body. Any other status that returns without throwing
                    // is reported as "No Product Found".
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        String inputLine;
                        StringBuilder response = new StringBuilder();

                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                        in.close();
                        // print result
                        System.out.println(response.toString());

                        String data_ = response.toString();
                        try {
                            JSONObject jObjSSS = new JSONObject(data_);
                            JSONArray jarrr_item = jObjSSS.getJSONArray("categories");
                            // The list is cleared only after the outer object and its array have
                            // parsed. A failed parse leaves the old entries, while a failure
                            // partway through the loop leaves a partial list.
                            model_next_categories.clear();
                            for (int i = 0; i < jarrr_item.length(); i++) {
                                JSONObject jObjItemItem = jarrr_item.getJSONObject(i);
                                // Each of these keys is required, because a missing one makes
                                // getString or getInt throw and sends control to the catch below.
                                String category = jObjItemItem.getString("category");
                                String category_id = jObjItemItem.getString("category_id");
                                String parent_id = jObjItemItem.getString("parent_id");
                                String id_path = jObjItemItem.getString("id_path");
                                String status = jObjItemItem.getString("status");
                                int level = jObjItemItem.getInt("level");
                                Model_Next_Category model_next_category = new Model_Next_Category();
                                model_next_category.setCategory(category);
                                model_next_category.setCategory_id(category_id);
                                model_next_category.setParent_id(parent_id);
                                model_next_category.setId_path(id_path);
                                model_next_category.setStatus(status);
                                model_next_category.setLevel(level);
                                // Entries are always marked as not a parent and given an empty
                                // image path.
                                model_next_category.setParent(false);
                                model_next_category.setImage_path("");
                                model_next_categories.add(model_next_category);
                            }
                        } catch (JSONException je){
                            Log.e("error", "cannot fetch data 0" + je);
                            no_connection = true;
                            // The alert text joins the exception message with the raw response
                            // body, so the server's reply is visible.
                            connection_error = je.getMessage() +" \n "+response.toString();
                        }
                    }else{
                        no_connection = true;
                        connection_error = "No Product Found";
                    }

                } catch (IOException e) {
                    Log.e("error", "cannot fetch data 1" + e);
                    no_connection = true;
                    connection_error = e.getMessage();
                }
                // Results travel through fields (no_connection, connection_error and the shared
                // list), not through the return value.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // The progress dialog closes before any alert or dialog opens.
                pd.dismiss();
                if (no_connection){
                    connection_alert(connection_error);
                }else{
                    if(redirect.equals("login")){

                    }else{
                        // An empty result shows "Not available" instead of an empty subcategory
                        // dialog.
                        if(model_next_categories.size() > 0){
                            subcat_custom_dialog();
                        }else{

                            connection_alert("Not available");

                        }

                    }



                }
            }
        }

        /**
         * Fetches one product by id and copies its data into the activity's shared lists and
         * currency fields. It touches the UI only to show an alert on failure.
         */
        public class getProductDetails extends AsyncTask<String,String,String> {
            ProgressDialog pd;
            String connection_error = "";
            String redirect = "";
            boolean no_connection = false;
            String full_description ="",short_description="";
            int amount = 0,sales_amount=0;
            String  id = "",product = "";

            /**
             * The id is placed directly into the request path.
             */
            public getProductDetails(String id) {
                this.id = id;
            }

            @Override
            protected String doInBackground(String... strings) {
                // For id "42" this is app_cs_cart_url +
                // "/api.php?_d=AdminProducts/42&ajax_custom=1".
                String url_string = app_cs_cart_url+"/api.php?_d=AdminProducts/"+id+"&ajax_custom=1";
                System.out.print(url_string);
                // Emptied first so a failed fetch leaves no earlier product's values.
                price_store.clear();
                status_store.clear();
                name_store.clear();
                category.clear();
                usergroup_idstore.clear();
                try {
                    URL obj = new URL(url_string);
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                    con.setRequestMethod("GET");
                    con.setDoInput(true);
                    byte[] encoded_data = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                    con.addRequestProperty("Authorization", "Basic " + new String(encoded_data));
                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + url_string);
                    System.out.println("Response Code : " + responseCode);
                    // The body is read before the status is checked.
                    // HttpURLConnection.getInputStream throws IOException for status 400 and
                    // above, so those cases reach the IOException catch, and "Bad Request" only
                    // covers other non-200 codes.
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    // print result
                    System.out.println(response.toString());
                    String data_ = response.toString();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject jObjSSS = new JSONObject(data_);
                            JSONObject jObjItem = jObjSSS.getJSONObject("product_data");

                            // currency_info is optional. Inside it, symbol, after and
                            // thousands_separator are required, while decimals is optional and
                            // otherwise keeps its current value.
                            if(jObjSSS.has("currency_info")){
                                JSONObject jObjItemCurrencyInfo = jObjSSS.getJSONObject("currency_info");
                                currency_display = jObjItemCurrencyInfo.getString("symbol");
                                String after_str = jObjItemCurrencyInfo.getString("after");
                                // Only "Y" moves the symbol after the amount; any other value
                                // leaves currency_front as it was.
                                if(after_str.equals("Y")){
                                    currency_front = false;
                                }

                                if(jObjItemCurrencyInfo.has("decimals")){
                                    currency_decimal = jObjItemCurrencyInfo.getInt("decimals");
                                }
                                String thousand_separator_str = jObjItemCurrencyInfo.getString("thousands_separator");
                                // Only a comma turns the separator on; any other string leaves it
                                // unchanged.
                                if(thousand_separator_str.equals(",")){
                                    currency_separator = true;
                                }
                            }
                            // short_description is required, while full_description keeps its
                            // empty default when absent.
                            short_description = jObjItem.getString("short_description");
                            if(jObjItem.has("full_description")) {
                                full_description = jObjItem.getString("full_description");
                            }

                            String price = jObjItem.getString("price");
                            price_store.clear();
                            price_store.add(price);
                            String status = jObjItem.getString("status");
                            status_store.clear();
                            status_store.add(status);
                            product = jObjItem.getString("product");
                            name_store.clear();
                            name_store.add(product);
                            // amount is required and read as an int; org.json also accepts a
                            // numeric string here.
                            amount = jObjItem.getInt("amount");

                            // Cleared before the key check, so a product without "prices" leaves
                            // this list empty and not stale.
                            usergroup_idstore.clear();
                            if(jObjItem.has("prices")) {
                                JSONArray jarrr_item = jObjItem.getJSONArray("prices");
                                for (int ij = 0; ij < jarrr_item.length(); ij++) {
                                    JSONObject jObjj = jarrr_item.getJSONObject(ij);
                                    String usergroup_id = jObjj.getString("usergroup_id");
                                    System.out.println("Usergroup id: "+usergroup_id);
                                    usergroup_idstore.add(usergroup_id);
                                }
                            }

                            listpricing.clear();
                            if(jObjItem.has("list_price")){
                                double list_price = jObjItem.getDouble("list_price");
                                listpricing.add(list_price);


                            }

                            // The key must exist. A JSON null reads back as the string "null", and
                            // the check skips getInt, which would throw on it, so sales_amount
                            // stays 0.
                            String sales_amount_str = jObjItem.getString("sales_amount");
                            if(!sales_amount_str.equals("null")){

                                sales_amount = jObjItem.getInt("sales_amount");

                            }

                            // Filled with each category id as a string, in the order the array
                            // lists them.
                            category.clear();
                            if(jObjItem.has("category_ids")) {
                                JSONArray jarrr_cat = jObjItem.getJSONArray("category_ids");
                                for (int ji = 0; ji < jarrr_cat.length(); ji++) {
                                    String category_val = jarrr_cat.getString(ji);
                                    category.add(category_val);
                                }
                            }

                        } catch (JSONException je){
                            Log.e("error", "cannot fetch data 0" + je);
                            no_connection = true;
                            System.out.println(" ERROR >> "+je.getMessage());
                            // Keeps the parse message together with the raw body for the alert.
                            connection_error = je.getMessage() +" \n "+response.toString();
                        }
                    }else{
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
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Only failures are reported. On success the parsed values are left in the
                // activity fields for other code to read.
                if (no_connection){
                    connection_alert(connection_error);
                }
            }
        }

    /*
     * Loads and updates store products through one admin products API endpoint, using three background
     * tasks that share this activity's base URL, credentials and currency fields. getList sends a GET
     * and reads currency settings, products and discount type names from the JSON reply. UpdateProduct
     * and UpdateProduct2 send form-style POST bodies built by their url() methods, then read the
     * session notifications in the reply. Each task shows a progress dialog from createProgressDialog
     * on the UI thread in onPreExecute, does its network work in doInBackground, and reports failures
     * through connection_alert in onPostExecute. The currency fields and name_discount are written
     * from background threads and read elsewhere in the activity.
     */

    /**
     * Fetches the product listing in the background and parses it into the activity's currency
     * fields, name_discount and this task's list_count.
     */
    public class getList extends AsyncTask<String,String,String> {
        String success, connection_error = "";
        ProgressDialog pd;
        boolean no_connection = false;

        /**
         * Counts the products parsed from the last reply, so it is 0 when the reply has no
         * products array or parsing fails before the first product.
         */
        int list_count = 0;
        int [] scripts = new int[] {1,2,3};

        String redirect = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //set dialog

            pd = Product_List.createProgressDialog(contextpage);
            pd.show();
        }

        /**
         * Any IOException sets no_connection and keeps the message for onPostExecute, while a
         * JSONException is only printed, so a malformed reply ends quietly with whatever was
         * parsed before the failure.
         */
        protected String doInBackground(String... args) {

            // The listing and the update tasks use the same path and query; only the method and
            // body tell the server which action is meant.
            String url = app_cs_cart_url+"/api.php?_d=AdminProducts&ajax_custom=1";
            System.out.print(url);

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                con.setDoInput (true);

                String text = app_company_email + ":" + app_agent;
                byte[] data = text.getBytes();

                byte[] base64 = Base64.encode(data, Base64.NO_WRAP);
                con.addRequestProperty("Authorization", "Basic " + new String(base64));

                // getResponseCode is what actually sends the request and waits for the status; the
                // code itself is only printed here and does not change the parse path.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // Lines are appended without their line breaks, which is harmless for JSON because
                // newlines between tokens are only whitespace.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(response.toString());

                String data1 = response.toString();

                try {
                    JSONObject obj1 = new JSONObject(data1);

                    // Only the currency fields present in the reply are overwritten; a missing
                    // after or thousands_separator key throws and stops the rest of the parse.
                    if(obj1.has("currency_info")){
                        JSONObject obj2 = obj1.getJSONObject("currency_info");
                        currency_display = obj2.getString("symbol");

                        // A value of Y moves the symbol behind the amount; any other value leaves
                        // currency_front as it was.
                        if(obj2.getString("after").equals("Y")){
                            currency_front = false;
                        }

                        if(obj2.has("decimals")){
                            currency_decimal = obj2.getInt("decimals");
                        }
                        // Only a comma counts as a separator, so a dot or space separator leaves
                        // currency_separator unchanged.
                        if(obj2.getString("thousands_separator").equals(",")){
                            currency_separator = true;
                        }
                    }

                    // Settings are read only to be printed, but a missing Appearance object or
                    // format key throws and skips the products and discount types that come after
                    // it.
                    if(obj1.has("settings")){
                        JSONObject settings_data = obj1.getJSONObject("settings");
                        JSONObject appearance = settings_data.getJSONObject("Appearance");

                        String date_format = appearance.getString("date_format");
                        String time_format = appearance.getString("time_format");

                        System.out.println("Date Format: "+date_format+" Time Format: "+time_format);
                    }

                    if(obj1.has("products")) {
                        JSONArray cast = obj1.getJSONArray("products");

                        // An entry without product_id or product throws, which ends the whole loop
                        // and the discount type parse as well.
                        for (int i = 0; i < cast.length(); i++) {

                            JSONObject actor = cast.getJSONObject(i);
                            String product_id = actor.getString("product_id");
                            String product = actor.getString("product");

                            // Every optional numeric field defaults to 0 so that a product missing
                            // a key still gets a complete model.
                            double list_price = 0;
                            double price = 0;
                            double base_price = 0;
                            double list_discount = 0;
                            double list_discount_prc = 0;
                            double discount = 0;
                            double discount_prc = 0;
                            double average_rating = 0;

                            String image_path = "";
                            int image_x = 0;
                            int image_y = 0;

                            int sales_amount = 0;

                            if(actor.has("list_price")){
                                list_price = actor.getDouble("list_price");
                            }
                            if(actor.has("price")){
                                price = actor.getDouble("price");
                            }
                            if(actor.has("base_price")){
                                base_price = actor.getDouble("base_price");
                            }
                            if(actor.has("list_discount")){
                                list_discount = actor.getDouble("list_discount");
                            }
                            if(actor.has("list_discount_prc")){
                                list_discount_prc = actor.getDouble("list_discount_prc");
                            }
                            if(actor.has("discount")){
                                discount = actor.getDouble("discount");
                            }
                            if(actor.has("discount_prc")){
                                discount_prc = actor.getDouble("discount_prc");
                            }
                            if(actor.has("average_rating")){
                                // getString returns the text null for a JSON null value, so this
                                // check keeps the default 0 instead of letting getDouble throw on
                                // a null rating.
                                if(!actor.getString("average_rating").equals("null")){
                                    average_rating = actor.getDouble("average_rating");
                                }
                            }

                            if(actor.has("sales_amount")){
                                // Same null handling as average_rating, so a null sales_amount
                                // stays 0.
                                if(!actor.getString("sales_amount").equals("null")){
                                    sales_amount = actor.getInt("sales_amount");
                                }
                            }

                            boolean free_shipping = false;
                            // Only the exact string Y turns free shipping on; a missing key or any
                            // other value leaves it false.
                            if(actor.has("free_shipping")){
                                if(actor.getString("free_shipping").equals("Y")){
                                    free_shipping = true;
                                }
                            }

                            if(actor.has("main_pair")){
                                // getString returns the JSON text of a nested object, so only an
                                // object value starting with a brace is parsed; an empty array or
                                // plain string keeps the empty image path and 0 sizes.
                                if(actor.getString("main_pair").startsWith("{")){

                                    JSONObject main_pair = actor.getJSONObject("main_pair");
                                    JSONObject detailed = main_pair.getJSONObject("detailed");
                                    image_path = detailed.getString("image_path");
                                    image_x = detailed.getInt("image_x");
                                    image_y = detailed.getInt("image_y");
                                }
                            }

                            // The model is filled with parsed values and blanks for the city,
                            // country and cart item fields that this reply does not carry.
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
                            model_product.setCompany_city("");
                            model_product.setCompany_country("");
                            model_product.setCart_item_id("");

                            // Incremented once per product that parsed fully, so the count matches
                            // the number of models built.
                            list_count = list_count + 1;
                        }
                    }

                    // Clearing before the has check means a reply without discount_types leaves
                    // the list empty rather than keeping old names.
                    name_discount.clear();
                    if(obj1.has("discount_types")){
                        JSONArray cast = obj1.getJSONArray("discount_types");
                        for (int i = 0; i < cast.length(); i++) {

                            JSONObject actor = cast.getJSONObject(i);
                            String code = "";
                            String name = "";

                            // An entry without a code still adds an empty name, so name_discount
                            // keeps one slot per array entry.
                            if(actor.has("code")){
                                code = actor.getString("code");
                                name = actor.getString("name");
                            }

                            System.out.println("Discount code: "+code+" "+name);

                            name_discount.add(name);
                        }
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            catch (IOException ex) {
                Log.e("error", "cannot fetch data 1");
                no_connection = true;
                connection_error = ex.getMessage();
            }

            // The result is always null; callers learn the outcome only through the task's fields.
            return null;
        }
        /**
         * Runs on the UI thread after doInBackground, so the alert and the dismissal of the dialog
         * happen there.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(no_connection){
                connection_alert(connection_error);
            }
            else {
                if(!redirect.equals("login")) {

                }
            }

            //stop dialog
            pd.dismiss();
        }
    }

    /**
     * Sends one product update as a form POST that can include a tiered price entry, then checks
     * the status and the session notifications in the reply.
     */
    public class UpdateProduct extends AsyncTask<String,String,String> {

        String data;
        ProgressDialog pd;
        String out;
        boolean no_connection = false;
        String message = "";
        String error = "";
        String oriprice = "";
        String redirect = "";
        String connection_error = "";

        String mode;
        ArrayList<Product_Update.Model_Category>model_categories1;
        boolean shipping_status;
        List<String> response;
        String status;
        String description;
        String weight;
        String code;
        ArrayList<Product_Update.Model_User_Group>model_user_groupArrayList;

        ArrayList<String> product_categories, product_prices, product_statuses, product_names, usergrouping;
        String freight;
        String listprice, price, quantity, listQuantity, minimum, maximum, instock, quantity_per_person;

        ArrayList<Product_Update.Model_Photo>model_photos;

        String value123="", quantity1234="", type123="";
        String id;
        String txtDate, option, user, validation_type, value, type, voucher_name, voucher_desc, zero, item1, item2, exception, date_from, date_to, date_until, day_duration, quantity123;
        boolean status_voucher;
        String availDate;
        String name, category;

        /**
         * The three lists product_prices, product_statuses and product_names are read by index together, and
         * product_categories and usergrouping are iterated, so none may be null; a null string argument
         * simply omits its parameter.
         */
        public UpdateProduct (String mode, String id, String listprice, ArrayList<String> product_categories, ArrayList<String> product_prices, ArrayList<String> product_statuses, ArrayList<String> product_names,
                              String value123, String quantity1234, String type123, ArrayList<String> usergrouping){
            this.mode = mode;
            this.id = id;
            this.listprice = listprice;
            this.product_categories = product_categories;
            this.product_prices = product_prices;
            this.product_statuses = product_statuses;
            this.product_names = product_names;
            this.value123 = value123;
            this.quantity1234 = quantity1234;
            this.type123 = type123;
            this.usergrouping = usergrouping;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //set dialog

            pd = Product_List.createProgressDialog(contextpage);
            pd.show();
        }

        /**
         * Builds the body with a leading ampersand; for example mode update, id 12, list price
         * 100, one status A with price 90 and name Shoe, categories 3 and 5, quantity 2, value 80,
         * type A and user group 0 give
         * &mode=update&product_id=12&list_price=100&price=90&status=A&product=Shoe&category_ids[]=3&category_ids[]=5&prices[1][lower_limit]=2&prices[1][price]=80&prices[1][type]=A&prices[1][usergroup_id]=0.
         */
        public String url () {
            String url = "";
            url = url + "&mode=" + mode;
            url = url + "&product_id=" + id;
            if(listprice != null) {
                url = url + "&list_price=" + listprice;
            }
            // product_statuses sets the loop length, so product_prices and product_names must have at least as many
            // entries or get throws IndexOutOfBoundsException.
            for(int i = 0; i < product_statuses.size(); i++){
                url = url + "&price=" + product_prices.get(i) + "&status=" + product_statuses.get(i) + "&product=" + Uri.encode(product_names.get(i));
            }
            for(int i = 0; i < product_categories.size(); i++){
                url = url + "&category_ids[]=" + product_categories.get(i);
            }

            // The tiered price parts are added independently, so passing null for any of them
            // leaves out only that key.
            if(quantity1234 != null){
                url = url + "&prices[1][lower_limit]=" + quantity1234;
            }
            if(value123 != null){
                url = url + "&prices[1][price]=" + value123;
            }
            if(type123 != null){
                url = url + "&prices[1][type]=" + type123;
            }
            // Each user group repeats the same prices[1][usergroup_id] key, one pair per list
            // entry.
            for(int i = 0; i < usergrouping.size(); i++){
                url = url + "&prices[1][usergroup_id]=" + usergrouping.get(i);
            }

            return url;
        }

        /**
         * Builds the body once so that its byte length can be sent as Content-Length before the
         * body itself is written.
         */
        protected String doInBackground(String... args) {

            String urlParameters  = url();
            byte[] postData       = urlParameters.getBytes( Charset.forName( "UTF-8" ));
            int    postDataLength = postData.length;

            String url = app_cs_cart_url+"/api.php?_d=AdminProducts&ajax_custom=1";

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                // The request is configured fully, including the Authorization header, before
                // getOutputStream is called, because headers can no longer be changed once output
                // has started.
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoInput (true);

                String text = app_company_email + ":" + app_agent;
                byte[] credentials = text.getBytes();

                byte[] base64 = Base64.encode(credentials, Base64.NO_WRAP);
                con.addRequestProperty("Authorization", "Basic " + new String(base64));

                // Output must be enabled before getOutputStream, otherwise HttpURLConnection
                // refuses to open the output stream.
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream( con.getOutputStream());
                wr.write(postData);
                wr.flush();
                wr.close();

                // Reading the status waits for the server's reply to the written body.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());


                // error becomes none only on status 200, and that value is what onPostExecute
                // treats as success.
                if(responseCode == HttpURLConnection.HTTP_OK){
                    error = "none";
                    System.out.println(response.toString());

                    data = response.toString();
                }
                else {
                    // Reached only for non-200 codes that still let getInputStream succeed, since
                    // status codes of 400 and up make it throw first and go to the IOException
                    // handler.
                    no_connection = true;
                    connection_error = "Bad Request";
                    return null;
                }

                try {
                    // The reply must be JSON with a session object holding a notifications array;
                    // anything else is treated like a connection failure.
                    JSONObject obj1 = new JSONObject(data);

                    // Same currency update as in getList, so a successful update can also change
                    // the display settings.
                    if(obj1.has("currency_info")){
                        JSONObject obj2 = obj1.getJSONObject("currency_info");
                        currency_display = obj2.getString("symbol");

                        if(obj2.getString("after").equals("Y")){
                            currency_front = false;
                        }

                        if(obj2.has("decimals")){
                            currency_decimal = obj2.getInt("decimals");
                        }
                        if(obj2.getString("thousands_separator").equals(",")){
                            currency_separator = true;
                        }
                    }

                    // getJSONObject throws when session is missing, which sends control to the
                    // JSONException handler even after a 200 status.
                    JSONObject session = obj1.getJSONObject("session");

                    System.out.println("Session ongoing");

                    JSONArray cast = session.getJSONArray("notifications");
                    for (int i = 0; i < cast.length(); i++) {

                        JSONObject mynotification = cast.getJSONObject(i);

                        String type = mynotification.getString("type");
                        String title = "";
                        if(mynotification.has("title")){
                            title = mynotification.getString("title");
                        }
                        String msg = mynotification.getString("message");
                        // message is overwritten on each pass, so it ends as the text of the last
                        // notification.
                        message = msg;

                        // Types N and W are printed with one prefix and every other type with
                        // another; the type does not change the outcome.
                        if(type.equals("N") || type.equals("W")){
                            System.out.println("Session Message: "+msg);
                        }
                        else
                            System.out.println("Session Message 123: "+ msg);
                    }

                }
                catch (JSONException e) {
                    // Marks the run as failed and puts the parser message together with the raw
                    // reply into connection_error, so the alert shows what the server sent.
                    Log.e("error", "cannot fetch data 0" + e);
                    no_connection = true;
                    connection_error = e.getMessage()+" \n "+data;

                    message = e.getMessage();
                }


            } catch(IOException ex){
                // Failures while connecting, writing the body or reading the reply all come here.
                Log.e("error", "cannot fetch data 1" + ex);
                no_connection = true;
                connection_error = ex.getMessage();
            }

            return null;
        }
        /**
         * The dialog is dismissed before any alert so that the two do not overlap.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            //stop dialog
            pd.dismiss();

            // Failures are checked first; connection_error holds the network, status or parse
            // message set in doInBackground.
            if(no_connection){
                connection_alert(connection_error);
            }
            else {
                if(!redirect.equals("login")) {
                    // error stays empty unless status 200 was seen, so this alert only fires if
                    // doInBackground ended without setting either flag.
                    if(!error.equals("none")){
                        connection_alert (error);
                    }
                }
            }
        }
    }

    /**
     * Sends a product update whose body carries an amount and user groups in place of the tiered
     * price keys, then confirms success to the user with a toast.
     */
    public class UpdateProduct2 extends AsyncTask<String,String,String> {

        String data;
        ProgressDialog pd;
        String out;
        boolean no_connection = false;
        String message = "";
        String error = "";
        String oriprice = "";
        String redirect = "";
        String connection_error = "";

        String mode;
        ArrayList<Product_Update.Model_Category>model_categories1;
        boolean shipping_status;
        List<String> response;
        String status;
        String description;
        String weight;
        String code;
        ArrayList<Product_Update.Model_User_Group>model_user_groupArrayList;

        ArrayList<String> product_categories, product_prices, product_statuses, product_names, usergrouping;
        String freight;
        String listprice, price, quantity, listQuantity, minimum, maximum, instock, quantity_per_person;

        ArrayList<Product_Update.Model_Photo>model_photos;

        String value123="", quantity1234="", type123="";
        String id;
        String txtDate, option, user, validation_type, value, type, voucher_name, voucher_desc, zero, item1, item2, exception, date_from, date_to, date_until, day_duration, quantity123;
        boolean status_voucher;
        String availDate;
        String name, category;

        String amount = "";

        /**
         * amount may be null to leave it out of the body, while the list arguments must be
         * non-null because url() iterates them.
         */
        public UpdateProduct2 (String mode, String id, ArrayList<String> product_categories, ArrayList<String> product_prices, ArrayList<String> product_statuses, ArrayList<String> product_names,
                              String amount, ArrayList<String> usergrouping){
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

            //set dialog

            pd = Product_List.createProgressDialog(contextpage);
            pd.show();
        }

        /**
         * For example mode update, id 7, amount 5, one status A with price 20 and name Cap,
         * category 3 and user group 0 give
         * &mode=update&product_id=7&amount=5&price=20&status=A&product=Cap&category_ids[]=3&prices[1][usergroup_id]=0
         * when listprice is null.
         */
        public String url () {
            String url = "";
            url = url + "&mode=" + mode;
            url = url + "&product_id=" + id;
            if(listprice != null) {
                url = url + "&list_price=" + listprice;
            }
            // amount starts as the empty string, so it is left out only when null is passed, and
            // an empty string still sends an empty amount key.
            if(amount != null){
                url = url + "&amount=" + amount;
            }
            // As in UpdateProduct, product_statuses sets the length and product_prices and product_names must have at
            // least that many entries.
            for(int i = 0; i < product_statuses.size(); i++){
                url = url + "&price=" + product_prices.get(i) + "&status=" + product_statuses.get(i) + "&product=" + Uri.encode(product_names.get(i));
            }
            for(int i = 0; i < product_categories.size(); i++){
                url = url + "&category_ids[]=" + product_categories.get(i);
            }
            for(int i = 0; i < usergrouping.size(); i++){
                url = url + "&prices[1][usergroup_id]=" + usergrouping.get(i);
            }

            return url;
        }

        /**
         * Uses the same request, status check and reply parse as UpdateProduct; only the body from
         * url() differs.
         */
        protected String doInBackground(String... args) {

            String urlParameters  = url();
            byte[] postData       = urlParameters.getBytes( Charset.forName( "UTF-8" ));
            int    postDataLength = postData.length;

            String url = app_cs_cart_url+"/api.php?_d=AdminProducts&ajax_custom=1";

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoInput (true);

                String text = app_company_email + ":" + app_agent;
                byte[] credentials = text.getBytes();

                byte[] base64 = Base64.encode(credentials, Base64.NO_WRAP);
                con.addRequestProperty("Authorization", "Basic " + new String(base64));

                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream( con.getOutputStream());
                wr.write(postData);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());


                // As in UpdateProduct, status 200 is the only path that sets error to none.
                if(responseCode == HttpURLConnection.HTTP_OK){
                    error = "none";
                    System.out.println(response.toString());

                    data = response.toString();
                }
                else {
                    no_connection = true;
                    connection_error = "Bad Request";
                    return null;
                }

                try {
                    JSONObject obj1 = new JSONObject(data);

                    if(obj1.has("currency_info")){
                        JSONObject obj2 = obj1.getJSONObject("currency_info");
                        currency_display = obj2.getString("symbol");

                        if(obj2.getString("after").equals("Y")){
                            currency_front = false;
                        }

                        if(obj2.has("decimals")){
                            currency_decimal = obj2.getInt("decimals");
                        }
                        if(obj2.getString("thousands_separator").equals(",")){
                            currency_separator = true;
                        }
                    }

                    // A reply without a session object fails here and is reported through
                    // connection_alert instead of the toast.
                    JSONObject session = obj1.getJSONObject("session");

                    System.out.println("Session ongoing");

                    JSONArray cast = session.getJSONArray("notifications");
                    for (int i = 0; i < cast.length(); i++) {

                        JSONObject mynotification = cast.getJSONObject(i);

                        String type = mynotification.getString("type");
                        String title = "";
                        if(mynotification.has("title")){
                            title = mynotification.getString("title");
                        }
                        String msg = mynotification.getString("message");
                        message = msg;

                        if(type.equals("N") || type.equals("W")){
                            System.out.println("Session Message: "+msg);
                        }
                        else
                            System.out.println("Session Message 123: "+ msg);
                    }

                }
                catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    no_connection = true;
                    connection_error = e.getMessage()+" \n "+data;

                    message = e.getMessage();
                }


            } catch(IOException ex){
                Log.e("error", "cannot fetch data 1" + ex);
                no_connection = true;
                connection_error = ex.getMessage();
            }

            return null;
        }
        /**
         * The toast runs only when neither the network nor the parse failed and the status was
         * 200.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            //stop dialog
            pd.dismiss();

            if(no_connection){
                connection_alert(connection_error);
            }
            else {
                if(!redirect.equals("login")) {
                    // getApplicationContext is used for the toast, so it does not depend on
                    // contextpage.
                    if(error.equals("none")){

                        Toast.makeText(getApplicationContext(), "Product Updated Successfully", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        connection_alert (error);
                    }
                }
            }
        }
    }

    /*
     * An activity that lists products as cards, shows each one's price and status badge, and lets the
     * user select cards, change a product's status, edit a product or delete products on the server.
     * VoucherListAdapter binds each Model_Product to a card and records the product picked for a
     * status change in product_update_status_id. StatusListAdapter then sends that product id and the
     * chosen status id through an Update task. deleteVoucher posts product ids in the background, and
     * on success it reads the currency settings that priceDisplay later uses to format prices. The
     * colour strings must be set before any view holder is created, because both holder constructors
     * parse them straight away.
     */

    // Deletes the given products on the server and reloads the listing
    public class deleteVoucher extends AsyncTask<String, String, String> {
        /**
         * error becomes "none" only when the server answers 200, and onPostExecute treats that as
         * success.
         */
        String success, message, error;
        /**
         * Set on any network, HTTP or JSON failure so that onPostExecute shows connection_alert
         * with connection_error instead of the success path.
         */
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        ArrayList<String> voucher_id = new ArrayList<>();

        /**
         * Keeps the caller's list itself, so later changes to that list before doInBackground runs
         * change which ids are sent.
         */
        public deleteVoucher(ArrayList<String> voucher_id) {
            this.voucher_id = voucher_id;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... data) {
            // Builds a form body with one repeated key per id, e.g. ids ["5","9"] give
            // "&mode=delete&product_ids[]=5&product_ids[]=9".
            String parameter = "&mode=delete";
            for (int a = 0; a < voucher_id.size(); a++) {
                parameter = parameter + "&product_ids[]=" + voucher_id.get(a);
            }

            // Content-Length is computed from the UTF-8 byte count of the body built above.
            int postDataLength = parameter.getBytes(Charset.forName("UTF-8")).length;

            String request = app_cs_cart_url + "/api.php?_d=AdminProducts&ajax_custom=1";

            try {
                URL obj = new URL(request);
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
                con.setDoInput(true);
                // Basic authentication: the "email:agent" pair is Base64-encoded and prefixed with
                // "Basic ".
                String user_password = app_company_email + ":" + app_agent;
                byte[] authEncBytes = Base64.encode(user_password.getBytes(), Base64.NO_WRAP);
                String authStringEnc = new String(authEncBytes);
                con.addRequestProperty("Authorization", "Basic " + authStringEnc);
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(parameter);
                wr.flush();
                wr.close();
                // getResponseCode sends the request and waits for the status. For error statuses
                // (400 and above) the getInputStream call below throws IOException, so those
                // replies end in the catch branch rather than at "Bad Request".
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + parameter);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("RESPONSE DELETE : " + response.toString());

                // Only a 200 reply is parsed; any other status that still produced a readable body
                // falls through to "Bad Request".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    error = "none";
                    System.out.println(response.toString());
                    String response_str = response.toString();
                    try {
                        JSONObject json = new JSONObject(response_str);
                        // "after" equal to "Y" moves the symbol behind the number, and a ","
                        // thousands separator turns on grouping. Missing "symbol", "after" or
                        // "thousands_separator" keys throw JSONException and take the error
                        // branch.
                        if (json.has("currency_info")) {
                            JSONObject currency_info = json.getJSONObject("currency_info");
                            currency_display = currency_info.getString("symbol");
                            if (currency_info.getString("after").equals("Y")) {
                                currency_front = false;
                            }
                            if (currency_info.has("decimals")) {
                                currency_decimal = currency_info.getInt("decimals");
                            }
                            if (currency_info.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }
                        // A reply without "session" or "session.notifications" throws
                        // JSONException. Each notification overwrites message, so the last one's
                        // message remains, and titles are read but not kept.
                        JSONObject session = json.getJSONObject("session");
                        System.out.println("Session ongoing");
                        JSONArray notifications = session.getJSONArray("notifications");
                        for (int a = 0; a < notifications.length(); a++) {
                            JSONObject notification = notifications.getJSONObject(a);
                            String type = notification.getString("type");
                            if (notification.has("title")) {
                                notification.getString("title");
                            }
                            message = notification.getString("message");
                            if (!type.equals("N") && !type.equals("W")) {
                                System.out.println("Session Message 123: " + message);
                            } else {
                                System.out.println("Session Message: " + message);
                            }
                        }
                        // The outcome travels through the fields, not the return value, which is
                        // always null.
                        return null;
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + response_str;
                        message = e.getMessage();
                        return null;
                    }
                }
                // Reached for a non-200 status whose body could still be read, such as 201 or 204.
                no_connection = true;
                connection_error = "Bad Request";
                return null;
            } catch (IOException a) {
                Log.e("error", "cannot fetch data 1" + a);
                no_connection = true;
                connection_error = a.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread once the task ends: failures show an alert, and success
            // shows a toast and reloads the list through defaultListing.
            super.onPostExecute(s);
            if (no_connection) {
                connection_alert(connection_error);
            } else if (!redirect.equals("login")) {
                if (error.equals("none")) {
                    Toast.makeText(getApplicationContext(), "Product Delected", Toast.LENGTH_SHORT).show();
                    defaultListing();
                } else {
                    connection_alert(error);
                }
            }
        }
    }

    /**
     * Binds Model_Product entries to cardview_product_list2 cards and wires each card's badges,
     * buttons and selection checkbox back into the activity's shared state.
     */
    public class VoucherListAdapter extends RecyclerView.Adapter<VoucherListAdapter.VoucherListViewHolder> {
        ArrayList<Model_Product> model_vouchers;
        Context c;

        /**
         * Holds one card's views. The status and update badges get rounded backgrounds in
         * quinary_color and secondary_color once, at creation.
         */
        public class VoucherListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CardView cardview;
            TextView txtName, txtDays, txtHours, txtExpired, txtFinalPrice, txtOriPrice_type,status,update,txtQuantity;
            RelativeLayout btnEdit, btnstatus;
            ImageView img_item;
            ItemClickListener itemClickListener;
            CheckBox checkbox_select;
            /**
             * Per-holder countdown, cancelled at the start of each bind so a recycled card stops
             * updating the text of the product it showed before.
             */
            CountDownTimer countDownTimer;
            boolean show_share = false, show_redeem = false;

            public VoucherListViewHolder(View itemView) {
                super(itemView);
                cardview = itemView.findViewById(R.id.cardview);
                img_item = itemView.findViewById(R.id.img_item);
                txtName = itemView.findViewById(R.id.txtItem);
                txtExpired = itemView.findViewById(R.id.txtExpired);
                txtFinalPrice = itemView.findViewById(R.id.txtFinalPrice);
                txtOriPrice_type = itemView.findViewById(R.id.txtOriPrice_type);
                txtDays = itemView.findViewById(R.id.txtDays);
                txtHours = itemView.findViewById(R.id.txtHours);
                btnEdit = itemView.findViewById(R.id.btnEdit);
                update = itemView.findViewById(R.id.btnUpdate);
                btnstatus = itemView.findViewById(R.id.rate_layout);
                status = itemView.findViewById(R.id.btnContinue);
                checkbox_select  = itemView.findViewById(R.id.checkbox_select);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(10);
                gradientDrawable.setColor(Color.parseColor(quinary_color));
                status.setBackground(gradientDrawable);
                status.setTextColor(getResources().getColor(R.color.white));

                GradientDrawable gradientDrawable1 = new GradientDrawable();
                gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable1.setCornerRadius(10);
                gradientDrawable1.setColor(Color.parseColor(secondary_color));
                update.setBackground(gradientDrawable1);
                update.setTextColor(getResources().getColor(R.color.white));

                // The checkbox stays hidden until it is checked; the listeners below keep its
                // visibility equal to its checked state.
                checkbox_select.setVisibility(View.GONE);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                // Forwards the adapter position to whatever listener was set through
                // setItemClickListener.
                itemClickListener.onItemClick(getLayoutPosition());
            }

            /**
             * Counts down from l milliseconds, ticking every 500 ms and showing only whole days
             * and remaining hours. For example, 90061000 ms is 90061 s, which gives 1 day, and
             * 90061 % 86400 = 3661 s, which gives 1 hour.
             */
            private void startTimer(long l) {
                countDownTimer = new CountDownTimer(l, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        long sec = seconds % 60;
                        long min = (seconds % 3600) / 60;
                        long hours = (seconds % 86400) / 3600;
                        long days = seconds / 86400;

                        txtDays.setText("" + days);
                        txtHours.setText("" + hours);
                    }

                    @Override
                    public void onFinish() {
                    }
                }.start();
            }
        }


        public VoucherListAdapter(Context c, ArrayList<Model_Product> model_vouchers) {
            this.c = c;
            this.model_vouchers = model_vouchers;
        }

        @Override
        public VoucherListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each position gets its own view type (see getItemViewType), so the inflate here runs
            // per position rather than per layout.
            View view = LayoutInflater.from(c).inflate(R.layout.cardview_product_list2, parent, false);

            return new VoucherListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final VoucherListViewHolder holder, int position) {
            final Model_Product model_voucher = model_vouchers.get(position);

            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }

            String item_image = model_voucher.getImage_path();
            try {
                URL item_image_url = new URL(item_image);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // fit plus centerCrop scales the image to fill the ImageView. placeholder_app shows
            // while loading and progress_animation shows if the load fails.
            Picasso.with(c).load(model_voucher.getImage_path().isEmpty() ? null : model_voucher.getImage_path())
                    .fit()
                    .centerCrop()
                .placeholder(R.drawable.placeholder_app).error(R.drawable.progress_animation)
                    .into(holder.img_item);

            Picasso.with(c).setLoggingEnabled(true);
            holder.txtName.setText(model_voucher.getProduct());
            holder.txtFinalPrice.setText(priceDisplay(model_voucher.getPrice()));

            // Select-all state is applied before this bind attaches its own checkbox listener
            // further down, so the product is marked selected here as well.
            if(!isSelectedAll){
                holder.checkbox_select.setChecked(model_voucher.isSelected());
                holder.checkbox_select.setVisibility(model_voucher.isSelected() ? View.VISIBLE : View.GONE);
            }
            else{
                holder.checkbox_select.setChecked(true);
                model_voucher.setSelected(true);
                holder.checkbox_select.setVisibility(View.VISIBLE);
            }

            // Badge colour is chosen by exact status name: "Disabled" uses quaternary, "Hidden"
            // uses grey and "Requires approval" uses red. Any other name keeps the background the
            // holder already has.
            holder.status.setText(model_voucher.getStatusName());
            holder.update.setText("Update");

                if (model_voucher.getStatusName().equals("Disabled")){
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadius(10);
                    gradientDrawable.setColor(Color.parseColor(quaternary_color));
                    holder.status.setBackground(gradientDrawable);
                }
                else if (model_voucher.getStatusName().equals("Hidden")){
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadius(10);
                    gradientDrawable.setColor(Color.parseColor(grey));
                    holder.status.setBackground(gradientDrawable);
                }
                else if (model_voucher.getStatusName().equals("Requires approval")){
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadius(10);
                    gradientDrawable.setColor(Color.parseColor(red));
                    holder.status.setBackground(gradientDrawable);
                }

                // A long press toggles this product in product_status_array and the checkbox
                // together. Selecting also reveals the continue button as "Update Status(es)",
                // while deselecting leaves the button as it is.
                holder.status.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (holder.checkbox_select.isChecked()) {
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                            product_status_array.remove(model_voucher.getProduct_id());
                        } else {
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                            product_status_array.add(model_voucher.getProduct_id());
                            btnContinueFunction.setText("Update Status(es)");
                            btnContinueFunction.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }
                });

                if (product_status_array.size() > 0){
                    for (int a = 0; a < product_status_array.size(); a++){
                    }
                }

             // The product id must be stored before status_custom_dialog opens the picker, because
             // the picker reads product_update_status_id when a status is tapped. "Requires
             // approval" products are blocked only when app_type is "V".
             holder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model_voucher.getStatusName().equals("Requires approval")){
                            if (app_type.equals("V")){
                                Toast.makeText(getApplicationContext(),"You are unable to update this status", Toast.LENGTH_LONG).show();
                            }else{
                                product_update_status_id = model_voucher.getProduct_id();
                                status_custom_dialog();
                            }
                        }
                        else{
                            product_update_status_id = model_voucher.getProduct_id();
                            status_custom_dialog();
                        }
                    }
                });

             // Opens Product_Update for this product, passing its id under the "product_id" key.
             holder.update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String code = model_voucher.getProduct_id();
                        Intent changepage = new Intent(contextpage, Product_Update.class);
                        Bundle p = new Bundle();
                        p.putString("product_id", code);
                        changepage.putExtras(p);
                        startActivity(changepage);
                    }
                });

                //multiple selection
                holder.cardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag checked first wins: delete, then share company, then give all
                        // toggle the checkbox, assign group only shows the update button, and with
                        // no flag set a tap does nothing.
                        if (to_delete) {
                            if (holder.checkbox_select.isChecked()) {
                                holder.checkbox_select.setChecked(false);
                                holder.checkbox_select.setVisibility(View.GONE);
                            } else {
                                holder.checkbox_select.setChecked(true);
                                holder.checkbox_select.setVisibility(View.VISIBLE);
                            }
                        } else if (to_share_company) {
                            if (holder.checkbox_select.isChecked()) {
                                holder.checkbox_select.setChecked(false);
                                holder.checkbox_select.setVisibility(View.GONE);
                            } else {
                                holder.checkbox_select.setChecked(true);
                                holder.checkbox_select.setVisibility(View.VISIBLE);
                            }
                        } else if (to_give) {
                            if (holder.checkbox_select.isChecked()) {
                                holder.checkbox_select.setChecked(false);
                                holder.checkbox_select.setVisibility(View.GONE);
                            } else {
                                holder.checkbox_select.setChecked(true);
                                holder.checkbox_select.setVisibility(View.VISIBLE);
                            }
                        } else if (to_assign_group) {
                            holder.update.setVisibility(View.VISIBLE);
                        }
                    }
                });


                holder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton b, boolean issChecked) {
                        // Mirrors the checkbox into the model's selected flag, then rescans the
                        // whole list. The continue button is coloured as active while at least one
                        // product is selected, e.g. unchecking the last selected card calls
                        // colorbtnContinue(false).
                        if (holder.checkbox_select.isChecked()) {
                            model_voucher.setSelected(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        } else {
                            model_voucher.setSelected(false);
                            holder.checkbox_select.setVisibility(View.GONE);

                        }
                        /*Change color of Continue Btn*/
                        ArrayList<String> selected_id = new ArrayList<>();
                        selected_id.clear();
                        for (int a = 0; a <  model_vouchers.size(); a++) {
                            Model_Product model1 = (Model_Product)model_vouchers.get(a);
                            if (model1.isSelected()) {
                                selected_id.add(model1.getProduct_id());
                            }
                        }
                        if (selected_id.size() > 0) {
                            colorbtnContinue(true);
                        } else {
                            colorbtnContinue(false);
                        }
                    }
                });
                /*Control Update(Edit) Btn*/
                if (can_update && view.equals("own")){
                    // The edit button is shown only when can_update is true and view is "own".
                    holder.btnEdit.setVisibility(View.VISIBLE);
                }
                else {
                    holder.btnEdit.setVisibility(View.GONE);
                }

                // Opens Product_Update like the update button does, with the id under "product_id".
                holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent changepage = new Intent(contextpage, Product_Update.class);
                        Bundle p = new Bundle();
                        p.putString("product_id", model_voucher.getProduct_id());
                        changepage.putExtras(p);
                        startActivity(changepage);
                    }
                });
        }

        /**
         * Builds a format pattern from the currency fields, e.g. 2 decimals with the separator on
         * gives "%,.2f". With symbol "$" in front, 1234.5 formats as "$1,234.50". Locale.US fixes
         * '.' as the decimal mark and ',' for grouping.
         */
        public String priceDisplay(double value){
            String price_format = "." + String.valueOf(currency_decimal) + "f";

            if (currency_separator){
                price_format = "%," + price_format;
            }
            else {
                price_format = "%" + price_format;
            }

            if (currency_front){
                return currency_display + String.format(Locale.US,price_format, value);
            }
            else {
                return String.format(Locale.US, price_format, value) + currency_display;
            }
        }

        //Select All
        public void selectAll() {
            // Rebinding every row is what applies isSelectedAll to the checkboxes, since bind
            // reads the flag for each card.
            isSelectedAll = true;
            notifyDataSetChanged();
        }
        public void unselectall() {
            for (Model_Product m : model_vouchers) {
                m.setSelected(false);
            }
            isSelectedAll = false;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return model_vouchers.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so a row's id changes whenever the list order changes.
            return position;
        }

        @Override
        public int getItemViewType(int position) {

            // Returning the position makes every row a distinct view type, so RecyclerView reuses
            // a holder only for the same position.
            return position;
        }
    }

    /**
     * Shows the statuses from model_statuses as rounded cv_sort chips. Tapping one sends the
     * chosen status for the product held in product_update_status_id.
     */
    public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.StatusListViewHolder> {
        ArrayList<Model_Status> model_statuses;
        Context c;

        public class StatusListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout item_layout;
            TextView txtItem;
            ItemClickListener itemClickListener;

            public StatusListViewHolder(View itemView) {
                super(itemView);
                // A tap anywhere on the row is routed to the listener that onBindViewHolder
                // installs.
                itemView.setOnClickListener(this);

                item_layout = itemView.findViewById(R.id.item_layout);
                txtItem = itemView.findViewById(R.id.txtItem);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(10);

                // Chips use quinary_color, the same colour as the product cards' status badge.
                gradientDrawable.setColor(Color.parseColor(quinary_color));

                txtItem.setTextSize(14);
                txtItem.setPadding(25,10,25,10);
                txtItem.setBackground(gradientDrawable);
                txtItem.setTextColor(getResources().getColor(R.color.white));
            }

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }


        public StatusListAdapter(Context c, ArrayList<Model_Status> model_statuses) {
            this.c = c;
            this.model_statuses = model_statuses;
        }

        @Override
        public StatusListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(c).inflate(R.layout.cv_sort, parent, false);

            return new StatusListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final StatusListViewHolder holder, int position) {
            final Model_Status model_status = model_statuses.get(position);

            holder.txtItem.setText(model_status.getName());

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reads product_update_status_id at tap time, so the chip acts on whichever
                    // product's status badge was clicked most recently, and passes this status's
                    // id to an Update task with the "update_status" action.
                    Update update = new Update("update_status",product_update_status_id, model_status.getId());
                    update.execute();
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_statuses.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, matching VoucherListAdapter.
            return position;
        }

    }

    /*
     * Lists a seller's products from a store API and changes their status, using two AsyncTask classes
     * so the network work runs off the UI thread. getVoucherList sends an authenticated GET to the URL
     * from urlListing() and appends each returned product to model_vouchers. It also rebuilds
     * model_statuses, model_filters and the currency display fields, then its onPostExecute refreshes
     * the adapter, switches between the empty and list layouts, and tells the scroll listener whether
     * more pages may be loaded. Update posts a mode, product id and status to the AdminProducts
     * endpoint, reads session notifications, and on success shows the last message and starts a new
     * Product_List. Both tasks share the activity's fields and Basic credentials, and they expect
     * contextpage, the layouts, voucherListAdapter and scrollListener to be set before execute() is
     * called.
     */

    /**
     * Fetches one listing response and merges it into the activity's lists and currency fields.
     * Each instance can run execute() only once, as AsyncTask requires.
     */
    public class getVoucherList extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        /**
         * Set when the request throws IOException. onPostExecute then shows connection_alert with
         * connection_error instead of updating the list.
         */
        boolean no_connection = false;
        String connection_error = "";

        /**
         * Number of products this fetch added. onPostExecute uses it to decide whether paging
         * continues.
         */
        int list_count = 0;
        ArrayList<Model_Product> fetched_products = new ArrayList<>();

        String redirect = "";
        String success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is shown before the request starts and is dismissed at the end of
            // onPostExecute whatever the outcome.
            pd = createProgressDialog(contextpage);
            pd.show();

        }

        @Override
        protected String doInBackground(String... paramss) {
            // The listing URL, with whatever parameters urlListing() adds, is built here on the
            // background thread.
            String url = urlListing();
            System.out.print(url);

            try {
                URL xlink = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) xlink.openConnection();

                connection.setRequestMethod("GET");
                connection.setDoInput(true);

                // Encodes "email:agent" for HTTP Basic authentication; Update builds the same
                // header.
                byte[] encodeValue = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                connection.addRequestProperty("Authorization", "Basic " + new String(encodeValue));

                // getResponseCode sends the request. For an error status, getInputStream below
                // throws IOException, which lands in the outer catch and is reported as no
                // connection.
                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // Lines are joined without separators. This is enough for JSON, where line breaks
                // are only whitespace.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();
                System.out.println(response.toString());
                String data = response.toString();
                category_data = data;

                try {
                    // Any JSONException from here on stops parsing at that point. Products already
                    // appended stay, and no_connection remains false, so onPostExecute still
                    // refreshes the list.
                    JSONObject dataJsonArr = new JSONObject(data);

                    //CURRENCY
                    if (dataJsonArr.has("currency_info"))
                    {

                        JSONObject currency_info = dataJsonArr.getJSONObject("currency_info");
                        currency_display = currency_info.getString("symbol");

                        // getString throws JSONException if after or thousands_separator is
                        // missing, which ends the whole parse.
                        if (currency_info.getString("after").equals("Y"))
                        {
                            currency_front = false;
                        }

                        if (currency_info.has("decimals"))
                        {
                            // For example, "decimals": 0 sets currency_decimal to 0; without the
                            // key the earlier value stays.
                            currency_decimal = currency_info.getInt("decimals");
                        }

                        if (currency_info.getString("thousands_separator").equals(",")) // dot: nothing for now
                        {
                            currency_separator = true;
                        }
                    }

                    if (dataJsonArr.has("products"))
                    {
                        JSONArray products = dataJsonArr.getJSONArray("products");
                        // Products are read in array order, and each one is appended as soon as it
                        // is complete.
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject obj = products.getJSONObject(i);

                            // product_id and product are required; a product missing either ends
                            // the loop through JSONException.
                            String product_id = obj.getString("product_id");
                            String product_name = obj.getString("product");

                            // Numeric price and discount fields default to 0 when their key is
                            // missing.
                            double list_price = 0;
                            if (obj.has("list_price")) {
                                list_price = obj.getDouble("list_price");
                            }
                            double price = 0;
                            if (obj.has("price")) {
                                price = obj.getDouble("price");
                            }
                            double base_price = 0;
                            if (obj.has("base_price")) {
                                base_price = obj.getDouble("base_price");
                            }
                            double list_discount = 0;
                            if (obj.has("list_discount")) {
                                list_discount = obj.getDouble("list_discount");
                            }
                            double list_discount_prc = 0;
                            if (obj.has("list_discount_prc")) {
                                list_discount_prc = obj.getDouble("list_discount_prc");
                            }
                            double discount = 0;
                            if (obj.has("discount")) {
                                discount = obj.getDouble("discount");
                            }
                            double discount_prc = 0;
                            if (obj.has("discount_prc")) {
                                discount_prc = obj.getDouble("discount_prc");
                            }
                            double average_rating = 0;
                            if (obj.has("average_rating")) {
                                // org.json returns the text "null" for a JSON null. This check
                                // therefore keeps average_rating at 0 instead of letting getDouble
                                // throw.
                                if (!obj.getString("average_rating").equals("null"))
                                {
                                    average_rating = obj.getDouble("average_rating");
                                }
                            }

                            int sales_amount = 0;
                            if (obj.has("sales_amount")) {
                                // Same null guard as average_rating. A present, non-null value
                                // that is not a number still throws.
                                if (!obj.getString("sales_amount").equals("null"))
                                {
                                    sales_amount = obj.getInt("sales_amount");
                                }
                            }

                            boolean free_shipping = false;
                            if (obj.has("free_shipping")) {
                                // Only the exact string "Y" turns free shipping on; "N", "y" or
                                // any other value leaves it false.
                                if (obj.getString("free_shipping").equals("Y"))
                                {
                                    free_shipping = true;
                                }
                            }

                            String status = "";
                            if (obj.has("status")) {
                                status = obj.getString("status");
                            }

                            String status_name = "";
                            if (obj.has("status_name")) {
                                status_name = obj.getString("status_name");
                            }
                            System.out.println("status: "+status+" name: "+status_name);

                            // Defaults used when the product has no usable main image: an empty
                            // path and zero sizes.
                            String image_path = ""; int image_x = 0, image_y = 0;

                               //MAIN PAIR
                                if(obj.has("main_pair"))
                                {
                                    // main_pair is parsed only when its text form starts with "{",
                                    // that is, when it is a JSON object. An array, empty string or
                                    // null leaves the path empty and both sizes 0. Inside the
                                    // object, detailed and its three keys are required.
                                    if (obj.getString("main_pair").startsWith("{"))
                                    {
                                        JSONObject main_pair = obj.getJSONObject("main_pair");
                                        JSONObject detailed = main_pair.getJSONObject("detailed");

                                        image_path = detailed.getString("image_path");
                                        image_x = detailed.getInt("image_x");
                                        image_y = detailed.getInt("image_y");
                                    }
                                }

                                Model_Product models = new Model_Product();
                                models.setProduct_id(product_id);
                                models.setProduct(product_name);
                                models.setList_price(list_price);
                                models.setPrice(price);
                                models.setBase_price(base_price);

                                models.setList_discount(list_discount);
                                models.setList_discount_prc(list_discount_prc);
                                models.setDiscount(discount);
                                models.setDiscount_prc(discount_prc);

                                models.setImage_path(image_path);
                                models.setImage_x(image_x);
                                models.setImage_y(image_y);
                                models.setAverage_rating(average_rating);
                                models.setSales_amount(sales_amount);
                                models.setFree_shipping(free_shipping);
                                // City, country and cart item id are not read from this response,
                                // so they are set to empty strings.
                                models.setCompany_city("");
                                models.setCompany_country("");
                                models.setCart_item_id("");

                                models.setStatusCode(status);
                                models.setStatusName(status_name);

                                fetched_products.add(models);

                                // Counted only after a product is added, so list_count equals the
                                // number of products appended by this fetch.
                                list_count++;
                        }
                    }


                        //STATUS
                        model_statuses.clear();
                        // Statuses are cleared just above on every fetch, so a response without
                        // statuses leaves the list empty. Entries without a code are skipped, and
                        // a code without a name throws.
                        if (dataJsonArr.has("statuses"))
                        {
                            JSONArray statuses = dataJsonArr.getJSONArray("statuses");
                            for (int i = 0; i < statuses.length(); i++) {
                                JSONObject obj = statuses.getJSONObject(i);

                                if (obj.has("code"))
                                {
                                    String code = obj.getString("code");
                                    String name = obj.getString("name");

                                    Model_Status models = new Model_Status();
                                    models.setId(code);
                                    models.setName(name);

                                    model_statuses.add(models);
                                }
                            }
                        }

                        //PRODUCT FILTERS
                        if (dataJsonArr.has("product_filters"))
                        {
                            JSONArray product_filters = dataJsonArr.getJSONArray("product_filters");
                            // The previous filters are discarded only here, after the
                            // product_filters array has been read.
                            model_filters.clear();
                            for (int i = 0; i < product_filters.length(); i++) {
                                JSONObject obj = product_filters.getJSONObject(i);

                                // filter_id, filter, filter_style, prefix and suffix must all be
                                // present. JSON null values come back as the text "null" and are
                                // turned into empty strings below.
                                String filter_id = obj.getString("filter_id");
                                String filter = obj.getString("filter");
                                String filter_style = obj.getString("filter_style");
                                String prefix = obj.getString("prefix");
                                String suffix = obj.getString("suffix");

                                if (prefix.equals("null"))
                                {
                                    prefix = "";
                                }

                                if (suffix.equals("null"))
                                {
                                    suffix = "";
                                }

                                if (filter_style.equals("null"))
                                {
                                    filter_style = "";
                                }

                                int left = 0, right = 0;

                                // An explicit filter_style wins; the slider flag is considered
                                // only when no style was sent. For example, style null, slider
                                // "true", left 5 and right 50 give style "slider" with a selected
                                // range of 5 to 50. left and right are read only in this branch,
                                // so a filter that has a style keeps 0 and 0.
                                if (obj.has("slider") && filter_style.isEmpty())
                                {
                                    String slider = obj.getString("slider");
                                    if (slider.equals("true"))
                                    {
                                        filter_style = "slider";
                                    }

                                    if (obj.has("left"))
                                    {
                                        left = obj.getInt("left");
                                    }

                                    if (obj.has("right"))
                                    {
                                        right = obj.getInt("right");
                                    }
                                }
                                String extra = "";
                                if (obj.has("extra"))
                                {
                                    extra = obj.getString("extra");
                                }

                                double round_to = 0;
                                if (obj.has("round_to"))
                                {
                                    round_to = obj.getDouble("round_to");
                                }

                                // Date filters keep their bounds as longs in mindate and maxdate,
                                // while all other styles read min and max as ints. The pair that
                                // is not read stays 0.
                                int min = 0, max = 0;
                                long mindate = 0, maxdate = 0;
                                if (filter_style.equals("date"))
                                {
                                    if (obj.has("min"))
                                    {
                                        mindate = obj.getLong("min");
                                    }
                                    if (obj.has("max"))
                                    {
                                        maxdate = obj.getLong("max");
                                    }
                                }
                                else
                                {
                                    if (obj.has("min"))
                                    {
                                        min = obj.getInt("min");
                                    }
                                    if (obj.has("max"))
                                    {
                                        max = obj.getInt("max");
                                    }
                                }

                                // Selected variants are added first and marked selected, followed
                                // by the remaining variants marked unselected, so the current
                                // choices come first in the list.
                                ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();
                                model_filter_variants.clear();

                                if(obj.has("selected_variants"))
                                {
                                    JSONArray selected_variants = obj.getJSONArray("selected_variants");

                                    for (int y = 0; y < selected_variants.length(); y++) {
                                        JSONObject obj_variants = selected_variants.getJSONObject(y);

                                        String variant = obj_variants.getString("variant");
                                        String variant_id = obj_variants.getString("variant_id");
                                        String color = obj_variants.getString("color");
                                        if (color.equals("null"))
                                        {
                                            color = "";
                                        }

                                        // A color starting with "#" overrides whatever style was
                                        // derived. A single hex color among the variants therefore
                                        // turns the whole filter into a "color" filter.
                                        if (color.startsWith("#"))
                                        {
                                            filter_style = "color";
                                        }

                                        Model_Filter_Variant models_filter_variant = new Model_Filter_Variant();
                                        models_filter_variant.setVariant(variant);
                                        models_filter_variant.setVariant_id(variant_id);
                                        models_filter_variant.setSelected(true);
                                        models_filter_variant.setColor(color);

                                        model_filter_variants.add(models_filter_variant);
                                    }
                                }
                                // Unselected choices follow the same rules as the selected ones,
                                // including the null-to-empty color and the "#" style override.
                                if(obj.has("variants"))
                                {
                                    JSONArray variants = obj.getJSONArray("variants");

                                    for (int z = 0; z < variants.length(); z++) {
                                        JSONObject obj_variants = variants.getJSONObject(z);

                                        String variant = obj_variants.getString("variant");
                                        String variant_id = obj_variants.getString("variant_id");
                                        String color = obj_variants.getString("color");

                                        if (color.equals("null"))
                                        {
                                            color = "";
                                        }

                                        if (color.startsWith("#"))
                                        {
                                            filter_style = "color";
                                        }


                                        Model_Filter_Variant models_filter_variant = new Model_Filter_Variant();
                                        models_filter_variant.setVariant(variant);
                                        models_filter_variant.setVariant_id(variant_id);
                                        models_filter_variant.setSelected(false);
                                        models_filter_variant.setColor(color);

                                        model_filter_variants.add(models_filter_variant);
                                    }
                                }

                                boolean cheker = true;
                                // A filter whose JSON has a slider key, whatever its value, is
                                // dropped when its bounds are equal. For example, a slider with
                                // min 10 and max 10 is skipped, and so is one with neither bound
                                // sent, since both default to 0.
                                if (obj.has("slider")) //checker max n min equal dont display it
                                {
                                    if (filter_style.equals("date"))
                                    {
                                        if (mindate == maxdate)
                                        {
                                            cheker = false;
                                        }
                                    }
                                    else
                                    {
                                        if (min == max)
                                        {
                                            cheker = false;
                                        }
                                    }
                                }


                                if (cheker)
                                {
                                    // Both the int bounds and the date bounds are stored whatever
                                    // the style; the pair that does not apply stays 0.
                                    Model_Filter models = new Model_Filter();
                                    models.setFilter_id(filter_id);
                                    models.setFilter(filter);
                                    models.setFilter_style(filter_style);
                                    models.setPrefix(prefix);
                                    models.setSuffix(suffix);

                                    models.setExtra(extra);
                                    models.setRound_to(round_to);
                                    models.setMin(min);
                                    models.setMax(max);

                                    models.setMinDate(mindate);
                                    models.setMaxDate(maxdate);

                                    // left and right become the initially selected range; they are
                                    // 0 unless they were read in the slider branch.
                                    models.setValue_selected_min(left);
                                    models.setValue_selected_max(right);

                                    models.setModel_filter_variants(model_filter_variants);

                                    model_filters.add(models);

                                    System.out.println(" gkjslghghskgjsgnsjgn BBBBB "+filter+" "+max+" "+min);
                                }



                            }
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");

                no_connection = true;
                connection_error = e.getMessage();
            }

            // The return value is unused; onPostExecute works from the task's and the activity's
            // fields.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the main thread after doInBackground, so the lists filled in the background
            // are visible here.
            if (no_connection)
            {
                connection_alert(connection_error);
            }
            else
            {
                if (!redirect.equals("login"))
                {

                    model_vouchers.addAll(fetched_products);
                    // The adapter is notified on every fetch that did not fail to connect,
                    // including one that added no products.
                    voucherListAdapter.notifyDataSetChanged();

                    // Visibility follows the whole accumulated list, so an empty later page keeps
                    // the list visible.
                    if (model_vouchers.size() > 0)
                    {
                        no_item_layout.setVisibility(View.GONE);
                        ll_item.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        no_item_layout.setVisibility(View.VISIBLE);
                        ll_item.setVisibility(View.GONE);
                    }

                    // When a fetch returned no products, paging stops and the scroll listener is
                    // released.
                    if (list_count > 0)
                    {

                        // Compares this fetch's count with the page size. A first page of 8
                        // products gives 8 < 12 and stops further loading. A first page of 12
                        // followed by a second page of 5 gives 5 < 12, so loading stops too.
                        if (list_count < count_per_api)
                        {
                            run_scrollistener = false;
                        }

                        voucherListAdapter.notifyDataSetChanged();
                        // setLoaded runs after the adapter update so the scroll listener can
                        // accept another load request.
                        scrollListener.setLoaded();
                    }
                    else
                    {
                        run_scrollistener = false;
                        scrollListener.setLoaded();
                    }
                }
            }

            // Dismissed last, after either the alert or the list update.
            pd.dismiss();
        }

    }



    /**
     * Sends a change of status for one product to the AdminProducts API. When the server answers
     * 200 with parseable JSON, it reloads the screen.
     */
    public class Update extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        /**
         * error becomes "none" only for a 200 response. message holds the text of the last
         * notification read.
         */
        String error = "";
        String message = "";

        boolean no_connection = false;
        String connection_error = "";

        String redirect = "";

        String mode, id, status, data = "";

        String ckbNV = null;
        String ckbNC;
        String ckbNO;
        String agent_key;
        String email, password;

        /**
         * mode, id and status become the form fields of the POST body.
         */
        public Update(String mode, String id, String status) {
            this.mode = mode;
            this.id = id;
            this.status = status;

        }

        /**
         * Builds the body with a leading ampersand and the values inserted as given. For example,
         * mode "m", id "42" and status "A" give "&mode=m&product_id=42&status=A".
         */
        public String url() {
            String data = "";
            data += "&mode=" + mode + "&product_id=" + id+"&status="+status;

            return data;
        }

        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(contextpage);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String post_data = url();
            // Content-Length is the body's length in UTF-8 bytes.
            int data_length = post_data.getBytes(Charset.forName("UTF-8")).length;

            HttpURLConnection urlConnection = null;

            // The endpoint path is fixed; only app_cs_cart_url varies.
            String api_link = app_cs_cart_url+"/api.php?_d=AdminProducts&ajax_custom=1";

            try {
                urlConnection = (HttpsURLConnection) ((new URL(api_link).openConnection()));
                // A form-encoded POST that carries the same Basic credentials as the listing
                // request.
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(data_length));
                urlConnection.setDoInput(true);

                byte[] encodeValue = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                urlConnection.addRequestProperty("Authorization", "Basic " + new String(encodeValue));

                // Must be true before getOutputStream below, or the request body cannot be
                // written.
                urlConnection.setDoOutput(true);

                // The body is written and closed before getResponseCode, which is the call that
                // sends the request and reads the status.
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(post_data);
                wr.flush();
                wr.close();

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + api_link);
                System.out.println("Post parameters : " + post_data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                // Only status 200 is parsed; any other code that reaches this point is reported as
                // "Bad Request".
                if(responseCode == HttpURLConnection.HTTP_OK) {
                    error = "none";
                    System.out.println(response.toString());

                    data = response.toString();

                    try {
                        JSONObject dataJsonObj = new JSONObject(data);

                        //CURRENCY
                        if (dataJsonObj.has("currency_info"))
                        {

                            JSONObject currency_info = dataJsonObj.getJSONObject("currency_info");
                            currency_display = currency_info.getString("symbol");

                            if (currency_info.getString("after").equals("Y"))
                            {
                                currency_front = false;
                            }

                            if (currency_info.has("decimals"))
                            {
                                currency_decimal = currency_info.getInt("decimals");
                            }

                            if (currency_info.getString("thousands_separator").equals(",")) // dot: nothing for now
                            {
                                currency_separator = true;
                            }
                        }

                        // session is required. A response without it throws JSONException, which
                        // is reported as a connection error with the raw body appended.
                        JSONObject session = dataJsonObj.getJSONObject("session");
                        if (session.has("notifications"))
                        {
                            JSONArray notifications = session.getJSONArray("notifications");
                            // Each notification overwrites message, so the toast shows the last
                            // one. Types N or W and other types differ only in what is printed.
                            for (int i = 0; i < notifications.length(); i++) {

                                JSONObject getRow = notifications.getJSONObject(i);
                                String notification_type = getRow.getString("type");
                                if (getRow.has("title"))
                                {
                                    getRow.getString("title");
                                }
                                message = getRow.getString("message");

                                if (notification_type.equals("N") || notification_type.equals("W"))
                                {
                                    System.out.println("Message: " + message);
                                }
                                else
                                {
                                    System.out.println("Message 123: " + message);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0"+e);

                        // Parse failures take the no_connection path, so the user sees
                        // connection_alert with the exception message followed by the response
                        // body.
                        no_connection = true;
                        connection_error = e.getMessage()+" \n "+data;
                        message = e.getMessage();
                    }

                }
                else
                {
                    no_connection = true;
                    connection_error = "Bad Request";
                }

            } catch (IOException e) {
                // Covers failed connects and error statuses, whose getInputStream throws, as well
                // as failures while writing the body.
                Log.e("error", "cannot fetch data 1"+e);

                no_connection = true;
                connection_error = e+"";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed first here, while getVoucherList dismisses it last.
            pd.dismiss();

            System.out.println("FINISH");
            if (no_connection == true) {
                connection_alert(connection_error);
            } else {
                if(!redirect.equals("login")) {
                    if(error.equals("none")) {

                        // Shows the last notification message, or an empty toast if the response
                        // had no notifications.
                        Toast.makeText(Product_List.this, message, Toast.LENGTH_LONG).show();

                        //refresh page
                        Intent i = new Intent(Product_List.this, Product_List.class);
                        // A new Product_List is started to reload the list with the changed
                        // status. The current instance is then finished.
                        i.putExtra("action_received", "");
                        startActivity(i);
                        finish();

                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
