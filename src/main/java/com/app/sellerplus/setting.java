/*
 * Lets the user pick up to three of five product setup options and saves each choice to Realm as a
 * Model_Setting record. onCreate reads theme colours and user data from shared preferences, styles
 * the toolbar and submit button, and wires the checkboxes and buttons. On Submit the checked boxes
 * are counted. More than three shows a toast and saves nothing; otherwise each of the five options
 * is written under its name with its checked state. A Realm opened in onCreate lives until
 * onDestroy, while each write opens and closes its own instance.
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
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

public class setting extends AppCompatActivity {

    CheckBox ckbstatus, ckbPrdQty, ckbLP, ckbQtyDis, ckbShipPro;
    /**
     * Snapshot of each box's state, taken at Submit just before that box is written.
     */
    boolean ckbstatuscb, ckbPrdQtycb, ckbLPcb, ckbQtyDiscb;
    boolean ckbShipProcb = false;

    int page = 1;
    int open_page = 0;
    /**
     * Number of checked boxes, recounted each time Submit is pressed.
     */
    int count = 0;
    String orderhistory_data = "";
    String idFromOther;
    TextView txtSubmit;

    LinearLayout btnBack;
    ImageView imgBtnBack;
    TextView txtBtnBack;
    int transparent_color;
    RelativeLayout btnSubmit;
    /**
     * Held for the activity's whole life and closed in onDestroy; addCount does not use it.
     */
    Realm mRealm;

    String primary_color;
    String secondary_color;
    String tertiary_color;
    String quaternary_color;
    String button_color;
    String title_color;
    String dashboard_color;
    String nav_top_color;
    String logo_color;
    String icon_color;
    String toolbar_color;
    String statuslogin;
    String language;

    String app_company_id;
    String app_agent;
    String app_company_email;
    String app_cs_cart_url;
    String app_company_logo;

    // Language Translation
    Context context_language;
    Resources resources_language;

    Context pageContext;

    RelativeLayout drawer_main_layout;
    DrawerLayout drawer;
    RecyclerView rv_drawer,rv_additional_drawer;

    LoginPage login_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        pageContext = this;

        // COLOR THEME DATA
        SharedPreferences AppColorTheme = getSharedPreferences("AppColorTheme", 0);
        primary_color = AppColorTheme.getString("primary", "null");
        secondary_color = AppColorTheme.getString("secondary", "null");
        tertiary_color = AppColorTheme.getString("tertiary", "null");
        button_color = AppColorTheme.getString("button", "null");
        title_color = AppColorTheme.getString("title", "null");
        dashboard_color = AppColorTheme.getString("dashboard", "null");
        nav_top_color = AppColorTheme.getString("nav_top", "null");
        logo_color = AppColorTheme.getString("logo", "null");
        icon_color = AppColorTheme.getString("icon", "null");
        toolbar_color = AppColorTheme.getString("toolbar", "null");
        transparent_color = AppColorTheme.getInt("transparent", 0);

        // SET DEFAULT
        mainDataDefault();

        ckbstatus = findViewById(R.id.ckbstatus);
        ckbPrdQty = findViewById(R.id.ckbPrdQty);
        ckbLP = findViewById(R.id.ckbLP);
        ckbQtyDis = findViewById(R.id.ckbQtyDis);
        ckbShipPro = findViewById(R.id.ckbShipPro);

        mRealm = Realm.getDefaultInstance();

        btnSubmit = (RelativeLayout) findViewById(R.id.btnSubmit);
        txtSubmit = (TextView) findViewById(R.id.txtSubmit);

        // Navigation Bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
        toolbar.setTitle(""); //Remove the title from action bar
        setSupportActionBar(toolbar);

        TextView toolbarText = (TextView) findViewById(R.id.toolbarText);
        toolbarText.setTextColor(Color.parseColor(primary_color));

        // NAVIGATION DRAWER
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        rv_drawer = (RecyclerView) findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView) findViewById(R.id.rv_additional_drawer);

        // BUTTON BACK
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        imgBtnBack = (ImageView) findViewById(R.id.imgBtnBack);
        txtBtnBack = (TextView) findViewById(R.id.txtBtnBack);
        txtBtnBack.setText("Back");

        // Back starts HomePage as a new activity instead of finishing this one, so this screen
        // stays beneath it on the back stack.
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(pageContext, HomePage.class);
                startActivity(intent);
            }
        });

        // Must run after the findViewById calls above, because it styles btnSubmit and txtSubmit
        // with the theme colours.
        setDefault();
        // Each tap raises count, but Submit resets count to 0 and recounts from the checked
        // states, so these running totals never decide anything.
        ckbstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = count + 1;
            }
        });

        ckbPrdQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = count + 1;
            }
        });

        ckbQtyDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = count + 1;
            }
        });

        // A view keeps one click listener, so this replaces the ckbQtyDis listener set just above;
        // Submit does not depend on it, since it reads isChecked directly.
        ckbQtyDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = count + 1;
            }
        });

        ckbShipPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = count + 1;
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every box is written with its current state, replacing any earlier record.
                count = 0;
                for (CheckBox box : new CheckBox[] {ckbstatus, ckbPrdQty, ckbLP, ckbQtyDis, ckbShipPro}) {
                    if (box.isChecked()) {
                        count = count + 1;
                    }
                }
                // With four boxes checked, count is 4, the toast shows and return skips every
                // write, so stored settings stay as they were. With three checked, all five names
                // are written.
                if(count > 3) {
                    Toast.makeText(getApplicationContext(), "Only 3 set up selected", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each addCount call runs its own transaction, so the five writes commit one after
                // another; a failure partway leaves the earlier names already updated.
                ckbstatuscb = ckbstatus.isChecked();
                addCount("Status",ckbstatuscb);
                ckbPrdQtycb = ckbPrdQty.isChecked();
                addCount("Product Quantity",ckbPrdQtycb);
                ckbLPcb = ckbLP.isChecked();
                addCount("List Price",ckbLPcb);
                ckbQtyDiscb = ckbQtyDis.isChecked();
                addCount("Quantity Discount", ckbQtyDiscb);
                ckbShipProcb = ckbShipPro.isChecked();
                addCount("Shipping Properties", ckbShipProcb);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRealm != null) {
            mRealm.close();
        }
    }
    // Add count
    private void  addCount(final String name, final boolean check) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        realm.where(Model_Setting.class).equalTo("name", name).findAll().deleteAllFromRealm();
                        Model_Setting myModel = new Model_Setting();
                        myModel.realmSet$name(name);
                        myModel.realmSet$check(check);
                        realm.copyToRealm(myModel);
                    } catch (RealmPrimaryKeyConstraintException e) {
                        // error occurred
                    }
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
    /**
     * Reloads user data, resets the back label, draws the submit button in the theme colours, and
     * sets page back to 1.
     */
    public void setDefault(){
        // SET DEFAULT
        mainDataDefault();

        txtBtnBack.setText("Back");

        GradientDrawable btnSubmit_shape = new GradientDrawable();
        btnSubmit_shape.setShape(GradientDrawable.RECTANGLE);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top two corners are rounded by 30 px.
        btnSubmit_shape.setCornerRadii(new float[] {30, 30, 30, 30, 0, 0, 0, 0});
        btnSubmit_shape.setColor(Color.parseColor(secondary_color));
        btnSubmit.setBackgroundDrawable(btnSubmit_shape);
        txtSubmit.setTextColor(Color.parseColor(button_color));

        page = 1;
    }

    /**
     * Reads the company id, agent, email, cart URL and logo, each falling back to the string
     * "null".
     */
    public void mainDataDefault(){
        // GET USER DATA
        SharedPreferences LoginItemUser = getSharedPreferences("LoginItemUser", 0);
        app_company_id = LoginItemUser.getString("id", "null");
        app_agent = LoginItemUser.getString("agent", "null");
        app_company_email = LoginItemUser.getString("email", "null");
        app_cs_cart_url = LoginItemUser.getString("cs_cart_url", "null");
        app_company_logo = LoginItemUser.getString("company_logo", "null");
    }

    // Process Alertdialog
    public void connection_alert(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(pageContext);
        // set title
        alertDialogBuilder.setTitle(" ");
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Builds a progress dialog that back presses and outside taps cannot dismiss, so the caller
     * must dismiss it. show comes first because ProgressDialog sets its own content while first
     * showing, so the later setContentView is what puts the progressdialog layout in place. A
     * BadTokenException from show, raised when mContext has no valid window, is ignored, and the
     * dialog is still set up and returned.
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
