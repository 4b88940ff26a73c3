/*
 * Builds a dropdown menu from a map of items and shows it below an anchor view. It returns the
 * window so the caller can dismiss it later.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.Map;

public class PopupHelper {

    public static PopupWindow showPopup(Activity showActivity, Map<String, String> items, View popupAnchorView, int xoff, View.OnClickListener listener) {
        PopupMenuLayout popMenuLayout = new PopupMenuLayout(showActivity);
        popMenuLayout.setItems(items, listener);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The popup is focusable, so it receives key events such as back while it is shown.
        PopupWindow popupWindow = new PopupWindow(popMenuLayout, width, height, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside touchable so that a touch outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // xoff shifts the popup horizontally, and the vertical offset is always 0.
        popupWindow.showAsDropDown(popupAnchorView, xoff, 0);
        return popupWindow;
    }
}
