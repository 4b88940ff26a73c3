/*
 * Shows a loading dialog with no dimmed backdrop, whose spinner is a ProgressLoadingDrawable and
 * whose optional caption sits below it. Colour, caption and outside-touch setting can be set
 * before the dialog exists. onCreate reads those stored fields, and setDisplayedText and
 * setLoadingColor also push later changes into the live views. show starts the drawable's spinning
 * loop and dismiss stops it. The three-argument dismiss instead switches the drawable to its
 * success or failure animation, then closes the dialog 800 ms after that animation ends.
 */
package com.iqiyi.basefinance.ui.loading;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.R;
import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.basefinance.util.BaseCoreUtil;

public class LoadingProgressDialog extends ProgressDialog {
    /**
     * Kept so onCreate can apply a caption set before creation; cleared on dismiss.
     */
    String displayedText;
    View loadingView;
    Context context;
    TextView messageView;
    ProgressLoadingDrawable drawable;
    private boolean loginStyle;
    /**
     * Bound to the main looper, so the delayed close after the result animation runs on the UI
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Zero means unset: onCreate then takes the blue_loading colour resource instead.
     */
    int loadingColor;
    boolean outsideTouchDismiss;

    public LoadingProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingProgressDialog(Context context, int theme) {
        super(context,theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除FLAG_DIM_BEHIND标记，不显示背景蒙层
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // This keeps the flag as set before the dialog was first created, so the call below passes
        // that value on.
        setOutsideTouchEnableDissmiss(outsideTouchDismiss);

        // The layout must contain phone_custom_toast_img, which is used without a null check; the
        // caption view is checked before use.
        loadingView = View.inflate(context, R.layout.psdk_layout_login_loading_dialog,null);
        messageView = loadingView.findViewById(R.id.phone_custom_toast_text);
        ImageView imageView = loadingView.findViewById(R.id.phone_custom_toast_img);

        // Below Lollipop the image view is switched to a software layer, so the drawable is
        // rendered without hardware acceleration there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        drawable = new ProgressLoadingDrawable();

        setCanceledOnTouchOutside(outsideTouchDismiss);

        if( loadingColor == 0){
            loadingColor = ContextCompat.getColor(getContext(), R.color.blue_loading);
        }

        // State 0 is ProgressLoadingDrawable.LOAD_RUNNING, so only the spinning arc takes this
        // colour; the success and failure colours keep the drawable's defaults.
        drawable.setPaintColor(0, loadingColor);
        drawable.setPaintWidth(ScreenUtils.dip2px(context,4.0f));
        imageView.setImageDrawable(drawable);

        loadingView.setVisibility(View.VISIBLE);
        setContentView(loadingView);
        if (messageView != null) {
            if (BaseCoreUtil.isEmpty(displayedText)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(displayedText);
            }
        }
    }

    public LoadingProgressDialog setOutsideTouchEnableDissmiss(boolean enable){
        outsideTouchDismiss = enable;
        return this;
    }

    /**
     * A zero colour is stored but not pushed to the drawable. Before onCreate the drawable is
     * null, and the stored value is applied there instead.
     */
    public void setLoadingColor(int color){
        loadingColor = color;
        if( loadingColor != 0 && drawable != null){
            drawable.setPaintColor(0, loadingColor);
        }
    }

    public int getLoadingColor(){
        return loadingColor;
    }

    @Override
    public void dismiss() {
        // Exceptions from closing or stopping are swallowed, and the fields below are cleared even
        // when closing fails.
        try {
            super.dismiss();
            if(drawable != null){
                drawable.stop();
            }
        } catch (Exception e) {}

        loadingView = null;
        displayedText = null;
        loginStyle = false;
    }

    /**
     * With no drawable (the dialog was never created) it closes at once and the listener is never
     * called. Otherwise the drawable's listener is replaced, so any listener set on it earlier
     * stops receiving events.
     */
    public void dismiss(final boolean isSuccess,final String text,final ProgressLoadingDrawable.LoadListener listener){
        if(drawable == null){
            dismiss();
            return;
        }
        if(isSuccess) {
            drawable.updateLoadingState(ProgressLoadingDrawable.LOAD_SUCCESS);
        } else {
            drawable.updateLoadingState(ProgressLoadingDrawable.LOAD_FAILED);
        }
        drawable.setLoadListener(new ProgressLoadingDrawable.LoadListener() {
            @Override
            public void onLoad(int loadState, int animateState, boolean loadingIdle) {
                // Filtering on result states ignores loop events. That includes the end the
                // drawable reports as LOAD_RUNNING when it cancels its loop to draw the mark.
                if(loadState == ProgressLoadingDrawable.LOAD_SUCCESS
                        || loadState == ProgressLoadingDrawable.LOAD_FAILED){
                    // The caption changes when the checkmark or exclamation animator starts.
                    if(animateState == ANIMATE_START && !TextUtils.isEmpty(text)){
                        setDisplayedText(text);
                    }
                    // loadingIdle is true only when a one-shot result animator ends, so this runs
                    // once the mark is fully drawn.
                    if(loadingIdle && animateState == ProgressLoadingDrawable.LoadListener.ANIMATE_END) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                if(listener != null) {
                                    // The caller receives LOAD_SUCCESS with ANIMATE_END and
                                    // loadingIdle true, whatever isSuccess was. The drawable's
                                    // listener is cleared only when a caller listener exists.
                                    listener.onLoad(ProgressLoadingDrawable.LOAD_SUCCESS,
                                            ProgressLoadingDrawable.LoadListener.ANIMATE_END,true);
                                    drawable.setLoadListener(null);
                                }
                            }
                        }, 800);
                    }
                }
            }
        });
    }

    /**
     * Applies at once when the view exists; null or empty text hides the caption view.
     */
    public void setDisplayedText(String text) {
        displayedText = text;
        if(messageView != null) {
            if (BaseCoreUtil.isEmpty(displayedText)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(displayedText);
            }
        }
    }

    @Override
    public void show() {
        // On the first call super.show runs onCreate, so the drawable exists before start. An
        // exception skips starting it.
        try {
            super.show();
            if(drawable != null) {
                drawable.start();
            }
        } catch (Exception e) { }
    }

    public void setIsLoginStyle(boolean loginStyle) {
        this.loginStyle = loginStyle;
    }

}
