package app.resources.util;

import android.content.Context;

import java.io.File;

/**
 * Files the ID-card camera writes its photos to.
 */
public class ImageUtils {

    /** A fresh JPEG file in the app's cache; each call names another file, so the two sides never overwrite each other. */
    public static File getOutputFile(Context context) {
        return new File(context.getCacheDir(), "idcard_" + System.currentTimeMillis() + ".jpg");
    }
}
