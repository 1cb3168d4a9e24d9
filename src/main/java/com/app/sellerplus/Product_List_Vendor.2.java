package com.app.sellerplus;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;

public class Product_List_Vendor extends AppCompatActivity {


    FloatingActionButton fab_main, fab_share, fab_give, fab_assign, fab_create, fabdelete;
    Context pageContext;
    RecyclerView rv_item;
    TextView txtSort, txtCategory,txtFilter;
    LinearLayout btn_filter, no_item_layout;

    ArrayList<Model_Next_Category> model_next_categories = new ArrayList<>();
    ArrayList<Model_Product> model_products = new ArrayList<>();
    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<>();
    ArrayList<Model_Filter> model_filters = new ArrayList<>();

    ProductAdapter productAdapter;
    SubCatAdapter subCatAdapter;

    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;

    boolean gridview_show = false;

    String category_id;

    String currency_display = "";

    String secondary_color;
    String quaternary_color;
    String quinary_color;
    String button_color;

    String app_cs_cart_url;

    String app_currency;

    Button btnContinueFunction;

    public class Model_Filter_Variant {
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

    public class Model_Sort_Product{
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
     * When status is false the button is filled with secondary_color and white text. When true the
     * colors are inverted, giving a white fill with secondary_color text. secondary_color must be
     * a parseable color string or parseColor throws.
     */
    public void setButtonSearch(boolean status, Button btn_search) {
        if (!status) {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            float[] radii = {15f, 15f, 15f, 15f, 0, 0, 0, 0};
            // Corner radii come in x,y pairs ordered top-left, top-right, bottom-right,
            // bottom-left, so only the two top corners are rounded here.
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


    public void setDefault() {
        mainDataDefault();
        currency_display = app_currency;

        no_item_layout.setVisibility(View.GONE);
        model_products.clear();
        gridview_show = false;

        productAdapter = new ProductAdapter(pageContext, model_products, gridview_show);
        subCatAdapter = new SubCatAdapter(pageContext, model_next_categories, null);

        colorbtnContinue(false);

        model_sort_products.clear();

        setTextFilter(txtSort, "sort", "", false);
        setTextFilter(txtCategory, "category", "", false);

        txtFilter.setText("filter");

        // Only a non-empty category id shows the category chip as removable; category_id must be
        // non-null here, or isEmpty() throws before any product is loaded.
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

        // Masking with 0x00ffffff drops the alpha byte so the value formats as six hex digits,
        // e.g. 0xFF1A2B3C becomes "#1a2b3c". Without the mask an opaque color is negative and %06x
        // prints eight digits, such as "ff1a2b3c".
        colours_subcategory.add(String.format("#%06x", (ContextCompat.getColor(Product_List_Vendor.this, R.color.other_colour1) & 0x00ffffff)));
        colours_subcategory.add(String.format("#%06x", (ContextCompat.getColor(Product_List_Vendor.this, R.color.other_colour2) & 0x00ffffff)));
        colours_subcategory.add(String.format("#%06x", (ContextCompat.getColor(Product_List_Vendor.this, R.color.other_colour3) & 0x00ffffff)));
        colours_subcategory.add(String.format("#%06x", (ContextCompat.getColor(Product_List_Vendor.this, R.color.other_colour4) & 0x00ffffff)));
        colours_subcategory.add(String.format("#%06x", (ContextCompat.getColor(Product_List_Vendor.this, R.color.other_colour5) & 0x00ffffff)));

        btn_filter.setVisibility(View.GONE);

        // The sort options are rebuilt before the list is wired and fetched, so the sort picker
        // never reads the list that was cleared a few lines above.
        setSort();
        // The adapter is attached here, after productAdapter was recreated above, so the
        // RecyclerView shows the new, emptied list before defaultListing fetches page 1.
        showListing();
        defaultListing();

        // clearFab runs before any action highlight below, so only the FAB matching
        // action_received keeps the quaternary tint.
        clearFab();
        closeFAB();

        btnContinueFunction.setVisibility(View.GONE);

        // Each action takes effect only when its matching can_* flag is set. A known action
        // without the permission falls through and leaves every FAB plain and the continue button
        // hidden.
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

    String category_name = "";

    /**
     * The selected state uses quinary_color and the idle state uses secondary_color, while the
     * text color is always button_color. All three must hold valid color strings.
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
     * A removable chip renders as a grey label followed by a black value using HTML font tags. A
     * sub-category shows only the value with an empty label. A non-removable chip resets to the
     * plain grey placeholder word.
     */
    public void setTextFilter(TextView textView, String type, String value, boolean can_remove) {
        if (can_remove) {
            String sort_string = "";
            if (type.equals("category")) {

                if (is_sub_category) {
                    sort_string = "";
                } else {
                    sort_string = "Filter Category";
                }

            } else if (type.equals("sort")) {
                sort_string = "Filter Sort";
            }

            String text = "<font color=#cacaca>" + sort_string + ": </font> " + "<font color=#000000>" + value + "</font>";
            // The flag-taking fromHtml overload exists only from API 24 (N). Older devices need
            // the single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            } else {
                textView.setText(Html.fromHtml(text));
            }

        } else {
            textView.setTextColor(Color.parseColor("#cacaca"));
            if (type.equals("category")) {
                textView.setText("category");
            } else if (type.equals("sort")) {
                textView.setText("sort");
            }
        }
    }

    /**
     * The ids and orders become the sort_by and sort_order query values in urlListing, so they
     * must match the server's field names. The display names can change freely.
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

        Model_Sort_Product popularity = new Model_Sort_Product();
        popularity.setId("popularity");
        popularity.setOrder("desc");
        popularity.setName("Pupularity");
        model_sort_products.add(popularity);
    }

    int page = 1;
    int count_per_api = 30;

    /**
     * page must go back to 1 and stop_scroll must be cleared before the fetch, or a new query
     * would continue from the previous query's page or never load more.
     */
    public void defaultListing() {
        stop_scroll = false;
        page = 1;

        new getList().execute();
    }

    String action_received = "";
    private RecyclerViewLoadMoreScroll scrollListener;

    public void showListing() {
        // Each call adds a new scroll listener without removing the previous one. Calling this
        // repeatedly stacks load-more callbacks on the same RecyclerView.
        if (gridview_show == true) {


            // The grid view uses two columns. The load-more listener needs the same layout manager
            // instance that the RecyclerView uses, so it can read the last visible position.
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
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {


                // The half-second delay lets the current scroll settle before the next page is
                // requested. stop_scroll is checked when the delay ends, not when the scroll
                // happens, so a stop set in between still prevents the request.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (stop_scroll == false) {
                            new getListSecond().execute();
                        }


                    }
                }, 500);

            }
        });

    }

    ArrayList<String> colours_subcategory = new ArrayList<>();
    boolean can_insert = false;
    boolean can_assign_group = false;
    boolean can_shareCompany = false;
    boolean can_give = false;

    boolean to_give = false;
    boolean to_assign_group = false;
    boolean to_share_company = false;

    boolean isFABOpen = false;

    boolean stop_scroll = false;



    String sort_by = "";
    String sort_order = "";

    boolean is_sub_category = false;

    String sub_category_id = "";

    String searchBar = null;

    /**
     * The page size stays fixed at count_per_api. Only the page number changes between calls, so
     * the server returns consecutive slices of the same query.
     */
    public String urlListing(boolean show_parent, int page) {

        String this_category_id = category_id;
        String featuries_hash_new = "";
        String featuries_hash_now = "";
        String search_box = searchBar != null ? "&q=" + searchBar : "";


        // The sub-category replaces the parent category only when show_parent is false and a
        // sub-category is chosen. Otherwise cid stays the parent category_id.
        if (show_parent == false && !sub_category_id.isEmpty()) {
            this_category_id = sub_category_id;
        }

        // Filters are joined into features_hash as "id-value" groups separated by "_". For
        // example, filter 5 with variants 10 and 12 selected, plus slider 7 set to 0..100 with
        // extra "USD", gives "5-10-12_7-0-100-USD". A filter with nothing chosen is left out
        // entirely.
        for (int i = 0; i < model_filters.size(); i++) {
            Model_Filter model_filter = model_filters.get(i);

            String filter_id = model_filter.getFilter_id();
            String get_filter_id = "";

            if (model_filter.getFilter_style().equals("checkbox") || model_filter.getFilter_style().equals("color")) {
                String checked = "";
                for (int y = 0; y < model_filter.getModel_filter_variants().size(); y++) {
                    Model_Filter_Variant model_filter_variant = model_filter.getModel_filter_variants().get(y);
                    if (model_filter_variant.isSelected()) {

                        if (checked.isEmpty()) {
                            checked = checked + model_filter_variant.getVariant_id();
                        } else {
                            checked = checked + "-" + model_filter_variant.getVariant_id();
                        }

                    }
                }
                get_filter_id = checked;
            }

            if (model_filter.getFilter_style().equals("slider")) {
                // A slider counts as set only when its selected max is above zero. A range whose
                // max is 0 is treated as unset and sends nothing.
                if (model_filter.getValue_selected_max() > 0) {
                    get_filter_id = model_filter.getValue_selected_min() + "-" + model_filter.getValue_selected_max() + "-" + model_filter.getExtra();
                }
            }

            if (model_filter.getFilter_style().equals("date")) {

                // A date filter with a selected min of 0 is treated as unset, even if a max date
                // was chosen.
                if (model_filter.getSelectedminDate() != 0) {
                    get_filter_id = model_filter.getSelectedminDate() + "-" + model_filter.getSelectedmaxDate();
                }
            }



            if (!get_filter_id.isEmpty()) {

                if (featuries_hash_now.isEmpty()) {
                    featuries_hash_now = filter_id + "-" + get_filter_id;
                } else {
                    featuries_hash_now = featuries_hash_now + "_" + filter_id + "-" + get_filter_id;
                }
            }
        }




        // The features_hash parameter is added only when at least one filter contributed. An empty
        // string would otherwise send a blank filter.
        if (!featuries_hash_now.isEmpty()) {
            featuries_hash_new = "&features_hash=" + featuries_hash_now;
        }

        String sort = "";
        String order = "";

        if (!sort_by.isEmpty()) {
            sort = "&sort_by=" + sort_by;
        }

        if (!sort_order.isEmpty()) {
            order = "&sort_order=" + sort_order;
        }


        String url = app_cs_cart_url + "/api.php?_d=AdminProducts&ajax_custom=1&page=" + page + "&items_per_page=" + count_per_api;

        // searchBar is appended as given, without URL encoding. A query containing spaces, & or #
        // would change the request parameters.
        url = url + sort + order + featuries_hash_new + search_box;
        // cid is always appended, even when the category id is empty.
        url = url + "&cid=" + this_category_id;

        return url;
    }

    /**
     * closeFAB sets isFABOpen to true, not false, so any toggle reading that flag sees the menu as
     * open after this runs.
     */
    private void closeFAB() {
        isFABOpen = true;


        // Each FAB slides up by its own dimension, standard_A through standard_E, so the buttons
        // stack without overlapping. The order of the dimensions decides the order of the stack.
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
        btnContinueFunction.setVisibility(View.GONE);

        // Closing the menu also ends multi-select. Every product is deselected and the adapter is
        // refreshed once, only when the list is non-empty.
        if (model_products.size() > 0) {
            for (int x = 0; x < model_products.size(); x++) {
                model_products.get(x).setSelected(false);
            }
            productAdapter.notifyDataSetChanged();
        }

    }

}
