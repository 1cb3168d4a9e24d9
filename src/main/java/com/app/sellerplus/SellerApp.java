/*
 * Seeds the AppColorTheme preferences from the app's colour resources on first start and leaves
 * them alone on later starts. onCreate takes the "primary" key as the marker, because all keys are
 * written in one apply. hex turns each resource into the "#RRGGBB" text that screens later parse.
 */
package com.app.sellerplus;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The start: every screen parses the AppColorTheme colours when it opens, and nothing else writes
 * them, so they are seeded once from the app's own colour resources.
 */
public class SellerApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences colors = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        if (colors.contains("primary")) {
            return;
        }
        // transparent is stored as the raw int instead of going through hex, because hex masks off
        // the alpha byte and a see-through colour would come back opaque.
        colors.edit()
                .putString("primary", hex(R.color.theme_primary))
                .putString("secondary", hex(R.color.theme_secondary))
                .putString("tertiary", hex(R.color.theme_tertiary))
                .putString("quaternary", hex(R.color.theme_quaternary))
                .putString("quinary", hex(R.color.theme_quinary))
                .putString("button", hex(R.color.theme_button))
                .putString("title", hex(R.color.theme_title))
                .putString("dashboard", hex(R.color.theme_dashboard))
                .putString("nav_top", hex(R.color.theme_nav_top))
                .putString("logo", hex(R.color.theme_logo))
                .putString("icon", hex(R.color.theme_icon))
                .putString("toolbar", hex(R.color.theme_toolbar))
                .putString("red", hex(R.color.theme_red))
                .putString("grey", hex(R.color.theme_grey))
                .putInt("transparent", getResources().getColor(R.color.theme_transparent))
                .apply();
    }

    private String hex(int color) {
        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six upper-case digits, so a
        // colour of 0xFF0A0B0C gives "#0A0B0C".
        return String.format("#%06X", getResources().getColor(color) & 0xFFFFFF);
    }
}
