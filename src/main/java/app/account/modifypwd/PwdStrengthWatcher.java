/*
 * Text watcher on the new-password field of ModifyPwdApplyUI. During each change it rates the
 * strength, updates the meter and shows the low-level tip only at level 1. After the change it
 * toggles the top clear button, swaps the hint text for the strength layout and recomputes whether
 * submit is enabled.
 */
package app.account.modifypwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iqiyi.passportsdk.register.RegisterHelper;

class PwdStrengthWatcher implements TextWatcher {

    final ModifyPwdApplyUI host;

    PwdStrengthWatcher(ModifyPwdApplyUI host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            host.clearTopButton.setVisibility(View.VISIBLE);
        } else {
            host.clearTopButton.setVisibility(View.GONE);
        }
        if (s == null) {
            return;
        }

        if (s.toString().length() > 0) {
            host.hintText.setVisibility(View.GONE);
            host.strengthLayout.setVisibility(View.VISIBLE);
        } else {
            host.strengthLayout.setVisibility(View.GONE);
            host.hintText.setVisibility(View.VISIBLE);
        }

        // Here a length from 1 to 20 is enough; the 8-character minimum and content rules are left
        // to PwdSubmitClickListener. For example, 21 characters disables submit, while 5 can still
        // enable it.
        host.isPasswordValid = s.toString().length() > 0 && s.toString().length() < 21;
        host.submitButton.setEnabled(host.isPasswordValid && host.isConfirmValid);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The level is stored on the host, where PwdApplyRequestCallback later reads it for the
        // success pingback.
        host.strengthLevel = RegisterHelper.judgePasswdStrength(host.etPasswd.getText().toString());
        host.setStrengthAndTips(host.strengthLevel);
        if (host.strengthLevel == 1) {
            host.lowLevelTip.setVisibility(View.VISIBLE);
        } else {
            host.lowLevelTip.setVisibility(View.INVISIBLE);
        }
    }
}
