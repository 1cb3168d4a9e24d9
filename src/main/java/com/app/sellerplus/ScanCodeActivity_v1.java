/*
 * Follows the same scanning flow as ScanCodeActivity, but the text goes into order_detail_update's
 * static tracking_number field. The ZXingScannerView made in onCreate is the entire content. Each
 * onPostResume attaches this activity as the result handler and starts the camera, and onPause
 * stops it, so every start is paired with a stop.
 */
package com.app.sellerplus;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a tracking number for order_detail_update: the scanned text goes into its
 * tracking_number field, then this screen closes.
 */
public class ScanCodeActivity_v1 extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    public void handleResult(Result rawResult) {
        order_detail_update.tracking_number.setText(rawResult.getText());
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // requestPermissions only puts up the system prompt; the two lines below run straight
            // after it, whatever the user picks.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        }
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
}
