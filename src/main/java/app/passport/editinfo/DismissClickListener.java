/*
 * Click handler that closes the given SexPopupWindow; that window attaches it to its root layout,
 * so tapping that layout closes the popup.
 */
package app.passport.editinfo;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SexPopupWindow popupWindow;

    DismissClickListener(SexPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
