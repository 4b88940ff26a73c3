/*
 * Click handler for the unbind action in the primary account view. It opens the fragment's
 * confirmation dialog with the unbind prompt and puts an UnbindConfirmListener on the right
 * button.
 */
package app.pay.verify;

import android.view.View;

import app.ui.ids.StringIds;

class UnbindClickListener implements View.OnClickListener {
    final SecuritySettingFragment owner;

    UnbindClickListener(SecuritySettingFragment _help) {
        owner = _help;
    }

    @Override
    public void onClick(View v) {
        owner.showConfirmDialog(owner.getString(StringIds.f_s_primary_account_dalog_unbind_tip), owner.getString(StringIds.f_s_primary_account_dalog_btn_right4),
                new UnbindConfirmListener(this));
    }
}
