package com.iqiyi.webcontainer.commonwebview;

/**
 * Holds the page a web view is to go on to once the user has logged in; QYWebDependent.resume
 * loads it and then resets it.
 */
public class QYWebViewCoreBridgerAgentCallbackImp {

    private static final QYWebViewCoreBridgerAgentCallbackImp INSTANCE = new QYWebViewCoreBridgerAgentCallbackImp();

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
}
