/*
 * Binds the navigation drawer's items, each shown as its name, and turns a tap into the action for
 * that item's module string. Each bind installs a click listener on the row's holder, the holder
 * forwards taps to it, and the listener waits 230 ms before acting. Some modules start a screen or
 * sign out, others only close the drawer, and a module matching no branch does nothing. The class
 * also offers helpers for a location settings prompt, a no-connection alert and a blocking
 * progress dialog.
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
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

//adapter
public class Nav_SignIn_Travel_Adapter extends RecyclerView.Adapter<Nav_SignIn_Travel_Adapter.Drawer_ViewHolder> {
    Context c;
    ArrayList<Drawer_Item_Model> drawer_item_models;
    DrawerLayout drawer;
    double latitude,longitude,latitude_current,longitude_current;
    Context context_language;
    Resources resources_language;
    String language;
    RecyclerView rv_additional_drawer,rv_drawer;

    /**
     * Keeps the caller's list, drawer and both drawer lists by reference; the size of the item
     * list is the row count.
     */
    public Nav_SignIn_Travel_Adapter(Context c, ArrayList<Drawer_Item_Model> drawer_item_models, DrawerLayout drawer, RecyclerView rv_drawer, RecyclerView rv_additional_drawer) {
        this.c=c;
        this.drawer_item_models =drawer_item_models;
        this.drawer=drawer;
        this.rv_additional_drawer=rv_additional_drawer;
        this.rv_drawer=rv_drawer;
    }

    @NonNull
    @Override
    public Drawer_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // layout inflation
        View v= LayoutInflater.from(c).inflate(R.layout.drawer_item,parent,false);
        Drawer_ViewHolder viewHolder=new Drawer_ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Drawer_ViewHolder holder, final int position) {
        final Drawer_Item_Model drawer_item_model =drawer_item_models.get(position);

        SharedPreferences prefs = c.getSharedPreferences("LanguageChoices",
                Context.MODE_PRIVATE);
        // The language choice is re-read from LanguageChoices on every bind and stored in the
        // language field.
        language = prefs.getString("language", "en");


        holder.filterNextTextView.setText(drawer_item_model.getName());
        // A new listener is installed on every bind and replaces the previous one, so a reused
        // holder acts on the item now bound to it.
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Handler() binds to the looper of the tapping thread, which is the main thread,
                // so the Runnable runs there 230 ms after the tap.
                Handler h=new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // These are read when the action runs, not at bind time. type_role
                        // defaults to an empty string, which matches neither role.
                        SharedPreferences sharedPreferences=c.getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
                        String this_userid=sharedPreferences.getString("agent","null");
                        String type_role=sharedPreferences.getString("type_role","");

                        // Module names are compared exactly and are case-sensitive: "logout" and
                        // "home" are lower case, while the other names are capitalised.
                        if (drawer_item_model.getModule().equals("logout")) {
                            // logout starts a SignOut task with the adapter context and an empty
                            // string, then closes the drawer without waiting for the task.
                            SignOut signOut=new SignOut(c,"");
                            signOut.execute();
                            drawer.closeDrawer(GravityCompat.END);

                        }
                        else if(drawer_item_model.getModule().equals("Product"))
                        {
                            // Product, Setting, Shipment and Order pass an empty action_received
                            // extra; Profile and home start their screens with no extras.
                            Intent intent=new Intent(c, Product_List.class);
                            intent.putExtra("action_received","");
                            c.startActivity(intent);


                            drawer.closeDrawer(GravityCompat.END);
                        }else if(drawer_item_model.getModule().equals("Setting"))
                        {
                            Intent intent=new Intent(c, setting.class);
                            intent.putExtra("action_received","");
                            c.startActivity(intent);

                            drawer.closeDrawer(GravityCompat.END);
                        }else if(drawer_item_model.getModule().equals("Profile"))
                        {
                            Intent intent=new Intent(c, UserProfile_BE.class);
                            c.startActivity(intent);

                            drawer.closeDrawer(GravityCompat.END);
                        }
                        else if(drawer_item_model.getModule().equals("Shipment"))
                        {
                            Intent intent=new Intent(c, OrderShipment.class);
                            intent.putExtra("action_received","");
                            c.startActivity(intent);

                            drawer.closeDrawer(GravityCompat.END);
                        }else if(drawer_item_model.getModule().equals("Order"))
                        {
                            Intent intent=new Intent(c, OrderHistory.class);
                            intent.putExtra("action_received","");
                            c.startActivity(intent);

                            drawer.closeDrawer(GravityCompat.END);
                        }
                        else if(drawer_item_model.getModule().equals("Stamp"))
                        {
                            // For Stamp, as for every module from Staff to PointTopUpTxn, the only
                            // effect is closing the drawer, whatever type_role holds.
                            if(type_role.equals("staff"))
                            {

                            }else if(type_role.equals("management"))
                            {

                            }
                            drawer.closeDrawer(GravityCompat.END);
                        }
                        else if(drawer_item_model.getModule().equals("Staff"))
                        {

                            drawer.closeDrawer(GravityCompat.END);
                        }
                        else if(drawer_item_model.getModule().equals("VoucherRedeem"))
                        {
                            drawer.closeDrawer(GravityCompat.END);
                        }
                        else if(drawer_item_model.getModule().equals("VoucherGiveReport"))
                        {
                            drawer.closeDrawer(GravityCompat.END);
                        }
                        else if(drawer_item_model.getModule().equals("StampTxn"))
                        {
                            drawer.closeDrawer(GravityCompat.END);
                        }
                        else if(drawer_item_model.getModule().equals("Customer"))
                        {
                            drawer.closeDrawer(GravityCompat.END);
                        }else if(drawer_item_model.getModule().equals("StampQRCode"))
                        {
                            drawer.closeDrawer(GravityCompat.END);
                        }
                        else if(drawer_item_model.getModule().equals("PayReward"))
                        {
                            drawer.closeDrawer(GravityCompat.END);
                        }else if(drawer_item_model.getModule().equals("ReferralCommReport"))
                        {
                            drawer.closeDrawer(GravityCompat.END);
                        }else if(drawer_item_model.getModule().equals("CustomerReferral"))
                        {
                            drawer.closeDrawer(GravityCompat.END);
                        }else if(drawer_item_model.getModule().equals("ReferralCommCashOutTxn"))
                        {
                            drawer.closeDrawer(GravityCompat.END);
                        }else if(drawer_item_model.getModule().equals("Warranty"))
                        {
                            drawer.closeDrawer(GravityCompat.END);
                        }else if(drawer_item_model.getModule().equals("PointTopUpTxn"))
                        {
                            drawer.closeDrawer(GravityCompat.END);
                        }
                        else if(drawer_item_model.getModule().equals("home"))
                        {
                            Intent intent=new Intent(c, HomePage.class);
                            c.startActivity(intent);

                            drawer.closeDrawer(GravityCompat.END);
                        }

                    }
                },230);
            }
        });
    }



    @Override
    public int getItemCount() {
        return drawer_item_models.size();
    }




    /**
     * Offers to open the system location settings; Cancel only dismisses the dialog.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                c.startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Same blocking progress dialog as the activity's helper: it is shown before its content is
     * replaced with progressdialog, a BadTokenException is ignored, it cannot be cancelled, and
     * its background is transparent.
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

    /**
     * Fixed-text alert about a missing network connection, with a single OK button that cancels
     * it.
     */
    public void connection_alert() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(c);

        builder.setTitle("No Internet Connection");
        builder.setMessage("You need to have mobile data or Wifi to access this");
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Holds one drawer row. The whole row view is the click target, and each tap goes to whatever
     * listener the last bind installed.
     */
    class Drawer_ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView filterNextTextView;
        ItemClickListener itemClickListener;

        public Drawer_ViewHolder(View itemView) {
            super(itemView);

            // initialize views
            filterNextTextView=(TextView)itemView.findViewById(R.id.filterNextTextView);
            itemView.setOnClickListener(this);
        }

        public void setItemClickListener(ItemClickListener ic)
        {
            this.itemClickListener=ic;
        }
        @Override
        public void onClick(View v) {
            // Passes the current layout position, but the installed listener acts on the item
            // captured at bind time, not on this number.
            this.itemClickListener.onItemClick(this.getLayoutPosition());
        }
    }
}
