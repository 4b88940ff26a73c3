/*
 * Requests the online list from the command service and passes the response body to an optional
 * callback. The request uses the stored auth token and uid, the auth type, and the config's client
 * version and business.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.http.CommandServiceImple;
import com.iqiyi.hcim.listener.BaseCallback;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;

class OnlineListTask implements Runnable {
    final HCCommander commander;
    final BaseCallback callback;

    OnlineListTask(HCCommander commander, BaseCallback callback) {
        this.commander = commander;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final HCConfig config = HCSDK.INSTANCE.getConfig();
            String token = HCPrefUtils.getAuthToken(commander.context);
            String uid = HCPrefUtils.getUid(commander.context);
            int type = HCTools.getAuthTypeParam();
            String version = config.getClientVersion();
            String business = config.getBusiness();
            HttpResult result = CommandServiceImple.getInstance().onlineList(token, uid, type,
                    version, business);
            // Unlike kick-off, the raw body goes to onNext rather than a success flag, and no
            // success check is made first.
            if (callback != null) {
                callback.onNext(result.getBody());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            // onComplete is called after onNext or onError; if onNext itself throws, onError is
            // called as well before completion.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
}
