/*
 * Connects the custom numeric keyboard to PasswordPresenter. Key presses edit the presenter's
 * shared password buffer, creating the keyboard starts a fresh buffer, and dismissing it with six
 * characters entered triggers the password check.
 */
package app.pay.security.paycode;

import android.widget.LinearLayout;

import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

class PasswordKeyboardListener extends WOnKeyClickCallBack {
    final PasswordPresenter presenter;
    final LinearLayout layout;

    PasswordKeyboardListener(PasswordPresenter presenter, LinearLayout layout) {
        this.presenter = presenter;
        this.layout = layout;
    }

    @Override
    public void onClickCallBack(int keyCode, Object value) {
        WCustomKeyBoardUtils.processUserInput(layout, presenter.passwordBuilder, keyCode, value);
    }

    @Override
    public void onKeyBoardDismiss() {
        // With fewer than six characters, or with no buffer yet, dismissal submits nothing.
        if (presenter.passwordBuilder != null && presenter.passwordBuilder.length() == 6) {
            presenter.submitPassword();
        }
    }

    @Override
    public void onKeyBoardCreated() {
        // Replaces the buffer instead of clearing it, then refreshes the input boxes from the new
        // buffer.
        presenter.passwordBuilder = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(layout, presenter.passwordBuilder);
    }
}
