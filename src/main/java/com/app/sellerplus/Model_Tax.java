/*
 * Holds one tax entry as a plain object, neither stored in Realm nor Serializable, with a rate
 * type and value, an includes-tax flag, a subtotal and a description.
 */
package com.app.sellerplus;

public class Model_Tax {
    String rate_type;
    double rate_value;
    /**
     * The flag and tax_subtotal are stored as given; no method computes the subtotal from
     * rate_value or from the flag.
     */
    boolean price_includes_tax;
    double tax_subtotal;
    String description;

    public String getRate_type() {
        return rate_type;
    }

    public void setRate_type(String rate_type) {
        this.rate_type = rate_type;
    }

    public double getRate_value() {
        return rate_value;
    }

    public void setRate_value(double rate_value) {
        this.rate_value = rate_value;
    }

    public boolean isPrice_includes_tax() {
        return price_includes_tax;
    }

    public void setPrice_includes_tax(boolean price_includes_tax) {
        this.price_includes_tax = price_includes_tax;
    }

    public double getTax_subtotal() {
        return tax_subtotal;
    }

    public void setTax_subtotal(double tax_subtotal) {
        this.tax_subtotal = tax_subtotal;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
