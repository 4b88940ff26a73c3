/*
 * Builds request signatures from a per-environment secret key. getSecretKey picks the key for an
 * environment code. Both sign overloads reduce their input to a string map, sort it by key,
 * serialize it, append the key and hash the result with encodeMD5 into lowercase hex.
 */
package com.iqiyi.commom.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

public class SecretKeyUtils
{
    /**
     * 根据环境获取密钥
     */
    public static String getSecretKey(int env)
    {
        String loadCookieUrl = null;
        // Only codes 3, 4, 5, 12, 13 and 100 have a key; any other code returns null, which makes
        // both sign methods return null.
        switch (env)
        {
            case 3:
                loadCookieUrl = "SECRET_KEY_PLACEHOLDER_3";
                break;
            case 4:
                loadCookieUrl = "SECRET_KEY_PLACEHOLDER_4";
                break;
            case 5:
                loadCookieUrl = "SECRET_KEY_PLACEHOLDER_5";
                break;
            case 12:
                loadCookieUrl = "SECRET_KEY_PLACEHOLDER_12";
                break;
            case 13:
                loadCookieUrl = "SECRET_KEY_PLACEHOLDER_13";
                break;
            case 100:
                loadCookieUrl = "SECRET_KEY_PLACEHOLDER_100";
                break;
        }
        return loadCookieUrl;
    }

    public static String sign(List<NameValuePair> paramsList, String secretKey)
    {
        if (paramsList == null || paramsList.size() == 0 || TextUtils.isEmpty(secretKey))
        {
            return null;
        }
        Map<String, String> paramsMap = new HashMap<>();
        for (NameValuePair param : paramsList)
        {
            // If two pairs share a name, the later value overwrites the earlier one.
            paramsMap.put(param.getName(), param.getValue());
        }
        return sign(paramsMap, secretKey);
    }

    public static String sign(Map<String, String> map, String secretKey)
    {
        if (map == null || map.size() == 0 || TextUtils.isEmpty(secretKey))
        {
            return null;
        }
        // 生成一个包含所有参数的Map结构
        SortedMap<String, String> parameters = new TreeMap<>(map);
        // 移除 sign 参数
        parameters.remove("sign");
        // 构造签名键值对的格式
        StringBuilder sb = new StringBuilder();
        for (String k : parameters.keySet())
        {
            String v = parameters.get(k);
            if (TextUtils.isEmpty(v))
            {
                v = "";
            }
            // Null or empty values become empty, so {b:"2", a:"1", sign:"x"} with key K hashes the
            // text "a=1|b=2|K".
            sb.append(k).append("=").append(v).append("|");
        }
        // 拼接上 secretKey
        sb.append(secretKey);
        // MD5 crypto
        return SecretKeyUtils.encodeMD5(sb.toString());
    }

    public static String encodeMD5(String plainText)
    {
        // Empty input, an empty byte array or a digest failure skips hashing, and the method
        // returns the input unchanged.
        if (!TextUtils.isEmpty(plainText))
        {
            byte[] src = DataUtil.stringToByteAry(plainText);
            if (src != null && src.length != 0)
            {
                try
                {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    md5.reset();
                    md5.update(src);
                    byte[] bu = md5.digest();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < bu.length; i++)
                    {
                        // Bytes below 16 produce one hex digit and get a leading zero, so 0x0a
                        // becomes "0a" and the output is always 32 characters.
                        if (Integer.toHexString(0xFF & bu[i]).length() == 1)
                        {
                            sb.append("0").append(Integer.toHexString(0xFF & bu[i]));
                        }
                        else
                        {
                            sb.append(Integer.toHexString(0xFF & bu[i]));
                        }
                    }
                    return sb.toString();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return plainText;
    }
}
