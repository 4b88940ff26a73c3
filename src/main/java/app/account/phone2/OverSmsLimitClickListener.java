/*
 * Click handler for the OK button of the P00421 dialog from SmsCodeCallback; it only sends a click
 * pingback with the fragment's getPingbackRpage value.
 */
package app.account.phone2;

import android.view.View;

import app.util.PingbackSender;

class OverSmsLimitClickListener implements View.OnClickListener {
    
    final SmsCodeCallback wrapper;

    OverSmsLimitClickListener(SmsCodeCallback wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.click("psprt_P00421_1/1", wrapper.fragment.getPingbackRpage());
    }
}
