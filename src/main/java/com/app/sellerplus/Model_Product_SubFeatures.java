/*
 * Holds one nested feature: its texts, a prefix and suffix, and a list of variants, each stored
 * and returned as given with no checks.
 */
package com.app.sellerplus;

import java.util.ArrayList;

/**
 * A feature inside a feature group.
 */
public class Model_Product_SubFeatures {
    String description;
    /**
     * Null until setModel_subfeatures_variants runs; the getter returns the stored list itself,
     * not a copy. feature_id and full_description can be set here but not read back.
     */
    ArrayList<Model_Features_Variant> model_subfeatures_variants;
    String prefix;
    String suffix;
    String feature_id;
    String full_description;

    public String getDescription() {
        return description;
    }

    public ArrayList<Model_Features_Variant> getModel_subfeatures_variants() {
        return model_subfeatures_variants;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeature_id(String feature_id) {
        this.feature_id = feature_id;
    }

    public void setFull_description(String full_description) {
        this.full_description = full_description;
    }

    public void setModel_subfeatures_variants(ArrayList<Model_Features_Variant> model_subfeatures_variants) {
        this.model_subfeatures_variants = model_subfeatures_variants;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
