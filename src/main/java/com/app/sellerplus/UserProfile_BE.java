/*
 * Shows the signed-in user from the LoginItemUser preferences in the colours stored in
 * AppColorTheme. onCreate does everything in one pass: it colours the toolbar, fills in the name
 * and email, starts loading the logo and makes the back control finish the screen.
 */
package com.app.sellerplus;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

/**
 * The drawer's "Profile": the signed-in user's stored profile (email, name and logo).
 */
public class UserProfile_BE extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);

        SharedPreferences color_preference = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A missing theme key falls back to "null", which Color.parseColor rejects with
        // IllegalArgumentException, so the keys must have been seeded, as SellerApp does at start.
        toolbar.setBackgroundColor(Color.parseColor(color_preference.getString("nav_top", "null")));
        TextView toolbar_text = (TextView) findViewById(R.id.toolbarText);
        toolbar_text.setTextColor(Color.parseColor(color_preference.getString("primary", "null")));
        toolbar_text.setText("Profile");

        SharedPreferences user = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        // Trimming covers missing parts: "Vera" and "Vendor" give "Vera Vendor", "Vera" alone
        // gives "Vera", and neither gives an empty string.
        String name = (user.getString("firstname", "") + " " + user.getString("lastname", "")).trim();
        // Administrators have no name stored; vendors have theirs from the login reply.
        ((TextView) findViewById(R.id.txtName)).setText(name.isEmpty() ? "Administrator" : name);
        ((TextView) findViewById(R.id.txtEmail)).setText(user.getString("email", ""));

        // imageVendor is used when present, otherwise logo_url, otherwise an empty string.
        String logo = user.getString("imageVendor", user.getString("logo_url", ""));
        ImageView img_logo = (ImageView) findViewById(R.id.img_logo);
        // With no URL nothing is loaded and the layout's own image stays. Otherwise Picasso shows
        // the progress drawable while loading and placeholder_app if the load fails.
        if (!logo.isEmpty()) {
            Picasso.with(this).load(logo).placeholder(R.drawable.progress_animation).error(R.drawable.placeholder_app).into(img_logo);
        }

        LinearLayout btnBack = (LinearLayout) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
