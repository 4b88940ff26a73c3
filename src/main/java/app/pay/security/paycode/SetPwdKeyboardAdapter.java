/*
 * Connects the custom numeric keyboard to SetPwdPresenter's pwdBuffer. Keyboard creation installs
 * a new empty buffer and redraws the digit slots, and each key press edits the buffer through the
 * keyboard helper. Dismissal with exactly six digits logs a block event for the first or second
 * entry and calls onPasswordComplete.
 */
package app.pay.security.paycode;

import android.widget.LinearLayout;

import app.pingback.PingbackSender;

import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

class SetPwdKeyboardAdapter extends WOnKeyClickCallBack {

    final SetPwdPresenter owner;
    final LinearLayout layout;

    SetPwdKeyboardAdapter(SetPwdPresenter owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onClickCallBack(int operationCode, Object object) {
        WCustomKeyBoardUtils.processUserInput(layout, owner.pwdBuffer, operationCode, object);
    }

    @Override
    public void onKeyBoardDismiss() {
        if (owner.pwdBuffer != null && owner.pwdBuffer.length() == 6) {
            // isConfirming is read before onPasswordComplete, which may change it, so the event
            // names the entry just finished.
            String block = owner.isConfirming ? "set_paycode_2nd" : "set_paycode_1st";
            PingbackSender.sendBlockEvent("20", block, null,
                    "finish");
            owner.onPasswordComplete();
        }
    }

    @Override
    public void onKeyBoardCreated() {
        // A new buffer per keyboard replaces the presenter's reference, so text from an earlier
        // keyboard is dropped.
        owner.pwdBuffer = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(layout, owner.pwdBuffer);
    }
}
