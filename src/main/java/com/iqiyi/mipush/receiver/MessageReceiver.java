package com.iqiyi.mipush.receiver;

/**
 * The app's receiver of Xiaomi push events: the host hands one in with its push parameters
 * (PushParams.setPushReceiver), and the push SDK passes it to MiPushMessageReceiver.
 */
public interface MessageReceiver {
}
