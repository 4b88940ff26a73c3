/*
 * Short-lived activity that handles a push notification click. It reads the "PUSH_MSG_EXTRA"
 * string from its intent, treats it as a JSON array, takes the "content" of the last element and
 * broadcasts that through HwPushMessageReceiver. onCreate and onNewIntent both run this handling
 * and then finish, so the activity closes after each delivery. The other lifecycle callbacks only
 * log.
 */
package org.velreren.android.commonphonepad.pushmessage.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.hwpush.receiver.HwPushMessageReceiver;

import push.log.PushLogger;

import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;

public class HWPushTransferActivity extends Activity {
    private final static String TAG = "HWPushTransferActivity";

    private void handlePushJump() {
        try {
            // The parsed intent is used only for logging. If parsing throws, the catch blocks also
            // skip the extra handling below.
            Intent intent = Intent.parseUri(getIntent().toString(), Intent.URI_INTENT_SCHEME);
            PushLogger.logFormatted(TAG, "handleHuaweiPushJump intent = ", intent);

            String extra = getIntent().getStringExtra("PUSH_MSG_EXTRA");
            PushLogger.logFormatted(TAG, "handleHuaweiPushJump extra = " , extra);
            // A null extra sends nothing. Invalid JSON still broadcasts, because extractContent
            // then returns an empty string.
            if (extra != null) {
                String msg = extractContent(extra);
                HwPushMessageReceiver.broadcastNotificationClick(this, msg);
            }

        } catch (URISyntaxException e) {
           e.printStackTrace();
        } catch (Exception e) {
           e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushLogger.logTaggedDebug(TAG, "onCreate");
        handlePushJump();
        // The activity finishes right after handling, so it never stays on screen.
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

    // Returns the "content" of the last element of the JSON array
    private static String extractContent(String extra) {
        String content = "";
        try {
            JSONArray hwMsg = new JSONArray(extra);
            // Each element overwrites content, so the last element wins. For example,
            // [{"content":"a"},{"content":"b"}] gives "b".
            for (int i = 0; i < hwMsg.length(); i++) {
                // A missing key or a JSON null gives "". So [{"content":"a"},{}] yields "". An
                // element that is not an object throws, and the catch keeps the value found so
                // far.
                if (hwMsg.getJSONObject(i).isNull("content")) {
                    content = "";
                } else {
                    content = hwMsg.getJSONObject(i).optString("content");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return content;
    }

}
