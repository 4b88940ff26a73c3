package com.iqiyi.passportsdk.internal;

import android.net.Uri;

import passport.core.PassportApi2;
import passport.sign.ParamSigner;

import app.util.CommonUtils2;

/**
 * The passport SDK's protection of what it sends: secrets (phone numbers, passwords, tokens) go
 * out RSA-encrypted with the server key, and the image-code and QR-code addresses the pages load.
 */
public class PsdkEncrypt {

    private static final String VCODE_URL = "https://passport.vendor.example/apis/vcode/img_vcode.action";
    private static final String QRCODE_URL = "https://passport.vendor.example/apis/qrcode/gen_qrcode.action";

    private PsdkEncrypt() {
    }

    /**
     * The secret encrypted for the server, or "" when there is none.
     */
    public static String encrypt(String secret) {
        return ParamSigner.encryptToken(secret);
    }

    /**
     * The address of a new image code; a register code is asked for with register=1. The time
     * makes each address new, so the image reloads.
     */
    public static String getImgVcodeUrl(boolean isRegister) {
        return Uri.parse(VCODE_URL).buildUpon()
                .appendQueryParameter("agenttype", PassportApi2.getter().getAgentType())
                .appendQueryParameter("qyid", CommonUtils2.getQyId())
                .appendQueryParameter("register", isRegister ? "1" : "0")
                .appendQueryParameter("t", String.valueOf(System.currentTimeMillis()))
                .build().toString();
    }

    /**
     * The image address of a QR code that holds content, size pixels wide.
     */
    public static Uri getQrcodeURI(String content, String size) {
        return Uri.parse(QRCODE_URL).buildUpon()
                .appendQueryParameter("data", content)
                .appendQueryParameter("width", size)
                .build();
    }
}
