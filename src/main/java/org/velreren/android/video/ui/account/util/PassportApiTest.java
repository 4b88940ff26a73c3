/*
 * Static helpers for development account calls and toasts. The two request methods build a
 * JSONObject request that skips the usual extra parameters, add the current user id to the query
 * string, and pass no callback. toast shows a message on the calling thread when it has a Looper
 * and otherwise posts it to the main thread.
 */
package org.velreren.android.video.ui.account.util;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.utils.PToast;

import org.json.JSONObject;

public class PassportApiTest {
    public static final boolean FALSE = false;

    public static final boolean TRUE = true;

    public static void todo() {
        StringBuilder message = new StringBuilder();
        // Builds a 200-character message from 50 copies of a four-letter string.
        for (int i = 0; i < 50; i++) {
            message.append("hfvc");
        }
        PToast.toast(PL.app(), message.toString());
    }

    public static void delMdevice() {
        PL.getHttpProxy().request(HttpRequest
                .create(JSONObject.class)
                .disableAddOtherParams()
                .url("http://account-service.example/apis/dev/del_master_device.action?key=" + PassportUtil.getUserId())
                .callback(null));
    }

    public static void clear_verify_phone() {
        PL.getHttpProxy().request(HttpRequest
                .create(JSONObject.class)
                .disableAddOtherParams()
                .url("http://account-service.example/apis/dev/clear_verify_phone.action?uid=" + PassportUtil.getUserId())
                .callback(null));
    }

    public static void toast(final String message) {
        // A thread with no Looper cannot show a toast directly, so the toast is posted to the main
        // looper; any thread that has a Looper, not only the main one, shows it in place.
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PToast.toast(PL.app(), message);
                }
            });
        } else {
            PToast.toast(PL.app(), message);
        }
    }
}
