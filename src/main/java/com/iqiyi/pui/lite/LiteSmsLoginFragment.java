/*
 * Lite SMS login page that prefills a known phone number in masked form while still submitting the
 * full number. initViews picks the number, records it in the login session and shows the masked
 * copy; readPhoneInput returns the stored full number only while the field still holds that exact
 * masked text, otherwise the parent's reading. The report methods send pingbacks keyed to this
 * page's rseat.
 */
package com.iqiyi.pui.lite;

import android.os.Bundle;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.core.PassportApi2;
import passport.login.LoginSession;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import app.account.ui.AccountFlowHelper;
import app.phonelogin.PhoneLoginFragment;

public class LiteSmsLoginFragment extends PhoneLoginFragment {
    /**
     * Unmasked number chosen in initViews, returned in place of the masked text.
     */
    private String presetPhone;
    /**
     * Exact text put into the field, compared later to detect user edits.
     */
    private String lastFilledPhone;

    public static void show(LiteAccountActivity activity) {
        LiteSmsLoginFragment fragment = new LiteSmsLoginFragment();
        fragment.showInActivity(activity, "LiteSmsLoginUI");
    }

    /**
     * Same as show but with arguments set first; both use the tag "LiteSmsLoginUI".
     */
    public static void showWithArgs(LiteAccountActivity activity, Bundle args) {
        LiteSmsLoginFragment fragment = new LiteSmsLoginFragment();
        fragment.setArguments(args);
        fragment.showInActivity(activity, "LiteSmsLoginUI");
    }

    @Override
    public String getPageRseat() {
        return "pssdkhf-ph2";
    }

    @Override
    public void reportSuccess() {
        PingbackSender.showL("pssdkhf-ph2scs");
    }

    @Override
    public void reportFaq() {
        PingbackSender.clickL("pssdkhf-ph2-f", "Passport", getPageRseat());
    }

    @Override
    public void reportPasswordLogin() {
        PingbackSender.clickL("pssdkhf-ph2-ps", "Passport", getPageRseat());
    }

    @Override
    public void reportOtherCode() {
        PingbackSender.clickL("pssdkhf-ph2-oc", "Passport", getPageRseat());
    }

    @Override
    protected void initViews() {
        // The number saved at logout wins; the current user's number is only a fallback when that
        // is empty.
        presetPhone = PassportUtil.getUserPhoneWhenLogout();

        UserInfo userInfo = PassportApi2.user();
        if (CommonUtils2.isEmpty(presetPhone)) {
            presetPhone = userInfo.getUserPhoneNum();
        }
        // The session receives the full number, not the masked one, and is marked as switched.
        LoginSession.getInstance().setAuthKey(presetPhone);
        LoginSession.getInstance().setSwitched(true);

        lastFilledPhone = AccountFlowHelper.maskPhoneNumber("", presetPhone);
        phoneInput.setText(lastFilledPhone);
        // Places the cursor at the end of the prefilled text.
        phoneInput.setSelection(lastFilledPhone.length());
    }

    @Override
    public String readPhoneInput() {
        String current = phoneInput.getText().toString();

        // Text without '*' was typed in full, so the parent reads it; masked text counts only if
        // unchanged, e.g. editing one digit of the masked number makes it differ and the parent's
        // reading is used.
        if (CommonUtils2.isEmpty(current) || !current.contains("*")) {
            return super.readPhoneInput();
        } else {
            return current.equals(lastFilledPhone) ? presetPhone : super.readPhoneInput();
        }
    }
}
