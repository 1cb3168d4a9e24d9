/*
 * Scans a QR code, takes the shipment_key query parameter from it, and posts a status change of
 * "S" for that key to the store's AdminShipments API. onCreate loads the login data from the
 * LoginItemUser preferences, onPostResume asks for the camera permission and starts the scanner,
 * and handleResult either launches an Update task or reopens this screen after an invalid code.
 * Update sends a form-encoded POST with Basic authentication off the main thread, copies the reply
 * into the activity's orderdetails_data and currency fields, and records the outcome in its own
 * flags. onPostExecute turns those flags into a toast and, on success, opens a fresh scanner for
 * the next code.
 */
package com.app.sellerplus;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;


import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanCodeActivityShipped extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    /**
     * Request code that tags the camera permission request made in onPostResume.
     */
    int MY_PERMISSIONS_REQUEST_CAMERA=0;
    ZXingScannerView scannerView;

    String app_company_email,app_agent;
    String app_cs_cart_url;
    String app_type;
    String app_firstname;
    String app_lastname;
    String app_emailVendor;
    String app_imageVendor;

    ArrayList<Model_Shipped_QRList> model_shipped_qrs = new ArrayList<>();
    /**
     * Raw body of the last HTTP 200 reply, written by Update from its background thread.
     */
    String orderdetails_data = "";

    /**
     * Currency format taken from currency_info in a reply; these defaults stay when the reply has
     * no currency_info.
     */
    String currency_display="";
    boolean currency_front = true;
    boolean currency_separator=false;
    int currency_decimal = 2;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(scannerView);                // Set the scanner view as the content view

        // Email and agent default to null, the other entries to the four-letter text "null".
        SharedPreferences preferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        app_company_email = preferences.getString("email", null);
        app_agent = preferences.getString("agent", null);
        // With no stored URL the request address starts with "null/", which URL rejects with an
        // IOException, so the task reports a failure.
        app_cs_cart_url = preferences.getString("cs_cart_url","null");
        app_type = preferences.getString("type","null");
        app_firstname = preferences.getString("firstname","null");
        app_lastname = preferences.getString("lastname","null");
        app_emailVendor = preferences.getString("emailvendor","null");
        app_imageVendor = preferences.getString("imageVendor","null");

    }

    @Override
    public void handleResult(Result rawResult) {

        Uri myUri = Uri.parse(rawResult.getText());

        System.out.println("URI: : 123 "+myUri);

        // Opaque codes such as mailto: have no query and fall to the invalid branch, as do codes
        // without shipment_key; a code ending in ?shipment_key=K12 yields K12.
        if(myUri.isHierarchical() && myUri.getQueryParameter("shipment_key")!=null){

            String shipment_key = myUri.getQueryParameter("shipment_key");
            System.out.println("shipment_key: "+shipment_key);
            // The task holds a reference to this activity, so its toast and restart still run
            // after the finish below.
            new Update("update_status",shipment_key,"S").execute();

        }else{
            Toast.makeText(this, "Invalid Code， Please Try Again Later", Toast.LENGTH_LONG).show();
            // Opens a new scan screen; the current one is closed by the call below.
            startActivity(new Intent(this, ScanCodeActivityShipped.class));
        }

        // onBackPressed is not overridden here, so the default handling finishes this activity on
        // both paths.
        onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Only asks for the permission; the camera is started right after without waiting for the
        // user's answer.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        }

        // Set before startCamera so decoded codes reach handleResult; onPause stops the camera, so
        // this pair reruns on every resume.
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.startCamera();          // Start camera on resume
    }

    /**
     * Posts one status change. error is set to "none" only on HTTP 200; a failure sets
     * no_connection, and onPostExecute then shows a failure message.
     */
    public class Update extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        String error = "";
        String message = "";
        boolean no_connection = false;
        String connection_error = "";
        String redirect="";
        String data="";

        String mode;
        String status;
        String shipment_id;

        /**
         * mode and status go into the body unencoded; the one caller here passes update_status and
         * S.
         */
        public Update(String mode,String shipment_id,String status){

            this.mode = mode;
            this.status = status;
            this.shipment_id = shipment_id;

        }

        @Override
        protected String doInBackground(String... params) {

            System.out.println("RUN987998");

            HttpURLConnection connection = null;
            URL url = null;
            String response = null;
            // The scanned key is encoded so it cannot add or override form fields
            String parameters = "&mode="+mode+"&shipment_key="+Uri.encode(shipment_id)+"&status="+status;
            // Content-Length counts UTF-8 bytes while writeBytes sends one byte per char; they
            // agree because the body is ASCII once the key is encoded. Example: key K12 gives
            // &mode=update_status&shipment_key=K12&status=S, 45 bytes.
            byte[] parameters_bytes = parameters.getBytes(Charset.forName("UTF-8"));
            int lengthofparameters = parameters_bytes.length;
            String urlAdress =  app_cs_cart_url+"/api.php?_d=AdminShipments&ajax_custom=1";
            try
            {

                url = new URL(urlAdress);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(lengthofparameters));
                connection.setDoInput(true);

                // The credentials take the form email:agent, encoded without a trailing newline.
                byte[] userpass = (app_company_email + ":" + app_agent).getBytes();
                // A missing email or agent enters the pair as the text null, since concatenating a
                // null reference yields "null".
                byte[] base64 = Base64.encode(userpass, Base64.NO_WRAP);
                connection.addRequestProperty("Authorization", "Basic " + new String(base64));

                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();

                // Reading the code sends the request and blocks this background thread until the
                // reply headers arrive.
                int responseCode = connection.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + urlAdress);
                System.out.println("Post parameters : " + parameters);
                System.out.println("Response Code : " + responseCode);

                // For codes of 400 and above getInputStream throws, so those replies end in the
                // IOException catch rather than the non-200 branch.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder strB = new StringBuilder();
                try {
                    while ((inputLine = in.readLine()) != null) {
                        strB.append(inputLine);
                    }
                } finally {
                    in.close();
                }

                System.out.println("Result : " + strB.toString());

                if(responseCode==HttpURLConnection.HTTP_OK){

                    // Set before parsing, so a parse failure leaves error at none while also
                    // setting no_connection; onPostExecute checks no_connection first.
                    error="none";
                    System.out.println(strB.toString());
                    data = strB.toString();
                    orderdetails_data = strB.toString();
                    try{

                        JSONObject json_reply = new JSONObject(data);

                        // Once currency_info is present, symbol, after and thousands_separator are
                        // required and decimals is optional. Example: symbol $, after Y, decimals
                        // 0, separator "." give $ after the amount, no decimals and no comma
                        // separator.
                        if(json_reply.has("currency_info")){
                            JSONObject currencyinfo = json_reply.getJSONObject("currency_info");

                            currency_display = currencyinfo.getString("symbol");
                            if(currencyinfo.getString("after").equals("Y")){
                                currency_front=false;
                            }

                            if(currencyinfo.has("decimals")){
                                int decimal_display = currencyinfo.getInt("decimals");
                                currency_decimal = decimal_display;
                            }

                            if(currencyinfo.getString("thousands_separator").equals(",")){
                                currency_separator=true;
                            }

                        }

                        // A reply without session throws JSONException here, turning an HTTP 200
                        // into a reported failure.
                        JSONObject session = json_reply.getJSONObject("session");
                        if(session.has("notifications")){

                            JSONArray notifications = session.getJSONArray("notifications");

                            String title = "";
                            String type = "";
                            message = "";

                            // Each entry needs type and message; after the loop message holds the
                            // last entry's text. Types N and W differ from the others only in the
                            // line logged.
                            for(int j=0;j<notifications.length();j++){

                                JSONObject notifications_json = notifications.getJSONObject(j);
                                type = notifications_json.getString("type");
                                if(notifications_json.has("title")){
                                    title = notifications_json.getString("title");
                                }

                                message = notifications_json.getString("message");

                                if(type.equals("N") || type.equals("W")){
                                    System.out.println("Message: "+message);
                                }else{
                                    System.out.println("Message 123: "+message);
                                }

                            }

                        }



                    }catch(JSONException e1){

                        // connection_error keeps the parser message followed by the raw body.
                        Log.e("error", "cannot fetch data 0" + e1);
                        no_connection=true;
                        connection_error=e1.getMessage()+" \n "+data;
                        message = e1.getMessage();

                    }

                }else{
                    // Reached by non-200 codes that still return a body, such as 201.
                    no_connection=true;
                    connection_error="Bad Request";
                }

            }
            catch (IOException e)
            {
                // Also catches the malformed base URL case; error stays empty on this path.
                Log.e("error", "cannot fetch data 1" + e);
                no_connection=true;
                connection_error=""+e;
            }
            finally
            {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // response is never assigned, so the task returns null and the outcome travels through
            // the flags.
            return response;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            System.out.println("FINISH");
            // On failure or on a login redirect the user is told the update did not go through.
            if(no_connection || redirect.equals("login")){
                Toast.makeText(getApplicationContext(), "Update Failed, Please Try Again", Toast.LENGTH_LONG).show();

            }else{

                // Reached only when no_connection is false and redirect is not login, which after
                // doInBackground means an HTTP 200 whose reply parsed.
                if(error.equals("none")){

                    //success
                    Toast.makeText(ScanCodeActivityShipped.this, "Update Successful", Toast.LENGTH_LONG).show();
                    // A fresh scanner for the next code, since the one that scanned was finished
                    // in handleResult.
                    Intent i = new Intent(ScanCodeActivityShipped.this,ScanCodeActivityShipped.class);
                    startActivity(i);

                }else{

                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }

        }



    }
}
