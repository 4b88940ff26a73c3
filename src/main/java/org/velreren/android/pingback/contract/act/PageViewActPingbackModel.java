/*
 * Turns a page-view event into pingback parameters. fillParameters writes type, rpage and the
 * slot2 to slot4 values as s2, s3 and s4, plus bstp, ce and hu, then applies the act and product
 * appenders. getUrl returns a static /act endpoint, and reset clears the fields before pooling the
 * instance.
 */
package org.velreren.android.pingback.contract.act;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.parameters.ActCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

/**
 * 页面展示流数据采集
 */
@Deprecated
public final class PageViewActPingbackModel extends PageViewActPingback {
    private static final String ACT_URL_SUFFIX = "/act";
    private static String cachedUrl;
    private static final Pools.SynchronizedPool<PageViewActPingbackModel> pool
            = new Pools.SynchronizedPool<>(2);

    private PageViewActPingbackModel() {
    }

    @Override
    public String getPingbackName() {
        return "act_pbcldctr";
    }

    @Override
    protected void fillParameters(Pingback pingback) {
        // Runs before the event keys so the base parameters are in place first.
        super.fillParameters(pingback);
        pingback.addParamIfAbsent("t", type);
        pingback.addParamIfAbsent("rpage", rpage);
        pingback.addParamIfAbsent("s2", slot2);
        pingback.addParamIfAbsent("s3", slot3);
        pingback.addParamIfAbsent("s4", slot4);
        pingback.addParamIfAbsent("bstp", bstpValue);
        pingback.addParamIfAbsent("ce", ceValue);
        pingback.addParamIfAbsent("hu", huValue);
        pingback.applyAppender(ActCommonParameter.getInstance(), true);
        //追加产品区相关的默认参数
        pingback.applyAppender(ProductCommonParameters.getAppenderFor(pingback), true);
    }

    @Override
    protected String[] getKeyValues() {
        // Only type and rpage; the slots are left out of the key values.
        return new String[]{type, rpage};
    }

    @Override
    protected String getUrl() {
        if (cachedUrl == null) {
            // Lazy and per class: the first call fixes the URL; for example, a property P gives
            // P/act.
            cachedUrl = PingbackManager.getPingbackProperty() + ACT_URL_SUFFIX;
        }

        return cachedUrl;
    }

    @Override
    protected void reset() {
        super.reset();
        type = null;
        rpage = null;
        slot2 = null;
        slot3 = null;
        slot4 = null;

        bstpValue = null;
        ceValue = null;
        huValue = null;
        try {
            // When the pool already holds two instances, release returns false and this one is
            // dropped.
            pool.release(this);
        } catch (IllegalStateException exception) {
            // 忽略回收失败
        }
    }
}
