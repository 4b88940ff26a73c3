/*
 * Click listener for the OK button of the "P00422" message dialog. It only sends a click pingback
 * tagged with the page's rpage, reached through the SMS callback.
 */
package app.account.phone;

import android.view.View;

import app.util.PingbackSender;

class PingbackP00422ClickListener implements View.OnClickListener {

    private final SmsCodeCallback smsCallback;

    PingbackP00422ClickListener(SmsCodeCallback smsCallback) {
        this.smsCallback = smsCallback;
    }

    @Override
    public void onClick(View view) {
        PingbackSender.click("psprt_P00422_1/1", smsCallback.fragment.getPingbackRpage());
    }
}
