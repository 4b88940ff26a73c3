/*
 * A vertical React scroll view that divides its fling speed by an integer factor set through
 * setVelocity.
 */
package com.velreren.qyreact.view.scroll;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactScrollView;

/**
 * QYReactScrollView
 * <p>
 * 添加了velocity系数对实际传入的velocityY做线性处理，让实现更灵活
 *
 */
public class QYReactScrollView extends ReactScrollView {

    /**
     * The default divisor of 1 keeps flings as passed.
     */
    private int velocity = 1;

    public QYReactScrollView(ReactContext context) {
        super(context);
    }

    /**
     * 按velocity系数缩小惯性速度，走慢一点
     */
    @Override
    public void fling(int velocityY) {

        // Integer division truncates toward zero: with velocity 3, a fling of -1000 becomes -333.
        super.fling(velocityY/velocity);
    }
    public QYReactScrollView(final ReactContext context, FpsListener listener) {
        super(context, listener);
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
    }
}
