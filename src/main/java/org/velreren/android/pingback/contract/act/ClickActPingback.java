/*
 * Abstract field holder for the click act event, which also carries rseat and ref.
 */
package org.velreren.android.pingback.contract.act;

/**
 * 点击数据采集
 */
@Deprecated
public abstract class ClickActPingback extends ActBasePingback {

    protected String type;
    protected String rpage;
    protected String block;
    protected String rseat;
    protected String position;
    protected String ref;
}
