/*
 * Registers the vertical scroll view with React Native as QYScrollView, building each view with
 * the stored frame-rate listener and passing the velocity prop to its fling divisor.
 */
package com.velreren.qyreact.view.scroll;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactScrollViewManager;

@ReactModule(name = QYReactScrollViewManager.REACT_CLASS)
public class QYReactScrollViewManager extends ReactScrollViewManager {

    protected static final String REACT_CLASS = "QYScrollView";
    /**
     * Null unless the listener constructor is used; shared by every view this manager creates.
     */
    private FpsListener mFpsListener =null;


    public QYReactScrollViewManager() {
        this(null);
    }

    /**
     * 支持外界设置ScrollView的velocity，小于1的值会被忽略
     *
     * @param listView            QYReactScrollView
     * @param velocity            设置系数, 惯性速度会除以该值
     */
    @ReactProp(name = "velocity")
    public void setVelocity(QYReactScrollView listView,  int velocity) {
        // Only values of 1 or more reach the view; smaller ones leave its current divisor in
        // place.
        if(velocity >= 1){
            listView.setVelocity(velocity);
        }
    }

    public QYReactScrollViewManager(FpsListener listener) {
        mFpsListener = listener;
    }

    @Override
    public QYReactScrollView createViewInstance(ThemedReactContext context) {
        return new QYReactScrollView(context, mFpsListener);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
