/*
 * Abstract holder for the playback-time event, adding time to the player fields.
 */
package org.velreren.android.pingback.contract.player;

import org.velreren.android.pingback.contract.PlayerPingback;

/**
 * 播放时间信息收集数据请求
 */
@Deprecated
public abstract class PlayerTimePingback extends PlayerPingback {
    protected String type;
    protected String time;
}
