/*
 * Handler base class that holds its target only through a weak reference and hands each message on
 * together with that target.
 */
package org.velreren.basecore.widget.longimage;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class QYImageHandler<T> extends Handler {

    /**
     * Being weak, this reference lets the target be garbage-collected while messages are still
     * queued.
     */
    private WeakReference<T> viewRef;

    public QYImageHandler() {
        this(null);
    }

    public QYImageHandler(T view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T view = viewRef.get();
        // If the target has already been collected, the message is dropped without calling the
        // subclass.
        if (view != null) {
            onMessageReceived(view, msg);
        }
    }

    public abstract void onMessageReceived(T view, Message msg);
}
