/*
 * Turns a file path into a Uri. On Android N and later it asks FileProvider for a content Uri
 * under the authority "<package>.pay.financeteam.fileprovider". If that authority cannot serve the
 * path, it falls back to a plain file Uri. Older releases always get a file Uri, and an empty name
 * returns null.
 */
package com.iqiyi.pay.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import com.iqiyi.basefinance.util.BaseCoreUtil;

public class FileUriUtils {

    public static Uri getFileUri(Context context, String fileName) {
        if (BaseCoreUtil.isEmpty(fileName)) {
            return null;
        }
        Uri uriForFile = null;
        File file = new File(fileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uriForFile = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".pay.financeteam.fileprovider", file);
            } catch (IllegalArgumentException e) {
                uriForFile = Uri.fromFile(file);
            }
        } else {
            uriForFile = Uri.fromFile(file);
        }
        return uriForFile;
    }
}
