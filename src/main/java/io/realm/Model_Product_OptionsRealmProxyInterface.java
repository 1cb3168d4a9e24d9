/*
 * Declares the persisted fields of one product option for Realm's accessor pairs: identifying
 * text, a required flag, the value entered, an enabled flag and a RealmList of its variants.
 */
package io.realm;

import com.app.sellerplus.Model_Product_Options_Variant;

public interface Model_Product_OptionsRealmProxyInterface {
    public String realmGet$inner_hint();
    public String realmGet$option_id();
    public String realmGet$option_name();
    public String realmGet$comment();
    public boolean realmGet$required();
    public String realmGet$feature_type();
    public String realmGet$value_inserted();
    /**
     * Links to the variant objects described by the next interface; the list holds references, not
     * copies.
     */
    public RealmList<Model_Product_Options_Variant> realmGet$model_product_options_variants();
    public boolean realmGet$enabled();

    public void realmSet$inner_hint(String value);
    public void realmSet$option_id(String value);
    public void realmSet$option_name(String value);
    public void realmSet$comment(String value);
    public void realmSet$required(boolean value);
    public void realmSet$feature_type(String value);
    public void realmSet$value_inserted(String value);
    public void realmSet$model_product_options_variants(RealmList<Model_Product_Options_Variant> value);
    public void realmSet$enabled(boolean value);
}
