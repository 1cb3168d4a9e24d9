package com.app.sellerplus;

/**
 * A label and its value from the shipment detail reply (statuses, carriers). The shipment screen
 * only keeps empty lists of them.
 */
public class Model_LabelValue {
}
