package org.velreren.video.module.event.imsdktools;

/**
 * 会话模块通用事件定义
 */
public final class IIMSDKEvent {
}
