/*
 * Checkbox listener that switches the owner's password field between visible and masked text and
 * saves the choice through UserBehavior.
 */
package app.login.qr;

import android.text.InputType;
import android.widget.CompoundButton;

import com.iqiyi.passportsdk.utils.UserBehavior;

import app.util.PingbackSender;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final PwdLoginBaseFragment owner;

    PasswordVisibilityListener(PwdLoginBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Only showing the password sends a pingback; hiding it does not.
            PingbackSender.click("psprt_swvisi", owner.getPingbackRpage());
            owner.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            owner.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Puts the cursor after the last character once the input type has changed.
        owner.passwordEdit.setSelection(owner.passwordEdit.length());
        UserBehavior.setPasswordShow(isChecked);
    }
}
