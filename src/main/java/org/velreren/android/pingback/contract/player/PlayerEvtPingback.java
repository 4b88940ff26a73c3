/*
 * Abstract holder for playback event pingbacks, adding fromAction to the shared player fields.
 */
package org.velreren.android.pingback.contract.player;

import org.velreren.android.pingback.contract.PlayerPingback;

/**
 * 播放事件数据收集的请求
 */
@Deprecated
public abstract class PlayerEvtPingback extends PlayerPingback {
    protected String type;
    protected String fromAction;
}
