/*
 * Shows a paged list of store orders fetched from the admin orders API, keeps only those with
 * status code D, and lets the user select orders to request bulk invoices or packing slips.
 * onCreateView reads theme and login preferences, then setDefault builds Order_GroupAdapter over
 * model_orderLists, wires paging and sorting, and calls defaultListing, which runs the getList
 * task. That task's response goes to getList(String), which parses the rows, writes each order to
 * Realm through addOrder and refreshes the unread badges through readOrderRecords. The fragment
 * and its inner adapters share model_orderLists, the page and stop_scroll paging state, the mode
 * flags set by the FAB buttons, and the currency fields that any response may update and
 * priceDisplay reads. CreateInvoice and CreateSlip post the selected order ids and open the
 * returned HTML in WebNavigate.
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

public class OrderDeclined_Frag extends Fragment {

    RecyclerView rv_list;
    RelativeLayout list_layout;
    LinearLayout no_item_layout;
    TextView txtMessageNoItem,txtCategory,txtSort,txtFilter;
    LinearLayout btn_filter;

    /**
     * Session and store values filled by mainDataDefault from the CountrySelection and
     * LoginItemUser preference files. A missing key leaves the literal text "null" for most of
     * them. app_cs_cart_url is the base of every request URL, and app_company_email with app_agent
     * make up the Basic auth credentials sent with each call.
     */
    String app_skey, app_agent, app_company_email, app_company_id, app_currency, app_country_name, app_country_flag_url,app_cs_cart_url,app_type,app_country_iso_code,app_language_name,app_language_flag,app_language_code;
    /**
     * Theme colours read from the AppColorTheme preferences in onCreateView. They are later handed
     * to Color.parseColor, so each one used must hold a colour string that method accepts, such as
     * "#RRGGBB".
     */
    String primary_color,secondary_color,tertiary_color,quaternary_color,button_color,title_color,dashboard_color,nav_top_color,logo_color,icon_color,toolbar_color,quinary_color,red,grey;
    int transparent_color;

    Realm mRealm;

    /**
     * Scratch values that getList(String) overwrites for each parsed order; after a page they hold
     * the last order's id and time. readOrderRecords only prints timestamp.
     */
    long timestamp = 0;
    String order_id = "";
    /**
     * model_orderLists is the same list object that Order_GroupAdapter holds, so adding to it or
     * clearing it here and then calling notifyDataSetChanged is how the screen changes.
     * model_orderLists2 is a snapshot of stored order ids and unread flags, rebuilt by
     * readOrderRecords and read while binding rows to show badges.
     */
    ArrayList<Model_OrderList> model_orderLists = new ArrayList<>();
    ArrayList<Model_OrderList> model_orderLists2 = new ArrayList<>();
    /**
     * Table of status code to display name, rebuilt from the "status" array of each response and
     * searched by getStatusOrder.
     */
    ArrayList<Model_OrderStatus> model_orderStatuses = new ArrayList<>();
    Order_GroupAdapter order_groupAdapter;

    /**
     * Sort choices built by setSort and shown in the sort dialog. modelFilter holds the customer,
     * email, phone and total text from the filter dialog, and model_filters holds faceted filters.
     * urlListing reads both.
     */
    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<>();
    Model_Filter modelFilter = new Model_Filter();
    ArrayList<Model_Filter> model_filters = new ArrayList<>();
    private RecyclerViewLoadMoreScroll scrollListener;
    /**
     * page is the next page number to request. getList(String) raises it after a full page, and
     * defaultListing resets it to 1. countred is the number of unread stored orders counted by
     * readOrderRecords.
     */
    int page = 1,count=0,countred;
    /**
     * Set when a sort option is tapped. While empty, urlListing leaves the sort_by and sort_order
     * parameters out of the URL.
     */
    String sort_by = "", sort_order = "";
    /**
     * Page size sent as items_per_page. getList(String) compares the number of orders received
     * with it to decide whether another page exists.
     */
    int count_per_api = 20;
    Button btnContinueFunction;
    Resources resources_language;
    Context context_language;
    String language;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    FloatingActionButton fab_invoice,fab_all,fab_slip,fab_main,fab_delete;
    /**
     * Price formatting state read by priceDisplay. The defaults put the symbol in front, use no
     * grouping separator and show 2 decimals. currency_info in any response can change them.
     */
    String currency_display = "";
    boolean currency_front = true, currency_separator = false;
    int currency_decimal = 2;
    /**
     * stop_scroll blocks further load-more requests once a short page arrives. The to_* flags
     * record which FAB mode is active; they decide which confirm dialog btnContinueFunction opens
     * and whether tapping a row toggles its checkbox.
     */
    boolean stop_scroll = false,to_all=false, to_slip = false,to_invoice=false,to_delete=false;
    /**
     * closeFAB sets this to true and openFAB sets it to false. The main FAB click reads it to
     * choose which of the two to call, so each tap switches between them.
     */
    boolean isFABOpen = false;
    /**
     * Compared in setDefault with "giveInvoice", "giveSlip" and "giveAll" to start in a
     * preselected mode. clearAfterChooseFAB empties it after an action.
     */
    String action_received = "";
    String order_status,data="";

    public OrderDeclined_Frag() {

    }

    /**
     * Stores the status and the raw data under the keys "order_status" and "order_data" in the
     * fragment arguments. onCreate reads them back, and the arguments survive when the system
     * recreates the fragment.
     */
    public static OrderDeclined_Frag newInstance(String order_status, String data) {
        OrderDeclined_Frag fragment = new OrderDeclined_Frag();
        Bundle args = new Bundle();
        args.putString("order_status", order_status);
        args.putString("order_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        order_status = getArguments().getString("order_status");
        order_data = getArguments().getString("order_data");
}
    /**
     * Raw response text passed through newInstance. setDefault can hand it to getList(String) in
     * place of a network fetch.
     */
    String order_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.orderhistory_frag, container, false);

        SharedPreferences prefs_pencil_key = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primary_color = prefs_pencil_key.getString("primary", "null");
        secondary_color = prefs_pencil_key.getString("secondary", "null");
        tertiary_color = prefs_pencil_key.getString("tertiary", "null");
        quaternary_color = prefs_pencil_key.getString("quaternary", "null");
        button_color = prefs_pencil_key.getString("button", "null");
        title_color = prefs_pencil_key.getString("title", "null");
        dashboard_color = prefs_pencil_key.getString("dashboard", "null");
        nav_top_color = prefs_pencil_key.getString("nav_top", "null");
        logo_color = prefs_pencil_key.getString("logo", "null");
        icon_color = prefs_pencil_key.getString("icon", "null");
        toolbar_color = prefs_pencil_key.getString("toolbar", "null");
        transparent_color = prefs_pencil_key.getInt("transparent", 0);
        quinary_color = prefs_pencil_key.getString("quinary", "null");
        red = prefs_pencil_key.getString("red", "null");
        grey = prefs_pencil_key.getString("grey", "null");

        // Fills the app_* fields. setDefault calls it again, so the values are read fresh before
        // each listing setup.
        mainDataDefault();
        fab_main = v.findViewById(R.id.fab_main);
        fab_slip = v.findViewById(R.id.fab_slip);
        fab_all = v.findViewById(R.id.fab_All);
        fab_invoice = v.findViewById(R.id.fab_invoice);
        list_layout = v.findViewById(R.id.list_layout);
        rv_list = v.findViewById(R.id.rv_list);
        no_item_layout = v.findViewById(R.id.no_item_layout);
        txtMessageNoItem = v.findViewById(R.id.txtMessageNoItem);
        txtCategory = v.findViewById(R.id.txtCategory);
        txtSort = v.findViewById(R.id.txtSort);
        txtFilter = v.findViewById(R.id.txtFilter);
        btn_filter = v.findViewById(R.id.btn_filter);
        btnContinueFunction = v.findViewById(R.id.btnContinueFunction);
        // This Realm instance belongs to the fragment and is used by readOrderRecords,
        // deleteOrderRecord and updateOrderRecords. onDestroyView closes it.
        mRealm=Realm.getDefaultInstance();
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
        // Clears the mode and the selection first, so switching the menu never leaves a mode
        // active or rows checked. It then calls closeFAB or openFAB depending on isFABOpen.
        fab_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFab();
                clearSelection();
                if(!isFABOpen){
                    closeFAB();
                } else {
                    openFAB();
                }
            }
        });
        // Resets the other mode buttons, highlights this one in quaternary_color, shows the
        // continue button labelled Invoice and clears the current selection, so rows checked in an
        // earlier mode are not carried into this one.
        fab_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFab();
                fab_invoice.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                btnContinueFunction.setText("Invoice");
                btnContinueFunction.setVisibility(View.VISIBLE);
                to_invoice = true;
                clearSelection();
            }
        });
        // Same steps as the invoice button, but for slips: the continue button reads Slip and
        // to_slip is set.
        fab_slip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFab();
                fab_slip.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                btnContinueFunction.setText("Slip");
                btnContinueFunction.setVisibility(View.VISIBLE);
                to_slip = true;
                clearSelection();
            }
        });
        // Collects the ids of the selected rows in list order; for example, with rows 1 and 3
        // checked the list holds two ids. The active mode is tested in the order invoice, all,
        // slip, delete. With nothing selected only a toast is shown.
        btnContinueFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> chosen_voucher = new ArrayList<>();
                chosen_voucher.clear();
                for(int i=0; i<model_orderLists.size(); i++) {
                    Model_OrderList product = model_orderLists.get(i);
                    if(product.isSelected()){
                        chosen_voucher.add(product.getOrder_id());
                    }
                }
                if(chosen_voucher.size()>0) {
                    if (to_invoice) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Print Invoice");
                        builder.setMessage("Are you sure to print " + chosen_voucher.size() + " invoice(s)?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                closeFAB();
                                // chosen_voucher is a new list built on each click, so the task
                                // keeps its own ids while later clicks build new lists. The FAB is
                                // closed and the selection reset right after the task starts,
                                // without waiting for its result.
                                new CreateInvoice(chosen_voucher).execute();
                                clearAfterChooseFAB();
                                dialog.cancel();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else if (to_all) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Delete Voucher");
                        builder.setMessage("Are you sure to delete " + chosen_voucher.size() + " product(s)?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                closeFAB();
                                clearAfterChooseFAB();
                                dialog.cancel();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else if (to_slip) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Print Slip");
                        builder.setMessage("Are you sure to print " + chosen_voucher.size() + " slip(s)?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                closeFAB();
                                // Starts the packing slip request for the chosen ids, then resets
                                // the FAB state as in the invoice branch.
                                new OrderDeclined_Frag.CreateSlip(chosen_voucher).execute();
                                clearAfterChooseFAB();
                                dialog.cancel();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else if (to_delete) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Delete Order");
                        builder.setMessage("Are you sure to delete " + chosen_voucher.size() + " order(s)?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                closeFAB();
                                new CreateInvoice(chosen_voucher).execute();
                                clearAfterChooseFAB();
                                dialog.cancel();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        if (to_all) {
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Please select at least 1 product", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }

    /**
     * Resets after an action was confirmed: clears the pending action, unchecks all rows, clears
     * the mode colours and flags, and calls closeFAB when isFABOpen is false.
     */
    private void clearAfterChooseFAB() {
        action_received = "";
        clearSelection();
        clearFab();
        if(!isFABOpen){
            closeFAB();
        }
    }

    /**
     * Slides the three action buttons up by the standard_A, standard_B and standard_C dimensions
     * (negative translationY), hides the continue button and unchecks every row. It calls
     * notifyDataSetChanged, so order_groupAdapter must already exist; setDefault creates the
     * adapter before calling this.
     */
    private void closeFAB() {
        isFABOpen = true;
        fab_all.animate().translationY(-getResources().getDimension(R.dimen.standard_A));
        fab_invoice.animate().translationY(-getResources().getDimension(R.dimen.standard_B));
        fab_slip.animate().translationY(-getResources().getDimension(R.dimen.standard_C));
        btnContinueFunction.setVisibility(View.GONE);
        if(model_orderLists.size()>0){
            for(int i=0; i<model_orderLists.size(); i++){
                model_orderLists.get(i).setSelected(false);
            }
        }
        order_groupAdapter.notifyDataSetChanged();
    }

    /**
     * Brings the three action buttons back to their resting position (translationY 0) and makes
     * sure they are shown.
     */
    private void openFAB() {
        isFABOpen = false;
        fab_all.show();
        fab_slip.show();
        fab_invoice.show();
        fab_all.animate().translationY(0);
        fab_invoice.animate().translationY(0);
        fab_slip.animate().translationY(0);
    }

    /**
     * Only the model flags change here. The rebind triggered by notifyDataSetChanged copies each
     * isSelected back onto the row checkbox.
     */
    public void clearSelection() {
        for(int i=0; i<model_orderLists.size(); i++) {
            Model_OrderList product = model_orderLists.get(i);
            product.setSelected(false);
        }
        order_groupAdapter.notifyDataSetChanged();
    }
    /**
     * Clears the invoice, all and slip flags and paints those three buttons back in colorAccent.
     * Callers then highlight the chosen one.
     */
    public void clearFab() {
        to_invoice = false;
        to_all = false;
        to_slip = false;

        fab_invoice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fab_all.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fab_slip.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
    }

    /**
     * One-element arrays let the anonymous click listener store values into locals captured from
     * this method. On submit the five text fields are copied into modelFilter and the list reloads
     * from page 1 through defaultListing.
     */
    private void filter_custom_dialog() {
        final String[] customerName = {null};
        final String[] email = {null};
        final String[] phoneCustomer = {null};
        final String[] totalAmount1 = {null};
        final String[] totalAmount2 = {null};

        View v2 = getLayoutInflater().inflate(R.layout.popup_filter, null);

        RelativeLayout title_layout = (RelativeLayout) v2.findViewById(R.id.title_layout);
        TextView txtBigTitle = (TextView) v2.findViewById(R.id.txtBigTitle);
        Button exitBtn = (Button) v2.findViewById(R.id.exitBtn);
        RecyclerView rv_list = (RecyclerView) v2.findViewById(R.id.rv_list);
        Button btnSubmit = (Button) v2.findViewById(R.id.btnSubmit);
        EditText etCustomer = (EditText) v2.findViewById(R.id.etCustomer);
        EditText etEmail = (EditText) v2.findViewById(R.id.etEmail);
        EditText etPhone = (EditText) v2.findViewById(R.id.etPhone);
        EditText etTotal = (EditText) v2.findViewById(R.id.etTotal);
        EditText etTotal2 = (EditText) v2.findViewById(R.id.etTotal2);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerName[0] = etCustomer.getText().toString();
                email[0] = etEmail.getText().toString();
                phoneCustomer[0] = etPhone.getText().toString();
                totalAmount1[0] = etTotal.getText().toString();
                totalAmount2[0] = etTotal2.getText().toString();

                // customerName[0] was just set from toString, which does not return null, so this
                // branch runs on every submit, even when all fields are blank.
                if( customerName[0]!=null){
                    modelFilter.setCustomer_name( customerName[0] );
                    modelFilter.setEmail( email[0] );
                    modelFilter.setPhone( phoneCustomer[0] );
                    modelFilter.setTotal1( totalAmount1[0] );
                    modelFilter.setTotal2( totalAmount2[0] );
                    System.out.println("Customer Name=="+modelFilter.getCustomer_name());
                    defaultListing();
                }
            }
        });

        // Corner radii come in pairs for top-left, top-right, bottom-right and bottom-left. Here
        // only the two top corners are rounded by 30 px, which fits a sheet that sits at the
        // bottom of the screen.
        GradientDrawable shape_title = new GradientDrawable();
        shape_title.setShape(GradientDrawable.RECTANGLE);
        shape_title.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape_title.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(shape_title);

        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText("Filter");

        final Dialog filter_dialog = new Dialog(getActivity());
        filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filter_dialog.setContentView(v2);
        filter_dialog.setCancelable(true);

        // Copies the window's current attributes before widening them to full width. The
        // transparent background lets the rounded title corners show, and bottom gravity docks the
        // dialog at the bottom of the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(filter_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        filter_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filter_dialog.getWindow().setAttributes(lp);
        filter_dialog.getWindow().setGravity(Gravity.BOTTOM);

        filter_dialog.show();

        SharedPreferences prefs_resolution = getActivity().getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        int screen_w = prefs_resolution.getInt("Width", 700);
        int screen_h = prefs_resolution.getInt("Height", 1800);

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_dialog.dismiss();
            }
        });
    }

    /**
     * Styles a filter variant tile. Values starting with "#" are parsed as a colour swatch: a
     * selected swatch gets a 6 px midgrey border, and an unselected one whose value starts with
     * "#fff" gets a 3 px light border so it stays visible on a white background. Values that are
     * not colours use a grey fill instead, and a selected tile switches its text to white.
     */
    public void selectedVariant(boolean is_selected, LinearLayout item_layout, String color, TextView txtItem, Context c) {
        if(is_selected){
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(5);
            if(color.startsWith("#")) {
                shape.setStroke(6, getResources().getColor(R.color.midgrey));
                shape.setColor(Color.parseColor(color));
            }else {
                shape.setColor(c.getResources().getColor(R.color.midgrey));
            }
            item_layout.setBackgroundDrawable(shape);
            txtItem.setTextColor(c.getResources().getColor(R.color.white));
        }else{
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(5);
            if(color.startsWith("#")) {
                shape.setColor(Color.parseColor(color));
                if(color.startsWith("#fff")){
                    shape.setStroke(3, getResources().getColor(R.color.grey_carara));
                }
            }else {
                shape.setColor(c.getResources().getColor(R.color.grey_carara));
            }
            item_layout.setBackgroundDrawable(shape);
            txtItem.setTextColor(c.getResources().getColor(R.color.text_colour));
        }
    }

    /**
     * Builds the GET URL for one page. For example, with sort_by "total", sort_order "asc" and
     * page 2, the result ends in "&page=2&items_per_page=20&sort_by=total&sort_order=asc". Any
     * filter text follows that.
     */
    public String urlListing(boolean get_filter, int page_pass) {
        String s_order = "";
        String s_sort_order = "";

        if (!sort_by.isEmpty()){
            s_order = "&sort_by=" + sort_by;
        }
        if (!sort_order.isEmpty()){
            s_sort_order = "&sort_order=" + sort_order;
        }
        String main_filter = "";
        // Each filter with something selected adds "id-values", and the filters are joined with
        // "_". For example, checkbox filter 5 with variants 12 and 14 selected, followed by slider
        // filter 7 set from 10 to 50 with extra "x", gives "5-12-14_7-10-50-x". The three style
        // checks are separate ifs, but only one style string can match.
        for(int ii=0; ii<model_filters.size();ii++) {
            Model_Filter filter = model_filters.get(ii);
            String filter_id = filter.getFilter_id();
            String sub_filter_id = "";
            if(filter.getFilter_style().equals("checkbox") || filter.getFilter_style().equals("color")){
                for(int jj=0; jj<filter.getModel_filter_variants().size();jj++){
                    Model_Filter_Variant filter_variant = filter.getModel_filter_variants().get(jj);
                    if(filter_variant.isSelected()){
                        if(sub_filter_id.isEmpty()){
                            sub_filter_id += filter_variant.getVariant_id();
                        } else {
                            sub_filter_id += "-" + filter_variant.getVariant_id();
                        }
                    }
                }
            }if(filter.getFilter_style().equals("slider") && filter.getValue_selected_max()>0){
                sub_filter_id = filter.getValue_selected_min()+"-"+filter.getValue_selected_max()+"-"+filter.getExtra();
            }if(filter.getFilter_style().equals("date") && filter.getSelectedminDate()!=0){
                sub_filter_id = filter.getSelectedminDate()+"-"+filter.getSelectedmaxDate()+"";
            }
            if(!sub_filter_id.isEmpty()){
                if(main_filter.isEmpty()){
                    main_filter += filter_id + "-" + sub_filter_id;
                } else{
                    main_filter += "_" + filter_id + "-" + sub_filter_id;
                }
            }
        }


        if(modelFilter.getCustomer_name()!=null){
            // A blank total is sent empty; an empty customer name still takes this branch.
            main_filter =  main_filter+"&cname="+android.net.Uri.encode(modelFilter.getCustomer_name())+"&email="+android.net.Uri.encode(modelFilter.getEmail())+"&phone="+android.net.Uri.encode(modelFilter.getPhone())+"&total_from="+OrderAll_Frag.totalParam(modelFilter.getTotal1())+"&total_to="+OrderAll_Frag.totalParam(modelFilter.getTotal2());


        }else if( modelFilter.getEmail() !=null){
            // Reached only when no customer name was ever stored. In that case just the encoded
            // email is added. Uri.encode percent-escapes characters such as "@" and spaces so they
            // survive in the query string.
            main_filter =  main_filter+ "&email="+android.net.Uri.encode(modelFilter.getEmail());
        }

        System.out.println("Customer Name At URLlisting"+modelFilter.getCustomer_name());



        String filter_str = "";
        if(!main_filter.isEmpty()){
            filter_str = main_filter;
        }
        // The joined filter text is appended right after the paging and sort parameters, exactly
        // as built above.
        String url = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1" + "&page=" + page_pass + "&items_per_page=" + count_per_api + s_order + s_sort_order + filter_str;
        return url;
    }

    /**
     * Starts a fresh listing. It empties the rows and the status table and notifies the adapter,
     * so the old rows disappear before the request. It then resets page to 1 and re-enables
     * load-more before running the getList task.
     */
    public void defaultListing() {
        model_orderStatuses.clear();
        model_orderLists.clear();
        order_groupAdapter.notifyDataSetChanged();
        page = 1;
        stop_scroll = false;
        new OrderDeclined_Frag.getList().execute();
    }

    /**
     * Reads the store values from CountrySelection and the login values from LoginItemUser. email
     * and agent default to null, not "null", so with those keys missing the auth text concatenated
     * later reads "null:null".
     */
    public void mainDataDefault(){
        SharedPreferences prefs_company = getActivity().getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        app_company_id = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("id", "null");
        app_country_name = prefs_company.getString("name", "null");
        app_country_iso_code = prefs_company.getString("country_iso_code", "null");
        app_country_flag_url = prefs_company.getString("country_flag_url", "null");
        app_currency = prefs_company.getString("currency", "null");
        app_skey = prefs_company.getString("skey", "null");
        app_language_code = prefs_company.getString("language_code", "null");
        app_language_name = prefs_company.getString("language_name", "null");
        app_language_flag = prefs_company.getString("language_flag", "null");
        SharedPreferences prefs_username = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        app_company_email = prefs_username.getString("email", null);
        app_agent = prefs_username.getString("agent", null);
        app_cs_cart_url = prefs_username.getString("cs_cart_url", "null");
        app_type = prefs_username.getString("type", "null");

    }

    /**
     * Shows whether anything is selected: the button is filled with quinary_color when at least
     * one row is checked and with secondary_color otherwise. Its text always uses button_color.
     */
    public void colorbtnContinue(boolean choose){
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(15);
        if(choose){
            shape.setColor(Color.parseColor(quinary_color));
        } else {
            shape.setColor(Color.parseColor(secondary_color));
        }
        btnContinueFunction.setBackgroundDrawable(shape);
        btnContinueFunction.setTextColor(Color.parseColor(button_color));
    }

    /**
     * Resets the screen. The adapter is created before closeFAB and clearSelection run, because
     * both call notifyDataSetChanged, and before showListing attaches it to the list. A pending
     * action in action_received then reopens the menu in invoice or slip mode. Finally the sort
     * options are built and the first load starts.
     */
    public void setDefault(){
        mainDataDefault();
        currency_display = app_currency;
        model_sort_products.clear();
        Model_Filter modelFilter = new Model_Filter();
        model_orderLists.clear();
        model_orderStatuses.clear();
        txtMessageNoItem.setText("No order");
        no_item_layout.setVisibility(View.GONE);
        list_layout.setVisibility(View.VISIBLE);
        btnContinueFunction.setVisibility(View.GONE);
        colorbtnContinue(false);
        order_groupAdapter = new Order_GroupAdapter(getActivity(),model_orderLists);
        fab_main.setImageResource(R.drawable.menu);
        fab_all.setImageResource(R.drawable.ic_multiple);
        fab_invoice.setImageResource(R.drawable.ic_invoice);
        fab_slip.setImageResource(R.drawable.ic_slip);
        clearFab();
        closeFAB();
        // These branches repeat what the FAB click handlers do, with "Give ..." labels, so an
        // action passed in lands directly in selection mode.
        if(action_received.equals("giveInvoice")){
            openFAB();
            clearFab();
            fab_invoice.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Give Invoice(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_invoice = true;
            clearSelection();
        } else if (action_received.equals("giveSlip")){
            openFAB();
            clearFab();
            fab_slip.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Give Slip(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_slip = true;
            clearSelection();
        } else if (action_received.equals("giveAll")){
            clearFab();
            fab_all.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
        }

        showListing();
        setSort();

        if(data.equals("")){
            defaultListing();
        } else {
            getList(order_data);
        }
    }

    /**
     * Loads the next page when the scroll listener reports the end of the list. After a 500 ms
     * delay it checks again that paging was not stopped and that the list cannot scroll further
     * down (canScrollVertically(1) is false), so a quick scroll back up cancels the load. new
     * Handler() posts to the looper of the thread that calls onLoadMore.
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
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!stop_scroll) {
                            if (!rv_list.canScrollVertically(1)) {
                                new OrderDeclined_Frag.getList().execute();
                            }
                        }
                    }
                }, 500);
            }
        });
    }

    private void sort_custom_dialog() {
        View v2 = getLayoutInflater().inflate(R.layout.popup_product_sort, null);
        RelativeLayout title_layout = (RelativeLayout) v2.findViewById(R.id.title_layout);
        TextView txtBigTitle = (TextView) v2.findViewById(R.id.txtBigTitle);
        Button exitBtn = (Button) v2.findViewById(R.id.exitBtn);
        RecyclerView rv_theme = v2.findViewById(R.id.rv_theme);
        GradientDrawable shape_title = new GradientDrawable();
        shape_title.setShape(GradientDrawable.RECTANGLE);
        shape_title.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape_title.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(shape_title);

        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText("Sort");

        final Dialog sort_dialog = new Dialog(getActivity());
        sort_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sort_dialog.setContentView(v2);
        sort_dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(sort_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        sort_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sort_dialog.getWindow().setAttributes(lp);
        sort_dialog.getWindow().setGravity(Gravity.BOTTOM);

        sort_dialog.show();

        // Span count is one per three sort options, with a minimum of 1.
        int staggeredscale = model_sort_products.size()/3;
        if(staggeredscale==0){
            staggeredscale = 1;
        }
        // With the eight options from setSort, 8 / 3 gives 2, so the options are laid out in 2
        // rows that scroll sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(staggeredscale, StaggeredGridLayoutManager.HORIZONTAL);
        rv_theme.setLayoutManager(staggeredGridLayoutManager);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_theme.setAdapter(new SortAdapter(getActivity(), model_sort_products,sort_dialog));
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort_dialog.dismiss();
            }
        });


    }

    /**
     * When chosen, the label is built as HTML, with a light grey "Sort: " or "Category: " prefix
     * and the value in black. Android N and later need the flags overload of Html.fromHtml; older
     * versions use the one-argument form. Otherwise the plain tag word is shown in light grey.
     */
    public void setTextFilter(TextView textView, String tag, String main_string, boolean choose){
        if(choose){
            String template = "<font color=#cacaca>"+(tag.equals("category")?"Category":tag.equals("sort")?"Sort":"")+": </font> <font color=#000000>"+main_string+"</font>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(template,Html.FROM_HTML_MODE_COMPACT));
            } else {
                textView.setText(Html.fromHtml(template));
            }
        } else {
            textView.setTextColor(Color.parseColor("#cacaca"));
            if(tag.equals("category")) {
                textView.setText("category");
            } else if(tag.equals("sort")) {
                textView.setText("sort");
            }
        }
    }

    /**
     * Parses one page of the listing response. Every order in "orders" is stored in Realm, but
     * only orders whose status code equals order_status become rows. received counts all orders in
     * the response, not the rows kept, so paging goes on even when a full page is filtered out. If
     * the JSON fails to parse, the error is logged, the rows already added stay, and the screen
     * and paging still update.
     */
    public void getList(String data) {
        int received = 0;
        try {
            JSONObject jsonRootObject = new JSONObject(data);

            // The currency block of the response updates the shared formatting state, so prices
            // bound after this call use the server's symbol, position, decimals and separator.
            if (jsonRootObject.has("currency_info")) {
                JSONObject jsonObject_currency = jsonRootObject.getJSONObject("currency_info");
                currency_display = jsonObject_currency.getString("symbol");
                if (jsonObject_currency.getString("after").equals("Y")) {
                    currency_front = false;
                }
                if (jsonObject_currency.has("decimals")) {
                    currency_decimal = jsonObject_currency.getInt("decimals");
                }
                if (jsonObject_currency.getString("thousands_separator").equals(",")) {
                    currency_separator = true;
                }
            }

            //Get Order Details
            JSONArray order = jsonRootObject.getJSONArray("orders");
            received = order.length();
            for (int i = 0; i < order.length(); i++) {
                JSONObject order_obj = order.getJSONObject(i);
                ArrayList<Model_OrderList_Product> list_orderList_product= new ArrayList<>();
                RealmList<Model_Shipping> list_shipping= new RealmList<>();
                order_id = order_obj.getString("order_id");
                timestamp = order_obj.getLong("timestamp");

                String status = order_obj.getString("status");
                double total = order_obj.getDouble("total");
                String email = order_obj.getString("email");
                String firstname = order_obj.getString("firstname");
                String lastname = order_obj.getString("lastname");
                String phone = order_obj.getString("phone");

                list_orderList_product.clear();
                list_shipping.clear();

                // Runs before the status filter, so each order in the response is written to Realm
                // whatever its status. readOrderRecords later counts all of them for the badges.
                addOrder(order_id,timestamp,app_company_id,status);
                // Only id, time, status, total and contact fields come from the response. All
                // other fields get empty or zero values, and the shipping list is empty, so the
                // row's shipping loop finds nothing to show.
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
                model_orderList.setModel_shippings(list_shipping);

                // The visible status is fixed at D here, so only orders with status code D are
                // added to the list. The ALL branch would accept P, C, D and I.
                order_status = "D";
                if(order_status.equals("ALL")){
                    if(status.equals("P")||status.equals("C")||status.equals("D")||status.equals("I")){
                  model_orderLists.add(model_orderList);
                    }
                }
                else {
                    if (status.equals(order_status)) {
                        model_orderLists.add(model_orderList);
                    }
                }
            }

            // The status table is rebuilt from each response, so getStatusOrder uses the names
            // sent with the latest page.
            model_orderStatuses.clear();
            JSONArray status = jsonRootObject.getJSONArray("status");
            for (int i = 0; i < status.length(); i++) {
                JSONObject stat = status.getJSONObject(i);
                String code = stat.getString("code");
                String name = stat.getString("name");

                Model_OrderStatus model_orderStatus = new Model_OrderStatus();
                model_orderStatus.setStatus(name);
                model_orderStatus.setStatus_id(code);
                model_orderStatuses.add(model_orderStatus);
            }

        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            String error = e.getMessage();
        }
        order_groupAdapter.notifyDataSetChanged();


        // Shows the "No order" panel when no rows are held and the list otherwise.
        if(model_orderLists.size()>0){ no_item_layout.setVisibility(View.GONE); list_layout.setVisibility(View.VISIBLE); }
        else { no_item_layout.setVisibility(View.VISIBLE); list_layout.setVisibility(View.GONE); }

        // Page 1 is started by defaultListing, not by the scroll listener. For later pages this
        // call tells scrollListener that its load-more fetch has finished.
        if(page!=1){
            scrollListener.setLoaded();
        }

        // The orders the server sent are compared to count_per_api; e.g. on page 2 with 20 per
        // call, fewer than 20 ends paging, otherwise the next call asks for page 3.
        int intcount_per_api = (count_per_api*page);
        System.out.println(" PAGE "+page+" --- "+intcount_per_api);
        if(received<count_per_api){
            stop_scroll = true;
        } else {
            page++;
        }
        // Runs after each page so that model_orderLists2 and the unread count include the orders
        // that addOrder has just stored.
        readOrderRecords();

    }

    /**
     * Uses its own short-lived Realm instance, closed in finally even if the transaction throws. A
     * new record is marked unread through statusred and tagged "vendor" when app_type is "V", or
     * "admin" otherwise. If a record with the same primary key is already stored, copyToRealm
     * throws; that error is caught and ignored, so the stored record, with its read state, stays
     * as it was.
     */
    private void addOrder(final String order_id, final long time_stamp,final String company_id,final String status) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        if (order_id != null) {
                            Model_OrderList Id = new Model_OrderList();
                            Id.realmSet$order_id(order_id);
                            Id.realmSet$timestamp(time_stamp);
                            Id.realmSet$statusred(true);
                            Id.realmSet$company_id(company_id);
                            Id.realmSet$status(status);
                            Id.realmSet$type(app_type.equals("V") ? "vendor" : "admin");
                            Id.realmSet$email(app_company_email);
                            System.out.println("Order id in add order: "+Id.realmGet$order_id()+":status: "+Id.realmGet$status());
                            realm.copyToRealm(Id);
                        }
                    } catch (RealmPrimaryKeyConstraintException ex) {

                    }
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
    /**
     * Rebuilds model_orderLists2 from every stored order. Vendor records count only when their
     * stored email equals app_company_email; admin records always count. For example, with an
     * unread vendor record for this email, an unread vendor record for another email and a read
     * admin record, the snapshot holds 2 entries and countred is 1.
     */
    private void readOrderRecords(){
        if (mRealm == null || mRealm.isClosed()) {
            return;
        }

        model_orderLists2.clear();
        countred = 0;
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Model_OrderList> result = realm.where(Model_OrderList.class).findAll();
                System.out.println("Resut size: "+result.size());
                for(final Model_OrderList fName : result) {
                    System.out.println("Text from local database1234: "+fName.realmGet$order_id()+" status: "+fName.realmGet$statusred()+" time: "+timestamp+ " countred: "+fName.realmGet$countred());
                    Model_OrderList model_orderLists = new Model_OrderList();
                    String type = fName.realmGet$type();
                    if(type.equals("vendor")){
                        String email = fName.realmGet$email();
                        if(email.equals(app_company_email)){
                            model_orderLists.setOrder_id(fName.realmGet$order_id());
                            model_orderLists.setStatusred(fName.realmGet$statusred());
                            model_orderLists2.add(model_orderLists);
                            if(fName.realmGet$statusred().equals(true)){
                                countred++;
                            }
                        }
                    }
                    else if(type.equals("admin")){
                        model_orderLists.setOrder_id(fName.realmGet$order_id());
                        model_orderLists.setStatusred(fName.realmGet$statusred());
                        model_orderLists2.add(model_orderLists);
                        if(fName.realmGet$statusred().equals(true)){
                            countred++;
                        }
                    }
                }
                System.out.println("Red dot: "+countred);
            }
        });
        // The unread total is passed on to be stored as a Model_Count record.
        addCount(countred);
    }

    /**
     * Stores the count in a new Model_Count record through its own Realm instance, and skips it
     * when the count is 0. A primary-key clash on insert is caught and ignored, leaving the
     * existing record unchanged.
     */
    private void addCount(final int count) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    System.out.println("Order id in add count: "+count);
                    try {
                        if (count != 0) {
                            Model_Count redCount = new Model_Count();
                            redCount.realmSet$count(count);
                            realm.copyToRealm(redCount);
                        }
                    } catch (RealmPrimaryKeyConstraintException ex) {

                    }
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
    /**
     * Deletes every stored order record inside one transaction on the fragment's Realm instance.
     */
    private void deleteOrderRecord() {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Model_OrderList> result = realm.where(Model_OrderList.class).findAll();
                if (result != null) {
                    result.deleteAllFromRealm();
                }
            }
        });
    }
    /**
     * Marks one stored order as read and saves the current countred on it. findFirst gives null
     * when the id is not stored, so the order must already be in Realm; getList(String) stores
     * each order through addOrder before it can appear as a row.
     */
    private void updateOrderRecords(final String order_id) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                if (order_id != null) {
                    final Model_OrderList modelOrderList = realm.where(Model_OrderList.class).equalTo("order_id", order_id).findFirst();
                    modelOrderList.realmSet$statusred(false);
                    modelOrderList.realmSet$countred(countred);
                }
                System.out.println("Checking order id: "+countred);
            }
        });
    }

    /**
     * Holds the same list object as the fragment, so the fragment's changes to model_orderLists
     * are what this adapter displays.
     */
    public class Order_GroupAdapter extends RecyclerView.Adapter<OrderDeclined_Frag.Order_GroupAdapter.Order_GroupViewHolder> {

        Context c;
        ArrayList<Model_OrderList> model_orderLists;

        public Order_GroupAdapter(Context c, ArrayList<Model_OrderList> model_orderLists) {
            this.c = c;
            this.model_orderLists = model_orderLists;
        }

        @Override
        public OrderDeclined_Frag.Order_GroupAdapter.Order_GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_order_list, parent, false);
            return new OrderDeclined_Frag.Order_GroupAdapter.Order_GroupViewHolder(v);
        }

        @Override
        public void onBindViewHolder(OrderDeclined_Frag.Order_GroupAdapter.Order_GroupViewHolder holder, int position) {

            final Model_OrderList model_orderList = model_orderLists.get(position);
            // Sets the default Realm configuration on each bind. Every later getDefaultInstance
            // call uses it, and deleteRealmIfMigrationNeeded makes Realm erase the local database
            // instead of migrating it when the stored schema no longer matches.
            Realm.init(getActivity().getApplicationContext());
            RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
            Realm.setDefaultConfiguration(config);
            holder.txtCompany_name.setText( model_orderList.getCompany() );//Company Name

            model_orderList.getCompany_logo().isEmpty();

            // The nested list shows one row of customer, phone and email details for this order.
            Order_ItemAdapter orderListAdapter = new Order_ItemAdapter(c, model_orderList.getModel_orderList_products(), model_orderList);
            holder.rv_item.setLayoutManager( new LinearLayoutManager(c) );
            holder.rv_item.setAdapter( orderListAdapter );

            //count more item
            if( model_orderList.getModel_orderList_products().size() > 1 ){
                holder.moreItem_layout.setVisibility(View.VISIBLE);
                // Counts the products after the first; for example, 3 products give "View More
                // Product 2 More Product".
                int more_product = model_orderList.getModel_orderList_products().size()-1;
                holder.txtMoreItem.setText("View More Product " + more_product +" More Product");
            }else {
                holder.moreItem_layout.setVisibility(View.GONE);
            }


            // Only the shipping entry marked as selected is shown, and a rate of 0 is written as
            // "Free Shipping" instead of a price.
            RealmList<Model_Shipping> model_shippings = model_orderList.getModel_shippings();
            for (int j = 0; j < model_shippings.size(); j++) {
                Model_Shipping model_shipping = model_shippings.get(j);
                if (model_shipping.isSelected()) {
                    holder.txtShipping.setText(model_shipping.getShipping());
                    holder.txtShippingEstimation.setText(model_shipping.getDelivery_time());
                    if(model_shipping.getRate()==0){
                        holder.txtShippingRate.setText("Free Shipping");
                    }else {
                        model_shipping.getRate();
                        holder.txtShippingRate.setText(priceDisplay(model_shipping.getRate()));
                    }
                }
            }

            if (model_shippings.size() == 0) {
                holder.shipping_layout.setVisibility(View.GONE);
            } else {
                holder.shipping_layout.setVisibility(View.VISIBLE);
            }
             holder.shipping_layout.setVisibility(View.GONE);
            // Marks the order as read in Realm before opening the detail screen with its id under
            // "orderhistory_id".
            holder.btnContinue.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                        updateOrderRecords(model_orderList.getOrder_id());
                        Intent intent = new Intent(getActivity(),OrderHistory_Details.class);
                        intent.putExtra("orderhistory_id",model_orderList.getOrder_id());
                        getActivity().startActivity(intent);
                }
            });

            System.out.println("model_orderLists2.size(): "+model_orderLists2.size());
            // Shows the unread badge when the stored snapshot flags this order. The view holder
            // hides the badge when it is created, so an order missing from the snapshot shows no
            // badge.
            for (int i = 0; i < model_orderLists2.size(); i++) {
                Model_OrderList orderList = model_orderLists2.get(i);
                if ( orderList.getOrder_id().equals(model_orderList.getOrder_id())) {
                    if (orderList.getStatusred() == true) {
                        holder.badge12.setVisibility(View.VISIBLE);
                    } else {
                        holder.badge12.setVisibility(View.GONE);
                    }
                }
            }


            // Tapping a row toggles its checkbox only while a selection mode is active. The
            // checkbox listener below then updates the model and the continue button.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(to_invoice){
                        if(holder.checkbox_select.isChecked()){
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        } else {
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    } else if(to_slip){
                        if(holder.checkbox_select.isChecked()){
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        } else {
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    } else if(to_all){
                        if(holder.checkbox_select.isChecked()){
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        } else {
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // The listener is attached before setChecked is applied during binding. A bind that
            // changes the checked state therefore also runs it, which keeps the model flag, the
            // checkbox visibility and the continue button colour in step. It counts every selected
            // row again on each change.
            holder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(holder.checkbox_select.isChecked()){
                        model_orderList.setSelected(true);
                        holder.checkbox_select.setVisibility(View.VISIBLE);
                    } else {
                        model_orderList.setSelected(false);
                        holder.checkbox_select.setVisibility(View.GONE);
                    }

                    ArrayList<String> chosen_voucher = new ArrayList<>();
                    chosen_voucher.clear();

                    for(int i=0; i<model_orderLists.size(); i++) {
                        Model_OrderList product = model_orderLists.get(i);
                        if(product.isSelected()){
                            chosen_voucher.add(product.getOrder_id());
                        }
                    }
                    if(chosen_voucher.size()>0){
                        colorbtnContinue(true);
                    } else {
                        colorbtnContinue(false);
                    }
                }
            });
            // The row shows its order's selected flag, also after the selection is cleared.
            holder.checkbox_select.setChecked(model_orderList.isSelected());



            // This uses the row's own order time; seconds are turned to ms, e.g. 1000 becomes
            // 1000000.
            if (model_orderList.getTimestamp() > 0) {
                long millisecond = model_orderList.getTimestamp() * 1000;
                Date date = new Date(millisecond);

                // Formats the time as day, short month name, year and 12-hour clock with AM/PM,
                // using English names and the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                String timeText = sdf.format(date);
                holder.txtTotalItem.setText(timeText);
                System.out.println("Date"+timeText);
            }

            holder.txtTotalCostTitle.setText("Order Total: " );
            // The title area shows the order id, and the status text is the display name looked up
            // from the status table.
            holder.txtTotalCost.setText(priceDisplay(model_orderList.getTotal()));
            holder.txtCompany_name.setText(model_orderList.getOrder_id());
            holder.txtStatusOrder.setText(getStatusOrder(model_orderList.getStatus()));


            // Colours the row by the status name, compared without regard to case. A name outside
            // this list, including the empty text returned for an unknown code, leaves both
            // backgrounds as they were.
            if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Open")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#80ffe5"));
                holder.rlName.setBackgroundColor(Color.parseColor("#b3fff0"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Paid")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ffff80"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffffb3"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Complete")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#4dff4d"));
                holder.rlName.setBackgroundColor(Color.parseColor("#b3ffb3"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Failed")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ca80ff"));
                holder.rlName.setBackgroundColor(Color.parseColor("#dfb3ff"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Declined")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ffd280"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffe4b3"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Backordered")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ffff80"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffffb3"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Canceled")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ff3333"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffb3b3"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Awaiting Call")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#f08ff0"));
                holder.rlName.setBackgroundColor(Color.parseColor("#f6bcf6"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Incomplete")) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#bfbfbf"));
                holder.rlName.setBackgroundColor(Color.parseColor("#d9d9d9"));
            }

        }

        @Override
        public int getItemCount() { return model_orderLists.size(); }

        /**
         * getItemViewType returns the position, so each position has its own view type, and
         * RecyclerView reuses a holder only for the same position.
         */
        @Override
        public long getItemId(int position) { return position; }

        @Override
        public int getItemViewType(int position) { return position; }

        /**
         * Each holder styles its detail button with secondary_color when it is created. is_click
         * belongs to this holder and records whether the next arrow tap expands or collapses the
         * row.
         */
        public class Order_GroupViewHolder extends RecyclerView.ViewHolder{

            LinearLayout item_layout;
            TextView txtCompany_name;
            RecyclerView rv_item;
            CheckBox checkbox_select;
            TextView txtShippingOptionsTitle, txtShipping, txtShippingEstimation, txtShippingRate;
            ImageView badge12;
            LinearLayout shipping_layout;
            TextView txtTotalItem, txtTotalCost,txtTotalCostTitle;
            ImageView imgCompany;
            boolean is_click = true;
            LinearLayout moreItem_layout;
            TextView txtMoreItem,txtStatusOrder,btnContinue;
            ImageView img_arrow;
            RelativeLayout rlName,rlDate,rlPrice;
            LinearLayout llArrow;

            public Order_GroupViewHolder(View itemView) {
                super(itemView);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                txtCompany_name = (TextView) itemView.findViewById(R.id.txtCompany_name);
                rv_item = itemView.findViewById(R.id.rv_item);
                checkbox_select = (CheckBox) itemView.findViewById(R.id.checkbox_select);
                txtShippingOptionsTitle = (TextView) itemView.findViewById(R.id.txtShippingOptionsTitle);
                badge12 = (ImageView) itemView.findViewById(R.id.badge12);
                badge12.setVisibility(View.GONE);
                shipping_layout = (LinearLayout) itemView.findViewById(R.id.shipping_layout);
                txtTotalItem = (TextView) itemView.findViewById(R.id.txtTotalItem);
                txtTotalCost = (TextView) itemView.findViewById(R.id.txtTotalCost);
                txtTotalCostTitle = (TextView) itemView.findViewById(R.id.txtTotalCostTitle);
                imgCompany = (ImageView) itemView.findViewById(R.id.imgCompany);
                checkbox_select.setVisibility(View.GONE);
                moreItem_layout = itemView.findViewById(R.id.moreItem_layout);
                txtMoreItem = itemView.findViewById(R.id.txtMoreItem);
                txtStatusOrder = itemView.findViewById(R.id.txtStatusOrder);
                btnContinue = itemView.findViewById(R.id.btnContinue);

                GradientDrawable shape1 = new GradientDrawable();
                shape1.setShape(GradientDrawable.RECTANGLE);
                shape1.setCornerRadius(10);
                shape1.setColor(Color.parseColor(secondary_color));
                btnContinue.setBackground(shape1);
                btnContinue.setTextColor(getResources().getColor(R.color.white));
                btnContinue.setText("Order Detail");

                txtShippingOptionsTitle.setText("Shipping Option");
                txtTotalCost.setTextColor(getResources().getColor(R.color.other_colour5));
                txtStatusOrder.setTextColor(getResources().getColor(R.color.other_colour5));
                txtTotalItem.setTextColor(getResources().getColor(R.color.other_colour5));

                img_arrow = (ImageView)itemView.findViewById(R.id.img_arrow);
                rlName = (RelativeLayout)itemView.findViewById(R.id.rlName);
                rlDate = (RelativeLayout)itemView.findViewById(R.id.rlDate);
                rlPrice = (RelativeLayout)itemView.findViewById(R.id.rlPrice);
                llArrow = (LinearLayout)itemView.findViewById(R.id.llArrow);

                // The first tap shows the name, date and price sections and turns the arrow from 0
                // to 180 degrees. The next tap hides only the name section and turns it on from
                // 180 to 360. setFillAfter keeps the arrow at its final angle once the 300 ms
                // animation ends.
                img_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (is_click){
                            rlDate.setVisibility(View.VISIBLE);
                            rlPrice.setVisibility(View.VISIBLE);
                            rlName.setVisibility(View.VISIBLE);
                            Animation anim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                            anim.setInterpolator(new DecelerateInterpolator());
                            anim.setRepeatCount(0);
                            anim.setFillAfter(true);
                            anim.setDuration(300);
                            img_arrow.startAnimation(anim);
                            is_click = false;


                        }else {
                            rlName.setVisibility(View.GONE);
                            Animation anim = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                            anim.setInterpolator(new DecelerateInterpolator());
                            anim.setRepeatCount(0);
                            anim.setFillAfter(true);
                            anim.setDuration(300);
                            img_arrow.startAnimation(anim);
                            is_click = true;
                        }

                    }
                });

            }

        }
    }

    /**
     * Shows the options from setSort in the sort dialog and holds that dialog, so a tap can close
     * it.
     */
    public class SortAdapter extends RecyclerView.Adapter<OrderDeclined_Frag.SortAdapter.SortViewHolder> {

        Context c;
        ArrayList<Model_Sort_Product> model_sorts;
        Dialog sort_dialog;

        public SortAdapter(Context c, ArrayList<Model_Sort_Product> model_sorts, Dialog sort_dialog) {
            this.c = c;
            this.model_sorts = model_sorts;
            this.sort_dialog = sort_dialog;
        }

        @Override
        public OrderDeclined_Frag.SortAdapter.SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_sort, parent, false);
            return new OrderDeclined_Frag.SortAdapter.SortViewHolder(v);
        }

        @Override
        public void onBindViewHolder(OrderDeclined_Frag.SortAdapter.SortViewHolder holder, int position) {

            final Model_Sort_Product model_sort = model_sorts.get(position);
            holder.txtItem.setText( model_sort.getName() );
            // A tap stores the option's id and direction as the sort, picks the label, reloads
            // from page 1 and closes the dialog. None of the ids made by setSort (order_id,
            // status, date, customer, total, phone) matches the special cases below, so the
            // option's own name is used; for example, "Total price Low to High" gives sort_by
            // total and sort_order asc.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    sort_by = model_sort.getId();
                    sort_order = model_sort.getOrder();
                    String name = model_sort.getName();
                    if(model_sort.getId().equals("timestamp")){
                        name = "Newest Item First";
                    }
                    else if(model_sort.getId().equals("product") && model_sort.getOrder().equals("asc")){
                        name = "Price Low to High";
                    }
                    else if((model_sort.getId().equals("product") && model_sort.getOrder().equals("desc"))||(model_sort.getId().equals("price") && model_sort.getOrder().equals("desc"))){
                        name = "Price High to Low";
                    }
                    else if(model_sort.getId().equals("price") && model_sort.getOrder().equals("asc")){
                        name = "Price Low to High";
                    }
                    else if(model_sort.getId().equals("popularity")){
                        name = "Popularity";
                    }
                    setTextFilter(txtSort,"sort",name,true);
                    defaultListing();
                    sort_dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() { return model_sorts.size(); }

        /**
         * The whole item view takes the click and passes its layout position on. The listener set
         * in onBindViewHolder uses its own captured option, not that position.
         */
        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            ItemClickListener itemClickListener;

            LinearLayout item_layout;
            TextView txtItem;

            public SortViewHolder(View itemView) {
                super(itemView);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
                shape.setStroke(2,Color.parseColor(primary_color));
                item_layout.setBackgroundDrawable(shape);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }
            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Plain holder for one sort option: the id sent as sort_by, the direction sent as sort_order,
     * and the label shown.
     */
    public class Model_Sort_Product {
        String id,order,name;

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
     * Rebuilds the eight sort options in a fixed order. Clearing the list first means repeated
     * calls do not add duplicates.
     */
    public void setSort(){
        model_sort_products.clear();
        Model_Sort_Product model_sort_order = new Model_Sort_Product();
        model_sort_order.setId("order_id");
        model_sort_order.setOrder("desc");
        model_sort_order.setName("Newest Order First");
        model_sort_products.add(model_sort_order);

        Model_Sort_Product model_sort_status = new Model_Sort_Product();
        model_sort_status.setId("status");
        model_sort_status.setOrder("desc");
        model_sort_status.setName("Newest status First");
        model_sort_products.add(model_sort_status);

        Model_Sort_Product model_sort_date = new Model_Sort_Product();
        model_sort_date.setId("date");
        model_sort_date.setOrder("desc");
        model_sort_date.setName("Newest Date First");
        model_sort_products.add(model_sort_date);

        Model_Sort_Product model_sort_customer_asc = new Model_Sort_Product();
        model_sort_customer_asc.setId("customer");
        model_sort_customer_asc.setOrder("asc");
        model_sort_customer_asc.setName("A to Z");
        model_sort_products.add(model_sort_customer_asc);

        Model_Sort_Product model_sort_customer_desc = new Model_Sort_Product();
        model_sort_customer_desc.setId("customer");
        model_sort_customer_desc.setOrder("desc");
        model_sort_customer_desc.setName("Z to A");
        model_sort_products.add(model_sort_customer_desc);

        Model_Sort_Product model_sort_total_asc = new Model_Sort_Product();
        model_sort_total_asc.setId("total");
        model_sort_total_asc.setOrder("asc");
        model_sort_total_asc.setName("Total price Low to High");
        model_sort_products.add(model_sort_total_asc);

        Model_Sort_Product model_sort_total_desc = new Model_Sort_Product();
        model_sort_total_desc.setId("total");
        model_sort_total_desc.setOrder("desc");
        model_sort_total_desc.setName("Total price high to low");
        model_sort_products.add(model_sort_total_desc);

        Model_Sort_Product model_sort_phone = new Model_Sort_Product();
        model_sort_phone.setId("phone");
        model_sort_phone.setOrder("desc");
        model_sort_phone.setName("Phone");
        model_sort_products.add(model_sort_phone);
    }

    /**
     * Holds two kinds of data. The customer, email, phone and total text come from the filter
     * dialog, while the id, style, range, date and variant fields describe one faceted filter that
     * urlListing turns into URL text.
     */
    public class Model_Filter {
        String filter_id, filter, filter_style, prefix, suffix, extra;
        String customer_name,email,phone,total1,total2;
        int min, max, value_selected_min, value_selected_max;
        long minDate,maxDate,selectedminDate,selectedmaxDate;
        ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();
        double round_to;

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
     * One option of a checkbox or colour filter. color holds either a "#..." swatch value or other
     * text, and selected is what urlListing reads.
     */
    public class Model_Filter_Variant {
        String variant_id;
        String variant, color;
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
     * A tap turns a variant on or off, restyles the tile through selectedVariant, closes the
     * filter dialog and reloads from page 1. For a colour swatch the text is left empty, so only
     * its fill shows.
     */
    public class Filter_VariantAdapter extends RecyclerView.Adapter<OrderDeclined_Frag.Filter_VariantAdapter.Filter_VariantViewHolder> {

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

        @Override
        public OrderDeclined_Frag.Filter_VariantAdapter.Filter_VariantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_filter_variant_text, parent, false);
            return new OrderDeclined_Frag.Filter_VariantAdapter.Filter_VariantViewHolder(v);
        }

        @Override
        public void onBindViewHolder(OrderDeclined_Frag.Filter_VariantAdapter.Filter_VariantViewHolder holder, int position) {

            final Model_Filter_Variant model_filter_variant = model_filter_variants.get(position);
            if(model_filter_variant.getColor().startsWith("#")){
                holder.txtItem.setText("");
            } else {
                holder.txtItem.setText(model_filter_variant.getVariant());
            }

            if(model_filter_variant.isSelected()){
                selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, c);
            } else {
                selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, c);
            }

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!model_filter_variant.isSelected()){
                        selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, c);
                        model_filter_variant.setSelected(true);
                        filters_dialog.dismiss();
                        defaultListing();
                    } else {
                        selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, c);
                        if(model_filter_variant.isSelected()){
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
        public int getItemCount() { return model_filter_variants.size(); }

        public class Filter_VariantViewHolder extends RecyclerView.ViewHolder{

            TextView txtItem;
            LinearLayout item_layout;

            public Filter_VariantViewHolder(View itemView) {
                super(itemView);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            }
        }
    }

    /**
     * Each filter row shows the controls that match its style: a variant grid for checkbox and
     * colour filters, a start/end pair for dates, or a range bar for sliders. Done buttons close
     * the dialog and reload from page 1.
     */
    public class FilterAdapter extends RecyclerView.Adapter<OrderDeclined_Frag.FilterAdapter.FilterViewHolder> {

        Context c;
        ArrayList<Model_Filter> model_filters;
        Dialog filters_dialog;

        public FilterAdapter(Context c, ArrayList<Model_Filter> model_filters, Dialog filters_dialog) {
            this.c = c;
            this.model_filters = model_filters;
            this.filters_dialog = filters_dialog;
        }

        @Override
        public OrderDeclined_Frag.FilterAdapter.FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_filter_main, parent, false);
            return new OrderDeclined_Frag.FilterAdapter.FilterViewHolder(v);
        }

        @Override
        public void onBindViewHolder(OrderDeclined_Frag.FilterAdapter.FilterViewHolder holder, int position) {

            final Model_Filter model_filter = model_filters.get(position);
            holder.txtName.setText(model_filter.getFilter());

            if(model_filter.getFilter_style().equals("checkbox")){
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);
                // Rows of the horizontal variant grid: one per three variants, with at least 1.
                // For example, 7 variants give 2 rows, and 2 variants give 1.
                int staggeredscale = model_filter.getModel_filter_variants().size()/3;
                if(staggeredscale==0){
                    staggeredscale = 1;
                }
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(staggeredscale, StaggeredGridLayoutManager.HORIZONTAL);
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.rv_item.setLayoutManager(staggeredGridLayoutManager);
                holder.rv_item.setAdapter(new Filter_VariantAdapter(c, model_filter.getModel_filter_variants(), filters_dialog, model_filter.getFilter_style()));
            } else if(model_filter.getFilter_style().equals("color")){
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);
                holder.rv_item.setAdapter(new Filter_VariantAdapter(c, model_filter.getModel_filter_variants(), filters_dialog, model_filter.getFilter_style()));
                holder.rv_item.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            } else if(model_filter.getFilter_style().equals("date")){
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.VISIBLE);
                long start_millisecond;
                long end_date;
                // Times are stored in seconds and turned into milliseconds. The range the user
                // chose is shown when its start is not 0; otherwise the filter's full range is
                // shown. The end field is hidden when the full range starts and ends at the same
                // moment.
                if(model_filter.getSelectedminDate()!=0){
                    start_millisecond = model_filter.getSelectedminDate() * 1000;
                    end_date = model_filter.getSelectedmaxDate();
                } else {
                    start_millisecond = model_filter.getMinDate() * 1000;
                    end_date = model_filter.getMaxDate();
                }
                long end_millisecond = end_date * 1000;
                Date start = new Date(start_millisecond);
                Date end = new Date(end_millisecond);
                DateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                String start_text = sdf.format(start);
                String end_text = sdf.format(end);
                holder.etCheckIn.setText(start_text);
                holder.etCheckOut.setText(end_text);
                if(model_filter.getMinDate()==model_filter.getMaxDate()){
                    holder.date_to_layout.setVisibility(View.GONE);
                }
                holder.etCheckIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long maxDate = model_filter.getMaxDate();
                        long minDate = model_filter.getMinDate();
                        int compare = Long.compare(maxDate, minDate);
                    }
                });
                holder.etCheckOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long maxDate = model_filter.getMaxDate();
                        long minDate = model_filter.getMinDate();
                        int compare = Long.compare(maxDate, minDate);
                    }
                });
            } else if(model_filter.getFilter_style().equals("slider")){
                holder.slider_layout.setVisibility(View.VISIBLE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.GONE);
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
                // A selected value of 0 counts as unset, so the thumb stays at the bar's own
                // minimum or maximum.
                if(model_filter.getValue_selected_max()!=0){
                    holder.rangeSeekBar.setMaxStartValue(model_filter.getValue_selected_max());
                }
                if(model_filter.getValue_selected_min()!=0){
                    holder.rangeSeekBar.setMinStartValue(model_filter.getValue_selected_min());
                }
            }

            holder.btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filters_dialog.dismiss();
                    defaultListing();
                }
            });
            holder.btnDoneDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filters_dialog.dismiss();
                    defaultListing();
                }
            });

            holder.rangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {
                    // Label text is prefix, a space, the value and the suffix, trimmed. For
                    // example, prefix "$" and no suffix give "$ 40", while an empty prefix gives
                    // just "40".
                    String start_text = (model_filter.getPrefix()+" "+minValue+model_filter.getSuffix()).trim();
                    String end_text = (model_filter.getPrefix()+" "+maxValue+model_filter.getSuffix()).trim();
                    holder.txtStartSlider.setText(start_text);
                    holder.txtEndSlider.setText(end_text);
                }
            });

            holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {
                    // Parses the text form of each Number, so the bar must report whole numbers; a
                    // text such as "40.0" would make parseInt throw.
                    int selected_min = Integer.parseInt(String.valueOf(minValue));
                    int selected_max = Integer.parseInt(String.valueOf(maxValue));
                    model_filter.setValue_selected_min(selected_min);
                    model_filter.setValue_selected_max(selected_max);
                }
            });
        }

        @Override
        public int getItemCount() { return model_filters.size(); }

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
            TextView etCheckIn, etCheckOut;
            ImageView btnDoneDate;

            public FilterViewHolder(View itemView) {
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

                ImageViewCompat.setImageTintList(btnDone, ColorStateList.valueOf(Color.parseColor(primary_color)));
                ImageViewCompat.setImageTintList(btnDoneDate, ColorStateList.valueOf(Color.parseColor(primary_color)));
            }
        }
    }

    /**
     * Searches the status table in order and returns the name of the last entry whose code
     * matches. It returns the empty string when the code is missing or the table is empty, for
     * example right after defaultListing clears it.
     */
    public String getStatusOrder(String status){
        String order_status = "";
        for(int i=0; i<model_orderStatuses.size(); i++){
            Model_OrderStatus orderStatus = model_orderStatuses.get(i);
            if(orderStatus.getStatus_id().equals(status)){
                order_status = orderStatus.getStatus();
            }
        }
        return order_status;
    }

    /**
     * getItemCount always returns 1, so whatever products the order holds, the nested list shows a
     * single row with the order's contact details.
     */
    public class Order_ItemAdapter extends RecyclerView.Adapter<OrderDeclined_Frag.Order_ItemAdapter.Order_ItemViewHolder> {

        Context c;
        RealmList<Model_OrderList_Product> model_orderList_products;
        Model_OrderList model_orderList;

        public Order_ItemAdapter(Context c, RealmList<Model_OrderList_Product> model_orderList_products, Model_OrderList model_orderList) {
            this.c = c;
            this.model_orderList_products = model_orderList_products;
            this.model_orderList = model_orderList;
        }

        @Override
        public OrderDeclined_Frag.Order_ItemAdapter.Order_ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_order_item, parent, false);
            return new OrderDeclined_Frag.Order_ItemAdapter.Order_ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(OrderDeclined_Frag.Order_ItemAdapter.Order_ItemViewHolder holder, int position) {

            holder.txtItem.setText( "Customer: " + model_orderList.getFirstname() + " " + model_orderList.getLastname() );
            holder.txtOptions.setText( "Phone: " + model_orderList.getPhone() );
            holder.txtEmail.setText( "Email: " + model_orderList.getEmail() );


        }

        @Override
        public int getItemCount() { return 1; }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public int getItemViewType(int position) { return position; }

        public class Order_ItemViewHolder extends RecyclerView.ViewHolder{

            ItemClickListener itemClickListener;

            LinearLayout item_layout;
            TextView txtItem, txtOptions, txtEmail, txtFinalPrice, txtQuantity;
            ImageView img_item;
            int quantity = 0;

            public Order_ItemViewHolder(View itemView) {
                super(itemView);

                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                img_item = (ImageView) itemView.findViewById(R.id.img_item);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);
                txtFinalPrice = (TextView) itemView.findViewById(R.id.txtFinalPrice);
                txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
                txtEmail = (TextView) itemView.findViewById(R.id.txtEmail);
                txtOptions = (TextView) itemView.findViewById(R.id.txtOptions);

                txtFinalPrice.setTextColor(getResources().getColor(R.color.other_colour5));

            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            public void onClick(View v) {
                this.itemClickListener.onItemClick(getLayoutPosition());
            }

        }
    }

    /**
     * Builds a format such as "%,.2f", or "%.2f" without a separator, and applies it with US
     * symbols. For example, 1234.5 with the symbol "$", 2 decimals and the separator on gives
     * "$1,234.50", or "1,234.50$" when the symbol goes after the number.
     */
    public String priceDisplay(double price_value) {
        String currency = "";
        String format_string = "." + currency_decimal + "f";
        if (currency_separator) {
            format_string = "%," + format_string;
        } else {
            format_string = "%" + format_string;
        }
        if (currency_front) {
            currency = currency_display + "" + String.format(Locale.US, format_string, price_value);
        } else {
            currency = String.format(Locale.US, format_string, price_value) + "" + currency_display;
        }
        return currency;
    }

    /**
     * Trims the text and turns the literal word "null" into an empty string. The argument must not
     * be null, because trim is called on it.
     */
    public String returnEmptyNull(String get_string) {
        String return_string = get_string.trim();
        if (return_string.equals("null")) {
            return_string = "";
        }
        return return_string;
    }


    /**
     * show() runs the dialog's own setup, which installs its default layout; setting the content
     * view afterwards replaces that with the progress layout. A BadTokenException, raised when the
     * activity window is already gone, is caught so that building the dialog does not crash.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try { dialog.show(); }
        catch (WindowManager.BadTokenException e) {}
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }



    /**
     * Shows a message with only an OK button, which just closes it. The title is a single space.
     */
    public void connection_alert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }});
        builder.show();
    }

    /**
     * Posts the selected order ids in bulk print mode. On success it opens the returned invoice
     * HTML in WebNavigate; otherwise it shows the error text. The network work runs in
     * doInBackground and the screen changes in onPostExecute on the main thread.
     */
    public class CreateInvoice extends AsyncTask<String, String, String> {

        String success,error,message,invoice;
        boolean no_connection = false;
        String connection_error = "",redirect = "";
        ArrayList<String> order_id = new ArrayList<>();

        public CreateInvoice(ArrayList<String> order_id) {
            this.order_id = order_id;
        }

        @Override protected void onPreExecute() {}

        @Override protected String doInBackground(String... strings) {
            // Form body, for example "&mode=bulk_print&order_ids[]=101&order_ids[]=102" for ids
            // 101 and 102. Content-Length is the UTF-8 byte count, which matches what writeBytes
            // sends as long as the body is plain ASCII.
            String data = "&mode=bulk_print";
            for(int i=0; i<order_id.size(); i++) {
                data += "&order_ids[]="+""+order_id.get(i)+"" ;
            }
            int length = data.getBytes(Charset.forName("UTF-8")).length;
            String url="";


            url = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";

            try {
                URL url_link = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) url_link.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(length));
                connection.setDoInput(true);

                String auth = app_company_email + ":" + app_agent;
                byte[] encodedAuth = Base64.encode(
                        auth.getBytes(), Base64.NO_WRAP
                );
                // Base64.NO_WRAP keeps the encoded text on one line, so the header value has no newline.
                String authHeaderValue = "Basic " + new String(encodedAuth);
                connection.addRequestProperty("Authorization", authHeaderValue);

                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = null;
                StringBuilder sb = new StringBuilder();
                try {
                    // For error status codes HttpURLConnection throws from getInputStream, and the
                    // IOException branch below handles that. The finally block closes the reader
                    // and disconnects in either case.
                    in=new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line = null;
                    while ((line = in.readLine()) != null)
                    {
                        sb.append(line);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    connection.disconnect();
                }

                System.out.println("RESPONSE DELETE : "+sb.toString());
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    error = "none";
                    String result = sb.toString();


                    try {
                        JSONObject jsonRootObject = new JSONObject(result);
                        if (jsonRootObject.has("currency_info")) {
                            JSONObject jsonObject_currency = jsonRootObject.getJSONObject("currency_info");
                            currency_display = jsonObject_currency.getString("symbol");
                            if (jsonObject_currency.getString("after").equals("Y")) {
                                currency_front = false;
                            }
                            if (jsonObject_currency.has("decimals")) {
                                currency_decimal = jsonObject_currency.getInt("decimals");
                            }
                            if (jsonObject_currency.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        // The response must contain an "invoice" string. If it is missing, a
                        // JSONException is thrown, and the error text with the raw body is shown
                        // instead.
                        invoice = jsonRootObject.getString("invoice");

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + result;
                        message = e.getMessage();}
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

        @Override protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            if(no_connection) {
                connection_alert(connection_error);
            }
            else if(redirect.equals("login")) {
            }
            else {

                // Every failure path above sets no_connection, and the only other path sets error
                // to "none", so this branch is the success case and opens WebNavigate with the
                // invoice HTML.
                if (error.equals("none")) {

                    Intent intent = new Intent(getActivity(), WebNavigate.class);
                    intent.putExtra("question", "run");
                    intent.putExtra("html", invoice);
                    startActivity(intent);

                }
                else {
                    connection_alert(error);
                }
            }}
    }

    /**
     * Same flow as CreateInvoice, but the body uses mode packing_slip and the response must carry
     * a "packing_slip" string, which is then opened in WebNavigate.
     */
    public class CreateSlip extends AsyncTask<String, String, String> {

        String success,error,message,packing_slip;
        boolean no_connection = false;
        String connection_error = "",redirect = "";
        ArrayList<String> order_id = new ArrayList<>();

        public CreateSlip(ArrayList<String> order_id) {
            this.order_id = order_id;
        }

        @Override protected void onPreExecute() {}

        @Override protected String doInBackground(String... strings) {
            String data = "&mode=packing_slip";
            for(int i=0; i<order_id.size(); i++) {
                data += "&order_ids[]="+""+order_id.get(i)+"" ;
            }
            int length = data.getBytes(Charset.forName("UTF-8")).length;
            String url="";


            url = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";

            try {
                URL url_link = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) url_link.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(length));
                connection.setDoInput(true);

                String auth = app_company_email + ":" + app_agent;
                byte[] encodedAuth = Base64.encode(
                        auth.getBytes(), Base64.NO_WRAP
                );
                String authHeaderValue = "Basic " + new String(encodedAuth);
                connection.addRequestProperty("Authorization", authHeaderValue);
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                // This reader is closed only when the whole body is read without error. An
                // IOException thrown while reading goes to the catch below.
                BufferedReader in=new BufferedReader(new InputStreamReader(connection.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = in.readLine()) != null)
                {
                    sb.append(line);
                }
                in.close();

                System.out.println("RESPONSE DELETE : "+sb.toString());
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    error = "none";
                    String result = sb.toString();


                    try {
                        JSONObject jsonRootObject = new JSONObject(result);
                        if (jsonRootObject.has("currency_info")) {
                            JSONObject jsonObject_currency = jsonRootObject.getJSONObject("currency_info");
                            currency_display = jsonObject_currency.getString("symbol");
                            if (jsonObject_currency.getString("after").equals("Y")) {
                                currency_front = false;
                            }
                            if (jsonObject_currency.has("decimals")) {
                                currency_decimal = jsonObject_currency.getInt("decimals");
                            }
                            if (jsonObject_currency.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }
                        packing_slip = jsonRootObject.getString("packing_slip");

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + result;
                        message = e.getMessage();}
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

        @Override protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            if(no_connection) {
                connection_alert(connection_error);
            }
            else if(redirect.equals("login")) {
            }
            else {

                if (error.equals("none")) {

                    Intent intent = new Intent(getActivity(), WebNavigate.class);
                    intent.putExtra("question", "run");
                    intent.putExtra("html", packing_slip);
                    startActivity(intent);

                }
                else {
                    connection_alert(error);
                }
            }}
    }

    /**
     * Fetches one listing page for the current page number. The raw body is stored in data, and
     * onPostExecute passes it to getList(String) on the main thread, which builds the rows and
     * moves page forward. The progress dialog covers the whole request.
     */
    public class getList extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        String success,error;
        boolean no_connection = false;
        String connection_error = "",redirect = "";
        String data="";

        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(getActivity());
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            System.out.println("userauth xxxxx ");

            // page is read here, on the background thread. It changes only later, when
            // getList(String) processes this result on the main thread.
            String urlstring = urlListing(false,page);
            System.out.println("Json url: "+urlstring);
            System.out.println("App Company Email: "+app_company_email);
            try {
                URL url = new URL(urlstring);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);

                String auth = app_company_email + ":" + app_agent;
                byte[] encodedAuth = Base64.encode(
                        auth.getBytes(), Base64.NO_WRAP
                );
                String authHeaderValue = "Basic " + new String(encodedAuth);
                connection.addRequestProperty("Authorization", authHeaderValue);

                int responseCode = connection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + urlstring);
                System.out.println("Response Code : " + responseCode);


                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                    data = sb.toString();
                    Log.e("Result", sb.toString());
                    System.out.println(sb.toString());
                    // Parses the JSON here only to read currency_info and to reject a body that is
                    // not valid JSON. getList(String) parses the same text again to build the
                    // rows.
                    try {
                        JSONObject jsonRootObject = new JSONObject(data);

                        if (jsonRootObject.has("currency_info")) {
                            JSONObject jsonObject_currency = jsonRootObject.getJSONObject("currency_info");
                            currency_display = jsonObject_currency.getString("symbol");
                            if (jsonObject_currency.getString("after").equals("Y")) {
                                currency_front = false;
                            }
                            if (jsonObject_currency.has("decimals")) {
                                currency_decimal = jsonObject_currency.getInt("decimals");
                            }
                            if (jsonObject_currency.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }



                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + sb.toString();
                    }
                } else {
                    // For a non-200 response, data stays empty. onPostExecute shows "No result"
                    // and still calls getList(String); parsing the empty text fails there,
                    // received stays 0 and stop_scroll becomes true, so paging stops.
                    no_connection = true;
                    connection_error = "No result";
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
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

            // Errors other than "No result" only show an alert and leave the list as it was.
            // redirect is never set in this task, so the login branch is not taken.
            if(no_connection && !connection_error.startsWith("No result")) {
                connection_alert(connection_error);
            }
            else if(redirect.equals("login")){
            }
            else {
                if(connection_error.startsWith("No result")) {
                    connection_alert(connection_error);
                }
                getList(data);
            }
        }

    }

    /**
     * Returns true only when the whole text matches Android's EMAIL_ADDRESS pattern, not just a
     * part of it.
     */
    boolean isEmailValid(CharSequence email)
    {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
