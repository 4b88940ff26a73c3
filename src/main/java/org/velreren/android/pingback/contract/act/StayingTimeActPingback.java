/*
 * Abstract field holder for the staying-time act event and its time value.
 */
package org.velreren.android.pingback.contract.act;

/**
 * 滞留时间采集
 */
@Deprecated
public abstract class StayingTimeActPingback extends ActBasePingback {
    protected String type;
    protected String rpage;
    protected String time;
}
