/*
 * Turns a staying-time event into pingback parameters. fillParameters writes type, rpage and time,
 * plus bstp, ce and hu, then applies the act and product appenders. The URL is a static /act
 * endpoint, and reset empties the fields before returning the instance to a pool of two.
 */
package org.velreren.android.pingback.contract.act;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.parameters.ActCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

/**
 * 滞留时间采集
 */
@Deprecated
public final class StayingTimeActPingbackModel extends StayingTimeActPingback {
    private static final String ACT_URL_SUFFIX = "/act";
    private static String cachedUrl;
    private static final Pools.SynchronizedPool<StayingTimeActPingbackModel> pool
            = new Pools.SynchronizedPool<>(2);

    private StayingTimeActPingbackModel() {
    }

    @Override
    public String getPingbackName() {
        return "act_pbcldctr";
    }

    @Override
    protected void fillParameters(Pingback pingback) {
        super.fillParameters(pingback);
        pingback.addParamIfAbsent("t", type);
        pingback.addParamIfAbsent("rpage", rpage);
        // time is sent as tm, the same key the player time and end events use.
        pingback.addParamIfAbsent("tm", time);
        pingback.addParamIfAbsent("bstp", bstpValue);
        pingback.addParamIfAbsent("ce", ceValue);
        pingback.addParamIfAbsent("hu", huValue);
        pingback.applyAppender(ActCommonParameter.getInstance(), true);
        //追加产品区相关的默认参数
        pingback.applyAppender(ProductCommonParameters.getAppenderFor(pingback), true);
    }

    @Override
    protected String[] getKeyValues() {
        return new String[]{type, rpage};
    }

    @Override
    protected String getUrl() {
        if (cachedUrl == null) {
            // Built on the first call only, so the property read here is fixed for the life of the
            // class.
            cachedUrl = PingbackManager.getPingbackProperty() + ACT_URL_SUFFIX;
        }

        return cachedUrl;
    }

    @Override
    protected void reset() {
        super.reset();
        type = null;
        rpage = null;
        time = null;
        bstpValue = null;
        ceValue = null;
        huValue = null;
        try {
            // A repeated reset of an instance already in the pool makes release throw
            // IllegalStateException, which is swallowed.
            pool.release(this);
        } catch (IllegalStateException exception) {
            // 忽略回收失败
        }
    }
}
