/*
 * Runs registration as a chain of callbacks. startRegistration returns a cached token at once,
 * registers directly when the address, port and password are all cached, and otherwise starts a
 * DNS lookup. Each successful step stores its results in preferences and starts the next step. The
 * lookup saves IP, PORT and SSLPORT and then fetches the password on the SSL port. The password
 * step saves PASS and then registers on PORT. Registration saves the encrypted token with its
 * time. A failure at any step goes to the single callback held in the shared field.
 */
package com.cmcc.tuibida.register;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.tuibida.common.CommonUtils2;
import com.cmcc.tuibida.common.prefs.PrefsUtil;
import com.cmcc.tuibida.common.log.JLog;
import com.cmcc.tuibida.register.lookup.DnsLookup;
import com.cmcc.tuibida.register.lookup.PassFetcher;
import com.cmcc.tuibida.register.lookup.RegTokenTask;

public class RegistrationManager implements IReg {

    /**
     * Set only by startRegistration and shared by every step. If the IReg methods are called
     * directly, it stays null and results are stored without being reported.
     */
    private RegTokenCallback callback;

    @Override
    public void regToken(Context context, String ip, int port) {
        RegTokenTask regTokenTask = new RegTokenTask(context, ip, port, new RegTokenCallback() {
            @Override
            public void onSucceeded(String token) {
                PrefsUtil.putPref(context, "TOKEN", CommonUtils2.encryptSafe(token));
                PrefsUtil.putPref(context, "token_update_time", System.currentTimeMillis());
                if (callback != null) {
                    callback.onSucceeded(token);
                }
            }

            @Override
            public void onFailed(String reason) {
                if (callback != null) {
                    callback.onFailed(reason);
                }
            }
        });
        regTokenTask.requestToken();
    }

    @Override
    public void getPass(Context context, String ip, int port) {
        PassFetcher passFetcher = new PassFetcher(context, ip, port, new GetPassCallback() {
            @Override
            public void onSucceeded(String pass) {
                PrefsUtil.putPref(context, "PASS", CommonUtils2.encryptSafe(pass));
                // 成功后拿到port，注册到aoip
                String portStr = (String)PrefsUtil.getPref(context, "PORT", "");
                if (!TextUtils.isEmpty(portStr)) {
                    // A non-numeric PORT makes Integer.parseInt throw NumberFormatException inside
                    // this callback.
                    regToken(context, ip, Integer.parseInt(portStr));
                }
            }

            @Override
            public void onFailed(String reason) {
                if (callback != null) {
                    callback.onFailed(reason);
                }
            }
        });
        passFetcher.fetchPassword();
    }

    @Override
    public void getDNS(Context context, String server, int port) {
        DnsLookup dnsLookup = new DnsLookup(context, server, port, new GetDNSCallback() {
            @Override
            public void onSucceeded(String ip, String port, String sslPort) {
                PrefsUtil.putPref(context, "IP", ip);
                PrefsUtil.putPref(context, "PORT", port);
                PrefsUtil.putPref(context, "SSLPORT", sslPort);
                // 成功后拿到端口，取密码
                getPass(context, ip, Integer.parseInt(sslPort));
            }

            @Override
            public void onFailed(String reason) {
                if (callback != null) {
                    callback.onFailed(reason);
                }
            }
        });
        dnsLookup.queryDns();
    }

    public void startRegistration(Context context, RegTokenCallback callback) {
        this.callback = callback;
        String ip;
        String port;
        String pass;
        String token = CommonUtils2.decryptSafe((String) PrefsUtil.getPref(context, "TOKEN", ""));
        if (!TextUtils.isEmpty(token)) {
            // The callback is used here without a null check, so it must be non-null. A cached
            // token is reported synchronously, before any network step.
            callback.onSucceeded(token);
            return;
        }
        // 准备注册
        JLog.file("mlog", "reg toekn");
        ip = (String) PrefsUtil.getPref(context, "IP", "");
        port = (String) PrefsUtil.getPref(context, "PORT", "");
        pass = (String) PrefsUtil.getPref(context, "PASS", "");

        // Only emptiness is checked. PASS is stored encrypted, so this tests the encrypted form.
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port) || TextUtils.isEmpty(pass)) {
            // Falls back to the fixed lookup server on port 6503 whenever any one of the three
            // cached values is missing.
            getDNS(context, "lookup.push.example", 6503);
        } else {
            regToken(context, ip, Integer.parseInt(port));
        }
    }
}
