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
package com.app.sellerplus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import java.util.ArrayList;

public class Product_List extends AppCompatActivity {

    /**
     * An empty string means no category filter: urlListing appends &cid only when this is
     * non-empty, and the category popup's clear action resets it to empty.
     */
    String category_id = "";
    String category_name = "";
    /**
     * Entries shown in the category popup; the list size also sets that grid's span count.
     */
    ArrayList<Model_Next_Category> model_next_categories = new ArrayList<>();
    /**
     * Filled by setSort with a fixed set of options and displayed by sort_custom_dialog, so
     * setSort has to run before that dialog opens.
     */
    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<>();
    /**
     * Color strings for button backgrounds, button text and dialog title bars, parsed each time a
     * dialog is built.
     */
    String secondary_color;
    String button_color;
    String toolbar_color;
    /**
     * Accumulated listing results; defaultListing clears it before fetching page 1 again.
     */
    ArrayList<Model_Product> model_vouchers = new ArrayList<>();
    ArrayList<Model_Status> model_statuses = new ArrayList<>();
    /**
     * These store lists are passed as they are to every UpdateProduct and UpdateProduct2 call in
     * confirmpopup; name_discount also supplies the discount type spinner entries.
     */
    ArrayList<String> category = new ArrayList<>();
    ArrayList<String> name_discount = new ArrayList<>();
    ArrayList<String> price_store = new ArrayList<>();
    ArrayList<String> status_store = new ArrayList<>();
    ArrayList<String> name_store = new ArrayList<>();
    ArrayList<String> usergroup_idstore = new ArrayList<>();
    /**
     * Page number sent in the request, starting at 1; defaultListing resets it to 1.
     */
    int page = 1;
    /**
     * Sent as items_per_page in every listing URL.
     */
    int count_per_api = 12;
    /**
     * app_company_id is compared in confirmpopup to decide which buttons appear; app_cs_cart_url
     * is the base that urlListing prefixes to the request path.
     */
    String app_company_id, app_cs_cart_url;
    /**
     * Each filter that has a selection adds one term to features_hash in urlListing.
     */
    ArrayList<Model_Filter> model_filters = new ArrayList<>();
    /**
     * An empty string means the parameter is left out of the URL.
     */
    String sort_by = "";
    String sort_order = "";
    /**
     * Null means no search; when set, urlListing sends it as q in place of the sort order term.
     */
    String searchBar = null;
    TextView txtCategory;
    /**
     * Context used for every Dialog and adapter built here.
     */
    Context contextpage;

    /**
     * One selectable value of a checkbox or color filter; urlListing joins the ids of selected
     * variants with "-", so selected ids 5 and 9 give "5-9".
     */
    public class Model_Filter_Variant{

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

    /**
     * One sort option: setSort pairs an id such as "price" with an order of "asc" or "desc" and a
     * display name.
     */
    public class Model_Sort_Product{

        String order;
        String id;
        String name;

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
            term_sort_order = "&q="+search;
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
}
