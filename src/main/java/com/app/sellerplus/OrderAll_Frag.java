package com.app.sellerplus;

import android.annotation.SuppressLint;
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
import androidx.annotation.RequiresApi;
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
 * Nearly every method calls getActivity() or getResources(), so they must run while the fragment
 * is attached. One Realm instance, mRealm, belongs to each created view: it is opened in
 * onCreateView and closed in onDestroyView, while addOrder and addCount open and close their own
 * short-lived instances.
 */
public class OrderAll_Frag extends Fragment {
    /**
     * Theme colours come from the "AppColorTheme" preferences with the string "null" as default.
     * They are later passed to Color.parseColor, which throws IllegalArgumentException on text it
     * cannot read, so those preferences must hold valid colour strings before this view is
     * created.
     */
    String primary_color, secondary_color, tertiary_color, quaternary_color, quinary_color, button_color, title_color;
    String dashboard_color, nav_top_color, logo_color, icon_color, toolbar_color, red, grey;
    int transparent_color;

    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;

    Context context_language;
    Resources resources_language;
    String language;

    FloatingActionButton fab_main, fab_slip, fab_all, fab_invoice;
    Button btnContinueFunction;
    RelativeLayout list_layout;
    RecyclerView rv_list;
    LinearLayout no_item_layout;
    TextView txtMessageNoItem;
    /**
     * Holds the timestamp of the last order parsed by getList(String); each order overwrites it,
     * and readOrderRecords only prints it.
     */
    long timestamp = 0;

    // sorting
    TextView txtCategory, txtSort, txtFilter;
    /**
     * One-based page number sent as "&page=". defaultListing resets it to 1, and getList(String)
     * increases it by one only after a full page has arrived.
     */
    int page = 1;
    LinearLayout btn_filter;
    /**
     * Both come from the arguments set by newInstance. getList(String) overwrites order_status
     * with "ALL" on every parsed order, and order_data is parsed directly by setDefault when the
     * data field is not empty.
     */
    String order_status, order_data;
    /**
     * An empty sort_by or sort_order leaves that parameter out of the URL; SortAdapter sets both
     * when an option is tapped.
     */
    String sort_by = "", sort_order = "", category_id;

    /**
     * Rebuilt by showListing around the list's LinearLayoutManager; getList(String) calls
     * setLoaded on it after every page except the first.
     */
    private RecyclerViewLoadMoreScroll scrollListener;
    Order_GroupAdapter order_groupAdapter;
    /**
     * Page size: sent as items_per_page and also used as the end-of-data test, where a response
     * with fewer orders than this stops further paging.
     */
    int count_per_api = 20;

    /**
     * Currency format used by priceDisplay. It starts as an empty symbol placed in front, no
     * thousands separator and 2 decimals, and is overwritten from "currency_info" in responses; no
     * code turns currency_front back to true or currency_separator back to false once a response
     * has changed them.
     */
    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;

    /**
     * Set once a short page arrives, and read by the load-more callback to skip further requests;
     * defaultListing clears it.
     */
    boolean stop_scroll = false;

    /**
     * Selection mode flags. Each floating button handler calls clearFab first, which clears
     * to_invoice, to_all and to_slip before one of them is set, so the button handlers leave at
     * most one of those three true.
     */
    boolean to_all = false;
    boolean to_slip = false;
    boolean to_invoice = false;
    boolean to_delete = false;

    /**
     * closeFAB sets this to true after sliding the three action buttons up, and openFAB sets it to
     * false after moving them back to their rest position; the main button uses it to choose which
     * of the two to run.
     */
    boolean isFABOpen = false;

    /**
     * setDefault compares this with "giveInvoice", "giveSlip" and "giveAll" to start in a mode;
     * with the default empty value none of those branches runs. clearAfterChooseFAB resets it to
     * empty.
     */
    String action_received = "";
    /**
     * countred is the number of stored order rows whose badge flag is true, recomputed from zero
     * by readOrderRecords and also written into a row by updateOrderRecords.
     */
    int countred, count = 0;
    /**
     * Id of the order most recently parsed by getList(String); each order in a response overwrites
     * it before addOrder stores it.
     */
    String order_id = "";
    /**
     * Fragment-level data, separate from the getList task's own data field. setDefault calls
     * defaultListing when it is empty, which is the case unless something assigns it, and
     * otherwise parses order_data directly.
     */
    String data = "";
    /**
     * Stores the two values under the keys "order_status" and "order_data", which onCreate reads
     * back.
     */
    public static OrderAll_Frag newInstance(String param1, String param2) {
        OrderAll_Frag fragment = new OrderAll_Frag();
        Bundle args = new Bundle();
        args.putString("order_status", param1);
        args.putString("order_data", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor, needed because the framework re-creates fragments by
     * reflection; values go through newInstance's arguments instead.
     */
    public OrderAll_Frag() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            order_status = getArguments().getString("order_status");
            order_data = getArguments().getString("order_data");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }

    @SuppressLint("WrongViewCast")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.orderhistory_frag, container, false);

        // Missing keys fall back to the text "null", which later reaches Color.parseColor in
        // closeFAB's callers, the dialogs and the view holders.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primary_color = sharedPreferences.getString("primary", "null");
        secondary_color = sharedPreferences.getString("secondary", "null");
        tertiary_color = sharedPreferences.getString("tertiary", "null");
        quaternary_color = sharedPreferences.getString("quaternary", "null");
        button_color = sharedPreferences.getString("button", "null");
        title_color = sharedPreferences.getString("title", "null");

        dashboard_color = sharedPreferences.getString("dashboard", "null");
        nav_top_color = sharedPreferences.getString("nav_top", "null");
        logo_color = sharedPreferences.getString("logo", "null");
        icon_color = sharedPreferences.getString("icon", "null");
        toolbar_color = sharedPreferences.getString("toolbar", "null");
        // transparent_color is read as an int with 0 as default, unlike the string colours above.
        transparent_color = sharedPreferences.getInt("transparent", 0);

        quinary_color = sharedPreferences.getString("quinary", "null");
        red = sharedPreferences.getString("red", "null");
        grey = sharedPreferences.getString("grey", "null");

        // Loads app_* login and country values here; setDefault reads them again before the first
        // request is built.
        mainDataDefault();

        fab_main = view.findViewById(R.id.fab_main);
        fab_slip = view.findViewById(R.id.fab_slip);
        fab_all = view.findViewById(R.id.fab_All);
        fab_invoice = view.findViewById(R.id.fab_invoice);
        list_layout = view.findViewById(R.id.list_layout);
        rv_list = view.findViewById(R.id.rv_list);
        no_item_layout = view.findViewById(R.id.no_item_layout);
        txtMessageNoItem = view.findViewById(R.id.txtMessageNoItem);

        txtCategory = view.findViewById(R.id.txtCategory);
        txtSort = view.findViewById(R.id.txtSort);
        txtFilter = view.findViewById(R.id.txtFilter);
        btn_filter = view.findViewById(R.id.btn_filter);
        btnContinueFunction = view.findViewById(R.id.btnContinueFunction);

        // Used on the UI thread by readOrderRecords, updateOrderRecords and deleteOrderRecord;
        // closed in onDestroyView.
        mRealm = Realm.getDefaultInstance();

        // Builds the adapter, places the buttons, fills the sort options and starts the first
        // load.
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

        // Clears any mode and every selection first, then toggles: when isFABOpen is false it runs
        // closeFAB, otherwise openFAB.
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

        // Enters invoice mode: highlights this button with quaternary_color, shows the continue
        // button labelled "Invoice" and clears earlier ticks so only orders chosen in this mode
        // are sent.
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

        // Same as the invoice button but sets to_slip and labels the continue button "Slip".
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

        // Collects the ids of selected orders in list order, then acts on the first set flag in
        // the order to_invoice, to_all, to_slip, to_delete, each after a confirmation dialog; with
        // nothing selected it only shows a toast.
        btnContinueFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list is effectively final, so the dialog listeners below capture it; the ids
                // stay intact even after clearAfterChooseFAB clears the selection flags in the
                // models.
                ArrayList<String> chosen_voucher = new ArrayList<>();
                chosen_voucher.clear();

                for (int a = 0; a < model_orderLists.size(); a++) {
                    Model_OrderList temp = model_orderLists.get(a);
                    if (temp.isSelected()) {
                        chosen_voucher.add(temp.getOrder_id());
                    }
                }

                if (chosen_voucher.size() > 0) {
                    // Invoice mode: the dialog message shows the count, e.g. 3 selected orders
                    // give "Are you sure to print 3 invoice(s)?".
                    if(to_invoice) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Print Invoice");
                        alertDialogBuilder.setMessage("Are you sure to print " + chosen_voucher.size() + " invoice(s)?");
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                closeFAB();

                                // The task receives the id list before clearAfterChooseFAB clears
                                // the selection, so clearing the models afterwards does not change
                                // what is sent.
                                new OrderAll_Frag.CreateInvoice(chosen_voucher).execute();
                                clearAfterChooseFAB();
                                arg0.cancel();
                            }
                        });
                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.cancel();
                            }
                        });
                        alertDialogBuilder.show();
                    }
                    else if(to_all) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Delete Voucher");
                        alertDialogBuilder.setMessage("Are you sure to delete " + chosen_voucher.size() + " product(s)?");
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                closeFAB();

                                clearAfterChooseFAB();
                                arg0.cancel();
                            }
                        });
                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.cancel();
                            }
                        });
                        alertDialogBuilder.show();
                    }
                    else if (to_slip) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Print Slip");
                        alertDialogBuilder.setMessage("Are you sure to print " + chosen_voucher.size() + " slip(s)?");
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                closeFAB();

                                // Started before the selection is cleared, for the same reason as
                                // the invoice task above.
                                new OrderAll_Frag.CreateSlip(chosen_voucher).execute();
                                clearAfterChooseFAB();
                                arg0.cancel();
                            }
                        });
                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.cancel();
                            }
                        });
                        alertDialogBuilder.show();
                    }
                    else if (to_delete) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Delete Order");
                        alertDialogBuilder.setMessage("Are you sure to delete " + chosen_voucher.size() + " order(s)?");
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                closeFAB();
                                new CreateInvoice(chosen_voucher).execute();

                                clearAfterChooseFAB();
                                arg0.cancel();
                            }
                        });
                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.cancel();
                            }
                        });
                        alertDialogBuilder.show();
                    }
                    else if (to_all) {

                    }
                } else {
                    // Reached when no row has isSelected set, for example right after a mode
                    // button cleared the selection.
                    Toast.makeText(getActivity(), "Please select at least 1 product", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Resets the screen after an action: clears the pending action, unticks every order, removes
     * mode tints and flags, and if isFABOpen is false runs closeFAB to put the buttons back in
     * their raised position.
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
     * Slides the three action buttons up by the standard_A, standard_B and standard_C dimensions,
     * hides the continue button and unticks every order. It calls notifyDataSetChanged on
     * order_groupAdapter, so the adapter must exist first, which is why setDefault creates it
     * before calling this.
     */
    private void closeFAB() {
        isFABOpen = true;
        fab_all.animate().translationY(-getResources().getDimension(R.dimen.standard_A));
        fab_invoice.animate().translationY(-getResources().getDimension(R.dimen.standard_B));
        fab_slip.animate().translationY(-getResources().getDimension(R.dimen.standard_C));
        btnContinueFunction.setVisibility(View.GONE);

        // Unticks every order so a later continue press cannot pick up ticks made before the
        // buttons moved.
        if (model_orderLists.size() > 0) {
            for (int a = 0; a < model_orderLists.size(); a++) {
                model_orderLists.get(a).setSelected(false);
            }
        }
        order_groupAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the buttons as not raised, makes all three visible and animates them back to
     * translationY 0.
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
     * Only clears the model flags; the refresh rebinds each row, and the bind sets the checkbox
     * from isSelected, which also hides it.
     */
    public void clearSelection() {
        for (int a = 0; a < model_orderLists.size(); a++) {
            model_orderLists.get(a).setSelected(false);
        }
        order_groupAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the three mode flags and sets each button's tint back to colorAccent. to_delete is
     * left as it is.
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
     * Opens a bottom-anchored dialog with customer, email, phone and two total fields. Submit
     * copies the texts into modelFilter and reloads from page 1; urlListing then adds them to the
     * request.
     */
    private void filter_custom_dialog() {


        // One-element arrays let the anonymous Submit listener assign values, since local
        // variables it captures must be effectively final.
        final String[] customerName = {null};
        final String[] email = {null};
        final String[] phoneCustomer = {null};
        final String[] totalAmount1 = {null};
        final String[] totalAmount2 = {null};

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_filter, null);

        RelativeLayout title_layout = (RelativeLayout) dialogView.findViewById(R.id.title_layout);
        TextView txtCategoryName = (TextView) dialogView.findViewById(R.id.txtBigTitle);
        Button exitBtn = (Button) dialogView.findViewById(R.id.exitBtn);
        RecyclerView rv_list = (RecyclerView) dialogView.findViewById(R.id.rv_list);

        Button btnSubmit = dialogView.findViewById(R.id.btnSubmit);
        final EditText etCustomer = dialogView.findViewById(R.id.etCustomer);
        final EditText etEmail = dialogView.findViewById(R.id.etEmail);
        final EditText etPhone = dialogView.findViewById(R.id.etPhone);
        final EditText etTotal = dialogView.findViewById(R.id.etTotal);
        final EditText etTotal2 = dialogView.findViewById(R.id.etTotal2);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getText().toString() returns a String even for an empty field, so the check
                // below passes on every Submit and all five fields are stored, empty ones as "".
                customerName[0] = etCustomer.getText().toString();
                email[0] = etEmail.getText().toString();
                phoneCustomer[0] = etPhone.getText().toString();
                totalAmount1[0] = etTotal.getText().toString();
                totalAmount2[0] =  etTotal2.getText().toString();

                if(customerName[0] != null) {
                        modelFilter.setCustomer_name(customerName[0]);
                        modelFilter.setEmail(email[0]);
                        modelFilter.setPhone(phoneCustomer[0]);
                        modelFilter.setTotal1(totalAmount1[0]);
                        modelFilter.setTotal2(totalAmount2[0]);
                    System.out.println("Customer Name=="+modelFilter.getCustomer_name());
                    // Restarts paging so the new filter applies from the first page.
                    defaultListing();
                }

            }
        });

        // The eight radii are x and y pairs for top-left, top-right, bottom-right and bottom-left,
        // so the top corners get radius 30 and the bottom corners stay square.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(shape);

        txtCategoryName.setTextColor(getActivity().getResources().getColor(R.color.white));

        txtCategoryName.setText("Filter");

        final Dialog myDialog = new Dialog(getActivity());
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(dialogView);
        myDialog.setCancelable(true);

        // Copies the window's current attributes before widening to full width, so the other
        // attributes are kept when they are set back.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(myDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        myDialog.getWindow().setAttributes(lp);

        // Anchors the dialog to the bottom edge of the screen.
        myDialog.getWindow().setGravity(Gravity.BOTTOM);

        myDialog.show();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        int width = sharedPreferences.getInt("Width", 700);
        int height = sharedPreferences.getInt("Height", 1800);

        // Closes the dialog without changing modelFilter or reloading.
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

    }

    /**
     * Styles one filter cell. A colour entry starting with "#" is filled with that colour, with a
     * 6px midgrey border when selected, and when unselected gets a 3px grey_carara border only if
     * it starts with "#fff", so very light fills still show an edge. A text entry becomes a solid
     * midgrey cell with white text when selected and a grey_carara cell with text_colour text when
     * not.
     */
    public void selectedVariant(boolean is_selected, LinearLayout item_layout, String color, TextView txtItem, Context context) {
        if (is_selected) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(5f);

            if (color.startsWith("#")) {
                shape.setStroke(6, getResources().getColor(R.color.midgrey));
                shape.setColor(Color.parseColor(color));
            }
            else {
                shape.setColor(context.getResources().getColor(R.color.midgrey));
            }

            item_layout.setBackgroundDrawable(shape);
            txtItem.setTextColor(context.getResources().getColor(R.color.white));
        }
        else {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(5f);

            if (color.startsWith("#")) {
                shape.setColor(Color.parseColor(color));
                if (color.startsWith("#fff")) {
                    shape.setStroke(3, getResources().getColor(R.color.grey_carara));
                }
            }
            else {
                shape.setColor(context.getResources().getColor(R.color.grey_carara));
            }

            item_layout.setBackgroundDrawable(shape);
            txtItem.setTextColor(context.getResources().getColor(R.color.text_colour));
        }
    }

    /**
     * Shows the variants of one filter as tappable cells. A tap flips the variant's selected flag,
     * restyles the cell at once, closes the filter dialog and reloads, so urlListing picks up the
     * new selection.
     */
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
            View view = LayoutInflater.from(context).inflate(R.layout.cv_filter_variant_text, parent, false);
            return new Filter_VariantAdapter.Filter_VariantViewHolder(view);
        }

        @SuppressLint("ResourceType")
        @Override
        public void onBindViewHolder(@NonNull Filter_VariantViewHolder holder, int position) {
            final Model_Filter_Variant model_filter_variant = model_filter_variants.get(position);

            // Colour entries show no text, only the swatch drawn by selectedVariant.
            if(model_filter_variant.getColor().startsWith("#")) {
                holder.txtItem.setText("");
            }
            else {
                holder.txtItem.setText(model_filter_variant.getVariant());
            }

            if (model_filter_variant.isSelected()) {
                selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, context);
            }
            else {
                selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, context);
            }

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the variant was selected, the cell is restyled as unselected; the flag
                    // is still true at the inner check, so it is cleared there and the dialog
                    // closes and the list reloads.
                    if (model_filter_variant.isSelected()) {
                        selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, context);
                        if (model_filter_variant.isSelected()) {
                            model_filter_variant.setSelected(false);
                            filters_dialog.dismiss();
                            defaultListing();
                        }
                        else {
                            model_filter_variant.setSelected(false);
                        }
                    }
                    else {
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
     * One row per filter, laid out by filter_style: "checkbox" and "color" show a grid of variant
     * cells, "date" shows the range texts, and "slider" shows a range bar. Any other style leaves
     * the three sections as the row layout inflates them.
     */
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
            View view = LayoutInflater.from(context).inflate(R.layout.cv_filter_main, parent, false);
            return new FilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            final Model_Filter model_filter = model_filters.get(position);

            holder.txtName.setText(model_filter.getFilter());

            if (model_filter.getFilter_style().equals("checkbox")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                // Rows of the horizontal grid are a third of the variant count, at least one; for
                // example 7 variants give 2 rows, and 2 variants give 0, raised to 1.
                int column_size = model_filter.getModel_filter_variants().size() / 3;
                if (column_size == 0) {
                    column_size = 1;
                }

                StaggeredGridLayoutManager sgl = new StaggeredGridLayoutManager(column_size, RecyclerView.HORIZONTAL);
                sgl.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.rv_item.setLayoutManager(sgl);
                holder.rv_item.setAdapter(new Filter_VariantAdapter(context, model_filter.getModel_filter_variants(), filters_dialog, model_filter.getFilter_style()));
            } else if (model_filter.getFilter_style().equals("color")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                holder.rv_item.setAdapter(new Filter_VariantAdapter(context, model_filter.getModel_filter_variants(), filters_dialog, model_filter.getFilter_style()));
                // Colour swatches use a fixed grid of 5 columns.
                holder.rv_item.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            } else if (model_filter.getFilter_style().equals("date")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.VISIBLE);

                // Dates are held in seconds and multiplied by 1000 for Date; the chosen range is
                // shown once selectedminDate is non-zero, otherwise the full range. For example,
                // 86400 seconds becomes 86,400,000 ms.
                long from_millis;
                long to_date;
                if (model_filter.getSelectedminDate() != 0) {
                    from_millis = model_filter.getSelectedminDate() * 1000;
                    to_date = model_filter.getSelectedmaxDate();
                } else {
                    from_millis = model_filter.getMinDate() * 1000;
                    to_date = model_filter.getMaxDate();
                }
                long to_millis = to_date * 1000;

                Date date_from = new Date(from_millis);
                Date date_to = new Date(to_millis);
                // Locale.US keeps English month abbreviations whatever the device language.
                DateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                String formatted_from = format.format(date_from);
                String formatted_to = format.format(date_to);
                holder.etCheckIn.setText(formatted_from);
                holder.etCheckOut.setText(formatted_to);

                // When the full range is a single value, only the start date is shown.
                if (model_filter.getMinDate() == model_filter.getMaxDate()) {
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
            } else if (model_filter.getFilter_style().equals("slider")) {
                holder.slider_layout.setVisibility(View.VISIBLE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.GONE);

                // The start labels show the bare bounds; once the thumbs move, valueChanged
                // rewrites them with prefix and suffix.
                holder.txtStartSlider.setText("" + model_filter.getMin());
                holder.txtEndSlider.setText("" + model_filter.getMax());

                holder.rangeSeekBar.setBarColor(context.getResources().getColor(R.color.grey_carara));
                holder.rangeSeekBar.setBarHighlightColor(context.getResources().getColor(R.color.light_gray));
                holder.rangeSeekBar.setLeftThumbColor(context.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setRightThumbColor(context.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setLeftThumbHighlightColor(context.getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbHighlightColor(context.getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setMinValue(model_filter.getMin());
                holder.rangeSeekBar.setMaxValue(model_filter.getMax());

                System.out.println(" gsdkgjkhdfgkd xxxx " + model_filter.getMin() + " -- " + model_filter.getValue_selected_min());
                System.out.println(" gsdkgjkhdfgkd cccc " + model_filter.getMax() + " -- " + model_filter.getValue_selected_max());

                // A stored 0 counts as not chosen, so a chosen minimum or maximum of 0 cannot be
                // restored and that thumb stays at the end of the bar.
                if (model_filter.getValue_selected_max() != 0) {
                    holder.rangeSeekBar.setMaxStartValue(model_filter.getValue_selected_max());
                }
                if (model_filter.getValue_selected_min() != 0) {
                    holder.rangeSeekBar.setMinStartValue(model_filter.getValue_selected_min());
                }
            }

            // Both done buttons close the dialog and reload; the values already stored in the
            // models are what urlListing sends.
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
                    // Label text is prefix, a space, the value, then the suffix, trimmed; for
                    // example prefix "$", value 5 and empty suffix give "$ 5", and an empty prefix
                    // with suffix "kg" gives "5kg".
                    String start = (model_filter.getPrefix() + " " + minValue + model_filter.getSuffix()).trim();
                    String end = (model_filter.getPrefix() + " " + maxValue + model_filter.getSuffix()).trim();
                    holder.txtStartSlider.setText(start);
                    holder.txtEndSlider.setText(end);
                }
            });

            holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {
                    // Stores the final thumb values as ints. String.valueOf must give whole-number
                    // text, since text with a decimal point, such as "5.0", makes parseInt throw
                    // NumberFormatException.
                    int selected_min = Integer.parseInt(String.valueOf(minValue));
                    int selected_max = Integer.parseInt(String.valueOf(maxValue));
                    model_filter.setValue_selected_min(selected_min);
                    model_filter.setValue_selected_max(selected_max);
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_filters.size();
        }

        /**
         * Tints both done icons with primary_color once, when the holder is created.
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

                ImageViewCompat.setImageTintList(btnDone, ColorStateList.valueOf(Color.parseColor(primary_color)));
                ImageViewCompat.setImageTintList(btnDoneDate, ColorStateList.valueOf(Color.parseColor(primary_color)));
            }
        }
    }

    /**
     * Builds the GET URL for one page from the paging fields, the sort fields, the dynamic filters
     * in model_filters and the customer fields in modelFilter.
     */
    public String urlListing(boolean auth, int page_value) {
        int items_per_page = count_per_api;
        String page = "&page=" + page_value;
        String items_perpage1 = "&items_per_page=" + items_per_page;
        String sort_by = "";
        String sort_order = "";
        String filter = "";

        // The locals shadow the fields, so this. reads the values set by SortAdapter, and only
        // non-empty ones are added.
        if (!this.sort_by.isEmpty()) {
            sort_by = "&sort_by=" + this.sort_by;
        }

        if (!this.sort_order.isEmpty()) {
            sort_order = "&sort_order=" + this.sort_order;
        }

        String param = "";
        // Each filter with something chosen becomes "filterId-value", and filters are joined with
        // "_"; for example filter 7 with variants 3 and 9 selected and slider filter 2 set to
        // 10..50 with extra "x" give "7-3-9_2-10-50-x".
        for (int a = 0; a < model_filters.size(); a++) {
            Model_Filter temp = model_filters.get(a);
            String filter_id = temp.getFilter_id();
            String param_temp = "";

            //checkbox
            if (temp.getFilter_style().equals("checkbox") || temp.getFilter_style().equals("color")) {
                // Selected variant ids are joined with "-" in list order.
                for (int b = 0; b < temp.getModel_filter_variants().size(); b++) {
                    Model_Filter_Variant temp2 = temp.getModel_filter_variants().get(b);
                    if (temp2.isSelected()) {
                        if (param_temp.isEmpty()) {
                            param_temp += temp2.getVariant_id();
                        } else {
                            param_temp += "-" + temp2.getVariant_id();
                        }
                    }
                }
            }

            if (temp.getFilter_style().equals("slider")) {
                // A slider counts only when its selected maximum is above 0, and then sends
                // "min-max-extra".
                if (temp.getValue_selected_max() > 0) {
                    param_temp = temp.getValue_selected_min() + "-" + temp.getValue_selected_max()+"-"+temp.getExtra();
                }
            }

            if (temp.getFilter_style().equals("date")) {
                // A date filter counts only once a start has been chosen, and sends "start-end" in
                // seconds.
                if (temp.getSelectedminDate() != 0) {
                    param_temp = temp.getSelectedminDate() + "-" + temp.getSelectedmaxDate();
                }
            }


            // Filters with nothing chosen add nothing, so an untouched filter list gives an empty
            // param.
            if (!param_temp.isEmpty()) {
                if (param.isEmpty()) {
                    param += filter_id + "-" + param_temp;
                } else {
                    param += "_" + filter_id + "-" + param_temp;
                }
            }
        }

        // Once a customer name is set, all five fields are sent. A blank total is sent empty.
        if (modelFilter.getCustomer_name() != null) {
            // Uri.encode percent-encodes characters such as spaces and "@", so user text cannot
            // break the query string; for example "Ann Lee" is sent as "Ann%20Lee".
            param += "&cname=" + Uri.encode(modelFilter.getCustomer_name())+"&email="+Uri.encode(modelFilter.getEmail())+"&phone="+Uri.encode(modelFilter.getPhone())+
                    "&total_from="+totalParam(modelFilter.getTotal1())+
                    "&total_to="+totalParam(modelFilter.getTotal2());
        }
        else if(modelFilter.getEmail() != null) {
            // Reached only when the customer name is null but an email is set; then only the email
            // is sent.
            param += "&email=" + Uri.encode(modelFilter.getEmail());
        }
        if (!param.isEmpty()) {
            filter += param;
        }

        // Parameter order is fixed: base URL, page, page size, sort, then filters; for example
        // page 2 with no sort or filter ends in "&page=2&items_per_page=20".
        String api_url = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1" + page + items_perpage1 + sort_by + sort_order + filter;

        System.out.println("Customer Name At URLlisting"+ modelFilter.getCustomer_name());
        return api_url;
    }

    /** A filter total as sent: blank or unreadable gives "", else Double's form (5 gives "5.0"). */
    static String totalParam(String value) {
        try {
            // Parsing and reprinting normalises the text, e.g. "007.50" becomes "7.5" and "1e3"
            // becomes "1000.0".
            return value.isEmpty() ? "" : String.valueOf(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            // Text Double cannot parse, such as "abc", is sent as an empty value.
            return "";
        }
    }

    /**
     * Clears both lists and refreshes the adapter before resetting page and stop_scroll, so no
     * stale rows are bound while the new first page loads. Status names are cleared too, so
     * getStatusOrder returns "" until the response arrives.
     */
    public void defaultListing() {
        this.model_orderStatuses.clear();
        this.model_orderLists.clear();
        order_groupAdapter.notifyDataSetChanged();
        page = 1;
        stop_scroll = false;

        new getList().execute();
    }

    /**
     * Session values read by mainDataDefault. app_cs_cart_url is the base of every request URL,
     * and app_company_email with app_agent form the Basic auth credentials.
     */
    String app_company_id, app_agent, app_company_email, app_country_name, app_country_iso_code, app_country_flag_url, app_currency, app_skey, app_language_code, app_language_name, app_language_flag, app_cs_cart_url, app_type;
    Realm mRealm;

    /**
     * Reads country settings from "CountrySelection" and login details from "LoginItemUser", with
     * the text "null" as default except email and agent, which default to null. A null email or
     * agent is concatenated as "null" when the auth header is built.
     */
    public void mainDataDefault() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        app_company_id = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("id", "null");
        app_country_name = sharedPreferences.getString("name", "null");
        app_country_iso_code = sharedPreferences.getString("country_iso_code", "null");
        app_country_flag_url = sharedPreferences.getString("country_flag_url", "null");
        app_currency = sharedPreferences.getString("currency", "null");
        app_skey = sharedPreferences.getString("skey", "null");
        app_language_code = sharedPreferences.getString("language_code", "null");
        app_language_name = sharedPreferences.getString("language_name", "null");
        app_language_flag = sharedPreferences.getString("language_flag", "null");

        SharedPreferences pref = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);

        app_company_email = pref.getString("email", null);
        app_agent = pref.getString("agent", null);
        app_cs_cart_url = pref.getString("cs_cart_url", "null");
        app_type = pref.getString("type", "null");
    }

    /**
     * Colours the continue button with quinary_color when at least one order is ticked and with
     * secondary_color otherwise; the text always uses button_color.
     */
    public void colorbtnContinue(boolean enabled) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(15f);

        if (enabled == true)
            shape.setColor(Color.parseColor(quinary_color));
        else {
            shape.setColor(Color.parseColor(secondary_color));
        }

        btnContinueFunction.setBackgroundDrawable(shape);
        btnContinueFunction.setTextColor(Color.parseColor(button_color));
    }

    /**
     * Resets the list screen: reloads preferences, takes the currency symbol from preferences
     * until a response supplies one, creates the adapter, sets the button icons and positions,
     * attaches the list, fills the sort options, then loads data.
     */
    public void setDefault() {
        mainDataDefault();
        currency_display = app_currency;

        model_sort_products.clear();
        new Model_Filter();

        model_orderLists.clear();
        model_orderStatuses.clear();
        txtMessageNoItem.setText("No order");
        no_item_layout.setVisibility(View.GONE);
        list_layout.setVisibility(View.VISIBLE);
        btnContinueFunction.setVisibility(View.GONE);
        colorbtnContinue(false);

        // The adapter keeps a reference to model_orderLists, so the in-place clear and add calls
        // elsewhere show up after notifyDataSetChanged.
        order_groupAdapter = new OrderAll_Frag.Order_GroupAdapter(getActivity(), model_orderLists);

        // fab default icon
        fab_main.setImageResource(R.drawable.menu);
        fab_all.setImageResource(R.drawable.ic_multiple);
        fab_invoice.setImageResource(R.drawable.ic_invoice);
        fab_slip.setImageResource(R.drawable.ic_slip);

        clearFab();
        // Must follow the adapter creation above, since closeFAB refreshes the adapter; it also
        // leaves isFABOpen true.
        closeFAB();


        // Starts in invoice mode with buttons at rest and a "Give Invoice(s)" label.
        if (action_received.equals("giveInvoice")) {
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
        } else if (action_received.equals("giveAll")) {
            clearFab();
            fab_all.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
        }

        showListing();

        // Fills the sort options before the first load; the sort dialog reads this list.
        setSort();

        // With the default empty data the list is fetched from the server; otherwise order_data
        // from the arguments is parsed directly.
        if( data.equals("")) {
            defaultListing();
        }
        else{
            getList(order_data);
        }
    }

    /**
     * Installs a fresh layout manager and load-more listener on the list and connects the shared
     * adapter.
     */
    public void showListing() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        scrollListener = new RecyclerViewLoadMoreScroll(linearLayoutManager);
        rv_list.setLayoutManager(linearLayoutManager);

        rv_list.setAdapter(order_groupAdapter);
        rv_list.addOnScrollListener(scrollListener);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Waits 500 ms on the UI thread's Handler, then requests the next page only if
                // paging has not stopped and the list cannot scroll further down, which means the
                // user is at the bottom.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!stop_scroll) {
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
     * Shows the sort options in a bottom dialog; choosing one sets the sort fields, updates the
     * label and reloads from page 1.
     */
    private void sort_custom_dialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_product_sort, null);

        RelativeLayout title_layout = (RelativeLayout) dialogView.findViewById(R.id.title_layout);
        TextView txtCategoryName = (TextView) dialogView.findViewById(R.id.txtBigTitle);
        Button exitBtn = (Button) dialogView.findViewById(R.id.exitBtn);
        RecyclerView rv_theme = (RecyclerView) dialogView.findViewById(R.id.rv_theme);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(shape);

        txtCategoryName.setTextColor(getActivity().getResources().getColor(R.color.white));

        txtCategoryName.setText("Sort");

        final Dialog myDialog = new Dialog(getActivity());
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(dialogView);
        myDialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(myDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        myDialog.getWindow().setAttributes(lp);

        // Same row count rule, based on the number of sort options: 8 options give 2 rows, and
        // fewer than 3 give 1.
        int column_size = model_sort_products.size() / 3;
        // Zero rows is not allowed for the grid, so the count is raised to one.
        if (column_size == 0) {
            column_size = 1;
        }

        // A horizontal staggered grid fills each row before scrolling sideways.
        StaggeredGridLayoutManager sgl = new StaggeredGridLayoutManager(column_size, RecyclerView.HORIZONTAL);
        sgl.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_theme.setLayoutManager(sgl);
        rv_theme.setAdapter(new SortAdapter(getActivity(), model_sort_products, myDialog));

        myDialog.getWindow().setGravity(Gravity.BOTTOM);

        myDialog.show();

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Lists the sort options from setSort; each cell forwards its tap to a listener bound with
     * that option.
     */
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
            View view = LayoutInflater.from(context).inflate(R.layout.cv_sort, parent, false);
            return new SortViewHolder(view);
        }

        @SuppressLint("ResourceType")
        @Override
        public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
            final Model_Sort_Product model_sort = model_sorts.get(position);

            holder.txtItem.setText(model_sort.getName());

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // These fields are what urlListing sends as sort_by and sort_order.
                    sort_by = model_sort.getId();
                    sort_order = model_sort.getOrder();
                    // With the ids setSort builds (order_id, status, date, customer, total and
                    // phone) none of the special cases below match, so the label is the option's
                    // own name.
                    String txt = model_sort.getName();

                    // Sort ids not named here fall back to the option name as the label.
                    if (model_sort.getId().equals("timestamp")) {
                        txt = "Newest Item First";
                    } else if (model_sort.getId().equals("product") && model_sort.getOrder().equals("asc")) {
                        txt = "Price Low to High";
                    } else if ((model_sort.getId().equals("product") && model_sort.getOrder().equals("desc")) ||
                            (model_sort.getId().equals("price") && model_sort.getOrder().equals("desc"))) {
                        txt = "Price High to Low";
                    } else if (model_sort.getId().equals("price") && model_sort.getOrder().equals("asc")) {
                        txt = "Price Low to High";
                    } else if (model_sort.getId().equals("popularity")) {
                        txt = "Popularity";
                    }

                    // Shows "Sort: " in grey followed by the chosen name in black.
                    setTextFilter(txtSort, "sort", txt, true);
                    // Reloads before closing, so the new order applies from page 1.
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
         * Each cell gets a 2px primary_color outline with radius 15 on every corner; a tap passes
         * the current layout position to the listener bound in onBindViewHolder.
         */
        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txtItem;
            LinearLayout item_layout;
            ItemClickListener itemClickListener;

            public SortViewHolder(@NonNull View itemView) {
                super(itemView);

                item_layout = itemView.findViewById(R.id.item_layout);
                txtItem = itemView.findViewById(R.id.txtItem);

                @SuppressLint("ResourceType") GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
                shape.setStroke(2, Color.parseColor(primary_color));
                item_layout.setBackgroundDrawable(shape);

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
    }

    /**
     * Writes a filter label. In coloured mode it builds HTML with a grey label and a black value,
     * e.g. style "sort" and value "A to Z" give "Sort: A to Z". The value is not escaped, so "<"
     * in it is read as markup. Otherwise it shows only the lowercase style word in grey.
     */
    public void setTextFilter(TextView txtItem, String style, String value, boolean colored) {
        if (colored) {
            String colour = "#cacaca";
            String label = "";
            if (style.equals("category")) {
                label = "Category";
            } else if (style.equals("sort")) {
                label = "Sort";
            }

            String style_label = "<font color=" + colour + ">" + label + ":" + " </font> ";
            String style_value = "<font color=#000000>" + value + "</font>";
            // FROM_HTML_MODE_COMPACT exists from API 24; older devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtItem.setText(Html.fromHtml(style_label + style_value, Html.FROM_HTML_MODE_COMPACT));
            } else {
                txtItem.setText(Html.fromHtml(style_label + style_value));
            }
        } else {
            String colour = "#cacaca";
            String label = "";
            txtItem.setTextColor(Color.parseColor(colour));
            if (style.equals("category")) {
                label = "category";
                txtItem.setText(label);
            } else if (style.equals("sort")) {
                label = "sort";
                txtItem.setText(label);
            }

        }
    }

    /**
     * Parses one page of response JSON: currency info, then orders, then the status names. Each
     * order is stored through addOrder and, when its status qualifies, added to the list; after
     * that the empty view, paging and badge data are updated, even when parsing fails partway.
     */
    public void getList(String response) {
        // Counts every order in the response, kept or not, and stays 0 when parsing fails before
        // the orders array, which then stops paging.
        int received = 0;
        try {
            JSONObject MainObject = new JSONObject(response);
            // get currency info
            if (MainObject.has("currency_info")) {
                JSONObject currency_info = MainObject.getJSONObject("currency_info");
                // getString throws when "symbol", "after" or "thousands_separator" is missing; the
                // catch below then skips the rest of the parse, orders included.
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

            JSONArray ProductArray = MainObject.getJSONArray("orders");
            received = ProductArray.length();
            for (int x = 0; x < ProductArray.length(); x++) {
                JSONObject temp = ProductArray.getJSONObject(x);
                ArrayList<String> model_orderLists2 = new ArrayList<>();
                RealmList<Model_Shipping> model_shippings = new RealmList<>();

                order_id = temp.getString("order_id");
                 // Overwrites the fragment's timestamp field with each order in turn.
                 timestamp = temp.getLong("timestamp");
                String status = temp.getString("status");
                double total = temp.getDouble("total");
                String email = temp.getString("email");
                String firstname = temp.getString("firstname");
                String lastname = temp.getString("lastname");
                String phone = temp.getString("phone");

                model_orderLists2.clear();
                model_shippings.clear();

                // Every parsed order is stored, including those the status check below leaves out
                // of the list.
                addOrder(order_id, timestamp, app_company_id, status);

                Model_OrderList product = new Model_OrderList();
                product.setOrder_id(order_id);
                product.setTimestamp(timestamp);
                product.setStatus(status);
                product.setCompany("");
                product.setCompany_id("");
                product.setCompany_logo("");
                product.setTotal(total);
                // Fields the list response does not carry are set to empty strings and zeros.
                product.setSubtotal(0.0);
                product.setDisplay_shipping_cost(0.0);
                product.setTax_subtotal(0.0);
                product.setSubtotal_discount(0.0);
                product.setEmail(email);
                product.setPhone(phone);
                product.setFirstname(firstname);
                product.setLastname(lastname);
                product.setProfile_id("");
                product.setS_address("");
                product.setS_city("");
                product.setS_state_descr("");
                product.setS_state("");
                product.setS_country_descr("");
                product.setS_country("");
                product.setS_zipcode("");
                product.setS_phone("");
                product.setS_firstname("");
                product.setS_lastname("");

                product.setPayment_id("");
                product.setPayment("");
                product.setPayment_company_id("");
                product.setDescription("");
                product.setImage_path("");
                product.setAlt("");
                product.setImage_x(0);
                product.setImage_y(0);
                // An empty shipping list leaves the row's shipping section hidden.
                product.setModel_shippings(model_shippings);




                // Orders are kept in the list only when their status code is "P", "C", "D" or "I";
                // the others are still stored by addOrder above.
                order_status = "ALL";

                if ("ALL".equals("ALL")) {
                    if (status.equals("P") || status.equals("C") || status.equals("D") || status.equals("I")) {

                        model_orderLists.add(product);

                    }
                }else if (status.equals(order_status)) {
                    model_orderLists.add(product);

                }


            }

            // Status names are rebuilt from each response, so getStatusOrder uses the most recent
            // page's list.
            model_orderStatuses.clear();

            // getJSONArray throws when "status" is missing; orders already added stay in the list.
            JSONArray StatusArray = MainObject.getJSONArray("status");
            for (int s = 0; s < StatusArray.length(); s++) {
                JSONObject temp = StatusArray.getJSONObject(s);
                String code = temp.getString("code");
                String name = temp.getString("name");

                Model_OrderStatus orderstatus = new Model_OrderStatus();
                orderstatus.setStatus(name);
                orderstatus.setStatus_id(code);
                model_orderStatuses.add(orderstatus);

            }
        } catch (JSONException jsonEx) {
            // Logs the failure and carries on, so the empty-view, paging and badge updates below
            // still run.
            Log.e("error", "cannot fetch data 0" + jsonEx);
            String error = jsonEx.getMessage();

        }

        order_groupAdapter.notifyDataSetChanged();

        // The empty message is shown only when the whole list, all pages included, is empty.
        if (model_orderLists.size() > 0) {
            no_item_layout.setVisibility(View.GONE);
            list_layout.setVisibility(View.VISIBLE);
        } else {
            no_item_layout.setVisibility(View.VISIBLE);
            list_layout.setVisibility(View.GONE);
        }

        // Called only after pages beyond the first, so the first load does not touch the
        // listener's loading state.
        if (page != 1) {
            scrollListener.setLoaded();
        }

        // Paging rule: the next page is requested only if the server sent a full page of
        // count_per_api orders, kept or not. For example, on page 1 with 20 orders received, page
        // becomes 2. With 15, stop_scroll turns true and no more loads run.
        int check_scroll_stop = page * count_per_api;
        // check_scroll_stop is only printed; the decision below compares the received count alone.
        System.out.println(" PAGE " + page + " --- " + check_scroll_stop);
        if (received < count_per_api) {
            stop_scroll = true;
        } else {
            page++;
        }

        // Runs after the orders of this page are stored, so the badge snapshot includes them.
        readOrderRecords();
    }



    /**
     * Stores one order row with its badge flag set, in a transaction on a Realm instance of its
     * own that the finally block closes even when the transaction throws.
     */
    private void addOrder( String order_id, long time_stamp, String company_id, String status) {

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute(Realm realm) {
                    try {
                        // A null order id stores nothing.
                        if(order_id != null) {
                            Model_OrderList model = new Model_OrderList();
                            model.realmSet$order_id(order_id);
                            model.realmSet$timestamp(time_stamp);
                            // New rows start marked with the badge; updateOrderRecords clears the
                            // mark when the order is opened.
                            model.realmSet$statusred(true);
                            model.realmSet$company_id(company_id);
                            model.realmSet$status(status);
                            // app_type "V" stores "vendor"; any other value, the "null" default
                            // included, stores "admin", which readOrderRecords counts without an
                            // email check.
                            model.realmSet$type(app_type.equals("V") ? "vendor" : "admin");
                            model.realmSet$email(app_company_email);

                            System.out.println("Order id in add order: "+model.realmGet$order_id()+":status: "+model.realmGet$status());

                            // When copyToRealm throws RealmPrimaryKeyConstraintException, the
                            // catch below drops it and the transaction still commits, so the
                            // stored row is not changed.
                            realm.copyToRealm(model);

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
     * Deletes every stored order row in one transaction on mRealm.
     */
    private void deleteOrderRecord() {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                //obtain all the records from Model
                RealmResults<Model_OrderList> results = realm.where(Model_OrderList.class).findAll();

                //check if there is record or not, if exist delete all
                if (results != null) {
                    results.deleteAllFromRealm();
                }
            }
        });

    }
    /**
     * Plain copies of stored order ids and badge flags, rebuilt by readOrderRecords and read by
     * the row binding to show or hide each badge.
     */
    ArrayList<Model_OrderList> model_orderLists2 = new ArrayList<>();
    /**
     * Rebuilds model_orderLists2 and countred from every stored order row, then saves the count
     * through addCount. It returns at once when mRealm is null or closed, so results that arrive
     * after the view is destroyed leave the snapshot as it was.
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
                //obtain all the records from Model
                RealmResults<Model_OrderList> results = realm.where(Model_OrderList.class).findAll();
                System.out.println("Resut size: "+ results.size());

                for(Model_OrderList orderDetails : results){
                                    System.out.println("Text from local database1234: "+orderDetails.realmGet$order_id()+" status: "+orderDetails.realmGet$statusred()+" time: "+ timestamp+
                            " countred: "+orderDetails.realmGet$countred());

                    // Copies into a new object so the snapshot holds plain values rather than live
                    // Realm objects.
                    Model_OrderList dappDetails = new Model_OrderList();

                    // Only vendor rows whose email equals the login email, and all admin rows, are
                    // copied and counted. countred starts from zero on each read.
                    if(orderDetails.realmGet$type().equals("vendor")){

                        // Vendor rows are compared with the login email read by mainDataDefault.
                        if(orderDetails.realmGet$email().equals(app_company_email)){
                            dappDetails.setOrder_id(orderDetails.realmGet$order_id());
                            dappDetails.setStatusred(orderDetails.realmGet$statusred());
                            model_orderLists2.add(dappDetails);
                            if(orderDetails.realmGet$statusred().equals(true) ){
                                countred += 1;
                            }
                        }
                    }
                    else if(orderDetails.realmGet$type().equals("admin")){
                        dappDetails.setOrder_id(orderDetails.realmGet$order_id());
                        dappDetails.setStatusred(orderDetails.realmGet$statusred());
                        model_orderLists2.add(dappDetails);
                        if(orderDetails.realmGet$statusred().equals(true) ){
                            countred += 1;
                        }
                    }
                }
                System.out.println("Red dot: "+countred);
            }
        });
        // Runs after the transaction, so the count saved includes every row read above.
        addCount(countred);
    }

    /**
     * Saves a count as a new Model_Count row through a Realm instance of its own; a count of 0
     * writes nothing, and a primary key conflict is dropped.
     */
    private void addCount(int count) {

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                // final copy of the parameter, used for the log and the stored value.
                final int new_count = count;

                @Override
                public void execute(Realm realm) {
                    System.out.println("Order id in add count: "+new_count);

                    try {
                        if(count != 0) {
                            Model_Count model = new Model_Count();
                            model.realmSet$count(new_count);

                            realm.copyToRealm(model);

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
     * Clears the badge flag of one stored order and writes the current countred into it. findFirst
     * returns null when no row has that id, so the order must already be stored, which
     * getList(String) does through addOrder for every order it lists.
     */
    private void updateOrderRecords(String order_id){
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if(order_id != null){
                    Model_OrderList order = realm.where(Model_OrderList.class).equalTo("order_id", order_id).findFirst();
                    order.realmSet$statusred(false);
                    order.realmSet$countred(countred);
                }
                System.out.println("Checking order id: "+countred);
            }
        });
    }

    /**
     * Binds each order as a card: id, date, total, status with colours, a single customer line,
     * badge and selection box. It shares model_orderLists with the fragment by reference.
     */
    public class Order_GroupAdapter extends RecyclerView.Adapter<Order_GroupAdapter.Order_GroupViewHolder> {
        Context context;
        ArrayList<Model_OrderList> model_orderLists;

        public Order_GroupAdapter(Context context, ArrayList<Model_OrderList> model_orderLists) {
            this.context = context;
            this.model_orderLists = model_orderLists;
        }

        @NonNull
        @Override
        public Order_GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_order_list, parent, false);
            return new Order_GroupAdapter.Order_GroupViewHolder(view);
        }

        @SuppressLint("ResourceType")
        @Override
        public void onBindViewHolder(@NonNull Order_GroupViewHolder holder, int position) {
            final Model_OrderList model_orderList = model_orderLists.get(position);

            // Sets the default Realm configuration on every bind. deleteRealmIfMigrationNeeded
            // makes Realm erase the stored data instead of migrating when the schema changes, and
            // later getDefaultInstance calls in addOrder and addCount use this configuration.
            Realm.init(OrderAll_Frag.this.getActivity().getApplicationContext());
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .deleteRealmIfMigrationNeeded()
                    .build();
            Realm.setDefaultConfiguration(config);

            holder.txtCompany_name.setText(model_orderList.getCompany());


            model_orderList.getCompany_logo().isEmpty();

            // The inner list shows one customer row for this order whatever the product count.
            Order_ItemAdapter order_itemAdapter = new Order_ItemAdapter(context, model_orderList.getModel_orderList_products(), model_orderList);
            holder.rv_item.setLayoutManager(new LinearLayoutManager(context));
            holder.rv_item.setAdapter(order_itemAdapter);

            // Shows how many products go beyond the first; for example 3 products give "View More
            // Product 2 More Product".
            if (model_orderList.getModel_orderList_products().size()>1) {
                holder.moreItem_layout.setVisibility(View.VISIBLE);
                int lengthOfMore = ((model_orderList.getModel_orderList_products().size() - 1));
                holder.txtMoreItem.setText("View More Product "+lengthOfMore+" More Product");
            }
            else{
                holder.moreItem_layout.setVisibility(View.GONE);
            }



            // Only the shipping entry marked selected fills the labels; a rate of 0 shows "Free
            // Shipping", and other rates are formatted by priceDisplay.
            RealmList<Model_Shipping> model_shippings = model_orderList.getModel_shippings();

            for (int a = 0; a < model_shippings.size(); a++) {
                Model_Shipping temp = model_shippings.get(a);
                if (temp.isSelected()) {
                    holder.txtShipping.setText(temp.getShipping());
                    holder.txtShippingEstimation.setText(temp.getDelivery_time());
                    if (temp.getRate() == 0) {
                        holder.txtShippingRate.setText("Free Shipping");
                    } else {
                        double total = temp.getRate();
                        holder.txtShippingRate.setText(priceDisplay(temp.getRate()));
                    }
                }
            }
            if (model_shippings.size() == 0) {
                holder.shipping_layout.setVisibility(View.GONE);
            } else {
                holder.shipping_layout.setVisibility(View.VISIBLE);
            }
            holder.shipping_layout.setVisibility(View.GONE);

            // Clears the stored badge flag before opening OrderHistory_Details with the id under
            // "orderhistory_id"; the badge in this list updates only when readOrderRecords next
            // rebuilds the snapshot.
            holder.btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateOrderRecords(model_orderList.getOrder_id());

                    Intent intent = new Intent(getActivity(), OrderHistory_Details.class);
                    intent.putExtra("orderhistory_id", model_orderList.getOrder_id());
                    getActivity().startActivity(intent);

                }
            });


            // In invoice, slip or all mode a tap on the card toggles its box, and the checkbox
            // listener then updates the model; outside those modes a tap does nothing.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (to_invoice) {
                        if (holder.checkbox_select.isChecked()) {
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        } else {
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    } else if (to_slip) {
                        if (holder.checkbox_select.isChecked()) {
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        } else {
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (to_all) {
                        if (holder.checkbox_select.isChecked()) {
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        } else {
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // Set before the setChecked call below, so when that call changes the box state the
            // listener runs for this row's order and brings the box's visibility and the continue
            // button colour in line with it.
            holder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (holder.checkbox_select.isChecked()) {
                        model_orderList.setSelected(true);
                        holder.checkbox_select.setVisibility(View.VISIBLE);
                    } else {
                        model_orderList.setSelected(false);
                        holder.checkbox_select.setVisibility(View.GONE);
                    }

                    // Any ticked order in the whole list, not only on this card, makes the
                    // continue button use its active colour.
                    ArrayList<String> chosen_voucher = new ArrayList<>();
                    chosen_voucher.clear();

                    for (int a = 0; a < model_orderLists.size(); a++) {
                        Model_OrderList temp = model_orderLists.get(a);
                        if (temp.isSelected()) {
                            chosen_voucher.add(temp.getOrder_id());
                        }
                    }

                    if (chosen_voucher.size() > 0) {
                        colorbtnContinue(true);
                    } else {
                        colorbtnContinue(false);
                    }

                }
            });
            // The row shows its order's selected flag, also after the selection is cleared.
            holder.checkbox_select.setChecked(model_orderList.isSelected());

            if( model_orderList.getTimestamp() > 0) {
                // Stored timestamps are seconds, so they are multiplied by 1000 for Date and shown
                // as day, month, year and 12-hour time with AM or PM; a timestamp of 0 or below
                // leaves the date text as the layout or an earlier bind set it.
                long convert_timestamp =  model_orderList.getTimestamp()*1000;
                //  timestamp - unix time conversion
                Date date = new java.util.Date(convert_timestamp);
                @SuppressLint("WrongConstant") SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                String formatted_date = sdf.format(date);
                holder.txtTotalItem.setText(formatted_date);

                System.out.println("Date"+ formatted_date );
            }

            holder.txtTotalCostTitle.setText("Order Total: ");
            holder.txtTotalCost.setText(priceDisplay(model_orderList.getTotal()));
            // Replaces the company text set above with the order id.
            holder.txtCompany_name.setText(model_orderList.getOrder_id());
            // The status code is mapped to its name through the latest status list; the colour
            // pair is chosen by that name ignoring case, and a name not listed below leaves the
            // backgrounds unchanged.
            holder.txtStatusOrder.setText(getStatusOrder(model_orderList.getStatus()));

            if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Open") ) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#80ffe5"));
                holder.rlName.setBackgroundColor(Color.parseColor("#b3fff0"));

            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Paid") ) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ffff80"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffffb3"));

            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Complete") ) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#4dff4d"));
                holder.rlName.setBackgroundColor(Color.parseColor("#b3ffb3"));

            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Failed") ) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ca80ff"));
                holder.rlName.setBackgroundColor(Color.parseColor("#dfb3ff"));

            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Declined") ) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ffd280"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffe4b3"));

            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Backordered") ) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ffff80"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffffb3"));

            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Canceled") ) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#ff3333"));
                holder.rlName.setBackgroundColor(Color.parseColor("#ffb3b3"));

            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Awaiting Call") ) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#f08ff0"));
                holder.rlName.setBackgroundColor(Color.parseColor("#f6bcf6"));

            } else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Incomplete") ) {
                holder.llArrow.setBackgroundColor(Color.parseColor("#bfbfbf"));
                holder.rlName.setBackgroundColor(Color.parseColor("#d9d9d9"));

            }

            System.out.println("model_orderLists2.size(): "+model_orderLists2.size());
            // Shows the badge when the snapshot holds this order with its flag true and hides it
            // when the flag is false; an order missing from the snapshot keeps the hidden state
            // set in the holder's constructor.
            for(int a = 0; a < model_orderLists2.size(); a++){
                Model_OrderList order = model_orderLists2.get(a);
                if(order.getOrder_id().equals(model_orderList.getOrder_id())) {
                    if (order.getStatusred()){
                        holder.badge12.setVisibility(View.VISIBLE);
                    }
                    else{
                        holder.badge12.setVisibility(View.GONE);
                    }
                }
            }
        }



        @Override
        public int getItemCount() {
            return model_orderLists.size();
        }

        /**
         * Each position gets its own view type, so a holder is reused only for the same position,
         * and state such as the arrow toggle stays with its row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds one card's views. is_click tracks whether the next arrow tap expands (true) or
         * collapses (false) the details.
         */
        public class Order_GroupViewHolder extends RecyclerView.ViewHolder {
            TextView txtShipping, txtShippingRate, txtShippingEstimation;
            LinearLayout item_layout, shipping_layout;
            TextView txtCompany_name, txtShippingOptionsTitle;
            RecyclerView rv_item;
            CheckBox checkbox_select;
            ImageView badge12;
            TextView txtTotalItem, txtTotalCost, txtTotalCostTitle;
            ImageView imgCompany;
            LinearLayout moreItem_layout;
            TextView txtMoreItem;
            TextView txtStatusOrder;
            ImageView img_arrow;

            RelativeLayout rlName;

            TextView btnContinue;

            boolean is_click = true;
            RelativeLayout rlDate;
            RelativeLayout rlPrice;
            LinearLayout llArrow;

            public Order_GroupViewHolder(@NonNull View itemView) {
                super(itemView);

                item_layout = itemView.findViewById(R.id.item_layout);
                txtCompany_name = itemView.findViewById(R.id.txtCompany_name);
                rv_item = itemView.findViewById(R.id.rv_item);
                checkbox_select = itemView.findViewById(R.id.checkbox_select);
                txtShippingOptionsTitle = itemView.findViewById(R.id.txtShippingOptionsTitle);
                badge12 = itemView.findViewById(R.id.badge12);
                badge12.setVisibility(View.GONE);
                shipping_layout = itemView.findViewById(R.id.shipping_layout);
                txtTotalItem = itemView.findViewById(R.id.txtTotalItem);
                txtTotalCost = itemView.findViewById(R.id.txtTotalCost);
                txtTotalCostTitle = itemView.findViewById(R.id.txtTotalCostTitle);
                imgCompany = itemView.findViewById(R.id.imgCompany);
                checkbox_select.setVisibility(View.GONE);

                moreItem_layout = itemView.findViewById(R.id.moreItem_layout);
                txtMoreItem = itemView.findViewById(R.id.txtMoreItem);
                txtStatusOrder = itemView.findViewById(R.id.txtStatusOrder);
                btnContinue = itemView.findViewById(R.id.btnContinue);


                // The "Order Detail" button gets a rounded secondary_color background with white
                // text.
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadius(10f);
                shape.setColor(Color.parseColor(secondary_color));

                btnContinue.setBackground(shape);
                btnContinue.setTextColor((getResources().getColor(R.color.white)));
                btnContinue.setText("Order Detail");

                txtShippingOptionsTitle.setText("Shipping Option");
                txtTotalCost.setTextColor(getResources().getColor(R.color.other_colour5));
                txtStatusOrder.setTextColor(getResources().getColor(R.color.other_colour5));
                txtTotalItem.setTextColor(getResources().getColor(R.color.other_colour5));

                img_arrow = itemView.findViewById(R.id.img_arrow);
                rlName = itemView.findViewById(R.id.rlName);
                rlDate = itemView.findViewById(R.id.rlDate);
                rlPrice = itemView.findViewById(R.id.rlPrice);
                llArrow = itemView.findViewById(R.id.llArrow);

                // The first tap shows the date, price and name sections and turns the arrow from 0
                // to 180 degrees; the next tap hides only the name section and turns it from 180
                // to 360. setFillAfter keeps the arrow at its final angle after the animation.
                img_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(is_click) {
                            rlDate.setVisibility(View.VISIBLE);
                            rlPrice.setVisibility(View.VISIBLE);
                            rlName.setVisibility(View.VISIBLE);

                            RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                    0.5f);
                            rotate.setInterpolator(new DecelerateInterpolator());
                            rotate.setRepeatCount(0);
                            rotate.setFillAfter(true);
                            rotate.setDuration(300);

                            img_arrow.startAnimation(rotate);
                            is_click=false;
                        }
                        else {
                            rlName.setVisibility(View.GONE);

                            RotateAnimation rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                    0.5f);
                            rotate.setInterpolator(new DecelerateInterpolator());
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
     * Returns the display name for a status code by scanning the status list; with duplicate codes
     * the last match wins, and an unknown code or an empty list gives "".
     */
    public String getStatusOrder(String order){
        String status_order = "";
        for(int a = 0; a < model_orderStatuses.size(); a++){
            Model_OrderStatus orderStatus = model_orderStatuses.get(a);
            if(orderStatus.getStatus_id().equals(order)){
                status_order = orderStatus.getStatus();
            }
        }
        return status_order;
    }

    /**
     * Shows the customer name, phone and email of one order; the product list is stored but not
     * read in the bind.
     */
    public class Order_ItemAdapter extends RecyclerView.Adapter<Order_ItemAdapter.Order_ItemViewHolder> {
        Context context;
        Model_OrderList model_orderList;
        RealmList<Model_OrderList_Product> model_orderList_products;

        public Order_ItemAdapter(Context context, RealmList<Model_OrderList_Product> model_orderList_products, Model_OrderList model_orderList) {
            this.context = context;
            this.model_orderList_products = model_orderList_products;
            this.model_orderList = model_orderList;
        }

        @NonNull
        @Override
        public Order_ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_order_item, parent, false);
            return new Order_ItemViewHolder(view);
        }

        @SuppressLint("ResourceType")
        @Override
        public void onBindViewHolder(@NonNull Order_ItemViewHolder holder, int position) {
                holder.txtItem.setText("Customer: " + model_orderList.getFirstname() + " " + model_orderList.getLastname());
                holder.txtOptions.setText("Phone: "+model_orderList.getPhone());
                holder.txtEmail.setText("Email: "+model_orderList.getEmail());
        }

        @Override
        public int getItemCount() {
            // One row per order regardless of how many products it has.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Order_ItemViewHolder extends RecyclerView.ViewHolder {
            LinearLayout item_layout;
            ImageView img_item;
            TextView txtItem, txtFinalPrice, txtQuantity;
            int quantity;
            ItemClickListener itemClickListener;
            TextView txtEmail;
            TextView txtOptions;

            public Order_ItemViewHolder(@NonNull View itemView) {
                super(itemView);

                item_layout = itemView.findViewById(R.id.item_layout);
                img_item = itemView.findViewById(R.id.img_item);
                txtItem = itemView.findViewById(R.id.txtItem);
                txtFinalPrice = itemView.findViewById(R.id.txtFinalPrice);
                txtQuantity = itemView.findViewById(R.id.txtQuantity);
                txtEmail = itemView.findViewById(R.id.txtEmail);
                txtOptions = itemView.findViewById(R.id.txtOptions);
                txtFinalPrice.setTextColor(getResources().getColor(R.color.other_colour5));
            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            public void onClick(View view) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Formats an amount with the currency fields. For example, with 2 decimals, separator on and
     * symbol "$" in front, 1234.5 gives "$1,234.50"; with 0 decimals it gives "$1,235" because
     * Formatter rounds half up, and with the symbol after it gives "1,234.50$".
     */
    public String priceDisplay(double original_price) {

        String decimal_point = "%." + currency_decimal + "f";
        String comma = "";
        if (currency_separator) {
            comma = ",";
        }
        decimal_point = "%" + comma + "." + currency_decimal + "f";

        if (currency_front) {
            // Locale.US fixes "." as the decimal point and "," as the grouping mark regardless of
            // device settings.
            return currency_display + String.format(Locale.US, decimal_point, original_price);
        } else {
            return String.format(Locale.US, decimal_point, original_price) + currency_display;
        }
    }

    /**
     * Background task for one page of orders. It shows a progress dialog, sends the GET, reads
     * currency info off the UI thread, then passes the body to the fragment's getList(String)
     * method of the same name. new getList() starts this class, while getList(data) calls the
     * method.
     */
    public class getList extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        boolean no_connection = false;
        String connection_error = "";

        String error;
        String success;
        String redirect = "";
        /**
         * The response body, distinct from the fragment's own data field; it stays "" when the
         * request fails.
         */
        String data = "";

        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(getActivity());
            pd.show();
        }

        @Override
        protected String doInBackground(String... param) {

            System.out.println("userauth xxxxx ");
            // Reads page, sort and filter fields from the background thread when the request
            // starts, so the URL reflects their values at that moment.
            String Json = urlListing(false, page);

            System.out.println("Json url: "+Json);
            System.out.println("App Company Email: "+app_company_email);

            try {
                URL url = new URL(Json);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);


                // Basic auth value: Base64 of "email:agent"; NO_WRAP keeps the encoded text on one
                // line, as a header value must be.
                byte[] encodeValue = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodeValue));

                //encodeValue contains the encoded String

                int response_code = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + response_code);
                // Only status 200 reads the body; any other code sets connection_error to "No
                // result".
                if (response_code == HttpURLConnection.HTTP_OK) {
                    BufferedReader d = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    // Get the response
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = d.readLine()) != null) {
                        sb.append(line);
                    }
                    d.close();

                    Log.e("Result", sb.toString());
                    System.out.println(sb.toString());
                    data = sb.toString();
                    try {
                        JSONObject MainObject = new JSONObject(data);
                        if (MainObject.has("currency_info")) {
                            JSONObject currency_info = MainObject.getJSONObject("currency_info");
                            // The currency fields are written here on the background thread and
                            // read on the UI thread after onPostExecute.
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
                    } catch (JSONException jsonEx) {
                        Log.e("error", "cannot fetch data 0" + jsonEx);
                        // Bad JSON is reported with the parser message followed by the raw body.
                        no_connection = true;
                        connection_error = jsonEx.getMessage() + " \n " + sb.toString();
                    }
                } else {
                    no_connection = true;
                    connection_error = "No result";
                }
            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1" + ex);
                System.out.println("The error order history frag: "+ex.toString());
                no_connection = true;
                connection_error = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Errors other than "No result" show the alert only, so the list is not touched. "No
            // result" shows the alert and still calls getList with the empty body, whose parse
            // fails, so paging stops and the empty view appears if no earlier page loaded.
            // redirect stays "" in this task, so the parse path is taken whenever no other error
            // occurred.
            if (no_connection && !connection_error.startsWith("No result")) {
                connection_alert(connection_error);
            } else {
                if (!redirect.equals("login")) {
                    if (connection_error.startsWith("No result")) {
                        connection_alert(connection_error);
                    }

                    getList(data);
                }
            }
        }
    }

    /**
     * Shows a message in a dialog with a blank title and a single OK button that closes it.
     */
    public void connection_alert(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(" ");
        dialogBuilder.setMessage(message);
        dialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Trims the value and maps the literal text "null" to "", e.g. " null " gives ""; a null
     * argument throws NullPointerException at trim.
     */
    public String returnEmptyNull(String value) {
        String check;
        check = value.trim();
        if (check.equals("null")) {
            check = "";
        }
        return check;
    }

    /**
     * True only when the whole text matches the platform's email pattern.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows the dialog before setting its layout, since a ProgressDialog builds its own content
     * when first shown and a layout set earlier would be replaced. BadTokenException, thrown when
     * the activity window is gone, is ignored, and the dialog cannot be cancelled by the user.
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

    /**
     * One sort choice: id is sent as sort_by, order as sort_order, and name is shown in the dialog
     * and in the sort label.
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
     * Rebuilds the eight sort options; clearing first keeps repeated setDefault calls from
     * doubling the list.
     */
    public void setSort() {
        model_sort_products.clear();

        Model_Sort_Product timestamp_desc = new Model_Sort_Product();
        timestamp_desc.setId("order_id");
        timestamp_desc.setOrder("desc");
        timestamp_desc.setName("Newest Order First");
        model_sort_products.add(timestamp_desc);

        Model_Sort_Product product_desc = new Model_Sort_Product();
        product_desc.setId("status");
        product_desc.setOrder("desc");
        product_desc.setName("Newest status First");
        model_sort_products.add(product_desc);

        Model_Sort_Product product_asc = new Model_Sort_Product();
        product_asc.setId("date");
        product_asc.setOrder("desc");
        product_asc.setName("Newest Date First");
        model_sort_products.add(product_asc);


        Model_Sort_Product product_asc1 = new Model_Sort_Product();
        product_asc1.setId("customer");
        product_asc1.setOrder("asc");
        product_asc1.setName("A to Z");
        model_sort_products.add(product_asc1);

        Model_Sort_Product product_desc1 = new Model_Sort_Product();
        product_desc1.setId("customer");
        product_desc1.setOrder("desc");
        product_desc1.setName("Z to A");
        model_sort_products.add(product_desc1);

        Model_Sort_Product price_asc = new Model_Sort_Product();
        price_asc.setId("total");
        price_asc.setOrder("asc");
        price_asc.setName("Total price Low to High");
        model_sort_products.add(price_asc);

        Model_Sort_Product price_desc = new Model_Sort_Product();
        price_desc.setId("total");
        price_desc.setOrder("desc");
        price_desc.setName("Total price high to low");
        model_sort_products.add(price_desc);

        Model_Sort_Product popularity = new Model_Sort_Product();
        popularity.setId("phone");
        popularity.setOrder("desc");
        popularity.setName("Phone");
        model_sort_products.add(popularity);

    }
    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<>();

    /**
     * Holds either one dynamic filter definition (style, variants, ranges, prefix, suffix and
     * extra) or, in modelFilter, the customer search fields from the filter dialog. Dates are in
     * seconds, and a selected value of 0 counts as not chosen.
     */
    public class Model_Filter {
        ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();
        long minDate, maxDate;
        long selectedminDate, selectedmaxDate;
        double round_to;
        int value_selected_max, value_selected_min;
        String filter, filter_id, filter_style, prefix, suffix, extra;
        String customer_name, total1, total2, email, phone;
        int min, max;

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
     * One choice within a filter; color holds either a "#" colour used as a swatch or other text
     * shown as a plain cell, and selected is what urlListing reads.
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

    /**
     * A single instance kept for the fragment's life, so customer filter values stay in effect
     * across reloads until Submit replaces them.
     */
    Model_Filter modelFilter = new Model_Filter();
    ArrayList<Model_Filter> model_filters = new ArrayList<>();

    /**
     * Shared by reference with order_groupAdapter; model_orderStatuses feeds getStatusOrder.
     */
    ArrayList<Model_OrderList> model_orderLists = new ArrayList<>();
    ArrayList<Model_OrderStatus> model_orderStatuses = new ArrayList<>();


    /**
     * Posts the selected order ids in bulk print mode and opens the returned invoice HTML. It
     * keeps the caller's list object, so the ids must not change while the task runs.
     */
    public class CreateInvoice extends AsyncTask<String, String, String> {

        String error;
        String success;
        String invoice;
        String message;
        String redirect = "";

        boolean no_connection = false;
        String connection_error = "";
        ArrayList<String> order_id = new ArrayList<>();



        public CreateInvoice(ArrayList<String> order_id) {
            this.order_id = order_id;
        }

        @Override
        protected String doInBackground(String... param) {
            String urlParameters;

            // The body lists each id as a repeated field, e.g. ids 12 and 15 give
            // "&mode=bulk_print&order_ids[]=12&order_ids[]=15".
            urlParameters = "&mode=bulk_print";

            for (int a = 0; a < order_id.size(); a++) {
                urlParameters += "&order_ids[]=" + order_id.get(a);
            }

            // Content-Length counts UTF-8 bytes, while writeBytes writes one byte per char, so the
            // two agree only when ids are plain ASCII.
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            final String CODE_URL = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";
            try {
                URL postUrl = new URL(CODE_URL);
                HttpURLConnection conn = (HttpURLConnection) postUrl.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);

                byte[] encodeValue = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodeValue));
                //encodeValue contains the encoded String

                conn.setDoOutput(true);

                // setDoOutput must be set before getOutputStream, which opens the request body.
                DataOutputStream wr;
                wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int response_code = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + CODE_URL);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + response_code);

                // getInputStream throws IOException for status 400 and above, so those errors
                // reach the catch with that exception's message; the "Bad Request" branch below
                // covers other codes that are not 200.
                BufferedReader d = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                // Get the response
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = d.readLine()) != null) {
                    sb.append(line);
                }
                d.close();

                System.out.println("RESPONSE DELETE : " + sb.toString());

                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Set before parsing; a parse failure sets no_connection, which onPostExecute
                    // checks first.
                    this.error = "none";
                    String data = sb.toString();
                    try {
                        JSONObject MainObject = new JSONObject(data);
                        if (MainObject.has("currency_info")) {
                            JSONObject currency_info = MainObject.getJSONObject("currency_info");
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

                        // The "invoice" key must be present; without it the JSONException path
                        // reports the body.
                        invoice = MainObject.getString("invoice");

                    } catch (JSONException jsonEx) {
                        Log.e("error", "cannot fetch data 0" + jsonEx);

                        no_connection = true;
                        connection_error = jsonEx.getMessage() + " \n " + data;
                        message = jsonEx.getMessage();
                    }
                } else {
                    no_connection = true;
                    connection_error = "Bad Request";
                }
            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1" + ex);

                no_connection = true;
                connection_error = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (no_connection) {
                connection_alert(connection_error);
            } else {
                if (!redirect.equals("login")) {
                    if (error.equals("none")) {
                        // Passes the returned HTML under "html" with "question" set to "run".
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
         * No progress dialog is shown for this task.
         */
        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * Same request and flow as CreateInvoice, but with packing_slip mode and the "packing_slip"
     * key of the response.
     */
    public class CreateSlip extends AsyncTask<String, String, String> {

        String error;
        String success;
        String packing_slip;
        String message;
        String redirect = "";

        boolean no_connection = false;
        String connection_error = "";
        ArrayList<String> order_id = new ArrayList<>();


        public CreateSlip(ArrayList<String> order_id) {
            this.order_id = order_id;
        }

        @Override
        protected String doInBackground(String... param) {
            String urlParameters;

            // For example ids 12 and 15 give "&mode=packing_slip&order_ids[]=12&order_ids[]=15".
            urlParameters = "&mode=packing_slip";

            for (int a = 0; a < order_id.size(); a++) {
                urlParameters += "&order_ids[]=" + order_id.get(a);
            }

            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            final String CODE_URL = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";
            try {
                URL postUrl = new URL(CODE_URL);
                HttpURLConnection conn = (HttpURLConnection) postUrl.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);

                byte[] encodeValue = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodeValue));
                //encodeValue contains the encoded String

                conn.setDoOutput(true);

                DataOutputStream wr;
                wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int response_code = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + CODE_URL);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + response_code);

                BufferedReader d = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                // Get the response
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = d.readLine()) != null) {
                    sb.append(line);
                }
                d.close();

                System.out.println("RESPONSE DELETE : " + sb.toString());

                if (response_code == HttpURLConnection.HTTP_OK) {
                    this.error = "none";
                    String data = sb.toString();
                    try {
                        JSONObject MainObject = new JSONObject(data);
                        if (MainObject.has("currency_info")) {
                            JSONObject currency_info = MainObject.getJSONObject("currency_info");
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

                        // The "packing_slip" key must be present; otherwise the JSONException path
                        // reports the body.
                        packing_slip = MainObject.getString("packing_slip");

                    } catch (JSONException jsonEx) {
                        Log.e("error", "cannot fetch data 0" + jsonEx);

                        no_connection = true;
                        connection_error = jsonEx.getMessage() + " \n " + data;
                        message = jsonEx.getMessage();
                    }
                } else {
                    no_connection = true;
                    connection_error = "Bad Request";
                }
            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1" + ex);

                no_connection = true;
                connection_error = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (no_connection) {
                connection_alert(connection_error);
            } else {
                if (!redirect.equals("login")) {
                    if (error.equals("none")) {
                        // Opens WebNavigate with the slip HTML under "html", in the same way as
                        // invoices.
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

        @Override
        protected void onPreExecute() {

        }
    }
}
