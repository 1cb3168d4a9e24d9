/*
 * Shows a company or vendor profile screen with a header (logo or avatar, name, rating) and a
 * three-tab pager below it. onCreate loads theme colors and saved login values from shared
 * preferences and binds the views. Every onResume then calls setDefault, which starts getCompany
 * to fetch JSON in the background behind a progress dialog. A valid response goes as raw text to
 * getData, which fills the header and builds the pager or refreshes it; any failure goes to
 * connection_alert instead. The tab fragments get that same raw response string, so the tabs and
 * the header always come from one fetch.
 */
package com.app.sellerplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

public class Product extends AppCompatActivity {

    /**
     * The activity itself, kept for dialogs, Picasso loads, the drawer setup and the background
     * task, which all need a Context.
     */
    Context pageContext;
    /**
     * Theme colors are stored as strings and later passed to Color.parseColor. statuslogin equal
     * to "1" means logged in; any other value makes getCompany send "guest" as the credential.
     */
    String primary_color, secondary_color,tertiary_color, quaternary_color,button_color, title_color, dashboard_color, nav_top_color, logo_color, icon_color, toolbar_color, statuslogin;
    int transparent_color;
    LoginPage login_page;
    /**
     * Currency display settings are set by getData only when the response has currency_info.
     * Otherwise these defaults stay: empty symbol, symbol in front, no thousands separator, 2
     * decimals.
     */
    String currency_display = "";
    boolean currency_front=true,currency_separator=false;
    int currency_decimal=2;
    CustomPager viewPager;
    /**
     * Tab titles; their count is the pager's page count, so it must be filled before the adapter
     * is set.
     */
    ArrayList<String> tabList= new ArrayList<>();
    /**
     * Stays null until the first successful getData, which uses it to choose between building the
     * pager and refreshing it.
     */
    private TabPagerAdapter tabPagerAdapter;
    RecyclerView rv_drawer,rv_additional_drawer;
    RelativeLayout main_layout_toolbar, top_layout;
    LinearLayout main_layout,toolbar_user_layout;
    Toolbar toolbar;
    DrawerLayout drawer;
    /**
     * Company values are filled by getData. vendor_id is not assigned in this class and is passed
     * as-is to the third tab.
     */
    String vendor_id="",company_id = "", email="", company = "", company_description = "", terms="",image_path = "";
    long timestamp=0;
    ImageView img_user, img_userToolbar;
    TextView txtCompany_name, txtDateJoin, txtCompany_nameToolbar;
    MaterialRatingBar ratingBarReview;
    double average_rating = 0.0;
    int image_x=0, image_y=0;
    ScrollView scrollView;
    TabLayout tab_layout;
    Resources resources_language;
    Context context_language;
    String language;

    /**
     * Values from the "LoginItemUser" preferences, refreshed by mainDataDefault on create and on
     * every resume.
     */
    String app_company_id, app_agent,app_company_email,app_cs_cart_url,app_company_logo,app_currency,app_skey,app_language_code,app_language_name,app_language_flag;
    String app_firstname,app_lastname,app_emailVendor,app_imageVendor,app_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.product);
        pageContext = this;
        login_page = new LoginPage();
        // Must not be null: it is used in equals calls in doInBackground and onResume.
        statuslogin = login_page.getPreferences(pageContext, "status");
        Log.d("status", statuslogin);

        // Mode 0 is private mode. The "null" fallback strings go straight to Color.parseColor, so
        // the theme must be saved before this screen opens.
        SharedPreferences ColorTheme = getSharedPreferences("AppColorTheme", 0);
        primary_color = ColorTheme.getString("primary", "null");
        secondary_color = ColorTheme.getString("secondary", "null");
        tertiary_color = ColorTheme.getString("tertiary", "null");
        quaternary_color = ColorTheme.getString("quaternary", "null");
        button_color = ColorTheme.getString("button", "null");
        title_color = ColorTheme.getString("title", "null");
        dashboard_color = ColorTheme.getString("dashboard", "null");
        nav_top_color = ColorTheme.getString("nav_top", "null");
        logo_color = ColorTheme.getString("logo", "null");
        icon_color = ColorTheme.getString("icon", "null");
        toolbar_color = ColorTheme.getString("toolbar", "null");
        transparent_color = ColorTheme.getInt("transparent", 0);

        // Login values are loaded before any network call, because getCompany builds its query
        // from app_company_id and app_agent.
        mainDataDefault();
        main_layout_toolbar = (RelativeLayout) findViewById(R.id.main_layout_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The toolbar must be the support action bar for onCreateOptionsMenu to put the drawer
        // menu item in it.
        setSupportActionBar(toolbar);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // The hamburger icon is hidden, so the drawer is opened only through the menuRight item in
        // onOptionsItemSelected.
        toggle.setDrawerIndicatorEnabled(false);
        rv_drawer = (RecyclerView) findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView) findViewById(R.id.rv_additional_drawer);
        toolbar_user_layout = (LinearLayout) findViewById(R.id.toolbar_user_layout);
        txtCompany_nameToolbar = (TextView) findViewById(R.id.txtCompany_nameToolbar);
        img_userToolbar = (ImageView) findViewById(R.id.img_userToolbar);

        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        img_user = (ImageView) findViewById(R.id.img_user);
        txtCompany_name = (TextView) findViewById(R.id.txtCompany_name);
        ratingBarReview = (MaterialRatingBar) findViewById(R.id.ratingBarReview);
        txtDateJoin = (TextView) findViewById(R.id.txtDateJoin);
        viewPager = (CustomPager) findViewById(R.id.viewPager);
        tab_layout = (TabLayout)findViewById(R.id.tab_layout);
    }

    /**
     * When logged in, both bars use nav_top_color and the user block is hidden; otherwise both are
     * black and the user block is shown.
     */
    public void setToolbar(boolean isLogin){
        if (isLogin){
            main_layout_toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
            toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
            toolbar_user_layout.setVisibility(View.GONE);
        } else {
            main_layout_toolbar.setBackgroundColor(getResources().getColor(R.color.black));
            toolbar.setBackgroundColor(getResources().getColor(R.color.black));
            toolbar_user_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every value falls back to the string "null", never to null, so calls such as app_type.equals
     * cannot fail on a missing key.
     */
    public void mainDataDefault() {
        SharedPreferences loginItem = getSharedPreferences("LoginItemUser", 0);
        app_company_id = loginItem.getString("id", "null");
        app_agent = loginItem.getString("agent", "null");
        app_company_email = loginItem.getString("email", "null");
        app_cs_cart_url = loginItem.getString("cs_cart_url", "null");
        app_company_logo = loginItem.getString("company_logo", "null");
        app_currency = loginItem.getString("currency", "null");
        app_skey = loginItem.getString("skey", "null");
        app_language_code = loginItem.getString("language_code", "null");
        app_language_name = loginItem.getString("language_name", "null");
        app_language_flag = loginItem.getString("language_flag", "null");
        app_type = loginItem.getString("type", "null");
        app_firstname = loginItem.getString("firstname", "null");
        app_lastname = loginItem.getString("lastname", "null");
        app_emailVendor = loginItem.getString("emailvendor", "null");
        app_imageVendor = loginItem.getString("imageVendor", "null");
    }

    /**
     * Called from onResume, so each return to the screen fetches again and redraws the header with
     * the primary color.
     */
    public void setDefault(){
        mainDataDefault();
        top_layout.setBackgroundColor(getResources().getColor(R.color.white));
        txtCompany_name.setTextColor(Color.parseColor(primary_color));
        new getCompany().execute();
    }

    /**
     * Parses the response and fills the screen. For example, currency_info
     * {"symbol":"$","after":"Y","decimals":0,"thousands_separator":","} gives currency_display
     * "$", currency_front false, currency_decimal 0 and currency_separator true. These flags are
     * only ever switched away from their defaults, so a later response cannot switch them back.
     */
    public void getData(String data){
        System.out.println("data = "+data);
        boolean error_connection = false;  String connection_error = "";
        try {
            JSONObject jobj = new JSONObject(data);
            if (jobj.has("currency_info")) {
                JSONObject currency_info = jobj.getJSONObject("currency_info");
                currency_display = currency_info.getString("symbol");
                // Inside currency_info, "symbol", "after" and "thousands_separator" are required,
                // and a missing one ends up in the alert. "decimals" is optional.
                if (currency_info.getString("after").equals("Y")){
                    currency_front = false;
                }
                if (currency_info.has("decimals")){
                    currency_decimal = currency_info.getInt("decimals");
                }
                if (currency_info.getString("thousands_separator").equals(",")) {
                    currency_separator = true;
                }
            }
            // result.company and its five string fields are required; missing any of them shows
            // the alert with the raw response.
            JSONObject json_data = jobj.getJSONObject("result");
            JSONObject json_company = json_data.getJSONObject("company");
            company_id = json_company.getString("company_id");

            company_description = json_company.getString("registration_no");
            company =  json_company.getString("name");
            email =  json_company.getString("email");
            image_path = json_company.getString("logo_url");

            if (json_company.has("average_rating")) {
                // A JSON null comes back from getString as the text "null". Checking for it first
                // keeps getDouble from throwing, and the rating then stays 0.0.
                if (!json_company.getString("average_rating").equals("null")) {
                    average_rating = json_company.getDouble("average_rating");
                }
            }

        } catch (JSONException e) {
            // Any parse error skips all UI updates and shows the error message followed by the raw
            // response.
            error_connection = true;
            Log.e("error", "cannot fetch data 0" + e);
            connection_error = e.getMessage() + " \n " + data;
        }

        if (error_connection) {
            connection_alert(connection_error);
        } else {
            // A vendor account ("V") shows the saved first and last name in the header and
            // toolbar. Other accounts show the company name from the response.
            if(app_type.equals("V")){
                txtCompany_nameToolbar.setText(app_firstname + " " + app_lastname);
                txtCompany_name.setText(app_firstname + " " + app_lastname);
            } else {
                txtCompany_name.setText(company);
            }
            // Rounds to one decimal for the rating bar. For example, 4.26 becomes "4.3" and then
            // 4.3f.
            String company_rating = String.format(Locale.US, "%.1f", average_rating);
            ratingBarReview.setRating(Float.parseFloat(company_rating));

            long time = timestamp* 1000;
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            sdf.format(date);

            txtDateJoin.setVisibility(View.GONE);
            SharedPreferences pref = getSharedPreferences("ScreenResolution", 0);
            // Falls back to 700 when no screen width has been saved.
            int Width = pref.getInt("Width", 700);
            //image width and height

            ViewGroup.LayoutParams params = img_user.getLayoutParams();
            // The avatar is a square 30% of the screen width, since xx is 1. For a width of 700
            // that is 210 by 210. The 20% toolbar size, 140, is only printed.
            int image_width = (int) ((double) Width * 0.30);
            int image_width_toolbar = (int) ((double) Width * 0.20);
            double xx = 1;
            int image_height = (int) (image_width / xx);
            params.width = image_width;
            params.height = image_height;
            img_user.setLayoutParams(params);

            System.out.println(" gjdkgksghjkdghsdkjg "+image_width+" --- "+image_height+" xxxxxx "+xx);
            System.out.println(" CCCCCCCCCCCCCCCCCCC "+image_width_toolbar+" --- "+(int) (image_width_toolbar / xx)+" xxxxxx "+xx);

            // A vendor shows the saved vendor image, others the logo_url from the response. Both
            // show an animation while loading and a placeholder on error.
            if (app_type.equals("V")){
                Picasso.with(pageContext).load(app_imageVendor).fit().centerInside()
                        .error(R.drawable.placeholder_app1)
                        .placeholder(R.drawable.progress_animation)
                        .into(img_user);
            } else {
                Picasso.with(pageContext).load(image_path).fit().centerInside()
                        .error(R.drawable.placeholder_app1)
                        .placeholder(R.drawable.progress_animation)
                        .into(img_user);
            }
            img_user.setAdjustViewBounds(true);
            // The first success builds the pager. Later successes hand the adapter this response
            // and notify it, so the rebuilt pages get the same data as the header.
            if (tabPagerAdapter==null){
                setViewPager(data);
            }else{
                tabPagerAdapter.data = data;
                viewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets and fills the three tab titles, then attaches the adapter, links the tabs to the
     * pager and styles them.
     */
    public void setViewPager(String data){
        tabList.clear();
        tabList.add("Product");
        tabList.add("Category");
        tabList.add("Vendors");

        // The adapter must be set on the pager before setupWithViewPager, so the tabs can read
        // titles and count from it.
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),data);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        tab_layout.setTabsFromPagerAdapter(tabPagerAdapter);
        tab_layout.setupWithViewPager(viewPager);
        tab_layout.setSelectedTabIndicatorColor(Color.parseColor(primary_color));
        // Indicator height is 2 dp in pixels. For example, a density of 3 gives 6 px.
        tab_layout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        tab_layout.setTabTextColors(getResources().getColor(R.color.black), Color.parseColor(primary_color));
        // tertiary_color must also parse, or building the pager throws.
        tab_layout.setBackgroundColor(Color.parseColor(tertiary_color));
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * On each resume the company data is fetched again and the drawer lists are built again with
     * the current login status.
     */
    @Override
    public void onResume(){
        super.onResume();
        statuslogin = login_page.getPreferences(pageContext, "status");
        setDefault();
        DrawerItem drawer_item = new DrawerItem();
        drawer_item.DrawerItem(pageContext, rv_drawer, rv_additional_drawer, statuslogin, drawer);
        statuslogin.equals("1");
    }

    /**
     * Shows the error text in a dialog with one OK button, which only closes it. The blank title
     * keeps the title area empty.
     */
    public void connection_alert(String error) {
        AlertDialog.Builder alert = new AlertDialog.Builder(pageContext);
        alert.setTitle(" ");
        alert.setMessage(error);
        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        alert.show();
    }

    /**
     * Show is called before setContentView on purpose: ProgressDialog sets its own layout when it
     * is first created, which would replace the custom one. A BadTokenException, thrown when the
     * window can't be added, is ignored, and the dialog is still set up and returned. It has a
     * transparent background and can't be cancelled, so the caller must dismiss it.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menuRight:
                // The open check and the open or close calls use the same edge value, so the item
                // toggles one drawer.
                if (drawer.isDrawerOpen(5)) {
                    drawer.closeDrawer(5);
                } else {
                    drawer.openDrawer(5);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches the login and company data off the main thread. Results go into the fields data,
     * no_connection and connection_error rather than the return value. onPostExecute reads them on
     * the main thread.
     */
    public class getCompany extends AsyncTask<String, String, String> {
        boolean no_connection = false;
        String success;
        String error,connection_error = "", redirect = "", data="";
        ProgressDialog pd;
        String first_name = "";
        String last_name = "";
        String message = "";

        @Override
        protected void onPreExecute() {
            // The dialog is created here on the main thread; onPostExecute dismisses it on both
            // outcomes.
            pd = Product.createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {

            SharedPreferences loginItem = getSharedPreferences("LoginItemUser", 0);
            String userauth = loginItem.getString("agent", "null");
            loginItem.getString("email", "null");
            // Anyone not logged in is sent as "guest".
            if (!statuslogin.equals("1")){
                userauth = "guest";
            }
            String urlString = "https://api.store.example/api/?module=User&action=isLoggedIn&company_id=" + app_company_id + "&agent=" + app_agent;
            HttpURLConnection urlConnection = null;
            try {
                URL url_data = new URL(urlString);
                urlConnection = (HttpURLConnection) url_data.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                // The credential is sent as Basic auth with an empty password. For example,
                // "guest:" is encoded as "Z3Vlc3Q6", with no line break (Base64.NO_WRAP).
                String userpassword = userauth + ":";
                byte[] auth_bytes = userpassword.getBytes();
                String base64_auth = Base64.encodeToString(auth_bytes, Base64.NO_WRAP);
                urlConnection.addRequestProperty("Authorization", "Basic " + base64_auth);
                // Getting the response code is what sends the request.
                int responseCode = urlConnection.getResponseCode();
                // the query carries the agent credential, so only host and path are logged
                System.out.println("\nSending 'GET' request to URL : " + url_data.getHost() + url_data.getPath());
                System.out.println("Response Code : " + responseCode);
                // Only HTTP 200 is read. Any other status is reported as "Bad Request", whatever
                // the code was.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String server_response;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    // readLine removes line breaks, so the lines of the body are joined with no
                    // separator.
                    try {
                        while ((server_response = reader.readLine()) != null) {
                            response.append(server_response);
                        }
                    } finally {
                        reader.close();
                    }
                    System.out.println(response.toString());
                    data = response.toString();
                    try {
                        // The object is parsed only to check the JSON; getData parses the text
                        // again.
                        new JSONObject(data);

                    } catch (JSONException e) {
                        no_connection = true;
                        Log.e("error", "cannot fetch data 0" + e);
                        connection_error = e.getMessage() + " \n " + response.toString();
                    }
                } else {
                    no_connection = true;
                    connection_error = "Bad Request";
                }

            } catch (IOException e) {
                no_connection = true;
                Log.e("error", "cannot fetch data 1" + e);
                connection_error = e.getMessage();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // The return value is not used; onPostExecute reads the fields set above.
            return null;
        }

        @Override
        protected void onPostExecute(String url) {

            super.onPostExecute(url);
            pd.dismiss();
            if (no_connection) {
                connection_alert(connection_error);
            } else if (!redirect.equals("login")) {
                getData(data);
            }
        }
    }

    /**
     * Builds the pages of the pager. Every page gets the latest response string: the one given to
     * the constructor, replaced by getData on each later fetch.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        private int mCurrentPosition = -1;
        String data="";
        public TabPagerAdapter(FragmentManager fm, String data) {
            super(fm);
            this.data = data;
        }

        /**
         * Measures the pager again for the page now shown. mCurrentPosition changes only once that
         * page has a view, so a page without a view yet is measured on a later call.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            // remeasure the pager for the newly shown page
            if (position != mCurrentPosition) {
                Fragment fragment = (Fragment) object;
                CustomPager pager = (CustomPager) container;
                if (fragment != null && fragment.getView() != null) {
                    mCurrentPosition = position;
                    pager.measureCurrentView(fragment.getView());
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // A newly created page has not been measured yet, even at the remembered position.
            mCurrentPosition = -1;
            // Pages 0 and 1 get the company id and page 2 gets vendor_id. Any other position
            // returns null, but getCount keeps positions within the three tabs.
            if (position==0) {
                return Vendor_FragProduct.newInstance(data,app_company_id);
            }else if (position==1) {
                return Vendor_FragProduct.newInstance(data,app_company_id);
            }else if (position==2) {
                return Vendor_FragProduct.newInstance(data,vendor_id);
            }else return null;
        }

        @Override
        public int getCount() {
            return tabList.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged throw away and rebuild every page
         * instead of keeping the old ones.
         */
        @Override
        public int getItemPosition(Object object) {
            //when notifyDataSetChanged get invoked
            return POSITION_NONE;
        }
    }

}
