/*
 * Image view whose width is its measured height times a wh_ratio taken from XML or setRatio;
 * without a positive ratio it measures as its parent does.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.share.utils.FloatUtils;

import org.velreren.widget.R;

public class KeepHeightRatioImageView extends QiyiDraweeView {
    private float ratio;

    protected KeepHeightRatioImageView() {
        super(null);
    }

    public KeepHeightRatioImageView(Context context) {
        super(context);
    }

    public KeepHeightRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        TypedArray sattr = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.KeepHeightRatioImageView, 0, 0);
        try {
            // The default 0 turns the ratio rule off.
            ratio = sattr.getFloat(R.styleable.KeepHeightRatioImageView_wh_ratio, 0);
        } finally {
            sattr.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // Uses the spec size whatever its mode; a height of 200 with ratio 1.5 measures 300
            // wide.
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension((int) (height * ratio), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setRatio(float ratio) {
        // A tolerant float compare skips the relayout when the ratio is effectively unchanged.
        if (!FloatUtils.floatsEqual(this.ratio, ratio)) {
            this.ratio = ratio;
            requestLayout();
        }
    }
}
