/*
 * Lays out a print adapter with fixed attributes and writes all its pages into a PDF file. print
 * calls the adapter's layout step, whose callback opens the target file and starts the write, and
 * the write callback closes the file descriptor whether the write succeeds or fails. Nothing is
 * written when the file cannot be opened.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Writes what a PrintDocumentAdapter lays out into a PDF file. It lives in android.print because
 * the layout and write callbacks can only be made from this package.
 */
public class PdfPrint {

    private final PrintAttributes printAttributes;

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    /**
     * Layout passes null for the old attributes, the cancellation signal and the extras; the write
     * runs only from onLayoutFinished, so an adapter that never finishes layout never writes.
     */
    public void print(final PrintDocumentAdapter printAdapter, final File path, final String fileName) {
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor descriptor = getOutputFile(path, fileName);
                if (descriptor == null) {
                    return;
                }
                // All pages are requested, and the descriptor is closed in both onWriteFinished
                // and onWriteFailed, so it is released however the write ends.
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor,
                        new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                super.onWriteFinished(pages);
                                closeDescriptor(descriptor);
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                super.onWriteFailed(error);
                                closeDescriptor(descriptor);
                            }
                        });
            }
        }, null);
    }

    private void closeDescriptor(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the folder and the file when missing and opens the file read-write; an existing file
     * is opened as it is. Any failure is printed and yields null.
     */
    private ParcelFileDescriptor getOutputFile(File path, String fileName) {
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, fileName);
        try {
            file.createNewFile();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
