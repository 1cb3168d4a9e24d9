/*
 * Builds the drawer's seven fixed rows and hands them, together with the drawer and both
 * RecyclerViews, to Nav_SignIn_Travel_Adapter.
 */
package com.app.sellerplus;

import android.content.Context;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Fills the right-side drawer of a screen with the modules Nav_SignIn_Travel_Adapter handles.
 * Screens call it as new DrawerItem().DrawerItem(...) from onResume.
 */
public class DrawerItem {

    /**
     * Despite sharing the class name, this is an ordinary void method, not a constructor. Each
     * call builds a new list, layout manager and adapter, replacing whatever rv_drawer showed
     * before. Rows appear in the order added, and the second string of each pair is the module the
     * adapter receives.
     */
    public void DrawerItem(Context c, RecyclerView rv_drawer, RecyclerView rv_additional_drawer, String statuslogin, DrawerLayout drawer) {
        ArrayList<Drawer_Item_Model> drawer_item_models = new ArrayList<>();
        drawer_item_models.add(new Drawer_Item_Model("Home", "home"));
        drawer_item_models.add(new Drawer_Item_Model("Order", "Order"));
        drawer_item_models.add(new Drawer_Item_Model("Shipment", "Shipment"));
        drawer_item_models.add(new Drawer_Item_Model("Product", "Product"));
        drawer_item_models.add(new Drawer_Item_Model("Setting", "Setting"));
        drawer_item_models.add(new Drawer_Item_Model("Profile", "Profile"));
        drawer_item_models.add(new Drawer_Item_Model("Logout", "logout"));

        rv_drawer.setLayoutManager(new LinearLayoutManager(c));
        rv_drawer.setAdapter(new Nav_SignIn_Travel_Adapter(c, drawer_item_models, drawer, rv_drawer, rv_additional_drawer));
    }
}
