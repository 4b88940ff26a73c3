/*
 * Connects the custom keypad to the SMS-code presenter's shared smsCode builder. Key presses are
 * handed over with that builder, and closing the keypad submits the code only when it holds
 * exactly six characters.
 */
package app.bankcard.bind;

import android.widget.LinearLayout;

import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

/**
 * 短信验证码键盘监听事件处理
 */
class PinKeyboardListener extends WOnKeyClickCallBack {
    final SmsCodePresenter owner;
    final LinearLayout keyboardLayout;

    PinKeyboardListener(SmsCodePresenter owner, LinearLayout keyboardLayout) {
        this.owner = owner;
        this.keyboardLayout = keyboardLayout;
    }

    /**
     * 点击数字键
     */
    @Override
    public void onClickCallBack(int key, Object tag) {
        // Each key press goes to WCustomKeyBoardUtils together with the owner's smsCode builder
        // and the keypad layout.
        WCustomKeyBoardUtils.processUserInput(keyboardLayout, owner.smsCode, key,
                tag);
    }

    /**
     * 点击完成键
     */
    @Override
    public void onKeyBoardDismiss() {
        if (null != owner.smsCode) {
            // Any length other than six submits nothing; for example, closing after 5 digits
            // leaves the code unsent.
            if (owner.smsCode.length() == 6) {
                owner.submitSmsCode();
            }
        }
    }

    /**
     * 点击删除键
     */
    @Override
    public void onKeyBoardCreated() {
        // A fresh builder replaces the old code and the input boxes are redrawn from it, so any
        // partial entry is cleared.
        owner.smsCode = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(keyboardLayout, owner.smsCode);
    }
}
