/*
 * Connects the six-digit custom keyboard to SetPwdPresenterImpl's shared pwdBuilder. A new builder
 * is made when the keyboard is created, each key press edits it and redraws the digit boxes in
 * layout, and dismissing the keyboard with exactly six digits calls onPwdComplete.
 */
package app.bankcard.bind;

import android.widget.LinearLayout;

import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

class PayPasswordKeyListener extends WOnKeyClickCallBack {
    final SetPwdPresenterImpl presenter;
    final LinearLayout layout;

    PayPasswordKeyListener(SetPwdPresenterImpl presenter, LinearLayout layout) {
        this.presenter = presenter;
        this.layout = layout;
    }

    @Override
    public void onClickCallBack(int key, Object value) {
        WCustomKeyBoardUtils.processUserInput(layout, presenter.pwdBuilder, key, value);
    }

    /**
     * With a null builder or fewer than six digits, for example five, the dismissal does nothing,
     * and the user stays on the same step.
     */
    @Override
    public void onKeyBoardDismiss() {
        // only a complete six-digit password is accepted
        boolean ready = presenter.pwdBuilder != null && presenter.pwdBuilder.length() == 6;
        if (ready) {
            presenter.onPwdComplete();
        }
    }

    @Override
    public void onKeyBoardCreated() {
        // Replacing the builder wipes any earlier entry, so every keyboard session starts at zero
        // digits.
        presenter.pwdBuilder = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(layout, presenter.pwdBuilder);
    }
}
