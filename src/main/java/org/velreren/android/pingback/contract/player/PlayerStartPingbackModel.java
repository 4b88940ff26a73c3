/*
 * Turns a playback-start event into pingback parameters. fillParameters writes type as t, then the
 * inherited player fields, then applies the player and product appenders. It sends the same keys
 * as the playing-state model; only the class differs, and with it its own pool and cached URL.
 * getUrl returns a static /b endpoint, and reset clears every field before pooling.
 */
package org.velreren.android.pingback.contract.player;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.parameters.PlayerCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

/**
 * 开始播放时数据采集的请求
 */
@Deprecated
public final class PlayerStartPingbackModel extends PlayerStartPingback {
    private static final String PLAYER_URL_SUFFIX = "/b";

    private static final Pools.SynchronizedPool<PlayerStartPingbackModel> pool
            = new Pools.SynchronizedPool<>(2);

    private static String cachedUrl;

    private PlayerStartPingbackModel() {
    }

    @Override
    public String getPingbackName() {
        return "player_pbcldctr";
    }

    @Override
    protected void fillParameters(final Pingback pingback) {
        // Base parameters go first, so they are present before each event key is offered.
        super.fillParameters(pingback);
        pingback.addParamIfAbsent("t", type);
        pingback.addParamIfAbsent("c1", c1Value);
        pingback.addParamIfAbsent("r", rValue);
        pingback.addParamIfAbsent("ve", veValue);
        pingback.addParamIfAbsent("ht", htValue);
        pingback.addParamIfAbsent("pt", ptValue);
        pingback.addParamIfAbsent("hu", huValue);
        pingback.addParamIfAbsent("isdm", isdmValue);
        pingback.addParamIfAbsent("duby", dubyValue);
        pingback.addParamIfAbsent("ra", raValue);
        pingback.addParamIfAbsent("clt", cltValue);
        pingback.addParamIfAbsent("s2", s2Value);
        pingback.addParamIfAbsent("s3", s3Value);
        pingback.addParamIfAbsent("s4", s4Value);
        pingback.addParamIfAbsent("ps2", ps2Value);
        pingback.addParamIfAbsent("ps3", ps3Value);
        pingback.addParamIfAbsent("ps4", ps4Value);
        pingback.addParamIfAbsent("stype", stypeValue);
        // Player common parameters follow the event keys; product defaults are applied last.
        pingback.applyAppender(PlayerCommonParameter.getInstance(), true);
        //追加产品区相关的默认参数
        pingback.applyAppender(ProductCommonParameters.getAppenderFor(pingback), true);
    }

    @Override
    protected String[] getKeyValues() {
        // Only type, as a one-element array.
        return new String[]{type};
    }

    @Override
    protected String getUrl() {
        if (cachedUrl == null) {
            // Fixed on the first call and kept for the life of the class; for example, a property
            // P gives P/b.
            cachedUrl = PingbackManager.getPingbackProperty() + PLAYER_URL_SUFFIX;
        }

        return cachedUrl;
    }

    @Override
    protected void reset() {
        super.reset();
        type = null;
        c1Value = null;
        rValue = null;
        veValue = null;
        htValue = null;
        ptValue = null;
        huValue = null;
        isdmValue = null;
        dubyValue = null;
        raValue = null;
        cltValue = null;
        s2Value = null;
        s3Value = null;
        s4Value = null;
        ps2Value = null;
        ps3Value = null;
        ps4Value = null;
        stypeValue = null;
        try {
            // Released only after clearing, so a reused instance never shows old values; a full
            // pool makes release return false and drop it.
            pool.release(this);
        } catch (IllegalStateException exception) {
            // 忽略回收失败
        }
    }
}
