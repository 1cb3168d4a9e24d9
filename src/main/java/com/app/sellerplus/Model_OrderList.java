/*
 * Describes one order: customer and company details, a shipping address in the s_ fields, money
 * amounts, status, type and timestamp, and two RealmLists of product lines and shipments. It also
 * holds selection state and the countred, statusred and statusAdminRed values used by the list
 * screens. The constructor gives every instance empty product and shipment lists. Data goes in
 * through the setters or realmSet$ methods and comes out through the getters or realmGet$ methods,
 * each of which only assigns or returns its field.
 */
package com.app.sellerplus;

import io.realm.Model_OrderListRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * Realm entity for one order, also used as a plain Serializable object for the order lists. The
 * order id is its primary key, so a second stored order with the same id is refused. Fields are
 * package-private; the realmGet$/realmSet$ pairs of Model_OrderListRealmProxyInterface and the
 * accessors below reach them from outside the package.
 */
public class Model_OrderList extends RealmObject implements Serializable, Model_OrderListRealmProxyInterface {
    /**
     * Every field has a realmGet$ and realmSet$ pair further down, listed in this same order.
     */
    String alt;
    String company;
    String company_id;
    String company_logo;
    /**
     * countred is a plain int with a public getter and setter, and it starts at 0.
     */
    int countred;
    String description;
    /**
     * The money amounts display_shipping_cost, subtotal, subtotal_discount, tax_subtotal and total
     * are doubles; of these, only total has a public getter.
     */
    double display_shipping_cost;
    String email;
    String firstname;
    /**
     * Never null after construction, since the constructor fills both lists; only
     * realmSet$model_orderList_products, setModel_shippings and realmSet$model_shippings can
     * replace them.
     */
    RealmList<Model_OrderList_Product> model_orderList_products;
    RealmList<Model_Shipping> model_shippings;
    String image_path;
    String lastname;
    @PrimaryKey
    String order_id;
    String payment;
    String payment_company_id;
    String payment_id;
    String phone;
    String profile_id;
    double subtotal;
    double subtotal_discount;
    double tax_subtotal;
    double total;
    /**
     * The s_ fields hold the shipping address; each has a public setter but is read back only
     * through its realmGet$ method or from within the package.
     */
    String s_firstname;
    String s_lastname;
    String s_address;
    String s_city;
    String s_state;
    String s_state_descr;
    String s_country_descr;
    String s_country;
    String s_zipcode;
    String s_phone;
    String status;
    String type;
    long timestamp;
    /**
     * qty_selected and statusAdminRed have no public getter or setter, only their realmGet$ and
     * realmSet$ methods.
     */
    int qty_selected;
    /**
     * selected starts false and is read and written through isSelected and setSelected.
     */
    boolean selected;
    int image_y;
    int image_x;
    /**
     * Both Boolean fields are boxed, so they start null rather than false; getStatusred can return
     * null, and unboxing that into a boolean throws NullPointerException.
     */
    Boolean statusAdminRed;
    Boolean statusred;

    /**
     * Realm requires a public no-argument constructor on its entities. Both lists start empty,
     * since every order row reads their size.
     */
    public Model_OrderList() {
        super();
        // The lists are created with new, so they are unmanaged RealmLists owned by this instance
        // until a setter replaces them.
        model_orderList_products = new RealmList<Model_OrderList_Product>();
        model_shippings = new RealmList<Model_Shipping>();
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public int getCountred() {
        return countred;
    }

    public void setCountred(int countred) {
        this.countred = countred;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplay_shipping_cost(double display_shipping_cost) {
        this.display_shipping_cost = display_shipping_cost;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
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

    /**
     * Returns the order's own list, so adding or removing products through it changes this order.
     */
    public RealmList<Model_OrderList_Product> getModel_orderList_products() {
        return model_orderList_products;
    }

    public RealmList<Model_Shipping> getModel_shippings() {
        return model_shippings;
    }

    /**
     * Replaces the shipment list outright; the constructor's non-null list holds only as long as
     * callers pass a list here.
     */
    public void setModel_shippings(RealmList<Model_Shipping> model_shippings) {
        this.model_shippings = model_shippings;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPayment_company_id(String payment_company_id) {
        this.payment_company_id = payment_company_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public void setS_address(String s_address) {
        this.s_address = s_address;
    }

    public void setS_city(String s_city) {
        this.s_city = s_city;
    }

    public void setS_country(String s_country) {
        this.s_country = s_country;
    }

    public void setS_country_descr(String s_country_descr) {
        this.s_country_descr = s_country_descr;
    }

    public void setS_firstname(String s_firstname) {
        this.s_firstname = s_firstname;
    }

    public void setS_lastname(String s_lastname) {
        this.s_lastname = s_lastname;
    }

    public void setS_phone(String s_phone) {
        this.s_phone = s_phone;
    }

    public void setS_state(String s_state) {
        this.s_state = s_state;
    }

    public void setS_state_descr(String s_state_descr) {
        this.s_state_descr = s_state_descr;
    }

    public void setS_zipcode(String s_zipcode) {
        this.s_zipcode = s_zipcode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * May return null; see the field.
     */
    public Boolean getStatusred() {
        return statusred;
    }

    public void setStatusred(Boolean statusred) {
        this.statusred = statusred;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public void setSubtotal_discount(double subtotal_discount) {
        this.subtotal_discount = subtotal_discount;
    }

    public void setTax_subtotal(double tax_subtotal) {
        this.tax_subtotal = tax_subtotal;
    }

    /**
     * timestamp is stored and returned as a plain long, with no conversion on either side.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * total is returned exactly as set; nothing here derives it from the subtotal, discount, tax
     * or shipping amounts.
     */
    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * From here down, each realmGet$ returns its field unchanged, with no null or range checks.
     * For fields without a public getter, such as alt or description, these are the only readers
     * outside the package.
     */
    @Override
    public String realmGet$alt() {
        return alt;
    }

    @Override
    public String realmGet$company() {
        return company;
    }

    @Override
    public String realmGet$company_id() {
        return company_id;
    }

    @Override
    public String realmGet$company_logo() {
        return company_logo;
    }

    @Override
    public int realmGet$countred() {
        return countred;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public double realmGet$display_shipping_cost() {
        return display_shipping_cost;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$firstname() {
        return firstname;
    }

    /**
     * Returns the same list object the constructor or a setter installed, so changes made through
     * it affect this order.
     */
    @Override
    public RealmList<Model_OrderList_Product> realmGet$model_orderList_products() {
        return model_orderList_products;
    }

    @Override
    public RealmList<Model_Shipping> realmGet$model_shippings() {
        return model_shippings;
    }

    @Override
    public String realmGet$image_path() {
        return image_path;
    }

    @Override
    public String realmGet$lastname() {
        return lastname;
    }

    @Override
    public String realmGet$order_id() {
        return order_id;
    }

    @Override
    public String realmGet$payment() {
        return payment;
    }

    @Override
    public String realmGet$payment_company_id() {
        return payment_company_id;
    }

    @Override
    public String realmGet$payment_id() {
        return payment_id;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$profile_id() {
        return profile_id;
    }

    @Override
    public double realmGet$subtotal() {
        return subtotal;
    }

    @Override
    public double realmGet$subtotal_discount() {
        return subtotal_discount;
    }

    @Override
    public double realmGet$tax_subtotal() {
        return tax_subtotal;
    }

    @Override
    public double realmGet$total() {
        return total;
    }

    @Override
    public String realmGet$s_firstname() {
        return s_firstname;
    }

    @Override
    public String realmGet$s_lastname() {
        return s_lastname;
    }

    @Override
    public String realmGet$s_address() {
        return s_address;
    }

    @Override
    public String realmGet$s_city() {
        return s_city;
    }

    @Override
    public String realmGet$s_state() {
        return s_state;
    }

    @Override
    public String realmGet$s_state_descr() {
        return s_state_descr;
    }

    @Override
    public String realmGet$s_country_descr() {
        return s_country_descr;
    }

    @Override
    public String realmGet$s_country() {
        return s_country;
    }

    @Override
    public String realmGet$s_zipcode() {
        return s_zipcode;
    }

    @Override
    public String realmGet$s_phone() {
        return s_phone;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    /**
     * qty_selected starts at 0, and this pair is the only way to read or write it from outside the
     * package.
     */
    @Override
    public int realmGet$qty_selected() {
        return qty_selected;
    }

    @Override
    public boolean realmGet$selected() {
        return selected;
    }

    @Override
    public int realmGet$image_y() {
        return image_y;
    }

    @Override
    public int realmGet$image_x() {
        return image_x;
    }

    /**
     * statusAdminRed can be reached from outside the package only through this pair, and like
     * statusred it can be null.
     */
    @Override
    public Boolean realmGet$statusAdminRed() {
        return statusAdminRed;
    }

    @Override
    public Boolean realmGet$statusred() {
        return statusred;
    }

    /**
     * From here down, each realmSet$ assigns its argument directly and accepts null for the
     * object-typed fields.
     */
    @Override
    public void realmSet$alt(String value) {
        alt = value;
    }

    @Override
    public void realmSet$company(String value) {
        company = value;
    }

    @Override
    public void realmSet$company_id(String value) {
        company_id = value;
    }

    @Override
    public void realmSet$company_logo(String value) {
        company_logo = value;
    }

    @Override
    public void realmSet$countred(int value) {
        countred = value;
    }

    @Override
    public void realmSet$description(String value) {
        description = value;
    }

    @Override
    public void realmSet$display_shipping_cost(double value) {
        display_shipping_cost = value;
    }

    @Override
    public void realmSet$email(String value) {
        email = value;
    }

    @Override
    public void realmSet$firstname(String value) {
        firstname = value;
    }

    /**
     * The product list has no other public setter, so this is the only way to swap it from outside
     * the package.
     */
    @Override
    public void realmSet$model_orderList_products(RealmList<Model_OrderList_Product> value) {
        model_orderList_products = value;
    }

    @Override
    public void realmSet$model_shippings(RealmList<Model_Shipping> value) {
        model_shippings = value;
    }

    @Override
    public void realmSet$image_path(String value) {
        image_path = value;
    }

    @Override
    public void realmSet$lastname(String value) {
        lastname = value;
    }

    /**
     * Writes the primary key field directly.
     */
    @Override
    public void realmSet$order_id(String value) {
        order_id = value;
    }

    @Override
    public void realmSet$payment(String value) {
        payment = value;
    }

    @Override
    public void realmSet$payment_company_id(String value) {
        payment_company_id = value;
    }

    @Override
    public void realmSet$payment_id(String value) {
        payment_id = value;
    }

    @Override
    public void realmSet$phone(String value) {
        phone = value;
    }

    @Override
    public void realmSet$profile_id(String value) {
        profile_id = value;
    }

    @Override
    public void realmSet$subtotal(double value) {
        subtotal = value;
    }

    @Override
    public void realmSet$subtotal_discount(double value) {
        subtotal_discount = value;
    }

    @Override
    public void realmSet$tax_subtotal(double value) {
        tax_subtotal = value;
    }

    /**
     * Setting total does not update or check the other amounts.
     */
    @Override
    public void realmSet$total(double value) {
        total = value;
    }

    @Override
    public void realmSet$s_firstname(String value) {
        s_firstname = value;
    }

    @Override
    public void realmSet$s_lastname(String value) {
        s_lastname = value;
    }

    @Override
    public void realmSet$s_address(String value) {
        s_address = value;
    }

    @Override
    public void realmSet$s_city(String value) {
        s_city = value;
    }

    @Override
    public void realmSet$s_state(String value) {
        s_state = value;
    }

    @Override
    public void realmSet$s_state_descr(String value) {
        s_state_descr = value;
    }

    @Override
    public void realmSet$s_country_descr(String value) {
        s_country_descr = value;
    }

    @Override
    public void realmSet$s_country(String value) {
        s_country = value;
    }

    @Override
    public void realmSet$s_zipcode(String value) {
        s_zipcode = value;
    }

    @Override
    public void realmSet$s_phone(String value) {
        s_phone = value;
    }

    @Override
    public void realmSet$status(String value) {
        status = value;
    }

    @Override
    public void realmSet$type(String value) {
        type = value;
    }

    @Override
    public void realmSet$timestamp(long value) {
        timestamp = value;
    }

    @Override
    public void realmSet$qty_selected(int value) {
        qty_selected = value;
    }

    /**
     * Writes the same field as setSelected.
     */
    @Override
    public void realmSet$selected(boolean value) {
        selected = value;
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
    public void realmSet$statusAdminRed(Boolean value) {
        statusAdminRed = value;
    }

    /**
     * Writes the same field as setStatusred; null is kept as null, not turned into false.
     */
    @Override
    public void realmSet$statusred(Boolean value) {
        statusred = value;
    }
}
