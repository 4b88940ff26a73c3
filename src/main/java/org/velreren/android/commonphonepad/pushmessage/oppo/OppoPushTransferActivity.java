/*
 * Short-lived activity that handles a push notification click. It takes the "PUSH_MSG_EXTRA"
 * string from its intent and, when that string is non-empty, broadcasts it unchanged as a
 * notification click to its own app package. onCreate and onNewIntent both run the handling and
 * then finish. The other callbacks only log.
 */
package org.velreren.android.commonphonepad.pushmessage.oppo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.pushservice.PushType;

import push.log.PushLogger;

import java.net.URISyntaxException;

public class OppoPushTransferActivity extends Activity {
    private final static String TAG = "OppoPushTransferActivity";

    private void handlePushJump() {
        try {
            Intent intent = Intent.parseUri(getIntent().toString(), Intent.URI_INTENT_SCHEME);
            PushLogger.logFormatted(TAG, "handleOppoPushJump intent = ", intent);

            String extra = getIntent().getStringExtra("PUSH_MSG_EXTRA");
            PushLogger.logFormatted(TAG, "handleOppoPushJump extra = " , extra);
            // TextUtils.isEmpty is true for both null and "", so neither one sends a broadcast.
            if (!TextUtils.isEmpty(extra)) {
                forwardMessage(this, extra);

            }
        } catch (URISyntaxException e) {
           e.printStackTrace();
        } catch (Exception e) {
           e.printStackTrace();
        }

    }

    /**
     * Logs the message, then delegates to broadcastClickMessage.
     */
    private static void forwardMessage(Context context, String msg) {
        PushLogger.logFormatted(TAG, "收到通知附加消息： ", msg);
        broadcastClickMessage(context, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushLogger.logTaggedDebug(TAG, "onCreate");
        handlePushJump();
        finish();
    }

    @Override
    protected void onDestroy() {
        PushLogger.logTaggedDebug(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushLogger.logTaggedDebug(TAG, "onNewIntent");
        handlePushJump();
        finish();
    }

    @Override
    protected void onPause() {
        PushLogger.logTaggedDebug(TAG, "onPause");
        super.onPause();

    }

    @Override
    protected void onResume() {
        PushLogger.logTaggedDebug(TAG, "onResume");
        super.onResume();

    }







    /**
     * Builds the click broadcast. It carries the action string, the raw message under "msg" and
     * the OP_PUSH type under "type".
     */
    public static void broadcastClickMessage (Context context, String msg){
        PushLogger.logTaggedDebug(TAG, "sendNotificationMsgClick = "+msg);
        Intent localIntent = new Intent();
        localIntent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        localIntent.putExtra("msg", msg);
        // The type travels as the decimal string of PushType.OP_PUSH.value(), so receivers must
        // parse it back to a number.
        localIntent.putExtra("type", String.valueOf(PushType.OP_PUSH.value()));
        // setPackage limits delivery to receivers inside the app's own package.
        localIntent.setPackage(context.getPackageName());
        context.sendBroadcast(localIntent);
    }

}
