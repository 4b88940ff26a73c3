package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.basefinance.util.IDCardFileUtil;

/**
 * Shows a photo fitted into the view and cuts out the part under a frame.
 */
public class CropView extends View {

    private Bitmap bitmap;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The photo to show: bitmap, or else the file at path; both null clears the view. */
    public void setImage(String path, Bitmap bitmap) {
        this.bitmap = bitmap != null ? bitmap : IDCardFileUtil.getBitmapFromFile(path);
        invalidate();
    }

    /** Turns the photo clockwise by degrees. */
    public void rotate(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        invalidate();
    }

    /** The part of the photo under frame (view coordinates), or null when no photo is shown. */
    public Bitmap crop(Rect frame) {
        if (bitmap == null) {
            return null;
        }
        RectF shown = shownRect();
        float scale = shown.width() / bitmap.getWidth();
        int left = clamp((frame.left - shown.left) / scale, bitmap.getWidth() - 1);
        int top = clamp((frame.top - shown.top) / scale, bitmap.getHeight() - 1);
        int right = clamp((frame.right - shown.left) / scale, bitmap.getWidth());
        int bottom = clamp((frame.bottom - shown.top) / scale, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    private static int clamp(float value, int max) {
        return (int) Math.max(0, Math.min(max, value));
    }

    /** Where the photo lies in the view: fitted whole, centred. */
    private RectF shownRect() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        if (scale <= 0) {
            scale = 1;
        }
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, shownRect(), null);
        }
    }
}
