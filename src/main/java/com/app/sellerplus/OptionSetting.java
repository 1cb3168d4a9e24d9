/*
 * Runs a screen with one "Option" tab in a pager, a themed toolbar that turns black as the page
 * scrolls, a right-side drawer, and buttons that open OptionCreate or HomePage. onCreate reads the
 * login status, user data and theme colors from shared preferences, binds the views and attaches
 * listeners. onResume then calls setDefault, which reloads the user data and either builds the
 * pager adapter on its first call or refreshes the existing one, and it rebuilds the drawer items.
 * The inner adapter creates the page fragment from the company id held in the activity's fields
 * and asks the pager to fit its height to the visible page.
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
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OptionSetting extends AppCompatActivity {
    Context pageContext;
    // Initialize variables
    DrawerLayout drawer;
    RecyclerView rv_drawer, rv_additional_drawer;
    TextView text123, txtCompany_nameToolbar,txtBtnBack,txtWaitingTime;
    LinearLayout toolbar_user_layout,main_layout,btnBack;
    ScrollView scrollView;
    RelativeLayout main_layout_toolbar,top_layout,rlBtn,main_fragment,relativeLayoutWaitingTime;
    ImageView img_userToolbar,imageViewDetail,img_add,imgBtnBack;
    Toolbar toolbar;
    String firstname,
            nav_top_color, toolbar_color;
    CustomPager viewPager;
    TabLayout tab_layout;
    Resources resources_language;
    Context context_language;
    CardView txtCalendar,txtDeliverySchedule;
    Button btnAccept,btnReject;
    String quaternary_color,button_color,title_color,dashboard_color,statuslogin,
            logo_color,icon_color,language;
    CardView btnView;
    LoginPage login_page;
    FloatingActionButton fab_main;
    String primary_color,secondary_color,tertiary_color;
    int transparent_color;

    LinearLayout llbottom,llbottomdis,llcategory;
    /**
     * The currency fields keep these initial values because nothing on this screen assigns them.
     */
    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;
    String app_company_id, app_category_id, app_company_email, app_cs_cart_url, app_currency, app_skey,
    app_agent,app_company_logo,
            app_language_code, app_language_name,app_language_flag;

    /**
     * Page titles for the adapter; its size is the page count, and setViewPager resets it to the
     * single entry "Option".
     */
    ArrayList<String> tabList = new ArrayList<>();
    /**
     * Stays null until the first setViewPager call; setDefault checks it to choose between
     * building a new adapter and refreshing the existing one.
     */
    private TabPagerAdapter tabPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_operation);


        pageContext = OptionSetting.this;

        //login status
        login_page = new LoginPage();
        // The status string is logged here and passed to DrawerItem on every resume.
        statuslogin = login_page.getPreferences(pageContext, "status");
        Log.d("status",statuslogin);

        //get user detail
        SharedPreferences sharedPrefdice = getSharedPreferences("LoginItemUser", 0);
        // The fallback is the field's own value, which is still null on first creation, so a
        // missing key leaves firstname null for text123.
        firstname = sharedPrefdice.getString("firstname", firstname);


        // Theme colors are stored as strings, and a missing key yields the literal text "null",
        // except nav_top, which falls back to black; in this method only nav_top is parsed.
        SharedPreferences sharedPrefColor = getSharedPreferences("AppColorTheme", 0);
        primary_color = sharedPrefColor.getString("primary", "null");
        secondary_color = sharedPrefColor.getString("secondary", "null");
        tertiary_color = sharedPrefColor.getString("tertiary", "null");
        quaternary_color = sharedPrefColor.getString("quaternary", "null");
        button_color = sharedPrefColor.getString("button", "null");
        title_color = sharedPrefColor.getString("title", "null");
        dashboard_color = sharedPrefColor.getString("dashboard", "null");
        nav_top_color = sharedPrefColor.getString("nav_top", "#000000");
        logo_color = sharedPrefColor.getString("logo", "null");
        icon_color = sharedPrefColor.getString("icon", "null");
        toolbar_color = sharedPrefColor.getString("toolbar", "null");
        transparent_color = sharedPrefColor.getInt("transparent", 0);

        //data default
        mainDataDefault();

        main_layout_toolbar = (RelativeLayout) findViewById(R.id.main_layout_toolbar);
        // Set toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Color.parseColor throws IllegalArgumentException if the stored nav_top value is not a
        // color string such as "#RRGGBB", so a bad theme value fails here.
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        Window window = OptionSetting.this.getWindow();
        // Drawing system bar backgrounds and clearing the translucent flag are both needed for
        // setStatusBarColor below to have an effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The mask limits the change to FLAG_LAYOUT_NO_LIMITS, so FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // added just above is kept.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setStatusBarColor(getResources().getColor(R.color.red));

        // Assign variable
        drawer = findViewById(R.id.drawer_layout);

        //Toggle
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(OptionSetting.this,
                drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // The toggle follows drawer events, syncState matches its icon to the current drawer
        // state, and disabling the indicator hides that icon; the right drawer is opened from the
        // menu item instead.
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        rv_drawer = findViewById(R.id.rv_drawer);
        rv_additional_drawer = findViewById(R.id.rv_additional_drawer);

        toolbar_user_layout = (LinearLayout)findViewById(R.id.toolbar_user_layout);
        txtCompany_nameToolbar = (TextView)findViewById(R.id.txtCompany_nameToolbar);
        img_userToolbar = (ImageView)findViewById(R.id.img_userToolbar);


        main_layout = (LinearLayout)findViewById(R.id.main_layout);
        llcategory = (LinearLayout)findViewById(R.id.llCategory);
        // Sets this screen's layout: the category strip is shown, while the bottom bar and the Add
        // button are hidden.
        llcategory.setVisibility(View.VISIBLE);
        llbottomdis = (LinearLayout)findViewById(R.id.llbottomdis);
        llbottomdis.setVisibility(View.GONE);
        btnAccept = (Button)findViewById(R.id.btnAccept);
        btnAccept.setVisibility(View.GONE);
        btnAccept.setText("Add");

        rlBtn = (RelativeLayout)findViewById(R.id.rlBtn);
        rlBtn.setVisibility(View.VISIBLE);

        fab_main = (FloatingActionButton)findViewById(R.id.fab_main);
        img_add = (ImageView)findViewById(R.id.img_add);
        img_add.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));

        scrollView = (ScrollView)findViewById(R.id.scrollView);
        top_layout = (RelativeLayout)findViewById(R.id.top_layout);

        viewPager = (CustomPager) findViewById(R.id.viewPager);

        tab_layout = (TabLayout) findViewById(R.id.tab_layout);

        imageViewDetail = (ImageView) findViewById(R.id.imageViewDetail);
        // Picasso shows the animated placeholder while loading the local splash image and swaps in
        // img_placeholder if loading fails; fit() waits until the view has a size.
        Picasso.with(pageContext).load(R.drawable.sellerplus_splash).fit().centerInside()
                .error(R.drawable.img_placeholder)
                .placeholder(R.drawable.progress_animation)
                .into(imageViewDetail);

        text123 = (TextView)findViewById(R.id.text123);
        text123.setText(firstname);


        //button back
        btnBack = (LinearLayout)findViewById(R.id.btnBack);
        imgBtnBack = (ImageView)findViewById(R.id.imgBtnBack);
        txtBtnBack = (TextView)findViewById(R.id.txtBtnBack);
        txtBtnBack.setText("Back");

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The floating button and btnView (further down) both start OptionCreate; this one builds
        // its intent from the application context.
        fab_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getApplicationContext(), OptionCreate.class);

                startActivity(intent);
            }
        });

        // Starts HomePage with no intent flags and does not call finish(), so this activity stays
        // in the back stack.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(OptionSetting.this, HomePage.class);
                startActivity(i);
            }
        });

        // Runs on every scroll change: at a scrollY of 40 the toolbar takes the theme color, and
        // at 250 it turns black, with the switch at 100 pixels.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView.getScrollY() < 100){
                    setToolbar(true);
                }else{
                    setToolbar(false);
                }
            }
        });

        btnView = (CardView)findViewById(R.id.btnView);

        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(pageContext, OptionCreate.class);
                startActivity(intent);
            }
        });

        //fragment
        main_fragment = (RelativeLayout)findViewById(R.id.main_fragment);

        relativeLayoutWaitingTime = (RelativeLayout) findViewById(R.id.relativeLayoutWaitingTime);
        // The waiting-time panel is hidden on this screen; txtWaitingTime is bound but never
        // written here.
        relativeLayoutWaitingTime.setVisibility(View.GONE);
        txtWaitingTime = (TextView) findViewById(R.id.txtWaitingTime);

    }

    /**
     * Paints both the toolbar container and the toolbar itself, using the parsed nav_top color
     * when top is true and black otherwise; the user block is set visible in both cases.
     */
    public void setToolbar(boolean top){
        if(top){

            main_layout_toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
            toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
            toolbar_user_layout.setVisibility(View.VISIBLE);
        }else{
            main_layout_toolbar.setBackgroundColor(getResources().getColor(R.color.black));
            toolbar.setBackgroundColor(getResources().getColor(R.color.black));
            toolbar_user_layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reloads the company and session values from "LoginItemUser". A missing key becomes the
     * string "null", not a null reference, so app_company_id reaches the fragment as "null" when
     * it is absent.
     */
    public void mainDataDefault(){

        //get user detail
        SharedPreferences sharedPrefdice = getSharedPreferences("LoginItemUser", 0);
        app_company_id = sharedPrefdice.getString("id", "null");
        app_category_id = sharedPrefdice.getString("category_id", "null");
        app_agent = sharedPrefdice.getString("agent", "null");
        app_company_email = sharedPrefdice.getString("email", "null");
        app_cs_cart_url = sharedPrefdice.getString("cs_cart_url", "null");
        app_company_logo = sharedPrefdice.getString("company_logo", "null");
        app_currency = sharedPrefdice.getString("currency", "null");
        app_skey = sharedPrefdice.getString("skey", "null");
        app_language_code = sharedPrefdice.getString("language_code", "null");
        app_language_name = sharedPrefdice.getString("language_name", "null");
        app_language_flag = sharedPrefdice.getString("language_flag", "null");
    }

    /**
     * On the first resume there is no adapter yet, so one is built. Later resumes only call
     * notifyDataSetChanged, and because getItemPosition returns POSITION_NONE, that makes the
     * pager recreate the page through getItem using the freshly reloaded app_company_id.
     */
    public void setDefault(){
        mainDataDefault();
        fab_main.setImageResource(R.drawable.ic_plus_white);
        if(tabPagerAdapter == null) {
            setViewPager("data");
        }else{
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The data argument is kept by the adapter and passed to every fragment it creates; setDefault
     * always passes "data".
     */
    public void setViewPager(String data){
        // Clearing first keeps exactly one tab, so a second call cannot add a duplicate "Option"
        // title.
        tabList.clear();
        tabList.add("Option");

        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), data);

        viewPager.setAdapter(tabPagerAdapter);
        viewPager.measure(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tab_layout.setTabsFromPagerAdapter(tabPagerAdapter);
        // Links the tabs to the pager so the tab labels come from getPageTitle and the selection
        // follows swipes.
        tab_layout.setupWithViewPager(viewPager);
        viewPager.getAdapter().notifyDataSetChanged();

    }


    @Override
    public void onResume() {
        super.onResume();

        setDefault();
        // The drawer lists are rebuilt on every resume, so they reflect the login status read in
        // onCreate.
        new DrawerItem().DrawerItem(pageContext, rv_drawer, rv_additional_drawer, statuslogin, drawer);

        statuslogin.equals("1");

    }

    /**
     * Shows a dialog with a blank title, the given message and one OK button that cancels it.
     */
    public void connection_alert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(pageContext);

        builder.setTitle(" ");
        builder.setMessage(message);

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();


            }
        });
        builder.show();
    }

    /**
     * Static helper that returns the dialog already showing; the caller must dismiss it.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // show() throws BadTokenException when the context's window can no longer host a
            // dialog; the exception is caught, and the dialog is still configured and returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        // The dialog cannot be dismissed with the back key. Its transparent window background lets
        // the custom progressdialog layout, set after show(), appear without the default frame.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the drawer on the right edge if it is closed and closes it if it is open;
        // returning true marks the menu item as handled.
        if(item.getItemId() == R.id.menuRight) {
            // Toggle the right drawer
            if (drawer.isDrawerOpen(Gravity.RIGHT)) drawer.closeDrawer(Gravity.RIGHT);
            else drawer.openDrawer(Gravity.RIGHT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the pager's fragments and tracks which page was last measured, so CustomPager resizes
     * once per page change rather than on every setPrimaryItem call.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * -1 means no page has been measured, so the next setPrimaryItem call will measure.
         */
        private int mCurrentPosition = -1;
        String data = "";

        public TabPagerAdapter(FragmentManager fm, String data) {
            super(fm);
            this.data = data;
        }

        /**
         * The pager calls this for the visible page. The position is recorded only after the
         * fragment has a view, so if the first call at position 0 finds no view, mCurrentPosition
         * stays -1 and a later call measures it.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (position != mCurrentPosition) {
                Fragment fragment = (Fragment) object;
                CustomPager pager = (CustomPager) container;
                if (fragment != null && fragment.getView() != null) {
                    mCurrentPosition = position;
                    pager.measureCurrentView(fragment.getView());
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // A newly created page has not been measured yet, even at the remembered position.
            mCurrentPosition = -1;

            // getCount equals tabList.size(), which setViewPager keeps at 1, so in this class only
            // position 0 is requested.
            if (position == 0) {
                return Vendor_FragOption.newInstance(data,app_company_id);
            } else {

                return null;
            }

        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from the same list as the page count, so titles and pages stay
            // matched index for index.
            return tabList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every page is stale, so each notifyDataSetChanged
            // destroys the pages and calls getItem again; getItem then resets mCurrentPosition, so
            // the new page is measured.
            return POSITION_NONE;
        }
    }
}
