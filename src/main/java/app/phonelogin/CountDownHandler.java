/*
 * Runs a 60-second countdown on a Handler. Message 1 lowers the count and re-posts itself one
 * second later while the listener is still reachable. Message 2 cancels the pending ticks, resets
 * the count and reports the end. The listener is held only weakly, so once the page is collected
 * the chain stops re-posting.
 */
package app.phonelogin;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CountDownHandler extends Handler {

    /**
     * Seconds remaining. It is reset to 60 when the countdown finishes or is cancelled.
     */
    private int countdown = 60;
    private WeakReference<CountDownListener> listenerRef;

    public CountDownHandler(CountDownListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Starting at 60, each message 1 lowers the count (59, 58, down to 0) and sends
                // one tick. The message that arrives at 0 reports the finish and resets to 60. If
                // the listener is gone, nothing is re-posted and the count keeps its value.
                if (countdown > 0) {
                    if (listenerRef.get() != null) {
                        countdown -= 1;
                        listenerRef.get().onCountdownTick(countdown);
                        sendEmptyMessageDelayed(1, 1000L);
                    }
                } else {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onCountdownFinished();
                    }
                    countdown = 60;
                }
                break;
            case 2:
                // The count is reset before the pending ticks are removed, so the next message 1
                // starts again from 60.
                countdown = 60;
                removeMessages(1);
                if (listenerRef.get() != null) {
                    listenerRef.get().onCountdownFinished();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

    public interface CountDownListener {
        
        void onCountdownTick(int remainTime);

        void onCountdownFinished();
        
    }

}
