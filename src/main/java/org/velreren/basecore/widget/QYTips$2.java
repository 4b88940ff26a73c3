package org.velreren.basecore.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class QYTips$2 implements DialogInterface.OnKeyListener {
    QYTips$2() {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Key 4 is BACK. It is consumed only when it actually closed a showing tips dialog.
        return keyCode == 4 && QYTips.dismissDialog();
    }
}
