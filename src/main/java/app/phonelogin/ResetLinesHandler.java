/*
 * Resets the underline views of the SMS code boxes on the main thread when it receives message 0.
 */
package app.phonelogin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class ResetLinesHandler extends Handler {
    final SmsCodeViewHolder viewHolder;

    ResetLinesHandler(SmsCodeViewHolder viewHolder, Looper looper) {
        super(looper);
        this.viewHolder = viewHolder;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0) {
            // First drops any still-queued post of resetLinesRunnable on this handler, then
            // re-enables and deselects every line and clears resetPending.
            this.removeCallbacks(this.viewHolder.resetLinesRunnable);

            int i;
            for(i = 0; i < this.viewHolder.codeLines.size(); ++i) {
                View line = this.viewHolder.codeLines.get(i);
                line.setEnabled(true);
                line.setSelected(false);
            }

            this.viewHolder.resetPending = false;
        }
        else {
            super.handleMessage(msg);
        }
    }
}
