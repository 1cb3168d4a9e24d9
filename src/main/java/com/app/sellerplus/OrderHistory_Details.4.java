package com.app.sellerplus;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory_Details extends AppCompatActivity {

    String app_cs_cart_url;
    String app_company_email;
    String app_agent;
    String ckbNC;
    String ckbNC1;
    String ckbNO;
    String ckbNO1;
    String ckbNV;
    String comment;
    String ckbNV1 = null;
    String currency_display = "";
    String orderhistory_id="";
    String status="";
    int shipment_id =0;
    String group_key="0";
    String shipping_mtd = null;
    String check1 =null;
    String check2=null;
    String check3 =null;
    String mode =null;
    String orderdetails_data="";

    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal =2;

    /**
     * Encodes one form value as UTF-8. String.valueOf turns a null into the text "null", so a null
     * argument is sent as the word null rather than an empty field.
     */
    private static String formValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback only returns
            // the raw, unencoded text if that guarantee fails.
            return String.valueOf(value);
        }
    }

    /**
     * Posts a shipment update for the order held by the activity and, on success, reopens this
     * screen for the same order. Worker-thread results are kept in fields and read back in
     * onPostExecute.
     */
    public class UpdateShipping extends AsyncTask<String, String, String> {
        String carrier_change;

        ProgressDialog pd;
        String success, error;
        boolean no_connection = false;
        String connection_error="";
        String redirect ="";
        String data = "";
        String message ="";
        String mode="";
        String shippingMTD;
        String trackingNO;
        String ckbNC1;
        String ckbNO1 ="";
        String ckbNV1;
        String comment;


        public UpdateShipping(String mode, String trackingNO, String shippingMTD, String ckbNC1,String ckbNV1,String ckbNO1){
            this.mode=mode;
            this.shippingMTD = shipping_mtd;
            this.trackingNO = trackingNO;
            this.shippingMTD=shippingMTD;
            this.ckbNC1= ckbNC1;
            this.ckbNO1=ckbNO1;
            this.ckbNV1= ckbNV1;
            this.carrier_change = carrier_change;
        }
        /**
         * Builds the form body. It starts with "&", and the order, status, group and shipment come
         * from the activity's fields, not from this task. The bracketed keys form a nested array.
         * For example, group_key "0" and shipment_id 5 give
         * update_shipping[0][5][tracking_number]=... The brackets are not percent-encoded, and
         * only the tracking number and carrier pass through formValue.
         */
        public String url(){
            String g_url ="&mode="+mode+"&order_id="+orderhistory_id+"&status="+status+"&update_shipping["+group_key+"]["+shipment_id+"][tracking_number]="+formValue(trackingNO)+"&update_shipping["+group_key+"]["+shipment_id+"][shipping_id]="+carrier_change+"&update_shipping["+group_key+"]["+shipment_id+"][carrier]="+formValue(shippingMTD);


            // Each notify flag is added only when its argument is non-null. A null leaves the
            // parameter out entirely instead of sending an empty value.
            if(ckbNC1 !=null){
                g_url = g_url+ "&notify_user="+ckbNC;
            }
            if(ckbNV1 !=null){
                g_url = g_url+ "&notify_department="+ckbNV;
            }
            if(ckbNO1 !=null){
                g_url = g_url+ "&notify_vendor="+ckbNO;
            }
            return g_url;
        }

        /**
         * Runs on a worker thread. It also overwrites the activity fields orderdetails_data and
         * the currency_* fields, so those change off the UI thread.
         */
        @Override
        protected String doInBackground(String... params) {

            String urlParameters="";
            urlParameters = url();
            System.out.println("Shipment ID: "+shipment_id);
            int postDataLength;
            HttpURLConnection client = null;

            // Content-Length is taken from the UTF-8 byte count of the body. It has to match the
            // number of bytes written below, or the server reads a truncated or padded body.
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            postDataLength = postData.length;
            URL url = null;
            String api_url = app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1";
            try {

                url = new URL(api_url);
                client = (HttpURLConnection) url.openConnection();
                client.setRequestMethod("POST");
                client.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                client.setRequestProperty("charset", "utf-8");
                client.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
                client.setDoInput(true);
                // Basic authentication is built from the company email and the agent value as
                // "email:agent", then Base64 encoded.
                String userCredentials = app_company_email+":"+app_agent;
                byte[] credentials = userCredentials.getBytes();
                byte[] base64 = Base64.encode(credentials, Base64.DEFAULT);

                client.addRequestProperty("Authorization", "Basic " + new String(base64));


                // Send request
                client.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(client.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();



                // The status is read before the body. For 4xx and 5xx codes getInputStream()
                // throws IOException, so those cases reach the IOException catch rather than the
                // "Bad Request" branch.
                int responseCode = client.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + api_url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine strips line breaks, so the JSON arrives as one joined line. That is
                // harmless for parsing.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                // error is set to "none" only here. onPostExecute reads error only when
                // no_connection is false, which can only happen after this branch has run without
                // a JSON failure.
                if (responseCode == 200){
                    error = "none";
                    System.out.println(response.toString());
                    data = response.toString();
                    // The activity-wide copy is replaced before parsing. A body that later fails
                    // to parse is still stored here.
                    orderdetails_data = data;

                    try {
                        JSONObject obj1 =  new JSONObject(data);

                        // currency_info is optional. Within it, "symbol", "after" and
                        // "thousands_separator" are required, and a missing one throws
                        // JSONException. That sets no_connection even though the request itself
                        // succeeded.
                        if(obj1.has("currency_info")){
                            JSONObject jsondisplay = obj1.getJSONObject("currency_info");
                            currency_display=  jsondisplay.getString("symbol");
                            // The flags are only ever switched one way here: currency_front to
                            // false and currency_separator to true. Once changed, a later response
                            // cannot switch them back.
                            if(jsondisplay.getString("after").equals("Y")){
                                currency_front = false;
                            }
                            if(jsondisplay.has("decimals")){
                                currency_decimal =  jsondisplay.getInt("decimals");
                            }

                            if(jsondisplay.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }



                        }
                        // "session" and its "notifications" array are required. If either is
                        // absent, the whole response is treated as a connection failure.
                        JSONObject obj =  obj1.getJSONObject("session");

                        System.out.println("Session ongoing");


                        JSONArray notifications =obj.getJSONArray("notifications");

                        // message ends up holding the last notification's text. With an empty
                        // array it stays "", and the success toast shows empty text.
                        for (int x = 0; x < notifications.length(); x++) {
                            JSONObject JObj = notifications.getJSONObject(x);
                            String JObjType = JObj.getString("type");
                            if(JObj.has("title")){
                                String JObjTitle = JObj.getString("title");
                            }
                            String JObjMessage = JObj.getString("message");
                            message = JObjMessage;


                            if(JObjType.equals("N") || JObjType.equals("W")) {
                                System.out.println("Session Message: "+ JObjMessage);
                            }
                            else {
                                System.out.println("Session Message 123: "+ JObjMessage);
                            }

                        }



                    } catch (final JSONException e) {


                        Log.e("error", "cannot fetch data 0"+e);

                        // A parse failure is reported through the same alert path as a network
                        // failure. The raw body is appended so it can be seen.
                        no_connection = true;
                        connection_error = e.getMessage()+" \n "+data;
                        message = e.getMessage();

                    }


                }else{
                    no_connection = true;
                    connection_error = "Bad Request";
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1"+e);
                no_connection = true;
                connection_error = e.getMessage();

            }


            return null;
        }

        protected void onPreExecute() {
        }

        /**
         * Runs on the UI thread. Failures show the connection alert. Success reloads this activity
         * with the same orderhistory_id so the updated order is fetched again.
         */
        protected void onPostExecute(String jsonObj) {
            super.onPostExecute(jsonObj);
            if(no_connection) {
                connection_alert(connection_error);
            }
            else if(!redirect.equals("login")){
                if(error.equals("none")){
                    Toast.makeText(OrderHistory_Details.this, message, Toast.LENGTH_LONG).show();
                    // A new instance of this screen is started on top of the current one rather
                    // than refreshing it in place.
                    Intent intent = new Intent(OrderHistory_Details.this, OrderHistory_Details.class);
                    intent.putExtra("orderhistory_id", orderhistory_id);
                    startActivity(intent);

                }else{
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }

            }


        }
    }

    /**
     * Shipment update that also sends a comment and an explicit shipping id. The three notify
     * checks map to other parameters than in UpdateShipping.
     */
    public class UpdateShippingV2 extends AsyncTask<String, String, String> {
        String carrier_change;
        String comment;
        String check1;
        String check2;
        String check3;
        int shiipping_id;

        ProgressDialog pd;
        String success, error;
        boolean no_connection = false;
        String connection_error="";
        String redirect ="";
        String data = "";
        String message ="";
        String mode="";
        String shippingMTD;
        String trackingNO;





        /**
         * shiipping_id is sent as the shipping_id for the shipment, and comment is sent as
         * "details".
         */
        public UpdateShippingV2(String mode, String trackingNO, String shippingMTD, String comment,String check1, String check2, String check3, int shiipping_id){
            this.mode=mode;
            this.shippingMTD = shippingMTD;
            this.trackingNO = trackingNO;
            this.carrier_change = carrier_change;

            this.comment = comment;
            this.check1 = check1;
            this.check2 = check2;
            this.check3 = check3;
            this.shiipping_id = shiipping_id;


        }
        /**
         * Same nested key layout as UpdateShipping. The comment is form-encoded into "details", so
         * line breaks and "&" in it do not split the body.
         */
        public String url(){
            String g_url ="&mode="+mode+"&order_id="+orderhistory_id+"&status="+status+"&update_shipping["+group_key+"]["+shipment_id+"][tracking_number]="+formValue(trackingNO)+"&update_shipping["+group_key+"]["+shipment_id+"][shipping_id]="+shiipping_id+"&update_shipping["+group_key+"]["+shipment_id+"][carrier]="+formValue(shippingMTD)+"&details="+formValue(comment);


            // check1 maps to notify_department, check2 to notify_vendor and check3 to notify_user.
            // A null check leaves that parameter out. The check values are appended without
            // encoding.
            if(check1 !=null){
                g_url = g_url+ "&notify_department="+check1;
            }
            if(check2 !=null){
                g_url = g_url+ "&notify_vendor="+check2;
            }
            if(check3 !=null){
                g_url = g_url+ "&notify_user="+check3;
            }
            return g_url;
        }

        @Override
        protected String doInBackground(String... params) {

            String urlParameters="";
            urlParameters = url();
            System.out.println("Shipment ID: "+shipment_id);
            int postDataLength;
            HttpURLConnection client = null;

            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            postDataLength = postData.length;
            URL url = null;
            String api_url = app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1";
            try {

                url = new URL(api_url);
                client = (HttpURLConnection) url.openConnection();
                client.setRequestMethod("POST");
                client.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                client.setRequestProperty("charset", "utf-8");
                client.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
                client.setDoInput(true);
                String userCredentials = app_company_email+":"+app_agent;
                byte[] credentials = userCredentials.getBytes();
                byte[] base64 = Base64.encode(credentials, Base64.DEFAULT);

                client.addRequestProperty("Authorization", "Basic " + new String(base64));


                // Send request
                client.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(client.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();



                // For 4xx and 5xx codes getInputStream() throws, so those responses are handled by
                // the IOException catch below.
                int responseCode = client.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + api_url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                // error becomes "none" only on a 200. onPostExecute compares it only when
                // no_connection is false, which requires this path.
                if (responseCode == 200){
                    error = "none";
                    System.out.println(response.toString());
                    data = response.toString();
                    orderdetails_data = data;

                    try {
                        JSONObject obj1 =  new JSONObject(data);

                        if(obj1.has("currency_info")){
                            JSONObject jsondisplay = obj1.getJSONObject("currency_info");
                            currency_display=  jsondisplay.getString("symbol");
                            if(jsondisplay.getString("after").equals("Y")){
                                currency_front = false;
                            }
                            if(jsondisplay.has("decimals")){
                                currency_decimal =  jsondisplay.getInt("decimals");
                            }

                            if(jsondisplay.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }



                        }
                        JSONObject obj =  obj1.getJSONObject("session");

                        System.out.println("Session ongoing");


                        JSONArray notifications =obj.getJSONArray("notifications");

                        // Only the last notification's message is kept for the toast. An empty
                        // list leaves it "".
                        for (int x = 0; x < notifications.length(); x++) {
                            JSONObject JObj = notifications.getJSONObject(x);
                            String JObjType = JObj.getString("type");
                            if(JObj.has("title")){
                                String JObjTitle = JObj.getString("title");
                            }
                            String JObjMessage = JObj.getString("message");
                            message = JObjMessage;


                            if(JObjType.equals("N") || JObjType.equals("W")) {
                                System.out.println("Session Message: "+ JObjMessage);
                            }
                            else {
                                System.out.println("Session Message 123: "+ JObjMessage);
                            }

                        }



                    } catch (final JSONException e) {


                        Log.e("error", "cannot fetch data 0"+e);

                        no_connection = true;
                        connection_error = e.getMessage()+" \n "+data;
                        message = e.getMessage();

                    }


                }else{
                    no_connection = true;
                    connection_error = "Bad Request";
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1"+e);
                no_connection = true;
                connection_error = e.getMessage();

            }


            return null;
        }

        protected void onPreExecute() {
        }

        /**
         * On success this reopens this screen for the same order. On failure it shows the
         * connection alert.
         */
        protected void onPostExecute(String jsonObj) {
            super.onPostExecute(jsonObj);
            if(no_connection) {
                connection_alert(connection_error);
            }
            else if(!redirect.equals("login")){
                if(error.equals("none")){
                    Toast.makeText(OrderHistory_Details.this, message, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(OrderHistory_Details.this, OrderHistory_Details.class);
                    intent.putExtra("orderhistory_id", orderhistory_id);
                    startActivity(intent);

                }else{
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }

            }


        }
    }

    /**
     * Deletes the order identified by order_id. On success it leaves the details screen for the
     * order list, because the current order no longer exists.
     */
    public class DeleteOrder extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        String success, error;
        boolean no_connection = false;
        String connection_error="";
        String redirect ="";
        String data = "";
        String message ="";
        String mode="";
       String order_id="";


        public DeleteOrder(String mode, String order_id ){
            this.mode=mode;
           this.order_id = order_id;
        }

        @Override
        protected String doInBackground(String... params) {

            // order_ids[] is a one-element array parameter. Only the id is form-encoded; mode is
            // appended as given.
            String urlParameters ="&mode="+mode+"&order_ids[]="+formValue(order_id);
            System.out.println("Shipment ID: "+shipment_id);
            int postDataLength;
            HttpURLConnection client = null;

            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            postDataLength = postData.length;
            URL url = null;
            String api_url = app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1";
            try {

                url = new URL(api_url);
                client = (HttpURLConnection) url.openConnection();
                client.setRequestMethod("POST");
                client.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                client.setRequestProperty("charset", "utf-8");
                client.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
                client.setDoInput(true);
                String userCredentials = app_company_email+":"+app_agent;
                byte[] credentials = userCredentials.getBytes();
                byte[] base64 = Base64.encode(credentials, Base64.DEFAULT);

                client.addRequestProperty("Authorization", "Basic " + new String(base64));


                // Send request
                client.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(client.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();



                // 4xx and 5xx statuses surface as IOException from getInputStream(), not through
                // the "Bad Request" branch.
                int responseCode = client.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + api_url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                if (responseCode == 200){
                    error = "none";
                    System.out.println(response.toString());
                    data = response.toString();
                    // The delete response also overwrites the shared order details and currency
                    // fields, even though this screen is about to be left.
                    orderdetails_data = data;

                    try {
                        JSONObject obj1 =  new JSONObject(data);

                        if(obj1.has("currency_info")){
                            JSONObject jsondisplay = obj1.getJSONObject("currency_info");
                            currency_display=  jsondisplay.getString("symbol");
                            if(jsondisplay.getString("after").equals("Y")){
                                currency_front = false;
                            }
                            if(jsondisplay.has("decimals")){
                                currency_decimal =  jsondisplay.getInt("decimals");
                            }

                            if(jsondisplay.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }



                        }
                        JSONObject obj =  obj1.getJSONObject("session");

                        System.out.println("Session ongoing");


                        JSONArray notifications =obj.getJSONArray("notifications");

                        for (int x = 0; x < notifications.length(); x++) {
                            JSONObject JObj = notifications.getJSONObject(x);
                            String JObjType = JObj.getString("type");
                            if(JObj.has("title")){
                                String JObjTitle = JObj.getString("title");
                            }
                            String JObjMessage = JObj.getString("message");
                            message = JObjMessage;


                            if(JObjType.equals("N") || JObjType.equals("W")) {
                                System.out.println("Session Message: "+ JObjMessage);
                            }
                            else {
                                System.out.println("Session Message 123: "+ JObjMessage);
                            }

                        }



                    } catch (final JSONException e) {


                        Log.e("error", "cannot fetch data 0"+e);

                        no_connection = true;
                        connection_error = e.getMessage()+" \n "+data;
                        message = e.getMessage();

                    }


                }else{
                    no_connection = true;
                    connection_error = "Bad Request";
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1"+e);
                no_connection = true;
                connection_error = e.getMessage();

            }


            return null;
        }

        protected void onPreExecute() {
        }

        /**
         * Success navigates to OrderHistory without an order id. Any failure, including a response
         * that did not parse, goes to connection_alert instead.
         */
        protected void onPostExecute(String jsonObj) {
            super.onPostExecute(jsonObj);
            if(no_connection) {
                connection_alert(connection_error);
            }
            else if(!redirect.equals("login")){
                if(error.equals("none")){
                    Toast.makeText(OrderHistory_Details.this, message, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(OrderHistory_Details.this, OrderHistory.class);
                    startActivity(intent);

                }else{
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }

            }


        }
    }



}
