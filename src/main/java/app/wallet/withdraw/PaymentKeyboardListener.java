/*
 * Connects the custom keyboard to PayPasswordPresenter's password buffer. Creation gives a new
 * empty builder and redraws the boxes, each key press edits that builder through processUserInput,
 * and dismissal may submit the payment.
 */
package app.wallet.withdraw;

import android.widget.LinearLayout;

import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

class PaymentKeyboardListener extends WOnKeyClickCallBack {
    final LinearLayout keyboardLayout;
    final PayPasswordPresenter presenter;

    PaymentKeyboardListener(final PayPasswordPresenter presenter, final LinearLayout keyboardLayout) {
        this.presenter = presenter;
        this.keyboardLayout = keyboardLayout;
    }

    @Override
    public void onClickCallBack(final int index, final Object data) {
        WCustomKeyBoardUtils.processUserInput(keyboardLayout, presenter.password, index, data);
    }

    // Submits once all six digits are entered.
    @Override
    public void onKeyBoardDismiss() {
        // Dismissing with fewer than six characters, or while the builder is still null, sends
        // nothing.
        if (presenter.password != null && presenter.password.length() == 6) {
            presenter.submitPayment();
        }
    }

    @Override
    public void onKeyBoardCreated() {
        // Each new keyboard starts from an empty password, so characters from an earlier keyboard
        // are dropped.
        presenter.password = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(keyboardLayout, presenter.password);
    }
}
