/*
 * Runs the six-digit keyboard for the password set screen. Each key updates the fragment's shared
 * buffer. When the keyboard is dismissed with a full buffer, the first entry is sent for an
 * account check. The second entry is compared with the first and then either saved or rejected
 * with a toast.
 */
package app.pay.withdraw.ui;

import app.toast.ToastUtils2;
import app.colors.WalletStringIds;
import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

class PwdKeyboardListener extends WOnKeyClickCallBack {
    final PwdSetFragment fragment;

    PwdKeyboardListener(PwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickCallBack(int value, Object input) {
        WCustomKeyBoardUtils.processUserInput(fragment.keyboardLayout, fragment.pwdBuffer, value, input);
    }

    @Override
    public void onKeyBoardDismiss() {
        if (fragment.isFirstInput) {
            // A null buffer or one shorter than six does nothing, so closing the keyboard early
            // sends no request.
            if (fragment.pwdBuffer != null && fragment.pwdBuffer.length() == 6) {
                fragment.presenter.requestAccountCheck(fragment.pwdBuffer.toString());
            }
        } else {
            if (fragment.pwdBuffer != null && fragment.pwdBuffer.length() == 6) {
                if (fragment.firstPwd.equals(fragment.pwdBuffer.toString())) {
                    fragment.presenter.requestSetPwd(fragment.pwdBuffer.toString());
                } else {
                    ToastUtils2.showToast(fragment.getContext(), fragment.getString(WalletStringIds.p_w_pwd_not_same));
                }
            }
        }
    }

    @Override
    public void onKeyBoardCreated() {
        // Each keyboard creation replaces the builder, so every showKeyboard starts from an empty
        // entry.
        fragment.pwdBuffer = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(fragment.keyboardLayout, fragment.pwdBuffer);
    }
}
