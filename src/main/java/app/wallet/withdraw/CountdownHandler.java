/*
 * Receives countdown ticks on the given looper and passes each value to page.updateCountdown. It
 * does so only for messages whose what is 4096, and only while the page's activity exists and is
 * not finishing.
 */
package app.wallet.withdraw;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

class CountdownHandler extends Handler {
    final PayPasswordPresenter2 page;

    CountdownHandler(PayPasswordPresenter2 page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Ticks that arrive once the activity is finishing are dropped, so a closing screen is not
        // updated.
        if (page.activity != null && !page.activity.isFinishing()) {
            if (msg != null && msg.what == 4096 && !TextUtils.isEmpty(String.valueOf(msg.obj))) {
                page.updateCountdown(Integer.parseInt(String.valueOf(msg.obj)));
            }
        }
    }
}
