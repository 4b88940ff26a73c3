/*
 * Runs on the looper it is given and passes countdown ticks, sent with what set to 4096, to
 * VerifyBindPhoneFragment.updateCountdown. Messages with any other what value are ignored.
 */
package app.pay.verify;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

class CountdownHandler extends Handler {
    final VerifyBindPhoneFragment fragment;

    CountdownHandler(VerifyBindPhoneFragment f, Looper l) {
        super(l);
        fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // timer tick, obj carries the remaining seconds
        if (msg.what == 4096) {
            // Ticks are dropped once the fragment is no longer active, so views are not updated
            // after it leaves.
            if (fragment.isActive() && !TextUtils.isEmpty(String.valueOf(msg.obj))) {
                fragment.updateCountdown(Integer.parseInt(String.valueOf(msg.obj)));
            }
        }
    }

}
