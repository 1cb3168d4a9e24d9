package com.app.sellerplus;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a QR code and opens the order details screen when the code's URI has
 * dispatch=orders.details and an order_id query parameter; any other code sends the user to
 * HomePage.
 */
public class ScanCode extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    int MY_PERMISSIONS_REQUEST_CAMERA=0;
    private long backPressedTime = 0;
    ZXingScannerView scannerView;

    String scanner;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(scannerView);                // Set the scanner view as the content view
    }

    @Override
    public void handleResult(Result rawResult) {
        Uri myUri = Uri.parse(rawResult.getText());

        // The result of this call is discarded; the check that matters is the one on the next
        // line. A code that is no web address (mailto:, tel:) has no query to read, so it is
        // refused like any other invalid code.
        if(myUri.isHierarchical()) myUri.getQueryParameterNames().contains("dispatch");

        if(myUri.isHierarchical() && myUri.getQueryParameterNames().contains("dispatch")){

            String dispatch = myUri.getQueryParameter("dispatch");
            String order_id = myUri.getQueryParameter("order_id");

            // dispatch cannot be null here because its key was found among the query parameter
            // names; a missing order_id counts as an invalid code.
            if(dispatch.equals("orders.details") && order_id != null){

                System.out.println("Dispatch yeah");

                // The "scanner" extra tells OrderHistory_Details it was opened from a scan.
                scanner = "scanner";

                Intent i = new Intent(ScanCode.this,OrderHistory_Details.class);
                i.putExtra("orderhistory_id",order_id);
                i.putExtra("scanner",scanner);
                Toast.makeText(ScanCode.this, "Code Valid", Toast.LENGTH_SHORT).show();
                startActivity(i);

            }else{
                Toast.makeText(this, "Invalid Code， Please Try Again Later", Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, HomePage.class));
            }

        }else{
            Toast.makeText(this, "Invalid Code， Please Try Again Later", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, HomePage.class));
        }

            // Runs after either branch. Unless back was pressed within the last 200000 ms, this
            // only shows the exit prompt and arms the timer instead of closing the screen.
            onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void onBackPressed() {
        // The window is 200000 ms, about 200 seconds, so a second back press within that time
        // leaves the screen.
        if (backPressedTime + 200000 >=  System.currentTimeMillis()){

            super.onBackPressed();

        }else{

            Toast.makeText(ScanCode.this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            backPressedTime = System.currentTimeMillis();
        }
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Permission is only requested here and the camera is started right away; if access is not
        // yet granted, the camera starts without it.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        }


        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.startCamera();          // Start camera on resume
    }
}
