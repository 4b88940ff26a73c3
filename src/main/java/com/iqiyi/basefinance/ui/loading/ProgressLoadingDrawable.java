/*
 * Draws a circular loading indicator that spins, then turns into a ring with a checkmark on
 * success or a ring with an exclamation mark on failure. onBoundsChange builds the ring rectangle
 * and both mark paths, and only after that does enterState run animators; start, setVisible and
 * updateLoadingState all go through enterState. A repeating ValueAnimator feeds each frame's
 * fraction to updateArcPath, which rewrites arcPath, and draw strokes that path in a colour picked
 * by loadState. A result requested while spinning keeps the loop going until the arc closes into a
 * full ring pinned at TARGET_ANGLE. A short one-shot animator then draws the mark, and one shared
 * AnimatorListener reports each step to a LoadListener.
 */
package com.iqiyi.basefinance.ui.loading;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ProgressLoadingDrawable extends Drawable implements Animatable{
    /**
     * Values held by loadState and pendingState, also passed to setPaintColor and
     * LoadListener.onLoad.
     */
    public  static final int LOAD_RUNNING = 0;
    public  static final int LOAD_SUCCESS = 1;
    public  static final int LOAD_FAILED = 2;
    public  static final int LOAD_IDLE = 3;

    private  static final int BLUE_COLOR = Color.parseColor("#8A96F8");
    private  static final int DEFAULT_COLOR = BLUE_COLOR;
    private  static final int ORANGE_COLOR = Color.parseColor("#FFA800");

    private  static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private  static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Width in pixels, from 4 dp on the system display density.
     */
    private int strokeWidth = dpToPx(4);
    private int runningColor = BLUE_COLOR;
    private int successColor = DEFAULT_COLOR;
    private int failColor = ORANGE_COLOR;
    private long loadingDuration = 1000;

    /**
     * Current arc ends in degrees, kept between frames so the repeat listener and the result
     * branches can see where the arc stopped.
     */
    private float arcStart = 0;
    private float arcEnd = 0;
    /**
     * Angle each loop lap begins at; the repeat listener alternates it between -90 and 90.
     */
    private float startDegree = -90;

    /**
     * looping stays true while the spinning animator drives frames, even after loadState has
     * turned to a result. dotVisible shows the exclamation dot once its line is drawn.
     */
    private boolean looping = false;
    private boolean dotVisible = false;

    /**
     * Angle the arc start is pinned to while closing into a full ring: 200 for success, -90 for
     * failure.
     */
    private int TARGET_ANGLE = 200;

    private int loadState = LOAD_IDLE; // 当前状态
    /**
     * A result asked for while idle waits here until the listener moves it into loadState at a
     * start or a repeat.
     */
    private int pendingState = LOAD_IDLE; // 等待的状态
    /**
     * pathReady stays false until onBoundsChange sizes the paths. restartPending records a start
     * requested before that, or one interrupted by a resize.
     */
    private boolean pathReady = false;
    private boolean restartPending = false;

    private ValueAnimator animator;

    private RectF arcBounds; //加载环的矩形

    private Paint paint = new Paint();
    private PathMeasure pathMeasure;
    private Path arcPath; //加载环
    private Path successPath; //对号
    private Path failPath; //感叹号

    private PaintFlagsDrawFilter drawFilter;
    private LoadListener loadListener;
    private Animator.AnimatorListener animatorListener;

    public ProgressLoadingDrawable() {
        paint.setColor(runningColor);
        // Round caps give the arc rounded ends and turn drawPoint into a round dot.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        pathMeasure = new PathMeasure();
        arcPath = new Path();
        //为canvas开启抗锯齿和位图过滤
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // One listener instance is shared by every animator this drawable creates.
        animatorListener = createAnimatorListener();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.setDrawFilter(drawFilter);//抗锯齿相关
        //根据不同的状态绘制不同的loading效果
        switch (loadState){
            case LOAD_RUNNING:
                paint.setColor(runningColor);
                canvas.drawPath(arcPath, paint);
                break;
            case LOAD_SUCCESS:
                //循环时只绘制圆环
                if(looping) {
                    // While looping, the arc keeps the paint colour that updateArcPath blended
                    // toward the result colour.
                    canvas.drawPath(arcPath, paint);
                } else {
                    //先后绘制大圆和对号
                    paint.setColor(successColor);
                    // The paint is in STROKE style, so this is an outline the size of the arc
                    // bounds.
                    canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(),
                            arcBounds.width() / 2, paint);
                    if(successColor == DEFAULT_COLOR){
                        paint.setColor(Color.parseColor("#8A96F8"));
                    }
                    // Rounds the checkmark's corner; it is cleared afterwards so later strokes
                    // stay sharp.
                    paint.setPathEffect(new CornerPathEffect(8));
                    canvas.drawPath(arcPath, paint);
                    paint.setPathEffect(null);
                }
                break;
            case LOAD_FAILED:
                if(looping) {
                    canvas.drawPath(arcPath, paint);
                } else {
                    //先后绘制大圆和感叹号
                    paint.setColor(failColor);
                    canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(),
                            arcBounds.width() / 2, paint);
                    // With the default failure colour, the mark is drawn in a fixed colour
                    // separate from the ring's.
                    if(failColor == ORANGE_COLOR){
                        paint.setColor(Color.parseColor("#FF7E00"));
                    }
                    canvas.drawPath(arcPath, paint);
                    //竖线完毕后绘制小圆点
                    if (dotVisible) {
                        // The dot sits 0.55 radius below centre. For example, radius 100 puts it
                        // at centerY + 55, below the line that ends at centerY + 25. The stroke is
                        // widened 1.2× to size the dot and then restored.
                        paint.setStrokeWidth(strokeWidth * 1.2f);
                        canvas.drawPoint(arcBounds.centerX(), arcBounds.centerY() + (arcBounds.width() * 1.1f / 4), paint);
                        paint.setStrokeWidth(strokeWidth);
                    }
                }
                break;
            case LOAD_IDLE:
                break;
        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 0xFF) int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setLoadListener(LoadListener loadListener){
        this.loadListener = loadListener;
    }

    /**
     * Value in pixels; resetState and the failure dot both restore the paint to it.
     */
    public void setPaintWidth(int width){
        strokeWidth = width;
        paint.setStrokeWidth(strokeWidth);
    }
    /**
     * Any state other than success or failure, including LOAD_IDLE, sets the running colour. The
     * paint picks it up at the next running draw or reset.
     */
    public void setPaintColor(int state, @ColorInt int color){
        switch (state){
            case LOAD_SUCCESS:
                successColor = color;
                break;
            case LOAD_FAILED:
                failColor = color;
                break;
            case LOAD_RUNNING:
            default:
                runningColor = color;
        }
    }

    //根据角度设置圆弧
    public void setAnimatorStart(float start){
        // Only ±90 within 1e-6 is accepted. resetState later puts it back to -90, so it holds only
        // until the next stop.
        if(Math.abs(start - 90) < 1e-6 || Math.abs(start + 90) < 1e-6){
            startDegree = start;
        } else {
            throw new IllegalArgumentException("startDegree must be 90 or -90 degree");
        }
    }

    public void setLoadingDuration(long duration){
        loadingDuration = duration;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.width();
        int height = bounds.height();
        int centerX =  width / 2;
        int centerY =  height / 2;
        // The radius leaves 10 dp of the smaller side for the stroke. For example, 100×80 px at
        // density 2 gives (80 − 20) / 2 = 30.
        int radius = (Math.min(width, height) - dpToPx(10)) / 2;

        //如果大小改变了，需要先关闭原动画
        if(isRunning()){
            stop();
            restartPending = true;
        }

        arcBounds = new RectF(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);

        //对号的绘制
        successPath = new Path();
        //起点在圆上20度（弧度）处
        double angle = 0.3490658503988659;
        // The checkmark starts on the ring up and to the left of centre and bends below centre.
        // For example, radius 100 puts the bend at (cx − 10.3, cy + 34.7) and the end at (cx + 49,
        // cy − 34.7).
        float start = (float) (arcBounds.centerX() - radius * Math.cos(angle));
        float startY = (float) (arcBounds.centerY() - radius * Math.sin(angle));
        successPath.moveTo(start, startY);
        successPath.lineTo(arcBounds.centerX() - 0.103f * radius, arcBounds.centerY() + radius * 0.347f);
        successPath.lineTo(arcBounds.centerX() + 0.49f * radius, arcBounds.centerY() - radius * 0.347f);

        //感叹号的绘制
        failPath = new Path();
        float height_1_4 = radius * 1 / 4f;
        // The line runs from the top of the ring down to a quarter radius below centre.
        failPath.moveTo(arcBounds.centerX(), arcBounds.centerY() - radius);
        failPath.lineTo(arcBounds.centerX(), arcBounds.centerY() + height_1_4);

        //标识已经准备完成
        pathReady = true;
        //如果之前需要启动动画，重新开始动画
        if(restartPending){
            enterState(LOAD_RUNNING);
        }
    }

    @Override
    public void start() {
        // Set first so that, if the paths are not ready, onBoundsChange starts the loop later;
        // enterState clears the flag once it runs.
        restartPending = true;
        enterState(LOAD_RUNNING);
    }

    @Override
    public void stop() {
        restartPending = false;
        if (animator != null) {
            // cancel notifies the shared listener (cancel, then end) before resetState clears the
            // fields that listener reads.
            animator.cancel();
            animator.removeAllUpdateListeners();
            resetState();
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // super returns true only when visibility actually changed, so repeated calls do nothing
        // here.
        boolean isSetVisible = super.setVisible(visible, restart);
        if (isSetVisible) {
            if (!visible) {
                stop();
            } else {
                // enterState ignores this if the loop is already running.
                enterState(LOAD_RUNNING);
            }
        }
        return isSetVisible;
    }

    @Override
    public boolean isRunning() {
        return (animator != null && animator.isRunning());
    }

    /**
     * Restores every animation field to its default, including startDegree and TARGET_ANGLE.
     */
    private void  resetState(){
        loadState = LOAD_IDLE;
        pendingState = LOAD_IDLE;
        restartPending = false;
        animator = null;
        looping = false;
        dotVisible = false;
        TARGET_ANGLE = 200;
        startDegree = -90;
        paint.setColor(runningColor);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * From RUNNING, the result is taken at once while the loop keeps going, and updateArcPath
     * closes the ring. From IDLE, a loop is started first at the lap angle the result's pin branch
     * expects (90 for success, -90 for failure), and the result waits in pendingState. In a result
     * state, any call stops the drawable and resets it to idle.
     */
    public void updateLoadingState(int nextState){
        switch (loadState){
            case LOAD_RUNNING:
                if(nextState == LOAD_SUCCESS){
                    TARGET_ANGLE = 200;
                    loadState = LOAD_SUCCESS;
                } else if(nextState == LOAD_FAILED){
                    TARGET_ANGLE = -90;
                    loadState = LOAD_FAILED;
                }
                break;
            case LOAD_IDLE:
                if(nextState == LOAD_RUNNING){
                    enterState(nextState);
                } else if(nextState == LOAD_SUCCESS){
                    startDegree = 90;
                    enterState(LOAD_RUNNING);
                    pendingState = LOAD_SUCCESS;
                } else if(nextState == LOAD_FAILED){
                    startDegree = -90;
                    enterState(LOAD_RUNNING);
                    pendingState = LOAD_FAILED;
                }
                break;
            default: stop();
        }
    }

    /**
     * Does nothing until the paths exist. A RUNNING request while the loop already runs is
     * dropped, so the arc does not jump.
     */
    private void enterState(int nstate){
        if(!pathReady){
            return;
        }

        restartPending = false;

        if (looping && nstate == LOAD_RUNNING) {
            return;
        }

        // Cancelling fires the shared listener while looping is still set. A loop cancelled to
        // draw the mark therefore reports LOAD_RUNNING ending with loadingIdle false.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }

        // Entering a result state ends any wait, so a pending result cannot be promoted a second
        // time.
        if (nstate != LOAD_RUNNING) {
            pendingState = LOAD_IDLE;
        }
        loadState = nstate;

        if (nstate == LOAD_RUNNING) {
            animator = createLoopAnimator();
            animator.start();
            looping = true;
        } else if (nstate == LOAD_SUCCESS) {
            looping = false;
            animator = createSuccessAnimator();
            // The path is loaded before start so every frame measures the right shape.
            pathMeasure.setPath(successPath, false);
            animator.start();
        } else if (nstate == LOAD_FAILED) {
            looping = false;
            dotVisible = false;
            animator = createFailAnimator();
            pathMeasure.setPath(failPath, false);
            animator.start();
        }
    }

    private ValueAnimator createLoopAnimator(){
        // One lap is loadingDuration ms of linear fraction 0 to 1. The arc's shape comes from the
        // interpolators in updateArcPath, and each repeat runs the listener's angle bookkeeping.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(loadingDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateArcPath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    private ValueAnimator createSuccessAnimator(){
        // A single 200 ms pass that draws the checkmark along successPath.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateArcPath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    private ValueAnimator createFailAnimator(){
        // A single 200 ms pass that draws the exclamation line along failPath.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateArcPath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    private Animator.AnimatorListener createAnimatorListener(){
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(loadListener != null){
                    loadListener.onLoad(loadState, LoadListener.ANIMATE_START, false);
                }
                // A result queued while idle takes effect once the loop reports its start.
                if(loadState == LOAD_RUNNING && (pendingState == LOAD_SUCCESS ||
                        pendingState == LOAD_FAILED)){
                    loadState = pendingState;
                    TARGET_ANGLE = pendingState == LOAD_SUCCESS ? 200 : -90;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The dot appears only after the exclamation line has been fully drawn.
                if(loadState == LOAD_FAILED){
                    dotVisible = true;
                    invalidateSelf();
                }
                if(loadListener != null){
                    // A cancelled loop is reported as RUNNING; loadingIdle is true only for a
                    // one-shot mark animator ending.
                    if(looping){
                        loadListener.onLoad(LOAD_RUNNING, LoadListener.ANIMATE_END, false);
                    } else {
                        loadListener.onLoad(loadState, LoadListener.ANIMATE_END,
                                loadState != LOAD_RUNNING);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(loadListener != null){
                    loadListener.onLoad(loadState, LoadListener.ANIMATE_CANCEL, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if(loadState == LOAD_RUNNING){
                    // Each lap sweeps 540°. A lap from -90 ends at 450 ≡ 90, and the next starts
                    // at 90 and ends at 630 ≡ 270 ≡ -90, so alternating keeps the arc continuous.
                    startDegree = Math.abs(startDegree - 90) < 10 ? -90 : 90;
                    if(pendingState == LOAD_SUCCESS || pendingState == LOAD_FAILED){
                        loadState = pendingState;
                        TARGET_ANGLE = pendingState == LOAD_SUCCESS ? 200 : -90;
                    }
                } else if(loadState == LOAD_SUCCESS) {
                    // For success, the lap should start at 90 so the pin branch in updateArcPath
                    // can catch the start at 200. If the start was already pinned at the target,
                    // the next lap continues from the arc's end.
                    if(Math.abs(startDegree + 90) < 10){
                        startDegree = 90;
                    } else if(Math.abs(arcStart - TARGET_ANGLE) <= 0.5F) {
                        startDegree = arcEnd;
                    } else {
                        startDegree = -90;
                    }
                } else if(loadState == LOAD_FAILED) {
                    // Mirror of the success case, with -90 as the preferred lap start.
                    if(Math.abs(startDegree - 90) < 10){
                        startDegree = -90;
                    } else if(Math.abs(arcStart - TARGET_ANGLE) <= 0.5F) {
                        startDegree = arcEnd;
                    } else {
                        startDegree = 90;
                    }
                }
                if(loadListener != null){
                    loadListener.onLoad(loadState, LoadListener.ANIMATE_REPEAT, false);
                }
            }
        };
    }

    private void updateArcPath(float value){
        // Accelerate is t² and decelerate is 1 − (1 − t)², so the end leads the start and the arc
        // grows, then shrinks. At t = 0.5 from -90, the arc spans 45° to 315°.
        float accelerateValue = ACCELERATE_INTERPOLATOR.getInterpolation(value);
        float decelerateValue = DECELERATE_INTERPOLATOR.getInterpolation(value);
        arcPath.reset();
        if(loadState == LOAD_RUNNING) {
            arcStart = startDegree + accelerateValue * 540;
            arcEnd = startDegree + decelerateValue * 540;
            arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
        } else if (loadState == LOAD_SUCCESS) {
            //循环动画时，不需要画对号
            if(!looping){
                float length = pathMeasure.getLength();
                float smooth = 0.28f;
                // The tail trails the head along the mark. At t = 1 the segment runs from 28% of
                // the length to the end, so the first 28% stays hidden.
                pathMeasure.getSegment(value * length * smooth, length * decelerateValue, arcPath, true);
            } else {
                //如果画了满足，说明角度已经够了，就使用画对号替代
                if(Math.abs(arcEnd - arcStart - 360) <= 10 || arcEnd - arcStart >= 360) {
                    arcPath.addArc(arcBounds, arcStart, 359.9f);
                    //告知画对号
                    enterState(LOAD_SUCCESS);
                } else if(Math.abs(arcStart % (360) - TARGET_ANGLE) <= 2) {
                    //动画效果修正
                    arcStart = TARGET_ANGLE;
                    // The start stays pinned at TARGET_ANGLE while the end keeps advancing,
                    // widening the sweep toward 360°. The colour blends from running to success by
                    // the decelerate value.
                    arcEnd = startDegree + decelerateValue * 540;
                    int lerpColor = (int) new ArgbEvaluator().evaluate(decelerateValue, runningColor, successColor);
                    paint.setColor(lerpColor);
                    arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
                } else if(Math.abs(startDegree - 90) <= 10 &&
                        (startDegree + accelerateValue * 540) % 360 - TARGET_ANGLE <= 10 &&
                        (startDegree + accelerateValue * 540) % 360 - TARGET_ANGLE >= 0){
                    // If the raw start lands 0–10° past the target on a lap from 90, this frame is
                    // drawn as is. Then startDegree and arcEnd are shifted back by the overshoot,
                    // so arcStart equals the target. For example, a raw start of 205 makes
                    // startDegree 85, which puts later frames at the target for the pin branch.
                    arcStart = startDegree + accelerateValue * 540;
                    arcEnd = startDegree + decelerateValue * 540;
                    arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);

                    startDegree = startDegree + TARGET_ANGLE - arcStart;
                    arcEnd = arcEnd + TARGET_ANGLE - arcStart;
                    arcStart = TARGET_ANGLE;
                } else {
                    arcStart = startDegree + accelerateValue * 540;
                    arcEnd = startDegree + decelerateValue * 540;
                    arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
                }
            }
        } else if (loadState == LOAD_FAILED) {
            //循环动画时，不需要画感叹号
            if(!looping){
                float length = pathMeasure.getLength();
                float smooth = 0.3f;
                // Same trailing-segment scheme as the checkmark; at the end the top 30% of the
                // line is hidden.
                pathMeasure.getSegment(value * length * smooth, length * decelerateValue, arcPath, true);
            } else {
                //如果画了满足，说明角度已经够了，就使用画感叹号替代
                if(Math.abs(arcEnd - arcStart - 360) <= 10 || arcEnd - arcStart >= 360) {
                    // Mirror of the success branches, ending in the exclamation animator.
                    arcPath.addArc(arcBounds, arcStart, 359.9f);
                    //告知画感叹号
                    enterState(LOAD_FAILED);
                } else if(Math.abs(arcStart % (360) - TARGET_ANGLE) <= 2) {
                    //动画效果修正
                    arcStart = TARGET_ANGLE;
                    // Java's % keeps the sign, so a start of -90 stays -90 and matches the target.
                    // A lap from -90 is therefore pinned from its first frame.
                    arcEnd = startDegree + decelerateValue * 540;
                    int lerpColor = (int) new ArgbEvaluator().evaluate(decelerateValue, runningColor, failColor);
                    paint.setColor(lerpColor);
                    arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
                } else if(Math.abs(startDegree + 90) <= 10 &&
                        (startDegree + accelerateValue * 540) % 360 - TARGET_ANGLE <= 10 &&
                        (startDegree + accelerateValue * 540) % 360 - TARGET_ANGLE >= 0){
                    arcStart = startDegree + accelerateValue * 540;
                    arcEnd = startDegree + decelerateValue * 540;
                    arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);

                    startDegree = startDegree + TARGET_ANGLE - arcStart;
                    arcEnd = arcEnd + TARGET_ANGLE - arcStart;
                    arcStart = TARGET_ANGLE;
                } else {
                    arcStart = startDegree + accelerateValue * 540;
                    arcEnd = startDegree + decelerateValue * 540;
                    arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
                }
            }
        }
    }

    //dp转像素
    private int dpToPx(int dp) {
        // Uses the system display density rather than a context, rounding to the nearest pixel.
        return  (int)(dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }


    /**
     * animateState is one of the constants below. loadState is the drawable's state when the event
     * fires, except for a looping end, which reports LOAD_RUNNING.
     */
    public interface LoadListener {
        int ANIMATE_START = 1;
        int ANIMATE_END = 2;
        int ANIMATE_CANCEL = 3;
        int ANIMATE_REPEAT = 4;

        void onLoad(int loadState, int animateState, boolean loadingIdle);
    }
}
