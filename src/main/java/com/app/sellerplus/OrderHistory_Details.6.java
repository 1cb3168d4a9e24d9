package com.app.sellerplus;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory_Details extends AppCompatActivity {

    String currency_display = "";
    boolean currency_front=true;
    boolean currency_separator=false;
    int currency_decimal=2;
    Context pageContext;
    String app_cs_cart_url,orderhistory_id="",app_company_email,app_agent,status="";
    String name;
    TextView couriertxt,sm_text;
    int shipment_id=0;

    String group_key="0";
    ExpandAdapter Adapter;
    String shipping_mtd=null,carrier=null,code=null,mode=null;
    ArrayList<Model_Function> model_functions =new ArrayList<>();
    ArrayList<Model_Function_Shipping> model_function_shippings =new ArrayList<>();

    ArrayList<Model_OrderList_Product> model_orderList_products=new ArrayList<>();
    String orderdetails_data="";

/**
 * Posts a status and tracking-number change for one order to the AdminOrders API. A progress
 * dialog is shown while it runs, and on success the details screen is reopened.
 */
public class UpdateOrderDetails extends AsyncTask<String, String, String> {
    String error="",email,password,message="";
    ProgressDialog pd;
    String agent_key;
    boolean no_connection=false;
    String connection_error="",redirect="";
    String data="";
    String mode,status,order_id;
    /**
     * The tracking number is fixed here and is not set through the constructor.
     */
    String carrier,tracking_number="123456789";
    public UpdateOrderDetails(String mode,String order_id,String status,String carrier){
        this.mode=mode;this.status=status;this.order_id=order_id;this.carrier=carrier;
    }
    @Override
    protected void onPreExecute() {
        pd=createProgressDialog(pageContext);
        pd.show();
    }
    @Override
    protected String doInBackground(String... args) {
        int responseCode=0;
        String line;
        String url=app_cs_cart_url+"/api.php?_d=AdminOrders&ajax_custom=1";
        StringBuilder stringBuilder = new StringBuilder();
        // The request body is joined by hand with no URL encoding, so a status, carrier or order
        // id holding '&', '=' or spaces changes the form fields. group_key and shipment_id select
        // the shipping entry as update_shipping[group_key][shipment_id][tracking_number]; with the
        // defaults that is update_shipping[0][0].
        String post_data="&mode="+mode+"&order_id="+order_id+"&status="+status+"&update_shipping["
                +group_key+"]["
                +shipment_id+"]"
                +"[tracking_number]="+tracking_number;
        // The length counts UTF-8 bytes, but writeBytes later writes only the low byte of each
        // char. For non-ASCII text the declared Content-Length and the bytes sent are not the
        // same.
        int postDataLength = post_data.getBytes(Charset.forName("UTF-8")).length;
        try {
            HttpsURLConnection urlConnection = null;
            URL url1 = new URL(url);
            urlConnection = (HttpsURLConnection) url1.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded" );
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
            urlConnection.setDoInput(true);
            // Basic auth takes base64 of "email:agent". Base64 flag 0 (DEFAULT) adds a trailing
            // newline, which goes into the header value as written.
            String userCredentials = app_company_email+":"+app_agent;
            byte[] bytes = userCredentials.getBytes();
            byte[] encoded64 = Base64.encode(bytes, 0);
            urlConnection.addRequestProperty("Authorization", "Basic " + new String(encoded64));
            urlConnection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream( urlConnection.getOutputStream());
            wr.writeBytes( post_data );
            wr.flush();
            wr.close ();
            // getResponseCode is read before the body. For a non-2xx status, getInputStream below
            // throws an IOException, so the "Bad Request" branch is reached only for other 2xx or
            // 3xx codes.
            responseCode = urlConnection.getResponseCode();
            System.out.println("\nSending 'POST' request to URL : " + url);
            System.out.println("Post parameters : " + post_data);
            System.out.println("Response Code : " + responseCode);
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line);
            }
            in.close();
            System.out.println("Result : " + stringBuilder.toString());
            if(responseCode== HttpsURLConnection.HTTP_OK){
                error="none";
                System.out.println(stringBuilder.toString());
                data=stringBuilder.toString();
                // The raw response is also stored in the activity-wide orderdetails_data. This
                // runs on the background thread before onPostExecute, so the field is set by the
                // time the refresh starts.
                orderdetails_data=data;
                try {
                    JSONObject lvl1obj = new JSONObject(data);
                    // Currency settings apply only when currency_info is present; otherwise the
                    // field defaults stay: symbol in front, no separator, 2 decimals. "after" and
                    // "thousands_separator" are read with getString, so a missing key throws
                    // JSONException.
                    if(lvl1obj.has("currency_info")) {
                        JSONObject currency_obj = lvl1obj.getJSONObject("currency_info");
                        currency_display=currency_obj.getString("symbol");
                        if(currency_obj.getString("after").equals("Y"))
                            currency_front=false;
                        if(currency_obj.has("decimals"))
                            currency_decimal=currency_obj.getInt("decimals");
                        if(currency_obj.getString("thousands_separator").equals(","))
                            currency_separator=true;
                    }
                    // "session" is required. If it is missing, the JSONException path marks the
                    // update as failed even though the server answered 200.
                    JSONObject lvl1aobj = lvl1obj.getJSONObject("session");
                    if(lvl1aobj.has("notifications")) {
                        JSONArray lvl2aarray = lvl1aobj.getJSONArray("notifications");
                        for (int y = 0; y < lvl2aarray.length(); y++) {
                            JSONObject lv2aobj = lvl2aarray.getJSONObject(y);
                            String notitype = lv2aobj.getString("type");
                            if (lv2aobj.has("title")) {
                                lv2aobj.getString("title");
                            }
                            // Only the last notification's message is kept for the Toast. With no
                            // notifications, message stays "", so an empty Toast is shown.
                            message = lv2aobj.getString("message");
                            if (notitype.equals("N") || notitype.equals("W")) {
                                System.out.println("Message: " + message);
                            }
                            else{
                                System.out.println("Message 123: " + message);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" +e);
                    // A response that cannot be parsed is reported through the same connection
                    // alert as a network failure, along with the raw body.
                    no_connection=true;
                    connection_error=e.getMessage()+" \n "+data;
                    message=e.getMessage();
                }
            }
            else{
                no_connection=true;
                connection_error="Bad Request";
            }
        }
        catch(IOException e){
            Log.e("error", "cannot fetch data 1" +e);
            no_connection=true;
            connection_error=""+e;
        }
        return null;
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        pd.dismiss();
        System.out.println("FINISH");
        // error becomes "none" only on the HTTP_OK path. The else branch would show a null error,
        // but it cannot be reached when no_connection is false, because every path that leaves
        // error unset also sets no_connection.
        if(no_connection){
            connection_alert(connection_error);
        }
        else{
            // redirect is never changed from "" in this task, so this check always passes.
            if(!redirect.equals("login")){
                if(error.equals("none")){
                    Toast.makeText(OrderHistory_Details.this,message,1).show();
                    // After a successful update, the same screen is started again for this order
                    // so it reloads the new state. The current instance is not finished, so it
                    // stays on the back stack.
                    Intent refresh = new Intent(OrderHistory_Details.this, OrderHistory_Details.class);
                    refresh.putExtra("orderhistory_id",orderhistory_id);
                    startActivity(refresh);//Start the same Activity
                }
                else{
                    Toast.makeText(getApplicationContext(),error,1).show();
                }
            }
        }
    }
    }


    /**
     * Only shows the progress dialog. It has no background work that would dismiss it.
     */
    public class getList extends AsyncTask<String, String, String> {
        String success,error;
        ProgressDialog pd;
        boolean no_connection=false;
        String connection_error="",redirect="";
        String data="";
        @Override
        protected void onPreExecute() {
            pd=createProgressDialog(pageContext);
            pd.show();
        }
    }


    /**
     * Lists carrier modules. Tapping a row stores its module in the activity's carrier field and
     * shows its name in couriertxt.
     */
    public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {
        Context c;
        ArrayList<Model_Function> model_functions;

        public FunctionAdapter(Context ctx,ArrayList<Model_Function> model_functions) {
            this.c=ctx;
            this.model_functions=model_functions;
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_function_ship1, parent, false);

            return new FunctionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(FunctionViewHolder holder, final int position1) {
            final Model_Function model_function =model_functions.get(position1);
            // The nested list appears only when the function has actions.
            if(model_function.getModel_actions().size()>0) {
                holder.rv_shortcut.setVisibility(View.VISIBLE);
            }
            else{
                holder.rv_shortcut.setVisibility(View.GONE);
            }
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    carrier=model_function.getModule();
                    couriertxt.setText(model_function.getName());
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_functions.size();
        }

        public class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RecyclerView rv_shortcut;
            TextView txtTitle;
            ItemClickListener itemClickListener;
            public FunctionViewHolder(final View itemView) {
                super(itemView);
                rv_shortcut=(RecyclerView) itemView.findViewById(R.id.rv_shortcut);
                itemView.setOnClickListener(this);
            }
            public void setItemClickListener(ItemClickListener ic)
            {
                this.itemClickListener=ic;
            }
            @Override
            public void onClick(View v) {
                // getLayoutPosition can be NO_POSITION (-1) during a layout change. The listeners
                // here ignore the argument and use the item captured at bind time.
                this.itemClickListener.onItemClick(this.getLayoutPosition());
            }

        }
    }

    public class Model_Function {
        String name,module;
        ArrayList<Model_Action> model_actions=new ArrayList<>();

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
     * Lists shipping methods. Binding and item count read the activity's model_function_shippings,
     * not the list given to the constructor, so both must be the same list.
     */
    public class Function2Adapter extends RecyclerView.Adapter<Function2Adapter.FunctionViewHolder> {
        Context c;
        ArrayList<Model_Function_Shipping> model_functions;
        public Function2Adapter(Context ctx,ArrayList<Model_Function_Shipping> model_functions) {
            this.c=ctx;
            this.model_functions=model_functions;
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_function_ship, parent, false);

            return new FunctionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(FunctionViewHolder holder, final int position1) {
            final Model_Function_Shipping model_function = model_function_shippings.get(position1);
            if(model_function.getModel_actions().size()>0) {
                holder.rv_shortcut.setVisibility(View.VISIBLE);
            }
            else{
                holder.rv_shortcut.setVisibility(View.GONE);
            }
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Known module codes map to a display label. An unknown module leaves
                    // shipping_mtd and sm_text unchanged, and a null module throws here.
                    if (model_function.getModule().equals("store_locator")) {
                        shipping_mtd="store_locator";
                         sm_text.setText("store_locator");
                    } else if (model_function.getModule().equals("aup")) {
                        shipping_mtd="aup";
                        sm_text.setText("Australia Post");
                    } else if (model_function.getModule().equals("can")) {
                        shipping_mtd="can";
                        sm_text.setText("Canada Post");
                    } else if (model_function.getModule().equals("dhl")) {
                        shipping_mtd="dhl";
                        sm_text.setText("DHL");
                    } else if (model_function.getModule().equals("temando")) {
                        shipping_mtd="temando";
                        sm_text.setText("Temando");
                    } else if (model_function.getModule().equals("fedex")) {
                        shipping_mtd="fedex";
                        sm_text.setText("FedEX");
                    } else if (model_function.getModule().equals("swisspost")) {
                        shipping_mtd="swisspost";
                        sm_text.setText("SwissPost");
                    } else if (model_function.getModule().equals("ups")) {
                        shipping_mtd="ups";
                        sm_text.setText("UPS");
                    }  else if (model_function.getModule().equals("usps")) {
                        shipping_mtd="usps";
                        sm_text.setText("USPS");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_function_shippings.size();
        }

        public class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RecyclerView rv_shortcut;
            TextView txtTitle;
            CardView card_layout;
            ItemClickListener itemClickListener;
            public FunctionViewHolder(final View itemView) {
                super(itemView);
                rv_shortcut=(RecyclerView) itemView.findViewById(R.id.rv_shortcut);
                card_layout=(CardView) itemView.findViewById(R.id.card_layout);
                itemView.setOnClickListener(this);
            }
            public void setItemClickListener(ItemClickListener ic)
            {
                this.itemClickListener=ic;
            }
            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(this.getLayoutPosition());
            }

        }
    }

    public class Model_Function_Shipping {
        String name,module;
        int id;
        ArrayList<Model_Courier> model_couriers=new ArrayList<>();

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

    public class Model_Platform {
        String name,id;
        boolean selected;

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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public class Order_ItemAdapter extends RecyclerView.Adapter<Order_ItemAdapter.Order_ItemViewHolder> {
        Context c;
        ArrayList<Model_OrderList_Product> model_orderList_products;

        public Order_ItemAdapter(Context ctx,ArrayList<Model_OrderList_Product> model_orderList_products) {
            this.c=ctx;this.model_orderList_products=model_orderList_products;
        }

        @Override
        public Order_ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(c).inflate(R.layout.cv_order_item_item, parent, false);
            Order_ItemViewHolder order_itemViewHolder=new Order_ItemViewHolder(v);
            return order_itemViewHolder;
        }

        @Override
        public void onBindViewHolder(Order_ItemViewHolder holder, int position1) {
            final Model_OrderList_Product model_orderList_product =model_orderList_products.get(position1);
            model_orderList_product.getShipment_amount();
            holder.txtItem.setText(model_orderList_product.getProduct());
            holder.txtFinalPrice.setText(priceDisplay(model_orderList_product.getPrice()));
            // An empty image path uses the placeholder directly. A null path throws here instead.
            if(model_orderList_product.getImage_path().equals("")){
                holder.img_item.setImageResource(R.drawable.placeholder_app);
            }
            else {
                Picasso.with(c)
                        .load(model_orderList_product.getImage_path())
                        .fit()
                        .centerInside()
                        .error(R.drawable.placeholder_app)
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.img_item);
            }
            // The size check uses getModel_product_options while the loop reads
            // realmGet$model_product_options; both are expected to be the same list.
            if(model_orderList_product.getModel_product_options().size()>0){
                holder.txtOptions.setVisibility(View.VISIBLE);
                String optionstxt="";
                for(int zz=0;zz<model_orderList_product.realmGet$model_product_options().size();zz++){
                    Model_Product_Options model_options=model_orderList_product.realmGet$model_product_options().get(zz);
                    // Selectable types (S, R, C) add each chosen variant name, and input types (I,
                    // T) add the entered value. Other types add nothing.
                    if (model_options.getFeature_type().equals("S") || model_options.getFeature_type().equals("R") || model_options.getFeature_type().equals("C")) {
                        for(int z=0;z<model_options.getModel_product_options_variants().size();z++) {
                            optionstxt=optionstxt+" "+model_options.getModel_product_options_variants().get(z).getVariant_name()+", ";
                        }
                    }
                    if (model_options.getFeature_type().equals("I") || model_options.getFeature_type().equals("T")) {
                        optionstxt=optionstxt+" "+model_options.getValue_inserted()+", ";
                    }
                }
                // Each part is written as " name, ". Trimming leaves one trailing comma to remove,
                // for example " Red,  Large, " becomes "Red,  Large".
                optionstxt=optionstxt.trim();
                // drop the trailing comma
                if(optionstxt.endsWith(","))
                    optionstxt=optionstxt.substring(0,optionstxt.length()-1);
                holder.txtOptions.setText(optionstxt);
            }
            else{
                holder.txtOptions.setVisibility(View.GONE);
            }
            // The quantity is read from the item only while the holder's value is 0, so a recycled
            // holder keeps its earlier quantity instead of taking the new row's amount. Since
            // getItemViewType returns the position, recycling happens only among views of that
            // same position.
            if(holder.quantity==0)
                holder.quantity=model_orderList_product.getAmount();
            holder.txtQuantity.setText("x"+holder.quantity);
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only products marked accessible open the product screen; any other product
                    // shows a short Toast.
                    if(model_orderList_product.isIs_accessible()) {
                        Intent i = new Intent(c, Product_Details.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("product_id", model_orderList_product.getProduct_id());
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"Not Available",0).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_orderList_products.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        public class Order_ItemViewHolder extends RecyclerView.ViewHolder{
            LinearLayout item_layout;
            ImageView img_item;
            TextView txtItem,txtFinalPrice,txtQuantity,txtOptions;
            int quantity;
            public Order_ItemViewHolder(final View itemView) {
                super(itemView);
                item_layout=(LinearLayout) itemView.findViewById(R.id.item_layout);
                img_item=(ImageView) itemView.findViewById(R.id.img_item);
                txtItem=(TextView) itemView.findViewById(R.id.txtItem);
                txtFinalPrice=(TextView) itemView.findViewById(R.id.txtFinalPrice);
                txtQuantity=(TextView) itemView.findViewById(R.id.txtQuantity);
                txtOptions=(TextView) itemView.findViewById(R.id.txtOptions);
                // The price color is set once when the holder is created and not again on each
                // bind.
                txtFinalPrice.setTextColor(getResources().getColor(R.color.other_colour5));
            }
        }
    }
}
