/*
 * Shows a seller's order list from a store admin API, keeping only orders whose status code is
 * "I". It also offers sort and customer-filter dialogs, and a button mode for selecting orders and
 * printing them as invoices or packing slips. Flow: onCreateView reads theme and login
 * preferences, binds views and calls setDefault. setDefault builds the adapter and sort options,
 * then either calls defaultListing, which runs the getList task, or parses order_data directly.
 * getList(String) fills model_orderLists, records every order in Realm through addOrder, and calls
 * readOrderRecords, which gathers the red-dot flags the row adapter shows as badges. The
 * fragment's fields are state shared by dialogs, adapters and tasks, so mainDataDefault must run
 * before any request is built.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All adapters, view holders, tasks and models are non-static inner classes, so they read and
 * write this fragment's fields directly. Examples are page, stop_scroll, sort_by, modelFilter and
 * the currency settings, which makes those fields the single shared state of the screen.
 */
public class OrderCanceled_Frag extends Fragment {

    /**
     * Filled from the arguments bundle in onCreate. order_status is overwritten with a fixed code
     * in getList(String), and order_data is parsed by setDefault instead of fetching when the data
     * field is not empty.
     */
    String order_status, order_data;
    /**
     * Stores both strings in the arguments bundle rather than in fields, so the framework can
     * restore them when it recreates the fragment, and onCreate reads them back.
     */
    public static OrderCanceled_Frag newInstance(String order_status, String order_data) {
        OrderCanceled_Frag fragment = new OrderCanceled_Frag();
        Bundle args = new Bundle();
        args.putString("order_status", order_status);
        args.putString("order_data", order_data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was built with the plain constructor; both
        // fields then stay null.
        if (getArguments() != null) {
            order_status = getArguments().getString("order_status");
            order_data = getArguments().getString("order_data");
        }
    }

    /**
     * Seconds since the epoch of the most recently parsed order. getList(String) overwrites it for
     * every order.
     */
    long timestamp = 0;
    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
    /**
     * One-based page number sent to the API. defaultListing resets it to 1, and getList(String)
     * increments it only when the server sent a full page of count_per_api orders.
     */
    int page = 1;
    /**
     * Created in showListing. getList(String) calls setLoaded on it after every page except the
     * first.
     */
    private RecyclerViewLoadMoreScroll scrollListener;
    /**
     * Empty strings mean urlListing adds no sort parameters. SortAdapter sets both from the tapped
     * Model_Sort_Product.
     */
    String sort_by = "", sort_order = "";
    /**
     * Sent as items_per_page and also used as the fullness test for paging. For example, page 2
     * must bring 20 orders for page 3 to be requested.
     */
    int count_per_api = 20;
    /**
     * Filled by mainDataDefault from SharedPreferences. app_cs_cart_url is the prefix of every
     * request URL, and app_company_email with app_agent form the Basic Authorization header of all
     * three tasks.
     */
    String app_cs_cart_url, app_agent, app_type, app_country_flag_url, app_company_id, app_country_name, app_country_iso_code, app_skey, app_language_code, app_language_name, app_language_flag, app_currency, currency_display = "", app_company_email;
    /**
     * Formatting defaults for priceDisplay until a response's currency_info changes them. The
     * parsing code only ever sets currency_front to false and currency_separator to true, never
     * back.
     */
    boolean currency_front = true, currency_separator = false;
    int currency_decimal = 2;
    /**
     * Mode flags chosen by the floating buttons. btnContinueFunction checks them in the order
     * invoice, all, slip, delete. isFABOpen is set true by closeFAB and false by openFAB, and
     * fab_main toggles between the two.
     */
    boolean stop_scroll = false, to_all = false, to_slip = false, to_invoice = false, to_delete = false, isFABOpen=false;
    /**
     * Hex color strings read from the AppColorTheme preferences. They must hold valid colors
     * before any view is themed, because Color.parseColor throws IllegalArgumentException on
     * anything else, including the "null" default.
     */
    String primary_color, secondary_color, tertiary_color, quaternary_color, quinary_color, button_color, title_color, dashboard_color, nav_top_color, logo_color, icon_color, toolbar_color, category_id;
    String red, grey;
    Resources resources_language;
    Context context_language;
    int transparent_color;
    /**
     * Default Realm opened in onCreateView. readOrderRecords, updateOrderRecords and
     * deleteOrderRecord run their transactions on it from the main thread.
     */
    Realm mRealm;
    /**
     * action_received selects a preset mode in setDefault ("giveInvoice", "giveSlip" or "giveAll")
     * and is reset to empty by clearAfterChooseFAB. When data is empty, setDefault fetches from
     * the network rather than parsing order_data.
     */
    String action_received = "", data = "", order_id="";
    /**
     * readOrderRecords resets it and adds one for every flagged record, so it holds the count of
     * its latest call. addCount stores it, and
     * updateOrderRecords copies it onto the opened order's record.
     */
    int count = 0, countred;

    LinearLayout btn_filter;
    TextView txtCategory, txtSort, txtFilter;
    RecyclerView rv_list;
    /**
     * Created in setDefault over the same ArrayList instance as model_orderLists, so clearing or
     * adding orders here changes what the adapter shows after notifyDataSetChanged.
     */
    Order_GroupAdapter order_groupAdapter;
    LinearLayout no_item_layout;
    TextView txtMessageNoItem;
    RelativeLayout list_layout;
    Button btnContinueFunction;
    FloatingActionButton fab_main, fab_all, fab_invoice, fab_slip, fab_delete;

    /**
     * Sort options built by setSort and shown by SortAdapter in the sort dialog.
     */
    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<>();
    /**
     * Customer search values from the filter dialog. customer_name stays null until the first
     * submit, and urlListing uses that null to decide whether to add the customer parameters.
     */
    Model_Filter modelFilter = new Model_Filter();
    /**
     * Server-style filter definitions. urlListing turns the selected values of each entry into one
     * segment of the filter string.
     */
    ArrayList<Model_Filter> model_filters = new ArrayList<>();
    ArrayList<Model_OrderList> model_orderLists = new ArrayList<>();
    /**
     * Order id and red-flag pairs read back from Realm by readOrderRecords. Order_GroupAdapter
     * matches rows against it by order id to show the badge.
     */
    ArrayList<Model_OrderList> model_orderLists2 = new ArrayList<>();
    /**
     * Status code to display name table, rebuilt from each response's "status" array.
     * getStatusOrder searches it for the row label and the row colors.
     */
    ArrayList<Model_OrderStatus> model_orderStatuses = new ArrayList<>();


    /**
     * Builds the screen in a fixed order. It inflates the layout, loads colors and preferences,
     * binds views, opens Realm, then calls setDefault, which may already start the first request,
     * and only afterwards attaches the click listeners.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orderhistory_frag, container, false);

        // Every color has the string "null" as its default except transparent, which defaults to
        // 0.
        SharedPreferences shared = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primary_color = (shared.getString("primary", "null"));
        secondary_color = (shared.getString("secondary", "null"));
        tertiary_color = (shared.getString("tertiary", "null"));
        quaternary_color = (shared.getString("quaternary", "null"));
        button_color = (shared.getString("button", "null"));
        title_color = (shared.getString("title", "null"));
        dashboard_color = (shared.getString("dashboard", "null"));
        nav_top_color = (shared.getString("nav_top", "null"));
        logo_color = (shared.getString("logo", "null"));
        icon_color = (shared.getString("icon", "null"));
        toolbar_color = (shared.getString("toolbar", "null"));
        transparent_color = (shared.getInt("transparent", 0));
        quinary_color = (shared.getString("quinary", "null"));
        red = (shared.getString("red", "null"));
        grey = (shared.getString("grey", "null"));

        // Fills the app_* fields before setDefault; setDefault calls mainDataDefault again itself.
        mainDataDefault();

        fab_main = (FloatingActionButton) view.findViewById(R.id.fab_main);
        fab_slip = (FloatingActionButton) view.findViewById(R.id.fab_slip);
        fab_all = (FloatingActionButton) view.findViewById(R.id.fab_All);
        fab_invoice = (FloatingActionButton) view.findViewById(R.id.fab_invoice);

        list_layout = (RelativeLayout) view.findViewById(R.id.list_layout);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        no_item_layout = (LinearLayout) view.findViewById(R.id.no_item_layout);
        txtMessageNoItem = (TextView) view.findViewById(R.id.txtMessageNoItem);
        txtCategory = (TextView) view.findViewById(R.id.txtCategory);
        txtSort = (TextView) view.findViewById(R.id.txtSort);
        txtFilter = (TextView) view.findViewById(R.id.txtFilter);
        btn_filter = (LinearLayout) view.findViewById(R.id.btn_filter);
        btnContinueFunction = (Button) view.findViewById(R.id.btnContinueFunction);

        // Must be opened before setDefault, because setDefault can parse order_data synchronously
        // and reach readOrderRecords, which uses mRealm.
        mRealm = Realm.getDefaultInstance();
        // Needs the views bound above, since it styles the continue button, sets the FAB icons and
        // attaches the adapter.
        setDefault();


        txtSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort_custom_dialog();
            }
        });
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_custom_dialog();
            }
        });
        // Each tap first clears the mode and the selection, then alternates. When isFABOpen is
        // false it calls closeFAB, which sets it true, and when it is true it calls openFAB, which
        // sets it false.
        fab_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                clearFab();
                clearSelection();
                if(!isFABOpen){
                    closeFAB();
                }else{
                    openFAB();
                }
            }
        });

        // Enters invoice mode. clearFab runs first so that only one mode flag is true, then the
        // invoice button takes the quaternary tint and the continue button appears labelled
        // "Invoice".
        fab_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                fab_invoice.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                btnContinueFunction.setText("Invoice");
                btnContinueFunction.setVisibility(View.VISIBLE);
                to_invoice = true;
                clearSelection();
            }
        });

        // Same as invoice mode but for packing slips: it tints fab_slip, labels the continue
        // button "Slip" and sets to_slip.
        fab_slip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                fab_slip.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                btnContinueFunction.setText("Slip");
                btnContinueFunction.setVisibility(View.VISIBLE);
                to_slip = true;
                clearSelection();
            }
        });

        // Collects the ids of the selected orders in list order and asks for confirmation
        // according to the first mode flag that is set. With nothing selected it only shows a
        // toast.
        btnContinueFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declared final so the dialog callbacks can capture it. The list keeps these ids
                // even after clearAfterChooseFAB clears the selection flags.
                final ArrayList<String> chosen_voucher = new ArrayList<>();
                chosen_voucher.clear();
                for(int a = 0 ; a < model_orderLists.size() ; a++){
                    Model_OrderList model_orderList = model_orderLists.get(a);
                    if(model_orderList.isSelected()){
                        chosen_voucher.add(model_orderList.getOrder_id());
                    }
                }
                if(chosen_voucher.size() > 0){
                    if(to_invoice){
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle("Print Invoice");
                        alertDialog.setMessage("Are you sure to print "+chosen_voucher.size()+ " invoice(s)?");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which){
                                closeFAB();
                                // Starts the POST that returns invoice HTML. The request runs off
                                // the main thread, and onPostExecute opens the result.
                                new CreateInvoice(chosen_voucher).execute();
                                clearAfterChooseFAB();
                                dialog.cancel();
                            }
                        });
                        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                    }else if(to_all){
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle("Delete Voucher");
                        alertDialog.setMessage("Are you sure to delete "+chosen_voucher.size()+" product(s)?");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which){
                                closeFAB();
                                clearAfterChooseFAB();
                                dialog.cancel();
                            }
                        });
                        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                    }else if(to_slip){
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle("Print Slip");
                        alertDialog.setMessage("Are you sure to print " + chosen_voucher.size() + " slip(s)?");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which){
                                closeFAB();
                                // Posts the same ids with packing-slip mode. On success the
                                // returned HTML opens in WebNavigate.
                                new CreateSlip(chosen_voucher).execute();
                                clearAfterChooseFAB();
                                dialog.cancel();
                            }
                        });
                        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                    }else if(to_delete){
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle("Delete Order");
                        alertDialog.setMessage("Are you sure to delete "+chosen_voucher.size()+ " order(s)?");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which){
                                closeFAB();
                                new CreateInvoice(chosen_voucher).execute();
                                clearAfterChooseFAB();
                                dialog.cancel();
                            }
                        });
                        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                    }
                }else{
                    // Reached when no order's selected flag is set, for example when no mode was
                    // active so no checkbox could be ticked.
                    Toast.makeText(getActivity(), "Please select at least 1 product", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }

    /**
     * Returns to the neutral state after a confirmation dialog. It drops any preset action,
     * deselects every order, removes the mode tint, and calls closeFAB when the buttons are in the
     * openFAB state.
     */
    private void clearAfterChooseFAB(){
        action_received = "";
        clearSelection();
        clearFab();
        if(!isFABOpen){
            closeFAB();
        }
    }

    /**
     * Moves fab_all, fab_invoice and fab_slip by the negative standard_A, standard_B and
     * standard_C dimensions, so each moves up by a different distance. It also hides the continue
     * button and clears every order's selected flag.
     */
    private void closeFAB(){
        isFABOpen=true;
        fab_all.animate().translationY(-getResources().getDimension(R.dimen.standard_A));
        fab_invoice.animate().translationY(-getResources().getDimension(R.dimen.standard_B));
        fab_slip.animate().translationY(-getResources().getDimension(R.dimen.standard_C));
        btnContinueFunction.setVisibility(View.GONE);
        if(model_orderLists.size() > 0){
            for(int a = 0 ; a < model_orderLists.size() ; a++){
                Model_OrderList model_orderList = model_orderLists.get(a);
                model_orderList.setSelected(false);
            }
        }
        order_groupAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the three mode buttons visible and animates their translation back to 0, their
     * position in the layout.
     */
    private void openFAB(){
        isFABOpen=false;
        fab_all.show();
        fab_slip.show();
        fab_invoice.show();
        fab_all.animate().translationY(0);
        fab_invoice.animate().translationY(0);
        fab_slip.animate().translationY(0);
    }

    /**
     * Changes only the model flags. Rows already on screen keep their checkbox state until the
     * adapter binds them again.
     */
    public void clearSelection(){
        for(int a = 0 ; a < model_orderLists.size() ; a++){
            Model_OrderList model_orderList = model_orderLists.get(a);
            model_orderList.setSelected(false);
        }
        order_groupAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the three mode flags and restores the colorAccent tint on the three mode buttons, so
     * a following mode click can highlight a single button.
     */
    public void clearFab(){
        to_invoice = false;
        to_all = false;
        to_slip = false;
        fab_invoice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fab_all.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fab_slip.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
    }

    /**
     * Bottom-sheet dialog for the customer search. The one-element arrays exist because the
     * anonymous click listener cannot assign to captured local variables, but it can write into an
     * array slot.
     */
    private void filter_custom_dialog(){
        final String[] customerName = {null};
        final String[] email = {null};
        final String[] phoneCustomer = {null};
        final String[] totalAmount1 = {null};
        final String[] totalAmount2 = {null};

        View view = getLayoutInflater().inflate(R.layout.popup_filter, null);
        RelativeLayout title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        TextView txtBigTitle = (TextView) view.findViewById(R.id.txtBigTitle);
        Button exitBtn = (Button) view.findViewById(R.id.exitBtn);
        RecyclerView rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        EditText etCustomer = (EditText) view.findViewById(R.id.etCustomer);
        EditText etEmail = view.findViewById(R.id.etEmail);
        EditText etPhone = view.findViewById(R.id.etPhone);
        EditText etTotal = view.findViewById(R.id.etTotal);
        EditText etTotal2 = view.findViewById(R.id.etTotal2);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerName[0] = etCustomer.getText().toString();
                email[0] = etEmail.getText().toString();
                phoneCustomer[0] = etPhone.getText().toString();
                totalAmount1[0] = etTotal.getText().toString();
                totalAmount2[0] = etTotal2.getText().toString();

                // Copies all five inputs into modelFilter and restarts the listing from page 1.
                // urlListing sends a total that is not a number as an empty value.
                if(customerName[0] != null){
                    modelFilter.setCustomer_name(customerName[0]);
                    modelFilter.setEmail(email[0]);
                    modelFilter.setPhone(phoneCustomer[0]);
                    modelFilter.setTotal1(totalAmount1[0]);
                    modelFilter.setTotal2(totalAmount2[0]);
                    System.out.println("Customer Name==" +modelFilter.getCustomer_name());
                    defaultListing();
                }
            }
        });

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. Only the top corners are rounded, matching a sheet that sits at the
        // bottom of the screen.
        drawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        drawable.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(drawable);

        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText("Filter");

        final Dialog filter_dialog = new Dialog(getActivity());
        filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filter_dialog.setContentView(view);
        filter_dialog.setCancelable(true);
        // Copies the window's current attributes and overrides only the width, so the dialog spans
        // the screen. The transparent window background lets the rounded title shape show, and the
        // gravity pins it to the bottom edge.
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(filter_dialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        filter_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filter_dialog.getWindow().setAttributes(lWindowParams);
        filter_dialog.getWindow().setGravity(Gravity.BOTTOM);
        filter_dialog.show();

        SharedPreferences resolution = getActivity().getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        int device_width = (resolution.getInt("Width",700));
        int device_height = (resolution.getInt("Height",1800));

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_dialog.dismiss();
            }
        });
    }

    /**
     * Styles a filter variant chip. A color starting with "#" is a swatch: when selected it gets a
     * 6 px midgrey border around the swatch color, and when unselected a 3 px grey_carara border
     * is added only for colors starting with "#fff", so near-white swatches stay visible.
     * Non-swatch chips switch between a midgrey and a grey_carara fill, with white or normal text.
     */
    public void selectedVariant(boolean is_select, LinearLayout item_layout, String color, TextView txtItem, Context c){
        if(is_select) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(5);
            if(color.startsWith("#")){
                drawable.setStroke(6, getResources().getColor(R.color.midgrey));
                drawable.setColor(Color.parseColor(color));
            }else{
                drawable.setColor(c.getResources().getColor(R.color.midgrey));
            }
            item_layout.setBackgroundDrawable(drawable);
            txtItem.setTextColor(c.getResources().getColor(R.color.white));
        }else{
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(5);
            if(color.startsWith("#")){
                drawable.setColor(Color.parseColor(color));
                if(color.startsWith("#fff")){
                    drawable.setStroke(3, getResources().getColor(R.color.grey_carara));
                }
            }else{
                drawable.setColor(c.getResources().getColor(R.color.grey_carara));
            }
            item_layout.setBackgroundDrawable(drawable);
            txtItem.setTextColor(c.getResources().getColor(R.color.text_colour));
        }
    }

    /**
     * Builds the GET URL for one page. For example, with sort_by "total", sort_order "asc" and
     * show_page 2 it returns app_cs_cart_url +
     * "/api.php?_d=AdminOrders&ajax_custom=1&page=2&items_per_page=20&sort_by=total&sort_order=asc",
     * with any filter part appended at the end.
     */
    public String urlListing(boolean is_count, int show_page){
        String sort_by_url = ""; //sort by selection
        if(!sort_by.isEmpty()){
            sort_by_url = "&sort_by="+sort_by;
        }
        String sort_order_url = "";
        if(!sort_order.isEmpty()){
            sort_order_url = "&sort_order="+sort_order;
        }

        //filter selection
        String filter_url = "";
        // Each filter that has a selection contributes "filter_id-values", and segments are joined
        // with "_". For example, checkbox filter 5 with variants 12 and 14 selected plus slider
        // filter 7 at 10..50 with extra "P" gives "5-12-14_7-10-50-P".
        for(int a = 0; a < model_filters.size(); a++){
            Model_Filter model_filter = model_filters.get(a);
            String filter_variant_id = "";
            String filter_id = model_filter.getFilter_id();

            if(model_filter.getFilter_style().equals("checkbox") || model_filter.getFilter_style().equals("color")) {
                for(int b = 0; b < model_filter.getModel_filter_variants().size(); b++){
                    Model_Filter_Variant variant = model_filter.getModel_filter_variants().get(b);
                    if(variant.isSelected()){
                        if(filter_variant_id.isEmpty()){
                            filter_variant_id = filter_variant_id + variant.getVariant_id();
                        }else{
                            filter_variant_id = filter_variant_id + "-" + variant.getVariant_id();
                        }
                    }
                }
            }
            // A slider counts as set only when its selected maximum is above 0. A date filter
            // counts only when selectedminDate is non-zero, and then contributes "min-max" in
            // seconds.
            if(model_filter.getFilter_style().equals("slider")) {
                if(model_filter.getValue_selected_max() > 0){
                    filter_variant_id = model_filter.getValue_selected_min() + "-" + model_filter.getValue_selected_max() + "-" + model_filter.getExtra();
                }
            }
            if(model_filter.getFilter_style().equals("date")) {
                if(model_filter.getSelectedminDate() != 0){
                    filter_variant_id = model_filter.getSelectedminDate() + "-" + model_filter.getSelectedmaxDate();
                }
            }
            if(!filter_variant_id.isEmpty()){
                if(filter_url.isEmpty()){
                    filter_url = filter_id + "-" + filter_variant_id;
                }else{
                    filter_url = filter_url + "_" + filter_id + "-" + filter_variant_id;
                }
            }
        }
        // Once a customer name has been submitted, all five customer fields are added. Totals go
        // through Double.parseDouble, so "100" is sent as "100.0", and a blank total is sent
        // empty. With no customer or email filter, only the variant filter string is appended,
        // or nothing at all.
        String filter_url_complete = "";
        if(modelFilter.getCustomer_name() != null){
            filter_url_complete = filter_url+"&cname="+android.net.Uri.encode(modelFilter.getCustomer_name())+"&email="+android.net.Uri.encode(modelFilter.getEmail())+ "&phone="+android.net.Uri.encode(modelFilter.getPhone())+"&total_from="+OrderAll_Frag.totalParam(modelFilter.getTotal1())+"&total_to="+OrderAll_Frag.totalParam(modelFilter.getTotal2());
        }else if(modelFilter.getEmail() != null){
            filter_url_complete = filter_url+"&email="+android.net.Uri.encode(modelFilter.getEmail());
        }else{
            if(!filter_url.isEmpty()){
                filter_url_complete = filter_url;
            }
        }

        String url = app_cs_cart_url +"/api.php?_d=AdminOrders&ajax_custom=1&page="+show_page+"&items_per_page="+count_per_api+sort_by_url+sort_order_url+filter_url_complete;
        System.out.println("Customer Name At URLlisting"+modelFilter.getCustomer_name());
        return url;
    }

    /**
     * Clearing model_orderLists here empties the list the adapter shares before the request
     * starts, and the adapter is told at once.
     */
    public void defaultListing(){
        // a new listing starts again from the first page
        stop_scroll = false;
        page = 1;
        model_orderStatuses.clear();
        model_orderLists.clear();
        order_groupAdapter.notifyDataSetChanged();
        new getList().execute();
    }

    /**
     * Reads the selected country and language and the logged-in user. Most keys default to the
     * literal string "null", but email and agent default to Java null, which string concatenation
     * in the Authorization header would render as "null".
     */
    public void mainDataDefault(){
        SharedPreferences shared = getActivity().getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        app_company_id = (getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("id", "null"));
        app_country_name = (shared.getString("name", "null"));
        app_country_iso_code = (shared.getString("country_iso_code", "null"));
        app_country_flag_url = (shared.getString("country_flag_url", "null"));
        app_currency = (shared.getString("currency", "null"));
        app_skey = (shared.getString("skey", "null"));
        app_language_code = (shared.getString("language_code", "null"));
        app_language_name = (shared.getString("language_name", "null"));
        app_language_flag = (shared.getString("language_flag", "null"));

        SharedPreferences shared2 = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        app_company_email = (shared2.getString("email", null));
        app_agent = (shared2.getString("agent", null));
        app_cs_cart_url = (shared2.getString("cs_cart_url", "null"));
        app_type = (shared2.getString("type", "null"));
    }

    /**
     * true, used when at least one order is selected, fills the continue button with
     * quinary_color, and false fills it with secondary_color. The text always uses button_color.
     */
    public void colorbtnContinue(boolean color){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(15);
        if(color){
            drawable.setColor(Color.parseColor(quinary_color));
        }else{
            drawable.setColor(Color.parseColor(secondary_color));
        }
        btnContinueFunction.setBackgroundDrawable(drawable);
        btnContinueFunction.setTextColor(Color.parseColor(button_color));
    }

    /**
     * Resets the whole screen. The adapter is built over model_orderLists before showListing
     * attaches it. clearFab and closeFAB set a known button state before an action_received preset
     * changes it, and setSort fills the sort options before the listing is loaded.
     */
    public void setDefault(){

        mainDataDefault();

        currency_display = app_currency;
        model_sort_products.clear();

        model_orderLists.clear();
        model_orderStatuses.clear();

        txtMessageNoItem.setText("No order");
        no_item_layout.setVisibility(View.GONE);
        list_layout.setVisibility(View.VISIBLE);

        btnContinueFunction.setVisibility(View.GONE);
        colorbtnContinue(false);
        // Receives the same ArrayList instance, not a copy, so the adapter and this fragment
        // always see the same orders.
        order_groupAdapter = new Order_GroupAdapter(getActivity(), model_orderLists);

        fab_main.setImageResource(R.drawable.menu);
        fab_all.setImageResource(R.drawable.ic_multiple);
        fab_invoice.setImageResource(R.drawable.ic_invoice);
        fab_slip.setImageResource(R.drawable.ic_slip);

        clearFab();
        closeFAB();

        // Same steps as tapping fab_invoice, but the button menu is put in the openFAB state first
        // and the label reads "Give Invoice(s)".
        if(action_received.equals("giveInvoice")){
            openFAB();
            clearFab();
            fab_invoice.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Give Invoice(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_invoice = true;
            clearSelection();
        }else if(action_received.equals("giveSlip")){
            openFAB();
            clearFab();
            fab_slip.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Give Slip(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_slip = true;
            clearSelection();
        }else if(action_received.equals("giveAll")){
            clearFab();
            fab_all.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
        }
        showListing();
        setSort();
        // An empty data field starts a network fetch. Otherwise the order_data argument is parsed
        // directly, with no request and no progress dialog.
        if(data.equals("")){
            defaultListing();
        }else{
            getList(order_data);
        }
    }

    /**
     * Installs a vertical list with a load-more listener. When the listener fires, the check waits
     * 500 ms, then fetches the next page only if paging has not been stopped and
     * canScrollVertically(1) is false, meaning the list is already at its bottom.
     */
    public void showListing(){
        linearLayoutManager = new LinearLayoutManager(getActivity());
        scrollListener = new RecyclerViewLoadMoreScroll(linearLayoutManager);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(order_groupAdapter);
        rv_list.addOnScrollListener(scrollListener);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!stop_scroll){
                            if (!rv_list.canScrollVertically(1)){
                                new getList().execute();
                            }
                        }
                    }
                }, 500);
            }
        });
    }

    // POPUPS
    private void sort_custom_dialog(){
        // Bottom-sheet dialog listing the sort options. The span count is the number of sort
        // options divided by three, at least 1, and in horizontal orientation spans are rows. For
        // example, 8 options give 2 rows.
        View view = getLayoutInflater().inflate(R.layout.popup_product_sort, null);
        RelativeLayout title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        TextView txtBigTitle = (TextView) view.findViewById(R.id.txtBigTitle);
        Button exitBtn = (Button) view.findViewById(R.id.exitBtn);
        RecyclerView rv_theme = (RecyclerView) view.findViewById(R.id.rv_theme);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        drawable.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(drawable);

        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText("Sort");

        final Dialog sort_dialog = new Dialog(getActivity());
        sort_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sort_dialog.setContentView(view);
        sort_dialog.setCancelable(true);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(sort_dialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        sort_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sort_dialog.getWindow().setAttributes(lWindowParams);
        sort_dialog.getWindow().setGravity(Gravity.BOTTOM);
        sort_dialog.show();

        int column = model_sort_products.size()/3;
        if(column == 0){
            column = 1;
        }
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_theme.setLayoutManager(layoutManager);

        // The dialog is passed in so a tapped option can dismiss it after applying the sort.
        rv_theme.setAdapter(new SortAdapter(getActivity(), model_sort_products, sort_dialog));

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort_dialog.dismiss();
            }
        });
    }

    // SET FILTERS/SORT TEXT
    public void setTextFilter(TextView textView, String title, String item_selected, boolean is_selected){
        // A selected value shows a grey "Sort: " or "Category: " prefix followed by the value in
        // black, for example "Sort: A to Z". API 24 and later use FROM_HTML_MODE_COMPACT, older
        // versions the one-argument fromHtml. With no selection the view turns grey and shows the
        // lowercase title.
        if(is_selected){
            String text ="";
            if(title.equals("category")){
                text = "Category";
            }else if(title.equals("sort")){
                text = "Sort";
            }
            String value = "<font color=#cacaca>"+text+": </font> <font color=#000000>"+item_selected+"</font>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT));
            } else {
                textView.setText(Html.fromHtml(value));
            }
        }else{
            textView.setTextColor(Color.parseColor("#cacaca"));
            if(title.equals("category")){
                textView.setText("category");
            }else if(title.equals("sort")){
                textView.setText("sort");
            }
        }
    }

    /**
     * Posts the chosen order ids in bulk-print mode and opens the returned invoice HTML in
     * WebNavigate. Failures are recorded in no_connection and connection_error in the background
     * and shown as an alert on the main thread.
     */
    public class CreateInvoice extends AsyncTask<String, String, String>{
        boolean no_connection = false;
        String  connection_error = "", message, error, success, redirect = "", invoice;
        ArrayList<String> order_id = new ArrayList<>();
        public CreateInvoice(ArrayList<String> order_id){
            this.order_id = order_id;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {
            // For ids ["101","102"] the body becomes
            // "&mode=bulk_print&order_ids[]=101&order_ids[]=102", and the repeated order_ids[] key
            // carries the list.
            String sending = "&mode=bulk_print";
            for(int a = 0 ; a < order_id.size() ; a++){
                sending = sending + "&order_ids[]="+ order_id.get(a);
            }
            // Content-Length is counted in UTF-8 bytes, while writeBytes below writes one byte per
            // char. The two agree as long as the body is ASCII, as numeric ids are.
            byte[] postDataBytes = sending.toString().getBytes(Charset.forName("UTF-8"));
            int postLength = postDataBytes.length;
            String api_url = app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1";
            try {
                URL obj = new URL(api_url);
                // HttpURLConnection covers both http and https values of app_cs_cart_url.
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postLength));
                con.setDoInput(true);

                // Authorization
                String userpass = app_company_email + ":" + app_agent;
                String basicAuth = "Basic " + android.util.Base64.encodeToString(userpass.getBytes(), android.util.Base64.NO_WRAP);
                con.addRequestProperty("Authorization", basicAuth);

                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(sending);
                wr.flush();
                wr.close();

                // For an HTTP error status, getInputStream normally throws IOException, so the
                // catch below reports that message. The "Bad Request" branch is reached only for
                // other non-200 success codes.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + api_url);
                System.out.println("Post parameters : " + sending);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("RESPONSE DELETE : "+ response.toString());
                if (responseCode == HttpURLConnection.HTTP_OK){
                    error = "none";
                    String result = response.toString();
                    try {
                        JSONObject object = new JSONObject(result);
                        if(object.has("currency_info")){
                            JSONObject json_object = object.getJSONObject("currency_info");
                            currency_display = json_object.getString("symbol");
                            String after = json_object.getString("after");
                            if(after.equals("Y")){
                                currency_front = false;
                            }
                            if(json_object.has("decimals")){
                                currency_decimal = json_object.getInt("decimals");
                            }
                            String thousands_separator = json_object.getString("thousands_separator");
                            if(thousands_separator.equals(",")){
                                currency_separator = true;
                            }
                        }
                        // A response without an "invoice" key throws JSONException. The catch
                        // turns that into a connection error that shows the message followed by
                        // the raw body.
                        invoice = object.getString("invoice");
                    }catch (JSONException e){
                        Log.e("error", "cannot fetch data 0"+e);
                        no_connection = true;
                        connection_error = e.getMessage()+" \n "+result;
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

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // error is set to "none" only on a 200 response, and every path that leaves it null
            // sets no_connection. So error.equals is reached only after a successful parse.
            if(no_connection){
                connection_alert(connection_error);
            }else{
                if(!redirect.equals("login")){
                    if(error.equals("none")){
                        Intent intent = new Intent(getActivity(), WebNavigate.class);
                        intent.putExtra("question", "run");
                        intent.putExtra("html", invoice);
                        startActivity(intent);
                    }else{
                        connection_alert(error);
                    }
                }
            }
        }
    }

    /**
     * Same request flow as CreateInvoice, with mode=packing_slip in the body. The HTML is read
     * from the "packing_slip" key and opened in WebNavigate.
     */
    public class CreateSlip extends AsyncTask<String, String, String>{
        boolean no_connection = false;
        String  connection_error = "", message, error, success, redirect = "", packing_slip;
        ArrayList<String> order_id = new ArrayList<>();
        public CreateSlip(ArrayList<String> order_id){
            this.order_id = order_id;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {
            String sending = "&mode=packing_slip";
            for(int a = 0 ; a < order_id.size() ; a++){
                sending = sending + "&order_ids[]="+ order_id.get(a);
            }
            byte[] postDataBytes = sending.toString().getBytes(Charset.forName("UTF-8"));
            int postLength = postDataBytes.length;
            String api_url = app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1";
            try {
                URL obj = new URL(api_url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postLength));
                con.setDoInput(true);

                // Authorization
                String userpass = app_company_email + ":" + app_agent;
                String basicAuth = "Basic " + android.util.Base64.encodeToString(userpass.getBytes(), android.util.Base64.NO_WRAP);
                con.addRequestProperty("Authorization", basicAuth);

                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(sending);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + api_url);
                System.out.println("Post parameters : " + sending);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("RESPONSE DELETE : "+ response.toString());
                if (responseCode == HttpURLConnection.HTTP_OK){
                    error = "none";
                    String result = response.toString();
                    try {
                        JSONObject object = new JSONObject(result);
                        if(object.has("currency_info")){
                            JSONObject json_object = object.getJSONObject("currency_info");
                            currency_display = json_object.getString("symbol");
                            String after = json_object.getString("after");
                            if(after.equals("Y")){
                                currency_front = false;
                            }
                            if(json_object.has("decimals")){
                                currency_decimal = json_object.getInt("decimals");
                            }
                            String thousands_separator = json_object.getString("thousands_separator");
                            if(thousands_separator.equals(",")){
                                currency_separator = true;
                            }
                        }
                        packing_slip = object.getString("packing_slip");
                    }catch (JSONException e){
                        Log.e("error", "cannot fetch data 0"+e);
                        no_connection = true;
                        connection_error = e.getMessage()+" \n "+result;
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

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(no_connection){
                connection_alert(connection_error);
            }else{
                if(!redirect.equals("login")){
                    if(error.equals("none")){
                        Intent intent = new Intent(getActivity(), WebNavigate.class);
                        intent.putExtra("question", "run");
                        intent.putExtra("html", packing_slip);
                        startActivity(intent);
                    }else{
                        connection_alert(error);
                    }
                }
            }
        }
    }

    /**
     * Fetches one page of orders. doInBackground reads the page field when it builds the URL, and
     * onPostExecute hands the raw body to getList(String) on the main thread, where the list, the
     * paging and the Realm records are updated.
     */
    public class getList extends AsyncTask<String, String, String> {
        boolean no_connection = false;
        String  connection_error = "", error, success, redirect = "", data = "";
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            // createProgressDialog already shows the dialog once, so this is a second show call;
            // it is dismissed at the start of onPostExecute.
            pd = createProgressDialog(getActivity());
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {
            System.out.println("userauth xxxxx ");
            String json_url = urlListing(false, page);
            System.out.println("Json url: "+json_url);
            System.out.println("App Company Email: "+app_company_email);
            try {
                // Like the print tasks, this casts to HttpURLConnection, so both http and https
                // base URLs work for listing.
                HttpURLConnection con = (HttpURLConnection) (new URL(json_url).openConnection());
                con.setRequestMethod("GET");
                con.setDoInput(true);
                //Basic Authorization
                String userpass = app_company_email + ":" + app_agent;
                String basicAuth = Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
                con.addRequestProperty("Authorization", "Basic " + new String(basicAuth));

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + json_url);
                System.out.println("Response Code : " + responseCode);
                // Any status other than 200 is stored as "No result". onPostExecute treats that
                // text specially: it shows an alert and still runs the parse.
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();

                    Log.e("Result", sb.toString() + "");
                    System.out.println(sb.toString());
                    // The raw body is kept in the task's own data field, which hides the fragment
                    // field of the same name, and is passed to getList(String).
                    data = sb.toString();
                    try {
                        JSONObject object = new JSONObject(sb.toString());
                        if(object.has("currency_info")){
                            JSONObject json_object = object.getJSONObject("currency_info");
                            currency_display = json_object.getString("symbol");
                            String after = json_object.getString("after");
                            if(after.equals("Y")){
                                currency_front = false;
                            }
                            if(json_object.has("decimals")){
                                currency_decimal = json_object.getInt("decimals");
                            }
                            String thousands_separator = json_object.getString("thousands_separator");
                            if(thousands_separator.equals(",")){
                                currency_separator = true;
                            }
                        }
                    }catch (JSONException e){
                        Log.e("error", "cannot fetch data 0"+e);
                        no_connection = true;
                        connection_error = e.getMessage()+" \n "+sb.toString();
                    }
                }else{
                    no_connection = true;
                    connection_error = "No result";
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1"+e);
                System.out.println("The error order history frag: "+e.toString());
                no_connection = true;
                connection_error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Any other failure shows only an alert and skips parsing, so the list and page are
            // left as they were. On "No result", data is still empty, getList("") fails in new
            // JSONObject, and the code after the catch still runs: it refreshes the visibility and
            // stops paging, because the list is then smaller than page times 20.
            if(no_connection && !connection_error.startsWith("No result")){
                connection_alert(connection_error);
            }else{
                if(!redirect.equals("login")){
                    if(connection_error.startsWith("No result")){
                        connection_alert(connection_error);
                    }
                    getList(data);
                }
            }
        }
    }

    /**
     * Parses one page. Each order is written to Realm, built into a Model_OrderList with blank
     * address and payment fields, and kept only when its status matches. The status name table is
     * then rebuilt, the adapter refreshed, the paging decided, and the badge flags reloaded.
     */
    public void getList(String result){
        int received = 0;
        try {
            JSONObject object = new JSONObject(result);
            if(object.has("currency_info")){
                JSONObject json_object = object.getJSONObject("currency_info");
                currency_display = json_object.getString("symbol");
                String after = json_object.getString("after");
                if(after.equals("Y")){
                    currency_front = false;
                }
                if(json_object.has("decimals")){
                    currency_decimal = json_object.getInt("decimals");
                }
                String thousands_separator = json_object.getString("thousands_separator");
                if(thousands_separator.equals(",")){
                    currency_separator = true;
                }
            }
            // A body without an "orders" array throws here, which also skips the status table
            // rebuild. Execution then continues after the catch with the lists unchanged.
            JSONArray jsonArray = object.getJSONArray("orders");
            received = jsonArray.length();
            for (int a = 0; a < jsonArray.length(); a++) {
                JSONObject json_object = jsonArray.getJSONObject(a);

                ArrayList<String> extra = new ArrayList<>();
                RealmList<Model_Shipping> model_shippings = new RealmList<>();

                // Assigns the fragment fields order_id and timestamp rather than locals, so after
                // the loop they hold the values of the last order in the response.
                order_id = json_object.getString("order_id");
                timestamp = json_object.getLong("timestamp");
                String status = json_object.getString("status");
                double total = json_object.getDouble("total");
                String email = json_object.getString("email");
                String firstname = json_object.getString("firstname");
                String lastname = json_object.getString("lastname");
                String phone = json_object.getString("phone");

                extra.clear();
                model_shippings.clear();

                //update list in realm database
                addOrder(order_id, timestamp, app_company_id, status);
                // Only the fields the row layout uses come from the response. Company, subtotal,
                // address, payment and image fields are filled with empty strings or zeros, and
                // the shipping list stays empty.
                Model_OrderList model_orderList = new Model_OrderList();

                model_orderList.setOrder_id(order_id);
                model_orderList.setTimestamp(timestamp);
                model_orderList.setStatus(status);
                model_orderList.setCompany("");
                model_orderList.setCompany_id("");
                model_orderList.setCompany_logo("");
                model_orderList.setTotal(total);
                model_orderList.setSubtotal(0);
                model_orderList.setDisplay_shipping_cost(0);
                model_orderList.setTax_subtotal(0);
                model_orderList.setSubtotal_discount(0);
                model_orderList.setEmail(email);
                model_orderList.setPhone(phone);
                model_orderList.setFirstname(firstname);
                model_orderList.setLastname(lastname);
                model_orderList.setProfile_id("");
                model_orderList.setS_address("");
                model_orderList.setS_city("");
                model_orderList.setS_state_descr("");
                model_orderList.setS_state("");
                model_orderList.setS_country_descr("");
                model_orderList.setS_country("");
                model_orderList.setS_zipcode("");
                model_orderList.setS_phone("");
                model_orderList.setS_firstname("");
                model_orderList.setS_lastname("");
                model_orderList.setPayment_id("");
                model_orderList.setPayment("");
                model_orderList.setPayment_company_id("");
                model_orderList.setDescription("");
                model_orderList.setImage_path("");
                model_orderList.setAlt("");
                model_orderList.setImage_x(0);
                model_orderList.setImage_y(0);
                model_orderList.setModel_shippings(model_shippings);

                // this list only shows orders with status "I"
                order_status = "I";
                String status_id = order_status;
                boolean can_add = false;

                if(status_id.equals("ALL")){
                    if(status.equals("P")){
                        can_add = true;
                    }else if(status.equals("C")){
                        can_add = true;
                    }else if(status.equals("D")){
                        can_add = true;
                    }else if(status.equals("I")){
                        can_add = true;
                    }
                    if(can_add){
                        model_orderLists.add(model_orderList);
                    }
                }else if(status.equals(status_id)){
                    model_orderLists.add(model_orderList);
                }
            }
            // Rebuilt on every page before notifyDataSetChanged, so rows bound afterwards can map
            // their status codes to names through getStatusOrder.
            model_orderStatuses.clear();
            JSONArray jsonArray1 = object.getJSONArray("status");
            for (int a = 0; a < jsonArray1.length(); a++) {
                JSONObject json_object = jsonArray1.getJSONObject(a);
                String code = json_object.getString("code");
                String name = json_object.getString("name");
                Model_OrderStatus model_orderStatus = new Model_OrderStatus();
                model_orderStatus.setStatus(name);
                model_orderStatus.setStatus_id(code);
                model_orderStatuses.add(model_orderStatus);
            }
        }catch (JSONException e){
            Log.e("error", "cannot fetch data 0"+e);
        }
        order_groupAdapter.notifyDataSetChanged();
        // Shows the "No order" block instead of the list whenever nothing has been kept so far,
        // including after a failed parse of the first page.
        if(model_orderLists.size() > 0){
            no_item_layout.setVisibility(View.GONE);
            list_layout.setVisibility(View.VISIBLE);
        }else{
            no_item_layout.setVisibility(View.VISIBLE);
            list_layout.setVisibility(View.GONE);
        }
        // Only pages after the first arrive through the load-more callback set up in showListing,
        // so only those report completion to scrollListener.
        if(page != 1){
            scrollListener.setLoaded();
        }
        // The comparison uses the count of orders the server sent, kept here or not. For example,
        // page 1 with 20 orders moves to page 2, and page 2 with 15 stops paging.
        int total_page = page*count_per_api;
        System.out.println(" PAGE "+page+" --- "+total_page);
        if(received < count_per_api){
            stop_scroll = true;
        }else{
            page = page +1;
        }
        // Reloads model_orderLists2 from Realm, so the badges match the records that addOrder has
        // just written.
        readOrderRecords();
    }

    /**
     * Renders one row per Model_Filter inside a filters dialog, choosing the chip list, date range
     * or range slider from filter_style. Selections are written back into the same Model_Filter
     * objects that urlListing reads.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder>{
        Context c;
        ArrayList<Model_Filter> model_filters;
        Dialog filters_dialog;

        public FilterAdapter(Context c, ArrayList<Model_Filter> model_filters, Dialog filters_dialog) {
            this.c = c;
            this.model_filters = model_filters;
            this.filters_dialog = filters_dialog;
        }

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(c).inflate(R.layout.cv_filter_main, parent, false);
            return new FilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final FilterAdapter.FilterViewHolder holder, final int p) {
            final Model_Filter model_filter = model_filters.get(p);
            holder.txtName.setText(model_filter.getFilter());

            if(model_filter.getFilter_style().equals("checkbox")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                // Three variants per horizontal row on average. For example, 7 variants give 2
                // rows and fewer than 3 give 1.
                int column = model_filter.getModel_filter_variants().size()/3;
                if(column == 0){
                    column = 1;
                }
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.HORIZONTAL);
                layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.rv_item.setLayoutManager(layoutManager);

                holder.rv_item.setAdapter(new Filter_VariantAdapter(c, model_filter.getModel_filter_variants(), filters_dialog, model_filter.getFilter_style()));

            }else if(model_filter.getFilter_style().equals("color")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);
                // Color swatches use a five-column vertical grid instead of the horizontal
                // staggered layout used for checkboxes.
                holder.rv_item.setAdapter(new Filter_VariantAdapter(c, model_filter.getModel_filter_variants(), filters_dialog, model_filter.getFilter_style()));
                holder.rv_item.setLayoutManager(new GridLayoutManager(getActivity(),5));
            }else if(model_filter.getFilter_style().equals("date")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.VISIBLE);

                long mymillisecond;
                long mymillisecond2;
                // Dates are stored in seconds, so they are multiplied by 1000 for Date. A selected
                // range is shown when one exists; otherwise the full available range is shown.
                if(model_filter.getSelectedminDate() != 0){
                    mymillisecond = model_filter.getSelectedminDate() * 1000L;
                    mymillisecond2 = model_filter.getSelectedmaxDate() * 1000L;
                }else{
                    mymillisecond = model_filter.getMinDate() * 1000L;
                    mymillisecond2 = model_filter.getMaxDate() * 1000L;
                }

                Date min = new Date(mymillisecond);
                Date max = new Date(mymillisecond2);

                DateFormat formatter_ui = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                String formatter_ui_min = formatter_ui.format(min);
                String formatter_ui_max = formatter_ui.format(max);

                holder.etCheckIn.setText(formatter_ui_min);
                holder.etCheckOut.setText(formatter_ui_max);
                // When the available range is a single moment, the "to" half is hidden because
                // both ends would show the same date.
                if(model_filter.getMinDate() == model_filter.getMaxDate()){
                    holder.date_to_layout.setVisibility(View.GONE);
                }

                holder.etCheckIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int compare = Long.compare(model_filter.getMaxDate(), model_filter.getMinDate());
                    }
                });

                holder.etCheckOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int compare = Long.compare(model_filter.getMaxDate(), model_filter.getMinDate());
                    }
                });

            }else if(model_filter.getFilter_style().equals("slider")) {
                holder.slider_layout.setVisibility(View.VISIBLE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.GONE);

                // The end labels start at the bare bounds. Prefix and suffix appear only after the
                // first valueChanged callback.
                holder.txtStartSlider.setText(""+model_filter.getMin());
                holder.txtEndSlider.setText(""+model_filter.getMax());

                holder.rangeSeekBar.setBarColor(c.getResources().getColor(R.color.grey_carara));
                holder.rangeSeekBar.setBarHighlightColor(c.getResources().getColor(R.color.light_gray));
                holder.rangeSeekBar.setLeftThumbColor(c.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setRightThumbColor(c.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setLeftThumbHighlightColor(c.getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbHighlightColor(c.getResources().getColor(R.color.dark_gray));

                holder.rangeSeekBar.setMinValue(model_filter.getMin());
                holder.rangeSeekBar.setMaxValue(model_filter.getMax());

                System.out.println(" gsdkgjkhdfgkd xxxx "+model_filter.getMin()+" -- "+model_filter.getValue_selected_min());
                System.out.println(" gsdkgjkhdfgkd cccc "+model_filter.getMax()+" -- "+model_filter.getValue_selected_max());

                // Stored selections are restored only when non-zero, so a selection whose value is
                // exactly 0 leaves that thumb at its bound.
                if(model_filter.getValue_selected_max() != 0){
                    holder.rangeSeekBar.setMaxStartValue(model_filter.getValue_selected_max());
                }
                if(model_filter.getValue_selected_min() != 0){
                    holder.rangeSeekBar.setMinStartValue(model_filter.getValue_selected_min());
                }
            }

            // Both done buttons close the dialog and restart the listing from page 1, and
            // urlListing then includes whatever this dialog selected.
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
                    // Only updates the labels while dragging. The trim removes the space left by
                    // an empty prefix, so prefix "", value 25 and suffix "kg" give "25kg".
                    String minVal = (model_filter.getPrefix()+" "+minValue+model_filter.getSuffix()).trim();
                    String maxVal = (model_filter.getPrefix() + " " + maxValue + model_filter.getSuffix()).trim();
                    holder.txtStartSlider.setText(minVal);
                    holder.txtEndSlider.setText(maxVal);
                }
            });

            holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {
                    // Stores the released values into the model. Parsing the Number's text with
                    // Integer.parseInt requires whole-number output, because text such as "25.0"
                    // would throw NumberFormatException.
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

        public class FilterViewHolder extends RecyclerView.ViewHolder{
            TextView txtName;
            RecyclerView rv_item;
            RelativeLayout list_layout;
            LinearLayout slider_layout;
            RelativeLayout date_layout;
            LinearLayout date_to_layout;
            TextView txtStartSlider, txtEndSlider;
            CrystalRangeSeekbar rangeSeekBar;
            ImageView btnDone;
            TextView etCheckIn;
            TextView etCheckOut;
            ImageView btnDoneDate;

            public FilterViewHolder(@NonNull View view) {
                super(view);

                txtName = (TextView) view.findViewById(R.id.txtName);
                rv_item = (RecyclerView) view.findViewById(R.id.rv_item);
                list_layout = (RelativeLayout) view.findViewById(R.id.list_layout);
                slider_layout = (LinearLayout) view.findViewById(R.id.slider_layout);
                date_layout = (RelativeLayout) view.findViewById(R.id.date_layout);
                date_to_layout = (LinearLayout) view.findViewById(R.id.date_to_layout);
                txtStartSlider = (TextView) view.findViewById(R.id.txtStartSlider);
                txtEndSlider = (TextView) view.findViewById(R.id.txtEndSlider);
                rangeSeekBar = (CrystalRangeSeekbar) view.findViewById(R.id.rangeSeekBar);
                btnDone = (ImageView) view.findViewById(R.id.btnDone);
                etCheckIn = (TextView) view.findViewById(R.id.etCheckIn);
                etCheckOut = (TextView) view.findViewById(R.id.etCheckOut);
                btnDoneDate = (ImageView) view.findViewById(R.id.btnDoneDate);

                // The done icons take primary_color when the holder is created, so that color must
                // already be loaded.
                ImageViewCompat.setImageTintList(btnDone, ColorStateList.valueOf(Color.parseColor(primary_color)));
                ImageViewCompat.setImageTintList(btnDoneDate, ColorStateList.valueOf(Color.parseColor(primary_color)));
            }
        }
    }

    /**
     * Lists the sort options. A tap stores the option's id and order as sort_by and sort_order,
     * updates the txtSort label, restarts the listing and closes the dialog.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder>{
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
        public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(c).inflate(R.layout.cv_sort, parent, false);
            return new SortViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final SortViewHolder holder, int p) {
            final Model_Sort_Product model_sort = model_sorts.get(p);

            holder.txtItem.setText(model_sort.getName());

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int p) {
                    sort_by = model_sort.getId();
                    sort_order = model_sort.getOrder();
                    String text = model_sort.getName();
                    // Only some ids get a fixed label; any other option shows its name. For example,
                    // id "customer" with order "asc" shows "Sort: A to Z". In the third test &&
                    // binds tighter than ||, so it means product-desc or price-desc.
                    if(model_sort.getId().equals("timestamp")){
                        text = "Newest Item First";
                    }else if(model_sort.getId().equals("product") && model_sort.getOrder().equals("asc")){
                        text = "Price Low to High";
                    }else if(model_sort.getId().equals("product") && model_sort.getOrder().equals("desc") || model_sort.getId().equals("price") && model_sort.getOrder().equals("desc")){
                        text = "Price High to Low";
                    }else if(model_sort.getId().equals("price") && model_sort.getOrder().equals("asc")){
                        text = "Price Low to High";
                    }else if(model_sort.getId().equals("popularity")){
                        text = "Popularity";
                    }
                    setTextFilter(txtSort,"sort", text, true);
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
         * The whole row is the click target. onClick forwards the layout position to the listener
         * set during binding, and the rounded border uses primary_color.
         */
        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            LinearLayout item_layout;
            TextView txtItem;
            ItemClickListener itemClickListener;

            public SortViewHolder(@NonNull View view) {
                super(view);
                item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                txtItem = (TextView) view.findViewById(R.id.txtItem);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
                drawable.setStroke(2, Color.parseColor(primary_color));
                item_layout.setBackgroundDrawable(drawable);

                view.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener itemClick) {
                this.itemClickListener = itemClick;
            }

            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Shows a filter's variants as chips. Tapping a chip flips its selected flag and restyles it,
     * and either direction closes the dialog and restarts the listing with the new selection.
     */
    public class Filter_VariantAdapter extends RecyclerView.Adapter<Filter_VariantAdapter.Filter_VariantViewHolder>{
        Context c;
        ArrayList<Model_Filter_Variant> model_filter_variants;
        Dialog filters_dialog;
        String type_style;

        public Filter_VariantAdapter(Context c, ArrayList<Model_Filter_Variant> model_filter_variants, Dialog filters_dialog, String type_style) {
            this.c = c;
            this.model_filter_variants = model_filter_variants;
            this.filters_dialog = filters_dialog;
            this.type_style = type_style;
        }

        @NonNull
        @Override
        public Filter_VariantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(c).inflate(R.layout.cv_filter_variant_text, parent, false);
            return new Filter_VariantViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Filter_VariantViewHolder holder, final int p) {
            final Model_Filter_Variant model_filter_variant = model_filter_variants.get(p);
            // Swatch chips, whose color starts with "#", show no text, so only the fill identifies
            // them.
            if(model_filter_variant.getColor().startsWith("#")){
                holder.txtItem.setText("");
            }else{
                holder.txtItem.setText(model_filter_variant.getVariant());
            }
            if(model_filter_variant.isSelected()){
                selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, c);
            }else{
                selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, c);
            }

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!model_filter_variant.isSelected()){
                        selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, c);
                        model_filter_variant.setSelected(true);
                        filters_dialog.dismiss();
                        defaultListing();
                    }else{
                        selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, c);
                        if(model_filter_variant.isSelected()){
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
            LinearLayout item_layout;
            TextView txtItem;

            public Filter_VariantViewHolder(@NonNull View view) {
                super(view);
                txtItem = (TextView) view.findViewById(R.id.txtItem);
                item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            }
        }
    }

    /**
     * Binds one card per order in model_orderLists. A card shows the order id, the date, a total
     * formatted by priceDisplay, the status name and colors, a red-dot badge from
     * model_orderLists2, and a checkbox used in the selection modes.
     */
    public class Order_GroupAdapter extends RecyclerView.Adapter<Order_GroupAdapter.Order_GroupViewHolder>{
        Context c;
        ArrayList<Model_OrderList> model_orderLists;

        public Order_GroupAdapter(Context c, ArrayList<Model_OrderList> model_orderLists) {
            this.c = c;
            this.model_orderLists = model_orderLists;
        }

        @NonNull
        @Override
        public Order_GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(c).inflate(R.layout.cv_order_list, parent, false);
            return new Order_GroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final Order_GroupViewHolder holder, final int p) {
            final Model_OrderList model_orderList = model_orderLists.get(p);
            // Sets Realm's default configuration again on every bind. Because of
            // deleteRealmIfMigrationNeeded, a schema mismatch deletes the stored order records
            // instead of migrating them.
            Realm.init(getActivity().getApplicationContext());
            RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
            Realm.setDefaultConfiguration(config);

            holder.txtCompany_name.setText(model_orderList.getCompany());
            model_orderList.getCompany_logo().isEmpty();
            // The nested list has exactly one row, the customer block, whatever the product list
            // contains.
            Order_ItemAdapter order_itemAdapter = new Order_ItemAdapter(c, model_orderList.getModel_orderList_products(), model_orderList);
            holder.rv_item.setLayoutManager(new LinearLayoutManager(c));
            holder.rv_item.setAdapter(order_itemAdapter);

            if(model_orderList.getModel_orderList_products().size() > 1){
                holder.moreItem_layout.setVisibility(View.VISIBLE);
                // One product is always visible, so the count of extra products is the size minus
                // one; for example, 3 products give "2 More Product".
                int more = model_orderList.getModel_orderList_products().size()-1;
                holder.txtMoreItem.setText("View More Product "+ more+ " More Product");
            }else{
                holder.moreItem_layout.setVisibility(View.GONE);
            }

            RealmList<Model_Shipping> model_shippings = model_orderList.getModel_shippings();
            for(int aa = 0; aa < model_shippings.size(); aa++){
                Model_Shipping model_shipping = model_shippings.get(aa);
                if(model_shipping.isSelected()){
                    holder.txtShipping.setText(model_shipping.getShipping());
                    holder.txtShippingEstimation.setText(model_shipping.getDelivery_time());
                    // A rate of exactly 0 shows "Free Shipping"; any other rate goes through
                    // priceDisplay with the current currency settings.
                    if(model_shipping.getRate() == 0){
                        holder.txtShippingRate.setText("Free Shipping");
                    }else{
                        double rate = model_shipping.getRate();
                        holder.txtShippingRate.setText(priceDisplay(model_shipping.getRate()));
                    }
                }
            }
            if(model_shippings.size() == 0){
                holder.shipping_layout.setVisibility(View.GONE);
            }else{
                holder.shipping_layout.setVisibility(View.VISIBLE);
            }
            holder.shipping_layout.setVisibility(View.GONE);

            holder.btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the order's red flag in Realm before opening the details screen.
                    // updateOrderRecords expects the record that addOrder created when the order
                    // was parsed.
                    updateOrderRecords(model_orderList.getOrder_id());
                    Intent intent=new Intent(getActivity(),OrderHistory_Details.class);
                    intent.putExtra("orderhistory_id",model_orderList.getOrder_id());
                    getActivity().startActivity(intent);
                }
            });

            System.out.println("model_orderLists2.size(): "+model_orderLists2.size());

            // Looks for this order's flag record. A row with no matching record keeps the badge
            // visibility its holder already had, which is GONE when the holder is created.
            for(int b = 0; b< model_orderLists2.size(); b++) {
                Model_OrderList model_orderList1 = model_orderLists2.get(b);

                if(model_orderList1.getOrder_id().equals(model_orderList.getOrder_id())){
                    if(model_orderList1.getStatusred()){
                        holder.badge12.setVisibility(View.VISIBLE);
                    }else{
                        holder.badge12.setVisibility(View.GONE);
                    }
                }
            }

            // A tap changes the row only while a selection mode is on. Checking makes the checkbox
            // visible and unchecking hides it, and setChecked fires the listener below, which
            // updates the model.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(to_invoice){
                        if(holder.checkbox_select.isChecked()){
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        }else{
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    }else if(to_slip){
                        if(holder.checkbox_select.isChecked()){
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        }else{
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    }else if(to_all){
                        if(holder.checkbox_select.isChecked()){
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        }else{
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            holder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean buttonView) {
                    // Keeps the order's selected flag equal to the checkbox, which is what
                    // btnContinueFunction later reads to build the id list.
                    if(holder.checkbox_select.isChecked()){
                        model_orderList.setSelected(true);
                        holder.checkbox_select.setVisibility(View.VISIBLE);
                    }else{
                        model_orderList.setSelected(false);
                        holder.checkbox_select.setVisibility(View.GONE);
                    }

                    // Counts the whole list again after each change, so the continue button is
                    // quinary when at least one order is selected and secondary when none is.
                    final ArrayList<String> chosen_voucher = new ArrayList<>();
                    chosen_voucher.clear();
                    for(int a = 0 ; a < model_orderLists.size() ; a++){
                        Model_OrderList model_orderList = model_orderLists.get(a);
                        if(model_orderList.isSelected()){
                            chosen_voucher.add(model_orderList.getOrder_id());
                        }
                    }
                    if(chosen_voucher.size() > 0){
                        colorbtnContinue(true);
                    }else{
                        colorbtnContinue(false);
                    }
                }
            });
            // The row shows its order's selected flag, also after the selection is cleared.
            holder.checkbox_select.setChecked(model_orderList.isSelected());

            // Uses the row's own order time, in seconds. A value of 0 leaves the date text as the
            // layout defines it, and "hh:mm a" gives a 12-hour time with AM/PM.
            if(model_orderList.getTimestamp() >0){
                long mymillisecond = model_orderList.getTimestamp() * 1000L;
                Date date = new Date(mymillisecond);
                String formatter_ui = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(date);

                holder.txtTotalItem.setText(formatter_ui);
                System.out.println("Date"+formatter_ui);
            }

            holder.txtTotalCostTitle.setText("Order Total: ");
            holder.txtTotalCost.setText(priceDisplay(model_orderList.getTotal()));

            // Overwrites the company name set earlier with the order id, so the card title is
            // always the order id.
            holder.txtCompany_name.setText(model_orderList.getOrder_id());
            holder.txtStatusOrder.setText(getStatusOrder(model_orderList.getStatus()));

            // Colors follow the status name from the server's table, compared without case. An
            // unknown code gives an empty name, and a name not listed here leaves both backgrounds
            // unchanged.
            if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Open")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#80ffe5"));
                holder.rlName.setBackgroundColor(Color.parseColor("#b3fff0"));
            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Paid")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ffff80"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffffb3"));
            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Complete")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#4dff4d"));
                holder.rlName.setBackgroundColor(Color.parseColor("#b3ffb3"));
            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Failed")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ca80ff"));
                holder.rlName.setBackgroundColor(Color.parseColor("#dfb3ff"));
            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Declined")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ffd280"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffe4b3"));
            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Backordered")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ffff80"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffffb3"));
            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Canceled")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ff3333"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffb3b3"));
            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Awaiting Call")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#f08ff0"));
                holder.rlName.setBackgroundColor(Color.parseColor("#f6bcf6"));
            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Incomplete")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#bfbfbf"));
                holder.rlName.setBackgroundColor(Color.parseColor("#d9d9d9"));
            }
        }

        @Override
        public int getItemCount() {
            return model_orderLists.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Using the position as the view type gives every row its own type, so a holder is never
         * rebound to another position. Its checkbox state and is_click stay tied to its own order.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class Order_GroupViewHolder extends RecyclerView.ViewHolder {
            LinearLayout item_layout;
            ImageView imgCompany;
            TextView txtCompany_name;
            RecyclerView rv_item;
            TextView txtTotalCost, txtTotalCostTitle;
            CheckBox checkbox_select;
            TextView txtShipping, txtShippingOptionsTitle, txtShippingEstimation, txtShippingRate, txtTotalItem;
            ImageView  badge12;
            LinearLayout shipping_layout;
            LinearLayout moreItem_layout;
            TextView btnContinue;
            TextView txtMoreItem;
            TextView txtStatusOrder;
            ImageView img_arrow;
            RelativeLayout rlName,rlDate,rlPrice;
            LinearLayout llArrow;

            /**
             * true means the next arrow tap shows the date, price and name sections; false means
             * the next tap hides the name section.
             */
            boolean is_click = true;


            public Order_GroupViewHolder(@NonNull View view) {
                super(view);
                item_layout  =(LinearLayout) view.findViewById(R.id.item_layout);
                txtCompany_name = (TextView) view.findViewById(R.id.txtCompany_name);
                rv_item = (RecyclerView) view.findViewById(R.id.rv_item);
                checkbox_select = (CheckBox) view.findViewById(R.id.checkbox_select);
                txtShippingOptionsTitle = (TextView) view.findViewById(R.id.txtShippingOptionsTitle);
                badge12 = (ImageView) view.findViewById(R.id.badge12);
                badge12.setVisibility(View.GONE);
                shipping_layout = (LinearLayout) view.findViewById(R.id.shipping_layout);
                txtTotalItem = (TextView) view.findViewById(R.id.txtTotalItem);
                txtTotalCost = (TextView) view.findViewById(R.id.txtTotalCost);
                txtTotalCostTitle = (TextView) view.findViewById(R.id.txtTotalCostTitle);
                imgCompany = (ImageView) view.findViewById(R.id.imgCompany);
                checkbox_select.setVisibility(View.GONE);
                moreItem_layout = (LinearLayout) view.findViewById(R.id.moreItem_layout);
                txtMoreItem = (TextView) view.findViewById(R.id.txtMoreItem);
                txtStatusOrder = (TextView) view.findViewById(R.id.txtStatusOrder);
                btnContinue= (TextView) view.findViewById(R.id.btnContinue);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(10);
                drawable.setColor(Color.parseColor(secondary_color));
                btnContinue.setBackground(drawable);
                btnContinue.setTextColor(getResources().getColor(R.color.white));
                btnContinue.setText("Order Detail");

                txtShippingOptionsTitle.setText("Shipping Option");

                txtTotalCost.setTextColor(getResources().getColor(R.color.other_colour5));
                txtStatusOrder.setTextColor(getResources().getColor(R.color.other_colour5));
                txtTotalItem.setTextColor(getResources().getColor(R.color.other_colour5));

                img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
                rlName = (RelativeLayout) view.findViewById(R.id.rlName);
                rlDate = (RelativeLayout) view.findViewById(R.id.rlDate);
                rlPrice = (RelativeLayout) view.findViewById(R.id.rlPrice);
                llArrow = view.findViewById(R.id.llArrow);

                img_arrow.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        if(is_click){
                            rlDate.setVisibility(View.VISIBLE);
                            rlPrice.setVisibility(View.VISIBLE);
                            rlName.setVisibility(View.VISIBLE);
                            // Rotates around the arrow's center. setFillAfter keeps the end angle,
                            // so the arrow stays turned by 180 degrees until the next tap turns it
                            // to 360.
                            RotateAnimation rotate=new RotateAnimation(0,180,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                            rotate.setInterpolator((new DecelerateInterpolator()));
                            rotate.setRepeatCount(0);
                            rotate.setFillAfter(true);
                            rotate.setDuration(300);
                            img_arrow.startAnimation(rotate);
                            is_click=false;
                        }
                        else{
                            rlName.setVisibility(View.GONE);
                            RotateAnimation rotate=new RotateAnimation(180,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                            rotate.setInterpolator((new DecelerateInterpolator()));
                            rotate.setRepeatCount(0);
                            rotate.setFillAfter(true);
                            rotate.setDuration(300);
                            img_arrow.startAnimation(rotate);
                            is_click=true;
                        }
                    }
                });
            }
        }
    }
    /**
     * Shows the customer's name, phone and email from the parent order in a single row; the
     * product list passed in is stored but not read while binding.
     */
    public class Order_ItemAdapter extends RecyclerView.Adapter<Order_ItemAdapter.Order_ItemViewHolder>{
        Context c;
        RealmList<Model_OrderList_Product> model_orderList_products;
        Model_OrderList model_orderList;

        public Order_ItemAdapter(Context c, RealmList<Model_OrderList_Product> model_orderList_products, Model_OrderList model_orderList) {
            this.c = c;
            this.model_orderList_products = model_orderList_products;
            this.model_orderList = model_orderList;
        }

        @NonNull
        @Override
        public Order_ItemAdapter.Order_ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(c).inflate(R.layout.cv_order_item, parent, false);
            return new Order_ItemAdapter.Order_ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Order_ItemAdapter.Order_ItemViewHolder holder, int p) {
            // First and last name are joined by one space, so a missing part leaves a leading or
            // trailing space.
            holder.txtItem.setText("Customer: "+model_orderList.getFirstname() +" "+model_orderList.getLastname());
            holder.txtOptions.setText("Phone: "+model_orderList.getPhone());
            holder.txtEmail.setText("Email: "+model_orderList.getEmail());
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Return the view type of the item at <code>position</code> for the purposes
         * of view recycling.
         *
         * @param position position to query
         * @return integer value identifying the type of the view needed to represent the item at
         * <code>position</code>.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class Order_ItemViewHolder extends RecyclerView.ViewHolder {
            LinearLayout item_layout;
            ImageView img_item;
            TextView txtItem, txtQuantity, txtFinalPrice, txtEmail, txtOptions;
            ItemClickListener itemClickListener;
            int quantity = 0;

            public Order_ItemViewHolder(@NonNull View view) {
                super(view);

                item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                img_item = (ImageView) view.findViewById(R.id.img_item);
                txtItem = (TextView) view.findViewById(R.id.txtItem);
                txtFinalPrice = (TextView) view.findViewById(R.id.txtFinalPrice);
                txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
                txtEmail = (TextView) view.findViewById(R.id.txtEmail);
                txtOptions = (TextView) view.findViewById(R.id.txtOptions);

                // Colored once at creation; txtFinalPrice is not given any text during binding.
                txtFinalPrice.setTextColor(getResources().getColor(R.color.other_colour5));
            }

            public void setItemClickListener(ItemClickListener itemClick) {
                this.itemClickListener = itemClick;
            }

            public void onClick(View view) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * The id is sent as sort_by and the order as sort_order, while the name is the text shown in
     * the sort dialog.
     */
    public class Model_Sort_Product{
        String id, order,name;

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
     * variant_id is joined into the filter string by urlListing. A color starting with "#" is
     * drawn as a swatch, and selected is flipped by chip taps.
     */
    public class Model_Filter_Variant{
        String variant_id, variant, color;
        boolean selected;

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
     * Serves two roles. As an entry of model_filters it describes a server filter and its
     * selection; as modelFilter it holds only the customer search fields that urlListing adds as
     * separate parameters.
     */
    public class Model_Filter{
        String filter_id, filter, filter_style, extra, prefix, suffix;
        String customer_name,email,phone,total1,total2;
        double round_to;
        /**
         * min and max are the slider bounds, and the value_selected fields are the released thumb
         * positions, with 0 meaning nothing chosen.
         */
        int min, max, value_selected_min, value_selected_max;
        /**
         * Both date pairs are in seconds since the epoch and are multiplied by 1000 for display. A
         * selectedminDate of 0 means no range was chosen.
         */
        long minDate, maxDate;
        long selectedminDate, selectedmaxDate;

        ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTotal1() {
            return total1;
        }

        public void setTotal1(String total1) {
            this.total1 = total1;
        }

        public String getTotal2() {
            return total2;
        }

        public void setTotal2(String total2) {
            this.total2 = total2;
        }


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
    }

    /**
     * Writes one flag record per parsed order with the red flag set, the company id and the
     * status. It opens its own Realm instance and closes it in finally, even when the transaction
     * throws.
     */
    private void addOrder(final  String order_id, final long time_stamp, final String company_id, final String status) {
        Realm realmInstance = null;
        try {
            realmInstance = Realm.getDefaultInstance();
            realmInstance.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute(Realm realm) {
                    try {
                        if(order_id !=null){
                            Model_OrderList model_orderList = new Model_OrderList();
                            model_orderList.setOrder_id(order_id);
                            model_orderList.setTimestamp(time_stamp);
                            model_orderList.setStatusred(true);
                            model_orderList.setCompany_id(company_id);
                            model_orderList.setStatus(status);
                            model_orderList.setType(app_type.equals("V") ? "vendor" : "admin");
                            model_orderList.setEmail(app_company_email);

                            System.out.println("Order id in add order: "+model_orderList.getOrder_id()+":status: "+model_orderList.getStatus());
                            // A primary-key clash from copyToRealm is caught and ignored, so a
                            // record already stored is kept as it is.
                            realm.copyToRealm(model_orderList);
                        }
                    } catch (RealmPrimaryKeyConstraintException e) {

                    }
                }

            });
        } finally {
            if(realmInstance != null){
                realmInstance.close();
            }
        }
    }

    /**
     * Rebuilds model_orderLists2 from every stored record. Records of type "vendor" are kept only
     * when their email equals the logged-in email, records of type "admin" are always kept, and
     * every kept record whose flag is true adds one to countred.
     */
    private void readOrderRecords() {
        if (mRealm == null || mRealm.isClosed()) {
            return;
        }
        model_orderLists2.clear();
        countred = 0;
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults<Model_OrderList> recipes = realm.where(Model_OrderList.class).findAll();
                System.out.println("Resut size: "+ recipes.size());
                for(Model_OrderList recipe: recipes) {

                    System.out.println("Text from local database1234: " + recipe.getOrder_id() + " status: " + recipe.getStatusred() + " time: " + timestamp+" countred: "+recipe.getCountred());
                    Model_OrderList model_orderList1 = new Model_OrderList();

                    if(recipe.getType().equals("vendor")) {
                        if (recipe.getEmail().equals(app_company_email)) {
                            model_orderList1.setOrder_id(recipe.getOrder_id());
                            model_orderList1.setStatusred(recipe.getStatusred());
                            model_orderLists2.add(model_orderList1);
                            if(recipe.getStatusred().equals(true)){
                                countred = countred+1;
                            }
                        }
                    }else if(recipe.getType().equals("admin")){
                        model_orderList1.setOrder_id(recipe.getOrder_id());
                        model_orderList1.setStatusred(recipe.getStatusred());
                        model_orderLists2.add(model_orderList1);
                        if(recipe.getStatusred().equals(true)){
                            countred = countred+1;
                        }
                    }
                }
                System.out.println("Red dot: "+ countred);
            }
        });

        // Runs after the transaction has finished, so countred already includes all flagged
        // records counted during this call.
        addCount(countred);
    }

    /**
     * Stores the red-dot count as a new Model_Count when it is non-zero. It uses a separate Realm
     * instance closed in finally, and a primary-key clash leaves the stored object as it is.
     */
    private void addCount(final int count) {
        Realm realmInstance = null;
        try {
            realmInstance = Realm.getDefaultInstance();
            realmInstance.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute(Realm realm) {
                    System.out.println("Order id in add count: "+count);
                    try {
                        if(count != 0){
                            Model_Count model_count = new Model_Count();
                            model_count.setCount(count);

                            realm.copyToRealm(model_count);
                        }

                    } catch (RealmPrimaryKeyConstraintException e) {

                    }
                }
            });
        } finally {
            if(realmInstance != null){
                realmInstance.close();
            }
        }
    }

    /**
     * Deletes every stored order flag record in one transaction on mRealm.
     */
    private void deleteOrderRecord(){
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final RealmResults<Model_OrderList> recipes = realm.where(Model_OrderList.class).findAll();
                if(recipes !=null){
                    recipes.deleteAllFromRealm();
                }
            }
        });
    }

    /**
     * Turns off the red flag of one order and stores the current countred on it. findFirst returns
     * null when no record has that id, so the record must already exist.
     */
    private void updateOrderRecords(final String order_id) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                if(order_id !=null){
                    Model_OrderList recipe = realm.where(Model_OrderList.class).equalTo("order_id", order_id).findFirst();
                    recipe.setStatusred(false);
                    recipe.setCountred(countred);
                }
                System.out.println("Checking order id: " + countred);
            }
        });
    }

    /**
     * Trims the text and maps the literal "null" to an empty string; for example, "  null " gives
     * "". A null argument throws at trim.
     */
    public String returnEmptyNull(String text){
        String value = text.trim();
        if(value.equals("null")){
            return "";
        }
        return value;
    }

    /**
     * The whole sequence must match Android's built-in email pattern, not just a part of it.
     */
    boolean isEmailValid(CharSequence str){
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    /**
     * The title is a single space. The only button is the negative one, labelled "OK", which just
     * closes the dialog.
     */
    public void connection_alert(String message){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(" ");
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Builds the format pattern from the currency settings. With 2 decimals, separator on, front
     * true and symbol "$", 1234.5 gives "$1,234.50"; with front false it gives "1,234.50$".
     * Locale.US fixes the "," grouping and "." decimal marks.
     */
    public String priceDisplay(double price){
        String decimal = "."+currency_decimal+"f";
        String delimeter = "%"+decimal;
        if(currency_separator){
            delimeter = "%,"+decimal;
        }
        if(currency_front){
            return currency_display+String.format(Locale.US, delimeter, price);
        }else{
            return String.format(Locale.US, delimeter, price)+currency_display;
        }
    }

    /**
     * Linear search where the last matching code wins. An unknown code or an empty table returns
     * "", which matches none of the color cases in Order_GroupAdapter.
     */
    public String getStatusOrder(String status){
        String status_final = "";
        for(int a = 0 ; a < model_orderStatuses.size() ; a++){
            Model_OrderStatus model_orderStatus = model_orderStatuses.get(a);
            if(model_orderStatus.getStatus_id().equals(status)){
                status_final = model_orderStatus.getStatus();
            }
        }
        return status_final;
    }

    /**
     * show() is wrapped so a BadTokenException, thrown when the activity window is gone, does not
     * crash the app. The custom layout is set after show because ProgressDialog builds its own
     * layout when first shown, which would replace a view set earlier.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {}
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Fixed list of eight options in the order the dialog shows them. Each id goes to the API
     * unchanged as sort_by, so the server must accept these id strings.
     */
    public void setSort(){
        model_sort_products.clear();
        Model_Sort_Product model_sort = new Model_Sort_Product();
        model_sort.setId("order_id");
        model_sort.setOrder("desc");
        model_sort.setName("Newest Order First");
        model_sort_products.add(model_sort);

        Model_Sort_Product model_sort3 = new Model_Sort_Product();
        model_sort3.setId("status");
        model_sort3.setOrder("desc");
        model_sort3.setName("Newest status First");
        model_sort_products.add(model_sort3);

        Model_Sort_Product model_sort16 = new Model_Sort_Product();
        model_sort16.setId("date");
        model_sort16.setOrder("desc");
        model_sort16.setName("Newest Date First");
        model_sort_products.add(model_sort16);

        Model_Sort_Product model_sort5 = new Model_Sort_Product();
        model_sort5.setId("customer");
        model_sort5.setOrder("asc");
        model_sort5.setName("A to Z");
        model_sort_products.add(model_sort5);

        Model_Sort_Product model_sort6 = new Model_Sort_Product();
        model_sort6.setId("customer");
        model_sort6.setOrder("desc");
        model_sort6.setName("Z to A");
        model_sort_products.add(model_sort6);

        Model_Sort_Product model_sort7 = new Model_Sort_Product();
        model_sort7.setId("total");
        model_sort7.setOrder("asc");
        model_sort7.setName("Total price Low to High");
        model_sort_products.add(model_sort7);

        Model_Sort_Product model_sort8 = new Model_Sort_Product();
        model_sort8.setId("total");
        model_sort8.setOrder("desc");
        model_sort8.setName("Total price high to low");
        model_sort_products.add(model_sort8);


        Model_Sort_Product model_sort19 = new Model_Sort_Product();
        model_sort19.setId("phone");
        model_sort19.setOrder("desc");
        model_sort19.setName("Phone");
        model_sort_products.add(model_sort19);
    }

}
