/*
 * Lists orders fetched page by page from the admin order endpoint under app_cs_cart_url and keeps
 * only those whose status code is "P". It also lets the user sort and filter the list, and print
 * chosen orders as invoices or packing slips. onCreateView reads theme and login preferences, then
 * setDefault builds the adapter and scroll listener and starts the first getList task. That task's
 * onPostExecute passes the JSON body to the getList(String) method, which appends orders to
 * model_orderLists, saves each one to the local Realm store and reloads the red-dot data. Sort and
 * filter choices live in sort_by, sort_order, model_filters and modelFilter; urlListing turns them
 * into query parameters, and defaultListing resets paging before each new fetch. The floating
 * buttons set the to_invoice, to_slip and to_all flags, which decide what the Continue button does
 * with the rows whose selected flag is set.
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

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPaid_Frag extends Fragment{

    /**
     * Overwritten by every order that getList(String) parses; readOrderRecords only prints it in
     * its log line.
     */
    long timestamp = 0;
    /**
     * One-based page number passed to urlListing. defaultListing resets it to 1, and
     * getList(String) advances it only after a full page of count_per_api orders arrives.
     */
    int page = 1;
    /**
     * Both start empty. urlListing adds &sort_by and &sort_order only when the matching value is
     * non-empty, so with no sort chosen the server's default order applies.
     */
    String sort_by = "", sort_order = "";
    ArrayList<Model_Sort_Product> model_sort_products = new ArrayList<>();
    /**
     * Sent as items_per_page, and also the threshold for paging: a response with fewer orders than
     * this sets stop_scroll, and a full one advances page.
     */
    int count_per_api = 20;
    /**
     * Read by priceDisplay. setDefault first sets it to the stored country currency, and a
     * response carrying currency_info replaces it with the server's symbol.
     */
    String currency_display = "";
    /**
     * currency_front puts the symbol before the amount and currency_separator turns on comma
     * grouping; getList(String) and the print tasks only ever switch them away from these starting
     * values.
     */
    boolean currency_front = true, currency_separator = false;
    /**
     * Number of decimal digits priceDisplay formats with; it stays at 2 when the server sends no
     * decimals key.
     */
    int currency_decimal = 2;
    /**
     * Set once a short page arrives. The load-more callback checks it before starting another
     * fetch, and defaultListing clears it when the listing restarts.
     */
    boolean stop_scroll = false;
    /**
     * Holds the text filters from the filter dialog. Its customer name stays null until Submit is
     * pressed, and urlListing uses that null to decide whether to add the text-filter parameters.
     */
    Model_Filter modelFilter = new Model_Filter();
    /**
     * Style-based filters (checkbox, color, date, slider) read by urlListing; each one adds an
     * id-and-values segment to the URL only when something in it is selected.
     */
    ArrayList<Model_Filter> model_filters = new ArrayList<>();
    /**
     * Theme colours read as strings and later passed to Color.parseColor. That call throws on the
     * "null" default, so the keys that are parsed must be present in the AppColorTheme preferences
     * before this fragment opens.
     */
    String primary_color;
    String secondary_color;
    String tertiary_color;
    String quaternary_color;
    String button_color;
    String title_color;
    String dashboard_color;
    String nav_top_color;
    String logo_color;
    String icon_color;
    String toolbar_color;
    int transparent_color;
    String quinary_color;
    String red;
    String grey;
    //UI
    RelativeLayout list_layout;
    RecyclerView rv_list;
    LinearLayout no_item_layout;
    TextView txtMessageNoItem;
    TextView txtCategory, txtSort, txtFilter;
    LinearLayout btn_filter;
    String category_id;
    /**
     * Filled by mainDataDefault from the CountrySelection and LoginItemUser preferences.
     * app_company_email and app_agent form the Basic credentials for every request, and
     * app_cs_cart_url is the base of every endpoint URL.
     */
    String app_company_id, app_country_name, app_country_iso_code, app_country_flag_url, app_currency, app_skey, app_language_code, app_language_name, app_language_flag, app_cs_cart_url, app_company_email, app_type, app_agent;
    /**
     * Set from the arguments in onCreate. setDefault parses it directly only on its second branch,
     * which it takes when the fragment's data field is non-empty.
     */
    String order_data;
    /**
     * data starts as an empty string; setDefault tests it to choose between fetching from the
     * server and parsing order_data.
     */
    String language, data = "";

    /**
     * Comes in as an argument, but getList(String) sets it to "P" for each order before the status
     * test, so the argument does not affect which orders are kept.
     */
    String order_status;
    Resources resources_language;
    Context context_language;
    GridLayoutManager gridLayoutManager;
    /**
     * setDefault compares it with giveInvoice, giveSlip and giveAll to preselect a mode;
     * clearAfterChooseFAB resets it to empty after an action is confirmed.
     */
    String  action_received="";
    LinearLayoutManager linearLayoutManager;
    /**
     * Created in showListing around linearLayoutManager; getList(String) calls setLoaded on it
     * after each page except the first.
     */
    private RecyclerViewLoadMoreScroll scrollListener;
    FloatingActionButton fab_main, fab_slip, fab_all, fab_invoice;
    Button btnContinueFunction;
    /**
     * At most one of to_invoice, to_slip and to_all is true at a time, because every
     * floating-button handler calls clearFab first. Together they decide what a row tap and the
     * Continue button do. isFABOpen is true after closeFAB and false after openFAB.
     */
    boolean to_all = false, to_slip = false, to_invoice = false, to_delete = false, isFABOpen = false;
    /**
     * Passed to Order_GroupAdapter by reference, so clearing or appending here is exactly what the
     * list shows after notifyDataSetChanged.
     */
    ArrayList<Model_OrderList> model_orderLists = new ArrayList<>();
    /**
     * Pairs of order id and red-dot flag that readOrderRecords rebuilds from Realm; when a row
     * binds, its id is looked up here to show or hide badge12.
     */
    ArrayList<Model_OrderList> model_orderLists2 = new ArrayList<>();
    /**
     * Code-and-name pairs taken from the response's status array; getStatusOrder maps a row's
     * status code through them and returns an empty name when no code matches.
     */
    ArrayList<Model_OrderStatus> model_orderStatuses = new ArrayList<>();
    Order_GroupAdapter order_groupAdapter;

    int count = 0;
    /**
     * readOrderRecords checks this instance for null and closed state before use;
     * deleteOrderRecord and updateOrderRecords use it directly.
     */
    Realm mRealm;
    String order_id = "";
    /**
     * Number of red-dot records counted by the last readOrderRecords call; updateOrderRecords also
     * stores it on the order that is opened.
     */
    int countred;

    /**
     * Puts both strings in the argument bundle, so they are kept when the fragment is re-created;
     * onCreate reads them back under the same keys.
     */
    public static OrderPaid_Frag newInstance(String order_status, String order_data) {
        OrderPaid_Frag myFragment = new OrderPaid_Frag();

        Bundle args = new Bundle();
        args.putString("order_status", order_status);
        args.putString("order_data", order_data);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built without newInstance, and then both
        // fields stay null.
        if (getArguments() != null) {
            order_status = getArguments().getString("order_status");
            order_data = getArguments().getString("order_data");

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the instance opened in onCreateView. Because readOrderRecords checks isClosed, a
        // fetch that finishes after this point skips its Realm read.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up below. setDefault runs after these lookups
        // because it uses txtMessageNoItem, the floating buttons, rv_list and btnContinueFunction.
        View rootView = inflater.inflate(R.layout.orderhistory_frag, container, false);

        // Loaded before setDefault, which parses the secondary, quinary and button colours to
        // style the Continue button.
        SharedPreferences pref_theme = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primary_color = pref_theme.getString("primary", "null");
        secondary_color = pref_theme.getString("secondary", "null");
        tertiary_color = pref_theme.getString("tertiary", "null");
        quaternary_color = pref_theme.getString("quaternary", "null");
        button_color = pref_theme.getString("button", "null");
        title_color = pref_theme.getString("title", "null");
        dashboard_color = pref_theme.getString("dashboard", "null");
        nav_top_color = pref_theme.getString("nav_top", "null");
        logo_color = pref_theme.getString("logo", "null");
        icon_color = pref_theme.getString("icon", "null");
        toolbar_color = pref_theme.getString("toolbar", "null");
        transparent_color = pref_theme.getInt("transparent", Color.TRANSPARENT);
        quinary_color = pref_theme.getString("quinary", "null");
        red = pref_theme.getString("red", "null");
        grey = pref_theme.getString("grey", "null");

        // Reads the login and country values into fields; setDefault calls mainDataDefault again,
        // so they are read twice on creation.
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
        // This instance is held until the view is destroyed and used on the main thread by the
        // read, update and delete helpers.
        mRealm = Realm.getDefaultInstance();
        // Must run after mRealm is opened and the views are found. It starts the first fetch, and
        // that fetch's parsing path reads mRealm and updates these views.
        setDefault();

        txtSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open sorting dialog
                sort_custom_dialog();
            }
        });
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open filter dialog
                filter_custom_dialog();
            }
        });

        // clearFab and clearSelection drop the current mode and every tick before the menu
        // changes. When isFABOpen is false this calls closeFAB, which slides the three buttons up
        // and sets the flag to true; the next tap calls openFAB, which moves them back to 0 and
        // sets it to false.
        fab_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab();
                clearSelection();
                if (!isFABOpen) {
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
                // clearFab has just tinted all three buttons with colorAccent, so only the chosen
                // mode's button shows the quaternary colour.
                fab_invoice.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(quaternary_color)));
                btnContinueFunction.setText("Invoice");
                btnContinueFunction.setVisibility(View.VISIBLE);
                // From now on a row tap toggles that row's checkbox, and the Continue button leads
                // to the invoice confirmation.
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

        btnContinueFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collects the ids of the orders whose selected flag is set; the checkbox listener
                // in Order_GroupAdapter is what sets that flag. For example, ticking two rows
                // gives a two-id list, and the dialog asks about 2 invoice(s).
                final ArrayList<String> chosen_voucher = new ArrayList<>();
                chosen_voucher.clear();
                for (int a = 0; a < model_orderLists.size(); a++) {
                    Model_OrderList model_orderList = model_orderLists.get(a);
                    if (model_orderList.isSelected()) {
                        chosen_voucher.add(model_orderList.getOrder_id());
                    }
                }
                // Exactly one branch runs, tested in the order to_invoice, to_all, to_slip,
                // to_delete; if no mode flag is set, a selection leads to no dialog at all.
                if (chosen_voucher.size() > 0) {
                    if (to_invoice) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Print Invoice");

                        builder.setMessage("Are you sure to print " + chosen_voucher.size() + " invoice(s)?");

                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // closeFAB clears every selected flag, but chosen_voucher
                                        // was built before this dialog opened, so the task still
                                        // receives the chosen ids.
                                        closeFAB();
                                        // The task posts all the ids in one request and, on
                                        // success, opens the returned HTML in WebNavigate.
                                        CreateInvoice createInvoice = new CreateInvoice(chosen_voucher);
                                        createInvoice.execute();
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

                        // Showing Alert Message
                        builder.show();
                    } else if (to_all) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Delete Voucher");

                        builder.setMessage("Are you sure to delete " + chosen_voucher.size() + " product(s)?");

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

                        // Showing Alert Message
                        builder.show();
                    } else if (to_slip) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Print Slip");

                        builder.setMessage("Are you sure to print " + chosen_voucher.size() + " slip(s)?");

                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        closeFAB();
                                        // Same flow as the invoice branch, but the slip task asks
                                        // for packing slips for all chosen ids in one request.
                                        CreateSlip createSlip = new CreateSlip(chosen_voucher);
                                        createSlip.execute();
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

                        // Showing Alert Message
                        builder.show();
                    }else if (to_delete) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Delete Order");

                        builder.setMessage("Are you sure to delete " + chosen_voucher.size() + " order(s)?");

                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        closeFAB();
                                        CreateInvoice createInvoice = new CreateInvoice(chosen_voucher);
                                        createInvoice.execute();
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

                        // Showing Alert Message
                        builder.show();
                    }
                } else {
                    // Shown when no row is selected, whichever mode is active.
                    Toast.makeText(getActivity(), "Please select at least 1 product", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;

    }


    /**
     * Binds one row per Model_Filter and shows its list, date or slider sub-layout according to
     * filter_style. The Done buttons and the variant taps close the dialog and restart the listing
     * through defaultListing, which builds the URL from the updated filters.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

        public class FilterViewHolder extends RecyclerView.ViewHolder {

            TextView txtName;
            RecyclerView rv_item;
            // CRANGE SLIDER
            RelativeLayout list_layout, date_layout;
            LinearLayout slider_layout, date_to_layout;
            TextView txtStartSlider;
            TextView txtEndSlider;
            CrystalRangeSeekbar rangeSeekBar;
            ImageView btnDone, btnDoneDate;
            TextView etCheckIn, etCheckOut;

            public FilterViewHolder(View view) {
                super(view);

                txtName = (TextView) view.findViewById(R.id.txtName);
                rv_item = (RecyclerView) view.findViewById(R.id.rv_item);
                // CRANGE SLIDER
                list_layout = (RelativeLayout) view.findViewById(R.id.list_layout);
                slider_layout = (LinearLayout) view.findViewById(R.id.slider_layout);
                date_layout = (RelativeLayout) view.findViewById(R.id.date_layout);
                date_to_layout = (LinearLayout) view.findViewById(R.id.date_to_layout);
                txtStartSlider = (TextView) view.findViewById(R.id.txtStartSlider);
                txtEndSlider = (TextView) view.findViewById(R.id.txtEndSlider);
                rangeSeekBar = (CrystalRangeSeekbar) view.findViewById(R.id.rangeSeekBar);
                btnDone = (ImageView) view.findViewById(R.id.btnDone);
                etCheckIn = (TextView) view.findViewById(R.id.etCheckIn);
                etCheckOut = (TextView) view.findViewById(R.id.etCheckOut);
                btnDoneDate = (ImageView) view.findViewById(R.id.btnDoneDate);

                // Tinting in the holder's constructor means a recycled holder keeps the primary
                // colour without being tinted again on each bind.
                ImageViewCompat.setImageTintList(btnDone, ColorStateList.valueOf(Color.parseColor(primary_color)));
                ImageViewCompat.setImageTintList(btnDoneDate, ColorStateList.valueOf(Color.parseColor(primary_color)));
            }
        }


        Context context;
        ArrayList<Model_Filter> model_filters;
        Dialog filters_dialog;

        public FilterAdapter(Context context, ArrayList<Model_Filter> model_filters, Dialog filters_dialog) {
            this.context = context;
            this.model_filters = model_filters;
            this.filters_dialog = filters_dialog;
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_filter_main, parent, false);
            return new FilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final FilterViewHolder holder, int position) {
            final Model_Filter model_filter = model_filters.get(position);

            holder.txtName.setText(model_filter.getFilter());

            // A style outside the four known ones leaves all three sub-layouts in their
            // layout-file state.
            if (model_filter.getFilter_style().equals("checkbox")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);
                // Span count for the horizontal grid: one span for every three variants, and at
                // least one. For example, 7 variants give 2 spans and 2 variants give 1.
                int width = model_filter.getModel_filter_variants().size() / 3;
                if (width == 0) {
                    width = 1;
                }
                StaggeredGridLayoutManager SGLM = new StaggeredGridLayoutManager(width, StaggeredGridLayoutManager.HORIZONTAL);
                SGLM.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.rv_item.setLayoutManager(SGLM);
                Filter_VariantAdapter adapter = new Filter_VariantAdapter(context, model_filter.getModel_filter_variants(), filters_dialog, model_filter.getFilter_style());
                holder.rv_item.setAdapter(adapter);
            } else if (model_filter.getFilter_style().equals("color")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);
                Filter_VariantAdapter adapter = new Filter_VariantAdapter(context, model_filter.getModel_filter_variants(), filters_dialog, model_filter.getFilter_style());
                holder.rv_item.setAdapter(adapter);
                // Colour swatches always use a five-column grid, whatever the number of variants.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
                holder.rv_item.setLayoutManager(layoutManager);
            } else if (model_filter.getFilter_style().equals("date")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.VISIBLE);
                // DATE
                long startDate = 0;
                long endDate = 0;
                // A non-zero selected start means the range was narrowed, so the selected pair is
                // shown; otherwise the full available range is shown. Values are seconds and are
                // multiplied by 1000 for Date, so 1000 becomes 1,000,000 ms.
                if (model_filter.getSelectedminDate() != 0) {
                    startDate = model_filter.getSelectedminDate() * 1000L;
                    endDate = model_filter.getSelectedmaxDate() * 1000L;
                } else {
                    startDate = model_filter.getMinDate() * 1000L;
                    endDate = model_filter.getMaxDate() * 1000L;
                }
                Date date = new Date(startDate);
                Date date2 = new Date(endDate);

                // Locale.US keeps the month abbreviations the same whatever the device language.
                DateFormat formater = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                String dateStart = formater.format(date);
                String dateEnd = formater.format(date2);
                holder.etCheckIn.setText(dateStart);
                holder.etCheckOut.setText(dateEnd);
                // When the available range starts and ends at the same second, the "to" part is
                // hidden.
                if (model_filter.getMinDate() == model_filter.getMaxDate()) {
                    holder.date_to_layout.setVisibility(View.GONE);
                }
                holder.etCheckIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                holder.etCheckOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else if (model_filter.getFilter_style().equals("slider")) {
                holder.slider_layout.setVisibility(View.VISIBLE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.GONE);
                // The labels start as bare numbers; once a thumb moves, valueChanged rewrites them
                // with the filter's prefix and suffix.
                holder.txtStartSlider.setText("" + model_filter.getMin());
                holder.txtEndSlider.setText("" + model_filter.getMax());
                holder.rangeSeekBar.setBarColor(context.getResources().getColor(R.color.grey_carara));
                holder.rangeSeekBar.setBarHighlightColor(context.getResources().getColor(R.color.light_gray));
                holder.rangeSeekBar.setLeftThumbColor(context.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setRightThumbColor(context.getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setLeftThumbHighlightColor(context.getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbHighlightColor(context.getResources().getColor(R.color.dark_gray));
                // set limit (min - max)
                holder.rangeSeekBar.setMinValue(model_filter.getMin());
                holder.rangeSeekBar.setMaxValue(model_filter.getMax());
                System.out.println(" gsdkgjkhdfgkd xxxx " + model_filter.getMin() + " -- " + model_filter.getValue_selected_min());
                System.out.println(" gsdkgjkhdfgkd cccc " + model_filter.getMax() + " -- " + model_filter.getValue_selected_max());
                // set limit start (min - max)
                if (model_filter.getValue_selected_max() != 0) {
                    holder.rangeSeekBar.setMaxStartValue(model_filter.getValue_selected_max());
                }
                if (model_filter.getValue_selected_min() != 0) {
                    holder.rangeSeekBar.setMinStartValue(model_filter.getValue_selected_min());
                }
            }

            // Both Done buttons are wired on every row whatever its style; each closes the dialog
            // and reloads from page 1.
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
            // CRANGE SLIDER
            holder.rangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {
                    // Prefix, a space, the value, then suffix, trimmed at both ends. For example,
                    // with an empty prefix and suffix and a value of 5, " 5" becomes "5".
                    String s_min = model_filter.getPrefix() + " " + minValue + model_filter.getSuffix();
                    s_min = s_min.trim();
                    String s_max = model_filter.getPrefix() + " " + maxValue + model_filter.getSuffix();
                    s_max = s_max.trim();
                    holder.txtStartSlider.setText(s_min);
                    holder.txtEndSlider.setText(s_max);
                }
            });
            holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {
                    // parseInt accepts only an integer form such as "12"; a value whose text has a
                    // decimal part would throw NumberFormatException here.
                    int min_value = Integer.parseInt(String.valueOf(minValue));
                    int max_value = Integer.parseInt(String.valueOf(maxValue));
                    // Only stored here; the new range takes effect when a Done button calls
                    // defaultListing and urlListing reads these values.
                    model_filter.setValue_selected_min(min_value);
                    model_filter.setValue_selected_max(max_value);
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_filters.size();
        }
    }

    /**
     * Shows each variant either as a text chip or, when its colour starts with "#", as a coloured
     * swatch with no text. A tap flips the selection and, in both directions, closes the dialog
     * and restarts the listing.
     */
    public class Filter_VariantAdapter extends RecyclerView.Adapter<Filter_VariantAdapter.Filter_VariantViewHolder> {

        public class Filter_VariantViewHolder extends RecyclerView.ViewHolder {

            TextView txtItem;
            LinearLayout item_layout;

            public Filter_VariantViewHolder(View view) {
                super(view);
                txtItem = (TextView) view.findViewById(R.id.txtItem);
                item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            }
        }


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

        @Override
        public Filter_VariantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_filter_variant_text, parent, false);
            return new Filter_VariantViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final Filter_VariantViewHolder holder, int position) {
            final Model_Filter_Variant model_filter_variant = model_filter_variants.get(position);
            // A colour code starting with "#" marks a swatch, so the label is blanked and
            // selectedVariant paints the colour instead.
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
                    // A tap on an unselected chip selects it and a tap on a selected one clears
                    // it; both paths update the model before defaultListing, so the new URL
                    // reflects the change.
                    if (!model_filter_variant.isSelected()) {
                        selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, context);
                        model_filter_variant.setSelected(true);

                        filters_dialog.dismiss();
                        defaultListing();
                    } else {
                        selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem, context);
                        if (model_filter_variant.isSelected()) {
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
        public int getItemCount() {
            return model_filter_variants.size();
        }
    }

    /**
     * Fetches one page with the current page, sort and filters. onPreExecute shows a progress
     * dialog the user cannot cancel. doInBackground only downloads the body and checks that it is
     * JSON, and onPostExecute passes the body to getList(String) on the main thread, where the
     * lists and views are changed.
     */
    public class getList extends AsyncTask<String, String, String> {
        String error;
        /**
         * no_connection and connection_error carry a failure from the background thread to
         * onPostExecute.
         */
        boolean no_connection = false;
        String data = "", connection_error = "";
        String success;
        String redirect = "";

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(getActivity());
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            System.out.println("userauth xxxxx ");


            // page is read when the task runs, so a load-more task asks for the page that the
            // previous parse moved to.
            String json_url = urlListing(false, page);
            System.out.println("Json url: " + json_url);
            System.out.println("App Company Email: " + app_company_email);
            try {
                URL url = new URL(json_url);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                // The credentials are email and agent joined by a colon and Base64-encoded without
                // line breaks, as in "user:key". If either value is null, string concatenation
                // puts the text "null" in its place.
                byte[] encoded = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                String base64 = new String(encoded);
                urlConnection.addRequestProperty("Authorization", "Basic " + base64);

                // getResponseCode sends the request and waits for the status; any status other
                // than 200 is reported as "No result".
                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + json_url);
                System.out.println("Response Code : " + responseCode);

                // The statuses are cleared and filled again by getList on the main thread.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        result.append(line);
                    }
                    in.close();
                    Log.e("Result", result.toString());
                    System.out.println(result.toString());
                    // response data
                    data = result.toString();
                    // try parse the string to a JSON object
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        // The currency info is checked here and applied by getList on the main
                        // thread. Each flag only ever moves one way: front becomes false and
                        // separator becomes true, and neither is reset.
                        if (jsonObj.has("currency_info")) {
                            JSONObject currency_info = jsonObj.getJSONObject("currency_info");
                            currency_info.getString("symbol");
                            currency_info.getString("after");
                            if (currency_info.has("decimals")) {
                                currency_info.getInt("decimals");
                            }
                            currency_info.getString("thousands_separator");
                        }
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        // A body that is not valid JSON counts as a failure, and the raw body is
                        // added to the message that the alert shows.
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + result.toString();
                    }
                }
                else {
                    no_connection = true;
                    connection_error = "No result";
                }
            }
            catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                System.out.println("The error order history frag: " + e.toString());
                no_connection = true;
                connection_error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // A failure other than "No result" only shows the alert and leaves the list as it is.
            // A non-200 status shows the alert and still calls getList(String) with empty data;
            // that parse fails, the catch logs it, and the code after the catch still refreshes
            // the empty-state views and sets stop_scroll.
            if (no_connection && !connection_error.startsWith("No result")) {
                connection_alert(connection_error);

            } else if (redirect.equals("login")) {

            } else {
                if (connection_error.startsWith("No result")) {
                    connection_alert(connection_error);
                }

                getList(data);
            }
        }
    }

    // parse the order listing and refresh the list
    public void getList(String order_json) {
        int received = 0;
        try {
            JSONObject jsonObj = new JSONObject(order_json);
            if (jsonObj.has("currency_info")) {
                JSONObject currency_info = jsonObj.getJSONObject("currency_info");
                currency_display = currency_info.getString("symbol");
                // "Y" in after puts the symbol after the amount; any other value keeps the current
                // placement.
                if (currency_info.getString("after").equals("Y")) {
                    currency_front = false;
                }
                if (currency_info.has("decimals")) {
                    currency_decimal = currency_info.getInt("decimals");
                }
                // Only a comma turns grouping on; any other separator leaves the current setting.
                if (currency_info.getString("thousands_separator").equals(",")) {
                    currency_separator = true;
                }
            }
            // DATA

            JSONArray data_result = jsonObj.getJSONArray("orders");
            received = data_result.length();
            for (int a = 0; a < data_result.length(); a++) {
                JSONObject o = data_result.getJSONObject(a);
                ArrayList<Model_OrderList_Product> model_orderList_products = new ArrayList<>();
                // Each order gets new, empty lists, so its row has no shipping entries; the clear
                // calls below find nothing to remove.
                RealmList<Model_Shipping> model_shippings = new RealmList<>();
                // order_id and timestamp are fields, not locals. After the loop they hold the last
                // order's values.
                order_id = o.getString("order_id");
                timestamp = o.getLong("timestamp");

                // getString, getDouble and getLong throw when a key is missing, which ends the
                // parsing of this page at that order.
                String status = o.getString("status");
                double total = o.getDouble("total");
                String email = o.getString("email");
                String firstname = o.getString("firstname");
                String lastname = o.getString("lastname");
                String phone = o.getString("phone");

                model_orderList_products.clear();
                model_shippings.clear();

                // add to local database
                addOrder(order_id, timestamp, app_company_id, status);
                //add data
                Model_OrderList model_orderList = new Model_OrderList();
                // The Realm record is written before the status test below, so an order dropped by
                // that test is still stored with its red dot set.
                model_orderList.setOrder_id(order_id);
                model_orderList.setTimestamp(timestamp);
                model_orderList.setStatus(status);
                // Fields the response does not supply are set to empty strings or zero, and the
                // row shows them as they are; the row adapter later replaces the company text with
                // the order id.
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
                model_orderList.setModel_shippings(model_shippings);


                // Only orders whose status code equals "P" are appended, whatever order_status
                // held before.
                order_status = "P";
                if (order_status.equals("ALL")) {
                    if (status.equals("P") || status.equals("C") || status.equals("D") || status.equals("I")) {
                        model_orderLists.add(model_orderList);
                    }
                } else {
                    if (status.equals(order_status)) {
                        model_orderLists.add(model_orderList);
                    }
                }
            }
            // STATUS

            model_orderStatuses.clear();
            //get status info
            JSONArray jArrayStatus = jsonObj.getJSONArray("status");

            //looping through All status
            for (int i = 0; i < jArrayStatus.length(); i++) {
                // Each status becomes a code-and-name pair, all in place before
                // notifyDataSetChanged below, so rows bind with their names and colours. If the
                // status array is missing, the list was already cleared, so rows show empty status
                // names.
                JSONObject obj_inside = jArrayStatus.getJSONObject(i);
                String code = obj_inside.getString("code");
                String name = obj_inside.getString("name");
                // add data
                Model_OrderStatus model_orderStatus = new Model_OrderStatus();
                model_orderStatus.setStatus(name);
                model_orderStatus.setStatus_id(code);

                model_orderStatuses.add(model_orderStatus);
            }

        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            e.getMessage();
        }
        // Runs even after a parse failure, so the list and the empty-state views always match
        // whatever was appended.
        order_groupAdapter.notifyDataSetChanged();
        if (model_orderLists.size() > 0) {
            no_item_layout.setVisibility(View.GONE);
            list_layout.setVisibility(View.VISIBLE);
        } else {
            no_item_layout.setVisibility(View.VISIBLE);
            list_layout.setVisibility(View.GONE);
        }
        // setLoaded is called only for pages after the first, because the first fetch is not
        // started by the load-more listener.
        if (page != 1) {
            scrollListener.setLoaded();
        }
        int loaded_max = count_per_api * page;
        System.out.println(" PAGE " + page + " --- " + loaded_max);
        // stop loading more once the server sends a short page, whatever this tab kept of it
        if (received < count_per_api) {
            stop_scroll = true;
        } else {
            // A full page moves to the next one. For example, 20 orders on page 1 make the next
            // request ask for page 2; 7 orders set stop_scroll and page stays at 1.
            page++;
        }
        // notifyDataSetChanged only schedules the rebind, which happens after this method returns,
        // so model_orderLists2 is refilled here before the rows look up their badges.
        readOrderRecords();
    }

    /**
     * Posts the chosen order ids with mode packing_slip and, on success, opens the returned HTML
     * in WebNavigate. It shows no progress dialog; results reach onPostExecute through the error,
     * no_connection and packing_slip fields.
     */
    public class CreateSlip extends AsyncTask<String, String, String> {
        String error;
        boolean no_connection = false;
        String connection_error = "";
        String message;
        String success, packing_slip;
        String redirect = "";

        ArrayList<String> order_id = new ArrayList<>();

        public CreateSlip(ArrayList<String> order_id) {
            this.order_id = order_id;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {

            // The body starts with "&" and repeats order_ids[] once per id; ids 10 and 11 give
            // "&mode=packing_slip&order_ids[]=10&order_ids[]=11".
            String postReceiverUrl = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";
            String postData = "&mode=packing_slip";

            for (int a = 0; a < order_id.size(); a++) {
                postData += "&order_ids[]=" + order_id.get(a);
            }
            // The length is counted in UTF-8 bytes, while writeBytes writes only the low byte of
            // each char; the two counts agree for ASCII text such as digit ids.
            int postDataLength = postData.getBytes(Charset.forName("UTF-8")).length;
            try {
                URL url = new URL(postReceiverUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);

                byte[] encoded = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                String base64 = new String(encoded);
                conn.addRequestProperty("Authorization", "Basic " + base64);

                // Output must be enabled before getOutputStream. The body is written and closed
                // before getResponseCode, which then sends the request.
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(postData);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + postReceiverUrl);
                System.out.println("Post parameters : " + postData);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = null;
                StringBuilder result = new StringBuilder();
                // The finally block closes the reader and disconnects whether or not reading
                // succeeds. For an error status getInputStream throws, and the IOException handler
                // reports the exception message.
                try {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        result.append(line);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    conn.disconnect();
                }
                System.out.println("RESPONSE DELETE : " + result.toString());
                // onPostExecute reads error only when no_connection is false, which here means a
                // 200 status with parsed JSON, so in that case error is always "none".
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    error = "none";

                    String data = result.toString();

                    // try parse the string to a JSON object
                    try {

                        JSONObject jsonObj = new JSONObject(data);
                        // These currency fields are written from the background thread and affect
                        // every later priceDisplay call.
                        if (jsonObj.has("currency_info")) {
                            JSONObject currency_info = jsonObj.getJSONObject("currency_info");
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

                        // get packing_slip
                        packing_slip = jsonObj.getString("packing_slip");

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + result.toString();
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
                    // The HTML is passed as the "html" extra, together with question set to "run".
                    Intent i = new Intent(getActivity(), WebNavigate.class);
                    i.putExtra("question", "run");
                    i.putExtra("html", packing_slip);
                    startActivity(i);
                } else {
                    // show error
                    connection_alert(error);
                }
            }
        }
    }

    /**
     * Same request and flow as CreateSlip, but with mode bulk_print, and the HTML is read from the
     * invoice key.
     */
    public class CreateInvoice extends AsyncTask<String, String, String> {
        String error;
        boolean no_connection = false;
        String connection_error = "";
        String message;
        String success, invoice;
        String redirect = "";

        ArrayList<String> order_id = new ArrayList<>();

        public CreateInvoice(ArrayList<String> order_id) {
            this.order_id = order_id;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            String postReceiverUrl = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";
            // For ids 10 and 11 the body is "&mode=bulk_print&order_ids[]=10&order_ids[]=11".
            String postData = "&mode=bulk_print";

            for (int a = 0; a < order_id.size(); a++) {
                postData += "&order_ids[]=" + order_id.get(a);
            }
            int postDataLength = postData.getBytes(Charset.forName("UTF-8")).length;
            try {
                URL url = new URL(postReceiverUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);

                byte[] encoded = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.NO_WRAP);
                String base64 = new String(encoded);
                conn.addRequestProperty("Authorization", "Basic " + base64);


                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(postData);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + postReceiverUrl);
                System.out.println("Post parameters : " + postData);
                System.out.println("Response Code : " + responseCode);
                // The body is read before the status test. For an error status getInputStream
                // throws here, so the IOException handler reports its message rather than "Bad
                // Request".
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    result.append(line);
                }
                in.close();
                System.out.println("RESPONSE DELETE : " + result.toString());
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    error = "none";
                    String data = result.toString();
                    // try parse the string to a JSON object
                    try {

                        JSONObject jsonObj = new JSONObject(data);
                        if (jsonObj.has("currency_info")) {
                            JSONObject currency_info = jsonObj.getJSONObject("currency_info");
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

                        // get invoice
                        invoice = jsonObj.getString("invoice");

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + result.toString();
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
                // Reached only after a 200 status with parsed JSON, so error is "none" and the
                // invoice HTML is opened.
                if (error.equals("none")) {
                    Intent i = new Intent(getActivity(), WebNavigate.class);
                    i.putExtra("question", "run");
                    i.putExtra("html", invoice);
                    startActivity(i);
                } else {
                    // show error
                    connection_alert(error);
                }
            }
        }
    }

    /**
     * Runs after a confirmed action: drops the pending action, unticks every row, and resets the
     * mode flags and tints. closeFAB runs again only when isFABOpen is false, which is the state
     * after openFAB last ran.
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
     * hides Continue and unticks every order. Setting isFABOpen to true makes the next tap on the
     * main button call openFAB.
     */
    private void closeFAB() {
        isFABOpen = true;
        fab_all.animate().translationY(-getResources().getDimension(R.dimen.standard_A));
        fab_invoice.animate().translationY(-getResources().getDimension(R.dimen.standard_B));
        fab_slip.animate().translationY(-getResources().getDimension(R.dimen.standard_C));
        btnContinueFunction.setVisibility(View.GONE);
        if (model_orderLists.size() > 0) {
            for (int a = 0; a < model_orderLists.size(); a++) {
                model_orderLists.get(a).setSelected(false);
            }
        }
        order_groupAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the three buttons and moves them back to their layout position; isFABOpen becomes
     * false, so the next main-button tap calls closeFAB.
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
     * Clears every selected flag and rebinds the rows; because each bind sets the checkbox from
     * the flag, all checkboxes end up unticked.
     */
    public void clearSelection() {
        for (int a = 0; a < model_orderLists.size(); a++) {
            model_orderLists.get(a).setSelected(false);
        }
        order_groupAdapter.notifyDataSetChanged();
    }

    /**
     * Resets to_invoice, to_all and to_slip and tints all three buttons back to colorAccent;
     * to_delete is not touched here.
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
     * Opens a dialog at the bottom of the screen with five text fields. Submit copies all of them
     * into modelFilter and restarts the listing, and the dialog stays open until the exit button
     * is tapped.
     */
    private void filter_custom_dialog() {

        // One-element arrays let the click listener store values from inside the anonymous class,
        // which can only capture final locals.
        final String[] filter_name = {null};
        final String[] filter_deposit1 = {null};
        final String[] filter_deposit2 = {null};
        final String[] filter_qty1 = {null};
        final String[] filter_qty2 = {null};

        View view = getLayoutInflater().inflate(R.layout.popup_filter, null);
        RelativeLayout title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        TextView title_name = (TextView) view.findViewById(R.id.txtBigTitle);
        Button exitBtn = (Button) view.findViewById(R.id.exitBtn);
        RecyclerView rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        final EditText etCustomer = (EditText) view.findViewById(R.id.etCustomer);
        final EditText etEmail = (EditText) view.findViewById(R.id.etEmail);
        final EditText etPhone = (EditText) view.findViewById(R.id.etPhone);
        final EditText etTotal = (EditText) view.findViewById(R.id.etTotal);
        final EditText etTotal2 = (EditText) view.findViewById(R.id.etTotal2);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_name[0] = etCustomer.getText().toString();
                filter_deposit1[0] = etEmail.getText().toString();
                filter_deposit2[0] = etPhone.getText().toString();
                filter_qty1[0] = etTotal.getText().toString();
                filter_qty2[0] = etTotal2.getText().toString();
                // The text fields always give strings, so this test passes on every Submit; even
                // empty fields set the customer name to "", and urlListing then sends all five
                // text parameters.
                if (filter_name[0] != null) {
                    modelFilter.setCustomer_name(filter_name[0]);
                    modelFilter.setEmail(filter_deposit1[0]);
                    modelFilter.setPhone(filter_deposit2[0]);
                    modelFilter.setTotal1(filter_qty1[0]);
                    modelFilter.setTotal2(filter_qty2[0]);
                    System.out.println("Customer Name==" + modelFilter.getCustomer_name());
                    defaultListing();
                }
            }
        });



        // set theme colour

        GradientDrawable DrawableTitle = new GradientDrawable();
        DrawableTitle.setShape(GradientDrawable.RECTANGLE);
        final float radius = 30f;
        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded, by 30 pixels.
        DrawableTitle.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        DrawableTitle.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(DrawableTitle);
        title_name.setTextColor(getActivity().getResources().getColor(R.color.white));
        title_name.setText("Filter");

        final Dialog filters_dialog = new Dialog(getActivity());
        filters_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filters_dialog.setContentView(view);
        filters_dialog.setCancelable(true);

        //set it to fill horizontal
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the current window attributes first so that only the width changes; the dialog
        // then fills the screen width, sits at the bottom and has a transparent window background.
        params.copyFrom(filters_dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        filters_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filters_dialog.getWindow().setAttributes(params);
        filters_dialog.getWindow().setGravity(Gravity.BOTTOM);

        filters_dialog.show();
        SharedPreferences pref_resolution = getActivity().getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        int Width = pref_resolution.getInt("Width", 700);
        int Height = pref_resolution.getInt("Height", 1800);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filters_dialog.dismiss();
            }
        });
    }

    /**
     * Paints a variant chip as a rectangle with a 5-pixel corner radius. A selected swatch keeps
     * its own colour with a 6-pixel midgrey border; a selected text chip turns midgrey with white
     * text. An unselected swatch keeps its colour and gets a 3-pixel border when its code starts
     * with "#fff"; an unselected text chip is grey_carara with text_colour text.
     */
    public void selectedVariant(boolean select, LinearLayout item_layout, String color_code, TextView txtItem, Context context) {
        if (select) {
            GradientDrawable ColorBox = new GradientDrawable();
            ColorBox.setShape(GradientDrawable.RECTANGLE);
            float radius = 5f;
            ColorBox.setCornerRadius(radius);
            if (color_code.startsWith("#")) {
                ColorBox.setStroke(6, getResources().getColor(R.color.midgrey));
                ColorBox.setColor(Color.parseColor(color_code));
            } else {
                ColorBox.setColor(context.getResources().getColor(R.color.midgrey));
            }
            item_layout.setBackgroundDrawable(ColorBox);
            txtItem.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            GradientDrawable ColorBox = new GradientDrawable();
            ColorBox.setShape(GradientDrawable.RECTANGLE);
            float radius = 5f;
            ColorBox.setCornerRadius(radius);
            if (color_code.startsWith("#")) {
                ColorBox.setColor(Color.parseColor(color_code));
                if (color_code.startsWith("#fff")) {
                    ColorBox.setStroke(3, getResources().getColor(R.color.grey_carara));
                }
            } else {
                ColorBox.setColor(context.getResources().getColor(R.color.grey_carara));
            }
            item_layout.setBackgroundDrawable(ColorBox);
            txtItem.setTextColor(context.getResources().getColor(R.color.text_colour));
        }
    }

    //MARK LISTING

    public String urlListing(boolean reorder, int go_page) {
        String sortby = "";
        String sort = "";
        String filter = "";
        String listing = "";
        if (!sort_by.isEmpty()) {
            sortby = "&sort_by=" + sort_by;
        }
        if (!sort_order.isEmpty()) {
            sort = "&sort_order=" + sort_order;
        }
        for (int a = 0; a < model_filters.size(); a++) {
            Model_Filter model_filter = model_filters.get(a);
            String id = model_filter.getFilter_id();
            String values = "";
            // Selected variant ids are joined with "-"; with variants 4 and 9 selected under
            // filter id 7, the segment becomes "7-4-9".
            if (model_filter.getFilter_style().equals("checkbox") || model_filter.getFilter_style().equals("color")) {
                for (int f = 0; f < model_filter.getModel_filter_variants().size(); f++) {
                    Model_Filter_Variant model_filter_variant = model_filter.getModel_filter_variants().get(f);
                    if (model_filter_variant.isSelected()) {
                        if (values.isEmpty()) {
                            values += model_filter_variant.getVariant_id();
                        } else {
                            values += "-" + model_filter_variant.getVariant_id();
                        }
                    }
                }
            }
            if (model_filter.getFilter_style().equals("slider")) {
                // A slider counts as set only when its selected max is above zero. Its value is
                // min, max and extra joined by "-", so 10, 50 and an extra of x give "10-50-x".
                if (model_filter.getValue_selected_max() > 0) {
                    values = model_filter.getValue_selected_min() + "-" + model_filter.getValue_selected_max() + "-" + model_filter.getExtra();
                }
            }
            if (model_filter.getFilter_style().equals("date")) {
                // A date filter sends its selected start and end seconds joined by "-", and only
                // when the start is non-zero.
                if (model_filter.getSelectedminDate() != 0) {
                    values = model_filter.getSelectedminDate() + "-" + model_filter.getSelectedmaxDate();
                }
            }
            // A filter with nothing selected adds nothing; each later segment is prefixed by "_",
            // for example "7-4-9_3-10-50-x".
            if (!values.isEmpty()) {
                if (filter.isEmpty()) {
                    filter = id + "-" + values;
                } else {
                    filter += "_" + id + "-" + values;
                }
            }
        }

        // A non-null customer name sends all five text fields. A blank or non-numeric total is sent empty.
        if (modelFilter.getCustomer_name() != null) {
            // Uri.encode escapes spaces and reserved characters in the name, email and phone; the
            // totals are shaped by OrderAll_Frag.totalParam.
            filter += "&cname=" + Uri.encode(modelFilter.getCustomer_name()) + "&email=" +
                    Uri.encode(modelFilter.getEmail()) + "&phone=" + Uri.encode(modelFilter.getPhone()) + "&total_from=" +
                    OrderAll_Frag.totalParam(modelFilter.getTotal1()) + "&total_to=" + OrderAll_Frag.totalParam(modelFilter.getTotal2());
        } else if (modelFilter.getEmail() != null) {
            filter += "&email=" + Uri.encode(modelFilter.getEmail());
        }
        if (!filter.isEmpty()) {
            listing = filter;
        }
        System.out.println("Customer Name At URLlisting" + modelFilter.getCustomer_name());
        // For example, page 2 with no sort and no filters gives the base URL followed by
        // "/api.php?_d=AdminOrders&ajax_custom=1&page=2&items_per_page=20".
        return app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1&page=" + go_page + "&items_per_page=" + count_per_api + sortby + sort + listing;

    }

    /**
     * Both lists are cleared before the fetch, so a new sort or filter always restarts from an
     * empty list at page 1.
     */
    public void defaultListing() {
        model_orderStatuses.clear();
        model_orderLists.clear();
        // The adapter is told about the cleared list at once, so the old rows disappear while the
        // first page loads.
        order_groupAdapter.notifyDataSetChanged();
        page = 1;
        stop_scroll = false;
        // A new task is created each time because an AsyncTask instance can run only once.
        getList getlist = new getList();
        getlist.execute();
    }

    /**
     * Copies the login and country values into fields. The email and agent default to null, while
     * every other value defaults to the text "null".
     */
    public void mainDataDefault() {
        SharedPreferences pref_country = getActivity().getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        // The company id is read from the login preferences, not from CountrySelection.
        app_company_id = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("id", "null");
        app_country_name = pref_country.getString("name", "null");
        app_country_iso_code = pref_country.getString("country_iso_code", "null");
        app_country_flag_url = pref_country.getString("country_flag_url", "null");
        app_currency = pref_country.getString("currency", "null");
        app_skey = pref_country.getString("skey", "null");
        app_language_code = pref_country.getString("language_code", "null");
        app_language_name = pref_country.getString("language_name", "null");
        app_language_flag = pref_country.getString("language_flag", "null");
        SharedPreferences login = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        app_company_email = login.getString("email", null);
        app_agent = login.getString("agent", null);
        app_cs_cart_url = login.getString("cs_cart_url", "null");
        app_type = login.getString("type", "null");
    }

    /**
     * Colours the Continue button by whether any row is selected: quinary when active, secondary
     * otherwise, with the button colour for the text in both cases. The checkbox listener calls it
     * after every tick change.
     */
    public void colorbtnContinue(boolean active) {
        // set theme colour
        GradientDrawable drawable_background = new GradientDrawable();
        drawable_background.setShape(GradientDrawable.RECTANGLE);
        final float radius = 15f;
        drawable_background.setCornerRadius(radius);
        if (active) {
            drawable_background.setColor(Color.parseColor(quinary_color));
        } else {
            drawable_background.setColor(Color.parseColor(secondary_color));
        }
        btnContinueFunction.setBackgroundDrawable(drawable_background);
        btnContinueFunction.setTextColor(Color.parseColor(button_color));
    }

    /**
     * Resets the fragment to its starting state and loads the first data. The order of steps
     * matters: the adapter must exist before closeFAB and clearSelection call notifyDataSetChanged
     * on it, and before showListing attaches it to rv_list.
     */
    public void setDefault() {
        mainDataDefault();
        //DEFAULT CURRENCY
        currency_display = app_currency;
        // CLEAR SORT
        model_sort_products.clear();
        Model_Filter filter = new Model_Filter();
        model_orderLists.clear();
        model_orderStatuses.clear();
        txtMessageNoItem.setText("No order");
        // Starts with the list visible and the empty message hidden; getList(String) swaps them
        // once it knows how many orders are kept.
        no_item_layout.setVisibility(View.GONE);
        list_layout.setVisibility(View.VISIBLE);
        // ADAPTER
        btnContinueFunction.setVisibility(View.GONE);
        colorbtnContinue(false);
        order_groupAdapter = new Order_GroupAdapter(getActivity(), model_orderLists);
        // FAB
        fab_main.setImageResource(R.drawable.menu);
        fab_all.setImageResource(R.drawable.ic_multiple);
        fab_invoice.setImageResource(R.drawable.ic_invoice);
        fab_slip.setImageResource(R.drawable.ic_slip);
        clearFab();
        closeFAB();
        // With no action passed in, action_received is empty and none of these branches run.
        // giveInvoice and giveSlip both open the menu and preselect that mode; giveAll only tints
        // its button and does not set to_all.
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
        setSort();
        // The fetch path runs while data is empty. The other branch parses order_data, which is
        // null when the fragment was created without arguments.
        if (data.equals("")) {
            defaultListing();
        } else {
            getList(order_data);
        }
    }

    /**
     * Attaches a vertical layout, the adapter and the load-more listener to rv_list. Each
     * load-more request waits 500 ms, then fetches only if paging has not stopped and the list
     * still cannot scroll further down.
     */
    public void showListing() {
        // LAYOUT MANAGER
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // assign to scroll
        scrollListener = new RecyclerViewLoadMoreScroll(linearLayoutManager);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(order_groupAdapter);
        // load more
        rv_list.addOnScrollListener(scrollListener);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The handler is created on the thread that runs the scroll callback, so the
                // delayed check also runs there and the task is started from that thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // canScrollVertically(1) is false only at the bottom, so the next page is
                        // fetched only if the list is still at its end after the delay.
                        if (!stop_scroll && !rv_list.canScrollVertically(1)) {
                            // load the next page
                            getList listCase = new getList();
                            listCase.execute();
                        }

                    }
                }, 500);
            }
        });
    }

    // SORTING
    private void sort_custom_dialog() {
        View view = getLayoutInflater().inflate(R.layout.popup_product_sort, null);
        RelativeLayout title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        TextView title_name = (TextView) view.findViewById(R.id.txtBigTitle);
        Button exitBtn = (Button) view.findViewById(R.id.exitBtn);
        RecyclerView rv_theme = (RecyclerView) view.findViewById(R.id.rv_theme);
        // set theme colour
        GradientDrawable DrawableTitle = new GradientDrawable();
        DrawableTitle.setShape(GradientDrawable.RECTANGLE);
        final float radius = 30f;
        DrawableTitle.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        DrawableTitle.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(DrawableTitle);
        title_name.setTextColor(getActivity().getResources().getColor(R.color.white));
        title_name.setText("Sort");
        final Dialog sort_dialog = new Dialog(getActivity());
        sort_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sort_dialog.setContentView(view);
        sort_dialog.setCancelable(true);
        //set it to fill horizontal
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(sort_dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        sort_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sort_dialog.getWindow().setAttributes(params);
        sort_dialog.getWindow().setGravity(Gravity.BOTTOM);
        sort_dialog.show();
        // The span count is derived from the number of sort options. For example, 7 options
        // gives 2 rows, and fewer than 3 gives 1.
        int width = model_sort_products.size() / 3;
        if (width == 0) {
            width = 1;
        }
        StaggeredGridLayoutManager SGLM = new StaggeredGridLayoutManager(width, StaggeredGridLayoutManager.HORIZONTAL);
        SGLM.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv_theme.setLayoutManager(SGLM);
        SortAdapter adapter = new SortAdapter(getActivity(), model_sort_products, sort_dialog);
        rv_theme.setAdapter(adapter);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort_dialog.dismiss();
            }
        });
    }

    /**
     * Binds one chip per sort option. The holder forwards a tapped position to the listener set in
     * onBindViewHolder, and that listener applies the option it captured.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {

        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout item_layout;
            TextView txtItem;
            ItemClickListener itemClickListener;

            public SortViewHolder(View view) {
                super(view);

                item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                txtItem = (TextView) view.findViewById(R.id.txtItem);
                // set theme colour
                GradientDrawable ColorBox = new GradientDrawable();
                ColorBox.setShape(GradientDrawable.RECTANGLE);
                float radius = 15f;
                // All eight radii are 15 pixels, so every corner is rounded; the border is 2
                // pixels in the primary colour.
                ColorBox.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                ColorBox.setStroke(2, Color.parseColor(primary_color));
                item_layout.setBackgroundDrawable(ColorBox);
                view.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                // The position is passed on, but the listener set in onBindViewHolder uses the
                // sort option it captured.
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }


        Context context;
        ArrayList<Model_Sort_Product> model_sorts;
        Dialog sort_dialog;

        public SortAdapter(Context context, ArrayList<Model_Sort_Product> model_sorts, Dialog sort_dialog) {
            this.context = context;
            this.model_sorts = model_sorts;
            this.sort_dialog = sort_dialog;
        }

        @Override
        public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_sort, parent, false);
            return new SortViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SortViewHolder holder, int position) {
            final Model_Sort_Product model_sort = model_sorts.get(position);
            holder.txtItem.setText(model_sort.getName());
            // A new listener is set on every bind, so a recycled holder applies the option it
            // currently shows.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The chosen id and order go into the next URL. The label falls back to the
                    // option's name when none of the known ids match.
                    sort_by = model_sort.getId();
                    sort_order = model_sort.getOrder();
                    String sort = model_sort.getName();
                    if (model_sort.getId().equals("timestamp")) {
                        sort = "Newest Item First";
                    } else if (model_sort.getId().equals("product") && model_sort.getOrder().equals("asc")) {
                        sort = "Price Low to High";
                    } else if ((model_sort.getId().equals("product") && model_sort.getOrder().equals("desc")) || (model_sort.getId().equals("price") && model_sort.getOrder().equals("desc"))) {
                        sort = "Price High to Low";
                    } else if (model_sort.getId().equals("price") && model_sort.getOrder().equals("asc")) {
                        sort = "Price Low to High";
                    } else if (model_sort.getId().equals("popularity")) {
                        sort = "Popularity";
                    }
                    // The sort label is set before defaultListing, so it updates while the new
                    // first page loads; the dialog is dismissed last.
                    setTextFilter(txtSort, "sort", sort, true);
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
     * Binds one card per order in model_orderLists: id, date, total, status name and colours, the
     * red-dot badge and a one-row customer list. In any mode a row tap toggles its checkbox, and
     * the checkbox listener writes the selected flag that Continue reads.
     */
    public class Order_GroupAdapter extends RecyclerView.Adapter<Order_GroupAdapter.Order_GroupViewHolder> {

        public class Order_GroupViewHolder extends RecyclerView.ViewHolder {

            LinearLayout item_layout;
            TextView txtCompany_name;
            RecyclerView rv_item;
            CheckBox checkbox_select;
            TextView txtShippingOptionsTitle;
            ImageView badge12;

            LinearLayout shipping_layout;
            TextView txtShipping;
            TextView txtShippingEstimation;
            TextView txtShippingRate;
            /**
             * Expand state of the arrow, kept per holder; it is not stored on the order model.
             */
            boolean is_click = true;
            ImageView img_arrow, imgCompany;
            RelativeLayout rlName, rlDate, rlPrice;
            LinearLayout moreItem_layout,llArrow;

            TextView txtTotalItem, txtTotalCost, txtTotalCostTitle;
            TextView txtMoreItem, txtStatusOrder;

            TextView btnContinue;


            public Order_GroupViewHolder(View view) {
                super(view);

                item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                txtCompany_name = (TextView) view.findViewById(R.id.txtCompany_name);
                rv_item = (RecyclerView) view.findViewById(R.id.rv_item);
                checkbox_select = (CheckBox) view.findViewById(R.id.checkbox_select);
                txtShippingOptionsTitle = (TextView) view.findViewById(R.id.txtShippingOptionsTitle);
                // set red dot
                badge12 = (ImageView) view.findViewById(R.id.badge12);
                // Hidden at creation. When binding, the badge is set only if model_orderLists2
                // holds the row's id; with no match it keeps the holder's earlier state.
                badge12.setVisibility(View.GONE);
                shipping_layout = (LinearLayout) view.findViewById(R.id.shipping_layout);

                txtTotalItem = (TextView) view.findViewById(R.id.txtTotalItem);
                txtTotalCost = (TextView) view.findViewById(R.id.txtTotalCost);
                txtTotalCostTitle = (TextView) view.findViewById(R.id.txtTotalCostTitle);
                imgCompany = (ImageView) view.findViewById(R.id.imgCompany);
                // Checkboxes stay hidden until ticked; both the row tap and the change listener
                // show a box only while it is checked.
                checkbox_select.setVisibility(View.GONE);

                moreItem_layout = (LinearLayout) view.findViewById(R.id.moreItem_layout);
                txtMoreItem = (TextView) view.findViewById(R.id.txtMoreItem);
                txtStatusOrder = (TextView) view.findViewById(R.id.txtStatusOrder);
                btnContinue = (TextView) view.findViewById(R.id.btnContinue);
                // set theme colour
                GradientDrawable ColorBox = new GradientDrawable();
                ColorBox.setShape(GradientDrawable.RECTANGLE);
                float radius = 10f;
                ColorBox.setCornerRadius(radius);
                ColorBox.setColor(Color.parseColor(secondary_color));
                btnContinue.setBackground(ColorBox);
                btnContinue.setTextColor(getResources().getColor(R.color.white));
                btnContinue.setText("Order Detail");
                txtShippingOptionsTitle.setText("Shipping Option");
                txtTotalCost.setTextColor(getResources().getColor(R.color.other_colour5));
                txtStatusOrder.setTextColor(getResources().getColor(R.color.other_colour5));
                txtTotalItem.setTextColor(getResources().getColor(R.color.other_colour5));
                img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
                rlName = (RelativeLayout) view.findViewById(R.id.rlName);
                rlDate = (RelativeLayout) view.findViewById(R.id.rlDate);
                rlPrice = (RelativeLayout) view.findViewById(R.id.rlPrice);
                llArrow = (LinearLayout) view.findViewById(R.id.llArrow);

                // The first tap shows the three detail rows and rotates the arrow from 0 to 180
                // degrees; the second hides only rlName and rotates it from 180 to 360.
                // setFillAfter keeps the final angle after each 300 ms animation.
                img_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (is_click) {
                            rlDate.setVisibility(View.VISIBLE);
                            rlPrice.setVisibility(View.VISIBLE);
                            rlName.setVisibility(View.VISIBLE);
                            RotateAnimation anim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, .5f,
                                    Animation.RELATIVE_TO_SELF, .5f);
                            anim.setInterpolator(new DecelerateInterpolator());
                            anim.setRepeatCount(0);
                            anim.setFillAfter(true);
                            anim.setDuration(300);
                            img_arrow.startAnimation(anim);
                            is_click = false;
                        } else {
                            rlName.setVisibility(View.GONE);
                            RotateAnimation anim = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f,
                                    Animation.RELATIVE_TO_SELF, .5f);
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

        Context context;
        ArrayList<Model_OrderList> model_orderLists;

        public Order_GroupAdapter(Context context, ArrayList<Model_OrderList> model_orderLists) {
            this.context = context;
            this.model_orderLists = model_orderLists;
        }

        @Override
        public void onBindViewHolder(final Order_GroupViewHolder holder, int position) {
            final Model_OrderList model_orderList = model_orderLists.get(position);
            // These calls run on every bind and set a default configuration that deletes the local
            // database when a migration is needed.
            Realm.init(getActivity().getApplicationContext());

            RealmConfiguration config = new RealmConfiguration.Builder()
                    .deleteRealmIfMigrationNeeded()
                    .build();
            Realm.setDefaultConfiguration(config);
            // This company text is overwritten with the order id further down.
            holder.txtCompany_name.setText(model_orderList.getCompany());
            model_orderList.getCompany_logo().isEmpty();
            // get item
            Order_ItemAdapter order_itemAdapter = new Order_ItemAdapter(context, model_orderList.getModel_orderList_products(), model_orderList);
            // assign adapter
            holder.rv_item.setLayoutManager(new LinearLayoutManager(context));
            holder.rv_item.setAdapter(order_itemAdapter);

            // The more-items row appears only when an order has more than one product; with 3
            // products the text reads "View More Product 2 More Product".
            if (model_orderList.getModel_orderList_products().size() > 1) {
                holder.moreItem_layout.setVisibility(View.VISIBLE);
                int more = model_orderList.getModel_orderList_products().size() - 1;
                holder.txtMoreItem.setText("View More Product " + more + " More Product");

            } else {
                holder.moreItem_layout.setVisibility(View.GONE);
            }
            // Orders built by getList(String) have empty shipping lists, so for them this loop
            // does not run.
            RealmList<Model_Shipping> model_shippings = model_orderList.getModel_shippings();
            for (int f = 0; f < model_shippings.size(); f++) {

                Model_Shipping model_shipping = model_shippings.get(f);
                if (model_shipping.isSelected()) {

                    holder.txtShipping.setText(model_shipping.getShipping());
                    holder.txtShippingEstimation.setText(model_shipping.getDelivery_time());
                    if (model_shipping.getRate() == 0) {
                        holder.txtShippingRate.setText("Free Shipping");
                    } else {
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

            // Whatever the size check above decided, the shipping block ends up hidden.
            holder.shipping_layout.setVisibility(View.GONE);

            holder.btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears this order's red dot in Realm before opening the details screen,
                    // which receives the id as the orderhistory_id extra.
                    updateOrderRecords(model_orderList.getOrder_id());
                    Intent intent = new Intent(getActivity(), OrderHistory_Details.class);
                    intent.putExtra("orderhistory_id", model_orderList.getOrder_id());
                    getActivity().startActivity(intent);
                }
            });

            // Set red dot
            System.out.println("model_orderLists2.size(): " + model_orderLists2.size());
            // A linear search on each bind: with n rows and m stored records, a full rebind makes
            // n times m comparisons.
            for (int i = 0; i < model_orderLists2.size(); i++) {
                Model_OrderList orderList = model_orderLists2.get(i);
                if (orderList.getOrder_id().equals(model_orderList.getOrder_id())) {
                    if (orderList.getStatusred()) {
                        holder.badge12.setVisibility(View.VISIBLE);
                    } else {
                        holder.badge12.setVisibility(View.GONE);
                    }
                }
            }
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no mode set, a tap does nothing to the selection. Changing the checked
                    // state here triggers the change listener below, which updates the model and
                    // the Continue colour.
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

                    } else if (to_all) {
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
            // This listener is set before the checked state is restored below, so restoring a true
            // flag on a new holder also runs it and shows the box.
            holder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Rebuilds the whole list of selected ids only to learn whether it is empty;
                    // any selection gives Continue the quinary colour.
                    if (holder.checkbox_select.isChecked()) {
                        model_orderList.setSelected(true);
                        holder.checkbox_select.setVisibility(View.VISIBLE);
                    } else {
                        model_orderList.setSelected(false);
                        holder.checkbox_select.setVisibility(View.GONE);
                    }
                    ArrayList<String> id = new ArrayList<>();
                    id.clear();
                    for (int a = 0; a < model_orderLists.size(); a++) {
                        Model_OrderList model_orderList = model_orderLists.get(a);
                        if (model_orderList.isSelected()) {
                            id.add(model_orderList.getOrder_id());
                        }
                    }
                    if (id.size() > 0) {
                        colorbtnContinue(true);
                    } else {
                        colorbtnContinue(false);
                    }
                }
            });
            // The row shows its order's selected flag, also after the selection is cleared.
            holder.checkbox_select.setChecked(model_orderList.isSelected());
            // The row's own order time, in seconds, hence the multiply by 1000.
            if (model_orderList.getTimestamp() > 0) {
                long ts = model_orderList.getTimestamp() * 1000L;
                Date date = new Date(ts);
                // Uses a 12-hour clock with an AM/PM marker in Locale.US, shown in the device's
                // default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                String date_text = sdf.format(date);
                holder.txtTotalItem.setText(date_text);

                System.out.println("Date"+date_text);
            }
            //order total
            holder.txtTotalCostTitle.setText("Order Total: ");
            // Formatted with the currency settings current at bind time, so rows bound after a
            // response with currency_info use the server's symbol.
            holder.txtTotalCost.setText(priceDisplay(model_orderList.getTotal()));
            holder.txtCompany_name.setText(model_orderList.getOrder_id());
            //status order
            holder.txtStatusOrder.setText(getStatusOrder(model_orderList.getStatus()));
            // The status name, not the code, picks the colours, and the lookup repeats for each
            // comparison. A name outside this list, including the empty name of an unknown code,
            // leaves the holder's earlier colours.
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
            }else if (getStatusOrder(model_orderList.getStatus()).equalsIgnoreCase("Incomplete")){
                holder.llArrow.setBackgroundColor(Color.parseColor("#bfbfbf"));
                holder.rlName.setBackgroundColor(Color.parseColor("#d9d9d9"));
            }
        }

        @Override
        public int getItemCount() {
            return model_orderLists.size();
        }

        @Override
        public Order_GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_order_list, parent, false);
            return new Order_GroupViewHolder(view);
        }

        /**
         * Returning the position as the view type gives each position its own type, so a holder is
         * only reused at the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    public class Order_ItemAdapter extends RecyclerView.Adapter<Order_ItemAdapter.Order_ItemViewHolder> {

        public class Order_ItemViewHolder extends RecyclerView.ViewHolder {
            LinearLayout item_layout;
            ImageView img_item;
            TextView txtItem, txtFinalPrice, txtQuantity, txtEmail, txtOptions;
            int quantity;
            ItemClickListener itemClickListener;

            public Order_ItemViewHolder(View view) {
                super(view);
                item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
                img_item = (ImageView) view.findViewById(R.id.img_item);
                txtItem = (TextView) view.findViewById(R.id.txtItem);
                txtFinalPrice = (TextView) view.findViewById(R.id.txtFinalPrice);
                txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
                txtEmail = (TextView) view.findViewById(R.id.txtEmail);
                txtOptions = (TextView) view.findViewById(R.id.txtOptions);
                txtFinalPrice.setTextColor(getResources().getColor(R.color.other_colour5));
            }

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            public void onClick(View view) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }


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
            View view = LayoutInflater.from(context).inflate(R.layout.cv_order_item, parent, false);
            return new Order_ItemViewHolder(view);
        }

        /**
         * Shows the order's customer name, phone and email whatever the position, since
         * getItemCount is fixed at one row.
         */
        @Override
        public void onBindViewHolder(final Order_ItemViewHolder holder, final int position) {
            holder.txtItem.setText("Customer: " + model_orderList.getFirstname() + " " + model_orderList.getLastname());
            holder.txtOptions.setText("Phone: " + model_orderList.getPhone());
            holder.txtEmail.setText("Email: " + model_orderList.getEmail());
        }

        @Override
        public int getItemCount() {
            int count = 1;
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


    }

    //  MODEL

    public class Model_Sort_Product {
        /**
         * id is copied to sort_by and order to sort_order when the option is tapped; name is the
         * label shown on the chip.
         */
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
     * Used in two roles: modelFilter uses the five text fields filled by the filter dialog, while
     * entries of model_filters use the style, range and variant fields.
     */
    public class Model_Filter {
        ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();
        /**
         * All null until Submit is pressed; urlListing treats a null customer_name as no text
         * filter.
         */
        String customer_name, email, phone,total1,total2;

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

        /**
         * filter_style chooses both the binding in FilterAdapter and the encoding in urlListing;
         * prefix and suffix decorate the slider labels, and extra is appended to a slider's value.
         */
        String filter_id, filter, filter_style, prefix, suffix, extra;
        int min, max;
        double round_to;
        /**
         * Zero means not chosen, both for restoring the slider thumbs and for deciding whether
         * urlListing sends the range.
         */
        int value_selected_min, value_selected_max;
        /**
         * Date bounds in seconds; a selectedminDate of 0 means no date was picked, and the full
         * minDate to maxDate range is shown.
         */
        long minDate, maxDate, selectedminDate, selectedmaxDate;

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
        public void setMaxDate(long maxDate){this.maxDate = maxDate;}
        public long getMinDate(){return minDate;}
        public long getMaxDate(){return maxDate;}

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
     * A colour starting with "#" marks a swatch. selected is flipped by chip taps and read by
     * urlListing.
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
     * Scans every status and returns the name of the last one whose code matches; it returns an
     * empty string when none match or the list is empty.
     */
    public String getStatusOrder(String status) {
        String get_status = "";
        // loop statuses
        for (int a = 0; a < model_orderStatuses.size(); a++) {
           Model_OrderStatus model_orderStatus = model_orderStatuses.get(a);
            //if equal
           if (model_orderStatus.getStatus_id().equals(status)){
               get_status = model_orderStatus.getStatus();
           }
        }
        return get_status;
    }

    /**
     * Builds a format such as "%.2f", or "%,.2f" with grouping, and uses Locale.US so the decimal
     * mark is "." and grouping uses ",". For 1234.5 with 2 decimals, grouping on and "$" in front,
     * the result is "$1,234.50"; with the symbol after, it is "1,234.50$".
     */
    public String priceDisplay(double final_price) {
        String result = "";
        String mode = "." + currency_decimal + "f";
        String format = "%" + mode;
        if (currency_separator) {
            format = "%," + mode;
        }
        if (currency_front) {
            result = currency_display + String.format(Locale.US, format, final_price);
        } else {
            result = String.format(Locale.US, format, final_price) + currency_display;
        }
        return result;
    }

    /**
     * Trims the input and turns the literal text "null" into an empty string; a null argument
     * throws NullPointerException at trim.
     */
    public String returnEmptyNull(String before) {
        String after = "";
        after = before.trim();
        if (after.equals("null")) {
            after = "";
        }
        return after;
    }

    /**
     * Requires the whole string to match the platform's email pattern, not just part of it.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * With status true, shows the type label and the value in two font colours through HTML, for
     * example "Sort: " followed by the chosen name; from API level 24 the compact-mode overload is
     * used. With status false, greys the text and shows only the type word.
     */
    public void setTextFilter(TextView textFilter, String type, String value, boolean status) {
        if (status) {
            String online = "";
            if (type.equals("category")) {
                online = "Category";
            } else if (type.equals("sort")) {
                online = "Sort";
            }
            String text = "<font color=#cacaca>" + online + ": </font> <font color=#000000>" + value + "</font>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textFilter.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            } else {
                textFilter.setText(Html.fromHtml(text));
            }
        } else {
            textFilter.setTextColor(Color.parseColor("#cacaca"));
            if (type.equals("category")) {
                textFilter.setText("category");
            } else if (type.equals("sort")) {
                textFilter.setText("sort");
            }
        }
    }

    /**
     * An alert with a blank title and a single OK button that only closes it.
     */
    public void connection_alert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        builder.show();
    }

    /**
     * show comes before setContentView because the dialog installs its own content when first
     * shown, which would replace a layout set earlier. A BadTokenException, raised when the
     * activity window is gone, is swallowed, and the dialog is still configured and returned.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        // A transparent window background, so only the progressdialog layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Rebuilds the fixed set of eight sort options; the list is cleared first, so repeated calls
     * do not add duplicates.
     */
    public void setSort() {
        model_sort_products.clear();
        Model_Sort_Product model_sort_product = new Model_Sort_Product();
        model_sort_product.setId("order_id");
        model_sort_product.setOrder("desc");
        model_sort_product.setName("Newest Order First");
        model_sort_products.add(model_sort_product);
        Model_Sort_Product model_sort_product2 = new Model_Sort_Product();
        model_sort_product2.setId("status");
        model_sort_product2.setOrder("desc");
        model_sort_product2.setName("Newest status First");
        model_sort_products.add(model_sort_product2);

        Model_Sort_Product model_sort_product3 = new Model_Sort_Product();
        model_sort_product3.setId("date");
        model_sort_product3.setOrder("desc");
        model_sort_product3.setName("Newest Date First");
        model_sort_products.add(model_sort_product3);
        Model_Sort_Product model_sort_product4 = new Model_Sort_Product();
        model_sort_product4.setId("customer");
        model_sort_product4.setOrder("asc");
        model_sort_product4.setName("A to Z");
        model_sort_products.add(model_sort_product4);
        Model_Sort_Product model_sort_product5 = new Model_Sort_Product();
        model_sort_product5.setId("customer");
        model_sort_product5.setOrder("desc");
        model_sort_product5.setName("Z to A");
        model_sort_products.add(model_sort_product5);
        Model_Sort_Product model_sort_product6 = new Model_Sort_Product();
        model_sort_product6.setId("total");
        model_sort_product6.setOrder("asc");
        model_sort_product6.setName("Total price Low to High");
        model_sort_products.add(model_sort_product6);
        Model_Sort_Product model_sort_product7 = new Model_Sort_Product();
        model_sort_product7.setId("total");
        model_sort_product7.setOrder("desc");
        model_sort_product7.setName("Total price high to low");
        model_sort_products.add(model_sort_product7);

        Model_Sort_Product model_sort_product8 = new Model_Sort_Product();
        model_sort_product8.setId("phone");
        model_sort_product8.setOrder("desc");
        model_sort_product8.setName("Phone");
        model_sort_products.add(model_sort_product8);

    }

    //Save data To local database
    private void addOrder(final String order_id, final long time_stamp, final String company_id, final String status) {
        // Opens its own Realm instance for one write transaction and closes it in finally, whether
        // the write succeeds or throws. A null order id writes nothing. A
        // RealmPrimaryKeyConstraintException from copyToRealm is caught, so an existing record is
        // left unchanged. The type is "vendor" when app_type is "V" and "admin" otherwise.
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    try {
                        if (order_id != null) {
                            Model_OrderList model_orderList = new Model_OrderList();
                            model_orderList.realmSet$order_id(order_id);
                            model_orderList.realmSet$timestamp(time_stamp);
                            // New records start with the red dot set; updateOrderRecords clears it
                            // when the order is opened.
                            model_orderList.realmSet$statusred(true);
                            model_orderList.realmSet$company_id(company_id);
                            model_orderList.realmSet$status(status);
                            model_orderList.realmSet$type(app_type.equals("V") ? "vendor" : "admin");
                            model_orderList.realmSet$email(app_company_email);
                            System.out.println("Order id in add order: " + model_orderList.realmGet$order_id() + ":status: " + model_orderList.realmGet$status());
                            r.copyToRealm(model_orderList);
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
     * Rebuilds model_orderLists2 from every stored order and counts the red dots. Vendor records
     * count only when their stored email equals app_company_email, admin records always count, and
     * records of any other type are skipped. The count is then stored through addCount.
     */
    private void readOrderRecords() {
        // Returns early once onDestroyView has closed mRealm, so a late parse leaves the badge
        // data as it was.
        if (mRealm == null || mRealm.isClosed()) {
            return;
        }
        model_orderLists2.clear();
        countred = 0;

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                RealmResults<Model_OrderList> result = r.where(Model_OrderList.class).findAll();
                System.out.println("Resut size: " + result.size());
                for (Model_OrderList model_orderList : result) {
                    // countred is reset at the start of each call, so it holds only this read's
                    // total.
                    System.out.println("Text from local database1234: " + model_orderList.realmGet$order_id() + " status: " + model_orderList.realmGet$statusred() + " time: " + timestamp+" countred: "+model_orderList.realmGet$countred());
                    Model_OrderList model_orderList2 = new Model_OrderList();

                    if (model_orderList.realmGet$type().equals("vendor")) {
                        if (model_orderList.realmGet$email().equals(app_company_email)) {
                            model_orderList2.setOrder_id(model_orderList.realmGet$order_id());
                            model_orderList2.setStatusred(model_orderList.realmGet$statusred());
                            model_orderLists2.add(model_orderList2);
                            if (model_orderList.realmGet$statusred().equals(true)) {
                                countred = countred+1;
                            }
                        }
                    } else if (model_orderList.realmGet$type().equals("admin")) {
                        model_orderList2.setOrder_id(model_orderList.realmGet$order_id());
                        model_orderList2.setStatusred(model_orderList.realmGet$statusred());
                        model_orderLists2.add(model_orderList2);
                        if (model_orderList.realmGet$statusred().equals(true)) {
                            countred = countred+1;
                        }
                    }
                }
                System.out.println("Red dot: "+countred);
            }
        });
        // This read's count is stored as a new Model_Count each time it is non-zero. A
        // duplicate key is ignored.
        addCount(countred);
    }

    /**
     * Stores a new Model_Count holding the given count, using its own short-lived instance; a
     * count of zero is not stored.
     */
    private void addCount(final int count){
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    System.out.println("Order id in add count: " +count);
                    try {
                        if (count != 0) {
                            Model_Count model_count = new Model_Count();
                            model_count.realmSet$count(count);
                            r.copyToRealm(model_count);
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
     * Deletes every stored order record in a single transaction on mRealm, which removes all
     * red-dot state at once.
     */
    private void deleteOrderRecord() {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                RealmResults<Model_OrderList> result = r.where(Model_OrderList.class).findAll();
                if (result != null) {
                    result.deleteAllFromRealm();
                }
            }
        });
    }

    /**
     * Clears the red dot on the stored record with the given id and stores the current countred on
     * it; a null id changes nothing.
     */
    private void updateOrderRecords(final String id) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                if (id != null) {
                    Model_OrderList model_orderList = r.where(Model_OrderList.class).equalTo("order_id", id).findFirst();
                    model_orderList.realmSet$statusred(false);
                    model_orderList.realmSet$countred(countred);
                }
                System.out.println("Checking order id: " + countred);
            }
        });
    }
}
