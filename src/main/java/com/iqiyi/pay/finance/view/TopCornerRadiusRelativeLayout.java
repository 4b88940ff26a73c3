package com.iqiyi.pay.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iqiyi.basefinance.util.ScreenUtils;

public class TopCornerRadiusRelativeLayout extends RelativeLayout {

    private Path clipPath = null;
    /**
     * Field initialisers run after the super constructor, so getContext() is available here. All
     * four top radii take the 10 dp value and the bottom four are zero, so only the top corners are rounded.
     */
    private float cornerRadius = ScreenUtils.dip2px(getContext(), 10.0F);

    private float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            0f, 0f, 0f, 0f};


    public TopCornerRadiusRelativeLayout(Context context) {
        super(context);
    }

    public TopCornerRadiusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopCornerRadiusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (clipPath == null) {
            clipPath = new Path();
        }
        // The path is rebuilt on each draw so it follows the current width and height.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0f, 0f, (float) getWidth(), (float) getHeight()), radii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

}
