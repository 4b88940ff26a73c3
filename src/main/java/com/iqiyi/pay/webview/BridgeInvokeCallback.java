/*
 * Answers a web bridge call by posting a WalletPickTask to the activity's UI thread, carrying the
 * reply callback and the call's options, so the picker is started there rather than on the calling
 * thread.
 */
package com.iqiyi.pay.webview;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

class BridgeInvokeCallback implements QYWebviewCoreBridgerAgent.Callback {

    final QYWebWndClassImplAllSub owner;

    BridgeInvokeCallback(QYWebWndClassImplAllSub owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Activity activity, QYWebviewCorePanel corePanel, final JSONObject options, final QYWebviewCoreCallback callback) {

        activity.runOnUiThread(new WalletPickTask(this, activity, callback, options));
    }

}
