package us.elbevo.status.saver.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Reads the bundled text files and copies status files into the app's saved folders under
 * external storage.
 */
public class FileOperation {

    /**
     * Returns the asset's text with its lines joined, so quotes split on '#' carry no line
     * breaks; an asset that can't be read gives an empty string.
     */
    public static String readFromFile(String fileName, Context context) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * Copies the file byte for byte, replacing any file already at the destination.
     */
    public static void copy(File source, File destination) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void Videocopy(File source, File destination) throws IOException {
        copy(source, destination);
    }

    public static File getSavedImagesFolder() {
        return new File(Environment.getExternalStorageDirectory(), "StatusSaver/Images");
    }

    public static File getSavedVideosFolder() {
        return new File(Environment.getExternalStorageDirectory(), "StatusSaver/Videos");
    }

    /**
     * Where a saved image of that name goes; the folder is made when missing.
     */
    public static File getDestinationImagePath(Context context, String name) {
        File folder = getSavedImagesFolder();
        folder.mkdirs();
        return new File(folder, name);
    }

    /**
     * Where a saved video of that name goes; the folder is made when missing.
     */
    public static File getDestinationVideoPath(Context context, String name) {
        File folder = getSavedVideosFolder();
        folder.mkdirs();
        return new File(folder, name);
    }
}
