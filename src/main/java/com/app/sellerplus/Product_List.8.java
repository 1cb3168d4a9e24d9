/*
 * Lists a seller's products from a store API and changes their status, using two AsyncTask classes
 * so the network work runs off the UI thread. getVoucherList sends an authenticated GET to the URL
 * from urlListing() and appends each returned product to model_vouchers. It also rebuilds
 * model_statuses, model_filters and the currency display fields, then its onPostExecute refreshes
 * the adapter, switches between the empty and list layouts, and tells the scroll listener whether
 * more pages may be loaded. Update posts a mode, product id and status to the AdminProducts
 * endpoint, reads session notifications, and on success shows the last message and starts a new
 * Product_List. Both tasks share the activity's fields and Basic credentials, and they expect
 * contextpage, the layouts, voucherListAdapter and scrollListener to be set before execute() is
 * called.
 */
package com.app.sellerplus;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state for the product list, filters and currency settings that the nested tasks fill
 * from the network. The tasks write these fields in doInBackground, and onPostExecute reads them
 * on the main thread after the background step has finished.
 */
public class Product_List extends AppCompatActivity {

    /**
     * no_item_layout and ll_item are shown one at a time: the list when model_vouchers holds at
     * least one entry, the empty view otherwise.
     */
    LinearLayout no_item_layout, ll_item;
    /**
     * Context used to build the progress dialogs of both tasks, so it must be set before either
     * task runs.
     */
    Context contextpage;

    /**
     * Raw body of the latest listing response. It is overwritten on every successful read, before
     * parsing, so it keeps the body even when parsing later fails.
     */
    String category_data;

    VoucherListAdapter voucherListAdapter;
    /**
     * Products accumulate here across fetches. getVoucherList only appends, so repeated calls
     * build up pages in the order the server returns them.
     */
    ArrayList<Model_Product> model_vouchers = new ArrayList<>();

    /**
     * app_company_email and app_agent form the user:password pair of the Basic Authorization
     * header. app_cs_cart_url is the base to which Update appends its api.php path.
     */
    String app_company_email, app_cs_cart_url;
    String app_agent;

    /**
     * Page size used to decide when paging ends. Once model_vouchers holds fewer than 12 items
     * after a fetch that returned products, run_scrollistener is cleared.
     */
    int count_per_api = 12;
    /**
     * Starts true and is only cleared in this code by getVoucherList, when a fetch that returned
     * products leaves model_vouchers under count_per_api.
     */
    boolean run_scrollistener = true;
    RecyclerViewLoadMoreScroll scrollListener;

    /**
     * Currency formatting read from currency_info: the symbol text, whether it goes before the
     * amount, whether a comma thousands separator is used, and the number of decimals (2 unless
     * the response gives one). These tasks switch the two flags only one way. For example,
     * {"symbol":"$","after":"N","thousands_separator":","} leaves currency_front true and sets
     * currency_separator true.
     */
    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;


    /**
     * Rebuilt from the response's statuses array on every listing fetch.
     */
    ArrayList<Model_Status> model_statuses = new ArrayList<>();
    /**
     * One product status option. The server's code is stored as id and its label as name.
     */
    public class Model_Status
    {
        String id, name;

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
     * Filter definitions from product_filters. The list is cleared and refilled only when a
     * response contains that key, so otherwise the previous filters stay.
     */
    ArrayList<Model_Filter> model_filters = new ArrayList<>();

    /**
     * One choice within a filter. selected is true for entries from selected_variants and false
     * for those from variants, and color is empty when the server sent null.
     */
    public class Model_Filter_Variant
    {
        String variant, variant_id, color;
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
     * Fetches one listing response and merges it into the activity's lists and currency fields.
     * Each instance can run execute() only once, as AsyncTask requires.
     */
    public class getVoucherList extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        /**
         * Set when the request throws IOException. onPostExecute then shows connection_alert with
         * connection_error instead of updating the list.
         */
        boolean no_connection = false;
        String connection_error = "";

        /**
         * Number of products this fetch added. onPostExecute uses it to decide whether to touch
         * the paging state.
         */
        int list_count = 0;

        String redirect = "";
        String success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is shown before the request starts and is dismissed at the end of
            // onPostExecute whatever the outcome.
            pd = createProgressDialog(contextpage);
            pd.show();

        }

        @Override
        protected String doInBackground(String... paramss) {
            // The listing URL, with whatever parameters urlListing() adds, is built here on the
            // background thread.
            String url = urlListing();
            System.out.print(url);

            try {
                URL xlink = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) xlink.openConnection();

                connection.setRequestMethod("GET");
                connection.setDoInput(true);

                // Encodes "email:agent" for HTTP Basic authentication; Update builds the same
                // header.
                byte[] encodeValue = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.DEFAULT);
                connection.addRequestProperty("Authorization", "Basic " + new String(encodeValue));

                // getResponseCode sends the request. For an error status, getInputStream below
                // throws IOException, which lands in the outer catch and is reported as no
                // connection.
                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // Lines are joined without separators. This is enough for JSON, where line breaks
                // are only whitespace.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();
                System.out.println(response.toString());
                String data = response.toString();
                category_data = data;

                try {
                    // Any JSONException from here on stops parsing at that point. Products already
                    // appended stay, and no_connection remains false, so onPostExecute still
                    // refreshes the list.
                    JSONObject dataJsonArr = new JSONObject(data);

                    //CURRENCY
                    if (dataJsonArr.has("currency_info"))
                    {

                        JSONObject currency_info = dataJsonArr.getJSONObject("currency_info");
                        currency_display = currency_info.getString("symbol");

                        // getString throws JSONException if after or thousands_separator is
                        // missing, which ends the whole parse.
                        if (currency_info.getString("after").equals("Y"))
                        {
                            currency_front = false;
                        }

                        if (currency_info.has("decimals"))
                        {
                            // For example, "decimals": 0 sets currency_decimal to 0; without the
                            // key the earlier value stays.
                            currency_decimal = currency_info.getInt("decimals");
                        }

                        if (currency_info.getString("thousands_separator").equals(",")) // dot: nothing for now
                        {
                            currency_separator = true;
                        }
                    }

                    if (dataJsonArr.has("products"))
                    {
                        JSONArray products = dataJsonArr.getJSONArray("products");
                        // Products are read in array order, and each one is appended as soon as it
                        // is complete.
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject obj = products.getJSONObject(i);

                            // product_id and product are required; a product missing either ends
                            // the loop through JSONException.
                            String product_id = obj.getString("product_id");
                            String product_name = obj.getString("product");

                            // Numeric price and discount fields default to 0 when their key is
                            // missing.
                            double list_price = 0;
                            if (obj.has("list_price")) {
                                list_price = obj.getDouble("list_price");
                            }
                            double price = 0;
                            if (obj.has("price")) {
                                price = obj.getDouble("price");
                            }
                            double base_price = 0;
                            if (obj.has("base_price")) {
                                base_price = obj.getDouble("base_price");
                            }
                            double list_discount = 0;
                            if (obj.has("list_discount")) {
                                list_discount = obj.getDouble("list_discount");
                            }
                            double list_discount_prc = 0;
                            if (obj.has("list_discount_prc")) {
                                list_discount_prc = obj.getDouble("list_discount_prc");
                            }
                            double discount = 0;
                            if (obj.has("discount")) {
                                discount = obj.getDouble("discount");
                            }
                            double discount_prc = 0;
                            if (obj.has("discount_prc")) {
                                discount_prc = obj.getDouble("discount_prc");
                            }
                            double average_rating = 0;
                            if (obj.has("average_rating")) {
                                // org.json returns the text "null" for a JSON null. This check
                                // therefore keeps average_rating at 0 instead of letting getDouble
                                // throw.
                                if (!obj.getString("average_rating").equals("null"))
                                {
                                    average_rating = obj.getDouble("average_rating");
                                }
                            }

                            int sales_amount = 0;
                            if (obj.has("sales_amount")) {
                                // Same null guard as average_rating. A present, non-null value
                                // that is not a number still throws.
                                if (!obj.getString("sales_amount").equals("null"))
                                {
                                    sales_amount = obj.getInt("sales_amount");
                                }
                            }

                            boolean free_shipping = false;
                            if (obj.has("free_shipping")) {
                                // Only the exact string "Y" turns free shipping on; "N", "y" or
                                // any other value leaves it false.
                                if (obj.getString("free_shipping").equals("Y"))
                                {
                                    free_shipping = true;
                                }
                            }

                            String status = "";
                            if (obj.has("status")) {
                                status = obj.getString("status");
                            }

                            String status_name = "";
                            if (obj.has("status_name")) {
                                status_name = obj.getString("status_name");
                            }
                            System.out.println("status: "+status+" name: "+status_name);

                            // Defaults used when the product has no usable main image: an empty
                            // path and zero sizes.
                            String image_path = ""; int image_x = 0, image_y = 0;

                               //MAIN PAIR
                                if(obj.has("main_pair"))
                                {
                                    // main_pair is parsed only when its text form starts with "{",
                                    // that is, when it is a JSON object. An array, empty string or
                                    // null leaves the path empty and both sizes 0. Inside the
                                    // object, detailed and its three keys are required.
                                    if (obj.getString("main_pair").startsWith("{"))
                                    {
                                        JSONObject main_pair = obj.getJSONObject("main_pair");
                                        JSONObject detailed = main_pair.getJSONObject("detailed");

                                        image_path = detailed.getString("image_path");
                                        image_x = detailed.getInt("image_x");
                                        image_y = detailed.getInt("image_y");
                                    }
                                }

                                Model_Product models = new Model_Product();
                                models.setProduct_id(product_id);
                                models.setProduct(product_name);
                                models.setList_price(list_price);
                                models.setPrice(price);
                                models.setBase_price(base_price);

                                models.setList_discount(list_discount);
                                models.setList_discount_prc(list_discount_prc);
                                models.setDiscount(discount);
                                models.setDiscount_prc(discount_prc);

                                models.setImage_path(image_path);
                                models.setImage_x(image_x);
                                models.setImage_y(image_y);
                                models.setAverage_rating(average_rating);
                                models.setSales_amount(sales_amount);
                                models.setFree_shipping(free_shipping);
                                // City, country and cart item id are not read from this response,
                                // so they are set to empty strings.
                                models.setCompany_city("");
                                models.setCompany_country("");
                                models.setCart_item_id("");

                                models.setStatusCode(status);
                                models.setStatusName(status_name);

                                model_vouchers.add(models);

                                // Counted only after a product is added, so list_count equals the
                                // number of products appended by this fetch.
                                list_count++;
                        }
                    }


                        //STATUS
                        model_statuses.clear();
                        // Statuses are cleared just above on every fetch, so a response without
                        // statuses leaves the list empty. Entries without a code are skipped, and
                        // a code without a name throws.
                        if (dataJsonArr.has("statuses"))
                        {
                            JSONArray statuses = dataJsonArr.getJSONArray("statuses");
                            for (int i = 0; i < statuses.length(); i++) {
                                JSONObject obj = statuses.getJSONObject(i);

                                if (obj.has("code"))
                                {
                                    String code = obj.getString("code");
                                    String name = obj.getString("name");

                                    Model_Status models = new Model_Status();
                                    models.setId(code);
                                    models.setName(name);

                                    model_statuses.add(models);
                                }
                            }
                        }

                        //PRODUCT FILTERS
                        if (dataJsonArr.has("product_filters"))
                        {
                            JSONArray product_filters = dataJsonArr.getJSONArray("product_filters");
                            // The previous filters are discarded only here, after the
                            // product_filters array has been read.
                            model_filters.clear();
                            for (int i = 0; i < product_filters.length(); i++) {
                                JSONObject obj = product_filters.getJSONObject(i);

                                // filter_id, filter, filter_style, prefix and suffix must all be
                                // present. JSON null values come back as the text "null" and are
                                // turned into empty strings below.
                                String filter_id = obj.getString("filter_id");
                                String filter = obj.getString("filter");
                                String filter_style = obj.getString("filter_style");
                                String prefix = obj.getString("prefix");
                                String suffix = obj.getString("suffix");

                                if (prefix.equals("null"))
                                {
                                    prefix = "";
                                }

                                if (suffix.equals("null"))
                                {
                                    suffix = "";
                                }

                                if (filter_style.equals("null"))
                                {
                                    filter_style = "";
                                }

                                int left = 0, right = 0;

                                // An explicit filter_style wins; the slider flag is considered
                                // only when no style was sent. For example, style null, slider
                                // "true", left 5 and right 50 give style "slider" with a selected
                                // range of 5 to 50. left and right are read only in this branch,
                                // so a filter that has a style keeps 0 and 0.
                                if (obj.has("slider") && filter_style.isEmpty())
                                {
                                    String slider = obj.getString("slider");
                                    if (slider.equals("true"))
                                    {
                                        filter_style = "slider";
                                    }

                                    if (obj.has("left"))
                                    {
                                        left = obj.getInt("left");
                                    }

                                    if (obj.has("right"))
                                    {
                                        right = obj.getInt("right");
                                    }
                                }
                                String extra = "";
                                if (obj.has("extra"))
                                {
                                    extra = obj.getString("extra");
                                }

                                double round_to = 0;
                                if (obj.has("round_to"))
                                {
                                    round_to = obj.getDouble("round_to");
                                }

                                // Date filters keep their bounds as longs in mindate and maxdate,
                                // while all other styles read min and max as ints. The pair that
                                // is not read stays 0.
                                int min = 0, max = 0;
                                long mindate = 0, maxdate = 0;
                                if (filter_style.equals("date"))
                                {
                                    if (obj.has("min"))
                                    {
                                        mindate = obj.getLong("min");
                                    }
                                    if (obj.has("max"))
                                    {
                                        maxdate = obj.getLong("max");
                                    }
                                }
                                else
                                {
                                    if (obj.has("min"))
                                    {
                                        min = obj.getInt("min");
                                    }
                                    if (obj.has("max"))
                                    {
                                        max = obj.getInt("max");
                                    }
                                }

                                // Selected variants are added first and marked selected, followed
                                // by the remaining variants marked unselected, so the current
                                // choices come first in the list.
                                ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();
                                model_filter_variants.clear();

                                if(obj.has("selected_variants"))
                                {
                                    JSONArray selected_variants = obj.getJSONArray("selected_variants");

                                    for (int y = 0; y < selected_variants.length(); y++) {
                                        JSONObject obj_variants = selected_variants.getJSONObject(y);

                                        String variant = obj_variants.getString("variant");
                                        String variant_id = obj_variants.getString("variant_id");
                                        String color = obj_variants.getString("color");
                                        if (color.equals("null"))
                                        {
                                            color = "";
                                        }

                                        // A color starting with "#" overrides whatever style was
                                        // derived. A single hex color among the variants therefore
                                        // turns the whole filter into a "color" filter.
                                        if (color.startsWith("#"))
                                        {
                                            filter_style = "color";
                                        }

                                        Model_Filter_Variant models_filter_variant = new Model_Filter_Variant();
                                        models_filter_variant.setVariant(variant);
                                        models_filter_variant.setVariant_id(variant_id);
                                        models_filter_variant.setSelected(true);
                                        models_filter_variant.setColor(color);

                                        model_filter_variants.add(models_filter_variant);
                                    }
                                }
                                // Unselected choices follow the same rules as the selected ones,
                                // including the null-to-empty color and the "#" style override.
                                if(obj.has("variants"))
                                {
                                    JSONArray variants = obj.getJSONArray("variants");

                                    for (int z = 0; z < variants.length(); z++) {
                                        JSONObject obj_variants = variants.getJSONObject(z);

                                        String variant = obj_variants.getString("variant");
                                        String variant_id = obj_variants.getString("variant_id");
                                        String color = obj_variants.getString("color");

                                        if (color.equals("null"))
                                        {
                                            color = "";
                                        }

                                        if (color.startsWith("#"))
                                        {
                                            filter_style = "color";
                                        }


                                        Model_Filter_Variant models_filter_variant = new Model_Filter_Variant();
                                        models_filter_variant.setVariant(variant);
                                        models_filter_variant.setVariant_id(variant_id);
                                        models_filter_variant.setSelected(false);
                                        models_filter_variant.setColor(color);

                                        model_filter_variants.add(models_filter_variant);
                                    }
                                }

                                boolean cheker = true;
                                // A filter whose JSON has a slider key, whatever its value, is
                                // dropped when its bounds are equal. For example, a slider with
                                // min 10 and max 10 is skipped, and so is one with neither bound
                                // sent, since both default to 0.
                                if (obj.has("slider")) //checker max n min equal dont display it
                                {
                                    if (filter_style.equals("date"))
                                    {
                                        if (mindate == maxdate)
                                        {
                                            cheker = false;
                                        }
                                    }
                                    else
                                    {
                                        if (min == max)
                                        {
                                            cheker = false;
                                        }
                                    }
                                }


                                if (cheker)
                                {
                                    // Both the int bounds and the date bounds are stored whatever
                                    // the style; the pair that does not apply stays 0.
                                    Model_Filter models = new Model_Filter();
                                    models.setFilter_id(filter_id);
                                    models.setFilter(filter);
                                    models.setFilter_style(filter_style);
                                    models.setPrefix(prefix);
                                    models.setSuffix(suffix);

                                    models.setExtra(extra);
                                    models.setRound_to(round_to);
                                    models.setMin(min);
                                    models.setMax(max);

                                    models.setMinDate(mindate);
                                    models.setMaxDate(maxdate);

                                    // left and right become the initially selected range; they are
                                    // 0 unless they were read in the slider branch.
                                    models.setValue_selected_min(left);
                                    models.setValue_selected_max(right);

                                    models.setModel_filter_variants(model_filter_variants);

                                    model_filters.add(models);

                                    System.out.println(" gkjslghghskgjsgnsjgn BBBBB "+filter+" "+max+" "+min);
                                }



                            }
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");

                no_connection = true;
                connection_error = e.getMessage();
            }

            // The return value is unused; onPostExecute works from the task's and the activity's
            // fields.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the main thread after doInBackground, so the lists filled in the background
            // are visible here.
            if (no_connection)
            {
                connection_alert(connection_error);
            }
            else
            {
                if (!redirect.equals("login"))
                {

                    // The adapter is notified on every fetch that did not fail to connect,
                    // including one that added no products.
                    voucherListAdapter.notifyDataSetChanged();

                    // Visibility follows the whole accumulated list, so an empty later page keeps
                    // the list visible.
                    if (model_vouchers.size() > 0)
                    {
                        no_item_layout.setVisibility(View.GONE);
                        ll_item.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        no_item_layout.setVisibility(View.VISIBLE);
                        ll_item.setVisibility(View.GONE);
                    }

                    // When a fetch returned no products, neither run_scrollistener nor the scroll
                    // listener's loaded state changes here.
                    if (list_count > 0)
                    {

                        // Compares the accumulated list size with the page size. A first page of 8
                        // products gives 8 < 12 and stops further loading. A first page of 12
                        // followed by a second page of 5 gives 17, so run_scrollistener stays
                        // true.
                        if (model_vouchers.size() < count_per_api)
                        {
                            run_scrollistener = false;
                        }

                        voucherListAdapter.notifyDataSetChanged();
                        // setLoaded runs after the adapter update so the scroll listener can
                        // accept another load request.
                        scrollListener.setLoaded();
                    }
                }
            }

            // Dismissed last, after either the alert or the list update.
            pd.dismiss();
        }

    }



    /**
     * Sends a change of status for one product to the AdminProducts API. When the server answers
     * 200 with parseable JSON, it reloads the screen.
     */
    public class Update extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        /**
         * error becomes "none" only for a 200 response. message holds the text of the last
         * notification read.
         */
        String error = "";
        String message = "";

        boolean no_connection = false;
        String connection_error = "";

        String redirect = "";

        String mode, id, status, data = "";

        String ckbNV = null;
        String ckbNC;
        String ckbNO;
        String agent_key;
        String email, password;

        /**
         * mode, id and status become the form fields of the POST body.
         */
        public Update(String mode, String id, String status) {
            this.mode = mode;
            this.id = id;
            this.status = status;

        }

        /**
         * Builds the body with a leading ampersand and the values inserted as given. For example,
         * mode "m", id "42" and status "A" give "&mode=m&product_id=42&status=A".
         */
        public String url() {
            String data = "";
            data += "&mode=" + mode + "&product_id=" + id+"&status="+status;

            return data;
        }

        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(contextpage);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String post_data = url();
            // Content-Length is the body's length in UTF-8 bytes.
            int data_length = post_data.getBytes(Charset.forName("UTF-8")).length;

            HttpURLConnection urlConnection = null;

            // The endpoint path is fixed; only app_cs_cart_url varies.
            String api_link = app_cs_cart_url+"/api.php?_d=AdminProducts&ajax_custom=1";

            try {
                urlConnection = (HttpsURLConnection) ((new URL(api_link).openConnection()));
                // A form-encoded POST that carries the same Basic credentials as the listing
                // request.
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(data_length));
                urlConnection.setDoInput(true);

                byte[] encodeValue = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.DEFAULT);
                urlConnection.addRequestProperty("Authorization", "Basic " + new String(encodeValue));

                // Must be true before getOutputStream below, or the request body cannot be
                // written.
                urlConnection.setDoOutput(true);

                // The body is written and closed before getResponseCode, which is the call that
                // sends the request and reads the status.
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(post_data);
                wr.flush();
                wr.close();

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + api_link);
                System.out.println("Post parameters : " + post_data);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                // Only status 200 is parsed; any other code that reaches this point is reported as
                // "Bad Request".
                if(responseCode == 200) {
                    error = "none";
                    System.out.println(response.toString());

                    data = response.toString();

                    try {
                        JSONObject dataJsonObj = new JSONObject(data);

                        //CURRENCY
                        if (dataJsonObj.has("currency_info"))
                        {

                            JSONObject currency_info = dataJsonObj.getJSONObject("currency_info");
                            currency_display = currency_info.getString("symbol");

                            if (currency_info.getString("after").equals("Y"))
                            {
                                currency_front = false;
                            }

                            if (currency_info.has("decimals"))
                            {
                                currency_decimal = currency_info.getInt("decimals");
                            }

                            if (currency_info.getString("thousands_separator").equals(",")) // dot: nothing for now
                            {
                                currency_separator = true;
                            }
                        }

                        // session is required. A response without it throws JSONException, which
                        // is reported as a connection error with the raw body appended.
                        JSONObject session = dataJsonObj.getJSONObject("session");
                        if (session.has("notifications"))
                        {
                            JSONArray notifications = session.getJSONArray("notifications");
                            // Each notification overwrites message, so the toast shows the last
                            // one. Types N or W and other types differ only in what is printed.
                            for (int i = 0; i < notifications.length(); i++) {

                                JSONObject getRow = notifications.getJSONObject(i);
                                String notification_type = getRow.getString("type");
                                if (getRow.has("title"))
                                {
                                    getRow.getString("title");
                                }
                                message = getRow.getString("message");

                                if (notification_type.equals("N") || notification_type.equals("W"))
                                {
                                    System.out.println("Message: " + message);
                                }
                                else
                                {
                                    System.out.println("Message 123: " + message);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0"+e);

                        // Parse failures take the no_connection path, so the user sees
                        // connection_alert with the exception message followed by the response
                        // body.
                        no_connection = true;
                        connection_error = e.getMessage()+" \n "+data;
                        message = e.getMessage();
                    }

                }
                else
                {
                    no_connection = true;
                    connection_error = "Bad Request";
                }

            } catch (IOException e) {
                // Covers failed connects and error statuses, whose getInputStream throws, as well
                // as failures while writing the body.
                Log.e("error", "cannot fetch data 1"+e);

                no_connection = true;
                connection_error = e+"";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed first here, while getVoucherList dismisses it last.
            pd.dismiss();

            System.out.println("FINISH");
            if (no_connection == true) {
                connection_alert(connection_error);
            } else {
                if(!redirect.equals("login")) {
                    if(error.equals("none")) {

                        // Shows the last notification message, or an empty toast if the response
                        // had no notifications.
                        Toast.makeText(Product_List.this, message, Toast.LENGTH_LONG).show();

                        //refresh page
                        Intent i = new Intent(Product_List.this, Product_List.class);
                        // A new Product_List is started to reload the list with the changed
                        // status. This code does not call finish() on the current instance.
                        i.putExtra("action_received", "");
                        startActivity(i);

                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

}
