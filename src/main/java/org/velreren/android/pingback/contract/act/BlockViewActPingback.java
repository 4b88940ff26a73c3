/*
 * Abstract field holder for the block-view act event; the model fills in and sends these fields.
 */
package org.velreren.android.pingback.contract.act;

/**
 * 板块展示流数据采集
 */
@Deprecated
public abstract class BlockViewActPingback extends ActBasePingback {

    protected String type;      //t
    protected String rpage;
    protected String block;
    protected String position;
    protected String itemList;
}
