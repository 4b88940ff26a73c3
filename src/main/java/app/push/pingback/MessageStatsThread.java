/*
 * Moves one message ping-back onto a background thread: run turns the push type into its binary
 * code through PushTypeUtils and passes it, with the push id and content, to
 * PushPingBackAgent.sendPingBack, which builds, stores and queues the record.
 */
package app.push.pingback;

import android.content.Context;

import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

import java.lang.ref.WeakReference;

/**
 * 在后台线程中记录消息统计
 */
final class MessageStatsThread extends Thread {
    final Context context;
    final int pushId;
    final PushType pushType;
    final String content;

    MessageStatsThread(Context context, int pushId, PushType pushType, String content) {
        this.context = context;
        this.pushId = pushId;
        this.pushType = pushType;
        this.content = content;
    }

    @Override
    public void run() {
        PushPingBackAgent.sendPingBack(new WeakReference<>(context).get(), pushId,
                PushTypeUtils.getTypeBinary(pushType), content);
    }
}
