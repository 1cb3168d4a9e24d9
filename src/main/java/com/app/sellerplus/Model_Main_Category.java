/*
 * A category that carries every field of Model_Next_Category plus the list of categories under it.
 */
package com.app.sellerplus;

import java.util.ArrayList;

/**
 * A top-level category with the categories below it.
 */
public class Model_Main_Category extends Model_Next_Category {
    /**
     * Null until setModel_next_categories runs; the getter returns the list itself, not a copy.
     */
    ArrayList<Model_Next_Category> model_next_categories;

    public ArrayList<Model_Next_Category> getModel_next_categories() {
        return model_next_categories;
    }

    public void setModel_next_categories(ArrayList<Model_Next_Category> model_next_categories) {
        this.model_next_categories = model_next_categories;
    }
}
