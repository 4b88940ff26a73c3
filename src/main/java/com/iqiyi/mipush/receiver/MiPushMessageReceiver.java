package com.iqiyi.mipush.receiver;

/**
 * The Xiaomi push channel's receiver: it holds the app's MessageReceiver that Xiaomi push events
 * go to.
 */
public class MiPushMessageReceiver {

    private static MessageReceiver sCallback;

    public static void setCallback(MessageReceiver callback) {
        sCallback = callback;
    }
}
