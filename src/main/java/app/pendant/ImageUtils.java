/*
 * Static helpers that render a Drawable into a fixed-size bitmap, write a bitmap to a file as
 * JPEG, and recycle bitmaps; the methods share no state and can be called in any order.
 */
package app.pendant;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.PassportLog2;

public class ImageUtils {

    /**
     * Draws at the intrinsic size, using ARGB_8888 unless the drawable reports itself opaque (then
     * RGB_565). It returns a filtered 750 by 750 copy whatever the aspect ratio, and the unscaled
     * bitmap is not recycled here.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return Bitmap.createScaledBitmap(bitmap, 750, 750, true);
    }

    /**
     * Deletes any existing file first, then compresses at quality 100 into memory before writing
     * the bytes. An IOException is only logged, so the caller gets no failure signal.
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            PassportLog2.printLog("PsdkFileUtils", e.getMessage());
        } finally {
            if (fos != null) {
                PsdkUtils.silentlyCloseCloseable(fos);
            }
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
