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

/**
 * Hosts the product update task. The currency fields below start with these defaults, which the
 * task overwrites from the server reply.
 */
public class Product_List_Vendor extends AppCompatActivity {

            String app_company_email ,app_cs_cart_url,app_agent;

            String currency_display = "";
            boolean currency_front = true;
            boolean currency_separator = false;
            int currency_decimal = 2;

            // Posts product updates to the store API, reads currency info and session notifications from the reply.
            public class UpdateProduct2 extends AsyncTask<String, String, String> {

                boolean status_voucher, shipping_status;
                String quantity1234 = "", listQuantity,item1, item2, name, price, listprice, weight, quantity, code, category, description, option, availDate , instock , user,minimum,maximum , freight ;
                ArrayList<Product_Create.Model_Category> model_categories1;
                ArrayList<Product_Create.Model_Photo> model_photos;
                String voucher_desc, voucher_name, quantity_per_person, type, date_until, date_from, date_to, amount, day_duration, validation_type, out;
                ArrayList<String> usergrouping, status123, price123, name123;
                ArrayList<String> category123;
                ArrayList<Product_Create.Model_User_Group> model_user_groupArrayList;
                String mode, id;
                boolean no_connection = false;
                String message = "", txtDate, error = "", oriprice = "", redirect = "", quantity123, connection_error = "", value, value123 = "", type123 = "", exception, data, status;
                List<String> response;
                ProgressDialog pd;
                String zero;

                /**
                 * status123, price123 and name123 are read index by index, so price123 and name123
                 * must hold at least as many entries as status123.
                 */
                public UpdateProduct2(String mode, String id, ArrayList<String> category123, ArrayList<String> price123, ArrayList<String> status123, ArrayList<String> name123, String amount, ArrayList<String> usergrouping) {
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
                    pd = Product_List_Vendor.createProgressDialog(pageContext);
                    pd.dismiss();
                }

                /**
                 * Builds the form body from the fields. Every parameter, including the first, is
                 * prefixed with "&". Null listprice or amount is left out, and empty lists add
                 * nothing.
                 */
                public String url() {
                    String line = "";
                    line = line + "&mode=" + mode + "&product_id=" + id;

                    if (!(listprice == null)) {
                        line = line + "&list_price=" + listprice;
                    }

                    if (!(amount == null)) {
                        line = line + "&amount=" + amount;
                    }

                    // The length of status123 sets the loop count. A shorter price123 or name123
                    // throws IndexOutOfBoundsException here, on the background thread.
                    for (int i = 0; i < status123.size(); i++) {
                        line = line + "&price=" + price123.get(i) + "&status=" + status123.get(i) + "&product=" + name123.get(i);
                    }

                    for (int x = 0; x < category123.size(); x++) {
                        line = line + "&category_ids[]=" + category123.get(x);
                    }

                    // Each user group is sent under the same key, so three groups give three
                    // "&prices[1][usergroup_id]=" pairs.
                    for (int x = 0; x < usergrouping.size(); x++) {
                        line = line + "&prices[1][usergroup_id]=" + usergrouping.get(x);
                    }

                    return line;
                }

                @Override
                protected String doInBackground(String... strings) {
                    String line = this.url();
                    int line_len = (int) line.getBytes(Charset.forName("UTF-8")).length;
                    String route = app_cs_cart_url + "/api.php?_d=AdminProducts&ajax_custom=1";
                    HttpURLConnection urlConnection;
                    try {
                        URL url = new URL(route);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        urlConnection.setRequestProperty("charset", "utf-8");
                        urlConnection.setRequestProperty("Content-Length", Integer.toString(line_len));

                        urlConnection.setDoInput(true);
                        // Basic auth sends "email:agent" Base64-encoded in the Authorization
                        // header on every request.
                        String userCredentials = app_company_email+":"+app_agent;
                        byte[] encodeValue = Base64.encode(userCredentials.getBytes(), Base64.DEFAULT);
                        urlConnection.addRequestProperty("Authorization", "Basic " + new String(encodeValue));
                        urlConnection.setDoOutput(true);
                        DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                        wr.writeBytes(line);
                        wr.flush();
                        wr.close();

                        int responseCode = urlConnection.getResponseCode();
                        System.out.println("\nSending 'POST' request to URL : " + route);
                        System.out.println("Post parameters : " + line);
                        System.out.println("Response Code : " + responseCode);
                        // HttpURLConnection.getInputStream throws IOException on 4xx and 5xx
                        // codes. Those replies go to the IOException catch below, not to the "Bad
                        // Request" branch.
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String inputLine;
                        StringBuilder response = new StringBuilder();
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                        in.close();
                        System.out.println("Result : " + response.toString());
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            // "none" is set only on HTTP 200, before parsing. A later JSON failure
                            // still leaves it as "none", but no_connection makes onPostExecute
                            // show the alert instead.
                            error = "none";
                            System.out.println(response.toString());
                            data = response.toString();
                            try {
                                JSONObject jObj = new JSONObject(data);
                                // currency_info is optional. When it is present, symbol, after and
                                // thousands_separator are required, or the JSONException path
                                // runs. These outer-activity fields are written from the
                                // background thread and are never reset here, so one "after": "Y"
                                // keeps later symbols after the amount.
                                if(jObj.has("currency_info")) {
                                    JSONObject currency_info = jObj.getJSONObject("currency_info");
                                    currency_display = currency_info.getString("symbol");
                                    if(currency_info.getString("after").equals("Y")){
                                        currency_front = false;
                                    }
                                    // decimals is optional. Without it the earlier value is kept,
                                    // which starts at 2, so 1234.5 would show as "1234.50".
                                    if(currency_info.has("decimals")){
                                        currency_decimal = currency_info.getInt("decimals");
                                    }
                                    // Only a comma separator sets the flag. Any other separator
                                    // leaves the previous value.
                                    if(currency_info.getString("thousands_separator").equals(",")){
                                        currency_separator = true;
                                    }
                                }
                                // A reply without "session" or "notifications" throws, and is then
                                // reported as a connection error together with the raw body.
                                JSONObject responseJObject = jObj.getJSONObject("session");
                                System.out.println("Session ongoing");
                                JSONArray notification = responseJObject.getJSONArray("notifications");
                                    for(int i = 0; i <notification.length();i++){
                                        JSONObject notify = notification.getJSONObject(i);
                                        String type_message = notify.getString("type");
                                        if(notify.has("title")){
                                            String title = notify.getString("title");
                                        }
                                        // message is overwritten on each pass, so only the last
                                        // notification's text is kept.
                                        message = notify.getString("message");
                                        if(type_message.equals("N") || type_message.equals("W")){
                                            System.out.println("Session Message: " + message);
                                        } else {
                                            System.out.println("Session Message 123: " + message);
                                        }

                                    }
                            }catch (JSONException e){
                                Log.e("error", "cannot fetch data 0" + e);
                                no_connection = true;
                                // The alert text joins the parser message and the full response
                                // body on separate lines.
                                connection_error = e.getMessage() + " \n " + data;
                                message = e.getMessage();

                            }


                        } else {
                            no_connection = true;
                            connection_error = "Bad Request";
                        }

                    } catch (IOException e) {
                        Log.e("error", "cannot fetch data 1" + e);
                        no_connection = true;
                        connection_error = e.getMessage();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    pd.dismiss();
                    // Failures are checked first, so a transport or parse error always wins over
                    // the success toast.
                    if(no_connection){
                        connection_alert(connection_error);
                    }else {
                        if (!redirect.equals("login")) {
                            if (error.equals("none")) {
                                Toast.makeText(getApplicationContext(), "Product Updated Successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                connection_alert(error);
                            }
                        }
                    }
                }
            }

            /**
             * Plain holder for a product's id, name and sort order, all kept as strings.
             */
            public class Model_Sort_Product{

                String order, id, name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }


                public String getOrder() {
                    return order;
                }

                public void setOrder(String order) {
                    this.order = order;
                }
            }

            Context pageContext;
        }
