/*
 * Turns touches on a TextView into three callbacks, chosen by whether the touch x lands on the
 * left compound drawable, the right one, or elsewhere. The constructor installs the touch
 * listener, replacing any listener the view already had.
 */
package com.iqiyi.commonbusiness.util;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 获取 DrawableLeft 、DrawableRight 的点击事件
 */
public class DrawableUtil {
    private TextView textView;
    private OnDrawableListener listener;
    private final int leftIndex = 0;
    private final int rightIndex = 2;

    public DrawableUtil(TextView textView, OnDrawableListener listener) {
        this.textView = textView;
        // The onTouchListener field initializer runs before this constructor body, so the listener
        // already exists here even though it is declared further down.
        this.textView.setOnTouchListener(onTouchListener);
        this.listener = listener;
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            boolean ret = false;
            if (listener != null) {
                // Index 0 is the left drawable and 2 the right, in the left-top-right-bottom order
                // of getCompoundDrawables. Left is tested first. Every motion event calls back, so
                // a down and an up each fire once.
                Drawable dLeft = textView.getCompoundDrawables()[leftIndex];
                if (dLeft != null && ev.getX() < dLeft.getBounds().width()) {
                    listener.onLeft(v, dLeft);
                    return ret;
                }
                Drawable dRight = textView.getCompoundDrawables()[rightIndex];
                if (dRight != null && ev.getX() > (textView.getWidth() - dRight.getBounds().width())) {
                    listener.onRight(v, dRight);
                    return ret;
                }
                listener.onCenter(v);
            }
            return true;
        }
    };

    public interface OnDrawableListener {
        void onLeft(View v, Drawable left);

        void onRight(View v, Drawable right);

        void onCenter(View v);
    }
}
