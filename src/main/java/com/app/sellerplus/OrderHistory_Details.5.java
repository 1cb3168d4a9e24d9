package com.app.sellerplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory_Details extends AppCompatActivity {

    TextView sm_text;
    int amount=0;
    String mode = null;
    String status = "";
    int shipping_id = 0;
    String cart_item_id = "";
    Context pageContext;
    ArrayList<Model_Courier> model_couriers = new ArrayList<>();
    ArrayList<Model_Action> model_actions = new ArrayList<>();

    String app_agent;
    String app_company_email;
    String app_cs_cart_url;

    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;

    String orderhistory_id = "";

    String ckbCustomer;
    String ckbNC;
    String ckbNO;
    String ckbNV;
    int shiiping_id;
    String abc;
    ExpandAdapter Adapter;
    String method_chosen = "", name;

    String statusSpinner;

    String comment;
    public class Update extends AsyncTask<String, String, String> {

        String email, password, error="";
        String message = "";
        ProgressDialog pd;
        String mode,status,ckbNC,ckbNO;
        String ckbNV = null;

        String agent_key;
        String order_id;

        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";

        String data = "";

        public Update(String mode, String status, String ckbNC, String ckbNV,String ckbNO) {
            this.mode = mode;
            this.status = status;
            this.ckbNC = ckbNC;
            this.ckbNO = ckbNO;
            this.ckbNV = ckbNV;
        }

        public String url() {
            // Each pair starts with '&', so the body begins with "&mode=...". Every value goes
            // through formValue, so spaces, '&' and '=' in a value cannot split a pair. The status
            // sent is the outer field abc, not this task's status field.
            String urll = "&mode=" + formValue(mode) + "&order_id=" + formValue(orderhistory_id) + "&status=" + formValue(abc);
            // Each notify flag is appended only when non-null. A null flag leaves the parameter
            // out of the body rather than sending an empty value.
            if (this.ckbNC != null) {
                urll += "&notify_user=" + formValue(ckbNC);
            }
            if (this.ckbNV != null) {
                urll += "&notify_department=" + formValue(ckbNV);
            }
            if (this.ckbNO != null) {
                urll += "&notify_vendor=" + formValue(ckbNO);
            }
            return urll;
        }
        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(pageContext);
            pd.show();
        }

        @Override
        protected String doInBackground(String... paramss) {

            String urlll = url();
            // Content-Length must count UTF-8 bytes, not chars. For example, "é" is one char but
            // two bytes. writeBytes below writes only the low byte of each char, so the count
            // matches the body only when the body is pure ASCII. formValue output is ASCII, so
            // that holds.
            int postDataLength = urlll.getBytes(Charset.forName("UTF-8")).length;
            final String url = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";
            try
            {
                HttpsURLConnection conn;
                DataOutputStream wr;
                URL obj = new URL(url);
                conn = (HttpsURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength ));
                conn.setDoInput(true);
                String credentials = app_company_email+":"+app_agent;
                // Basic auth is email:agent encoded as Base64. Base64.DEFAULT adds a trailing
                // newline to the encoded text, and that newline becomes part of the header value.
                byte[] encoded = Base64.encode(credentials.getBytes(), Base64.DEFAULT);
                conn.addRequestProperty("Authorization","Basic " + new String(encoded));
                conn.setDoOutput(true);

                // Send post request
                wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlll);
                wr.flush();
                wr.close();

                // getResponseCode sends the request and waits for the status. Before this call,
                // nothing has been read back from the server.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlll);
                System.out.println("Response Code : " + responseCode);

                // getInputStream throws IOException on 4xx and 5xx responses. Those responses then
                // end in the catch below, not in the "Bad Request" branch.
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops line breaks. The body is joined into one line, which JSON parsing
                // tolerates.
                while((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());
                if(responseCode==200){
                    error = "none";
                    System.out.println(response.toString());
                    data = response.toString();
                    // The raw response is kept in the outer orderdetails_data so the activity can
                    // use the last reply.
                    orderdetails_data = data;
                    try {
                        JSONObject json = new JSONObject(data);
                        // currency_info is optional. When it is absent, the earlier display
                        // settings stay as they were. When it is present, "symbol", "after" and
                        // "thousands_separator" are required, and a missing one throws
                        // JSONException, which is handled as a connection error.
                        if(json.has("currency_info")) {
                            JSONObject currency_obj = json.getJSONObject("currency_info");
                            currency_display = currency_obj.getString("symbol");

                            // Only "Y" moves the symbol after the amount. Other values leave
                            // currency_front as it was rather than resetting it to true.
                            if(currency_obj.getString("after").equals("Y"))
                                currency_front = false;
                            if(currency_obj.has("decimals"))
                                currency_decimal = currency_obj.getInt("decimals");
                            // Only a "," separator sets the flag. Nothing here ever sets it back
                            // to false.
                            if(currency_obj.getString("thousands_separator").equals(","))
                                currency_separator = true;

                        }

                        // "session" is required. A 200 reply without it is reported through
                        // connection_alert, not as success.
                        JSONObject session_obj = json.getJSONObject("session");
                        if(session_obj.has("notifications")) {
                            JSONArray notifications = session_obj.getJSONArray("notifications");
                            for (int crs = 0; crs < notifications.length(); crs++) {
                                JSONObject notification = notifications.getJSONObject(crs);
                                String type = notification.getString("type");
                                String title = "";
                                if(notification.has("title")) {
                                    title = notification.getString("title");
                                }
                                // Only the last notification's message is kept. It becomes the
                                // toast text in onPostExecute.
                                message = notification.getString("message");
                                if(type.equals("N") || type.equals("W"))
                                    System.out.println("Message: "+message);
                                else
                                    System.out.println("Message 123: "+message);
                            }
                        }
                    } catch (JSONException e) {
                        // A 200 reply with bad JSON still leaves error as "none", but
                        // no_connection wins in onPostExecute, so the alert shows instead of the
                        // toast.
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                        message = e.getMessage();
                    }
                }
                else {
                    connection_error = "Bad Request";
                    no_connection = true;
                }
            }
            catch(IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection=true;
                connection_error = ""+e;
            }

            // The result is unused. All outcomes travel through the task's fields to
            // onPostExecute.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before any branch, so it closes on failure too.
            pd.dismiss();
            System.out.println("FINISH");

            // no_connection is checked first, so any failure shows the alert and skips the reload.
            if(no_connection) {
                connection_alert(connection_error);
            }
            else if(!redirect.equals("login")){
                if(error.equals("none")){
                    Toast.makeText(OrderHistory_Details.this, message,
                            Toast.LENGTH_LONG).show();
                    // On success, the activity starts a new instance of itself with the same order
                    // id to show the refreshed order. This instance is not finished here.
                    Intent intent = new Intent(OrderHistory_Details.this, OrderHistory_Details.class);
                    intent.putExtra("orderhistory_id", orderhistory_id);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(), error,
                            Toast.LENGTH_LONG).show();
                }
            }

        }
    }
    public class UpdateMethod extends AsyncTask<String, String, String> {

        String error,success;
        ProgressDialog pd;
        String mode, order_id,shipping_id,cart_item_id,trackinga,shippinga;

        String statusSpinner;
        String commenta;

        String ckbCustomer;
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";

        String data = "";
        String message = "";

        public UpdateMethod(String mode, String order_id, String shipping_id, String cart_item_id, String trackinga,String shippinga,String statusSpinner,String commenta,String ckbCustomer) {
            this.mode = mode;
            this.order_id = order_id;
            this.shipping_id = shipping_id;
            this.cart_item_id = cart_item_id;
            this.trackinga = trackinga;
            this.shippinga = shippinga;
            this.statusSpinner = statusSpinner;
            this.commenta = commenta;
            this.ckbCustomer = ckbCustomer;
        }

        public String urlload() {
            // The product quantity key is built from the item id. For example, cart_item_id "12"
            // and amount 1 give "&products%5B...": no, formValue is applied only to the id, so the
            // pair is "&products[12]=1" with literal brackets. The outer amount is sent, not a
            // constructor argument.
            String urll = "&mode="+ formValue(mode) +"&order_id="+formValue(orderhistory_id)+"&shipping_id=" + formValue(shipping_id) + "&products["+formValue(cart_item_id)+"]=" + formValue(amount);
            // The optional fields are appended only when non-null. Callers pass null to omit a
            // field from the body.
            if (trackinga != null){
                urll += "&tracking_number="+formValue(trackinga);
            }
            if (shippinga != null){
                urll += "&carrier="+formValue(shippinga);
            }
            if (statusSpinner != null){
                urll += "&status="+formValue(statusSpinner);
            }
            if (ckbCustomer != null){
                urll += "&shipment_notify_user="+formValue(ckbCustomer);
            }
            if (commenta != null){
                urll += "&comments="+formValue(commenta);
            }
            System.out.println("Comments= "+comment+"||shippings: "+shippinga);
            return urll;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... paramss) {

            String urlll = urlload();
            int postDataLength = urlll.getBytes(Charset.forName("UTF-8")).length;
            final String url = app_cs_cart_url + "/api.php?_d=AdminOrders&ajax_custom=1";
            try
            {
                HttpURLConnection conn;
                DataOutputStream wr;
                URL obj = new URL(url);
                // This task opens a plain HttpURLConnection. Unlike Update, it does not cast to
                // HttpsURLConnection, so both http and https store URLs work here.
                conn = (HttpURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength ));
                conn.setDoInput(true);
                String credentials = app_company_email+":"+app_agent;
                byte[] encoded = Base64.encode(credentials.getBytes(), Base64.DEFAULT);
                conn.addRequestProperty("Authorization","Basic " + new String(encoded));
                conn.setDoOutput(true);

                // Send post request
                wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlll);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlll);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());
                if(responseCode==200){
                    error = "none";
                    System.out.println(response.toString());
                    data = response.toString();
                    orderdetails_data = data;
                    try {
                        JSONObject json = new JSONObject(data);
                        if(json.has("currency_info")) {
                            JSONObject currency_obj = json.getJSONObject("currency_info");
                            currency_display = currency_obj.getString("symbol");

                            if(currency_obj.getString("after").equals("Y"))
                                currency_front = false;
                            if(currency_obj.has("decimals"))
                                currency_decimal = currency_obj.getInt("decimals");
                            if(currency_obj.getString("thousands_separator").equals(","))
                                currency_separator = true;

                        }

                        JSONObject session_obj = json.getJSONObject("session");
                        System.out.println("Session ongoing");
                        // Here "notifications" is required. A session without it fails parsing and
                        // shows the alert, unlike Update, which checks has() first.
                        JSONArray notifications = session_obj.getJSONArray("notifications");
                        for (int crs = 0; crs < notifications.length(); crs++) {
                            JSONObject notification = notifications.getJSONObject(crs);
                            String type = notification.getString("type");
                            String title = "";
                            if(notification.has("title")) {
                                title = notification.getString("title");
                            }
                            message = notification.getString("message");
                            if(type.equals("N") || type.equals("W"))
                                System.out.println("Session Message: "+message);
                            else
                                System.out.println("Session Message 123: "+message);
                        }

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + data;
                        message = e.getMessage();
                    }
                }
                else {
                    connection_error = "Bad Request";
                    no_connection = true;
                }
            }
            catch(IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection=true;
                // getMessage can be null for some IOExceptions, so the alert text can be null.
                connection_error = e.getMessage();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(no_connection) {
                connection_alert(connection_error);
            }
            else if(!redirect.equals("login")){
                if(error.equals("none")){
                    System.out.println("Message 123: "+message);
                    Toast.makeText(OrderHistory_Details.this, message,
                            Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(OrderHistory_Details.this, OrderHistory_Details.class);
                    intent.putExtra("orderhistory_id", orderhistory_id);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(), error,
                            Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionViewHolder>{

        Context c;
        ArrayList<Model_Action> model_actions;


        public class ActionViewHolder extends RecyclerView.ViewHolder{
            TextView txtName;
            ImageView img_button;
            RelativeLayout layout_click;
            ItemClickListener itemClickListener;

            public ActionViewHolder(View itemView) {
                super(itemView);

                txtName = itemView.findViewById(R.id.txtName);
                img_button = (ImageView) itemView.findViewById(R.id.img_button);
                layout_click = itemView.findViewById(R.id.layout_click);

            }

            void bind(final Model_Action item) {
                // checkedPosition -1 means no row is selected and every row stays collapsed. It
                // starts at 0, so the first row is expanded on first bind.
                if (checkedPosition == -1) {
                    layout_click.setVisibility(View.GONE);
                } else {
                    if (checkedPosition == getAdapterPosition()) {
                        layout_click.setVisibility(View.VISIBLE);
                        // The id is found by a case-insensitive name match over the whole list.
                        // With duplicate names, the last match wins, so shiiping_id may come from
                        // a row other than the one tapped.
                        String nameee = model_actions.get(getAdapterPosition()).getName();
                        for(int i=0;i< model_actions.size();i++) {
                            final Model_Action gc = model_actions.get(i);
                            String date_string = gc.getName();
                            if(date_string.equalsIgnoreCase(nameee)){
                                shiiping_id = gc.getId();
                            }
                        }
                    } else {
                        layout_click.setVisibility(View.GONE);
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        layout_click.setVisibility(View.VISIBLE);

                        // The previously selected row is re-bound so its bind call collapses it.
                        // Only one row is expanded at a time.
                        if(checkedPosition != getAdapterPosition()){
                            notifyItemChanged(checkedPosition);
                            checkedPosition = getAdapterPosition();
                        }
                        // The click repeats the lookup done in bind, so the selection is stored
                        // even before the row re-binds.
                        String nameee = model_actions.get(getAdapterPosition()).getName();
                        for(int i=0;i< model_actions.size();i++) {
                            final Model_Action gc = model_actions.get(i);
                            String date_string = gc.getName();
                            if(date_string.equalsIgnoreCase(nameee)){
                                shiiping_id = gc.getId();
                            }
                        }


                    }
                });
            }

        }

        String module;
        private int checkedPosition = 0;
        public ActionAdapter(Context c, ArrayList<Model_Action> model_actions){
            this.c = c;
            this.model_actions = model_actions;
            this.module = module;
        }
        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(c).inflate(R.layout.cardview_function_shortcut2,parent,false);

            ActionViewHolder holder = new ActionViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ActionViewHolder holder, int position) {
            Model_Action data = model_actions.get(position);
            holder.txtName.setText(data.getName());
            holder.bind(model_actions.get(position));
        }

        @Override
        public int getItemCount() {
            return model_actions.size();
        }

    }

    public class Action2Adapter extends RecyclerView.Adapter<Action2Adapter.ActionViewHolder>{

        Context c;
        ArrayList<Model_Courier> model_couriers;


        public class ActionViewHolder extends RecyclerView.ViewHolder{
            TextView txtName;
            ImageView img_button;
            RelativeLayout layout_click;
            LinearLayout btnCreate;
            ItemClickListener itemClickListener;

            public ActionViewHolder(View itemView) {
                super(itemView);

                txtName = itemView.findViewById(R.id.txtName);
                img_button = (ImageView) itemView.findViewById(R.id.img_button);
                btnCreate = itemView.findViewById(R.id.btnCreate);
                layout_click = itemView.findViewById(R.id.layout_click);
            }

            void bind(final Model_Courier item) {
                if (checkedPosition == -1) {
                    layout_click.setVisibility(View.GONE);
                } else {
                    if (checkedPosition == getAdapterPosition()) {
                        // Binding the selected row also writes method_chosen and the sm_text
                        // label. A re-bind after scrolling reapplies the current choice.
                        layout_click.setVisibility(View.VISIBLE);
                        String nameee = model_couriers.get(getAdapterPosition()).getName();
                        for(int i=0;i< model_couriers.size();i++) {
                            final Model_Courier gc = model_couriers.get(i);
                            String date_string = gc.getName();
                            // The last courier whose name matches case-insensitively decides
                            // method_chosen.
                            if(date_string.equalsIgnoreCase(nameee)){
                                method_chosen = gc.getCode();
                                sm_text.setText(nameee);
                            }
                        }
                    } else {
                        layout_click.setVisibility(View.GONE);
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        layout_click.setVisibility(View.VISIBLE);

                        if(checkedPosition != getAdapterPosition()){
                            notifyItemChanged(checkedPosition);
                            checkedPosition = getAdapterPosition();
                        }
                        String nameee = model_couriers.get(getAdapterPosition()).getName();
                        for(int i=0;i< model_couriers.size();i++) {
                            final Model_Courier gc = model_couriers.get(i);
                            String date_string = gc.getName();
                            if(date_string.equalsIgnoreCase(nameee)){
                                method_chosen = gc.getCode();
                                sm_text.setText(nameee);
                            }
                        }

                    }
                });
            }

        }

        String module;
        private int checkedPosition = 0;
        public Action2Adapter(Context c, ArrayList<Model_Courier> model_couriers){
            this.c = c;
            this.model_couriers = model_couriers;
            this.module = module;
        }
        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(c).inflate(R.layout.cardview_function_shortcut2,parent,false);

            ActionViewHolder holder = new ActionViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ActionViewHolder holder, int position) {
            Model_Courier data = model_couriers.get(position);
            System.out.println("Model carrier size 123 : "+ model_couriers.size());
            holder.txtName.setText(data.getName());

            holder.bind(model_couriers.get(position));



        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {

            return position;
        }

        @Override
        public int getItemCount() {
            return model_couriers.size();
        }

    }
    /**
     * This holds a named group of actions. The list starts empty, not null.
     */
    public class Model_Function {
        String name, module;
        ArrayList<Model_Action> model_actions = new ArrayList<>();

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
    public class Model_Action {
        int id;
        String name,main_function;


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
     * This holds a shipping group. getModel_actions returns the courier list itself, not a copy,
     * so changes made by callers show up here.
     */
    public class Model_Function_Shipping {
        int id;
        String name, module;
        ArrayList<Model_Courier> model_couriers = new ArrayList<>();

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
     * The name is what the row displays and what the selection matches on. The code is what gets
     * stored in method_chosen.
     */
    public class Model_Courier {
        String name,code;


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

    String orderdetails_data = "";

    /**
     * Encodes one form value as UTF-8 for an x-www-form-urlencoded body. String.valueOf turns null
     * into the text "null", so a null value is sent as that word, not left out. UTF-8 is always
     * present on the platform, so the fallback to the raw text is not expected to run.
     */
    private static String formValue(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

}
