/*
 * Holds the state of a product-listing screen: the chosen filters (sort_by, sort_order,
 * category_id, category_name), paging values, currency display settings and a set of per-product
 * lists. SortAdapter and SubCatAdapter draw the choices inside dialogs. Tapping a row writes the
 * choice into the activity's shared fields, updates a filter label through setTextFilter and calls
 * defaultListing. getSubCategory loads categories on a background thread into
 * model_next_categories, then opens subcat_custom_dialog or an alert on the UI thread.
 * getProductDetails loads one product by id into the shared lists and currency fields. Both tasks
 * send a Basic Authorization header built from app_company_email and app_agent.
 */
package com.app.sellerplus;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product_List extends AppCompatActivity {
    String view = "own";
    TextView txtSort,txtCategory;
    /**
     * Both start empty and are overwritten together when a subcategory row is tapped, just before
     * the listing reloads.
     */
    String category_id = "", category_name = "";

    /**
     * Colour strings for subcategory row backgrounds, each in a form Color.parseColor accepts such
     * as "#3F51B5". The list needs at least one entry before any row binds, because the row index
     * is taken modulo its size.
     */
    ArrayList<String> colours_subcategory = new ArrayList<>();
    /**
     * Cleared and refilled by getSubCategory.doInBackground. The same list object is what
     * subcat_custom_dialog receives to show once the task finishes.
     */
    ArrayList<Model_Next_Category> model_next_categories = new ArrayList<>();

    /**
     * Base server URL plus the two parts of the Basic credential. primary_color must already hold
     * a parseable colour when sort rows are created, because every SortViewHolder outlines its row
     * with it.
     */
    String app_cs_cart_url,app_agent,app_company_email,primary_color;

    /**
     * Filled by getProductDetails after a 200 response. Each list is cleared first, so it only
     * ever describes the last product fetched.
     */
    ArrayList<String> category = new ArrayList<>();
    /**
     * price_store, status_store and name_store each hold exactly one entry after a successful
     * parse, so index 0 is the current product's value.
     */
    ArrayList<String> price_store = new ArrayList<>();
    ArrayList<String> status_store = new ArrayList<>();
    ArrayList<String> name_store = new ArrayList<>();
    /**
     * One entry per element of the product's "prices" array, and empty when that key is absent.
     */
    ArrayList<String> usergroup_idstore= new ArrayList<>();
    /**
     * Holds zero or one value, so its size shows whether the response carried list_price.
     */
    ArrayList<Double> listpricing= new ArrayList<>();
    /**
     * Sent in the getSubCategory query string; with these defaults the request asks for
     * "page=1&items_per_page=12".
     */
    int page = 1,count_per_api=12;
    /**
     * Defaults are an empty symbol placed before the amount, no thousands separator and 2
     * decimals. getProductDetails only sets currency_front to false and currency_separator to true
     * and never back, so a later product cannot undo them.
     */
    String currency_display = "";
    boolean currency_front= true,currency_separator=false;
    int currency_decimal=2;
    /**
     * getSubCategory builds its progress dialog from this context, so it must be set before that
     * task is executed.
     */
    Context contextpage;

    /**
     * One sort option: id becomes sort_by, order (compared against "asc" and "desc") becomes
     * sort_order, and name is the row text.
     */
    public class Model_Sort_Product{
        String id,name,order;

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
    /**
     * Empty until a sort row is tapped; then they keep the last choice for every later reload.
     */
    String sort_by ="";
    String sort_order = "";
    /**
     * Shows one row per sort option inside the dialog it is given. A tap stores the option,
     * relabels txtSort, reloads the listing and closes that dialog.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder>{
        Context c;
        ArrayList<Model_Sort_Product> model_sorts;
        Dialog sort_dialog;

        public SortAdapter(Context c, ArrayList<Model_Sort_Product> model_sorts,Dialog dialog) {
            this.c = c;
            this.model_sorts = model_sorts;

            this.sort_dialog = dialog;
        }

        @Override
        public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_sort,parent,false);
            SortViewHolder vh = new SortViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(SortViewHolder holder, int position) {
            final Model_Sort_Product model_sort = model_sorts.get(position);
            // Logs the bound position to standard output on every bind.
            System.out.println("Position is "+position);
            holder.txtItem.setText(model_sort.getName());
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // The shared fields are written before defaultListing runs, so the reload it
                    // starts can see the new choice.
                    sort_by = model_sort.getId();
                    sort_order = model_sort.getOrder();
                    // The label falls back to the raw id when no branch matches. For example, id
                    // "name" with order "asc" shows "name", while id "price" with order "desc"
                    // shows "Price High to Low".
                    String text_sort = sort_by;
                    // "timestamp" is matched on the id alone, so either order gives the same
                    // label.
                    if(model_sort.getId().equals("timestamp")){
                        text_sort = "Newest Item First";

                    }else if(model_sort.getId().equals("product") && model_sort.getOrder().equals("asc")){
                        text_sort = "Price Low to High";
                    }else if((model_sort.getId().equals("product") && model_sort.getOrder().equals("desc") )|| ((model_sort.getId().equals("price") && model_sort.getOrder().equals("desc") ))){
                        text_sort = "Price High to Low";
                    }else if(model_sort.getId().equals("price") && model_sort.getOrder().equals("asc")){
                        text_sort = "Price Low to High";
                    }else if(model_sort.getId().equals("popularity") ){
                        text_sort = "Popularity";
                    }

                    // The order is label first, then reload, then closing the dialog that was
                    // passed to the constructor.
                    setTextFilter(txtSort,"sort",text_sort,true);
                    defaultListing();
                    sort_dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_sorts.size();
        }

        public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout item_layout;
            ItemClickListener itemClickListener;
            TextView txtItem;

            public SortViewHolder(View itemView) {
                super(itemView);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);
                // Each row gets its own rectangle. The eight radii are x,y pairs for the four
                // corners, all 15px, with a 2px stroke in primary_color and no fill.
                GradientDrawable shape =  new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15});

                shape.setStroke(2, Color.parseColor(primary_color));
                item_layout.setBackgroundDrawable(shape);
                itemView.setOnClickListener(this);

            }

            /**
             * Replaced on every bind, so a recycled holder reports clicks for the item it now
             * shows.
             */
            public void setItemClickListener(ItemClickListener ic){
                this.itemClickListener = ic;
            }
            @Override
            public void onClick(View v) {

                // The listener attached in onBindViewHolder ignores this position and acts on the
                // model it captured.
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }
        /**
         * Lists subcategories as filled, rounded rows whose colours cycle through
         * colours_subcategory. A tap closes the dialog if there is one, selects that category and
         * reloads the listing.
         */
        public class SubCatAdapter extends RecyclerView.Adapter<SubCatAdapter.SubCatViewHolder> {
            Context c;
            ArrayList<Model_Next_Category> model_next_categories;
            Dialog subcat_dialog;

            public SubCatAdapter(Context c, ArrayList<Model_Next_Category> model_next_categories,Dialog dialog) {
                this.c = c;
                this.model_next_categories = model_next_categories;
                this.subcat_dialog = dialog;
            }

            @Override
            public SubCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(c).inflate(R.layout.cv_subcat,parent,false);
                SubCatViewHolder vh = new SubCatViewHolder(v);
                return vh;
            }

            @Override
            public void onBindViewHolder(SubCatViewHolder holder, int position) {
                final Model_Next_Category model_next_category = model_next_categories.get(position);

                holder.txtItem.setText(model_next_category.getCategory());
                holder.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Checked for null, so the adapter also works when it is built without a
                        // dialog.
                        if(subcat_dialog != null){
                            subcat_dialog.dismiss();
                        }
                        // The outer activity fields are set here, not local copies, so
                        // defaultListing and later calls see the new category.
                        category_id = model_next_category.getCategory_id();
                        category_name = model_next_category.getCategory();
                        System.out.println("Category id in sub "+category_id);
                        setTextFilter(txtCategory,"category",category_name,true);
                        defaultListing();


                    }
                });
                // cycle through the colour list when there are more items than colours
                int color_count = colours_subcategory.size();
                // With 3 colours, positions 0 to 2 use their own index, position 4 uses 4 % 3 = 1
                // and position 5 uses 2, so colours repeat in order.
                int color_index = position >= color_count ? position % color_count : position;
                String color_code = colours_subcategory.get(color_index);
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15});
                gd.setColor(Color.parseColor(color_code));
                holder.item_layout.setBackgroundDrawable(gd);
                // The text colour is forced to white on each bind so it stays readable on the
                // coloured fill.
                holder.txtItem.setTextColor(c.getResources().getColor(R.color.white));
            }

            @Override
            public int getItemCount() {
                return model_next_categories.size();
            }

            /**
             * The item id is simply the row position.
             */
            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Returning the position gives each row its own view type, so RecyclerView only reuses
             * a holder for the same position.
             */
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            /**
             * The whole row is clickable, not just the text.
             */
            public class SubCatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                LinearLayout item_layout;
                ItemClickListener itemClickListener;
                TextView txtItem;
                public SubCatViewHolder(View itemView) {
                    super(itemView);
                    item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                    txtItem = (TextView) itemView.findViewById(R.id.txtItem);
                    itemView.setOnClickListener(this);
                }

                public void setItemClickListener(ItemClickListener ic){
                    this.itemClickListener = ic;
                }
                @Override
                public void onClick(View v) {

                    this.itemClickListener.onItemClick(getLayoutPosition());
                }
            }
        }
        /**
         * Shows a progress dialog on the UI thread, downloads categories in the background into
         * model_next_categories, then on the UI thread either opens subcat_custom_dialog or shows
         * an alert.
         */
        public class  getSubCategory extends AsyncTask<String,String,String> {
            ProgressDialog pd;
            String connection_error = "";
            String redirect = "";
            String error,success;
            boolean no_connection = false;
            @Override
            protected void onPreExecute() {
                pd = createProgressDialog(contextpage);
                pd.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                // With page 1 and 12 per call this is app_cs_cart_url +
                // "/api.php?_d=AdminProducts&ajax_custom=1&page=1&items_per_page=12". The reply is
                // expected to carry a "categories" array.
                String url_string = app_cs_cart_url+"/api.php?_d=AdminProducts&ajax_custom=1&page="+page+"&items_per_page="+count_per_api;
                try {
                    URL obj = new URL(url_string);
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                    con.setRequestMethod("GET");
                    con.setDoInput(true);
                    // The header value is "Basic " followed by the Base64 form of "email:agent".
                    byte[] encoded_data = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.DEFAULT);
                    con.addRequestProperty("Authorization", "Basic " + new String(encoded_data));
                    // getResponseCode sends the request, so the log lines below run after the
                    // network round trip.
                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + url_string);
                    System.out.println("Response Code : " + responseCode);
                    // Only status 200 reads a body. Any other status that returns without throwing
                    // is reported as "No Product Found".
                    if (responseCode == 200) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        String inputLine;
                        StringBuilder response = new StringBuilder();

                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                        in.close();
                        // print result
                        System.out.println(response.toString());

                        String data_ = response.toString();
                        try {
                            JSONObject jObjSSS = new JSONObject(data_);
                            JSONArray jarrr_item = jObjSSS.getJSONArray("categories");
                            // The list is cleared only after the outer object and its array have
                            // parsed. A failed parse leaves the old entries, while a failure
                            // partway through the loop leaves a partial list.
                            model_next_categories.clear();
                            for (int i = 0; i < jarrr_item.length(); i++) {
                                JSONObject jObjItemItem = jarrr_item.getJSONObject(i);
                                // Each of these keys is required, because a missing one makes
                                // getString or getInt throw and sends control to the catch below.
                                String category = jObjItemItem.getString("category");
                                String category_id = jObjItemItem.getString("category_id");
                                String parent_id = jObjItemItem.getString("parent_id");
                                String id_path = jObjItemItem.getString("id_path");
                                String status = jObjItemItem.getString("status");
                                int level = jObjItemItem.getInt("level");
                                Model_Next_Category model_next_category = new Model_Next_Category();
                                model_next_category.setCategory(category);
                                model_next_category.setCategory_id(category_id);
                                model_next_category.setParent_id(parent_id);
                                model_next_category.setId_path(id_path);
                                model_next_category.setStatus(status);
                                model_next_category.setLevel(level);
                                // Entries are always marked as not a parent and given an empty
                                // image path.
                                model_next_category.setParent(false);
                                model_next_category.setImage_path("");
                                model_next_categories.add(model_next_category);
                            }
                        } catch (JSONException je){
                            Log.e("error", "cannot fetch data 0" + je);
                            no_connection = true;
                            // The alert text joins the exception message with the raw response
                            // body, so the server's reply is visible.
                            connection_error = je.getMessage() +" \n "+response.toString();
                        }
                    }else{
                        no_connection = true;
                        connection_error = "No Product Found";
                    }

                } catch (IOException e) {
                    Log.e("error", "cannot fetch data 1" + e);
                    no_connection = true;
                    connection_error = e.getMessage();
                }
                // Results travel through fields (no_connection, connection_error and the shared
                // list), not through the return value.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // The progress dialog closes before any alert or dialog opens.
                pd.dismiss();
                if (no_connection){
                    connection_alert(connection_error);
                }else{
                    if(redirect.equals("login")){

                    }else{
                        // An empty result shows "Not available" instead of an empty subcategory
                        // dialog.
                        if(model_next_categories.size() > 0){
                            subcat_custom_dialog();
                        }else{

                            connection_alert("Not available");

                        }

                    }



                }
            }
        }

        /**
         * Fetches one product by id and copies its data into the activity's shared lists and
         * currency fields. It touches the UI only to show an alert on failure.
         */
        public class getProductDetails extends AsyncTask<String,String,String> {
            ProgressDialog pd;
            String connection_error = "";
            String redirect = "";
            boolean no_connection = false;
            String full_description ="",short_description="";
            int amount = 0,sales_amount=0;
            String  id = "",product = "";

            /**
             * The id is placed directly into the request path.
             */
            public getProductDetails(String id) {
                this.id = id;
            }

            @Override
            protected String doInBackground(String... strings) {
                // For id "42" this is app_cs_cart_url +
                // "/api.php?_d=AdminProducts/42&ajax_custom=1".
                String url_string = app_cs_cart_url+"/api.php?_d=AdminProducts/"+id+"&ajax_custom=1";
                System.out.print(url_string);
                try {
                    URL obj = new URL(url_string);
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                    con.setRequestMethod("GET");
                    con.setDoInput(true);
                    byte[] encoded_data = Base64.encode((app_company_email + ":" + app_agent).getBytes(), Base64.DEFAULT);
                    con.addRequestProperty("Authorization", "Basic " + new String(encoded_data));
                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + url_string);
                    System.out.println("Response Code : " + responseCode);
                    // The body is read before the status is checked.
                    // HttpURLConnection.getInputStream throws IOException for status 400 and
                    // above, so those cases reach the IOException catch, and "Bad Request" only
                    // covers other non-200 codes.
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    // print result
                    System.out.println(response.toString());
                    String data_ = response.toString();
                    if (responseCode == 200) {
                        try {
                            JSONObject jObjSSS = new JSONObject(data_);
                            JSONObject jObjItem = jObjSSS.getJSONObject("product_data");

                            // currency_info is optional. Inside it, symbol, after and
                            // thousands_separator are required, while decimals is optional and
                            // otherwise keeps its current value.
                            if(jObjSSS.has("currency_info")){
                                JSONObject jObjItemCurrencyInfo = jObjSSS.getJSONObject("currency_info");
                                currency_display = jObjItemCurrencyInfo.getString("symbol");
                                String after_str = jObjItemCurrencyInfo.getString("after");
                                // Only "Y" moves the symbol after the amount; any other value
                                // leaves currency_front as it was.
                                if(after_str.equals("Y")){
                                    currency_front = false;
                                }

                                if(jObjItemCurrencyInfo.has("decimals")){
                                    currency_decimal = jObjItemCurrencyInfo.getInt("decimals");
                                }
                                String thousand_separator_str = jObjItemCurrencyInfo.getString("thousands_separator");
                                // Only a comma turns the separator on; any other string leaves it
                                // unchanged.
                                if(thousand_separator_str.equals(",")){
                                    currency_separator = true;
                                }
                            }
                            // short_description is required, while full_description keeps its
                            // empty default when absent.
                            short_description = jObjItem.getString("short_description");
                            if(jObjItem.has("full_description")) {
                                full_description = jObjItem.getString("full_description");
                            }

                            String price = jObjItem.getString("price");
                            price_store.clear();
                            price_store.add(price);
                            String status = jObjItem.getString("status");
                            status_store.clear();
                            status_store.add(status);
                            product = jObjItem.getString("product");
                            name_store.clear();
                            name_store.add(product);
                            // amount is required and read as an int; org.json also accepts a
                            // numeric string here.
                            amount = jObjItem.getInt("amount");

                            // Cleared before the key check, so a product without "prices" leaves
                            // this list empty and not stale.
                            usergroup_idstore.clear();
                            if(jObjItem.has("prices")) {
                                JSONArray jarrr_item = jObjItem.getJSONArray("prices");
                                for (int ij = 0; ij < jarrr_item.length(); ij++) {
                                    JSONObject jObjj = jarrr_item.getJSONObject(ij);
                                    String usergroup_id = jObjj.getString("usergroup_id");
                                    System.out.println("Usergroup id: "+usergroup_id);
                                    usergroup_idstore.add(usergroup_id);
                                }
                            }

                            listpricing.clear();
                            if(jObjItem.has("list_price")){
                                double list_price = jObjItem.getDouble("list_price");
                                listpricing.add(list_price);


                            }

                            // The key must exist. A JSON null reads back as the string "null", and
                            // the check skips getInt, which would throw on it, so sales_amount
                            // stays 0.
                            String sales_amount_str = jObjItem.getString("sales_amount");
                            if(!sales_amount_str.equals("null")){

                                sales_amount = jObjItem.getInt("sales_amount");

                            }

                            // Filled with each category id as a string, in the order the array
                            // lists them.
                            category.clear();
                            if(jObjItem.has("category_ids")) {
                                JSONArray jarrr_cat = jObjItem.getJSONArray("category_ids");
                                for (int ji = 0; ji < jarrr_cat.length(); ji++) {
                                    String category_val = jarrr_cat.getString(ji);
                                    category.add(category_val);
                                }
                            }

                        } catch (JSONException je){
                            Log.e("error", "cannot fetch data 0" + je);
                            no_connection = true;
                            System.out.println(" ERROR >> "+je.getMessage());
                            // Keeps the parse message together with the raw body for the alert.
                            connection_error = je.getMessage() +" \n "+response.toString();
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
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Only failures are reported. On success the parsed values are left in the
                // activity fields for other code to read.
                if (no_connection){
                    connection_alert(connection_error);
                }
            }
        }
}
