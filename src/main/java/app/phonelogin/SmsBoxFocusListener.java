/*
 * Whenever any code box gains focus, passes the holder's current box, not the view that got focus,
 * to the holder's callback.
 */
package app.phonelogin;

import android.view.View;

class SmsBoxFocusListener implements View.OnFocusChangeListener {

    final SmsCodeViewHolder helper;

    SmsBoxFocusListener(SmsCodeViewHolder smsCodeViewHolder) {
        helper = smsCodeViewHolder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            helper.callback.onBoxClicked(helper.getCurrentBox());
        }
    }

}
