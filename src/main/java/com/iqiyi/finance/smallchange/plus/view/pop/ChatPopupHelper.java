/*
 * Creates one ChatPopupView from a layout on the first show and reuses it for every later show.
 * Repeated calls therefore update the same popup's text and anchor instead of creating new popups.
 * dismiss does nothing before the first show.
 */
package com.iqiyi.finance.smallchange.plus.view.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.colors.ResourceIds2;

public class ChatPopupHelper {
    public Context context;
    private ChatPopupView popupView;

    public ChatPopupHelper(Context context) {
        this.context = context;
    }

    public void show(View parentView, String msg) {
        if (popupView == null) {
            View root = LayoutInflater.from(context).inflate(ResourceIds2.f_plus_chat_popup_view, null, false);
            // For an unattached view getRootView returns the view itself, so the layout's root
            // element must be a ChatPopupView or the cast throws.
            popupView = (ChatPopupView) root.getRootView();
        }
        // left is always true here, so ChatPopupView.show places the window at half the anchor's
        // visible width.
        popupView.setLeft(true);
        popupView.setContent(msg);
        popupView.setParentView(parentView);
        popupView.show();
    }

    public void showPopup(View view, String str) {
        show(view, str);
    }

    public void dismiss() {
        if (popupView != null) {
            popupView.dismissPopup();
        }
    }
}
