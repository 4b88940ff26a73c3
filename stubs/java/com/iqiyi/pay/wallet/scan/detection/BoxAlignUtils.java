/* A plain stand-in for the native bank card box detector (not in the first commit), not a detector: it
 * finds no edges, and reports the frame it is handed as the card, with all four sides aligned; the
 * card's number is read by the pay server from that picture. Only the members the scan page calls. */
package com.iqiyi.pay.wallet.scan.detection;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BoxAlignUtils {

    private BoxAlignUtils() {
    }

    public static final class BoxAlignResult {
        /** left, top, right, bottom */
        public final boolean[] alignedSides = new boolean[4];
        /** the card picture, set only when all four sides are aligned */
        public Bitmap bitmap;
    }

    /**
     * @return null when the frame holds fewer bytes than its luminance plane needs
     */
    public static BoxAlignResult align(byte[] nv21, int width, int height) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = nv21[i] & 0xFF;
            pixels[i] = Color.rgb(y, y, y);
        }
        BoxAlignResult result = new BoxAlignResult();
        java.util.Arrays.fill(result.alignedSides, true);
        result.bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return result;
    }
}
