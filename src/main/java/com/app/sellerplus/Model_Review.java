/*
 * Holds one review's text, author name, rating, time and user type; it has getters and no setters,
 * so its fields are set only by code in the same package or by reflection.
 */
package com.app.sellerplus;

/**
 * A review of a product.
 */
public class Model_Review {
    String message;
    String name;
    float rating_value;
    long timestamp;
    String user_type;

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public float getRating_value() {
        return rating_value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUser_type() {
        return user_type;
    }
}
