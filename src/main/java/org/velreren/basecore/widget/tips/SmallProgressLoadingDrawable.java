/*
 * Draws an animated loading indicator on a square inset inside the drawable's bounds: a spinning
 * arc that can be pinned at a target angle and closed into a circle, then replaced by a stroke
 * traced along a check-shaped path or a vertical stroke with a dot. onBoundsChange builds the
 * geometry, marks the drawable prepared and starts the loop. transitionTo swaps the running
 * ValueAnimator, whose update callback runs updateArc to rebuild segmentPath and invalidate, and
 * draw strokes that path according to state. One shared AnimatorListener moves baseAngle on each
 * repeat and reports state and event codes to an optional LoadListener, while stop cancels and
 * reset returns to the state in which nothing is drawn.
 */
package org.velreren.basecore.widget.tips;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class SmallProgressLoadingDrawable extends Drawable implements Animatable {

    //state
    private static final int STATE_LOOP = 0;
    private static final int STATE_TRNS = 1;
    private static final int STATE_END = 2;
    private static final int STATE_FINISH = 3;

    //event
    private static final int EVENT_START = 1;
    private static final int EVENT_END = 2;
    private static final int EVENT_CANCEL = 3;
    private static final int EVENT_LOOP = 4;


    /**
     * Shared by every instance; updateArc uses them only to reshape the raw linear fraction of
     * each animator.
     */
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Pixels from 3 dp at the system density; reset and the end dot restore the paint to this
     * width.
     */
    private int strokeWidth = dpToPx(3);
    private int baseColor = 0xff00cc36;
    private int successColor = 0xff16e09d;
    private int failureColor = 0xffff7533;
    /**
     * startAngle is the trailing end and endAngle the leading end of the arc built on the last
     * frame; the repeat handler reads both to choose the next baseAngle.
     */
    private float startAngle = 0;
    private float endAngle = 0;
    /**
     * Degrees where the current cycle begins, 0 being three o'clock and angles growing clockwise,
     * so -90 is the top; each cycle moves both arc ends 540 degrees from here.
     */
    private float baseAngle = -90;
    private RectF bounds;
    private Path progressPath;
    private Path tickPath;

    /**
     * True while the spinning arc is shown; false once a transition or end animator traces a line
     * path, which also makes draw switch to the result color.
     */
    private boolean arcStarted = false;
    private boolean showEndDot = false;
    /**
     * Angle at which the arc's trailing end is held before the circle closes; reset puts it back
     * to 200.
     */
    private int targetAngle = 200;

    /**
     * Starts as STATE_FINISH so draw paints nothing until onBoundsChange has built the geometry.
     */
    private int state = 3;
    private int nextState = 3;
    /**
     * Set only in onBoundsChange; before that bounds and both paths are null, so start and
     * transitionTo return early.
     */
    private boolean prepared = false;

    private Paint paint = new Paint();
    private PathMeasure pathMeasure;
    private Path segmentPath;
    /**
     * The single animator driving updateArc; transitionTo and stop cancel it before replacing it,
     * and reset clears it.
     */
    private ValueAnimator animator;
    private LoadListener loadListener;
    private Animator.AnimatorListener mAnimatorListener;

    public SmallProgressLoadingDrawable() {
        paint.setColor(baseColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        pathMeasure = new PathMeasure();
        segmentPath = new Path();
        mAnimatorListener = createAnimatorListener();
    }

    @Override
    public void draw(Canvas canvas) {
        // The filter adds anti-aliasing and bitmap filtering to every paint drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        switch (state) {
            case STATE_FINISH:
                break;
            case STATE_LOOP:
                canvas.drawPath(segmentPath, paint);
                break;
            case STATE_TRNS:
                if (arcStarted) {
                    canvas.drawPath(segmentPath, paint);
                } else {
                    // Once the check path is being traced, the stroke uses the success color, and
                    // the default success value is drawn with a fixed substitute value instead.
                    paint.setColor(successColor);
                    if (successColor == 0xff16e09d) {
                        paint.setColor(0xff16e05a);
                    }
                    canvas.drawPath(segmentPath, paint);
                }
                break;
            case STATE_END:
                if (arcStarted) {
                    canvas.drawPath(segmentPath, paint);
                } else {
                    // Same color rule as the check path, using the failure color and its own
                    // substitute for the default.
                    paint.setColor(failureColor);
                    if (failureColor == 0xffff7533) {
                        paint.setColor(0xffff5533);
                    }
                    canvas.drawPath(segmentPath, paint);
                    if (showEndDot) {
                        // The wider stroke is restored right after the dot; the swapped color
                        // stays on the paint until reset restores it.
                        paint.setStrokeWidth(strokeWidth * 1.2f);
                        // bounds.width() is twice the radius, so the dot sits 0.55 radius plus 10
                        // px below centre, under the vertical stroke that ends at a quarter
                        // radius; e.g. radius 40 puts it 32 px down against the stroke's 10.
                        canvas.drawPoint(bounds.centerX(), bounds.centerY() + bounds.width() * 1.1f / 4 + 10, paint);
                        paint.setStrokeWidth(strokeWidth);
                    }
                }
                break;
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int w = bounds.width();
        int h = bounds.height();
        int cx = bounds.left + w / 2;
        int cy = bounds.top + h / 2;

        // Leaves a 10 dp margin for the round-capped stroke; e.g. 100 x 80 px at density 2 gives
        // (80 - 20) / 2 = 30 px, with integer division truncating.
        int radius = (Math.min(w, h) - dpToPx(10)) / 2;
        // Cancelling and resetting first clears arcStarted, so the transitionTo call below starts
        // a fresh loop from baseAngle -90 instead of being ignored by its guard.
        if (isRunning()) {
            stop();
        }
        this.bounds = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        progressPath = new Path();
        // Left arm starts on the circle 20 degrees above the left horizontal, pushed 15 px further
        // up and left; the path dips to a quarter radius below centre, then rises to the circle at
        // 50 degrees on the right, pushed 15 px up and right.
        progressPath.moveTo((float) (this.bounds.centerX() - radius * Math.cos(Math.PI / 9) - 15), (float) (this.bounds.centerY() - radius * Math.sin(Math.PI / 9) - 15));
        progressPath.lineTo(this.bounds.centerX(), this.bounds.centerY() + radius / 4.0f);
        progressPath.lineTo((float) (this.bounds.centerX() + radius * Math.cos(Math.PI / 18 * 5) + 15), (float) (this.bounds.centerY() - radius * Math.sin(Math.PI / 18 * 5) - 15));

        tickPath = new Path();
        // Vertical stroke from the top of the circle to a quarter radius below centre.
        tickPath.moveTo(this.bounds.centerX(), this.bounds.centerY() - radius);
        tickPath.lineTo(this.bounds.centerX(), this.bounds.centerY() + radius / 4.0f);
        prepared = true;
        transitionTo(STATE_LOOP);

    }

    public void setAlpha(int alpha) {
        // The alpha survives reset, which saves it before setColor overwrites it and then
        // reapplies it.
        paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the stroke is painted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Before the first onBoundsChange there is nothing to animate; while the arc already
        // spins, transitionTo ignores the request.
        if (!prepared) return;
        transitionTo(STATE_LOOP);

    }

    @Override
    public void stop() {
        if (animator != null) {
            // When running, cancelling fires the listener's cancel and end callbacks with the
            // current state; reset then moves to STATE_FINISH, so draw paints nothing until the
            // next transition.
            animator.cancel();
            animator.removeAllUpdateListeners();
            reset();
        }
    }

    private ValueAnimator createLoopAnimator() {
        // Linear from 0 to 1; updateArc applies its own accelerate and decelerate curves to this
        // raw fraction.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(800);
        // Never ends on its own; each restart fires onAnimationRepeat, which moves baseAngle so
        // the next cycle continues where this one stopped.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(mAnimatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                updateArc(value);
                invalidateSelf();
            }
        });
        return animator;
    }

    private ValueAnimator createTransitionAnimator() {
        // A single 200 ms pass while the check path is traced; with no repeats, onAnimationRepeat
        // never fires for it.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(mAnimatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                updateArc(value);
                invalidateSelf();
            }
        });
        return animator;
    }

    private void reset() {
        state = STATE_FINISH;
        nextState = STATE_FINISH;
        this.animator = null;
        arcStarted = false;
        showEndDot = false;
        targetAngle = 200;
        baseAngle = -90f;
        // Paint.setColor also replaces alpha, so the current alpha is kept; this also undoes the
        // color swapped in by draw.
        int alpha = paint.getAlpha();
        paint.setColor(baseColor);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(strokeWidth);
    }

    private void transitionTo(int state) {
        if (!prepared) return;

        // A loop request while the arc already spins is dropped, so start and onBoundsChange
        // cannot restart a running loop.
        if (this.arcStarted && state == STATE_LOOP)
            return;

        // The old animator's cancel and end callbacks still see the previous state, because
        // this.state is assigned only at the bottom.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator.removeAllUpdateListeners();
        }

        if (state == STATE_LOOP) {
            this.animator = createLoopAnimator();
            this.animator.start();
            this.arcStarted = true;
        } else if (state == STATE_TRNS) {
            this.arcStarted = false;
            this.animator = createTransitionAnimator();
            // The update callback measures this path's length, so pathMeasure is pointed at it
            // before start.
            pathMeasure.setPath(progressPath, false);
            this.animator.start();

        } else if (state == STATE_END) {
            this.arcStarted = false;
            // Cleared after the cancel above, since cancelling while already in STATE_END runs
            // onAnimationEnd, which sets it true.
            this.showEndDot = false;
            this.animator = createEndAnimator();
            pathMeasure.setPath(tickPath, false);
            this.animator.start();
        }
        this.state = state;
    }

    private Animator.AnimatorListener createAnimatorListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (loadListener != null) {
                    loadListener.onStateEvent(state, EVENT_START, false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reveals the failure dot once the vertical stroke's pass is over; draw uses it
                // only while arcStarted is false.
                if (state == STATE_END) {
                    showEndDot = true;
                    invalidateSelf();
                }
                // The loop animator repeats forever, so in the loop state this runs only after a
                // cancel.
                if (loadListener != null)
                    loadListener.onStateEvent(state, EVENT_END, state != STATE_LOOP);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (loadListener != null) {
                    loadListener.onStateEvent(state, EVENT_CANCEL, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (state == STATE_LOOP) {
                    // A cycle lands half a turn from where it began, so the base flips: from -90
                    // the cycle ends at 450, which is 90, and from 90 it ends at 630, which is
                    // -90.
                    baseAngle = Math.abs(baseAngle - 90) < 10 ? -90 : 90;
                    if (nextState == STATE_TRNS || nextState == STATE_END) {
                        state = nextState;
                        targetAngle = nextState == STATE_TRNS ? 200 : -90;
                    }
                } else if (state == STATE_TRNS) {
                    // With the base near -90 it flips to 90 as in the loop; a trailing end already
                    // held at targetAngle lets the next cycle start from the last leading angle;
                    // otherwise the base returns to -90.
                    if (Math.abs(baseAngle + 90) < 10) {//三圈快要结束时
                        baseAngle = 90;
                    } else if (Math.abs(startAngle - targetAngle) <= 0.5f) {
                        baseAngle = endAngle;
                    } else {
                        baseAngle = -90;
                    }
                } else if (state == STATE_END) {
                    // Mirror of the branch above: near 90 the base becomes -90, a held trailing
                    // end continues from the leading angle, otherwise the base becomes 90.
                    if (Math.abs(baseAngle - 90) < 10) {//三圈快要结束时
                        baseAngle = -90;
                    } else if (Math.abs(startAngle - targetAngle) <= 0.5f) {
                        baseAngle = endAngle;
                    } else {
                        baseAngle = 90;
                    }
                }
                if (loadListener != null) {
                    loadListener.onStateEvent(state, EVENT_LOOP, false);
                }
            }
        };

    }

    private void updateArc(float value) {
        // With default factors these curves are t*t and 1-(1-t)*(1-t); at t=0.5 the ends sit at
        // base+135 and base+405, the 270 degree maximum sweep, and both meet again at t=1.
        float value1 = accelerateInterpolator.getInterpolation(value);
        float value2 = decelerateInterpolator.getInterpolation(value);
        // Cleared first so each frame holds only its own shape.
        segmentPath.reset();
        if (state == STATE_LOOP) {
            startAngle = baseAngle + 540 * value1;
            endAngle = baseAngle + 540 * value2;
            segmentPath.addArc(bounds, startAngle, endAngle - startAngle);
        } else if (state == STATE_TRNS) {
            if (!arcStarted) {//未开始显示圈时
                float totalLen = pathMeasure.getLength();
                // Segment start moves linearly to a quarter of the path while its end decelerates
                // to 85 percent; e.g. at value 0.5 it spans 0.125 to about 0.64 of the length.
                pathMeasure.getSegment(totalLen * 0.25f * value, totalLen * 0.85f * value2, segmentPath, true);
            } else { //圈可以显示时

                // Once the sweep reaches 350 degrees the circle is drawn almost closed for this
                // frame, and transitionTo cancels this animator and starts tracing the check path.
                if (Math.abs(endAngle - startAngle - 360f) <= 10
                        || endAngle - startAngle >= 360) {//一圈到了边的时候，不能走的太快
                    segmentPath.addArc(bounds, startAngle, 359.9f);
                    transitionTo(STATE_TRNS);

                } else {
                    // A trailing end within 2 degrees of targetAngle is held there while the
                    // leading end follows the decelerate curve and the color blends from base to
                    // success; Java's float % keeps the sign of negative angles.
                    if (Math.abs(startAngle % 360 - targetAngle) <= 2) {//填充，添加动画
                        startAngle = targetAngle;
                        endAngle = baseAngle + 540 * value2;
                        ArgbEvaluator evaluator = new ArgbEvaluator();
                        Integer evaluateColor = (Integer) evaluator.evaluate(value2, baseColor, successColor);
                        paint.setColor(evaluateColor);
                        segmentPath.addArc(bounds, startAngle, endAngle - startAngle);

                    } else {
                        // With the base at 90, a trailing end 0 to 10 degrees past targetAngle is
                        // pulled back: baseAngle and endAngle shift by targetAngle - startAngle,
                        // keeping the sweep, and the next frame takes the held branch; e.g. a
                        // trailing end at 562.5 shifts everything by -362.5, giving base -272.5.
                        if (Math.abs(baseAngle - 90) <= 10 && (baseAngle + 540 * value1) % 360 - targetAngle <= 10.0f
                                && (baseAngle + 540 * value1) % 360 - targetAngle >= 0) {
                            //当三圈（每圈200）快要到200的时候，不能走得太快
                            startAngle = baseAngle + 540 * value1;
                            endAngle = baseAngle + 540 * value2;
                            segmentPath.addArc(bounds, startAngle, endAngle - startAngle);

                            baseAngle = baseAngle + targetAngle - startAngle;
                            endAngle = endAngle + targetAngle - startAngle;
                            startAngle = targetAngle;//起点在一个圈185度，这个角度可能满足了快要到200度的时切断起始点
                        } else {
                            startAngle = baseAngle + 540 * value1;
                            endAngle = baseAngle + 540 * value2;
                            segmentPath.addArc(bounds, startAngle, endAngle - startAngle);
                        }
                    }

                }
            }

        } else if (state == STATE_END) {
            if (!arcStarted) {//未开始显示圈时
                float totalLen = pathMeasure.getLength();
                // The segment start moves to 30 percent while its end decelerates to the full
                // length, so the stroke finishes at its lower end above the dot.
                pathMeasure.getSegment(totalLen * 0.3f * value, totalLen * value2, segmentPath, true);
            } else { //圈可以显示时
                // Same closing rule as the success branch; transitionTo(STATE_END) then traces the
                // vertical stroke.
                if (Math.abs(endAngle - startAngle - 360) <= 10
                        || endAngle - startAngle >= 360) {//一圈到了边的时候，不能走的太快
                    segmentPath.addArc(bounds, startAngle, 359.9f);
                    transitionTo(STATE_END);

                } else {
                    // Held branch as above, blending from base to failure color.
                    if (Math.abs(startAngle % 360 - targetAngle) <= 2) {//填充，添加动画
                        startAngle = targetAngle;
                        endAngle = baseAngle + 540 * value2;
                        ArgbEvaluator evaluator = new ArgbEvaluator();
                        Integer evaluateColor = (Integer) evaluator.evaluate(value2, baseColor, failureColor);
                        paint.setColor(evaluateColor);
                        segmentPath.addArc(bounds, startAngle, endAngle - startAngle);

                    } else {
                        // Same pull-back as the success branch, applied while the base sits near
                        // -90.
                        if (Math.abs(baseAngle + 90) <= 10 && (baseAngle + 540 * value1) % 360 - targetAngle <= 10.0f
                                && (baseAngle + 540 * value1) % 360 - targetAngle >= 0) {
                            //当三圈（每圈200）快要到200的时候，不能走得太快
                            startAngle = baseAngle + 540 * value1;
                            endAngle = baseAngle + 540 * value2;
                            segmentPath.addArc(bounds, startAngle, endAngle - startAngle);

                            baseAngle = baseAngle + targetAngle - startAngle;
                            endAngle = endAngle + targetAngle - startAngle;
                            startAngle = targetAngle;//起点在一个圈185度，这个角度可能满足了快要到200度的时切断起始点
                        } else {
                            startAngle = baseAngle + 540 * value1;
                            endAngle = baseAngle + 540 * value2;
                            segmentPath.addArc(bounds, startAngle, endAngle - startAngle);
                        }
                    }

                }
            }

        }
    }

    /**
     * Same single 200 ms pass as the transition animator; its end callback reveals the dot.
     */
    private ValueAnimator createEndAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(mAnimatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                updateArc(value);
                invalidateSelf();
            }
        });
        return animator;
    }

    private int dpToPx(int dp) {
        // Adds 0.5 before truncating to round; e.g. 3 dp at density 2.75 gives 8.25 + 0.5,
        // truncated to 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /**
     * Receives a state constant from 0 to 3 with an event code from 1 to 4; cancelling reports
     * EVENT_CANCEL followed by EVENT_END.
     */
    public interface LoadListener {
        /**
         * @param state state
         * @param event start | end | cancel | loop
         * @param other true when an animation of a non-loop state ends, else false
         */
        void onStateEvent(int state, int event, boolean other);
    }
}
