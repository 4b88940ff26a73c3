/*
 * Eagerly created singleton that holds the delegates the host app registers for the web container:
 * the dependent delegate, a baseline business delegate, a UI delegate, a single delegate and JS
 * timing data. Once a non-null dependent or baseline delegate is stored, later calls to its setter
 * are ignored. The other setters simply overwrite. Wrapper methods forward to the dependent
 * delegate and return null when none is set. Nothing here is synchronized.
 */
package com.iqiyi.webcontainer.dependent;

import android.content.Context;

import com.iqiyi.webcontainer.baseline.QYBaseBusinessDelegate;
import com.iqiyi.webcontainer.model.JsTimingItem;

@SuppressWarnings({"ConstantConditions", "ALL"})
public class DelegateUtil {

    private static final DelegateUtil INSTANCE = new DelegateUtil();

    // Public, so it can also be assigned directly, which bypasses the set-once check in
    // setDelegate.
    public QYWebDependentDelegate delegate = null;
    public QYBaseBusinessDelegate baseLineBusinessDelegate = null;
    private UIDelegate uiDelegate = null;
    public SingleDelegate singleDelegate = null;
    private JsTimingItem jsTimingItem = null;

    public void setUIDelegate(UIDelegate uiDelegate) {
        this.uiDelegate = uiDelegate;
    }

    public void setJsTimingItem(JsTimingItem jsTimingItem) {
        this.jsTimingItem = jsTimingItem;
    }

    // Returns null rather than failing when no dependent delegate has been registered;
    // getRemindInterval and initUserAgent follow the same rule.
    public String getNetWorkApnType(Context context) {
        if (delegate == null) {
            return null;
        }
        return delegate.getNetWorkApnType(context);
    }

    public void setSingleDelegate(SingleDelegate singleDelegate) {
        this.singleDelegate = singleDelegate;
    }

    public JsTimingItem getJsTimingItem() {
        return jsTimingItem;
    }

    public UIDelegate getUIDelegate() {
        return uiDelegate;
    }

    public SingleDelegate getSingleDelegate() {
        return singleDelegate;
    }

    public String getRemindInterval(Context context) {
        if (delegate != null) {
            return delegate.getDownloadRemindInterval(context);
        }
        return null;
    }

    public String initUserAgent() {
        if (delegate != null) {
            return delegate.initUserAgent();
        }
        return null;
    }

    public void setDelegate(QYWebDependentDelegate delegate) {
        // The first non-null registration wins; if the first call passes null, the slot stays open
        // for a later call.
        if (this.delegate != null) {
            return;
        }
        this.delegate = delegate;
    }

    public void setQYBaseLineBusinessDelegate(QYBaseBusinessDelegate baseLineBusinessDelegate) {
        if (this.baseLineBusinessDelegate != null) {
            return;
        }
        this.baseLineBusinessDelegate = baseLineBusinessDelegate;
    }

    public QYBaseBusinessDelegate getQYBaseLineBusinessDelegate() {
        return baseLineBusinessDelegate;
    }

    // Private, so INSTANCE is the only object of this class.
    private DelegateUtil() {
    }


    public static DelegateUtil getInstance() {
        return INSTANCE;
    }

}
