package org.velreren.basecore.widget;

import android.content.DialogInterface;

final class QYTips$1 implements DialogInterface.OnDismissListener {
    QYTips$1() {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The reference is cleared only if that dialog is no longer showing.
        if(QYTips.dialog != null && !QYTips.dialog.isShowing()) {
            QYTips.dialog = null;
        }
    }
}
