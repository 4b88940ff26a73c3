/*
 * Computes the MD5 digest of a whole input stream and returns it as base-16 text, or null for null
 * input or any exception.
 */
package com.iqiyi.pizza.videoedit.digest;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class StreamDigest
{
    public static String md5Hex(InputStream inputStream)
    {
        if (inputStream == null)
            return null;

        byte[] buffer = new byte[8192];

        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Reads 8 KB chunks until read returns -1, feeding only the len bytes actually read.
            for (int len; (len = inputStream.read(buffer)) != -1;)
                md.update(buffer, 0, len);

            byte[] digestBytes = md.digest();
            // Signum 1 reads the bytes as a positive number, so no minus sign appears.
            BigInteger bigInt = new BigInteger(1, digestBytes);
            return bigInt.toString(16);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
