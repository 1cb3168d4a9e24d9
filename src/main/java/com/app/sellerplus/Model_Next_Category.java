/*
 * Plain holder for one category row: its name, id, image path, place in the tree and status, all
 * filled through setters.
 */
package com.app.sellerplus;

/**
 * A category below a main category (or a picked sub-category) of the product lists.
 */
public class Model_Next_Category {
    String category;
    String category_id;
    String image_path;
    String id_path;
    int level;
    /**
     * Only category, category_id and image_path have getters; id_path, level, parent, parent_id
     * and status are written through setters and can be read only within the package. level and
     * parent stay 0 and false until set.
     */
    boolean parent;
    String parent_id;
    String status;

    public String getCategory() {
        return category;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getImage_path() {
        return image_path;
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
