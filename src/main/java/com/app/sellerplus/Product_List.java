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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;

/**
 * Keeps all screen state in fields because the anonymous listeners created in onCreate read and
 * write them long after onCreate returns.
 */
public class Product_List extends AppCompatActivity {

    /**
     * Plain holder for one sort option with a string id, name and order, collected in
     * model_sort_products; as a non-static inner class it can only be created through a
     * Product_List instance.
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
    LinearLayout no_item_layout;
    Button btnPackage, txtbtnSelectAll, txtbtnDisselectAll;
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

    String category_data;
    ArrayList<String> category = new ArrayList<>();
    ArrayList<String> name_discount = new ArrayList<>();
    ArrayList<String> price_store = new ArrayList<>();
    ArrayList<String> status_store = new ArrayList<>();
    ArrayList<String> name_store = new ArrayList<>();
    ArrayList<String> usergroup_idstore = new ArrayList<>();

    Context contextpage, context_language;
    boolean run_again = false;
    String statuslogin;
    LoginPage login_page;

    ArrayList<Double> listpricing = new ArrayList<>();
    int transparent_color;
    String type_open = "Product";
    /**
     * Current listing tab, either "own" or "shared"; btnOwn and btnShare set it, and the delete
     * and assign buttons only act when it is "own".
     */
    String view = "own";
    String red, grey;

    String app_currency, app_cs_cart_url;
    String app_language_code, app_language_name, app_language_flag;
    String app_company_id, app_agent, app_company_email, app_company_logo;

    String primary_color, secondary_color, tertiary_color, quaternary_color, quinary_color, button_color, title_color,
            nav_top_color, dashboard_color, logo_color, icon_color, toolbar_color;
    String agent, app_skey, app_type;
    String language;
    Resources resources_language;

    ArrayList<String> product_status_array = new ArrayList<>();

    boolean can_insert = false, can_update = false, can_delete = false,
            can_assign_group = false, can_delete_group = false,
            can_shareCompany = false, can_give = false;

    /**
     * Pending bulk action armed from the FAB menu; btnContinueFunction tests them in the order
     * delete, assign, share, give, so only the first true one runs.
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
     */
    String action_received = "";

    LinearLayoutManager linearLayoutManager;

    /**
     * page is the 1-based page requested next: the tab buttons reset it to 1 and each load-more
     * adds one; count_per_api holds 12.
     */
    int page = 1, count_per_api = 12;
    /**
     * When false, load-more callbacks neither advance page nor fetch again.
     */
    boolean run_scrollistener = true;

    String currency_display = "";
    boolean currency_front = true, currency_separator = false;
    int currency_decimal = 2;

    Boolean isSelectedAll = false;

    ArrayList<Model_Filter> model_filters = new ArrayList<>();
    ArrayList<String> customer_id_received = new ArrayList<>();

    String category_id = "", category_name = "", sort_by = "", sort_order = "";
    String product_update_status_id = null, searchBar = null;
    ArrayList<String> colours_subcategory = new ArrayList();
    ArrayList<Model_Next_Category> model_next_categories = new ArrayList<>();
    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<>();
    /**
     * Products currently shown; the selected flag on each Model_Product is the only record of what
     * the user has ticked.
     */
    ArrayList<Model_Product> model_vouchers = new ArrayList<>();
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

                // Opens Product_Create with an empty bundle, then resets action state and the
                // menu, since creating needs no selection.
                Intent intent = new Intent(contextpage, Product_Create.class);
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
                        // Product_Update receives the chosen ids under the key voucher_id_array.
                        bundle.putStringArrayList("voucher_id_array", chosen_voucher);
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
}
