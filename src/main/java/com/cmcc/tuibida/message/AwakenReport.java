/*
 * Builds the signed JSON body for reporting a task's arrival or click, and offers AES encryption
 * and decryption with one shared static key. buildReportParams gathers the app id, task id, type,
 * a timestamp in the field that matches the type and, when available, a device token. It then
 * signs a separate sorted subset of those values with CommonUtils2.md5. concatValues joins that
 * subset's values in key order to form the string that is signed.
 */
package com.cmcc.tuibida.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cmcc.tuibida.common.CommonUtils2;
import com.cmcc.tuibida.common.prefs.PrefsUtil;

import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AwakenReport {

    /**
     * Its bytes serve as both the AES key and the CBC IV, so it must encode to exactly 16 bytes,
     * the only length valid for both.
     */
    private static String aesKey = "YOUR_AES_KEY_16B";

    public static String encrypt(String data) {
        SecretKeySpec keySpec;
        IvParameterSpec ivParameterSpec;
        String cipherText = null;
        try {
            keySpec = new SecretKeySpec(
                    aesKey.getBytes(), "AES");
            ivParameterSpec = new IvParameterSpec(aesKey.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            // Base64.DEFAULT output includes line breaks; any caught exception leaves cipherText
            // null, which is returned.
            cipherText = Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);
            return cipherText;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return cipherText;
    }

    public static String decrypt(String cryptBase64) {
        String plainText = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    aesKey.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(aesKey.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            // The plaintext is decoded with the platform default charset. A cryptographic failure
            // returns null, while malformed Base64 throws IllegalArgumentException, which is not
            // caught here.
            plainText = new String(
                    cipher.doFinal(Base64.decode(cryptBase64, Base64.DEFAULT)));
            return plainText;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return plainText;
    }

    public static JSONObject buildReportParams(String taskId, String type, Context context) {
        JSONObject json = new JSONObject();
        Map<String, Object> bodyParams = new TreeMap<String, Object>();
        // Type "1" stamps arriveTime and type "2" stamps clickTime; any other type leaves both
        // empty, and a null type throws.
        String arriveTime = type.equals("1") ? CommonUtils2.getTimestamp() : "";
        String clickTime = type.equals("2") ? CommonUtils2.getTimestamp() : "";
        String appId = CommonUtils2.getAppId(context);
        String token = (String) PrefsUtil.getPref(context, "key_device_token", "");
        bodyParams.put("appid", appId);
        bodyParams.put("taskid", taskId);
        bodyParams.put("type", type);
        bodyParams.put("arriveTime", arriveTime);
        bodyParams.put("clickTime", clickTime);
        // A stored device token wins; otherwise the saved TOKEN value is decrypted and
        // URL-encoded, but only when key_use_token is true.
        if (!TextUtils.isEmpty(token)) {
            bodyParams.put("token", token);
        } else {
            boolean useToken = (Boolean) PrefsUtil.getPref(context, "key_use_token", false);
            if (useToken) {
                bodyParams.put("token", URLEncoder.encode(CommonUtils2.decryptSafe((String) PrefsUtil.getPref(
                        context, "TOKEN", ""))));
            }
        }
        // The signature covers only these four entries, not the token or the times. TreeMap order
        // makes the signed string the appid value, the appkey, the taskid, then the type, so "A1",
        // the appkey, "T9" and "2" are joined with no separator.
        Map<String, Object> sortedParams = new TreeMap<String, Object>();
        sortedParams.put("appid", appId);
        sortedParams.put("taskid", taskId);
        sortedParams.put("type", type);
        sortedParams.put("appkey", "YOUR_APP_KEY");
        String preSignStr = concatValues(sortedParams);

        String sign = CommonUtils2.md5(preSignStr);
        Log.i("###", "sign computed");
        bodyParams.put("sign", sign);

        Set<Map.Entry<String, Object>> entrySet = bodyParams.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            try {
                // JSONObject.put with a null value removes the key, so a null taskId is simply
                // absent from the body.
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Logs only the key names, not the values.
        Log.i("reportparamjson", String.valueOf(json.names()));
        return json;
    }

    private static String concatValues(Map<String, Object> map) {
        // A null map yields an empty string; a null value would be appended as "null".
        if (map == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        Set<Map.Entry<String, Object>> entrySet = map.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            Object value = entry.getValue();
            sb.append(value);
        }
        return sb.toString();
    }
}
