/*
 * Follows the same keyboard flow as PaymentKeyboardListener, but for PayPasswordPresenter2.
 * Creation resets passwordBuilder to empty and redraws the boxes, and key presses edit it.
 * Dismissal calls submitPassword only when exactly six characters are present, so a null or
 * shorter builder sends nothing.
 */
package app.wallet.withdraw;

import android.widget.LinearLayout;

import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

class WithdrawKeyboardListener extends WOnKeyClickCallBack {
    final LinearLayout keyboardLayout;
    final PayPasswordPresenter2 page;

    WithdrawKeyboardListener(final PayPasswordPresenter2 page, final LinearLayout keyboardLayout) {
        this.page = page;
        this.keyboardLayout = keyboardLayout;
    }

    @Override
    public void onClickCallBack(final int index, final Object data) {
        WCustomKeyBoardUtils.processUserInput(keyboardLayout, page.passwordBuilder, index, data);
    }

    @Override
    public void onKeyBoardDismiss() {
        if (page.passwordBuilder != null && page.passwordBuilder.length() == 6) {
            page.submitPassword();
        }
    }

    @Override
    public void onKeyBoardCreated() {
        page.passwordBuilder = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(keyboardLayout, page.passwordBuilder);
    }
}
