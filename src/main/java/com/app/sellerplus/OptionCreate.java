package com.app.sellerplus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Creates a product option with its values (opened from OptionSetting).
 */
public class OptionCreate extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
