/*
 * What is drawn comes from three pieces of state: a running animator, which sets rotation and
 * draws a 270 degree arc; the static flag; and visibleHeight measured against headerThresh. Hosts
 * call setVisibleHeight while the user pulls, then startLoading and stopLoading around the load.
 * With auto animation on, showing the view or attaching it starts the animator; hiding or
 * detaching the view stops it either way. The animator field doubles as the loading flag, since it
 * is null or not running whenever the ring is not turning.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import org.velreren.basecore.widget.loadingview.R;

/**
 * The round loading mark of the pull-to-refresh headers and footers and of the loading dialogs:
 * while pulling, the ring grows with the visible height up to the header threshold; while loading
 * it turns. Attributes: auto_animation (turn whenever shown), color_round, padding_vertical,
 * size, static_play (show the whole ring without turning), stroke_width.
 */
public class CircleLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int size;
    private int paddingVertical;
    private boolean autoAnimation;
    private boolean staticPlay;
    private int headerThresh;
    private int visibleHeight;
    private float rotation;
    private ValueAnimator animator;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are given in dp: at density 3, the 20dp size is 60 px, the 10dp padding is 30
        // px and the 2dp stroke is 6 px.
        float density = context.getResources().getDisplayMetrics().density;
        int color = 0xff0bbe06;
        float strokeWidth = 2 * density;
        size = (int) (20 * density);
        paddingVertical = (int) (10 * density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleLoadingView, defStyleAttr, 0);
            color = a.getColor(R.styleable.CircleLoadingView_color_round, color);
            strokeWidth = a.getDimension(R.styleable.CircleLoadingView_stroke_width, strokeWidth);
            size = a.getDimensionPixelSize(R.styleable.CircleLoadingView_size, size);
            paddingVertical = a.getDimensionPixelSize(R.styleable.CircleLoadingView_padding_vertical, paddingVertical);
            autoAnimation = a.getBoolean(R.styleable.CircleLoadingView_auto_animation, false);
            staticPlay = a.getBoolean(R.styleable.CircleLoadingView_static_play, false);
            a.recycle();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        // A color of 0, fully transparent, is replaced by gray so the ring stays visible;
        // setLoadingColor has no such check.
        paint.setColor(color == 0 ? Color.GRAY : color);
        // By default the threshold equals the measured height: with the default values, 20dp + 2 *
        // 10dp = 40dp.
        headerThresh = size + 2 * paddingVertical;
    }

    public void setLoadingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPaddingVertical(int padding) {
        paddingVertical = padding;
        // Padding changes the measured height, so this needs a new layout pass, not just a redraw.
        requestLayout();
    }

    public void setAutoAnimation(boolean auto) {
        autoAnimation = auto;
        if (auto && getVisibility() == VISIBLE) {
            startLoading();
        }
    }

    public void setStaticPlay(boolean play) {
        staticPlay = play;
        invalidate();
    }

    public void setHeaderThresh(int thresh) {
        // There is no invalidate here; the new threshold shows on the next draw, for example after
        // setVisibleHeight.
        headerThresh = thresh;
    }

    /**
     * How much of the view the pull has revealed; the ring is drawn in that share of the threshold.
     */
    public void setVisibleHeight(int height) {
        visibleHeight = height;
        invalidate();
    }

    public void startLoading() {
        // A running animator is kept, so repeated calls neither stack animators nor restart the
        // turn.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        // One full turn every 800 ms at a constant speed, repeating until cancelled.
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** The finance pages' name for {@link #startLoading()}. */
    public void startAnimation() {
        startLoading();
    }

    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field makes isLoading false, so onDraw falls back to the pull-based
            // sweep.
            animator = null;
        }
        // Rotation goes back to 0 so that the next arc starts at the top again.
        rotation = 0;
        invalidate();
    }

    public void reset() {
        stopLoading();
        // After this, no arc is drawn until a pull sets the height again, unless staticPlay is on
        // or the threshold is 0 or below.
        visibleHeight = 0;
    }

    public boolean isLoading() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility other than VISIBLE stops the animator so it does not keep redrawing a
        // hidden view; making the view visible restarts it only with auto animation.
        if (visibility != VISIBLE) {
            stopLoading();
        } else if (autoAnimation) {
            startLoading();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoAnimation && getVisibility() == VISIBLE) {
            startLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it does not keep invalidating a view that has left the window.
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The height is the ring plus paddingVertical on both sides; the view's own top and bottom
        // padding is not used here.
        int height = resolveSize(size + 2 * paddingVertical, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        // The oval is inset by half the stroke width because the stroke is centred on the path;
        // this keeps the stroke inside the size box.
        float left = (getWidth() - size) / 2f + stroke / 2;
        float top = (getHeight() - size) / 2f + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        float sweep;
        if (isLoading()) {
            sweep = 270f;
        } else if (staticPlay || headerThresh <= 0) {
            sweep = 360f;
        } else {
            // Example: with the 40dp threshold, 20dp revealed gives 360 * 0.5 = 180 degrees. The
            // ratio is clamped to 0..1, so pulling past the threshold draws a full ring.
            sweep = 360f * Math.min(1f, Math.max(0f, visibleHeight / (float) headerThresh));
        }
        if (sweep > 0) {
            // Subtracting 90 starts the arc at the top, since Canvas angles start at 3 o'clock.
            canvas.drawArc(oval, rotation - 90f, sweep, false, paint);
        }
    }
}
