/*
 * Glide bitmap transformation that center-crops an image to the requested size, then draws it into
 * a same-sized ARGB_8888 bitmap as a rounded rectangle with the given corner radius; the radius
 * also goes into the disk cache key, so results for different radii are cached apart.
 */
package com.iqiyi.pizza.app.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, kept as a float for drawRoundRect; the constructor rejects 0 and
     * negatives.
     */
    private float roundingRadius = 0;

    public GlideRoundTransform(int roundingRadius) {
        this.roundingRadius = roundingRadius;

        Preconditions.checkArgument(this.roundingRadius > 0, "roundingRadius must be greater than 0.");
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The output bitmap comes from Glide's pool when one is available, otherwise a new one is
        // created.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The clamped shader paints the source's pixels only where the rounded rectangle is drawn,
        // so the corners get none of them.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, roundingRadius, roundingRadius, paint);

        return result;
    }

    public String getId() {
        // A radius of 12 yields the class name followed by "12", so each radius gives its own id.
        return getClass().getName() + Math.round(roundingRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Feeds the id into Glide's disk cache key using the transformation's CHARSET.
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
