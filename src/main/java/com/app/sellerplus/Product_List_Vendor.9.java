package com.app.sellerplus;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product_List_Vendor extends AppCompatActivity {

    Context pageContext;
    String app_agent, app_company_email, app_cs_cart_url;

    LinearLayout no_item_layout, ll_item, btn_filter;
    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;

    Product_List_Vendor.ProductAdapter productAdapter;
    Product_List_Vendor.SubCatAdapter subCatAdapter;

    int page=1;
    int count_per_api=30;
    boolean stop_scroll=false;

    ArrayList<Model_Product> model_products = new ArrayList<>();
    ArrayList<Product_List_Vendor.Model_Filter> model_filters = new ArrayList<>();
    ArrayList<String> category=new ArrayList<>();
    ArrayList<String> price_store=new ArrayList<>();
    ArrayList<String> status_store=new ArrayList<>();
    ArrayList<String> name_store=new ArrayList<>();
    ArrayList<String> usergroup_idstore=new ArrayList<>();
    ArrayList<Double> listpricing=new ArrayList<>();

    public class getList extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // A "no result" error is not treated as a lost connection. It falls through to the
            // normal branch, so the adapters and layouts still refresh after the alert.
            if(no_connection && !connection_error.startsWith("no result")){
                connection_alert(connection_error);
            } else {
                // A "login" redirect skips every UI update below, leaving the list and filter
                // button as they were.
                if(!redirect.equals("login")){
                    if(connection_error.startsWith("no result")){
                        connection_alert(connection_error);
                    }

                    // Both adapters are refreshed before visibility is decided, so the list shown
                    // matches model_products.
                    subCatAdapter.notifyDataSetChanged();
                    productAdapter.notifyDataSetChanged();

                    // An empty product list hides the item area and shows the empty-state layout
                    // instead.
                    if(model_products.size() > 0){
                        no_item_layout.setVisibility(View.GONE);
                        ll_item.setVisibility(View.VISIBLE);
                    }else{
                        no_item_layout.setVisibility(View.VISIBLE);
                        ll_item.setVisibility(View.GONE);
                    }

                    // Fewer results than a full page means the last page was reached
                    int expected = count_per_api * page;
                    System.out.println(" PAGE " + page + " --- " + expected);
                    // The count is cumulative across pages, so the threshold grows with each page.
                    // With 30 per call on page 2 the threshold is 60; 45 loaded items stops
                    // further scrolling, while 60 or more moves on to page 3.
                    if(model_products.size() < expected){
                        stop_scroll = true;
                    }else{
                        page++;
                    }

                    // The filter button is shown only when at least one filter entry exists.
                    if(model_filters.size() > 0){
                        btn_filter.setVisibility(View.VISIBLE);
                    }else{
                        btn_filter.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Sends one POST with mode=delete that names every id given to the constructor. On success it
     * shows a toast and reloads the listing through defaultListing().
     */
    public class deleteProduct extends AsyncTask<String, String, String> {

        String success;
        String error;
        String message;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";

        ArrayList<String> voucher_id= new ArrayList<>();

        public deleteProduct(ArrayList<String> voucher_ids) {
            voucher_id = voucher_ids;
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... params) {
            String res = "";
            String param = "&mode=delete";

            // Each id becomes its own repeated product_ids[] field. For ids 5 and 9 the body is
            // "&mode=delete&product_ids[]=5&product_ids[]=9". An empty list sends only the mode
            // field.
            for(int i=0;i<voucher_id.size();i++){
                param+="&product_ids[]="+voucher_id.get(i);
            }

            // Content-Length must equal the exact body size, so it is measured in bytes rather
            // than characters.
            int postDataLength = param.getBytes(Charset.forName("UTF-8")).length;

            String address = app_cs_cart_url + "/api.php?_d=AdminProducts"+"&ajax_custom=1";

            try {
                URL url = new URL(address);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);
                // The credentials are the company email and the agent value joined by a colon,
                // then Base64-encoded for HTTP Basic authentication.
                byte[] encodeValue = Base64.encode(new String(app_company_email + ":" + app_agent).getBytes(), Base64.DEFAULT);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodeValue));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(param);
                wr.flush();
                wr.close();

                // HttpURLConnection throws an IOException from getInputStream for error status
                // codes. Those responses end up in the IOException branch, not in the "Bad
                // Request" branch.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + address);
                System.out.println("Post parameters : " + param);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();
                System.out.println("RESPONSE DELETE : "+response.toString());
                // error is set to "none" only here. Every other path sets no_connection, so
                // onPostExecute never reads error while it is still null.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    error = "none";
                    System.out.println(response.toString());

                    res = response.toString();

                    try {
                        JSONObject jObject = new JSONObject(res);

                        // Currency settings from the response overwrite the activity-wide fields
                        // used for price display. These tasks only ever switch currency_front to
                        // false and currency_separator to true; they never set them back.
                        if(jObject.has("currency_info")){
                            JSONObject jCurrency = jObject.getJSONObject("currency_info");

                            currency_display=jCurrency.getString("symbol");

                            String cur_front = jCurrency.getString("after");

                            // "Y" in "after" means the symbol goes after the amount.
                            if(cur_front.equals("Y")){
                                currency_front = false;
                            }

                            if(jCurrency.has("decimals")){
                                currency_decimal =jCurrency.getInt("decimals");
                            }

                            if(jCurrency.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }
                        }

                        // A missing session or notifications key throws a JSONException. That is
                        // reported as a connection error even though the HTTP status was 200.
                        JSONObject session = jObject.getJSONObject("session");

                        String session_stat = "Session ongoing";
                        System.out.println(session_stat);

                        JSONArray notifications = session.getJSONArray("notifications");

                        for(int a=0;a<notifications.length();a++){
                            JSONObject n = notifications.getJSONObject(a);
                            String notification_type = n.getString("type");

                            String notification_title = "";

                            if(n.has("title")){
                                notification_title = n.getString("title");
                            }

                            String notification_message = n.getString("message");

                            // message keeps only the last notification's text when several are
                            // returned.
                            message= notification_message;

                            if(notification_type.equals("N") || notification_type.equals("W")){
                                System.out.println("Session Message: "+notification_message);
                            }else{
                                System.out.println("Session Message 123: "+notification_message);
                            }
                        }
                    } catch (final JSONException e) {
                        Log.e("error","cannot fetch data 0"+e);
                        no_connection=true;
                        connection_error = e.getMessage()+ " \n "+ res;
                        message=e.getMessage();
                    }
                }
                else
                {
                    no_connection=true;
                    connection_error = "Bad Request";
                }
            }
            catch (IOException e) {
                Log.e("error","cannot fetch data 1"+e);
                no_connection=true;
                connection_error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The message text is not shown here; success produces only the fixed toast.
            if(no_connection){
                connection_alert(connection_error);
            } else {
                if(!redirect.equals("login")){
                    if(error.equals("none")){

                        Toast.makeText(getApplicationContext(), "Product Delected",  Toast.LENGTH_SHORT).show();
                        defaultListing();

                    }else{
                        connection_alert(error);
                    }
                }
            }
        }
    }

    /**
     * Loads one product and copies its fields into the activity-level lists (price_store,
     * status_store, name_store, usergroup_idstore, listpricing, category). Each list is cleared
     * first, so it holds data for this product only.
     */
    public class getProductDetails extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        boolean no_connection = false;
        String connection_error = "";
        String full_description = "";
        String short_description = "";
        int amount = 0;
        int sales_amount = 0;
        String product = "";

        String redirect = "";
        String id = "";

        public getProductDetails(String product_id){
            this.id= product_id;
        }

        @Override
        protected String doInBackground(String... params) {
            String res = "";
            // The product id is part of the path segment, not a separate query field.
            String address = app_cs_cart_url + "/api.php?_d=AdminProducts/"+ id+ "&ajax_custom=1";

            System.out.print(address);

            try {
                URL url = new URL(address);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                byte[] encodeValue = Base64.encode(new String(app_company_email + ":" + app_agent).getBytes(), Base64.DEFAULT);
                conn.addRequestProperty("Authorization", "Basic " + new String(encodeValue));
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + address);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());
                res=response.toString();
                // The body is read before the status check. A non-200 response that does not throw
                // still gets logged, but it is not parsed.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jObject = new JSONObject(res);
                        JSONObject jProduct = jObject.getJSONObject("product_data");

                        if(jObject.has("currency_info")){
                            JSONObject jCurrency = jObject.getJSONObject("currency_info");

                            currency_display=jCurrency.getString("symbol");

                            String cur_front = jCurrency.getString("after");

                            if(cur_front.equals("Y")){
                                currency_front = false;
                            }

                            if(jCurrency.has("decimals")){
                                currency_decimal =jCurrency.getInt("decimals");
                            }

                            if(jCurrency.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }
                        }

                        short_description = jProduct.getString("short_description");

                        if(jProduct.has("full_description")){
                            full_description = jProduct.getString("full_description");
                        }

                        String prices=jProduct.getString ("price");
                        // Each of these stores holds exactly one element after a successful parse,
                        // matching the single-product form UpdateProduct sends back.
                        price_store.clear();
                        price_store.add(prices);
                        String status=jProduct.getString ("status");
                        status_store.clear();
                        status_store.add(status);
                        product=jProduct.getString ("product");
                        name_store.clear();
                        name_store.add(product);

                        // getInt fails with a JSONException when "amount" is missing or not
                        // numeric, and that ends parsing of all later fields.
                        amount= jProduct.getInt("amount");


                        // Cleared even when "prices" is absent, so a product with no group prices
                        // leaves this list empty rather than keeping the previous product's ids.
                        usergroup_idstore.clear();
                        if(jProduct.has("prices")){
                            JSONArray prices1 = jProduct.getJSONArray("prices");
                            for (int i = 0; i < prices1.length(); i++) {
                                JSONObject p = prices1.getJSONObject(i);

                                String usergroup_id= p.getString("usergroup_id");
                                System.out.println("Usergroup id: "+usergroup_id);
                                usergroup_idstore.add(usergroup_id);

                            }
                        }

                        listpricing.clear();
                        // Stays empty when the product has no list_price.
                        if(jProduct.has("list_price")){
                            double listprices=jProduct.getDouble("list_price");
                            listpricing.add(listprices);
                        }

                        // The API can send sales_amount as the literal text "null". In that case
                        // the field keeps its previous value (0 on a new task).
                        if(!jProduct.getString("sales_amount").equals("null")){
                            sales_amount= jProduct.getInt("sales_amount");
                        }

                        // Category ids are kept as strings and later sent back unchanged as
                        // category_ids[] entries.
                        category.clear();
                        if(jProduct.has("category_ids")){
                            JSONArray categoryIds = jProduct.getJSONArray("category_ids");
                            for (int i = 0; i < categoryIds.length(); i++) {

                                String categoryId = categoryIds.getString(i);
                                category.add(categoryId);

                            }
                        }

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        System.out.println(" ERROR >> "+e.getMessage());
                        connection_error = e.getMessage() + " \n " + response.toString();
                    }
                }
                else
                {
                    no_connection=true;
                    connection_error = "Bad Request";
                }
            }
            catch (IOException e) {
                Log.e("error","cannot fetch data 1"+e);
                no_connection=true;
                connection_error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(no_connection){
                connection_alert(connection_error);
            } else {
                redirect.equals("login");
            }
        }
    }

    /**
     * Posts product edits to the same endpoint used for deletion. The form body comes from url(),
     * and a progress dialog stays open from onPreExecute until onPostExecute.
     */
    public class UpdateProduct extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;
        boolean no_connection = false;
        String message = "";
        String error = "";
        String oriprice= "";
        String option;
        String redirect = "";
        String connection_error = "";
        String data;
        String value123="";
        String quantity1234="";
        String type123="";
        ArrayList<Product_Create.Model_Photo> model_photos;
        List<String> response;

        String name,txtDate,code,type,status,weight,listQuantity,item1,item2,description,quantity123,instock,out,zero,value,freight,quantity,minimum
                ,maximum,price,quantity_per_person,date_from,date_to,voucher_name,voucher_desc,day_duration,user,date_until;
        String category;
        ArrayList<Product_Create.Model_User_Group> model_user_groupArrayList;

        String mode,id;
        ArrayList<String> category123,price123,status123,name123,usergrouping;
        String listprice;
        ArrayList<Product_Create.Model_Category> model_categories1;
        String exception;

        boolean status_voucher, shipping_status;
        String availDate;
        String validation_type;

        /**
         * category123, price123, status123, name123 and usergrouping must be non-null because
         * url() iterates over them. listprice, value123, quantity1234 and type123 may be null, in
         * which case their fields are left out.
         */
        public UpdateProduct(String mode, String id, String listprice, ArrayList<String> category123, ArrayList<String> price123, ArrayList<String> status123, ArrayList<String> name123, String value123, String quantity1234,
                             String type123, ArrayList<String> usergrouping){
            this.mode= mode;
            this.id = id;
            this.listprice = listprice;
            this.category123 = category123;
            this.price123=price123;
            this.status123=status123;
            this.name123=name123;
            this.value123=value123;
            this.quantity1234=quantity1234;
            this.type123=type123;
            this.usergrouping=usergrouping;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = createProgressDialog(pageContext);
            pd.show();
        }

        /* POST params */
        public String url(){

            // For example, mode "update", id "12", list price "20" and one category "4" produce
            // "&mode=update&product_id=12&list_price=20&...&category_ids[]=4".
            String params  = "&mode="+mode+"&product_id="+id;


            if(listprice!=null){
                params+="&list_price="+listprice;

            }

            // The loop runs over status123 but also indexes price123 and name123 by the same
            // position, so both must have at least as many entries as status123. Normally each
            // holds one entry taken from the product details.
            for(int i=0;i<status123.size();i++){
                params+="&price="+price123.get(i)+"&status="+status123.get(i)+"&product="+name123.get(i);
            }

            for(int i=0;i<category123.size();i++){
                params+="&category_ids[]="+category123.get(i);
            }

            // All tier fields are written under index 1, so only a single wholesale price tier is
            // sent.
            if(quantity1234!=null){
                params+="&prices[1][lower_limit]="+quantity1234;

            }


            if(value123!=null){
                params+="&prices[1][price]="+value123;

            }

            if(type123!=null){
                params+="&prices[1][type]="+type123;

            }
            // Each user group repeats the same prices[1][usergroup_id] key, so several groups
            // produce several fields under the same name.
            for(int i=0;i<usergrouping.size();i++){
                params+="&prices[1][usergroup_id]="+usergrouping.get(i);
            }

            return params;

        }

        @Override
        protected String doInBackground(String... strings)
        {
            String param = url();

            // The length is taken from the finished body. Any field appended after this point
            // would make Content-Length wrong.
            int postDataLength = param.getBytes(Charset.forName("UTF-8")).length;

            String address = app_cs_cart_url + "/api.php?_d=AdminProducts"+"&ajax_custom=1";

            try {
                //Create URL
                URL url = new URL(address);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
                conn.setDoInput(true);
                byte[] encodeValue = Base64.encode(new String(app_company_email+":"+app_agent).getBytes(), Base64.DEFAULT);
                conn.addRequestProperty("Authorization", "Basic "+ new String(encodeValue));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(param);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + address);
                System.out.println("Post parameters : " + param);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : "+response.toString());
                // Only status 200 marks success. Other non-throwing codes are shown to the user as
                // "Bad Request".
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    error = "none";
                    System.out.println(response.toString());

                    data = response.toString();

                    try {
                        JSONObject jObject = new JSONObject(data);
                        if(jObject.has("currency_info")){
                            JSONObject jCurrency = jObject.getJSONObject("currency_info");

                            currency_display=jCurrency.getString("symbol");

                            String cur_front = jCurrency.getString("after");

                            if(cur_front.equals("Y")){
                                currency_front = false;
                            }

                            if(jCurrency.has("decimals")){
                                currency_decimal =jCurrency.getInt("decimals");
                            }

                            if(jCurrency.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }
                        }

                        JSONObject session = jObject.getJSONObject("session");

                        String session_stat = "Session ongoing";
                        System.out.println(session_stat);

                        JSONArray notifications = session.getJSONArray("notifications");

                        for(int a=0;a<notifications.length();a++){
                            JSONObject n = notifications.getJSONObject(a);
                            String notification_type = n.getString("type");

                            String notification_title = "";

                            if(n.has("title")){
                                notification_title = n.getString("title");
                            }

                            String notification_message = n.getString("message");

                            // As with deletion, only the last notification's message is kept.
                            message = notification_message;

                            if(notification_type.equals("N") || notification_type.equals("W")){
                                System.out.println("Session Message: "+notification_message);
                            }else{
                                System.out.println("Session Message 123: "+notification_message);
                            }
                        }

                    } catch (final JSONException e) {
                        Log.e("error","cannot fetch data 0"+e);
                        no_connection=true;
                        connection_error = e.getMessage()+ " \n "+ data;
                        message=e.getMessage();

                    }
                }
                else
                {
                    no_connection=true;
                    connection_error = "Bad Request";
                }
            }
            catch (IOException e) {
                Log.e("error","cannot fetch data 1"+e);
                no_connection=true;
                connection_error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // Dismissed before any alert, so an error dialog never sits behind the progress
            // dialog.
            pd.dismiss();
            if(no_connection){
                connection_alert(connection_error);
            } else {
                if(!redirect.equals("login")){
                    // error is "none" whenever no_connection is false, so the toast is the normal
                    // success path.
                    if(error.equals("none")){

                        Toast.makeText(getApplicationContext(), "Product Updated Successfully",  Toast.LENGTH_SHORT).show();

                    }else{


                        connection_alert(error);
                    }
                }
            }
        }
    }

}
