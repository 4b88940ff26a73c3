package com.iqiyi.passportsdk.utils;

import app.util.PingbackSender;
import passport.core.PassportApi2;
import passport.core.PassportUtils;

/**
 * What the passport module does for the pay side (PassportModuleV2): the error pingback of a
 * failed request, and the user info refreshed after a payment (the VIP state changes).
 */
public class PayUserHelper {

    public static void abnormalPingback(String uri, String fc, String sc, String ec, String emsg) {
        PingbackSender.abnormalPingback(uri, fc, sc, ec, emsg, "", "", "");
    }

    public static void updateUserInfoAfterPay() {
        PassportApi2.loginByAuth(PassportUtils.getAuthcookie(), null);
    }
}
