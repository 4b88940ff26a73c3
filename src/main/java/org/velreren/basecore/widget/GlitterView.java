/*
 * Shrinks its laid-out rectangle by per-side insets worked out while measuring, and holds the
 * sprite sizes and layer stack that the animation listeners move and fade. Each inset is a
 * fraction of the measured width or height, minus half of the sprite on that side. The scale type
 * is pinned to FIT_XY, so the image fills whatever rectangle remains.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import org.velreren.android.corejar.debug.DebugLog;

@SuppressLint({"AppCompatCustomView"})
public class GlitterView extends ImageView {

    protected GlitterView() {
        super(null);
    }

    // Row i holds {width, height} of layer i, as the listeners read it.
    int[][] sizes;
    private int [] insets = new int[4];
    private float [] ratios;
    LayerDrawable layers;

    @Override
    public void layout(int l, int t, int r, int b) {
        DebugLog.a("GlitterView", "l=" + l + "t=" + t + "r=" + r + "b=" + b);
        DebugLog.a("GlitterView", "l=" + insets[0] + "t=" + insets[1] + "r=" + insets[2] + "b=" + insets[3]);
        // Insets start at zero, so a layout before the first measure keeps the given bounds.
        super.layout(l+insets[0], t+insets[1], r-insets[2], b-insets[3]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mw = getMeasuredWidth();
        int mh = getMeasuredHeight();
        DebugLog.a("GlitterView", "mw=" + mw + "mh=" + mh);

        //修正偏移
        insets[0] = (int)(mw * ratios[0]) - (sizes[1][0]/2);
        // Sprites 1 to 4 serve left, top, right and bottom; e.g. mh=400, ratios[1]=0.05,
        // sizes[2][1]=20 gives 20-10=10.
        insets[1] = (int)(mh * ratios[1]) - (sizes[2][1]/2);
        insets[2] = (int)(mw * ratios[2]) - (sizes[3][0]/2);
        insets[3] = (int)(mh * ratios[3]) - (sizes[4][1]/2);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any requested type is replaced by FIT_XY.
        super.setScaleType(ScaleType.FIT_XY);
    }

    final void drawInBounds(Drawable drawable, Rect bounds, int alpha) {
        if (drawable == null)
            return;
        // Mutating first keeps the alpha and bounds change from reaching drawables that share this
        // one's state.
        drawable.mutate();
        drawable.setAlpha(alpha);
        drawable.setBounds(bounds);
        drawable.invalidateSelf();
    }
}
