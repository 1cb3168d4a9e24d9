/*
 * Checks and requests READ_EXTERNAL_STORAGE on behalf of an activity.
 */
package com.app.sellerplus;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission for the photo picker.
 */
public class Helper {

    /**
     * True only when the permission is already granted; it never prompts.
     */
    public static boolean checkPermissionForExternalStorage(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the system prompt; the answer arrives later in the activity's
     * onRequestPermissionsResult with the same requestCode.
     */
    public static void requestStoragePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }
}
