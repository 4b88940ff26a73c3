/*
 * Keeps a three-state upload-support flag that page JavaScript can read through isSupport, and
 * passes JavaScript file-chooser requests to the given CommonWebChromeClient. The flag can be
 * written once: only the first set after 0 sticks.
 */
package com.iqiyi.webcontainer.interactive;

import android.webkit.JavascriptInterface;

public class CheckSupportUploadContainer {

    /**
     * 0 means not yet decided, 1 means supported and -1 means not supported; once nonzero it never
     * changes.
     */
    private int isSupportUpdate = 0;// 0:未判断是否支持 1:支持 -1:不支持
    private final Object lock = new Object();
    private CommonWebChromeClient customWebChromeClient = null;

    public CheckSupportUploadContainer(CommonWebChromeClient commonWebChromeClient) {
        this.customWebChromeClient = commonWebChromeClient;
    }

    public int getIsSupportUpload() {
        return isSupportUpdate;
    }

    /**
     * Only a call made while the state is still 0 has any effect, and later calls are ignored. The
     * lock makes the check and the write one step for concurrent setters.
     */
    public void setIsSupportUpload(int isSupportUpdate) {
        synchronized (lock) {
            if (getIsSupportUpload() == 0) {
                this.isSupportUpdate = isSupportUpdate;
            }
        }
    }

    @JavascriptInterface
    public boolean isSupport() {
        int isSupport = getIsSupportUpload();
        if (isSupport == 1) {
            return true;
        } else {
            return false;
        }
    }

    @JavascriptInterface
    public void openCustomFileChooser() {
        openCustomFileChooser("image/*",null);
    }

    @JavascriptInterface
    public void openCustomFileChooser(String type, String cameraType) {
        // If the state is 0, this fixes it at -1 and the chooser opens. If it was already 1, the
        // write is ignored, isSupport returns true and no chooser is opened.
        setIsSupportUpload(-1);
        if (!isSupport()) {
            //打开自定义文件选择器
            if (customWebChromeClient != null) {
                customWebChromeClient.openCustomFileChooser(type, cameraType);
            }
        }
    }
}
