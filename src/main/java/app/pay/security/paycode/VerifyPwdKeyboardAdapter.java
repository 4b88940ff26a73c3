/*
 * Connects the custom keyboard to ForgetPwdPresenter's pwdBuffer. Creation installs a new empty
 * buffer and redraws the slots, and key presses edit it through the keyboard helper. Dismissal
 * with exactly six digits calls verifyPassword.
 */
package app.pay.security.paycode;

import android.widget.LinearLayout;

import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

class VerifyPwdKeyboardAdapter extends WOnKeyClickCallBack {

    final ForgetPwdPresenter owner;
    final LinearLayout layout;

    VerifyPwdKeyboardAdapter(ForgetPwdPresenter owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onClickCallBack(int operationCode, Object object) {
        WCustomKeyBoardUtils.processUserInput(layout, owner.pwdBuffer, operationCode, object);
    }

    @Override
    public void onKeyBoardDismiss() {
        // The null check covers a dismissal before onKeyBoardCreated has built the buffer; fewer
        // than six digits sends nothing.
        if (owner.pwdBuffer != null && owner.pwdBuffer.length() == 6) {
            owner.verifyPassword();
        }
    }

    @Override
    public void onKeyBoardCreated() {
        owner.pwdBuffer = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(layout, owner.pwdBuffer);
    }
}
