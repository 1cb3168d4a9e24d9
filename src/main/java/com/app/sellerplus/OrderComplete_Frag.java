/*
 * Shows one page after another of orders fetched from the store's admin orders API at
 * app_cs_cart_url, keeps only those whose status code is "C", and offers sorting, a customer
 * search and bulk invoice or packing-slip printing. onCreateView reads colours and login settings
 * from SharedPreferences and then calls setDefault, which builds the adapter and the sort options
 * before the first load runs through defaultListing, the getList task, urlListing and the
 * getList(String) parser. The parser appends rows to model_orderLists, which the list adapter also
 * holds, and moves the page counter on. Scrolling to the bottom asks for the next page until a
 * short page sets stop_scroll. Each parsed order is also written to Realm with a red flag;
 * readOrderRecords reloads those flags for the row badges, and opening an order's details clears
 * that order's flag.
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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderComplete_Frag extends Fragment {

    LinearLayout no_item_layout,btn_filter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv_list;
    GridLayoutManager gridLayoutManager;
    RelativeLayout list_layout;
    TextView txtMessageNoItem,txtCategory,txtSort,txtFilter;
    /**
     * Written by the parse loop in getList(String) for each order; rows show their own
     * Model_OrderList timestamp, and readOrderRecords only logs this field.
     */
    long timestamp = 0L;
    Button btnContinueFunction;
    /**
     * 1-based page number sent as page= by urlListing; defaultListing sets it back to 1, and
     * getList(String) adds one after each page that came back full.
     */
    int page = 1;
    Order_GroupAdapter order_groupAdapter;
    /**
     * Each of these strings goes to Color.parseColor when a button, dialog title or row is styled,
     * so every one in use must hold a colour string such as #RRGGBB rather than the "null"
     * default.
     */
    String secondary_color,primary_color,tertiary_color,quaternary_color,quinary_color,button_color,title_color,icon_color,nav_top_color
            ,logo_color,toolbar_color,red,grey,dashboard_color;
    int transparent_color;
    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<>();
    /**
     * An empty value leaves the sort_by parameter out of the URL; SortAdapter sets it from the
     * option the user taps.
     */
    String sort_by = "";
    String sort_order = "";
    String app_language_code;
    /**
     * currency_display starts as the stored currency code in setDefault and is replaced by the
     * symbol from any response that carries currency_info; priceDisplay reads all four currency
     * fields.
     */
    String currency_display = "";
    /**
     * Responses only ever switch these two away from their defaults (symbol after the amount,
     * comma grouping), and nothing here switches them back.
     */
    boolean currency_front = true,currency_separator = false;
    int currency_decimal = 2;
    /**
     * Both come from the fragment arguments; order_status is set to "C" again for each order that
     * getList(String) parses, and order_data is only parsed when setDefault finds data non-empty.
     */
    String order_status, order_data;
    String category_id;
    /**
     * Sent as items_per_page; a response with fewer orders than this stops further paging.
     */
    int count_per_api = 20;
    /**
     * Exactly one of to_invoice, to_slip or to_all is meant to be set by the floating buttons, and
     * btnContinueFunction checks them in the order invoice, all, slip, delete; isFABOpen is set to
     * true by closeFAB and false by openFAB.
     */
    boolean stop_scroll = false,to_all = false,to_slip = false,to_invoice = false, to_delete = false,isFABOpen = false;
    FloatingActionButton fab_main,fab_invoice,fab_slip,fab_delete,fab_all;
    /**
     * setDefault compares it with "giveInvoice", "giveSlip" and "giveAll" to start in a bulk mode;
     * clearAfterChooseFAB empties it again.
     */
    String action_received = "";
    /**
     * Number of red Realm records found by the latest readOrderRecords; updateOrderRecords copies
     * it into the record it marks as read.
     */
    int countred;
    private RecyclerViewLoadMoreScroll scrollListener;
    /**
     * Holds the customer search from the filter dialog; customer_name stays null until the first
     * submit, and from then on urlListing adds all five search parameters.
     */
    Model_Filter modelFilter = new Model_Filter();
    /**
     * Facet filters that urlListing encodes into the request; each entry's style picks how its
     * selection is written.
     */
    ArrayList<Model_Filter> model_filters = new ArrayList<>();
    /**
     * The same list object is handed to Order_GroupAdapter in setDefault, so anything added or
     * cleared here changes what the adapter shows once notifyDataSetChanged is called.
     */
    ArrayList<Model_OrderList> model_orderLists = new ArrayList<>();
    /**
     * Order id and red flag of every Realm record that readOrderRecords accepts; onBindViewHolder
     * looks up each row's badge here.
     */
    ArrayList<Model_OrderList> model_orderLists2 = new ArrayList<>();
    /**
     * Status code to name pairs from the response's "status" array, replaced on each parse and
     * read by getStatusOrder.
     */
    ArrayList<Model_OrderStatus> model_orderStatuses = new ArrayList<>();
    /**
     * Read by mainDataDefault from the CountrySelection and LoginItemUser preferences, with the
     * string "null" as default where one is given.
     */
    String app_company_id, app_country_name, app_country_iso_code, app_country_flag_url,
            app_currency, app_skey, app_language_name, app_language_flag;
    String app_type,app_company_email, app_agent, app_cs_cart_url;
    String language;
    Resources resources_language;
    Context context_language;
    int count = 0;
    /**
     * Overwritten by each order the parser reads, so after a parse it holds the last order's id.
     */
    String order_id = "";
    /**
     * Opened in onCreateView and closed in onDestroyView; readOrderRecords checks isClosed before
     * using it.
     */
    Realm mRealm;
    /**
     * Checked in setDefault to choose between a network load and parsing order_data; the getList
     * task keeps its own separate data field.
     */
    String data = "";

    /**
     * Puts both strings into the arguments Bundle, which Android keeps when it re-creates the
     * fragment, so onCreate can read them back.
     */
    public static OrderComplete_Frag newInstance(String order_status,String order_data) {
        OrderComplete_Frag fragment = new OrderComplete_Frag();
        Bundle args = new Bundle();
        args.putString("order_status", order_status);
        args.putString("order_data", order_data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without newInstance has no arguments, and both values then stay null.
        if (getArguments() != null) {
            order_status = getArguments().getString("order_status");
            order_data = getArguments().getString("order_data");
        }
    }

    /**
     * Order matters: colours and preferences are read first, the views are looked up, Realm is
     * opened, and setDefault comes last because it styles the views, builds the adapter and starts
     * the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orderhistory_frag, container, false);
        // Every colour falls back to the literal "null" when the theme was never saved.
        SharedPreferences prefs = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primary_color = prefs.getString("primary", "null");
        secondary_color = prefs.getString("secondary","null");
        tertiary_color = prefs.getString("tertiary","null");
        quaternary_color = prefs.getString("quaternary","null");
        button_color = prefs.getString("button","null");
        title_color = prefs.getString("title","null");
        dashboard_color = prefs.getString("dashboard","null");
        nav_top_color = prefs.getString("nav_top","null");
        logo_color = prefs.getString("logo","null");
        icon_color = prefs.getString("icon","null");
        toolbar_color = prefs.getString("toolbar","null");
        transparent_color = prefs.getInt("transparent",0);
        quinary_color = prefs.getString("quinary","null");
        red = prefs.getString("red","null");
        grey = prefs.getString("grey","null");

        // setDefault calls mainDataDefault again, so the login and country values are read twice
        // on creation.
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
        // The instance is kept for the life of the view and used by the read and update helpers;
        // addOrder and addCount open and close their own instances instead.
        mRealm = Realm.getDefaultInstance();

        setDefault();

        txtSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_custom_dialog();
            }
        });

        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_custom_dialog();
            }
        });

        // Both modes and ticks are cleared first, then the buttons toggle: after setDefault
        // isFABOpen is true, so the first tap runs openFAB and the second runs closeFAB.
        fab_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                clearSelection();
                if (!isFABOpen){
                    closeFAB();
                }else{
                    openFAB();
                }
            }
        });

        // clearFab runs before the tint is set, or it would put the colorAccent tint back;
        // clearSelection drops ticks left over from another mode.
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

        // Builds the list of ticked order ids, then asks for confirmation before the chosen bulk
        // action runs.
        btnContinueFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ArrayList<String>  chosen_voucher = new ArrayList<>();

                chosen_voucher.clear();
                // Selection lives on the Model_OrderList objects, set by each row's checkbox
                // listener, so this loop only needs the fragment's list.
                for (int i=0;i<model_orderLists.size();i++){
                    final Model_OrderList model_orderList = model_orderLists.get(i);
                    if (model_orderList.isSelected()){
                        chosen_voucher.add(model_orderList.getOrder_id());
                    }
                }

                // With no ticked order nothing is sent and only a toast is shown.
                if (chosen_voucher.size() > 0){
                    // The first flag that is set decides the action, checked in the order invoice,
                    // all, slip, delete.
                    if (to_invoice){
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(getActivity());
                        builder.setTitle("Print Invoice");
                        builder.setMessage("Are you sure to print "+chosen_voucher.size()+" invoice(s)?");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // closeFAB sets isFABOpen to true, so the closeFAB inside
                                        // clearAfterChooseFAB is skipped; the ids were already
                                        // copied into chosen_voucher, so clearing the ticks does
                                        // not change what the task sends.
                                        closeFAB();
                                        // Posts the ticked ids in the background; the returned
                                        // HTML opens in WebNavigate.
                                        new CreateInvoice(chosen_voucher).execute();
                                        clearAfterChooseFAB();
                                        dialog.cancel();
                                    }
                                });

                        builder.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert11 = builder.show();
                    }else if(to_all){
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(getActivity());
                        builder.setTitle("Delete Voucher");
                        builder.setMessage("Are you sure to delete "+chosen_voucher.size()+" product(s)?");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        closeFAB();
                                        clearAfterChooseFAB();
                                        dialog.cancel();
                                    }
                                });

                        builder.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert11 = builder.show();
                    }else if(to_slip){
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(getActivity());
                        builder.setTitle("Print Slip");
                        builder.setMessage("Are you sure to print "+chosen_voucher.size()+" slip(s)?");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        closeFAB();
                                        new CreateSlip(chosen_voucher).execute();
                                        clearAfterChooseFAB();
                                        dialog.cancel();
                                    }
                                });

                        builder.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert11 = builder.show();
                    }else if(to_delete){
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(getActivity());
                        builder.setTitle("Delete Order");
                        builder.setMessage("Are you sure to delete "+chosen_voucher.size()+" order(s)?");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        closeFAB();
                                        new CreateInvoice(chosen_voucher).execute();
                                        clearAfterChooseFAB();
                                        dialog.cancel();
                                    }
                                });

                        builder.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert11 = builder.show();
                    }

                }else{
                    Toast toast = Toast.makeText(getActivity(),"Please select at least 1 product",Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        return view;
    }

    /**
     * Closing here lets readOrderRecords detect the closed instance and skip Realm work for a load
     * that finishes after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }

    /**
     * Resets the mode after a confirmed action: the action name, ticks and button tints are
     * cleared, and closeFAB runs only when isFABOpen is false.
     */
    private void clearAfterChooseFAB(){
        action_received = "";
        clearSelection();
        clearFab();
        if (!isFABOpen){
            closeFAB();
        }
    }

    /**
     * Sets isFABOpen to true, moves the three action buttons up by the standard_A, standard_B and
     * standard_C dimensions, hides the continue button and unticks every order; order_groupAdapter
     * must already exist, which is why setDefault creates it first.
     */
    private void closeFAB(){
        isFABOpen = true;
        fab_all.animate().translationY(-getResources().getDimension(R.dimen.standard_A));
        fab_invoice.animate().translationY(-getResources().getDimension(R.dimen.standard_B));
        fab_slip.animate().translationY(-getResources().getDimension(R.dimen.standard_C));
        btnContinueFunction.setVisibility(View.GONE);
        if (model_orderLists.size() > 0 ){
            for(int i=0;i<model_orderLists.size();i++){
                Model_OrderList model_orderList = model_orderLists.get(i);
                model_orderList.setSelected(false);
            }
        }
        // Rebinding makes every row's checkbox follow the cleared selection flags.
        order_groupAdapter.notifyDataSetChanged();
    }

    /**
     * Sets isFABOpen to false, shows the three action buttons and moves them back to their
     * laid-out position.
     */
    private void openFAB(){
        isFABOpen = false;
        fab_all.show();
        fab_slip.show();
        fab_invoice.show();

        fab_all.animate().translationY(0);
        fab_invoice.animate().translationY(0);
        fab_slip.animate().translationY(0);
    }

    /**
     * Unticks every order in the model, then rebinds; onBindViewHolder sets each checkbox from
     * isSelected, so the rows follow.
     */
    public void clearSelection(){

        for (int i=0;i<model_orderLists.size();i++){
            Model_OrderList model_orderList = model_orderLists.get(i);
            model_orderList.setSelected(false);
        }
        // The rebind also fires the checkbox listeners of rows whose state changes, and those
        // recolour the continue button.
        order_groupAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the invoice, all and slip flags back to false and every action button back to the
     * colorAccent tint.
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
     * Opens a bottom sheet dialog with customer, email, phone and two total fields; submitting
     * copies them into modelFilter and reloads from page 1.
     */
    private void filter_custom_dialog() {
        // One-element arrays let the anonymous click listener assign values to these locals.
        final String[] email = {null};
        final String[] phone = {null};
        final String[] total1 = {null};
        final String[] total2 = {null};
        final String[] fname = {null};

        RelativeLayout title_layout;
        TextView txtTitle;
        Button exitBtn;
        RecyclerView rv_filter;
        Button btnSubmit;
        EditText etCustomer, etEmail, etPhone, etTotal, etTotal2;

        View view = getLayoutInflater().inflate(R.layout.popup_filter, null);
        title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        txtTitle = (TextView) view.findViewById(R.id.txtBigTitle);
        exitBtn = (Button) view.findViewById(R.id.exitBtn);
        rv_filter = (RecyclerView) view.findViewById(R.id.rv_list);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        etCustomer = (EditText) view.findViewById(R.id.etCustomer);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etPhone = (EditText) view.findViewById(R.id.etPhone);
        etTotal = (EditText) view.findViewById(R.id.etTotal);
        etTotal2 = (EditText) view.findViewById(R.id.etTotal2);

        // The dialog stays open after submit; only exitBtn or cancelling closes it.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fname[0] = etCustomer.getText().toString();
                email[0] = etEmail.getText().toString();
                phone[0] = etPhone.getText().toString();
                total1[0] = etTotal.getText().toString();
                total2[0] = etTotal2.getText().toString();

                // getText().toString() returns a string, so this check passes on every submit:
                // even blank fields are stored, and urlListing then sends the search parameters
                // empty.
                if(fname[0]!= null){
                    modelFilter.setCustomer_name(fname[0]);
                    modelFilter.setEmail(email[0]);
                    modelFilter.setPhone(phone[0]);
                    modelFilter.setTotal1(total1[0]);
                    modelFilter.setTotal2(total2[0]);
                    System.out.println("Customer Name=="+modelFilter.getCustomer_name());
                    defaultListing();
                }
            }
        });
        // The radii array runs top-left, top-right, bottom-right, bottom-left as x/y pairs, so
        // only the two top corners get a radius of 30.
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0, 0, 0 });
        shape.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(shape);
        txtTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtTitle.setText("Filter");

        // Without a system title, at full width, pinned to the bottom with a transparent window
        // background, so the rounded header is what shows.
        final Dialog filters_dialog = new Dialog(getActivity());
        filters_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filters_dialog.setContentView(view);
        filters_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(filters_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        filters_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filters_dialog.getWindow().setAttributes(lp);
        filters_dialog.getWindow().setGravity(Gravity.BOTTOM);
        filters_dialog.show();

        SharedPreferences prefs = getActivity().getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        int width = prefs.getInt("Width", 700);
        int height = prefs.getInt("Height", 1800);

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filters_dialog.dismiss();
            }
        });
    }

    /**
     * Styles a filter variant chip: bol true draws the selected look with white text, false the
     * unselected look; a variantColor starting with "#" is used as the fill, otherwise a fixed
     * grey is used.
     */
    public void selectedVariant(boolean bol, LinearLayout linearLayout, String variantColor, TextView txtItem, Context context) {
        if (bol) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(5);
            // In the selected state a swatch colour keeps its fill and gains a 6-pixel midgrey
            // border to mark the choice.
            if (variantColor.startsWith("#")) {
                shape.setStroke(6, getResources().getColor(R.color.midgrey));
                shape.setColor(Color.parseColor(variantColor));
            }else{
                shape.setColor(context.getResources().getColor(R.color.midgrey));
            }
            linearLayout.setBackgroundDrawable(shape);
            txtItem.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(5);
            if (variantColor.startsWith("#")) {
                shape.setColor(Color.parseColor(variantColor));
                if (variantColor.startsWith("#fff")){
                    shape.setStroke(3, getResources().getColor(R.color.grey_carara));
                }
            }else{
                shape.setColor(context.getResources().getColor(R.color.grey_carara));
            }
            linearLayout.setBackgroundDrawable(shape);
            txtItem.setTextColor(context.getResources().getColor(R.color.text_colour));
        }
    }

    // Encodes a user-entered value for use as a query parameter
    private String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Builds the GET URL for one page: the sort parameters, then the facet filter string, then the
     * customer search, appended to a fixed query. For example sort_by "total", sort_order "asc",
     * page 2 and no filters give app_cs_cart_url +
     * "/api.php?_d=AdminOrders&ajax_custom=1&page=2&items_per_page=20&sort_by=total&sort_order=asc".
     */
    public String urlListing(boolean site_change, int page) {
        String sort_by_url = "";
        if (!sort_by.isEmpty()) {
            sort_by_url = "&sort_by=" + sort_by;
        }

        String sort_order_url = "";
        if (!sort_order.isEmpty()) {
            sort_order_url = "&sort_order=" + sort_order;
        }

        String filter_url = "";
        // Each facet adds "id-values", and facets are joined by "_"; for example filter 5 with
        // variants 11 and 12 ticked and filter 7 as a slider at 10 to 50 with extra x give
        // "5-11-12_7-10-50-x".
        for (int i=0;i<model_filters.size();i++){
            Model_Filter model_filter = model_filters.get(i);
            String filter_id = model_filter.getFilter_id();
            String filter_variants = "";

            // Ticked variant ids are joined with "-" in list order; unticked ones are left out.
            if (model_filter.getFilter_style().equals("checkbox") || model_filter.getFilter_style().equals("color")){
                for (int j=0;j<model_filter.getModel_filter_variants().size();j++){
                    Model_Filter_Variant model_filter_variant = model_filter.getModel_filter_variants().get(j);

                    if (model_filter_variant.isSelected()){
                        if (filter_variants.isEmpty()){
                            filter_variants = filter_variants + model_filter_variant.getVariant_id();
                        }else{
                            filter_variants = filter_variants +"-"+model_filter_variant.getVariant_id();
                        }
                    }
                }
            }

            // A slider is sent only once its selected maximum is above zero, since 0 means nothing
            // was chosen.
            if (model_filter.getFilter_style().equals("slider")){
                if (model_filter.getValue_selected_max() > 0){
                    filter_variants = model_filter.getValue_selected_min()+
                            "-"+model_filter.getValue_selected_max()+"-"+model_filter.getExtra();
                }
            }

            // A date range is sent only when a start was chosen; both ends are sent as stored.
            if (model_filter.getFilter_style().equals("date")){
                if (model_filter.getSelectedminDate()!= 0){
                    filter_variants = model_filter.getSelectedminDate()+
                            "-"+model_filter.getSelectedmaxDate();
                }
            }

            // A filter with nothing selected adds nothing, so no empty "id-" pieces appear.
            if (!filter_variants.isEmpty()){
                if (filter_url.isEmpty()){
                    filter_url = filter_id+"-"+filter_variants;
                }else{
                    filter_url = filter_url+"_"+filter_id+"-"+filter_variants;
                }
            }
        }

        String filter = "";
        // After the first dialog submit all search fields are sent, each value URL-encoded through
        // encodeParam; before that only an email, if one was set, is added.
        if(modelFilter.getCustomer_name()!= null){
            // Both totals go through Double.parseDouble; a blank or non-numeric total is sent empty.
            String url ="&cname="+encodeParam(modelFilter.getCustomer_name())+"&email="+encodeParam(modelFilter.getEmail())+"&phone="+encodeParam(modelFilter.getPhone())+"&total_from="+OrderAll_Frag.totalParam(modelFilter.getTotal1())+"&total_to="+OrderAll_Frag.totalParam(modelFilter.getTotal2());
            filter_url += url;
        }else{
            if (modelFilter.getEmail() != null){
                String url ="&email="+encodeParam(modelFilter.getEmail());
                filter_url += url;
            }
        }


        if (!filter_url.isEmpty()){
            filter = filter_url;
        }

        System.out.println("Customer Name At URLlisting"+modelFilter.getCustomer_name());
        // page comes from the argument, so the getList task passes the fragment's page at the
        // moment it runs.
        String url = app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1&page="+page+"&items_per_page="+count_per_api+ sort_by_url + sort_order_url + filter;

        return url;
    }

    /**
     * Called on every new sort, filter or search so the list starts over.
     */
    public void defaultListing(){
        // Both lists are cleared and paging starts again at page 1.
        model_orderStatuses.clear();
        model_orderLists.clear();
        // Notifying before the request starts means the RecyclerView does not keep positions that
        // point into the now-empty list.
        order_groupAdapter.notifyDataSetChanged();
        page = 1;
        stop_scroll = false;

        // Resetting stop_scroll lets paging run again after an earlier short page.
        new getList().execute();
    }

    /**
     * Reads the login, country and site values that requests use; missing string values become
     * "null", except the email and agent, which become Java null.
     */
    public void mainDataDefault() {

        SharedPreferences prefs4 = getActivity().getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        // The company id comes from LoginItemUser, not from the country preferences read around
        // it.
        app_company_id = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("id", "null");
        app_country_name = prefs4.getString("name", "null");
        app_country_iso_code = prefs4.getString("country_iso_code", "null");
        app_country_flag_url = prefs4.getString("country_flag_url", "null");
        app_currency = prefs4.getString("currency", "null");
        app_skey = prefs4.getString("skey", "null");
        app_language_code = prefs4.getString("language_code", "null");
        app_language_name = prefs4.getString("language_name", "null");
        app_language_flag = prefs4.getString("language_flag", "null");

        SharedPreferences prefs3 = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // Email and agent form the Basic auth credentials of every request; a missing value is
        // joined into them as the text "null".
        app_company_email = prefs3.getString("email", null);
        app_agent = prefs3.getString("agent", null);
        app_cs_cart_url = prefs3.getString("cs_cart_url", "null");
        app_type = prefs3.getString("type", "null");
    }

    /**
     * Gives the continue button a 15-radius rounded background, quinary_color when at least one
     * order is ticked and secondary_color otherwise, with button_color text.
     */
    public void colorbtnContinue(boolean bol){
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(15);
        if (bol){
            shape.setColor(Color.parseColor(quinary_color));
        }else{
            shape.setColor(Color.parseColor(secondary_color));
        }
        btnContinueFunction.setBackgroundDrawable(shape);
        btnContinueFunction.setTextColor(Color.parseColor(button_color));
    }

    /**
     * Resets the screen and starts the first load; the adapter is created before clearFab and
     * closeFAB because closeFAB notifies it, and the sort options are filled before any sort
     * dialog can open.
     */
    public void setDefault() {

        mainDataDefault();

        // The stored currency code is shown until a response supplies a symbol.
        currency_display = app_currency;

        model_sort_products.clear();
        model_orderLists.clear();
        model_orderStatuses.clear();

        txtMessageNoItem.setText("No order");
        no_item_layout.setVisibility(View.GONE);
        list_layout.setVisibility(View.VISIBLE);
        btnContinueFunction.setVisibility(View.GONE);
        // No order is ticked yet, so the button starts with the unticked colour.
        colorbtnContinue(false);

        // The adapter gets the fragment's own list object, so later clears and adds show up in it.
        order_groupAdapter = new Order_GroupAdapter(getActivity(), model_orderLists);
        fab_main.setImageResource(R.drawable.menu);
        fab_all.setImageResource(R.drawable.ic_multiple);
        fab_invoice.setImageResource(R.drawable.ic_invoice);
        fab_slip.setImageResource(R.drawable.ic_slip);

        // closeFAB leaves isFABOpen true and the action buttons moved up, the starting state that
        // fab_main toggles from.
        clearFab();
        closeFAB();

        // Starts directly in a bulk mode when action_received names one: invoice and slip modes
        // open the buttons, highlight the chosen one and show the continue button.
        if (action_received.equals("giveInvoice")){
            openFAB();
            clearFab();
            fab_invoice.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Give Invoice(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_invoice = true;
            clearSelection();
        } else if (action_received.equals("giveSlip")) {
            openFAB();
            clearFab();
            fab_slip.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Give Slip(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_slip = true;
            clearSelection();
        }else if (action_received.equals("giveAll")){
            clearFab();
            fab_all.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
        }

        // The adapter and scroll listener are attached before any load so the first page can be
        // drawn.
        showListing();
        setSort();

        // An empty data means a network load; otherwise the order_data argument is parsed directly
        // as a response body.
        if (data.equals("")){
            defaultListing();
        }else{
            getList(order_data);
        }
    }

    /**
     * Sets up the order list with a vertical layout and a load-more listener that fetches the next
     * page.
     */
    public void showListing(){
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The scroll listener is built around the same layout manager the list uses, so it can see
        // the visible positions.
        scrollListener = new RecyclerViewLoadMoreScroll(linearLayoutManager);
        rv_list.setLayoutManager(linearLayoutManager);

        rv_list.setAdapter(order_groupAdapter);

        rv_list.addOnScrollListener(scrollListener);
        // When the listener signals load-more, the next page is fetched after 500 ms unless paging
        // has stopped or the list can still scroll down.
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Handler() takes the current thread's looper, the main thread here, so the
                // delayed check runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!stop_scroll) {
                            // canScrollVertically(1) false means the list is at its bottom edge,
                            // so a scroll that bounced away during the delay does not trigger a
                            // fetch.
                            if (!rv_list.canScrollVertically(1)) {
                                new getList().execute();
                            }
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Opens a bottom sheet listing the options from setSort; tapping one applies it through
     * SortAdapter.
     */
    private void sort_custom_dialog() {
        RelativeLayout title_layout;
        TextView txtTitle;
        Button exitBtn;
        RecyclerView rv_sort;

        View view = getLayoutInflater().inflate(R.layout.popup_product_sort, null);
        title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        txtTitle = (TextView) view.findViewById(R.id.txtBigTitle);
        exitBtn = (Button) view.findViewById(R.id.exitBtn);
        rv_sort = (RecyclerView) view.findViewById(R.id.rv_theme);

        // Same header as the filter dialog: only the top two corners rounded, filled with
        // toolbar_color.
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0, 0, 0 });
        shape.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(shape);
        txtTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtTitle.setText("Sort");

        // The dialog is passed to SortAdapter so a tap can dismiss it after starting the reload.
        final Dialog sort_dialog = new Dialog(getActivity());
        sort_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sort_dialog.setContentView(view);
        sort_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(sort_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        sort_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sort_dialog.getWindow().setAttributes(lp);
        sort_dialog.getWindow().setGravity(Gravity.BOTTOM);
        sort_dialog.show();

        // One span per three sort entries, at least one, e.g. 8 entries give 2 rows.
        int rows = model_sort_products.size()/3;
        if (rows == 0){rows = 1;}
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(rows, StaggeredGridLayoutManager.HORIZONTAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_sort.setLayoutManager(staggeredGridLayoutManager);
        rv_sort.setAdapter(new SortAdapter(getActivity(),model_sort_products,sort_dialog));

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_dialog.dismiss();
            }
        });
    }

    /**
     * Sets a sort or category label: with has true it shows "Label: value" as HTML with two fixed
     * colours, e.g. type "sort" and data "A to Z" give "Sort: A to Z"; with has false it shows the
     * plain lowercase type name.
     */
    public void setTextFilter(TextView txt, String type, String data, boolean has){
        String category_description = "";
        if (has){
            if (type.equals("category")){
                category_description = "Category";
            }else if(type.equals("sort")){
                category_description = "Sort";
            }
            // Any type other than "category" or "sort" leaves the label empty, so the text starts
            // with ": ".
            String em = "<font color="+"#cacaca"+">"+category_description+": </font> " +
                    "<font color="+"#000000"+">"+data+"</font>";
            // FROM_HTML_MODE_COMPACT needs API 24 or later; older versions use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txt.setText(Html.fromHtml(em, Html.FROM_HTML_MODE_COMPACT));
            } else {
                txt.setText(Html.fromHtml(em));
            }
        }else{
            txt.setTextColor(Color.parseColor("#cacaca"));
            if (type.equals("category")){
                txt.setText("category");
            }else if(type.equals("sort")){
                txt.setText("sort");
            }
        }
    }

    /**
     * Binds one card per order: status colours, total, date, customer details, the red badge and
     * the tick used in bulk modes.
     */
    public class Order_GroupAdapter extends RecyclerView.Adapter<Order_GroupAdapter.Order_GroupViewHolder> {
        Context context;
        ArrayList<Model_OrderList> model_orderLists;
        /**
         * model_orderLists here is the fragment's list object, so the fragment updates it directly
         * and then calls notifyDataSetChanged.
         */
        public Order_GroupAdapter(Context context, ArrayList<Model_OrderList> model_orderLists) {
            super();
            this.context = context;
            this.model_orderLists = model_orderLists;
        }
        @Override
        public Order_GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cv_order_list, viewGroup, false);
            Order_GroupViewHolder product_viewHolder = new Order_GroupViewHolder(v);
            return product_viewHolder;
        }
        @Override
        public void onBindViewHolder(final Order_GroupViewHolder holder, final int position) {
            // Positions index model_orderLists, the same list getItemCount reports on.
            final Model_OrderList model_orderList = model_orderLists.get(position);

            // Sets the default Realm configuration on each bind; with
            // deleteRealmIfMigrationNeeded, Realm deletes the file instead of migrating when the
            // schema differs.
            Realm.init(getActivity().getApplicationContext());
            RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
            Realm.setDefaultConfiguration(config);

            holder.txtCompany_name.setText(model_orderList.getCompany());

            // The nested list has one row, filled from the order itself rather than from its
            // product list.
            final Order_ItemAdapter order_itemAdapter = new Order_ItemAdapter(context, model_orderList.getModel_orderList_products(),model_orderList);
            holder.rv_item.setLayoutManager(new LinearLayoutManager(context));
            holder.rv_item.setAdapter(order_itemAdapter);

            // With more than one product the footer counts the others: 3 products give "View More
            // Product 2 More Product".
            if (model_orderList.getModel_orderList_products().size()>1){
                holder.moreItem_layout.setVisibility(View.VISIBLE);
                int more_count = model_orderList.getModel_orderList_products().size() - 1;
                holder.txtMoreItem.setText("View More Product "+more_count+" More Product");
            }else{
                holder.moreItem_layout.setVisibility(View.GONE);
            }

            // The shipping texts come from the last entry marked selected; orders built by
            // getList(String) get an empty shipping list, so the loop does nothing for them.
            RealmList<Model_Shipping> model_shippings = model_orderList.getModel_shippings();

            for (int i=0;i<model_shippings.size();i++){
               final Model_Shipping model_shipping = model_shippings.get(i);
               if (model_shipping.isSelected()){
                   holder.txtShipping.setText(model_shipping.getShipping());
                   holder.txtShippingEstimation.setText(model_shipping.getDelivery_time());
                   // A rate of exactly 0 shows "Free Shipping" instead of a formatted price.
                   if (model_shipping.getRate() == 0){
                       holder.txtShippingRate.setText("Free Shipping");
                   }else{
                       holder.txtShippingRate.setText(priceDisplay(model_shipping.getRate()));
                   }
               }
            }

            if (model_shippings.size() == 0){
                holder.shipping_layout.setVisibility(View.GONE);
            }else{
                holder.shipping_layout.setVisibility(View.VISIBLE);
            }

            // The shipping block is hidden on every row, after the size check above has set it.
            holder.shipping_layout.setVisibility(View.GONE);


            // Opens the order's detail screen with its id as "orderhistory_id".
            holder.btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Realm record is marked read before the screen opens, so the badge is
                    // gone when the list is next rebound.
                    updateOrderRecords(model_orderList.getOrder_id());
                    Intent intent = new Intent(getActivity(), OrderHistory_Details.class);
                    intent.putExtra("orderhistory_id", model_orderList.getOrder_id());
                    getActivity().startActivity(intent);
                }
            });

            System.out.println("model_orderLists2.size(): "+model_orderLists2.size());
            // Finds this order's Realm record by id; with several matches the last one sets the
            // badge, and with none the badge is left as it was, hidden for a new holder.
            for(int i =0; i< model_orderLists2.size();i++) {
                final Model_OrderList orderLists = model_orderLists2.get(i);

                if (orderLists.getOrder_id().equals(model_orderList.getOrder_id())) {

                    if (orderLists.getStatusred()) {
                        holder.badge12.setVisibility(View.VISIBLE);
                    } else {
                        holder.badge12.setVisibility(View.GONE);
                    }

                }
            }

            // Outside a bulk mode a tap on the card does nothing; in any mode it flips the
            // checkbox, which fires the listener below.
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

            // Keeps the model in step with the checkbox, so btnContinueFunction can collect ticked
            // ids from model_orderLists without reading views.
            holder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (holder.checkbox_select.isChecked()){
                        model_orderList.setSelected(true);
                        holder.checkbox_select.setVisibility(View.VISIBLE);
                    }else{
                        model_orderList.setSelected(false);
                        holder.checkbox_select.setVisibility(View.GONE);
                    }

                    // Recounts ticks across all orders, not only this row, so the continue button
                    // reflects the whole selection.
                    ArrayList<String> order_ids = new ArrayList<String>();
                    order_ids.clear();

                    for (int i= 0;i<model_orderLists.size();i++){
                        final Model_OrderList model_orderList = model_orderLists.get(i);
                        if(model_orderList.isSelected()){
                            order_ids.add(model_orderList.getOrder_id());
                        }
                    }

                    // One or more ticks give the quinary colour; none gives the secondary colour.
                    if (order_ids.size() > 0){
                        colorbtnContinue(true);
                    }else{
                        colorbtnContinue(false);
                    }
                }
            });
            // The row shows its order's selected flag, also after the selection is cleared.
            holder.checkbox_select.setChecked(model_orderList.isSelected());

            // This reads the row's own order time; with none it stays 0 and the date line is
            // left as inflated.
            if (model_orderList.getTimestamp() > 0) {
                // Server times are in seconds, while Date takes milliseconds, so 1,000,000,000
                // becomes 1,000,000,000,000.
                long miliSecOne = model_orderList.getTimestamp() * 1000L;
                Date dateone = new Date(miliSecOne);
                // Day, short month, year and 12-hour time with an AM/PM marker; Locale.US keeps
                // English month names whatever the device language.
                SimpleDateFormat simpledateformatone = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                String strOne = simpledateformatone.format(dateone);
                holder.txtTotalItem.setText(strOne);
                System.out.println("Date" + strOne);
            }
            // Total is formatted with the currency fields from the latest response.
            holder.txtTotalCostTitle.setText("Order Total: ");
            holder.txtTotalCost.setText(priceDisplay(model_orderList.getTotal()));
            // This replaces the company text set at the top of the bind, so the card heading shows
            // the order id.
            holder.txtCompany_name.setText(model_orderList.getOrder_id());
            holder.txtStatusOrder.setText(getStatusOrder(model_orderList.getStatus()));

            // Row colours follow the status name, not the code, compared ignoring case; a name
            // outside this list, or "" when the code is unknown, leaves both backgrounds as they
            // were.
            if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Open")){
                holder.llArrow.setBackgroundColor(Color.parseColor("#80ffe5"));
                holder.rlName.setBackgroundColor(Color.parseColor("#b3fff0"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Paid")){
                holder.llArrow.setBackgroundColor(Color.parseColor("#ffff80"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffffb3"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Complete")){
                holder.llArrow.setBackgroundColor(Color.parseColor("#4dff4d"));
                holder.rlName.setBackgroundColor(Color.parseColor("#b3ffb3"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Failed")){
                holder.llArrow.setBackgroundColor(Color.parseColor("#ca80ff"));
                holder.rlName.setBackgroundColor(Color.parseColor("#dfb3ff"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Declined")){
                holder.llArrow.setBackgroundColor(Color.parseColor("#ffd280"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffe4b3"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Backordered")){
                holder.llArrow.setBackgroundColor(Color.parseColor("#ffff80"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffffb3"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Canceled")){
                holder.llArrow.setBackgroundColor(Color.parseColor("#ff3333"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffb3b3"));
            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Awaiting Call")){
                holder.llArrow.setBackgroundColor(Color.parseColor("#f08ff0"));
                holder.rlName.setBackgroundColor(Color.parseColor("#f6bcf6"));
            }
            else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Incomplete")){
                holder.llArrow.setBackgroundColor(Color.parseColor("#bfbfbf"));
                holder.rlName.setBackgroundColor(Color.parseColor("#d9d9d9"));
            }

        }
        /**
         * Ids are positions, so an item's id changes when orders are added in front of it.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Each position is its own view type, so a holder is only reused for the same position,
         * which keeps a row's tick and badge apart from other rows.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
        @Override
        public int getItemCount() {
            return model_orderLists.size();
        }

        /**
         * Looks up and styles a card's views once; the colours and texts set here stay the same
         * for every order.
         */
        public class Order_GroupViewHolder extends RecyclerView.ViewHolder {
            TextView txtCompany_name,txtShippingOptionsTitle, txtShipping, txtShippingEstimation, txtTotalItem,
                    txtTotalCost,txtTotalCostTitle;
            TextView txtMoreItem, txtShippingRate,txtStatusOrder;
            TextView btnContinue;
            RecyclerView rv_item;
            LinearLayout shipping_layout,moreItem_layout;
            ImageView img_arrow;
            RelativeLayout rlName, rlDate, rlPrice;
            LinearLayout llArrow;
            LinearLayout item_layout;
            ImageView imgCompany,badge12;
            CheckBox checkbox_select;
            /**
             * true while the details are collapsed; each arrow tap flips it.
             */
            boolean is_click = true;
            public Order_GroupViewHolder(View itemView) {
                super(itemView);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                txtCompany_name = (TextView) itemView.findViewById(R.id.txtCompany_name);
                rv_item = (RecyclerView) itemView.findViewById(R.id.rv_item);
                checkbox_select = (CheckBox) itemView.findViewById(R.id.checkbox_select);
                txtShippingOptionsTitle = (TextView) itemView.findViewById(R.id.txtShippingOptionsTitle);
                badge12 = (ImageView) itemView.findViewById(R.id.badge12);
                badge12.setVisibility(View.GONE);
                shipping_layout  = (LinearLayout) itemView.findViewById(R.id.shipping_layout);
                txtTotalItem  = (TextView) itemView.findViewById(R.id.txtTotalItem);
                txtTotalCost  = (TextView) itemView.findViewById(R.id.txtTotalCost);
                txtTotalCostTitle  = (TextView) itemView.findViewById(R.id.txtTotalCostTitle);
                imgCompany = (ImageView) itemView.findViewById(R.id.imgCompany);
                checkbox_select.setVisibility(View.GONE);

                moreItem_layout  = (LinearLayout) itemView.findViewById(R.id.moreItem_layout);
                txtMoreItem = (TextView) itemView.findViewById(R.id.txtMoreItem);

                txtStatusOrder = (TextView) itemView.findViewById(R.id.txtStatusOrder);
                btnContinue  = (TextView) itemView.findViewById(R.id.btnContinue);
                // The detail button uses secondary_color with white text.
                GradientDrawable shape =  new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadius(10);
                shape.setColor(Color.parseColor(secondary_color));
                btnContinue.setBackground(shape);
                btnContinue.setTextColor(getResources().getColor(R.color.white));
                btnContinue.setText("Order Detail");

                txtShippingOptionsTitle.setText("Shipping Option");

                txtTotalCost.setTextColor(getResources().getColor(R.color.other_colour5));
                txtStatusOrder.setTextColor(getResources().getColor(R.color.other_colour5));
                txtTotalItem.setTextColor(getResources().getColor(R.color.other_colour5));

                img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
                rlName = (RelativeLayout) itemView.findViewById(R.id.rlName);
                rlDate = (RelativeLayout) itemView.findViewById(R.id.rlDate);
                rlPrice = (RelativeLayout) itemView.findViewById(R.id.rlPrice);
                llArrow = (LinearLayout) itemView.findViewById(R.id.llArrow);

                // The first tap shows the name, date and price rows and turns the arrow from 0 to
                // 180 degrees; the next hides only the name row and turns it on to 360.
                img_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (is_click) {
                            rlDate.setVisibility(View.VISIBLE);
                            rlPrice.setVisibility(View.VISIBLE);
                            rlName.setVisibility(View.VISIBLE);

                            // setFillAfter keeps the arrow at its end angle after the 300 ms
                            // animation.
                            Animation animation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                            animation.setInterpolator(new DecelerateInterpolator());
                            animation.setRepeatCount(0);
                            animation.setFillAfter(true);
                            animation.setDuration(300);
                            img_arrow.startAnimation(animation);

                            is_click = false;
                        } else {
                            rlName.setVisibility(View.GONE);

                            Animation animation = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                            animation.setInterpolator(new DecelerateInterpolator());
                            animation.setRepeatCount(0);
                            animation.setFillAfter(true);
                            animation.setDuration(300);
                            img_arrow.startAnimation(animation);

                            is_click = true;
                        }
                    }
                });

            }
        }
    }

    /**
     * Shows the customer's name, phone and email for one order in a single nested row.
     */
    public class Order_ItemAdapter extends RecyclerView.Adapter<Order_ItemAdapter.Order_ItemViewHolder> {
        Context context;
        RealmList<Model_OrderList_Product> model_orderList_products;
        Model_OrderList model_orderList;
        public Order_ItemAdapter(Context context, RealmList<Model_OrderList_Product> model_orderList_products, Model_OrderList model_orderList) {
            super();
            this.context = context;
            this.model_orderList_products = model_orderList_products;
            this.model_orderList = model_orderList;
        }
        @Override
        public Order_ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cv_order_item, viewGroup, false);
            Order_ItemViewHolder product_viewHolder = new Order_ItemViewHolder(v);
            return product_viewHolder;
        }
        /**
         * Reads the order passed to the constructor, so position does not change what is shown.
         */
        @Override
        public void onBindViewHolder(final Order_ItemViewHolder holder, final int position) {
            holder.txtItem.setText("Customer: " + model_orderList.getFirstname() +" "+model_orderList.getLastname());

            holder.txtOptions.setText("Phone: "+model_orderList.getPhone());
            holder.txtEmail.setText("Email: "+model_orderList.getEmail());
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getItemViewType(int position) {
            return position;
        }
        /**
         * One row per order, whatever the product list holds.
         */
        @Override
        public int getItemCount() {
            return 1;
        }

        /**
         * Holds the customer row's views and tints the final-price text.
         */
        public class Order_ItemViewHolder extends RecyclerView.ViewHolder {

            ImageView img_item;
            TextView txtItem, txtOptions, txtQuantity, txtEmail, txtFinalPrice;
            LinearLayout item_layout;
            int quantity;
            ItemClickListener itemClickListener;
            public Order_ItemViewHolder(View itemView) {
                super(itemView);

                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                img_item= (ImageView) itemView.findViewById(R.id.img_item);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);
                txtFinalPrice = (TextView) itemView.findViewById(R.id.txtFinalPrice);
                txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
                txtEmail = (TextView) itemView.findViewById(R.id.txtEmail);
                txtOptions = (TextView) itemView.findViewById(R.id.txtOptions);

                txtFinalPrice.setTextColor(getResources().getColor(R.color.other_colour5));
            }

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            public void onClick(View view) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Lists the sort options; a tap stores the option's field and direction, updates the sort
     * label, reloads from page 1 and closes the dialog.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {
        Context context;
        ArrayList<Model_Sort_Product> model_sorts;
        Dialog sort_dialog;

        public SortAdapter(Context context, ArrayList<Model_Sort_Product> model_sorts, Dialog sort_dialog) {
            super();
            this.context = context;
            this.model_sorts = model_sorts;
            this.sort_dialog = sort_dialog;
        }

        @Override
        public SortViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cv_sort, viewGroup, false);
            SortViewHolder viewHolder = new SortViewHolder(v);
            return viewHolder;
        }
        /**
         * Each bind gives the holder a listener bound to this row's option, so the click uses that
         * option and not the position argument.
         */
        @Override
        public void onBindViewHolder(final SortViewHolder holder, final int position) {
            final Model_Sort_Product model_sort = model_sorts.get(position);
            holder.txtItem.setText(model_sort.getName());
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // These become the sort_by and sort_order parameters in urlListing.
                    sort_by = model_sort.getId();
                    sort_order = model_sort.getOrder();
                    String data = model_sort.getName();
                    // None of the ids set in setSort match these branches, so the label shown is
                    // the option's own name.
                    if (model_sort.getId().equals("timestamp")){
                        data = "Newest Item First";
                    }else if ((model_sort.getId().equals("product") && model_sort.getOrder().equals("asc"))){
                        data = "Price Low to High";
                    }else if((model_sort.getId().equals("product") && model_sort.getOrder().equals("desc"))
                            || (model_sort.getId().equals("price") && model_sort.getOrder().equals("desc"))){
                        data = "Price High to Low";
                    }else if(model_sort.getId().equals("price") && model_sort.getOrder().equals("asc")){
                        data = "Price Low to High";
                    }else if (model_sort.getId().equals("popularity")){
                        data = "Popularity";
                    }
                    // The sort text view shows the chosen option's label.
                    setTextFilter(txtSort,"sort",data,true);

                    // The reload starts before the dialog closes; defaultListing clears the list
                    // and fetches page 1 with the new order.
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
         * The whole row is clickable; the click goes to the listener set in onBindViewHolder.
         */
        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txtItem;
            LinearLayout item_layout;
            ItemClickListener itemClickListener;
            public SortViewHolder(View itemView) {
                super(itemView);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                txtItem= (TextView) itemView.findViewById(R.id.txtItem);
                GradientDrawable shape =  new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 });
                shape.setStroke(2,Color.parseColor(primary_color));
                item_layout.setBackgroundDrawable(shape);
                // Clicks are forwarded through getLayoutPosition to the listener from the latest
                // bind.
                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

    }

    /**
     * Fills the sort dialog with eight options, each a server field with a direction, in the order
     * shown.
     */
    public void setSort() {
        model_sort_products.clear();

        Model_Sort_Product model_sort_product = new Model_Sort_Product();
        model_sort_product.setId("order_id");
        model_sort_product.setOrder("desc");
        model_sort_product.setName("Newest Order First");
        model_sort_products.add(model_sort_product);

        Model_Sort_Product model_sort_product8 = new Model_Sort_Product();
        model_sort_product8.setId("status");
        model_sort_product8.setOrder("desc");
        model_sort_product8.setName("Newest status First");
        model_sort_products.add(model_sort_product8);

        Model_Sort_Product model_sort_product6 = new Model_Sort_Product();
        model_sort_product6.setId("date");
        model_sort_product6.setOrder("desc");
        model_sort_product6.setName("Newest Date First");
        model_sort_products.add(model_sort_product6);

        Model_Sort_Product model_sort_product2 = new Model_Sort_Product();
        model_sort_product2.setId("customer");
        model_sort_product2.setOrder("asc");
        model_sort_product2.setName("A to Z");
        model_sort_products.add(model_sort_product2);

        Model_Sort_Product model_sort_product3 = new Model_Sort_Product();
        model_sort_product3.setId("customer");
        model_sort_product3.setOrder("desc");
        model_sort_product3.setName("Z to A");
        model_sort_products.add(model_sort_product3);

        Model_Sort_Product model_sort_product4 = new Model_Sort_Product();
        model_sort_product4.setId("total");
        model_sort_product4.setOrder("asc");
        model_sort_product4.setName("Total price Low to High");
        model_sort_products.add(model_sort_product4);

        Model_Sort_Product model_sort_product5 = new Model_Sort_Product();
        model_sort_product5.setId("total");
        model_sort_product5.setOrder("desc");
        model_sort_product5.setName("Total price high to low");
        model_sort_products.add(model_sort_product5);

        Model_Sort_Product model_sort_product9 = new Model_Sort_Product();
        model_sort_product9.setId("phone");
        model_sort_product9.setOrder("desc");
        model_sort_product9.setName("Phone");
        model_sort_products.add(model_sort_product9);
    }

    /**
     * One sort option: id is sent as sort_by, order as sort_order, and name is the label shown.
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
     * Posts the ticked order ids to the orders endpoint in bulk_print mode and opens the returned
     * invoice HTML in WebNavigate; network and parse failures are shown with connection_alert.
     */
    public class CreateInvoice extends AsyncTask<String, String, String> {
        String error;
        String success;
        String message;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String invoice;
        ArrayList<String> order_id = new ArrayList<String>();

        public CreateInvoice(ArrayList<String> order_id) {
            this.order_id = order_id;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs off the main thread; its results go to onPostExecute through the task's fields.
         */
        @Override
        protected String doInBackground(String... params) {
            final String mode = "bulk_print";

            // For ids 101 and 102 the body is "&mode=bulk_print&order_ids[]=101&order_ids[]=102";
            // ids are added without URL encoding.
            String data= "&mode="+mode;
            for (int i= 0;i<order_id.size();i++){
                data = data+"&order_ids[]="+order_id.get(i);
            }

            // Content-Length is the UTF-8 byte count, while writeBytes writes one byte per char,
            // so the two agree only while the body is ASCII.
            int postDataLength = data.getBytes(Charset.forName("UTF-8")).length;

            // The same endpoint as the list; the mode in the body selects the action.
            String sub_url = app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1";
            try {
                URL url = new URL(sub_url);
                // Opened as HttpURLConnection, so both http and https addresses work.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                //add request header
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);

                // Basic auth from the stored email and app_agent, encoded without line breaks so
                // the header stays on one line.
                String encoded = Base64.encodeToString((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + encoded);

                // Output has to be enabled before getOutputStream, or the connection refuses to
                // send a body.
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

                wr.writeBytes(data);
                wr.flush();
                wr.close();

                // The body is read before the code is checked; for codes of 400 and above
                // getInputStream throws IOException, so those failures reach the IOException
                // handler with its message.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + sub_url);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);
                String inputLine;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                br.close();

                System.out.println("RESPONSE DELETE : " + sb.toString());

                // Only an OK response sets error to "none", which onPostExecute needs before it
                // opens the document.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    error = "none";
                    String result = (sb.toString());

                    try {
                        JSONObject json_user = new JSONObject(result);

                        // Updates the shared currency fields from the background thread; "symbol",
                        // "after" and "thousands_separator" are required, and a missing one makes
                        // the whole response count as a failure.
                        if(json_user.has("currency_info")){
                            JSONObject jsonObject = json_user.getJSONObject("currency_info");
                            String symbol = jsonObject.getString("symbol");
                            currency_display = symbol;

                            String pos = jsonObject.getString("after");
                            // "Y" moves the symbol after the amount; any other value leaves the
                            // current position.
                            if (pos.equals("Y")){
                                currency_front = false;//back
                            }

                            if (jsonObject.has("decimals")) {
                                currency_decimal = jsonObject.getInt("decimals");
                            }

                            // Only a comma turns grouping on; other separators leave the current
                            // setting.
                            if (jsonObject.getString("thousands_separator").equals(",")){
                                currency_separator = true;//separator
                            }
                        }

                        // A response without "invoice" throws JSONException, and the alert then
                        // shows the message and the raw body.
                        invoice = json_user.getString("invoice");

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + result;
                        message = e.getMessage();
                    }

                } else {
                    no_connection = true;
                    connection_error = "Bad Request";
                }
            } catch (IOException ce) {
                Log.e("error", "cannot fetch data 1" + ce);
                no_connection = true;
                connection_error = ce.getMessage();

            }
            return null;
        }

        /**
         * Runs on the main thread: any failure is shown in an alert; otherwise redirect, still "",
         * leads to the error check and WebNavigate opens with question "run" and the invoice HTML.
         */
        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            // no_connection is set on non-OK codes, parse failures and IOExceptions alike, so
            // these share one alert.
            if (no_connection) {
                connection_alert(connection_error);
            } else {
                if (redirect.equals("login")) {

                } else {
                    // error is set only on the OK path, where no_connection stays false unless
                    // parsing fails, so it holds "none" when this check is reached.
                    if (error.equals("none")) {
                        Intent intent = new Intent(getActivity(), WebNavigate.class);
                        intent.putExtra("question", "run");
                        intent.putExtra("html", invoice);
                        startActivity(intent);
                    } else {
                        connection_alert(error);
                    }
                }
            }
        }
    }

    /**
     * Same request and handling as CreateInvoice, with mode packing_slip and the document read
     * from the "packing_slip" key.
     */
    public class CreateSlip extends AsyncTask<String, String, String> {
        String error;
        String success;
        String message;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String packing_slip;
        ArrayList<String> order_id = new ArrayList<String>();

        public CreateSlip(ArrayList<String> order_id) {
            this.order_id = order_id;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Builds the same form body as CreateInvoice; only the mode value differs.
         */
        @Override
        protected String doInBackground(String... params) {
            final String mode = "packing_slip";

            // For ids 101 and 102 the body is
            // "&mode=packing_slip&order_ids[]=101&order_ids[]=102".
            String data= "&mode="+mode;
            for (int i= 0;i<order_id.size();i++){
                data = data+"&order_ids[]="+order_id.get(i);
            }

            int postDataLength = data.getBytes(Charset.forName("UTF-8")).length;

            String sub_url = app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1";
            try {
                URL url = new URL(sub_url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                //add request header
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);

                String encoded = Base64.encodeToString((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + encoded);

                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

                wr.writeBytes(data);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + sub_url);
                System.out.println("Post parameters : " + data);
                System.out.println("Response Code : " + responseCode);

                String inputLine;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                br.close();

                System.out.println("RESPONSE DELETE : " + sb.toString());

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    error = "none";
                    String result = (sb.toString());

                    try {
                        JSONObject json_user = new JSONObject(result);

                        if(json_user.has("currency_info")){
                            JSONObject jsonObject = json_user.getJSONObject("currency_info");
                            String symbol = jsonObject.getString("symbol");
                            currency_display = symbol;

                            String pos = jsonObject.getString("after");
                            if (pos.equals("Y")){
                                currency_front = false;//back
                            }

                            if (jsonObject.has("decimals")) {
                                currency_decimal = jsonObject.getInt("decimals");
                            }

                            if (jsonObject.getString("thousands_separator").equals(",")){
                                currency_separator = true;//separator
                            }
                        }

                        // A response without "packing_slip" throws JSONException and is reported
                        // with the raw body.
                        packing_slip = json_user.getString("packing_slip");
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + result;
                        message = e.getMessage();
                    }

                } else {
                    no_connection = true;
                    connection_error = "Bad Request";
                }
            } catch (IOException ce) {
                Log.e("error", "cannot fetch data 1" + ce);
                no_connection = true;
                connection_error = ce.getMessage();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            if (no_connection) {
                connection_alert(connection_error);
            } else {
                if (redirect.equals("login")) {

                } else {
                    if (error.equals("none")) {
                        Intent intent = new Intent(getActivity(), WebNavigate.class);
                        intent.putExtra("question", "run");
                        intent.putExtra("html", packing_slip);
                        startActivity(intent);
                    } else {
                        connection_alert(error);
                    }
                }
            }
        }
    }

    /**
     * Fetches one page of orders with a progress dialog up, then hands the body to getList(String)
     * on the main thread.
     */
    public class getList extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String success;
        String error;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";

        /**
         * createProgressDialog shows the dialog itself, so it is already up when pd.show runs.
         */
        protected void onPreExecute() {
            pd = createProgressDialog(getActivity());
            pd.show();
        }

        /**
         * The response body is kept in the task's own data field, separate from the fragment field
         * of the same name.
         */
        @Override
        protected String doInBackground(String... arg0) {
            System.out.println("userauth xxxxx " );
            // page is read here on the background thread; nothing in this class changes it until
            // the parse in onPostExecute.
            String url = urlListing(false,page);
            System.out.println("Json url: " + url);
            System.out.println("App Company Email: " + app_company_email);

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                //add request header
                con.setRequestMethod("GET");
                con.setDoInput(true);

                // Same Basic auth header as the bulk print requests.
                String encoded = Base64.encodeToString((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                con.addRequestProperty("Authorization", "Basic " + encoded);

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // Unlike the print tasks, the body is read only for an OK code, so other codes
                // reach the "No result" branch instead of throwing.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line1 = null;
                    while ((line1 = in.readLine()) != null) {
                        stringBuilder.append(line1);
                    }
                    in.close();

                    //print result
                    Log.e("Result", stringBuilder.toString());
                    System.out.println(stringBuilder.toString());
                    // The raw body is kept before parsing, so onPostExecute can pass it on.
                    data = stringBuilder.toString();
                    try{
                        JSONObject json_user = new JSONObject( stringBuilder.toString());

                        // This parse only refreshes the currency fields; getList(String) parses
                        // the body again for orders and statuses.
                        if(json_user.has("currency_info")){
                            JSONObject jsonObject = json_user.getJSONObject("currency_info");
                            String symbol = jsonObject.getString("symbol");
                            currency_display = symbol;

                            String pos = jsonObject.getString("after");
                            if (pos.equals("Y")){
                                currency_front = false;//back
                            }

                            if (jsonObject.has("decimals")) {
                                currency_decimal = jsonObject.getInt("decimals");
                            }

                            if (jsonObject.getString("thousands_separator").equals(",")){
                                currency_separator = true;//separator
                            }
                        }


                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + stringBuilder.toString();
                    }


                } else {
                    // "No result" marks a non-OK code; onPostExecute still runs the parser for it.
                    no_connection = true;
                    connection_error = "No result";
                }
            } catch (IOException ce) {
                Log.e("error", "cannot fetch data 1" + ce);
                System.out.println("The error order history frag: "+ce.toString());
                no_connection = true;
                connection_error = ce.getMessage();
            }

            return null;
        }

        /**
         * Dismisses the progress dialog first so the alert or the new rows are not hidden behind
         * it.
         */
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            pd.dismiss();
            // IOExceptions and parse failures show an alert and stop; nothing is parsed and the
            // page counter stays as it was.
            if (no_connection && !connection_error.startsWith("No result")) {
                connection_alert(connection_error);
            } else {
                if (redirect.equals("login")) {
                } else {
                    // For a non-OK code the alert is shown and data is still "", so the parser
                    // fails inside, received stays 0 and stop_scroll is set, leaving an empty list
                    // to show "No order".
                    if (connection_error.startsWith("No result")) {
                        connection_alert(connection_error);
                    }
                    // Parses on the main thread, where the adapter and views can be updated.
                    getList(data);
                }
            }
        }
    }

    /**
     * Parses one response: currency info, then each order, which is recorded in Realm and added to
     * the list if its status is "C", then the status names; afterwards it updates the views,
     * paging state and red badges.
     */
    public void getList(String result){
        // Counts every order in the response, kept or not, so paging depends on what the server
        // returned.
        int received = 0;
        try{
            JSONObject json_user = new JSONObject(result);

            // The same currency update as the tasks, so a parse of order_data without a network
            // call still sets the currency.
            if(json_user.has("currency_info")){
                JSONObject jsonObject = json_user.getJSONObject("currency_info");
                String symbol = jsonObject.getString("symbol");
                currency_display = symbol;

                String pos = jsonObject.getString("after");
                if (pos.equals("Y")){
                    currency_front = false;//back
                }

                if (jsonObject.has("decimals")) {
                    currency_decimal = jsonObject.getInt("decimals");
                }

                if (jsonObject.getString("thousands_separator").equals(",")){
                    currency_separator = true;//separator
                }
            }

            // A response without "orders" throws here; received stays 0 and paging stops.
            JSONArray jsonArray = json_user.getJSONArray("orders");
            received = jsonArray.length();

            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ArrayList<Model_OrderList_Product> model_prod = new ArrayList<Model_OrderList_Product>();
                RealmList<Model_Shipping> model_shippings = new RealmList<Model_Shipping>();

                // Each order needs order_id, timestamp, status, total, email, firstname, lastname
                // and phone; a missing one ends the loop, keeping the orders added so far.
                order_id = jsonObject.getString("order_id");
                // timestamp is a fragment field, so after the loop it holds the last order's
                // value.
                timestamp = jsonObject.getLong("timestamp");

                String status = jsonObject.getString("status");
                // Read as a double for priceDisplay.
                double total = jsonObject.getDouble("total");
                String email = jsonObject.getString("email");
                String firstname = jsonObject.getString("firstname");
                String lastname = jsonObject.getString("lastname");
                String phone = jsonObject.getString("phone");

                model_prod.clear();
                model_shippings.clear();

                // The Realm record is written before the status check, so orders that are not
                // listed are also stored and counted in badges.
                addOrder(order_id,timestamp,app_company_id,status);

                // Only id, time, status, total and customer contact come from the response; the
                // other fields are set empty or zero.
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

                // The shipping list is empty, so the row's shipping loop finds nothing to show.
                model_orderList.setModel_shippings(model_shippings);

                // This screen only lists completed orders
                order_status = "C";

                // With order_status forced to "C", the "ALL" branch is skipped and only orders
                // whose status equals "C" are added.
                if (order_status.equals("ALL")){
                    if (status.equals("P") || status.equals("C") || status.equals("D") || status.equals("I")){
                        model_orderLists.add(model_orderList);
                    }
                }else if (status.equals(order_status)){
                    model_orderLists.add(model_orderList);
                }

            }

            // Statuses are rebuilt on each page, so the mapping follows the latest response.
            model_orderStatuses.clear();

            // A missing "status" array throws after the orders were added, leaving the mapping
            // empty and every row's status name "".
            JSONArray jsonStatus = json_user.getJSONArray("status");
            for (int j=0;j<jsonStatus.length();j++){
                JSONObject jsonObject = jsonStatus.getJSONObject(j);

                String status_id = jsonObject.getString("code");
                String status = jsonObject.getString("name");

                Model_OrderStatus model_orderStatus = new Model_OrderStatus();
                model_orderStatus.setStatus(status);
                model_orderStatus.setStatus_id(status_id);

                model_orderStatuses.add(model_orderStatus);

            }
        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            e.getMessage();
        }

        // One notify after all adds lets the list rebind once per page.
        order_groupAdapter.notifyDataSetChanged();

        // With nothing kept across all pages so far, the "No order" layout replaces the list.
        if (model_orderLists.size() > 0) {
            no_item_layout.setVisibility(View.GONE);
            list_layout.setVisibility(View.VISIBLE);
        } else {
            no_item_layout.setVisibility(View.VISIBLE);
            list_layout.setVisibility(View.GONE);
        }

        // Page 1 is started by defaultListing rather than by the scroll listener, so only later
        // pages need to tell the listener that loading has finished.
        if (page != 1) {
            scrollListener.setLoaded();
        }

        // A full page is count_per_api orders from the server, kept here or not. Fewer means the
        // server ran out, so paging stops until stop_scroll is reset.
        int count = count_per_api*page;
        System.out.println(" PAGE "+page +" --- "+count);

        // With 20 per request, 20 orders move page 1 to 2, while 7 orders set stop_scroll and
        // showListing stops fetching.
        if(received < count_per_api){
            stop_scroll = true;
        }else{
            page = page +1;
        }

        // notifyDataSetChanged only asks for a layout pass, which runs after this returns, so the
        // rows bind against the refreshed model_orderLists2.
        readOrderRecords();
    }

    /**
     * Stores one order in Realm with statusred true, through its own instance closed in finally;
     * if copyToRealm throws RealmPrimaryKeyConstraintException the insert is skipped and the
     * stored record stays as it was.
     */
    private void addOrder(final String order_id, final long time_stamp, final String company_id, final String status) {

        Realm realm = null;
        try{
            // A separate instance from mRealm, so this works even after onDestroyView has closed
            // mRealm.
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        // A null id stores nothing; the transaction still commits empty.
                        if(order_id!=null) {
                            Model_OrderList realmid = new Model_OrderList();
                            realmid.realmSet$order_id(order_id);
                            realmid.realmSet$timestamp(time_stamp);
                            realmid.realmSet$statusred(true);
                            realmid.realmSet$company_id(company_id);
                            realmid.realmSet$status(status);
                            // app_type "V" stores "vendor"; anything else, including the "null"
                            // default, stores "admin", which readOrderRecords accepts for any
                            // logged-in email.
                            realmid.realmSet$type(app_type.equals("V") ? "vendor" : "admin");
                            realmid.realmSet$email(app_company_email);
                            System.out.println("Order id in add order: "+realmid.realmGet$order_id()+":status: "+realmid.realmGet$status());
                            // The email tags vendor records so readOrderRecords can match them to
                            // the logged-in email.
                            realm.copyToRealm(realmid);
                        }
                    }catch (RealmPrimaryKeyConstraintException e){

                    }
                }
            });
        }finally{
            // Closing in finally releases the instance even when the transaction throws.
            if (realm != null)
                realm.close();
        }

    }

    /**
     * Rebuilds model_orderLists2 from every stored order and counts the red ones, then stores that
     * count through addCount.
     */
    private void readOrderRecords() {
        // After onDestroyView the instance is closed, so the method returns without touching the
        // list or the count.
        if (mRealm == null || mRealm.isClosed()) {
            return;
        }
        // Cleared first so records from an earlier read do not pile up.
        model_orderLists2.clear();
        countred = 0;

        // The read runs inside a transaction, so the list and count come from one consistent
        // snapshot.
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Model_OrderList> result = realm.where(Model_OrderList.class).findAll();
                System.out.println("Resut size: " + result.size());
                for (Model_OrderList realmid : result) {
                    System.out.println("Text from local database1234: " + realmid.realmGet$order_id()+" status: "+realmid.realmGet$statusred()+" time: "+timestamp+" countred: "+realmid.realmGet$countred());

                    Model_OrderList model_orderLists1 = new Model_OrderList();
                    String type = realmid.realmGet$type();
                    // Vendor records count only when their email matches the logged-in email;
                    // admin records always count. Any other type is skipped.
                    if (type.equals("vendor")) {
                        if (realmid.realmGet$email().equals(app_company_email)) {
                            model_orderLists1.setOrder_id(realmid.realmGet$order_id());
                            model_orderLists1.setStatusred(realmid.realmGet$statusred());
                            model_orderLists2.add(model_orderLists1);
                            if(realmid.realmGet$statusred().equals(true)){
                                // countred is reset at the start of each read, so each red order
                                // is counted once.
                                countred = countred +1;
                            }
                        }
                    }else if (type.equals("admin")){
                        model_orderLists1.setOrder_id(realmid.realmGet$order_id());
                        model_orderLists1.setStatusred(realmid.realmGet$statusred());
                        model_orderLists2.add(model_orderLists1);
                        if(realmid.realmGet$statusred().equals(true)){
                            countred = countred +1;
                        }
                    }
                }
                System.out.println("Red dot: " + countred);
            }
        });
        // This read's red count is written as a new Model_Count row; a count of 0 writes nothing.
        addCount(countred);
    }

    /**
     * Writes a new Model_Count row with the given count through its own Realm instance; 0 writes
     * nothing, and a primary key clash is ignored.
     */
    private void addCount(final int count) {

        Realm realm = null;
        try{
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute(Realm realm) {
                    System.out.println("Order id in add count: "+count);
                    try {
                        // Skipping 0 means a read with no red orders leaves the stored rows
                        // unchanged.
                        if(count!=0) {
                            Model_Count redcount = new Model_Count();
                            redcount.realmSet$count(count);
                            realm.copyToRealm(redcount);
                        }
                    }catch (RealmPrimaryKeyConstraintException e){

                    }
                }
            });
        }finally{
            if (realm != null)
                realm.close();
        }

    }

    /**
     * Deletes every stored order record in one transaction on mRealm.
     */
    private void deleteOrderRecord() {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Model_OrderList> result = realm.where(Model_OrderList.class).findAll();
                if(result!=null)
                    result.deleteAllFromRealm();
            }

        });
    }

    /**
     * Marks one stored order as read and copies the current countred into it.
     */
    private void updateOrderRecords(final String order_id) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (order_id != null) {
                    // findFirst returns the first record with a matching order_id, so one record
                    // per id is expected.
                    Model_OrderList viewMsg = realm.where(Model_OrderList.class).equalTo("order_id", order_id).findFirst();

                    viewMsg.realmSet$statusred(false);

                    // For example with 3 red orders counted, opening one stores 3 here and sets
                    // its flag false, and the next read counts 2.
                    viewMsg.realmSet$countred(countred);

                }
                System.out.println("Checking order id: "+countred);
            }
        });

    }

    /**
     * Maps a status code to its name from the latest response; with duplicate codes the last entry
     * wins, and an unknown code gives "".
     */
    public String getStatusOrder(String status_id) {
        String status = "";
        for (int j=0;j<model_orderStatuses.size();j++){
            Model_OrderStatus model_orderStatus = model_orderStatuses.get(j);
            // Codes are compared exactly, with case kept.
            if (model_orderStatus.getStatus_id().equals(status_id)){
                status = model_orderStatus.getStatus();
            }
        }
        return status;
    }

    /**
     * Formats an amount with the current symbol, decimals and grouping: decimals 2 with grouping
     * gives the pattern "%,.2f", so 1234.5 with symbol "$" becomes "$1,234.50" in front or
     * "1,234.50$" after.
     */
    public String priceDisplay(double data) {
        String symbol = currency_display;

        // The decimal count goes straight into the pattern, e.g. 0 gives "%.0f" and rounds to
        // whole units.
        String d = "."+currency_decimal;
        String separator = "%";
        if (currency_separator) {
            separator = "%";
            separator = separator + ",";
        }
        separator = separator + d;
        separator = separator + "f";

        // Locale.US fixes "." as the decimal point and "," for grouping, whatever the device
        // locale.
        if (currency_front) {
            symbol = symbol + String.format(Locale.US, separator, data);
        } else {
            symbol = String.format(Locale.US, separator, data) + symbol;
        }

        return symbol;
    }

    /**
     * Trims the string and turns the literal text "null" into "", so "  null " gives ""; s must
     * not be null.
     */
    public String returnEmptyNull(String s) {
        s = s.trim();
        if (s.equals("null")) {
            s = "";
        }

        return s;
    }

    /**
     * True only when the whole text matches Android's EMAIL_ADDRESS pattern, not just a part of
     * it.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows a message with a one-space title and one OK button that closes it.
     */
    public void connection_alert(String connection_error) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(" ");
        alertDialogBuilder.setMessage(connection_error);
        alertDialogBuilder.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.show();
    }


    /**
     * Builds a non-cancellable progress dialog with a transparent window and the custom
     * progressdialog layout, already showing when returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // show can throw BadTokenException when the activity window cannot take a dialog; that is
        // swallowed and the dialog is still returned.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // Not cancellable, so the back key cannot dismiss it while a request runs.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setContentView comes after show because the dialog installs its built-in content on
        // first show, and this call replaces that with the custom layout.
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Holds one facet filter's definition and selection for urlListing and FilterAdapter, plus the
     * customer search fields from the filter dialog.
     */
    public class Model_Filter {
        String filter_id, filter,filter_style,prefix,suffix,extra;
        int min,max;
        double round_to;
        ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();

        /**
         * 0 means no slider selection: urlListing skips a maximum of 0, and FilterAdapter restores
         * only non-zero values.
         */
        int value_selected_min, value_selected_max;

        /**
         * Dates are in seconds; FilterAdapter multiplies by 1000 for display, and a selected start
         * of 0 means no range was chosen.
         */
        long minDate,maxDate,selectedminDate, selectedmaxDate;

        /**
         * customer_name being non-null is what makes urlListing send the search fields.
         */
        String customer_name,email,phone, total1, total2;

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
     * Shows a filter's variants as chips or colour swatches; a tap flips the variant's selection,
     * closes the dialog and reloads page 1 with the new filter.
     */
    public class Filter_VariantAdapter extends RecyclerView.Adapter<Filter_VariantAdapter.Filter_VariantViewHolder> {
        ArrayList<Model_Filter_Variant> model_filter_variants;
        Context context;
        Dialog filters_dialog;
        String type_style;
        public Filter_VariantAdapter(Context context, ArrayList<Model_Filter_Variant> model_filter_variants, Dialog filters_dialog, String type_style) {
            super();
            this.context = context;
            this.model_filter_variants = model_filter_variants;
            this.filters_dialog = filters_dialog;
            this.type_style = type_style;
        }

        @Override
        public Filter_VariantViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cv_filter_variant_text, viewGroup, false);
            Filter_VariantViewHolder product_viewHolder = new Filter_VariantViewHolder(v);
            return product_viewHolder;
        }

        @Override
        public void onBindViewHolder(final Filter_VariantViewHolder holder, final int position) {
            final Model_Filter_Variant model_filter_variant = model_filter_variants.get(position);
            // Swatch variants, whose colour starts with "#", show no text so the colour alone
            // marks them.
            if (model_filter_variant.getColor().startsWith("#")){
                holder.txtItem.setText("");
            }else{
                holder.txtItem.setText(model_filter_variant.getVariant());
            }
            // The look is rebuilt on every bind from the model flag, so recycled chips show the
            // right state.
            if (model_filter_variant.isSelected()) {
                selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, context);
            }else{
                selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, context);
            }

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The view is restyled and the flag set before the reload, so urlListing sees
                    // the new selection.
                    if (!model_filter_variant.isSelected()){
                        selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, context);
                        model_filter_variant.setSelected(true);
                        filters_dialog.dismiss();
                        defaultListing();
                    }else{
                        selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, context);
                        if (model_filter_variant.isSelected()){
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
        public class Filter_VariantViewHolder extends RecyclerView.ViewHolder {
            TextView txtItem;
            LinearLayout item_layout;
            public Filter_VariantViewHolder(View itemView) {
                super(itemView);
                txtItem = itemView.findViewById(R.id.txtItem);
                item_layout = itemView.findViewById(R.id.item_layout);
            }
        }
    }

    public class Model_Filter_Variant {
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
     * Shows each facet filter in the layout its style needs: chips, swatches, a date range or a
     * range slider, each with done buttons that reload the list.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        Context context;
        ArrayList<Model_Filter> model_filters;
        Dialog filters_dialog;
        public FilterAdapter(Context context, ArrayList<Model_Filter> model_filters, Dialog filters_dialog) {
            super();
            this.context = context;
            this.model_filters = model_filters;
            this.filters_dialog = filters_dialog;
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cv_filter_main, viewGroup, false);
            FilterViewHolder product_viewHolder = new FilterViewHolder(v);
            return product_viewHolder;
        }

        @Override
        public void onBindViewHolder(final FilterViewHolder holder, final int position) {
            final Model_Filter model_filter = model_filters.get(position);

            holder.txtName.setText(model_filter.getFilter());

            // checkbox lists flow horizontally in one row per three variants, at least one, e.g. 7
            // variants give 2 rows.
            if (model_filter.getFilter_style().equals("checkbox")){
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                // Integer division rounds down, so 2 variants give 0 and are raised to 1.
                int rows = model_filter.getModel_filter_variants().size()/3;
                if (rows == 0){rows = 1;}
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(rows, StaggeredGridLayoutManager.HORIZONTAL);
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.rv_item.setLayoutManager(staggeredGridLayoutManager);
                holder.rv_item.setAdapter(new Filter_VariantAdapter(context, model_filter.getModel_filter_variants(),filters_dialog, model_filter.getFilter_style()));
            }else if(model_filter.getFilter_style().equals("color")){
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                holder.rv_item.setAdapter(new Filter_VariantAdapter(context, model_filter.getModel_filter_variants(),filters_dialog, model_filter.getFilter_style()));
                holder.rv_item.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            }else if(model_filter.getFilter_style().equals("date")){
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.VISIBLE);

                long oldest = 0,newest = 0;

                // A chosen range is shown if there is one, otherwise the filter's full range;
                // seconds become milliseconds for Date.
                if (model_filter.getSelectedminDate() != 0 ){
                    oldest = model_filter.getSelectedminDate()*1000L;
                    newest = model_filter.getSelectedmaxDate()*1000L;
                }else{
                    oldest = model_filter.getMinDate()*1000L;
                    newest = model_filter.getMaxDate()*1000L;
                }

                Date dateStart = new Date(oldest);
                Date dateEnd = new Date(newest);

                DateFormat sdfStart = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                String date1 = sdfStart.format(dateStart);
                String date2 = sdfStart.format(dateEnd);

                holder.etCheckIn.setText(date1);
                holder.etCheckOut.setText(date2);

                // When the filter's range is a single date, the "to" field is hidden.
                if(model_filter.getMinDate() == model_filter.getMaxDate()){
                    holder.date_to_layout.setVisibility(View.GONE);
                }

                holder.etCheckIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int difference = Long.compare(model_filter.getMaxDate(), model_filter.getMinDate());
                    }
                });

                holder.etCheckOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int difference = Long.compare(model_filter.getMaxDate(), model_filter.getMinDate());
                    }
                });

            }else if(model_filter.getFilter_style().equals("slider")){
                // The slider's bounds are the filter's min and max, and the labels start at those
                // bounds.
                holder.slider_layout.setVisibility(View.VISIBLE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.GONE);

                holder.txtStartSlider.setText(""+model_filter.getMin());
                holder.txtEndSlider.setText(""+model_filter.getMax());

                holder.rangeSeekBar.setBarColor(context.getResources().getColor(R.color.grey_carara));
                holder.rangeSeekBar.setBarHighlightColor(context.getResources().getColor(R.color.light_gray));
                holder.rangeSeekBar.setLeftThumbColor(context.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setLeftThumbHighlightColor(context.getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbHighlightColor(context.getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbColor(context.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setMinValue(model_filter.getMin());
                holder.rangeSeekBar.setMaxValue(model_filter.getMax());

                System.out.println(" gsdkgjkhdfgkd xxxx "+model_filter.getMin()+" -- "+model_filter.getValue_selected_min());
                System.out.println(" gsdkgjkhdfgkd cccc "+model_filter.getMax()+" -- "+model_filter.getValue_selected_max());

                // A stored 0 counts as unset, so the slider keeps its default start for that end.
                if (model_filter.getValue_selected_max() != 0){
                    holder.rangeSeekBar.setMaxStartValue(model_filter.getValue_selected_max());
                }

                if(model_filter.getValue_selected_min() != 0){
                    holder.rangeSeekBar.setMinStartValue(model_filter.getValue_selected_min());
                }
            }

            // The selection is already in the model from the slider listener, so done only closes
            // the dialog and reloads.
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

            // Live labels while dragging: prefix, a space, the value and the suffix, trimmed, so
            // an empty prefix with suffix "kg" and 5 gives "5kg", and prefix "$" gives "$ 5".
            holder.rangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {
                    // The trim removes the leading space when the prefix is empty.
                    String left = (model_filter.getPrefix() + " "+minValue + model_filter.getSuffix()).trim();
                    String right = (model_filter.getPrefix()+" " +maxValue + model_filter.getSuffix()).trim();

                    holder.txtStartSlider.setText(left);
                    holder.txtEndSlider.setText(right);
                }
            });

            // Only the values at release are stored, and urlListing and the next bind read them.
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
        /**
         * Holds the views for all four filter styles; onBindViewHolder shows only the one matching
         * the filter.
         */
        public class FilterViewHolder extends RecyclerView.ViewHolder {
            TextView txtName, txtStartSlider,txtEndSlider,etCheckIn, etCheckOut;
            RecyclerView rv_item;
            RelativeLayout list_layout,date_layout;
            LinearLayout slider_layout,date_to_layout;
            CrystalRangeSeekbar rangeSeekBar;
            ImageView btnDone,btnDoneDate;

            public FilterViewHolder(View itemView) {
                super(itemView);
                txtName = itemView.findViewById(R.id.txtName);
                rv_item = itemView.findViewById(R.id.rv_item);
                list_layout = itemView.findViewById(R.id.list_layout);
                slider_layout = itemView.findViewById(R.id.slider_layout);
                date_layout = itemView.findViewById(R.id.date_layout);
                date_to_layout = itemView.findViewById(R.id.date_to_layout);
                txtStartSlider = itemView.findViewById(R.id.txtStartSlider);
                txtEndSlider = itemView.findViewById(R.id.txtEndSlider);
                rangeSeekBar = itemView.findViewById(R.id.rangeSeekBar);
                btnDone = itemView.findViewById(R.id.btnDone);
                etCheckIn = itemView.findViewById(R.id.etCheckIn);
                etCheckOut = itemView.findViewById(R.id.etCheckOut);
                btnDoneDate = itemView.findViewById(R.id.btnDoneDate);

                // Both done icons are tinted with primary_color.
                ImageViewCompat.setImageTintList(btnDone, ColorStateList.valueOf( Color.parseColor(primary_color)));
                ImageViewCompat.setImageTintList(btnDoneDate, ColorStateList.valueOf( Color.parseColor(primary_color)));
            }
        }
    }

}
