package com.velreren.qyreact.baseline.services;

import android.content.Context;

import org.velreren.context.QyContext;

/**
 * The device and app facts the RN container reports, read from the host's context.
 */
public class DeviceInfoService {

    public static String getQiyiId(Context context) {
        return QyContext.getQiyiId(context);
    }

    public static String getChannel() {
        return QyContext.getChannel();
    }
}
