/*
 * Event pingback: sends contentType as "ct" and subType as "st" with common parameters to the
 * "/evt" endpoint, signs with contentType alone, and returns the instance to a pool of two on
 * reset.
 */
package org.velreren.android.pingback.contract;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.parameters.EvtCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

@Deprecated
public final class EvtPingbackModel extends EvtPingback {
    private static String baseUrl = null;

    private static final Pools.SynchronizedPool<EvtPingbackModel> pool = new Pools.SynchronizedPool<EvtPingbackModel>(2);

    private EvtPingbackModel() {
    }

    @Override
    public String getType() {
        return "evt_pbcldctr";
    }

    @Override
    protected void fillPingback(Pingback p) {
        super.fillPingback(p);
        p.addParam("ct", contentType);
        p.addParam("st", subType);
        p.appendParameters(EvtCommonParameter.getInstance(), true);
        p.appendParameters(ProductCommonParameters.getAppenderFor(p), true);
    }

    @Override
    protected String[] getKeyParts() {
        // A single part joins without separators, so the signature equals contentType, and a null
        // contentType gives "".
        return new String[]{contentType};
    }

    @Override
    protected String getUrl() {
        if (baseUrl == null) {
            baseUrl = PingbackManager.getPingbackProperty() + "/evt";
        }
        return baseUrl;
    }

    @Override
    protected void reset() {
        super.reset();
        contentType = null;
        subType = null;

        // Releasing an instance already in the pool throws IllegalStateException, which is ignored
        // so repeated resets do nothing further.
        try {
            pool.release(this);
        } catch (IllegalStateException ignored) {
        }

    }
}
