/*
 * An activity that lists products as cards, shows each one's price and status badge, and lets the
 * user select cards, change a product's status, edit a product or delete products on the server.
 * VoucherListAdapter binds each Model_Product to a card and records the product picked for a
 * status change in product_update_status_id. StatusListAdapter then sends that product id and the
 * chosen status id through an Update task. deleteVoucher posts product ids in the background, and
 * on success it reads the currency settings that priceDisplay later uses to format prices. The
 * colour strings must be set before any view holder is created, because both holder constructors
 * parse them straight away.
 */
package com.app.sellerplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product_List extends AppCompatActivity{
    /**
     * Used as the source context when an Intent opening Product_Create is built from a card
     * button.
     */
    Context contextpage;

    /**
     * Mode flags read by the card click listener, checked in the order delete, share company,
     * give, assign group. In the first three modes a tap toggles the card's checkbox, and in the
     * last it only shows the update button.
     */
    boolean to_delete = false;
    boolean to_give = false;
    boolean to_assign_group = false;
    boolean to_share_company = false;

    /**
     * Compared with "own" together with can_update to decide whether the edit button shows on each
     * card.
     */
    String view = "own";

    /**
     * app_company_email and app_agent are joined as "email:agent" for the Basic Authorization
     * header, app_cs_cart_url is the base of the request URL, and an app_type of "V" blocks status
     * changes on "Requires approval" products.
     */
    String app_agent;
    String app_company_email;
    String app_cs_cart_url;
    String app_type;

    /**
     * The product list shown in the cards; the adapter keeps its own reference to whichever list
     * it is given.
     */
    ArrayList<Model_Product> model_vouchers = new ArrayList<>();
    /**
     * The statuses offered by StatusListAdapter; each one's id is what gets sent when the user
     * picks it.
     */
    ArrayList<Model_Status> model_statuses = new ArrayList<>();

    /**
     * A pickable status: the name is displayed in the picker and the id is sent to the server.
     */
    public class Model_Status {
        String id;
        String name;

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
     * Shown with the text "Update Status(es)" when a status badge is long-pressed, and recoloured
     * by colorbtnContinue whenever the checkbox selection count changes between zero and non-zero.
     */
    Button btnContinueFunction;

    /**
     * Colour strings passed to Color.parseColor when holders are created and bound; a value
     * parseColor cannot read makes it throw IllegalArgumentException.
     */
    String grey;
    String secondary_color,quaternary_color,quinary_color;
    String red;

    /**
     * Product ids toggled in and out by long-pressing a status badge; remove(Object) drops the
     * first equal id string.
     */
    ArrayList<String> product_status_array = new ArrayList<>();

    boolean can_update = false;

    /**
     * Currency formatting read by priceDisplay, overwritten from the "currency_info" object of a
     * server reply; the defaults give a bare number with two decimals and no grouping.
     */
    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;

    /**
     * Read by every bind: true forces each card's checkbox on and visible, false unchecks it. Set
     * through selectAll and unselectall.
     */
    Boolean isSelectedAll = false;

    /**
     * The product whose status the picker will change. A status badge click sets it before
     * status_custom_dialog runs, and StatusListAdapter reads it when a status is tapped.
     */
    String product_update_status_id = null;

    // Deletes the given products on the server and reloads the listing
    public class deleteVoucher extends AsyncTask<String, String, String> {
        /**
         * error becomes "none" only when the server answers 200, and onPostExecute treats that as
         * success.
         */
        String success, message, error;
        /**
         * Set on any network, HTTP or JSON failure so that onPostExecute shows connection_alert
         * with connection_error instead of the success path.
         */
        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";
        ArrayList<String> voucher_id = new ArrayList<>();

        /**
         * Keeps the caller's list itself, so later changes to that list before doInBackground runs
         * change which ids are sent.
         */
        public deleteVoucher(ArrayList<String> voucher_id) {
            this.voucher_id = voucher_id;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... data) {
            // Builds a form body with one repeated key per id, e.g. ids ["5","9"] give
            // "&mode=delete&product_ids[]=5&product_ids[]=9".
            String parameter = "&mode=delete";
            for (int a = 0; a < voucher_id.size(); a++) {
                parameter = parameter + "&product_ids[]=" + voucher_id.get(a);
            }

            // Content-Length is computed from the UTF-8 byte count of the body built above.
            int postDataLength = parameter.getBytes(Charset.forName("UTF-8")).length;

            String request = app_cs_cart_url + "/api.php?_d=AdminProducts&ajax_custom=1";

            try {
                URL obj = new URL(request);
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
                con.setDoInput(true);
                // Basic authentication: the "email:agent" pair is Base64-encoded and prefixed with
                // "Basic ".
                String user_password = app_company_email + ":" + app_agent;
                byte[] authEncBytes = Base64.encode(user_password.getBytes(), Base64.DEFAULT);
                String authStringEnc = new String(authEncBytes);
                con.addRequestProperty("Authorization", "Basic " + authStringEnc);
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(parameter);
                wr.flush();
                wr.close();
                // getResponseCode sends the request and waits for the status. For error statuses
                // (400 and above) the getInputStream call below throws IOException, so those
                // replies end in the catch branch rather than at "Bad Request".
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + parameter);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("RESPONSE DELETE : " + response.toString());

                // Only a 200 reply is parsed; any other status that still produced a readable body
                // falls through to "Bad Request".
                if (responseCode == 200) {
                    error = "none";
                    System.out.println(response.toString());
                    String response_str = response.toString();
                    try {
                        JSONObject json = new JSONObject(response_str);
                        // "after" equal to "Y" moves the symbol behind the number, and a ","
                        // thousands separator turns on grouping. Missing "symbol", "after" or
                        // "thousands_separator" keys throw JSONException and take the error
                        // branch.
                        if (json.has("currency_info")) {
                            JSONObject currency_info = json.getJSONObject("currency_info");
                            currency_display = currency_info.getString("symbol");
                            if (currency_info.getString("after").equals("Y")) {
                                currency_front = false;
                            }
                            if (currency_info.has("decimals")) {
                                currency_decimal = currency_info.getInt("decimals");
                            }
                            if (currency_info.getString("thousands_separator").equals(",")) {
                                currency_separator = true;
                            }
                        }
                        // A reply without "session" or "session.notifications" throws
                        // JSONException. Each notification overwrites message, so the last one's
                        // message remains, and titles are read but not kept.
                        JSONObject session = json.getJSONObject("session");
                        System.out.println("Session ongoing");
                        JSONArray notifications = session.getJSONArray("notifications");
                        for (int a = 0; a < notifications.length(); a++) {
                            JSONObject notification = notifications.getJSONObject(a);
                            String type = notification.getString("type");
                            if (notification.has("title")) {
                                notification.getString("title");
                            }
                            message = notification.getString("message");
                            if (!type.equals("N") && !type.equals("W")) {
                                System.out.println("Session Message 123: " + message);
                            } else {
                                System.out.println("Session Message: " + message);
                            }
                        }
                        // The outcome travels through the fields, not the return value, which is
                        // always null.
                        return null;
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        connection_error = e.getMessage() + " \n " + response_str;
                        message = e.getMessage();
                        return null;
                    }
                }
                // Reached for a non-200 status whose body could still be read, such as 201 or 204.
                no_connection = true;
                connection_error = "Bad Request";
                return null;
            } catch (IOException a) {
                Log.e("error", "cannot fetch data 1" + a);
                no_connection = true;
                connection_error = a.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread once the task ends: failures show an alert, and success
            // shows a toast and reloads the list through defaultListing.
            super.onPostExecute(s);
            if (no_connection) {
                connection_alert(connection_error);
            } else if (!redirect.equals("login")) {
                if (error.equals("none")) {
                    Toast.makeText(getApplicationContext(), "Product Delected", Toast.LENGTH_SHORT).show();
                    defaultListing();
                } else {
                    connection_alert(error);
                }
            }
        }
    }

    /**
     * Binds Model_Product entries to cardview_product_list2 cards and wires each card's badges,
     * buttons and selection checkbox back into the activity's shared state.
     */
    public class VoucherListAdapter extends RecyclerView.Adapter<VoucherListAdapter.VoucherListViewHolder> {
        ArrayList<Model_Product> model_vouchers;
        Context c;

        /**
         * Holds one card's views. The status and update badges get rounded backgrounds in
         * quinary_color and secondary_color once, at creation.
         */
        public class VoucherListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CardView cardview;
            TextView txtName, txtDays, txtHours, txtExpired, txtFinalPrice, txtOriPrice_type,status,update,txtQuantity;
            RelativeLayout btnEdit, btnstatus;
            ImageView img_item;
            ItemClickListener itemClickListener;
            CheckBox checkbox_select;
            /**
             * Per-holder countdown, cancelled at the start of each bind so a recycled card stops
             * updating the text of the product it showed before.
             */
            CountDownTimer countDownTimer;
            boolean show_share = false, show_redeem = false;

            public VoucherListViewHolder(View itemView) {
                super(itemView);
                cardview = itemView.findViewById(R.id.cardview);
                img_item = itemView.findViewById(R.id.img_item);
                txtName = itemView.findViewById(R.id.txtItem);
                txtExpired = itemView.findViewById(R.id.txtExpired);
                txtFinalPrice = itemView.findViewById(R.id.txtFinalPrice);
                txtOriPrice_type = itemView.findViewById(R.id.txtOriPrice_type);
                txtDays = itemView.findViewById(R.id.txtDays);
                txtHours = itemView.findViewById(R.id.txtHours);
                btnEdit = itemView.findViewById(R.id.btnEdit);
                update = itemView.findViewById(R.id.btnUpdate);
                btnstatus = itemView.findViewById(R.id.rate_layout);
                status = itemView.findViewById(R.id.btnContinue);
                checkbox_select  = itemView.findViewById(R.id.checkbox_select);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(10);
                gradientDrawable.setColor(Color.parseColor(quinary_color));
                status.setBackground(gradientDrawable);
                status.setTextColor(getResources().getColor(R.color.white));

                GradientDrawable gradientDrawable1 = new GradientDrawable();
                gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable1.setCornerRadius(10);
                gradientDrawable1.setColor(Color.parseColor(secondary_color));
                update.setBackground(gradientDrawable1);
                update.setTextColor(getResources().getColor(R.color.white));

                // The checkbox stays hidden until it is checked; the listeners below keep its
                // visibility equal to its checked state.
                checkbox_select.setVisibility(View.GONE);

                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                // Forwards the adapter position to whatever listener was set through
                // setItemClickListener.
                itemClickListener.onItemClick(getLayoutPosition());
            }

            /**
             * Counts down from l milliseconds, ticking every 500 ms and showing only whole days
             * and remaining hours. For example, 90061000 ms is 90061 s, which gives 1 day, and
             * 90061 % 86400 = 3661 s, which gives 1 hour.
             */
            private void startTimer(long l) {
                countDownTimer = new CountDownTimer(l, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        long sec = seconds % 60;
                        long min = (seconds % 3600) / 60;
                        long hours = (seconds % 86400) / 3600;
                        long days = seconds / 86400;

                        txtDays.setText("" + days);
                        txtHours.setText("" + hours);
                    }

                    @Override
                    public void onFinish() {
                    }
                }.start();
            }
        }


        public VoucherListAdapter(Context c, ArrayList<Model_Product> model_vouchers) {
            this.c = c;
            this.model_vouchers = model_vouchers;
        }

        @Override
        public VoucherListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each position gets its own view type (see getItemViewType), so the inflate here runs
            // per position rather than per layout.
            View view = LayoutInflater.from(c).inflate(R.layout.cardview_product_list2, parent, false);

            return new VoucherListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final VoucherListViewHolder holder, int position) {
            final Model_Product model_voucher = model_vouchers.get(position);

            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }

            String item_image = model_voucher.getImage_path();
            try {
                URL item_image_url = new URL(item_image);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // fit plus centerCrop scales the image to fill the ImageView. placeholder_app shows
            // while loading and progress_animation shows if the load fails.
            Picasso.with(c).load(model_voucher.getImage_path())
                    .fit()
                    .centerCrop()
                .placeholder(R.drawable.placeholder_app).error(R.drawable.progress_animation)
                    .into(holder.img_item);

            Picasso.with(c).setLoggingEnabled(true);
            holder.txtName.setText(model_voucher.getProduct());
            holder.txtFinalPrice.setText(priceDisplay(model_voucher.getPrice()));

            // Select-all state is applied before this bind attaches its own checkbox listener
            // further down.
            if(!isSelectedAll){
                holder.checkbox_select.setChecked(false);
            }
            else{
                holder.checkbox_select.setChecked(true);
                holder.checkbox_select.setVisibility(View.VISIBLE);
            }

            // Badge colour is chosen by exact status name: "Disabled" uses quaternary, "Hidden"
            // uses grey and "Requires approval" uses red. Any other name keeps the background the
            // holder already has.
            holder.status.setText(model_voucher.getStatusName());
            holder.update.setText("Update");

                if (model_voucher.getStatusName().equals("Disabled")){
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadius(10);
                    gradientDrawable.setColor(Color.parseColor(quaternary_color));
                    holder.status.setBackground(gradientDrawable);
                }
                else if (model_voucher.getStatusName().equals("Hidden")){
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadius(10);
                    gradientDrawable.setColor(Color.parseColor(grey));
                    holder.status.setBackground(gradientDrawable);
                }
                else if (model_voucher.getStatusName().equals("Requires approval")){
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadius(10);
                    gradientDrawable.setColor(Color.parseColor(red));
                    holder.status.setBackground(gradientDrawable);
                }

                // A long press toggles this product in product_status_array and the checkbox
                // together. Selecting also reveals the continue button as "Update Status(es)",
                // while deselecting leaves the button as it is.
                holder.status.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (holder.checkbox_select.isChecked()) {
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                            product_status_array.remove(model_voucher.getProduct_id());
                        } else {
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                            product_status_array.add(model_voucher.getProduct_id());
                            btnContinueFunction.setText("Update Status(es)");
                            btnContinueFunction.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }
                });

                if (product_status_array.size() > 0){
                    for (int a = 0; a < product_status_array.size(); a++){
                    }
                }

             // The product id must be stored before status_custom_dialog opens the picker, because
             // the picker reads product_update_status_id when a status is tapped. "Requires
             // approval" products are blocked only when app_type is "V".
             holder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model_voucher.getStatusName().equals("Requires approval")){
                            if (app_type.equals("V")){
                                Toast.makeText(getApplicationContext(),"You are unable to update this status", Toast.LENGTH_LONG).show();
                            }else{
                                product_update_status_id = model_voucher.getProduct_id();
                                status_custom_dialog();
                            }
                        }
                        else{
                            product_update_status_id = model_voucher.getProduct_id();
                            status_custom_dialog();
                        }
                    }
                });

             // Opens Product_Create for this product, passing its id under the "product_id" key.
             holder.update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String code = model_voucher.getProduct_id();
                        Intent changepage = new Intent(contextpage, Product_Create.class);
                        Bundle p = new Bundle();
                        p.putString("product_id", code);
                        changepage.putExtras(p);
                        startActivity(changepage);
                    }
                });

                //multiple selection
                holder.cardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag checked first wins: delete, then share company, then give all
                        // toggle the checkbox, assign group only shows the update button, and with
                        // no flag set a tap does nothing.
                        if (to_delete) {
                            if (holder.checkbox_select.isChecked()) {
                                holder.checkbox_select.setChecked(false);
                                holder.checkbox_select.setVisibility(View.GONE);
                            } else {
                                holder.checkbox_select.setChecked(true);
                                holder.checkbox_select.setVisibility(View.VISIBLE);
                            }
                        } else if (to_share_company) {
                            if (holder.checkbox_select.isChecked()) {
                                holder.checkbox_select.setChecked(false);
                                holder.checkbox_select.setVisibility(View.GONE);
                            } else {
                                holder.checkbox_select.setChecked(true);
                                holder.checkbox_select.setVisibility(View.VISIBLE);
                            }
                        } else if (to_give) {
                            if (holder.checkbox_select.isChecked()) {
                                holder.checkbox_select.setChecked(false);
                                holder.checkbox_select.setVisibility(View.GONE);
                            } else {
                                holder.checkbox_select.setChecked(true);
                                holder.checkbox_select.setVisibility(View.VISIBLE);
                            }
                        } else if (to_assign_group) {
                            holder.update.setVisibility(View.VISIBLE);
                        }
                    }
                });


                holder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton b, boolean issChecked) {
                        // Mirrors the checkbox into the model's selected flag, then rescans the
                        // whole list. The continue button is coloured as active while at least one
                        // product is selected, e.g. unchecking the last selected card calls
                        // colorbtnContinue(false).
                        if (holder.checkbox_select.isChecked()) {
                            model_voucher.setSelected(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        } else {
                            model_voucher.setSelected(false);
                            holder.checkbox_select.setVisibility(View.GONE);

                        }
                        /*Change color of Continue Btn*/
                        ArrayList<String> selected_id = new ArrayList<>();
                        selected_id.clear();
                        for (int a = 0; a <  model_vouchers.size(); a++) {
                            Model_Product model1 = (Model_Product)model_vouchers.get(a);
                            if (model1.isSelected()) {
                                selected_id.add(model1.getProduct_id());
                            }
                        }
                        if (selected_id.size() > 0) {
                            colorbtnContinue(true);
                        } else {
                            colorbtnContinue(false);
                        }
                    }
                });
                /*Control Update(Edit) Btn*/
                if (can_update && view.equals("own")){
                    // The edit button is shown only when can_update is true and view is "own".
                    holder.btnEdit.setVisibility(View.VISIBLE);
                }
                else {
                    holder.btnEdit.setVisibility(View.GONE);
                }

                // Opens Product_Create like the update button does, but passes the id under the
                // "voucher_id" key instead of "product_id".
                holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent changepage = new Intent(contextpage, Product_Create.class);
                        Bundle p = new Bundle();
                        p.putString("voucher_id", model_voucher.getProduct_id());
                        changepage.putExtras(p);
                        startActivity(changepage);
                    }
                });
        }

        /**
         * Builds a format pattern from the currency fields, e.g. 2 decimals with the separator on
         * gives "%,.2f". With symbol "$" in front, 1234.5 formats as "$1,234.50". Locale.US fixes
         * '.' as the decimal mark and ',' for grouping.
         */
        public String priceDisplay(double value){
            String price_format = "." + String.valueOf(currency_decimal) + "f";

            if (currency_separator){
                price_format = "%," + price_format;
            }
            else {
                price_format = "%" + price_format;
            }

            if (currency_front){
                return currency_display + String.format(Locale.US,price_format, value);
            }
            else {
                return String.format(Locale.US, price_format, value) + currency_display;
            }
        }

        //Select All
        public void selectAll() {
            // Rebinding every row is what applies isSelectedAll to the checkboxes, since bind
            // reads the flag for each card.
            isSelectedAll = true;
            notifyDataSetChanged();
        }
        public void unselectall() {
            isSelectedAll = false;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return model_vouchers.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so a row's id changes whenever the list order changes.
            return position;
        }

        @Override
        public int getItemViewType(int position) {

            // Returning the position makes every row a distinct view type, so RecyclerView reuses
            // a holder only for the same position.
            return position;
        }
    }

    /**
     * Shows the statuses from model_statuses as rounded cv_sort chips. Tapping one sends the
     * chosen status for the product held in product_update_status_id.
     */
    public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.StatusListViewHolder> {
        ArrayList<Model_Status> model_statuses;
        Context c;

        public class StatusListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout item_layout;
            TextView txtItem;
            ItemClickListener itemClickListener;

            public StatusListViewHolder(View itemView) {
                super(itemView);
                // A tap anywhere on the row is routed to the listener that onBindViewHolder
                // installs.
                itemView.setOnClickListener(this);

                item_layout = itemView.findViewById(R.id.item_layout);
                txtItem = itemView.findViewById(R.id.txtItem);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(10);

                // Chips use quinary_color, the same colour as the product cards' status badge.
                gradientDrawable.setColor(Color.parseColor(quinary_color));

                txtItem.setTextSize(14);
                txtItem.setPadding(25,10,25,10);
                txtItem.setBackground(gradientDrawable);
                txtItem.setTextColor(getResources().getColor(R.color.white));
            }

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }


        public StatusListAdapter(Context c, ArrayList<Model_Status> model_statuses) {
            this.c = c;
            this.model_statuses = model_statuses;
        }

        @Override
        public StatusListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(c).inflate(R.layout.cv_sort, parent, false);

            return new StatusListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final StatusListViewHolder holder, int position) {
            final Model_Status model_status = model_statuses.get(position);

            holder.txtItem.setText(model_status.getName());

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reads product_update_status_id at tap time, so the chip acts on whichever
                    // product's status badge was clicked most recently, and passes this status's
                    // id to an Update task with the "update_status" action.
                    Update update = new Update("update_status",product_update_status_id, model_status.getId());
                    update.execute();
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_statuses.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, matching VoucherListAdapter.
            return position;
        }

    }

}
