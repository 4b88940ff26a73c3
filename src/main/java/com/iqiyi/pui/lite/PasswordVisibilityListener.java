/*
 * Switches the password field between visible and masked text when the show-password checkbox
 * changes. It saves the choice in UserBehavior, which initViews reads back the next time the view
 * is created.
 */
package com.iqiyi.pui.lite;

import android.text.InputType;
import android.widget.CompoundButton;

import com.iqiyi.passportsdk.utils.UserBehavior;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final PwdLoginBaseFragment owner;


    PasswordVisibilityListener(PwdLoginBaseFragment pwdLoginBaseFragment) {
        owner = pwdLoginBaseFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            owner.passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            owner.passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the cursor back at the end of the text after the input type has been replaced.
        owner.passwordEditText.setSelection(owner.passwordEditText.length());
        UserBehavior.setPasswordShow(isChecked);
    }
}
