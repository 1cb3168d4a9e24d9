package com.app.sellerplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product_List_Vendor extends AppCompatActivity {

    LinearLayout ll_item, no_item_layout, btn_filter;
    int page = 1;
    int count_per_api = 30;
    String app_agent, app_company_email, category_id;
    boolean stop_scroll = false;
    ArrayList<Model_Next_Category> model_next_categories = new ArrayList<>();
    ArrayList<Model_Product> model_products = new ArrayList<>();
    ArrayList<Model_Filter> model_filters = new ArrayList<>();
    ArrayList<String> category = new ArrayList<>();

    ProductAdapter productAdapter;
    private RecyclerViewLoadMoreScroll scrollListener;
    Context pageContext;

    /**
     * Loads the category tree and collects the children of category_id into model_next_categories
     * for the subcategory dialog. The JSON is parsed on the background thread, while the list is
     * read in onPostExecute on the UI thread.
     */
    public class getSubCategory extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String success;
        String error;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";

        @Override
        protected void onPreExecute() {
            pd = Product_List_Vendor.createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The first argument is true here, unlike in getListSecond, and the page is fixed at
            // 1.
            String url = urlListing(true, 1);
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                con.setDoInput(true);
                // HTTP Basic credentials are built as "email:agent", then Base64 encoded. Flag 0
                // is Base64.DEFAULT, which appends a trailing newline to the encoded text.
                String authorization = app_company_email + ":" + app_agent;
                byte[] encodedBytes = Base64.encode(authorization.getBytes(), 0);
                String header = "Basic " + new String(encodedBytes);
                con.addRequestProperty("Authorization", header);

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                // Any status other than 200, including redirects and server errors, is reported as
                // "No Product Found", not as its code.
                if (responseCode == HttpURLConnection.HTTP_OK) { // connection ok
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    while ((inputLine = br.readLine()) != null) {
                        response.append(inputLine);
                    }
                    br.close();
                    System.out.println(response.toString());
                    String json = response.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray jsonArraycat = jsonObject.getJSONArray("categories");
                        for (int k = 0; k < jsonArraycat.length(); k++) {
                            JSONObject nestedjsonobjcat = jsonArraycat.getJSONObject(k);
                            System.out.println(" fdkjhgsjkghsjhfjsd gAAAAAA " );
                            if (nestedjsonobjcat.has("subcategories")) {
                                JSONArray jsonArraysubchild = nestedjsonobjcat.getJSONArray("subcategories");
                                for (int l = 0; l < jsonArraysubchild.length(); l++) {
                                    JSONObject nestedjsonobjchild = jsonArraysubchild.getJSONObject(l);
                                    String category_id_child = nestedjsonobjchild.getString("category_id");
                                    System.out.println(" fdkjhgsjkghsjhfjsd gBBBBB " + category_id_child );
                                    // Only a second-level entry whose category_id equals this
                                    // screen's category_id is used. Its own "subcategories" become
                                    // the dialog entries. If no entry matches, the list keeps its
                                    // earlier contents, so a prior result can still be shown.
                                    if (category_id_child.equals(category_id)) {
                                        // Cleared on a match so a repeat of this task does not add
                                        // duplicate entries. A duplicate match later in the same
                                        // response replaces the earlier one, not merges with it.
                                        model_next_categories.clear();
                                        if (nestedjsonobjchild.has("subcategories")) {
                                            JSONArray jsonArraysubcat = nestedjsonobjchild.getJSONArray("subcategories");
                                            System.out.println(" fdkjhgsjkghsjhfjsd gcccccccccc " + category_id_child );
                                            for (int m = 0; m < jsonArraysubcat.length(); m++) {
                                                JSONObject nextJsonObject = jsonArraysubcat.getJSONObject(m);
                                                String category_m = nextJsonObject.getString("category");
                                                String category_id_m = nextJsonObject.getString("category_id");
                                                String parent_id_m = nextJsonObject.getString("parent_id");
                                                String id_path_m = nextJsonObject.getString("id_path");
                                                String status_m = nextJsonObject.getString("status");
                                                int level_m = nextJsonObject.getInt("level");
                                                String image_path_m = "";
                                                // An image is optional for subcategories. Without
                                                // main_pair the path stays "".
                                                if (nextJsonObject.has("main_pair")) {
                                                    JSONObject main_pair_m = nextJsonObject.getJSONObject("main_pair");
                                                    JSONObject detailedJsonObject = main_pair_m.getJSONObject("detailed");
                                                    image_path_m = detailedJsonObject.getString("image_path");
                                                }
                                                Model_Next_Category model_next_category = new Model_Next_Category();
                                                model_next_category.setCategory(category_m);
                                                model_next_category.setCategory_id(category_id_m);
                                                model_next_category.setParent_id(parent_id_m);
                                                model_next_category.setId_path(id_path_m);
                                                model_next_category.setStatus(status_m);
                                                model_next_category.setLevel(level_m);
                                                model_next_category.setParent(false);
                                                model_next_category.setImage_path(image_path_m);

                                                model_next_categories.add(model_next_category);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException err) {
                        Log.e("error", "cannot fetch data 0" + err);
                        no_connection = true;
                        connection_error = err.getMessage() + " \n " + response.toString();
                        return null;
                    }
                } else {
                    no_connection = true;
                    connection_error = "No Product Found";
                }
            } catch (IOException err) {
                Log.e("error", "cannot fetch data 1" + err);
                no_connection = true;
                connection_error = err.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Errors are checked before the redirect check. redirect is never assigned in this
            // task, so the login branch is not reached from here.
            if (no_connection == true) {
                connection_alert(connection_error);
            } else if (redirect.equals("login")) {
                // nothing to show on a login redirect
            } else {
                // An empty result, from no match or a match with no children, shows "Not
                // Available" instead of an empty dialog.
                if (model_next_categories.size() > 0) {
                    subcat_custom_dialog();
                } else {
                    connection_alert("Not Available");
                }
            }
        }
    }

    /**
     * Loads one page of products, given by the page field, and appends it to model_products
     * without a progress dialog, so a scroll load can run behind the list. page advances only in
     * onPostExecute, so starting a second task before the first finishes would request the same
     * page again.
     */
    public class getListSecond extends AsyncTask<String, String, String> {
        String success;
        String error;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Reads the shared page field on the background thread. The value is the one current
            // when the task runs, not when it was created.
            String url = urlListing(false, page);
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                con.setDoInput(true);
                String authorization = app_company_email + ":" + app_agent;
                byte[] encodedBytes = Base64.encode(authorization.getBytes(), 0);
                String header = "Basic " + new String(encodedBytes);
                con.addRequestProperty("Authorization", header);

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    while ((inputLine = br.readLine()) != null) {
                        response.append(inputLine);
                    }
                    br.close();

                    System.out.println(response.toString());

                    String json = response.toString();
                    try {
                        JSONObject jsonObjectResponse = new JSONObject(json);

                        if (jsonObjectResponse.has("products")) {
                            JSONArray products = jsonObjectResponse.getJSONArray("products");
                            for (int k = 0; k < products.length(); k++) {
                                JSONObject product_data = products.getJSONObject(k);

                                String product_id = product_data.getString("product_id");
                                String product = product_data.getString("product");
                                // Missing numeric fields default to 0, so a product without a
                                // price shows 0 and not an error.
                                double list_price = 0;
                                if (product_data.has("list_price")) {
                                    list_price = product_data.getDouble("list_price");
                                }
                                double price = 0;
                                if (product_data.has("price")) {
                                    price = product_data.getDouble("price");
                                }
                                double base_price = 0;
                                if (product_data.has("base_price")) {
                                    base_price = product_data.getDouble("base_price");
                                }
                                double list_discount = 0;
                                if (product_data.has("list_discount")) {
                                    list_discount = product_data.getDouble("list_discount");
                                }
                                double list_discount_prc = 0;
                                if (product_data.has("list_discount_prc")) {
                                    list_discount_prc = product_data.getDouble("list_discount_prc");
                                }
                                double discount = 0;
                                if (product_data.has("discount")) {
                                    discount = product_data.getDouble("discount");
                                }
                                double discount_prc = 0;
                                if (product_data.has("discount_prc")) {
                                    discount_prc = product_data.getDouble("discount_prc");
                                }
                                double average_rating = 0;
                                if (product_data.has("average_rating")) {
                                    // The server may send a JSON null here. getString turns it
                                    // into the text "null", and getDouble would throw on it, which
                                    // would drop the whole page into the JSONException branch. The
                                    // check keeps the default 0.
                                    if (!product_data.getString("average_rating").equals("null")) {
                                        average_rating = product_data.getDouble("average_rating");
                                    }
                                }
                                int sales_amount = 0;
                                if (product_data.has("sales_amount")) {
                                    // Same JSON null guard as average_rating. A null sales_amount
                                    // stays 0 and does not abort the parse.
                                    if (!product_data.getString("sales_amount").equals("null")) {
                                        sales_amount = product_data.getInt("sales_amount");
                                    }
                                }
                                boolean free_shipping = false;
                                if (product_data.has("free_shipping")) {
                                    // Only the exact value "Y" counts as free shipping. Any other
                                    // value, or a missing key, leaves it false.
                                    if (product_data.getString("free_shipping").equals("Y")) {
                                        free_shipping = true;
                                    }
                                }
                                String status = "";
                                if (product_data.has("status")) {
                                    status = product_data.getString("status");
                                }
                                String status_name = "";
                                if (product_data.has("status_name")) {
                                    status_name = product_data.getString("status_name");
                                }
                                System.out.println("status: " + status + " name: " + status_name);
                                // main_pair and its "detailed" object are required here, unlike in
                                // the subcategory parse. One product without an image throws
                                // JSONException and discards the rest of the page, though products
                                // already added before it stay in the list.
                                JSONObject main_pair = product_data.getJSONObject("main_pair");
                                JSONObject detailedJsonObject = main_pair.getJSONObject("detailed");

                                String image_path = detailedJsonObject.getString("image_path");
                                int image_x = detailedJsonObject.getInt("image_x");
                                int image_y = detailedJsonObject.getInt("image_y");

                                String company_city = "";
                                String company_country = "";
                                String cart_item_id = "";
                                boolean like = false;
                                if (product_data.has("company")) {
                                    JSONObject company = product_data.getJSONObject("company");
                                    company_city = company.getString("city");
                                    company_country = company.getString("country");
                                    //wishlist
                                    if (jsonObjectResponse.has("wishlist")) {
                                        JSONObject wishlist_products = jsonObjectResponse.getJSONObject("wishlist");
                                        JSONArray wishlist_products_array = wishlist_products.getJSONArray("products");
                                        for (int w = 0; w < wishlist_products_array.length(); w++) {
                                            JSONObject wishlist_products_each = wishlist_products_array.getJSONObject(w);
                                            String wishlist_product_id = wishlist_products_each.getString("product_id");
                                            // The loop does not break on a match. If a product
                                            // appears twice in the wishlist, the last cart_item_id
                                            // wins.
                                            if (wishlist_product_id.equals(product_id)) {
                                                cart_item_id = wishlist_products_each.getString("cart_item_id");
                                                like = true;
                                            }
                                        }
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
                                model_product.setFree_shipping(free_shipping);
                                model_product.setCompany_city(company_city);
                                model_product.setCompany_country(company_country);
                                model_product.setCart_item_id(cart_item_id);
                                model_product.setLike(like);
                                model_product.setStatusCode(status);
                                model_product.setStatusName(status_name);

                                model_products.add(model_product);
                            }
                        } else {
                            // A response with no "products" key leaves no_connection false.
                            // onPostExecute then treats it as a normal empty page and refreshes
                            // the list, which sets stop_scroll when fewer than count_per_api*page
                            // items exist.
                            return null;
                        }
                    } catch (JSONException err) {
                        Log.e("error", "cannot fetch data 0" + err);
                        no_connection = true;
                        // The raw response body is appended to the message so the alert shows what
                        // failed to parse.
                        connection_error = err.getMessage() + " \n " + response.toString();
                        return null;
                    }
                } else {
                    no_connection = true;
                    connection_error = "No Product Found";
                }
            } catch (IOException err) {
                Log.e("error", "cannot fetch data 1" + err);
                no_connection = true;
                connection_error = err.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (no_connection == true) {
                connection_alert(connection_error);
            } else if (redirect.equals("login")) {
                // nothing to show on a login redirect
            } else {
                // The adapter is notified only on success. On an error the appended items stay
                // unshown until the next successful load.
                productAdapter.notifyDataSetChanged();
                // setLoaded must run so the scroll listener will request the next page. It is
                // skipped on error, which leaves further loading blocked.
                scrollListener.setLoaded();
                if (model_products.size() > 0) {
                    no_item_layout.setVisibility(View.GONE);
                    ll_item.setVisibility(View.VISIBLE);
                } else {
                    no_item_layout.setVisibility(View.VISIBLE);
                    ll_item.setVisibility(View.GONE);
                }

                // Pagination check: each page should add count_per_api items, so after page N a
                // full result holds 30*N products. With page 2 and 60 products, page becomes 3 and
                // the next scroll loads more. With 45 products the last page was short, so
                // stop_scroll is set and page stays put.
                int noNeeded = count_per_api * page;
                if (model_products.size() < noNeeded) {
                    stop_scroll = true;
                } else {
                    page++;
                }

                // model_filters is not filled by this task. The filter button only reflects what
                // other code has put there.
                if (model_filters.size() > 0) {
                    btn_filter.setVisibility(View.VISIBLE);
                } else {
                    btn_filter.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Initial list load, which shows a blocking progress dialog tied to pageContext.
     */
    public class getList extends AsyncTask<String, String, String> {

        String success;
        String error;
        ProgressDialog pd;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";

        @Override
        protected void onPreExecute() {
            pd = Product_List_Vendor.createProgressDialog(pageContext);
            pd.show();
        }
    }
}
