/*
 * Draws a loading indicator that spins an arc and can then turn it into a tick or an exclamation
 * mark inside a circle. It has four states: 0 spins, 1 is the tick, 2 is the exclamation mark, and
 * 3 draws nothing. onBoundsChange builds the square bounds and the symbol paths and sets ready.
 * startState then creates a ValueAnimator whose update listener rebuilds arcPath through
 * updatePath and invalidates, and draw strokes arcPath by state. When a result is requested during
 * a spin, updatePath waits until the arc's tail reaches targetAngle, then posts startState(1 or 2)
 * to stroke the symbol. One shared listener reports animator events to LoadListener and moves
 * baseAngle on each repeat.
 */
package org.velreren.basecore.widget.tips;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ProgressLoadingDrawable extends Drawable implements Animatable {
    /**
     * Shared by all instances; updatePath passes the same linear fraction through both, so the
     * arc's tail and head move at different speeds.
     */
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Called from the shared animator listener with the current state and an event code: 1 on
     * start, 2 on end, 3 on cancel, 4 on repeat. The flag is true only for an end event outside
     * spinning with a state other than 0.
     */
    public interface LoadListener {
        void onLoadStateChanged(int fromState, int toState, boolean fromLevel);
    }

    /**
     * In pixels; strokeRadius is half of it and insets the circle in onBoundsChange so the stroke
     * is not clipped at the edges.
     */
    private int strokeWidth;
    private float strokeRadius;
    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;
    private long duration;
    /**
     * Absolute angles in degrees of the last arc updatePath built; they can pass 360 because a
     * sweep runs from baseAngle up to baseAngle + 540.
     */
    private float arcStart;
    private float arcEnd;
    /**
     * Angle where each spin pass begins; repeats switch it between -90 and 90, and updatePath
     * moves it to line the tail up with targetAngle.
     */
    private float baseAngle;
    /**
     * True from the start of the loop animator until startState switches to a symbol, so it stays
     * true for a while after setLoadingState has set state to 1 or 2.
     */
    private boolean spinning;
    private boolean finished;
    /**
     * Angle the arc's tail must reach before the circle closes: 200 for the tick and -90 for the
     * exclamation mark.
     */
    private int targetAngle;
    private int state;      // 3: 消失, 2: 感叹号, 1: 对号, 0: 转圈
    /**
     * Result the spin loop switches to on its next start or repeat callback; 3 means none is
     * queued.
     */
    private int pendingState;
    private Animator.AnimatorListener animatorListener;
    /**
     * False until onBoundsChange has built bounds and paths; startState returns early before then
     * because updatePath and draw use bounds.
     */
    private boolean ready;
    /**
     * Set by start() even before bounds exist, so the first onBoundsChange can begin the spin that
     * start() could not.
     */
    private boolean resumeOnShow;

    private LoadListener loadListener;

    private PaintFlagsDrawFilter drawFilter;
    private Paint paint;
    private ValueAnimator animator;
    private Path checkPath;
    private Path linePath;
    private PathMeasure pathMeasure;
    private Path arcPath;
    /**
     * Main-looper handler; updatePath posts startState through it instead of calling it, because
     * startState cancels the animator that is running the update.
     */
    private Handler handler;

    private RectF bounds;

    /**
     * Defaults are a 4 dp stroke, an 800 ms spin pass and hidden state 3 with nothing queued.
     */
    public ProgressLoadingDrawable() {
        this.strokeWidth = toPixels(4);
        this.strokeRadius = strokeWidth * 0.5f;
        primaryColor = 0xff16e09d;
        secondaryColor = primaryColor;
        tertiaryColor = 0xffff7533;
        duration = 800;
        arcStart = 0f;
        arcEnd = 0;
        baseAngle = -90;
        spinning = false;
        finished = false;

        targetAngle = 200;
        state = 3;
        pendingState = state;

        ready = false;
        resumeOnShow = false;

        paint = new Paint();
        paint.setColor(primaryColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        pathMeasure = new PathMeasure();
        arcPath = new Path();

        handler = new Handler(Looper.getMainLooper());
        // Clears no flags and sets anti-alias and bitmap filtering on every canvas this drawable
        // draws to.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // One listener instance goes on every animator, so its callbacks act on the current fields
        // and not on which animator fired.
        animatorListener = createAnimatorListener();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Reset on each draw because the symbol branches widen the stroke.
        paint.setStrokeWidth(strokeWidth);
        switch (state) {
            case 0:
                paint.setColor(primaryColor);
                canvas.drawPath(arcPath, paint);
                break;
            case 1:     // 1: 对号
                // While the arc is still closing, it is drawn in whatever colour updatePath last
                // blended toward the result colour.
                if (spinning) {
                    canvas.drawPath(arcPath, paint);
                } else {
                    paint.setColor(secondaryColor);
                    canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);

                    // Only the default tick colour gets a different shade for the tick stroke; a
                    // custom colour draws circle and tick alike.
                    if (secondaryColor == 0xff16e09d) {
                        paint.setColor(0xff16e05a);
                    }
                    // Rounds the tick's corner; it is cleared afterwards so later circles and arcs
                    // have sharp paths.
                    paint.setPathEffect(new CornerPathEffect(2));
                    paint.setStrokeWidth(strokeWidth * 1.25f);
                    canvas.drawPath(arcPath, paint);
                    paint.setPathEffect(null);
                }
                break;
            case 2:     // 2: 感叹号
                if (spinning) {
                    canvas.drawPath(arcPath, paint);
                } else {
                    paint.setColor(tertiaryColor);
                    canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);

                    if (tertiaryColor == 0xffff7533) {
                        paint.setColor(0xffff5533);
                    }
                    canvas.drawPath(arcPath, paint);

                    // The dot appears only once onAnimationEnd has set finished. The square is
                    // 2·side wide, so the dot sits 0.55·side below centre, while the stem ends at
                    // 0.25·side.
                    if (finished) {
                        paint.setStrokeWidth(strokeWidth * 1.2f);
                        canvas.drawPoint(bounds.centerX(), bounds.centerY() + bounds.width() * 1.1f / 4, paint);
                    }
                }
                break;
            case 3:
                break;
        }
    }

    @Override
    public boolean isRunning() {
        // animator is nulled by resetState, so this is false after stop().
        return null != animator && animator.isRunning();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int w = bounds.width();
        int h = bounds.height();
        int wc = bounds.left + w / 2;
        int hc = bounds.top + h / 2;
        int side = (int) ((Math.min(w, h) - strokeRadius * 2f) / 2f);

        // A running animation is stopped because its paths are about to be rebuilt; resumeOnShow
        // is set after stop() because stop() clears it.
        if (isRunning()) {
            stop();
            resumeOnShow = true;
        }

        this.bounds = new RectF(wc - side, hc - side, wc + side, hc + side);
        checkPath = new Path();
        // Tick path: it starts on the circle to the left of and above centre, dips to a point just
        // left of and below centre, then rises to the right. Every coordinate scales with side.
        checkPath.moveTo((float) (this.bounds.centerX() - side * Math.cos(0.3490658503988659)), (float) (this.bounds.centerY() - side * Math.sin(0.3490658503988659)));
        checkPath.lineTo(this.bounds.centerX() - side * 0.103f, this.bounds.centerY() + side * 0.347f);
        checkPath.lineTo((float) (this.bounds.centerX() - side * 0.103f + side * 0.72f * Math.sin(0.7853981633974483)), (float) (this.bounds.centerY() + side * 0.347f - side * 0.72f * Math.sin(0.7853981633974483)));

        linePath = new Path();
        // Exclamation stem from the top of the circle to side/4 below centre; draw adds the dot
        // below it.
        linePath.moveTo(this.bounds.centerX(), this.bounds.centerY() - side);
        linePath.lineTo(this.bounds.centerX(), this.bounds.centerY() + side / 4f);

        ready = true;

        // Restarts the spin if an animation was cut off above or start() was called before bounds
        // existed.
        if (resumeOnShow) {
            startState(0);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (changed) {
            if (!visible) {
                boolean running = isRunning();
                if (running) {
                    stop();
                }
                resumeOnShow = running;
            } else {
                if (resumeOnShow) {
                    startState(0);
                }
            }
        }
        return changed;
    }

    @Override
    public void start() {
        // Set before startState so that, if bounds are not ready yet, onBoundsChange starts the
        // spin later.
        resumeOnShow = true;
        startState(0);
    }

    @Override
    public void stop() {
        resumeOnShow = false;
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            resetState();
        }
    }

    /**
     * Back to hidden state 3 with default angles; the paint colour is restored because updatePath
     * may have blended it.
     */
    private void resetState() {
        state = 3;
        pendingState = state;
        resumeOnShow = false;
        animator = null;
        spinning = false;
        finished = false;
        targetAngle = 200;
        baseAngle = -90;
        paint.setColor(primaryColor);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Cancels any current animator and starts the one for the given state: the endless spin for 0,
     * or the one-shot tick or stem stroke for 1 and 2.
     */
    private void startState(int state) {
        if (!ready) return;
        resumeOnShow = false;
        // A second spin request while spinning is ignored, so the loop is not restarted.
        if (spinning && state == 0) return;
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        // Starting a symbol clears the queue so the spin repeat logic cannot switch state again.
        if (state != 0) {
            pendingState = 3;
        }
        this.state = state;
        if (state == 0) {
            animator = createLoopAnimator();
            animator.start();
            spinning = true;
        } else if (state == 1) {    // 1: 对号
            spinning = false;
            animator = createSegmentAnimator();
            // Set after the animator is created but before it starts, because the first update
            // reads the segment from pathMeasure.
            pathMeasure.setPath(checkPath, false);
            animator.start();
        } else if (state == 2) {
            spinning = false;
            // Cleared after the cancel above, since cancelling can already have run onAnimationEnd
            // with state 2 and set finished.
            finished = false;
            animator = createReverseSegmentAnimator();
            pathMeasure.setPath(linePath, false);
            animator.start();
        }
    }

    /**
     * While spinning, a result only changes state and target, and the spin goes on until
     * updatePath lines the arc up. When hidden, it starts a spin and queues the result. In a
     * symbol state, any different request, 0 included, stops and hides the drawable; the same
     * request is ignored.
     */
    public void setLoadingState(int state) {
        if (this.state == 0) {
            if (state == 1) {    // 1: 对号
                targetAngle = 200;
                this.state = 1;
            } else if (state == 2) {
                targetAngle = -90;
                this.state = 2;
            }
        } else if (this.state == 3) {
            if (state == 0) {
                startState(state);
            } else if (state == 1) {    // 1: 对号
                // updatePath's alignment check expects the tick spin to start near 90 and the
                // exclamation spin to start near -90.
                baseAngle = 90;
                startState(0);
                // Queued after startState(0) because startState only keeps a queued result for the
                // spin it starts; the listener applies it on a later start or repeat callback.
                pendingState = 1;
            } else if (state == 2) {
                baseAngle = -90;
                startState(0);
                pendingState = 2;
            }
        } else {
            if (this.state != state) {
                stop();
            }
        }
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        this.strokeRadius = this.strokeWidth * 0.5f;
    }

    /**
     * Index 1 is the tick colour, 2 the exclamation colour, and any other index the spin colour.
     * The paint is not updated here; draw or resetState applies the colour.
     */
    public void setColorAt(int index, int color) {
        if (index == 1) {
            secondaryColor = color;
        } else if (index == 2) {
            tertiaryColor = color;
        } else {
            primaryColor = color;
        }
    }

    private Animator.AnimatorListener createAnimatorListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (loadListener != null) {
                    loadListener.onLoadStateChanged(state, 1, false);
                }
                // Applies a result queued for this spin and sets the matching target angle.
                if (state == 0 && (pendingState == 1 || pendingState == 2)) {
                    state = pendingState;
                    targetAngle = pendingState == 1 ? 200 : -90;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // No update follows the end of the stem animation, so invalidate is needed here
                // for draw to add the dot.
                if (state == 2) {
                    finished = true;
                    invalidateSelf();
                }
                if (loadListener != null) {
                    // While spinning, end events always report state 0.
                    if (spinning) {
                        loadListener.onLoadStateChanged(0, 2, false);
                    } else {
                        loadListener.onLoadStateChanged(state, 2, state == 0 ? false : true);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (loadListener != null) {
                    loadListener.onLoadStateChanged(state, 3, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (state == 0) {
                    // Each pass sweeps 540°, so it ends half a turn from where it began. Example:
                    // -90 + 540 = 450, which is 90, so the next pass starts at 90 and the arc runs
                    // on without a jump.
                    baseAngle = (Math.abs(baseAngle - 90) < 10) ? -90 : 90;
                    if (pendingState == 1 || pendingState == 2) {
                        state = pendingState;
                        targetAngle = pendingState == 1 ? 200 : -90;
                    }
                } else if (state == 1) {        // 1: 对号
                    if (Math.abs(baseAngle + 90) < 10) {
                        baseAngle = 90;
                    } else {
                        // Once the tail sits on the target, the next pass starts from the head so
                        // the circle keeps closing; otherwise the spin returns to its regular
                        // start angle.
                        if (Math.abs(arcStart - (float) targetAngle) <= 0.5f) {
                            baseAngle = arcEnd;
                        } else {
                            baseAngle = -90;
                        }
                    }
                } else if (state == 2) {
                    if (Math.abs(baseAngle - 90) < 10) {
                        baseAngle = -90;
                    } else {
                        if (Math.abs(arcStart - (float) targetAngle) <= 0.5f) {
                            baseAngle = arcEnd;
                        } else {
                            baseAngle = 90;
                        }
                    }
                }

                if (loadListener != null) {
                    loadListener.onLoadStateChanged(state, 4, false);
                }
            }
        };
    }

    /**
     * Runs 0 to 1 linearly every 800 ms forever; updatePath adds the easing.
     */
    private ValueAnimator createLoopAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updatePath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    /**
     * One-shot 200 ms run that strokes the tick from checkPath.
     */
    private ValueAnimator createSegmentAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updatePath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    /**
     * Same settings as the tick run; startState uses it for the exclamation stem from linePath.
     */
    private ValueAnimator createReverseSegmentAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updatePath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    /**
     * The tail follows the accelerate curve and the head the decelerate curve, so the arc grows
     * and then shrinks. Example at fraction 0.5: tail 0.25·540 = 135 and head 0.75·540 = 405 past
     * baseAngle, a 270° sweep.
     */
    private void updatePath(float fraction) {
        float factor0 = accelerateInterpolator.getInterpolation(fraction);
        float factor1 = decelerateInterpolator.getInterpolation(fraction);
        arcPath.reset();
        if (state == 0) {
            arcStart = baseAngle + 540 * factor0;
            arcEnd = baseAngle + 540 * factor1;
            arcPath.addArc(bounds, arcStart, arcEnd - arcStart);
        } else if (state == 1) {
            if (!spinning) {
                float length = pathMeasure.getLength();
                // The segment runs from 0.35·length·fraction to length·decelerate. At fraction 1
                // it spans 0.35L to L, so the first 35% of the tick is gone.
                pathMeasure.getSegment(length * fraction * 0.35f, length * factor1, arcPath, true);
            } else {
                // Once the sweep is within 10° of a full turn, it draws an almost closed circle
                // and hands over to the tick animation.
                if (Math.abs(arcEnd - arcStart - 360) <= 10
                        || arcEnd - arcStart >= 360) {
                    arcPath.addArc(bounds, arcStart, 359.9f);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            startState(1);
                        }
                    });
                    return;
                }
                // The tail has reached the target. It is pinned there while the head runs on and
                // the colour moves from the spin colour to the tick colour.
                if (Math.abs(arcStart % 360 - targetAngle) <= 2) {
                    arcStart = targetAngle;
                    arcEnd = baseAngle + 540 * factor1;
                    int temp = (int) new ArgbEvaluator().evaluate(factor1, primaryColor, secondaryColor);
                    paint.setColor(temp);
                    arcPath.addArc(bounds, arcStart, arcEnd - arcStart);
                    return;
                }
                // The tail has just passed the target by 0–10°. baseAngle and arcEnd are moved
                // back by the overshoot to keep the sweep. Example: base 90, tail 205, target 200
                // gives baseAngle 85 and arcStart 200.
                if (Math.abs(baseAngle - 90) <= 10
                        && (((baseAngle + 540 * factor0) % 360) - targetAngle) <= 10
                        && (((baseAngle + 540 * factor0) % 360) - targetAngle) >= 0) {
                    arcStart = baseAngle + 540 * factor0;
                    arcEnd = baseAngle + 540 * factor1;
                    arcPath.addArc(bounds, arcStart, arcEnd - arcStart);
                    baseAngle = baseAngle + targetAngle - arcStart;
                    arcEnd = arcEnd + targetAngle - arcStart;
                    arcStart = targetAngle;
                    return;
                }
                arcStart = baseAngle + 540 * factor0;
                arcEnd = baseAngle + 540 * factor1;
                arcPath.addArc(bounds, arcStart, arcEnd - arcStart);
            }
        } else if (state == 2) {
            if (!spinning) {
                float length = pathMeasure.getLength();
                // Same trimming as the tick, but 30% of the stem is dropped from its start.
                pathMeasure.getSegment(length * fraction * 0.3f, length * factor1, arcPath, true);
            } else {
                if (Math.abs(arcEnd - arcStart - 360) <= 10
                        || arcEnd - arcStart >= 360) {
                    arcPath.addArc(bounds, arcStart, 359.9f);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            startState(2);
                        }
                    });
                    return;
                }
                // The tail has reached -90. It is pinned there while the colour moves from the
                // spin colour to the exclamation colour.
                if (Math.abs(arcStart % 360 - (float) targetAngle) <= 2) {
                    arcStart = targetAngle;
                    arcEnd = baseAngle + 540 * factor1;
                    int temp = (int) new ArgbEvaluator().evaluate(factor1, primaryColor, tertiaryColor);
                    paint.setColor(temp);
                    arcPath.addArc(bounds, arcStart, arcEnd - arcStart);
                    return;
                }
                // Same overshoot re-anchoring as the tick branch, for spins that started near -90.
                if (Math.abs(baseAngle + 90) <= 10
                        && (((baseAngle + 540 * factor0) % 360) - targetAngle) <= 10
                        && (((baseAngle + 540 * factor0) % 360) - targetAngle) >= 0) {
                    arcStart = baseAngle + 540 * factor0;
                    arcEnd = baseAngle + 540 * factor1;
                    arcPath.addArc(bounds, arcStart, arcEnd - arcStart);
                    baseAngle = baseAngle + targetAngle - arcStart;
                    arcEnd = arcEnd + targetAngle - arcStart;
                    arcStart = targetAngle;
                    return;
                }
                arcStart = baseAngle + 540 * factor0;
                arcEnd = baseAngle + 540 * factor1;
                arcPath.addArc(bounds, arcStart, arcEnd - arcStart);
            }
        }
    }

    private int toPixels(float dipVal) {
        // Converts dp to whole pixels with the system density, rounding half up. Example: 4 dp at
        // density 2.75 is 11 + 0.5, which truncates to 11.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (density * dipVal + 0.5d);
    }
}
