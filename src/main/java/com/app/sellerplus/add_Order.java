/*
 * Shows the add_order layout and nothing more; no views or data are wired here.
 */
package com.app.sellerplus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class add_Order extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_order);
    }
}
