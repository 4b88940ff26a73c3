/*
 * Turns a raw push payload into a PushExtMessage and passes it on in two ways: as a broadcast
 * limited to this app's package and, when one is set, to a single static listener. processMessage
 * returns false if the payload does not parse or if any exception is thrown along the way.
 */
package app.push.ext;

import android.content.Context;
import android.content.Intent;

import com.iqiyi.pushservice.PushType;

import push.log.PushLogger;

public class PushExtManager {

    public interface PushExtListener {
        void onPushExtReceive(PushExtMessage message);
    }

    /**
     * Only one listener is held. Each call to setPushExtListener replaces the previous one, and
     * passing null stops delivery.
     */
    private static PushExtListener sPushExtListener;

    public static void setPushExtListener(PushExtListener listener) {
        sPushExtListener = listener;
    }

    /**
     * The broadcast is sent before the listener runs. If the listener throws, the broadcast has
     * already gone out, yet the method still returns false.
     */
    public static boolean processMessage(Context context, String content) {
        try {
            PushExtMessage message = PushExtMessage.parse(content);
            if (message != null) {
                PushLogger.logTaggedDebug("PushExtManager", "processMessage, ext:" + message);
                sendPecBroadcast(context, message);
                if (sPushExtListener != null) {
                    PushLogger.logTaggedDebug("PushExtManager", "processMessage, onPushExtReceive");
                    sPushExtListener.onPushExtReceive(message);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The extras carry the body, the PEC push type as a string and the message type, and
     * setPackage keeps the broadcast inside this app.
     */
    public static void sendPecBroadcast(Context context, PushExtMessage message) {
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PEC_MSG");
        intent.putExtra("msg", message.body);
        intent.putExtra("type", String.valueOf(PushType.PEC.value()));
        intent.putExtra("pec_custom_type", message.type);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
