/*
 * Describes one configurable product option stored in Realm and serializable. It holds a name, an
 * id, required and enabled flags, free-text fields and a nested list of variants. Each member is a
 * field with a plain getter and setter, and nothing checks the flags against the variants.
 */
package com.app.sellerplus;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Model_Product_Options extends RealmObject implements Serializable {
    String option_name;
    String option_id;
    boolean required;
    /**
     * No constructor sets this list, unlike the product's options list, so it is null until
     * setModel_product_options_variants is called.
     */
    RealmList<Model_Product_Options_Variant> model_product_options_variants;
    String feature_type;
    /**
     * The user-entered value is kept as text; required is not enforced against it here, so a
     * required option can still have a null value.
     */
    String value_inserted;
    String comment;
    String inner_hint;
    boolean enabled;

    public String getOption_name() {
        return option_name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Returns the stored list reference, so changes made through it alter this option's variants.
     */
    public RealmList<Model_Product_Options_Variant> getModel_product_options_variants() {
        return model_product_options_variants;
    }

    public void setModel_product_options_variants(RealmList<Model_Product_Options_Variant> model_product_options_variants) {
        this.model_product_options_variants = model_product_options_variants;
    }

    public String getFeature_type() {
        return feature_type;
    }

    public void setFeature_type(String feature_type) {
        this.feature_type = feature_type;
    }

    public String getValue_inserted() {
        return value_inserted;
    }

    public void setValue_inserted(String value_inserted) {
        this.value_inserted = value_inserted;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getInner_hint() {
        return inner_hint;
    }

    public void setInner_hint(String inner_hint) {
        this.inner_hint = inner_hint;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
