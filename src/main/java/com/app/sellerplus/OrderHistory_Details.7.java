package com.app.sellerplus;
import android.content.SharedPreferences;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory_Details extends AppCompatActivity {

    String app_cs_cart_url, app_company_email, app_agent, statuslogin;

    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;

    String orderhistory_id = "";

    long timestamp = 0;
    String status = "", status_descr="", cart_notes = "";
    String company_id = "", company = "", company_logo = "";
    double total = 0, subtotal = 0, display_shipping_cost = 0, tax_subtotal = 0, subtotal_discount = 0; 
    double discount, payment_surcharge, subtotalInTaxes, display_subtotal;
    String name, comment;

    String contact_info = "";
    String email="", firstname="", lastname = "",phone="";
    String profile_id = "";
    String s_firstname = "", s_lastname = "",s_address = "", s_city = "", s_state_descr = "", s_country_descr = "";
    String s_country = "",  s_state ="";
    String s_zipcode = "", s_phone = "";

    String payment_id = "", payment_company_id = "", payment = "",
            payment_description = "",
            payment_image_path = "", payment_alt = "";
    int payment_image_x = 0, payment_image_y = 0;

    String barcode_order = "";
    int barcode_height = 0, barcode_width = 0;

    String promotion_name = "", short_description = "", give_coupon = "";
    int shipment_id = 0;
    String group_key = "0";
    String group_name = null;
    String shipping = null;
    String total_shipments = null;
    String shipment_name=null;
    String tracking_num= "null";
    String tracking_url=null;
    String shipment_amount;
    String shipped_amount;
    String code;
    int amount;
    int shipping_id = 0;
    String shipping_name = null;
    List<String> status_list = new ArrayList<>();

    ArrayList<Model_Function> model_functions = new ArrayList<>();
    ArrayList<Model_Function_Shipping> model_function_shippings = new ArrayList<>();
    ArrayList<Model_Courier> model_couriers = new ArrayList<>();
    ArrayList<Model_Action> model_actions = new ArrayList<>();
    int carrier_length ;
    String cart_item_id ="";

    ArrayList<Model_OrderList_Product> model_orderList_products = new ArrayList<>();
    ArrayList<Model_Tax> model_taxes = new ArrayList<>();

    boolean can_communicate = false;
    boolean have_communicate = false;
    String orderdetails_data ="";

    /**
     * Background task that loads one order by orderhistory_id through the AdminOrders API and
     * writes the results straight into the activity's fields and lists. Those lists are plain
     * ArrayLists shared with the UI thread, so reads during a load can see partial data.
     */
    public class getList extends AsyncTask<String, String, String> {

        boolean no_connection = false;
        String connection_error = "";
        String data = "";

        @Override
        protected String doInBackground(String... urls) {

            SharedPreferences pref2 = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String userAuth = pref2.getString("agent", "null");

            // Any login status other than "1" replaces the stored agent with a fixed placeholder
            // string. statuslogin must be set before the task runs, or equals throws a
            // NullPointerException.
            if(!statuslogin.equals("1")) {
                userAuth = "getResources().getString(R.string.protocol_auth_default)";
            }

            // the credential itself is not written to the log
            System.out.println("userauth xxxxx " + (userAuth.isEmpty() ? "" : "***"));

            // orderhistory_id is appended without encoding, so it has to be URL-safe already.
            String link = app_cs_cart_url+"/api.php?_d=AdminOrders/"+orderhistory_id+"&ajax_custom=1";
            try {
                URL url  = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setDoInput(true);

                // Setting basic authorization
                String authString = app_company_email + ":" + app_agent;
                byte[] authEncBytes = Base64.encode(authString.getBytes(), 0);
                String authStringEnc = new String(authEncBytes);

                con.addRequestProperty("Authorization", "Basic " + authStringEnc);
                // getResponseCode sends the request, so every request property has to be added
                // before this call.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + link);
                System.out.println("Response Code : " + responseCode);

                // Only 200 is parsed. Any other code, including other 2xx codes, is reported as
                // "Bad Request".
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    // The lists are cleared only after a 200 response. A failed request keeps the
                    // lists from the previous load.
                    model_functions.clear();
                    model_function_shippings.clear();

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response1 = new StringBuilder();

                    // readLine drops the line breaks. This is harmless for JSON but changes any
                    // multiline string values.
                    while ((inputLine = in.readLine()) != null) {
                        response1.append(inputLine);
                    }
                    in.close();
                    System.out.println(response1.toString());

                    // The raw body is also kept in orderdetails_data, so it survives the task. It
                    // is also included in connection_error when parsing fails.
                    data = response1.toString();
                    orderdetails_data = data;

                    try {

                        JSONObject jsonobject = new JSONObject(data);

                        if (jsonobject.has("currency_info")) {

                            JSONObject currency_info = jsonobject.getJSONObject("currency_info");

                            currency_display = currency_info.getString("symbol");

                            // The symbol goes after the amount only on "Y". currency_front is
                            // never set back to true, so a previous "Y" stays in effect on a later
                            // load.
                            if (currency_info.getString("after").equals("Y")) {
                                currency_front = false;
                            }

                            // decimals is optional. Without it, the previous value is kept, which
                            // starts at 2.
                            if (currency_info.has("decimals")) {
                                currency_decimal = currency_info.getInt("decimals");
                            }

                            // A separator flag is set only for a comma. Any other thousands
                            // separator leaves the earlier value, which starts as false.
                            if ( currency_info.getString("thousands_separator").equals(",") ) {
                                currency_separator = true;
                            }
                        }

                        // These two lists are cleared inside the JSON parse, so a parse error
                        // thrown before this point leaves their old contents.
                        model_actions.clear();
                        model_couriers.clear();

                        String shipment1=null;

                        JSONObject order_info_obj = jsonobject.getJSONObject("order_info");

                        if(jsonobject.has("shipping")) {
                            JSONArray shipmentArray = order_info_obj.getJSONArray("shipping");

                            for (int k = 0; k < shipmentArray.length(); k++) {
                                JSONObject shipment = shipmentArray.getJSONObject(k);

                                shipment1 = shipment.getString("need_shipment");
                            }
                        }
                        System.out.println("shipment123"+shipment1);

                        status_list.clear();

                        // Statuses can come from two places. order_info.statuses holds objects
                        // whose "name" is itself an object with a description. The top-level
                        // "status" array holds plain name strings. The order_info form wins
                        // whenever it is present.
                        if ( order_info_obj.has( "statuses" )) {

                            JSONArray statuses_array = order_info_obj.getJSONArray( "statuses" );

                            for ( int l = 0; l < statuses_array.length(); l++ ) {

                                JSONObject statuses_object = statuses_array.getJSONObject( l );

                                // After the loop, status and status_descr hold only the last
                                // entry. The full list of descriptions is kept in status_list.
                                status          = statuses_object.getString( "code" );

                                JSONObject name_descr = statuses_object.getJSONObject("name");
                                status_descr     = name_descr.getString( "description" );

                                status_list.add( status_descr );

                            }
                        }
                        else if( jsonobject.has("status")) {

                            JSONArray statuses_array = jsonobject.getJSONArray("status");

                            for(int i = 0; i < statuses_array.length(); i++) {

                                JSONObject statuses_object = statuses_array.getJSONObject( i );

                                status = statuses_object.getString("code");
                                status_descr = statuses_object.getString("name");

                                status_list.add( status_descr );
                            }

                        }

                        // This runs after both status loops, so a "status" field on order_info
                        // overwrites whatever description the last loop iteration left in
                        // status_descr. status_list keeps the full list either way.
                        if ( order_info_obj.has("status") ) {
                            status_descr = order_info_obj.getString("status");
                        }

                        String display_shipping_id = "123";

                        if (order_info_obj.has("display_shippings")) {

                            JSONArray display_shippings_array = order_info_obj.getJSONArray("display_shippings");

                            for (int m = 0; m < display_shippings_array.length(); m++) {

                                JSONObject display_ship_obj = display_shippings_array.getJSONObject( m );

                                group_name = display_ship_obj.getString( "group_name" );
                                shipping = display_ship_obj.getString( "shipping" );
                                // total_shipments is read from order_info, not from the group, so
                                // it gets the same value on every pass.
                                total_shipments = order_info_obj.getString("total_shipments");

                                // group_key and display_shipping_id change only when the group
                                // carries a group_key. Otherwise they keep the previous group's
                                // values, or "0" and "123" before any group has set them.
                                if (display_ship_obj.has( "group_key" )) {
                                    group_key   = display_ship_obj.getString( "group_key" );

                                    display_shipping_id = display_ship_obj.getString("shipping_id");
                                }

                                JSONArray shipments_array   = display_ship_obj.getJSONArray("shipments");

                                // Only the last shipment of each group is left in the shipment
                                // fields. Earlier shipments are overwritten without being stored.
                                for ( int n = 0; n < shipments_array.length(); n++ ) {

                                    JSONObject ship_obj     = shipments_array.getJSONObject( n );

                                    shipment_id     = ship_obj.getInt( "shipment_id" );
                                    shipment_name   = ship_obj.getString( "name" );
                                    tracking_num    = ship_obj.getString( "tracking_number" );
                                    tracking_url    = ship_obj.getString( "tracking_url" );
                                }

                                System.out.println("Group Key : "+group_key

                                        +"Shipment ID: "+shipment_id

                                        +"Shipping ID: "+display_shipping_id

                                        +"Total Shipment: "+total_shipments

                                        +"Group name: "+group_name

                                        +" Shipping: "+shipping

                                        +"Name: "+shipment_name

                                        +"Tracking Number: "+tracking_num

                                        +"Tracking Url: "+tracking_url);


                            }

                        }

                        if(jsonobject.has("shippings"))
                            {
                                JSONArray shipmentArray = jsonobject.getJSONArray("shippings");

                                for (int k = 0; k < shipmentArray.length(); k++) {


                                    JSONObject shipment = shipmentArray.getJSONObject(k);

                                    // Each shipping method is wrapped in its own Model_Function.
                                    // That function holds a single Model_Action with the same id
                                    // and name, and the same action is also added to the flat
                                    // model_actions list, so both lists share one instance.
                                    Model_Function model_function11 = new Model_Function();

                                    shipping_id  = shipment.getInt("shipping_id");
                                    shipping_name = shipment.getString("shipping");


                                    Model_Action model_action11 = new Model_Action();
                                    model_action11.setId(shipping_id);
                                    model_action11.setName(shipping_name);

                                    model_function11.setName(shipping_name);
                                    model_function11.getModel_actions().add(model_action11);

                                    model_functions.add(model_function11);
                                    model_actions.add(model_action11);

                                }
                            }


                        // "carriers" is read with getJSONArray and no has() check, so a response
                        // without it throws JSONException. The catch below then marks the whole
                        // load as failed, even though the order fields above were already
                        // assigned.
                        JSONArray carriersArray = jsonobject.getJSONArray("carriers");
                        carrier_length = carriersArray.length();
                        
                        for(int j =0; j < carriersArray.length(); j++) 
                        {
                            JSONObject carrier = carriersArray.getJSONObject(j);
                            
                            Model_Courier model_courier = new Model_Courier();
                            Model_Function_Shipping model_function_shipping = new Model_Function_Shipping();

                            // Every courier entry gets the same id, the total number of carriers,
                            // not its own index. With three carriers, all three get id 3.
                            model_function_shipping.setId(carrier_length);
                            code = carrier.getString("code");

                            model_courier.setCode(code);
                            model_function_shipping.setModule(code);

                            model_courier.setName(carrier.getString("name"));

                            model_function_shippings.add(model_function_shipping);
                            model_couriers.add(model_courier);
                            
                            System.out.println("model_courier.code"+model_courier.getCode()+" model_courier.getName()::::"+model_courier.getName());

                        }


                        if(order_info_obj.has("timestamp"))
                            timestamp = order_info_obj.getLong("timestamp");

                        if(order_info_obj.has("cart_notes")) {
                            cart_notes = order_info_obj.getString("notes");
                            cart_notes = returnEmptyNull(cart_notes);
                        }

                        if(order_info_obj.has("total"))
                            total = order_info_obj.getDouble("total");

                        if(order_info_obj.has("subtotal"))
                            subtotal = order_info_obj.getDouble("subtotal");

                        if(order_info_obj.has("display_shipping_cost"))
                            display_shipping_cost = order_info_obj.getDouble("display_shipping_cost");

                        if(order_info_obj.has("tax_subtotal"))
                            tax_subtotal = order_info_obj.getDouble("tax_subtotal");

                        if(order_info_obj.has("subtotal_discount"))
                            subtotal_discount = order_info_obj.getDouble("subtotal_discount");

                        if(order_info_obj.has("display_subtotal"))
                            display_subtotal = order_info_obj.getDouble("display_subtotal");

                        if(order_info_obj.has("discount"))
                            discount = order_info_obj.getDouble("discount");

                        if(order_info_obj.has("payment_surcharge"))
                            payment_surcharge = order_info_obj.getDouble("payment_surcharge");

                        if(order_info_obj.has("taxes"))
                        {

                            JSONArray taxes = order_info_obj.getJSONArray("taxes");

                            // Only the last tax entry's name and subtotal are kept in these
                            // fields. The full list is built further down.
                            for(int k =0; k < taxes.length(); k++)
                            {
                                JSONObject taxs = taxes.getJSONObject(k);

                                name = taxs.getString("name");

                                subtotalInTaxes = taxs.getDouble("subtotal");

                            }
                        }

                        if(order_info_obj.has("display_profile_fields")){
                            JSONObject display_profile_fields = order_info_obj.getJSONObject("display_profile_fields");

                            contact_info = display_profile_fields.getString("contact_info");

                        }

                        if(order_info_obj.has("display_promotion"))
                        {
                            JSONArray promotions = order_info_obj.getJSONArray("display_promotions");

                            for (int k = 0; k < promotions.length(); k++) {

                                JSONObject detail = promotions.getJSONObject(k);
                                promotion_name = detail.getString("name");
                                short_description = detail.getString("short_description");

                                JSONObject give_coup = detail.getJSONObject("give_coupon");
                                give_coupon = give_coup.getString("give_coupon");
                            }
                        }
                        System.out.println("Promotion Name = "+promotion_name);
                        System.out.println("Short Description ="+short_description);


                        if( order_info_obj.has("company_info") ) {
                            JSONObject company_opj  = order_info_obj.getJSONObject( "company_info" );

                            company = company_opj.getString("company");
                            company_id = company_opj.getString("company_id");

                            // The logo path has to exist under logos.theme.image. A company_info
                            // without it throws, and parsing stops.
                            JSONObject logos_opj    = company_opj.getJSONObject("logos");
                            JSONObject logos_theme_opj  = logos_opj.getJSONObject("theme");
                            JSONObject logos_image_opj  = logos_theme_opj.getJSONObject("image");

                            company_logo = logos_image_opj.getString("image_path");
                        }

                        // These customer and shipping fields are required. Only s_state_descr is
                        // optional.
                        email = order_info_obj.getString( "email" );
                        firstname = order_info_obj.getString( "firstname" );
                        lastname = order_info_obj.getString( "lastname" );
                        phone = order_info_obj.getString( "phone" );
                        profile_id  = order_info_obj.getString("profile_id");

                        s_address = order_info_obj.getString( "s_address" );
                        s_city = order_info_obj.getString( "s_city" );
                        s_state = order_info_obj.getString( "s_state" );

                        // The ship-to state code stays as the shown state name unless the response
                        // also carries a readable description, which then replaces it.
                        s_state_descr = s_state; // default, if no s_state_descr
                        if(order_info_obj.has("s_state_descr"))
                        {
                            s_state_descr = order_info_obj.getString("s_state_descr");
                        }

                        s_country_descr = order_info_obj.getString( "s_country_descr" );
                        s_country = order_info_obj.getString( "s_country" );
                        s_zipcode = order_info_obj.getString( "s_zipcode" );
                        s_phone = order_info_obj.getString( "s_phone" );
                        s_firstname = order_info_obj.getString( "s_firstname" );
                        s_lastname = order_info_obj.getString( "s_lastname" );

                        // payment_method is required. If it is missing, parsing stops here.
                        JSONObject payment_method_obj    = order_info_obj.getJSONObject("payment_method");

                        payment_id                  = payment_method_obj.getString("payment_id");
                        payment_company_id          = payment_method_obj.getString("company_id");
                        payment = payment_method_obj.getString("payment");
                        payment_description = payment_method_obj.getString("description");
                        payment_description = returnEmptyNull(payment_description);

                        // The image value is read as a plain Object first, because it is not
                        // always a JSON object. Only a JSON object gets parsed for the icon. Any
                        // other value leaves the payment image fields at their previous values,
                        // which start as empty strings and zeros.
                        Object opjobject = payment_method_obj.get("image");

                        if(opjobject instanceof JSONObject) {

                            JSONObject payment_image_obj = payment_method_obj.getJSONObject("image");
                            JSONObject payment_icon_obj = payment_image_obj.getJSONObject("icon");

                            payment_image_path = payment_icon_obj.getString("image_path");
                            payment_alt = payment_icon_obj.getString("alt");
                            payment_image_x = payment_icon_obj.getInt("image_x");
                            payment_image_y = payment_icon_obj.getInt("image_y");

                        }
//-----------------------------------------------------------------order list

                        model_orderList_products.clear();
                        JSONArray products = order_info_obj.getJSONArray("products");

                        for(int n=0; n < products.length(); n++) {
                            JSONObject detail = products.getJSONObject(n);

                            ArrayList<Model_Product_Options> model_product_options = new ArrayList<>();

                            String item_id = detail.getString("item_id");
                            String product_id = detail.getString("product_id");
                            String product = detail.getString("product");

                            cart_item_id = detail.getString("cart_item_id");

                            String product_code = detail.getString("product_code");

                            amount = detail.getInt("amount");

                            shipment_amount = detail.getString("shipment_amount");

                            shipped_amount = detail.getString("shipped_amount");

                            System.out.println("Shipment Amount"+shipment_amount+"Shipped Amount: "+shipped_amount);

                            // Prices that are missing from the response default to 0 instead of
                            // failing. The other product fields are read with get* and must be
                            // present.
                            double price = 0;

                            if(detail.has("price"))
                                price = detail.getDouble("price");

                            double base_price = 0;

                            if(detail.has("base_price"))
                                base_price = detail.getDouble("base_price");

                            double original_price = 0;
                            if(detail.has("original_price"))
                                original_price = detail.getDouble("original_price");

                            double display_subtotal = 0;
                            if(detail.has("display_subtotal"))
                                display_subtotal = detail.getDouble("display_subtotal");

                            boolean is_accessible = true;
                            // Only the exact string "false" marks a product as inaccessible. A
                            // missing field or any other value leaves it accessible.
                            if(detail.has("is_accessible") && detail.getString("is_accessible").equals("false")) {
                                is_accessible = false;
                            }

                            boolean ableReview = false, ableRate = false;

                            // Discussion type maps to the two flags: B allows both review and
                            // rating, C allows rating only, R allows review only, and D or any
                            // other value allows neither.
                            if(detail.has("discussion_type")) {

                                if (detail.getString("discussion_type").equals("B")) {
                                    ableReview = true;
                                    ableRate = true;
                                }
                                else if (detail.getString("discussion_type").equals("C")) {
                                    ableRate = true;
                                }
                                else if (detail.getString("discussion_type").equals("R")) {
                                    ableReview = true;
                                }
                                else if (detail.getString("discussion_type").equals("D")) {
                                    ableReview = false;
                                }

                            }

                            // main_pair.detailed is required. A product without an image object
                            // throws JSONException, and the whole parse falls into the catch.
                            JSONObject main_pair = detail.getJSONObject("main_pair");
                            JSONObject detailed = main_pair.getJSONObject("detailed");
                            String image_path = detailed.getString("image_path");
                            int image_x = detailed.getInt("image_x");
                            int image_y = detailed.getInt("image_y");

                            model_product_options.clear();

                            if(detail.has("product_options")) {
                                JSONArray product_options = detail.getJSONArray("product_options");
                                for (int k = 0; k < product_options.length(); k++) {
                                    JSONObject detail1 = product_options.getJSONObject(k);

                                    ArrayList<Model_Product_Options_Variant> model_product_options_variants = new ArrayList<>();

                                    String option_name = detail1.getString("option_name");
                                    String option_id = detail1.getString("option_id");
                                    String option_type = detail1.getString("option_type");
                                    // Only "Y" or "y" counts as required. Any other value, or an
                                    // empty string, means optional.
                                    boolean required = detail1.getString("required").equalsIgnoreCase("Y");

                                    if (detail1.has("comment")) {
                                        comment = detail1.getString("comment");
                                        returnEmptyNull(comment);
                                    }


                                    String inner_hint = "";
                                    if (detail1.has("inner_hint")) {
                                        inner_hint = detail1.getString("inner_hint");
                                        returnEmptyNull(inner_hint);
                                    }

                                    String value_inserted = detail1.getString("value");

                                    model_product_options_variants.clear();

                                    String variant_name = detail1.getString("variant_name");

                                    String modifier_type = "";
                                    double modifier = 0;

                                    if (detail1.has("modifier_type")) {
                                        modifier_type = detail1.getString("modifier_type");
                                        modifier = detail1.getDouble("modifier");
                                    }

                                    Model_Product_Options_Variant model_product_options_variant = new Model_Product_Options_Variant();

                                    model_product_options_variant.setVariant_name(variant_name);
                                    model_product_options_variant.setModifier_type(modifier_type);
                                    model_product_options_variant.setModifier(modifier);

                                    model_product_options_variants.add(model_product_options_variant);

                                    // Options of type "F" are skipped, so they do not appear in
                                    // the option list. A variant object is still built for them.
                                    if (!option_type.equals("F")) {

                                        Model_Product_Options product_option = new Model_Product_Options();

                                        // comment is an activity field, not a local variable. An
                                        // option without its own comment therefore carries the
                                        // comment of the last earlier option that had one,
                                        // including one from a previous product.
                                        product_option.setComment(comment);
                                        product_option.setInner_hint(inner_hint);
                                        product_option.setOption_id(option_id);
                                        product_option.setOption_name(option_name);
                                        product_option.setRequired(required);
                                        product_option.setFeature_type(option_type);
                                        product_option.setEnabled(true);
                                        product_option.setValue_inserted(value_inserted);

                                        model_product_options.add(product_option);

                                    }

                                }
                            }

                            Model_OrderList_Product orderList_product = new Model_OrderList_Product();

                            orderList_product.setItem_id(item_id);
                            orderList_product.setProduct_id(product_id);
                            orderList_product.setProduct(product);
                            orderList_product.setProduct_code(product_code);

                            orderList_product.setCart_item_id(cart_item_id);

                            orderList_product.setPrice(price);
                            orderList_product.setBase_price(base_price);
                            orderList_product.setOriginal_price(original_price);
                            orderList_product.setDisplay_subtotal(display_subtotal);

                            orderList_product.setShipment_amount(shipment_amount);
                            orderList_product.setShipped_amount(shipped_amount);

                            orderList_product.setImage_path(image_path);
                            orderList_product.setImage_x(image_x);
                            orderList_product.setImage_y(image_y);

                            orderList_product.setAmount(amount);

                            //Set review and rate
                            orderList_product.setAbleReview(ableReview);
                            orderList_product.setAbleRate(ableRate);

                            //accessible
                            orderList_product.setIs_accessible(is_accessible);

                            model_orderList_products.add(orderList_product);

                        }
//                          -----------------------------------------------------taxes list

                        model_taxes.clear();
                        // Unlike the earlier taxes loop, this one reads "taxes" with no has()
                        // check, so a missing array aborts parsing here. Each entry must carry all
                        // five fields.
                        JSONArray taxes = order_info_obj.getJSONArray("taxes");

                        for(int o=0; o < taxes.length(); o++){
                            JSONObject taxes_object = taxes.getJSONObject(o);

                            String rate_type = taxes_object.getString( "rate_type" );
                            double rate_value   = taxes_object.getDouble( "rate_value" );
                            double tax_subtotal    = taxes_object.getDouble( "tax_subtotal" );
                            String description  = taxes_object.getString( "description" );
                            // Only the exact "Y" means the tax is already included in the price.
                            boolean price_includes_tax = (taxes_object.getString( "price_includes_tax" ).equals("Y"));

                            Model_Tax model_tax = new Model_Tax();

                            model_tax.setRate_type(rate_type);
                            model_tax.setRate_value(rate_value);
                            model_tax.setPrice_includes_tax(price_includes_tax);
                            model_tax.setTax_subtotal(tax_subtotal);
                            model_tax.setDescription(description);

                            model_taxes.add(model_tax);
                        }
//                        ---------------------------------------------------------------settings

                        JSONObject settings_obj = jsonobject.getJSONObject("settings");

                        if( settings_obj.has("barcode") ) {

                            JSONObject barcode_obj = settings_obj.getJSONObject("barcode");
                            JSONObject main_obj = barcode_obj.getJSONObject("general");

                            String prefix = main_obj.getString("prefix");
                            int height = main_obj.getInt("height");
                            int width = main_obj.getInt("width");

                            // The barcode text is the configured prefix followed directly by the
                            // order id, with no separator. For example, prefix "ORD" and order 57
                            // give "ORD57".
                            barcode_order = prefix + orderhistory_id;
                            // Height and width come from the settings in pixels and are turned
                            // into dp by pxToDp before they are stored.
                            barcode_height = pxToDp(height);
                            barcode_width = pxToDp(width);
                        }

                        // have_communicate and can_communicate are only ever set to true here,
                        // never reset, so they stay true across reloads once set.
                        if(jsonobject.has("discussion")){
                            JSONObject discussion = jsonobject.getJSONObject("discussion");
                            if(discussion.has("thread_id")){
                                have_communicate = true;
                            }
                        }

                        if(jsonobject.has("addons")){
                            JSONObject addons = jsonobject.getJSONObject("addons");
                            JSONObject adddiscussion = addons.getJSONObject("discussion");
                            if(adddiscussion.getString("order_initiate").equals("Y")){
                                can_communicate=true;
                            }
                        }



                    } catch (JSONException e) {
                        // Any missing required field ends parsing at that point. Fields assigned
                        // before the failure keep their new values, and the rest keep their old
                        // ones.
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                    }
                }

                else {
                    no_connection = true;
                    connection_error = "Bad Request";

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                connection_error = e.getMessage();
            }
            // The result is always null. The outcome is passed through no_connection,
            // connection_error and the activity fields instead.
            return null;
        }
    }

    /**
     * A named shipping entry with its list of actions. Here it always holds exactly one action.
     */
    public class Model_Function {

        String name;
        String module;
        ArrayList<Model_Action> model_actions;

        public Model_Function() {
            this.model_actions = new ArrayList<>();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public ArrayList<Model_Action> getModel_actions() {
            return model_actions;
        }

        public void setModel_actions(ArrayList<Model_Action> model_actions) {
            this.model_actions = model_actions;
        }
    }

    /**
     * A courier entry identified by module code. Its getter and setter are named for actions but
     * work on the courier list.
     */
    public class Model_Function_Shipping {

        int id;
        String name;
        String module;

        ArrayList<Model_Courier> model_couriers;

        public Model_Function_Shipping() {
            this.model_couriers = new ArrayList<>();
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public ArrayList<Model_Courier> getModel_actions() {
            return model_couriers;
        }

        public void setModel_actions(ArrayList<Model_Courier> model_couriers) {
            this.model_couriers = model_couriers;
        }

    }

    /**
     * A selectable shipping method, with its id and display name.
     */
    public class Model_Action {

        int id;
        String name;

        String main_function;

        public String getMain_function() {
            return main_function;
        }

        public void setMain_function(String main_function) {
            this.main_function = main_function;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A carrier, with its display name and code.
     */
    public class Model_Courier{

        String name;
        String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

    }

}
