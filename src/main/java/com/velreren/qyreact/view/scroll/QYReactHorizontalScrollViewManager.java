/*
 * Registers the horizontal scroll view with React Native as QYHorizontalScrollView. Each view is
 * built with the listener given at construction, and the velocity prop is forwarded to the view's
 * fling divisor.
 */
package com.velreren.qyreact.view.scroll;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactHorizontalScrollViewManager;

@ReactModule(name = QYReactHorizontalScrollViewManager.REACT_CLASS)
public class QYReactHorizontalScrollViewManager extends ReactHorizontalScrollViewManager {

    protected static final String REACT_CLASS = "QYHorizontalScrollView";
    /**
     * Stays null when the no-argument constructor is used; every view this manager creates
     * receives this same listener.
     */
    private FpsListener mFpsListener =null;


    public QYReactHorizontalScrollViewManager() {
        this(null);
    }

    /**
     * 支持外界设置HorizontalScrollView的velocity，小于1的值会被忽略
     *
     * @param view                QYReactHorizontalScrollView
     * @param velocity            设置系数, 惯性速度会除以该值
     */
    @ReactProp(name = "velocity")
    public void setVelocity(QYReactHorizontalScrollView view,  int velocity) {
        // Values below 1, such as 0 or -2, are dropped, so the view keeps its earlier divisor,
        // which is 1 unless set before.
        if(velocity >= 1){
            view.setVelocity(velocity);
        }
    }

    public QYReactHorizontalScrollViewManager(FpsListener listener) {
        mFpsListener = listener;
    }

    @Override
    public QYReactHorizontalScrollView createViewInstance(ThemedReactContext context) {
        return new QYReactHorizontalScrollView(context, mFpsListener);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
