/*
 * Holds one product line of an order as a Realm-persisted object that can also be serialized. It
 * carries identifiers, prices, quantities, image size, review state and a list of chosen product
 * options. Two sets of accessors share the same fields: the plain getters and setters, and the
 * realmGet$/realmSet$ methods required by the proxy interface, each of which reads or writes its
 * field directly. The constructor gives a non-null, empty options list and an unselected state
 * before any setter runs. No method derives one field from another, so callers must keep prices,
 * amounts and subtotals consistent themselves.
 */
package com.app.sellerplus;

import io.realm.Model_OrderList_ProductRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

import org.parceler.ParcelPropertyConverter;

/**
 * Extending RealmObject makes instances storable in Realm, and Serializable lets them be passed
 * whole between components; fields are package-private, so code outside the package goes through
 * the getters, setters or realmGet$/realmSet$ methods.
 */
public  class Model_OrderList_Product extends RealmObject implements Serializable, Model_OrderList_ProductRealmProxyInterface {

    /**
     * Shipment and shipped quantities are stored as text, not numbers, so code doing arithmetic on
     * them must parse them first and handle null, which is their default.
     */
    String shipment_amount;

    String shipped_amount;

    /**
     * qty_selected defaults to 0 and selected starts false; neither is checked against amount, so
     * a selected quantity larger than the ordered amount is accepted.
     */
    int qty_selected;

    boolean selected;

    /**
     * Review flags plus the received rating and message; rating_received is a plain int with no
     * range check, so 0 is both the default and a storable value.
     */
    boolean ableReview;
    boolean ableRate;
    int rating_received;
    String message_received;
    String thread_id;
    boolean is_accessible;

    @ParcelPropertyConverter(RealmListParcelConverter.class)
    public String getShipment_amount() {
        return shipment_amount;
    }

    public void setShipment_amount(String shipment_amount) {
        this.shipment_amount = shipment_amount;
    }

    public String getShipped_amount() {
        return shipped_amount;
    }

    public void setShipped_amount(String shipped_amount) {
        this.shipped_amount = shipped_amount;
    }

    public int getQty_selected() {
        return qty_selected;
    }

    public void setQty_selected(int qty_selected) {
        this.qty_selected = qty_selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Identity fields are independent strings and none is marked as a primary key in this class,
     * so nothing here rejects duplicate item, product or cart item ids.
     */
    String item_id;
    String product_id;
    String product;
    String product_code;
    /**
     * price and amount are kept separately and nothing here multiplies them; for example price
     * 12.5 with amount 2 only shows a display_subtotal of 25.0 if a caller computes and stores it.
     */
    double price;
    int amount;
    String cart_item_id;

    /**
     * Sets the options list through its setter so it starts empty rather than null, letting
     * callers add options without a null check; a later call to setModel_product_options(null)
     * undoes that.
     */
    public Model_OrderList_Product() {
        super();
        setModel_product_options(new RealmList<Model_Product_Options>());
        // Keeps the line unselected on creation, matching the boolean default.
        selected = false;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements changes this
     * product's options directly.
     */
    public RealmList<Model_Product_Options> getModel_product_options() {
        return model_product_options;
    }

    public void setModel_product_options(RealmList<Model_Product_Options> model_product_options) {
        this.model_product_options = model_product_options;
    }

    RealmList<Model_Product_Options> model_product_options;

    /**
     * Price variants are separate doubles with no enforced relation; base_price, original_price
     * and price can all differ and are 0.0 until set.
     */
    double base_price;
    double original_price;
    double display_subtotal;
    String image_path;
    /**
     * Image size is stored apart from image_path, so a path can exist with a width and height of
     * 0.
     */
    int image_x;
    int image_y;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getBase_price() {
        return base_price;
    }

    public void setBase_price(double base_price) {
        this.base_price = base_price;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(double original_price) {
        this.original_price = original_price;
    }

    public double getDisplay_subtotal() {
        return display_subtotal;
    }

    public void setDisplay_subtotal(double display_subtotal) {
        this.display_subtotal = display_subtotal;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public int getImage_x() {
        return image_x;
    }

    public void setImage_x(int image_x) {
        this.image_x = image_x;
    }

    public int getImage_y() {
        return image_y;
    }

    public void setImage_y(int image_y) {
        this.image_y = image_y;
    }

    public String getCart_item_id() {
        return cart_item_id;
    }

    public void setCart_item_id(String cart_item_id) {
        this.cart_item_id = cart_item_id;
    }

    public boolean isAbleReview() {
        return ableReview;
    }

    public void setAbleReview(boolean ableReview) {
        this.ableReview = ableReview;
    }

    public boolean isAbleRate() {
        return ableRate;
    }

    public void setAbleRate(boolean ableRate) {
        this.ableRate = ableRate;
    }

    public int getRating_received() {
        return rating_received;
    }

    public void setRating_received(int rating_received) {
        this.rating_received = rating_received;
    }

    public String getMessage_received() {
        return message_received;
    }

    public void setMessage_received(String message_received) {
        this.message_received = message_received;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public boolean isIs_accessible() {
        return is_accessible;
    }

    public void setIs_accessible(boolean is_accessible) {
        this.is_accessible = is_accessible;
    }

    /**
     * The realmGet$ overrides below return each field unchanged, so on this object they agree with
     * the matching plain getter.
     */
    @Override
    public double realmGet$price() {
        return price;
    }

    @Override
    public String realmGet$product_id() {
        return product_id;
    }

    @Override
    public String realmGet$cart_item_id() {
        return cart_item_id;
    }

    @Override
    public String realmGet$item_id() {
        return item_id;
    }

    @Override
    public String realmGet$product() {
        return product;
    }

    /**
     * Returns the same list reference as getModel_product_options, so it is null if a null list
     * was set.
     */
    @Override
    public RealmList<Model_Product_Options> realmGet$model_product_options() {
        return model_product_options;
    }

    @Override
    public int realmGet$amount() {
        return amount;
    }

    @Override
    public String realmGet$shipment_amount() {
        return shipment_amount;
    }

    @Override
    public int realmGet$rating_received() {
        return rating_received;
    }

    @Override
    public String realmGet$message_received() {
        return message_received;
    }

    @Override
    public String realmGet$image_path() {
        return image_path;
    }

    @Override
    public double realmGet$original_price() {
        return original_price;
    }

    @Override
    public double realmGet$base_price() {
        return base_price;
    }

    @Override
    public String realmGet$product_code() {
        return product_code;
    }

    @Override
    public double realmGet$display_subtotal() {
        return display_subtotal;
    }

    @Override
    public boolean realmGet$is_accessible() {
        return is_accessible;
    }

    @Override
    public int realmGet$image_y() {
        return image_y;
    }

    @Override
    public int realmGet$image_x() {
        return image_x;
    }

    @Override
    public boolean realmGet$selected() {
        return selected;
    }

    @Override
    public int realmGet$qty_selected() {
        return qty_selected;
    }

    @Override
    public boolean realmGet$ableReview() {
        return ableReview;
    }

    @Override
    public boolean realmGet$ableRate() {
        return ableRate;
    }

    @Override
    public String realmGet$thread_id() {
        return thread_id;
    }

    @Override
    public String realmGet$shipped_amount() {
        return shipped_amount;
    }

    /**
     * The realmSet$ overrides below assign straight to the field with no validation, like the
     * plain setters; for example realmSet$amount(-1) stores -1.
     */
    @Override
    public void realmSet$price(double value) {
        price = value;
    }

    @Override
    public void realmSet$product_id(String value) {
        product_id = value;
    }

    @Override
    public void realmSet$cart_item_id(String value) {
        cart_item_id = value;
    }

    @Override
    public void realmSet$item_id(String value) {
        item_id = value;
    }

    @Override
    public void realmSet$product(String value) {
        product = value;
    }

    /**
     * Replaces the list reference, not its contents, so a list obtained earlier is no longer this
     * product's list.
     */
    @Override
    public void realmSet$model_product_options(RealmList<Model_Product_Options> value) {
        model_product_options = value;
    }

    @Override
    public void realmSet$amount(int value) {
        amount = value;
    }

    @Override
    public void realmSet$shipment_amount(String value) {
        shipment_amount = value;
    }

    @Override
    public void realmSet$rating_received(int value) {
        rating_received = value;
    }

    @Override
    public void realmSet$message_received(String value) {
        message_received = value;
    }

    @Override
    public void realmSet$image_path(String value) {
        image_path = value;
    }

    @Override
    public void realmSet$original_price(double value) {
        original_price = value;
    }

    @Override
    public void realmSet$base_price(double value) {
        base_price = value;
    }

    @Override
    public void realmSet$product_code(String value) {
        product_code = value;
    }

    @Override
    public void realmSet$display_subtotal(double value) {
        display_subtotal = value;
    }

    @Override
    public void realmSet$is_accessible(boolean value) {
        is_accessible = value;
    }

    @Override
    public void realmSet$image_y(int value) {
        image_y = value;
    }

    @Override
    public void realmSet$image_x(int value) {
        image_x = value;
    }

    @Override
    public void realmSet$selected(boolean value) {
        selected = value;
    }

    @Override
    public void realmSet$qty_selected(int value) {
        qty_selected = value;
    }

    @Override
    public void realmSet$ableReview(boolean value) {
        ableReview = value;
    }

    @Override
    public void realmSet$ableRate(boolean value) {
        ableRate = value;
    }

    @Override
    public void realmSet$thread_id(String value) {
        thread_id = value;
    }

    /**
     * Like shipment_amount, the shipped value stays a string and is not compared to amount.
     */
    @Override
    public void realmSet$shipped_amount(String value) {
        shipped_amount = value;
    }
}
