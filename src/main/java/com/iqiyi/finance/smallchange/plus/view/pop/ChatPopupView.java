/*
 * A chat-bubble popup anchored to another view. The bubble is a separately inflated layout hosted
 * in a PopupWindow, not this LinearLayout's own children. Every constructor runs initView, so the
 * window exists before any setter is called. Callers set the text, anchor and side flag, then call
 * show. show measures the bubble, places the window above or below the anchor depending on the
 * room above it, and turns on the arrow that points at the anchor.
 */
package com.iqiyi.finance.smallchange.plus.view.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.basefinance.util.ScreenUtils;

import app.colors.ResourceIds;
import app.colors.ResourceIds2;

public class ChatPopupView extends LinearLayout {
    private TextView contentTextView;
    private boolean left;
    private ImageView arrowDown;
    private ImageView arrowUp;
    private PopupWindow popupWindow;
    private View parentView;
    /**
     * The bubble's inflated layout, separate from this view's own children. The PopupWindow hosts
     * its root.
     */
    private View popupView;

    private String content;

    public ChatPopupView(Context context) {
        super(context);
        initView();
    }

    public ChatPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Used when the bubble sits above the anchor, so the arrow on its lower edge points down at
     * it. x shifts the arrow sideways from its laid-out position.
     */
    private void showDownArrow(int x) {
        arrowDown.setTranslationX(x);
        arrowUp.setVisibility(View.GONE);
        arrowDown.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the bubble sits below the anchor, with the same sideways shift.
     */
    private void showUpArrow(int x) {
        arrowUp.setTranslationX(x);
        arrowUp.setVisibility(View.VISIBLE);
        arrowDown.setVisibility(View.GONE);

    }

    /**
     * 初始化popup
     */
    public void initView() {
        // Because of these null checks, repeated calls reuse the existing layout and window and
        // only reapply the settings.
        if (popupView == null) {
            popupView = LayoutInflater
                    .from(getContext())
                    .inflate(ResourceIds2.f_plus_popupwindow_chat, null, false);
        }

        arrowUp = popupView.findViewById(ResourceIds.iv_arrow_up);
        arrowDown = popupView.findViewById(ResourceIds.iv_arrow_down);

        contentTextView = popupView.findViewById(ResourceIds.content_tv);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView.getRootView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(popupView.getRootView());
        // PopupWindow needs a non-null background for outside touches to dismiss it on older
        // platform versions. A transparent one meets that need without adding visible colour.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失


        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);

    }


    public void show() {

        contentTextView.setText(content);

        // Unspecified specs measure the bubble at its natural size for the current text.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        popupView.getRootView().measure(w, h);
        int width = popupView.getRootView().getMeasuredWidth();
        Rect rect = new Rect();
        // Fills rect with the part of the anchor that is visible, in the anchor's own coordinates.
        parentView.getLocalVisibleRect(rect);

        int yPosition = 0;
        int xPosition = 0;

        int[] location = new int[2];
        parentView.getLocationInWindow(location);
        // Both the space reserved at the top and the assumed bubble height are 50dp.
        int statusHeight = ScreenUtils.dip2px(getContext(), 50);
        int popupHeight = ScreenUtils.dip2px(getContext(), 50);


        boolean up = false;
        int pos = location[1] - statusHeight;

        // show above the anchor when there is enough room
        up = pos > popupHeight;
        // At density 3 both values are 150px. For an anchor at window y=600, pos=450, which is
        // more than 150, so the bubble goes above at 600-150-35=415. For an anchor at y=200,
        // pos=50, so the bubble goes below at 200 plus the visible height plus 8. The 35 and 8 are
        // raw pixels.
        yPosition = up ? (location[1] - popupHeight - 35) : (location[1] + rect.height() + 8);

        // This value shifts the arrow, not the window. With anchor x=30, visible right=200 and
        // density 3, it is 30+100-51=79.
        xPosition = location[0] + rect.right / 2 - ScreenUtils.dip2px(getContext(), 17);

        // With left set, the window's x is half the anchor's visible width, whatever the anchor's
        // own x. Otherwise it is the anchor's left edge.
        int xPos = left ? rect.width() / 2 : location[0];

        ScreenUtils.getScreenHeight(getContext());

        // NO_GRAVITY makes x and y offsets from the top-left of the anchor's window.
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, xPos, yPosition);
        if (up) {
            showDownArrow(xPosition);
        } else {
            showUpArrow(xPosition);
        }
    }

    /**
     * Does nothing unless the window is currently showing.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public View getParentView() {
        return parentView;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public View getPopupwindowChatBinding() {
        return popupView;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * popupWindow is created in initView, which every constructor calls, so the listener is always
     * set.
     */
    public void setOnPopDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }
}
