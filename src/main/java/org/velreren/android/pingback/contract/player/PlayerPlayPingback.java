/*
 * Abstract holder for the playing-state event, adding only type to the player fields.
 */
package org.velreren.android.pingback.contract.player;

import org.velreren.android.pingback.contract.PlayerPingback;

/**
 * 播放状态下的播放信息数据收集的请求
 */
@Deprecated
public abstract class PlayerPlayPingback extends PlayerPingback {
    protected String type;
}
