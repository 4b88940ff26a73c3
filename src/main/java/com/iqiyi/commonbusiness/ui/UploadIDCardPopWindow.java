/*
 * Bottom popup for choosing how to supply an ID card picture: take a photo, pick from the album,
 * or cancel. A Builder collects the activity, an outside-touch flag and one click listener; build
 * creates the popup, binds the three text views and gives all of them that same listener. Each
 * view carries an Integer tag (3 photo, 2 album, 1 cancel) so the shared listener can tell them
 * apart. show dims the activity window to half alpha and anchors the popup at the bottom, and any
 * dismissal restores full alpha through the dismiss listener.
 */
package com.iqiyi.commonbusiness.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.pay.finance.R;

/**
 * 上传身份证提示框
 */

public class UploadIDCardPopWindow {
    private PopupWindow popupWindow;
    private Builder builder;
    private OnClickListener clickListener;
    private TextView takePhotoView, albumView, cancelView;
    /**
     * The activity is required; the outside-touch flag defaults to false and the listener to null.
     */
    public static class Builder {
        private Activity activity;
        private OnClickListener confirmListener;
        private boolean outsideTouchable;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setOutsideTouchable(boolean isOutsideTouchable) {
            this.outsideTouchable = isOutsideTouchable;
            return this;
        }

        public UploadIDCardPopWindow build() {
            return new UploadIDCardPopWindow(this);
        }

        public Builder setConfirmListener(OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }
    }

    /**
     * Only reachable through Builder.build, so builder is never null afterwards.
     */
    private UploadIDCardPopWindow(Builder builder) {
        this.builder = builder;
        View contentView = View.inflate(builder.activity, R.layout.f_c_idcard_popwindow, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // A fully transparent background leaves the inflated layout's own background visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focus lets the popup take key events such as back while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // Views must be bound before listeners, since bindListeners sets handlers on them.
        bindViews(popupWindow.getContentView());
        bindListeners();
    }

    private void bindListeners() {
        clickListener = builder.confirmListener;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // With no listener set, the three options do nothing when tapped.
        takePhotoView.setOnClickListener(clickListener);
        albumView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

    private void bindViews(View contentView) {
        takePhotoView = (TextView) contentView.findViewById(R.id.take_photo_tv);
        // The listener can read these Integer tags with getTag to know which option was chosen.
        takePhotoView.setTag(3);
        albumView = (TextView) contentView.findViewById(R.id.album_tv);
        albumView.setTag(2);
        cancelView = (TextView) contentView.findViewById(R.id.cancel_tv);
        cancelView.setTag(1);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void show(View layout) {
        if (popupWindow != null) {
            // Dimming happens before showing; the dismiss listener undoes it however the popup
            // closes.
            backgroundAlpha(0.5f);
            popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * control the background's transparency when popuwindow is open
     */
    public void backgroundAlpha(float bgAlpha) {
        // Errors, for example from a window that is already gone, are printed instead of crashing
        // the caller.
        try {
            // These are the whole activity window's attributes, so the alpha dims everything
            // behind the popup.
            WindowManager.LayoutParams lp = builder.activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            builder.activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
