/*
 * Lets the user drag one child, the target view, downward by changing its translationY.
 * Interception starts on a mostly vertical move. Each later move shifts the target by 1.2 times
 * the finger movement, clamped between 0 and the target's height. On release or cancel,
 * settleOffset animates the target fully down if the offset reached triggerPoint, and otherwise
 * back to 0. Only in the first case does it call the PullDownListener, when the animation ends.
 */
package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class VerticalPullDownLayoutView extends FrameLayout {

    private View targetView;
    private float touchSlop;
    private float lastY;
    private float lastX,downX,downY;
    private float currentY;
    private PullDownListener listener;
    private int triggerPoint;
    private ValueAnimator animator;

    protected VerticalPullDownLayoutView() {
        super(null);
    }

    public VerticalPullDownLayoutView(Context context) {
        super(context);
    }

    public VerticalPullDownLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalPullDownLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public float getCurrentOffset() {
        if (targetView != null) {
            return targetView.getTranslationY();
        }
        return 0;
    }

    public float getMaxOffset() {
        return targetView.getHeight();
    }

    public int getTriggerPoint(){
        return triggerPoint;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (targetView == null) {
            // Defaults the target to the first child unless setTargetView already chose one.
            targetView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                // lastY starts here so later moves measure from the touch-down point.
                downY = lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = ev.getRawX();
                currentY = ev.getRawY();
                float diffX = lastX - downX;
                float diffY = currentY - downY;
                //纵向位移不足或以横向为主时不拦截
                if(Math.abs(diffY)<touchSlop || Math.abs(0.5*diffY) < Math.abs(diffX)){
                    break;
                }
                // Resetting lastY makes onTouchEvent's first delta start from the interception
                // point rather than from touch-down, so the view does not jump.
                lastY = currentY;
                return true;
            default:
                super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentY = ev.getRawY();
                float delta = currentY - lastY;
                // Drag is amplified: 10px of finger travel moves the target 12px.
                delta = delta * 1.2f;
                setOffset(getCurrentOffset() + delta);
                lastY = currentY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Falls through to default, which does nothing more.
                settleOffset();
            default:
                break;
        }
        // Always consumes the event so the rest of the gesture, including the release, arrives
        // here.
        return true;
    }

    /**
     * Takes an absolute offset despite the parameter name and clamps it before use.
     */
    public void setOffset(float deltaY) {
        deltaY = clampOffset(deltaY);
        if (targetView != null) {
            targetView.setTranslationY(deltaY);
        }
    }


    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setTriggerListener(PullDownListener listener) {
        this.listener = listener;
    }

    public void setTriggerPoint(int y) {
        triggerPoint = y;
    }

    /**
     * Limits the offset to 0 through the target's height; with a 300px target, 350 becomes 300 and
     * -20 becomes 0.
     */
    private float clampOffset(float deltaY){
        if(deltaY > getMaxOffset()){
            deltaY = getMaxOffset();
        }else if(deltaY < 0){
            deltaY = 0;
        }
        return deltaY;
    }

    public void settleOffset(){
        // The decision is fixed when settling starts; an offset exactly at triggerPoint counts as
        // reached.
        final boolean reached = Math.abs(getCurrentOffset())>= triggerPoint;

        animator = ValueAnimator.ofFloat(getCurrentOffset(),
                reached ? getMaxOffset() : 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float current = (float)valueAnimator.getAnimatedValue();
                setOffset(current);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Fires only after the animation, so the target is already fully down when the
                // listener runs.
                if (listener != null && reached) {
                    listener.onTriggered();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    public interface PullDownListener {
        void onTriggered();
    }
}
