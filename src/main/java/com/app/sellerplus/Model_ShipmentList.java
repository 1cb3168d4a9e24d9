/*
 * Holds one shipment: its ids, a status code and name, recipient names, dates, and two lists of
 * nested order products and shipping entries. The methods only store and return values. The time
 * is kept both as a long and as a separate String field, and each is set on its own, so nothing
 * keeps the two in agreement.
 */
package com.app.sellerplus;

import java.util.ArrayList;

/**
 * A row of the shipment list.
 */
public class Model_ShipmentList {
    String company;
    /**
     * Both lists are null until set, and their getters return the stored list itself, so changes
     * made through them change this shipment.
     */
    ArrayList<Model_OrderList_Product> model_orderList_products;
    ArrayList<Model_Shipping> model_shippings;
    String order_id;
    String s_firstname;
    String s_lastname;
    String shipment_date;
    String shipment_id;
    String status;
    String status_name;
    /**
     * order_date and shipment_timestamp have setters but no getters, so reading them takes the
     * field itself.
     */
    String order_date;
    String shipment_timestamp;
    long timestamp;

    public String getCompany() {
        return company;
    }

    public ArrayList<Model_OrderList_Product> getModel_orderList_products() {
        return model_orderList_products;
    }

    public ArrayList<Model_Shipping> getModel_shippings() {
        return model_shippings;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getS_firstname() {
        return s_firstname;
    }

    public String getS_lastname() {
        return s_lastname;
    }

    public String getShipment_date() {
        return shipment_date;
    }

    public String getShipment_id() {
        return shipment_id;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Sets company; there is no other setter for it.
     */
    public void setComapany(String company) {
        this.company = company;
    }

    public void setModel_orderList_products(ArrayList<Model_OrderList_Product> model_orderList_products) {
        this.model_orderList_products = model_orderList_products;
    }

    public void setModel_shippings(ArrayList<Model_Shipping> model_shippings) {
        this.model_shippings = model_shippings;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setS_firstname(String s_firstname) {
        this.s_firstname = s_firstname;
    }

    public void setS_lastname(String s_lastname) {
        this.s_lastname = s_lastname;
    }

    public void setShipment_date(String shipment_date) {
        this.shipment_date = shipment_date;
    }

    public void setShipment_id(String shipment_id) {
        this.shipment_id = shipment_id;
    }

    public void setShipment_timestamp(String shipment_timestamp) {
        this.shipment_timestamp = shipment_timestamp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
