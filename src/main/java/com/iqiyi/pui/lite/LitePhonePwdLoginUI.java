/*
 * Password login page whose account field takes a phone number: show opens it in the lite account
 * activity, the base class runs the login, and this subclass only sets up the account input and
 * reports its page name.
 */
package com.iqiyi.pui.lite;

import android.text.InputType;
import android.widget.EditText;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * 手机号密码登录
 */
public class LitePhonePwdLoginUI extends PwdLoginBaseFragment {

    public static void show(LiteAccountActivity activity) {
        new LitePhonePwdLoginUI().showInActivity(activity,"LitePhonePwdLoginUI");
    }

    /**
     * Shows a phone hint and a numeric keypad, then fills in the last phone.
     */
    @Override
    protected void setupAccountInput(EditText accountInput) {
        accountInput.setHint(activity.getString(R.string.psdk_please_enter_phone_hint));
        accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        fillLastPhone(accountInput);
    }

    @Override
    protected String getLoginUiName() {
        return "LitePhonePwdLoginUI";
    }
}
