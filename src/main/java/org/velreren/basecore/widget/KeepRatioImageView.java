/*
 * Image view whose height can follow its width: a positive ratio replaces normal measuring with
 * height equal to width times the ratio, and zero or a negative ratio leaves measuring to the
 * parent class.
 */
package org.velreren.basecore.widget;

import android.content.Context;

public class KeepRatioImageView extends QiyiDraweeView {

    private float heightRatio; //height / width

    public double getHeightRatio() {
        return heightRatio;
    }

    public KeepRatioImageView(Context context) {
        super(context);
    }

    public void setHeightRatio(float heightRatio) {
        // Changes smaller than the tolerance are ignored, so setting the same ratio again does not
        // trigger a relayout.
        if (Math.abs(this.heightRatio-heightRatio) > 0.000001f) {
            this.heightRatio = heightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0.0f) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 400 with ratio 0.5625 gives height 225; the int cast truncates any
            // fraction.
            setMeasuredDimension(width, (int)(width * heightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
