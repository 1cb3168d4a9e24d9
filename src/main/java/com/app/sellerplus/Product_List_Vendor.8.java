package com.app.sellerplus;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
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

/**
 * Activity that loads one vendor product listing page and keeps the parsed categories, products,
 * filters, statuses and discount names in the list fields below.
 */
public class Product_List_Vendor extends AppCompatActivity {
    String category_id;

    /**
     * Currency formatting read from "currency_info". These start at their defaults and getList
     * only ever moves them one way: currency_front can go to false and currency_separator to true,
     * but neither is set back.
     */
    String currency_display="";
    boolean currency_front=true;
    boolean currency_separator=false;
    int currency_decimal=2;

    String category_name="";
    String sub_category_name="";
    boolean is_sub_category=false;

    /**
     * Page number passed to urlListing when getList builds the request URL.
     */
    int page=1;
    ArrayList<Model_Next_Category> model_next_categories=new ArrayList<>();
    ArrayList<Model_Product> model_products=new ArrayList<>();
    ArrayList<Model_Filter> model_filters=new ArrayList<>();

    ArrayList<String> category=new ArrayList<>();
    ArrayList<String> name_discount=new ArrayList<>();
    ArrayList<Model_Status> model_statuses=new ArrayList<>();

    String app_company_email;
    String app_agent;

    /**
     * One choice inside a filter. selected is true for entries from "selected_variants" and false
     * for entries from "variants".
     */
    public class Model_Filter_Variant{
        String color;
        boolean selected;
        String variant;
        String variant_id;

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

    public class Model_Status{
        String id,name;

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


    /*
     *
     * Start get list
     * Fetches the vendor product listing and parses it into the lists above.
     */
    public class getList extends AsyncTask<String, String, String> {

        /**
         * Set to true on a non-200 response, an IOException, or a JSONException anywhere in the
         * parse. connection_error then holds the message, and for a JSONException it also holds
         * the raw body.
         */
        boolean no_connection=false;
        String connection_error="";



        @Override
        protected String doInBackground(String... args){
            HttpURLConnection httpcon=null;
            // The request is built for the activity's current page.
            String url=urlListing(false,page);

            try {
                URL obj = null;
                obj = new URL(url);

                httpcon=(HttpURLConnection) obj.openConnection();
                httpcon.setRequestMethod("GET");
                httpcon.setDoInput(true);

                // Basic auth credential in the form "email:agent", Base64-encoded into the
                // Authorization header.
                String credential= app_company_email+":"+app_agent;
                byte[] data = Base64.encode(credential.getBytes(), Base64.DEFAULT);
                String base64=new String(data);

                httpcon.addRequestProperty("Authorization", "Basic " + base64);

                int responseCode = httpcon.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // The category and product lists are emptied before the response code is checked.
                // A non-200 reply therefore leaves them empty rather than holding the previous
                // page. The filters, statuses and discount names are not cleared here.
                model_next_categories.clear();
                model_products.clear();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            httpcon.getInputStream())
                    );
                    StringBuilder sb=new StringBuilder();
                    String line="";
                    while((line = in.readLine()) != null) {

                        sb.append(line);

                    }
                    in.close();
                    System.out.println(""+sb.toString());

                    try{
                        JSONObject jsonObject=new JSONObject(sb.toString());

                        // Only the "after" value "Y" and the separator "," change the flags. Any
                        // other value leaves the earlier setting in place. "symbol", "after" and
                        // "thousands_separator" are required once "currency_info" exists, and a
                        // missing one throws and aborts the whole parse.
                        if (jsonObject.has("currency_info")) {
                            JSONObject jsonObject2=jsonObject.getJSONObject("currency_info");
                            currency_display=jsonObject2.getString("symbol");

                            if (jsonObject2.getString("after").equals("Y")){
                                currency_front=false;
                            }
                            if (jsonObject2.has("decimals")){
                                currency_decimal=jsonObject2.getInt("decimals");
                            }
                            if (jsonObject2.getString("thousands_separator").equals(",")){
                                currency_separator=true;
                            }
                        }
                        if (jsonObject.has("category_path")){
                            JSONArray jsonArray1=jsonObject.getJSONArray("category_path");
                            // Index 0 of the path is skipped. Index 1 sets the category name and
                            // index 2 the sub-category name. With a three-element path,
                            // is_sub_category ends true, and a two-element path leaves it false.
                            // Entries past index 2 are ignored.
                            for (int i=0; i<jsonArray1.length(); i++){
                                JSONObject categoryJson = jsonArray1.getJSONObject(i);
                                if (i==1){
                                    category_name=categoryJson.getString("category");
                                    is_sub_category=false;
                                }else if (i==2){
                                    sub_category_name=categoryJson.getString("category");
                                    is_sub_category=true;
                                }
                            }
                        }
                        {
                            // "categories" is read without a has() check. If it is missing, a
                            // JSONException jumps to the catch, no products or filters are parsed,
                            // and no_connection is set.
                            JSONArray jsonArray1=jsonObject.getJSONArray("categories");
                            for (int i=0; i<jsonArray1.length(); i++){
                                JSONObject categoryJson = jsonArray1.getJSONObject(i);
                                System.out.println(" fdkjhgsjkghsjhfjsd gAAAAAA ");


                                if (categoryJson.has("subcategories")) {
                                    JSONArray jsonArray = categoryJson.getJSONArray("subcategories");
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject categoryJson1 = jsonArray.getJSONObject(j);

                                        String category_id1 = categoryJson1.getString("category_id");
                                        System.out.println(" fdkjhgsjkghsjhfjsd gBBBBB "+category_id1);
                                        // This compares against the activity field category_id.
                                        // The local category_id declared further down only shadows
                                        // it inside the innermost loop.
                                        if (category_id1.equals(category_id)) {
                                            // Clearing on each match means only the children of
                                            // the last matching subcategory are kept.
                                            model_next_categories.clear();



                                            // The children of the matched subcategory become the
                                            // next level to show. Each is marked as not a parent.
                                            if (categoryJson1.has("subcategories")) {

                                                JSONArray jsonArray_sub_category = categoryJson1.getJSONArray("subcategories");
                                                System.out.println(" fdkjhgsjkghsjhfjsd gcccccccccc "+category_id1);

                                                for (int j1 = 0; j1 < jsonArray_sub_category.length(); j1++) {
                                                    JSONObject category_json = jsonArray_sub_category.getJSONObject(j1);


                                                    String category = category_json.getString("category");

                                                    String category_id = category_json.getString("category_id");
                                                    String parent_id = category_json.getString("parent_id");
                                                    String id_path = category_json.getString("id_path");
                                                    String status = category_json.getString("status");
                                                    int level = category_json.getInt("level");
                                                    String image_path="";
                                                    // The image path stays empty when a child has no
                                                    // "main_pair".
                                                    if (category_json.has("main_pair")){
                                                        JSONObject main_pair=category_json.getJSONObject("main_pair");
                                                        JSONObject detail_image=main_pair.getJSONObject("detailed");
                                                        image_path=detail_image.getString("image_path");
                                                    }

                                                    Model_Next_Category model_next_category=new Model_Next_Category();
                                                    model_next_category.setCategory(category);
                                                    model_next_category.setCategory_id(category_id);
                                                    model_next_category.setParent_id(parent_id);
                                                    model_next_category.setId_path(id_path);
                                                    model_next_category.setStatus(status);
                                                    model_next_category.setLevel(level);
                                                    model_next_category.setParent(false);
                                                    model_next_category.setImage_path(image_path);

                                                    model_next_categories.add(model_next_category);

                                                }
                                            }
                                        }
                                    }
                                }
                            }


                        }


                        // Each product becomes one Model_Product. Price and discount fields
                        // default to 0.0 when absent.
                        if (jsonObject.has("products")) {
                            JSONArray jsonArray1=jsonObject.getJSONArray("products");

                            for (int i=0; i<jsonArray1.length(); i++){
                                JSONObject productJson = jsonArray1.getJSONObject(i);

                                String product_id=productJson.getString("product_id");
                                String product=productJson.getString("product");

                                double list_price=0.0;
                                if (productJson.has("list_price")){
                                    list_price=productJson.getDouble("list_price");
                                }

                                double price=0.0;
                                if (productJson.has("price")){
                                    price=productJson.getDouble("price");
                                }
                                double base_price=0.0;
                                if (productJson.has("base_price")){
                                    base_price=productJson.getDouble("base_price");
                                }
                                double list_discount=0.0;
                                if (productJson.has("list_discount")){
                                    list_discount=productJson.getDouble("list_discount");
                                }
                                double list_discount_prc=0.0;
                                if (productJson.has("list_discount_prc")){
                                    list_discount_prc=productJson.getDouble("list_discount_prc");
                                }
                                double discount=0.0;
                                if (productJson.has("discount")){
                                    discount=productJson.getDouble("discount");
                                }
                                double discount_prc=0.0;
                                if (productJson.has("discount_prc")){
                                    discount_prc=productJson.getDouble("discount_prc");
                                }
                                double average_rating=0.0;
                                // getString on a JSON null returns the text "null". This check
                                // keeps getDouble from throwing on it, so a null rating becomes
                                // 0.0. The same applies to sales_amount below.
                                if (productJson.has("average_rating") && !productJson.getString("average_rating").equals("null")){
                                    average_rating=productJson.getDouble("average_rating");
                                }
                                int sales_amount=0;
                                if (productJson.has("sales_amount") && !productJson.getString("sales_amount").equals("null")){
                                    sales_amount=productJson.getInt("sales_amount");
                                }
                                boolean free_shipping=false;
                                // Only the exact value "Y" counts as free shipping.
                                if (productJson.has("free_shipping")) {
                                    if (productJson.getString("free_shipping").equals("Y")){
                                        free_shipping=true;
                                    }
                                }

                                String status = "";
                                if(productJson.has("status")){
                                    status = productJson.getString("status");
                                }
                                String status_name = "";
                                if (productJson.has("status_name")) {
                                    status_name = productJson.getString("status_name");
                                }
                                System.out.println("status: " +status+" name: "+status_name);


                                // "main_pair", "detailed", "image_path", "image_x" and "image_y"
                                // are required. A product without them throws and stops the loop.
                                // Products added before it stay in the list, and the later
                                // sections are not parsed.
                                JSONObject main_pair=productJson.getJSONObject("main_pair");
                                JSONObject detail_image=main_pair.getJSONObject("detailed");
                                String image_path=detail_image.getString("image_path");
                                int image_x=detail_image.getInt("image_x");
                                int image_y=detail_image.getInt("image_y");

                                String company_city="";
                                String company_country="";
                                String cart_item_id="";
                                boolean like=false;
                                // Company location and the wishlist lookup both happen only when
                                // the product has a "company" object. Without one, the product is
                                // never marked as liked.
                                if (productJson.has("company")) {
                                    JSONObject company=productJson.getJSONObject("company");
                                    company_city=company.getString("city");
                                    company_country=company.getString("country");

                                    // The instanceof check skips the wishlist when the field is
                                    // not an object, for example an array. If the same product
                                    // appears twice, the last cart_item_id wins.
                                    if (jsonObject.has("wishlist") &&jsonObject.get("wishlist") instanceof JSONObject) {
                                        JSONObject wishlist=jsonObject.getJSONObject("wishlist");
                                        JSONArray products=wishlist.getJSONArray("products");
                                        for (int j = 0; j < products.length(); j++) {
                                            JSONObject product_wishlist= products.getJSONObject(j);
                                            String product_id2=product_wishlist.getString("product_id");
                                            if (product_id2.equals(product_id)) {
                                                cart_item_id = product_wishlist.getString("cart_item_id");
                                                like=true;

                                            }
                                        }
                                    }
                                }
                                Model_Product model_product=new Model_Product();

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
                                model_product.setStatusCode(status);
                                model_product.setStatusName(status_name);
                                model_product.setLike(like);

                                model_products.add(model_product);
                            }
                        }




                        // The statuses list is cleared even when "statuses" is absent, so it then
                        // ends up empty. Entries without "code" are skipped.
                        model_statuses.clear();
                        if (jsonObject.has("statuses")) {
                            JSONArray jsonArray1=jsonObject.getJSONArray("statuses");
                            for (int i=0; i<jsonArray1.length(); i++){
                                JSONObject jsonObject1=jsonArray1.getJSONObject(i);
                                if (jsonObject1.has("code")) {
                                    String id_status = jsonObject1.getString("code");
                                    String name_status = jsonObject1.getString("name");
                                    Model_Status model_status = new Model_Status();
                                    model_status.setId(id_status);
                                    model_status.setName(name_status);

                                    model_statuses.add(model_status);
                                }
                            }
                        }

                        // One name is added per discount entry, including an empty string when
                        // "code" is missing. This keeps name_discount the same length as the
                        // response array.
                        name_discount.clear();
                        if (jsonObject.has("discount_types")) {
                            JSONArray jsonArray1=jsonObject.getJSONArray("discount_types");
                            for (int i=0; i<jsonArray1.length(); i++){
                                JSONObject jsonObject1=jsonArray1.getJSONObject(i);
                                String discount_code = "";
                                String discount_code_name = "";
                                if (jsonObject1.has("code")) {
                                    discount_code = jsonObject1.getString("code");
                                    discount_code_name = jsonObject1.getString("name");
                                }
                                System.out.println("Discount code: "+discount_code+" "+discount_code_name);
                                name_discount.add(discount_code_name);
                            }
                        }

                        // The filter list is only replaced when "product_filters" is present.
                        // Otherwise the filters from the previous load stay.
                        if (jsonObject.has("product_filters")) {

                            JSONArray jsonArray1=jsonObject.getJSONArray("product_filters");


                            model_filters.clear();
                            for (int i=0; i<jsonArray1.length(); i++){
                                JSONObject productJson = jsonArray1.getJSONObject(i);

                                String filter_id=productJson.getString("filter_id");
                                String filter=productJson.getString("filter");
                                String filter_style=productJson.getString("filter_style");
                                String prefix=productJson.getString("prefix");
                                String suffix=productJson.getString("suffix");
                                // JSON nulls arrive as the text "null" and are turned into empty
                                // strings.
                                if (prefix.equals("null")){
                                    prefix="";
                                }
                                if (suffix.equals("null")){
                                    suffix="";
                                }
                                if (filter_style.equals("null")){
                                    filter_style="";
                                }
                                int right=0, left=0;
                                // A slider is only detected when no style was given. The selected
                                // range "left" and "right" is read only in that case and otherwise
                                // stays 0.
                                if (productJson.has("slider") && filter_style.isEmpty()){
                                    String slider=productJson.getString("slider");
                                    if (slider.equals("true")){
                                        filter_style="slider";
                                    }
                                    if (productJson.has("left")){
                                        left=productJson.getInt("left");
                                    }
                                    if (productJson.has("right")){
                                        right=productJson.getInt("right");
                                    }
                                }
                                String extra="";
                                if (productJson.has("extra")){
                                    extra=productJson.getString("extra");
                                }
                                // round_to stays 0 when it is absent.
                                double round_to=0;
                                if (productJson.has("round_to")){

                                    round_to=productJson.getDouble("round_to");

                                }

                                int min_int=0, max_int=0;
                                long min_long=0, max_long=0;
                                // Date filters keep min and max as longs. All other styles read
                                // them as ints, so the unused pair stays 0.
                                if (filter_style.equals("date")){
                                    if (productJson.has("min")){
                                        min_long=productJson.getLong("min");
                                    }
                                    if (productJson.has("max")){
                                        max_long=productJson.getLong("max");
                                    }

                                }else {
                                    if (productJson.has("min")){
                                        min_int=productJson.getInt("min");
                                    }
                                    if (productJson.has("max")){

                                        max_int=productJson.getInt("max");

                                    }

                                }


                                // Selected variants are added first and unselected ones after. A
                                // variant listed in both arrays appears twice.
                                ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();
                                model_filter_variants.clear();
                                if (productJson.has("selected_variants")){
                                    JSONArray jsonArray_selected_variants=productJson.getJSONArray("selected_variants");
                                    for (int iii=0; iii<jsonArray_selected_variants.length(); iii++){
                                        JSONObject jsonObject_vr=jsonArray_selected_variants.getJSONObject(iii);
                                        String variant=jsonObject_vr.getString("variant");
                                        String variant_id=jsonObject_vr.getString("variant_id");
                                        String color=jsonObject_vr.getString("color");
                                        if (color.equals("null")){
                                            color="";
                                        }
                                        // Any variant colour starting with "#" turns the whole
                                        // filter into a colour filter, overriding a slider or
                                        // given style.
                                        if (color.startsWith("#")){
                                            filter_style="color";
                                        }

                                        Model_Filter_Variant model_filter_variant= new Model_Filter_Variant();
                                        model_filter_variant.setVariant(variant);
                                        model_filter_variant.setVariant_id(variant_id);
                                        model_filter_variant.setSelected(true);
                                        model_filter_variant.setColor(color);

                                        model_filter_variants.add(model_filter_variant);
                                    }
                                }
                                if (productJson.has("variants")) {
                                    JSONArray jsonArray_variants = productJson.getJSONArray("variants");
                                    for (int ii = 0; ii < jsonArray_variants.length(); ii++) {
                                        JSONObject jsonObject_vr=jsonArray_variants.getJSONObject(ii);
                                        String variant=jsonObject_vr.getString("variant");
                                        String variant_id=jsonObject_vr.getString("variant_id");
                                        String  color=jsonObject_vr.getString("color");
                                        if (color.equals("null")){
                                            color="";
                                        }
                                        if (color.startsWith("#")){
                                            filter_style="color";
                                        }

                                        Model_Filter_Variant model_filter_variant=new Model_Filter_Variant();
                                        model_filter_variant.setVariant(variant);
                                        model_filter_variant.setVariant_id(variant_id);
                                        model_filter_variant.setSelected(false);
                                        model_filter_variant.setColor(color);

                                        model_filter_variants.add(model_filter_variant);



                                    }
                                }

                                // slider filters are only shown when their range is not empty
                                boolean is_category=true;
                                // A filter that has the "slider" key is dropped when its min
                                // equals its max. For example, absent min and max both default to
                                // 0, so the filter is not shown. Filters without "slider" are
                                // always kept.
                                if (productJson.has("slider")){

                                    if (filter_style.equals("date")){
                                        if(min_long!=max_long){
                                            is_category=true;

                                        }else {
                                            is_category=false;

                                        }
                                    }else {

                                        if(min_int!=max_int){
                                            is_category=true;

                                        }else {
                                            is_category=false;

                                        }
                                    }

                                }

                                // min_int, max_int, min_long and max_long are all set on the
                                // filter, but only the pair matching the style was read. The other
                                // pair is 0.
                                if (is_category) {
                                    Model_Filter model_filter = new Model_Filter();
                                    model_filter.setFilter_id(filter_id);
                                    model_filter.setFilter(filter);
                                    model_filter.setFilter_style(filter_style);
                                    model_filter.setPrefix(prefix);
                                    model_filter.setSuffix(suffix);
                                    model_filter.setExtra(extra);
                                    model_filter.setRound_to(round_to);
                                    model_filter.setMin(min_int);
                                    model_filter.setMax(max_int);
                                    model_filter.setMinDate(min_long);
                                    model_filter.setMaxDate(max_long);
                                    model_filter.setValue_selected_min(left);
                                    model_filter.setValue_selected_max(right);
                                    model_filter.setModel_filter_variants(model_filter_variants);

                                    model_filters.add(model_filter);
                                    System.out.println(" gkjslghghskgjsgnsjgn BBBBB "+filter+" "+max_int+" "+min_int);
                                }

                            }
                        }


                    }catch (JSONException e3){
                        // A parse failure can happen partway through, so some lists may already
                        // hold data when no_connection is set.
                        Log.e("error","cannot fetch data 0"+e3);

                        no_connection=true;
                        connection_error=e3.getMessage()+" \n "+sb.toString();
                    }



                }else {
                    // Any status other than 200 is reported as "no result". The lists cleared
                    // above stay empty.
                    no_connection=true;
                    connection_error="no result";
                }

            } catch (IOException e) {
                Log.e("error","cannot fetch data 1"+e);

                no_connection=true;
                connection_error=e.getMessage();
            }



            // Always null. Callers read no_connection and the activity fields instead.
            return null;
        }


    }
}
