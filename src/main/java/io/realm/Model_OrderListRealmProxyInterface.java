/*
 * Declares the persisted fields of an order record for Realm: the model class implements this
 * interface, and Realm reads and writes each field through its realmGet$ and realmSet$ pair
 * instead of touching the field directly. Scalar fields cover contact, payment, totals, a group of
 * s_-prefixed address fields and UI state such as selection and image size. Two RealmList fields
 * link the order to its product lines and shipping entries. Every getter has a setter of matching
 * type, so adding a field means adding both here.
 */
package io.realm;

import com.app.sellerplus.Model_OrderList_Product;
import com.app.sellerplus.Model_Shipping;

public interface Model_OrderListRealmProxyInterface {
    public String realmGet$alt();
    public String realmGet$company();
    public String realmGet$company_id();
    public String realmGet$company_logo();
    /**
     * Primitive int, double, long and boolean accessors map to non-nullable columns, so an unset
     * value reads as zero or false rather than null.
     */
    public int realmGet$countred();
    public String realmGet$description();
    public double realmGet$display_shipping_cost();
    public String realmGet$email();
    public String realmGet$firstname();
    /**
     * These two lists hold links to other Realm objects, not copies; the order's product lines
     * lead on to options and then variants through the interfaces that follow.
     */
    public RealmList<Model_OrderList_Product> realmGet$model_orderList_products();
    public RealmList<Model_Shipping> realmGet$model_shippings();
    public String realmGet$image_path();
    public String realmGet$lastname();
    public String realmGet$order_id();
    public String realmGet$payment();
    public String realmGet$payment_company_id();
    public String realmGet$payment_id();
    public String realmGet$phone();
    public String realmGet$profile_id();
    public double realmGet$subtotal();
    public double realmGet$subtotal_discount();
    public double realmGet$tax_subtotal();
    public double realmGet$total();
    public String realmGet$s_firstname();
    public String realmGet$s_lastname();
    public String realmGet$s_address();
    public String realmGet$s_city();
    public String realmGet$s_state();
    public String realmGet$s_state_descr();
    public String realmGet$s_country_descr();
    public String realmGet$s_country();
    public String realmGet$s_zipcode();
    public String realmGet$s_phone();
    public String realmGet$status();
    public String realmGet$type();
    /**
     * The timestamp is a long, so it has the full 64-bit range rather than the int range used by
     * the counters in this interface.
     */
    public long realmGet$timestamp();
    public int realmGet$qty_selected();
    public boolean realmGet$selected();
    public int realmGet$image_y();
    public int realmGet$image_x();
    /**
     * Boxed Boolean, unlike the primitive boolean of selected, lets these two fields hold null, so
     * code that unboxes the result must check for null first.
     */
    public Boolean realmGet$statusAdminRed();
    public Boolean realmGet$statusred();

    public void realmSet$alt(String value);
    public void realmSet$company(String value);
    public void realmSet$company_id(String value);
    public void realmSet$company_logo(String value);
    public void realmSet$countred(int value);
    public void realmSet$description(String value);
    public void realmSet$display_shipping_cost(double value);
    public void realmSet$email(String value);
    public void realmSet$firstname(String value);
    /**
     * List setters take a whole RealmList whose element type must match the getter's, so the
     * getter and setter of a field change together.
     */
    public void realmSet$model_orderList_products(RealmList<Model_OrderList_Product> value);
    public void realmSet$model_shippings(RealmList<Model_Shipping> value);
    public void realmSet$image_path(String value);
    public void realmSet$lastname(String value);
    public void realmSet$order_id(String value);
    public void realmSet$payment(String value);
    public void realmSet$payment_company_id(String value);
    public void realmSet$payment_id(String value);
    public void realmSet$phone(String value);
    public void realmSet$profile_id(String value);
    public void realmSet$subtotal(double value);
    public void realmSet$subtotal_discount(double value);
    public void realmSet$tax_subtotal(double value);
    public void realmSet$total(double value);
    public void realmSet$s_firstname(String value);
    public void realmSet$s_lastname(String value);
    public void realmSet$s_address(String value);
    public void realmSet$s_city(String value);
    public void realmSet$s_state(String value);
    public void realmSet$s_state_descr(String value);
    public void realmSet$s_country_descr(String value);
    public void realmSet$s_country(String value);
    public void realmSet$s_zipcode(String value);
    public void realmSet$s_phone(String value);
    public void realmSet$status(String value);
    public void realmSet$type(String value);
    public void realmSet$timestamp(long value);
    public void realmSet$qty_selected(int value);
    public void realmSet$selected(boolean value);
    public void realmSet$image_y(int value);
    public void realmSet$image_x(int value);
    public void realmSet$statusAdminRed(Boolean value);
    public void realmSet$statusred(Boolean value);
}
