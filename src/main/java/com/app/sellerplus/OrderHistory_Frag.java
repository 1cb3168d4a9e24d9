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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory_Frag extends Fragment{

    long timestamp = 0;

    String primary_color, secondary_color, tertiary_color, quaternary_color, app_skey,
            button_color, title_color, dashboard_color, nav_top_color, logo_color, icon_color, toolbar_color,
            quinary_color, red, grey;
    int transparent_color;
    int  page = 1;

    String sort_by = "";
    String sort_order = "";

    int count_per_api = 20;

    String app_language_code, app_language_flag, app_language_name, category_id,
            currency_display = "";
    boolean currency_front = true, currency_separator = false;
    int currency_decimal = 2;
    RecyclerView rv_list;
    RelativeLayout list_layout;
    LinearLayout no_item_layout, btn_filter;
    TextView txtSort, txtMessageNoItem, txtFilter, txtCategory;
    ArrayList<Model_Sort_Product> model_sort_products;
    ArrayList<Model_Filter> model_filters;
    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
    private RecyclerViewLoadMoreScroll scrollListener;
    Realm mRealm;

    boolean stop_scroll = false;
    Context context_language;
    Resources resources_language;

    ArrayList<Model_OrderList> model_orderLists, model_orderLists2;
    ArrayList<Model_OrderStatus> model_orderStatuses;
    Model_Filter modelFilter;
    Order_GroupAdapter order_groupAdapter;

    Button btnContinueFunction;
    FloatingActionButton fab_all, fab_delete, fab_main,fab_invoice, fab_slip;
    boolean to_all=false, to_slip=false, to_invoice=false,to_delete=false;
    boolean isFABOpen = false;
    String action_received = "";
    int countred = 0;
    String order_id = "";
    String app_country_name, app_country_iso_code;
    String app_country_flag_url;
    String app_company_id, app_currency, app_agent, app_company_email, app_type,
            app_cs_cart_url;
    String language, order_status, order_data;
    int count=0;

    /**
     * Builds the fragment with the status filter and the initial order JSON in its arguments;
     * onCreate reads them back under the same keys.
     */
    public static OrderHistory_Frag newInstance(String order_status, String order) {
        OrderHistory_Frag fragment = new OrderHistory_Frag();
        Bundle args = new Bundle();
        args.putString("order_status", order_status);
        args.putString("order_data", order);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every list starts empty rather than null, so clear(), size() and the adapters can be used
     * before any data arrives.
     */
    public OrderHistory_Frag() {
        model_sort_products = new ArrayList<>();
        modelFilter = new Model_Filter();
        model_filters = new ArrayList<>();
        model_orderLists = new ArrayList<>();
        model_orderLists2 = new ArrayList<>();
        model_orderStatuses = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, order_status and order_data stay null, and getList(order_data) in
        // setDefault then has nothing to parse.
        if (getArguments() != null) {
            order_status =getArguments().getString("order_status");
            order_data =getArguments().getString("order_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.orderhistory_frag, container, false);

        // Theme colours fall back to the text "null", which Color.parseColor cannot parse, so
        // these preferences must be saved before this screen opens.
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("AppColorTheme", 0);
        primary_color = sharedPrefs.getString("primary", "null");
        secondary_color = sharedPrefs.getString("secondary", "null");
        tertiary_color = sharedPrefs.getString("tertiary", "null");
        quaternary_color = sharedPrefs.getString("quaternary", "null");
        button_color = sharedPrefs.getString("button", "null");
        title_color = sharedPrefs.getString("title", "null");
        dashboard_color = sharedPrefs.getString("dashboard", "null");
        nav_top_color = sharedPrefs.getString("nav_top", "null");
        logo_color = sharedPrefs.getString("logo", "null");
        icon_color = sharedPrefs.getString("icon", "null");
        toolbar_color = sharedPrefs.getString("toolbar", "null");
        transparent_color = sharedPrefs.getInt("transparent", 0);
        quinary_color = sharedPrefs.getString("quinary", "null");
        red = sharedPrefs.getString("red", "null");
        grey = sharedPrefs.getString("grey", "null");

        // Runs before setDefault because it fills app_cs_cart_url and the login values that the
        // listing URL and auth header need.
        mainDataDefault();
        fab_main = (FloatingActionButton) rootView.findViewById(R.id.fab_main);
        fab_slip = (FloatingActionButton) rootView.findViewById(R.id.fab_slip);
        fab_all = (FloatingActionButton) rootView.findViewById(R.id.fab_All);
        fab_invoice = (FloatingActionButton) rootView.findViewById(R.id.fab_invoice);
        list_layout = (RelativeLayout) rootView.findViewById(R.id.list_layout);
        rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        no_item_layout = (LinearLayout) rootView.findViewById(R.id.no_item_layout);
        txtMessageNoItem = (TextView) rootView.findViewById(R.id.txtMessageNoItem);
        txtCategory = (TextView) rootView.findViewById(R.id.txtCategory);
        txtSort = (TextView) rootView.findViewById(R.id.txtSort);
        txtFilter = (TextView) rootView.findViewById(R.id.txtFilter);
        btn_filter = (LinearLayout) rootView.findViewById(R.id.btn_filter);
        btnContinueFunction = (Button) rootView.findViewById(R.id.btnContinueFunction);
        // This Realm instance belongs to the fragment and is used by readOrderRecords,
        // updateOrderRecords and deleteOrderRecord.
        mRealm = Realm.getDefaultInstance();

        // Must run after every view above is looked up, because it writes to those views straight
        // away.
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






        // clearFab and clearSelection run first so no mode or ticked row carries over when the
        // menu toggles. closeFAB sets isFABOpen to true and openFAB sets it to false, so this
        // branch alternates between the two.
        fab_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                clearSelection();
                if(!isFABOpen){
                    closeFAB();
                } else {
                    openFAB();
                }
            }
        });
        fab_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                // The highlight colour marks which mode is active; clearFab has just reset the
                // other buttons to the accent colour.
                fab_invoice.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                btnContinueFunction.setText("Invoice");
                btnContinueFunction.setVisibility(View.VISIBLE);
                to_invoice = true;
                clearSelection();
            }
        });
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
        // Collects the ids of every ticked order. Whichever of to_invoice, to_all, to_slip or
        // to_delete is tested first decides the action.
        btnContinueFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is built fresh on each press, and the dialog callbacks capture it.
                // Clearing the selection afterwards therefore does not change what OK will send.
                ArrayList<String> chosen_voucher = new ArrayList<>();
                chosen_voucher.clear();
                for (int i = 0 ; i < model_orderLists.size(); i++){
                    Model_OrderList model_item = model_orderLists.get(i);
                    if(model_item.isSelected()) {
                        if (true) {
                            chosen_voucher.add(model_item.getOrder_id());
                        }
                    }
                }
                if(chosen_voucher.size()>0) {
                    if (to_invoice) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Print Invoice");
                        builder.setMessage("Are you sure to print "+chosen_voucher.size()+" invoice(s)?");
                        // The request runs only if the user presses OK. Pressing No only closes
                        // the dialog.
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                closeFAB();
                                new CreateInvoice(chosen_voucher).execute();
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
                    } else if(to_all) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Delete Voucher");
                        builder.setMessage("Are you sure to delete "+chosen_voucher.size()+" product(s)?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                closeFAB();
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
                    } else if(to_slip) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Print Slip");
                        builder.setMessage("Are you sure to print "+chosen_voucher.size()+" slip(s)?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                closeFAB();
                                new CreateSlip(chosen_voucher).execute();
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
                    } else if(to_delete) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Delete Order");
                        builder.setMessage("Are you sure to delete "+chosen_voucher.size()+" order(s)?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                closeFAB();
                                new CreateInvoice(chosen_voucher).execute();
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
                    }
                } else {
                    // With nothing ticked no dialog opens and no request is sent.
                    Toast.makeText(getActivity(), "Please select at least 1 product", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return  rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }
    /**
     * Resets the mode flags, ticks and button tints after an action. The menu is collapsed only
     * while isFABOpen is false.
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
     * Slides the three action buttons up by the standard_A, standard_B and standard_C offsets,
     * hides the continue button, and unticks every order.
     */
    private void closeFAB(){
        isFABOpen = true;
        fab_all.animate().translationY(-getResources().getDimension(R.dimen.standard_A));
        fab_invoice.animate().translationY(-getResources().getDimension(R.dimen.standard_B));
        fab_slip.animate().translationY(-getResources().getDimension(R.dimen.standard_C));
        btnContinueFunction.setVisibility(View.GONE);
        if(model_orderLists.size()>0){
            for(int i = 0; i < model_orderLists.size(); i++){
                Model_OrderList model_product = model_orderLists.get(i);
                model_product.setSelected(false);
            }
        }
        order_groupAdapter.notifyDataSetChanged();
    }
    /**
     * Moves the action buttons back to their resting position (translation 0).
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
     * Clears only the model flags. Checkbox views already bound keep their state until they are
     * bound again.
     */
    public void clearSelection() {
        for(int i = 0; i < model_orderLists.size(); i++){
            Model_OrderList model_orderList = model_orderLists.get(i);
            model_orderList.setSelected(false);
        }
        order_groupAdapter.notifyDataSetChanged();
    }
    /**
     * to_delete is not reset here, so that flag stays as it was.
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
     * Each value is kept in a one-element array so the click listener, an inner class, can write
     * to it. Fields of that kind must be effectively final.
     */
    private void filter_custom_dialog(){
        String nameCustomer[] = {null};
        String emailCustomer[] = {null};
        String CustomerPhone[] = {null};
        String total1[] = {null};
        String total2[] = {null};
        View dialogView = getLayoutInflater().inflate(R.layout.popup_filter, null);

        RelativeLayout title_layout = (RelativeLayout) dialogView.findViewById(R.id.title_layout);
        TextView txtBigTitle = (TextView) dialogView.findViewById(R.id.txtBigTitle);
        Button exitBtn = (Button) dialogView.findViewById(R.id.exitBtn);
        RecyclerView rv_list = (RecyclerView) dialogView.findViewById(R.id.rv_list);
        Button btnSubmit = (Button) dialogView.findViewById(R.id.btnSubmit);
        EditText etCustomer = (EditText) dialogView.findViewById(R.id.etCustomer);
        EditText etEmail = (EditText) dialogView.findViewById(R.id.etEmail);
        EditText etPhone = (EditText) dialogView.findViewById(R.id.etPhone) ;
        EditText etTotal = (EditText) dialogView.findViewById(R.id.etTotal);
        EditText etTotal2 = (EditText) dialogView.findViewById(R.id.etTotal2);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameCustomer[0] = etCustomer.getText().toString();
                emailCustomer[0] = etEmail.getText().toString();
                CustomerPhone[0] = etPhone.getText().toString();
                total1[0] = etTotal.getText().toString();
                total2[0] = etTotal2.getText().toString();
                // getText().toString() never gives null, so this test always passes once Submit is
                // pressed. Any submit, even with all fields blank, sets customer_name and so
                // switches urlListing to the customer-filter branch.
                if (nameCustomer[0] != null) {
                    modelFilter.setCustomer_name(nameCustomer[0]);
                    modelFilter.setEmail(emailCustomer[0]);
                    modelFilter.setPhone(CustomerPhone[0]);
                    modelFilter.setTotal1(total1[0]);
                    modelFilter.setTotal2(total2[0]);
                    System.out.println("Customer Name==" + modelFilter.getCustomer_name());
                    defaultListing();
                }
            }
        });

        GradientDrawable drawable_image_header = new GradientDrawable();
        drawable_image_header.setShape(GradientDrawable.RECTANGLE);
        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. Only the
        // two top corners are rounded, because the dialog sits at the bottom of the screen.
        drawable_image_header.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0, 0, 0 });
        drawable_image_header.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(drawable_image_header);
        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText("Filter");

        final Dialog filter_dialog = new Dialog(getActivity());
        filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filter_dialog.setContentView(dialogView);
        filter_dialog.setCancelable(true);

        // The window attributes are copied and then overridden with MATCH_PARENT so the sheet
        // spans the full screen width. The transparent background lets the rounded header corners
        // show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(filter_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        filter_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filter_dialog.getWindow().setAttributes(lp);
        filter_dialog.getWindow().setGravity(Gravity.BOTTOM);//setting dialog from bottom
        filter_dialog.show();

        SharedPreferences mainSettings = getActivity().getSharedPreferences("ScreenResolution", 0);
        int Width = mainSettings.getInt("Width", 700);
        int Height = mainSettings.getInt("Height", 1800);


        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_dialog.dismiss();
            }
        });

    }
    /**
     * Draws a filter chip. A colour value starting with "#" is used as a swatch fill; anything
     * else gets a grey fill. When selected, a 6px mid-grey stroke outlines swatches. When not
     * selected, colours starting with "#fff" get a 3px light stroke so a white swatch stands out
     * from the background.
     */
    public void selectedVariant(boolean is_choose, LinearLayout item_layout, String color, TextView txtItem, Context context) {
        if (is_choose) {
            GradientDrawable in = new GradientDrawable();
            in.setShape(GradientDrawable.RECTANGLE);
            in.setCornerRadius(5);
            if (color.startsWith("#")) {
                in.setStroke(6, getResources().getColor(R.color.midgrey));
                in.setColor(Color.parseColor(color));
            } else {
                in.setColor(context.getResources().getColor(R.color.midgrey));
            }
            item_layout.setBackgroundDrawable(in);
            txtItem.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            GradientDrawable in = new GradientDrawable();
            in.setShape(GradientDrawable.RECTANGLE);
            in.setCornerRadius(5);
            if (color.startsWith("#")) {
                in.setColor(Color.parseColor(color));
                if (color.startsWith("#fff")) {
                    in.setStroke(3, getResources().getColor(R.color.grey_carara));
                }
            } else {
                in.setColor(context.getResources().getColor(R.color.grey_carara));
            }
            item_layout.setBackgroundDrawable(in);
            txtItem.setTextColor(context.getResources().getColor(R.color.text_colour));
        }
    }
    /**
     * Lists the choices of one filter. Tapping a choice changes its selected flag, closes the
     * filter dialog and reloads page 1 through defaultListing.
     */
    public class Filter_VariantAdapter extends RecyclerView.Adapter<Filter_VariantAdapter.Filter_VariantViewHolder> {
        Context context;
        ArrayList<Model_Filter_Variant> model_filter_variants;
        Dialog filters_dialog;
        String type_style;

        public class Filter_VariantViewHolder extends RecyclerView.ViewHolder {
            TextView txtItem;
            LinearLayout item_layout;

            public Filter_VariantViewHolder(View itemView) {
                super(itemView);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            }
        }

        public Filter_VariantAdapter(Context context, ArrayList<Model_Filter_Variant> model_filter_variants, Dialog filters_dialog, String type_style) {
            this.context = context;
            this.model_filter_variants = model_filter_variants;
            this.filters_dialog = filters_dialog;
            this.type_style = type_style;
        }

        @Override
        public Filter_VariantAdapter.Filter_VariantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_filter_variant_text, parent, false);

            return new Filter_VariantAdapter.Filter_VariantViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final Filter_VariantAdapter.Filter_VariantViewHolder holder, int position) {
            final Model_Filter_Variant model_filter_variant = model_filter_variants.get(position);

            // Colour swatches show no text; the fill alone stands for the choice.
            if (model_filter_variant.getColor().startsWith("#")) {
                holder.txtItem.setText("");
            } else {
                holder.txtItem.setText(model_filter_variant.getVariant());
            }

            if (model_filter_variant.isSelected()) {
                selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, context);
            } else {
                selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, context);
            }

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Inside this branch isSelected() is always true, so the inner else never
                    // runs. A tap on a selected chip clears it and reloads.
                    if (model_filter_variant.isSelected()) {
                        selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, context);

                        if (model_filter_variant.isSelected()) {
                            model_filter_variant.setSelected(false);

                            filters_dialog.dismiss();
                            defaultListing();
                        } else {

                            model_filter_variant.setSelected(false);
                        }
                    } else {

                        selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, context);
                        model_filter_variant.setSelected(true);

                        filters_dialog.dismiss();
                        defaultListing();
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return model_filter_variants.size();
        }
    }
    /**
     * One row per filter. filter_style picks which of the list, slider or date layout is visible.
     * Recycled rows get all three visibilities set again, except for any style not listed here.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        Context context;
        ArrayList<Model_Filter> model_filters;
        Dialog filters_dialog;

        public class FilterViewHolder extends RecyclerView.ViewHolder {
            TextView txtName;
            RecyclerView rv_item;
            RelativeLayout list_layout;
            LinearLayout slider_layout, date_to_layout;
            RelativeLayout date_layout;
            TextView txtStartSlider, txtEndSlider;
            CrystalRangeSeekbar rangeSeekBar;
            ImageView btnDone, btnDoneDate;
            TextView etCheckIn, etCheckOut;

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

        public FilterAdapter(Context context, ArrayList<Model_Filter> model_filters, Dialog filters_dialog) {
            this.context = context;
            this.model_filters = model_filters;
            this.filters_dialog = filters_dialog;
        }

        @Override
        public FilterAdapter.FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_filter_main, parent, false);

            return new FilterAdapter.FilterViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final FilterAdapter.FilterViewHolder holder, int position) {
            final Model_Filter model_filter = model_filters.get(position);

            holder.txtName.setText(model_filter.getFilter());

            if (model_filter.getFilter_style().equals("checkbox")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                // One span per three choices, laid out horizontally, with at least one span. For
                // example, 7 choices give 7/3 = 2 rows, and 2 choices give 0, raised to 1.
                int spancount = model_filter.getModel_filter_variants().size() / 3;
                if (spancount == 0) {
                    spancount = 1;
                }

                StaggeredGridLayoutManager gridLayoutManager3 = new StaggeredGridLayoutManager(
                        spancount,
                        StaggeredGridLayoutManager.HORIZONTAL);
                gridLayoutManager3.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.rv_item.setLayoutManager(gridLayoutManager3);

                Filter_VariantAdapter filter_variantAdapter = new Filter_VariantAdapter(context, model_filter.getModel_filter_variants(), filters_dialog, model_filter.getFilter_style());
                holder.rv_item.setAdapter(filter_variantAdapter);

            } else if (model_filter.getFilter_style().equals("color")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                Filter_VariantAdapter filter_variantAdapter = new Filter_VariantAdapter(context, model_filter.getModel_filter_variants(), filters_dialog, model_filter.getFilter_style());
                holder.rv_item.setAdapter(filter_variantAdapter);

                holder.rv_item.setLayoutManager(new GridLayoutManager(getActivity(), 5));


            } else if (model_filter.getFilter_style().equals("date")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.VISIBLE);

                long minDate = 0;
                long maxDate = 0;

                // Dates are stored in seconds and turned into milliseconds for Date. A selected
                // start of 0 means no selection, so the full min..max range is shown instead.
                if (model_filter.getSelectedminDate() != 0) {
                    minDate = model_filter.getSelectedminDate() * 1000;
                    maxDate = model_filter.getSelectedmaxDate() * 1000;
                } else {
                    minDate = model_filter.getMinDate() * 1000;
                    maxDate = model_filter.getMaxDate() * 1000;
                }

                Date checkIn = new Date(minDate);
                Date checkOut = new Date(maxDate);

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                String checkInText = dateFormat.format(checkIn);
                String checkOutText = dateFormat.format(checkOut);

                holder.etCheckIn.setText(checkInText);
                holder.etCheckOut.setText(checkOutText);

                // When the range is a single day, the "to" part is hidden. Nothing makes it
                // visible again, so a recycled row keeps it hidden.
                if (model_filter.getMinDate() == model_filter.getMaxDate()) {
                    holder.date_to_layout.setVisibility(View.GONE);
                }


                holder.etCheckIn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        long getMaxDate = model_filter.getMaxDate();
                        long getMinDate = model_filter.getMinDate();

                        if (getMaxDate < getMinDate) {
                            int comparison = -1;
                        } else if (getMaxDate == getMinDate) {
                            int comparison = 0;
                        } else {
                            int comparison = 1;
                        }
                    }
                });

                holder.etCheckOut.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        long getMaxDate = model_filter.getMaxDate();
                        long getMinDate = model_filter.getMinDate();

                        if (getMaxDate < getMinDate) {
                            int comparison = -1;
                        } else if (getMaxDate == getMinDate) {
                            int comparison = 0;
                        } else {
                            int comparison = 1;
                        }
                    }
                });
            } else if (model_filter.getFilter_style().equals("slider")) {
                holder.slider_layout.setVisibility(View.VISIBLE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.GONE);

                holder.txtStartSlider.setText(model_filter.getMin() + "");
                holder.txtEndSlider.setText(model_filter.getMax() + "");
                holder.rangeSeekBar.setBarColor(context.getResources().getColor(R.color.grey_carara));
                holder.rangeSeekBar.setBarHighlightColor(context.getResources().getColor(R.color.light_gray));
                holder.rangeSeekBar.setLeftThumbColor(context.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setRightThumbColor(context.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setLeftThumbHighlightColor(context.getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbHighlightColor(context.getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setMinValue(model_filter.getMin());
                holder.rangeSeekBar.setMaxValue(model_filter.getMax());


                System.out.println(" gsdkgjkhdfgkd xxxx " + model_filter.getMin() + " -- " + model_filter.getValue_selected_min());
                System.out.println(" gsdkgjkhdfgkd cccc " + model_filter.getMax()   + " -- " + model_filter.getValue_selected_max());

                // A stored value of 0 means "not chosen yet", so the thumbs stay at the bar ends.
                // A real selection of exactly 0 cannot be restored this way.
                if (model_filter.getValue_selected_max() != 0) {
                    holder.rangeSeekBar.setMaxStartValue(model_filter.getValue_selected_max());
                }

                if (model_filter.getValue_selected_min() != 0) {
                    holder.rangeSeekBar.setMinStartValue(model_filter.getValue_selected_min());
                }


            }

            // Both done buttons close the dialog and reload from page 1 with the current filter
            // state.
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

                    // Only the text labels show the prefix and suffix. trim() removes the leading
                    // space when the prefix is empty.
                    String min = model_filter.getPrefix() + " " + minValue + model_filter.getSuffix();
                    String max = model_filter.getPrefix() + " " + maxValue + model_filter.getSuffix();

                    holder.txtStartSlider.setText(min.trim());
                    holder.txtEndSlider.setText(max.trim());
                }
            });

            holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {

                    // Integer.parseInt needs whole-number text. A seekbar that reports fractional
                    // values, such as "12.5", would throw here.
                    String min = String.valueOf(minValue);
                    String max = String.valueOf(maxValue);

                    int minVal = Integer.parseInt(min);
                    int maxVal = Integer.parseInt(max);
                    model_filter.setValue_selected_min(minVal);
                    model_filter.setValue_selected_max(maxVal);
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_filters.size();
        }
    }

    private void sort_custom_dialog(){
        View dialogView = getLayoutInflater().inflate(R.layout.popup_product_sort, null);

        RelativeLayout title_layout = (RelativeLayout) dialogView.findViewById(R.id.title_layout);
        TextView txtBigTitle = (TextView) dialogView.findViewById(R.id.txtBigTitle);
        Button exitBtn = (Button) dialogView.findViewById(R.id.exitBtn);
        RecyclerView rv_theme = (RecyclerView) dialogView.findViewById(R.id.rv_theme);

        GradientDrawable drawable_image_header = new GradientDrawable();
        drawable_image_header.setShape(GradientDrawable.RECTANGLE);
        drawable_image_header.setCornerRadii(new float[] { 30, 30, 30, 30, 0, 0, 0, 0 });
        drawable_image_header.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(drawable_image_header);
        txtBigTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtBigTitle.setText("Sort");

        final Dialog sort_dialog = new Dialog(getActivity());
        sort_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sort_dialog.setContentView(dialogView);
        sort_dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(sort_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        sort_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sort_dialog.getWindow().setAttributes(lp);
        sort_dialog.getWindow().setGravity(Gravity.BOTTOM);//setting dialog from bottom
        sort_dialog.show();

        // The span count comes from the number of sort options: 8 options give 2 rows.
        int spancount = model_sort_products.size() / 3;
        if (spancount == 0) {
            spancount = 1;
        }

        StaggeredGridLayoutManager gridLayoutManager3 = new StaggeredGridLayoutManager(
                spancount,
                StaggeredGridLayoutManager.HORIZONTAL);
        gridLayoutManager3.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        rv_theme.setLayoutManager(gridLayoutManager3);

        SortAdapter sortAdapter = new SortAdapter(getActivity(), model_sort_products, sort_dialog);
        rv_theme.setAdapter(sortAdapter);

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort_dialog.dismiss();
            }
        });

    }
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {
        Context context;
        ArrayList<Model_Sort_Product> model_sorts;
        Dialog sort_dialog;

        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txtItem;
            LinearLayout item_layout;
            ItemClickListener itemClickListener;

            public SortViewHolder(View itemView) {
                super(itemView);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);

                GradientDrawable drawable_gradient = new GradientDrawable();
                drawable_gradient.setShape(GradientDrawable.RECTANGLE);
                drawable_gradient.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 });
                drawable_gradient.setStroke(2, Color.parseColor(primary_color));
                item_layout.setBackgroundDrawable(drawable_gradient);


                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View view)
            {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

        public SortAdapter(Context context, ArrayList<Model_Sort_Product> model_sorts, Dialog sort_dialog) {
            this.context = context;
            this.model_sorts = model_sorts;
            this.sort_dialog = sort_dialog;
        }

        @Override
        public SortAdapter.SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_sort, parent, false);

            return new SortAdapter.SortViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final SortAdapter.SortViewHolder holder, int position) {
            final Model_Sort_Product model_sort = model_sorts.get(position);

            holder.txtItem.setText(model_sort.getName());

            // Item Onclick
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {

                    // sort_by and sort_order are what urlListing sends. sort_text is only the
                    // label shown on txtSort.
                    sort_by = model_sort.getId();
                    sort_order = model_sort.getOrder();

                    String sort_text = model_sort.getName();

                    // These labels match only ids "timestamp", "product", "price" and
                    // "popularity". The ids from setSort match none of them, so the option's name
                    // is shown as the label.
                    if (model_sort.getId().equals("timestamp")) {
                        sort_text  = "Newest Item First";
                    } else if (model_sort.getId().equals("product") && model_sort.getOrder().equals("asc")) {
                        sort_text  = "Price Low to High";
                    } else if (model_sort.getId().equals("product") && model_sort.getOrder().equals("desc")) {
                        sort_text  = "Price High to Low";
                    } else if (model_sort.getId().equals("price") && model_sort.getOrder().equals("desc")) {
                        sort_text  = "Price High to Low";
                    } else if (model_sort.getId().equals("price") && model_sort.getOrder().equals("asc")) {
                        sort_text  = "Price Low to High";
                    } else if (model_sort.getId().equals("popularity")) {
                        sort_text  = "Popularity";
                    }

                    setTextFilter(txtSort, "sort", sort_text, true);
                    // Reloads before the dialog closes. The dialog is dismissed while the progress
                    // dialog from getList is already up.
                    defaultListing();
                    sort_dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_sorts.size();
        }
    }


    /**
     * When is_selected is true, builds a two-colour label such as "Sort: total", with a light-grey
     * heading and black value. From API 24 (N) the fromHtml overload with a mode flag is required.
     * Older systems only have the single-argument form.
     */
    public void setTextFilter(TextView textView, String type, String txt, boolean is_selected) {
        if (is_selected) {

            String setName = "";

            if (type.equals("category")) {
                setName = "Category";
            } else if (type.equals("sort")) {
                setName = "Sort";
            }

            String text = "<font color=#cacaca>" + setName + ": </font> <font color=#000000>" + txt + "</font>";

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            } else {
                textView.setText(Html.fromHtml(text));
            }
        } else {
            // When nothing is selected, the label goes light grey and shows the lower-case type
            // word.
            textView.setTextColor(Color.parseColor("#cacaca"));

            if (type.equals("category")) {
                textView.setText("category");
            } else if (type.equals("sort")) {
                textView.setText("sort");
            }
        }
    }

    /**
     * Missing values come back as the text "null", except the login email and agent, which come
     * back as real null. A real null would then appear as "null" inside the auth header string.
     */
    public void mainDataDefault() {
        final SharedPreferences general_data;
        general_data = getActivity().getSharedPreferences("CountrySelection", 0);
        app_company_id = getActivity().getSharedPreferences("LoginItemUser", 0).getString("id", "null");
        app_country_name = general_data.getString("name", "null");
        app_country_iso_code = general_data.getString("country_iso_code", "null");
        app_country_flag_url = general_data.getString("country_flag_url", "null");
        app_currency = general_data.getString("currency", "null");
        app_skey = general_data.getString("skey", "null");
        app_language_code = general_data.getString("language_code", "null");
        app_language_name = general_data.getString("language_name", "null");
        app_language_flag = general_data.getString("language_flag", "null");


        final SharedPreferences loginUser = getActivity().getSharedPreferences("LoginItemUser", 0);
        app_company_email = loginUser.getString("email", null);
        app_agent = loginUser.getString("agent", null);
        app_cs_cart_url = loginUser.getString("cs_cart_url", "null");
        app_type = loginUser.getString("type", "null");
    }

    /**
     * Shows whether the continue button has any ticked order behind it: quinary_color when it
     * does, secondary_color when it does not.
     */
    public void colorbtnContinue(boolean can_continue) {
        GradientDrawable drawable_btnContinue = new GradientDrawable();
        drawable_btnContinue.setShape(GradientDrawable.RECTANGLE);
        drawable_btnContinue.setCornerRadius(15);
        if (can_continue) {
            drawable_btnContinue.setColor(Color.parseColor(quinary_color));
        } else {
            drawable_btnContinue.setColor(Color.parseColor(secondary_color));
        }
        btnContinueFunction.setBackgroundDrawable(drawable_btnContinue);
        btnContinueFunction.setTextColor(Color.parseColor(button_color));
    }

    /**
     * Resets the screen to page 1 with no selection. It then fills the list from the JSON passed
     * in as an argument instead of starting a network request.
     */
    public void setDefault() {
        mainDataDefault();
        currency_display = app_currency;
        model_sort_products.clear();
        // This creates a throwaway object. The modelFilter field is untouched, so a customer
        // filter typed earlier survives a reset.
        new Model_Filter();
        model_orderLists.clear();
        model_orderStatuses.clear();

        txtMessageNoItem.setText("No order");
        no_item_layout.setVisibility(View.GONE);
        list_layout.setVisibility(View.VISIBLE);
        btnContinueFunction.setVisibility(View.GONE);

        // The adapter holds this same list object. Later clear() and add() calls only need
        // notifyDataSetChanged, not a new adapter.
        order_groupAdapter = new Order_GroupAdapter(getActivity(), model_orderLists);
        colorbtnContinue(false);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(order_groupAdapter);
        fab_main.setImageResource(R.drawable.menu);
        fab_all.setImageResource(R.drawable.ic_multiple);
        fab_invoice.setImageResource(R.drawable.ic_invoice);
        fab_slip.setImageResource(R.drawable.ic_slip);
        clearFab();
        // Must come after clearFab. closeFAB also hides the continue button and sets isFABOpen to
        // true before any preset action reopens the menu.
        closeFAB();

        // action_received is set to "" in its declaration and by clearAfterChooseFAB only. The
        // preset branches therefore run only if something else has stored one of these words
        // first.
        if(action_received.equals("giveInvoice")){
            openFAB();
            clearFab();
            fab_invoice.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Give Invoice(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_invoice = true;
            clearSelection();
        } else if(action_received.equals("giveSlip")){
            openFAB();
            clearFab();
            fab_slip.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Give Slip(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_slip = true;
            clearSelection();
        } else if(action_received.equals("giveAll")){
            clearFab();
            fab_all.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
        }

        // The sort options must exist before the sort dialog can open; the list request itself
        // does not depend on them.
        setSort();
        getList(order_data);

    }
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
     * Holds both a server filter definition and the free-text customer filter. Among the int and
     * long fields, 0 means "not set".
     */
    public class Model_Filter {
        String filter_id, filter, filter_style, prefix, suffix, extra, customer_name, email, phone, total1, total2;
        int max, min, value_selected_min, value_selected_max;
        double round_to;
        ArrayList<Model_Filter_Variant> model_filter_variants;
        long minDate, maxDate, selectedminDate, selectedmaxDate;

        public Model_Filter() {
            model_filter_variants = new ArrayList<>();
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
     * color holds either a "#" colour for swatch filters or other text for plain-text choices;
     * selectedVariant branches on that prefix.
     */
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

    // Escapes a user-entered value for use in a query string
    private String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Builds the order-list GET URL. For example, sort "total"/"desc" with a checkbox filter id 5
     * where variants 12 and 15 are ticked gives
     * "...&page=1&items_per_page=20&sort_by=total&sort_order=desc5-12-15". The filter text is
     * appended with no parameter name in front of it.
     */
    public String urlListing(boolean set, int page) {
        String sort = "";
        String order = "";
        String filter = "";

        if (!sort_by.isEmpty()) {
            sort = "&sort_by=" + sort_by;
        }

        if (!sort_order.isEmpty()) {
            order = "&sort_order=" + sort_order;
        }

        for (int z = 0; z < model_filters.size(); z++) {
            Model_Filter model_filter = model_filters.get(z);

            String filter_id = model_filter.getFilter_id();
            String variants = "";

            // Ticked choices are joined with "-". Filters are joined with "_", each as
            // filter_id-values. A filter with no choice adds nothing.
            if (model_filter.getFilter_style().equals("checkbox") || model_filter.getFilter_style().equals("color")) {
                for (int y = 0; y < model_filter.getModel_filter_variants().size(); y++) {
                    Model_Filter_Variant model_filter_variant = model_filter.getModel_filter_variants().get(y);
                    if (model_filter_variant.isSelected()) {
                        if (variants.isEmpty()) {
                            variants += model_filter_variant.getVariant_id();
                        } else {
                            variants += '-' + model_filter_variant.getVariant_id();
                        }
                    }
                }
            }

            if (model_filter.getFilter_style().equals("slider")) {
                // A slider is included only when its upper value is above 0. The result is
                // "min-max-extra", for example "100-500-USD" when extra is "USD".
                if (model_filter.getValue_selected_max() > 0) {
                    variants = model_filter.getValue_selected_min() + "-" + model_filter.getValue_selected_max() + "-" + model_filter.getExtra();
                }
            }

            if (model_filter.getFilter_style().equals("date")) {
                // Date ranges go out in seconds as "start-end", and only when a start has been
                // chosen.
                if (model_filter.getSelectedminDate() != 0) {
                    variants = model_filter.getSelectedminDate() + "-" + model_filter.getSelectedmaxDate();
                }
            }


            if (!variants.isEmpty()) {
                if (filter.isEmpty()) {
                    filter += filter_id + "-" + variants;
                } else {
                    filter += "_" + filter_id + "-" + variants;
                }
            }
        }

        // Once a customer name is set, a blank or non-numeric total is sent empty and any other goes
        // through Double.parseDouble, which prints in Java form, so 5 is sent as "5.0".
        if (modelFilter.getCustomer_name() != null) {
            // The free-text fields are URL-encoded. sort_by, sort_order and the filter ids above
            // are not, so they must already be URL-safe.
            filter += "&cname=" + encodeParam(modelFilter.getCustomer_name()) + "&email=" + encodeParam(modelFilter.getEmail()) + "&phone=" + encodeParam(modelFilter.getPhone()) + "&total_from=" + OrderAll_Frag.totalParam(modelFilter.getTotal1()) + "&total_to=" + OrderAll_Frag.totalParam(modelFilter.getTotal2());
        } else if (modelFilter.getEmail() != null) {
            filter += "&email=" + encodeParam(modelFilter.getEmail());
        }

        String url_filter = "";

        if (!filter.isEmpty()) {
            url_filter = filter;
        }


        System.out.println("Customer Name At URLlisting" + modelFilter.getCustomer_name());

        return app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1&page=" + page + "&items_per_page=" + count_per_api + sort + order + url_filter;
    }

    /**
     * Starts over from page 1 with empty lists, then fetches in the background.
     */
    public void defaultListing() {
        model_orderStatuses.clear();
        model_orderLists.clear();
        order_groupAdapter.notifyDataSetChanged();

        page = 1;
        new getList().execute();
    }

    /**
     * Fetches one page of orders. The JSON is kept in data and parsed on the UI thread in
     * onPostExecute through getList(String).
     */
    public class getList extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        String success, error;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";

        @Override
        protected void onPreExecute() {
            // createProgressDialog already shows the dialog, so this second show() has no further
            // visible effect.
            pd = createProgressDialog(getActivity());
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println("userauth xxxxx " + "");

            String jsonStr = null;


            String url = urlListing(false, page);
            System.out.println("Json url: " + url);
            System.out.println("App Company Email: " + app_company_email);
            HttpURLConnection con = null;
            try {

                URL object = new URL(url);

                con = (HttpURLConnection) object.openConnection();

                con.setRequestMethod("GET");
                con.setDoInput(true);
                // HTTP Basic auth made from the stored email and agent, encoded without line breaks.
                byte[] authEncBytes = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                String authStringEnc = new String(authEncBytes);
                con.addRequestProperty("Authorization", "Basic " + authStringEnc);

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    try {
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        in.close();
                    }

                    Log.e("Result", response.toString());
                    System.out.println(response.toString());
                    data = response.toString();

                    try {
                        JSONObject json = new JSONObject(data);

                        // This reads currency settings but does not reset them. Once
                        // currency_front is false or currency_separator is true, it stays that way
                        // for later responses.
                        if (json.has("currency_info")) {
                            JSONObject currency_info = json.getJSONObject("currency_info");
                            currency_display = currency_info.getString("symbol");
                            if (currency_info.getString("after").equals("Y")) {
                                currency_front = false;
                            }

                            if (currency_info.has("decimals")) {
                                currency_decimal = currency_info.getInt("decimals");
                            }

                            if(currency_info.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + response.toString();
                    }

                } else {
                    no_connection = true;
                    connection_error = "No result";
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);

                System.out.println("The error order history frag: " + e.toString());

                no_connection = true;
                connection_error = e.getMessage();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }

            // Always null. The response body reaches onPostExecute through the data field instead.
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // A non-200 response, marked "No result", shows its alert and still calls
            // getList(data). data is then empty, the parse fails inside getList, and the "no
            // order" layout is shown. Any other error only shows the alert. Nothing sets redirect
            // to "login" here.
            if (no_connection && !connection_error.startsWith("No result")) {
                connection_alert(connection_error);
            } else if (!redirect.equals("login")) {
                if (connection_error.startsWith("No result")) {
                    connection_alert(connection_error);
                }
                getList(data);
            }
        }
    }

    /**
     * Parses an order response into the list, saves each order to Realm, then recounts the unread
     * markers. A JSON error stops parsing partway, but the adapter is still refreshed and the
     * empty or non-empty layout still chosen.
     */
    public void getList(String data) {
        try {

                JSONObject json = new JSONObject(data);

                if (json.has("currency_info")) {
                    JSONObject currency_info = json.getJSONObject("currency_info");
                    currency_display = currency_info.getString("symbol");
                    if (currency_info.getString("after").equals("Y")) {
                        currency_front = false;
                    }

                    if (currency_info.has("decimals")) {
                        currency_decimal = currency_info.getInt("decimals");
                    }

                    if(currency_info.getString("thousands_separator").equals(",")) {
                        currency_separator = true;
                    }
                }


                model_orderLists.clear();

                JSONArray order_list = json.getJSONArray("orders");

                for (int i = 0; i < order_list.length(); i++) {
                    JSONObject jsonObject = order_list.getJSONObject(i);

                    ArrayList<Model_OrderList_Product> model_orderList_products = new ArrayList<>();

                    RealmList<Model_Shipping> model_shippings = new RealmList<>();

                    // order_id and timestamp are fragment fields, so they hold the last parsed
                    // order once the loop ends.
                    order_id = jsonObject.getString("order_id");
                    timestamp = jsonObject.getLong("timestamp");
                    String status = jsonObject.getString("status");
                    double total = jsonObject.getDouble("total");
                    double subtotal = 0;
                    double display_shipping_cost = 0;
                    double tax_subtotal = 0;
                    double subtotal_discount = 0;
                    String email = jsonObject.getString("email");
                    String firstname = jsonObject.getString("firstname");
                    String lastname = jsonObject.getString("lastname");
                    String phone = jsonObject.getString("phone");
                    String profile_id = "", s_address = "", s_city = "", s_state = "", s_state_descr = "", s_country = "", s_country_descr = "",
                            s_zipcode = "", s_phone = "", s_firstname = "", s_lastname = "";
                    String company = "";
                    String company_id = "";
                    String company_logo = "";
                    String payment_id = "", payment = "", payment_company_id = "";

                    model_orderList_products.clear();
                    model_shippings.clear();

                    // Every order is stored in Realm before the status filter below runs. Orders
                    // that are filtered out still count toward the red-dot total.
                    addOrder(order_id, timestamp, app_company_id, status);

                    Model_OrderList modelOrderList = new Model_OrderList();

                    modelOrderList.setOrder_id(order_id);
                    modelOrderList.setTimestamp(timestamp);
                    modelOrderList.setStatus(status);
                    modelOrderList.setCompany(company);
                    modelOrderList.setCompany_id(company_id);
                    modelOrderList.setCompany_logo(company_logo);
                    modelOrderList.setTotal(total);
                    modelOrderList.setSubtotal(subtotal);
                    modelOrderList.setDisplay_shipping_cost(display_shipping_cost);
                    modelOrderList.setTax_subtotal(tax_subtotal);
                    modelOrderList.setSubtotal_discount(subtotal_discount);
                    modelOrderList.setEmail(email);
                    modelOrderList.setPhone(phone);
                    modelOrderList.setFirstname(firstname);
                    modelOrderList.setLastname(lastname);
                    modelOrderList.setProfile_id(profile_id);
                    modelOrderList.setS_address(s_address);
                    modelOrderList.setS_city(s_city);
                    modelOrderList.setS_state_descr(s_state_descr);
                    modelOrderList.setS_state(s_state);
                    modelOrderList.setS_country_descr(s_country_descr);
                    modelOrderList.setS_country(s_country);
                    modelOrderList.setS_zipcode(s_zipcode);
                    modelOrderList.setS_phone(s_phone);
                    modelOrderList.setS_firstname(s_firstname);
                    modelOrderList.setS_lastname(s_lastname);
                    modelOrderList.setPayment_id(payment_id);
                    modelOrderList.setPayment(payment);
                    modelOrderList.setPayment_company_id(payment_company_id);
                    modelOrderList.setDescription("");
                    modelOrderList.setImage_path("");
                    modelOrderList.setAlt("");
                    modelOrderList.setImage_x(0);
                    modelOrderList.setImage_y(0);
                    modelOrderList.setModel_shippings(model_shippings);

                    // "ALL" keeps only statuses P, C, D and I. Any other value must match an order
                    // status code exactly. order_status must not be null here.
                    if (order_status.equals("ALL")) {
                        if (status.equals("P") || status.equals("C") || status.equals("D") || status.equals("I")) {
                            model_orderLists.add(modelOrderList);
                        }
                    } else {
                        if (status.equals(order_status)) {
                            model_orderLists.add(modelOrderList);
                        }
                    }
                }


                model_orderStatuses.clear();
                // The status names fill model_orderStatuses, which getStatusOrder uses to label
                // each row. If "status" is missing, this throws before the list is refreshed, and
                // rows show blank status text.
                JSONArray statuses_list = json.getJSONArray("status");
                for (int x = 0; x < statuses_list.length(); x++) {
                JSONObject jsonObject2 = statuses_list.getJSONObject(x);
                String status_id = jsonObject2.getString("code");
                String status = jsonObject2.getString("name");
                Model_OrderStatus modelOrderStatus = new Model_OrderStatus();
                modelOrderStatus.setStatus(status);
                modelOrderStatus.setStatus_id(status_id);
                model_orderStatuses.add(modelOrderStatus);
            }




        } catch (JSONException e) {
        Log.e("error", "cannot fetch data 0" + e);
        e.getMessage();
    }

        order_groupAdapter.notifyDataSetChanged();

        if (model_orderLists.size() == 0) {
        no_item_layout.setVisibility(View.VISIBLE);
        list_layout.setVisibility(View.GONE);
    } else {
        no_item_layout.setVisibility(View.GONE);
        list_layout.setVisibility(View.VISIBLE);
    }

        readOrderRecords();
    }

    /**
     * Posts the chosen order ids with mode packing_slip and opens the returned HTML in
     * WebNavigate.
     */
    public class CreateSlip extends AsyncTask<String, String, String> {

        String success, error, message, packing_slip;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        ArrayList<String> order_id = new ArrayList<>();

        public CreateSlip(ArrayList<String> arregloOpciones) {
            this.order_id = arregloOpciones;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            String urlParameters = "&mode=packing_slip";
            // Ids are appended as repeated order_ids[] pairs. For example, ids 10 and 11 give
            // "&mode=packing_slip&order_ids[]=10&order_ids[]=11".
            for (int i=0; i<order_id.size(); i++) {
                urlParameters += "&order_ids[]=" +order_id.get(i);
            }

            byte[] postData = urlParameters
                    .getBytes(Charset.forName("UTF-8"));
            int postDataLength;
            postDataLength = postData.length;

            String url = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj
                        .openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length",
                        Integer.toString(postDataLength));
                con.setDoInput(true);
                byte[] authEncBytes = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                String authStringEnc = new String(authEncBytes);
                con.addRequestProperty("Authorization", "Basic " + authStringEnc);
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(
                        con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                // getInputStream throws an IOException for error statuses, so a non-200 reply
                // usually reaches the catch below rather than the "Bad Request" branch.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("RESPONSE DELETE : " + response.toString());

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    error = "none";

                    String getResult = response.toString();

                    try {
                        JSONObject json = new JSONObject(getResult);

                        if (json.has("currency_info")) {
                            JSONObject currency_info = json.getJSONObject("currency_info");
                            currency_display = currency_info.getString("symbol");
                            if (currency_info.getString("after").equals("Y")) {
                                currency_front = false;
                            }

                            if (currency_info.has("decimals")) {
                                currency_decimal = currency_info.getInt("decimals");
                            }

                            if(currency_info.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        packing_slip = json.getString("packing_slip");

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + getResult;
                        message = e.getMessage();
                    }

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

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // error is only set for a 200 reply. Every path that leaves it null also sets
            // no_connection, so the equals call below is reached only with error set.
            if (no_connection) {
                connection_alert(connection_error);
            } else if (redirect.equals("login")) {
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

    /**
     * Same request as CreateSlip but with mode bulk_print, reading the "invoice" field. The same
     * error handling applies.
     */
    public class CreateInvoice extends AsyncTask<String, String, String> {

        String success, error, message, invoice;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        ArrayList<String> order_id = new ArrayList<>();

        public CreateInvoice(ArrayList<String> arregloOpciones) {
            this.order_id = arregloOpciones;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            String urlParameters = "&mode=bulk_print";
            for (int i=0; i<order_id.size(); i++) {
                urlParameters += "&order_ids[]=" +order_id.get(i);
            }

            byte[] postData = urlParameters
                    .getBytes(Charset.forName("UTF-8"));
            int postDataLength;
            postDataLength = postData.length;

            String url = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj
                        .openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length",
                        Integer.toString(postDataLength));
                con.setDoInput(true);
                byte[] authEncBytes = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                String authStringEnc = new String(authEncBytes);
                con.addRequestProperty("Authorization", "Basic " + authStringEnc);
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(
                        con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("RESPONSE DELETE : " + response.toString());

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    error = "none";

                    String getResult = response.toString();

                    try {
                        JSONObject json = new JSONObject(getResult);

                        if (json.has("currency_info")) {
                            JSONObject currency_info = json.getJSONObject("currency_info");
                            currency_display = currency_info.getString("symbol");
                            if (currency_info.getString("after").equals("Y")) {
                                currency_front = false;
                            }

                            if (currency_info.has("decimals")) {
                                currency_decimal = currency_info.getInt("decimals");
                            }

                            if(currency_info.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        invoice = json.getString("invoice");

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + getResult;
                        message = e.getMessage();
                    }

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

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (no_connection) {
                connection_alert(connection_error);
            } else if (redirect.equals("login")) {
            } else {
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

    /**
     * Inserts one order with its unread marker set. A primary-key clash is ignored, so an order
     * already stored keeps its current marker and is never overwritten. A fresh Realm instance is
     * opened and always closed, because this may run apart from mRealm's lifecycle.
     */
    private void addOrder(final String order_id, final long time_stamp, final String company_id, final String status) {
        Realm realm = null;

        try {

            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        if (order_id != null) {
                            Model_OrderList model_orderList = new Model_OrderList();
                            model_orderList.realmSet$order_id(order_id);
                            model_orderList.realmSet$timestamp(time_stamp);
                            model_orderList.realmSet$statusred(true);
                            model_orderList.realmSet$company_id(company_id);
                            model_orderList.realmSet$status(status);
                            model_orderList.realmSet$type(app_type.equals("V") ? "vendor" : "admin");
                            model_orderList.realmSet$email(app_company_email);
                            System.out.println("Order id in add order: " +
                                    model_orderList.realmGet$order_id() +
                                    ":status: " + model_orderList.realmGet$status());
                            realm.copyToRealm(model_orderList);
                        }
                    } catch (RealmPrimaryKeyConstraintException e) {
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
     * Copies the order id and unread marker of each visible stored order into model_orderLists2,
     * for the badges. "vendor" records count only when their email matches the logged-in email,
     * and "admin" records always count. type and email must not be null on any stored record.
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
                RealmResults<Model_OrderList> results = realm.where(Model_OrderList.class).findAll();
                System.out.println("Resut size: " + results.size());
                for (Model_OrderList order : results) {
                    System.out.println("Text from local database1234: " + order.realmGet$order_id()
                            + " status: " + order.realmGet$statusred() + " time: " + timestamp +
                    " countred: " + order.realmGet$countred());

                    Model_OrderList modelOrderList2 = new Model_OrderList();

                    if (order.realmGet$type().equals("vendor")) {
                        if (order.realmGet$email().equals(app_company_email)) {

                            modelOrderList2.setOrder_id(order.realmGet$order_id());
                            modelOrderList2.setStatusred(order.realmGet$statusred());
                            model_orderLists2.add(modelOrderList2);
                            if (order.realmGet$statusred().equals(true)) {
                                // countred is a fragment field and is reset at the start of
                                // each call, so it holds only this call's total.
                                countred = countred + 1;
                            }
                        }
                    } else if (order.realmGet$type().equals("admin")) {
                        modelOrderList2.setOrder_id(order.realmGet$order_id());
                        modelOrderList2.setStatusred(order.realmGet$statusred());
                        model_orderLists2.add(modelOrderList2);
                        if (order.realmGet$statusred().equals(true)) {
                            countred = countred + 1;
                        }
                    }
                }
                System.out.println("Red dot: " + countred);
            }
        });
        // A total of 0 stores nothing. A non-zero total adds a new Model_Count record each time,
        // unless its primary key clashes, in which case it is skipped.
        addCount(countred);
    }

    private void addCount(final int count){
        Realm realm = null;

        try {

            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    System.out.println("Order id in add count: " + count);
                    try {
                        if (count != 0) {
                            Model_Count model_count = new Model_Count();
                            model_count.realmSet$count(count);
                            realm.copyToRealm(model_count);
                        }
                    } catch (RealmPrimaryKeyConstraintException e) {
                    }
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    private void deleteOrderRecord() {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Model_OrderList> books = realm.where(Model_OrderList.class).findAll();
                if (books != null) {
                    books.deleteAllFromRealm();
                }
            }
        });
    }

    /**
     * Clears the unread marker for an order and stores the current countred with it. findFirst
     * returns null when no stored order has this id, and the next line would then throw.
     */
    private void updateOrderRecords(final String order_id) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if(order_id!=null) {
                    Model_OrderList results = realm.where(Model_OrderList.class)
                            .equalTo("order_id", order_id) //Setting Query condition
                            .findFirst();
                    results.realmSet$statusred(false);
                    results.realmSet$countred(countred);
                }
                System.out.println("Checking order id: " + countred);
            }
        });
    }


    /**
     * Shows one card per order. Each card holds a single-row customer list, the status colours and
     * the unread badge.
     */
    public class Order_GroupAdapter extends RecyclerView.Adapter<Order_GroupAdapter.Order_GroupViewHolder> {
        Context context;
        ArrayList<Model_OrderList> model_orderLists;

        public Order_GroupAdapter(Context context, ArrayList<Model_OrderList> model_orderLists) {
            this.context = context;
            this.model_orderLists = model_orderLists;
        }

        @Override
        public Order_GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_order_list, parent, false);

            return new Order_GroupViewHolder(itemView);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type. Rows are never recycled
            // into other positions, which also keeps checkbox state tied to its row.
            return position;
        }

        @Override
        public void onBindViewHolder(final Order_GroupViewHolder holder, final int position) {
            final Model_OrderList model_orderList = model_orderLists.get(position);


            // Resets Realm's default configuration on every bind. deleteRealmIfMigrationNeeded
            // wipes the stored orders instead of failing when the schema changes.
            Realm.init(getActivity().getApplicationContext());
            RealmConfiguration config =
                    new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
            Realm.setDefaultConfiguration(config);

            holder.txtCompany_name.setText(model_orderList.getCompany());

            if (model_orderList.getCompany_logo().isEmpty()) {

            } else {

            }

            Order_ItemAdapter order_itemAdapter = new Order_ItemAdapter(context, model_orderList.getModel_orderList_products(), model_orderList);
            holder.rv_item.setLayoutManager(new LinearLayoutManager(context));
            holder.rv_item.setAdapter(order_itemAdapter);

            // Order products are never filled by getList, so this count is 0 unless another source
            // sets them.
            if (model_orderList.getModel_orderList_products().size() > 1) {
                holder.moreItem_layout.setVisibility(View.VISIBLE);
                int more_count = model_orderList.getModel_orderList_products().size() - 1;
                holder.txtMoreItem.setText("View More Product " + more_count + " More Product");
            } else {
                holder.moreItem_layout.setVisibility(View.GONE);
            }


            RealmList<Model_Shipping> model_shippings = model_orderList.getModel_shippings();

            for (int x = 0; x < model_shippings.size(); x++) {
                Model_Shipping model_shipping = model_shippings.get(x);

                if (model_shipping.isSelected()) {
                    holder.txtShipping.setText(model_shipping.getShipping());
                    holder.txtShippingEstimation.setText(model_shipping.getDelivery_time());

                    // A rate of exactly 0 is shown as free shipping instead of a formatted price.
                    if (model_shipping.getRate() == 0) {
                        holder.txtShippingRate.setText("Free Shipping");
                    } else {
                        double rate = model_shipping.getRate();
                        holder.txtShippingRate.setText(priceDisplay(model_shipping.getRate()));
                    }
                }
            }

            if (model_shippings.size() == 0) {
                holder.shipping_layout.setVisibility(View.GONE);
            } else {
                holder.shipping_layout.setVisibility(View.VISIBLE);
            }
            // This always hides the shipping block, overriding the choice just above.
            holder.shipping_layout.setVisibility(View.GONE);

            holder.btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening the details clears the unread marker in Realm first. The badge on
                    // this row updates only after model_orderLists2 is reloaded.
                    updateOrderRecords(model_orderList.getOrder_id());
                    Intent i =  new Intent(getActivity(), OrderHistory_Details.class);
                    i.putExtra("orderhistory_id", model_orderList.getOrder_id());
                    getActivity().startActivity(i);
                }
            });
            System.out.println("model_orderLists2.size(): " + model_orderLists2.size());
            // If no record matches, the badge keeps its state from the view holder, which starts
            // hidden.
            for(int i = 0; i < model_orderLists2.size(); i++) {
                Model_OrderList model_orderList2 = model_orderLists2.get(i);
                if(model_orderList2.getOrder_id().equals(model_orderList.getOrder_id())) {
                    if (model_orderList2.getStatusred()) {
                        holder.badge12.setVisibility(View.VISIBLE);
                    } else {
                        holder.badge12.setVisibility(View.GONE);
                    }
                }
            }


            // Item Onclick
            holder.item_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    // A tap only toggles the checkbox while one of the invoice, slip or all modes
                    // is on. The checkbox listener then updates the model and the continue button
                    // colour.
                    if (to_invoice) {

                        if(holder.checkbox_select.isChecked()) {
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        } else {
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }

                    } else if(to_slip) {

                        if(holder.checkbox_select.isChecked()) {
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        } else {
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }

                    } else if(to_all) {

                        if(holder.checkbox_select.isChecked()) {
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        } else {
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }

                    }




                }
            });

            holder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(holder.checkbox_select.isChecked()) {
                        model_orderList.setSelected(true);
                        holder.checkbox_select.setVisibility(View.VISIBLE);
                    } else {
                        model_orderList.setSelected(false);
                        holder.checkbox_select.setVisibility(View.GONE);
                    }

                    // Recounts every ticked order so the continue button reflects the whole list,
                    // not just this row.
                    ArrayList<String> chosen_voucher = new ArrayList<>();
                    chosen_voucher.clear();
                    for (int i = 0 ; i < model_orderLists.size(); i++){
                        Model_OrderList model_item = model_orderLists.get(i);
                        if(model_item.isSelected()) {
                            if (true) {
                                chosen_voucher.add(model_item.getOrder_id());
                            }
                        }
                    }
                    if(chosen_voucher.size()>0) {
                        colorbtnContinue(true);
                    } else {
                        colorbtnContinue(false);
                    }
                }
            });
            // The row shows its order's selected flag, also after the selection is cleared.
            holder.checkbox_select.setChecked(model_orderList.isSelected());

            long order_timestamp = model_orderList.getTimestamp();
            if (order_timestamp > 0) {
                // The server timestamp is in seconds. For example, 1,700,000,000 becomes
                // 1,700,000,000,000 ms for Date. A value of 0 or less leaves the date text as it
                // is in the layout.
                long unixSeconds = order_timestamp*1000;

                Date date = new Date(unixSeconds);
                // format of the date
                SimpleDateFormat jdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                String java_date = jdf.format(date);

                holder.txtTotalItem.setText(java_date);
                System.out.println("Date" + java_date);
            }

            holder.txtTotalCostTitle.setText("Order Total: ");
            holder.txtTotalCost.setText(priceDisplay(model_orderList.getTotal()));

            holder.txtCompany_name.setText(model_orderList.getOrder_id());

            holder.txtStatusOrder.setText(getStatusOrder(model_orderList.getStatus()));

            // Colours are chosen from the status name returned by the server, not from its code. A
            // name not listed keeps the layout colours.
            if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Open")){

                holder.llArrow.setBackgroundColor(Color.parseColor("#80ffe5"));
                holder.rlName.setBackgroundColor(Color.parseColor("#b3fff0"));


            }else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Paid")){

                holder.llArrow.setBackgroundColor(Color.parseColor("#ffff80"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffffb3"));


            }else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Complete")){

                holder.llArrow.setBackgroundColor(Color.parseColor("#4dff4d"));
                holder.rlName.setBackgroundColor(Color.parseColor("#b3ffb3"));


            }else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Failed")){

                holder.llArrow.setBackgroundColor(Color.parseColor("#ca80ff"));
                holder.rlName.setBackgroundColor(Color.parseColor("#dfb3ff"));



            }else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Declined")){

                holder.llArrow.setBackgroundColor(Color.parseColor("#ffd280"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffe4b3"));


            }else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Backordered")){

                holder.llArrow.setBackgroundColor(Color.parseColor("#ffff80"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffffb3"));


            }else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Canceled")){

                holder.llArrow.setBackgroundColor(Color.parseColor("#ff3333"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffb3b3"));


            }else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Awaiting Call")){

                holder.llArrow.setBackgroundColor(Color.parseColor("#f08ff0"));
                holder.rlName.setBackgroundColor(Color.parseColor("#f6bcf6"));


            }else if(getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Incomplete")){

                holder.llArrow.setBackgroundColor(Color.parseColor("#bfbfbf"));
                holder.rlName.setBackgroundColor(Color.parseColor("#d9d9d9"));


            }



        }

        @Override
        public int getItemCount() {
            return model_orderLists.size();
        }

        public class Order_GroupViewHolder extends RecyclerView.ViewHolder {

            TextView txtCompany_name, txtTotalItem, txtTotalCost, txtTotalCostTitle, txtStatusOrder;
            RecyclerView rv_item;
            LinearLayout item_layout, shipping_layout, moreItem_layout;
            TextView txtShippingOptionsTitle, txtShipping, txtShippingEstimation, txtShippingRate, txtMoreItem;
            TextView btnContinue;
            CheckBox checkbox_select;
            ImageView imgCompany, badge12;
            boolean is_click = true;
            ImageView img_arrow;
            RelativeLayout rlName, rlDate, rlPrice;
            LinearLayout llArrow;

            public Order_GroupViewHolder(View itemView) {
                super(itemView);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                txtCompany_name = (TextView) itemView.findViewById(R.id.txtCompany_name);
                rv_item = (RecyclerView) itemView.findViewById(R.id.rv_item);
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
                moreItem_layout = (LinearLayout) itemView.findViewById(R.id.moreItem_layout);
                txtMoreItem = (TextView) itemView.findViewById(R.id.txtMoreItem);
                txtStatusOrder = (TextView) itemView.findViewById(R.id.txtStatusOrder);
                btnContinue = (TextView) itemView.findViewById(R.id.btnContinue);
                GradientDrawable drawable_button = new GradientDrawable();
                drawable_button.setShape(GradientDrawable.RECTANGLE);
                drawable_button.setCornerRadius(10);
                drawable_button.setColor(Color.parseColor(secondary_color));
                btnContinue.setBackground(drawable_button);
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

                img_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // is_click belongs to the holder. The arrow turns 180° to show the rows
                        // and back to 360° to hide them. Only rlName is hidden again; rlDate and
                        // rlPrice stay visible.
                        if(is_click){
                            rlDate.setVisibility(View.VISIBLE);
                            rlPrice.setVisibility(View.VISIBLE);
                            rlName.setVisibility(View.VISIBLE);
                            Animation a = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            a.setInterpolator(new DecelerateInterpolator());
                            a.setRepeatCount(0);
                            a.setFillAfter(true);
                            a.setDuration(300);
                            img_arrow.startAnimation(a);
                            is_click = false;
                        }else {
                            rlName.setVisibility(View.GONE);
                            Animation a = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            a.setInterpolator(new DecelerateInterpolator());
                            a.setRepeatCount(0);
                            a.setFillAfter(true);
                            a.setDuration(300);
                            img_arrow.startAnimation(a);
                            is_click = true;
                        }
                    }
                });


            }
        }
    }

    public class Order_ItemAdapter extends RecyclerView.Adapter<Order_ItemAdapter.Order_ItemViewHolder> {
        Context context;
        RealmList<Model_OrderList_Product> model_orderList_products;
        Model_OrderList model_orderList;

        public Order_ItemAdapter(Context context, RealmList<Model_OrderList_Product> model_orderList_products, Model_OrderList model_orderList) {
            this.context = context;
            this.model_orderList_products = model_orderList_products;
            this.model_orderList = model_orderList;
        }

        @Override
        public Order_ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_order_item, parent, false);

            return new Order_ItemViewHolder(itemView);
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
        public void onBindViewHolder(final Order_ItemViewHolder holder, final int position) {
            String FirstName = model_orderList.getFirstname();
            String Lastname = model_orderList.getLastname();
            String Email = model_orderList.getEmail();
            String Phone = model_orderList.getPhone();

            holder.txtItem.setText("Customer: " + FirstName + " " + Lastname);
            holder.txtOptions.setText("Phone: " + Phone);
            holder.txtEmail.setText("Email: " + Email);


        }

        @Override
        public int getItemCount() {
            // Always shows exactly one row, the order's customer, whatever the product list holds.
            return 1;
        }

        public class Order_ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView img_item;
            TextView txtItem, txtFinalPrice, txtQuantity, txtEmail,txtOptions;
            LinearLayout item_layout;
            ItemClickListener itemClickListener;
            int quantity;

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

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            public void onClick(View view) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Maps a status code to its name. If codes repeat, the last match wins. An unknown code gives
     * "", which matches no colour branch.
     */
    public String getStatusOrder(String status) {
        String status_title = "";
        for (int i = 0; i < model_orderStatuses.size(); i++) {
            Model_OrderStatus model_orderStatus =  model_orderStatuses.get(i);

            if(model_orderStatus.getStatus_id().equals(status)) {
                status_title = model_orderStatus.getStatus();
            }
        }

        return status_title;
    }

    /**
     * Formats money with a fixed US locale so the output does not depend on the device's language.
     * For example, 1234.5 with 2 decimals, a comma separator and "$" in front gives "$1,234.50".
     * With the symbol placed after and no separator, the same amount gives "1234.50$".
     */
    public String priceDisplay(double price) {
        String decimal  = "";

        if (currency_separator) {
            decimal  = "%," + "." + String.valueOf(currency_decimal) + "f";
        } else {
            decimal  = "%" + "." + String.valueOf(currency_decimal) + "f";
        }

        if (currency_front) {
            return currency_display + String.format(new Locale("en", "US"), decimal, price);
        } else {
            return String.format(new Locale("en", "US"), decimal, price) + currency_display;
        }
    }

    /**
     * Treats the literal text "null" (the preference default used above) as empty. A real null
     * argument throws.
     */
    public String returnEmptyNull(String string) {
        String strings = string.trim();

        if (strings.equals("null")) {
            strings = "";
        }

        return strings;
    }

    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void connection_alert(String value){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(" ");
        builder.setMessage(value);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The dialog is shown before setContentView, so its own onCreate has already run and does not
     * replace the custom layout. A BadTokenException, thrown when the activity window is gone, is
     * ignored, and the dialog stays hidden.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * The ids and orders here are sent as sort_by and sort_order. "customer" and "total" each
     * appear twice, once per direction, so the label, not the id, tells the options apart.
     */
    public void setSort() {
        model_sort_products.clear();

        Model_Sort_Product model_sort_product_A = new Model_Sort_Product();
        model_sort_product_A.setId("order_id");
        model_sort_product_A.setOrder("desc");
        model_sort_product_A.setName("Newest Order First");
        model_sort_products.add(model_sort_product_A);

        Model_Sort_Product model_sort_product_B = new Model_Sort_Product();
        model_sort_product_B.setId("status");
        model_sort_product_B.setOrder("desc");
        model_sort_product_B.setName("Newest status First");
        model_sort_products.add(model_sort_product_B);

        Model_Sort_Product model_sort_product_C = new Model_Sort_Product();
        model_sort_product_C.setId("date");
        model_sort_product_C.setOrder("desc");
        model_sort_product_C.setName("Newest Date First");
        model_sort_products.add(model_sort_product_C);

        Model_Sort_Product model_sort_product_D = new Model_Sort_Product();
        model_sort_product_D.setId("customer");
        model_sort_product_D.setOrder("asc");
        model_sort_product_D.setName("A to Z");
        model_sort_products.add(model_sort_product_D);

        Model_Sort_Product model_sort_product_F = new Model_Sort_Product();
        model_sort_product_F.setId("customer");
        model_sort_product_F.setOrder("desc");
        model_sort_product_F.setName("Z to A");
        model_sort_products.add(model_sort_product_F);

        Model_Sort_Product model_sort_product_G = new Model_Sort_Product();
        model_sort_product_G.setId("total");
        model_sort_product_G.setOrder("asc");
        model_sort_product_G.setName("Total price Low to High");
        model_sort_products.add(model_sort_product_G);

        Model_Sort_Product model_sort_product_H = new Model_Sort_Product();
        model_sort_product_H.setId("total");
        model_sort_product_H.setOrder("desc");
        model_sort_product_H.setName("Total price high to low");
        model_sort_products.add(model_sort_product_H);

        Model_Sort_Product model_sort_product_I = new Model_Sort_Product();
        model_sort_product_I.setId("phone");
        model_sort_product_I.setOrder("desc");
        model_sort_product_I.setName("Phone");
        model_sort_products.add(model_sort_product_I);



    }
}
