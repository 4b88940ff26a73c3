/*
 * Header that paints a background behind the loading circle, clipped to the current pull distance.
 * It first paints a solid color, when no custom skin is set and the color is not white, then a
 * skin drawable whose bottom edge tracks the pull edge. The skin, its default and its computed
 * size are static, so every instance shares them. setSkinBg swaps the skin for all instances and
 * marks the size for recomputation; null restores the default loaded on the first initView.
 */
package com.iqiyi.basefinance.widget.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.iqiyi.basefinance.R;

public class HeaderWithSkin extends HeaderView {

    protected static Drawable mDefaultDrawable;
    protected static Drawable sSkinBg; // 皮肤背景

    /**
     * Size cache filled lazily by whichever instance draws next, using that instance's measured
     * width.
     */
    private static boolean skinSizeComputed = false;
    private static int skinWidth = 0;
    private static int skinHeight = 0;

    protected int mBackgroundColor = Color.WHITE; // 背景颜色
    private boolean drawSkin = true;

    public HeaderWithSkin(Context context) {
        super(context);
    }

    public HeaderWithSkin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderWithSkin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置刷新区域的背景
     */
    public static void setSkinBg(Drawable drawable) {
        if (drawable == null) {
            sSkinBg = mDefaultDrawable;
        } else {
            if (!drawable.equals(sSkinBg)) {
                sSkinBg = drawable;
            }
        }
        skinSizeComputed = false;
    }

    public void setLocalBackgroundColor(int localBackgroundColor) {
        mBackgroundColor = localBackgroundColor;
    }

    public void isDrawSkin(boolean isDrawSkin) {
        drawSkin = isDrawSkin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mIndicator != null && mIndicator.getCurrentPosY() > 0){
            canvas.save();
            int height = mIndicator.getCurrentPosY();
            if(height < 0) {
                height = 0;
            }
            // Nothing is painted below the pull edge.
            canvas.clipRect(0, 0, canvas.getWidth(), height);
            drawBackgroundColor(canvas, height);
            drawSkinBackground(canvas, height);
            canvas.restore();
        }
        super.onDraw(canvas);
    }


    @Override
    protected void initView(Context context) {
        super.initView(context);
        // ViewGroups skip onDraw by default; this turns it on so the background gets painted.
        setWillNotDraw(false);
        if (mDefaultDrawable == null) {
            mDefaultDrawable = context.getResources().getDrawable(R.drawable.default_refresh_bg);
        }
    }

    private void drawSkinBackground(Canvas canvas, int height) {
        if (sSkinBg == null) {
            sSkinBg = mDefaultDrawable;
        }

        // The default skin is drawn only while drawSkin is set; any other skin is always drawn.
        if (drawSkin || sSkinBg != mDefaultDrawable) {
            if (!skinSizeComputed) {
                updateSkinSize(sSkinBg);
                skinSizeComputed = true;
            }

            // Bottom-aligned to the pull edge, so the skin is revealed from the bottom up; e.g.
            // skinHeight 300 and pull 100 give bounds from -200 to 100.
            sSkinBg.setBounds(0, height - skinHeight, skinWidth, height);
            sSkinBg.draw(canvas);
        }
    }


    private void drawBackgroundColor(Canvas canvas, int height) {
        if ((sSkinBg == null || sSkinBg == mDefaultDrawable) && mBackgroundColor != Color.WHITE) {
            ColorDrawable drawable = new ColorDrawable(mBackgroundColor);
            drawable.setBounds(0, 0, canvas.getWidth(), height);
            drawable.draw(canvas);
        }
    }

    private void updateSkinSize(Drawable bg) {
        if (null != bg) {
            skinWidth = getMeasuredWidth();
            if (skinWidth > 0) {
                // Keeps the aspect ratio: a measured width of 1080 and a 720×400 intrinsic size
                // give 1080 / 720 × 400 = 600. With no measured width yet, the previous height
                // stays.
                skinHeight = (int) ((1.0f * skinWidth / bg.getIntrinsicWidth()) * bg.getIntrinsicHeight());
            }
        }
    }

    public static final String REFRESH_BG = "refresh_background";
    public static final String REFRESH_BG_COLOR = "refresh_background_color";

    public static final String REFRESH_CIRCLE_COLOR = "refresh_circle_color";

}
