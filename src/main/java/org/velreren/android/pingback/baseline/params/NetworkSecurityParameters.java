/*
 * Adds n_mac, n_lang and n_gps from PingbackManager's ParameterDelegate; when no delegate is set,
 * it returns false and adds nothing.
 */
package org.velreren.android.pingback.baseline.params;

import android.text.TextUtils;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.params.PingbackParameterAppender;

public final class NetworkSecurityParameters implements PingbackParameterAppender {

    @Override
    public boolean append(Pingback pingback) {
        ParameterDelegate pd = PingbackManager.getParameterDelegate();
        if (pd == null) {
            return false;
        }
        // 网络安全相关参数部分
        String mac = pd.getMacAddress();
        // A null or empty MAC is skipped. Otherwise colons become hyphens and letters become upper
        // case, e.g. ab:cd:ef:01:23:45 becomes AB-CD-EF-01-23-45.
        if (!TextUtils.isEmpty(mac)) {
            pingback.addParamIfAbsent("n_mac", mac.replaceAll(":", "-").toUpperCase());
        }
        pingback.addParamIfAbsent("n_lang", pd.getLang());
        pingback.addParamIfAbsent("n_gps", pd.getLocation());
        return true;
    }
}
