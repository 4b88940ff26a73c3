package app.bankcard.bind2;

import android.view.View;

import app.pay.dialog.NoticeDialog;
import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import app.ui.ids.StringIds;

/**
 * The phone field's icon: clears a filled field (and the number passed in), or explains the
 * reserved phone number when the field is empty.
 */
class FingerLoginActions implements View.OnClickListener {
    final VerifyUserInfoFragment fragment;

    FingerLoginActions(VerifyUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BasePingback p = PingbackSender.withParam("t", "20");
        p.addParam("rpage", "input_cardinfo");
        if (fragment.telValid) {
            p.addParam("rseat", "info_clear");
            ((PayPingback) p).post();
            fragment.telEdit.setText("");
            fragment.telphone = "";
        } else {
            p.addParam("rseat", "info_phoneno");
            ((PayPingback) p).post();
            NoticeDialog.show(fragment.getActivity(), fragment.getString(StringIds.p_telephone_num_instructions),
                    fragment.getString(StringIds.p_reserve_telephone_num),
                    fragment.getString(StringIds.p_update_telephone_num));
        }
    }
}
