package com.iqiyi.webcontainer.commonwebview;

/**
 * Holds the page a web view is to go on to once the user has logged in; QYWebDependent.resume
 * loads it and then resets it. The container's results, back key and end are handed here for the
 * page's common JS bridge; injectJS registers that bridge once (isInject).
 */
public class QYWebViewCoreBridgerAgentCallbackImp {

    private static final QYWebViewCoreBridgerAgentCallbackImp INSTANCE = new QYWebViewCoreBridgerAgentCallbackImp();

    private static boolean inject;

    private String nextUrl;

    public static QYWebViewCoreBridgerAgentCallbackImp getInstance() {
        return INSTANCE;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void resetNextUrl() {
        nextUrl = null;
    }

    public static boolean isInject() {
        return inject;
    }

    public void registerCommonJsBridge() {
        inject = true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    public void hookBackPressedEvent() {
    }

    /** The page is gone: the next one registers its bridge again and has no page to go on to. */
    public void destroy() {
        inject = false;
        nextUrl = null;
    }
}
