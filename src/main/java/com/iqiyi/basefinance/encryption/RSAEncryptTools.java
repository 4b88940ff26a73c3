/*
 * Wraps raw RSA operations and builds the QDSC parameter. encrypt parses the modulus from
 * PayBaseInfoUtils.getRSAKey, pairs it with the fixed exponent 65537, runs RSA/ECB/NoPadding over
 * the UTF-8 bytes and returns Base64 without line breaks. decryptData takes the same Base64 shape
 * back through a public key built from modulus and exponent. encrypParams joins a sorted map into
 * key=value text and hands it to getQdsc.
 */
package com.iqiyi.basefinance.encryption;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.log.DbLog;
import com.velreren.Protect;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAEncryptTools {
    /**
     * Only static helpers are offered; the private constructor stops instances from being created.
     */
    private RSAEncryptTools() {
    }

    /**
     * 根据模数和指数构造私钥, 对data进行加密
     *
     * @return 加密结果(Base64), 失败返回null
     */
    private static String encryptWithPrivateKey(String data, BigInteger moduLus, BigInteger privateExponent) {
        String result;
        try {
            byte[] bytes = data.getBytes("UTF-8");
            // The key is built straight from modulus and exponent rather than from an encoded key;
            // values the provider rejects surface as InvalidKeySpecException and end in null.
            RSAPrivateKeySpec rsaPrivateKeySpec = new RSAPrivateKeySpec(moduLus, privateExponent);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = factory.generatePrivate(rsaPrivateKeySpec);

            // With NoPadding the UTF-8 bytes must fit in one block of the modulus size; input that
            // does not fit makes doFinal throw, and the catches below turn that into null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);

            byte[] doFinal = cipher.doFinal(bytes);
            // NO_WRAP keeps the Base64 text on a single line with no newline characters.
            result = new String(Base64.encode(doFinal, Base64.NO_WRAP), "UTF8");
        } catch (NoSuchAlgorithmException e) {
            DbLog.e(e);
            result = null;
        } catch (InvalidKeyException e) {
            DbLog.e(e);
            result = null;
        } catch (NoSuchPaddingException e) {
            DbLog.e(e);
            result = null;
        } catch (BadPaddingException e) {
            DbLog.e(e);
            result = null;
        } catch (UnsupportedEncodingException e) {
            DbLog.e(e);
            result = null;
        } catch (InvalidKeySpecException e) {
            DbLog.e(e);
            result = null;
        } catch (IllegalBlockSizeException e) {
            DbLog.e(e);
            result = null;
        } catch (ArrayIndexOutOfBoundsException e) {
            DbLog.e(e);
            result = null;
        }
        return result;
    }

    /**
     * Base64-decodes the input with NO_WRAP, decrypts it with RSA/ECB/NoPadding under the public
     * key, and reads the bytes as UTF-8. Listed checked crypto and encoding failures return null,
     * but a null encryptedData or malformed Base64 throws out of the method.
     */
    public static String decryptData(String encryptedData, BigInteger moduLus, BigInteger publicExponent) {
        String result;
        try {
            byte[] bytes = Base64.decode(encryptedData.getBytes("UTF-8"), Base64.NO_WRAP);
            RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(moduLus, publicExponent);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PublicKey privateKey = factory.generatePublic(rsaPublicKeySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);

            byte[] bytes1 = cipher.doFinal(bytes);
            result = new String(bytes1, "UTF8");
        } catch (NoSuchAlgorithmException e) {
            DbLog.e(e);
            result = null;
        } catch (InvalidKeyException e) {
            DbLog.e(e);
            result = null;
        } catch (NoSuchPaddingException e) {
            DbLog.e(e);
            result = null;
        } catch (BadPaddingException e) {
            DbLog.e(e);
            result = null;
        } catch (UnsupportedEncodingException e) {
            DbLog.e(e);
            result = null;
        } catch (InvalidKeySpecException e) {
            DbLog.e(e);
            result = null;
        } catch (IllegalBlockSizeException e) {
            DbLog.e(e);
            result = null;
        }
        return result;
    }

    /**
     * Rsa加密数据
     *
     * @param data    待加密数据
     * @return  加密后数据
     */
    public static String encrypt(String data) {
        // Null or empty input returns "" before the key is even read.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        final String mod = PayBaseInfoUtils.getRSAKey();
        // new BigInteger(String) parses base 10, so getRSAKey must return decimal digits; null or
        // non-numeric text throws here, outside any catch.
        BigInteger mInteger = new BigInteger(mod);
        BigInteger eInteger = new BigInteger("65537");
        String dataEncry = encryptWithPrivateKey(data, mInteger, eInteger);
        // A failed encryption comes back as null and is mapped to "", so callers see "" both for
        // empty input and for failure.
        if (TextUtils.isEmpty(dataEncry)) {
            dataEncry = "";
        }
        return dataEncry;
    }

    /**
     * 加密参数, 得到参数QDSC
     * @param context   context
     * @param params   需要加密的参数
     * @return  参数密文
     */
    public static String encrypParams(Context context, TreeMap<String, String> params) {
        // TreeMap iterates keys in ascending order, so the text is sorted as in Md5Tools; params
        // must not be null.
        Set<Map.Entry<String, String>> entries = params.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                sb.append(key).append("=").append(value).append("&");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // For {b=2, a=1, c=""} this holds "a=1&b=2": empty values are skipped and the trailing '&'
        // removed.
        String qd = sb.toString();
        try {
            return getQdsc(context, qd);
        } catch (Error error) {//兜底方案
            DbLog.e(error);
            return "";
        }
    }

    /**
     * 创建QDSC
     * @param context   app context
     * @param param 参数
     * @return  返回qdsc
     */
    public static String getQdsc(Object context, String param) {
        // context is typed Object and handed through unchanged; encrypParams passes its Context
        // here.
        return Protect.getQdsc(context, param);
    }
}
