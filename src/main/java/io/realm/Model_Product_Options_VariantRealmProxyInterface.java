/*
 * Declares the persisted fields of one option variant, the last level of the chain, with no
 * further lists: an id and a name, two numeric modifiers, an image path with its size and a
 * selection flag.
 */
package io.realm;

public interface Model_Product_Options_VariantRealmProxyInterface {
    public String realmGet$variant_id();
    /**
     * Each double modifier is stored beside its own String type field; nothing here combines the
     * two.
     */
    public double realmGet$modifier();
    public String realmGet$modifier_type();
    public double realmGet$weight_modifier();
    public String realmGet$weight_modifier_type();
    public String realmGet$variant_name();
    public String realmGet$image_path();
    public int realmGet$image_x();
    public int realmGet$image_y();
    public boolean realmGet$selected();

    public void realmSet$variant_id(String value);
    public void realmSet$modifier(double value);
    public void realmSet$modifier_type(String value);
    public void realmSet$weight_modifier(double value);
    public void realmSet$weight_modifier_type(String value);
    public void realmSet$variant_name(String value);
    public void realmSet$image_path(String value);
    public void realmSet$image_x(int value);
    public void realmSet$image_y(int value);
    public void realmSet$selected(boolean value);
}
