/*
 * Shows the signed-in seller's order history as five tabs (All, Paid, Complete, Declined,
 * Canceled), each with a count badge. onCreate reads the saved theme colours and login values,
 * then starts the getList task. That task fetches order statuses from the store's api.php with
 * Basic authentication on a background thread. When it succeeds, onPostExecute saves the raw reply
 * in the LoginItemUser preferences and calls setData, which builds the tabs and pager, reads
 * stored orders from Realm through readOrderRecords and counts them by status for the badges. The
 * Realm instance opened in onCreate is shared by these steps and closed in onDestroy.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory extends AppCompatActivity {
    /**
     * Read as an int with 0 when the key is absent; the other colour fields are strings for
     * Color.parseColor.
     */
    int transparent_color;
    String icon_color;
    String primary_color;
    String secondary_color;
    String tertiary_color;
    String button_color;
    String title_color;
    String dashboard_color;
    String nav_top_color;
    String logo_color;
    String toolbar_color;
    String quaternary_color;
    Context context_language;
    String language;
    Resources resources_language;
    LoginPage login_page;
    Context pageContext;
    DrawerLayout drawer;
    RecyclerView rv_drawer;
    RecyclerView rv_additional_drawer;
    String statuslogin;
    Realm mRealm;
    /**
     * Badge counts for the Paid, Complete, Declined and Canceled tabs; setData zeroes and
     * recomputes them on each call.
     */
    int paidCount = 0, completeCount = 0, declinedCount = 0, canceledCount = 0;

    RelativeLayout drawer_main_layout;
    LinearLayout btnBack;
    /**
     * Filled by mainDataDefault from the LoginItemUser preferences; each holds the string "null"
     * when its key is missing.
     */
    String app_company_id,app_agent,app_company_email,app_cs_cart_url,app_company_logo;
    String idFromOther;
    ImageView imgBtnBack;
    TextView txtBtnBack;

    /**
     * Page number appended to the order request URL; setDefault and onResume reset it to 1.
     */
    int page=1;
    ArrayList<String> tabList = new ArrayList<>();
    /**
     * Filled by getList from the "status" array of the reply.
     */
    ArrayList<Model_OrderStatus> model_orderStatuses = new ArrayList<>();
    /**
     * Plain copies of the stored vendor and admin orders, rebuilt by readOrderRecords before each
     * count.
     */
    ArrayList<Model_OrderList> model_orders = new ArrayList<>();
    ViewPager viewPager;
    TabLayout tab_layout;

    int open_page = 0; //To know which page will open while startActivityForResult
    /**
     * Last successful raw reply, also saved under the orderhistory_data preference key.
     */
    String orderhistory_data="";
    private OrderPagerAdapter tabPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderhistory);
        pageContext=this;

        // nav_top and primary are later given to Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot read, such as the "null" default.
        SharedPreferences color_preference = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primary_color = color_preference.getString("primary", "null");
        secondary_color = color_preference.getString("secondary", "null");
        tertiary_color = color_preference.getString("tertiary", "null");
        button_color = color_preference.getString("button", "null");
        title_color = color_preference.getString("title", "null");
        dashboard_color = color_preference.getString("dashboard", "null");
        nav_top_color = color_preference.getString("nav_top", "null");
        logo_color = color_preference.getString("logo", "null");
        icon_color = color_preference.getString("icon", "null");
        toolbar_color = color_preference.getString("toolbar", "null");
        transparent_color = color_preference.getInt("transparent",0);

        mainDataDefault();

        // The request starts here, before viewPager and tab_layout are looked up below. This works
        // because onPostExecute, which uses them through setData, runs on the main thread only
        // after onCreate has returned.
        setDefault();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView toolbar_text = (TextView)findViewById(R.id.toolbarText);
        toolbar_text.setTextColor(Color.parseColor(primary_color));

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // The toggle is synced and then its indicator turned off, so the toolbar shows no drawer
        // icon; the drawer is opened from the menuRight item instead.
        toggle.setDrawerIndicatorEnabled(false);

        rv_drawer = (RecyclerView) findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView) findViewById(R.id.rv_additional_drawer);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        imgBtnBack = (ImageView) findViewById(R.id.imgBtnBack);
        txtBtnBack = (TextView) findViewById(R.id.txtBtnBack);
        txtBtnBack.setText("Back");

        //Realm Initialization
        mRealm = Realm.getDefaultInstance();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts HomePage as a new activity rather than finishing this one.
                Intent i = new Intent(pageContext, HomePage.class);
                startActivity(i);
            }
        });

        viewPager = findViewById(R.id.viewPager);
        tab_layout = findViewById(R.id.tab_layout);


    }

    /**
     * Reloads the login values, resets to the first page and starts a new getList task. The task
     * reads page and the login fields when it runs, so they are set first.
     */
    public void setDefault(){
        mainDataDefault();
        page=1;
        new OrderHistory.getList().execute();
    }

    public void mainDataDefault(){
        //Getting stored login user data
        SharedPreferences language_preference =getSharedPreferences("LoginItemUser",MODE_PRIVATE);
        app_company_id = language_preference.getString("id","null");
        app_agent = language_preference.getString("agent","null");
        app_company_email = language_preference.getString("email", "null");
        app_cs_cart_url = language_preference.getString("cs_cart_url","null");
        app_company_logo = language_preference.getString("company_logo", "null");
    }


    /**
     * Fetches the order status list off the main thread. doInBackground records failure in
     * no_connection and connection_error instead of touching views. onPostExecute then either
     * shows the error or saves the reply and builds the tabs. The task returns null; its results
     * travel through its fields.
     */
    public class getList extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        boolean no_connection=false;
        String connection_error="",redirect="",data="";

        @Override
        protected void onPreExecute() {
            // createProgressDialog makes the dialog non-cancelable, so it stays until
            // onPostExecute dismisses it.
            pd = createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences orderstat=getSharedPreferences("LoginItemUser",MODE_PRIVATE);
            orderstat.getString("agent", "null");

            // Example: with a base of S and page 1, this gives
            // S/api.php?_d=AdminOrders&ajax_custom=1&page=1.
            String url_select = app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1"+"&page="+page;
            System.out.println("Json url: " +url_select);
            System.out.println("App Company Email: " + app_company_email);
            HttpURLConnection conn = null;
            BufferedReader in = null;
            try {

                URL url= new URL(url_select);
                conn= (HttpURLConnection) url.openConnection();
                // optional default is GET
                conn.setRequestMethod("GET");
                //add request header
                conn.setDoInput(true);
                // Basic credentials are the email and the agent value joined by a colon, then
                // Base64-encoded.
                String auth = app_company_email+ ":" + app_agent;
                // Base64.NO_WRAP leaves no trailing newline, which a header value may not carry.
                byte[] encodedAuth = Base64.encode(auth.getBytes(), Base64.NO_WRAP);
                String authHeaderValue = "Basic " + new String(encodedAuth);
                conn.addRequestProperty("Authorization", authHeaderValue);
                // getResponseCode sends the request. Only 200 is read; any other code is reported
                // as "Bad Request".
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url_select);
                System.out.println("Response Code : " + responseCode);
                if(responseCode == HttpURLConnection.HTTP_OK) {
                    in= new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    // readLine drops line breaks, so a multi-line reply is joined into one string;
                    // the JSON parse does not need them.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    //print result
                    System.out.println(response.toString());
                    data=response.toString();
                    JSONObject jsonRootObject = null;
                    try {
                        jsonRootObject = new JSONObject(data);
                        // The list is cleared only after the body parses as a JSON object, so a
                        // non-JSON reply leaves the previous statuses in place, while a missing
                        // status array leaves it empty.
                        model_orderStatuses.clear();
                        JSONArray jsonArray = jsonRootObject.getJSONArray("status");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Each element needs both code and name strings. A missing key throws
                            // JSONException, which ends the loop and marks the whole fetch as
                            // failed, keeping the statuses added so far.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String status_id=jsonObject.getString("code");
                            String status=jsonObject.getString("name");
                            System.out.println("Status:"+status_id);

                            Model_OrderStatus model_orderStatus = new Model_OrderStatus();
                            model_orderStatus.setStatus(status);
                            model_orderStatus.setStatus_id(status_id);
                            model_orderStatuses.add(model_orderStatus);

                        }
                    } catch (JSONException e) {
                        Log.e("error","cannot fetch data 0"+e);
                        no_connection=true;
                        // The alert text shows the parser message followed by the raw reply.
                        connection_error=e.getMessage()+" \n "+data;
                    }

                }else{
                    no_connection=true;
                    connection_error="Bad Request";

                }

            } catch (IOException e) {
                // Network and stream failures land here, including a MalformedURLException when
                // cs_cart_url is the "null" default. The exception message becomes the alert text.
                Log.e("error","cannot fetch data 1"+e);
                System.out.println("The error: "+ e.toString());
                no_connection=true;
                connection_error=e.getMessage();

            } finally {
                // A second close after the one in the success path does no harm; this covers the
                // paths where reading stopped early.
                if (in != null) {
                    try { in.close(); } catch (IOException e) { }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the destroyed check, so the dialog is removed in every outcome.
            pd.dismiss();
            if (isDestroyed()) {
                // this screen is gone and its Realm is closed
                return;
            }
            if (no_connection) {
                connection_alert(connection_error);
            }else{
                // On success the raw reply is stored with apply, which writes in the background,
                // and setData then builds the tabs.
                if (!redirect.equals("login")) {
                    orderhistory_data = data;
                    SharedPreferences.Editor editor = getSharedPreferences("LoginItemUser", MODE_PRIVATE).edit();
                    editor.putString("orderhistory_data", orderhistory_data);
                    editor.apply();

                    setData();

                }
            }
        }
    }

    /**
     * Builds the five tabs, links them to the pager and fills in the badge counts. The tab order
     * must match OrderPagerAdapter.getItem positions 0 to 4, because the listeners map tab
     * position to page position one to one.
     */
    private void setData() {
        paidCount = 0;
        completeCount = 0;
        declinedCount = 0;
        canceledCount = 0;
        tab_layout.addTab(tab_layout.newTab().setText("All"));
        tab_layout.addTab(tab_layout.newTab().setText("Paid"));
        tab_layout.addTab(tab_layout.newTab().setText("Complete"));
        tab_layout.addTab(tab_layout.newTab().setText("Declined"));
        tab_layout.addTab(tab_layout.newTab().setText("Canceled"));
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        //using viewpager for Page views and if any swipe left-right or right left
        //creating our pager adapter
        final OrderPagerAdapter adapter = new OrderPagerAdapter(this, getSupportFragmentManager(), tab_layout.getTabCount());
        //adding adapter to pager
        viewPager.setAdapter(adapter);
        //adding onTabSelectedListener to swipe views
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        // Tab clicks move the pager, and the page-change listener moves the tab strip on swipes,
        // keeping both in step.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));


        // The counts below use the fresh copies, so the Realm read must come before the loop.
        readOrderRecords();
        System.out.println("The model order size: "+ model_orders.size());
        for (int k = 0; k<model_orders.size(); k++){
            Model_OrderList modelOrderList = model_orders.get(k);
            System.out.println("The model company id: "+app_company_id+" :company id: "+modelOrderList.getCompany_id());
            if (app_company_id.equalsIgnoreCase(modelOrderList.getCompany_id())) {
                if (modelOrderList.getStatus() != null) {
                    if (modelOrderList.getStatus().equalsIgnoreCase("P")) {
                        paidCount++;
                    } else if (modelOrderList.getStatus().equalsIgnoreCase("C")) {
                        completeCount++;
                    } else if (modelOrderList.getStatus().equalsIgnoreCase("D")) {
                        declinedCount++;
                    } else if (modelOrderList.getStatus().equalsIgnoreCase("I")) {
                        canceledCount++;
                    }
                }
            }
        }
        System.out.println("The value of abcd: "+paidCount+" b: "+completeCount+" c: "+declinedCount+" d: "+canceledCount);

        // The All tab never shows a count; its badge text view is hidden and only the label is
        // set.
        tab_layout.getTabAt(0).setCustomView(R.layout.notificationbadge);
        TextView textView00 = (TextView) tab_layout.getTabAt(0).getCustomView().findViewById(R.id.text);
        textView00.setVisibility(View.GONE);
        TextView textViewx00 = (TextView) tab_layout.getTabAt(0).getCustomView().findViewById(R.id.text1);
        textViewx00.setText("All");


        // A nonzero count is written into the badge, while zero hides the badge so only the label
        // shows. Tabs 2 to 4 repeat this pattern with their own counts.
        if (paidCount != 0){
            tab_layout.getTabAt(1).setCustomView(R.layout.notificationbadge);
            TextView textView0 = (TextView) tab_layout.getTabAt(1).getCustomView().findViewById(R.id.text);
            textView0.setText(String.valueOf(paidCount));
            TextView textViewx0 = (TextView) tab_layout.getTabAt(1).getCustomView().findViewById(R.id.text1);
            textViewx0.setText("Paid");
        }
        else{
            tab_layout.getTabAt(1).setCustomView(R.layout.notificationbadge);
            TextView textView0 = (TextView) tab_layout.getTabAt(1).getCustomView().findViewById(R.id.text);
            textView0.setVisibility(View.GONE);
            TextView textViewx0 = (TextView) tab_layout.getTabAt(1).getCustomView().findViewById(R.id.text1);
            textViewx0.setText("Paid");

        }
        if (completeCount != 0)
        {
            tab_layout.getTabAt(2).setCustomView(R.layout.notificationbadge);
            TextView textView1 = (TextView) tab_layout.getTabAt(2).getCustomView().findViewById(R.id.text);
            textView1.setText(String.valueOf(completeCount));
            TextView textViewx1 = (TextView) tab_layout.getTabAt(2).getCustomView().findViewById(R.id.text1);
            textViewx1.setText("Complete");

        }
        else {
            tab_layout.getTabAt(2).setCustomView(R.layout.notificationbadge);
            TextView textView1 = (TextView) tab_layout.getTabAt(2).getCustomView().findViewById(R.id.text);
            textView1.setVisibility(View.GONE);
            TextView textViewx1 = (TextView) tab_layout.getTabAt(2).getCustomView().findViewById(R.id.text1);
            textViewx1.setText("Complete");
        }
        if (declinedCount != 0)
        {
            tab_layout.getTabAt(3).setCustomView(R.layout.notificationbadge);
            TextView textView2 = (TextView) tab_layout.getTabAt(3).getCustomView().findViewById(R.id.text);
            textView2.setText(String.valueOf(declinedCount));
            TextView textViewx2 = (TextView) tab_layout.getTabAt(3).getCustomView().findViewById(R.id.text1);
            textViewx2.setText("Declined");
        }
        else {
            tab_layout.getTabAt(3).setCustomView(R.layout.notificationbadge);
            TextView textView2 = (TextView) tab_layout.getTabAt(3).getCustomView().findViewById(R.id.text);
            textView2.setVisibility(View.GONE);
            TextView textViewx2 = (TextView) tab_layout.getTabAt(3).getCustomView().findViewById(R.id.text1);
            textViewx2.setText("Declined");
        }
        if (canceledCount != 0)
        {
            tab_layout.getTabAt(4).setCustomView(R.layout.notificationbadge);
            TextView textView3 = (TextView) tab_layout.getTabAt(4).getCustomView().findViewById(R.id.text);
            textView3.setText(String.valueOf(canceledCount));
            TextView textViewx3 = (TextView) tab_layout.getTabAt(4).getCustomView().findViewById(R.id.text1);
            textViewx3.setText("Canceled");
        }
        else {
            tab_layout.getTabAt(4).setCustomView(R.layout.notificationbadge);
            TextView textView3 = (TextView) tab_layout.getTabAt(4).getCustomView().findViewById(R.id.text);
            textView3.setVisibility(View.GONE);
            TextView textViewx3 = (TextView) tab_layout.getTabAt(4).getCustomView().findViewById(R.id.text1);
            textViewx3.setText("Canceled");
        }

        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Copies each stored Model_OrderList of type vendor or admin into a new object holding only
     * order id, company id and status. model_orders therefore holds plain objects not tied to the
     * Realm, and records of any other type are skipped. The read uses mRealm, so it must run
     * before onDestroy closes it; the isDestroyed check in onPostExecute keeps setData from
     * running later.
     */
    private void readOrderRecords() {
        model_orders.clear();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Model_OrderList> result = realm.where(Model_OrderList.class).findAll();
                System.out.println("Resut size: " + result.size());
                for(Model_OrderList s: result){
                    Model_OrderList model_orderList = new Model_OrderList();
                    System.out.println("The order type: "+s.realmGet$type());
                    // type must be non-null here, since equals is called on it.
                    if(s.realmGet$type().equals("vendor")){
                        model_orderList.setOrder_id(s.realmGet$order_id());
                        model_orderList.setCompany_id(s.realmGet$company_id());
                        model_orderList.setStatus(s.realmGet$status());
                        model_orders.add(model_orderList);

                    }
                    else if(s.realmGet$type().equals("admin")){
                        System.out.println("The model order status 440: "+s.realmGet$status()+" :Order id: "+s.realmGet$order_id());
                        model_orderList.setOrder_id(s.realmGet$order_id());
                        model_orderList.setCompany_id(s.realmGet$company_id());
                        model_orderList.setStatus(s.realmGet$status());
                        model_orders.add(model_orderList);
                    }

                    System.out.println("The model_orders: "+model_orders.size());
                }
            }
        });
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent is replaced by one that reopens this screen with open_page as an extra.
        if (intent==null) {
            intent = new Intent(pageContext, OrderHistory.class);
            intent.putExtra("open_page",open_page);
        }
        super.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Returning to the screen resets the page to 1 and rebuilds both drawer lists.
        page = 1;
        DrawerItem drawer_function=new DrawerItem();
        drawer_function.DrawerItem(pageContext,rv_drawer,rv_additional_drawer,statuslogin,drawer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the Realm here is why onPostExecute must not reach setData after destruction.
        if (mRealm != null) {
            mRealm.close();
        }
    }


    //    ----------------------------------------------------------------------------------------------
    //Toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    //Action Bar(Toolbar)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if(item.getItemId()==R.id.menuRight){
            // The drawer is attached to the right edge, so the right gravity is checked and
            // toggled.
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    public void connection_alert(String content){
        // Shows the message under a blank title with a single OK button that cancels the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(pageContext);
        builder.setTitle(" ");
        builder.setMessage(content);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    //Progress Dialog
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // show is tried before the layout is set. If the context's window token is no longer
        // valid, the BadTokenException is swallowed and the dialog is still configured and
        // returned.
        try { dialog.show(); } catch (WindowManager.BadTokenException e) {  }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
}
