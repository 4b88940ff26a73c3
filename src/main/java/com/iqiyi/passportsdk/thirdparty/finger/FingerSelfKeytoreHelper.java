/*
 * Manages an EC signing key pair kept in the Android keystore for fingerprint login, stored under
 * an alias built from the last logged-out user id. generateKey creates the key with a server
 * challenge attached as the attestation challenge. getBase64PERMJsonString then exports the
 * attestation certificate chain, getBase64PublicKey exports the public key, and getBase64SignData
 * signs a later challenge with the private key. Every lookup reloads the keystore and recomputes
 * the alias, so all calls must run while the same user id is in effect as at generation. Most
 * failures are logged and turned into "", false or null instead of being thrown.
 */
package com.iqiyi.passportsdk.thirdparty.finger;

import android.app.KeyguardManager;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import passport.core.PassportApi2;
import app.util.ExceptionLogger;
import app.util.PingbackSender;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerSelfKeytoreHelper {
    /**
     * Both constants name the same Android keystore provider: KEYSTORE_PROVIDER opens the
     * KeyStore, and KEYSTORE_TYPE is passed as the provider to KeyPairGenerator and KeyFactory.
     */
    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String KEYSTORE_TYPE = "AndroidKeyStore";
    /**
     * PEM header and footer wrapped around each Base64 certificate in getBase64PERMJsonString.
     */
    private static final String BEGIN_PERM = "-----BEGIN CERTIFICATE-----\n";
    private static final String END_PERM = "\n-----END CERTIFICATE-----";
    /**
     * Must match the EC key and the SHA-256 digest allowed in generateKey, or initSign and sign
     * cannot use the key.
     */
    private static final String SHA256withECDSA = "SHA256withECDSA";

    private static final String TAG = "FingerSelfKeytoreHelper---->";

    private FingerSelfKeytoreHelper() {

    }

    /**
     * NO_WRAP puts the output on one line with no newlines, so the values can go into JSON or
     * request fields as they are.
     */
    private static String base64WithNoWrap(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    /**
     * 校验指纹登录的密钥是否可用：
     * 注册类型为0时返回false，为1或2时返回true；
     * 其他情况需要keystore指纹登录开关打开且用户私钥仍然存在
     */
    public static boolean checkUserPrivateKey() {
        // Types 1 and 2 return true without touching the keystore, and 0 returns false.
        int type = PassportSpUtils.getUserRegFingerType();

        if (type == 0) {
            return false;
        } else if (type == 1 || type == 2) {
            return true;
        } else {
            // Any other type, for example 3, needs both the stored switch and a real keystore
            // entry under the current alias.
            boolean registered = PassportSpUtils.isIqiyiKeystoreFingerLoginOpen();

            //需要判断秘钥key是否仍旧存在
            boolean keyExist = hasUserPrivateKey();
            // The switch is on but the key is gone. delKey clears the locally stored key so that
            // local state matches the keystore, and the method returns false.
            if (registered && !keyExist) {
                //开关打开但密钥已不存在，删除本地存储的key
                FingerSDKLoginHelper.delKey();
            }

            return registered && keyExist;
        }
    }

    /**
     * Creates a public and private key and stores it using the Android Key
     * Store, so that only this application will be able to have access to the
     * keys.
     */
    public static void generateKey(String preChallenge) {
        try {

            // Invalid Base64 throws IllegalArgumentException. It is caught below and only logged,
            // so no key is created.
            byte[] challenge = Base64.decode(preChallenge, Base64.NO_WRAP);

            //设置证书有效期的起始时间
            Calendar start = new GregorianCalendar();

            // This alias is recomputed on every later lookup, so the key is found only while
            // getLastUserIdWhenLogout returns the same id.
            String keyAlias = getKeyAlias();
            X500Principal principal = new X500Principal("CN=" + keyAlias);

            KeyGenParameterSpec parameterSpec = null;
            // The key can only sign, and it needs user authentication, which then stays valid for
            // 5*60 = 300 seconds. The challenge is written into the attestation certificate,
            // SHA-256 matches getSign, and the certificate is valid from now.
            parameterSpec =  new KeyGenParameterSpec.Builder(keyAlias,
                        KeyProperties.PURPOSE_SIGN)
                        .setUserAuthenticationRequired(true)
                        .setAttestationChallenge(challenge)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setCertificateSubject(principal)
                        .setCertificateSerialNumber(BigInteger.valueOf(1337))
                        .setUserAuthenticationValidityDurationSeconds(5 * 60)
                        .setCertificateNotBefore(start.getTime())
                        .build();

            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC,
                    KEYSTORE_TYPE);
            keyPairGenerator.initialize(parameterSpec);
            // The returned pair is discarded. The keystore holds it under the alias, and that
            // alias is the only way it is reached later.
            keyPairGenerator.generateKeyPair();
        } catch (IllegalArgumentException e) {
            // Every failure is only logged, and the caller gets no signal. Use hasUserPrivateKey
            // afterwards to see whether a key now exists.
            ExceptionLogger.logException(TAG, e);
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            ExceptionLogger.logException(TAG, e);
        } catch (InvalidAlgorithmParameterException e) {
            ExceptionLogger.logException(TAG, e);
        }
    }

    /**
     * Maps index strings to PEM-wrapped certificates, then Base64-encodes the JSON text. For
     * example, a chain of two gives {"0":"-----BEGIN CERTIFICATE-----\n…","1":…}. Any failure
     * returns "".
     */
    public static String getBase64PERMJsonString() {
        KeyStore keyStore = getKeyStore();
        if (keyStore == null) {
            return "";
        }
        Certificate[] crtPath;
        try {
            // Returns null when no entry exists for the alias, which is handled just below.
            crtPath = keyStore.getCertificateChain(getKeyAlias());
        } catch (KeyStoreException e) {
            ExceptionLogger.logException(TAG, e);
            return "";
        }
        if (crtPath == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < crtPath.length; i++) {
            String crtBase64;
            try {
                crtBase64 = base64WithNoWrap(crtPath[i].getEncoded());
                String key = String.valueOf(i);
                String value = BEGIN_PERM + crtBase64 + END_PERM;
                jsonObject.put(key, value);
            } catch (JSONException e) {
                ExceptionLogger.logException(TAG, e);
                return "";
            } catch (CertificateEncodingException e) {
                ExceptionLogger.logException(TAG, e);
                return "";
            }
        }

        // The JSON holds only Base64 text and the PEM markers, so the default charset does not
        // change its bytes.
        return base64WithNoWrap(jsonObject.toString().getBytes());
    }

    /**
     * 将PublicKey转化为base64
     */
    public static String getBase64PublicKey() {
        // The public key comes from the entry's certificate in X.509 encoding. The result is ""
        // when no key exists.
        Certificate certificate = getCertificate();
        if (certificate != null) {
            byte[] encodePbKey = certificate.getPublicKey().getEncoded();
            return base64WithNoWrap(encodePbKey);
        }
        return "";
    }

    /**
     * Signs the decoded challenge with the private key. Because of the 300-second window set in
     * generateKey, this must run soon after the user authenticates. A SignatureException leaves
     * the result "".
     */
    public static String getBase64SignData(String preChallenge) {
        String signBase64Data = "";
        try {
            byte[] preByte = Base64.decode(preChallenge, Base64.NO_WRAP);
            Signature signature;
            signature = getSign();
            byte[] signedBytes;
            signature.update(preByte);
            signedBytes = signature.sign();

            signBase64Data = base64WithNoWrap(signedBytes);
        } catch (SignatureException e) {
            ExceptionLogger.logException(TAG, e);
        }

        return signBase64Data;
    }

    private static Certificate getCertificate() {
        Certificate certificate = null;
        // Each getPrivateEntry call reloads the keystore and repeats the lookup.
        if (getPrivateEntry() != null) {
            certificate = getPrivateEntry().getCertificate();
        }
        return certificate;
    }

    /**
     * Every keystore access in this class goes through this alias, which is a fixed prefix plus
     * the user id.
     */
    private static String getKeyAlias() {
        return "IQIYI_FINGER_" + PassportUtil.getLastUserIdWhenLogout();
    }

    /**
     * The AndroidKeyStore must be loaded with load(null) before any query. A null return tells
     * callers to treat the key as absent.
     */
    private static KeyStore getKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            keyStore.load(null);
            return keyStore;
        } catch (KeyStoreException e) {
            ExceptionLogger.logException(TAG, e);
        } catch (IOException | NoSuchAlgorithmException | CertificateException e) {
            ExceptionLogger.logException(TAG, e);
        }
        return null;
    }

    private static KeyStore.PrivateKeyEntry getPrivateEntry() {
        KeyStore.Entry entry = null;
        String ALIAS = getKeyAlias();
        KeyStore keyStore = getKeyStore();
        if (keyStore != null) {
            try {
                // No protection parameter is passed, because entries in this keystore have no
                // password.
                entry = keyStore.getEntry(ALIAS, null);
            } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
                ExceptionLogger.logException(TAG, e);
            }
        }
        // A missing entry or a failed keystore sends a QoS pingback of type 1. This happens on
        // every lookup, including the existence checks.
        if (entry == null) {
            PingbackSender.sendQosPingback(1, "");
            return null;
        }
        // An entry of another kind is treated as absent, with no pingback.
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {

            return null;
        }
        return (KeyStore.PrivateKeyEntry) entry;
    }

    private static PrivateKey getPrivateKey() {
        KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateEntry();
        if (privateKeyEntry != null) {
            return privateKeyEntry.getPrivateKey();
        }
        return null;
    }

    /**
     * If getInstance fails the result is null. If initSign fails, for example with no key or no
     * recent authentication, the Signature is returned without a key. Callers should be ready for
     * either case.
     */
    public static Signature getSign() {
        Signature signature = null;
        try {
            signature = Signature.getInstance(SHA256withECDSA);
            signature.initSign(getPrivateKey());
        } catch (NoSuchAlgorithmException e) {
            ExceptionLogger.logException(TAG, e);
        } catch (InvalidKeyException e) {
            ExceptionLogger.logException(TAG, e);
        }
        return signature;
    }

    /**
     * 检测当前用户的私钥是否存在
     *
     * @return true 私钥存在，false 私钥不存在
     */
    public static boolean hasUserPrivateKey() {
        // True only when a PrivateKeyEntry exists under the current alias. A miss also sends the
        // pingback.
        return getPrivateEntry() != null;
    }

    /**
     * 检测手机是否开启了锁屏保护
     */
    public static boolean isDeviceSecure() {
        KeyguardManager keyguardManager;
        try{
            // A key that needs user authentication can only be made when a PIN, pattern or
            // password lock is set. A null context lands in the catch and gives false.
            Context context = PassportApi2.app();
            keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager != null && keyguardManager.isDeviceSecure();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * True only when the key material sits in secure hardware and that hardware also enforces the
     * authentication requirement. A missing key or any exception gives false.
     */
    public static boolean isKeyProtectedEnforcedBySecureHardware() {
        //isInsideSecureHardware
        // 如果密钥是位于TEE或StrongBox中，则返回true，没有硬件背书的话，这个值是false
        try {
            KeyStore keyStore = getKeyStore();
            if (keyStore == null) {
                return false;
            }

            // Returns the private-key handle for the alias. The password is null because keystore
            // keys have none.
            Key key = keyStore.getKey(getKeyAlias(), null);
            if (key == null) {
                return false;
            }
            // The KeyFactory from the same provider turns the keystore key handle into KeyInfo,
            // which holds the hardware flags.
            KeyFactory factory = KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEYSTORE_TYPE);
            KeyInfo keyInfo = factory.getKeySpec(key, KeyInfo.class);
            return keyInfo.isInsideSecureHardware() &&
                    keyInfo.isUserAuthenticationRequirementEnforcedBySecureHardware();
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException e) {
            ExceptionLogger.logException(TAG, e);
            return false;
        } catch (InvalidKeySpecException | NoSuchProviderException e) {
            ExceptionLogger.logException(TAG, e);
            return false;
        }
    }

}
