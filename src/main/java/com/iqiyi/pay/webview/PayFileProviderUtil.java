/*
 * Turns a file path into a Uri. From Android N on it asks FileProvider for a Uri under the app
 * package name plus ".pay.financeteam.fileprovider", and falls back to a file Uri if the provider
 * rejects the file. Earlier versions always get a file Uri, and an empty path gives null.
 */
package com.iqiyi.pay.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import com.iqiyi.basefinance.util.BaseCoreUtil;

public class PayFileProviderUtil {
    public static Uri getFileProviderUriFormPathName(Context context, String pathName) {
        if (BaseCoreUtil.isEmpty(pathName)) {
            return null;
        }
        Uri uri = null;
        File file = new File(pathName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, context.getApplicationInfo()
                        .packageName + ".pay.financeteam.fileprovider", file);
            } catch (IllegalArgumentException e) {
                uri = Uri.fromFile(file);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
