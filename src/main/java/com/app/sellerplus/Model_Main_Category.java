package com.app.sellerplus;

import java.util.ArrayList;

/**
 * A top-level category with the categories below it.
 */
public class Model_Main_Category {
    String category;
    String category_id;
    ArrayList<Model_Next_Category> model_next_categories;
    String id_path;
    String image_path;
    int level;
    boolean parent;
    String parent_id;
    String status;

    public String getCategory() {
        return category;
    }

    public String getCategory_id() {
        return category_id;
    }

    public ArrayList<Model_Next_Category> getModel_next_categories() {
        return model_next_categories;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setId_path(String id_path) {
        this.id_path = id_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setModel_next_categories(ArrayList<Model_Next_Category> model_next_categories) {
        this.model_next_categories = model_next_categories;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
