/*
 * Declares one callback that receives a context, a push data string and an arrival flag.
 */
package d.e.r.callback;

import android.content.Context;

/**
 * Push Listener
 */
public interface PushListener {
    void onPushEvent(Context context, String data, boolean isArrivedMessage);
}
