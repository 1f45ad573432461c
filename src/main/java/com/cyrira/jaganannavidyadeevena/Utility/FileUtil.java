/*
 * Turns a content uri, such as a gallery pick, into a real file that the app can decode and
 * upload.
 */
package com.cyrira.jaganannavidyadeevena.Utility;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /** Copies what the uri holds into a new file in the app's cache. */
    public static File from(Context context, Uri uri) throws IOException {
        File file = File.createTempFile("Picked_", ".jpg", context.getCacheDir());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns no more bytes. Try-with-resources closes
            // both streams even when a read or write throws.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
