/*
 * Shows a list of products with editable quantities and sends the chosen products, their
 * quantities and a set of customer ids to the app's API in one form POST. The activity reads the
 * product list and the optional customer ids from its launch intent. It styles the toolbar and the
 * Give button from saved theme colours and binds the list through VoucherAdapter. Quantity edits
 * travel from each row's buttons and text field into its Model_Product, and giveVoucher later
 * reads those same objects to build the request body. A reply with status OK shows a toast and
 * closes the screen; other replies and failures are reported in an alert dialog.
 */
package com.app.sellerplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Multiple_Choice_Product extends AppCompatActivity {
    DrawerLayout drawer;
    Context contextpage;
    RecyclerView rv_drawer,rv_additional_drawer;
    String language,agent,statuslogin;
    Context context_language;
    Resources resources_language;
    VoucherAdapter voucherAdapter;
    RecyclerView rv_voucher;

    RelativeLayout btnGive;
    TextView txtGive;

    String primary_color,secondary_color,tertiary_color,quaternary_color,quinary_color,button_color,
            title_color,dashboard_color,nav_top_color,logo_color,icon_color,toolbar_color;
    int transparent_color;

    LoginPage login_page;

    /**
     * Product list taken from the intent. The same list object is handed to VoucherAdapter, whose
     * rows write quantities into its items, and giveVoucher reads this field to build the request.
     * Replacing the list after setDefault would leave the adapter and the request reading
     * different lists.
     */
    ArrayList<Model_Product> model_vouchers=new ArrayList<>();
    /**
     * Customer ids that the products go to. The list stays empty when the intent carries no
     * customer_id_array, and an empty list makes the Give button do nothing.
     */
    ArrayList<String> customer_id_received=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_choice_product);
        contextpage=this;
        Intent intent=getIntent();
        // Requires the launching intent to carry extras holding a serializable ArrayList of
        // Model_Product under model_vouchers.
        model_vouchers=(ArrayList<Model_Product>) intent.getExtras().getSerializable("model_vouchers");

        if(getIntent().hasExtra("customer_id_array"))
        {
            customer_id_received=intent.getExtras().getStringArrayList("customer_id_array");
        }else
        {
            customer_id_received.clear();
        }

        login_page=new LoginPage();
        statuslogin=login_page.getPreferences(contextpage,"status");
        Log.d("status",statuslogin);

        //retrieve information
        SharedPreferences prefs1 = getSharedPreferences("LoginItemUser",
                Context.MODE_PRIVATE);
        agent=prefs1.getString("agent","null");

        // Theme colours are stored as strings that Color.parseColor reads later, so each key this
        // screen uses must hold a colour string such as #FF5722. This screen applies nav_top,
        // secondary and button.
        SharedPreferences color_theme=getSharedPreferences("AppColorTheme",MODE_PRIVATE);
        primary_color=color_theme.getString("primary","null");
        secondary_color=color_theme.getString("secondary","null");
        tertiary_color=color_theme.getString("tertiary","null");
        quaternary_color=color_theme.getString("quaternary","null");
        quinary_color=color_theme.getString("quinary","null");
        button_color=color_theme.getString("button","null");
        title_color=color_theme.getString("title","null");
        dashboard_color=color_theme.getString("dashboard","null");
        nav_top_color=color_theme.getString("nav_top","null");
        logo_color=color_theme.getString("logo","null");
        icon_color=color_theme.getString("icon","null");
        toolbar_color=color_theme.getString("toolbar","null");
        transparent_color=color_theme.getInt("transparent",0);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // The toggle still links the drawer to the toolbar, but its hamburger icon is hidden; the
        // drawer is opened from the menuRight action instead.
        toggle.setDrawerIndicatorEnabled(false);

        rv_drawer =  findViewById(R.id.rv_drawer);
        rv_additional_drawer=findViewById(R.id.rv_additional_drawer);

        SharedPreferences prefs = getSharedPreferences("LanguageChoices",
                Context.MODE_PRIVATE);
        language = prefs.getString("language", "en");

        // Pans rather than resizes when the keyboard opens, so typing a quantity shifts the window
        // instead of shrinking the list.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        txtGive=findViewById(R.id.txtGive);
        btnGive=findViewById(R.id.btnGive);
        rv_voucher=findViewById(R.id.rv_voucher);

        // Must run after the colour fields and the button and list views above are set, since it
        // reads all of them.
        setDefault();

        btnGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no customer id there is nothing to send, so the tap is ignored without any
                // message.
                if(customer_id_received.size()>0)
                {
                    new giveVoucher(customer_id_received).execute();
                }
            }
        });

    }

    public void setDefault() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. With
        // these values only the two top corners are rounded, by 30 px.
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape.setColor(Color.parseColor(secondary_color));
        btnGive.setBackgroundDrawable(shape);

        txtGive.setTextColor(Color.parseColor(button_color));

        //set adapter
        voucherAdapter=new VoucherAdapter(contextpage,model_vouchers);
        rv_voucher.setAdapter(voucherAdapter);
        rv_voucher.setLayoutManager(new LinearLayoutManager(contextpage));

    }


    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = getSharedPreferences("LanguageChoices",
                Context.MODE_PRIVATE);
        language = prefs.getString("language", "en");
        DrawerItem drawer_item=new DrawerItem();
        // On each resume, re-reads the language choice and then hands the drawer lists, the login
        // status and the drawer layout to DrawerItem.
        drawer_item.DrawerItem(contextpage,rv_drawer,rv_additional_drawer,statuslogin,drawer);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menuRight action toggles the drawer on the right edge: it closes the drawer when
        // open, opens it otherwise, and consumes the event.
        if (item.getItemId() == R.id.menuRight) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }

            return true;
        } else {

            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Shows the given text under a blank title with one OK button that only cancels the dialog. It
     * is used both for network or parse failures and for server messages.
     */
    public void connection_alert(String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(contextpage);

        builder.setTitle(" ");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    //adapter
    public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {
        Context c;
        ArrayList<Model_Product> model_vouchers;


        public VoucherAdapter(Context c, ArrayList<Model_Product> model_vouchers) {
            this.c = c;
            this.model_vouchers = model_vouchers;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView reuses a row holder only for
            // the same position.
            return position;
        }

        @Override
        public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // layout inflation
            View v = LayoutInflater.from(c).inflate(R.layout.cardview_product_select, parent, false);
            VoucherViewHolder holder = new VoucherViewHolder(v);

            return holder;
        }


        @Override
        public void onBindViewHolder(final VoucherViewHolder holder, final int position) {
            // model_item is captured by the listeners below, so quantity changes in this row are
            // written to this product.
            final Model_Product model_item = model_vouchers.get(position);
            holder.txtName.setText(model_item.getProduct());
            // The holder starts from the product's stored quantity, so a row that is bound again
            // shows the last value chosen.
            holder.quantity_selected = model_item.getQty_selected();
            holder.txtQuantity.setText("" + holder.quantity_selected);

            // Plus raises only the holder count and the text, with no upper limit; the text
            // watcher then copies the value into the product. For example, 2 becomes 3,
            // setText("3") fires onTextChanged, and setQty_selected(3) runs.
            holder.btnPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.quantity_selected++;
                    holder.txtQuantity.setText(""+holder.quantity_selected);
                }
            });

            holder.btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus keeps a floor of 1: at 1 it shows a toast and leaves the value
                    // unchanged.
                    if(holder.quantity_selected>1) {
                        holder.quantity_selected--;
                        holder.txtQuantity.setText("" + holder.quantity_selected);
                    }else
                    {
                        Toast.makeText(getApplicationContext(),"Minimum quantity : 1",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // A holder can be bound again. Removing the earlier watcher first keeps two watchers
            // from firing on the same field.
            if(holder.quantityWatcher!=null)
            {
                holder.txtQuantity.removeTextChangedListener(holder.quantityWatcher);
            }
            holder.quantityWatcher=new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String txtfrom=holder.txtQuantity.getText().toString();
                    if(txtfrom.length()>0)
                    {
                        int from=Integer.parseInt(txtfrom);
                        holder.quantity_selected=from;
                        // Zero or a negative number is replaced by 1. The nested setText fires
                        // this watcher again with "1", which passes the check.
                        if(from<=0)
                        {
                            holder.quantity_selected=1;
                            holder.txtQuantity.setText("" + holder.quantity_selected);
                            Toast.makeText(getApplicationContext(),"Minimum quantity : 1",Toast.LENGTH_SHORT).show();
                        }

                    }else
                    {
                        // Clearing the field resets the count to 1 and writes "1" back, which
                        // re-enters this method once.
                        holder.quantity_selected=1;
                        holder.txtQuantity.setText("" + holder.quantity_selected);
                    }
                    // The product keeps the quantity shown, which giveVoucher sends.
                    model_item.setQty_selected(holder.quantity_selected);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // If the field is still empty once the change settles, every row is rebound
                    // from the products.
                    if(holder.txtQuantity.getText().toString().length()==0)
                    {
                        notifyDataSetChanged();
                    }
                }
            };
            holder.txtQuantity.addTextChangedListener(holder.quantityWatcher);

        }

        @Override
        public int getItemCount() {
            return model_vouchers.size();
        }


        public class VoucherViewHolder extends RecyclerView.ViewHolder

        {

            TextView txtName,txtMaximum;
            ImageView btnPlus,btnMinus,img_voucher;
            EditText txtQuantity;

            /**
             * Set from the product's qty_selected when the row is bound; plus, minus and typing
             * change it.
             */
            int quantity_selected;

            /**
             * The watcher currently attached to txtQuantity, kept so the next bind can detach it.
             */
            TextWatcher quantityWatcher;

            public VoucherViewHolder(View itemView) {
                super(itemView);

                txtName=itemView.findViewById(R.id.txtName);
                img_voucher=itemView.findViewById(R.id.img_voucher);
                txtQuantity=itemView.findViewById(R.id.txtQuantity);
                btnMinus=itemView.findViewById(R.id.btnMinus);
                btnPlus=itemView.findViewById(R.id.btnPlus);
                txtMaximum=itemView.findViewById(R.id.txtMaximum);

            }
        }
    }

    /**
     * Posts the product quantities and customer ids on a background thread. Results reach
     * onPostExecute through the fields below rather than through the return value, which is always
     * null.
     */
    public class giveVoucher extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        String success;
        /**
         * Set to "none" after an OK status; otherwise it holds the server's message.
         */
        String error="";
        /**
         * True when the request or the JSON parsing failed; connection_error then holds the text
         * to show.
         */
        boolean no_connection=false;
        String connection_error="";
        /**
         * Set from result.redirect on a failed reply. The value "login" suppresses all feedback in
         * onPostExecute.
         */
        String redirect="";

        /**
         * Holds the list passed to the constructor, which is the activity's own list object, and
         * hides the activity field of the same name.
         */
        ArrayList<String> customer_id_received=new ArrayList<>();

        public giveVoucher(ArrayList<String> customer_id_received)
        {
            this.customer_id_received=customer_id_received;
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pd=createProgressDialog(Multiple_Choice_Product.this.contextpage);
            pd.show();

        }

        @Override
        protected String doInBackground(String... args) {
            String post_url="";
            for(int i=0;i< model_vouchers.size();i++)
            {
                // Each chosen product and its quantity at the same place, e.g.
                // "&product_id[]=11&amount[]=2".
                post_url=post_url+"&product_id[]="+model_vouchers.get(i).getProduct_id()+"&amount[]="+model_vouchers.get(i).getQty_selected();
            }

            String customers="";
            for(int a=0;a<customer_id_received.size();a++)
            {
                // Customer ids follow the products as repeated customer_id[] keys. For example,
                // ids 7 and 9 give "&customer_id[]=7&customer_id[]=9".
                customers=customers+"&customer_id[]="+customer_id_received.get(a);
            }

            // Full body example: products 11 (qty 2) and 12 (qty 1) for customer 7 give
            // "&product_id[]=11&amount[]=2&product_id[]=12&amount[]=1&customer_id[]=7". Every
            // product in the list is sent, and the body starts with "&".
            post_url=post_url+customers;

            String post_params=post_url;
            // Content-Length is the UTF-8 byte count, which matches the bytes written below even
            // when an id holds non-ASCII characters.
            int data_length=post_params.getBytes(Charset.forName("UTF-8")).length;

            try
            {
                // The endpoint comes from the app_url_api string resource; the cast requires an
                // https URL.
                URL url = new URL(getResources().getString(R.string.app_url_api));
                HttpsURLConnection con = (HttpsURLConnection) url.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(data_length ));
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.write(post_params.getBytes(Charset.forName("UTF-8")));
                wr.flush();
                wr.close();
                // getResponseCode waits for the reply. For an error status, getInputStream below
                // throws an IOException, and control goes to the IOException branch.
                int responseCode = con.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + getResources().getString(R.string.app_url_api));
                System.out.println("Post parameters : " + post_params);
                System.out.println("Response Code : " + responseCode);


                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops line breaks, so a multi-line reply is joined into one string
                // before JSON parsing.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                in.close();

                System.out.println("RESPONSE DELETE : " + response.toString());

                try {
                    JSONObject jsonObject=new JSONObject(response.toString());
                    // Any status other than OK counts as a failure. A missing status, message or
                    // result key throws JSONException and is handled like a connection failure.
                    String status=jsonObject.getString("status");
                    if(status.equals("OK"))
                    {
                        error="none";
                    }else
                    {
                        error=jsonObject.getString("message");
                        // getString returns the JSON text of an object value, so a leading "{"
                        // means result is an object that may carry a redirect.
                        if(jsonObject.getString("result").startsWith("{"))
                        {
                            redirect=jsonObject.getJSONObject("result").getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    no_connection=true;
                    // The alert then shows the parse error message followed by the raw reply.
                    connection_error=e.getMessage()+response.toString();
                }

            }
            catch (IOException e)
            {
                Log.e("error","cannot fetch data 1"+e);
                no_connection=true;
                connection_error= e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            pd.dismiss();
            // Outcomes are checked in order: a connection or parse failure first, then a login
            // redirect, which shows nothing, then success or the server's message.
            if(no_connection)
            {
                connection_alert(connection_error);
            }else
            {
                if(!redirect.equals("login")) {
                    if (error.equals("none")) {

                        Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        connection_alert(error);
                    }
                }
            }
        }
    }


    /**
     * Builds the blocking progress dialog. It is shown first so that its own layout is already in
     * place when setContentView replaces it with progressdialog. A BadTokenException from a window
     * that is gone is ignored, and the transparent background leaves only that layout visible.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }

}
