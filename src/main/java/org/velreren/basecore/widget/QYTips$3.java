package org.velreren.basecore.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class QYTips$3 implements DialogInterface.OnKeyListener {
    QYTips$3() {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Swallows the BACK (4) and MENU (82) keys, so neither reaches the dialog.
        return keyCode == 4 || keyCode == 82;
    }
}
