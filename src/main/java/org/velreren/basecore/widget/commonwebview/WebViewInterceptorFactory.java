/*
 * Holds one process-wide URL interceptor in a lazily loaded holder-class singleton. Until
 * setUrlInterceptor supplies one, getUrlInterceptor builds and caches a pass-through interceptor
 * that returns each URL unchanged.
 */
package org.velreren.basecore.widget.commonwebview;

public class WebViewInterceptorFactory {

    private static class SingletonHolder {
        private static WebViewInterceptorFactory instance = new WebViewInterceptorFactory();
    }

    private WebViewInterceptorFactory() {
    }

    public static WebViewInterceptorFactory get() {
        return SingletonHolder.instance;
    }

    private WebViewCallBack.IUrlInterceptor urlInterceptor;

    public WebViewCallBack.IUrlInterceptor getUrlInterceptor() {
        if (urlInterceptor == null) {
            urlInterceptor = new WebViewCallBack.IUrlInterceptor() {
                @Override
                public String intercept(String url) {
                    return url;
                }
            };
        }
        return urlInterceptor;
    }

    /**
     * Passing null makes the next getUrlInterceptor call build a fresh pass-through interceptor.
     */
    public void setUrlInterceptor(WebViewCallBack.IUrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

}
