/*
 * Handles taps on the icon beside the user-name field, choosing by the fragment's userNameValid
 * flag: when the field has text the tap empties it, otherwise it posts a pingback and opens a
 * notice dialog built from three instruction strings.
 */
package app.bankcard.bind2;

import android.view.View;

import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import app.ui.ids.StringIds;
import app.pay.dialog.NoticeDialog;

class ClearOrHelpClickListener implements View.OnClickListener {

    final VerifyUserInfoFragment fragment;

    ClearOrHelpClickListener(VerifyUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // userNameValid is written by PwdVisibilityIconListener on every length change of the
        // field, so this branch follows the field's current length.
        if (fragment.userNameValid) {
            fragment.userNameEdit.setText("");
        } else {
            // 用户名 帮助
            BasePingback p = PingbackSender.withParam("t", "20");
            p.addParam("rpage", "input_cardinfo");
            p.addParam("rseat", "info_name");
            ((PayPingback) p).post();

            NoticeDialog.show(fragment.getActivity(), fragment.getString(StringIds.p_name_instructions),
                    fragment.getString(StringIds.p_ensure_account_safe),
                    fragment.getString(StringIds.p_bind_card_of_yourself));
        }
    }

}
