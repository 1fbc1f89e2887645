package us.elbevo.status.saver.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes captured cards as PNG files named from the given name and the time.
 */
public class ImageOperation {

    /**
     * Writes the bitmap under the public pictures folder and returns the file's path.
     */
    public static String takeScreenshot(Context context, Bitmap bitmap, String name) throws IOException {
        return write(bitmap, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
    }

    /**
     * Writes the bitmap under the app's internal files, which the FileProvider can share, and
     * returns the file's path.
     */
    public static String takeScreenshotInternal(Context context, Bitmap bitmap, String name) throws IOException {
        return write(bitmap, context.getFilesDir(), name);
    }

    private static String write(Bitmap bitmap, File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name + "_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
