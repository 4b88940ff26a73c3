/*
 * Draws a close mark as two diagonal strokes over the image the ImageView draws, optionally on top
 * of a filled circle with an outline. Each constructor reads the styled attributes once through
 * loadAttributes, which stores the colors and sizes and then builds four paints from them.
 * onLayout sizes the circle rectangle, and onDraw paints the image, then the circle, then both
 * lines. The public setters change the stored values and push them into the existing paints;
 * onDraw reads them on the next redraw.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.velreren.widget.R;

@SuppressLint("AppCompatCustomView")
public class IconViewClose extends ImageView {
    private int primaryLineColor;//主色
    private int secondaryLineColor;//两条线的颜色可以不一样
    private int iconStrokeWidth;//线条粗细
    private int circleStrokeWidth;//圆圈边的粗细
    private int circlePadding;//圆圈的边距
    private int iconPadding;//图标内紧缩一点
    private int circleColor;//背景圆的颜色
    private int circleStrokeColor;//背景圆的边框颜色
    private boolean showCircleBg;//是否显示圆圈背景

    private RectF circleBounds;//通过padding计算出圆圈的范围
    private Paint primaryLinePaint;//主色线笔刷
    private Paint secondaryLinePaint;//次色线笔刷
    private Paint circleFillPaint;//圆圈填充笔刷
    private Paint circleStrokePaint;//圆圈边框笔刷

    public IconViewClose(Context context) {
        super(context);
        loadAttributes(null, 0, 0);
    }

    public IconViewClose(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0, 0);
    }

    public IconViewClose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IconViewClose(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(attrs, defStyleAttr, defStyleRes);
    }

    //初始化画笔
    private void initPrimaryLinePaint() {
        // The null check means each paint is built only once, so a later call to loadAttributes
        // leaves already-built paints with their first settings; the setters below are the way to
        // change them afterwards.
        if (primaryLinePaint == null) {
            primaryLinePaint = new Paint();
            primaryLinePaint.setAntiAlias(true);
            primaryLinePaint.setDither(true);
            primaryLinePaint.setStrokeWidth(iconStrokeWidth);
            primaryLinePaint.setStrokeCap(Paint.Cap.ROUND);//圆角
            primaryLinePaint.setColor(primaryLineColor);
        }
    }

    //初始化画笔
    private void initSecondaryLinePaint() {
        if (secondaryLinePaint == null) {
            secondaryLinePaint = new Paint();
            secondaryLinePaint.setAntiAlias(true);
            secondaryLinePaint.setDither(true);
            secondaryLinePaint.setStrokeWidth(iconStrokeWidth);
            secondaryLinePaint.setStrokeCap(Paint.Cap.ROUND);//圆角
            secondaryLinePaint.setColor(secondaryLineColor);
        }
    }

    //初始化圆填充笔刷
    private void initCircleFillPaint() {
        if (circleFillPaint == null) {
            circleFillPaint = new Paint();
            circleFillPaint.setAntiAlias(true);
            circleFillPaint.setDither(true);
            circleFillPaint.setColor(circleColor);
            circleFillPaint.setStrokeWidth(iconStrokeWidth);
            circleFillPaint.setStyle(Paint.Style.FILL);
        }
    }

    //初始化圆边框笔刷
    private void initCircleStrokePaint() {
        if (circleStrokePaint == null) {
            circleStrokePaint = new Paint();
            circleStrokePaint.setAntiAlias(true);
            circleStrokePaint.setDither(true);
            circleStrokePaint.setColor(circleStrokeColor);
            circleStrokePaint.setStrokeWidth(circleStrokeWidth);
            // STROKE style makes drawOval trace only the ring, circleStrokeWidth wide, around the
            // filled oval drawn with the fill paint.
            circleStrokePaint.setStyle(Paint.Style.STROKE);
        }
    }

    //读取自定义属性参数
    protected void loadAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        //加载自定义属性
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IconViewClose, defStyleAttr, defStyleRes);
        if (a != null) {
            // The plain lineColor value, dark grey when absent, is only a fallback: lineColor1 and
            // lineColor2 each override it for one diagonal.
            int defPrimaryColor = a.getColor(R.styleable.IconViewClose_lineColor, Color.rgb(51, 51, 51));
            primaryLineColor = a.getColor(R.styleable.IconViewClose_lineColor1, defPrimaryColor);
            secondaryLineColor = a.getColor(R.styleable.IconViewClose_lineColor2, defPrimaryColor);
            iconStrokeWidth = a.getDimensionPixelSize(R.styleable.IconViewClose_iconStrokeWidth, -1);
            // Stays -1 when the attribute is not set, which onDraw treats as no outline because it
            // only strokes the circle for widths above zero.
            circleStrokeWidth = a.getDimensionPixelSize(R.styleable.IconViewClose_circleStrokeWidth, -1);
            circlePadding = a.getDimensionPixelSize(R.styleable.IconViewClose_circlePadding, 0);
            iconPadding = a.getDimensionPixelSize(R.styleable.IconViewClose_iconPadding, 0);
            circleColor = a.getColor(R.styleable.IconViewClose_circleColor, Color.rgb(51, 51, 51));
            circleStrokeColor = a.getColor(R.styleable.IconViewClose_circleStrokeColor, Color.rgb(51, 51, 51));
            // The circle is off unless circleBg is set to true.
            showCircleBg = a.getBoolean(R.styleable.IconViewClose_circleBg, false);
            // recycle hands the TypedArray back, so every attribute read has to come before this
            // call.
            a.recycle();
        }
        //初始化画笔
        initPrimaryLinePaint();
        initSecondaryLinePaint();
        initCircleFillPaint();//圆填充笔刷
        initCircleStrokePaint();
        // Bounds start empty and are filled in onLayout, so the circle has no size before the
        // first layout pass.
        circleBounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the circle and the cross sit on top of it.
        super.onDraw(canvas);
        if (showCircleBg) {
            canvas.drawOval(circleBounds, circleFillPaint);//圆填充背景
            if (circleStrokeWidth > 0) {
                // The outline goes after the fill so the fill does not cover it.
                canvas.drawOval(circleBounds, circleStrokePaint);//圆轮廓
            }
        }
        //内边距
        int leftOffset = iconPadding;
        int topOffset = iconPadding;
        int rightOffset = iconPadding;
        int botomOffset = iconPadding;
        //画线
        canvas.drawLine(leftOffset, topOffset, getWidth() - rightOffset, getHeight() - botomOffset, primaryLinePaint);
        canvas.drawLine(getWidth() - rightOffset, topOffset, leftOffset, getHeight() - botomOffset, secondaryLinePaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The rectangle is the view inset by circlePadding on every side, and drawOval fills it,
        // so a non-square view gets an ellipse: 100 by 60 with padding 5 gives (5,5) to (95,55).
        circleBounds.set(circlePadding, circlePadding, getWidth() - circlePadding, getHeight() - circlePadding);
    }

    public void setIconPadding(int iconPadding) {
        // Only the field changes; onDraw reads it, so the new inset appears on the next redraw.
        this.iconPadding = iconPadding;
    }

    /**
     * 设置主色
     */
    public void setLineColor(int color) {
        // Both diagonals get the same color, replacing any separate lineColor1 and lineColor2
        // values.
        this.primaryLineColor = color;
        if (primaryLinePaint != null) {
            primaryLinePaint.setColor(primaryLineColor);
        }
        this.secondaryLineColor = color;
        if (secondaryLinePaint != null) {
            secondaryLinePaint.setColor(secondaryLineColor);
        }
    }

    /**
     * 设置图标线条厚度
     */
    public void setStrokeWidth(int strokeWidth) {
        // The two line paints and the fill paint take the new width; the circle outline keeps
        // circleStrokeWidth, and the fill paint draws in FILL style, so the width does not change
        // the fill.
        this.iconStrokeWidth = strokeWidth;
        if (primaryLinePaint != null) {
            primaryLinePaint.setStrokeWidth(iconStrokeWidth);
        }
        if (secondaryLinePaint != null) {
            secondaryLinePaint.setStrokeWidth(iconStrokeWidth);
        }
        if (circleFillPaint != null) {
            circleFillPaint.setStrokeWidth(iconStrokeWidth);
        }
    }
}
