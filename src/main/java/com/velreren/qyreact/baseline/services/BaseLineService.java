package com.velreren.qyreact.baseline.services;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * The host app's base services that the RN container reads.
 */
public class BaseLineService {

    /**
     * The application's own context, unwrapped from the given one (so RN files land in the
     * host's files directory).
     */
    public static Context getOriginalContext(Context context) {
        return ContextUtils.getOriginalContext(context);
    }

    /** The theme the pages follow: the host applies no skin, so the default one, with nothing changed. */
    public static WritableMap getCurrentTheme() {
        return Arguments.createMap();
    }

    /** One action an RN page reports, recorded in the host's statistics (its bridge's track). */
    public static void track(String category, String action, String label, String paramValue1, String paramValue2) {
        SimpleService.getBridge().track(category, action, label, paramValue1, paramValue2);
    }
}
