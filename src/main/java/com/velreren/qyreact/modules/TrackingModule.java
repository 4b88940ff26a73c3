/*
 * Forwards React Native tracking calls to the baseline event service and to the APM page trace,
 * also writing enter and leave to the debug log.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.video.QYApmAdapter;

import org.velreren.android.corejar.debug.DebugLog;

public class TrackingModule extends ReactContextBaseJavaModule {

    public TrackingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TrackingModule";
    }

    @ReactMethod
    public void track(String category, String action, String label, String paramValue1, String paramValue2) {
        BaseLineService.track(category, action, label, paramValue1, paramValue2);
    }

    @ReactMethod
    public void trackEnter(String pagePath) {
        // Enter and leave build the same key, so page home becomes rn#home in both; a trackLeave
        // must pass the same pagePath as its trackEnter to close that trace.
        String key = "rn#" + pagePath;
        QYApmAdapter.traceEnter(key);
        DebugLog.log(pagePath, "traceEnter");
    }

    @ReactMethod
    public void trackLeave(String pagePath) {
        String key = "rn#" + pagePath;
        QYApmAdapter.traceLeave(key);
        DebugLog.log(pagePath, "traceLeave");
    }
}
