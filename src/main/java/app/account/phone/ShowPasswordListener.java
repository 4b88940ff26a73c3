/*
 * Switches the password field between visible and hidden text when the show-password box changes,
 * and stores the choice with UserBehavior so bindListeners restores it on the next visit.
 */
package app.account.phone;

import android.text.InputType;
import android.widget.CompoundButton;

import com.iqiyi.passportsdk.utils.UserBehavior;

import app.util.PingbackSender;

class ShowPasswordListener implements CompoundButton.OnCheckedChangeListener {

    final SetPasswordFragment fragment;

    ShowPasswordListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // 145: visible password text, 129: hidden password text
        if (isChecked) {
            // Only turning visibility on is reported.
            PingbackSender.click("psprt_swvisi", fragment.getPingbackRpage());
            fragment.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            fragment.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Puts the cursor back at the end of the text after the input type changes.
        fragment.passwordInput.setSelection(fragment.passwordInput.length());
        UserBehavior.setPasswordShow(isChecked);
    }
}
