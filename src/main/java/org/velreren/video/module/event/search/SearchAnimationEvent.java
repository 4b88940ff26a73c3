package org.velreren.video.module.event.search;

/**
 * 模块内部事件定义
 */
public class SearchAnimationEvent {
}
