/*
 * A TextView that does extra drawing when it had a bottom compound drawable at construction. init
 * caches the paint, a line height taken from the font metrics, and a snapshot of the compound
 * drawables. Drawables set after construction are therefore not seen by onDraw. onDraw draws the
 * text at the view's own position and clips to the drawable bounds. It then draws a blank bitmap
 * the size of the drawable and the drawable itself, and finally hands over to normal TextView
 * drawing.
 */
package com.iqiyi.pizza.profile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class DrawableTextView extends TextView {
    private float lineHeight;
    private Paint paint;
    private Drawable[] compoundDrawables;

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawableTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so for example ascent -30.2 and descent 7.9 give 38.1, which rounds
        // up to 39.
        lineHeight = (float) Math.ceil(fm.descent - fm.ascent);
        // Taken once. Index 3 of this array is the bottom drawable, in left, top, right, bottom
        // order.
        compoundDrawables = getCompoundDrawables();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (compoundDrawables != null) {
            Drawable drawable = compoundDrawables[3];
            if (drawable != null) {
                int bottom = drawable.getIntrinsicHeight();
                float offset = 5.0f;
                float btmEdge = getY() + bottom + lineHeight - offset;
                canvas.drawText(getText().toString(), getX(), getY(), paint);
                canvas.clipRect(drawable.getBounds());
                Bitmap bitmap = drawableToBitmap(drawable);
                // Placed at getLeft() horizontally and one cached line height below getTop().
                canvas.drawBitmap(bitmap, getLeft(),
                        (int) (getTop() + lineHeight), paint);
                drawable.draw(canvas);
                canvas.save();
            }
        }
        // Runs on every draw, after any extra drawing above.
        super.onDraw(canvas);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap is only allocated, not painted with the drawable. createBitmap throws if
        // either intrinsic size is zero or negative, for example -1 for a drawable with no
        // intrinsic size.
        return Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    }

}
