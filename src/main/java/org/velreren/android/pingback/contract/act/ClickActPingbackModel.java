/*
 * Turns a click event into pingback parameters. fillParameters writes type, rpage, block, rseat,
 * position and ref, plus bstp, ce and hu, then applies the act and product appenders. The URL ends
 * in /act, and reset empties every field before handing the instance to a pool of two.
 */
package org.velreren.android.pingback.contract.act;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.parameters.ActCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

/**
 * 点击数据采集
 */
@Deprecated
public final class ClickActPingbackModel extends ClickActPingback {
    private static final String ACT_URL_SUFFIX = "/act";
    private static String cachedUrl;
    private static final Pools.SynchronizedPool<ClickActPingbackModel> pool
            = new Pools.SynchronizedPool<>(2);

    private ClickActPingbackModel() {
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
        pingback.addParamIfAbsent("block", block);
        pingback.addParamIfAbsent("rseat", rseat);
        pingback.addParamIfAbsent("position", position);
        // ref travels under the single-letter key r, not under its field name.
        pingback.addParamIfAbsent("r", ref);
        pingback.addParamIfAbsent("bstp", bstpValue);
        pingback.addParamIfAbsent("ce", ceValue);
        pingback.addParamIfAbsent("hu", huValue);
        pingback.applyAppender(ActCommonParameter.getInstance(), true);
        //追加产品区相关的默认参数
        pingback.applyAppender(ProductCommonParameters.getAppenderFor(pingback), true);
    }

    @Override
    protected String[] getKeyValues() {
        // Unlike the other act models, rseat is a fourth key value here.
        return new String[]{type, rpage, block, rseat};
    }

    @Override
    protected String getUrl() {
        if (cachedUrl == null) {
            // Cached statically after the first call, so this class reads the pingback property
            // only once.
            cachedUrl = PingbackManager.getPingbackProperty() + ACT_URL_SUFFIX;
        }

        return cachedUrl;
    }

    @Override
    protected void reset() {
        super.reset();
        type = null;
        rpage = null;
        block = null;
        rseat = null;
        position = null;
        ref = null;
        bstpValue = null;
        ceValue = null;
        huValue = null;
        try {
            // Cleared first so a reused instance starts empty; a second release of the same
            // instance throws IllegalStateException, which is ignored.
            pool.release(this);
        } catch (IllegalStateException exception) {
            // 忽略回收失败
        }
    }
}
