/*
 * Receives the result of push channel negotiation. It stores the dual channel flag as push flag 1
 * or 0 before PushTaskManager.startPushChannels runs, so getPushFlag already reflects this result
 * while the channels start.
 */
package app.push;

import android.content.Context;
import android.util.Log;

import d.e.r.callback.PushListener;

/**
 * Listener of negotiatePushApp(), starts push channels.
 */
final class ChannelStarter implements PushListener {

    @Override
    public void onPushEvent(Context context, String apptype, boolean isDualChannel) {
        Log.d("PushTaskManager", " negotiatePushApp successfully , s: " + apptype + " , dualChannel: " + isDualChannel);
        PushGlobalState.setPushFlag(isDualChannel ? 1 : 0);
        PushTaskManager.getInstance().startPushChannels(context, apptype, isDualChannel);
    }

}
