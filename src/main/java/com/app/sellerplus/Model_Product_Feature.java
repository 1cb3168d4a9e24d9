/*
 * Holds one feature of a product: its texts, its type, a numeric value with a prefix and suffix,
 * and two lists of nested entries. The accessors only store and return what they are given; no
 * method fills, copies or checks a list or a value.
 */
package com.app.sellerplus;

import java.util.ArrayList;

/**
 * A product feature with its variants or sub-features.
 */
public class Model_Product_Feature {
    String description;
    String feature_type;
    /**
     * Both lists are null until their setter runs. Their getters hand back the stored list itself,
     * so a change made through the result changes this feature.
     */
    ArrayList<Model_Features_Variant> model_features_variants;
    ArrayList<Model_Product_SubFeatures> model_product_subFeatures;
    String prefix;
    String suffix;
    /**
     * value starts at 0.0, so an unset value reads the same as a real zero.
     */
    double value;
    /**
     * feature_id and full_description have setters but no getters here.
     */
    String feature_id;
    String full_description;

    public String getDescription() {
        return description;
    }

    public String getFeature_type() {
        return feature_type;
    }

    public ArrayList<Model_Features_Variant> getModel_features_variants() {
        return model_features_variants;
    }

    public ArrayList<Model_Product_SubFeatures> getModel_product_subFeatures() {
        return model_product_subFeatures;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public double getValue() {
        return value;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeature_id(String feature_id) {
        this.feature_id = feature_id;
    }

    public void setFeature_type(String feature_type) {
        this.feature_type = feature_type;
    }

    public void setFull_description(String full_description) {
        this.full_description = full_description;
    }

    public void setModel_features_variants(ArrayList<Model_Features_Variant> model_features_variants) {
        this.model_features_variants = model_features_variants;
    }

    public void setModel_product_subFeatures(ArrayList<Model_Product_SubFeatures> model_product_subFeatures) {
        this.model_product_subFeatures = model_product_subFeatures;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
