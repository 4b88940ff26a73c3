/*
 * Turns a block-view event into pingback parameters. fillParameters writes type, rpage, block,
 * position and itemList, plus bstp, ce and hu, under short keys, then applies the act and product
 * appenders. getUrl serves one static endpoint ending in /act. reset clears every field before
 * returning the instance to a pool of two.
 */
package org.velreren.android.pingback.contract.act;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.parameters.ActCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

/**
 * 板块展示流数据采集
 */
@Deprecated
public final class BlockViewActPingbackModel extends BlockViewActPingback {
    private static final String ACT_URL_SUFFIX = "/act";
    private static String cachedUrl;

    private static final Pools.SynchronizedPool<BlockViewActPingbackModel> pool
            = new Pools.SynchronizedPool<>(2);

    private BlockViewActPingbackModel() {
    }

    @Override
    public String getPingbackName() {
        return "act_pbcldctr";
    }

    @Override
    protected void fillParameters(Pingback pingback) {
        // Runs first, so the base parameters are already on the pingback when these keys are
        // offered.
        super.fillParameters(pingback);
        pingback.addParamIfAbsent("t", type);
        pingback.addParamIfAbsent("rpage", rpage);
        pingback.addParamIfAbsent("block", block);
        pingback.addParamIfAbsent("position", position);
        pingback.addParamIfAbsent("itemlist", itemList);
        pingback.addParamIfAbsent("bstp", bstpValue);
        pingback.addParamIfAbsent("ce", ceValue);
        pingback.addParamIfAbsent("hu", huValue);
        pingback.applyAppender(ActCommonParameter.getInstance(), true);
        //追加产品区相关的默认参数
        pingback.applyAppender(ProductCommonParameters.getAppenderFor(pingback), true);
    }

    @Override
    protected String[] getKeyValues() {
        return new String[]{type, rpage, block};
    }

    @Override
    protected String getUrl() {
        if (cachedUrl == null) {
            // Computed once per class on the first call; for example, a property P yields P/act.
            // Later property changes are not seen.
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
        position = null;
        itemList = null;
        bstpValue = null;
        ceValue = null;
        huValue = null;
        try {
            // Release comes after the clearing so a pooled instance never keeps old values; the
            // catch covers a second reset of an instance that is already pooled.
            pool.release(this);
        } catch (IllegalStateException exception) {
            // 忽略回收失败
        }
    }
}
