package com.app.sellerplus;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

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
 * Activity for a vendor's product list. Sort choice, currency format and the product picked for a
 * status change are kept as fields that the inner adapters and tasks read and write directly.
 */
public class Product_List_Vendor extends AppCompatActivity {

    Context pageContext;

    String app_skey;
    String app_language_code;
    String app_cs_cart_url;
    String app_agent;

    String app_company_email;
    String primary_color;
    String quinary_color;

    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;

    TextView txtSort;

    String sort_by = "";

    String sort_order = "";

    /**
     * Starts as "own" and nothing in this class changes it.
     */
    String view = "own";

    /**
     * Set elsewhere before the status list is shown. Update sends it as product_id, so if it is
     * still null the body carries the text "null".
     */
    String product_update_status_id = null;

    /**
     * One filter as parsed from the server. min and max are the allowed range, the value_selected
     * and selected-date fields hold the user's current choice, and the variants list is used by
     * variant-style filters.
     */
    public class Model_Filter{
        String filter_id;
        String filter;
        String filter_style;
        String prefix;
        String suffix;
        String extra;
        int min;
        int max;
        double round_to;
        ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();
        int value_selected_min;
        int value_selected_max;

        long minDate;
        long maxDate;

        public String getFilter_id() {
            return filter_id;
        }

        public void setFilter_id(String filter_id) {
            this.filter_id = filter_id;
        }

        public String getFilter() {
            return filter;
        }

        public void setFilter(String filter) {
            this.filter = filter;
        }

        public String getFilter_style() {
            return filter_style;
        }

        public void setFilter_style(String filter_style) {
            this.filter_style = filter_style;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public double getRound_to() {
            return round_to;
        }

        public void setRound_to(double round_to) {
            this.round_to = round_to;
        }

        public ArrayList<Model_Filter_Variant> getModel_filter_variants() {
            return model_filter_variants;
        }

        public void setModel_filter_variants(ArrayList<Model_Filter_Variant> model_filter_variants) {
            this.model_filter_variants = model_filter_variants;
        }

        public int getValue_selected_min() {
            return value_selected_min;
        }

        public void setValue_selected_min(int value_selected_min) {
            this.value_selected_min = value_selected_min;
        }

        public int getValue_selected_max() {
            return value_selected_max;
        }

        public void setValue_selected_max(int value_selected_max) {
            this.value_selected_max = value_selected_max;
        }

        public void setMinDate(long minDate) {
            this.minDate = minDate;
        }

        public void setMaxDate(long maxDate) {
            this.maxDate = maxDate;
        }

        public long getMinDate() {
            return minDate;
        }

        public long getMaxDate() {
            return maxDate;
        }

        public long getSelectedminDate() {
            return selectedminDate;
        }

        public void setSelectedminDate(long selectedminDate) {
            this.selectedminDate = selectedminDate;
        }

        public long getSelectedmaxDate() {
            return selectedmaxDate;
        }

        public void setSelectedmaxDate(long selectedmaxDate) {
            this.selectedmaxDate = selectedmaxDate;
        }

        /**
         * These two fields are declared after their accessors. Java allows that, since field order
         * inside a class does not matter.
         */
        long selectedminDate;
        long selectedmaxDate;
    }

    /**
     * One choice inside a filter. selected is toggled by the UI, and color is kept for
     * colour-style variants.
     */
    public class Model_Filter_Variant{

        String variant_id;

        String variant;

        boolean selected;
        String color;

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
     * One sort option. id is the field to sort by, and order is expected to be "asc" or "desc" in
     * the lookups below.
     */
    public class Model_Sort_Product{
        String id;
        String name;
        String order;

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

    /**
     * Lists the sort options in a dialog. A tap stores the choice in the activity's sort_by and
     * sort_order, relabels txtSort, reloads the list and closes the dialog.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {

        Context c;
        ArrayList<Model_Sort_Product> model_sorts;
        Dialog sort_dialog;

        public SortAdapter(Context c, ArrayList<Model_Sort_Product> model_sorts, Dialog sort_dialog) {
            this.c = c;
            this.model_sorts = model_sorts;
            this.sort_dialog = sort_dialog;
        }

        @NonNull
        @Override
        public SortViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(c).inflate(R.layout.cv_sort,viewGroup,false);
            SortViewHolder myViewHolder = new SortViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull SortViewHolder holder, int i) {
            // The item is read once here and captured by the listener, so the click ignores the
            // position passed to onItemClick.
            final Model_Sort_Product model_sort = model_sorts.get(i);

            holder.txtItem.setText(model_sort.getName());

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    sort_by = model_sort.getId();
                    sort_order = model_sort.getOrder();

                    // Ids not matched below are shown as the raw id. For example "name" with "asc"
                    // is displayed as "name".
                    String display_name = sort_by;

                    // "timestamp" and "popularity" map to a label whatever their order is.
                    // "product" gets the price labels just as "price" does.
                    if(model_sort.getId().equals("timestamp")){
                        display_name = "Newest Item First";
                    }else if(model_sort.getId().equals("product") && model_sort.getOrder().equals("asc")){
                        display_name = "Price Low to High";
                    }else if(model_sort.getId().equals("product") && model_sort.getOrder().equals("desc")){
                        display_name = "Price High to Low";
                    }else if(model_sort.getId().equals("price") && model_sort.getOrder().equals("asc")){
                        display_name = "Price Low to High";
                    }else if(model_sort.getId().equals("price") && model_sort.getOrder().equals("desc")){
                        display_name = "Price High to Low";
                    }else if(model_sort.getId().equals("popularity")){
                        display_name = "Popularity";
                    }

                    // The new sort is stored and labelled before defaultListing runs, so the
                    // reload uses it.
                    setTextFilter(txtSort, "sort", display_name, true);

                    defaultListing();

                    // The dialog is closed last, after the reload has been started.
                    sort_dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_sorts.size();
        }

        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            ItemClickListener itemClickListener;

            LinearLayout item_layout;

            TextView txtItem;

            public SortViewHolder(@NonNull View itemView) {
                super(itemView);

                item_layout = itemView.findViewById(R.id.item_layout);

                txtItem = itemView.findViewById(R.id.txtItem);

                // The radii array gives the x and y radius for each of the four corners, so eight
                // values round every corner by 15px.
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 });
                // primary_color must already hold a parseable colour such as "#RRGGBB" before any
                // row is created. Otherwise parseColor throws.
                shape.setStroke(2, Color.parseColor(primary_color));
                item_layout.setBackgroundDrawable(shape);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic){
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View view) {
                // The listener is set in onBindViewHolder, so a click always comes after a bind.
                // getLayoutPosition can be NO_POSITION while a layout is pending.
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }

    }

    public class Model_Status{
        String name;
        String id;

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
     * Statuses offered for the product in product_update_status_id. They are filled elsewhere and
     * shown by StatusListAdapter.
     */
    ArrayList<Model_Status> model_statuses = new ArrayList<>();

    /**
     * Adds a product to the wishlist when like is true, or deletes a wishlist item by cart_item_id
     * otherwise. The result goes to getNotificationData with the tag "wishlist".
     */
    public class wishlistAddRemove extends AsyncTask<String, String, String> {
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";
        String product_id;
        String cart_item_id;
        boolean like;
        String error;
        String success;

        public wishlistAddRemove(boolean like, String product_id, String cart_item_id) {
            this.like = like;
            this.product_id = product_id;
            this.cart_item_id = cart_item_id;
        }

        @Override
        protected void onPreExecute() {}
        @Override
        protected String doInBackground(String... strings) {
            // The value read here is discarded.
            getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");

            String url;
            if(like){
                url = "&product_id=" + product_id + "&amount=1";
            }else{
                url = "&cart_item_id=" + cart_item_id + "&mode=delete";
            }
            // Content-Length must be the UTF-8 byte count of the body, not its char count. For
            // example a body with "é" is one byte longer than its length().
            int url_length = url.getBytes(Charset.forName("UTF-8")).length;

            // The session key and language travel in the query string. Only the form fields go in
            // the body.
            String urlString = app_cs_cart_url + "/api.php?_d=WishlistExtend&ajax_custom=1&skey=" + app_skey + "&sl=" + app_language_code;
            HttpURLConnection urlConnection = null;
            try {
                URL url1 = new URL(urlString);
                urlConnection = (HttpURLConnection) url1.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(url_length));
                urlConnection.setDoInput(true);

                // Basic auth of an empty user and password, which is ":" encoded. Base64.DEFAULT
                // adds a trailing newline to the encoded value.
                byte[] bytesEncoded = Base64.encode(":".getBytes(), Base64.DEFAULT);
                String basic = new String(bytesEncoded);
                urlConnection.addRequestProperty("Authorization", "Basic " + basic);

                urlConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                // writeBytes keeps only the low byte of each char, so the body matches url_length
                // only for ASCII text.
                wr.writeBytes(url);
                wr.flush();
                wr.close();

                // getResponseCode is what actually sends the request and waits for the reply.
                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + urlString);
                System.out.println("Post parameters : " + url);
                System.out.println("Response Code : " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) { //success
                    error = "none";

                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    System.out.println(response.toString());
                    data = response.toString();

                    try {
                        // The parse only checks that the reply is JSON. The raw text in data is
                        // what gets passed on.
                        JSONObject jsonRootObject = new JSONObject(data);

                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        // A parse failure is reported the same way as a network failure, with the
                        // raw reply appended.
                        connection_error = e.getMessage() + " \n " + data;
                    }
                }else{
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Order of checks: a connection failure first, then a login redirect, then normal
            // handling. redirect is never set in this task, so the second branch is reached only
            // if something else assigns it.
            if(no_connection){connection_alert(connection_error);}
            else if(redirect.equals("login")){checkingAgentStatus();}
            else{
                getNotificationData(data, "wishlist");
            }
        }
    }

    /**
     * Lists the possible statuses. A tap posts an Update that sets the tapped status on
     * product_update_status_id.
     */
    public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.StatusListViewHolder> {

        ArrayList<Model_Status> model_statuses;
        Context c;

        public StatusListAdapter(Context c, ArrayList<Model_Status> model_statuses) {
            this.c = c;
            this.model_statuses = model_statuses;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so rows are never recycled
            // between positions.
            return position;
        }

        @NonNull
        @Override
        public StatusListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            //LINK LAYOUT FILE
            View view = LayoutInflater.from(c).inflate(R.layout.cv_sort,viewGroup,false);
            StatusListViewHolder myViewHolder = new StatusListViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull StatusListViewHolder cvHolder, int position) {
            final Model_Status model_status = model_statuses.get(position);

            cvHolder.txtItem.setText(model_status.getName());

            cvHolder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A new task starts on every tap. Repeated taps send repeated requests, which
                    // the progress dialog usually blocks.
                    new Update("update_status", product_update_status_id, model_status.getId()).execute();
                }
            });

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return model_statuses.size();
        }

        public class StatusListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ItemClickListener itemClickListener;

            TextView txtItem;

            LinearLayout item_layout;

            public StatusListViewHolder(@NonNull View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);

                item_layout = itemView.findViewById(R.id.item_layout);

                txtItem = itemView.findViewById(R.id.txtItem);

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadius(10);
                // quinary_color must be a parseable colour string when the rows are created.
                shape.setColor(Color.parseColor(quinary_color));

                txtItem.setTextSize(14);
                txtItem.setPadding(25,10, 25, 10);
                txtItem.setBackground(shape);
                txtItem.setTextColor(getResources().getColor(R.color.white));
            }

            public void setItemClickListener(ItemClickListener ic)
            {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View view) {
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Posts an admin product change, for example mode "update_status", then applies the currency
     * info from the reply and keeps the last session notification message to show.
     */
    public class Update extends AsyncTask<String, String, String> {
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        String data = "";
        String mode;
        String id;
        String status;
        String error = "";
        String message = "";
        ProgressDialog pd;
        String agent_key;
        String email;
        String password;
        String ckbNO;
        String ckbNC;
        String ckbNV = null;
        public Update(String mode, String id, String status) {
            this.mode = mode;
            this.id = id;
            this.status = status;
        }

        /**
         * This is the form-encoded body. The values are not URL-encoded, so an id or status
         * containing & or = would split into extra fields.
         */
        public String url(){
            return "&mode=" + mode + "&product_id=" + id + "&status=" + status;
        }

        @Override
        protected void onPreExecute() {
            // pageContext must be set before execute. The dialog is dismissed in onPostExecute.
            pd = createProgressDialog(pageContext);
            pd.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            String url = url();
            int url_length = url.getBytes(Charset.forName("UTF-8")).length;

            String urlString=app_cs_cart_url+ "/api.php?_d=AdminProducts&ajax_custom=1"; // URL to call
            HttpURLConnection urlConnection = null;
            try {

                URL url1 = new URL(urlString);
                // The cast requires app_cs_cart_url to be https. An http URL throws
                // ClassCastException, which the IOException handler does not catch.
                urlConnection = (HttpsURLConnection) url1.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(url_length));
                urlConnection.setDoInput(true);

                // Basic auth made of the company email and the agent value as the password.
                String userpass = app_company_email + ":" + app_agent;

                byte[] bytesEncoded = Base64.encode(userpass.getBytes(), Base64.DEFAULT);
                String basic = new String(bytesEncoded);
                urlConnection.addRequestProperty("Authorization", "Basic " + basic);

                urlConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(url);
                wr.flush();
                wr.close();

                int responseCode = urlConnection.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + urlString);
                System.out.println("Post parameters : " + url);
                System.out.println("Response Code : " + responseCode);

                // The body is read before the status is checked. For error statuses getInputStream
                // throws IOException, so that case lands in the IOException handler rather than in
                // "Bad Request".
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                if (responseCode == HttpURLConnection.HTTP_OK) { //success
                    error = "none";

                        System.out.println(response.toString());
                        data = response.toString();

                        try {

                            JSONObject jsonRootObject = new JSONObject(data);

//                        GET CURRENCY

                            if(jsonRootObject.has("currency_info")){
                                JSONObject jsonObjectCurrencyInfo = jsonRootObject.getJSONObject("currency_info");
                                currency_display = jsonObjectCurrencyInfo.getString("symbol");
                                // The symbol goes after the amount when "after" is "Y". A reply
                                // without it leaves the previous placement, since currency_front
                                // is never set back to true here.
                                if(jsonObjectCurrencyInfo.getString("after").equals("Y")){
                                    currency_front = false;
                                }
                                // Decimals are optional and keep their earlier value, 2 by
                                // default, when absent.
                                if(jsonObjectCurrencyInfo.has("decimals")){
                                    currency_decimal = jsonObjectCurrencyInfo.getInt("decimals");
                                }
                                // Only "," turns the separator on, and nothing here turns it off
                                // again.
                                if(jsonObjectCurrencyInfo.getString("thousands_separator").equals(",")){
                                    currency_separator = true;
                                }
                            }

//                            NOTIFICATION

                            JSONObject jsonObjectSession = jsonRootObject.getJSONObject("session");
                            if(jsonObjectSession.has("notifications")) {
                                JSONArray jsonArrayNotifications = jsonObjectSession.getJSONArray("notifications");
                                for (int i = 0; i < jsonArrayNotifications.length(); i++) {
                                    JSONObject jsonObjectNotification = jsonArrayNotifications.getJSONObject(i);
                                    String notification_type = jsonObjectNotification.getString("type");

                                    if(jsonObjectNotification.has("title")){
                                        jsonObjectNotification.getString("title");
                                    }
                                    // With several notifications, only the last message is kept
                                    // and shown in the toast.
                                    message = jsonObjectNotification.getString("message");

                                    if(notification_type.equals("N") || notification_type.equals("W")) {
                                        System.out.println("Message: " + message);
                                    }else{
                                        System.out.println("Message 123: " + message);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            Log.e("error", "cannot fetch data 0" + e);
                            no_connection = true;
                            connection_error = e.getMessage() + " \n " + data;
                            message = e.getMessage();
                        }
                }else{
                    no_connection = true;
                    connection_error = "Bad Request";
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                connection_error =  "" + e;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();

            System.out.println("FINISH");

            // This task never sets redirect, so every non-failed reply reaches the error check.
            if(no_connection){
                connection_alert(connection_error);
            }else if(!redirect.equals("login")){
                if(error.equals("none")){
                    // On success the toast shows the server message, then Product_List opens with
                    // an empty action_received.
                    Toast.makeText(Product_List_Vendor.this, message, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Product_List_Vendor.this, Product_List.class);
                    intent.putExtra("action_received", "");
                    startActivity(intent);
                }else{
                    // error is "none" whenever no_connection is false, so this branch is reached
                    // only if something else changes error.
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
