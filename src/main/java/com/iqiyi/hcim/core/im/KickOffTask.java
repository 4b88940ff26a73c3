/*
 * Sends a kick-off request for a target through the command service and reports the outcome to an
 * optional callback. The request is built from the stored auth token and uid, the auth type, and
 * the config's version, business and unique id.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.http.CommandServiceImple;
import com.iqiyi.hcim.listener.BaseCallback;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;

class KickOffTask implements Runnable {
    final HCCommander commander;
    final String target;
    final BaseCallback callback;

    KickOffTask(HCCommander commander, String target, BaseCallback callback) {
        this.commander = commander;
        this.target = target;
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
            String clientType = config.getBusiness();
            String unique = config.getUniqueId();

            HttpResult result = CommandServiceImple.getInstance().kickOff(token, uid, type,
                    version, clientType, unique, target);
            // onNext receives only the result's success flag; the response body is not passed on.
            if (callback != null) {
                callback.onNext(result.isSuccess());
            }
        } catch (Exception e) {
            // Any exception, whether from reading settings, from the request or from onNext
            // itself, is passed to onError.
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            // Whenever a callback is present, onComplete runs last on every path, after onNext or
            // onError.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
}
