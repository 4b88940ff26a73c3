/*
 * Abstract holder for the playback-end event, adding time and endType to the player fields.
 */
package org.velreren.android.pingback.contract.player;

import org.velreren.android.pingback.contract.PlayerPingback;

/**
 * 播放结束时数据采集的请求
 */
@Deprecated
public abstract class PlayerEndPingback extends PlayerPingback {
    protected String type;
    protected String time;
    protected String endType;
}
