/*
 * Plain holder for a category's display name and its product_category_id; both start null and are
 * filled through the setters.
 */
package com.app.sellerplus;

/**
 * A category an option can be assigned to.
 */
public class Model_Category {
    String name;
    String product_category_id;

    public String getName() {
        return name;
    }

    public String getProduct_category_id() {
        return product_category_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct_category_id(String product_category_id) {
        this.product_category_id = product_category_id;
    }
}
