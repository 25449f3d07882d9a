/*
 * Encodes a Bitmap as PNG and writes it to a camtest folder under external storage, named by the
 * current time in milliseconds. It then recycles the bitmap and returns the written File, or null
 * if opening or writing the file fails.
 */
package com.norrelin.textrecognition.tools;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileSaver {

    public static File saveBitmap(Bitmap bitmap) {
        File imagePath = null;
        try{
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect; the whole encoded image is
            // held in memory before any file is opened.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            byte[] bitmapdata = bytes.toByteArray();

            File sdCardDirectory = Environment.getExternalStorageDirectory();
            File dir = new File(sdCardDirectory.getAbsolutePath() + "/camtest");
            // The result of mkdirs is not checked; if the folder is missing, the FileOutputStream
            // below throws FileNotFoundException and the method returns null.
            dir.mkdirs();
            String fileName = String.format("%d.png", System.currentTimeMillis());
            imagePath = new File(dir, fileName);
            FileOutputStream fos = new FileOutputStream(imagePath);
            try {
                fos.write(bitmapdata);
                fos.flush();
            } finally {
                fos.close();
            }

            // Reached only after a successful write, so on any exception the bitmap is left
            // unrecycled and still usable.
            bitmap.recycle();
            if (imagePath != null) {
                return imagePath;
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
