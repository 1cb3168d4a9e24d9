/*
 * Holds one product's data as plain fields. Each field is written by its setter and read by its
 * getter. No method computes, checks or rounds anything, so prices, discounts, ratings and counts
 * come back exactly as they were set. Every field is a String, double, int or boolean, so default
 * Java serialization covers the whole object. No serialVersionUID is declared, so the JVM derives
 * one from the class shape, and adding or removing a field changes it.
 */
package com.app.sellerplus;

import java.io.Serializable;

/**
 * A product row of the product lists; travels as a Serializable extra to Multiple_Choice_Product.
 */
public class Model_Product implements Serializable {
    /**
     * Fields have package access, so any class in com.app.sellerplus can read or write them
     * directly, bypassing the accessors below.
     */
    double average_rating;
    double base_price;
    String cart_item_id;
    double discount;
    double discount_prc;
    String image_path;
    double list_discount;
    double list_discount_prc;
    double list_price;
    /**
     * Amounts are doubles, so sums and differences of them carry binary floating-point rounding;
     * for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    double price;
    String product;
    String product_id;
    int sales_amount;
    boolean free_shipping;
    /**
     * like, selected and qty_selected start at false, false and 0 and change only when set;
     * nothing here keeps qty_selected in line with selected.
     */
    boolean like;
    boolean selected;
    /**
     * company_city, company_country, image_x, image_y and statusCode have setters but no getters,
     * so reading them takes the field itself.
     */
    String company_city;
    String company_country;
    int image_x;
    int image_y;
    int qty_selected;
    String statusName;
    String statusCode;

    public double getAverage_rating() {
        return average_rating;
    }

    public double getBase_price() {
        return base_price;
    }

    public String getCart_item_id() {
        return cart_item_id;
    }

    public double getDiscount() {
        return discount;
    }

    public double getDiscount_prc() {
        return discount_prc;
    }

    public String getImage_path() {
        return image_path;
    }

    public double getList_discount() {
        return list_discount;
    }

    public double getList_discount_prc() {
        return list_discount_prc;
    }

    public double getList_price() {
        return list_price;
    }

    public double getPrice() {
        return price;
    }

    public String getProduct() {
        return product;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getSales_amount() {
        return sales_amount;
    }

    public boolean isFree_shipping() {
        return free_shipping;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAverage_rating(double average_rating) {
        this.average_rating = average_rating;
    }

    public void setBase_price(double base_price) {
        this.base_price = base_price;
    }

    public void setCart_item_id(String cart_item_id) {
        this.cart_item_id = cart_item_id;
    }

    public void setCompany_city(String company_city) {
        this.company_city = company_city;
    }

    public void setCompany_country(String company_country) {
        this.company_country = company_country;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscount_prc(double discount_prc) {
        this.discount_prc = discount_prc;
    }

    public void setFree_shipping(boolean free_shipping) {
        this.free_shipping = free_shipping;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setImage_x(int image_x) {
        this.image_x = image_x;
    }

    public void setImage_y(int image_y) {
        this.image_y = image_y;
    }

    public void setList_discount(double list_discount) {
        this.list_discount = list_discount;
    }

    public void setList_discount_prc(double list_discount_prc) {
        this.list_discount_prc = list_discount_prc;
    }

    public void setList_price(double list_price) {
        this.list_price = list_price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getQty_selected() {
        return qty_selected;
    }

    public void setQty_selected(int qty_selected) {
        this.qty_selected = qty_selected;
    }

    public void setSales_amount(int sales_amount) {
        this.sales_amount = sales_amount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
