/*
 * Draws React Native text with a two-color horizontal or diagonal linear gradient. The setters
 * store colors and endpoint coordinates and request a redraw. onDraw builds the LinearGradient
 * once, caches it in mShader and puts it on the text paint, and the cache stays until reset()
 * clears it. reset() is called by the view manager after each batch of prop updates. If either
 * color is 0, the gradient is removed from the paint.
 */
package com.velreren.rn.gradienttext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;

import com.facebook.react.views.text.ReactTextView;

public class GradientTextView extends ReactTextView {

    /**
     * Marks a coordinate as not set; because onDraw tests for values greater than 0, any value of
     * 0 or less counts as not set.
     */
    private static final float NOT_SET = -1.0f;

    /**
     * Cached gradient; onDraw reuses it until reset sets it back to null.
     */
    private LinearGradient mShader;

    protected int mGradientStartColor;
    protected int mGradientStopColor;

    protected float mGradientStartX = NOT_SET;
    protected float mGradientStartY = NOT_SET;
    protected float mGradientStopX = NOT_SET;
    protected float mGradientStopY = NOT_SET;

    protected boolean mAllowFontScaling = true;

    public GradientTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn with the shader the paint holds now, so a shader change below only
        // shows after the redraw requested by postInvalidate.
        super.onDraw(canvas);

        // A color of 0 counts as not set, so fully transparent black (0x00000000) cannot be used
        // as a gradient end.
        if (mGradientStartColor == 0 || mGradientStopColor == 0) {
            if (getPaint().getShader() != null) {
                getPaint().setShader(null);
                postInvalidate();
            }
            return;
        }

        TextPaint paint = getPaint();
        if (mShader == null) {
            Layout layout = getLayout();

            // Example: with no X values set and a left-aligned layout, startX is the x of the
            // first character (0) and stopX is the x after the last character (for instance 120),
            // so the gradient spans the text's width. With no layout yet, -1 is used.
            float startX = mGradientStartX > 0 ? mGradientStartX : (layout != null ? layout.getPrimaryHorizontal(0) : NOT_SET);
            float startY = mGradientStartY > 0 ? mGradientStartY : 0;
            float stopX = mGradientStopX > 0 ? mGradientStopX : (layout != null ? layout.getPrimaryHorizontal(getText().length()) : NOT_SET);
            float stopY = mGradientStopY > 0 ? mGradientStopY : 0;

            mShader = new LinearGradient(startX, startY, stopX, stopY, mGradientStartColor, mGradientStopColor, Shader.TileMode.CLAMP);
        }

        // The shader is set and a redraw requested only when it differs from the paint's;
        // otherwise every draw would schedule another one.
        if (mShader != paint.getShader()) {
            paint.setShader(mShader);
            postInvalidate();
        }
    }

    /**
     * The setters do not clear the cache, so new colors or coordinates take effect only after this
     * runs and the next onDraw rebuilds the gradient.
     */
    void reset() {
        mShader = null;
    }

    public void setGradientStartColor(int color){
        this.mGradientStartColor = color;
        postInvalidate();
    }

    public void setGradientStartX(float x){
        this.mGradientStartX = x;
        postInvalidate();
    }

    public void setGradientStartY(float y){
        this.mGradientStartY = y;
        postInvalidate();
    }

    public void setGradientStopColor(int color){
        this.mGradientStopColor = color;
        postInvalidate();
    }

    public void setGradientStopX(float x){
        this.mGradientStopX = x;
        postInvalidate();
    }

    public void setGradientStopY(float y){
        this.mGradientStopY = y;
        postInvalidate();
    }

}
