/*
 * Maps the back and call key codes to an offset of 22 and every other key code to 0.
 */
package app.account.ui;

import android.view.KeyEvent;

public class KeyEventHelper {
    public static int getKeyOffset(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
                return 22;
        }
        return 0;
    }
}
