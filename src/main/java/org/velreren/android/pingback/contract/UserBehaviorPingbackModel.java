/*
 * User-behaviour pingback: copies every field into a parameter, appends only the user-behaviour
 * common parameters, and targets the "/v5/alt/act" endpoint cached once per class. It reports the
 * same type name as the act model but with a different endpoint; reset clears all fields and
 * returns the instance to a pool holding at most two.
 */
package org.velreren.android.pingback.contract;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.parameters.UserBehaviorCommonParameter;

/**
 * 用户行为模型
 */
@Deprecated
public final class UserBehaviorPingbackModel extends UserBehaviorPingback {
    private static String baseUrl = null;
    /**
     * Capacity 2: a release while two instances are already pooled returns false and drops the
     * instance.
     */
    private static final Pools.SynchronizedPool<UserBehaviorPingbackModel> pool = new Pools.SynchronizedPool<UserBehaviorPingbackModel>(2);

    private UserBehaviorPingbackModel() {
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
        p.addParam("block", block);
        p.addParam("rseat", rseat);
        p.addParam("bstp", bstp);
        p.addParam("position", position);
        p.addParam("purl", purl);
        p.addParam("s2", extra2);
        p.addParam("s3", extra3);
        p.addParam("s4", extra4);
        p.addParam("p2", p2);
        p.addParam("qpid", qpid);
        p.addParam("mcnt", mcnt);
        p.addParam("c1", c1);
        // albumId is sent as "aid" and extra2 to extra4 as "s2" to "s4".
        p.addParam("aid", albumId);

        p.appendParameters(UserBehaviorCommonParameter.getInstance(), true);
    }

    @Override
    protected String getUrl() {
        if (baseUrl == null) {
            baseUrl = PingbackManager.getPingbackProperty() + "/v5/alt/act";
        }
        return baseUrl;
    }

    @Override
    protected void reset() {
        super.reset();
        type = null;
        rpage = null;
        block = null;
        rseat = null;
        bstp = null;
        position = null;
        purl = null;
        extra2 = null;
        extra3 = null;
        extra4 = null;
        p2 = null;
        qpid = null;
        mcnt = null;
        c1 = null;
        albumId = null;

        // An IllegalStateException from release means the instance is already pooled, so it is
        // ignored.
        try {
            pool.release(this);
        } catch (IllegalStateException ignored) {
        }
    }


}
