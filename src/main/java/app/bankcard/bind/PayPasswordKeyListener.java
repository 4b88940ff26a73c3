package app.bankcard.bind;

import android.widget.LinearLayout;

import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardListener;
import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardManager;

/**
 * Routes keypad events for SetPwdPresenterImpl. Digits collect in the presenter's pwdBuilder, and
 * the dots in layout follow it.
 */
class PayPasswordKeyListener extends KeyboardListener {
    final SetPwdPresenterImpl presenter;
    final LinearLayout layout;

    PayPasswordKeyListener(SetPwdPresenterImpl presenter, LinearLayout layout) {
        this.presenter = presenter;
        this.layout = layout;
    }

    @Override
    public void onKeyInput(int key, Object value) {
        KeyboardManager.handleKeyInput(layout, presenter.pwdBuilder, key, value);
    }

    @Override
    public void onKeyFinish() {
        // only a complete six-digit password is accepted
        boolean ready = presenter.pwdBuilder != null && presenter.pwdBuilder.length() == 6;
        if (ready) {
            presenter.onPwdComplete();
        }
    }

    @Override
    public void onKeyClear() {
        // Clear swaps in a fresh empty builder, dropping any partly typed digits, then redraws the
        // dots.
        presenter.pwdBuilder = new StringBuilder();
        KeyboardManager.refreshPwdDots(layout, presenter.pwdBuilder);
    }
}
