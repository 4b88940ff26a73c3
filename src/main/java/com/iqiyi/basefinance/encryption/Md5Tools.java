/*
 * Builds lowercase hex MD5 digests for request signing. The map-based methods sort keys in natural
 * String order, drop entries whose value is null or empty, join the rest as key=value pairs
 * separated by '&', optionally append a secret, and pass that text to md5(String).
 * spliceParameters builds the same sorted string with URL-encoded values and returns it without
 * hashing.
 */
package com.iqiyi.basefinance.encryption;

import android.text.TextUtils;

import com.iqiyi.basefinance.log.DbLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * Md5加密，主要用于签名
 */
public class Md5Tools {
    /*
     * 十六进制字符表: 用来把摘要转成字符串
     */
    private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Only static helpers are offered; the private constructor stops instances from being created.
     */
    private Md5Tools() {

    }

    /**
     * MD5加密, 用于生成签名
     *
     * @param data Md5作用的目标数据
     * @return 生成的签名, 失败时返回原数据
     */
    public static String md5(String data) {
        // Starting from the input means any failure inside the try makes the method return the
        // input itself instead of a digest; a null data throws inside the try and so yields null.
        String sig = data;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.reset();
            //将data用字节流转换
            messagedigest.update(data.getBytes("UTF-8"));
            //生成字节流的摘要
            byte key_byte[] = messagedigest.digest();
            StringBuilder sb = new StringBuilder();
            int temp;
            //将字节流信息转为String类型
            for (byte anI : key_byte) {
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255 before the
                // nibbles are taken; byte -1 becomes 255 and prints as "ff".
                temp = anI;
                if (temp < 0) {
                    temp += 256;
                }
                // High nibble first, then low: 0x1a (26) gives '1' then 'a', so the 16-byte MD5
                // digest becomes 32 characters.
                sb.append(hexDigits[temp >> 4 & 0xf]);
                sb.append(hexDigits[temp & 0xf]);
            }
            sig = sb.toString();
        } catch (Exception e) {
        }
        return sig;
    }

    /**
     * 根据map生成对应的md5值, 可用于签名
     *
     * @param params 需要生成md5值的数据
     * @return 根据map生成对应的md5值
     */
    public static String md5(Map<String, String> params) {

        // A null map yields null, while an empty map hashes the empty string.
        if (params == null) {
            return null;
        }
        Set<String> keys = params.keySet();
        String[] keysArray = new String[keys.size()];
        keys.toArray(keysArray);
        // Sorting makes the signed text independent of the map's iteration order: {b=2, a=1}
        // always gives "a=1&b=2".
        Arrays.sort(keysArray);
        StringBuilder sb = new StringBuilder();
        for (String aKeysArray : keysArray) {
            // Null and empty values drop the whole pair, so {a=1, b=""} signs the same text as
            // {a=1}.
            if (!TextUtils.isEmpty(params.get(aKeysArray))) {
                sb.append(aKeysArray).append("=").append(params.get(aKeysArray)).append("&");
            }
        }
        // Removes the trailing '&' left by the loop; an empty builder is left as is.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        try {
            return md5(sb.toString());
        } catch (Exception e) {
            DbLog.e(e);
        }
        return null;
    }

    /**
     * 根据map生成对应的md5值, 可用于签名, 并拼接上preSecret信息
     *
     * @param params     需要生成签名的map数据
     * @param preSecret  需要拼接到最后面的信息
     * @return 生成的签名
     */
    public static String md5Signature(Map<String, String> params, String preSecret) {
        // Both a map and a non-empty secret are required; otherwise null comes back without
        // hashing.
        if (params == null || TextUtils.isEmpty(preSecret)) {
            return null;
        }
        Set<String> keys = params.keySet();
        String[] keysArray = new String[keys.size()];
        keys.toArray(keysArray);
        //对map里面所有key进行排序
        Arrays.sort(keysArray);
        StringBuilder sb = new StringBuilder();
        for (String aKeysArray : keysArray) {
            if (!TextUtils.isEmpty(params.get(aKeysArray))) {
                sb.append(aKeysArray).append("=").append(params.get(aKeysArray)).append("&");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // The secret follows the last pair directly with no separator, so {a=1, b=2} hashes
        // "a=1&b=2" immediately followed by preSecret.
        sb.append(preSecret);
        try {
            return md5(sb.toString());
        } catch (Exception e) {
            DbLog.e(e);
        }
        return null;
    }

    /**
     * 根据map生成对应的md5值, 可用于签名, 并拼接上preSecret信息
     *
     * @param params                 需要生成签名的map数据
     * @param preSecret              需要拼接到最后面的信息
     * @param needDetectKeyNotEmpty  是否跳过key为空的项
     * @return 生成的签名
     */
    public static String md5Signature(Map<String, String> params, String preSecret, boolean needDetectKeyNotEmpty) {
        if (params == null || TextUtils.isEmpty(preSecret)) {
            return null;
        }
        Set<String> keys = params.keySet();
        String[] keysArray = new String[keys.size()];
        keys.toArray(keysArray);
        Arrays.sort(keysArray);
        StringBuilder sb = new StringBuilder();
        for (String aKeysArray : keysArray) {
            //这里与上一个方法还加上了key值的校验, 为空则进行跳过
            if (!needDetectKeyNotEmpty || !TextUtils.isEmpty(aKeysArray)) {
                if (!TextUtils.isEmpty(params.get(aKeysArray))) {
                    sb.append(aKeysArray).append("=").append(params.get(aKeysArray)).append("&");
                }
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(preSecret);
        try {
            return md5(sb.toString());
        } catch (Exception e) {
            DbLog.e(e);
        }
        return null;
    }

    /**
     * 根据map拼接成一个参数请求字符串
     * @param params    需要拼接的map
     * @return  拼接成请求参数字符串
     */
    public static String spliceParameters(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        Set<String> keys = params.keySet();
        String[] keysArray = new String[keys.size()];
        keys.toArray(keysArray);
        Arrays.sort(keysArray);
        StringBuilder sb = new StringBuilder();
        for (String aKeysArray : keysArray) {
            if (!TextUtils.isEmpty(params.get(aKeysArray))) {
                // Only values are URL-encoded, keys go in unchanged: {q="a b"} becomes "q=a+b".
                sb.append(aKeysArray).append("=").append(urlEncode(params.get(aKeysArray))).append("&");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        try {
            return sb.toString();
        } catch (Exception e) {
            DbLog.e(e);
        }
        return null;
    }

    /**
     * Uses URLEncoder form encoding with UTF-8; if the charset is rejected the original string is
     * returned unencoded.
     */
    private static String urlEncode(String data) {
        try {
            data = URLEncoder.encode(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            DbLog.i("Md5Tools", "encode failed");
        }
        return data;
    }
}
