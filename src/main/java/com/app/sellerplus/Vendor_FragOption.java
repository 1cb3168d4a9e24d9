/*
 * Lists a vendor's product options fetched from a backend, lets the user delete one after
 * confirming, and opens a bottom popup with the chosen option's values. onCreateView loads the
 * stored theme, screen-width and login values, then setDefault wires rv_item through showListing
 * and starts getList. getList's main-thread callback clears model_categories and hands the body to
 * getData, which refills that list (shared by reference with DailyOperationAdapter) and either
 * advances page or sets stop_scroll. A row's delete button runs the delete task, which reloads
 * through setDefault on success; its list button runs getList1, whose body getData1 parses into
 * model_optionLists before option_popup shows them. Every task except updateDefault builds its URL
 * and Basic header from app_agent, so mainDataDefault must run before any of them.
 */
package com.app.sellerplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vendor_FragOption extends Fragment {
    RecyclerView rv_option;
    listOptionAdapter listOptionAdapter;
    /**
     * Values of the option opened from a row; getData1 clears and refills this list, and each
     * listOptionAdapter built in option_popup reads the same list object.
     */
    ArrayList<Model_Option> model_optionLists = new ArrayList<>();

    //----SETUP LANGUAGE----//
    String language,app_language_code,app_language_name,app_language_flag;
    Context context_language;
    Resources resources_language;
    //----SETUP LANGUAGE----//
    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;
    String category_id = "";
    String category_name = "";
    String vendor_id = "";
    /**
     * One-based page counter; getData compares the row count with count_per_api * page to decide
     * whether another load is worth requesting, and raises page only when that many rows arrived.
     */
    int page = 1;
    int count_per_api = 12;
    /**
     * Once true, the delayed load-more callback skips starting getList; setDefault does not reset
     * it.
     */
    boolean stop_scroll = false;
    String sort_by = "";
    String sort_order = "";
    /**
     * Rows shown in rv_item. Every DailyOperationAdapter is handed this same ArrayList, so the
     * fragment's clear and add calls show up after notifyDataSetChanged. Each entry's
     * product_category_id holds the option_id from the list response.
     */
    ArrayList<Model_Category> model_categories = new ArrayList<>();
    CoordinatorLayout coordinator_layout;
    RecyclerView rv_item;
    LinearLayout no_item_layout;
    /**
     * setDefault sets this to true before calling showListing, and showListing only builds a
     * layout manager and scroll listener while it is true.
     */
    boolean gridview_show = false;
    LinearLayoutManager linearLayoutManager;
    DailyOperationAdapter dailyOperationAdapter;
    GridLayoutManager gridLayoutManager;
    private RecyclerViewLoadMoreScroll scrollListener;
    ImageView imgViewList,imgViewGrid;
    /**
     * Response text that setDefault parses directly when it is not empty; when it is empty,
     * setDefault fetches the list instead. getList keeps a separate field with the same name.
     */
    String data = "";
    TextView txtCategory,txtFilter,txtSort;
    int screenWidth = 0;
    Context contextpage;
    String day = null;
    String daily_operation_id = null;
    String timeslot = null;
    public Vendor_FragOption() {}
    LinearLayout btn_timeslot;

    /**
     * Packs both values into the fragment's argument bundle under the keys data and vendor_id, the
     * Fragment way of passing values that survive re-creation.
     */
    public static Vendor_FragOption newInstance(String data,String vendor_id) {
        Vendor_FragOption fragment = new Vendor_FragOption();
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putString("vendor_id", vendor_id);
        fragment.setArguments(args);
        return fragment;
    }

    String primary_color,secondary_color,tertiary_color,quaternary_color;
    String button_color,title_color,dashboard_color,nav_top_color,logo_color,icon_color,toolbar_color;
    int transparent_color;
    RelativeLayout main_layout_toolbar;
    String app_company_id,app_agent,app_company_email;
    String app_cs_cart_url,app_company_logo,app_currency,app_skey;
    String statuslogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vendor__fragdailyoperation, container, false);

        // The activity is kept so that getList1's progress dialog and option_popup can use it
        // later as their context.
        contextpage = getActivity();

        // A missing theme key comes back as the four-letter text "null", because that string is
        // the default; transparent falls back to 0.
        SharedPreferences prf_theme = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primary_color = prf_theme.getString("primary","null");
        secondary_color = prf_theme.getString("secondary","null");
        tertiary_color = prf_theme.getString("tertiary","null");
        quaternary_color = prf_theme.getString("quaternary","null");
        button_color = prf_theme.getString("button","null");
        title_color = prf_theme.getString("title","null");
        dashboard_color = prf_theme.getString("dashboard","null");
        nav_top_color = prf_theme.getString("nav_top","null");
        logo_color = prf_theme.getString("logo","null");
        icon_color = prf_theme.getString("icon","null");
        toolbar_color = prf_theme.getString("toolbar","null");
        transparent_color = prf_theme.getInt("transparent",0);
        main_layout_toolbar =  (RelativeLayout) getActivity().findViewById(R.id.main_layout_toolbar);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        // Falls back to 700 when no width was stored; the value is only passed through to the
        // adapter.
        screenWidth = sharedPreferences.getInt("Width", 700);

        // Login values must be loaded before setDefault, because its getList reads app_agent to
        // build both its URL and its Authorization header.
        mainDataDefault();
        coordinator_layout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator_layout);
        rv_item = (RecyclerView) rootView.findViewById(R.id.rv_item);
        no_item_layout = (LinearLayout) rootView.findViewById(R.id.no_item_layout);
        txtCategory = (TextView) rootView.findViewById(R.id.txtCategory);
        txtSort= (TextView) rootView.findViewById(R.id.txtSort);
        txtFilter= (TextView) rootView.findViewById(R.id.txtFilter);

        // The views must be looked up first, because setDefault hides no_item_layout and attaches
        // the adapter and the scroll listener to rv_item.
        setDefault();

        // Replaces the adapter that setDefault just built with another one over the same
        // model_categories; gridview_show is already true at this point.
        dailyOperationAdapter = new DailyOperationAdapter(getActivity(), model_categories,gridview_show,screenWidth);

        // Each call replaces the scroll listener on rv_item with a new one, which setLoaded and
        // the load-more callback use.
        showListing();

        return rootView;
    }
    /**
     * Copies the login values out of the LoginItemUser preferences. A missing key yields the
     * string "null" rather than a Java null, so later calls such as app_agent.getBytes have text
     * to work on.
     */
    public void mainDataDefault(){

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        app_company_id = sharedPreferences.getString("id","null");
        app_agent = sharedPreferences.getString("agent","null");
        app_company_email = sharedPreferences.getString("email","null");
        app_cs_cart_url = sharedPreferences.getString("cs_cart_url","null");
        app_company_logo = sharedPreferences.getString("company_logo","null");
        app_currency = sharedPreferences.getString("currency","null");
        app_skey = sharedPreferences.getString("skey","null");
        app_language_code = sharedPreferences.getString("language_code", "null");
        app_language_name = sharedPreferences.getString("language_name", "null");
        app_language_flag = sharedPreferences.getString("language_flag", "null");

    }

    /**
     * Resets the screen for a fresh load. It reloads the login values, hides the empty-state view,
     * empties the shared list, swaps in a new adapter and rewires the scroll listener, then either
     * fetches the list or parses data. page and stop_scroll keep their values, so a reload after
     * paging still uses the old threshold.
     */
    public void setDefault() {
        mainDataDefault();
        no_item_layout.setVisibility(View.GONE);
        model_categories.clear();
        gridview_show = true;
        dailyOperationAdapter = new DailyOperationAdapter(getActivity(), model_categories,gridview_show,screenWidth);

        if (category_id.isEmpty()) {

        } else {

        }

        // Must run after the new adapter exists, because showListing attaches
        // dailyOperationAdapter to rv_item.
        showListing();

        if (data.equals("")) {
            defaultListing();
        } else {
            getData(data);
        }
    }

    /**
     * Attaches a vertical layout manager, the adapter and a fresh load-more listener to rv_item.
     * When gridview_show is false, the existing scrollListener is reused, so one must already
     * exist.
     */
    public void showListing(){
        if (gridview_show){
            linearLayoutManager = new LinearLayoutManager(getActivity());
            if (scrollListener != null) {
                rv_item.removeOnScrollListener(scrollListener);
            }
            // The old listener is removed before the new one is added, so only one listener drives
            // load-more on rv_item at a time.
            scrollListener = new RecyclerViewLoadMoreScroll(linearLayoutManager);
            rv_item.setLayoutManager(linearLayoutManager);
            rv_item.setAdapter(dailyOperationAdapter);
            rv_item.addOnScrollListener(scrollListener);
        }
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Delays the next fetch by 500 ms on the main looper. stop_scroll is read when the
                // delay ends, not when the scroll fired, so a getData that sets it during the wait
                // cancels this fetch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!stop_scroll) {
                            getList lp = new getList();
                            lp.execute();
                        }

                    }
                }, 500);

            }
        });


    }

    /**
     * Clears the list before starting a request. The request task clears it again on the main
     * thread just before parsing the response.
     */
    public void defaultListing() {
        model_categories.clear();
        new getList().execute();
    }

    /**
     * Parses {"result":[{option_id,name},...]} and appends one Model_Category per element, storing
     * option_id as product_category_id. A missing key or a non-JSON body throws mid-loop: elements
     * parsed earlier stay in the list, and the failure branch alerts without notifying the
     * adapter.
     */
    public void getData(String result){
        String errorMessage = "";
        boolean failed = false;
        try {

            JSONObject reader = new JSONObject(result);
            JSONArray jsonArray = reader.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json_data = jsonArray.getJSONObject(i);

                String product_category_id = json_data.getString("option_id");
                String name = json_data.getString("name");

                Model_Category model_category = new Model_Category();

                model_category.setProduct_category_id(product_category_id);
                model_category.setName(name);
                model_categories.add(model_category);
            }

        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            errorMessage = e.getMessage() + " \n " + result;
            failed = true;
        }
        // A parse failure whose message does not start with "No result" only alerts. Every other
        // outcome refreshes the adapter and updates paging, with an extra alert when the message
        // does start with "No result".
        if (failed && !errorMessage.startsWith("No result")) {
            connection_alert(errorMessage);
        } else {
            if (errorMessage.startsWith("No result")) {
                connection_alert(errorMessage);
            }
            dailyOperationAdapter.notifyDataSetChanged();
            if (model_categories.size()>0) {
                // Hides the empty-state layout once at least one row has arrived.
                no_item_layout.setVisibility(View.GONE);

                System.out.println("here gone");
            }

            // Runs only once page has moved past 1; it tells the scroll listener that the load
            // finished, so that it can trigger the next one.
            if (page != 1) {
                scrollListener.setLoaded();
            }

            // Example: count_per_api is 12, so on page 1 total is 12. A reply with 5 rows gives 5
            // < 12, so stop_scroll turns true. A reply with 12 rows moves page to 2, and the next
            // pass compares against 24.
            int total = (count_per_api * page);

            System.out.println(" PAGE " + page + " --- "+ total);

            // getList clears the list before each parse, so size counts only the rows of the
            // latest response.
            if (model_categories.size()<total) {
                stop_scroll = true;
            } else {
                page = page + 1;
            }
        }
    }

    /**
     * Posts option_id as a form body to the option module's delete action. On success it shows a
     * toast and reloads the list through setDefault. The delete button's confirm dialog creates it
     * with the row's product_category_id.
     */
    public class delete extends AsyncTask<String, String, String> {
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String success;
        String error;
        String message;
        String option_id,mode;
        public delete(String option_id){
            this.option_id = option_id;
            this.mode = mode;
        }

        @Override
        protected String doInBackground(String... params) {
            // The form body starts with "&"; for example, option_id 15 gives "&option_id=15". Its
            // UTF-8 byte length becomes Content-Length. That length equals what writeBytes sends
            // only while the body is ASCII, since writeBytes emits one byte per char.
            String url = "&option_id=" + option_id;

            int postDataLength = url.getBytes(Charset.forName("UTF-8")).length;

            String requestURL = "https://backend.example/foodorder/api/backend/?module=option&action=delete&agent=&agent=" + app_agent;

            try {
                URL obj = new URL(requestURL);
                HttpsURLConnection conn = (HttpsURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);

                // NO_WRAP keeps the Base64 text on a single line, because a line break inside a
                // header value would corrupt the Authorization header.
                byte[] encodedBytes = Base64.encode(app_agent.getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodedBytes));
                conn.setDoOutput(true);

                //Send data
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(url);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + requestURL);
                System.out.println("Post parameters : " + url);
                System.out.println("Response Code : " + responseCode);
                //Get Response
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // The body is read before the status check. HttpURLConnection's getInputStream
                // throws for status 400 and above, so those replies land in the IOException catch
                // with its message; the "Bad Request" branch sees only other non-200 codes, such
                // as 204.
                String line;
                StringBuilder response = new StringBuilder();

                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                rd.close();

                System.out.println("RESPONSE DELETE : "  + response.toString());

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    error = "none";
                    System.out.println(response.toString());
                    String result = response.toString();

                    // Only checks that the body is a JSON object. No field is read from it, so any
                    // JSON object counts as a successful delete.
                    try{
                        JSONObject reader = new JSONObject(result);

                    } catch(JSONException e){
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " +result;
                        message = e.getMessage();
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
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);

            // redirect starts empty and is not set anywhere in this task, so the login check
            // passes. Success shows a toast and then reloads everything via setDefault.
            if ((no_connection) && (!connection_error.startsWith("No result"))) {
                connection_alert(connection_error);
            } else {
                if (!redirect.equals("login")) {
                    if (connection_error.startsWith("No result")) {
                        connection_alert(connection_error);
                    }else {
                        Toast.makeText(getActivity(),"Successfully Deleted",Toast.LENGTH_LONG).show();
                        setDefault();
                    }
                }
            }
        }

    }

    /**
     * Posts a category id to the category module, with mode as the action, and adds a name in
     * update mode. Success only shows a toast and leaves the list untouched.
     */
    public class getCat extends AsyncTask<String, String, String> {
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";
        String success;
        String error;
        String name = "";
        String mode = "";
        String id = "";

        public getCat(String mode,String name,String id){
            this.name = name;
            this.mode = mode;
            this.id = id;

        }

        /**
         * Example: mode "update", name "Drinks" and id "5" give
         * "&product_category_id=5&name=Drinks". Any other mode sends only
         * "&product_category_id=5".
         */
        public String getUrl(){

            String url = "&product_category_id=" + id;

            if (mode.equals("update")){
                url = url + "&name=" + name;
            }
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println("userauth xxxxx "+app_agent);

            String url = getUrl();
            System.out.println("Url: "+ url);
            int postDataLength = url.getBytes(Charset.forName("UTF-8")).length;

            // mode goes straight into the action query parameter, and in getUrl it also decides
            // whether name is sent.
            String requestURL = "https://backend.example/foodorder/api/backend/?module=category&action=" + mode + "&agent=" + app_agent;
            try {
                URL obj = new URL(requestURL);
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);

                byte[] encodedBytes = Base64.encode(app_agent.getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodedBytes));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(url);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + requestURL);
                System.out.println("Response Code : " + responseCode);
                //Get Response
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Unlike delete, this task reads the body only on a 200 reply. Any other code
                    // becomes "No result", which onPostExecute alerts through its second branch
                    // rather than its first.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    String line;
                    StringBuilder response = new StringBuilder();

                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                    }
                    rd.close();
                    System.out.println(response.toString());
                    data = response.toString();
                    try{
                        JSONObject reader = new JSONObject(data);

                    } catch(JSONException e){
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " +data;
                    }
                } else {
                    no_connection = true;
                    connection_error = "No result";
                }
            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1" + ex);
                no_connection = true;
                connection_error = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);

            if ((no_connection) && (!connection_error.startsWith("No result"))) {
                connection_alert(connection_error);
            } else {
                if (!redirect.equals("login")) {
                    if (connection_error.startsWith("No result")) {
                        connection_alert(connection_error);
                    }else {
                        Toast.makeText(getActivity(),"Succesffuly Edited",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    /**
     * Fetches the option list with a GET and keeps the raw body in its own data field. The
     * main-thread callback then either alerts or clears model_categories and passes the body to
     * getData.
     */
    public class getList extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";
        String success;
        String error;
        String mon = "";

        public getList(){}

        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(getActivity());
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println("userauth xxxxx "+app_agent);
            // The query carries only the agent and no page value, so every load-more pass requests
            // the same URL as the first load.
            String requestURL = "https://backend.example/foodorder/api/backend/?module=option&action=list&agent="+app_agent;
            try {
                URL obj = new URL(requestURL);
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

                conn.setRequestMethod("GET");
                conn.setDoInput(true);

                byte[] encodedBytes = Base64.encode(app_agent.getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodedBytes));
                // getResponseCode sends the GET. No body is written, so no Content-Type or
                // Content-Length is set.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + requestURL);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    StringBuilder response = new StringBuilder();

                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                    }
                    rd.close();

                    System.out.println(response.toString());
                    data = response.toString();

                    // The parse only validates the body; the text itself goes to getData later, in
                    // onPostExecute.
                    try{
                        JSONObject reader = new JSONObject(data);
                    } catch(JSONException e){
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " +response.toString();
                    }
                } else {
                    // Any non-200 status becomes "No result", which onPostExecute still alerts,
                    // but through its second branch.
                    no_connection = true;
                    connection_error = "No result";
                }
            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1" + ex);
                no_connection = true;
                connection_error = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);

            // Dismissed before any routing, so the progress dialog closes on every outcome,
            // including failures.
            pd.dismiss();
            if ((no_connection) && (!connection_error.startsWith("No result"))) {
                connection_alert(connection_error);
            } else {
                if (!redirect.equals("login")) {
                    if (connection_error.startsWith("No result")) {
                        connection_alert(connection_error);
                    } else {
                        // Cleared here on the main thread, right before getData refills it and
                        // notifies the adapter.
                        model_categories.clear();
                        getData(data);
                    }
                }
            }
        }
    }



    /**
     * Binds each Model_Category to a cardview_category row that has delete and list buttons. It
     * reads the list object it was handed, so the fragment's changes appear on
     * notifyDataSetChanged.
     */
    public class DailyOperationAdapter extends RecyclerView.Adapter<DailyOperationAdapter.DailyOperationViewHolder> {

        boolean gridview_show;
        int widthScreen;
        Context c;
        ArrayList<Model_Category> model_categories;


        public DailyOperationAdapter(Context c, ArrayList<Model_Category> arrayList, boolean gridview_show, int widthScreen) {
            this.c = c;
            this.model_categories = arrayList;
            this.gridview_show = gridview_show;
            this.widthScreen = widthScreen;
        }

        @Override
        public DailyOperationAdapter.DailyOperationViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View v;

            if (gridview_show) {
                //gridview layout
                v = LayoutInflater.from(c).inflate(R.layout.cardview_category, parent, false);
            } else {
                //listview layout
                v = LayoutInflater.from(c).inflate(R.layout.cardview_category, parent, false);
            }

            Vendor_FragOption.DailyOperationAdapter.DailyOperationViewHolder holder = new Vendor_FragOption.DailyOperationAdapter.DailyOperationViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final DailyOperationAdapter.DailyOperationViewHolder holder, final int position) {

            // Indexes the shared list by position, so each row shows whatever getData most
            // recently added at that index.
            final Model_Category model_category = model_categories.get(position);

            holder.txtDay.setText(model_category.getName());



            // Set again on every bind, so the holder's onClick already has a listener by the time
            // the row can be tapped.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {

                }
            });

            holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Deletion needs YES in the confirm dialog; NO only dismisses the dialog.
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Delete this option?");

                    builder.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    System.out.println("Mode: delete "+model_category.getName()+" " + model_category.getProduct_category_id());
                                    // product_category_id holds the option_id that getData stored,
                                    // and that value is what the delete body sends.
                                    delete delete = new delete(model_category.getProduct_category_id());
                                    delete.execute();
                                }
                            }
                    );
                    builder.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }
                    );
                    builder.create().show();

                }
            });

            holder.btnList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Loads the tapped option's values. getList1's callback passes the body to
                    // getData1, which opens the popup only after a full parse.
                    getList1 getlist = new getList1(model_category.getProduct_category_id());
                    getlist.execute();

                }
            });

        }

        @Override
        public int getItemCount() {
            return model_categories.size();

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type. RecyclerView pools holders
            // by view type, so a holder is only ever reused at the same position index.
            return position;
        }


        /**
         * Finds the card's buttons once per holder and makes the whole row clickable through the
         * ItemClickListener set on bind.
         */
        public class DailyOperationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView amount,price,currency;
            ItemClickListener itemClickListener;
            public EditText editId;
            public EditText editStatus;
            public Button txtDay,btnEdit,btnDelete,btnList,btn;
            RelativeLayout image_layout,relativeLayout,main_layout;
            boolean like = false;
            boolean tick = false;
            SwitchCompat switchCompat;

            public DailyOperationViewHolder(View itemView) {
                super(itemView);

                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);

                txtDay = (Button) itemView.findViewById(R.id.txtDay);
                btnEdit = (Button) itemView.findViewById(R.id.btnEdit);
                btnDelete = (Button) itemView.findViewById(R.id.btnDelete);
                btnList = (Button) itemView.findViewById(R.id.btnList);
                // The list button is made visible on every row built here, whatever the layout's
                // default is.
                btnList.setVisibility(View.VISIBLE);

                switchCompat = (SwitchCompat) itemView.findViewById(R.id.switchBtn);

                tick = true;

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                // getLayoutPosition gives the row's position as of the latest layout pass, which
                // can differ from the adapter position if the data changed since.
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

    }



    /**
     * Posts a schedule type, a daily operation id and any number of time-slot ids to the
     * availability module's default_schedule_update action. It then picks a toast from the reply's
     * status field.
     */
    public class updateDefault extends AsyncTask<String, String, String> {
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String success;
        String error;
        String message;
        String result;
        String status;
        String text,daily_operation_id;
        ArrayList<Integer> mUserItems;
        public updateDefault(String text,String daily_operation_id,ArrayList<Integer> mUserItems){
            this.text = text;
            this.daily_operation_id = daily_operation_id;
            this.mUserItems = mUserItems;
        }

        @Override
        protected String doInBackground(String... params) {

            // The agent is read from preferences here, on the background thread, rather than from
            // app_agent.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent_id = sharedPreferences.getString("agent", "null");

            System.out.println("userauth xxxxx "+agent_id);
            System.out.println(text);
            System.out.println(daily_operation_id);
            String time_slot_id = "";
            // Repeats the same key once per id. For example, mUserItems [3, 7] gives
            // "&time_slot_id[]=3&time_slot_id[]=7", and an empty list adds nothing.
            for (int i = 0; i < mUserItems.size(); i++) {
                System.out.print("&time_slot_id[]="+String.valueOf(mUserItems.get(i)));
                time_slot_id += "&time_slot_id[]="+String.valueOf(mUserItems.get(i));
            }

            // Example: text "custom", daily_operation_id "4" and the ids above give
            // "&type=custom&daily_operation_id=4&time_slot_id[]=3&time_slot_id[]=7".
            String value = "&type="+text+"&daily_operation_id="+daily_operation_id+time_slot_id;
            int postDataLength = value.getBytes(Charset.forName("UTF-8")).length;

            String requestURL = "https://backend.example/foodorder/api/backend/?module=availability&action=default_schedule_update&agent="+agent_id;
            try {
                URL obj = new URL(requestURL);
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(value);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + requestURL);
                System.out.println("Post parameters : " + value);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    String line;
                    StringBuilder response = new StringBuilder();

                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                    }
                    rd.close();

                    System.out.println(response.toString());
                    String result = response.toString();

                    try{
                        JSONObject reader = new JSONObject(result);
                        // Only a reply that has a status key sets status. A JSON reply without one
                        // leaves status null, which onPostExecute treats like a failed request.
                        if (reader.has("status")) {
                            error = "none";
                            status = reader.optString("status");
                            message = reader.optString("message");
                        }
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " +response.toString();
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
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);

            // status stays null when the request failed
            if ("OK".equals(status)) {
                System.out.println("FINISH");

                Toast.makeText(getActivity(), "Updated Successful", Toast.LENGTH_LONG).show();
            } else if ("ERR".equals(status)) {
                Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
            } else {
                // Any status other than OK or ERR, including null, ends here with the "Suspended"
                // toast.
                Toast.makeText(getActivity(), "Suspended", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Posts a daily_operation_update to the availability module. It then picks a toast from the
     * reply's status exactly as updateDefault does.
     */
    public class firstopenedClosed extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String success;
        String error = "";
        String message;
        String status;
        String day,daily_operation_id;
        String mon,tue,wed,thu,fri,sat,sun;

        public firstopenedClosed(String mon,String tue,String wed,String thu,String fri,String sat,String sun) {
            this.mon = mon;
            this.tue = tue;
            this.wed = wed;
            this.thu = thu;
            this.fri = fri;
            this.sat = sat;
            this.sun = sun;
        }

        @Override
        protected String doInBackground(String... params) {

            System.out.println("userauth xxxxx "+app_agent);

            // The body is a fixed string that marks all seven days, mon through sun, as opened.
            String value = "&mon=opened"+"&tue=opened"+"&wed=opened"+"&thu=opened"+"&fri=opened"+"&sat=opened"+"&sun=opened";
            int postDataLength = value.getBytes(Charset.forName("UTF-8")).length;
            String requestURL = "https://backend.example/foodorder/api/backend/?module=availability&action=daily_operation_update&agent="+app_agent;
            try {
                URL obj = new URL(requestURL);
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);

                byte[] encodedBytes = Base64.encode(app_agent.getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodedBytes));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(value);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + requestURL);
                System.out.println("Post parameters : " + value);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    String line;
                    StringBuilder response = new StringBuilder();

                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                    }
                    rd.close();

                    System.out.println(response.toString());
                    String result = response.toString();

                    try{
                        JSONObject reader = new JSONObject(result);
                        // Same status rule as updateDefault: a reply with no status key leaves
                        // status null, which ends in the "Suspended" toast.
                        if (reader.has("status")) {
                            error = "none";
                            status = reader.optString("status");
                            message = reader.optString("message");
                        }
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " +response.toString();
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
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);

            // status stays null when the request failed
            if ("OK".equals(status)) {
                System.out.println("FINISH");

                Toast.makeText(getActivity(), "Updated Successful", Toast.LENGTH_LONG).show();
            } else if ("ERR".equals(status)) {
                Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Suspended", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Shows model_optionLists in a horizontal strip inside a bottom dialog. It reuses the
     * availability popup layout, hides its type, date and rp sections, and relabels its update
     * button as Close. getData1 calls it only after the detail body parsed without error.
     */
    private void option_popup() {
        View view = getLayoutInflater().inflate(R.layout.popup_availability_product,null);

        RelativeLayout main_layout_top = (RelativeLayout) view.findViewById(R.id.title_layout);
        ImageView exitBtn_img = (ImageView) view.findViewById(R.id.exitBtn_img);
        Button exitBtn = (Button) view.findViewById(R.id.exitBtn);
        LinearLayout linearType = (LinearLayout) view.findViewById(R.id.linearType);
        Button btnUpdate = (Button) view.findViewById(R.id.btnUpdate);
        TextView txtBigTitle = (TextView) view.findViewById(R.id.txtBigTitle);
        LinearLayout dateLL = (LinearLayout) view.findViewById(R.id.dateLL);
        LinearLayout rpLL = (LinearLayout) view.findViewById(R.id.rpLL);

        rv_option = (RecyclerView) view.findViewById(R.id.rv_option);
        RelativeLayout rlOption = (RelativeLayout) view.findViewById(R.id.rlOption);

        txtBigTitle.setText("Option List");
        rlOption.setVisibility(View.VISIBLE);
        linearType.setVisibility(View.GONE);
        dateLL.setVisibility(View.GONE);
        rpLL.setVisibility(View.GONE);

        btnUpdate.setText("Close");

        // Builds a new adapter on each call over the same model_optionLists, and repoints the
        // rv_option field at this popup's RecyclerView.
        listOptionAdapter = new listOptionAdapter(contextpage, model_optionLists);
        rv_option.setAdapter(listOptionAdapter);
        rv_option.setLayoutManager(new LinearLayoutManager(contextpage,LinearLayoutManager.HORIZONTAL,false));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Radii come in x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so the four 30s round only the top corners of the title bar.
        gradientDrawable.setCornerRadii(new float[]{30,30,30,30,0,0,0,0});
        gradientDrawable.setColor(getResources().getColor(R.color.white));
        main_layout_top.setBackgroundDrawable(gradientDrawable);

        ImageViewCompat.setImageTintList(exitBtn_img,
                ColorStateList.valueOf(getResources().getColor(R.color.black)));

        final Dialog dialog_bc = new Dialog(contextpage);
        dialog_bc.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_bc.setContentView(view);
        dialog_bc.setCancelable(true);

        // Copies the window's current attributes first, so that widening to MATCH_PARENT keeps
        // every other setting while the sheet spans the screen width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog_bc.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // A transparent window background lets the rounded top corners show, instead of the
        // default dialog frame behind them.
        dialog_bc.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_bc.getWindow().setAttributes(lp);
        // Bottom gravity, combined with full width, pins the dialog to the bottom edge like a
        // sheet.
        dialog_bc.getWindow().setGravity(Gravity.BOTTOM);

        dialog_bc.show();

        // Both the relabelled update button and the exit button only dismiss the dialog; nothing
        // is saved.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_bc.dismiss();
            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_bc.dismiss();
            }
        });

    }

    /**
     * Binds each Model_Option to a cv_option_list card showing its name and an image that Picasso
     * loads from image_path.
     */
    public class listOptionAdapter extends RecyclerView.Adapter<listOptionAdapter.OptionViewHolder> {

        boolean gridview_show;
        int widthScreen;
        Context c;
        ArrayList<Model_Option> model_products;


        public listOptionAdapter(Context c, ArrayList<Model_Option> arrayList) {
            this.c = c;
            this.model_products = arrayList;
        }

        @Override
        public Vendor_FragOption.listOptionAdapter.OptionViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View v;


            v = LayoutInflater.from(c).inflate(R.layout.cv_option_list, parent, false);


            Vendor_FragOption.listOptionAdapter.OptionViewHolder holder = new Vendor_FragOption.listOptionAdapter.OptionViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Vendor_FragOption.listOptionAdapter.OptionViewHolder holder, final int position) {

            final Model_Option model_product = model_products.get(position);

            holder.txtItem.setText(model_product.getName());

            // Picasso shows progress_animation while loading and img_placeholder if the load
            // fails. fit() waits for the ImageView's measured size, and centerInside scales the
            // whole image within it without cropping.
            Picasso.with(getActivity())
                    .load(model_product.getImage_path())
                    .fit().centerInside()
                    .error(R.drawable.img_placeholder)
                    .placeholder(R.drawable.progress_animation)
                    .into(holder.img_item);

        }

        @Override
        public int getItemCount() {
            return model_products.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Same per-position view type as in DailyOperationAdapter, so a holder is only reused
            // at its own position.
            return position;
        }


        public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txtItem;
            ItemClickListener itemClickListener;
            ImageView img_item;

            public Chip chipPickup,chipDinein,chipDelivery;

            public OptionViewHolder(View itemView) {
                super(itemView);

                txtItem = (TextView) itemView.findViewById(R.id.txtItem);
                img_item = (ImageView) itemView.findViewById(R.id.img_item);
            }

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }

    }

    /**
     * Fetches one option's detail by sending a GET to the detail action with option_id in the
     * query. It then hands the body to getData1 on the main thread.
     */
    public class getList1 extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";
        String option_id;

        public getList1(String id){
            this.option_id = id;

        }

        @Override
        protected void onPreExecute() {
            // Uses contextpage, the activity captured in onCreateView, as the dialog's context.
            pd = createProgressDialog(contextpage);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println("userauth xxxxx "+app_agent);
            // option_id is appended to the query exactly as it was received.
            String requestURL = "https://backend.example/foodorder/api/backend/?module=option&action=detail&agent="+app_agent+"&option_id="+option_id;

            try {
                URL obj = new URL(requestURL);
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

                conn.setRequestMethod("GET");
                conn.setDoInput(true);

                //Create Base64 Header Basic Auth
                byte[] encodedBytes = Base64.encode(app_agent.getBytes(), Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodedBytes));
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + requestURL);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    StringBuilder response = new StringBuilder();

                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                    }
                    rd.close();

                    System.out.println(response.toString());
                    data = response.toString();

                    try {
                        JSONObject reader = new JSONObject(data);

                    } catch(JSONException e){
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " +response.toString();
                    }
                } else {
                    // A non-200 reply becomes "No result", which onPostExecute alerts through its
                    // second branch, so getData1 is not called.
                    no_connection = true;
                    connection_error = "No result";
                }
            } catch (IOException ex) {
                Log.e("error", "cannot fetch data 1" + ex);
                no_connection = true;
                connection_error = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            // Dismissed before routing, so the progress dialog closes whether the call ends in an
            // alert or in the popup.
            pd.dismiss();
            if ((no_connection) && (!connection_error.startsWith("No result"))) {
                connection_alert(connection_error);
            } else {
                if (!redirect.equals("login")) {
                    if (connection_error.startsWith("No result")) {
                        connection_alert(connection_error);
                    } else {
                        getData1(data);
                    }
                }
            }
        }

    }

    /**
     * Parses {"result":{name,type,option_id,sort_order,option_value:[...]}} into
     * model_optionLists. It opens option_popup only when every step succeeds.
     */
    public void getData1(String result) {
        String errorMessage = "";
        boolean failed = false;
        try {

            JSONObject reader = new JSONObject(result);

            // The list is cleared only after the body parses as JSON, so a non-JSON body leaves
            // the previous option's values in place.
            model_optionLists.clear();

            // All four top-level keys must exist, or getString throws and an alert replaces the
            // popup; their values are not stored anywhere.
            JSONObject final_reader = reader.getJSONObject("result");

            String option_name = final_reader.getString("name");
            String option_type = final_reader.getString("type");
            String option_id = final_reader.getString("option_id");
            String option_sort_order = final_reader.getString("sort_order");

            // Without an option_value key, the list stays empty and the popup still opens, with
            // nothing in it.
            if (final_reader.has("option_value")) {
                JSONArray jsonArray = final_reader.getJSONArray("option_value");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_data = jsonArray.getJSONObject(i);

                    // Each value needs option_value_id, image, sort_order and name. A missing one
                    // stops the loop, keeping the values added so far, and an alert is shown
                    // instead of the popup.
                    String option_value_id = json_data.getString("option_value_id");
                    String image_path = json_data.getString("image");

                    String sort_value = json_data.getString("sort_order");
                    String name = json_data.getString("name");

                    System.out.println("Name category: " + name);

                    Model_Option model_option = new Model_Option();

                    // Each of image, sort_order and name is written into two setters on the model,
                    // so both getters of a pair return the same text.
                    model_option.setImage_realpath(image_path);
                    model_option.setImage_path(image_path);

                    model_option.setOption_value_id(option_value_id);
                    model_option.setSort_value(sort_value);
                    model_option.setOption_sort_order(sort_value);

                    model_option.setName(name);
                    model_option.setOption_value_name(name);

                    model_optionLists.add(model_option);

                }

            }

        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            errorMessage = e.getMessage() + " \n " + result;
            failed = true;
        }
        // Any parse failure ends in an alert, through either this branch or the next; only a
        // complete parse opens the popup.
        if (failed && !errorMessage.startsWith("No result")) {
            connection_alert(errorMessage);
        } else  if (errorMessage.startsWith("No result")) {

            connection_alert(errorMessage);
        } else {
            option_popup();
        }
    }


    /**
     * Shows message in a dialog built on getActivity, with a single OK button that only cancels
     * the dialog.
     */
    public void connection_alert(String message) {
        AlertDialog.Builder connection_error = new AlertDialog.Builder(getActivity());

        // A one-space title is not empty text, so AlertDialog still shows its title area, just
        // with no visible words.
        connection_error.setTitle(" ");
        connection_error.setMessage(message);

        connection_error.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        connection_error.show();
    }

    /**
     * Shared by getList and getList1. It returns a non-cancelable progress dialog with a
     * transparent background and the progressdialog layout as its content.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            // WindowManager throws BadTokenException when the context's window cannot host a
            // dialog, for example when the activity has finished. Catching it lets the caller
            // still receive a dialog object.
            dialog.show();

        } catch (WindowManager.BadTokenException e) {
        }

        // These settings come after show on purpose: AlertDialog installs its own layout when it
        // is first created, which would replace any content view set before show.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
}
