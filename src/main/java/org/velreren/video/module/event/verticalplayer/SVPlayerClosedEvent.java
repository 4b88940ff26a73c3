package org.velreren.video.module.event.verticalplayer;

/**
 * 关闭小视频页面
 */
public class SVPlayerClosedEvent {
}
