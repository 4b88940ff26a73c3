/*
 * Reports a back pop-layer's show and back-click events as click pingbacks tagged with block
 * hike_back plus the rpage and fsid given by the setters; close and dismiss report nothing.
 */
package com.iqiyi.webcontainer.utils;

import android.content.Context;
import android.view.View;

import org.velreren.android.video.PingbackTool;
import org.velreren.context.back.BackPopLayerManager;
import org.velreren.video.module.deliver.exbean.ClickPingbackNewStatistics;

public class WebBackPopLayerEventListener implements BackPopLayerManager.IEventListener {
    private Context context;
    /**
     * Both default to empty, so pingbacks sent before the setters run carry empty strings, not
     * null.
     */
    private String fsid = "";
    private String rpage = "";

    public WebBackPopLayerEventListener(Context context) {
        // Keeps only the application context, so the listener does not hold on to the Activity
        // passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCloseClick(View v) {
    }

    @Override
    public void onBackClick(View v) {
        ClickPingbackNewStatistics clickPingbackNewStatistics = new ClickPingbackNewStatistics();
        clickPingbackNewStatistics.pageId = this.rpage;
        clickPingbackNewStatistics.pingbackType = "20";
        clickPingbackNewStatistics.block = "hike_back";
        clickPingbackNewStatistics.rseat = "hike_clk";
        clickPingbackNewStatistics.fsid = this.fsid;
        PingbackTool.deliverClickPingbackNew(this.context, clickPingbackNewStatistics);
    }

    @Override
    public void onShow() {
        ClickPingbackNewStatistics clickPingbackNewStatistics = new ClickPingbackNewStatistics();
        clickPingbackNewStatistics.pageId = this.rpage;
        // Show uses type 21 with no rseat, while the back click uses type 20 with rseat hike_clk.
        clickPingbackNewStatistics.pingbackType = "21";
        clickPingbackNewStatistics.block = "hike_back";
        clickPingbackNewStatistics.fsid = this.fsid;
        PingbackTool.deliverClickPingbackNew(this.context, clickPingbackNewStatistics);
    }

    @Override
    public void onDismiss() {
    }

    public void setFsid(String fsid) {
        this.fsid = fsid;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }
}
