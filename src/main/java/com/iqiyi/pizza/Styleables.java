package com.iqiyi.pizza;

/**
 * The attribute arrays the app's custom views read with obtainStyledAttributes, by view name.
 * Each view reads its attributes by index, in the order res/values/attrs_pizza-core.xml declares
 * them.
 */
public final class Styleables {
    public static final int[] LoadingView = R.styleable.LoadingView;
    public static final int[] StrokeTextView = R.styleable.StrokeTextView;
    public static final int[] NotificationLayout = R.styleable.NotificationLayout;
    public static final int[] ShapeIndicatorView = R.styleable.ShapeIndicatorView;

    private Styleables() {
    }
}
