/*
 * Host hook supplying the web container's navigation bar background and per-download blocking
 * decisions.
 */
package com.iqiyi.webcontainer.baseline;

import android.graphics.drawable.Drawable;

public interface QYBaseBusinessDelegate {
    Drawable getNavigationBarBg();

    boolean isForbiddenDownLoad(String fileName, String contentDisposition, String mimeType, String digest, long fileSize);
}
