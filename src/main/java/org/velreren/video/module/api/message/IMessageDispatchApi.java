/*
 * Single-method interface through which a BaseEventBusMessageEvent is handed to an implementation.
 */
package org.velreren.video.module.api.message;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

/**
 * App推送消息给外围的接口
 */
public interface IMessageDispatchApi {

    void dispatchMessage(BaseEventBusMessageEvent messageEvent);
}
