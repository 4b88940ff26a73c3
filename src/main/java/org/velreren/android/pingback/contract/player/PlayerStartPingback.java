/*
 * Abstract holder for the playback-start event, adding type to the player fields.
 */
package org.velreren.android.pingback.contract.player;

import org.velreren.android.pingback.contract.PlayerPingback;

/**
 * 开始播放时数据采集的请求
 */
@Deprecated
public abstract class PlayerStartPingback extends PlayerPingback {
    protected String type;
}
