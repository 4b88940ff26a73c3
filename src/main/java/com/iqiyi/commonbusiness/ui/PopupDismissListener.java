/*
 * Dismiss listener that returns the activity window to full alpha after PhotoSelectPopup.show
 * dimmed it to 0.5.
 */
package com.iqiyi.commonbusiness.ui;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PhotoSelectPopup popup;

    PopupDismissListener(PhotoSelectPopup photoSelectPopup) {
        this.popup = photoSelectPopup;
    }

    @Override
    public void onDismiss() {
        this.popup.setWindowAlpha(1.0f);
    }
}
