package app.bankcard.bind2;

import android.view.KeyEvent;
import android.view.View;

/**
 * The delete key wipes a complete 11-digit phone number (also the masked one passed in) in one
 * press; the passed number is then dropped, so getTelephone reads what is typed.
 */
class VideoSurfaceListener implements View.OnKeyListener {
    final VerifyUserInfoFragment fragment;

    VideoSurfaceListener(VerifyUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.telEdit != null
                && fragment.telEdit.getText().toString().trim().length() == 11) {
            fragment.telEdit.setText("");
            fragment.telphone = "";
            return true;
        }
        return false;
    }
}
