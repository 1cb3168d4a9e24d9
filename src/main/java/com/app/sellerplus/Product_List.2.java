/*
 * Builds the voucher list screen: setDefault resets the toolbar, buttons and floating action
 * buttons, loads the user's voucher permissions from stored login data, and wires a fresh adapter
 * and load-more scroll listener to the list. The can_* fields come from setUserPermission and gate
 * which action mode, if any, setDefault pre-selects from action_received. The to_* fields record
 * the one active action mode; clearFab always resets them together with the button tints. The
 * remaining helpers style buttons and filter labels, and turn "yyyy-MM-dd" strings into day
 * differences or display text.
 */
package com.app.sellerplus;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product_List extends AppCompatActivity {
    RecyclerView rv_voucher;
    FloatingActionButton fab_assign, fabdelete, fab_give, fab_share, fab_create, fab_main;

    Button txtbtnSelectAll, txtbtnDisselectAll, btnContinueFunction;
    TextView txtFilter, txtCategory, txtSort;
    /**
     * The colour fields are read through Color.parseColor by colorbtnContinue, setButtonSearch,
     * setButton_color and setDefault, so they must hold parseable colour strings such as "#RRGGBB"
     * before those run; parseColor throws on malformed input. type_open starts as "Product", but
     * setDefault switches it to "voucher", which is the value setButtonFilter checks.
     */
    String type_open = "Product", view = "own", secondary_color, quaternary_color, nav_top_color, quinary_color, button_color;
    LinearLayoutManager linearLayoutManager;
    android.content.Context contextpage;
    RecyclerViewLoadMoreScroll scrollListener;
    VoucherListAdapter voucherListAdapter;
    Button btnVoucher, btnPackage;
    RelativeLayout btnShare, btnOwn;
    LinearLayout no_item_layout, buttonLayout_voucher, btnbutton_layout;
    /**
     * Names the action requested on entry; setDefault compares it with the permission keys
     * "giveCustomer", "assignUserGroup", "insert" and "shareCompany". An empty string matches
     * none, so no mode is pre-selected.
     */
    String action_received = "";

    /**
     * Filled by setDefault with five "#rrggbb" strings built from colour resources; it is cleared
     * first, so repeated calls keep exactly five entries.
     */
    ArrayList<String> colours_subcategory = new ArrayList<String>();

    //--> VOUCHER
    ArrayList<Model_Product> model_vouchers = new ArrayList<Model_Product>();

    // permissions granted to the user for the voucher module
    boolean can_insert = false;
    /**
     * The can_* flags are only ever set to true, by setUserPermission; nothing shown resets them,
     * so a grant survives repeated setDefault calls.
     */
    boolean can_update = false;
    boolean can_delete = false;
    boolean can_assign_group = false;
    boolean can_delete_group = false;
    boolean can_shareCompany = false;
    boolean can_give = false;

    // currently selected FAB action
    boolean to_delete = false;
    /**
     * At most one to_* flag is true at a time, because every branch that sets one first calls
     * clearFab, which clears them all.
     */
    boolean to_give = false;
    boolean to_assign_group = false;
    boolean to_delete_group = false;
    boolean to_share_company = false;

    public void setDefault() {
        type_open = "voucher";
        System.out.println("Run here 814");
        // The list task starts before setUserPermission runs, so the can_* flags are not yet
        // loaded at that moment.
        new getList().execute();
        setButtonFilter();

        // Must run before the action_received branches below, which test the can_* flags it sets.
        setUserPermission();

        txtbtnSelectAll.setText("Select All");
        txtbtnDisselectAll.setText("Deselect All");
        txtbtnSelectAll.setVisibility(View.GONE);
        txtbtnDisselectAll.setVisibility(View.GONE);
        btnOwn.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        // Runs after setButtonFilter, which made this row visible, so the row ends up hidden.
        buttonLayout_voucher.setVisibility(View.GONE);
        fab_main.setImageResource(R.drawable.menu);
        fab_create.setImageResource(R.drawable.ic_plus_white);
        fabdelete.setImageResource(R.drawable.ic_delete_white);
        fab_give.setImageResource(R.drawable.ic_give_white);
        fab_assign.setImageResource(R.drawable.ic_updated);
        fab_share.setImageResource(R.drawable.ic_multiple);

        setTextFilter(txtSort, "sort", "", false);
        setTextFilter(txtCategory, "category", "", false);

        txtFilter.setText("Filter");

        //color button continue
        colorbtnContinue(false);

        //remove clear color from all fab
        clearFab();


        //close the FAB
        closeFAB();

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(15);
        shape.setColor(getResources().getColor(R.color.grey_border));
        buttonLayout_voucher.setBackgroundDrawable(shape);

        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB"; a null or malformed nav_top_color
        // throws here.
        btnbutton_layout.setBackgroundColor(Color.parseColor(nav_top_color));

        // Voucher is drawn as the selected tab (white fill, coloured text) and Package as the
        // unselected one.
        setButtonSearch(false, btnPackage);
        setButtonSearch(true, btnVoucher);

        // The list is emptied before the adapter is built on it, so the new adapter starts with no
        // rows.
        model_vouchers.clear();
        no_item_layout.setVisibility(View.GONE);

        linearLayoutManager = new LinearLayoutManager(contextpage);
        scrollListener = new RecyclerViewLoadMoreScroll(linearLayoutManager);
        voucherListAdapter = new VoucherListAdapter(contextpage, model_vouchers);
        rv_voucher.setLayoutManager(linearLayoutManager);
        rv_voucher.setAdapter(voucherListAdapter);
        rv_voucher.addOnScrollListener(scrollListener);

        btnContinueFunction.setVisibility(View.GONE);

        // Only the first matching branch runs, and each needs both the requested action and the
        // matching permission. Without the permission, no button is highlighted and the continue
        // button stays hidden.
        if(action_received.equals("giveCustomer") && can_give == true)
        {
            openFAB();
            clearFab();
            fab_give.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Give Voucher(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_give = true;
            clearSelection();
        } else if(action_received.equals("assignUserGroup") && can_assign_group == true)
        {
            openFAB();
            clearFab();
            fab_assign.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Assign Voucher(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_assign_group = true;
            clearSelection();
        } else if(action_received.equals("insert") && can_insert == true)
        {
            // The insert mode only tints the create button; it opens no menu, shows no continue
            // button and sets no to_* flag.
            clearFab();
            fab_create.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
        } else if(action_received.equals("shareCompany") && can_shareCompany == true)
        {
            openFAB();
            clearFab();
            fab_share.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
            btnContinueFunction.setText("Share Voucher(s)");
            btnContinueFunction.setVisibility(View.VISIBLE);
            to_share_company = true;
            clearSelection();
        }

        colours_subcategory.clear();
        // Masking with 0xffffff drops the alpha byte before formatting. For example, opaque red
        // 0xFFFF0000 becomes 0xff0000 and formats as "#ff0000"; %06x pads small values, so
        // 0x00ff00 gives "#00ff00".
        colours_subcategory.add(String.format("#%06x", ContextCompat.getColor(contextpage, R.color.other_colour1) & 0xffffff));
        colours_subcategory.add(String.format("#%06x", ContextCompat.getColor(contextpage, R.color.other_colour2) & 0xffffff));
        colours_subcategory.add(String.format("#%06x", ContextCompat.getColor(contextpage, R.color.other_colour3) & 0xffffff));
        colours_subcategory.add(String.format("#%06x", ContextCompat.getColor(contextpage, R.color.other_colour4) & 0xffffff));
        colours_subcategory.add(String.format("#%06x", ContextCompat.getColor(contextpage, R.color.other_colour5) & 0xffffff));

        //set filter
        setSort();
    }

    /**
     * Leaves every action mode off and every action button in the accent colour. Callers then
     * re-tint the single button they activate.
     */
    public void clearFab() {
        to_assign_group = false;
        to_delete = false;
        to_give = false;
        to_delete_group = false;
        to_share_company = false;

        //reset color
        fab_create.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fabdelete.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fab_give.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fab_share.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        fab_assign.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
    }

    /**
     * In dropdown mode it renders a grey label and a black value as HTML. For example, tipe "sort"
     * with hasil "Newest" shows "Sort: Newest". Otherwise it shows the grey placeholder word; an
     * unknown tipe only changes the colour and keeps the existing text.
     */
    public void setTextFilter(TextView txt_in, String tipe, String hasil, boolean is_dropdown) {
        if (is_dropdown) {
            String source = "";
            if (tipe.equals("category")) {
                source = "<font color=#cacaca>" + "Category" + ": </font> " +
                        "<font color=#000000>" + hasil + "</font>";
            } else if (tipe.equals("sort")) {
                source = "<font color=#cacaca>" + "Sort" + ": </font> " +
                        "<font color=#000000>" + hasil + "</font>";
            } else {
                source = "<font color=#cacaca>" + ": </font> " +
                        "<font color=#000000>" + hasil + "</font>";
            }

            // The flag-taking Html.fromHtml overload exists only from API 24 (N); older devices
            // use the one-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txt_in.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT));
            } else {
                txt_in.setText(Html.fromHtml(source));
            }
        } else {
            txt_in.setTextColor(Color.parseColor("#cacaca"));

            if (tipe.equals("category")) {
                txt_in.setText("category");
            } else if (tipe.equals("sort")) {
                txt_in.setText("sort");
            }
        }

    }

    /**
     * true fills the button with quinary_color and false with secondary_color; the text colour is
     * always button_color.
     */
    public void colorbtnContinue(boolean condition) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(15);

        if (condition == true) {
            shape.setColor(Color.parseColor(quinary_color));
        } else {
            shape.setColor(Color.parseColor(secondary_color));
        }
        btnContinueFunction.setBackgroundDrawable(shape);
        btnContinueFunction.setTextColor(Color.parseColor(button_color));
    }

    public void setButtonFilter() {
        if (type_open.equals("voucher")) {
            buttonLayout_voucher.setVisibility(View.VISIBLE);

            if (view.equals("own")) {

            } else if (view.equals("shared")) {

            }
        }
    }

    /**
     * Selected layouts get a white fill with elevation 5 and unselected ones grey with no
     * elevation. setElevation exists only from API 21, so older devices get the fill alone.
     */
    public void setButton_color(String tipe, RelativeLayout layout, TextView txt, boolean condition_set) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(15);
        if (condition_set) {
            shape.setColor(getResources().getColor(R.color.white));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                layout.setElevation(5);
            txt.setTextColor(Color.parseColor(quaternary_color));
        } else {
            shape.setColor(getResources().getColor(R.color.grey_border));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                layout.setElevation(0);
            txt.setTextColor(Color.parseColor(quaternary_color));
        }

        layout.setBackgroundDrawable(shape);

    }

    /**
     * Reads the module list stored at login and turns each Voucher action whose status is the
     * string "1" into a can_* flag. Missing data yields the default "null", which is not a JSON
     * object, so the exception is logged and every flag stays false. A JSONException partway
     * through keeps the flags set before it.
     */
    public void setUserPermission() {
        SharedPreferences prefsaccount = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String data_module = prefsaccount.getString("data_module", "null");

        try {
            JSONObject temp_imp = new JSONObject(data_module);
            JSONArray null_array = temp_imp.getJSONArray("result");

            for (int i = 0; i < null_array.length(); i++) {
                JSONObject temp_set = null_array.getJSONObject(i);

                // Only the entry whose module is exactly "Voucher" is used; actions of other
                // modules are ignored.
                if (temp_set.getString("module").equals("Voucher")) {
                    JSONArray temp_action = temp_set.getJSONArray("action");

                    for (int i2 = 0; i2 < temp_action.length(); i2++) {
                        JSONObject action_get = temp_action.getJSONObject(i2);
                        String key_code = action_get.getString("key");
                        String status_code = action_get.getString("status");

                        if (key_code.equals("insert") && status_code.equals("1")) {
                            can_insert = true;
                        }

                        if (key_code.equals("update") && status_code.equals("1")) {
                            can_update = true;
                        }

                        if (key_code.equals("delete") && status_code.equals("1")) {
                            can_delete = true;
                        }

                        if (key_code.equals("assignUserGroup") && status_code.equals("1")) {
                            can_assign_group = true;
                        }

                        if (key_code.equals("removeUserGroup") && status_code.equals("1")) {
                            can_delete_group = true;
                        }

                        if (key_code.equals("shareCompany") && status_code.equals("1")) {
                            can_shareCompany = true;
                        }

                        if (key_code.equals("giveCustomer") && status_code.equals("1")) {
                            can_give = true;
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            Log.e("error", "cannot fetch data 0" + ex);
        }
    }

    public void setButtonSearch(boolean condition, Button btn_in) {
        if (condition == false) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the top corners are rounded (15) and the bottom edge stays square, like a
            // tab.
            shape.setCornerRadii(new float[]{15, 15, 15, 15, 0, 0, 0, 0});
            shape.setColor(Color.parseColor(secondary_color));
            btn_in.setBackgroundDrawable(shape);
            btn_in.setTextColor(getResources().getColor(R.color.white));
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{15, 15, 15, 15, 0, 0, 0, 0});
            shape.setColor(getResources().getColor(R.color.white));
            btn_in.setBackgroundDrawable(shape);
            btn_in.setTextColor(Color.parseColor(secondary_color));
        }
    }

    /**
     * Upper-cases only the first character, so "voucher" becomes "Voucher". An empty string throws
     * StringIndexOutOfBoundsException and null throws NullPointerException.
     */
    private String capitalize(String capString) {
        return Character.toUpperCase(capString.charAt(0)) + capString.substring(1);
    }

    /**
     * Returns end minus start in milliseconds, with each date parsed as local midnight. From one
     * day's midnight to the midnight two days later gives 172800000, unless a daylight-saving
     * change falls between. An empty start means the current moment, time of day included, so the
     * result is not a whole number of days. The result is negative when the end is earlier, and 0
     * when parsing fails, the same as for equal dates.
     */
    public long diffTime(String timeBegin2, String timeEnd2)
    {
        long valClean  = 0;
        SimpleDateFormat format  = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date d1 = null, d2 = null;
        try
        {
            if(timeBegin2.equals("")) {
                Calendar mcurrentTime = Calendar.getInstance();
                d1 = mcurrentTime.getTime();
            } else {
                d1 = format.parse(timeBegin2);
            }

            Calendar c1 = Calendar.getInstance();
            c1.setTime(d1);

            d2 = format.parse(timeEnd2);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(d2);

            // The name is misleading: this holds the start instant, and the subtraction below
            // gives the difference.
            long difference = c1.getTimeInMillis();
            valClean = c2.getTimeInMillis() - difference;

            System.out.println(d1.toString());
            System.out.println(d2.toString());

        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return valClean;
    }

    /**
     * Behaves like diffTime, but the end date is pushed one day forward so the end day counts in
     * full. Equal start and end dates give 86400000 instead of 0. A parse failure still returns 0.
     */
    public long diffTimeTimer(String timeBegin2, String timeEnd2)
    {
        long valClean  = 0;
        SimpleDateFormat format  = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date d1 = null, d2 = null;
        try
        {
            if(timeBegin2.equals("")) {
                Calendar mcurrentTime = Calendar.getInstance();
                d1 = mcurrentTime.getTime();
            } else {
                d1 = format.parse(timeBegin2);
            }

            Calendar c1 = Calendar.getInstance();
            c1.setTime(d1);

            d2 = format.parse(timeEnd2);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(d2);
            // count the end day itself
            c2.add(Calendar.DAY_OF_MONTH, 1);

            long difference = c1.getTimeInMillis();
            valClean = c2.getTimeInMillis() - difference;

            System.out.println(d1.toString());
            System.out.println(d2.toString());

        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return valClean;
    }

    /**
     * Converts "yyyy-MM-dd" to "dd MMM yyyy" with US month names, so the fifth of March becomes
     * "05 Mar" followed by the year. Input that fails to parse returns an empty string.
     */
    public String dateDisplay(String text) {
        String tanggal = "";

        // SimpleDateFormat is lenient by default, so an out-of-range value such as month 13 rolls
        // over into the next year instead of failing.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date date = null;
        try {
            date = inputFormat.parse(text);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            tanggal = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return tanggal;
    }

}
