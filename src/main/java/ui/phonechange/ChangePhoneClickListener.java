/*
 * Submit-button handler installed by showNormalVerify: it logs a click pingback, then in inspect
 * mode hands the typed phone, region code and biz type to InspectHelper, otherwise asks the
 * fragment to resend the SMS code.
 */
package ui.phonechange;

import android.view.View;

import app.util.PingbackSender;
import account.inspection.InspectHelper;

class ChangePhoneClickListener implements View.OnClickListener {

    final PhoneChangeFragment fragment;

    ChangePhoneClickListener(PhoneChangeFragment phoneChangeFragment) {
        fragment = phoneChangeFragment;
    }

    @Override
    public void onClick(View view) {
        PingbackSender.click("btn_change_phone", fragment.getPingbackRpage());
        if (fragment.inspectFlag2) {
            InspectHelper.setOrChangePhone(fragment.activity, "", fragment.getPhoneInput(), fragment.regionCode,
                    fragment.getBizType(), true, fragment.getPingbackRpage());
        } else {
            fragment.resendSms();
        }
    }
}
