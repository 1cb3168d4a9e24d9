/*
 * Shows the seller's shipments in a tabbed screen. On creation it reads theme colors and login
 * values from shared preferences. A background task then fetches the first page of shipments from
 * the store's API, using Basic authorization built from the stored email and agent values. On
 * success the raw response is kept in orderhistory_data, saved back to the login preferences and
 * used to rebuild the shipment status list. Configure_Tab then builds five tabs, and each tab's
 * fragment gets that whole response plus a status filter. A right-side drawer, refilled on every
 * resume, and a Back button to the home screen complete the page.
 */
package com.app.sellerplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderShipment extends AppCompatActivity {
DrawerLayout drawer;
    RelativeLayout drawer_main_layout;
TextView txtBtnBack;
    ImageView imgBtnBack;
    LinearLayout btnBack;
    TabLayout tab_layout;
    ViewPager viewPager;
    /**
     * Page number appended to the API request; setDefault and onResume both reset it to 1.
     */
    int page=1;
    ArrayList<String> tabList=new ArrayList<>();
    ViewPagerAdapter viewPagerAdapter;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * Code and name pairs from the response's shipment_statuses array, cleared and refilled on
     * each successful parse and read by getStatusOrder for labels.
     */
    ArrayList<Model_OrderStatus> model_orderStatuses=new ArrayList<>();
    RecyclerView rv_drawer,rv_additional_drawer;
    String statuslogin;
    LoginPage login_page;

    int transparent_color;
    String primary_color;
    String secondary_color;
    String tertiary_color;
    String button_color;
    String title_color;
    String dashboard_color;
    String nav_top_color;
    String logo_color;
    String icon_color;
    String toolbar_color;

    String app_company_id;
    String app_agent;
    String app_company_email, app_cs_cart_url, app_company_logo;
    String quaternary_color;
    Context pageContext;
    String language;
    Context context_language;
    Resources resources_language;
    /**
     * When non-null, this value replaces the default filter of the second tab in
     * TabPagerAdapter.getItem.
     */
    String idFromOther;
    /**
     * Tab index selected after the tabs are built; it is also the open_page extra when
     * startActivityForResult gets a null intent.
     */
    int open_page = 0;

    /**
     * Raw JSON text of the last successful response; every tab fragment is created with all of it.
     */
    String orderhistory_data = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderhistory);
        pageContext = OrderShipment.this;

        // These theme values must have been saved before this screen opens, because the "null"
        // default is not a string Color.parseColor accepts and the toolbar code below would throw.
        SharedPreferences sp = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primary_color = sp.getString("primary", "null");
        secondary_color = sp.getString("secondary", "null");
        tertiary_color = sp.getString("tertiary", "null");
        button_color = sp.getString("button", "null");
        title_color = sp.getString("title", "null");
        dashboard_color = sp.getString("dashboard", "null");
        nav_top_color = sp.getString("nav_top", "null");
        logo_color = sp.getString("logo", "null");
        icon_color = sp.getString("icon", "null");
        toolbar_color = sp.getString("toolbar", "null");
        transparent_color = sp.getInt("transparent", 0);

        //DATA DEFAULT
        mainDataDefault();

        //ACTION BAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView toolbarText = (TextView)findViewById(R.id.toolbarText);
        toolbarText.setTextColor(Color.parseColor(primary_color));


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // The toolbar shows no drawer icon, so the drawer is opened through the menuRight item
        // handled in onOptionsItemSelected.
        toggle.setDrawerIndicatorEnabled(false);

        //set icon and text in drawer
        rv_drawer=(RecyclerView)findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView) findViewById(R.id.rv_additional_drawer);
        btnBack=(LinearLayout)findViewById(R.id.btnBack);
        imgBtnBack=(ImageView)findViewById(R.id.imgBtnBack);
        txtBtnBack=(TextView)findViewById(R.id.txtBtnBack);
        txtBtnBack.setText("Back");

        // Back starts a new HomePage activity without finishing this one, so this screen stays on
        // the back stack beneath it.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(pageContext, HomePage.class);
                startActivity(intent);
            }
        });
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        tab_layout=(TabLayout)findViewById(R.id.tab_layout);

        // The fetch starts only after every view above is bound, because its completion writes
        // into the toolbar text, pager and tabs.
        setDefault();
    }

    /**
     * Reloads login values and fetches from page 1 again; each call starts a new task with its own
     * progress dialog.
     */
    public void setDefault() {
        mainDataDefault();
        txtBtnBack.setText("Back");
        page=1;


        getList getdata = new getList();
        getdata.execute(new String[0]);
    }

    /**
     * The request URL and credentials in getList are built from these fields, so they must be
     * loaded before any fetch starts.
     */
    public void mainDataDefault(){
        SharedPreferences as = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        app_company_id = as.getString("id", "null");
        app_agent = as.getString("agent", "null");
        app_company_email = as.getString("email", "null");
        app_cs_cart_url = as.getString("cs_cart_url", "null");
        app_company_logo = as.getString("company_logo", "null");

    }

    /**
     * Fetches one page of shipments off the main thread; doInBackground returns null, so the
     * outcome reaches onPostExecute through this task's fields and the activity's
     * model_orderStatuses.
     */
    public class getList extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String error, success;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data="";
        protected void onPreExecute() {
            // The dialog cannot be cancelled by the user, so it covers the screen until
            // onPostExecute dismisses it.
            pd = createProgressDialog(pageContext);
            pd.show();
        }
        @Override
        protected String doInBackground(String... args) {
            String return_data = null;
            SharedPreferences as = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String company_email = as.getString("agent", "null");
            // The stored base URL is joined as is: with page 1 the request path ends in
            // /api.php?_d=AdminShipments&ajax_custom=1&page=1.
            String api_url = app_cs_cart_url + "/api.php?_d=AdminShipments&ajax_custom=1&page=" + page;
            System.out.println("App Company Email: " + app_company_email);
            HttpURLConnection con = null;
            try {
                URL url = new URL(api_url);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setDoInput(true);
                // Basic authorization joins email and agent with a colon and Base64-encodes the
                // bytes, e.g. "a:b" becomes "YTpi", sent as "Basic YTpi".
                String userCredentials = app_company_email + ":" + app_agent;
                // Base64.NO_WRAP appends no newline to the encoded text.
                byte[] encodedBytes = Base64.encode(userCredentials.getBytes(), Base64.NO_WRAP);
                String userpass = new String(encodedBytes);
                String basicAuth = "Basic " + userpass;
                con.addRequestProperty("Authorization", basicAuth);

                // getResponseCode sends the request; only 200 counts as success.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + api_url);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) { // connection ok

                    // readLine drops line breaks, so the body is joined into one line; the JSON
                    // parser does not need them.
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
                    System.out.println(response.toString());
                    return_data = response.toString();
                    data = return_data;
                    JSONObject json_res = null;
                    try {

                        // A body that is not a JSON object, lacks shipment_statuses, or has an
                        // entry without code or name throws JSONException.
                        json_res = new JSONObject(return_data);
                        //remove previous data
                        model_orderStatuses.clear();
                        JSONArray order_statuses = json_res.getJSONArray("shipment_statuses");
                        for (int i = 0; i < order_statuses.length(); i++) {
                            JSONObject jsonProduct = order_statuses.getJSONObject(i);
                            String nama_code=jsonProduct.getString("code");
                            String nama_value =jsonProduct.getString("name");
                            System.out.println("nama code: "+nama_code+" "+nama_value);
                            Model_OrderStatus model_orderStatus=new Model_OrderStatus();
                            model_orderStatus.setStatus(nama_value);
                            model_orderStatus.setStatus_id(nama_code);
                            model_orderStatuses.add(model_orderStatus);

                        }

                    } catch (JSONException e) {
                        // data already holds the raw body here, so the alert shows the parse
                        // message followed by the full response.
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                    }
                } else {
                    // Any code other than 200 is reported with this fixed text, whatever the
                    // actual status was.
                    no_connection = true;
                    connection_error = "Bad Request";
                }
            } catch (IOException e) {
                // Network failures, including a malformed cs_cart_url since MalformedURLException
                // is an IOException, end here with their message as the alert text.
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                connection_error = e.getMessage();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Returning from the catch below also skips saving the response and rebuilding the
            // tabs.
            try {
                pd.dismiss();
            } catch (IllegalArgumentException e) {
                // The window this dialog belonged to is gone, so there is no screen to update.
                return;
            }

            // On error an alert is shown and the existing tabs are left as they were; redirect is
            // not set anywhere in this task, so every success takes the else branch.
            if (no_connection) {
                connection_alert(connection_error);
            } else if (!redirect.equals("login")) {
                orderhistory_data = data;

                SharedPreferences as = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
                SharedPreferences.Editor edit = as.edit();
                // Stored under the orderhistory_data key in the login preferences; apply writes to
                // disk asynchronously.
                edit.putString("orderhistory_data", orderhistory_data);
                edit.apply();
                // Tabs are rebuilt after orderhistory_data is updated, because each fragment is
                // created from that field.
                Configure_Tab();
            }
        }
    }

    /**
     * The six letters below get fixed labels ahead of any server name. Other codes are looked up
     * in model_orderStatuses, and the last match wins if codes repeat. An unknown code, or any
     * other code before a fetch has filled the list, gives an empty string.
     */
    public String getStatusOrder(String status){
        String order_status = "";
        if (status.equals("N")){
            order_status = "Unpaid";
        } else if (status.equals("O")){
            order_status = "Pending";
        } else if (status.equals("C")){
            order_status = "Complete";
        }else if (status.equals("D")){
            order_status = "Declined";
        }else if (status.equals("I")){
            order_status = "Cancelled";
        }else if (status.equals("Y")){
            order_status = "Awaiting Call";
        }else {
            for (int i = 0;i<model_orderStatuses.size();i++){
                Model_OrderStatus orderStatus = model_orderStatuses.get(i);
                if (orderStatus.getStatus_id().equals(status)){
                    order_status = orderStatus.getStatus();
                }
            }
        }

        return order_status;
    }

    //TAB

    public void Configure_Tab(){
        // The order of these titles must match the positions in TabPagerAdapter.getItem, which
        // picks each tab's filter by index.
        tabList.clear();
        tabList.add("All");
        tabList.add("Picked Up");
        tabList.add("Packed");
        tabList.add("Shipped");
        tabList.add("Received");
        // A new adapter on each call, so every successful fetch replaces all tab fragments.
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);

            viewPager.measure(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);

        tab_layout.setTabsFromPagerAdapter(tabPagerAdapter);
        tab_layout.setupWithViewPager(viewPager);
        tab_layout.setSelectedTabIndicatorColor(Color.parseColor(primary_color));
        // Indicator height is 2 dp in pixels: on a density 3.0 screen, 2 × 3.0 = 6 pixels.
        tab_layout.setSelectedTabIndicatorHeight((int) (2* getResources().getDisplayMetrics().density));
        // Unselected tab text is black and the selected tab uses the theme's primary color.
        tab_layout.setTabTextColors(getResources().getColor(R.color.black), Color.parseColor(primary_color));
        viewPager.getAdapter().notifyDataSetChanged();
        // Keeps setCurrentItem within the five tabs if open_page is out of range.
        if (open_page < tabList.size()) {
            viewPager.setCurrentItem(open_page);
        }

    }

    /**
     * A null intent reopens this screen with the current open_page as the open_page extra; any
     * other intent is passed through unchanged.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null){
            intent = new Intent(pageContext, OrderShipment.class);
            intent.putExtra("open_page", open_page);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Supplies one OrderShipment_Frag per tab. Each fragment is built from its position's status
     * filter and the full raw response.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        private int mCurrentPosition = -1;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int i) {
            Fragment f = null;
            if (i == 0) {
                f = OrderShipment_Frag.newInstance("ALL",orderhistory_data);
            }else if (i==1){
                String status;
                if (idFromOther==null){
                    status="P";
                }
                else {
                    status=idFromOther;
                }
                f=OrderShipment_Frag.newInstance(status,orderhistory_data);
            } else if (i==2) {
                f=OrderShipment_Frag.newInstance("A",orderhistory_data);
            }
            else if (i==3){
                f=OrderShipment_Frag.newInstance("S",orderhistory_data);
            }
            else if (i==4){
                f=OrderShipment_Frag.newInstance("R",orderhistory_data);
            }
            return f;
        }

        @Override
        public int getCount() {
            int size = tabList.size();
            return size;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }
    /**
     * Pager keyed by order status codes, one page per code from position 0 to 7, titled through
     * getStatusOrder and given the response passed to the constructor.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The count is fixed when the adapter is created, as one less than the statuses loaded
         * then; e.g. 9 loaded statuses give 8 pages.
         */
        int size = model_orderStatuses.size() - 1;
        String data;

        public ViewPagerAdapter(FragmentManager fm, String orderhistory_data) {
            super(fm);
            data = orderhistory_data;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment chosenfragment = null;
            Bundle bundle = new Bundle();

            if (position == 0) {
                bundle.putString("order_status", "O");
            } else if (position == 1) {
                bundle.putString("order_status", "P");
            } else if (position == 2) {
                bundle.putString("order_status", "C");
            } else if (position == 3) {
                bundle.putString("order_status", "F");
            } else if (position == 4) {
                bundle.putString("order_status", "D");
            } else if (position == 5) {
                bundle.putString("order_status", "I");
            } else if (position == 6) {
                bundle.putString("order_status", "Y");
            }else if (position == 7) {
                bundle.putString("order_status", "N");
            }


            // Every page gets the full raw response alongside its status code.
            bundle.putString("order_data", data);
            chosenfragment.setArguments(bundle);

            return chosenfragment;
        }

        @Override
        public int getCount() {
            return size;
        }

        /**
         * Codes without a fixed label, such as P and F, get their titles from the loaded status
         * list, or an empty title if it lacks them; positions past 7 get null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String pagename = null;
            if (position == 0) {
                pagename = getStatusOrder("O");
            } else if (position == 1) {
                pagename = getStatusOrder("P");
            } else if (position == 2) {
                pagename = getStatusOrder("C");
            } else if (position == 3) {
                pagename = getStatusOrder("F");
            } else if (position == 4) {
                pagename = getStatusOrder("D");
            } else if (position == 5) {
                pagename = getStatusOrder("I");
            } else if (position == 6) {
                pagename = getStatusOrder("Y");
            }else if (position == 7) {
                pagename = getStatusOrder("N");
            }
            return pagename;
        }
    }

    /**
     * Runs after onCreate and on each return to this screen: it resets the page number and refills
     * both drawer lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        page=1;
        DrawerItem setDrawer = new DrawerItem();
        setDrawer.DrawerItem(OrderShipment.this, rv_drawer, rv_additional_drawer, statuslogin, drawer);
    }
    //HEADER
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The menuRight item toggles the drawer anchored on the right edge and consumes the click.
        if (id == R.id.menuRight) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the message with a blank title and one OK button that only closes the dialog; nothing
     * is retried.
     */
    public void connection_alert(String s) {

        AlertDialog.Builder builder = new AlertDialog.Builder(pageContext);

        builder.setTitle(" ");
        builder.setMessage(s);

        builder.setNegativeButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.show();
    }



    /**
     * The first show runs ProgressDialog's own onCreate, which installs its default layout.
     * Calling setContentView after that makes the custom progressdialog layout replace it. A
     * BadTokenException from a context whose window is gone is ignored, and the dialog is still
     * returned.
     */
    public static ProgressDialog createProgressDialog(Context meContext) {

        ProgressDialog progressDialog = new ProgressDialog(meContext);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        progressDialog.setCancelable(false);

        // A transparent window background so only the custom layout is visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressDialog.setContentView(R.layout.progressdialog);
        return progressDialog;

    }

}
