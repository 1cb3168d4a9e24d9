/*
 * Feeds an existing PDF file on disk to the Android print framework. onLayout reports a document
 * with an unknown page count, and onWrite copies the file's bytes unchanged into the destination
 * the print system supplies. Each write reads the whole file at path, whatever page ranges are
 * requested.
 */
package com.app.sellerplus;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfDocumentAdapter extends PrintDocumentAdapter {
    Context context;
    String path;
    public PdfDocumentAdapter(Context context, String path){
        this.context = context;
        this.path = path;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        }
        else{
            PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder("file name");
            builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                    .build();

            // Reports a change only when the attributes differ. On the first layout the old
            // attributes are null, so equals returns false and the layout counts as changed.
            callback.onLayoutFinished(builder.build(), !newAttributes.equals(oldAttributes));
        }
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;

        try {

            File file = new File(path);
            input = new FileInputStream(file);
            output = new FileOutputStream(destination.getFileDescriptor());

            // Copies in 16 KB chunks; the loop also stops on cancellation, which is checked again
            // to pick the callback.
            byte[] buf = new byte[16384];
            int bytesRead;

            while ((bytesRead = input.read(buf)) >= 0 && !cancellationSignal.isCanceled()){
                output.write(buf, 0, bytesRead);
            }

            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // ALL_PAGES is reported because the whole file is written regardless of the
                // requested ranges.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            // Any failure, such as no file at path, is passed to onWriteFailed with its message.
            callback.onWriteFailed(e.getMessage());
            Log.e("Findbulous", "" + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e) {
                Log.e("Findbulous", "" + e.getMessage());
            }
        }
    }
}
