/*
 * Plain holder for one variant of a product feature: its text, its color and the ids of the
 * feature and the variant.
 */
package com.app.sellerplus;

/**
 * A variant value of a product feature.
 */
public class Model_Features_Variant {
    String variant;
    String color;
    String feature_id;
    String variant_id;

    public String getVariant() {
        return variant;
    }

    /**
     * Only variant has a getter; color and both ids are written through setters and can be read
     * only within the package.
     */
    public void setColor(String color) {
        this.color = color;
    }

    public void setFeature_id(String feature_id) {
        this.feature_id = feature_id;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setVariant_id(String variant_id) {
        this.variant_id = variant_id;
    }
}
