package com.iqiyi.hcim.manager;

import android.content.Context;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.L;

/**
 * Collects a pingback into the stored one, or delivers it.
 *
 */
class PingbackCollectTask implements Runnable {

    final IMPingBackManager manager;
    final IMPingBackManager.PingbackInfo info;

    PingbackCollectTask(IMPingBackManager manager, IMPingBackManager.PingbackInfo info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public void run() {
        Context context = HCSDK.INSTANCE.getSDKContext();
        IMPingBackManager.PingbackInfo collected = manager.getStorePingback(context);
        // With nothing stored, a fresh info is used, so the rules below never see null.
        if (collected == null) {
            collected = new IMPingBackManager.PingbackInfo();
        }

        // collect the state or deliver the collected
        if (manager.shouldCollect(collected, info)) {
            L.d("IMPingBackManager addIMPingBackInfo, collect: " + collected.describe());
            // createTime acts as a count of collected pingbacks, e.g. stored createTime 2 and
            // accumulatedTime 500 with a new elapsed of 100 give 3 and 600.
            info.createTime = collected.createTime + 1;
            info.accumulatedTime = collected.accumulatedTime + info.elapsed;
            // set store pingback
            HCPrefUtils.setBadPingback(context, info.toJson().toString());
        } else {
            // The stored collection is sent and cleared before the current pingback, keeping
            // delivery order.
            if (manager.shouldDeliverCollection(collected, info)) {
                L.d("IMPingBackManager addIMPingBackInfo, deliver: " + collected.describe());
                // use the average response time delivery
                collected.elapsed = collected.accumulatedTime / collected.createTime;
                // send the pingback before this
                manager.sendSinglePingback(collected);
                // clear the collected
                HCPrefUtils.setBadPingback(context, "");
            }
            // Whenever the current pingback is not collected, it is always sent, whether or not a
            // collection was delivered.
            manager.sendSinglePingback(info);
        }
    }
}
