/*
 * Timer task that, on each run, decrements TimerScheduler's shared remaining count and sends the
 * new value to the handler with what 4096.
 */
package app.timer;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class HandlerTimerTask extends TimerTask {
    final Handler handler;

    HandlerTimerTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        TimerScheduler.remainingCount--;

        Message message = new Message();
        message.what = 4096;
        message.obj = TimerScheduler.remainingCount;
        handler.sendMessage(message);
    }
}
