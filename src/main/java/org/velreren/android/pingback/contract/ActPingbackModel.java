/*
 * Concrete act pingback: fillPingback copies each inherited field into a short parameter name and
 * appends common parameters, getUrl builds the "/act" endpoint once per class, and reset clears
 * every field before returning the instance to a shared pool that holds at most two.
 */
package org.velreren.android.pingback.contract;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.parameters.ActCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

@Deprecated
public final class ActPingbackModel extends ActPingback {
    /**
     * Shared by all instances; built on the first getUrl call and not rebuilt if the pingback
     * property changes later.
     */
    private static String baseUrl = null;

    private static final Pools.SynchronizedPool<ActPingbackModel> pool = new Pools.SynchronizedPool<ActPingbackModel>(2);

    private ActPingbackModel() {
    }

    @Override
    public String getType() {
        return "act_pbcldctr";
    }
    @Override
    protected void fillPingback(Pingback p) {
        super.fillPingback(p);
        p.addParam("t", type);
        p.addParam("rpage", rpage);
        p.addParam("bstp", bstp);
        p.addParam("ce", ce);
        p.addParam("hu", hu);
        p.addParam("block", block);
        p.addParam("position", position);
        p.addParam("rseat", rseat);
        // Several fields go out under other names: ref as "r", extra2 to extra4 as "s2" to "s4",
        // timestamp as "tm".
        p.addParam("r", ref);
        p.addParam("s2", extra2);
        p.addParam("s3", extra3);
        p.addParam("s4", extra4);
        p.addParam("itemlist", itemList);
        p.addParam("tm", timestamp);

        // Common act parameters and this pingback's product parameters are appended after the
        // model's own fields.
        p.appendParameters(ActCommonParameter.getInstance(), true);
        p.appendParameters(ProductCommonParameters.getAppenderFor(p), true);
    }

    @Override
    protected String getUrl() {
        if (baseUrl == null) {
            baseUrl = PingbackManager.getPingbackProperty() + "/act";
        }
        return baseUrl;
    }

    @Override
    protected void reset() {
        super.reset();
        type = null;
        rpage = null;
        bstp = null;
        ce = null;
        hu = null;
        block = null;
        position = null;
        rseat = null;
        ref = null;
        extra2 = null;
        extra3 = null;
        extra4 = null;
        itemList = null;
        timestamp = null;

        // SynchronizedPool.release throws IllegalStateException when this instance is already
        // pooled, so a second reset is ignored; a full pool returns false and the instance is
        // simply dropped.
        try {
            pool.release(this);
        } catch (IllegalStateException ignored) {
        }
    }
}
