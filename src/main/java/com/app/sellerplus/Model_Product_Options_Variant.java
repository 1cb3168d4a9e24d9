/*
 * Describes one selectable variant of a product option, stored in Realm and serializable. It holds
 * an id, a name, an image path and size, a selected flag and two modifiers. Each field has only a
 * plain getter and setter, and no method applies a modifier to a price or weight.
 */
package com.app.sellerplus;

import io.realm.RealmObject;

import java.io.Serializable;

public class Model_Product_Options_Variant extends RealmObject implements Serializable {

    String variant_id;
    String variant_name;
    String image_path;
    int image_x;
    int image_y;
    /**
     * Starts false; nothing here stops several variants of the same option from being selected at
     * once.
     */
    boolean selected;
    /**
     * Each modifier amount is paired with a type string; amounts default to 0.0 and types to null,
     * and how a type changes the meaning of its amount is left to callers.
     */
    String modifier_type;
    double modifier;
    String weight_modifier_type;
    double weight_modifier;

    public String getVariant_id() {
        return variant_id;
    }

    public void setVariant_id(String variant_id) {
        this.variant_id = variant_id;
    }

    public String getVariant_name() {
        return variant_name;
    }

    public void setVariant_name(String variant_name) {
        this.variant_name = variant_name;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public int getImage_x() {
        return image_x;
    }

    public void setImage_x(int image_x) {
        this.image_x = image_x;
    }

    public int getImage_y() {
        return image_y;
    }

    public void setImage_y(int image_y) {
        this.image_y = image_y;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getModifier_type() {
        return modifier_type;
    }

    public void setModifier_type(String modifier_type) {
        this.modifier_type = modifier_type;
    }

    public double getModifier() {
        return modifier;
    }

    public void setModifier(double modifier) {
        this.modifier = modifier;
    }

    public String getWeight_modifier_type() {
        return weight_modifier_type;
    }

    public void setWeight_modifier_type(String weight_modifier_type) {
        this.weight_modifier_type = weight_modifier_type;
    }

    public double getWeight_modifier() {
        return weight_modifier;
    }

    public void setWeight_modifier(double weight_modifier) {
        this.weight_modifier = weight_modifier;
    }
}
