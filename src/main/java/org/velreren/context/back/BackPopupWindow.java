/*
 * Wraps a non-focusable PopupWindow that shows the back popup layout against an anchor view. The
 * layout has optional text, a logo, a close button, a back button and a guide strip that slides in
 * and out. The constructor inflates the layout through ContextProviderMgr's wrapped context, so
 * every setter can be used before show. show places the popup by bottom-left offsets,
 * updatePosition moves it only while it is showing, and dismiss hides it. While the guide is out
 * the container takes one background color, and hideGuide sets another when the guide is gone.
 */
package org.velreren.context.back;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.context.adapter.ContextProviderMgr;
import org.velreren.context.error.ErrorHandler;
import org.velreren.context.lib.R;

public class BackPopupWindow {
    private Context context;
    private PopupWindow popupWindow;
    private View anchor;
    private LinearLayout container;
    private TextView contentText;
    private ImageView logoView;
    private View contentView;
    private LinearLayout guideView;

    /**
     * initViews must run first, because the PopupWindow is built from contentView. The window has
     * wrap-content width and a fixed height of UIUtils.dip2px(28). It does not take focus, so key
     * events stay with the underlying window. Touches outside the popup do not dismiss it.
     */
    public BackPopupWindow(View anchor) {
        this.context = anchor.getContext();
        this.anchor = anchor;
        initViews();
        this.popupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(28.0f));
        this.popupWindow.setFocusable(false);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(false);
    }

    private void initViews() {
        this.contentView = LayoutInflater.from(ContextProviderMgr.wrapContext(this.context)).inflate(R.layout.back_popupwindow_content, null);
        this.container = this.contentView.findViewById(R.id.popup_container);
        this.contentText = this.contentView.findViewById(R.id.popup_content);
        this.logoView = this.contentView.findViewById(R.id.popup_logo);
        this.guideView = this.contentView.findViewById(R.id.popup_guide);
        // The guide stays hidden until showGuide runs.
        this.guideView.setVisibility(View.GONE);
    }

    public View getAnchor() {
        return this.anchor;
    }

    public boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    /**
     * Slides the guide in from -500 px over 400 ms. When the slide ends it waits 2000 ms and then
     * calls hideGuide, so the guide is gone about 2.8 s after this call.
     */
    public void showGuide() {
        ObjectAnimator leftIn = ObjectAnimator.ofFloat(this.guideView, "translationX", new float[]{-500.0f, 0.0f}).setDuration(400);
        leftIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Slide the guide back out after a short pause
                BackPopupWindow.this.guideView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BackPopupWindow.this.hideGuide();
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        leftIn.start();
        // The view is made visible after start, but the first animated frame is already at -500,
        // so it appears from the left.
        this.guideView.setVisibility(View.VISIBLE);
        setContainerColor(-13421773);
    }

    /**
     * Slides the guide back to -500 px over 400 ms. Only when that ends is it set to GONE and the
     * container color changed back.
     */
    private void hideGuide() {
        ObjectAnimator leftOut = ObjectAnimator.ofFloat(this.guideView, "translationX", new float[]{0.0f, -500.0f}).setDuration(400);
        leftOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                BackPopupWindow.this.guideView.setVisibility(View.GONE);
                BackPopupWindow.this.setContainerColor(-872415232);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        leftOut.start();
    }

    /**
     * Null or empty text hides the text view instead of showing it blank.
     */
    public void setContentText(String text) {
        if (TextUtils.isEmpty(text)) {
            this.contentText.setVisibility(View.GONE);
            return;
        }
        this.contentText.setVisibility(View.VISIBLE);
        this.contentText.setText(text);
    }

    /**
     * The URL is only stored as the view's tag. Any loading is left to the adapter's adaptImage,
     * and the default adapter leaves the view unchanged.
     */
    public void setLogoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            this.logoView.setVisibility(View.GONE);
            return;
        }
        this.logoView.setVisibility(View.VISIBLE);
        this.logoView.setTag(url);
        ContextProviderMgr.adaptImage(this.logoView);
    }

    /**
     * A null drawable hides the logo rather than clearing it.
     */
    public void setLogoDrawable(Drawable drawable) {
        if (drawable == null) {
            this.logoView.setVisibility(View.GONE);
            return;
        }
        this.logoView.setVisibility(View.VISIBLE);
        this.logoView.setImageDrawable(drawable);
    }

    /**
     * A null background is ignored and the current one is kept.
     */
    public void setBackground(Drawable background) {
        if (background != null) {
            this.contentView.setBackgroundDrawable(background);
        }
    }

    /**
     * The close button is looked up on every call. The same view also takes the close listener
     * below.
     */
    public void setCloseVisible(boolean visible) {
        this.contentView.findViewById(R.id.popup_close).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.contentView.findViewById(R.id.popup_close).setOnClickListener(listener);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        this.contentView.findViewById(R.id.popup_back).setOnClickListener(listener);
    }

    /**
     * Passing -1 for width and height keeps the current size. The content view is also shifted by
     * x on its own.
     */
    public void updatePosition(int x, int y) {
        if (isShowing()) {
            this.popupWindow.update(x, y, -1, -1, true);
            this.popupWindow.getContentView().setTranslationX((float) x);
        }
    }

    /**
     * Does nothing if the popup is already showing. x and y are
     * offsets from the bottom-left corner. A stale window token goes to ErrorHandler instead of
     * crashing.
     */
    public void show(int x, int y) {
        if (this.popupWindow == null || this.popupWindow.isShowing()) {
            return;
        }
        try {
            this.popupWindow.showAtLocation(this.anchor, Gravity.BOTTOM | Gravity.LEFT, x, y);
        } catch (WindowManager.BadTokenException e) {
            ErrorHandler.handle(e);
        }
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Only GradientDrawable and ColorDrawable backgrounds are recolored. Any other background type
     * is left as it is.
     */
    private void setContainerColor(int color) {
        Drawable background = this.container.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(color);
        }
    }

    /**
     * The interceptor is applied only once the PopupWindow exists.
     */
    public void setTouchInterceptor(View.OnTouchListener touchIntercepter) {
        if (this.popupWindow != null) {
            this.popupWindow.setTouchInterceptor(touchIntercepter);
        }
    }

    /**
     * Only a showing popup is dismissed. A BadTokenException during dismiss is ignored, so the
     * call does not throw it.
     */
    public void dismiss() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            try {
                this.popupWindow.dismiss();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }
}
