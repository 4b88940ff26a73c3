/*
 * Abstract holder for in-playback action events, adding dragFrom, dragTo and actionType to the
 * player fields.
 */
package org.velreren.android.pingback.contract.player;

import org.velreren.android.pingback.contract.PlayerPingback;

/**
 * 播放中的行为数据收集的请求
 */
@Deprecated
public abstract class PlayerActPingback extends PlayerPingback {
    protected String type;
    protected String dragFrom;
    protected String dragTo;
    protected String actionType;
}
