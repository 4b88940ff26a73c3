/*
 * Starts an image pick on the UI thread. It records the activity, a fresh ImagePicker and the
 * reply callback on the owner's fields, then picks by the options' "mode" value.
 */
package com.iqiyi.pay.webview;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;

import org.json.JSONObject;

class WalletPickTask implements Runnable {

    final BridgeInvokeCallback bridge;
    final Activity activity;
    final QYWebviewCoreCallback callback;
    final JSONObject options;

    WalletPickTask(BridgeInvokeCallback bridge, Activity activity, QYWebviewCoreCallback callback, JSONObject options) {
        this.bridge = bridge;
        this.activity = activity;
        this.callback = callback;
        this.options = options;
    }

    public void run() {

        this.bridge.owner.mActivity = activity;

        bridge.owner.mQYPayWalletUtils = ImagePicker.newInstance();
        bridge.owner.mCallback = callback;

        // optInt gives 0 when "mode" is absent or not a number, so a call without it opens the
        // gallery; any other value, such as 1, opens the camera.
        if (options.optInt("mode") == 0) {
            bridge.owner.mQYPayWalletUtils.pickImage(activity, callback);
        } else {
            bridge.owner.mQYPayWalletUtils.startCamera(activity);
        }

    }

}
