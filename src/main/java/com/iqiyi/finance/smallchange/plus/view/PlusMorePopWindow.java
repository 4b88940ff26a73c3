/*
 * Shows the more menu as a dropdown. It builds a PlusHomeRigtMorePopView from the map and listener
 * and wraps it in a focusable, wrap-content PopupWindow. It returns the window so the caller can
 * dismiss it later. With empty data the popup still shows, only without rows.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.Map;

public class PlusMorePopWindow {

    public static PopupWindow showPopupWindowAsDropDown(Activity context, Map<String, String> data
            , View anchor, int offetX, View.OnClickListener listener) {
        PlusHomeRigtMorePopView popView = new PlusHomeRigtMorePopView(context);
        popView.setData(data, listener);
        PopupWindow morePop = new PopupWindow(popView, ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Touches outside the popup dismiss it, and the background drawable is set so the window
        // handles those touches.
        morePop.setOutsideTouchable(true);
        morePop.setBackgroundDrawable(new BitmapDrawable());
        // The popup is placed below the anchor, shifted horizontally by offetX pixels, with no
        // vertical offset.
        morePop.showAsDropDown(anchor, offetX, 0);
        return morePop;
    }
}
