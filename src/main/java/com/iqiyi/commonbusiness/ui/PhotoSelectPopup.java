/*
 * Bottom popup with three text rows, built through Builder from an activity and a single click
 * listener. The constructor inflates the layout, configures the PopupWindow, looks up the rows and
 * then wires the listeners. show dims the activity window to half alpha, and PopupDismissListener
 * restores full alpha when the popup closes. All three rows share one click listener, which can
 * tell them apart by the Integer tag set in bindViews.
 */
package com.iqiyi.commonbusiness.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.resource.ids.LayoutIds;
import app.resource.ids.StyleIds;
import app.resource.ids.ViewIds;

public class PhotoSelectPopup {
    private View.OnClickListener clickListener;
    private Builder builder;
    private TextView albumTv;
    private TextView cancelTv;
    private PopupWindow popupWindow;
    private TextView takePhotoTv;

    public static class Builder {
        private Activity activity;
        private View.OnClickListener clickListener;
        private boolean outsideTouchable;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public PhotoSelectPopup build() {
            return new PhotoSelectPopup(this);
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }
    }

    private void initListeners() {
        this.clickListener = this.builder.clickListener;
        this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // The same listener, which may be null, serves all three rows.
        this.takePhotoTv.setOnClickListener(this.clickListener);
        this.albumTv.setOnClickListener(this.clickListener);
        this.cancelTv.setOnClickListener(this.clickListener);
    }

    public void show(View viewMarginLayout) {
        if (this.popupWindow != null) {
            // The window is dimmed before the popup appears; the dismiss listener undoes this
            // however the popup is closed.
            setWindowAlpha(0.5f);
            // Gravity 80 is Android's Gravity.BOTTOM, so the popup sits at the bottom of the
            // anchor's window with no offset.
            this.popupWindow.showAtLocation(viewMarginLayout, 80, 0, 0);
        }
    }

    public void dismiss() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    private PhotoSelectPopup(Builder builder) {
        this.builder = builder;
        View view = View.inflate(builder.activity, LayoutIds.f_c_idcard_popwindow, null);
        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setAnimationStyle(StyleIds.popwindow_anim_style);
        // Sets a transparent background, so no default frame is drawn behind the inflated layout.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // The views must be bound before initListeners runs, because it sets listeners on these
        // fields.
        bindViews(this.popupWindow.getContentView());
        initListeners();
    }

    private void bindViews(View popupContentView) {
        this.takePhotoTv = popupContentView.findViewById(ViewIds.take_photo_tv);
        // Tags 3, 2 and 1 let the shared click listener tell the rows apart.
        this.takePhotoTv.setTag(Integer.valueOf(3));
        this.albumTv = popupContentView.findViewById(ViewIds.album_tv);
        this.albumTv.setTag(Integer.valueOf(2));
        this.cancelTv = popupContentView.findViewById(ViewIds.cancel_tv);
        this.cancelTv.setTag(Integer.valueOf(1));
    }

    public void setWindowAlpha(float alpha) {
        try {
            Window window = this.builder.activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            this.builder.activity.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
