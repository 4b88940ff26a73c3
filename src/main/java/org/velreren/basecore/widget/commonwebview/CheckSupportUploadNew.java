/*
 * Lets H5 page script ask whether the app handles file upload itself, and asks the WebChromeClient
 * to open a file chooser. The support state starts unknown and latches on its first change,
 * because the write under the lock only happens while the state is still unknown. Calling
 * openCustomFileChooser while the state is unknown fixes it at not-supported, then passes the
 * accept type and capture to the chrome client.
 */
package org.velreren.basecore.widget.commonwebview;

import android.webkit.JavascriptInterface;

/**
 * 用于h5确定app是否支持html5文件上传
 */
public class CheckSupportUploadNew {
    /**
     * 尚未确定
     */
    public static final int SUPPORTSTATE_UNKNOW = 0;
    /**
     * 支持h5文件上传
     */
    public static final int SUPPORTSTATE_SUPPORT = 1;
    /**
     * 不支持h5文件上传
     */
    public static final int SUPPORTSTATE_NOTSUPPORT = -1;

    /**
     * Starts at 0, the unknown state; lock only guards the check-and-write in setSupportState.
     */
    private int supportState;
    private CustomWebChromeClient webChromeClient;
    private Object lock = new Object();

    public CheckSupportUploadNew(CustomWebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    /**
     * Only the first change away from unknown sticks: SUPPORT followed by NOTSUPPORT leaves
     * SUPPORT.
     */
    public void setSupportState(int state) {
        synchronized (lock) {
            if (getSupportState() == SUPPORTSTATE_UNKNOW) {
                supportState = state;
            }
        }
    }

    /**
     * 提供此方法给h5调用,用于h5确定APP是否支持custom upload file
     * 返回boolean类型,true 支持 false不支持
     */
    @JavascriptInterface
    public boolean isSupport() {
        return getSupportState() == SUPPORTSTATE_SUPPORT;
    }

    @JavascriptInterface
    public void openCustomFileChooser() {
        // The no-argument overload asks for images and passes no capture value.
        openCustomFileChooser("image/*", null);
    }

    @JavascriptInterface
    public void openCustomFileChooser(String acceptType, String capture) {
        /**
         * 默认执行操作为不支持
         */
        setSupportState(SUPPORTSTATE_NOTSUPPORT);

        // If the state was already SUPPORT, the write above was ignored and the method returns
        // here. Otherwise the state is now NOTSUPPORT and the request goes on.
        if (isSupport()) {
            return;
        }

        // With a null client, the call only fixes the state.
        if (webChromeClient != null) {
            webChromeClient.setAcceptType(acceptType, capture);
        }
    }

    /**
     * 通过此方法拿到是否支持h5 上传html5文件的状态
     */
    public int getSupportState() {
        return supportState;
    }
}
