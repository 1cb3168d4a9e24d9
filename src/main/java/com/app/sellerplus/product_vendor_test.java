/*
 * Lists products fetched page by page from a store API in a RecyclerView and lets the user pick
 * products for a bulk action. onCreateView binds widgets owned by the hosting activity, reads
 * colors, login data and permissions from SharedPreferences, builds the list in setDefault and
 * wires the floating buttons. onResume then loads page 1 through getVoucherList, and reaching the
 * end of the list asks for further pages until a page comes back short. The can_* flags from
 * setUserPermission decide which mode an incoming action_received may open, while the to_* flags
 * hold the mode picked by a floating button and decide whether tapping a card toggles its checkbox
 * or opens Product_Details. Selection is stored on each Model_Product in model_vouchers, a list
 * shared with VoucherListAdapter, and btnContinueFunction gathers the selected items to confirm a
 * deleteVoucher request or hand them to Multiple_Choice_Product.
 */
package com.app.sellerplus;

import android.app.AlertDialog;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class product_vendor_test extends Fragment {

    /**
     * Read from the LoginItemUser preferences in onCreateView; when the key is missing it holds
     * the four-character string "null", not a null reference.
     */
    String agent;
    /**
     * These color strings go straight to Color.parseColor wherever they are used, so the
     * AppColorTheme preferences must hold strings that method accepts, such as a "#RRGGBB" value.
     * The stored default "null" would make it throw.
     */
    String primary_color;
    String secondary_color;
    String tertiary_color;
    String quaternary_color;
    String quinary_color;
    String button_color;
    String title_color;
    String dashboard_color;
    String nav_top_color;
    String logo_color;
    String icon_color;
    String toolbar_color;
    /**
     * The only color kept as an int, read with getInt and defaulting to 0.
     */
    int transparent_color;
    Button btnContinueFunction;

    Context context_language;
    Resources resources_language;
    RecyclerView rv_drawer;
    RecyclerView rv_additional_drawer;
    String language;
    RecyclerView rv_voucher;
    VoucherListAdapter voucherListAdapter;
    Button btnVoucher,btnPackage;
    String statuslogin;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    boolean run_again = false;
    LinearLayout btnbutton_layout;
    /**
     * setDefault overwrites this with "voucher" before anything else reads it.
     */
    String type_open ="Product";

    LinearLayout no_item_layout, buttonLayout_voucher, buttonLayout_selectAll;
    Button txtbtnSelectAll, txtbtnDisselectAll;

    /**
     * Either "own" or "shared", set by btnOwn and btnShare. The adapter uses it to show the edit
     * button only for "own", and it is passed to Product_Details. Listener methods that take a
     * View parameter named view must qualify it as product_vendor_test.this.view to reach this
     * field.
     */
    String view = "own";
    RelativeLayout btnOwn, btnShare;
    TextView txtbtnOwn, txtbtnShare;

    DrawerLayout drawer;
    LoginPage login_page;

    FloatingActionButton fab_main, fab_create, fab_give, fab_assign, fab_share, fabdelete;
    /**
     * Taken from the activity intent in onCreateView. setDefault checks it against the permission
     * flags to open a mode at start, and it is reset to "" after a create or a completed choice.
     */
    String action_received = "";

    /**
     * This same list instance is given to VoucherListAdapter in setDefault, so the adapter shows
     * whatever is added or removed here, but only after notifyDataSetChanged. Each item's
     * isSelected flag is the only record of the user's selection.
     */
    ArrayList<Model_Product> model_vouchers = new ArrayList<>();

    /**
     * Permission flags start false and only setUserPermission changes them, and only to true, so a
     * permission seen once stays on for the life of the fragment.
     */
    boolean can_insert = false;
    boolean can_update = false;
    boolean can_delete = false;
    boolean can_assign_group = false;
    boolean can_delete_group = false;
    boolean can_shareCompany = false;
    boolean can_give = false;

    /**
     * Mode flags for the current bulk action. clearFab resets all of them, and every
     * floating-button handler calls clearFab before setting its own flag, so a button press leaves
     * at most one of them true.
     */
    boolean to_delete = false;
    boolean to_give = false;
    boolean to_assign_group = false;
    boolean to_delete_group = false;
    boolean to_share_company = false;

    /**
     * openFAB sets this to false and closeFAB sets it to true. The fab_main handler reads it to
     * alternate between the two.
     */
    boolean isFABOpen = false;

    /**
     * One-based page number sent to the API. Every full reload sets it back to 1 before starting
     * getVoucherList, and the load-more listener increments it.
     */
    int page = 1;
    /**
     * Used both as items_per_page in the request and as the size below which a returned page
     * counts as the last one.
     */
    int count_per_api = 12;
    /**
     * Gate for the load-more listener. onPostExecute sets it back to true when page 1 arrives and
     * clears it when a page returns between 1 and count_per_api - 1 items.
     */
    boolean run_scrollistener = true;
    RecyclerViewLoadMoreScroll scrollListener;
    LinearLayout small_layout;

    /**
     * Currency formatting used by priceDisplay. Each response's currency_info may change these
     * values, and until then a price shows with no symbol, in front, with two decimals and no
     * thousands separator.
     */
    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;

    /**
     * When true, the adapter shows every checkbox as checked no matter what each item's isSelected
     * holds. selectAll sets it and unselectall clears it.
     */
    Boolean isSelectedAll = false;

    /**
     * Customer ids passed in by the launching activity and forwarded to Multiple_Choice_Product in
     * give mode. The list is left empty when the intent has no such extra.
     */
    ArrayList<String> customer_id_received = new ArrayList<>();

    /**
     * Filled by mainDataDefault from LoginItemUser. getVoucherList builds its URL from
     * app_cs_cart_url and its Basic credentials from app_company_email and app_agent.
     */
    String app_company_id;
    String app_agent;
    String app_company_email;
    String app_cs_cart_url;
    String app_company_logo;
    String app_currency;
    String app_skey;
    String app_language_code;
    String app_language_name;
    String app_language_flag;

    /**
     * Fragments must keep a public no-argument constructor, because the framework re-creates them
     * through it.
     */
    public product_vendor_test() {

    }

    /**
     * Puts data under "data" and the agent argument under the key "vendor_id" in the argument
     * bundle.
     */
    public static product_vendor_test newInstance(String data, String agent) {
        product_vendor_test fragment = new product_vendor_test();
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putString("vendor_id", agent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is what gets returned, but every widget below is looked up on the
        // activity with getActivity().findViewById. The activity's layout must therefore contain
        // them all, or the casts yield null and the first use throws.
        View view = inflater.inflate(R.layout.vendor_fragproduct, container, false);

        // getExtras() is dereferenced without a check, so the activity's intent must carry a
        // bundle of extras even when action_received is absent.
        Intent intent = getActivity().getIntent();
        action_received = intent.getExtras().getString("action_received","");

        // hasExtra is checked on the same intent whose extras are read on the next line, so the
        // list is replaced only when the key exists. Otherwise any ids left from an earlier view
        // creation are cleared.
        if (getActivity().getIntent().hasExtra("customer_id_array"))
            customer_id_received = intent.getExtras().getStringArrayList("customer_id_array");
        else
            customer_id_received.clear();

        SharedPreferences agent_shared = getActivity().getSharedPreferences("LoginItemUser", 0);
        agent = agent_shared.getString("agent", "null");

        SharedPreferences color_prefs = getActivity().getSharedPreferences("AppColorTheme",0);
        primary_color = color_prefs.getString("primary","null");
        secondary_color = color_prefs.getString("secondary","null");
        tertiary_color = color_prefs.getString("tertiary","null");
        quaternary_color = color_prefs.getString("quaternary","null");
        quinary_color = color_prefs.getString("quinary","null");
        button_color = color_prefs.getString("button","null");
        title_color = color_prefs.getString("title","null");
        dashboard_color = color_prefs.getString("dashboard","null");
        nav_top_color = color_prefs.getString("nav_top","null");
        logo_color = color_prefs.getString("logo","null");
        icon_color = color_prefs.getString("icon","null");
        toolbar_color = color_prefs.getString("toolbar","null");
        transparent_color = color_prefs.getInt("transparent",0);

        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // Applies the nav_top color to the activity toolbar and blanks its title. Both are shared
        // with the activity, so they stay changed after this fragment leaves.
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
        toolbar.setTitle("");

        drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // The drawer toggle is synced and then has its indicator disabled, so the toolbar shows no
        // hamburger icon. The right-hand drawer is opened from the menuRight menu item instead.
        ActionBarDrawerToggle toggle =new ActionBarDrawerToggle(getActivity(),drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        rv_drawer = (RecyclerView) getActivity().findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView) getActivity().findViewById(R.id.rv_additional_drawer);

        SharedPreferences preferences = getActivity().getSharedPreferences("LanguageChoices", 0);
        language = preferences.getString("language", "en");

        // ADJUST_PAN pans the window when the keyboard opens rather than resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        btnbutton_layout = (LinearLayout) getActivity().findViewById(R.id.btnbutton_layout);
        btnPackage =(Button) getActivity().findViewById(R.id.btnPackage);

        btnVoucher = (Button) getActivity().findViewById(R.id.btnVoucher);
        rv_voucher = (RecyclerView) getActivity().findViewById(R.id.rv_voucher);
        no_item_layout = (LinearLayout) getActivity().findViewById(R.id.no_item_layout);

        fab_main = (FloatingActionButton) getActivity().findViewById(R.id.fab_main);
        fab_create = (FloatingActionButton) getActivity().findViewById(R.id.fab_create);
        fab_give = (FloatingActionButton) getActivity().findViewById(R.id.fab_give);
        fab_assign = (FloatingActionButton) getActivity().findViewById(R.id.fab_assign);
        fabdelete = (FloatingActionButton) getActivity().findViewById(R.id.fabdelete);
        fab_share = (FloatingActionButton) getActivity().findViewById(R.id.fab_share);

        buttonLayout_voucher = (LinearLayout) getActivity().findViewById(R.id.buttonLayout_voucher);
        buttonLayout_selectAll = (LinearLayout) getActivity().findViewById(R.id.buttonLayout_selectAll);
        small_layout = (LinearLayout) getActivity().findViewById(R.id.small_layout);

        txtbtnSelectAll = (Button) getActivity().findViewById(R.id.txtbtnSelectAll);
        txtbtnDisselectAll = (Button) getActivity().findViewById(R.id.txtbtnDisselectAll);

        btnOwn = (RelativeLayout) getActivity().findViewById(R.id.btnOwn);
        btnShare = (RelativeLayout) getActivity().findViewById(R.id.btnShare);
        txtbtnOwn = (TextView) getActivity().findViewById(R.id.txtbtnOwn);
        txtbtnShare = (TextView) getActivity().findViewById(R.id.txtbtnShare);

        btnContinueFunction = (Button) getActivity().findViewById(R.id.btnContinueFunction);

        // setDefault must run after all the lookups above, because it uses rv_voucher,
        // no_item_layout, btnContinueFunction and the floating buttons. It must also run before
        // the load-more listener is set, because it is what creates scrollListener.
        setDefault();
        mainDataDefault();

        // Select all only switches the adapter's display flag and rebinds. It does not set
        // isSelected on the items.
        txtbtnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voucherListAdapter.selectAll();
            }
        });
        txtbtnDisselectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voucherListAdapter.unselectall();
            }
        });
        // Loads the next page 500 ms after the list reaches its end. run_scrollistener is cleared
        // in getVoucherList once a page returns fewer than count_per_api items, which stops
        // further page requests.
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The Handler is created on the main thread inside the scroll callback, so the
                // delayed runnable runs there too. page is changed on that thread before a new
                // task is built, which lets the task's fetch_page pick up the new value.
                new android.os.Handler().postDelayed(new Runnable() {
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
        // The package button only shows a toast and loads nothing.
        btnPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity().getApplicationContext(), "Coming soon", Toast.LENGTH_SHORT).show();
            }
        });
        // Switching to "own" clears the selection and reloads from page 1. Since getVoucherList
        // clears the list only for page 1, resetting page first keeps the two tabs' items from
        // mixing.
        btnOwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                page = 1;
                product_vendor_test.this.view = "own";
                new getVoucherList().execute();
                if(!isFABOpen){
                    closeFAB();
                }
            }
        });
        // Same flow as btnOwn with view set to "shared". It also calls clearSelection, which uses
        // the adapter, so it depends on setDefault having built the adapter.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                page = 1;
                product_vendor_test.this.view = "shared";
                new getVoucherList().execute();
                if(!isFABOpen){
                    closeFAB();
                }
            }
        });
        // Clears any mode and selection, then alternates: when isFABOpen is false, closeFAB
        // deselects everything and sets it true; otherwise openFAB shows the five action buttons
        // at translationY 0 and sets it false.
        fab_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFab();
                clearSelection();
                if (!isFABOpen) {
                    closeFAB();
                } else {
                    openFAB();
                }
            }
        });
        // Tints fab_create, starts Product_Update for a new entry, then resets the mode, the
        // incoming action and the selection. The list on screen is reloaded by onResume when the
        // user comes back.
        fab_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                fab_create.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                Intent intent = new Intent(getActivity(), Product_Update.class);
                Bundle bundle = new Bundle();
                // An empty voucher_id is passed to Product_Update.
                bundle.putString("voucher_id", "");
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
        // The delete and share buttons only clear the current mode. Neither sets a flag of its
        // own, so afterward a card tap opens details.
        fabdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFab();
            }
        });
        // Enters give mode: tints the button, shows btnContinueFunction labeled for giving and
        // clears earlier picks. From then on card taps toggle checkboxes.
        fab_give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                fab_give.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                btnContinueFunction.setText("Give Voucher(s)");
                btnContinueFunction.setVisibility(View.VISIBLE);
                to_give = true;
                clearSelection();
            }
        });
        // Enters assign mode the same way give mode is entered, but sets to_assign_group.
        fab_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                fab_assign.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));

                btnContinueFunction.setText("Assign Voucher(s)");
                btnContinueFunction.setVisibility(View.VISIBLE);
                to_assign_group = true;
                clearSelection();
            }
        });
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFab();
            }
        });
        // Works from the model, not the checkboxes: it collects the ids of items whose isSelected
        // is true, then branches on the current mode. With nothing selected it only shows a toast.
        btnContinueFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> chosen_voucher = new ArrayList<>();
                chosen_voucher.clear();
                for (int i = 0; i < model_vouchers.size(); i++){
                    Model_Product model_voucher = model_vouchers.get(i);
                    if (model_voucher.isSelected()){
                        chosen_voucher.add(model_voucher.getProduct_id());
                    }
                }
                if (chosen_voucher.size() > 0) {
                    // Delete needs an explicit OK. chosen_voucher is built before the dialog
                    // opens, so closeFAB and clearAfterChooseFAB can deselect items afterward
                    // without changing the ids sent to deleteVoucher.
                    if (to_delete) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Delete Voucher");
                        builder.setMessage("Are you sure to delete " + chosen_voucher.size() + " voucher(s)?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                closeFAB();
                                new deleteVoucher(chosen_voucher).execute();
                                clearAfterChooseFAB();
                                dialog.cancel();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                    else if (!to_assign_group && !to_share_company && to_give) {
                        ArrayList<Model_Product> chosen_vouchers = new ArrayList<>();
                        for (int i = 0; i < model_vouchers.size(); i++){
                            Model_Product model_voucher = model_vouchers.get(i);
                            if (model_voucher.isSelected()){
                                model_voucher.setQty_selected(1);
                                chosen_vouchers.add(model_voucher);
                            }
                        }
                        Bundle userBundle = new Bundle();
                        // The customer list is added only when ids came in, so
                        // Multiple_Choice_Product sees no customer_id_array key when none were
                        // given.
                        if (customer_id_received.size() > 0) {
                            userBundle.putStringArrayList("customer_id_array", customer_id_received);
                        }
                        // Multiple_Choice_Product sets the quantities and gives the products.
                        userBundle.putSerializable("model_vouchers", chosen_vouchers);
                        startActivity(new Intent(getActivity(), Multiple_Choice_Product.class).putExtras(userBundle));
                        clearAfterChooseFAB();
                    }
                }
                else {
                    Toast.makeText(getActivity().getApplicationContext(),"Please select at least 1 voucher",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Reads the login values that getVoucherList needs. A missing key leaves the literal string
     * "null", which then becomes part of the request URL or the credentials.
     */
    public void mainDataDefault () {
        SharedPreferences user_info = getActivity().getSharedPreferences("LoginItemUser", 0);
        app_company_id = user_info.getString("id", "null");
        app_agent = user_info.getString("agent", "null");
        app_company_email = user_info.getString("email", "null");
        app_cs_cart_url = user_info.getString("cs_cart_url", "null");
        app_company_logo = user_info.getString("company_logo", "null");
        app_currency = user_info.getString("currency", "null");
        app_skey = user_info.getString("skey", "null");
        app_language_code = user_info.getString("language_code", "null");
        app_language_name = user_info.getString("language_name", "null");
        app_language_flag = user_info.getString("language_flag", "null");
    }

    /**
     * Resets the state after a bulk action has been handed off: clears the incoming action and the
     * selection, drops the mode, and calls closeFAB when isFABOpen is false.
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
     * Despite its name this changes no button visibility. It sets isFABOpen to true and deselects
     * every item. The adapter is touched only when the list is not empty, which lets setDefault
     * call this before the adapter exists.
     */
    private void closeFAB() {
        isFABOpen = true;
        if(model_vouchers.size()>0){
            for (int i = 0; i < model_vouchers.size(); i++) {
                Model_Product model_voucher = model_vouchers.get(i);
                model_voucher.setSelected(false);
            }
            voucherListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Shows all five action buttons and animates them to translationY 0. It sets isFABOpen to
     * false, the value the handlers test before calling closeFAB.
     */
    private void openFAB() {
        isFABOpen = false;
        fab_create.show();
        fab_assign.show();
        fabdelete.show();
        fab_share.show();
        fab_give.show();
        fab_create.animate().translationY(0);
        fabdelete.animate().translationY(0);
        fab_give.animate().translationY(0);
        fab_share.animate().translationY(0);
        fab_assign.animate().translationY(0);
    }

    //Start Show Selection
    public void clearSelection() {
        // Calls voucherListAdapter without a null check, so it is only safe to call once
        // setDefault has built the adapter. Every caller shown runs after that point.
        for (int i = 0; i < model_vouchers.size(); i++) {
            Model_Product model_voucher = model_vouchers.get(i);
            model_voucher.setSelected(false);
        }
        voucherListAdapter.notifyDataSetChanged();
    }
    /**
     * Only the mode flags are reset here. The selection and the button tints are left as they are.
     */
    public void clearFab() {
        to_assign_group = false;
        to_delete = false;
        to_give = false;
        to_delete_group = false;
        to_share_company = false;
    }

    /**
     * Builds the list in a fixed order. Permissions come first because the action_received
     * branches below test the can_* flags. Button colors and modes follow. Then model_vouchers is
     * emptied and the layout manager, the scroll listener and the adapter are created and
     * attached.
     */
    public void setDefault () {
        type_open = "voucher";
        setUserPermission();
        colorbtnContinue(false);
        clearFab();
        // Runs before the adapter is created. closeFAB skips the adapter while model_vouchers is
        // empty.
        closeFAB();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(15);
        drawable.setColor(getResources().getColor(R.color.grey_border));
        model_vouchers.clear();
        no_item_layout.setVisibility(View.GONE);
        // The scroll listener is built on the same LinearLayoutManager the RecyclerView uses, and
        // it is added after the adapter is attached.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        scrollListener = new RecyclerViewLoadMoreScroll(linearLayoutManager);
        voucherListAdapter = new VoucherListAdapter(getActivity(), model_vouchers);
        rv_voucher.setLayoutManager(linearLayoutManager);
        rv_voucher.setAdapter(voucherListAdapter);
        rv_voucher.addOnScrollListener(scrollListener);
        btnContinueFunction.setVisibility(View.GONE);
        // Each incoming action opens its mode only when the matching permission is set. For
        // example, action_received "giveCustomer" with can_give false falls through every branch
        // and leaves the list in browse mode.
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
     * Gives the continue button a rounded background: quinary_color when status is true (at least
     * one item selected) and secondary_color otherwise.
     */
    public void colorbtnContinue(boolean status) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(15);
        if(status){
            drawable.setColor(Color.parseColor(quinary_color));
        }
        else{
            drawable.setColor(Color.parseColor(secondary_color));
        }
        btnContinueFunction.setBackgroundDrawable(drawable);
    }
    /**
     * Styles a tab button: selected tabs get a white background and elevation 5, others grey with
     * no elevation. Elevation is set only on API 21 and above, and the text color is
     * quaternary_color in both cases.
     */
    public void setButton_color(String view, RelativeLayout button, TextView txtView, boolean status) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(15);
        if(status){
            drawable.setColor(getResources().getColor(R.color.white));
            if (Build.VERSION.SDK_INT >= 21) {
                button.setElevation(5.0f);
            }
            txtView.setTextColor(Color.parseColor(quaternary_color));
        }
        else{
            drawable.setColor(getResources().getColor(R.color.grey_border));
            if (Build.VERSION.SDK_INT >= 21) {
                button.setElevation(0.0f);
            }
            txtView.setTextColor(Color.parseColor(quaternary_color));
        }
        button.setBackgroundDrawable(drawable);
    }


    /**
     * Parses the JSON stored under data_module and looks only at the entry whose module is
     * "Voucher", turning on a can_* flag for each action whose status is the string "1". A missing
     * or non-object value throws JSONException, which is logged, and the flags stay false. A
     * failure midway keeps the flags already set.
     */
    public void setUserPermission() {
        SharedPreferences shared_data_module = getActivity().getSharedPreferences("LoginItemUser", 0);
        String data_module = shared_data_module.getString("data_module","null");

        try {
            JSONObject data_permis = new JSONObject(data_module);
            JSONArray array_result = data_permis.getJSONArray("result");
            for (int i = 0; i < array_result.length(); i++) {
                JSONObject item_module = array_result.getJSONObject(i);
                String module = item_module.getString("module");
                if (module.equals("Voucher")) {
                    JSONArray array_action = item_module.getJSONArray("action");
                    for (int j = 0; j < array_action.length(); j++) {
                        JSONObject item_action = array_action.getJSONObject(j);
                        String key_action = item_action.getString("key");
                        String action_status = item_action.getString("status");

                        // The checks are independent ifs, so duplicate or repeated keys are
                        // harmless, and a status other than "1" does not turn a flag off.
                        if (key_action.equals("insert") && action_status.equals("1")) {
                            can_insert = true;
                        }
                        if (key_action.equals("update") && action_status.equals("1")) {
                            can_update = true;
                        }
                        if (key_action.equals("delete") && action_status.equals("1")) {
                            can_delete = true;
                        }
                        if (key_action.equals("assignUserGroup") && action_status.equals("1")) {
                            can_assign_group = true;
                        }
                        if (key_action.equals("removeUserGroup") && action_status.equals("1")) {
                            can_delete_group = true;
                        }
                        if (key_action.equals("shareCompany") && action_status.equals("1")) {
                            can_shareCompany = true;
                        }
                        if (key_action.equals("giveCustomer") && action_status.equals("1")) {
                            can_give = true;
                        }
                    }
                }
            }
        }
        catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
        }
    }

    /**
     * When status is false the button gets a secondary_color background with white text; when true
     * the colors are swapped.
     */
    public void setButtonSearch(boolean status, Button button) {
        if(!status) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // The eight radii come in x,y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the top two corners are rounded by 15 px.
            drawable.setCornerRadii(new float[]{15f, 15f, 15f, 15f, 0f, 0f, 0f, 0f});
            drawable.setColor(Color.parseColor(secondary_color));
            button.setBackgroundDrawable(drawable);
            button.setTextColor(getResources().getColor(R.color.white));
        }
        else{
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadii(new float[]{15f, 15f, 15f, 15f, 0f, 0f, 0f, 0f});
            drawable.setColor(getResources().getColor(R.color.white));
            button.setBackgroundDrawable(drawable);
            button.setTextColor(Color.parseColor(secondary_color));
        }
    }

    /**
     * Upper-cases only the first character. The string must not be empty, since charAt(0) throws
     * on an empty string.
     */
    private String capitalize(String capString){
        return Character.toUpperCase(capString.charAt(0)) + capString.substring(1);
    }

    /**
     * Returns d2 minus d1 in milliseconds. Both are parsed as yyyy-MM-dd, which gives midnight in
     * the default time zone, and an empty d1 means the current moment. If d2 is one day after d1
     * the result is 86,400,000. A parse failure returns 0.
     */
    public long diffTime(String d1, String d2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // d1 format date, d2 expired date
        long msDiff = 0;
        try {
            Date date1;
            if (d1.equals("")){
                date1 = Calendar.getInstance().getTime();
            }
            else {
                date1 = format.parse(d1);
            }
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date1);
            Date date2 = format.parse(d2);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(date2);
            long timeOne = c1.getTimeInMillis();
            long timeTwo = c2.getTimeInMillis();
            // The result is negative when d2 is earlier than d1.
            msDiff = timeTwo - timeOne;

            System.out.println(date1.toString());
            System.out.println(date2.toString());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return msDiff;
    }
    /**
     * Same as diffTime except one day is added to d2 before subtracting, so it counts up to the
     * end of the d2 date. With d1 and d2 the same date the result is 86,400,000 rather than 0.
     */
    public long diffTimeTimer(String d1, String d2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // d1 format date, d2 expired date
        long msDiff = 0;
        try {
            Date date1;
            if (d1.equals("")){
                date1 = Calendar.getInstance().getTime();
            }
            else {
                date1 = format.parse(d1);
            }
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date1);
            Date date2 = format.parse(d2);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(date2);
            // Calendar.add rolls the month and year over, so adding one day to the last day of a
            // month gives the first day of the next.
            c2.add(Calendar.DATE, 1);
            long timeOne = c1.getTimeInMillis();
            long timeTwo = c2.getTimeInMillis();
            msDiff = timeTwo - timeOne;

            System.out.println(date1.toString());
            System.out.println(date2.toString());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return msDiff;
    }
    /**
     * Reformats a yyyy-MM-dd string as day, three-letter English month and four-digit year, using
     * Locale.US for the month name. An unparsable input returns "".
     */
    public String dateDisplay(String date) {
        String date_display = "";
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd MMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);
        Date date_java;
        try {
            date_java = inputFormat.parse(date);
            date_display = outputFormat.format(date_java);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date_display;
    }

    /**
     * Runs every time the fragment comes back to the foreground, including after Product_Update or
     * Product_Details closes. It rereads the language, rebuilds the drawer items and reloads the
     * list from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = getActivity().getSharedPreferences("LanguageChoices", 0);
        language = preferences.getString("language", "en");
        // DrawerItem fills both drawer lists. It is given statuslogin, which nothing in this class
        // assigns.
        new DrawerItem().DrawerItem(getActivity(), rv_drawer, rv_additional_drawer, statuslogin, drawer);
        page=1;
        new getVoucherList().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Inflates menu_main into the given menu and returns true so the menu is shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The menuRight item opens or closes the drawer on the right edge. Any other item goes to
        // the superclass.
        if (id == R.id.menuRight) {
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
     * Shows the given text in a dialog whose title is a single space, with one OK button that only
     * dismisses it.
     */
    public void connection_alert(String error_prompt) {
        AlertDialog.Builder alert;
        alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(" ");
        alert.setMessage(error_prompt);
        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    /**
     * Shows the dialog before styling it. A BadTokenException from a window that is no longer
     * valid is swallowed, so the dialog is still returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {}
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // setContentView comes after show() so the custom progressdialog layout replaces the one
        // ProgressDialog installs when it is first shown. The transparent background lets that
        // layout set its own shape.
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Fetches one page of products on a background thread into page_items, then merges them into
     * model_vouchers on the main thread in onPostExecute. Currency settings are written straight
     * to the fragment fields from the background thread.
     */
    public class getVoucherList extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String success;
        boolean no_connection = false;
        String connection_error = "";
        int list_count = 0;
        /**
         * Copied when the task object is constructed, which is on the main thread right after a
         * caller sets page. It decides whether onPostExecute replaces the list or appends to it.
         */
        int fetch_page = page;
        /**
         * Items are collected here instead of in model_vouchers, so the adapter's list is changed
         * only on the main thread.
         */
        ArrayList<Model_Product> page_items = new ArrayList<>();
        String redirect = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // createProgressDialog has already shown the dialog, so this second show has no
            // further effect. onPostExecute dismisses it on every path.
            pd = createProgressDialog(getActivity());
            pd.show();
        }
        @Override
        protected String doInBackground(String... args) {
            // Builds a GET URL on app_cs_cart_url with _d=AdminProducts, ajax_custom=1, the
            // current page and count_per_api items per page. Page 3 asks for items 25 to 36.
            String api_link = app_cs_cart_url + "/api.php?_d=AdminProducts&ajax_custom=1&page="+page+"&items_per_page="+count_per_api;
            System.out.print(api_link);

            try {
                URL url = new URL(api_link);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);

                // Authenticate
                String creds = app_company_email + ":" + app_agent;
                // Basic authentication sends Base64 of "email:agent". NO_WRAP keeps the encoder
                // from adding a line break, which would break the header value.
                byte[] data_creds = Base64.encode(creds.getBytes(), Base64.NO_WRAP);
                String auth_value = "Basic " + new String(data_creds);
                conn.addRequestProperty("Authorization", auth_value);

                // Get response
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + api_link);
                System.out.println("Response Code : " + responseCode);

                // HttpURLConnection.getInputStream throws IOException for an HTTP error status, so
                // a 4xx or 5xx response ends up in the IOException branch and is reported through
                // connection_alert.
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println(response.toString());
                String result = response.toString();
                try {
                    JSONObject reader = new JSONObject(result);

                    // currency_info is optional. When present, "after" equal to "Y" moves the
                    // symbol behind the amount and a "," thousands_separator turns on grouping.
                    // These two flags are only ever changed in that one direction here.
                    if (reader.has("currency_info")) {
                        JSONObject currency_info = reader.getJSONObject("currency_info");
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

                    // Each product needs product_id and product. A missing one throws
                    // JSONException, which ends the loop and keeps only the products parsed before
                    // it.
                    if (reader.has("products")) {
                        JSONArray data_products = reader.getJSONArray("products");

                        for (int i = 0; i < data_products.length(); i++) {
                            JSONObject data_item = data_products.getJSONObject(i);
                            String product_id = data_item.getString("product_id");
                            String product = data_item.getString("product");

                            double list_price = 0;
                            double price = 0;
                            double base_price = 0;
                            double list_discount = 0;
                            double list_discount_prc = 0;
                            double discount = 0;
                            double discount_prc = 0;
                            double average_rating = 0;
                            int sales_amount = 0;

                            boolean free_shipping = false;

                            // Each numeric field falls back to 0 when its key is absent. A JSON
                            // null under one of these keys still throws, since getDouble cannot
                            // convert it.
                            if (data_item.has("list_price")) {
                                list_price = data_item.getDouble("list_price");
                            }
                            if (data_item.has("price")) {
                                price = data_item.getDouble("price");
                            }
                            if (data_item.has("base_price")) {
                                base_price = data_item.getDouble("base_price");
                            }
                            if (data_item.has("list_discount")) {
                                list_discount = data_item.getDouble("list_discount");
                            }
                            if (data_item.has("list_discount_prc")) {
                                list_discount_prc = data_item.getDouble("list_discount_prc");
                            }
                            if (data_item.has("discount")) {
                                discount = data_item.getDouble("discount");
                            }
                            if (data_item.has("discount_prc")) {
                                discount_prc = data_item.getDouble("discount_prc");
                            }
                            // For a JSON null, getString returns the text "null", so this test
                            // skips a rating or sales count sent as null and leaves it at 0.
                            if (data_item.has("average_rating") && !data_item.getString("average_rating").equals("null")) {
                                average_rating = data_item.getDouble("average_rating");
                            }
                            if (data_item.has("sales_amount") && !data_item.getString("sales_amount").equals("null")) {
                                sales_amount = data_item.getInt("sales_amount");
                            }
                            if (data_item.has("free_shipping") && data_item.getString("free_shipping").equals("Y")) {
                                free_shipping = true;
                            }


                            String image_path = "";
                            int image_x = 0;
                            int image_y = 0;
                            // main_pair counts only when its string form starts with "{", meaning
                            // it is an object. An array or a scalar leaves the image empty so the
                            // adapter shows its placeholder. Inside the object, detailed and its
                            // three keys are required.
                            if (data_item.has("main_pair") && data_item.getString("main_pair").startsWith("{")) {
                                JSONObject main_pair = data_item.getJSONObject("main_pair");
                                JSONObject image_info = main_pair.getJSONObject("detailed");
                                image_path = image_info.getString("image_path");
                                image_x = image_info.getInt("image_x");
                                image_y = image_info.getInt("image_y");
                            }
                            System.out.println("Image Path: " + image_path);

                            Model_Product model_voucher = new Model_Product();
                            model_voucher.setProduct_id(product_id);
                            model_voucher.setProduct(product);
                            model_voucher.setList_price(list_price);
                            model_voucher.setPrice(price);
                            model_voucher.setBase_price(base_price);
                            model_voucher.setList_discount(list_discount);
                            model_voucher.setList_discount_prc(list_discount_prc);
                            model_voucher.setDiscount(discount);
                            model_voucher.setDiscount_prc(discount_prc);
                            model_voucher.setImage_path(image_path);
                            model_voucher.setImage_x(image_x);
                            model_voucher.setImage_y(image_y);
                            model_voucher.setAverage_rating(average_rating);
                            model_voucher.setSales_amount(sales_amount);
                            model_voucher.setFree_shipping(free_shipping);
                            model_voucher.setCompany_city("");
                            model_voucher.setCompany_country("");
                            model_voucher.setCart_item_id("");

                            // list_count mirrors page_items.size() and is what onPostExecute uses
                            // to decide whether more pages exist.
                            page_items.add(model_voucher);
                            list_count++;
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error still lets onPostExecute show whatever products were parsed
                    // before it.
                    e.printStackTrace();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                // On a network failure nothing is merged. The alert shows the exception message,
                // and model_vouchers and page are left unchanged.
                no_connection = true;
                connection_error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A connection failure only shows the alert. Otherwise the list is updated unless
            // redirect is "login".
            if(no_connection)
                connection_alert(connection_error);
            else if (!redirect.equals("login")) {
                // Only a page-1 result replaces the list and re-enables paging; later pages are
                // appended. So a reload from btnOwn, btnShare, onResume or a delete shows only the
                // new results.
                if (fetch_page == 1) {
                    model_vouchers.clear();
                    run_scrollistener = true;
                }
                model_vouchers.addAll(page_items);
                voucherListAdapter.notifyDataSetChanged();
                // The empty view follows the whole list, not the page, so a short last page keeps
                // it hidden.
                if (model_vouchers.size() > 0) {
                    no_item_layout.setVisibility(View.GONE);
                }
                else {
                    no_item_layout.setVisibility(View.VISIBLE);
                }
                if (list_count >0) {
                    // This compares the size of this page with the page size.
                    if(list_count<count_per_api){
                        run_scrollistener = false;
                    }
                    voucherListAdapter.notifyDataSetChanged();
                    // setLoaded is called only when the page returned at least one item. For
                    // example, 12 items keep paging on, while 5 items turn run_scrollistener off
                    // and the next end-of-list event does nothing.
                    scrollListener.setLoaded();
                }
            }
            pd.dismiss();
        }
    }

    /**
     * Binds each Model_Product to a product card. Card taps and checkbox changes go through the
     * fragment's mode flags and selection state, and it holds a reference to the fragment's own
     * model_vouchers list.
     */
    public class VoucherListAdapter extends RecyclerView.Adapter<VoucherListAdapter.VoucherListViewHolder> {

        Context context;
        ArrayList<Model_Product> model_vouchers;

        public VoucherListAdapter(Context context, ArrayList<Model_Product> model_vouchers) {
            this.context = context;
            this.model_vouchers = model_vouchers;
        }

        /**
         * Returning the position as the view type gives each position its own type, so
         * RecyclerView does not reuse a holder from one position for another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public VoucherListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_product_list,parent,false);
            return new VoucherListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final VoucherListViewHolder holder, final int position) {

            // Any countdown left from an earlier bind of this holder is stopped before rebinding.
            final Model_Product model_voucher = model_vouchers.get(position);
            if (holder.countDownTimer!=null) {
                holder.countDownTimer.cancel();
            }

            String image_path = model_voucher.getImage_path();
            try {
                URL url = new URL(image_path);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // An empty image path is passed to Picasso as null, which makes it show the
            // placeholder instead of making a request. A failed load shows the error drawable.
            Picasso.with(context)
                    .load(model_voucher.getImage_path().isEmpty() ? null : model_voucher.getImage_path())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_app)
                    .error(R.drawable.progress_animation)
                    .into(holder.img_item);

            Picasso.with(context).setLoggingEnabled(true);
            holder.txtQuantity.setVisibility(View.GONE);
            holder.txtName.setText(model_voucher.getProduct());
            holder.txtFinalPrice.setText(priceDisplay(model_voucher.getPrice()));
            // With isSelectedAll off, the checkbox mirrors isSelected and is hidden for unselected
            // items. With it on, every checkbox is shown checked.
            if (isSelectedAll==false) {
                holder.checkbox_select.setChecked(model_voucher.isSelected());
                holder.checkbox_select.setVisibility(model_voucher.isSelected() ? View.VISIBLE : View.GONE);
            }
            else {
                holder.checkbox_select.setChecked(true);
                holder.checkbox_select.setVisibility(View.VISIBLE);

            }

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                }
            });

            // In any selection mode a tap toggles the checkbox, and its change listener then
            // updates the model and the continue button. Delete, share or assign, and give all
            // toggle the same way. With no mode set the tap opens Product_Details.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (to_delete) {
                        if (holder.checkbox_select.isChecked()) {
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        } else {
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    } else if (to_share_company || to_assign_group) {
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
                    } else if (!to_delete && !to_give && !to_assign_group && !to_share_company) {
                        // Opens details for the tapped product, passing its product_id along with
                        // the fragment's view field.
                        Intent intent = new Intent(VoucherListAdapter.this.context, Product_Details.class);
                        intent.putExtra("product_id", model_voucher.getProduct_id());
                        // Passes the fragment's view field ("own" or "shared"), not the tapped View.
                        intent.putExtra("view", product_vendor_test.this.view);
                        startActivity(intent);
                    }
                }
            });

            // The checkbox is the source of selection changes: it writes isSelected on the model
            // and then recounts every item to color the continue button. With 2 items selected the
            // button uses quinary_color; after clearing both it returns to secondary_color.
            holder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (holder.checkbox_select.isChecked()) {
                        model_voucher.setSelected(true);
                        holder.checkbox_select.setVisibility(View.VISIBLE);
                    }
                    else {
                        model_voucher.setSelected(false);
                        holder.checkbox_select.setVisibility(View.GONE);
                    }
                    ArrayList<String> chosen_voucher = new ArrayList<>();
                    chosen_voucher.clear();
                    for (int i = 0; i < model_vouchers.size(); i++){
                        Model_Product model_voucher = model_vouchers.get(i);
                        if (model_voucher.isSelected()){
                            chosen_voucher.add(model_voucher.getProduct_id());
                        }
                    }
                    if (chosen_voucher.size() > 0) {
                        colorbtnContinue(true);
                    }
                    else {
                        colorbtnContinue(false);
                    }
                }
            });

            // Editing is offered only with the update permission and only on the "own" tab.
            if (can_update && view.equals("own")) {
                holder.btnEdit.setVisibility(View.VISIBLE);
            }
            else {
                holder.btnEdit.setVisibility(View.GONE);
            }

            holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }
        /**
         * Reports the position as the stable id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getItemCount() {
            return model_vouchers.size();
        }

        /**
         * Holds the card's views. The item view's own click goes to itemClickListener with the
         * layout position, and the listener bound in onBindViewHolder does nothing.
         */
        public class VoucherListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ImageView img_item;
            ItemClickListener itemClickListener;

            TextView txtQuantity, txtName, txtExpired, txtFinalPrice, txtOriPrice_type;
            CardView cardview;
            LinearLayout countdown_layout;

            boolean show_share = false, show_redeem = false;

            CheckBox checkbox_select;
            CountDownTimer countDownTimer;
            TextView txtDays, txtHours;

            RelativeLayout btnEdit;

            public VoucherListViewHolder(View itemView) {
                super(itemView);

                cardview = (CardView) itemView.findViewById(R.id.cardview);
                img_item = (ImageView) itemView.findViewById(R.id.img_item);
                txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
                txtName = (TextView) itemView.findViewById(R.id.txtItem);
                txtExpired = (TextView) itemView.findViewById(R.id.txtExpired);
                txtFinalPrice = (TextView) itemView.findViewById(R.id.txtFinalPrice);
                txtOriPrice_type = (TextView) itemView.findViewById(R.id.txtOriPrice_type);
                txtDays = (TextView) itemView.findViewById(R.id.txtDays);
                txtHours  = (TextView) itemView.findViewById(R.id.txtHours);
                countdown_layout = (LinearLayout) itemView.findViewById(R.id.countdown_layout);
                btnEdit = (RelativeLayout) itemView.findViewById(R.id.btnEdit);
                checkbox_select = (CheckBox) itemView.findViewById(R.id.checkbox_select);
                // The checkbox and countdown start hidden. onBindViewHolder decides whether the
                // checkbox appears.
                checkbox_select.setVisibility(View.GONE);
                countdown_layout.setVisibility(View.GONE);
                itemView.setOnClickListener(this);

            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            /**
             * itemClickListener is set on every bind, so it is not null when the item view is
             * clicked.
             */
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(getLayoutPosition());
            }

            /**
             * Starts a countdown that ticks every 500 ms and shows the whole days and leftover
             * hours remaining, and it stores the timer so a rebind can cancel it.
             */
            private void startTimer(long durationInMillis) {
                countDownTimer = new CountDownTimer(durationInMillis, 500) {
                    @Override
                    public void onTick(long l) {
                        // For example, 90,061,000 ms left gives 90,061 seconds, so day = 1 and
                        // hour = (90,061 mod 86,400) / 3,600 = 1.
                        long seconds = l / 1000;
                        long second = seconds%60;
                        long minute = (seconds %3600) / 60;
                        long hour = (seconds % 86400) / 3600;
                        long day = seconds / 86400;
                        txtDays.setText(day+"");
                        txtHours.setText(hour+"");
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            }
        }

        /**
         * Builds a format pattern from the currency settings and applies it with Locale.US. With
         * currency_decimal 2 and the separator on, the pattern is "%,.2f", so 1234.5 becomes
         * "1,234.50". The symbol then goes in front of that text or after it, depending on
         * currency_front.
         */
        public String priceDisplay(double price) {
            String final_price = "." + currency_decimal + "f";
            if (currency_separator) {
                final_price = "%," + final_price;
            }
            else {
                final_price = "%" + final_price;
            }
            if (currency_front) {
                final_price = currency_display+String.format(Locale.US, final_price, price);
            }
            else {
                final_price = String.format(Locale.US, final_price, price)+currency_display;
            }
            return final_price;
        }

        /**
         * Only turns on the display flag and rebinds. Items' isSelected values are not changed by
         * this method.
         */
        public void selectAll() {
            isSelectedAll = true;
            notifyDataSetChanged();
        }

        /**
         * Turns off the display flag and clears isSelected on every item, so the display and the
         * model agree again.
         */
        public void unselectall() {
            isSelectedAll = false;
            for (int i = 0; i < model_vouchers.size(); i++) {
                model_vouchers.get(i).setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sends a form POST with the selected ids to the app_url_api resource, then reloads page 1 on
     * success. Unlike getVoucherList it shows no progress dialog and sends no Authorization
     * header.
     */
    public class deleteVoucher extends AsyncTask<String, String, String> {
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String success;
        String error;

        ArrayList<String> voucher_id = new ArrayList<>();

        public deleteVoucher(ArrayList<String> voucher_id) {
            this.voucher_id = voucher_id;
        }

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... args) {

            String data = "";
            // Each id becomes one repeated array field. The ids "12" and "34" give
            // "&voucher_id[]=12&voucher_id[]=34", including the leading ampersand.
            for (int i = 0; i < voucher_id.size(); i++) {
                data += "&voucher_id[]=" + voucher_id.get(i);
            }

            // Content-Length is the byte length of the body in UTF-8, worked out before the
            // connection opens.
            int postDataLength = (data.getBytes(Charset.forName("UTF-8"))).length;

            try {
                // Casting to HttpsURLConnection requires app_url_api to be an https URL. Any other
                // scheme makes the cast throw ClassCastException, which the IOException catch does
                // not handle.
                URL url = new URL(getResources().getString(R.string.app_url_api));
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + "getResources().getString(R.string.app_url_api)");
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader inn = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = inn.readLine()) != null) {
                    response.append(inputLine);

                }
                inn.close();
                System.out.println("RESPONSE DELETE : " + response.toString());
                try {
                    JSONObject reader = new JSONObject(response.toString());
                    // A status of "OK" records success as the marker "none". Any other status
                    // records the server's message as the error to show.
                    if (reader.getString("status").equals("OK"))
                        error = "none";
                    else {
                        error = reader.getString("message");
                        // A result that is an object may carry a redirect. Only the value "login"
                        // changes what onPostExecute does.
                        if (reader.getString("result").startsWith("{")) {
                            redirect = reader.getJSONObject("result").getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                connection_error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // error stays null if the response was not valid JSON; that case falls to the alert.
            if (no_connection)
                connection_alert(connection_error);
            else if (!redirect.equals("login")) {
                // On success the list goes back to page 1 and is fetched again, so deleted
                // products disappear from the screen. Every other outcome shows the recorded text
                // in connection_alert.
                if ("none".equals(error)) {
                    Toast.makeText(getActivity().getApplicationContext(),"Voucher Deleted",Toast.LENGTH_SHORT).show();
                    page = 1;
                    new getVoucherList().execute();
                }
                else {
                    connection_alert(error);
                }
            }
        }
    }

}
