package com.iqiyi.basefinance.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A rounded card background with a soft shadow below it. setBack gives the fill (a top-to-bottom
 * gradient from startColor to endColor) and the corner radius, setShade the shadow colour, how far
 * it falls below the card and how far it blurs; initPaint applies them. The views that use it draw
 * in software (setLayerType), since a shadow layer needs that.
 */
public class ShadowDrawable extends Drawable {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF card = new RectF();
    private int startColor;
    private int endColor;
    private int corner;
    private int shadeColor;
    private int shadeOffset;
    private int shadeRadius;

    public void setBack(int startColor, int endColor, int corner) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.corner = corner;
    }

    public void setShade(int shadeColor, int shadeOffset, int shadeRadius) {
        this.shadeColor = shadeColor;
        this.shadeOffset = shadeOffset;
        this.shadeRadius = shadeRadius;
    }

    public void initPaint() {
        shadePaint.setColor(startColor);
        shadePaint.setShadowLayer(shadeRadius, 0, shadeOffset, shadeColor);
        updateShader();
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        card.set(bounds.left + shadeRadius, bounds.top + shadeRadius,
                bounds.right - shadeRadius, bounds.bottom - shadeRadius - shadeOffset);
        updateShader();
    }

    private void updateShader() {
        backPaint.setShader(new LinearGradient(0, card.top, 0, card.bottom, startColor, endColor,
                Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(card, corner, corner, shadePaint);
        canvas.drawRoundRect(card, corner, corner, backPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        backPaint.setAlpha(alpha);
        shadePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
