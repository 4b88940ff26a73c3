/*
 * Groups four nested listener interfaces for a share popup, back and close clicks, and URL
 * interception, each a single-method callback.
 */
package org.velreren.basecore.widget.commonwebview;

public class WebViewCallBack {

    public interface ISharePopWindow {
        public abstract void onShow(WebViewShareItem webViewShareItem, String msg);
    }

    public interface IBackClickListener {
        public abstract boolean onBackClick(boolean loadDefaultInjs);
    }

    public interface ICloseClickListener {
        public abstract boolean onCloseClick();
    }

    public interface IUrlInterceptor {
        String intercept(String url);
    }
}
