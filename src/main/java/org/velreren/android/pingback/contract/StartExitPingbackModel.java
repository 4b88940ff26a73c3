/*
 * Start and exit pingback: sends type, OS, referer and timestamp as "t", "os", "re" and "tm" with
 * common parameters to the "/b" endpoint, signs with type alone, and resets into a pool of two.
 */
package org.velreren.android.pingback.contract;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.parameters.StartExitCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

@Deprecated
public final class StartExitPingbackModel extends StartExitPingback {
    private static String baseUrl = null;

    private static final Pools.SynchronizedPool<StartExitPingbackModel> pool = new Pools.SynchronizedPool<StartExitPingbackModel>(2);

    private StartExitPingbackModel() {
    }

    @Override
    public String getType() {
        return "startupexit_pbcldctr";
    }

    @Override
    protected void fillPingback(Pingback p) {
        super.fillPingback(p);
        p.addParam("t", type);
        p.addParam("os", os);
        p.addParam("re", referer);
        p.addParam("tm", timestamp);
        p.appendParameters(StartExitCommonParameter.getInstance(), true);
        p.appendParameters(ProductCommonParameters.getAppenderFor(p), true);
    }

    @Override
    protected String[] getKeyParts() {
        // With one part no separator is added; a null type yields "".
        return new String[]{type};
    }

    @Override
    protected String getUrl() {
        if (baseUrl == null) {
            // Built once per class from the pingback property; the path is the same as the player
            // model's.
            baseUrl = PingbackManager.getPingbackProperty() + "/b";
        }
        return baseUrl;
    }

    @Override
    protected void reset() {
        super.reset();
        type = null;
        os = null;
        referer = null;
        timestamp = null;

        // Releasing an already pooled instance throws IllegalStateException, ignored here so reset
        // can run more than once.
        try {
            pool.release(this);
        } catch (IllegalStateException ignored) {
        }
    }
}
