package com.app.sellerplus;

/**
 * An order status of the shop: its code (status_id) and its name.
 */
public class Model_OrderStatus {
    String status;
    String status_id;

    public String getStatus() {
        return status;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }
}
