/*
 * Receiver to which push messages are handed as StatisticsMessage objects for dispatch.
 */
package com.iqiyi.pushservice;

import app.push.proto.StatisticsMessage;

public interface IPushMessageHandler {

    public void dispatchMessage(StatisticsMessage message);
}
