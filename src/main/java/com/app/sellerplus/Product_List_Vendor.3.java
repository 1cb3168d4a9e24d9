package com.app.sellerplus;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import java.util.ArrayList;

/**
 * Vendor product list screen: opens the bulk-update, category, status, sort and filter dialogs,
 * all tinted with colours held in the fields below.
 */
public class Product_List_Vendor extends AppCompatActivity {

    Context pageContext;

    /*---------------- color --------------------------*/

    String toolbar_color, button_color, secondary_color;

    /* --------------- Filter ---------------------------*/

    ArrayList<Model_Next_Category> model_next_categories = new ArrayList<Model_Next_Category>();

    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<Model_Sort_Product>();
    ArrayList<Model_Filter> model_filters = new ArrayList<Model_Filter>();

    String category_name="", sub_category_id = "",sub_category_name="";
    TextView txtCategory;

    boolean is_sub_category=false;

    /*----------------- Choices --------------------------*/

    ArrayList<String> category = new ArrayList<String>();

    ArrayList<String> name_discount = new ArrayList<String>();

    ArrayList<String> price_store = new ArrayList<String>();

    ArrayList<String> status_store = new ArrayList<String>();

    ArrayList<String> name_store = new ArrayList<String>();

    ArrayList<String> usergroup_idstore = new ArrayList<String>();

    ArrayList<Model_Status> model_statuses = new ArrayList<Model_Status>();


    /**
     * Bulk update dialog for the products in idarraylist. The size argument must not exceed
     * idarraylist.size(), because every submit loop reads indexes 0 to size-1.
     */
    public void confirmpopup(int size,ArrayList<String> idarraylist) {
        Button btnGiveReport, btnBottom, btnSubmit, btnlistInstok, btnSubmit1, btnSubmitIn,btnSubmitZero;

        // With a null root, the root view's XML layout params are ignored and the dialog window
        // decides the size.
        View mBottomSheetLayout = getLayoutInflater().inflate(R.layout.popup_update_choice, null);
        RelativeLayout title_layout = mBottomSheetLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = mBottomSheetLayout.findViewById(R.id.txtBigTitle);
        Button exitBtns = mBottomSheetLayout.findViewById(R.id.exitBtn);
        LinearLayout main_layout = mBottomSheetLayout.findViewById(R.id.main_layout);
        LinearLayout main = (LinearLayout) mBottomSheetLayout.findViewById(R.id.main);
        LinearLayout list_child,list_quantity,list_instock;
        TextView txtOrderName,txtOrderDetail;

        EditText et_list_price;
        EditText et_instock;
        EditText et_quantity,qty;
        txtOrderName = (TextView) mBottomSheetLayout.findViewById(R.id.txtOrderName);
        txtOrderDetail = (TextView) mBottomSheetLayout.findViewById(R.id.txtOrderDetail);
        list_child = (LinearLayout) mBottomSheetLayout.findViewById(R.id.list_child);
        list_quantity = (LinearLayout) mBottomSheetLayout.findViewById(R.id.list_quanity);
        list_instock = (LinearLayout) mBottomSheetLayout.findViewById(R.id.list_instock);

        et_list_price = mBottomSheetLayout.findViewById(R.id.etListPrice);
        et_instock = mBottomSheetLayout.findViewById(R.id.etinstock);

        btnSubmit = mBottomSheetLayout.findViewById(R.id.btnSubmit);
        btnSubmit1 = mBottomSheetLayout.findViewById(R.id.btnSubmit1);
        btnSubmitIn = mBottomSheetLayout.findViewById(R.id.btnSubmitIn);
        btnSubmitZero = mBottomSheetLayout.findViewById(R.id.btnSubmitZero);


        et_quantity = mBottomSheetLayout.findViewById(R.id.etQuantity);
        qty = mBottomSheetLayout.findViewById(R.id.qty);
        Spinner spinnerType = mBottomSheetLayout.findViewById(R.id.spinner_type);
        // The adapter is built over name_discount itself, so later edits to that list show only
        // after notifyDataSetChanged.
        ArrayAdapter dataAdapterState = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, name_discount);
        dataAdapterState.setDropDownViewResource(R.layout.spinner_item);
        spinnerType.setAdapter(dataAdapterState);



        // Shows how many products the update will touch, for example "3 products?".
        txtOrderDetail.setText(size + " products?");
        list_child.setVisibility(View.GONE);
        list_quantity.setVisibility(View.GONE);
        list_instock.setVisibility(View.GONE);
        btnBottom = (Button) mBottomSheetLayout.findViewById(R.id.btnRedeemReport);
        btnGiveReport = (Button) mBottomSheetLayout.findViewById(R.id.btnGiveReport);
        btnlistInstok = (Button) mBottomSheetLayout.findViewById(R.id.btnlistInstok);

        GradientDrawable d1 = new GradientDrawable();
        d1.setShape(GradientDrawable.RECTANGLE);
        d1.setCornerRadius(5);
        // Color.parseColor throws IllegalArgumentException on a null or malformed value, so
        // toolbar_color, button_color and secondary_color must hold strings such as "#RRGGBB"
        // before any dialog opens.
        d1.setColor(Color.parseColor(secondary_color));

        btnGiveReport.setBackgroundDrawable(d1);
        btnGiveReport.setTextColor(Color.parseColor(button_color));

        GradientDrawable d2 = new GradientDrawable();
        d2.setShape(GradientDrawable.RECTANGLE);
        d2.setCornerRadius(5);
        d2.setColor(Color.parseColor(secondary_color));

        btnBottom.setBackgroundDrawable(d2);
        btnBottom.setTextColor(Color.parseColor(button_color));

        GradientDrawable d4 = new GradientDrawable();
        d4.setShape(GradientDrawable.RECTANGLE);
        d4.setCornerRadius(5);
        d4.setColor(Color.parseColor(secondary_color));

        btnlistInstok.setBackgroundDrawable(d4);
        btnlistInstok.setTextColor(Color.parseColor(button_color));


        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("Update");

        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        // Eight radii form x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // This rounds only the top corners by 30px.
        d.setCornerRadii(new float[]{30,30,30,30,0,0,0,0});
        d.setColor(Color.parseColor(toolbar_color));

        title_layout.setBackgroundDrawable(d);

        GradientDrawable d10 = new GradientDrawable();
        d10.setShape(GradientDrawable.RECTANGLE);
        // This is the mirror of the title shape: only the bottom corners are rounded, so the title
        // and the body together read as one card.
        d10.setCornerRadii(new float[]{0,0,0,0,30,30,30,30});
        d10.setColor(getResources().getColor(R.color.white));

        main_layout.setBackgroundDrawable(d10);
        final Dialog choice_dialog = new Dialog(pageContext);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(mBottomSheetLayout);
        // With both cancel paths off, back and outside taps are ignored, and the dialog closes
        // only through exit or a submit button.
        choice_dialog.setCanceledOnTouchOutside(false);
        choice_dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the window's default size, so this dialog wraps its
        // content, unlike the full-width bottom dialogs.
        lp.copyFrom(choice_dialog.getWindow().getAttributes());
        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        choice_dialog.getWindow().setAttributes(lp);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();



        // The three panels are mutually exclusive. Each button shows one panel and hides the other
        // two.
        btnlistInstok.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                list_child.setVisibility(View.GONE);
                list_quantity.setVisibility(View.GONE);
                list_instock.setVisibility(View.VISIBLE);
            }
        });


        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                list_child.setVisibility(View.VISIBLE);
                list_quantity.setVisibility(View.GONE);
                list_instock.setVisibility(View.GONE);

            }
        });

        btnGiveReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                list_child.setVisibility(View.GONE);
                list_instock.setVisibility(View.GONE);
                list_quantity.setVisibility(View.VISIBLE);
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The price is read afresh on each pass but is the same for every product. A
                // detail fetch and an update are started for each id, so N products start 2N
                // tasks.
                for(int i = 0; i< size; i++){
                    String pro_id = idarraylist.get(i);
                    String str_list_price = et_list_price.getText().toString();


                    new getProductDetails(pro_id).execute();

                    new UpdateProduct("update", pro_id, str_list_price, category, price_store, status_store, name_store, "", "", "", usergroup_idstore).execute();

                    // Dismissing on every pass is harmless, because Dialog.dismiss does nothing
                    // once the dialog is no longer showing.
                    choice_dialog.dismiss();

                }

                list_child.setVisibility(View.GONE);

            }
        });

        btnSubmit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i = 0; i< size; i++){
                    String pro_id = idarraylist.get(i);
                    // getSelectedItem returns null when the spinner has no items, so name_discount
                    // must be filled before this button is used.
                    String discount_type = spinnerType.getSelectedItem().toString();
                    String str_quantity = et_quantity.getText().toString();
                    String str_qty = qty.getText().toString();

                    new getProductDetails(pro_id).execute();

                    // Only the exact label "Percent" maps to "P". Every other label, including a
                    // case variant, is sent as "A".
                    if (discount_type.equals("Percent")) {

                        discount_type = "P";
                    } else {

                        discount_type = "A";
                    }

                    // The list price goes out empty here, so this path changes only the quantity,
                    // qty and discount type.
                    new UpdateProduct("update", pro_id, "", category, price_store, status_store, name_store, str_quantity, str_qty, discount_type, usergroup_idstore).execute();

                    choice_dialog.dismiss();
                }
                list_child.setVisibility(View.GONE);
            }
        });





        btnSubmitIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for(int i = 0; i< size; i++){

                    String pro_id = idarraylist.get(i);
                    String str_list_instock = et_instock.getText().toString();
                    String str_list_tobackorder = qty.getText().toString();


                    new getProductDetails(pro_id).execute();

                    new UpdateProduct2("update", pro_id, category, price_store, status_store, name_store,str_list_instock, usergroup_idstore).execute();

                    choice_dialog.dismiss();

                }

                list_child.setVisibility(View.GONE);

            }
        });

        btnSubmitZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for(int i = 0; i< size; i++){

                    String pro_id = idarraylist.get(i);
                    String str_list_instock = et_instock.getText().toString();


                    new getProductDetails(pro_id).execute();

                    new UpdateProduct2("update", pro_id, category, price_store, status_store, name_store,str_list_instock, usergroup_idstore).execute();

                    choice_dialog.dismiss();

                }

                list_child.setVisibility(View.GONE);

            }
        });

        exitBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_dialog.dismiss();
            }
        });
    }

    ///////////////////// Subcategory Dialog /////////////////

    private void subcat_custom_dialog() {
        View mBottomSheetLayout = getLayoutInflater().inflate(R.layout.popup_subcategory, null);
        RelativeLayout title_layout = mBottomSheetLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = mBottomSheetLayout.findViewById(R.id.txtBigTitle);
        Button exitBtns = mBottomSheetLayout.findViewById(R.id.exitBtn);

        RecyclerView rv_list = mBottomSheetLayout.findViewById(R.id.rv_list);
        TextView txtCategoryPopup = mBottomSheetLayout.findViewById(R.id.txtCategoryPopup);

        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadii(new float[]{30,30,30,30,0,0,0,0});
        d.setColor(Color.parseColor(toolbar_color));

        title_layout.setBackgroundDrawable(d);
        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("Category");

        final Dialog subcat_dialog = new Dialog(pageContext);
        subcat_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subcat_dialog.setContentView(mBottomSheetLayout);
        subcat_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(subcat_dialog.getWindow().getAttributes());
        // Full width plus bottom gravity makes this dialog sit as a sheet along the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        subcat_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        subcat_dialog.getWindow().setAttributes(lp);
        subcat_dialog.getWindow().setGravity(Gravity.BOTTOM);
        subcat_dialog.show();


        txtCategoryPopup.setText(category_name);

        // The popup label stays hidden in both modes.
        if(is_sub_category)
            txtCategoryPopup.setVisibility(View.GONE);
        else
            txtCategoryPopup.setVisibility(View.GONE);

        // one span per three items, at least one
        int no = model_next_categories.size();
        // With 7 categories this gives 2 rows, since HORIZONTAL makes spans rows. With 2
        // categories it gives 0, which is raised to 1 because StaggeredGridLayoutManager rejects a
        // span count below 1.
        int newno = no / 3;

        if (newno == 0)
            newno = 1;

        rv_list.setAdapter(new SubCatAdapter( pageContext, model_next_categories, subcat_dialog));
        StaggeredGridLayoutManager sgvm = new StaggeredGridLayoutManager(newno, StaggeredGridLayoutManager.HORIZONTAL);
        // This lets items move between spans when the row counts become uneven, which avoids
        // leaving gaps after scrolling.
        sgvm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_list.setLayoutManager(sgvm);

        txtCategoryPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap acts only in subcategory mode. The subcategory id and name are cleared
                // before the label and the reload, so defaultListing runs for the parent category
                // alone.
                if(is_sub_category) {
                    sub_category_id = "";
                    sub_category_name = "";
                    setTextFilter(txtCategory, "category", category_name, true);
                    defaultListing();
                }
            }
        });


        exitBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subcat_dialog.dismiss();
            }
        });
    }


    /**
     * Status dialog listing model_statuses. The statuses are shown as they are held, and nothing
     * here reloads them.
     */
    private void status_custom_dialog() {
        Button btnGiveReport;

        View mBottomSheetLayout = getLayoutInflater().inflate(R.layout.popup_statusupdatev2, null);
        RelativeLayout title_layout = mBottomSheetLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = mBottomSheetLayout.findViewById(R.id.txtBigTitle);
        Button exitBtns = mBottomSheetLayout.findViewById(R.id.exitBtn);
        LinearLayout main_layout = mBottomSheetLayout.findViewById(R.id.main_layout);

        RecyclerView rv_status = mBottomSheetLayout.findViewById(R.id.rv_status);


        // A RecyclerView draws nothing without a layout manager, so the manager is set before the
        // adapter.
        rv_status.setLayoutManager(new LinearLayoutManager(pageContext));
        StatusListAdapter adapter =new StatusListAdapter(pageContext,model_statuses);
        rv_status.setAdapter(adapter);


        btnGiveReport = (Button) mBottomSheetLayout.findViewById(R.id.btnGiveReport);


        GradientDrawable d1 = new GradientDrawable();
        d1.setShape(GradientDrawable.RECTANGLE);
        d1.setCornerRadius(5);
        d1.setColor(Color.parseColor(secondary_color));

        btnGiveReport.setBackgroundDrawable(d1);
        btnGiveReport.setTextColor(Color.parseColor(button_color));

        GradientDrawable d2 = new GradientDrawable();
        d2.setShape(GradientDrawable.RECTANGLE);

        d2.setCornerRadius(5);
        d2.setColor(Color.parseColor(secondary_color));

        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("Update Status");

        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadii(new float[]{30,30,30,30,0,0,0,0});
        d.setColor(Color.parseColor(toolbar_color));

        title_layout.setBackgroundDrawable(d);

        GradientDrawable d10 = new GradientDrawable();
        d10.setShape(GradientDrawable.RECTANGLE);
        d10.setCornerRadii(new float[]{0,0,0,0,30,30,30,30});
        d10.setColor(getResources().getColor(R.color.white));

        main_layout.setBackgroundDrawable(d10);

        final Dialog choice_dialog = new Dialog(pageContext);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(mBottomSheetLayout);
        choice_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(choice_dialog.getWindow().getAttributes());
        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        choice_dialog.getWindow().setAttributes(lp);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();


        btnGiveReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        exitBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_dialog.dismiss();


            }
        });
    }

    ///////////////////////////// Sort Dialog ///////////////////////

    private void sort_custom_dialog() {
        View mBottomSheetLayout = getLayoutInflater().inflate(R.layout.popup_product_sort, null);
        RelativeLayout title_layout = mBottomSheetLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = mBottomSheetLayout.findViewById(R.id.txtBigTitle);
        Button exitBtns = mBottomSheetLayout.findViewById(R.id.exitBtn);

        RecyclerView rv_theme = mBottomSheetLayout.findViewById(R.id.rv_theme);

        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadii(new float[]{30,30,30,30,0,0,0,0});
        d.setColor(Color.parseColor(toolbar_color));

        title_layout.setBackgroundDrawable(d);
        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("sort");

        final Dialog sort_dialog = new Dialog(pageContext);
        sort_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sort_dialog.setContentView(mBottomSheetLayout);
        sort_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(sort_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        sort_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sort_dialog.getWindow().setAttributes(lp);
        sort_dialog.getWindow().setGravity(Gravity.BOTTOM);
        sort_dialog.show();

        // one span per three items, at least one
        int no = model_sort_products.size();
        // The span rule is the same as for the category grid: 5 sort options give 1 row, and 9
        // give 3.
        int newno = no / 3;

        if (newno == 0)
            newno = 1;
        StaggeredGridLayoutManager sgvm = new StaggeredGridLayoutManager(newno, StaggeredGridLayoutManager.HORIZONTAL);
        sgvm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_theme.setLayoutManager(sgvm);

        // The adapter receives the dialog so that picking an option can close it.
        rv_theme.setAdapter(new SortAdapter( pageContext, model_sort_products, sort_dialog));

        exitBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_dialog.dismiss();
            }
        });
    }

    //////////////////////////// Filter Dialog /////////////////////////////////////////

    private void filter_custom_dialog() {
        View mBottomSheetLayout = getLayoutInflater().inflate(R.layout.popup_filter, null);
        RelativeLayout title_layout = mBottomSheetLayout.findViewById(R.id.title_layout);
        TextView txtBigTitle = mBottomSheetLayout.findViewById(R.id.txtBigTitle);
        Button exitBtns = mBottomSheetLayout.findViewById(R.id.exitBtn);

        RecyclerView rv_filter = mBottomSheetLayout.findViewById(R.id.rv_list);

        ScrollView scrollView = mBottomSheetLayout.findViewById(R.id.scrollView);

        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadii(new float[]{30,30,30,30,0,0,0,0});
        d.setColor(Color.parseColor(toolbar_color));

        title_layout.setBackgroundDrawable(d);
        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("filter");

        final Dialog filter_dialog = new Dialog(pageContext);
        filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filter_dialog.setContentView(mBottomSheetLayout);
        filter_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(filter_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        filter_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filter_dialog.getWindow().setAttributes(lp);
        filter_dialog.getWindow().setGravity(Gravity.BOTTOM);
        filter_dialog.show();

        // Screen size is read from stored preferences, not measured here. The defaults of 700 by
        // 1800 apply when nothing has been saved.
        SharedPreferences sh = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
        int witdh = sh.getInt("Width", 700);
        int height = sh.getInt("Height", 1800);
        // long filter lists are capped at 70% of the stored screen height
        int newhight = (int)(height *0.7);

        System.out.println(" kfsfklshsf "+newhight+" " + scrollView.getMeasuredHeight());

        // measure(0, 0) passes UNSPECIFIED specs for both axes, giving the content's unconstrained
        // height.
        scrollView.measure(0,0);
        int max_size = scrollView.getMeasuredHeight();

        rv_filter.setLayoutManager(new LinearLayoutManager(pageContext));
        // The filter adapter also receives the dialog, so choosing a filter can close it.
        FilterAdapter adapter =new FilterAdapter(pageContext,model_filters,filter_dialog);
        rv_filter.setAdapter(adapter);

        // Three or fewer filters keep the layout's own height. Above that, the height is fixed so
        // the list scrolls inside the dialog instead of growing past the screen.
        if(model_filters.size()>3){
            // New RelativeLayout params replace the XML ones entirely, so any alignment rules set
            // on scrollView in the layout are dropped.
            scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, newhight));

        }

        exitBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_dialog.dismiss();
            }
        });
    }
}
