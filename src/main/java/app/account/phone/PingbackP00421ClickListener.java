/*
 * Click listener for the OK button of the "P00421" message dialog. It only sends a click pingback
 * tagged with the page's rpage, reached through the SMS callback.
 */
package app.account.phone;

import android.view.View;

import app.util.PingbackSender;

class PingbackP00421ClickListener implements View.OnClickListener {

    private final SmsCodeCallback smsCallback;

    PingbackP00421ClickListener(SmsCodeCallback smsCallback) {
        this.smsCallback = smsCallback;
    }

    @Override
    public void onClick(View view) {
        PingbackSender.click("psprt_P00421_1/1", smsCallback.fragment.getPingbackRpage());
    }
}
