package app.pay.security.paycode;

import android.widget.LinearLayout;

import app.pingback.PingbackSender;

import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardListener;
import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardManager;

/**
 * Feeds the keypad into SetPwdPresenter's pwdBuffer, for both the first entry and the
 * confirmation.
 */
class SetPwdKeyboardAdapter extends KeyboardListener {

    final SetPwdPresenter owner;
    final LinearLayout layout;

    SetPwdKeyboardAdapter(SetPwdPresenter owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onInput(int operationCode, Object object) {
        KeyboardManager.onKeyInput(layout, owner.pwdBuffer, operationCode, object);
    }

    @Override
    public void onComplete() {
        if (owner.pwdBuffer != null && owner.pwdBuffer.length() == 6) {
            // The step name is read before onPasswordComplete can set isConfirming, so it logs the
            // step that just finished.
            String block = owner.isConfirming ? "set_paycode_2nd" : "set_paycode_1st";
            PingbackSender.sendBlockEvent("20", block, null,
                    "finish");
            owner.onPasswordComplete();
        }
    }

    @Override
    public void onClear() {
        // Clearing swaps in a new builder rather than emptying the old one.
        owner.pwdBuffer = new StringBuilder();
        KeyboardManager.updateDots(layout, owner.pwdBuffer);
    }
}
