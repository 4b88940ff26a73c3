package com.velreren.qyhotfix.utils;

import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

/**
 * Checks a downloaded file against the signature the patch service gave for it (its MD5).
 */
public class RSATools {

    public static boolean isPatchUnmodified(String path, String signature) {
        File file = new File(path);
        if (signature == null || !file.isFile()) {
            return false;
        }
        String md5 = SharePatchFileUtil.getMD5(file);
        return md5 != null && md5.equalsIgnoreCase(signature);
    }
}
