/*
 * Registers GradientTextView with React Native as QYRNGradientTextView and maps each JavaScript
 * prop to a view setter. After React applies a batch of prop changes, onAfterUpdateTransaction
 * clears the view's cached gradient, so the next draw uses the new colors and coordinates.
 * allowFontScaling is stored on the view and also posted as a view update through UIImplementation
 * on the native modules queue thread.
 */
package com.velreren.rn.gradienttext;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.ReactTextViewManager;

@ReactModule(name = GradientTextViewManager.REACT_CLASS)
public class GradientTextViewManager extends ReactTextViewManager {
    /**
     * Used both as the registered view name and as the class name in the update that
     * setAllowFontScaling posts.
     */
    public static final String REACT_CLASS = "QYRNGradientTextView";

    private static final String PROP_TEXT            = "text";
    public  static final String PROP_GRADIENT_START_COLOR    = "gradientStartColor";
    public  static final String PROP_GRADIENT_START_X        = "gradientStartX";
    public  static final String PROP_GRADIENT_START_Y        = "gradientStartY";
    public  static final String PROP_GRADIENT_STOP_COLOR     = "gradientStopColor";
    public  static final String PROP_GRADIENT_STOP_X         = "gradientStopX";
    public  static final String PROP_GRADIENT_STOP_Y         = "gradientStopY";
    private static final String PROP_ALLOW_FONT_SCALING = "allowFontScaling";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = PROP_TEXT)
    public void setText(GradientTextView view, String text) {
        view.setText(text);
    }

    /**
     * The color arrives as an int; the view treats 0 as no gradient.
     */
    @ReactProp(name = PROP_GRADIENT_START_COLOR)
    public void setGradientStartColor(GradientTextView view, int color){
        view.setGradientStartColor(color);
    }

    /**
     * Coordinates of 0 or less fall back to the view's layout-based defaults when it draws.
     */
    @ReactProp(name = PROP_GRADIENT_START_X)
    public void setGradientStartX(GradientTextView view, float x){
        view.setGradientStartX(x);
    }

    @ReactProp(name = PROP_GRADIENT_START_Y)
    public void setGradientStartY(GradientTextView view, float y){
        view.setGradientStartY(y);
    }

    @ReactProp(name = PROP_GRADIENT_STOP_COLOR)
    public void setGradientStopColor(GradientTextView view, int color){
        view.setGradientStopColor(color);
    }

    @ReactProp(name = PROP_GRADIENT_STOP_X)
    public void setGradientStopX(GradientTextView view, float x){
        view.setGradientStopX(x);
    }

    @ReactProp(name = PROP_GRADIENT_STOP_Y)
    public void setGradientStopY(GradientTextView view, float y){
        view.setGradientStopY(y);
    }

    @ReactProp(name = PROP_ALLOW_FONT_SCALING)
    public void setAllowFontScaling(final GradientTextView view, boolean allowFontScaling){
        // Returns early when the value matches the one already stored, so an unchanged prop queues
        // no update.
        if (allowFontScaling == view.mAllowFontScaling) {
            return;
        }

        // Stored before the update is posted, so a second call with the same value stops at the
        // early-return check.
        view.mAllowFontScaling = allowFontScaling;
        // The view's id is its React tag, which is how UIImplementation finds the view to update.
        final int reactTag = view.getId();

        // The cast holds for views made by createViewInstance, because a ThemedReactContext is a
        // ReactContext.
        ReactContext reactContext = (ReactContext) view.getContext();
        final UIImplementation uiImplementation =
                reactContext.getNativeModule(UIManagerModule.class).getUIImplementation();
        WritableMap properties = Arguments.createMap();
        properties.putBoolean(PROP_ALLOW_FONT_SCALING, allowFontScaling);

        // The update is run on the native modules queue thread instead of the calling thread, and
        // it carries the new allowFontScaling value under the same prop name.
        reactContext.runOnNativeModulesQueueThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            uiImplementation.updateView(reactTag, REACT_CLASS, properties);
                        } catch (IllegalViewOperationException e){
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    protected void onAfterUpdateTransaction(ReactTextView view) {
        // The parent's post-update work runs first; the cache is then cleared before updateView.
        super.onAfterUpdateTransaction(view);

        // The check keeps the cast valid if a plain ReactTextView is passed in.
        if (view instanceof GradientTextView) {
            GradientTextView self = (GradientTextView) view;
            self.reset();
        }

        view.updateView();
    }

    @Override
    public GradientTextView createViewInstance(ThemedReactContext context) {
        return new GradientTextView(context);
    }

}
