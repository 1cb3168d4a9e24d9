/*
 * Loads and updates store products through one admin products API endpoint, using three background
 * tasks that share this activity's base URL, credentials and currency fields. getList sends a GET
 * and reads currency settings, products and discount type names from the JSON reply. UpdateProduct
 * and UpdateProduct2 send form-style POST bodies built by their url() methods, then read the
 * session notifications in the reply. Each task shows a progress dialog from createProgressDialog
 * on the UI thread in onPreExecute, does its network work in doInBackground, and reports failures
 * through connection_alert in onPostExecute. The currency fields and name_discount are written
 * from background threads and read elsewhere in the activity.
 */
package com.app.sellerplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product_List extends AppCompatActivity {

    /**
     * Passed to createProgressDialog in every task's onPreExecute, so it must be set before any
     * task is executed.
     */
    Context contextpage;
    /**
     * app_cs_cart_url is the base that every request appends its API path to, and
     * app_company_email and app_agent are joined as "email:agent" to form the Basic Authorization
     * header on each request.
     */
    String app_cs_cart_url, app_agent, app_company_email;
    /**
     * Holds one name per entry of the last reply's discount_types array, in reply order, and is
     * cleared at the start of each getList parse.
     */
    ArrayList<String> name_discount = new ArrayList<>();

    /**
     * Display defaults (no symbol, symbol placed before the amount, no comma separator, two
     * decimals) that stay in effect until a reply carries currency_info.
     */
    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;

    /**
     * Fetches the product listing in the background and parses it into the activity's currency
     * fields, name_discount and this task's list_count.
     */
    public class getList extends AsyncTask<String,String,String> {
        String success, connection_error = "";
        ProgressDialog pd;
        boolean no_connection = false;

        /**
         * Counts the products parsed from the last reply, so it is 0 when the reply has no
         * products array or parsing fails before the first product.
         */
        int list_count = 0;
        int [] scripts = new int[] {1,2,3};

        String redirect = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //set dialog

            pd = Product_List.createProgressDialog(contextpage);
            pd.show();
        }

        /**
         * Any IOException sets no_connection and keeps the message for onPostExecute, while a
         * JSONException is only printed, so a malformed reply ends quietly with whatever was
         * parsed before the failure.
         */
        protected String doInBackground(String... args) {

            // The listing and the update tasks use the same path and query; only the method and
            // body tell the server which action is meant.
            String url = app_cs_cart_url+"/api.php?_d=AdminProducts&ajax_custom=1";
            System.out.print(url);

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                con.setDoInput (true);

                String text = app_company_email + ":" + app_agent;
                byte[] data = text.getBytes();

                byte[] base64 = Base64.encode(data, Base64.DEFAULT);
                con.addRequestProperty("Authorization", "Basic " + new String(base64));

                // getResponseCode is what actually sends the request and waits for the status; the
                // code itself is only printed here and does not change the parse path.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // Lines are appended without their line breaks, which is harmless for JSON because
                // newlines between tokens are only whitespace.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(response.toString());

                String data1 = response.toString();

                try {
                    JSONObject obj1 = new JSONObject(data1);

                    // Only the currency fields present in the reply are overwritten; a missing
                    // after or thousands_separator key throws and stops the rest of the parse.
                    if(obj1.has("currency_info")){
                        JSONObject obj2 = obj1.getJSONObject("currency_info");
                        currency_display = obj2.getString("symbol");

                        // A value of Y moves the symbol behind the amount; any other value leaves
                        // currency_front as it was.
                        if(obj2.getString("after").equals("Y")){
                            currency_front = false;
                        }

                        if(obj2.has("decimals")){
                            currency_decimal = obj2.getInt("decimals");
                        }
                        // Only a comma counts as a separator, so a dot or space separator leaves
                        // currency_separator unchanged.
                        if(obj2.getString("thousands_separator").equals(",")){
                            currency_separator = true;
                        }
                    }

                    // Settings are read only to be printed, but a missing Appearance object or
                    // format key throws and skips the products and discount types that come after
                    // it.
                    if(obj1.has("settings")){
                        JSONObject settings_data = obj1.getJSONObject("settings");
                        JSONObject appearance = settings_data.getJSONObject("Appearance");

                        String date_format = appearance.getString("date_format");
                        String time_format = appearance.getString("time_format");

                        System.out.println("Date Format: "+date_format+" Time Format: "+time_format);
                    }

                    if(obj1.has("products")) {
                        JSONArray cast = obj1.getJSONArray("products");

                        // An entry without product_id or product throws, which ends the whole loop
                        // and the discount type parse as well.
                        for (int i = 0; i < cast.length(); i++) {

                            JSONObject actor = cast.getJSONObject(i);
                            String product_id = actor.getString("product_id");
                            String product = actor.getString("product");

                            // Every optional numeric field defaults to 0 so that a product missing
                            // a key still gets a complete model.
                            double list_price = 0;
                            double price = 0;
                            double base_price = 0;
                            double list_discount = 0;
                            double list_discount_prc = 0;
                            double discount = 0;
                            double discount_prc = 0;
                            double average_rating = 0;

                            String image_path = "";
                            int image_x = 0;
                            int image_y = 0;

                            int sales_amount = 0;

                            if(actor.has("list_price")){
                                list_price = actor.getDouble("list_price");
                            }
                            if(actor.has("price")){
                                price = actor.getDouble("price");
                            }
                            if(actor.has("base_price")){
                                base_price = actor.getDouble("base_price");
                            }
                            if(actor.has("list_discount")){
                                list_discount = actor.getDouble("list_discount");
                            }
                            if(actor.has("list_discount_prc")){
                                list_discount_prc = actor.getDouble("list_discount_prc");
                            }
                            if(actor.has("discount")){
                                discount = actor.getDouble("discount");
                            }
                            if(actor.has("discount_prc")){
                                discount_prc = actor.getDouble("discount_prc");
                            }
                            if(actor.has("average_rating")){
                                // getString returns the text null for a JSON null value, so this
                                // check keeps the default 0 instead of letting getDouble throw on
                                // a null rating.
                                if(!actor.getString("average_rating").equals("null")){
                                    average_rating = actor.getDouble("average_rating");
                                }
                            }

                            if(actor.has("sales_amount")){
                                // Same null handling as average_rating, so a null sales_amount
                                // stays 0.
                                if(!actor.getString("sales_amount").equals("null")){
                                    sales_amount = actor.getInt("sales_amount");
                                }
                            }

                            boolean free_shipping = false;
                            // Only the exact string Y turns free shipping on; a missing key or any
                            // other value leaves it false.
                            if(actor.has("free_shipping")){
                                if(actor.getString("free_shipping").equals("Y")){
                                    free_shipping = true;
                                }
                            }

                            if(actor.has("main_pair")){
                                // getString returns the JSON text of a nested object, so only an
                                // object value starting with a brace is parsed; an empty array or
                                // plain string keeps the empty image path and 0 sizes.
                                if(actor.getString("main_pair").startsWith("{")){

                                    JSONObject main_pair = actor.getJSONObject("main_pair");
                                    JSONObject detailed = main_pair.getJSONObject("detailed");
                                    image_path = detailed.getString("image_path");
                                    image_x = detailed.getInt("image_x");
                                    image_y = detailed.getInt("image_y");
                                }
                            }

                            // The model is filled with parsed values and blanks for the city,
                            // country and cart item fields that this reply does not carry.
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

                            model_product.setFree_shipping(free_shipping);
                            model_product.setCompany_city("");
                            model_product.setCompany_country("");
                            model_product.setCart_item_id("");

                            // Incremented once per product that parsed fully, so the count matches
                            // the number of models built.
                            list_count = list_count + 1;
                        }
                    }

                    // Clearing before the has check means a reply without discount_types leaves
                    // the list empty rather than keeping old names.
                    name_discount.clear();
                    if(obj1.has("discount_types")){
                        JSONArray cast = obj1.getJSONArray("discount_types");
                        for (int i = 0; i < cast.length(); i++) {

                            JSONObject actor = cast.getJSONObject(i);
                            String code = "";
                            String name = "";

                            // An entry without a code still adds an empty name, so name_discount
                            // keeps one slot per array entry.
                            if(actor.has("code")){
                                code = actor.getString("code");
                                name = actor.getString("name");
                            }

                            System.out.println("Discount code: "+code+" "+name);

                            name_discount.add(name);
                        }
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            catch (IOException ex) {
                Log.e("error", "cannot fetch data 1");
                no_connection = true;
                connection_error = ex.getMessage();
            }

            // The result is always null; callers learn the outcome only through the task's fields.
            return null;
        }
        /**
         * Runs on the UI thread after doInBackground, so the alert and the dismissal of the dialog
         * happen there.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(no_connection){
                connection_alert(connection_error);
            }
            else {
                if(!redirect.equals("login")) {

                }
            }

            //stop dialog
            pd.dismiss();
        }
    }

    /**
     * Sends one product update as a form POST that can include a tiered price entry, then checks
     * the status and the session notifications in the reply.
     */
    public class UpdateProduct extends AsyncTask<String,String,String> {

        String data;
        ProgressDialog pd;
        String out;
        boolean no_connection = false;
        String message = "";
        String error = "";
        String oriprice = "";
        String redirect = "";
        String connection_error = "";

        String mode;
        ArrayList<Product_Create.Model_Category>model_categories1;
        boolean shipping_status;
        List<String> response;
        String status;
        String description;
        String weight;
        String code;
        ArrayList<Product_Create.Model_User_Group>model_user_groupArrayList;

        ArrayList<String> category123, price123, status123, name123, usergrouping;
        String freight;
        String listprice, price, quantity, listQuantity, minimum, maximum, instock, quantity_per_person;

        ArrayList<Product_Create.Model_Photo>model_photos;

        String value123="", quantity1234="", type123="";
        String id;
        String txtDate, option, user, validation_type, value, type, voucher_name, voucher_desc, zero, item1, item2, exception, date_from, date_to, date_until, day_duration, quantity123;
        boolean status_voucher;
        String availDate;
        String name, category;

        /**
         * The three lists price123, status123 and name123 are read by index together, and
         * category123 and usergrouping are iterated, so none may be null; a null string argument
         * simply omits its parameter.
         */
        public UpdateProduct (String mode, String id, String listprice, ArrayList<String> category123, ArrayList<String> price123, ArrayList<String> status123, ArrayList<String> name123,
                              String value123, String quantity1234, String type123, ArrayList<String> usergrouping){
            this.mode = mode;
            this.id = id;
            this.listprice = listprice;
            this.category123 = category123;
            this.price123 = price123;
            this.status123 = status123;
            this.name123 = name123;
            this.value123 = value123;
            this.quantity1234 = quantity1234;
            this.type123 = type123;
            this.usergrouping = usergrouping;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //set dialog

            pd = Product_List.createProgressDialog(contextpage);
            pd.show();
        }

        /**
         * Builds the body with a leading ampersand; for example mode update, id 12, list price
         * 100, one status A with price 90 and name Shoe, categories 3 and 5, quantity 2, value 80,
         * type A and user group 0 give
         * &mode=update&product_id=12&list_price=100&price=90&status=A&product=Shoe&category_ids[]=3&category_ids[]=5&prices[1][lower_limit]=2&prices[1][price]=80&prices[1][type]=A&prices[1][usergroup_id]=0.
         */
        public String url () {
            String url = "";
            url = url + "&mode=" + mode;
            url = url + "&product_id=" + id;
            if(listprice != null) {
                url = url + "&list_price=" + listprice;
            }
            // status123 sets the loop length, so price123 and name123 must have at least as many
            // entries or get throws IndexOutOfBoundsException.
            for(int i = 0; i < status123.size(); i++){
                url = url + "&price=" + price123.get(i) + "&status=" + status123.get(i) + "&product=" + name123.get(i);
            }
            for(int i = 0; i < category123.size(); i++){
                url = url + "&category_ids[]=" + category123.get(i);
            }

            // The tiered price parts are added independently, so passing null for any of them
            // leaves out only that key.
            if(quantity1234 != null){
                url = url + "&prices[1][lower_limit]=" + quantity1234;
            }
            if(value123 != null){
                url = url + "&prices[1][price]=" + value123;
            }
            if(type123 != null){
                url = url + "&prices[1][type]=" + type123;
            }
            // Each user group repeats the same prices[1][usergroup_id] key, one pair per list
            // entry.
            for(int i = 0; i < usergrouping.size(); i++){
                url = url + "&prices[1][usergroup_id]=" + usergrouping.get(i);
            }

            return url;
        }

        /**
         * Builds the body once so that its byte length can be sent as Content-Length before the
         * body itself is written.
         */
        protected String doInBackground(String... args) {

            String urlParameters  = url();
            byte[] postData       = urlParameters.getBytes( Charset.forName( "UTF-8" ));
            int    postDataLength = postData.length;

            String url = app_cs_cart_url+"/api.php?_d=AdminProducts&ajax_custom=1";

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                // The request is configured fully, including the Authorization header, before
                // getOutputStream is called, because headers can no longer be changed once output
                // has started.
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoInput (true);

                String text = app_company_email + ":" + app_agent;
                byte[] credentials = text.getBytes();

                byte[] base64 = Base64.encode(credentials, Base64.DEFAULT);
                con.addRequestProperty("Authorization", "Basic " + new String(base64));

                // Output must be enabled before getOutputStream, otherwise HttpURLConnection
                // refuses to open the output stream.
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream( con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // Reading the status waits for the server's reply to the written body.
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

                System.out.println("Result : " + response.toString());


                // error becomes none only on status 200, and that value is what onPostExecute
                // treats as success.
                if(responseCode == 200){
                    error = "none";
                    System.out.println(response.toString());

                    data = response.toString();
                }
                else {
                    // Reached only for non-200 codes that still let getInputStream succeed, since
                    // status codes of 400 and up make it throw first and go to the IOException
                    // handler.
                    no_connection = true;
                    connection_error = "Bad Request";
                    return null;
                }

                try {
                    // The reply must be JSON with a session object holding a notifications array;
                    // anything else is treated like a connection failure.
                    JSONObject obj1 = new JSONObject(data);

                    // Same currency update as in getList, so a successful update can also change
                    // the display settings.
                    if(obj1.has("currency_info")){
                        JSONObject obj2 = obj1.getJSONObject("currency_info");
                        currency_display = obj2.getString("symbol");

                        if(obj2.getString("after").equals("Y")){
                            currency_front = false;
                        }

                        if(obj2.has("decimals")){
                            currency_decimal = obj2.getInt("decimals");
                        }
                        if(obj2.getString("thousands_separator").equals(",")){
                            currency_separator = true;
                        }
                    }

                    // getJSONObject throws when session is missing, which sends control to the
                    // JSONException handler even after a 200 status.
                    JSONObject session = obj1.getJSONObject("session");

                    System.out.println("Session ongoing");

                    JSONArray cast = session.getJSONArray("notifications");
                    for (int i = 0; i < cast.length(); i++) {

                        JSONObject mynotification = cast.getJSONObject(i);

                        String type = mynotification.getString("type");
                        String title = "";
                        if(mynotification.has("title")){
                            title = mynotification.getString("title");
                        }
                        String msg = mynotification.getString("message");
                        // message is overwritten on each pass, so it ends as the text of the last
                        // notification.
                        message = msg;

                        // Types N and W are printed with one prefix and every other type with
                        // another; the type does not change the outcome.
                        if(type.equals("N") || type.equals("W")){
                            System.out.println("Session Message: "+msg);
                        }
                        else
                            System.out.println("Session Message 123: "+ msg);
                    }

                }
                catch (JSONException e) {
                    // Marks the run as failed and puts the parser message together with the raw
                    // reply into connection_error, so the alert shows what the server sent.
                    Log.e("error", "cannot fetch data 0" + e);
                    no_connection = true;
                    connection_error = e.getMessage()+" \n "+data;

                    message = e.getMessage();
                }


            } catch(IOException ex){
                // Failures while connecting, writing the body or reading the reply all come here.
                Log.e("error", "cannot fetch data 1" + ex);
                no_connection = true;
                connection_error = ex.getMessage();
            }

            return null;
        }
        /**
         * The dialog is dismissed before any alert so that the two do not overlap.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            //stop dialog
            pd.dismiss();

            // Failures are checked first; connection_error holds the network, status or parse
            // message set in doInBackground.
            if(no_connection){
                connection_alert(connection_error);
            }
            else {
                if(!redirect.equals("login")) {
                    // error stays empty unless status 200 was seen, so this alert only fires if
                    // doInBackground ended without setting either flag.
                    if(!error.equals("none")){
                        connection_alert (error);
                    }
                }
            }
        }
    }

    /**
     * Sends a product update whose body carries an amount and user groups in place of the tiered
     * price keys, then confirms success to the user with a toast.
     */
    public class UpdateProduct2 extends AsyncTask<String,String,String> {

        String data;
        ProgressDialog pd;
        String out;
        boolean no_connection = false;
        String message = "";
        String error = "";
        String oriprice = "";
        String redirect = "";
        String connection_error = "";

        String mode;
        ArrayList<Product_Create.Model_Category>model_categories1;
        boolean shipping_status;
        List<String> response;
        String status;
        String description;
        String weight;
        String code;
        ArrayList<Product_Create.Model_User_Group>model_user_groupArrayList;

        ArrayList<String> category123, price123, status123, name123, usergrouping;
        String freight;
        String listprice, price, quantity, listQuantity, minimum, maximum, instock, quantity_per_person;

        ArrayList<Product_Create.Model_Photo>model_photos;

        String value123="", quantity1234="", type123="";
        String id;
        String txtDate, option, user, validation_type, value, type, voucher_name, voucher_desc, zero, item1, item2, exception, date_from, date_to, date_until, day_duration, quantity123;
        boolean status_voucher;
        String availDate;
        String name, category;

        String amount = "";

        /**
         * amount may be null to leave it out of the body, while the list arguments must be
         * non-null because url() iterates them.
         */
        public UpdateProduct2 (String mode, String id, ArrayList<String> category123, ArrayList<String> price123, ArrayList<String> status123, ArrayList<String> name123,
                              String amount, ArrayList<String> usergrouping){
            this.mode = mode;
            this.id = id;
            this.listprice = price;
            this.category123 = category123;
            this.price123 = price123;
            this.status123 = status123;
            this.value123 = value;
            this.type123 = type;
            this.usergrouping = usergrouping;
            this.amount = amount;
            this.name123 = name123;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //set dialog

            pd = Product_List.createProgressDialog(contextpage);
            pd.dismiss();
        }

        /**
         * For example mode update, id 7, amount 5, one status A with price 20 and name Cap,
         * category 3 and user group 0 give
         * &mode=update&product_id=7&amount=5&price=20&status=A&product=Cap&category_ids[]=3&prices[1][usergroup_id]=0
         * when listprice is null.
         */
        public String url () {
            String url = "";
            url = url + "&mode=" + mode;
            url = url + "&product_id=" + id;
            if(listprice != null) {
                url = url + "&list_price=" + listprice;
            }
            // amount starts as the empty string, so it is left out only when null is passed, and
            // an empty string still sends an empty amount key.
            if(amount != null){
                url = url + "&amount=" + amount;
            }
            // As in UpdateProduct, status123 sets the length and price123 and name123 must have at
            // least that many entries.
            for(int i = 0; i < status123.size(); i++){
                url = url + "&price=" + price123.get(i) + "&status=" + status123.get(i) + "&product=" + name123.get(i);
            }
            for(int i = 0; i < category123.size(); i++){
                url = url + "&category_ids[]=" + category123.get(i);
            }
            for(int i = 0; i < usergrouping.size(); i++){
                url = url + "&prices[1][usergroup_id]=" + usergrouping.get(i);
            }

            return url;
        }

        /**
         * Uses the same request, status check and reply parse as UpdateProduct; only the body from
         * url() differs.
         */
        protected String doInBackground(String... args) {

            String urlParameters  = url();
            byte[] postData       = urlParameters.getBytes( Charset.forName( "UTF-8" ));
            int    postDataLength = postData.length;

            String url = app_cs_cart_url+"/api.php?_d=AdminProducts&ajax_custom=1";

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoInput (true);

                String text = app_company_email + ":" + app_agent;
                byte[] credentials = text.getBytes();

                byte[] base64 = Base64.encode(credentials, Base64.DEFAULT);
                con.addRequestProperty("Authorization", "Basic " + new String(base64));

                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream( con.getOutputStream());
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

                System.out.println("Result : " + response.toString());


                // As in UpdateProduct, status 200 is the only path that sets error to none.
                if(responseCode == 200){
                    error = "none";
                    System.out.println(response.toString());

                    data = response.toString();
                }
                else {
                    no_connection = true;
                    connection_error = "Bad Request";
                    return null;
                }

                try {
                    JSONObject obj1 = new JSONObject(data);

                    if(obj1.has("currency_info")){
                        JSONObject obj2 = obj1.getJSONObject("currency_info");
                        currency_display = obj2.getString("symbol");

                        if(obj2.getString("after").equals("Y")){
                            currency_front = false;
                        }

                        if(obj2.has("decimals")){
                            currency_decimal = obj2.getInt("decimals");
                        }
                        if(obj2.getString("thousands_separator").equals(",")){
                            currency_separator = true;
                        }
                    }

                    // A reply without a session object fails here and is reported through
                    // connection_alert instead of the toast.
                    JSONObject session = obj1.getJSONObject("session");

                    System.out.println("Session ongoing");

                    JSONArray cast = session.getJSONArray("notifications");
                    for (int i = 0; i < cast.length(); i++) {

                        JSONObject mynotification = cast.getJSONObject(i);

                        String type = mynotification.getString("type");
                        String title = "";
                        if(mynotification.has("title")){
                            title = mynotification.getString("title");
                        }
                        String msg = mynotification.getString("message");
                        message = msg;

                        if(type.equals("N") || type.equals("W")){
                            System.out.println("Session Message: "+msg);
                        }
                        else
                            System.out.println("Session Message 123: "+ msg);
                    }

                }
                catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    no_connection = true;
                    connection_error = e.getMessage()+" \n "+data;

                    message = e.getMessage();
                }


            } catch(IOException ex){
                Log.e("error", "cannot fetch data 1" + ex);
                no_connection = true;
                connection_error = ex.getMessage();
            }

            return null;
        }
        /**
         * The toast runs only when neither the network nor the parse failed and the status was
         * 200.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            //stop dialog
            pd.dismiss();

            if(no_connection){
                connection_alert(connection_error);
            }
            else {
                if(!redirect.equals("login")) {
                    // getApplicationContext is used for the toast, so it does not depend on
                    // contextpage.
                    if(error.equals("none")){

                        Toast.makeText(getApplicationContext(), "Product Updated Successfully", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        connection_alert (error);
                    }
                }
            }
        }
    }
}
