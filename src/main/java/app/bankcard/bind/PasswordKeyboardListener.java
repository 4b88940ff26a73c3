/*
 * Links the custom keyboard to the pay presenter's shared codeBuilder. Creating the keyboard
 * starts a new empty builder. Each key press edits that builder through WCustomKeyBoardUtils
 * together with the input layout. Closing the keyboard pays with the code only when exactly six
 * characters were entered.
 */
package app.bankcard.bind;

import android.widget.LinearLayout;

import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

import app.pingback.PingbackSender;

class PasswordKeyboardListener extends WOnKeyClickCallBack {
    final BankCardPayPresenterImpl presenter;
    final LinearLayout layout;

    PasswordKeyboardListener(BankCardPayPresenterImpl presenter, LinearLayout layout) {
        this.presenter = presenter;
        this.layout = layout;
    }

    @Override
    public void onClickCallBack(int keyCode, Object keyText) {
        WCustomKeyBoardUtils.processUserInput(layout, this.presenter.codeBuilder, keyCode, keyText);
    }

    @Override
    public void onKeyBoardDismiss() {
        // The null check covers a dismissal before any keyboard was created. With five digits, for
        // example, nothing is paid and no pingback is sent.
        if(this.presenter.codeBuilder != null && this.presenter.codeBuilder.length() == 6) {
            PingbackSender.sendBlockEvent("20", "input_paycode_card2nd", (String)null, "success");
            this.presenter.payWithPassword(this.presenter.codeBuilder.toString());
        }

    }

    @Override
    public void onKeyBoardCreated() {
        // A new builder replaces the old one on each creation, so digits from an earlier keyboard
        // never carry over.
        this.presenter.codeBuilder = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(layout, this.presenter.codeBuilder);
    }
}
