package com.app.sellerplus;

/**
 * One drawer row: the text shown and the module name Nav_SignIn_Travel_Adapter dispatches on.
 */
public class Drawer_Item_Model {
    String name, module;

    public Drawer_Item_Model(String name, String module) {
        this.name = name;
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public String getModule() {
        return module;
    }
}
