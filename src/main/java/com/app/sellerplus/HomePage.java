/*
 * Sets the toolbar colors and drawer toggle from stored preferences and binds each entry view to
 * an Intent built once in onCreate. The drawer list is rebuilt in onResume, and a toolbar menu
 * item opens and closes the drawer on the right.
 */
package com.app.sellerplus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The home screen after login: the right-side drawer like the other screens, and an entry for each
 * top-level screen that nothing else opens.
 */
public class HomePage extends AppCompatActivity {

    Context pageContext;
    DrawerLayout drawer;
    RecyclerView rv_drawer, rv_additional_drawer;
    String statuslogin, primary_color, nav_top_color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        pageContext = this;

        // Colors are stored as text and parsed by Color.parseColor, which accepts forms such as
        // #RRGGBB or #AARRGGBB.
        SharedPreferences color_preference = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primary_color = color_preference.getString("primary", "null");
        nav_top_color = color_preference.getString("nav_top", "null");
        // The login status is only handed on to DrawerItem.
        statuslogin = getSharedPreferences("LoginSuccess", MODE_PRIVATE).getString("status", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
        // The built-in title is blanked because the title text is shown in toolbarText.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView toolbar_text = (TextView) findViewById(R.id.toolbarText);
        toolbar_text.setTextColor(Color.parseColor(primary_color));
        toolbar_text.setText("Home");

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle keeps the drawer listener in sync, but its indicator is turned off, so the
        // drawer is opened through the menu item instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        rv_drawer = (RecyclerView) findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView) findViewById(R.id.rv_additional_drawer);

        TextView txtUser = (TextView) findViewById(R.id.txtUser);
        txtUser.setText(getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("email", ""));

        // Several list screens receive an empty action_received extra, while the help entries pick
        // their page through the question extra.
        entry(R.id.btnOrders, new Intent(this, OrderHistory.class).putExtra("action_received", ""));
        entry(R.id.btnShipments, new Intent(this, OrderShipment.class).putExtra("action_received", ""));
        entry(R.id.btnProducts, new Intent(this, Product_List.class).putExtra("action_received", ""));
        entry(R.id.btnCompany, new Intent(this, Product.class));
        entry(R.id.btnOptions, new Intent(this, OptionSetting.class));
        entry(R.id.btnScanOrder, new Intent(this, ScanCode.class));
        entry(R.id.btnScanPacked, new Intent(this, ScanCodeActivityPacked.class));
        entry(R.id.btnScanShipped, new Intent(this, ScanCodeActivityShipped.class));
        entry(R.id.btnAddOrder, new Intent(this, add_Order.class));
        entry(R.id.btnSetting, new Intent(this, setting.class).putExtra("action_received", ""));
        entry(R.id.btnProductHelp, new Intent(this, WebNavigate.class).putExtra("question", "product"));
        entry(R.id.btnOptionHelp, new Intent(this, WebNavigate.class).putExtra("question", "option"));
    }

    /**
     * Opens the given screen when the entry is tapped.
     */
    private void entry(int id, final Intent intent) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the drawer gets a fresh adapter each time the screen comes
        // back to the front.
        DrawerItem drawer_function = new DrawerItem();
        drawer_function.DrawerItem(pageContext, rv_drawer, rv_additional_drawer, statuslogin, drawer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menuRight is handled here, toggling the drawer on the right edge; any other item
        // falls through to the base class.
        if (item.getItemId() == R.id.menuRight) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
