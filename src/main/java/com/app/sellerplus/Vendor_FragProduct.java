/*
 * Shows a paged product list for the signed-in store account, with sorting, category and filter
 * choices and a wish-list heart on each row. onResume, a sort pick, a category pick and a filter
 * change each set page to 1 and start getList. getList fetches the URL that urlListing builds from
 * the current page, sort, category and filter fields, and scrolling near the end raises page and
 * appends the next page. After a load, getList's onPostExecute fills the shared model_products
 * list and passes the raw JSON to getData, which refreshes currency formatting, the category
 * choices and the filter definitions. The dialogs and adapters write to the same fragment fields
 * that urlListing reads, so each reload reflects the latest choices.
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
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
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
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vendor_FragProduct extends Fragment {

    /**
     * Used here only to read the saved "status" preference into statuslogin.
     */
    LoginPage login_page;

    /**
     * Login profile values read from the "LoginItemUser" preferences, each falling back to the
     * text "null". app_cs_cart_url is the base of every request URL. Email and agent form the
     * listing requests' Basic auth, and skey and the language code go into the wish-list URL.
     */
    String app_company_id, app_agent, app_company_email, app_cs_cart_url, app_company_logo, app_currency, app_skey,
            app_language_code,app_language_name, app_language_flag;
    /**
     * Currency formatting state used by priceDisplay. The defaults are no symbol, symbol in front,
     * no thousands grouping and two decimals. setDefault and currency_info in responses overwrite
     * them.
     */
    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;
    int y = 0;

    /**
     * Holds the stored login status. Only "1" lets the wish-list heart send requests.
     */
    String statuslogin;

    CoordinatorLayout coordinator_layout;
    RecyclerView rv_item;
    LinearLayout no_item_layout;

    TextView txtCategory, txtSort, txtFilter;
    LinearLayout btn_filter;
    Spinner spinner_page;

    /**
     * An empty category_id means no category is chosen: urlListing then adds no category parameter
     * and getData lists the top-level categories. category_name is only the label text.
     */
    String category_id = "", category_name = "";
    /**
     * page is 1-based. count_per_api is both the items_per_page sent to the server and the
     * threshold getList uses to decide that the last page was reached.
     */
    int page = 1, count_per_api = 12;
    /**
     * Empty values are left out of the URL, so the server's default order applies until a sort is
     * picked.
     */
    String sort_by = "", sort_order = "";

    /**
     * These lists are shared with the adapters by reference, so filling or clearing them here
     * changes what the adapters show once they are notified or rebuilt.
     */
    ArrayList<Model_Next_Category> model_next_categories = new ArrayList<>();
    ArrayList<Model_Product> model_products = new ArrayList<>();
    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<>();
    ArrayList<Model_Filter> model_filters = new ArrayList<>();

    ProductAdapter productAdapter;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;

    /**
     * Created in setDefault, so it stays null until setDefault has run.
     */
    RecyclerViewLoadMoreScroll scrollListener;
    ImageView imgViewList, imgViewGrid;
    boolean gridview_show = false;

    String primary_color;
    String secondary_color;
    String tertiary_color;
    String button_color;
    String title_color;
    String nav_top_color;
    String dashboard_color;
    String icon_color;
    String logo_color;
    SubCatAdapter subCatAdapter;

    /**
     * Five "#rrggbb" strings filled in setDefault. SubCatAdapter cycles through them to colour the
     * category chips.
     */
    ArrayList<String> colours_subcategory = new ArrayList<>();

    String data = "";
    /**
     * Device width in pixels from the "ScreenResolution" preferences. ProductViewHolder sizes its
     * square image box from it.
     */
    int screenWidth = 0;
    /**
     * Gate for infinite scroll. getList clears it when a page comes back short and sets it again
     * when page 1 loads.
     */
    boolean run_scrollistener = true;

    RelativeLayout main_layout_toolbar;

    String toolbar_color;
    String quaternary_color;

    /**
     * Read as an int with default 0. The shown code does not use it after that.
     */
    int transparent_color;

    /**
     * Puts data under "data" and the category_id parameter under the key "vendor_id" in the
     * fragment's argument bundle.
     */
    public static Vendor_FragProduct newInstance(String data, String category_id) {
        Vendor_FragProduct fragment = new Vendor_FragProduct();
        Bundle args = new Bundle();

        args.putString("data", data);
        args.putString("vendor_id", category_id);

        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view comes from R.layout.vendor_fragproduct, not attached to container, because the
        // fragment framework adds it itself.
        View view = inflater.inflate(R.layout.vendor_fragproduct, container, false);

        // Theme colours come from the "AppColorTheme" preferences. Every later Color.parseColor
        // call on toolbar_color or primary_color needs a real colour string there, since
        // parseColor throws IllegalArgumentException for the default text "null".
        SharedPreferences color = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primary_color = color.getString("primary", "null");
        secondary_color = color.getString("secondary", "null");
        tertiary_color = color.getString("tertiary", "null");
        quaternary_color = color.getString("quaternary", "null");
        button_color = color.getString("button", "null");
        title_color = color.getString("title", "null");
        dashboard_color = color.getString("dashboard", "null");
        nav_top_color = color.getString("nav_top", "null");
        logo_color = color.getString("logo", "null");
        icon_color = color.getString("icon", "null");
        toolbar_color = color.getString("toolbar", "null");
        transparent_color = color.getInt("transparent", 0);

        // Looked up in the hosting activity's view tree, not in this fragment's layout, so the
        // activity must contain that id.
        main_layout_toolbar = getActivity().findViewById(R.id.main_layout_toolbar);

        SharedPreferences shared_screen = getActivity().getSharedPreferences("ScreenResolution",Context.MODE_PRIVATE);
        // When no width was saved, 700 px is assumed. With that default, a list row's image box
        // becomes (int)(700 * .38) = 266 px square.
        screenWidth = shared_screen.getInt("Width", 700);

        login_page = new LoginPage();
        statuslogin = login_page.getPreferences(getActivity(), "status");
        Log.d("status", statuslogin);

        // Loads the profile fields early. setDefault calls mainDataDefault again, so both calls
        // read the same preferences.
        mainDataDefault();

        coordinator_layout= view.findViewById(R.id.coordinator_layout);
        rv_item = view.findViewById(R.id.rv_item);
        no_item_layout = view.findViewById(R.id.no_item_layout);

        txtCategory = view.findViewById(R.id.txtCategory);
        txtSort = view.findViewById(R.id.txtSort);
        txtFilter = view.findViewById(R.id.txtFilter);
        btn_filter = view.findViewById(R.id.btn_filter);
        spinner_page = view.findViewById(R.id.spinner_page);

        // The page spinner uses the same spinner_item layout for the closed view and for the
        // drop-down rows.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.page, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner_page.setAdapter(adapter);

        // This must run before the load-more listener is attached below, because setDefault is
        // what creates scrollListener. Reversing the order would call a method on a null field.
        setDefault();

        // Each load-more waits 500 ms and then advances page; getList appends that page.
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // run_scrollistener is checked when the 500 ms delay ends, not when the load-more
                // fires, so a short page that clears it during the delay stops the pending page++.
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {

                                if(run_scrollistener) {
                                    System.out.println("aaaaaaaaaaaaaain scroll");
                                    page++;
                                    new getList().execute();
                                }
                            }
                        },
                        500);

            }
        });

        txtSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort_custom_dialog();
            }
        });

        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // model_filters is filled only by getData. Until a load brings "product_filters",
                // the list is empty and a tap only shows the toast.
                if(model_filters.size() > 0) {
                    filter_custom_dialog();
                }else{
                    Toast.makeText(getActivity().getApplicationContext(),"Not Available", Toast.LENGTH_LONG).show();
                }
            }
        });

        txtCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty category list is fetched on demand: getSubCategory loads categories and
                // opens the dialog from its onPostExecute. Otherwise the dialog shows whatever
                // getData left in the list after the last load.
                if(model_next_categories.size() == 0) {
                    new getSubCategory().execute();
                }else{
                    subcat_custom_dialog();
                }
            }
        });

        return view;

    }


    /**
     * Every field falls back to the text "null" when the key is missing, and that text is used as
     * is in URLs and auth headers.
     */
    public void mainDataDefault(){

        SharedPreferences initial = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        app_company_id = initial.getString("id", "null");
        app_agent = initial.getString("agent", "null");
        app_company_email = initial.getString("email", "null");
        app_cs_cart_url = initial.getString("cs_cart_url", "null");
        app_company_logo = initial.getString("company_logo", "null");
        app_currency = initial.getString("currency", "null");
        app_skey = initial.getString("skey", "null");
        app_language_code = initial.getString("language_code", "null");
        app_language_name = initial.getString("language_name", "null");
        app_language_flag = initial.getString("language_flag", "null");

    }

    /**
     * Rebuilds the list plumbing and resets the labels, placeholders and sort options. Category,
     * sort and filter state kept in fields is not cleared here.
     */
    public void setDefault(){

        mainDataDefault();

        // The stored currency is shown until a response supplies a currency_info symbol.
        currency_display = app_currency;

        no_item_layout.setVisibility(View.GONE);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The load-more listener gets the same LinearLayoutManager that is installed on rv_item
        // two lines below.
        scrollListener = new RecyclerViewLoadMoreScroll(linearLayoutManager);
        // The adapter keeps the model_products reference, so getList can clear and refill that
        // list and only call notifyDataSetChanged.
        productAdapter = new ProductAdapter(getActivity(), model_products);
        rv_item.setLayoutManager(linearLayoutManager);
        rv_item.setAdapter(productAdapter);
        rv_item.addOnScrollListener(scrollListener);
        // Built with a null dialog. SubCatAdapter checks for null before dismissing, and the
        // category dialog creates its own adapter that carries a dialog.
        subCatAdapter = new SubCatAdapter(getActivity(), model_next_categories, null);

        model_sort_products.clear();

        // Both labels start as grey placeholders. The category label is then replaced below if a
        // category is already chosen.
        setTextFilter(txtSort, "sort", "", false);
        setTextFilter(txtCategory, "category", "", false);

        txtFilter.setText("Filter");

        // onCreateView can run again on the same fragment instance when its view is rebuilt. The
        // chosen category survives in the fields and its label is restored here.
        if(!category_id.isEmpty()){
            setTextFilter(txtCategory, "category", category_name, true);
        }

        colours_subcategory.clear();
        // Masking with 0xffffff drops the alpha byte, so a resource colour 0xFF336699 becomes the
        // string "#336699", which Color.parseColor accepts.
        colours_subcategory.add(String.format("#%06x", ContextCompat. getColor(getActivity() , R.color.other_colour1) & 0xffffff));
        colours_subcategory.add(String.format("#%06x", ContextCompat. getColor(getActivity() , R.color.other_colour2) & 0xffffff));
        colours_subcategory.add(String.format("#%06x", ContextCompat. getColor(getActivity() , R.color.other_colour3) & 0xffffff));
        colours_subcategory.add(String.format("#%06x", ContextCompat. getColor(getActivity() , R.color.other_colour4) & 0xffffff));
        colours_subcategory.add(String.format("#%06x", ContextCompat. getColor(getActivity() , R.color.other_colour5) & 0xffffff));

        // Hidden until getData finds at least one filter.
        btn_filter.setVisibility(View.GONE);

        setSort();
    }

    /**
     * Fills the sort options in the order the dialog shows them. Each entry's id and order become
     * sort_by and sort_order when picked.
     */
    public void setSort(){

        model_sort_products.clear();

        Model_Sort_Product model_sort_product = new Model_Sort_Product();
        model_sort_product.setId("timestamp");
        model_sort_product.setOrder("desc");
        model_sort_product.setName("Newest Item First");
        model_sort_products.add(model_sort_product);

        model_sort_product = new Model_Sort_Product();
        model_sort_product.setId("product");
        model_sort_product.setOrder("asc");
        model_sort_product.setName("A to Z");
        model_sort_products.add(model_sort_product);

        model_sort_product = new Model_Sort_Product();
        model_sort_product.setId("product");
        model_sort_product.setOrder("desc");
        model_sort_product.setName("Z to A");
        model_sort_products.add(model_sort_product);

        model_sort_product = new Model_Sort_Product();
        model_sort_product.setId("price");
        model_sort_product.setOrder("asc");
        model_sort_product.setName("Price Low to High");
        model_sort_products.add(model_sort_product);

    }

    /**
     * Shows the category choices as coloured chips in a bottom sheet. A chip tap sets the category
     * and reloads the list through the dialog's own SubCatAdapter.
     */
    private void subcat_custom_dialog() {

        View view = getLayoutInflater().inflate(R.layout.popup_subcategory, null);

        RelativeLayout title_layout = view.findViewById(R.id.title_layout);
        TextView txtBigTitle = view.findViewById(R.id.txtBigTitle);
        Button exitBtn = view.findViewById(R.id.exitBtn);

        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        TextView txtCategoryPopup = view.findViewById(R.id.txtCategoryPopup);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded by 30 px.
        gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(gradientDrawable);

        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText("Filter Category");

        // The dialog is a full-width sheet pinned to the bottom. The window background is made
        // transparent so the rounded title corners are not drawn over a square frame.
        final Dialog subcat_dialog = new Dialog(getActivity());
        subcat_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subcat_dialog.setContentView(view);
        subcat_dialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(subcat_dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        subcat_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        subcat_dialog.getWindow().setAttributes(layoutParams);
        subcat_dialog.getWindow().setGravity(Gravity.BOTTOM);
        subcat_dialog.show();

        txtCategoryPopup.setText(category_name);

        txtCategoryPopup.setVisibility(View.GONE);

                // The number of horizontal rows is the item count divided by 3, with at least one.
                // For example, 7 categories give 7 / 3 = 2 rows and 2 categories give 0, raised to
                // 1.
                int arr = model_next_categories.size() / 3;
                int spanCount = arr == 0?1:arr;

                // This adapter receives the dialog so that a chip tap can dismiss it before
                // reloading.
                rv_list.setAdapter(new SubCatAdapter(getActivity(), model_next_categories, subcat_dialog));

                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, RecyclerView.HORIZONTAL);
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                rv_list.setLayoutManager(staggeredGridLayoutManager);

        txtCategoryPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category_id = "";category_name = "";
                setTextFilter(txtCategory, "category", category_name, true);
            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subcat_dialog.dismiss();
            }
        });
    }

    /**
     * With matches true, the label becomes styled HTML with a grey keyword and the value in black.
     * With matches false, it goes back to the grey lowercase placeholder.
     */
    public void setTextFilter(TextView txt, String name, String text, boolean matches){

        if(matches) {
            // API 24 and above take the flag form of Html.fromHtml. Older versions use the
            // one-argument form, and both produce the same markup.
            if(Build.VERSION.SDK_INT >= 24) {

                String keyword = "";

                if(name.equals("category")){
                    keyword = "Category";
                }else if(name.equals("sort")){
                    keyword = "Sort";
                }

                // For example, name "sort" with text "A to Z" renders a grey "Sort: " followed by
                // a black "A to Z". A name other than category or sort leaves the keyword empty.
                String text1 = "<font color=#cacaca>" + keyword + ": </font> <font color=#000000>" + text + "</font>";

                txt.setText(Html.fromHtml(text1, Html.FROM_HTML_MODE_COMPACT));
            }else{

                String keyword = "";

                if(name.equals("category")){
                    keyword = "Category";
                }else if(name.equals("sort")){
                    keyword = "Sort";
                }

                txt.setText(Html.fromHtml("<font color=#cacaca>" + keyword + ": </font> <font color=#000000>" + text + "</font>"));
            }
        }else{
            // The placeholder's grey is set as the text colour, while the HTML path colours
            // through font spans instead.
            txt.setTextColor(Color.parseColor("#cacaca"));

            if(name.equals("category")){
                txt.setText("category");
            }else if(name.equals("sort")){
                txt.setText("sort");
            }
        }
    }

    /**
     * Builds the listing request from page, page size, sort, filter selections and category.
     * getList and getSubCategory both call it on their background threads, so it reads the fields
     * as they are at that moment.
     */
    public String urlListing(){

        // The local category_id starts as a copy of the field and is later replaced by the URL
        // fragment that is appended.
        String url = "";String category_id = this.category_id;
        String sort_by_url = "";
        String sort_order_url = "";
        String features_hash = "";
        String features_hash_url = "";

        // For example, sort_by "price" with sort_order "asc" adds "&sort_by=price&sort_order=asc".
        if(!sort_by.isEmpty()){
            sort_by_url = "&sort_by="+sort_by;
        }

        if(!sort_order.isEmpty()){
            sort_order_url = "&sort_order="+sort_order;
        }

        // features_hash: "filterId-value" entries joined by "_"
        for(int m = 0; m < model_filters.size(); m++){

            Model_Filter model_filter = model_filters.get(m);

            String filter_id = model_filter.getFilter_id();
            String filter_value = "";

            // Checkbox and colour filters join the ids of their selected variants with "-". For
            // example, selected variants "12" and "14" give "12-14", and no selection leaves
            // filter_value empty.
            if(model_filter.getFilter_style().equals("checkbox") || model_filter.getFilter_style().equals("color")) {
                for (int m1 = 0; m1 < model_filter.getModel_filter_variants().size(); m1++) {
                    Model_Filter_Variant model_filter_variant = model_filter.getModel_filter_variants().get(m1);

                    if(model_filter_variant.isSelected()) {
                        if (filter_value.isEmpty()) {
                            filter_value = filter_value + model_filter_variant.getVariant_id();
                        } else {
                            filter_value = filter_value + "-" + model_filter_variant.getVariant_id();
                        }
                    }
                }
            }

            // A selected maximum of 0 means the slider was not set, so the filter is skipped. For
            // example, min 10, max 50 and extra "USD" give "10-50-USD", and an empty extra gives
            // "10-50-".
            if(model_filter.getFilter_style().equals("slider")) {
                if(model_filter.getValue_selected_max() > 0) {
                    filter_value = model_filter.getValue_selected_min() + "-" + model_filter.getValue_selected_max() + "-" + model_filter.getExtra();
                }
            }

            // A date filter is sent only when a selected start date is stored. A value of 0 means
            // none.
            if(model_filter.getFilter_style().equals("date")) {
                if(model_filter.getSelectedminDate() != 0) {
                    filter_value = model_filter.getSelectedminDate() + "-" + model_filter.getSelectedmaxDate();
                }
            }

            // Filters that produce no value are left out. For example, checkbox "5" with "12-14"
            // and slider "7" with "10-50-USD" give features_hash "5-12-14_7-10-50-USD".
            if(!filter_value.isEmpty()){
                if(features_hash.isEmpty()){
                    features_hash = filter_id + "-" + filter_value;
                }else{
                    features_hash = features_hash + "_" + filter_id + "-" + filter_value;
                }
            }
        }

        if(!features_hash.isEmpty()){
            features_hash_url = "&features_hash="+features_hash;
        }


        // For example, page 2 with sort price asc gives base +
        // "/api.php?_d=AdminProducts&ajax_custom=1&page=2&items_per_page=12&sort_by=price&sort_order=asc",
        // and any features_hash comes after that.
        url = app_cs_cart_url + "/api.php?_d=AdminProducts&ajax_custom=1&page=" + page + "&items_per_page=" + count_per_api + sort_by_url + sort_order_url + features_hash_url;

        // The category parameter is added last and only when a category is chosen.
        if(!this.category_id.isEmpty()) {
            category_id = "&category_id=" + category_id;
            url = url + category_id;
        }

        return url;
    }

    /**
     * Runs on the UI thread after a successful getList and parses the same response for currency,
     * categories and filters. A JSONException anywhere stops parsing and shows the message
     * together with the raw response.
     */
    public void getData(String data){

        boolean no_connection = false;
        String connection_error = "";

        try {

            JSONObject login_json_obj = new JSONObject(data);

            // currency_front and currency_separator are only ever set here and in getList, to
            // false and to true. No response shown here moves them back.
            if(login_json_obj.has("currency_info")) {
                JSONObject currency_info_json_obj = login_json_obj.getJSONObject("currency_info");

                String symbol = currency_info_json_obj.getString("symbol");
                currency_display = symbol;

                String after = currency_info_json_obj.getString("after");
                if(after.equals("Y")){
                    currency_front = false;
                }

                if(currency_info_json_obj.has("decimals")){
                    currency_decimal = currency_info_json_obj.getInt("decimals");
                }

                String thousands_separator = currency_info_json_obj.getString("thousands_separator");
                if(thousands_separator.equals(",")){
                    currency_separator = true;
                }

            }

            // Categories and filters are parsed only when the response has "products". The
            // "categories" array must then be present, or getJSONArray throws and the error alert
            // appears.
            if(login_json_obj.has("products")) {
                JSONArray category_json_array = login_json_obj.getJSONArray("categories");

                // With no category chosen, the list is rebuilt from the top-level categories added
                // at the end of each pass of the loop.
                if (category_id.isEmpty()) {
                    model_next_categories.clear();
                }

                for (int i = 0; i < category_json_array.length(); i++) {
                    JSONObject category_json_obj = category_json_array.getJSONObject(i);

                    String category = category_json_obj.getString("category");
                    String category_id = category_json_obj.getString("category_id");

                    // With a category chosen, the list becomes the children of the second-level
                    // category whose id matches it. If the chosen id is top-level or deeper,
                    // nothing matches and the list stays as getList's onPostExecute left it, which
                    // is empty.
                    if(category_json_obj.has("subcategories")) {
                        JSONArray subcategory_json_array = category_json_obj.getJSONArray("subcategories");

                        for (int i1 = 0; i1 < subcategory_json_array.length(); i1++) {
                            JSONObject subcategory_json_obj = subcategory_json_array.getJSONObject(i1);

                            String category_id_sub = subcategory_json_obj.getString("category_id");

                            if (category_id_sub.equals(this.category_id)) {
                                model_next_categories.clear();


                                if (subcategory_json_obj.has("subcategories")) {
                                    JSONArray subcategory_sub_json_array = subcategory_json_obj.getJSONArray("subcategories");

                                    for (int i2 = 0; i2 < subcategory_sub_json_array.length(); i2++) {
                                        JSONObject subcategory_sub_json_obj = subcategory_sub_json_array.getJSONObject(i2);

                                        String category_sub = subcategory_sub_json_obj.getString("category");
                                        String category_id_subsub = subcategory_sub_json_obj.getString("category_id");
                                        String parent_id_subsub = subcategory_sub_json_obj.getString("parent_id");
                                        String id_path_subsub = subcategory_sub_json_obj.getString("id_path");
                                        String status_subsub = subcategory_sub_json_obj.getString("status");
                                        // level is read with getInt, so each child must carry a
                                        // numeric level or the whole parse fails.
                                        int level_subsub = subcategory_sub_json_obj.getInt("level");

                                        Model_Next_Category model_next_category = new Model_Next_Category();
                                        model_next_category.setCategory(category_sub);
                                        model_next_category.setCategory_id(category_id_subsub);
                                        model_next_category.setParent_id(parent_id_subsub);
                                        model_next_category.setId_path(id_path_subsub);
                                        model_next_category.setStatus(status_subsub);
                                        model_next_category.setLevel(level_subsub);
                                        model_next_category.setParent(false);
                                        model_next_category.setImage_path("");

                                        model_next_categories.add(model_next_category);
                                    }
                                }

                            }
                        }
                    }

                    // Top-level entries are added only when no category is chosen. Their parent,
                    // path and status are left empty and their level is 0.
                    if(this.category_id.equals("")){

                        Model_Next_Category model_next_category = new Model_Next_Category();
                        model_next_category.setCategory(category);
                        model_next_category.setCategory_id(category_id);
                        model_next_category.setParent_id("");
                        model_next_category.setId_path("");
                        model_next_category.setStatus("");
                        model_next_category.setLevel(0);
                        model_next_category.setParent(false);
                        model_next_category.setImage_path("");

                        model_next_categories.add(model_next_category);
                    }
                }

                // Filters are replaced only when the response carries "product_filters". A
                // response without it keeps the previous definitions and the user's selections in
                // them.
                if (login_json_obj.has("product_filters")) {

                    JSONArray filters_json_array = login_json_obj.getJSONArray("product_filters");

                    model_filters.clear();

                    for (int i3 = 0; i3 < filters_json_array.length(); i3++) {
                        JSONObject filter_json_obj = filters_json_array.getJSONObject(i3);

                        String filter_id = filter_json_obj.getString("filter_id");
                        String filter = filter_json_obj.getString("filter");
                        String filter_style = filter_json_obj.getString("filter_style");
                        String prefix = filter_json_obj.getString("prefix");
                        String suffix = filter_json_obj.getString("suffix");
                        String extra = "";

                        int left = 0, right = 0, min = 0, max = 0;
                        long min_date = 0, max_date = 0;
                        double round_to = 0;

                        // org.json returns the text "null" for a JSON null read with getString, so
                        // those values are turned into empty strings here.
                        if(prefix.equals("null")){
                            prefix = "";
                        }
                        if(suffix.equals("null")){
                            suffix = "";
                        }

                        if(filter_style.equals("null")){
                            filter_style = "";
                        }

                        // A filter with no style but a "slider" flag of "true" becomes a slider.
                        // Its "left" and "right" values are read as the selected range, and these
                        // are read only inside this block.
                        if(filter_json_obj.has("slider") && filter_style.isEmpty()) {
                            String slider = filter_json_obj.getString("slider");
                            if(slider.equals("true")){
                                filter_style = "slider";
                            }
                            if(filter_json_obj.has("left"))
                                left = filter_json_obj.getInt("left");
                            if(filter_json_obj.has("right"))
                                right = filter_json_obj.getInt("right");
                        }

                        if(filter_json_obj.has("extra"))
                            extra = filter_json_obj.getString("extra");

                        if(filter_json_obj.has("round_to"))
                            round_to = filter_json_obj.getDouble("round_to");

                        // Date filters keep min and max as long values in seconds, which the
                        // adapter multiplies by 1000. Every other style reads them as int.
                        if(filter_style.equals("date")) {
                            if(filter_json_obj.has("min"))
                                min_date = filter_json_obj.getLong("min");
                            if(filter_json_obj.has("max"))
                                max_date = filter_json_obj.getLong("max");
                        }else{
                            if (filter_json_obj.has("min"))
                                min = filter_json_obj.getInt("min");
                            if (filter_json_obj.has("max"))
                                max = filter_json_obj.getInt("max");
                        }

                        // Selected variants are added first, marked selected, and then the
                        // remaining "variants", marked unselected. The dialog therefore lists
                        // chosen options ahead of the others.
                        ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();
                        model_filter_variants.clear();

                        if(filter_json_obj.has("selected_variants")) {
                            JSONArray selected_variants_json_array = filter_json_obj.getJSONArray("selected_variants");

                            for (int i4 = 0; i4 < selected_variants_json_array.length(); i4++) {
                                JSONObject selected_variant_json_obj = selected_variants_json_array.getJSONObject(i4);

                                String variant = selected_variant_json_obj.getString("variant");
                                String variant_id = selected_variant_json_obj.getString("variant_id");
                                String color = selected_variant_json_obj.getString("color");
                                if(color.equals("null")){
                                    color = "";
                                }

                                // Any variant colour starting with "#" turns the filter into a
                                // "color" filter, overriding the style the server sent.
                                if(color.startsWith("#")){
                                    filter_style = "color";
                                }

                                Model_Filter_Variant model_filter_variant = new Model_Filter_Variant();
                                model_filter_variant.setVariant(variant);
                                model_filter_variant.setVariant_id(variant_id);
                                model_filter_variant.setSelected(true);
                                model_filter_variant.setColor(color);

                                model_filter_variants.add(model_filter_variant);
                            }
                        }

                        if (filter_json_obj.has("variants")) {
                            JSONArray variants_json_array = filter_json_obj.getJSONArray("variants");

                            for (int i5 = 0; i5 < variants_json_array.length(); i5++) {
                                JSONObject variant_json_obj = variants_json_array.getJSONObject(i5);

                                String variant = variant_json_obj.getString("variant");
                                String variant_id = variant_json_obj.getString("variant_id");
                                String color = variant_json_obj.getString("color");
                                if(color.equals("null")){
                                    color = "";
                                }
                                if(color.startsWith("#")){
                                    filter_style = "color";
                                }

                                Model_Filter_Variant model_filter_variant = new Model_Filter_Variant();
                                model_filter_variant.setVariant(variant);
                                model_filter_variant.setVariant_id(variant_id);
                                model_filter_variant.setSelected(false);
                                model_filter_variant.setColor(color);

                                model_filter_variants.add(model_filter_variant);
                            }
                        }

                        // A filter with a "slider" key whose range has no width is dropped. For
                        // example, min 0 and max 0, or equal min and max dates, give check false.
                        boolean check = true;

                        if(filter_json_obj.has("slider")) {
                            if(filter_style.equals("date")) {
                                if (min_date == max_date) {
                                    check = false;
                                }
                            }else{
                                if (min == max) {
                                    check = false;
                                }
                            }
                        }

                        // selectedminDate and selectedmaxDate are not set here, so they stay 0 and
                        // no date filter is sent until something stores them.
                        if(check) {

                            Model_Filter model_filter = new Model_Filter();
                            model_filter.setFilter_id(filter_id);
                            model_filter.setFilter(filter);
                            model_filter.setFilter_style(filter_style);
                            model_filter.setPrefix(prefix);
                            model_filter.setSuffix(suffix);
                            model_filter.setExtra(extra);
                            model_filter.setRound_to(round_to);
                            model_filter.setMin(min);
                            model_filter.setMax(max);
                            model_filter.setMinDate(min_date);
                            model_filter.setMaxDate(max_date);
                            model_filter.setValue_selected_min(left);
                            model_filter.setValue_selected_max(right);

                            model_filter.setModel_filter_variants(model_filter_variants);

                            model_filters.add(model_filter);

                            System.out.println(" gkjslghghskgjsgnsjgn BBBBB " + filter + " " + max + " " + min);
                        }
                    }
                }
            }


        } catch (JSONException e1) {

            Log.e("error", "cannot fetch data 0" + e1);
            no_connection = true;
            connection_error = e1.getMessage() + " \n " + data;
        }

        // A parse failure shows the alert. Otherwise the filter button is shown only when at least
        // one filter was kept.
        if(no_connection && !connection_error.startsWith("No result")){
            connection_alert(connection_error);
        }else if(!no_connection || connection_error.startsWith("No result")){
            if(connection_error.startsWith("No result")){
                connection_alert(connection_error);
            }

// filter

            if(model_filters.size() > 0){
                btn_filter.setVisibility(View.VISIBLE);
            }else{
                btn_filter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the filter sheet listing model_filters. Each row edits its Model_Filter in place, and
     * the row's Done button or a variant tap reloads the list from page 1.
     */
    private void filter_custom_dialog() {

        View view = getLayoutInflater().inflate(R.layout.popup_filter, null);

        RelativeLayout title_layout = view.findViewById(R.id.title_layout);
        TextView txtBigTitle = view.findViewById(R.id.txtBigTitle);
        Button exitBtn = view.findViewById(R.id.exitBtn);
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        ScrollView scrollView = view.findViewById(R.id.scrollView);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(gradientDrawable);

        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText("Filter");

        final Dialog filter_dialog = new Dialog(getActivity());
        filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filter_dialog.setContentView(view);
        filter_dialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(filter_dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        filter_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filter_dialog.getWindow().setAttributes(layoutParams);
        filter_dialog.getWindow().setGravity(Gravity.BOTTOM);
        filter_dialog.show();

        final SharedPreferences shared_screen = getActivity().getSharedPreferences("ScreenResolution",Context.MODE_PRIVATE);
        shared_screen.getInt("Width", 700);
        int screenHeight = shared_screen.getInt("Height", 1800);

        // With the default height of 1800, this gives (int)(1800 * .7) = 1260. The value is only
        // printed.
        int screenHeightDialog = (int) (screenHeight*.7);

        System.out.println(" kfsfklshsf " + screenHeightDialog + " " + scrollView.getMeasuredHeight());

        scrollView.measure(0,0);
        scrollView.getMeasuredHeight();

        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the fragment's own filter list, not a copy, so changes made in the
        // sheet are exactly what urlListing reads on the next load.
        rv_list.setAdapter(new FilterAdapter(getActivity(), model_filters, filter_dialog));

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_dialog.dismiss();
            }
        });

    }

    /**
     * Binds one row per filter and shows the checkbox, colour, date or slider layout that matches
     * the filter's style.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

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
        public FilterAdapter.FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(c).inflate(R.layout.cv_filter_main, parent, false);
            FilterAdapter.FilterViewHolder viewHolder = new FilterAdapter.FilterViewHolder(listItem);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(@NonNull FilterAdapter.FilterViewHolder holder, int position) {

            // A bound row edits the model_filter captured here. The listeners below write to that
            // object.
            final Model_Filter model_filter = model_filters.get(position);

            holder.txtName.setText(model_filter.getFilter());

            if(model_filter.getFilter_style().equals("checkbox")) {

                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                // Variant chips are laid out in horizontal rows, one row per three variants with
                // at least one. For example, 9 variants give 3 rows.
                int arr = model_filter.getModel_filter_variants().size() / 3;
                int spanCount = arr == 0 ? 1 : arr;

                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, RecyclerView.HORIZONTAL);
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.rv_item.setLayoutManager(staggeredGridLayoutManager);
                holder.rv_item.setAdapter(new Filter_VariantAdapter(c, model_filter.getModel_filter_variants(), filters_dialog, model_filter.getFilter_style()));

            }else if(model_filter.getFilter_style().equals("color")){
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                holder.rv_item.setAdapter(new Filter_VariantAdapter(c, model_filter.getModel_filter_variants(), filters_dialog, model_filter.getFilter_style()));
                // Colour swatches use a five-column grid. For example, 12 swatches fill rows of 5,
                // 5 and 2.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
                holder.rv_item.setLayoutManager(gridLayoutManager);
            }else if(model_filter.getFilter_style().equals("date")){

                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.VISIBLE);

                long date1 = 0;
                long date2 = 0;

                // Stored dates are seconds and Date takes milliseconds, hence the multiplication
                // by 1000. A selected range is preferred, and otherwise the full server range is
                // shown.
                if(model_filter.getSelectedminDate() != 0) {
                    date1 = model_filter.getSelectedminDate() * 1000;
                    date2 = model_filter.getSelectedmaxDate() * 1000;
                }else{
                    date1 = (long) model_filter.getMinDate() * 1000;
                    date2 = (long) model_filter.getMaxDate() * 1000;
                }
                Date selected_min_date = new Date(date1);
                Date selected_max_date = new Date(date2);

                // Locale.US keeps the month abbreviation in English whatever the device language
                // is.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                String text_min = sdf.format(selected_min_date);
                String text_max = sdf.format(selected_max_date);

                holder.etCheckIn.setText(text_min);
                holder.etCheckOut.setText(text_max);

                // A range that starts and ends on the same value hides the "to" part and shows a
                // single date.
                if(model_filter.getMinDate() == model_filter.getMaxDate()){
                    holder.date_to_layout.setVisibility(View.GONE);
                }

                holder.etCheckIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(model_filter.getMaxDate() < model_filter.getMinDate()){

                        }else if(model_filter.getMaxDate() == model_filter.getMinDate()){

                        }else{

                        }

                    }
                });

                holder.etCheckOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(model_filter.getMaxDate() < model_filter.getMinDate()){

                        }else if(model_filter.getMaxDate() == model_filter.getMinDate()){

                        }else{

                        }

                    }
                });

            }else if(model_filter.getFilter_style().equals("slider")){
                holder.slider_layout.setVisibility(View.VISIBLE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.GONE);

                // The end labels first show the bare min and max. Prefix and suffix appear only
                // after the thumbs are moved.
                holder.txtStartSlider.setText("" + model_filter.getMin());
                holder.txtEndSlider.setText("" + model_filter.getMax());
                holder.rangeSeekBar.setBarColor(c.getResources().getColor(R.color.grey_carara));
                holder.rangeSeekBar.setBarHighlightColor(c.getResources().getColor(R.color.light_gray));
                holder.rangeSeekBar.setLeftThumbColor(c.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setRightThumbColor(c.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setLeftThumbHighlightColor(c.getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbHighlightColor(c.getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setMinValue(model_filter.getMin());
                holder.rangeSeekBar.setMaxValue(model_filter.getMax());

                System.out.println(" gsdkgjkhdfgkd xxxx " + model_filter.getMin() + " -- " + model_filter.getValue_selected_min());
                System.out.println(" gsdkgjkhdfgkd cccc " + model_filter.getMax() + " -- " + model_filter.getValue_selected_max());

                // A stored 0 counts as "not chosen", so the thumb at that end stays at the range
                // limit.
                if(model_filter.getValue_selected_max() != 0) {
                    holder.rangeSeekBar.setMaxStartValue((int) model_filter.getValue_selected_max());
                }
                if(model_filter.getValue_selected_min() != 0) {
                    holder.rangeSeekBar.setMinStartValue((int) model_filter.getValue_selected_min());
                }

            }

            // Done closes the sheet and reloads from page 1 with whatever selections are now
            // stored in model_filters.
            holder.btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filters_dialog.dismiss();
                    page = 1;
                    new getList().execute();
                }
            });

            holder.btnDoneDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filters_dialog.dismiss();
                    page = 1;
                    new getList().execute();
                }
            });

            holder.rangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                    @Override
                    public void valueChanged(Number minValue, Number maxValue) {

                        // For example, an empty prefix, value 10 and suffix "kg" give " 10kg", and
                        // trim makes it "10kg".
                        String stringMin = model_filter.getPrefix() + " " + minValue + model_filter.getSuffix();
                        String stringMax = model_filter.getPrefix() + " " + maxValue + model_filter.getSuffix();

                        stringMin = stringMin.trim();
                        stringMax = stringMax.trim();

                        holder.txtStartSlider.setText(stringMin);
                        holder.txtEndSlider.setText(stringMax);
                    }
            });

            holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                    @Override
                    public void finalValue(Number minValue, Number maxValue) {
                            // The selection is stored only when dragging ends. Nothing reloads
                            // until Done is pressed.
                            int min_slider = Integer.parseInt(String.valueOf(minValue));
                            int max_slider = Integer.parseInt(String.valueOf(maxValue));
                        model_filter.setValue_selected_min(min_slider);
                        model_filter.setValue_selected_max(max_slider);
                    }
            });
        }

        @Override
        public int getItemCount() {
            return model_filters.size();
        }

        /**
         * Holds every layout variant of a filter row, because onBindViewHolder switches between
         * them with visibility.
         */
        public class FilterViewHolder extends RecyclerView.ViewHolder {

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

            public FilterViewHolder(@NonNull View itemView) {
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

                // Both Done icons are tinted with primary_color, which must be a parseable colour
                // string.
                ImageViewCompat.setImageTintList(btnDone, ColorStateList.valueOf(Color.parseColor(primary_color)));
                ImageViewCompat.setImageTintList(btnDoneDate, ColorStateList.valueOf(Color.parseColor(primary_color)));
            }
        }
    }

    /**
     * One filter definition from "product_filters" together with the user's current selection for
     * it. urlListing turns the selection into its features_hash entry.
     */
    public class Model_Filter {

        /**
         * filter_style is one of "checkbox", "color", "slider", "date" or empty. Prefix, suffix
         * and extra are empty rather than null once getData has normalised them.
         */
        String filter_id, filter, filter_style, prefix, suffix, extra;
        ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();
        /**
         * min and max bound the slider. value_selected_min and value_selected_max hold the chosen
         * range, where 0 means none chosen.
         */
        int min, max, value_selected_min, value_selected_max;
        /**
         * Date bounds and date selections are in seconds. A selectedminDate of 0 means no date is
         * chosen.
         */
        long minDate, maxDate, selectedminDate, selectedmaxDate;
        double round_to;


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
     * One option of a filter. An empty colour means a text chip, and a "#..." colour means a
     * swatch.
     */
    public class Model_Filter_Variant {

        String variant_id, variant;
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

    /**
     * Lays out a filter's variants as tappable chips. A tap flips the variant's selected flag,
     * closes the filter sheet and reloads the list.
     */
    public class Filter_VariantAdapter extends RecyclerView.Adapter<Filter_VariantAdapter.Filter_VariantViewHolder> {

        Context c;
        ArrayList<Model_Filter_Variant> model_filter_variants;
        Dialog filters_dialog;
        String type_style;

        public Filter_VariantAdapter(Context c, ArrayList<Model_Filter_Variant> model_filter_variants, Dialog filters_dialog, String filter_style) {
            this.c = c;
            this.model_filter_variants = model_filter_variants;
            this.filters_dialog = filters_dialog;
            this.type_style = filter_style;
        }

        @NonNull
        @Override
        public Filter_VariantAdapter.Filter_VariantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(c).inflate(R.layout.cv_filter_variant_text, parent, false);
            Filter_VariantAdapter.Filter_VariantViewHolder viewHolder = new Filter_VariantAdapter.Filter_VariantViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull Filter_VariantAdapter.Filter_VariantViewHolder holder, int position) {

            final Model_Filter_Variant model_filter_variant = model_filter_variants.get(position);

            // Swatches carry no text, so only their colour identifies them.
            if(model_filter_variant.getColor().startsWith("#")){
                holder.txtItem.setText("");
            }else{
                holder.txtItem.setText(model_filter_variant.getVariant());
            }

            // The chip's look follows the stored flag, so chips drawn after a reload match the
            // selection that was sent.
            if(model_filter_variant.isSelected()){
                selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, c);
            }else{
                selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, c);
            }

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Any tap toggles the selection, closes the whole filter dialog and reloads the
                    // list. The inner isSelected check is always true here, so the dialog always
                    // closes.
                    if(!model_filter_variant.isSelected()){
                        selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, c);
                        model_filter_variant.setSelected(true);
                        filters_dialog.dismiss();
                        page = 1;
                        new getList().execute();
                    }else{
                        selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, c);
                        if(model_filter_variant.isSelected()){
                            model_filter_variant.setSelected(false);
                            filters_dialog.dismiss();
                            page = 1;
                            new getList().execute();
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

            public Filter_VariantViewHolder(@NonNull View itemView) {
                super(itemView);

                txtItem = itemView.findViewById(R.id.txtItem);
                item_layout = itemView.findViewById(R.id.item_layout);

            }
        }
    }

    /**
     * Draws a chip as selected or not. Text chips switch between a mid-grey and a light-grey fill.
     * Swatches keep their own colour, with a grey outline when selected.
     */
    public void selectedVariant(boolean checked, LinearLayout item_layout, String color, TextView txtItem, Context context){

        if(checked){
            GradientDrawable gradientDrawable1 = new GradientDrawable();
            gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable1.setCornerRadius(5);
            if(color.startsWith("#")){
                gradientDrawable1.setStroke(6,getResources().getColor(R.color.midgrey));
                gradientDrawable1.setColor(Color.parseColor(color));
            }else {
                gradientDrawable1.setColor(context.getResources().getColor(R.color.midgrey));
            }
            item_layout.setBackgroundDrawable(gradientDrawable1);
            txtItem.setTextColor(context.getResources().getColor(R.color.white));

        }else {
            GradientDrawable gradientDrawable1 = new GradientDrawable();
            gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable1.setCornerRadius(5);
            if(color.startsWith("#")){
                gradientDrawable1.setColor(Color.parseColor(color));
                // Unselected swatches whose colour starts with "#fff" get a thin outline so they
                // stay visible. For example, "#ffffff" is outlined and "#ff0000" is not.
                if(color.startsWith("#fff")){
                    gradientDrawable1.setStroke(3,getResources().getColor(R.color.grey_carara));
                }
            }else {
                gradientDrawable1.setColor(context.getResources().getColor(R.color.grey_carara));
            }
            item_layout.setBackgroundDrawable(gradientDrawable1);
            txtItem.setTextColor(context.getResources().getColor(R.color.text_colour));
        }

    }

    /**
     * Opens the sort sheet. A pick there stores the sort, updates the label and reloads from page
     * 1.
     */
    private void sort_custom_dialog() {

        View view = getLayoutInflater().inflate(R.layout.popup_product_sort, null);

        RelativeLayout title_layout = view.findViewById(R.id.title_layout);
        TextView txtBigTitle = view.findViewById(R.id.txtBigTitle);
        Button exitBtn = view.findViewById(R.id.exitBtn);
        RecyclerView rv_theme = view.findViewById(R.id.rv_theme);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(gradientDrawable);

        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText("Sort");

        final Dialog sort_dialog = new Dialog(getActivity());
        sort_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sort_dialog.setContentView(view);
        sort_dialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(sort_dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        sort_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sort_dialog.getWindow().setAttributes(layoutParams);
        sort_dialog.getWindow().setGravity(Gravity.BOTTOM);
        sort_dialog.show();

        // The four options from setSort give 4 / 3 = 1, so they sit in one horizontal row.
        int arr = model_sort_products.size() / 3;
        int spanCount = arr == 0?1:arr;

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, RecyclerView.HORIZONTAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_theme.setLayoutManager(staggeredGridLayoutManager);
        rv_theme.setAdapter(new SortAdapter(getActivity(), model_sort_products, sort_dialog));

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_dialog.dismiss();
            }
        });
    }

    /**
     * Lists the sort options. Each row's click sets sort_by and sort_order on the fragment.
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

        @Override
        public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(c).inflate(R.layout.cv_sort, parent, false);
            SortAdapter.SortViewHolder viewHolder = new SortAdapter.SortViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(SortViewHolder holder, int position) {

            final Model_Sort_Product model_sort = model_sorts.get(position);

            System.out.println("Position is " + position);

            holder.txtItem.setText(model_sort.getName());

            // The listener is replaced on every bind, so a recycled holder always acts on the
            // entry it currently shows.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {

                    // Picking a sort stores sort_by and sort_order and reloads the list from the
                    // first page in the new order.
                    sort_by = model_sort.getId();
                    sort_order = model_sort.getOrder();

                    // The label shown after a pick is re-derived from id and order, not from the
                    // entry's name.
                    String sort_text_display = sort_by;
                    if(model_sort.getId().equals("timestamp")){
                        sort_text_display = "Newest Item First";
                    }else if(model_sort.getId().equals("product") && model_sort.getOrder().equals("asc")){
                        sort_text_display = "A to Z";
                    }else if(model_sort.getId().equals("product") && model_sort.getOrder().equals("desc")){
                        sort_text_display = "Z to A";
                    }else if(model_sort.getId().equals("price") && model_sort.getOrder().equals("desc")){
                        sort_text_display = "Price High to Low";
                    }else if(model_sort.getId().equals("price") && model_sort.getOrder().equals("asc")){
                        sort_text_display = "Price Low to High";
                    }else if(model_sort.getId().equals("popularity")){
                        sort_text_display = "Popularity";
                    }

                    setTextFilter(txtSort, "sort", sort_text_display, true);
                    page = 1;
                    new getList().execute();

                    sort_dialog.dismiss();
                }
            });

        }

        @Override
        public int getItemCount() {
            return model_sorts.size();
        }

        /**
         * Draws each option as a rounded, outlined chip and sends clicks to the listener set
         * during binding.
         */
        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView txtItem;
            LinearLayout item_layout;
            ItemClickListener itemClickListener;

            public SortViewHolder(View itemView) {
                super(itemView);

                item_layout = itemView.findViewById(R.id.item_layout);
                txtItem = itemView.findViewById(R.id.txtItem);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
                // The 2 px outline uses primary_color, which must be a valid colour string.
                gradientDrawable.setStroke(2, Color.parseColor(primary_color));

                item_layout.setBackgroundDrawable(gradientDrawable);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View view) {
                // The position is passed on, but the listener acts on the model captured when it
                // was bound.
                this.itemClickListener.onItemClick(getLayoutPosition());
            }

        }
    }

    /**
     * One sort option. id is sent as sort_by, order as sort_order, and name is the text shown in
     * the sheet.
     */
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

    /**
     * Loads one page of products into model_products and then passes the raw response to getData
     * for currency, categories and filters. Products are collected on the background thread and
     * moved into the shared list on the UI thread.
     */
    public class getList extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        boolean no_connection = false;
        String success, error;

        /**
         * The raw response body, kept so that onPostExecute can hand it to getData.
         */
        String data = "";
        /**
         * The number of products parsed from this response, compared with count_per_api to detect
         * the last page.
         */
        int list_count = 0;
        String connection_error = "";
        String redirect = "";
        ArrayList<Model_Product> loaded_products = new ArrayList<>();
        /**
         * The page is captured when the task is created, so onPostExecute decides between
         * replacing and appending the list by the page this task was started for.
         */
        int fetch_page = page;

        @Override
        protected void onPreExecute() {
            // createProgressDialog already shows the dialog, and it is dismissed in onPostExecute.
            pd = createProgressDialog(getActivity());
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The URL is built on the background thread from the current field values.
            String app_url = urlListing();
            URL scUrl;
            HttpURLConnection urlConnection = null;

            try {
                scUrl = new URL(app_url);
                urlConnection = (HttpURLConnection) scUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                // Basic auth is built from email and agent, encoded without a line break so the
                // header value stays valid.
                byte[] userpass = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                String baseAuth = new String(userpass);
                // For example, email "a@b" and agent "x" give the header "Basic " + Base64 of
                // "a@b:x".
                urlConnection.addRequestProperty("Authorization", "Basic " + baseAuth);

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + app_url);
                System.out.println("Response Code : " + responseCode);

                // Only HTTP 200 is parsed. Any other status is reported as "No result".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    StringBuilder response = new StringBuilder();

                    // The reader is closed in finally, so it is released even if reading fails
                    // partway.
                    try {
                        while ((line = in.readLine()) != null) {
                            response.append(line);
                        }
                    } finally {
                        //print result

                        in.close();
                    }
                    System.out.println(response.toString());

                    data = response.toString();

                    // Parse JSON object after API call

                    try {

                        JSONObject login_json_obj = new JSONObject(data);

                        // Currency info is parsed here and then parsed again by getData from the
                        // same data.
                        if(login_json_obj.has("currency_info")) {
                            JSONObject currency_info_json_obj = login_json_obj.getJSONObject("currency_info");

                            String symbol = currency_info_json_obj.getString("symbol");
                            currency_display = symbol;

                            String after = currency_info_json_obj.getString("after");
                            if(after.equals("Y")){
                                currency_front = false;
                            }

                            if(currency_info_json_obj.has("decimals")){
                                currency_decimal = currency_info_json_obj.getInt("decimals");
                            }

                            String thousands_separator = currency_info_json_obj.getString("thousands_separator");
                            if(thousands_separator.equals(",")){
                                currency_separator = true;
                            }

                        }

                        // A response without "products" throws here, and the page is reported as a
                        // parse error.
                        JSONArray product_json_array = login_json_obj.getJSONArray("products");

                        for(int i = 0; i < product_json_array.length(); i++){
                            JSONObject product_json_obj = product_json_array.getJSONObject(i);

                            String product_id = product_json_obj.getString("product_id");
                            String product = product_json_obj.getString("product");

                            // Every price field is optional and stays 0 when absent. The adapter's
                            // discount display keys off these zeros.
                            double list_price = 0,price = 0,base_price = 0,list_discount = 0,list_discount_prc = 0,discount = 0,discount_prc = 0;

                            if(product_json_obj.has("list_price")) {
                                list_price = product_json_obj.getDouble("list_price");
                            }

                            if(product_json_obj.has("price")) {
                                price = product_json_obj.getDouble("price");
                            }

                            if(product_json_obj.has("base_price")) {
                                base_price = product_json_obj.getDouble("base_price");
                            }

                            if(product_json_obj.has("list_discount")) {
                                list_discount = product_json_obj.getDouble("list_discount");
                            }

                            if(product_json_obj.has("list_discount_prc")) {
                                list_discount_prc = product_json_obj.getDouble("list_discount_prc");
                            }

                            if(product_json_obj.has("discount")) {
                                discount = product_json_obj.getDouble("discount");
                            }

                            if(product_json_obj.has("discount_prc")) {
                                discount_prc = product_json_obj.getDouble("discount_prc");
                            }

                            double average_rating = 0.0;

                            // A rating or sales count sent as JSON null arrives as the text "null"
                            // and leaves the default in place.
                            if(product_json_obj.has("average_rating")) {
                                String average_rating_string = product_json_obj.getString("average_rating");
                                if (!average_rating_string.equals("null")) {
                                    average_rating = product_json_obj.getDouble("average_rating");
                                }
                            }

                            int sales_amount = 0;

                            if(product_json_obj.has("sales_amount")) {
                                String sales_amount_string = product_json_obj.getString("sales_amount");
                                if (!sales_amount_string.equals("null")) {
                                    sales_amount = product_json_obj.getInt("sales_amount");
                                }
                            }

                            // Only the exact text "Y" marks free shipping.
                            boolean free_shipping = false;
                            if(product_json_obj.has("free_shipping"))
                            {
                                String free_shipping_string = product_json_obj.getString("free_shipping");
                                if (free_shipping_string.equals("Y")) {
                                    free_shipping = true;
                                }
                            }

                            String detailed_image_path = "";
                            int detailed_image_x = 0, detailed_image_y = 0;
                            // main_pair is parsed only when its text starts with "{", meaning a
                            // JSON object. Its "detailed" object and image fields must then exist,
                            // or the whole page fails.
                            if(product_json_obj.has("main_pair")) {
                                String main_pair = product_json_obj.getString("main_pair");
                                if(main_pair.startsWith("{")) {
                                    JSONObject main_pair_json_obj = product_json_obj.getJSONObject("main_pair");

                                    JSONObject detailed_json_obj = main_pair_json_obj.getJSONObject("detailed");
                                    detailed_image_path = detailed_json_obj.getString("image_path");
                                    detailed_image_x = detailed_json_obj.getInt("image_x");
                                    detailed_image_y = detailed_json_obj.getInt("image_y");
                                }
                            }

                            System.out.println("Image Path: " + detailed_image_path);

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
                            model_product.setImage_path(detailed_image_path);
                            model_product.setImage_x(detailed_image_x);
                            model_product.setImage_y(detailed_image_y);
                            model_product.setAverage_rating(average_rating);
                            model_product.setSales_amount(sales_amount);
                            model_product.setFree_shipping(free_shipping);
                            // Store location and cart_item_id start empty. A later wish-list add
                            // fills cart_item_id from the server's reply.
                            model_product.setCompany_city("");
                            model_product.setCompany_country("");
                            model_product.setCart_item_id("");

                            // Products go to a task-local list and reach model_products only on
                            // the UI thread in onPostExecute.
                            loaded_products.add(model_product);

                            list_count ++;
                        }

                    } catch (JSONException e1) {

                        Log.e("error", "cannot fetch data 0" + e1);

                        // A parse error discards the whole page, including products already
                        // parsed, because onPostExecute then shows the alert and skips the list
                        // update.
                        no_connection = true;
                        connection_error = e1.getMessage() + " \n " + response.toString();
                    }

                } else {

                    // "No result" marks a non-200 response. onPostExecute treats it as an empty
                    // page, not as an alert.
                    no_connection = true;
                    connection_error = "No result";
                }

            } catch (IOException e2) {
                // Network failures keep the exception message, which onPostExecute shows in an
                // alert.
                Log.e("error", "cannot fetch data 1" + e2);
                no_connection = true;
                connection_error = e2.getMessage();
            } finally {
                // Runs on success and on failure, so the connection is always released.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The progress dialog goes away before either the error branch or the success branch
            // runs.
            pd.dismiss();

            // Parse and network errors alert and leave the list untouched. A normal response and
            // "No result" both go on to update the list.
            if (no_connection && !connection_error.startsWith("No result")) {
                connection_alert(connection_error);
            } else if(!no_connection || connection_error.startsWith("No result")) {
                // The category list is emptied on every non-error outcome, including "No result",
                // and only getData refills it. After a "No result" page, the category button
                // therefore fetches categories afresh.
                if(!redirect.equals("login")) {

                    // The products are cleared for the first page only, so a later page is
                    // appended to those already shown.
                    model_next_categories.clear();
                    if (fetch_page == 1) {
                        model_products.clear();
                        run_scrollistener = true;
                    }
                    model_products.addAll(loaded_products);

                    productAdapter.notifyDataSetChanged();

                    // The empty-state layout shows only when nothing is listed. For example, a "No
                    // result" on page 1 clears the list and shows it.
                    if(model_products.size() > 0) {
                        no_item_layout.setVisibility(View.GONE);
                    }else{
                        no_item_layout.setVisibility(View.VISIBLE);
                    }

                    System.out.println("List count: " + list_count + " count : " + count_per_api + " model: " + model_products.size());

                    // A page with zero rows neither calls setLoaded nor changes run_scrollistener.
                    if(list_count > 0) {

                        // Once a page returns fewer rows than count_per_api, infinite scroll is
                        // switched off until the next first-page load turns it back on.
                        if(list_count < count_per_api){
                            run_scrollistener = false;
                        }

                        productAdapter.notifyDataSetChanged();
                        // setLoaded is called after the rows are appended so that the scroll
                        // listener can raise the next load-more.
                        scrollListener.setLoaded();
                    }

                    // getData runs only on a successful response. For "No result" there is no
                    // data to parse.
                    if (!no_connection) {
                        getData(data);
                    }
                }
            }
        }

    }

    /**
     * Fetches the category list with the same listing URL as getList and opens the category sheet
     * when it has entries.
     */
    public class getSubCategory extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        boolean no_connection = false;
        String success, error;
        String connection_error = "";
        String redirect = "";

        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(getActivity());
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The current page, sort, filters and category are all in the URL. Only the
            // "categories" array is read from the reply.
            String app_url = urlListing();

            URL scUrl;

            try {
                scUrl = new URL(app_url);
                HttpURLConnection urlConnection = (HttpURLConnection) scUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                byte[] userpass = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                String baseAuth = new String(userpass);
                urlConnection.addRequestProperty("Authorization", "Basic " + baseAuth);

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + app_url);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    StringBuilder response = new StringBuilder();

                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }

                    //print result

                    in.close();
                    System.out.println(response.toString());

                    // Parse JSON object after API call

                    try {

                        // Each category must carry category, category_id, parent_id, id_path,
                        // status and a numeric level, or the whole list fails.
                        JSONObject login_json_obj = new JSONObject(response.toString());
                        JSONArray category_json_array = login_json_obj.getJSONArray("categories");

                        // The shared list is cleared and filled on the background thread, before
                        // onPostExecute decides whether to open the sheet.
                        model_next_categories.clear();

                        for(int i = 0; i < category_json_array.length(); i++){
                            JSONObject category_json_obj = category_json_array.getJSONObject(i);
                            
                            String category = category_json_obj.getString("category");
                            String category_id = category_json_obj.getString("category_id");
                            String parent_id = category_json_obj.getString("parent_id");
                            String id_path = category_json_obj.getString("id_path");
                            String status = category_json_obj.getString("status");
                            int level = category_json_obj.getInt("level");

                            Model_Next_Category model_next_category = new Model_Next_Category();
                            model_next_category.setCategory(category);
                            model_next_category.setCategory_id(category_id);
                            model_next_category.setParent_id(parent_id);
                            model_next_category.setId_path(id_path);
                            model_next_category.setStatus(status);
                            model_next_category.setLevel(level);
                            model_next_category.setParent(false);
                            model_next_category.setImage_path("");
                            
                            model_next_categories.add(model_next_category);
                        }

                    } catch (JSONException e1) {

                        Log.e("error", "cannot fetch data 0" + e1);

                        no_connection = true;
                        connection_error = e1.getMessage() + " \n " + response.toString();
                    }

                } else {

                    no_connection = true;
                    // A non-200 response is reported with this text instead of the "No result"
                    // that getList uses.
                    connection_error = "No Product Found";
                }

            } catch (IOException e2) {
                Log.e("error", "cannot fetch data 1" + e2);
                no_connection = true;
                connection_error = e2.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();

            // Any error alerts. A successful reply with no categories shows "Not available"
            // instead of an empty sheet.
            if (no_connection) {
                connection_alert(connection_error);
            } else if (!redirect.equals("login")) {

                if(model_next_categories.size() > 0){
                    subcat_custom_dialog();
                }else{
                    connection_alert("Not available");
                }
            }
        }

    }

    /**
     * Lists categories as coloured chips. A tap sets the fragment's category and reloads from page
     * 1, and closes the sheet if one was given.
     */
    public class SubCatAdapter extends RecyclerView.Adapter<SubCatAdapter.SubCatViewHolder> {

        Context c;
        ArrayList<Model_Next_Category> model_next_categories;
        Dialog subcat_dialog;

        public SubCatAdapter(Context c, ArrayList<Model_Next_Category> model_next_categories, Dialog subcat_dialog) {
            this.c = c;
            this.model_next_categories = model_next_categories;
            this.subcat_dialog = subcat_dialog;
        }

        @Override
        public SubCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(c).inflate(R.layout.cv_subcat, parent, false);
            SubCatViewHolder viewHolder = new SubCatViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(SubCatViewHolder holder, int position) {

            final Model_Next_Category model_next_category = model_next_categories.get(position);

            holder.txtItem.setText(model_next_category.getCategory());

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {

                    // subcat_dialog is null for the adapter built in setDefault, so it is
                    // dismissed only when one is present.
                    if(subcat_dialog != null) {
                        subcat_dialog.dismiss();
                    }

                    // Choosing a category shows it in the label and reloads the list from the
                    // first page.
                    category_id = model_next_category.getCategory_id();
                    category_name = model_next_category.getCategory();
                    setTextFilter(txtCategory, "category", category_name, true);
                    page = 1;
                    new getList().execute();
                }
            });

            // Chip colours cycle through colours_subcategory by position. For example, position 7
            // with 5 colours gives 7 % 5 = 2, the third colour. The list must not be empty, or the
            // modulo divides by zero.
            int r = colours_subcategory.size();

            int position_get = 0;

            if(position >= r){
                position_get = position%r;
            }else{
                position_get = position;
            }

            String colour = colours_subcategory.get(position_get);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
            gradientDrawable.setColor(Color.parseColor(colour));

            holder.item_layout.setBackgroundDrawable(gradientDrawable);
            holder.txtItem.setTextColor(c.getResources().getColor(R.color.white));

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position is its own view type, so RecyclerView only reuses a holder at the position
         * it was created for.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return model_next_categories.size();
        }

        public class SubCatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView txtItem;
            LinearLayout item_layout;
            ItemClickListener itemClickListener;

            public SubCatViewHolder(View itemView) {
                super(itemView);

                item_layout = itemView.findViewById(R.id.item_layout);
                txtItem = itemView.findViewById(R.id.txtItem);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View view) {
                this.itemClickListener.onItemClick(getLayoutPosition());
            }

        }
    }

    /**
     * Binds each Model_Product to a row with image, name, price, discount, sales, rating and a
     * wish-list heart. A row tap opens Product_Details with the product's id.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

        Context c;
        ArrayList<Model_Product> model_products;
        boolean gridview_show;
        int widthScreen;

        public ProductAdapter(Context c, ArrayList<Model_Product> model_products) {
            this.c = c;
            this.model_products = model_products;
            this.gridview_show = gridview_show;
            this.widthScreen = widthScreen;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(c).inflate(R.layout.cv_product_list, parent, false);
            ProductAdapter.ProductViewHolder viewHolder = new ProductAdapter.ProductViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ProductAdapter.ProductViewHolder holder, int position) {

            final Model_Product model_product = model_products.get(position);

            // An empty image path shows the placeholder directly. Otherwise Picasso loads the
            // image scaled into the box, with a loading animation and the placeholder on error.
            if(model_product.getImage_path().equals("")){
                holder.img_item.setImageResource(R.drawable.placeholder_app);
            }else{
                Picasso.with(c).load(model_product.getImage_path()).fit().centerInside().error(R.drawable.placeholder_app).placeholder(R.drawable.progress_animation).into(holder.img_item);
            }

            holder.txtItem.setText(model_product.getProduct());

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {

                    // open_cart false is passed with the product id in the extras bundle.
                    Intent intent_product_detail = new Intent(getActivity(), Product_Details.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("product_id", model_product.getProduct_id());
                    bundle.putBoolean("open_cart", false);
                    intent_product_detail.putExtras(bundle);
                    startActivity(intent_product_detail);
                }
            });

            // A row counts as discounted when either list_discount or discount is above zero. Only
            // then are the struck-through original price and the discount badge shown.
            boolean reduce_price = false;
            if(model_product.getList_discount() > 0.00 || model_product.getDiscount() > 0.00) {
                reduce_price = true;
            }

            if(reduce_price) {
                holder.txtOriPrice_type.setVisibility(View.VISIBLE);
                holder.txtOriPrice.setVisibility(View.VISIBLE);
                holder.txtDisc.setVisibility(View.VISIBLE);
                holder.deal_layout.setVisibility(View.VISIBLE);
            }else{
                holder.txtDisc.setVisibility(View.GONE);
                holder.txtOriPrice_type.setVisibility(View.INVISIBLE);
                holder.txtOriPrice.setVisibility(View.INVISIBLE);
                holder.deal_layout.setVisibility(View.GONE);
            }

            holder.txtFinalPrice.setText(priceDisplay(model_product.getPrice()));

            if(reduce_price){

                // A list discount takes precedence: its percentage pairs with list_price.
                // Otherwise discount_prc pairs with base_price. DecimalFormat("#") rounds
                // half-even to a whole number, so 12.6 gives "13%" and 12.5 gives "12%".
                if(model_product.getList_discount() > 0.00) {
                    DecimalFormat df = new DecimalFormat("#");
                    String discount = df.format(model_product.getList_discount_prc()) + "%";
                    holder.txtDisc.setText(discount);
                    holder.txtOriPrice_type.setText("");
                    holder.txtOriPrice.setText(priceDisplay(model_product.getList_price()));
                }else if(model_product.getDiscount() > 0.00){
                    DecimalFormat df = new DecimalFormat("#");
                    String discount = df.format(model_product.getDiscount_prc()) + "%";
                    holder.txtDisc.setText(discount);
                    holder.txtOriPrice_type.setText("");
                    holder.txtOriPrice.setText(priceDisplay(model_product.getBase_price()));
                }
                holder.txtOriPrice.setPaintFlags(holder.txtOriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            }

            holder.txtSold.setText(model_product.getSales_amount() + " sold");

            if(model_product.isFree_shipping()) {
                holder.img_free_shipping.setVisibility(View.VISIBLE);
            }else{
                holder.img_free_shipping.setVisibility(View.INVISIBLE);
            }

            // The rating is rounded to one decimal with a US locale so the text always uses a dot.
            // For example, 4.26 becomes "4.3" and then 4.3f.
            String text1 = String.format(Locale.US, "%.1f", model_product.getAverage_rating());
            holder.ratingBar.setRating(Float.parseFloat((text1)));

            // The heart starts from the model's like flag, so it survives rebinding after a tap.
            holder.like = model_product.isLike();
            if(holder.like){
                holder.img_wishlist.setImageResource(R.drawable.ic_heart_filled);
            }else{
                holder.img_wishlist.setImageResource(R.drawable.ic_heart_empty_small);
            }

            holder.img_wishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The heart and model_product's like state flip locally before the request
                    // runs, so a rebind keeps the heart. A failed request alerts the user but does
                    // not revert them.
                    if(statuslogin.equals("1")) {

                        if (!holder.like) {
                            holder.like = true;
                            holder.img_wishlist.setImageResource(R.drawable.ic_heart_filled);
                        } else {
                            holder.like = false;
                            holder.img_wishlist.setImageResource(R.drawable.ic_heart_empty_small);
                        }

                        model_product.setLike(holder.like);
                        new wishlistAddRemove(holder.like, model_product.getProduct_id(), model_product.getCart_item_id()).execute();
                    }else {
                        Toast.makeText(getActivity().getApplicationContext(),"Login To Continue", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return model_products.size();
        }

        /**
         * Formats an amount with the current currency settings. For example, 2 decimals, grouping
         * on, symbol "$" in front and 1234.5 give "$1,234.50". With the symbol after, the result
         * is "1,234.50$" with no space.
         */
        public String priceDisplay(double amount){

            String amount_string = "";
            String amount_string_format = "%." + currency_decimal + "f";
            if(currency_separator){
                amount_string_format = "%,." + currency_decimal + "f";
            }

            // Locale.US fixes the grouping mark to a comma and the decimal mark to a dot, whatever
            // the device locale is.
            amount_string = String.format(Locale.US, amount_string_format, amount);

            if(currency_front){
                amount_string = currency_display + amount_string;
            }else{
                amount_string = amount_string + currency_display;
            }

            return amount_string;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView img_item;
            RelativeLayout image_layout;
            TextView txtItem;

            RelativeLayout main_layout;

            TextView txtDisc, txtOriPrice, txtOriPrice_type, txtFinalPrice;
            LinearLayout deal_layout;
            ImageView img_deal;
            TextView txtDeal;

            ImageView img_free_shipping;
            TextView txtSold;
            MaterialRatingBar ratingBar;
            RelativeLayout rating_layout;
            ImageView img_wishlist;
            TextView txtStore;

            boolean like;

            ItemClickListener itemClickListener;

            public ProductViewHolder(View itemView) {
                super(itemView);

                img_item = itemView.findViewById(R.id.img_item);
                image_layout = itemView.findViewById(R.id.image_layout);
                txtItem = itemView.findViewById(R.id.txtItem);

                main_layout = itemView.findViewById(R.id.main_layout);

                txtDisc = itemView.findViewById(R.id.txtDisc);
                txtOriPrice = itemView.findViewById(R.id.txtOriPrice);
                txtOriPrice_type = itemView.findViewById(R.id.txtOriPrice_type);
                txtFinalPrice = itemView.findViewById(R.id.txtFinalPrice);
                deal_layout = itemView.findViewById(R.id.deal_layout);
                img_deal = itemView.findViewById(R.id.img_deal);
                txtDeal = itemView.findViewById(R.id.txtDeal);

                img_free_shipping = itemView.findViewById(R.id.img_free_shipping);
                txtSold = itemView.findViewById(R.id.txtSold);
                ratingBar = itemView.findViewById(R.id.ratingBar);
                rating_layout = itemView.findViewById(R.id.rating_layout);
                img_wishlist = itemView.findViewById(R.id.img_wishlist);
                txtStore = itemView.findViewById(R.id.txtStore);

                like = false;

                // The image box is square. Here gridview_show is ProductAdapter's own field, which
                // holds false, so the width is screenWidth * .38: 266 px for a width of 700.
                ViewGroup.LayoutParams layoutParams = img_item.getLayoutParams();
                int width;
                if(gridview_show){
                    width = (int) (screenWidth / 2.3);
                }else{
                    width = (int) (screenWidth * .38);
                }
                layoutParams.width = width;
                layoutParams.height = (int) (width * 1);
                img_item.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) image_layout.getLayoutParams();
                layoutParams1.width = width;
                layoutParams1.height = (int) (width * 1);
                image_layout.setLayoutParams(layoutParams1);

                img_free_shipping.setImageResource(R.drawable.ic_free_shipping);
                txtItem.setTextColor(c.getResources().getColor(R.color.black));

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(getLayoutPosition());
            }

        }

        /**
         * Sends one wish-list add or remove for a product. After an add, it copies the returned
         * cart_item_id onto the matching products so that a later remove can name it.
         */
        public class wishlistAddRemove extends AsyncTask<String, String, String> {

            boolean no_connection = false;
            String success, error;
            String connection_error = "";
            String redirect = "";
            boolean like;
            String product_id;
            String cart_item_id;

            public wishlistAddRemove(boolean like, String product_id, String cart_item_id) {

                this.like = like;
                this.product_id = product_id;
                this.cart_item_id = cart_item_id;

            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... strings) {

                // A user who is not logged in would be sent as "guest". The heart only starts this
                // task when statuslogin is "1".
                SharedPreferences initial = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);

                String auth_user = initial.getString("agent", "null");
                if(!statuslogin.equals("1")){
                    auth_user = "guest";
                }

                String app_url = "";
                String urlParams = "";

                if(like) {
                    // Adding sends product_id with amount=1, and removing sends cart_item_id with
                    // mode=delete: the id that the add's reply gave, "" for items built by getList.
                    urlParams = "&" + "product_id=" + product_id + "&" + "amount=1";
                }else{
                    urlParams = "&" + "cart_item_id=" + cart_item_id + "&" + "mode=delete";
                }

                // Content-Length is the UTF-8 byte count of the form body that is written below.
                int postDataLength = urlParams.getBytes(Charset.forName("UTF-8")).length;

                // skey and the language code go in the query string. The product or cart item goes
                // in the POST body.
                app_url = (app_cs_cart_url + "/api.php?_d=WishlistExtend&ajax_custom=1&skey=" + app_skey + "&sl=" + app_language_code);

                URL scUrl;

                try {
                    scUrl = new URL(app_url);
                    HttpURLConnection urlConnection = (HttpURLConnection) scUrl.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConnection.setRequestProperty("charset", "utf-8");
                    urlConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                    urlConnection.setDoInput(true);

                    // Basic auth sends the user name with an empty password, as "user:".
                    byte[] userpass = Base64.encode((auth_user + ":").getBytes(), Base64.NO_WRAP);
                    String baseAuth = new String(userpass);
                    urlConnection.addRequestProperty("Authorization", "Basic " + baseAuth);

                    // The body must be written and closed before getResponseCode, which completes
                    // the request.
                    urlConnection.setDoOutput(true);
                    DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                    wr.writeBytes(urlParams);
                    wr.flush();
                    wr.close();

                    int responseCode = urlConnection.getResponseCode();
                    System.out.println("\nSending 'POST' request to URL : " + app_cs_cart_url + "/api.php?_d=WishlistExtend");
                    System.out.println("Post parameters : " + urlParams);
                    System.out.println("Response Code : " + responseCode);

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String line;
                        StringBuilder response = new StringBuilder();

                        while ((line = in.readLine()) != null) {
                            response.append(line);
                        }

                        //print result

                        in.close();
                        System.out.println(response.toString());

                        // Parse JSON object after API call

                        try {

                            // optString returns an empty string when the reply has no
                            // cart_item_id, so a missing id clears the value that is stored later.
                            cart_item_id = new JSONObject(response.toString()).optString("cart_item_id");

                        } catch (JSONException e1) {

                            Log.e("error", "cannot fetch data 0" + e1);

                            no_connection = true;
                            connection_error = e1.getMessage() + " \n " + response.toString();
                        }

                    } else {

                        no_connection = true;
                        connection_error = "Bad Request";
                    }

                } catch (IOException e2) {
                    Log.e("error", "cannot fetch data 1" + e2);
                    no_connection = true;
                    connection_error = e2.getMessage();
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // Errors alert. On success, only an add updates cart_item_id. A remove changes
                // nothing here, and the heart was already flipped before the request.
                if (no_connection) {
                    connection_alert(connection_error);
                } else if (!redirect.equals("login")) {
                    for (Model_Product model_product : model_products) {
                        if (like && model_product.getProduct_id().equals(product_id)) model_product.setCart_item_id(cart_item_id);
                    }
                }
            }

        }

    }

    /**
     * Shows a message in a plain dialog whose OK button only closes it. Callers pass exception
     * messages, raw responses or fixed texts.
     */
    public void connection_alert(String error)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(" ");
        alertDialogBuilder.setMessage(error);
        alertDialogBuilder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Every resume, including the first one after onCreateView, reloads from page 1. The initial
     * product load happens here and not in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        new getList().execute();
    }

    /**
     * Shows the dialog first, ignoring a BadTokenException if the window cannot be attached, and
     * then replaces its content with the custom progress layout. It is not cancellable, and its
     * window is transparent so only that layout is visible.
     */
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

}
