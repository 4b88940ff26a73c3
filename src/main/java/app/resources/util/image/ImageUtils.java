package app.resources.util.image;

import android.graphics.Bitmap;

/**
 * Prepares a captured ID-card photo for upload.
 */
public class ImageUtils {

    private static final int MAX_SIDE = 1280;

    /**
     * A new bitmap of the photo, its longer side at most 1280 px; never the input itself, so the
     * caller may recycle the input.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_SIDE) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        float scale = (float) MAX_SIDE / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
