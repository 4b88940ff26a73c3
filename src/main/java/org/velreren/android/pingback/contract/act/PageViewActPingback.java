/*
 * Abstract field holder for the page-view act event and its three slot values.
 */
package org.velreren.android.pingback.contract.act;

/**
 * 页面展示流数据采集
 */
@Deprecated
public abstract class PageViewActPingback extends ActBasePingback {

    protected String type; //t
    protected String rpage;
    protected String slot2;
    protected String slot3;
    protected String slot4;
}
