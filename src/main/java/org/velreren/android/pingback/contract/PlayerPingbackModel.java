/*
 * Player pingback: copies the inherited player fields into short parameter names, appends player
 * and product common parameters, and posts to the "/b" endpoint built once per class. Its
 * signature is the type alone, and reset nulls every field it sends before returning the instance
 * to a pool holding at most two.
 */
package org.velreren.android.pingback.contract;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.parameters.PlayerCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

@Deprecated
public final class PlayerPingbackModel extends PlayerPingback {
    /**
     * Shared across instances and built on the first getUrl call from the pingback property.
     */
    private static String baseUrl = null;

    private static final Pools.SynchronizedPool<PlayerPingbackModel> pool = new Pools.SynchronizedPool<PlayerPingbackModel>(2);

    private PlayerPingbackModel() {
    }

    @Override
    public String getType() {
        return "player_pbcldctr";
    }
    
    @Override
    protected void fillPingback(Pingback p) {
        super.fillPingback(p);
        p.addParam("t", type);
        p.addParam("c1", c1);
        // Several fields go out under other names: ref as "r" and extra2 to extra4 as "s2" to
        // "s4".
        p.addParam("r", ref);
        p.addParam("ve", ve);
        p.addParam("ht", ht);
        p.addParam("pt", pt);
        p.addParam("hu", hu);
        p.addParam("isdm", isdm);
        p.addParam("duby", duby);
        p.addParam("ra", ra);
        p.addParam("clt", clt);
        p.addParam("s2", extra2);
        p.addParam("s3", extra3);
        p.addParam("s4", extra4);
        p.addParam("ps2", ps2);
        p.addParam("ps3", ps3);
        p.addParam("ps4", ps4);
        p.addParam("stype", stype);
        
        p.appendParameters(PlayerCommonParameter.getInstance(), true);
        p.appendParameters(ProductCommonParameters.getAppenderFor(p), true);
    }

    @Override
    protected String[] getKeyParts() {
        // For example type "1" gives the signature "1"; a null type gives "".
        return new String[]{type};
    }

    @Override
    protected String getUrl() {
        if (baseUrl == null) {
            baseUrl = PingbackManager.getPingbackProperty() + "/b";
        }
        return baseUrl;
    }

    @Override
    protected void reset() {
        super.reset();
        type = null;
        c1 = null;
        ref = null;
        ve = null;
        ht = null;
        pt = null;
        hu = null;
        isdm = null;
        duby = null;
        ra = null;
        clt = null;
        extra2 = null;
        extra3 = null;
        extra4 = null;
        ps2 = null;
        ps3 = null;
        ps4 = null;
        stype = null;

        // An IllegalStateException here means the instance is already pooled; a full pool returns
        // false and the instance is left for garbage collection.
        try {
            pool.release(this);
        } catch (IllegalStateException ignored) {
        }
    }
}
