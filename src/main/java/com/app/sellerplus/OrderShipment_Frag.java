/*
 * Shows a list of shipments fetched from a store admin API, narrowed to the one status code this
 * fragment was created with. newInstance puts that code and an initial JSON reply into the
 * arguments. onCreateView then reads theme and login preferences, binds views and calls
 * setDefault, which parses that reply so the list fills without a network call. The sort and
 * filter dialogs change sort_by, sort_order and modelFilter, then call defaultListing. That starts
 * the getList task: it builds the URL with urlListing, fetches with Basic auth, and passes the
 * body to getList(String). getList(String) refills model_orderLists in place (the same list
 * Order_GroupAdapter shows) and model_orderStatuses, which getStatusOrder reads for row labels.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nested adapters and models are inner, not static, classes, so they read the fragment's fields
 * (colours, sort_by, modelFilter) and call its methods such as defaultListing and priceDisplay
 * directly.
 */
public class OrderShipment_Frag extends Fragment {

    /**
     * The status code and the raw JSON reply go into the arguments bundle, which the framework
     * keeps when the fragment is recreated; onCreate reads both back under the same keys.
     */
    public static OrderShipment_Frag newInstance(String order_status,String order_data) {
        OrderShipment_Frag fragment = new OrderShipment_Frag();
        Bundle bundle = new Bundle();
        bundle.putString("order_status",order_status);
        bundle.putString("order_data",order_data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Filled in onCreateView from "AppColorTheme"; a missing key yields the text "null".
     * toolbar_color, primary_color and secondary_color are later passed to Color.parseColor, which
     * throws IllegalArgumentException on text it cannot parse, so they must hold colour strings
     * before any dialog or row is built.
     */
    String primary_color, secondary_color, tertiary_color, quaternary_color, button_color, title_color, dashboard_color, nav_top_color, logo_color, icon_color, toolbar_color;
    int transparent_color;

    //countryitempref
    String app_company_id, app_country_name, app_country_iso_code, app_country_flag_url, app_currency, app_skey, app_language_code, app_language_name, app_language_flag;

    //itemuserref
    String app_company_email, app_agent, app_cs_cart_url;

    /**
     * order_status picks which rows getList(String) keeps: "ALL" keeps codes P, A, S and R, and
     * any other value keeps only rows with exactly that code. order_data is the JSON reply parsed
     * once in setDefault.
     */
    String order_status,order_data;
    /**
     * Overwritten for every shipment row in getList(String), so after a parse they hold the values
     * of the last row read; each row also keeps its own copy in its Model_ShipmentList.
     */
    long timestamp = 0;
    String order_date = "0", shipment_date = "0";
    /**
     * Page number sent as "page=" in urlListing; defaultListing sets it back to 1 before every new
     * fetch.
     */
    int page = 1;
    /**
     * Empty strings mean urlListing adds no sort parameters; a tap in SortAdapter sets both from
     * the chosen Model_Sort_Product.
     */
    String sort_by = "", sort_order = "";
    /**
     * Sent as items_per_page, so each request asks for at most 10 shipments.
     */
    int count_per_api = 10;
    /**
     * Currency state read by priceDisplay. setDefault first sets the symbol to app_currency, and a
     * reply's currency_info then replaces it. Parsing only ever sets currency_front to false and
     * currency_separator to true, so a later reply cannot switch either back.
     */
    String currency_display = "";
    boolean currency_front = true, currency_separator = false;
    int currency_decimal = 2;
    boolean stop_scroll = false;
    int count = 0;

    TextView txtMessageNoItem, txtSort, txtFilter, txtCategory;
    LinearLayout btn_filter, no_item_layout;
    RelativeLayout list_layout;
    RecyclerView rv_list;
    private RecyclerViewLoadMoreScroll scrollListener;
    Order_GroupAdapter order_groupAdapter;
    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;

    /**
     * model_orderLists is the same list object handed to Order_GroupAdapter in setDefault, so it
     * must be cleared and refilled in place; assigning a new list would leave the adapter showing
     * the old one. model_filters is read by urlListing, where each entry with a selection adds one
     * segment to the query.
     */
    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<>();
    /**
     * Holds the customer name, order id text and status code chosen in the filter dialog;
     * urlListing appends each one that is not null.
     */
    Model_Filter modelFilter = new Model_Filter();
    ArrayList<Model_Filter> model_filters = new ArrayList<>();
    ArrayList<Model_ShipmentList> model_orderLists = new ArrayList<>();
    ArrayList<Model_OrderStatus> model_orderStatuses = new ArrayList<>();
    String category_id, language;
    Resources resources_language;
    Context context_language;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance. order_status
        // must still be set before getList(String) runs, because that method calls
        // order_status.equals.
        if (getArguments() != null) {
            order_status = getArguments().getString("order_status");
            order_data = getArguments().getString("order_data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the framework adds it
        // to the container.
        View view = inflater.inflate(R.layout.ordershipment_frag, container, false);

        SharedPreferences preference_theme = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primary_color = preference_theme.getString("primary", "null");
        secondary_color = preference_theme.getString("secondary", "null");
        tertiary_color = preference_theme.getString("tertiary", "null");
        quaternary_color = preference_theme.getString("quaternary", "null");
        button_color = preference_theme.getString("button", "null");
        title_color = preference_theme.getString("title", "null");
        dashboard_color = preference_theme.getString("dashboard", "null");
        nav_top_color = preference_theme.getString("nav_top", "null");
        logo_color = preference_theme.getString("logo", "null");
        icon_color = preference_theme.getString("icon", "null");
        toolbar_color = preference_theme.getString("toolbar", "null");
        transparent_color = preference_theme.getInt("transparent", 0);

        // Loads app_cs_cart_url and the login email and agent, which urlListing and the fetch
        // need; it must run before setDefault triggers any parsing or request.
        mainDataDefault();

        list_layout = (RelativeLayout) view.findViewById(R.id.list_layout);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        no_item_layout = (LinearLayout) view.findViewById(R.id.no_item_layout);
        txtMessageNoItem = (TextView) view.findViewById(R.id.txtMessageNoItem);
        txtCategory = (TextView) view.findViewById(R.id.txtCategory);
        txtSort = (TextView) view.findViewById(R.id.txtSort);
        txtFilter = (TextView) view.findViewById(R.id.txtFilter);
        btn_filter = (LinearLayout) view.findViewById(R.id.btn_filter);

        // Runs after every findViewById above, because it sets visibility on these views and
        // attaches the adapter to rv_list.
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
        return view;
    }

    //---popup filter---//
    private void filter_custom_dialog() {
        // A one-element array lets the anonymous submit listener assign a value, since locals
        // captured by an inner class must be effectively final.
        final String[] customerName = {null};
        final View view = getLayoutInflater().inflate(R.layout.popup_filter_shipment, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        TextView txtBigTitle = (TextView) view.findViewById(R.id.txtBigTitle);
        Button exitBtn = (Button) view.findViewById(R.id.exitBtn);
        final RecyclerView rv_filter = (RecyclerView) view.findViewById(R.id.rv_list);

        Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        final EditText customer_name = (EditText) view.findViewById(R.id.etCustomer);
        final EditText orderOrder = (EditText) view.findViewById(R.id.etEmail);
        final Spinner spinnerstatusstatus = (Spinner) view.findViewById(R.id.spinner);
        // Spinner labels come from R.array.statusShipment; the submit handler turns the chosen
        // label into the status code the API expects.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.statusShipment, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerstatusstatus.setAdapter(adapter);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText().toString() yields "" for a blank box, not null. So after the first
                // submit all three modelFilter fields are non-null, and every later URL carries
                // cname, order_id and status, even when their values are empty.
                customerName[0] = customer_name.getText().toString();
                String OrderOrder = orderOrder.getText().toString();
                String second = spinnerstatusstatus.getSelectedItem().toString();
                // Maps labels to codes: "Picked Up" to P, "Packed" to A, "Shipped" to S,
                // "Received" to R, and "--" to an empty code that sends no status value. Any other
                // label is sent unchanged.
                if (second.equals("Picked Up"))
                    second = "P";
                else if (second.equals("Packed"))
                    second = "A";
                else if (second.equals("Shipped"))
                    second = "S";
                else if (second.equals("Received"))
                    second = "R";
                else if (second.equals("--"))
                    second = "";

                modelFilter.setCustomer_name(customerName[0]);
                // The text from etEmail is stored through setEmail, and urlListing sends it as the
                // order_id parameter.
                modelFilter.setEmail(OrderOrder);
                modelFilter.setStatus(second);
                System.out.println("Customer Name==" + modelFilter.getCustomer_name());
                // Reloads from page 1 with the new criteria; the dialog stays open, so the user
                // can submit again or close it with exitBtn.
                defaultListing();


            }
        });

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The eight floats are radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. Only the top pair is 30, so the title bar is rounded on top and
        // square where it meets the body of a sheet pinned to the bottom.
        drawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        drawable.setColor(Color.parseColor(toolbar_color));
        layout.setBackgroundDrawable(drawable);
        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText("Filter");
        final Dialog filter_dialog = new Dialog(getActivity());
        filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filter_dialog.setContentView(view);
        filter_dialog.setCancelable(true);
        // The window's current attributes are copied and only the width is changed, so the dialog
        // spans the screen. The transparent window background lets the rounded title drawable show
        // its corners.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(filter_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        filter_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filter_dialog.getWindow().setAttributes(lp);
        filter_dialog.getWindow().setGravity(Gravity.BOTTOM);
        filter_dialog.show();

        //---screen resolution---//
        SharedPreferences shared_resolution = getActivity().getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        int scrolling_width = shared_resolution.getInt("Width", 700);
        int scrolling_height = shared_resolution.getInt("Height", 1800);

        //---end---//

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_dialog.dismiss();
            }
        });
    }

    //---button color selected or not in filter---//
    public void selectedVariant(boolean value, LinearLayout item_layout, String color, TextView txtItem, Context context) {
        if (value) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(5);
            if (color.startsWith("#")) {
                drawable.setStroke(6, getResources().getColor(R.color.midgrey));
                drawable.setColor(Color.parseColor(color));
            } else {
                drawable.setColor(context.getResources().getColor(R.color.midgrey));
            }
            item_layout.setBackgroundDrawable(drawable);
            txtItem.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(5);
            if (color.startsWith("#")) {
                drawable.setColor(Color.parseColor(color));
                if (color.startsWith("#fff")) {
                    drawable.setStroke(3, getResources().getColor(R.color.grey_carara));
                }
            } else {
                drawable.setColor(context.getResources().getColor(R.color.grey_carara));
            }
            item_layout.setBackgroundDrawable(drawable);
            txtItem.setTextColor(context.getResources().getColor(R.color.text_colour));
        }
    }

    //=====listing setup=============
    public String urlListing(boolean scroll, int page2) {
        String sort_sub = "", sort_order_sub = "", filter_variant = "";
        if (!sort_by.isEmpty()) {
            sort_sub = "&sort_by=" + sort_by;
        }
        if (!sort_order.isEmpty()) {
            sort_order_sub = "&sort_order=" + sort_order;
        }

        for (int i = 0; i < model_filters.size(); i++) {
            Model_Filter ff = model_filters.get(i);
            String filter_id = ff.getFilter_id();
            String filter_next = "";
            // Checkbox and colour filters join the ids of selected variants with "-": variants 10
            // and 12 selected give "10-12", and none selected gives "".
            if (ff.getFilter_style().equals("checkbox") || ff.getFilter_style().equals("color")) {
                filter_next = "";
                for (int j = 0; j < ff.getModel_filter_variants().size(); j++) {
                    Model_Filter_Variant fv = ff.getModel_filter_variants().get(j);
                    if (fv.isSelected()) {
                        filter_next = (filter_next.isEmpty()) ? filter_next + fv.getVariant_id() : filter_next + "-" + fv.getVariant_id();
                    }
                }
            }
            if (ff.getFilter_style().equals("slider")) {
                // A slider counts only once a maximum above 0 has been stored by the seek bar's
                // final-value listener; the segment is min, max and extra joined by "-", for
                // example "100-500-" followed by extra.
                if (ff.getValue_selected_max() > 0) {
                    filter_next = ff.getValue_selected_min() + "-" + ff.getValue_selected_max() + "-" + ff.getExtra(); // add extra

                }
            }
            if (ff.getFilter_style().equals("date")) {
                // A date filter counts only when a start has been chosen; a stored start of 0
                // means no date range.
                if (ff.getSelectedminDate() != 0) {
                    filter_next = ff.getSelectedminDate() + "-" + ff.getSelectedmaxDate();
                }
            }
            // Filters with nothing selected add nothing. Others are written as filter_id, "-",
            // then their values, and joined with "_". Filter 5 with "10-12" and filter 7 with
            // "100-500-x" give "5-10-12_7-100-500-x".
            if (!filter_next.isEmpty()) {
                filter_variant = (filter_variant.isEmpty()) ? filter_id + "-" + filter_next : filter_variant + "_" + filter_id + "-" + filter_next;
            }
        }

        if (modelFilter.getCustomer_name() != null) {
            // Uri.encode escapes the typed text so spaces or "&" in a name cannot break the query;
            // the status code is appended as it is.
            filter_variant = filter_variant + "&cname=" + Uri.encode(modelFilter.getCustomer_name());
        }
        if (modelFilter.getEmail() != null) {
            filter_variant = filter_variant + "&order_id=" + Uri.encode(modelFilter.getEmail());
        }
        if (modelFilter.getStatus() != null) {
            filter_variant = filter_variant + "&status=" + modelFilter.getStatus();
        }

        System.out.println("Customer Name At URLlisting" + modelFilter.getCustomer_name());

        // Final shape: store base URL +
        // "/api.php?_d=AdminShipments&ajax_custom=1&page=N&items_per_page=10", then the sort
        // parameters, then the filter parts in the order built above.
        String url = app_cs_cart_url + "/api.php?_d=AdminShipments&ajax_custom=1&page=" + page2 + "&items_per_page=" + count_per_api + sort_sub + sort_order_sub + filter_variant;
        return url;
    }

    /**
     * Clears both lists on the main thread, with the adapter told, and resets paging before a
     * fresh fetch, so each sort or filter change starts again from page 1. The fetch itself never
     * touches the list the adapter holds.
     */
    public void defaultListing() {
        model_orderStatuses.clear();
        model_orderLists.clear();
        order_groupAdapter.notifyDataSetChanged();
        page = 1;

        // A new task object is needed for every fetch because an AsyncTask instance can be
        // executed only once.
        new getList().execute();
    }

    /**
     * Reads the country preferences and the login preferences. Missing string keys become the text
     * "null", except email and agent, which become real null; string concatenation then turns a
     * null into "null" inside the auth header.
     */
    public void mainDataDefault() {
        SharedPreferences preference_country = getActivity().getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        app_company_id = preference_country.getString("company_id", "null");
        app_country_name = preference_country.getString("name", "null");
        app_country_iso_code = preference_country.getString("country_iso_code", "null");
        app_country_flag_url = preference_country.getString("country_flag_url", "null");
        app_currency = preference_country.getString("currency", "null");
        app_skey = preference_country.getString("skey", "null");
        app_language_code = preference_country.getString("language_code", "null");
        app_language_name = preference_country.getString("language_name", "null");
        app_language_flag = preference_country.getString("language_flag", "null");

        //---login master---//
        SharedPreferences preference_user = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        app_company_email = preference_user.getString("email", null);
        app_agent = preference_user.getString("agent", null);
        app_cs_cart_url = preference_user.getString("cs_cart_url", "null");
    }

    /**
     * One-time setup of list state and adapter, called from onCreateView after the views are
     * bound.
     */
    public void setDefault() {
        mainDataDefault();
        // Starting symbol for priceDisplay until a reply with currency_info replaces it.
        currency_display = app_currency;
        model_sort_products.clear();
        Model_Filter modelFilter = new Model_Filter();
        model_orderLists.clear();
        model_orderStatuses.clear();
        txtMessageNoItem.setText("No order");
        no_item_layout.setVisibility(View.GONE);
        list_layout.setVisibility(View.VISIBLE);
        // The adapter keeps this exact list object, which is why later code only clears and adds
        // to model_orderLists.
        order_groupAdapter = new Order_GroupAdapter(getActivity(), model_orderLists);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(order_groupAdapter);
        // Fills the sort options before any sort dialog can open.
        setSort();
        // Parses the JSON passed through newInstance. If it is not valid JSON, getList(String)
        // catches the JSONException, the list stays empty and the no-item layout shows.
        getList(order_data);
    }


    /**
     * Opens the sort options in the same bottom-sheet style as the filter dialog; picking an
     * option is handled in SortAdapter.
     */
    private void sort_custom_dialog() {
        final View view = getLayoutInflater().inflate(R.layout.popup_product_sort, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        TextView txtBigTitle = (TextView) view.findViewById(R.id.txtBigTitle);
        Button exitBtn = (Button) view.findViewById(R.id.exitBtn);
        RecyclerView rv_theme = (RecyclerView) view.findViewById(R.id.rv_theme);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        drawable.setColor(Color.parseColor(toolbar_color));
        layout.setBackgroundDrawable(drawable);
        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText("Sort");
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

        // Row count of the horizontal staggered grid is the current number of shipments divided by
        // 3, with at least 1. Ten shipments give 3 rows; two give 10/3... rather 2/3 = 0, which
        // becomes 1.
        int group_count = (model_orderLists.size() / 3) != 0 ? (model_orderLists.size() / 3) : 1;
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(group_count, StaggeredGridLayoutManager.HORIZONTAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_theme.setLayoutManager(staggeredGridLayoutManager);
        // The adapter gets the dialog so a tapped option can close it after starting the reload.
        rv_theme.setAdapter(new SortAdapter(getActivity(), model_sort_products, sort_dialog));
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort_dialog.dismiss();
            }
        });
    }

    /**
     * With color true, sets an HTML label such as grey "Sort: " followed by the value in black; a
     * name other than "category" or "sort" gives an empty label. With color false, shows plain
     * grey "category" or "sort", and other names leave the text as it was.
     */
    public void setTextFilter(TextView textView, String filter_name, String filter_value, boolean color) {
        if (color) {
            String text = "<font color=#cacaca>" + (filter_name.equals("category") ? "Category" : filter_name.equals("sort") ? "Sort" : "") + ": </font> <font color=#000000>" + filter_value + "</font>";
            // Html.fromHtml with a flags argument exists from API 24 (N); older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));

            } else {
                textView.setText(Html.fromHtml(text));
            }
        } else {
            textView.setTextColor(Color.parseColor("#cacaca"));
            if (filter_name.equals("category")) {
                textView.setText("category");
            } else if (filter_name.equals("sort")) {
                textView.setText("sort");
            }
        }
    }

    //====adapter start================

    //----filter adapter---//
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

        Context context;
        ArrayList<Model_Filter> model_filters;
        Dialog filters_dialog;


        public FilterAdapter(Context context, ArrayList<Model_Filter> model_filters, Dialog filters_dialog) {
            this.context = context;
            this.model_filters = model_filters;
            this.filters_dialog = filters_dialog;
        }

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.cv_filter_main, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {

            Model_Filter mf = model_filters.get(position);
            holder.txtName.setText(mf.getFilter());

            if (mf.getFilter_style().equals("checkbox")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                // Same row rule as the sort grid, but counted over this filter's variants: seven
                // variants give 2 rows and two variants give 1.
                int group_count = (mf.getModel_filter_variants().size() / 3) != 0 ? (mf.getModel_filter_variants().size() / 3) : 1;
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(group_count, StaggeredGridLayoutManager.HORIZONTAL);
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.rv_item.setLayoutManager(staggeredGridLayoutManager);
                holder.rv_item.setAdapter(new Filter_VariantAdapter(context, mf.getModel_filter_variants(), filters_dialog, mf.getFilter_style()));

            } else if (mf.getFilter_style().equals("color")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);
                holder.rv_item.setAdapter(new Filter_VariantAdapter(context, mf.getModel_filter_variants(), filters_dialog, mf.getFilter_style()));
                // Colour swatches are laid out five per row.
                holder.rv_item.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            } else if (mf.getFilter_style().equals("date")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.VISIBLE);

                //checkin: if got previous filter, use it. if not get minDate
                long checkin = mf.getSelectedminDate() != 0 ? mf.getSelectedminDate() * 1000L : mf.getMinDate() * 1000L;
                // The saved end date is used only when a start date was chosen, so a stored end
                // without a start falls back to the filter's maxDate. Values are seconds, and
                // multiplying by 1000 gives milliseconds for Date.
                long checkout = mf.getSelectedminDate() != 0 ? mf.getSelectedmaxDate() * 1000L : mf.getMaxDate() * 1000L;

                //convert to date format
                Date date = new Date(checkin);
                Date date2 = new Date(checkout);
                // Locale.US keeps English month abbreviations whatever the device language.
                DateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                final String datecheckin = format.format(date);
                final String datecheckout = format.format(date2);

                holder.etCheckIn.setText(datecheckin);
                holder.etCheckOut.setText(datecheckout);
                // When the filter's range is a single moment, the "to" part of the date panel is
                // hidden.
                if (mf.getMinDate() == mf.getMaxDate()) {
                    holder.date_to_layout.setVisibility(View.GONE);
                }
                holder.etCheckIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int compare = mf.getMaxDate() < mf.getMinDate() ? -1 : mf.getMaxDate() == mf.getMinDate() ? 0 : 1;
                    }
                });
                holder.etCheckOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int compare = mf.getMaxDate() < mf.getMinDate() ? -1 : mf.getMaxDate() == mf.getMinDate() ? 0 : 1;
                    }
                });

            } else if (mf.getFilter_style().equals("slider")) {
                holder.slider_layout.setVisibility(View.VISIBLE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.GONE);

                // Adding "" turns the int bounds into text for the labels.
                holder.txtStartSlider.setText(mf.getMin() + "");
                holder.txtEndSlider.setText(mf.getMax() + "");

                holder.rangeSeekBar.setBarColor(context.getResources().getColor(R.color.grey_carara));
                holder.rangeSeekBar.setBarHighlightColor(context.getResources().getColor(R.color.light_gray));
                holder.rangeSeekBar.setLeftThumbColor(context.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setRightThumbColor(context.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setLeftThumbHighlightColor(context.getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbHighlightColor(context.getResources().getColor(R.color.dark_gray));

                //----set min max----//
                holder.rangeSeekBar.setMinValue(mf.getMin());
                holder.rangeSeekBar.setMaxValue(mf.getMax());
                System.out.println(" gsdkgjkhdfgkd xxxx " + mf.getMin() + " -- " + mf.getValue_selected_min());
                System.out.println(" gsdkgjkhdfgkd cccc " + mf.getMax() + " -- " + mf.getValue_selected_max());
                // A stored value of 0 means nothing was chosen, so the thumbs stay at the bar's
                // own start positions.
                if (mf.getValue_selected_max() != 0) {
                    holder.rangeSeekBar.setMaxStartValue(mf.getValue_selected_max());
                }
                if (mf.getValue_selected_min() != 0) {
                    holder.rangeSeekBar.setMinStartValue(mf.getValue_selected_min());
                }
            }
            // Both done buttons close the dialog and reload; the chosen values are already stored
            // on the Model_Filter by the listeners below.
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
                    // Label is prefix, a space, the value and suffix, then trimmed: prefix "" and
                    // suffix " kg" with 120 give "120 kg", and prefix "$" gives "$ 120".
                    String min_val = (mf.getPrefix() + " " + minValue + mf.getSuffix()).trim();
                    String max_val = (mf.getPrefix() + " " + maxValue + mf.getSuffix()).trim();
                    holder.txtStartSlider.setText(min_val);
                    holder.txtEndSlider.setText(max_val);

                }
            });
            holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {
                    // Integer.parseInt accepts only whole-number text, so this relies on the bar
                    // reporting integral values. Values are stored only when a drag ends, not
                    // while it moves.
                    int min_temp_int = Integer.parseInt(String.valueOf(minValue));
                    int max_temp_int = Integer.parseInt(String.valueOf(maxValue));
                    mf.setValue_selected_min(min_temp_int);
                    mf.setValue_selected_max(max_temp_int);

                }
            });


        }

        @Override
        public int getItemCount() {
            return model_filters.size();
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {

            TextView txtName, txtStartSlider, txtEndSlider, etCheckIn, etCheckOut;
            RecyclerView rv_item;
            CrystalRangeSeekbar rangeSeekBar;
            RelativeLayout list_layout, date_layout;
            LinearLayout slider_layout, date_to_layout;
            ImageView btnDone, btnDoneDate;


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

                // Done icons are tinted once per holder with primary_color, which must be a
                // parseable colour.
                ImageViewCompat.setImageTintList(btnDone, ColorStateList.valueOf(Color.parseColor(primary_color)));
                ImageViewCompat.setImageTintList(btnDoneDate, ColorStateList.valueOf(Color.parseColor(primary_color)));
            }
        }
    }

    //----filter Variant adapter---//
    public class Filter_VariantAdapter extends RecyclerView.Adapter<Filter_VariantAdapter.Filter_VariantViewHolder> {

        Context context;
        ArrayList<Model_Filter_Variant> model_filter_variants;
        Dialog filters_dialog;
        String type_style;

        public Filter_VariantAdapter(Context context, ArrayList<Model_Filter_Variant> model_filter_variants, Dialog filters_dialog, String type_style) {
            this.context = context;
            this.model_filter_variants = model_filter_variants;
            this.filters_dialog = filters_dialog;
            this.type_style = type_style;
        }

        @NonNull
        @Override
        public Filter_VariantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Filter_VariantViewHolder(LayoutInflater.from(context).inflate(R.layout.cv_filter_variant_text, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Filter_VariantViewHolder holder, int position) {
            Model_Filter_Variant mfv = model_filter_variants.get(position);
            if (mfv.getColor().startsWith("#")) {
                holder.txtItem.setText("");
            } else {
                holder.txtItem.setText(mfv.getVariant());
            }
            if (mfv.isSelected()) {
                selectedVariant(true, holder.item_layout, mfv.getColor(), holder.txtItem, context);
            } else {
                selectedVariant(false, holder.item_layout, mfv.getColor(), holder.txtItem, context);
            }
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the variant's selected flag, repaints the chip, closes the
                    // filter dialog and reloads. Only one change is applied each time the dialog
                    // is opened.
                    if (!mfv.isSelected()) {
                        selectedVariant(true, holder.item_layout, mfv.getColor(), holder.txtItem, context);
                        mfv.setSelected(true);

                        filters_dialog.dismiss();
                        defaultListing();

                    } else {
                        selectedVariant(false, holder.item_layout, mfv.getColor(), holder.txtItem, context);
                        if (mfv.isSelected()) {
                            mfv.setSelected(false);

                            filters_dialog.dismiss();
                            defaultListing();
                        } else {
                            mfv.setSelected(false);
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

            public Filter_VariantViewHolder(@NonNull View itemView) {
                super(itemView);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            }
        }
    }

    //--------model class-------------------
    public class Model_Filter {
        String filter_id;
        String filter;
        String filter_style;
        String prefix;
        String suffix;
        String extra;
        int min, max;
        double round_to;
        ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();
        int value_selected_min, value_selected_max;
        long minDate;
        long maxDate;
        long selectedminDate;
        long selectedmaxDate;
        String status, customer_name, email, phone;
        String total1;
        String total2;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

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
     * selected is read by urlListing, which sends variant_id for each selected entry; color is
     * either a "#" colour or other text, which decides how the chip is drawn.
     */
    public class Model_Filter_Variant {
        String variant_id;
        String variant;
        boolean selected;
        String color;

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


    //api getlist
    public class getList extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        String error, success;
        /**
         * Outcome is passed to onPostExecute through these fields rather than the return value.
         * no_connection marks a failure, connection_error holds its message, and data holds the
         * raw body.
         */
        boolean no_connection = false;
        String connection_error = "", redirect = "";
        String data = "";


        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the request; onPostExecute dismisses it whatever the
            // outcome.
            pd = OrderShipment_Frag.createProgressDialog(getActivity());
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {
            System.out.println("userauth xxxxx ");
            // The URL is built from the sort and filter fields as they are when the task starts.
            String url = urlListing(false, page);
            System.out.println("App Company Email: " + app_company_email);
            try {

                //---set url---//
                URL url2 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                //---set authorization header user and agent---//
                byte[] encodedBytes = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodedBytes));
                // getResponseCode sends the request and waits for the reply.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " +
                        responseCode);
                // Only status 200 is read. Any other code sets the "No result" message that
                // onPostExecute treats separately.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    //---get data---//
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    // readLine drops line breaks, which does not affect parsing a JSON body.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    System.out.println(response.toString());
                    data = response.toString();


                    //---proceed data---//

                    JSONObject json_main = null;
                    // Parsed here only to check the JSON and read currency_info; the lists are
                    // rebuilt in getList(String) on the main thread, where the adapter's list may
                    // be changed.
                    try {
                        json_main = new JSONObject(data);

                        //+++++++++currency info+++++++++++
                        if (json_main.has("currency_info")) {
                            JSONObject object = json_main.getJSONObject("currency_info");
                            currency_display = object.getString("symbol");
                            // getString throws JSONException when "after" or "thousands_separator"
                            // is missing, which sends this reply to the catch below; "decimals" is
                            // optional because has() is checked first.
                            if (object.getString("after").equals("Y")) {
                                currency_front = false;
                            }

                            if (object.has("decimals")) {
                                currency_decimal = object.getInt("decimals");
                            }
                            if (object.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }

                        }
                    } catch (JSONException e) {
                        //---in case of invalid data---//
                        Log.e("error", "cannot fetch data 0" + e);
                        // Invalid JSON is reported with the parser message followed by the whole
                        // body.
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + response.toString();// this data is for debugging purpose

                    }

                } else {
                    no_connection = true;
                    connection_error = "No result";
                }
            } catch (IOException e) {
                //---in case no connection---//
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                connection_error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before the isAdded check so the dialog is not left showing when the user
            // has left.
            pd.dismiss();
            if (!isAdded()) {
                // the user has left this screen, so there is nothing to show the reply on
                return;
            }
            // Outcomes: an IO or JSON failure shows its alert and leaves the list as
            // defaultListing cleared it. A non-200 reply shows "No result" and then calls getList
            // with an empty body, which fails to parse, so the empty layout shows. A 200 reply
            // with valid JSON is parsed into the list.
            if (no_connection && !connection_error.startsWith("No result")) {
                connection_alert(connection_error);
            } else {
                if (!redirect.equals("login")) {
                    if (connection_error.startsWith("No result")) {
                        connection_alert(connection_error);// debugging purpose
                    }
                    getList(data);
                }
            }
        }
    }

    /**
     * Rebuilds both lists from one JSON reply, then refreshes the adapter and switches between the
     * list and the empty layout. It runs on the main thread from setDefault and from the task's
     * onPostExecute.
     */
    public void getList(String data) {
        try {
            JSONObject json_main = new JSONObject(data);
            //+++++++++currency info+++++++++++
            if (json_main.has("currency_info")) {
                JSONObject object = json_main.getJSONObject("currency_info");
                currency_display = object.getString("symbol");
                // Same currency rules as in the background task; each parse repeats them so the
                // initial order_data reply also sets the currency format.
                if (object.getString("after").equals("Y")) {
                    currency_front = false;
                }

                if (object.has("decimals")) {
                    currency_decimal = object.getInt("decimals");
                }
                if (object.getString("thousands_separator").equals(",")) {
                    currency_separator = true;
                }

            }

            //******order list*******
            model_orderLists.clear();
            JSONArray shipment_array = json_main.getJSONArray("shipments");
            // Every field below is read with getString or getLong, which throw when a key is
            // missing. One incomplete row ends the loop there, and the status table after it is
            // not rebuilt.
            for (int i = 0; i < shipment_array.length(); i++) {
                JSONObject obj_shipment = shipment_array.getJSONObject(i);

                // Both lists start empty and nothing in the JSON fills them, so the group adapter
                // hides the extra-items text and shows no shipping option for these rows.
                ArrayList<Model_OrderList_Product> model_orderList_products = new ArrayList<>();
                ArrayList<Model_Shipping> model_shippings = new ArrayList<>();

                String order_id = obj_shipment.getString("order_id");
                // Each row keeps its own order time (msl.setTimestamp below) for both adapters.
                timestamp = obj_shipment.getLong("order_timestamp");
                String status = obj_shipment.getString("status");
                String shipment_id = obj_shipment.getString("shipment_id");
                String shipment_timestamp = obj_shipment.getString("shipment_timestamp");
                shipment_date = obj_shipment.getString("shipment_date_fixed_format");
                order_date = obj_shipment.getString("display_order_date");
                String s_firstname = obj_shipment.getString("s_firstname");
                String s_lastname = obj_shipment.getString("s_lastname");
                String comapany = obj_shipment.getString("company");
                String status_name = obj_shipment.getString("status_name");


                //---model cart product---//
                model_orderList_products.clear();
                model_shippings.clear();

                Model_ShipmentList msl = new Model_ShipmentList();

                msl.setOrder_id(order_id);
                msl.setTimestamp(timestamp);
                msl.setStatus(status);
                msl.setShipment_id(shipment_id);
                msl.setShipment_timestamp(shipment_timestamp);
                msl.setShipment_date(shipment_date);
                msl.setOrder_date(order_date);
                msl.setS_firstname(s_firstname);
                msl.setS_lastname(s_lastname);
                msl.setComapany(comapany);
                msl.setStatus_name(status_name);
                msl.setModel_orderList_products(model_orderList_products);
                msl.setModel_shippings(model_shippings);

                ////logics
                if (order_status.equals("ALL")) {
                    if (status.equals("P") || status.equals("A") || status.equals("S") || status.equals("R")) {
                        model_orderLists.add(msl);
                    }
                } else {
                    if (status.equals(order_status)) {
                        model_orderLists.add(msl);
                    }
                }
            }

            //******order status*******
            model_orderStatuses.clear();
            JSONArray order_statuses_array = json_main.getJSONArray("shipment_statuses");
            for (int a = 0; a < order_statuses_array.length(); a++) {
                JSONObject jsonobj_order_status = order_statuses_array.getJSONObject(a);
                String code = jsonobj_order_status.getString("code");
                String description = jsonobj_order_status.getString("name");
                Model_OrderStatus mos = new Model_OrderStatus();
                mos.setStatus(description);
                mos.setStatus_id(code);
                model_orderStatuses.add(mos);
            }

        } catch (JSONException e) {
            //---in case of invalid data---//
            Log.e("error", "cannot fetch data 0" + e);
            String connection_error = e.getMessage();
        }

        // Runs even after a JSONException, so the screen always matches whatever the list holds.
        order_groupAdapter.notifyDataSetChanged();
        if (model_orderLists.size() == 0) {
            no_item_layout.setVisibility(View.VISIBLE);
            list_layout.setVisibility(View.GONE);
        } else {
            no_item_layout.setVisibility(View.GONE);
            list_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear scan of the status table; the last entry with a matching code wins, and an unknown
     * code gives "".
     */
    public String getStatusOrder(String status) {
        String status_values = "";
        for (int a = 0; a < model_orderStatuses.size(); a++) {
            Model_OrderStatus mos = model_orderStatuses.get(a);
            if (mos.getStatus_id().equals(status)) {
                status_values = mos.getStatus();
            }
        }
        return status_values;
    }

    /**
     * Builds a format pattern from the currency state. With 2 decimals, separator on and symbol
     * "$" in front, the pattern is "%,.2f" and 1234.5 becomes "$1,234.50". With separator off it
     * is "%.2f", giving "$1234.50". With the symbol after, there is no space: "1,234.50$".
     */
    public String priceDisplay(double price) {
        String output, decimal, separator = "";
        decimal = "." + currency_decimal + "f";
        if (currency_separator) {
            separator = "," + decimal;
        } else {
            separator = "" + decimal;
        }
        if (currency_front) {
            // Locale.US fixes "." as the decimal mark and "," as the grouping mark, whatever the
            // device locale.
            output = currency_display + String.format(Locale.US, ("%" + separator), price);
        } else {
            output = String.format(Locale.US, ("%" + separator), price) + currency_display;
        }
        return output;
    }

    //=========================adapter========================//

    public class Order_GroupAdapter extends RecyclerView.Adapter<Order_GroupAdapter.Order_GroupViewHolder> {

        Context context;
        ArrayList<Model_ShipmentList> model_orderLists;

        public Order_GroupAdapter(Context context, ArrayList<Model_ShipmentList> model_orderLists) {
            this.context = context;
            this.model_orderLists = model_orderLists;
        }

        @NonNull
        @Override
        public Order_GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Order_GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.cv_order_shipment, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Order_GroupViewHolder holder, int position) {
            Model_ShipmentList model_orderList = model_orderLists.get(position);
            holder.txtCompany_name.setText(model_orderList.getCompany());

            //transfer value to child (1)
            Order_ItemAdapter order_itemAdapter = new Order_ItemAdapter(context, model_orderList.getModel_orderList_products(), model_orderList);
            holder.rv_item.setLayoutManager(new LinearLayoutManager(context));
            holder.rv_item.setAdapter(order_itemAdapter);
            // The first product is shown in the nested list; the rest are counted, so three
            // products give "2 More Product".
            if (model_orderList.getModel_orderList_products().size() > 1) {
                holder.moreItem_layout.setVisibility(View.VISIBLE);
                int moreitemAmount = model_orderList.getModel_orderList_products().size() - 1;
                holder.txtMoreItem.setText("View More Product " + moreitemAmount + " More Product");
            } else {
                holder.moreItem_layout.setVisibility(View.GONE);
            }
            ArrayList<Model_Shipping> model_shippings = model_orderList.getModel_shippings();

            for (int i = 0; i < model_shippings.size(); i++) {
                Model_Shipping ms = model_shippings.get(i);
                // Only the option marked selected fills the shipping texts, and a rate of 0 shows
                // "Free Shipping" instead of a price.
                if (ms.isSelected()) {
                    holder.txtShipping.setText(ms.getShipping());
                    holder.txtShippingEstimation.setText(ms.getDelivery_time());
                    if (ms.getRate() == 0) {
                        holder.txtShippingRate.setText("Free Shipping");
                    } else {
                        ms.getRate();
                        holder.txtShippingRate.setText(priceDisplay(ms.getRate()));
                    }
                }
            }
            if (model_shippings.size() == 0) {
                holder.shipping_layout.setVisibility(View.GONE);
            } else {
                holder.shipping_layout.setVisibility(View.VISIBLE);
            }

            holder.shipping_layout.setVisibility(View.GONE);
            holder.btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the shipment id, the status code and the status
                    // name of this row.
                    Intent intent = new Intent(getActivity(), OrderShipment_Details.class);
                    intent.putExtra("shipment_id", model_orderList.getShipment_id());
                    intent.putExtra("status_code", model_orderList.getStatus());
                    intent.putExtra("status_name", model_orderList.getStatus_name());
                    getActivity().startActivity(intent);
                }
            });
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The order timestamp is in seconds; times 1000 gives milliseconds for Date.
            if (model_orderList.getTimestamp() > 0) {
                long timestamp2 = model_orderList.getTimestamp() * 1000L;
                Date date = new Date(timestamp2);
                // 12-hour time with an AM/PM marker, in English month names because of Locale.US.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                String formattedDate = sdf.format(date);
                holder.txtTotalItem.setText(formattedDate);
                System.out.println("Date" + formattedDate);
            }
            holder.txtTotalCostTitle.setText("Order ID: ");
            holder.txtTotalCost.setText(model_orderList.getOrder_id());
            // The code is turned into its display name through the latest status table; an unknown
            // code shows an empty label.
            holder.txtStatusOrder.setText(getStatusOrder(model_orderList.getStatus()));


        }

        @Override
        public int getItemCount() {
            return model_orderLists.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position makes every row its own view type, so a holder is reused only for
         * the same position. Views left unset, such as the date when the timestamp is 0, keep that
         * row's earlier text rather than another row's.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class Order_GroupViewHolder extends RecyclerView.ViewHolder {

            LinearLayout item_layout, shipping_layout, moreItem_layout;
            TextView txtCompany_name, txtShippingOptionsTitle, txtTotalItem, txtTotalCost, txtTotalCostTitle, txtMoreItem, txtStatusOrder;
            TextView txtShipping, txtShippingEstimation, txtShippingRate;
            RecyclerView rv_item;
            ImageView imgCompany;
            TextView btnContinue;

            /**
             * Styling done once per holder: the button fill uses secondary_color, which must be a
             * parseable colour.
             */
            public Order_GroupViewHolder(@NonNull View itemView) {
                super(itemView);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                txtCompany_name = (TextView) itemView.findViewById(R.id.txtCompany_name);
                rv_item = (RecyclerView) itemView.findViewById(R.id.rv_item);
                txtShippingOptionsTitle = (TextView) itemView.findViewById(R.id.txtShippingOptionsTitle);
                shipping_layout = (LinearLayout) itemView.findViewById(R.id.shipping_layout);
                txtTotalItem = (TextView) itemView.findViewById(R.id.txtTotalItem);
                txtTotalCost = (TextView) itemView.findViewById(R.id.txtTotalCost);
                txtTotalCostTitle = (TextView) itemView.findViewById(R.id.txtTotalCostTitle);
                imgCompany = (ImageView) itemView.findViewById(R.id.imgCompany);
                moreItem_layout = (LinearLayout) itemView.findViewById(R.id.moreItem_layout);
                txtMoreItem = (TextView) itemView.findViewById(R.id.txtMoreItem);
                btnContinue = (TextView) itemView.findViewById(R.id.btnContinue);
                txtStatusOrder = (TextView) itemView.findViewById(R.id.txtStatusOrder);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(10);
                drawable.setColor(Color.parseColor(secondary_color));
                btnContinue.setBackground(drawable);
                btnContinue.setTextColor(getResources().getColor(R.color.white));
                btnContinue.setText("Shipment Detail");

                txtShippingOptionsTitle.setText("Shipping Option");
                txtTotalCost.setTextColor(getResources().getColor(R.color.other_colour5));
                txtStatusOrder.setTextColor(getResources().getColor(R.color.other_colour5));
                txtTotalItem.setTextColor(getResources().getColor(R.color.other_colour5));
            }
        }
    }

    /**
     * Shows one line block for a shipment: customer name, shipment date and order date, all taken
     * from the parent row rather than from the product list.
     */
    public class Order_ItemAdapter extends RecyclerView.Adapter<Order_ItemAdapter.Order_ItemViewHolder> {
        Context context;
        ArrayList<Model_OrderList_Product> model_orderList_products;
        Model_ShipmentList model_orderList;

        public Order_ItemAdapter(Context context, ArrayList<Model_OrderList_Product> model_orderList_products, Model_ShipmentList model_orderList) {
            this.context = context;
            this.model_orderList_products = model_orderList_products;
            this.model_orderList = model_orderList;
        }

        @NonNull
        @Override
        public Order_ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Order_ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.cv_order_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Order_ItemViewHolder holder, int position) {
            holder.txtItem.setText("Customer: "+model_orderList.getS_firstname() + " " + model_orderList.getS_lastname());
            holder.txtEmail.setText("Shipment : "+model_orderList.getShipment_date());

            // Order date is shown only for a positive timestamp, formatted the same way as on the
            // group card.
            if (model_orderList.getTimestamp() > 0) {
                long timestamp2 = model_orderList.getTimestamp() * 1000L;
                Date date = new Date(timestamp2);
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                String formattedDate = sdf.format(date);
                holder.txtOptions.setText("Order Date: "+formattedDate);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Always one row, whatever the size of the product list, because the row is built from
            // the parent shipment alone.
            return 1;
        }

        public class Order_ItemViewHolder extends RecyclerView.ViewHolder {

            TextView txtItem, txtFinalPrice, txtQuantity,txtEmail,txtOptions;
            int quantity = 0;
            LinearLayout item_layout;
            ImageView img_item;

            public Order_ItemViewHolder(@NonNull final View itemView) {
                super(itemView);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                img_item = (ImageView) itemView.findViewById(R.id.img_item);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);
                txtFinalPrice = (TextView) itemView.findViewById(R.id.txtFinalPrice);
                txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
                txtEmail=(TextView) itemView.findViewById(R.id.txtEmail);
                txtOptions=(TextView) itemView.findViewById(R.id.txtOptions);
                txtFinalPrice.setTextColor(getResources().getColor(R.color.other_colour5));
            }
        }
    }

    //------------------------- model sort ---------------------
    public class Model_Sort_Product {
        String id, name, order;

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
    //-----Sort Adapter---------------------------------------

    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {

        Context context;
        ArrayList<Model_Sort_Product> model_sorts;
        Dialog sort_dialog;

        public SortAdapter(Context context, ArrayList<Model_Sort_Product> model_sorts, Dialog sort_dialog) {
            this.context = context;
            this.model_sorts = model_sorts;
            this.sort_dialog = sort_dialog;
        }

        @NonNull
        @Override
        public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SortViewHolder(LayoutInflater.from(context).inflate(R.layout.cv_sort, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
            final Model_Sort_Product model_sort = model_sorts.get(position);
            holder.txtItem.setText(model_sort.getName());

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Picking "A to Z" from setSort sets sort_by "customer" and sort_order "asc".
                    // Its id matches none of the cases below, so the label stays "A to Z".
                    sort_by = model_sort.getId();
                    sort_order = model_sort.getOrder();

                    // The option's own name is shown; the mapping below covers product-sort ids.
                    String sort_value = model_sort.getName();
                    if (model_sort.getId().equals("timestamp")) {
                        sort_value = "Newest Item First";
                    } else if (model_sort.getId().equals("product") && model_sort.getOrder().equals("asc")) {
                        sort_value = "Price Low to High";
                    } else if (model_sort.getId().equals("product") && model_sort.getOrder().equals("desc") ||
                            model_sort.getId().equals("price") && model_sort.getOrder().equals("desc")) {
                        sort_value = "Price High to Low";
                    } else if (model_sort.getId().equals("price") && model_sort.getOrder().equals("asc")) {
                        sort_value = "Price Low to High";
                    } else if (model_sort.getId().equals("popularity")) {
                        sort_value = "Popularity";
                    }
                    // Label is updated before the reload starts; the dialog is closed last.
                    setTextFilter(txtSort, "sort", sort_value, true);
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
         * The click listener is attached once in the constructor, and onBindViewHolder replaces
         * the callback on each bind. A tap therefore acts on the option bound last; the bound
         * callback ignores the position it is given.
         */
        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout item_layout;
            TextView txtItem;
            ItemClickListener itemClickListener;

            public SortViewHolder(@NonNull View itemView) {
                super(itemView);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);

                GradientDrawable drawable3 = new GradientDrawable();
                drawable3.setShape(GradientDrawable.RECTANGLE);
                // All eight radii are 15, so the outline is rounded on every corner, with a 2px
                // stroke in primary_color.
                drawable3.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15}); //outer radius
                drawable3.setStroke(2, Color.parseColor(primary_color));
                item_layout.setBackgroundDrawable(drawable3);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * matches() needs the whole text to be an address, so leading or trailing spaces make it fail.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Trims the text and turns the literal word "null" into "": "  null " gives "" and " abc "
     * gives "abc". object must be non-null because trim is called on it.
     */
    public String returnEmptyNull(String object) {
        String objects = object.trim();
        if (objects.equals("null")) {
            objects = "";
        }
        return objects;
    }

    //****CONNECTION ALERT*****
    public void connection_alert(String error) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setTitle(" ");
        builder1.setMessage(error);
        builder1.setNegativeButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    //****PROGRESS DIALOG*****
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Rebuilds the eight sort options in a fixed order; each id is sent as sort_by, and the list
     * is cleared first so repeated calls do not add duplicates.
     */
    public void setSort() {
        model_sort_products.clear();
        Model_Sort_Product forthird = new Model_Sort_Product();
        forthird.setId("order_id");
        forthird.setOrder("desc");
        forthird.setName("Newest Order First");
        model_sort_products.add(forthird);
        Model_Sort_Product forthird2 = new Model_Sort_Product();
        forthird2.setId("status");
        forthird2.setOrder("desc");
        forthird2.setName("Newest status First");
        model_sort_products.add(forthird2);
        Model_Sort_Product forthird3 = new Model_Sort_Product();
        forthird3.setId("date");
        forthird3.setOrder("desc");
        forthird3.setName("Newest Date First");
        model_sort_products.add(forthird3);
        Model_Sort_Product forthird4 = new Model_Sort_Product();
        forthird4.setId("customer");
        forthird4.setOrder("asc");
        forthird4.setName("A to Z");
        model_sort_products.add(forthird4);
        Model_Sort_Product forthird5 = new Model_Sort_Product();
        forthird5.setId("customer");
        forthird5.setOrder("desc");
        forthird5.setName("Z to A");
        model_sort_products.add(forthird5);
        Model_Sort_Product forthird6 = new Model_Sort_Product();
        forthird6.setId("total");
        forthird6.setOrder("asc");
        forthird6.setName("Total price Low to High");
        model_sort_products.add(forthird6);

        Model_Sort_Product forthird7 = new Model_Sort_Product();
        forthird7.setId("total");
        forthird7.setOrder("desc");
        forthird7.setName("Total price high to low");
        model_sort_products.add(forthird7);
        Model_Sort_Product forthird8 = new Model_Sort_Product();
        forthird8.setId("phone");
        forthird8.setOrder("desc");
        forthird8.setName("Phone");
        model_sort_products.add(forthird8);
    }
}
