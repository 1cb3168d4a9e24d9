/*
 * Drives a product editor screen that runs four background tasks against the store's AdminProducts
 * API. onCreate binds the views, hides the optional card groups and seeds the photo strips with a
 * single plus tile. getList fills the drop-down lists, and getList2 fills the form and loads the
 * product's images into model_photos, the one list both strips show. Picked images are scaled,
 * saved, and appended to that list in onActivityResult. On Submit, CreateProduct maps each
 * drop-down name back to its id and posts the fields and the new images. The background tasks
 * write activity fields that their onPostExecute methods and the submit handler read later.
 */
package com.app.sellerplus;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Pix;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * Screen for editing an existing product, or creating one when opened without a "product_id"
 * extra. It loads the named product, fills the form and photo strips from the store API, and posts
 * the form back as a multipart request with mode "update" for that product, or "add". Layout,
 * theme colours and login details must already be in place before this runs, because onCreate
 * reads them without checking.
 */
public class Product_Update extends AppCompatActivity {

    /**
     * Request code passed to Helper.requestStoragePermission when a plus tile in either photo
     * strip is tapped on API 23 or later without storage access.
     */
    private static final int READ_STORAGE_PERMISSION = 4000;
    /**
     * Request code given to Pix.start; onActivityResult reads picker paths only when requestCode
     * equals this and the result is RESULT_OK.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * The activity itself, set first in onCreate; adapters, dialogs and task progress dialogs all
     * use it, so none of them may run before onCreate has assigned it.
     */
    Context pageContext;

    DrawerLayout drawer;
    RecyclerView rv_drawer;
    RecyclerView rv_additional_drawer;

    /**
     * Cards that mainDataDefault hides at start and that btn_option, btn_price and btn_avail show
     * or hide as three separate groups.
     */
    CardView card_option, card_exception, card_zero, card_code, card_instock, card_listprice, card_maximum, card_minimum, card_quantity, card_quantityCount, card_user, card_out, card_date, card_dateAvail;
    CardView btn_option, btn_price, btn_avail;
    RelativeLayout btnSubmit;
    TextView txtSubmit;
    RecyclerView rv_photo, rv_photo2;

    /**
     * textDate starts as today's date and textdateAvail stays empty until getList2 writes the
     * product's date or a picker sets one; CreateProduct sends their text as timestamp and
     * avail_since.
     */
    TextView textDate, textdateAvail;
    EditText etName, etPrice, etListPrice, etInStock, etMinimum, etMaximum, etQuantity, etListQuantity, etCode, etDescription;
    Spinner spinner_category, spinner_status, spinner_option, spinner_exception, spinner_zero, spinner_user, spinner_out;

    /**
     * Login values read from the LoginItemUser preferences by mainDataDefault; app_cs_cart_url is
     * the base of every request, and email plus agent form the Basic auth pair.
     */
    String app_company_id, app_skey, app_company_email, app_agent, app_cs_cart_url, app_currency, app_language_code, app_language_name, app_language_flag, app_company_logo;

    /**
     * Theme colour strings from AppColorTheme, later parsed with Color.parseColor: nav_top colours
     * the toolbar, secondary the submit button's background and button its text.
     */
    String primary_color, secondary_color, tertiary_color, quaternary_color, quinary_color, icon_color, logo_color, title_color, toolbar_color, dashboard_color, nav_top_color, button_color;
    int transparent_color;

    String statuslogin;
    LoginPage login_page;
    /**
     * Null when the screen is opened without the extra, which selects "add" mode and skips
     * getList2; otherwise getList2 overwrites it with the product_id the server returns.
     */
    String product_id;
    /**
     * First entry of the product's category_ids, or 0 when that array is empty, because optInt(0)
     * falls back to 0; used only to pick the category spinner position.
     */
    int product_category_id;
    /**
     * The product's status code from getList2, looked up in code_statuses to select the status
     * spinner.
     */
    String product_status;
    /**
     * Set true once getList2 has filled the form; onResume checks it so that returning from the
     * photo picker does not reload the product over the user's edits.
     */
    boolean productLoaded = false;

    /**
     * Form values copied at Submit time and passed to CreateProduct, which keeps its own fields of
     * the same names.
     */
    String category, status, option, exception, user, out, zero, name, price, description, code, listprice, instock, minimum, maximum, quantity;
    /**
     * Each flag is true while its card group is hidden, meaning the next click shows the group;
     * every click flips the flag.
     */
    Boolean show = true;
    Boolean showPrice = true;
    Boolean showAvail = true;

    private Calendar calendar;
    private DatePicker datePicker;
    private int year, month, day;
    private int year1, month1, day1;

    /**
     * Currency settings written by both tasks from currency_info: currency_front turns false when
     * "after" is "Y", currency_separator turns true for a "," thousands separator, and
     * currency_decimal keeps 2 unless "decimals" is given.
     */
    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;

    /**
     * Holds the last company_id found in getList's companies array, 0 until that list loads.
     */
    int company_id = 0;
    int serverResponseCode = 0;


    /**
     * The name_ lists feed the spinner adapters built in getList; the matching id_ and code_ lists
     * are filled in the same loops.
     */
    ArrayList<String> usergroup_id = new ArrayList<String>();
    ArrayList<String> name_usergroup = new ArrayList<String>();

    /**
     * Category ids from getList; getList2's onPostExecute runs indexOf on it to find the spinner
     * row for the product's category.
     */
    ArrayList<Integer> id_category = new ArrayList<Integer>();
    ArrayList<String> name_category = new ArrayList<String>();

    ArrayList<String> code_option = new ArrayList<String>();
    ArrayList<String> name_option = new ArrayList<String>();
    ArrayList<String> code_exception = new ArrayList<String>();
    ArrayList<String> name_exception = new ArrayList<String>();
    ArrayList<String> code_zero = new ArrayList<String>();
    ArrayList<String> name_zero = new ArrayList<String>();
    ArrayList<String> code_out = new ArrayList<String>();
    ArrayList<String> name_out = new ArrayList<String>();

    ArrayList<String> code_details = new ArrayList<String>();
    ArrayList<String> name_details = new ArrayList<String>();
    ArrayList<String> code_discount = new ArrayList<String>();
    ArrayList<String> name_discount = new ArrayList<String>();

    /**
     * Status codes from getList, searched for product_status to choose the status spinner row.
     */
    ArrayList<String> code_statuses = new ArrayList<String>();
    ArrayList<String> name_statuses = new ArrayList<String>();

    /**
     * Text of etListQuantity, captured at Submit and sent as list_qty_count.
     */
    String listQuantity = "";

    /**
     * One list shared by both strip adapters and rebuilt in place by onActivityResult, getList2
     * and the long-press removal; when a plus tile is present, it is always the last entry.
     */
    ArrayList<Model_Photo> model_photos;
    /**
     * Name and id pairs from getList; CreateProduct searches these by the spinner's text to find
     * the id it sends.
     */
    ArrayList<Model_Category> model_categories;
    ArrayList<Model_Option> model_options;
    ArrayList<Model_Exception> model_exceptions;
    ArrayList<Model_Zero> model_zeros;
    ArrayList<Model_User_Group> model_user_groups;
    ArrayList<Model_OutStock> model_outStocks;

    ArrayList<Model_Image> model_images;

    /**
     * The fields from here down hold the product as parsed on getList2's background thread; its
     * onPostExecute reads them to fill the form.
     */
    String full_description = "";
    String short_description = "";
    int amount = 0;
    int sales_amount = 0;
    double average_rating = 0;
    String promo_text = "";
    double list_price = 0;
    double priceA = 0;
    double base_price = 0;
    double list_discount = 0;
    double list_discount_prc = 0;
    double discount = 0;
    double discount_prc = 0;
    boolean ableReview = false;
    boolean ableRate = false;

    String product = "";
    String product_code = "";
    String min_qty = "";
    String max_qty = "";
    /**
     * Copied verbatim into textdateAvail, so it is later sent back as avail_since in the same text
     * form.
     */
    String avail_since_date_fixed_format = "";
    /**
     * Path and pixel size of the product's main image, taken from main_pair.detailed and also
     * stored in the first loaded photo tile.
     */
    String image_path = "";
    int image_x = 0;
    int image_y = 0;
    String options_type_fillup = "";

    boolean ableAsk = false;

    /**
     * Values of qty_step and list_qty_count, both starting as "", shown in etQuantity and
     * etListQuantity.
     */
    String quantity_step = "";
    String quantity_count = "";

    /**
     * Reads the login status, theme and intent extra, binds every view, and wires the submit,
     * card-toggle and date listeners before seeding the defaults; the view lookups must precede
     * the default calls, which touch the cards and both strips.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_update);

        pageContext = this;
        login_page = new LoginPage();
        // statuslogin is handed to DrawerItem on every resume to build the drawer menus.
        statuslogin = login_page.getPreferences(pageContext, "status");
        Log.d("status", statuslogin);

        // Each colour falls back to the text "null" when the key is absent.
        SharedPreferences sharedPreferences = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);

        primary_color = sharedPreferences.getString("primary", "null");
        secondary_color = sharedPreferences.getString("secondary", "null");
        tertiary_color = sharedPreferences.getString("tertiary", "null");
        quaternary_color = sharedPreferences.getString("quaternary", "null");
        quinary_color = sharedPreferences.getString("quinary", "null");
        button_color = sharedPreferences.getString("button", "null");
        title_color = sharedPreferences.getString("title", "null");
        dashboard_color = sharedPreferences.getString("dashboard", "null");
        nav_top_color = sharedPreferences.getString("nav_top", "null");

        logo_color = sharedPreferences.getString("logo", "null");
        icon_color = sharedPreferences.getString("icon", "null");
        toolbar_color = sharedPreferences.getString("toolbar", "null");
        transparent_color = sharedPreferences.getInt("transparent", 0);

        spinner_category = (Spinner) findViewById(R.id.spinner_category);
        spinner_status = (Spinner) findViewById(R.id.spinner_status);
        spinner_exception = (Spinner) findViewById(R.id.spinner_exception);
        spinner_option = (Spinner) findViewById(R.id.spinner_option);
        spinner_zero = (Spinner) findViewById(R.id.spinner_zero);

        // Stays null when the starting intent's extras have no product_id, which makes this screen
        // create a product.
        product_id = getIntent().getExtras().getString("product_id");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        btn_option = (CardView) findViewById(R.id.btn_option);
        card_option = (CardView) findViewById(R.id.card_option);
        card_exception = (CardView) findViewById(R.id.card_exception);


        btn_price = (CardView) findViewById(R.id.btn_price);
        card_zero = (CardView) findViewById(R.id.card_zero);
        card_code = (CardView) findViewById(R.id.card_code);
        card_instock = (CardView) findViewById(R.id.card_instock);
        card_listprice = (CardView) findViewById(R.id.card_listprice);
        card_maximum = (CardView) findViewById(R.id.card_maximum);
        card_minimum = (CardView) findViewById(R.id.card_minimum);
        card_quantity = (CardView) findViewById(R.id.card_quantity);
        card_quantityCount = (CardView) findViewById(R.id.card_quantityCount);

        btn_avail = (CardView) findViewById(R.id.btn_avail);
        card_user = (CardView) findViewById(R.id.card_user);
        spinner_user = (Spinner) findViewById(R.id.spinner_user);
        card_out = (CardView) findViewById(R.id.card_out);
        spinner_out = (Spinner) findViewById(R.id.spinner_out);
        card_date = (CardView) findViewById(R.id.card_date);
        textDate = (TextView) findViewById(R.id.textdate);
        card_dateAvail = (CardView) findViewById(R.id.card_dateAvail);
        textdateAvail = (TextView) findViewById(R.id.textdateAvail);

        etName = (EditText) findViewById(R.id.etName);
        etPrice = (EditText) findViewById(R.id.etPrice);
        etDescription = (EditText) findViewById(R.id.etDescription);
        etCode = (EditText) findViewById(R.id.etCode);
        etListPrice = (EditText) findViewById(R.id.etListPrice);
        etInStock = (EditText) findViewById(R.id.etInStock);
        etMinimum = (EditText) findViewById(R.id.etMinimum);
        etMaximum = (EditText) findViewById(R.id.etMaximum);
        etQuantity = (EditText) findViewById(R.id.etQuantity);
        etListQuantity = (EditText) findViewById(R.id.etListQuantity);

        btnSubmit = (RelativeLayout) findViewById(R.id.btnSubmit);
        txtSubmit = (TextView) findViewById(R.id.txtSubmit);

        // Submit collects every spinner and field as text, copies the real photos, and starts
        // CreateProduct; the network work and the move to the product list happen in that task.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getSelectedItem() is null while a spinner has no adapter or no items. Submit
                // waits until getList has set the adapters, and an empty list gives "".
                if (spinner_status.getAdapter() == null) {
                    connection_alert("Please wait until the lists have loaded.");
                    return;
                }
                // selectedText yields the display name; CreateProduct later maps each name back to
                // its id through the matching model_ list.
                category = selectedText(spinner_category);
                status = selectedText(spinner_status);
                option = selectedText(spinner_option);
                exception = selectedText(spinner_exception);
                zero = selectedText(spinner_zero);
                user = selectedText(spinner_user);
                out = selectedText(spinner_out);

                // getText().toString() never yields null, so empty fields reach CreateProduct as
                // empty strings.
                name = etName.getText().toString();
                price = etPrice.getText().toString();
                description = etDescription.getText().toString();
                code = etCode.getText().toString();
                listprice = etListPrice.getText().toString();
                instock = etInStock.getText().toString();
                minimum = etMinimum.getText().toString();
                maximum = etMaximum.getText().toString();
                quantity= etQuantity.getText().toString();
                listQuantity = etListQuantity.getText().toString();

                // The dates go as they appear: dd/MM/yyyy for the initial text, and month/day/year
                // without padding after a pick.
                String txtDate = textDate.getText().toString();
                String availDate = textdateAvail.getText().toString();

                // Sends only real photos. The add tile (add_photo true) is never uploaded. The
                // copies keep url, photo_id and the selected uri, but not image_path; CreateProduct
                // uploads only the picked ones (empty photo_id).
                ArrayList<Model_Photo> model_news_photo = new ArrayList<>();
                for (int i = 0; i < model_photos.size(); i++) {
                    Model_Photo model_photo = model_photos.get(i);
                    if (!model_photo.isAdd_photo()) {
                        Model_Photo model_photo1 = new Model_Photo();
                        model_photo1.setUrl(model_photo.getUrl());
                        model_photo1.setPhoto_id(model_photo.getPhoto_id());
                        model_photo1.setSelecteduri(model_photo.getSelecteduri());
                        model_photo1.setAdd_photo(false);
                        model_news_photo.add(model_photo1);
                    }
                }
                // A product opened by its product_id is updated; without one a new product is added.
                new CreateProduct(product_id == null ? "add" : "update", category, status, option, exception, zero, user, out, name, price, description, code, listprice, instock, minimum, maximum, quantity, listQuantity, model_news_photo, txtDate, availDate).execute();

            }
        });

        // SimpleDateFormat without a Locale uses the device's default locale; the pattern gives
        // two-digit day and month with a four-digit year, so day 5 of March shows as 05/03/
        // followed by the year.
        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        textDate.setText(currentDate);

        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        rv_photo2 = (RecyclerView) findViewById(R.id.rv_photo2);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is synced but its indicator is turned off just below, so the toolbar shows no
        // drawer icon; the right drawer opens from the menuRight item instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        toggle.setDrawerIndicatorEnabled(false);

        // The first click reveals the option and exception cards, because mainDataDefault hid them
        // and show starts true.
        btn_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (show) {
                    card_option.setVisibility(View.VISIBLE);
                    card_exception.setVisibility(View.VISIBLE);
                    show = false;
                } else {
                    card_option.setVisibility(View.GONE);
                    card_exception.setVisibility(View.GONE);
                    show = true;
                }
            }
        });

        // Toggles the eight price and stock cards together under showPrice.
        btn_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showPrice) {
                    card_zero.setVisibility(View.VISIBLE);
                    card_code.setVisibility(View.VISIBLE);
                    card_instock.setVisibility(View.VISIBLE);
                    card_listprice.setVisibility(View.VISIBLE);
                    card_maximum.setVisibility(View.VISIBLE);
                    card_minimum.setVisibility(View.VISIBLE);
                    card_quantity.setVisibility(View.VISIBLE);
                    card_quantityCount.setVisibility(View.VISIBLE);
                    showPrice = false;
                } else {
                    card_zero.setVisibility(View.GONE);
                    card_code.setVisibility(View.GONE);
                    card_instock.setVisibility(View.GONE);
                    card_listprice.setVisibility(View.GONE);
                    card_maximum.setVisibility(View.GONE);
                    card_minimum.setVisibility(View.GONE);
                    card_quantity.setVisibility(View.GONE);
                    card_quantityCount.setVisibility(View.GONE);
                    showPrice = true;
                }
            }
        });

        // Toggles the user-group, out-of-stock and both date cards together under showAvail.
        btn_avail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAvail) {
                    card_user.setVisibility(View.VISIBLE);
                    card_out.setVisibility(View.VISIBLE);
                    card_date.setVisibility(View.VISIBLE);
                    card_dateAvail.setVisibility(View.VISIBLE);
                    showAvail = false;
                } else {
                    card_user.setVisibility(View.GONE);
                    card_out.setVisibility(View.GONE);
                    card_date.setVisibility(View.GONE);
                    card_dateAvail.setVisibility(View.GONE);
                    showAvail = true;
                }
            }
        });

        rv_drawer = (RecyclerView) findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView) findViewById(R.id.rv_additional_drawer);

        // The lists must exist before setAddItemDefault runs below; the tasks later clear and
        // refill them in place rather than replacing them.
        model_photos = new ArrayList<Model_Photo>();
        model_categories = new ArrayList<Model_Category>();
        model_options = new ArrayList<Model_Option>();
        model_exceptions = new ArrayList<Model_Exception>();
        model_zeros = new ArrayList<Model_Zero>();
        model_user_groups = new ArrayList<Model_User_Group>();
        model_outStocks = new ArrayList<Model_OutStock>();
        model_images = new ArrayList<Model_Image>();

        // mainDataDefault must run before setDefault, because setDefault can start getList2, which
        // needs app_cs_cart_url and the credentials that mainDataDefault reads.
        setAddItemDefault();
        mainDataDefault();
        setDefault();

        textdateAvail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker always opens on today; the date already shown in the text view is not
                // parsed back.
                final Calendar calendar = Calendar.getInstance();
                year1 = calendar.get(Calendar.YEAR);
                month1 = calendar.get(Calendar.MONTH);
                day1 = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(Product_Update.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // monthOfYear is zero-based, hence the +1: day 7 in month index 0 becomes
                        // "1/7/" followed by the year, with no zero padding.
                        textdateAvail.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                    }
                }, year1, month1, day1);
                datePickerDialog.show();

            }
        });

        textDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same as the availability picker: it opens on today and writes the month as
                // monthOfYear + 1, in unpadded month/day/year order.
                final Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(Product_Update.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        textDate.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                    }
                }, year, month, day);
                datePickerDialog.show();

            }
        });

    }

    /**
     * Resets the photo list to one plus tile and binds both strips to new adapters over that same
     * list object, so later code can change the list once and notify the other strip; afterwards
     * each strip shows a single grey plus tile.
     */
    public void setAddItemDefault() {

        model_photos.clear();
        Model_Photo model_photo = new Model_Photo();
        model_photo.setAdd_photo(true);
        model_photo.setUrl("");
        model_photo.setPhoto_id("");
        model_photos.add(model_photo);

        rv_photo.setAdapter(new PhotoAdapter(pageContext, model_photos));
        rv_photo.setLayoutManager(new LinearLayoutManager(pageContext, LinearLayoutManager.HORIZONTAL, false));
        rv_photo2.setAdapter(new PhotoAdapter2(pageContext, model_photos));
        rv_photo2.setLayoutManager(new LinearLayoutManager(pageContext, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Styles the submit button from the theme, then loads the product when the screen edits an
     * existing one.
     */
    public void setDefault() {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the top two corners round, by 30 px.
        drawable.setCornerRadii(new float[]{30.0f, 30.0f, 30.0f, 30.0f, 0, 0, 0, 0});
        drawable.setColor(Color.parseColor(secondary_color));
        btnSubmit.setBackgroundDrawable(drawable);

        txtSubmit.setTextColor(Color.parseColor(button_color));

        // A new product (opened without a product_id) has nothing to load.
        if (product_id != null) new getList2().execute();
    }

    /**
     * Reads the login details into the app_ fields and hides all fourteen optional cards, which is
     * the state the three toggle flags assume when they start true.
     */
    public void mainDataDefault() {

        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        app_company_id = sharedPreferences.getString("id", "null");
        app_agent = sharedPreferences.getString("agent", "null");
        app_company_email = sharedPreferences.getString("email", "null");
        app_cs_cart_url = sharedPreferences.getString("cs_cart_url", "null");
        app_company_logo = sharedPreferences.getString("company_logo", "null");
        app_currency = sharedPreferences.getString("currency", "null");
        app_skey = sharedPreferences.getString("skey", "null");
        app_language_code = sharedPreferences.getString("language_code", "null");
        app_language_name = sharedPreferences.getString("language_name", "null");

        card_option.setVisibility(View.GONE);
        card_exception.setVisibility(View.GONE);
        card_zero.setVisibility(View.GONE);
        card_code.setVisibility(View.GONE);
        card_instock.setVisibility(View.GONE);
        card_listprice.setVisibility(View.GONE);
        card_maximum.setVisibility(View.GONE);
        card_minimum.setVisibility(View.GONE);
        card_quantity.setVisibility(View.GONE);
        card_quantityCount.setVisibility(View.GONE);
        card_user.setVisibility(View.GONE);
        card_out.setVisibility(View.GONE);
        card_date.setVisibility(View.GONE);
        card_dateAvail.setVisibility(View.GONE);
    }

    /**
     * Trims the text and turns the literal "null", which getString yields for a JSON null, into
     * ""; for example " null " gives "" and " Sale " gives "Sale". A null argument throws
     * NullPointerException at trim.
     */
    public String returnEmptyNull(String data) {
        String result = data.trim();
        if (result.equals("null"))
            result = "";
        return result;
    }

    /**
     * Returns the spinner's selected item as text, or "" when there is no selection, so callers
     * never get null.
     */
    private String selectedText(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        return item == null ? "" : item.toString();
    }

    /**
     * One tile of the photo strips: a server image, a photo picked on this device, or the plus
     * tile that opens the picker.
     */
    public class Model_Photo {

        String url;
        /**
         * The server's pair_id for loaded images; "" for picked photos and the plus tile.
         * PhotoAdapter2 and CreateProduct both branch on whether it is empty.
         */
        String photo_id;
        /**
         * Marks the plus tile; the adapters show the plus icon for it, and Submit and
         * onActivityResult drop it when copying the list.
         */
        boolean add_photo;
        /**
         * Uri of the saved scaled copy, or of the original when saving failed; set only for picked
         * photos.
         */
        Uri selecteduri;

        /**
         * Set only by getList2 for server images; PhotoAdapter loads from this field rather than
         * from url.
         */
        String image_path;
        int image_x = 0;
        int image_y = 0;

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public int getImage_x() {
            return image_x;
        }

        public void setImage_x(int image_x) {
            this.image_x = image_x;
        }

        public int getImage_y() {
            return image_y;
        }

        public void setImage_y(int image_y) {
            this.image_y = image_y;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isAdd_photo() {
            return add_photo;
        }

        public void setAdd_photo(boolean add_photo) {
            this.add_photo = add_photo;
        }

        public Uri getSelecteduri() {
            return selecteduri;
        }

        public void setSelecteduri(Uri selecteduri) {
            this.selecteduri = selecteduri;
        }

        public String getPhoto_id() {
            return photo_id;
        }

        public void setPhoto_id(String photo_id) {
            this.photo_id = photo_id;
        }
    }

    /**
     * First photo strip; it loads server images through Picasso from image_path and shows the plus
     * tile in grey.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        Context c;
        ArrayList<Model_Photo> model_photos;
        int count = -1;

        public PhotoAdapter(Context c, ArrayList<Model_Photo> model_photos) {
            this.c = c;
            this.model_photos = model_photos;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(c).inflate(R.layout.cardview_add_photo, parent, false);
            PhotoViewHolder photoViewHolder = new PhotoViewHolder(itemView);

            return photoViewHolder;
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, final int position) {

            // Final so that the click and long-press listeners below act on this tile's model.
            final Model_Photo model_photo = model_photos.get(position);

            // A non-empty image_path is loaded from the network; an empty path shows the
            // placeholder drawable.
            String image_path =   model_photo.getImage_path();
            if(!"".equals(image_path)) {
                System.out.println("Image path in adapter: " + image_path);
                Picasso.with(c)
                        .load(image_path)
                        .fit()
                        .centerInside()
                        .error(R.drawable.img_placeholder)
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.img_toadd);
            } else {
                Picasso.with(c)
                        .load(R.drawable.img_placeholder)
                        .fit()
                        .centerInside()
                        .error(R.drawable.img_placeholder)
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.img_toadd);
            }

            // The plus tile shows only the plus icon on grey, and every other tile shows only its
            // image on white.
            if(model_photo.isAdd_photo()){

                holder.img_plus.setVisibility(View.VISIBLE);
                holder.img_toadd.setVisibility(View.GONE);
                holder.card_layout.setCardBackgroundColor(getResources().getColor(R.color.grey_breeze));

            } else if(!model_photo.isAdd_photo()){

                holder.img_plus.setVisibility(View.GONE);
                holder.img_toadd.setVisibility(View.VISIBLE);
                holder.card_layout.setCardBackgroundColor(getResources().getColor(R.color.white));
            }

            // Only the plus tile reacts; on API 23 and later without storage access it requests
            // the permission and does not open the picker, so the user must tap again once access
            // is granted.
            holder.img_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println(" fgdkjfslfjskd "+model_photo.isAdd_photo());

                    if(model_photo.isAdd_photo()){
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (!Helper.checkPermissionForExternalStorage(Product_Update.this)) {
                                Helper.requestStoragePermission(Product_Update.this, READ_STORAGE_PERMISSION);
                            } else {
                                // Pix is asked for up to 10 images and answers through
                                // onActivityResult with REQUEST_CODE.
                                Pix.start(Product_Update.this, REQUEST_CODE, 10);
                            }
                        } else {
                            Pix.start(Product_Update.this, REQUEST_CODE, 10);
                        }
                    }
                }
            });

            // A long press on an image asks for confirmation before the tile is removed from the
            // shared list.
            holder.img_toadd.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(pageContext);
                    builder.setTitle("Remove Photo");
                    builder.setMessage("Would you like to remove this photo?");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.cancel();

                            // The plus tile is removed first, then the pressed tile at its bound
                            // position, and a fresh plus tile is appended: for [A, B, +], pressing
                            // B (position 1) gives [A, B], then [A], then [A, +].
                            for (int i = 0; i < model_photos.size(); i++) {
                                Model_Photo model_photo = model_photos.get(i);
                                if (model_photo.isAdd_photo()) {
                                    model_photos.remove(i);
                                }
                            }
                            model_photos.remove(position);

                            // The plus tile returns only while fewer than 10 tiles remain, keeping
                            // the total at 10 at most.
                            if (model_photos.size() < 10) {
                                Model_Photo model_photo = new Model_Photo();
                                model_photo.setAdd_photo(true);
                                model_photo.setUrl("");
                                model_photo.setPhoto_id("");
                                model_photos.add(model_photo);
                            }
                            // This strip gets a new adapter and layout manager, while the other
                            // strip, which shares the list, is only notified.
                            rv_photo.setAdapter(new PhotoAdapter(pageContext, model_photos));
                            rv_photo2.getAdapter().notifyDataSetChanged();
                            rv_photo.setLayoutManager(new LinearLayoutManager(pageContext, LinearLayoutManager.HORIZONTAL, false));
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });

                    builder.show();

                    return true;
                }
            });
        }

        /**
         * The count includes the plus tile when it is present.
         */
        @Override
        public int getItemCount() {
            return model_photos.size();
        }

        /**
         * Holds the plus icon, the image view and the card whose background colour marks a plus
         * tile.
         */
        public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView img_plus;
            ImageView img_toadd;
            CardView card_layout;

            ItemClickListener itemClickListener;

            public PhotoViewHolder(View itemView) {
                super(itemView);

                img_toadd = (ImageView) itemView.findViewById(R.id.img_toadd);
                img_plus = (ImageView) itemView.findViewById(R.id.img_plus);
                card_layout = (CardView) itemView.findViewById(R.id.card_layout);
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
     * Second photo strip over the same list; picked photos are read from disk by path, and server
     * photos are loaded by URL.
     */
    public class PhotoAdapter2 extends RecyclerView.Adapter<PhotoAdapter2.PhotoViewHolder> {

        Context c;
        ArrayList<Model_Photo> model_photos;


        public PhotoAdapter2(Context c, ArrayList<Model_Photo> model_photos) {
            this.c = c;
            this.model_photos = model_photos;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(c).inflate(R.layout.cardview_add_photo, parent, false);
            PhotoViewHolder photoViewHolder = new PhotoViewHolder(itemView);

            return photoViewHolder;
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, final int position) {

            final Model_Photo model_photo = model_photos.get(position);

            if (model_photo.isAdd_photo()) {

                holder.img_plus.setVisibility(View.VISIBLE);
                holder.img_toadd.setVisibility(View.GONE);
                holder.card_layout.setCardBackgroundColor(getResources().getColor(R.color.grey_breeze));

            } else if (!model_photo.isAdd_photo()) {

                holder.img_plus.setVisibility(View.GONE);
                holder.img_toadd.setVisibility(View.VISIBLE);
                holder.card_layout.setCardBackgroundColor(getResources().getColor(R.color.white));

                // url is a file path or a network URL, depending on photo_id as described below.
                String url = model_photo.getUrl();

                // An empty photo_id marks a local pick, so url is a file path. A photo whose file
                // has since gone gets the placeholder. Server tiles carry their pair_id as
                // photo_id and load by URL; getPhoto_id() must not be null here.
                if (model_photo.getPhoto_id().equals("")) {
                    File imgFile = new File(url);
                    if (imgFile.exists()) {
                        holder.img_toadd.setImageURI(Uri.fromFile(imgFile));
                    } else {
                        holder.img_toadd.setImageResource(R.drawable.img_placeholder);
                    }
                } else {
                    Picasso.with(c)
                            .load(url)
                            .fit()
                            .centerInside()
                            .error(R.drawable.img_placeholder)
                            .placeholder(R.drawable.progress_animation)
                            .into(holder.img_toadd);
                }
            }

            // Same picker launch rule as in PhotoAdapter: only the plus tile reacts, and the
            // storage permission comes first on API 23 and later.
            holder.img_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println(" fgdkjfslfjskd " + model_photo.isAdd_photo());

                    if (model_photo.isAdd_photo()) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (!Helper.checkPermissionForExternalStorage(Product_Update.this)) {
                                Helper.requestStoragePermission(Product_Update.this, READ_STORAGE_PERMISSION);
                            } else {
                                Pix.start(Product_Update.this, REQUEST_CODE, 10);
                            }
                        } else {
                            Pix.start(Product_Update.this, REQUEST_CODE, 10);
                        }
                    }
                }
            });

            // A long press confirms and then removes the tile from the shared list, following the
            // same order as in PhotoAdapter.
            holder.img_toadd.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(pageContext);
                    builder.setTitle("Remove Photo");
                    builder.setMessage("Would you like to remove this photo?");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.cancel();

                            // The plus tile is removed before the pressed tile, so position still
                            // points at the tile that was bound here when the plus tile was last.
                            for (int i = 0; i < model_photos.size(); i++) {
                                Model_Photo model_photo = model_photos.get(i);
                                if (model_photo.isAdd_photo()) {
                                    model_photos.remove(i);
                                }
                            }
                            model_photos.remove(position);

                            // Same 10-tile cap and add-tile rule as PhotoAdapter. It rebuilds
                            // rv_photo2 and tells rv_photo that the list changed.
                            if (model_photos.size() < 10) {
                                Model_Photo model_photo = new Model_Photo();
                                model_photo.setAdd_photo(true);
                                model_photo.setUrl("");
                                model_photo.setPhoto_id("");
                                model_photos.add(model_photo);
                            }
                            rv_photo2.setAdapter(new PhotoAdapter2(pageContext, model_photos));
                            rv_photo2.setLayoutManager(new LinearLayoutManager(pageContext, LinearLayoutManager.HORIZONTAL, false));
                            rv_photo.getAdapter().notifyDataSetChanged();

                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                    return true;
                }
            });
        }

        /**
         * The count includes the plus tile when it is present.
         */
        @Override
        public int getItemCount() {
            return model_photos.size();
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView img_plus;
            ImageView img_toadd;
            CardView card_layout;

            ItemClickListener itemClickListener;

            public PhotoViewHolder(View itemView) {
                super(itemView);

                img_toadd = (ImageView) itemView.findViewById(R.id.img_toadd);
                img_plus = (ImageView) itemView.findViewById(R.id.img_plus);
                card_layout = (CardView) itemView.findViewById(R.id.card_layout);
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
     * Rebuilds model_photos as copies of its real tiles, appends a tile for each picked path
     * (using a scaled copy when one can be saved), then restores the plus tile under the cap and
     * refreshes both strips.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ArrayList<String> returnValue = new ArrayList<>();

        // Picker paths are read only for REQUEST_CODE with RESULT_OK; in every other case
        // returnValue stays empty.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
        }

        if (model_photos.size() > 0) {
            ArrayList<Model_Photo> arrayList = new ArrayList<>();
            arrayList.clear();
            for (int i = 0; i < model_photos.size(); i++) {
                Model_Photo model_photo = model_photos.get(i);

                // The copies keep the plus flag, uri, url and photo_id but not image_path, and the
                // plus tile itself is dropped here.
                if (!model_photo.isAdd_photo()) {

                    Model_Photo model_photo1 = new Model_Photo();
                    model_photo1.setAdd_photo(false);
                    model_photo1.setSelecteduri(model_photo.getSelecteduri());
                    model_photo1.setUrl(model_photo.getUrl());
                    model_photo1.setPhoto_id(model_photo.getPhoto_id());
                    arrayList.add(model_photo1);
                }
            }
            model_photos.clear();

            for (int i = 0; i < arrayList.size(); i++) {
                Model_Photo model_photo = arrayList.get(i);
                if (!model_photo.isAdd_photo()) {

                    Model_Photo model_photo1 = new Model_Photo();
                    model_photo1.setAdd_photo(false);
                    model_photo1.setSelecteduri(model_photo.getSelecteduri());
                    model_photo1.setUrl(model_photo.getUrl());
                    model_photo1.setPhoto_id(model_photo.getPhoto_id());
                    model_photos.add(model_photo1);

                }
            }
        }

        // New tiles are added and the strips refreshed only when the picker actually returned
        // paths.
        if (returnValue.size() > 0) {
            Uri newUri = null;
            Uri oldUri = null;

            for(int i=0;i<returnValue.size();i++){
                System.out.println(" bbbbbbbbbb "+returnValue.get(i));
            }
            for (int i = 0; i < returnValue.size(); i++) {
                System.out.println(" bbbbbbbbbbiiiiii " + returnValue.get(i));

                // Paths containing "emulated" and other paths are handled alike, except that the
                // second branch first asks for WRITE_EXTERNAL_STORAGE with request code 23 when it
                // is not yet granted.
                if (returnValue.get(i).contains("emulated")) {
                    // saveBitmapToFile returns null on any failure. The original file is used
                    // then.
                    newUri  = Uri.fromFile(savedOrOriginal(new File(returnValue.get(i)), i));
                    oldUri = Uri.fromFile(new File(returnValue.get(i)));

                } else {
                    if (ContextCompat.checkSelfPermission(Product_Update.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions(Product_Update.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23);

                    newUri = Uri.fromFile(savedOrOriginal(new File(returnValue.get(i)), i));
                    oldUri = Uri.fromFile(new File(returnValue.get(i)));
                }
                System.out.println("newwwwwwwww "+newUri +" old "+oldUri);
                String toDeleteUri  = newUri.toString().substring(7);
                File toDelete = new File(toDeleteUri);
                Model_Photo model_photo = new Model_Photo();
                // The tile uses the scaled copy's path when that file exists, and otherwise the
                // original picked path.
                if (toDelete.exists()) {
                    model_photo.setUrl(toDeleteUri);
                }else {
                    String url = oldUri.toString().substring(7);
                    model_photo.setUrl(url);
                }
                // An empty photo_id marks the tile as a local pick, which PhotoAdapter2 reads from
                // disk and CreateProduct uploads.
                model_photo.setPhoto_id("");
                model_photo.setAdd_photo(false);
                model_photo.setSelecteduri(newUri);
                model_photos.add(model_photo);

            }
            // The plus tile is added only below 10 tiles: 9 photos give 10 tiles with a plus, 10
            // photos give no plus.
            if (model_photos.size() < 10) {
                Model_Photo model_other = new Model_Photo();
                model_other.setAdd_photo(true);
                model_other.setUrl("");
                model_other.setPhoto_id("");
                model_photos.add(model_other);
            }

            // Strip 2 gets a new adapter, and strip 1, sharing the list, is notified.
            rv_photo2.setAdapter(new PhotoAdapter2(pageContext, model_photos));

            rv_photo2.setLayoutManager(new LinearLayoutManager(pageContext, LinearLayoutManager.HORIZONTAL, false));
            rv_photo.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Decodes the image at a reduced size, writes it as a JPEG under a folder named after the app
     * on external storage, and returns the new file, or null on any exception.
     */
    public File saveBitmapToFile(File file, int position) {
        try {
            String app_name = getResources().getString(R.string.app_name).replace(" ", "_");

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // inJustDecodeBounds makes the first pass read only outWidth and outHeight without
            // allocating pixels; the inSampleSize set on these options takes part in only this
            // bounds pass.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();
            // The new size we want to scale to
            final int REQUIRED_SIZE = 100;
            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // scale doubles while half the scaled width and height both stay at least 100:
            // 4000x3000 stops at 16, because 3000/16/2 is 93, so the image decodes at about
            // 250x187.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE
                    && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }
            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);
            Bitmap selectedBitmap = null;
            selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();
            app_name = app_name.replace(" ", "_");
            // The folder is the external storage root plus the app name with spaces replaced by
            // underscores, created if missing.
            String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + ("/" + app_name).replace(" ", "_");
            File dir = new File(fullPath);
            dir.mkdirs();
            // The name joins the app name, the time to the second and the position, so files saved
            // from one pick batch differ only by position, for example
            // My_App_<ddMMyyyy_HHmmss>_2.jpg.
            String newFileName = app_name + "_" +
                    new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US).format(new Date()) + "_" +
                    position + ".jpg";

            File outputFile = new File(dir, newFileName);
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            try {
                // Quality 100 keeps JPEG compression loss to a minimum; the size reduction comes
                // from the sampling above.
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } finally {
                outputStream.close();
            }
            return outputFile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the scaled copy, or logs the failure and returns the original file, so callers
     * always get a non-null file for Uri.fromFile.
     */
    private File savedOrOriginal(File file, int position) {
        File saved = saveBitmapToFile(file, position);
        if (saved == null) {
            Log.e("error", "cannot save scaled copy of " + file);
            return file;
        }
        return saved;
    }

    /**
     * Runs after onCreate and again on each return to the screen, including the return from the
     * photo picker.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The drawer and the lookup lists reload on every resume. The product is fetched again
        // only until it has loaded once, so picks and edits are kept.
        new DrawerItem().DrawerItem(pageContext, rv_drawer, rv_additional_drawer, statuslogin, drawer);

        // getList reloads all lookup lists on every resume, with its progress dialog shown while
        // it runs.
        new getList().execute();
        if (product_id != null && !productLoaded) new getList2().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * menuRight opens or closes the right-hand drawer; every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menuRight) {

            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
            return true;

        } else {

            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows message in a dialog with a blank title and one OK button that dismisses it; used for
     * load and submit failures and for the wait notice on Submit.
     */
    public void connection_alert(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(pageContext);
        builder.setTitle(" ");
        builder.setMessage(message);

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Fetches one product by product_id, parses its fields into activity fields and its images
     * into loaded_photos, then fills the form and the photo strips on the UI thread.
     */
    public class getList2 extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        boolean no_connection = false;
        String connection_error = "";
        int list_count = 0;
        int[] scripts = {1, 2, 3};
        String success;
        String redirect = "";
        /**
         * Built on the background thread and copied into model_photos only in onPostExecute, so
         * the list the adapters show is changed only on the UI thread.
         */
        ArrayList<Model_Photo> loaded_photos = new ArrayList<Model_Photo>();

        @Override
        protected String doInBackground(String... arg0) {

            // For product 42 the request is app_cs_cart_url +
            // "/api.php?_d=AdminProducts/42&ajax_custom=1".
            String url = app_cs_cart_url + "/api.php?_d=AdminProducts/" + product_id + "&ajax_custom=1";

            System.out.print(url);

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                con.setDoInput(true);
                // Standard HTTP Basic auth over email:agent; NO_WRAP keeps line breaks out of the
                // header value.
                byte[] encoding = Base64.encode(
                        (app_company_email + ":" + app_agent).getBytes(),
                        Base64.NO_WRAP);
                con.addRequestProperty("Authorization", "Basic "
                        + new String(encoding));

                // getResponseCode sends the request; getInputStream below throws IOException for
                // HTTP error statuses, so those end in the IOException branch, not in "Bad
                // Request".
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);

                // print result
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString()); // Result when the connection is proper

                String servreply = response.toString();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jObj = new JSONObject(servreply);

                        JSONObject jobj_product_data = null;
                        // A reply without product_data throws JSONException, and the alert then
                        // shows the parser message followed by the raw reply.
                        jobj_product_data = jObj.getJSONObject("product_data");

                        if (jObj.has("currency_info")) {
                            JSONObject currency_info = jObj.getJSONObject("currency_info");
                            currency_display = currency_info.getString("symbol");
                            if (currency_info.getString("after").equals("Y")) {
                                currency_front = false; // suffix
                            }

                            if (currency_info.has("decimals")) {
                                currency_decimal = currency_info.getInt("decimals");
                            }
                            if (currency_info.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }

                        short_description = jobj_product_data.getString("short_description");
                        if(jobj_product_data.has("full_description")) {
                            full_description = jobj_product_data.getString("full_description");
                        }
                        product_id = jobj_product_data.getString("product_id");
                        // Only the first category id is kept for the spinner selection.
                        product_category_id = jobj_product_data.getJSONArray("category_ids").optInt(0);
                        product_status = jobj_product_data.getString("status");
                        product = jobj_product_data.getString("product");
                        amount = jobj_product_data.getInt("amount");
                        if(!jobj_product_data.getString("sales_amount").equals("null")){
                            sales_amount = jobj_product_data.getInt("sales_amount");
                        }
                        promo_text = jobj_product_data.getString("promo_text");
                        promo_text = returnEmptyNull(promo_text);
                        options_type_fillup = jobj_product_data.getString("options_type");

                        // B enables both reviews and ratings, C only ratings, R only reviews, D
                        // neither; any other letter leaves the previous values unchanged.
                        if (jobj_product_data.has("discussion_type")) {
                            if (jobj_product_data.getString("discussion_type").equals("B")) {
                                ableReview = true;
                                ableRate = true;
                            } else if (jobj_product_data.getString("discussion_type").equals("C")) {
                                ableReview = false;
                                ableRate = true;
                            } else if (jobj_product_data.getString("discussion_type").equals("R")) {
                                ableReview = true;
                                ableRate = false;
                            } else if (jobj_product_data.getString("discussion_type").equals("D")) {
                                ableReview = false;
                                ableRate = false;
                            }
                        }


                        // Each price field is read only when present, so a missing key keeps the
                        // previous value, which starts at 0.
                        if (jobj_product_data.has("list_price")) {
                            list_price = jobj_product_data.getDouble("list_price");
                        }

                        if (jobj_product_data.has("price")) {
                            priceA = jobj_product_data.getDouble("price");
                        }

                        if (jobj_product_data.has("base_price")) {
                            base_price = jobj_product_data.getDouble("base_price");
                        }

                        if (jobj_product_data.has("list_discount")) {
                            list_discount = jobj_product_data.getDouble("list_discount");
                        }

                        if (jobj_product_data.has("list_discount_prc")) {
                            list_discount_prc = jobj_product_data.getDouble("list_discount_prc");
                        }

                        if (jobj_product_data.has("discount")) {
                            discount = jobj_product_data.getDouble("discount");
                        }

                        if (jobj_product_data.has("discount_prc")) {
                            discount_prc = jobj_product_data.getDouble("discount_prc");
                        }

                        if (jobj_product_data.has("min_qty")) {
                            min_qty = jobj_product_data.getString("min_qty");
                        }

                        if (jobj_product_data.has("max_qty")) {
                            max_qty = jobj_product_data.getString("max_qty");
                        }

                        if (jobj_product_data.has("avail_since_date_fixed_format")) {
                            avail_since_date_fixed_format = jobj_product_data.getString("avail_since_date_fixed_format");
                        }

                        if (jobj_product_data.has("qty_step")) {
                            quantity_step = jobj_product_data.getString("qty_step");
                        }

                        if (jobj_product_data.has("list_qty_count")) {
                            quantity_count = jobj_product_data.getString("list_qty_count");
                        }

                        // product_code, main_pair with its detailed object, and image_pairs are
                        // all required; if any is missing, getJSONObject or getJSONArray throws
                        // and the whole load ends in the alert.
                        product_code = jobj_product_data.getString("product_code");

                        JSONObject jobj_main_pair = jobj_product_data.getJSONObject("main_pair");
                        JSONObject jobj_detailed = jobj_main_pair.getJSONObject("detailed");

                        image_path = jobj_detailed.getString("image_path");
                        image_x = jobj_detailed.getInt("image_x");
                        image_y = jobj_detailed.getInt("image_y");

                        // From here loaded_photos collects the server images: main_pair first,
                        // then each image_pairs entry. These tiles have add_photo false, the image
                        // as url and the pair's id as photo_id.
                        loaded_photos.clear();

                        // The main image comes first in loaded_photos, so it becomes the first
                        // tile in both strips.
                        Model_Photo model_photo = new Model_Photo();

                        model_photo.setImage_x(image_x);
                        model_photo.setImage_y(image_y);
                        model_photo.setImage_path(image_path);
                        model_photo.setUrl(image_path);
                        model_photo.setPhoto_id(jobj_main_pair.getString("pair_id"));

                        Model_Image model_image = new Model_Image();
                        model_image.setImage_path(image_path);
                        model_image.setImage_x(image_x);
                        model_image.setImage_y(image_y);

                        loaded_photos.add(model_photo);
                        System.out.println("Image main: " +" main " + image_path);

                        JSONArray jobj_array = jobj_product_data.getJSONArray("image_pairs");

                        // Each image_pairs entry adds a tile after the main one, keeping the
                        // server's order.
                        for (int i = 0; i < jobj_array.length(); i++) {

                            JSONObject jobj_image_pair = jobj_array.getJSONObject(i);
                            JSONObject jobj_detailed_in = jobj_image_pair.getJSONObject("detailed");

                            String image_path = jobj_detailed_in.getString("image_path");
                            int image_x = jobj_detailed_in.getInt("image_x");
                            int image_y = jobj_detailed_in.getInt("image_y");

                            Model_Image model_image2 = new Model_Image();
                            model_image2.setImage_path(image_path);
                            model_image2.setImage_x(image_x);
                            model_image2.setImage_y(image_y);

                            Model_Photo model_photo2 = new Model_Photo();
                            model_photo2.setImage_x(image_x);
                            model_photo2.setImage_y(image_y);
                            model_photo2.setImage_path(image_path);
                            model_photo2.setUrl(image_path);
                            model_photo2.setPhoto_id(jobj_image_pair.getString("pair_id"));

                            loaded_photos.add(model_photo2);

                            System.out.println("Image Path: "+" " +i+" " +Product_Update.this.image_path);
                        }


                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        System.out.println(" ERROR >> " + e.getMessage());
                        // The alert text joins the parser message and the full server reply.
                        connection_error = e.getMessage() + " \n " + response.toString();
                    }
                } else {
                    // Reached for non-200 codes whose body can still be read, such as other 2xx or
                    // 3xx replies.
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // On failure only the alert shows, and the form and strips keep their current content.
            if (no_connection) {
                connection_alert(connection_error);

            } else {

                if (!redirect.equals("login")) {

                    etName.setText(product);
                    // Double.toString writes 12.5 as "12.5" and 10 as "10.0".
                    etPrice.setText(Double.toString(priceA));
                    // The HTML is shown as styled text; Submit later reads it back with toString,
                    // which sends the plain text without tags.
                    etDescription.setText(Html.fromHtml(full_description, new PicassoImageGetter(etDescription), new HtmlTagHandler()));
                    etCode.setText(product_code);
                    // The drop-downs show the product's own category and status.
                    spinner_category.setSelection(Math.max(0, id_category.indexOf(product_category_id)));
                    // indexOf gives -1 when the value is missing, and Math.max turns that into row
                    // 0; both lookups rely on the lists that getList has already filled.
                    spinner_status.setSelection(Math.max(0, code_statuses.indexOf(product_status)));
                    // A list price of 0 leaves the field as it is, blank on first load.
                    if(list_price != 0) {
                        etListPrice.setText(Double.toString(list_price));
                    }
                    if(amount != 0) {
                        etInStock.setText(Integer.toString(amount));
                    }
                    if(amount != 0) {
                        etInStock.setText(Integer.toString(amount));
                    }
                    if(quantity_step != null) {
                        etQuantity.setText(quantity_step);
                    }
                    if(quantity_count != null) {
                        etListQuantity.setText(quantity_count);
                    }
                    // Minimum, maximum and availability date are written even when empty,
                    // replacing whatever the fields held.
                    etMinimum.setText(min_qty);
                    etMaximum.setText(max_qty);
                    textdateAvail.setText(avail_since_date_fixed_format);

                    // rv_photo is rebound to the server images. rv_photo2 keeps its adapter,
                    // which shares the same list, and is told that it changed.
                    model_photos.clear();
                    model_photos.addAll(loaded_photos);
                    // The plus tile is appended only when the product has fewer than 10 images.
                    if (model_photos.size() < 10) {
                        Model_Photo model_other = new Model_Photo();
                        model_other.setAdd_photo(true);
                        model_other.setUrl("");
                        model_other.setPhoto_id("");
                        model_photos.add(model_other);
                    }
                    // Set before rebinding, so later resumes skip reloading the product.
                    productLoaded = true;
                    rv_photo.setAdapter(new PhotoAdapter(pageContext, model_photos));
                    rv_photo.setLayoutManager(new LinearLayoutManager(pageContext, LinearLayoutManager.HORIZONTAL, false));
                    rv_photo2.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Loads the lookup data for the drop-downs (categories, statuses, option, exception,
     * zero-price, user-group and out-of-stock lists) plus currency and company, then rebuilds the
     * spinner adapters on the UI thread.
     */
    public class getList extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        boolean no_connection = false;
        String connection_error = "";
        int list_count = 0;
        int[] scripts = {1, 2, 3};
        String success;
        String redirect = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog covers the load and is dismissed at the end of onPostExecute in
            // both the success and failure paths.
            pd = createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Same endpoint as getList2 but without a product id, and the same Basic auth below.
            String url = app_cs_cart_url + "/api.php?_d=AdminProducts&ajax_custom=1";

            System.out.print(url);

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                con.setDoInput(true);
                byte[] encoding = Base64.encode(
                        (app_company_email + ":" + app_agent).getBytes(),
                        Base64.NO_WRAP);
                con.addRequestProperty("Authorization", "Basic "
                        + new String(encoding));

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);

                // print result
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString()); // Result when the connection is proper

                String servreply = response.toString();

                // A parse error is only printed, leaving no_connection false, so onPostExecute
                // still builds spinners from whatever lists were filled before the error.
                try {
                    JSONObject jObj = new JSONObject(servreply);

                    if (jObj.has("currency_info")) {
                        JSONObject currency_info = jObj.getJSONObject("currency_info");
                        currency_display = currency_info.getString("symbol");
                        if (currency_info.getString("after").equals("Y")) {
                            currency_front = false; // suffix
                        }

                        if (currency_info.has("decimals")) {
                            currency_decimal = currency_info.getInt("decimals");
                        }
                        if (currency_info.getString("thousands_separator").equals(",")) {
                            currency_separator = true;
                        }
                    }

                    // The store's date and time formats are read and logged, and nothing else here
                    // uses them.
                    if (jObj.has("settings")) {
                        JSONObject settings = jObj.getJSONObject("settings");
                        JSONObject appearance = settings.getJSONObject("Appearance");
                        String date_format = appearance.getString("date_format");
                        String time_format = appearance.getString("time_format");
                        System.out.println("Date Format: " + date_format + " Time Format: " + time_format);
                    }

                    // Each product entry is parsed into a Model_Product and counted in list_count.
                    if (jObj.has("products")) {
                        JSONArray jobj_array = jObj.getJSONArray("products");

                        for (int i = 0; i < jobj_array.length(); i++) {

                            JSONObject jobj_in = jobj_array.getJSONObject(i);
                            String product_id = jobj_in.getString("product_id");
                            String product = jobj_in.getString("product");

                            double list_price = 0;
                            double price = 0;
                            double base_price = 0;
                            double list_discount = 0;
                            double list_discount_prc = 0;
                            double discount = 0;
                            double discount_prc = 0;
                            double average_rating = 0;
                            int sales_amount = 0;
                            String image_path = "";
                            int image_x = 0;
                            int image_y = 0;
                            boolean isFreeShipping = false;
                            String freeShipping = "";

                            if (jobj_in.has("list_price")) {
                                list_price = jobj_in.getDouble("list_price");
                            }

                            if (jobj_in.has("price")) {
                                price = jobj_in.getDouble("price");
                            }

                            if (jobj_in.has("base_price")) {
                                base_price = jobj_in.getDouble("base_price");
                            }

                            if (jobj_in.has("list_discount")) {
                                list_discount = jobj_in.getDouble("list_discount");
                            }

                            if (jobj_in.has("list_discount_prc")) {
                                list_discount_prc = jobj_in.getDouble("list_discount_prc");
                            }

                            if (jobj_in.has("discount")) {
                                discount = jobj_in.getDouble("discount");
                            }

                            if (jobj_in.has("discount_prc")) {
                                discount_prc = jobj_in.getDouble("discount_prc");
                            }

                            if (jobj_in.has("average_rating")) {
                                // A JSON null arrives as the text "null" through getString, so it
                                // is tested before getDouble or getInt, which would throw on it.
                                if (!jobj_in.getString("average_rating").equals("null")) {
                                    average_rating = jobj_in.getDouble("average_rating");
                                }
                            }

                            if (jobj_in.has("sales_amount")) {
                                if (!jobj_in.getString("sales_amount").equals("null")) {
                                    sales_amount = jobj_in.getInt("sales_amount");
                                }
                            }

                            isFreeShipping = false;
                            if (jobj_in.has("free_shipping")) {
                                freeShipping = jobj_in.getString("free_shipping");
                                if (freeShipping.equals("Y")) {
                                    isFreeShipping = true;
                                }
                            }

                            if (jobj_in.has("main_pair")) {
                                // getString returns an object's JSON text, so a value starting
                                // with "{" is an object with image details; any other value leaves
                                // the image fields empty.
                                freeShipping = jobj_in.getString("main_pair");
                                if (freeShipping.startsWith("{")) {
                                    JSONObject jobj_main_pair = jobj_in.getJSONObject("main_pair");
                                    JSONObject jobj_detailed = jobj_main_pair.getJSONObject("detailed");

                                    image_path = jobj_detailed.getString("image_path");
                                    image_x = jobj_detailed.getInt("image_x");
                                    image_y = jobj_detailed.getInt("image_y");
                                }
                            }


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
                            model_product.setImage_path(image_path);
                            model_product.setImage_x(image_x);
                            model_product.setImage_y(image_y);
                            model_product.setAverage_rating(average_rating);
                            model_product.setSales_amount(sales_amount);
                            model_product.setFree_shipping(isFreeShipping);
                            model_product.setCompany_city("");
                            model_product.setCompany_country("");
                            model_product.setCart_item_id("");

                            list_count++;
                        }
                    }

                    // Tax ids and names are parsed and logged only.
                    if (jObj.has("taxes")) {
                        JSONArray jobj_taxes = jObj.getJSONArray("taxes");
                        for (int i = 0; i < jobj_taxes.length(); i++) {
                            JSONObject jobj_in = jobj_taxes.getJSONObject(i);
                            int tax_id = 0;
                            String tax ="";
                            if (jobj_in.has("tax_id")) {
                                tax_id = jobj_in.getInt("tax_id");
                                tax = jobj_in.getString("tax");
                            }
                            System.out.println("Tax ID: "+tax_id +" Tax: "+tax);
                        }
                    }

                    // The model and name lists are cleared before the refill, so the spinners do
                    // not repeat entries on each resume.
                    model_user_groups.clear();
                    name_usergroup.clear();

                    if (jObj.has("usergroups")) {
                        JSONArray jobj_array = jObj.getJSONArray("usergroups");
                        for (int i = 0; i < jobj_array.length(); i++) {
                            JSONObject jobj_in = jobj_array.getJSONObject(i);
                            String usergroup_id ="";
                            String usergroup="";
                            // An entry without usergroup_id still adds an empty name to the
                            // spinner but no model, so selecting it sends no usergroup_ids[]
                            // field.
                            if (jobj_in.has("usergroup_id")) {
                                usergroup_id = jobj_in.getString("usergroup_id");
                                usergroup = jobj_in.getString("usergroup");

                                Model_User_Group model_user_group = new Model_User_Group();
                                model_user_group.setIds(usergroup_id);
                                model_user_group.setName(usergroup);

                                model_user_groups.add(model_user_group);

                            }
                            Product_Update.this.usergroup_id.add(usergroup_id);
                            name_usergroup.add(usergroup);
                        }
                    }

                    if (jObj.has("companies")) {
                        JSONArray jobj_array = jObj.getJSONArray("companies");
                        for (int i = 0; i < jobj_array.length(); i++) {
                            JSONObject jobj_in = jobj_array.getJSONObject(i);
                            // Each company overwrites company_id, so [{company_id: 3},
                            // {company_id: 5}] leaves 5.
                            if (jobj_in.has("company_id")) {
                                company_id = jobj_in.getInt("company_id");
                            }
                        }
                    }

                    model_categories.clear();
                    name_category.clear();

                    if (jObj.has("categories")) {
                        JSONArray jobj_array = jObj.getJSONArray("categories");
                        // length() is read on every pass, so entries appended below are visited
                        // too: [A with subcategory A1, B] is walked as A, B, A1, then A1's own
                        // subcategories.
                        for (int i = 0; i < jobj_array.length(); i++) {
                            JSONObject jobj_in = jobj_array.getJSONObject(i);
                            int category_id =0;
                            String category="";
                            // An entry without category_id adds id 0 and an empty name to the
                            // spinner lists but no Model_Category.
                            if (jobj_in.has("category_id")) {
                                category_id = jobj_in.getInt("category_id");
                                category = jobj_in.getString("category");

                                Model_Category model_category = new Model_Category();
                                model_category.setId(category_id);
                                model_category.setName(category);

                                model_categories.add(model_category);
                            }
                            id_category.add(category_id);
                            name_category.add(category);
                            // Subcategories follow all top-level categories, so products in them can be shown.
                            JSONArray subcategories = jobj_in.optJSONArray("subcategories");
                            for (int j = 0; subcategories != null && j < subcategories.length(); j++) jobj_array.put(subcategories.get(j));

                            System.out.println("Category: "+category +" id: "+category_id);
                        }
                    }

                    model_options.clear();
                    name_option.clear();

                    // An entry without code adds an empty name to the spinner but no Model_Option,
                    // so that row maps to no options_type.
                    if (jObj.has("options_types")) {
                        JSONArray jobj_array = jObj.getJSONArray("options_types");
                        for (int i = 0; i < jobj_array.length(); i++) {
                            JSONObject jobj_in = jobj_array.getJSONObject(i);
                            String options_code ="";
                            String options="";
                            if (jobj_in.has("code")) {
                                options_code = jobj_in.getString("code");
                                options = jobj_in.getString("name");

                                Model_Option model_option = new Model_Option();
                                model_option.setId(options_code);
                                model_option.setName(options);

                                model_options.add(model_option);
                            }
                            code_option.add(options_code);
                            name_option.add(options);
                        }
                    }

                    model_exceptions.clear();
                    name_exception.clear();

                    // An entry without code adds an empty name to the spinner but no
                    // Model_Exception, so that row maps to no exceptions_type.
                    if (jObj.has("exceptions_types")) {
                        JSONArray jobj_array = jObj.getJSONArray("exceptions_types");
                        for (int i = 0; i < jobj_array.length(); i++) {
                            JSONObject jobj_in = jobj_array.getJSONObject(i);
                            String options ="";
                            String exception="";
                            if (jobj_in.has("code")) {
                                options = jobj_in.getString("code");
                                exception = jobj_in.getString("name");

                                Model_Exception model_exception = new Model_Exception();
                                model_exception.setId(options);
                                model_exception.setName(exception);

                                model_exceptions.add(model_exception);
                            }
                            code_exception.add(options);
                            name_exception.add(exception);
                        }
                    }

                    model_zeros.clear();
                    name_zero.clear();

                    // An entry without code adds an empty name to the spinner but no Model_Zero,
                    // so that row maps to no zero_price_action.
                    if (jObj.has("zero_price_actions")) {
                        JSONArray jobj_array = jObj.getJSONArray("zero_price_actions");
                        for (int i = 0; i < jobj_array.length(); i++) {
                            JSONObject jobj_in = jobj_array.getJSONObject(i);
                            String zero_price_code ="";
                            String prices="";
                            if (jobj_in.has("code")) {
                                zero_price_code = jobj_in.getString("code");
                                prices = jobj_in.getString("name");

                                Model_Zero model_zero = new Model_Zero();
                                model_zero.setId(zero_price_code);
                                model_zero.setName(prices);

                                model_zeros.add(model_zero);
                            }
                            code_zero.add(zero_price_code);
                            name_zero.add(prices);
                        }
                    }

                    model_outStocks.clear();
                    name_out.clear();

                    // An entry without code adds an empty name to the spinner but no
                    // Model_OutStock, so that row maps to no out_of_stock_actions value.
                    if (jObj.has("out_of_stock_actions")) {
                        JSONArray jobj_array = jObj.getJSONArray("out_of_stock_actions");
                        for (int i = 0; i < jobj_array.length(); i++) {
                            JSONObject jobj_in = jobj_array.getJSONObject(i);
                            String stock_code ="";
                            String stock="";
                            if (jobj_in.has("code")) {
                                stock_code = jobj_in.getString("code");
                                stock= jobj_in.getString("name");

                                Model_OutStock model_outStock = new Model_OutStock();
                                model_outStock.setId(stock_code);
                                model_outStock.setName(stock);

                                model_outStocks.add(model_outStock);
                            }
                            code_out.add(stock_code);
                            name_out.add(stock);
                        }
                    }

                    name_details.clear();

                    // Layout codes and names are collected into code_details and name_details; no
                    // spinner is built from them.
                    if (jObj.has("details_layouts")) {
                        JSONArray jobj_array = jObj.getJSONArray("details_layouts");
                        for (int i = 0; i < jobj_array.length(); i++) {
                            JSONObject jobj_in = jobj_array.getJSONObject(i);
                            String details_code ="";
                            String details="";
                            if (jobj_in.has("code")) {
                                details_code = jobj_in.getString("code");
                                details= jobj_in.getString("name");

                            }
                            code_details.add(details_code);
                            name_details.add(details);
                        }
                    }

                    name_discount.clear();

                    // Discount codes and names are collected into code_discount and name_discount;
                    // no spinner is built from them.
                    if (jObj.has("discount_types")) {
                        JSONArray jobj_array = jObj.getJSONArray("discount_types");
                        for (int i = 0; i < jobj_array.length(); i++) {
                            JSONObject jobj_in = jobj_array.getJSONObject(i);
                            String discount_code ="";
                            String discount="";
                            if (jobj_in.has("code")) {
                                discount_code = jobj_in.getString("code");
                                discount= jobj_in.getString("name");

                            }
                            code_discount.add(discount_code);
                            name_discount.add(discount);
                        }
                    }


                    name_statuses.clear();

                    if (jObj.has("statuses")) {
                        JSONArray jobj_array = jObj.getJSONArray("statuses");
                        // Declared outside the loop, so an entry without code repeats the previous
                        // entry's pair, and the log after the loop shows the last pair.
                        String statuses_code ="";
                        String statuses="";
                        for (int i = 0; i < jobj_array.length(); i++) {
                            JSONObject jobj_in = jobj_array.getJSONObject(i);

                            if (jobj_in.has("code")) {
                                statuses_code = jobj_in.getString("code");
                                statuses= jobj_in.getString("name");

                            }
                            code_statuses.add(statuses_code);
                            name_statuses.add(statuses);
                        }
                        System.out.println("Status: "+statuses +" code: "+statuses_code);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                no_connection = true;
                connection_error = e.getMessage();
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

                    // A reload on resume keeps the category and status the form shows.
                    int shown_category = spinner_category.getSelectedItemPosition();
                    int shown_status = spinner_status.getSelectedItemPosition();
                    // The adapters wrap the name lists directly and use spinner_item for both the
                    // closed view and the drop-down rows.
                    ArrayAdapter<String> adapterCat = new ArrayAdapter<String>(Product_Update.this.getApplicationContext(),
                            R.layout.spinner_item, name_category);

                    adapterCat.setDropDownViewResource(R.layout.spinner_item);
                    spinner_category.setAdapter(adapterCat);

                    ArrayAdapter<String> adapterStatuses = new ArrayAdapter<String>(Product_Update.this.getApplicationContext(),
                            R.layout.spinner_item, name_statuses);

                    adapterStatuses.setDropDownViewResource(R.layout.spinner_item);
                    spinner_status.setAdapter(adapterStatuses);

                    ArrayAdapter<String> adapterOpt = new ArrayAdapter<String>(Product_Update.this.getApplicationContext(),
                            R.layout.spinner_item, name_option);

                    adapterOpt.setDropDownViewResource(R.layout.spinner_item);
                    spinner_option.setAdapter(adapterOpt);

                    ArrayAdapter<String> adapterExcep = new ArrayAdapter<String>(Product_Update.this.getApplicationContext(),
                            R.layout.spinner_item, name_exception);

                    adapterExcep.setDropDownViewResource(R.layout.spinner_item);
                    spinner_exception.setAdapter(adapterExcep);

                    ArrayAdapter<String> adapterZero = new ArrayAdapter<String>(Product_Update.this.getApplicationContext(),
                            R.layout.spinner_item, name_zero);

                    adapterExcep.setDropDownViewResource(R.layout.spinner_item);
                    spinner_zero.setAdapter(adapterZero);

                    ArrayAdapter<String> adapterUser = new ArrayAdapter<String>(Product_Update.this.getApplicationContext(),
                            R.layout.spinner_item, name_usergroup);

                    adapterUser.setDropDownViewResource(R.layout.spinner_item);
                    spinner_user.setAdapter(adapterUser);

                    ArrayAdapter<String> adapterOut = new ArrayAdapter<String>(Product_Update.this.getApplicationContext(),
                            R.layout.spinner_item, name_out);

                    adapterOut.setDropDownViewResource(R.layout.spinner_item);
                    spinner_out.setAdapter(adapterOut);
                    // A saved position is restored only while still in range: a third row chosen
                    // before a reload that now yields two rows falls back to the adapter's default
                    // row.
                    if (shown_category >= 0 && shown_category < name_category.size()) spinner_category.setSelection(shown_category);
                    if (shown_status >= 0 && shown_status < name_statuses.size()) spinner_status.setSelection(shown_status);

                }
            }

            pd.dismiss();
        }
    }

    /**
     * Builds a non-cancelable dialog with a transparent window whose content is the progressdialog
     * layout; show runs before setContentView, and a BadTokenException, thrown when the context's
     * window cannot host a dialog, is ignored so the dialog is still returned.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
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
     * Name and numeric id of one category; CreateProduct matches the spinner text to name and
     * sends id as category_ids[].
     */
    public class Model_Category {

        String name;
        int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Display name and code of one options type; a match on name sends id as options_type.
     */
    public class Model_Option {

        String name;
        String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Display name and code of one exceptions type; a match on name sends id as exceptions_type.
     */
    public class Model_Exception {

        String name;
        String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Display name and code of one zero-price action; a match on name sends id as
     * zero_price_action.
     */
    public class Model_Zero {

        String name;
        String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Display name and id of one user group; a match on name sends ids as usergroup_ids[].
     */
    public class Model_User_Group {

        String name;
        String ids;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }
    }

    /**
     * Display name and code of one out-of-stock action; a match on name sends id as
     * out_of_stock_actions.
     */
    public class Model_OutStock {

        String name;
        String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Posts the form to AdminProducts as a multipart request in "add" or "update" mode, uploads
     * the locally picked images as file parts, and on success opens the product list and closes
     * this screen.
     */
    public class CreateProduct extends AsyncTask<String, String, String> {

        ProgressDialog pd;

        boolean no_connection = false;

        /**
         * error becomes "none" only after finish() returns without an IOException, and
         * onPostExecute treats "none" as success.
         */
        String message = "", error = "", data, redirect = "", connection_error = "";
        /**
         * The reply returned by multipart.finish(), which is printed and not otherwise read.
         */
        List<String> response;

        String  category, status, option, exception, user, out, zero, name, price, description, code, listprice, instock, minimum, maximum, quantity, listQuantity, txtDate, availDate, quantity_per_person,
                date_from, date_to, date_until, validation_type, day_duration, voucher_desc, voucher_name;
        /**
         * "add" or "update", as chosen by the submit handler from whether product_id is null.
         */
        String mode;
        boolean status_voucher;

        /**
         * The filtered copy from Submit with no plus tile; it shadows the activity's shared list
         * of the same name.
         */
        ArrayList<Model_Photo> model_photos;

        /**
         * All arguments except the photo list are Strings, so callers must keep this exact
         * parameter order; two swapped values would still compile.
         */
        public CreateProduct(String mode, String category, String status, String option, String exception, String zero, String user, String out, String name, String price, String description,
                             String code, String listprice, String instock, String minimum, String maximum, String quantity, String listQuantity,
                             ArrayList<Model_Photo> model_photo, String txtDate, String availDate){

            this.category = category;
            this.status = status;
            this.option = option;
            this.exception = exception;
            this.zero = zero;
            this.out = out;
            this.user = user;
            this.name = name;
            this.price = price;
            this.description = description;
            this.code = code;
            this.listprice = listprice;
            this.instock = instock;
            this.minimum = minimum;
            this.maximum = maximum;
            this.quantity = quantity;
            this.listQuantity = listQuantity;
            this.model_photos = model_photo;
            this.txtDate = txtDate;
            this.availDate = availDate;
            this.mode = mode;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = createProgressDialog(pageContext);
            pd.show();
        }

        /**
         * Builds a query-like text of the form values and, as a side effect, replaces a status of
         * Hidden, Active or Disabled with H, A or D in this.status.
         */
        public String urlload(){

            String urlValue="";
            urlValue = urlValue + "&mode=" + mode + "&product="+ this.name +"&price=" +this.price+"&company_id="+ company_id +"&full_description="+this.description;

            // For example, "Active" turns the status field into "A"; any other name stays as it
            // is.
            if(status.equals("Hidden")){
                status = "H";
                urlValue = urlValue + "&status=" + status;
            }else if(status.equals("Active")){
                status = "A";
                urlValue = urlValue + "&status=" + status;
            }else if(status.equals("Disabled")){
                status = "D";
                urlValue = urlValue + "&status=" + status;
            }

            Model_Category model_category;
            // Every category whose name equals the selection adds its id, so a duplicated name
            // adds both ids, and a name with no match adds none.
            for(int i=0;i<model_categories.size();i++){
                model_category = model_categories.get(i);
                if(model_category.getName().equals(this.category)) {
                    urlValue = urlValue + "&category_ids[]=" + model_category.getId();
                }
            }

            Model_Option model_option;
            for(int i=0;i<model_options.size();i++){
                model_option = model_options.get(i);
                if(model_option.getName().equals(this.option)) {
                    urlValue = urlValue + "&options_type=" + model_option.getId();
                }
            }

            Model_Exception model_exception;
            for(int i=0;i<model_exceptions.size();i++){
                model_exception = model_exceptions.get(i);
                if(model_exception.getName().equals(exception)) {
                    urlValue = urlValue + "&exceptions_type=" + model_exception.getId();
                }
            }

            Model_Zero model_zero;
            for(int i=0;i<model_zeros.size();i++){
                model_zero = model_zeros.get(i);
                if(model_zero.getName().equals(this.zero)) {
                    urlValue = urlValue + "&zero_price_action=" + model_zero.getId();
                }
            }

            Model_User_Group model_user_group;
            for(int i=0;i<model_user_groups.size();i++){
                model_user_group = model_user_groups.get(i);
                if(model_user_group.getName().equals(user)) {
                    urlValue = urlValue + "&usergroup_ids[]=" + model_user_group.getIds();
                }
            }

            Model_OutStock model_outStock;
            for(int i=0;i<model_outStocks.size();i++){
                model_outStock = model_outStocks.get(i);
                if(model_outStock.getName().equals(out)) {
                    urlValue = urlValue + "&out_of_stock_actions=" + model_outStock.getId();
                }
            }

            // These values come from getText().toString(), so they are never null when built by
            // the submit handler.
            if(code != null ){
                urlValue = urlValue + "&product_code="+this.code;
            }

            if(listprice != null ){
                urlValue = urlValue + "&list_price="+this.listprice;
            }

            if(instock != null ){
                urlValue = urlValue + "&amount="+this.instock;
            }

            if(minimum != null ){
                urlValue = urlValue + "&min_qty="+this.minimum;
            }

            if(maximum != null ){
                urlValue = urlValue + "&max_qty="+this.maximum;
            }

            if(quantity != null ){
                urlValue = urlValue + "&qty_step="+this.quantity;
            }

            if(listQuantity != null ){
                urlValue = urlValue + "&list_qty_count="+this.listQuantity;
            }

            if(txtDate != null ){
                urlValue = urlValue + "&timestamp="+this.txtDate;
            }

            if(availDate != null ){
                urlValue = urlValue + "&avail_since="+this.availDate;
            }

            return urlValue;
        }

        @Override
        protected String doInBackground(String... arg0){

            // urlload() also maps the status name to its code
            String contentvalue = urlload();
            int size = contentvalue.getBytes(Charset.forName("UTF-8")).length;

            String charset = "utf-8";
            String url = app_cs_cart_url + "/api.php?_d=AdminProducts&ajax_custom=1";

            System.out.println("URL print:" + url);

            try {

                // The multipart request goes to the same endpoint as the loaders, carrying the
                // same email and agent credentials.
                MultipartUtility multipart = new MultipartUtility(url, charset, app_company_email, app_agent);

                // mode, product, price and full_description are always sent, and product_id only
                // when updating.
                multipart.addFormField("mode", mode);
                multipart.addFormField("product",  name);
                multipart.addFormField("price",  price);
                multipart.addFormField("full_description",  description);
                if (mode.equals("update")) multipart.addFormField("product_id", product_id);
                // After urlload, status already holds H, A or D when the chosen name was Hidden,
                // Active or Disabled; any other name is sent as it appears.
                multipart.addFormField("status",  status);

                String urlValue="";
                urlValue = urlValue + "&mode=" + mode + "&product="+ this.name +"&price=" +this.price+"&company_id="+ company_id +"&full_description="+this.description;

                if(status.equals("Hidden")){
                    status = "H";
                    multipart.addFormField("status",  status);
                    urlValue = urlValue + "&status=" + status;
                }else if(status.equals("Active")){
                    status = "A";
                    multipart.addFormField("status",  status);
                    urlValue = urlValue + "&status=" + status;
                }else if(status.equals("Disabled")){
                    status = "D";
                    multipart.addFormField("status",  status);
                    urlValue = urlValue + "&status=" + status;
                }

                Model_Category model_category;
                // Each category, option, exception, zero-price, user-group and out-of-stock choice
                // is matched by name exactly as in urlload, now as form fields.
                for(int i=0;i<model_categories.size();i++){
                    model_category = model_categories.get(i);
                    if(model_category.getName().equals(this.category)) {
                        multipart.addFormField("category_ids[]", String.valueOf(model_category.getId()));
                        urlValue = urlValue + "&category_ids[]=" + model_category.getId();
                    }
                }

                Model_Option model_option;
                for(int i=0;i<model_options.size();i++){
                    model_option = model_options.get(i);
                    if(model_option.getName().equals(this.option)) {
                        multipart.addFormField("options_type", model_option.getId());
                        urlValue = urlValue + "&options_type=" + model_option.getId();
                    }
                }

                Model_Exception model_exception;
                for(int i=0;i<model_exceptions.size();i++){
                    model_exception = model_exceptions.get(i);
                    if(model_exception.getName().equals(exception)) {
                        multipart.addFormField("exceptions_type", model_exception.getId());
                        urlValue = urlValue + "&exceptions_type=" + model_exception.getId();
                    }
                }

                Model_Zero model_zero;
                for(int i=0;i<model_zeros.size();i++){
                    model_zero = model_zeros.get(i);
                    if(model_zero.getName().equals(this.zero)) {
                        multipart.addFormField("zero_price_action", model_zero.getId());
                        urlValue = urlValue + "&zero_price_action=" + model_zero.getId();
                    }
                }

                Model_User_Group model_user_group;
                for(int i=0;i<model_user_groups.size();i++){
                    model_user_group = model_user_groups.get(i);
                    if(model_user_group.getName().equals(user)) {
                        multipart.addFormField("usergroup_ids[]", model_user_group.getIds());
                        urlValue = urlValue + "&usergroup_ids[]=" + model_user_group.getIds();
                    }
                }

                Model_OutStock model_outStock;
                for(int i=0;i<model_outStocks.size();i++){
                    model_outStock = model_outStocks.get(i);
                    if(model_outStock.getName().equals(out)) {
                        multipart.addFormField("out_of_stock_actions", model_outStock.getId());
                        urlValue = urlValue + "&out_of_stock_actions=" + model_outStock.getId();
                    }
                }

                // Each of these is sent even when empty, because the submit handler never passes
                // null.
                if(code != null ){
                    multipart.addFormField("product_code", this.code);
                    urlValue = urlValue + "&product_code="+this.code;
                }

                if(listprice != null ){
                    multipart.addFormField("list_price", this.listprice);
                    urlValue = urlValue + "&list_price="+this.listprice;
                }

                if(instock != null ){
                    multipart.addFormField("amount", this.instock);
                    urlValue = urlValue + "&amount="+this.instock;
                }

                if(minimum != null ){
                    multipart.addFormField("min_qty", this.minimum);
                    urlValue = urlValue + "&min_qty="+this.minimum;
                }

                if(maximum != null ){
                    multipart.addFormField("max_qty", this.maximum);
                    urlValue = urlValue + "&max_qty="+this.maximum;
                }

                if(quantity != null ){
                    multipart.addFormField("qty_step", this.quantity);
                    urlValue = urlValue + "&qty_step="+this.quantity;
                }

                if(listQuantity != null ){
                    multipart.addFormField("list_qty_count", this.listQuantity);
                    urlValue = urlValue + "&list_qty_count="+this.listQuantity;
                }

                // Both dates are sent as the text the view shows, with no conversion.
                if(txtDate != null ){
                    multipart.addFormField("timestamp", this.txtDate);
                    urlValue = urlValue + "&timestamp="+this.txtDate;
                }

                if(availDate != null ){
                    multipart.addFormField("avail_since", this.availDate);
                    urlValue = urlValue + "&avail_since="+this.availDate;
                }


                // The list holds no add tiles (Submit filtered them out). Photos from the server
                // (with a photo_id) stay as they are; each picked one is marked new and sent as a
                // file part, as the main image at index 0.
                for (int i = 0; i < model_photos.size(); i++) {

                    Model_Photo model_photo = model_photos.get(i);
                    if (!model_photo.getPhoto_id().equals("")) continue;
                    System.out.println(" IMAGE " + model_photo.getUrl());

                    // "%20" is turned back into a space so the File points at the real path on
                    // disk.
                    String finalUrl = model_photo.getUrl().replace("%20", " ");
                    File uploadFile1 = new File (finalUrl);

                    // pos_img is the index in the filtered list, which also counts skipped server
                    // photos: for [server, pick, pick] the picks go as images[1] and images[2],
                    // neither marked main; only a pick at index 0 is sent as main.
                    String pos_img = Integer.toString(i);

                    if(i==0){
                        multipart.addFormField("images[0][is_main]", "1");
                        multipart.addFormField("images[0][position]", pos_img);
                        multipart.addFormField("images[0][is_new]", "1");

                        urlValue = urlValue + "&images[0][is_main]=1";
                        urlValue = urlValue + "&images[0][position]="+pos_img;
                        urlValue = urlValue + "&images[0][is_new]=1";

                    }else {

                        multipart.addFormField("images[" + pos_img + "][is_main]", "0");
                        multipart.addFormField("images[" + pos_img + "][position]", pos_img);
                        multipart.addFormField("images[" + pos_img + "][is_new]", "1");

                        urlValue = urlValue + "&images[" + pos_img + "][is_main]=0";
                        urlValue = urlValue + "&images[" + pos_img + "][position]="+pos_img;
                    }

                    // The file part's index matches its images[i] fields, which lets the server
                    // pair the upload with its position and flags.
                    multipart.addFilePart("image_uploads[" + pos_img + "]", uploadFile1);

                    urlValue = urlValue + "&image_uploads[" + pos_img + "]="+uploadFile1;

                }

                System.out.println(" vvvvaaabbb "+urlValue);

                // finish() completes and sends the request and returns the reply.
                response = multipart.finish();
                System.out.println("SERVER REPLIED: " + response);

                error = "none";


            } catch (IOException e) {

                // On any I/O failure the alert shows the exception message and the screen stays
                // open.
                System.err.println(e);

                no_connection = true;
                connection_error = e.getMessage();

            }
            return null;
        }

        /**
         * Dismisses the progress dialog, then either alerts or shows a toast, opens Product_List
         * with an empty action_received extra, and finishes so Back does not return to this form.
         */
        @Override
        protected void onPostExecute(String result) {


            super.onPostExecute(result);

            pd.dismiss();

            if (no_connection) {

                connection_alert(connection_error);

            } else {

                if(!redirect.equals("login")){

                    if (error.equals("none")) {

                        Toast.makeText(Product_Update.this.getApplicationContext(), "Product Created created", Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(pageContext, Product_List.class);
                        intent.putExtra("action_received", "");
                        startActivity(intent);
                        finish();

                    } else {
                        connection_alert(error);
                    }
                }
            }

        }
    }

    /**
     * Lets Html.fromHtml render ul, ol and li as text lists, keeping one stack entry per open
     * list: its tag in mListParents and its last item number in mListCounter.
     */
    public class HtmlTagHandler implements Html.TagHandler {
        private int mListItemCount = 0;
        private Vector<String> mListParents = new Vector<String>();
        private Vector<Integer> mListCounter = new Vector<Integer>();

        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
            if (tag.equals("ul") || tag.equals("ol")) {
                if (opening) {
                    // Opening a list pushes its tag and a counter of 0; closing pops both, which
                    // assumes every closing tag matches an earlier opening one.
                    mListParents.add(mListParents.size(), tag);
                    mListCounter.add(mListCounter.size(), 0);
                }
                else {
                    String t = mListParents.get(mListParents.size()-1);
                    Log.d("Bohhh"," tolgo "+t);
                    mListParents.removeElementAt(mListParents.size()-1);
                    Log.d("Bohhh", "lunghezza "+mListParents.size());
                    mListCounter.removeElementAt(mListCounter.size()-1);
                }

            }
            else if (tag.equals("li") && opening) {
                // Only opening li tags add a prefix; closing li tags add nothing.
                handleListTag(output);
            }
        }

        /**
         * Appends a newline unless the text is empty, indents by nesting depth, then adds a bullet
         * for ul or the next number for ol.
         */
        private void handleListTag(Editable output) {
            int activeCount = 0;
            if (mListParents.lastElement().equals("ul")) {
                if (output.length() != 0) {
                    output.append("\n");
                }
                // indent by the nesting depth of the list
                activeCount = mListCounter.size();
                // Depth 1 adds no tab and depth 2 adds one, so items nested once start with a
                // single tab.
                for (int i = 1 ; i < activeCount; i++) {
                    output.append("\t");
                }
                output.append("• ");
            }

            else if (mListParents.lastElement().equals("ol")) {
                // The current list's counter rises by one per item, so the third li of an ol gets
                // "3. ".
                int itemNum = mListCounter.lastElement();
                itemNum++;
                mListItemCount = itemNum;
                if (output.length() != 0) {
                    output.append("\n");
                }
                for (int i = 1 ; i < mListCounter.size(); i++) {
                    output.append("\t");
                }
                output.append(mListItemCount + ". " );
                // replace the counter of the current list with the new item number
                mListCounter.removeElementAt(mListCounter.size()-1);
                mListCounter.add(mListCounter.size(), mListItemCount);
            }
        }

    }


    /**
     * Supplies drawables for img tags in product descriptions and starts a load for each absolute
     * image URI.
     */
    private static class PicassoImageGetter implements Html.ImageGetter {
        private final TextView mTextView;

        public PicassoImageGetter(TextView textView) {
            mTextView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // An empty source gives null, so no drawable is provided for that tag.
            if (TextUtils.isEmpty(source)) {
                return null;
            }

            Uri uri = Uri.parse(source);
            // Relative URIs such as "images/a.png" are refused, because no base URL is known here.
            if (uri.isRelative()) {
                return null;
            }

            // The drawable is returned at once, and Product_Details.LoadFromUriAsyncTask receives
            // the text view and that drawable to work on.
            Product_Details.URLDrawable result = new Product_Details.URLDrawable(mTextView.getResources(), null);

            new Product_Details.LoadFromUriAsyncTask(mTextView, result).execute(uri);

            return result;
        }
    }

    /**
     * Path, pixel size and main flag of one product image, as read from the detailed object of an
     * image pair.
     */
    public class Model_Image {

        String image_path;
        int image_x = 0;
        int image_y = 0;

        boolean is_main;

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public int getImage_x() {
            return image_x;
        }

        public void setImage_x(int image_x) {
            this.image_x = image_x;
        }

        public int getImage_y() {
            return image_y;
        }

        public void setImage_y(int image_y) {
            this.image_y = image_y;
        }

        public boolean isIs_main() {
            return is_main;
        }

        public void setIs_main(boolean is_main) {
            this.is_main = is_main;
        }

    }



}
