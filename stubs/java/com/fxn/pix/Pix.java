// Stand-in for the Pix image picker library, which no registry serves: lists the images in the
// device's picture folders, lets the user tick up to the asked number and hands their paths back
// to the caller in the result extra IMAGE_RESULTS. Only the members the app calls.
package com.fxn.pix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class Pix extends Activity {

    public static final String IMAGE_RESULTS = "image_results";
    private static final String COUNT = "count";

    /**
     * This stub opens a plain checklist of image files and has no camera, unlike Pix, whose picker
     * opens on a camera preview.
     */
    public static void start(Activity context, int requestCode, int count) {
        Intent intent = new Intent(context, Pix.class);
        intent.putExtra(COUNT, count);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int count = getIntent().getIntExtra(COUNT, 1);
        final ArrayList<String> images = new ArrayList<>();
        // Only files sitting directly in Pictures and DCIM are listed, not those in their
        // subfolders, whereas Pix reads the device's media store.
        for (String folder : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    images.add(file.getAbsolutePath());
                }
            }
        }

        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, images));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> {
            ArrayList<String> picked = new ArrayList<>();
            for (int i = 0; i < images.size() && picked.size() < count; i++) {
                if (list.isItemChecked(i)) {
                    picked.add(images.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(IMAGE_RESULTS, picked));
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
