/*
 * Holds one shipping choice as a serializable Realm object: an id, a name, a delivery time as
 * text, a rate, a selection flag and a group key, each with a plain getter and setter.
 */
package com.app.sellerplus;

import io.realm.RealmObject;

import java.io.Serializable;

public class Model_Shipping extends RealmObject implements Serializable {

    String shipping_id;
    String shipping;
    String delivery_time;
    /**
     * The rate defaults to 0.0 and has no sign or range check.
     */
    double rate;
    /**
     * selected is set per object, so sharing a group_key does not make selection exclusive within
     * a group.
     */
    boolean selected;
    String group_key;

    public String getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getGroup_key() {
        return group_key;
    }

    public void setGroup_key(String group_key) {
        this.group_key = group_key;
    }
}
