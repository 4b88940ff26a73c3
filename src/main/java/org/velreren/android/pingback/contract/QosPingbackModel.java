/*
 * QoS pingback built through obtain, which reuses a pooled instance or creates one and then
 * applies its defaults; callers set type and content type with the chained setters before send or
 * assemble. Both values go out as parameters and form the signature, and reset clears them and
 * returns the instance to a pool of at most two.
 */
package org.velreren.android.pingback.contract;

import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.parameters.QosCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

@Deprecated
public final class QosPingbackModel extends QosPingback {
    private static String baseUrl = null;

    private static final Pools.SynchronizedPool<QosPingbackModel> pool = new Pools.SynchronizedPool<QosPingbackModel>(2);

    @PingbackKeep
    public static QosPingbackModel obtain() {
        QosPingbackModel model = pool.acquire();
        if (model == null) {
            model = new QosPingbackModel();
        }
        model.initDefaults();
        return model;
    }

    private QosPingbackModel() {
    }

    @Override
    public String getType() {
        return "qos_pbcldctr";
    }

    @Override
    protected void fillPingback(Pingback p) {
        super.fillPingback(p);
        p.addParam("ct", contentType);
        p.addParam("t", type);

        p.applyAppender(QosCommonParameter.getInstance(), true);
        p.applyAppender(ProductCommonParameters.getAppenderFor(p), true);
    }

    @PingbackKeep
    public QosPingbackModel setContentType(String contentType) {
        this.contentType = contentType;

        return this;
    }

    @PingbackKeep
    public QosPingbackModel setType(String subType) {
        this.type = subType;

        return this;
    }


    @Override
    protected String[] getKeyParts() {
        // Type comes first; type "1" with a null contentType gives "1||".
        return new String[]{type, contentType};
    }

    @Override
    protected String getUrl() {
        if (baseUrl == null) {
            baseUrl = PingbackManager.getPingbackProperty() + "/qos";
        }
        return baseUrl;
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();

        enableStats = true;
        useRealtime = true;
        forceSend = false;
        // Timeout 3 becomes a maximum of three retries; delay 0 is not above zero, so assemble
        // sets no delay.
        timeout = 3;
        delay = 0L;
        ignoreCache = false;
        highPriority = false;
    }

    @Override
    protected void reset() {
        super.reset();
        contentType = null;
        type = null;

        // An already pooled instance makes release throw IllegalStateException, which is ignored.
        try {
            pool.release(this);
        } catch (IllegalStateException ignored) {
        }
    }
}
