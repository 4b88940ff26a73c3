/*
 * A horizontal React scroll view that divides its fling speed by an integer factor, set through
 * setVelocity, before passing it to the parent fling.
 */
package com.velreren.qyreact.view.scroll;

import android.content.Context;

import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactHorizontalScrollView;

/**
 * QYReactHorizontalScrollView
 * <p>
 * 添加了velocity系数对实际传入的velocityX做线性处理，让实现更灵活
 *
 */
public class QYReactHorizontalScrollView extends ReactHorizontalScrollView {

    /**
     * Divisor for fling speed; the default of 1 leaves flings unchanged.
     */
    private int velocity = 1;

    public QYReactHorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * 按velocity系数缩小惯性速度，走慢一点
     */
    @Override
    public void fling(int velocityX) {
        // Integer division, e.g. 3000 / 2 gives 1500 and 7 / 2 gives 3.
        super.fling(velocityX/velocity);
    }
    public QYReactHorizontalScrollView(final Context context, FpsListener listener) {
        super(context, listener);
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
    }
}
