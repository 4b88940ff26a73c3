/*
 * Base for the pingback models: it keeps delivery flags, extra string parameters and a cached
 * signature, and turns them into a Pingback. send looks up a manager by name and passes it the
 * result of assemble, which applies the flags, the signature built from getKeyParts and the type
 * name, then fillPingback and the extra params. Subclasses supply getKeyParts and getUrl; recycle
 * calls reset, which restores the defaults and clears the extra params and the cached signature so
 * the instance can be reused.
 */
package org.velreren.android.pingback.contract;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.IPingbackManager;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackAssembler;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.PingbackManagerFactory;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.PingbackLog;

public abstract class BasePingbackModel implements PingbackAssembler<Pingback> {
    /**
     * Created lazily by addParams and only cleared by reset, so a recycled instance keeps its map.
     */
    protected Map<String, String> extraParams = null;
    private String joinedParts = null;
    /**
     * A value of -1 means unset: assemble applies timeout and delay only when they are above zero.
     */
    protected int timeout = -1;
    protected long delay = -1;
    protected boolean useRealtime = true;
    protected boolean enableStats = true;
    protected boolean encrypted = false;
    protected boolean forceSend = false;
    protected boolean ignoreCache = false;
    protected boolean secure = false;
    protected boolean highPriority = false;
    protected String tag = null;
    protected boolean useHttps = false;
    protected String managerName = null;

    protected BasePingbackModel() {
        PingbackManager.ensureInitialized();
    }

    /**
     * Hook for subclasses to apply their default flags.
     */
    protected void initDefaults() {
    }

    /**
     * Joins the key parts with "||", leaving an empty slot for each null part; for example {"20",
     * "home", null, "s1"} becomes "20||home||||s1". A null or empty array gives "".
     */
    private String buildJoinedParts() {
        String[] rawParts = getKeyParts();
        if (rawParts == null || rawParts.length <= 0) {
            return "";
        }

        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < rawParts.length; i++) {
            String part = rawParts[i];
            if (part != null) {
                sBuilder.append(part);
            }
            sBuilder.append("||");
        }

        // Every part is followed by a separator, so the last two characters are the trailing "||"
        // and are removed.
        int len = sBuilder.length();
        if (len > 1) {
            return sBuilder.delete(len - 2, len).toString();
        } else {
            return sBuilder.toString();
        }
    }

    @PingbackKeep
    public final String getJoinedParts() {
        // Built once and cached; field changes after the first call are not reflected until reset
        // sets the cache back to null.
        if (joinedParts == null) {
            joinedParts = buildJoinedParts();
        }
        return joinedParts;
    }

    protected abstract String[] getKeyParts();

    protected abstract String getUrl();

    protected void fillPingback(Pingback p) {
    }

    /**
     * Reset all values within the pingback object
     * to allow reusing it for later use
     * <p/>
     * This method must be called within subclasses who do overrides
     */
    protected void reset() {
        timeout = -1;
        delay = -1;
        useRealtime = true;
        enableStats = true;
        encrypted = false;
        forceSend = false;
        ignoreCache = false;
        secure = false;
        highPriority = false;

        if (extraParams != null) {
            extraParams.clear();
        }

        joinedParts = null;
        tag = null;
        useHttps = false;
        managerName = null;
    }

    public final void send() {
        // With no manager name set, the default business key is used and stored on the model.
        if (managerName == null) {
            managerName = PingbackManager.getDefaultBizKey();
        }
        IPingbackManager manager = PingbackManagerFactory.findManager(managerName);
        // When no manager is found under that name, nothing is assembled or sent.
        if (manager != null) {
            manager.sendPingback(assemble(managerName));
        }
    }

    @Override
    public void recycle() {
        reset();
    }

    @PingbackKeep
    public <T extends BasePingbackModel> T addParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return (T) this;
        }

        if (extraParams == null) {
            extraParams = new HashMap<String, String>(params.size());
        }

        // Entries with null or empty keys are skipped, null values become "", and a later value
        // for the same key replaces an earlier one, across calls too.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value;
            Object valueObject = entry.getValue();
            if (valueObject instanceof String) {
                // We allow only String values for later use.
                value = (String) valueObject;
            } else if (valueObject == null) {
                value = "";
            } else {
                // A non-String value can only arrive through an unchecked or raw map; debug builds
                // fail fast with PingbackRuntimeException, other builds skip the entry.
                if (PingbackLog.isDebug()) {
                    throw new PingbackRuntimeException(
                            "Expecting String value, found: " +
                            valueObject.getClass().getCanonicalName());
                } else {
                    continue;
                }
            }
            extraParams.put(key, value);
        }
        return (T) this;
    }

    protected void applyParams(Pingback p) {
        // Subclass fields are added first and the extra params after them.
        fillPingback(p);
        if (extraParams != null) {
            p.addParams(extraParams);
        }
    }

    @Override
    public final Pingback assemble(String bizKey) {
        String url = getUrl();
        if (useHttps) {
            url = url.replaceFirst("http://", "https://");
        }
        Pingback p = Pingback.obtainNow().setUrl(url).setManagerName(bizKey);
        // enableStats false disables merging, useRealtime chooses POST over GET, forceSend drops
        // default parameters, and a positive timeout is passed as the maximum retry count.
        if (!enableStats) {
            p.disableMerge();
        }
        if (useRealtime) {
            p.usePost();
        } else {
            p.useGet();
        }
        if (forceSend) {
            p.withoutDefaultParams();
        }
        if (timeout > 0) {
            p.withMaxRetry(timeout);
        }
        if (delay > 0) {
            // 仅当值为正整数时才设置延迟
            p.setDelay(delay);
        }
        // The remaining flags pass through unchanged: encrypted as urgent, ignoreCache as
        // guaranteed, secure as bypass limit and highPriority as flagged.
        p.setUrgent(encrypted);
        p.setGuaranteed(ignoreCache);
        p.setBypassLimit(secure);
        p.setSignature(getJoinedParts());
        p.setName(getType());
        p.setTag(tag);
        p.setFlagged(highPriority);
        applyParams(p);

        return p;
    }

    /**
     * Type name set on the assembled pingback; empty by default.
     */
    @PingbackKeep
    public String getType() {
        return "";
    }
    
    public final BasePingbackModel setDelay(long delayInMS) {
        this.delay = delayInMS;
        return this;
    }
    
    public final BasePingbackModel setIgnoreCache(boolean willCache) {
        this.ignoreCache = willCache;
        return this;
    }
    
}
