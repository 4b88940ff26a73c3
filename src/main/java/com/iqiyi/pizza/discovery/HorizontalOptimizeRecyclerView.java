/*
 * A RecyclerView that decides, on every touch move, whether its parent may take over the gesture,
 * based on the direction of the latest movement step.
 */
package com.iqiyi.pizza.discovery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class HorizontalOptimizeRecyclerView extends RecyclerView {

    /**
     * Screen coordinates of the previous touch event; -1 until the first ACTION_DOWN sets them.
     */
    private int lastRawX = -1;
    private int lastRawY = -1;

    private ViewGroup nestParent;

    public HorizontalOptimizeRecyclerView(Context context) {
        super(context);
    }

    public HorizontalOptimizeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalOptimizeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Keeps mostly horizontal drags for this list and lets the parent intercept mostly vertical ones.
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int rang = 0;
        int rawX = (int) e.getRawX();
        int rawY = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Blocking interception on down gives this list the start of every gesture; later
                // moves can release it.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Ties count as horizontal: a step of dx=5, dy=5 keeps the parent blocked, while
                // dx=2, dy=6 lets it intercept.
                if (Math.abs(rawX - lastRawX) + rang >= Math.abs(rawY - lastRawY) + rang) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Updating on each move means only the latest step is compared, not the total
                // distance since down.
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            }
        }
        // The event always goes on to RecyclerView's own handling, whatever was decided for the
        // parent.
        return super.dispatchTouchEvent(e);
    }

    public void setNestParent(ViewGroup parent) {
        this.nestParent = parent;
    }
}
