package com.iqiyi.video.download.filedownload.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The download SDK's file-sign verifier (written from its callers): a file's base64 SHA1withRSA
 * signature is checked against the public key (base64 X.509) set in the system property
 * "filedownload.sign.publicKey"; the tree holds no signing key, so without that property every file
 * is refused.
 */
public class LoanProductDisplayAdapter {

    public static final String KEY_PROPERTY = "filedownload.sign.publicKey";

    public static boolean verifyFileSign(String path, String sig) {
        String key = System.getProperty(KEY_PROPERTY);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(path) || TextUtils.isEmpty(sig)) {
            return false;
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey);
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    signature.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return signature.verify(Base64.decode(sig, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
