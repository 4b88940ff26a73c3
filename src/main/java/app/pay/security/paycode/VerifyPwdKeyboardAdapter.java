package app.pay.security.paycode;

import android.widget.LinearLayout;

import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardListener;
import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardManager;

/**
 * Routes the six-digit keypad into the owner's pwdBuffer. The buffer lives on the presenter, so
 * this adapter holds no copy of it.
 */
class VerifyPwdKeyboardAdapter extends KeyboardListener {

    final ForgetPwdPresenter owner;
    final LinearLayout layout;

    VerifyPwdKeyboardAdapter(ForgetPwdPresenter owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onInput(int operationCode, Object object) {
        KeyboardManager.onKeyInput(layout, owner.pwdBuffer, operationCode, object);
    }

    @Override
    public void onComplete() {
        // Verification starts only when exactly six digits are buffered. A null or shorter buffer
        // does nothing.
        if (owner.pwdBuffer != null && owner.pwdBuffer.length() == 6) {
            owner.verifyPassword();
        }
    }

    @Override
    public void onClear() {
        // A new builder replaces the old one, and the dots are redrawn from it empty.
        owner.pwdBuffer = new StringBuilder();
        KeyboardManager.updateDots(layout, owner.pwdBuffer);
    }
}
