/*
 * Email-and-password version of the lite password login page. It reuses every step of
 * PwdLoginBaseFragment and changes only the account field, the title, the other-login row and the
 * pingback names. Because isEmailMode returns true, isAccountValid accepts a well-formed email,
 * and an unregistered account is not prefilled as a phone number.
 */
package com.iqiyi.pui.lite;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class EmailPwdLoginFragment extends PwdLoginBaseFragment {

    /**
     * Builds a new fragment on each call and shows it under the same tag that getLoginUiName
     * returns.
     */
    public static void launch(LiteAccountActivity activity) {
        EmailPwdLoginFragment fragment = new EmailPwdLoginFragment();
        fragment.showInActivity(activity, "LiteEmailPwdLoginUI");
    }

    @Override
    protected void setupAccountInput(EditText editText) {
        editText.setHint(activity.getString(R.string.psdk_phone_my_account_email_hint2));
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    protected String getLoginTitle() {
        // The text for the left switch entry, which onClick always routes to PhoneLoginFragment.
        return getString(R.string.psdk_login_by_sms_phone);
    }

    @Override
    protected void initOtherLogin() {
        // The region picker is hidden here, but initRegion still sets a region code and that code
        // is still sent with the login.
        this.regionTextView.setVisibility(View.GONE);
        otherLoginWayView.initLogin(this, loginPresenter, 3, getPingbackRpage());
    }

    @Override
    public String getPingbackRpage() {
        return "pssdkhf-pse";
    }

    @Override
    public String getFingerPingbackBlock() {
        return "pssdkhf-pse-f";
    }

    @Override
    public String getOcPingbackBlock() {
        return "pssdkhf-pse-oc";
    }

    @Override
    public String getSuccessPingbackBlock() {
        return "pssdkhf-psescs";
    }

    @Override
    public String getLoginPingbackBlock() {
        return "pssdkhf-pselg";
    }

    @Override
    public String getMsgPingbackBlock() {
        return "pssdkhf-pse-ph";
    }

    @Override
    protected boolean isEmailMode() {
        return true;
    }

    @Override
    protected String getLoginUiName() {
        return "LiteEmailPwdLoginUI";
    }
}
