/*
 * Dialog key listener that consumes back-key events and passes every other key to default
 * handling.
 */
package passport.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK; // consume the back key
    }
}
