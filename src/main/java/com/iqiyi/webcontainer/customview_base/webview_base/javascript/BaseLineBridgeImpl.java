/*
 * Supplies the baseline web layer with its parts: no default web view client, and a JavaScript
 * bridge of type CommonJsBridge.
 */
package com.iqiyi.webcontainer.customview_base.webview_base.javascript;

import com.iqiyi.webview.baseline.IBaseLineBridge;

import org.velreren.basecore.widget.commonwebview.AbsCommonJsBridge;
import org.velreren.basecore.widget.commonwebview.CustomWebViewClient;

public class BaseLineBridgeImpl implements IBaseLineBridge {
    @Override
    public CustomWebViewClient.IBaseWebViewClient getDefaultWebViewClient() {
        return null;
    }

    @Override
    public AbsCommonJsBridge getCommonBridge() {
        // A new bridge is built on each call, so no two callers share one bridge object.
        return new CommonJsBridge();
    }
}
