/*
 * Runs each submitted command later on the Android main thread by posting it to a Handler on the
 * main Looper; execute returns without waiting for it.
 */
package network.adapter.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

class MainThreadExecutor implements Executor {
    final OkHttpNetwork owner;

    MainThreadExecutor(OkHttpNetwork owner) {
        this.owner = owner;
    }

    @Override // java.util.concurrent.Executor
    public void execute(Runnable command) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(command);
    }
}
