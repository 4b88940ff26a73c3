package com.velreren.qyreact.baseline.services;

import android.content.Context;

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
}
