/*
 * Plain holder for one option value: names, image paths, ids and sort keys, all kept as text and
 * filled through setters.
 */
package com.app.sellerplus;

/**
 * A value of a product option.
 */
public class Model_Option {
    String image_path;
    String name;
    String image_realpath;
    String option_sort_order;
    String option_value_id;
    String option_value_name;
    /**
     * Only image_path, sort_value and name have getters, and the other fields can be read only
     * within the package. sort_value is text, so comparing it as a String puts "10" before "9".
     */
    String sort_value;

    public String getImage_path() {
        return image_path;
    }

    public String getSort_value() {
        return sort_value;
    }

    public String getName() {
        return name;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setImage_realpath(String image_realpath) {
        this.image_realpath = image_realpath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOption_sort_order(String option_sort_order) {
        this.option_sort_order = option_sort_order;
    }

    public void setOption_value_id(String option_value_id) {
        this.option_value_id = option_value_id;
    }

    public void setOption_value_name(String option_value_name) {
        this.option_value_name = option_value_name;
    }

    public void setSort_value(String sort_value) {
        this.sort_value = sort_value;
    }
}
