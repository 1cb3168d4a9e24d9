/*
 * Declares the persisted fields of one product line inside an order, read and written through
 * Realm's realmGet$/realmSet$ accessor pairs. Prices and subtotals are doubles, quantities and
 * image sizes are ints, and a RealmList links the line to its product options.
 */
package io.realm;

import com.app.sellerplus.Model_Product_Options;

public interface Model_OrderList_ProductRealmProxyInterface {
    public double realmGet$price();
    public String realmGet$product_id();
    public String realmGet$cart_item_id();
    public String realmGet$item_id();
    public String realmGet$product();
    /**
     * Each element is a Model_Product_Options object with its own variant list, so this is the
     * second level of the order, line, option, variant chain.
     */
    public RealmList<Model_Product_Options> realmGet$model_product_options();
    public int realmGet$amount();
    /**
     * shipment_amount and shipped_amount are Strings while amount is an int, so any arithmetic
     * between them needs a parse that can fail on non-numeric text.
     */
    public String realmGet$shipment_amount();
    public int realmGet$rating_received();
    public String realmGet$message_received();

    public String realmGet$image_path();
    public double realmGet$original_price();
    public double realmGet$base_price();
    public String realmGet$product_code();
    public double realmGet$display_subtotal();
    public boolean realmGet$is_accessible();
    public int realmGet$image_y();
    public int realmGet$image_x();
    public boolean realmGet$selected();
    public int realmGet$qty_selected();
    /**
     * These flags are primitive booleans, so they default to false and can never read as null.
     */
    public boolean realmGet$ableReview();
    public boolean realmGet$ableRate();
    public String realmGet$thread_id();
    public String realmGet$shipped_amount();

    public void realmSet$price(double value);
    public void realmSet$product_id(String value);
    public void realmSet$cart_item_id(String value);
    public void realmSet$item_id(String value);
    public void realmSet$product(String value);
    public void realmSet$model_product_options(RealmList<Model_Product_Options> value);
    public void realmSet$amount(int value);
    public void realmSet$shipment_amount(String value);
    public void realmSet$rating_received(int value);
    public void realmSet$message_received(String value);

    public void realmSet$image_path(String value);
    public void realmSet$original_price(double value);
    public void realmSet$base_price(double value);
    public void realmSet$product_code(String value);
    public void realmSet$display_subtotal(double value);
    public void realmSet$is_accessible(boolean value);
    public void realmSet$image_y(int value);
    public void realmSet$image_x(int value);
    public void realmSet$selected(boolean value);
    public void realmSet$qty_selected(int value);
    public void realmSet$ableReview(boolean value);
    public void realmSet$ableRate(boolean value);
    public void realmSet$thread_id(String value);
    public void realmSet$shipped_amount(String value);
}
