package org.velreren.android.pingback;

import android.support.v4.util.Pools;

import android.text.TextUtils;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.StringUtils;
import org.velreren.android.pingback.params.GlobalExtraParameters;
import org.velreren.android.pingback.params.PingbackParameterAppender;
import org.velreren.android.pingback.utils.PingbackStringUtils;

/**
 * Model class for sending a pingback.
 */

public final class Pingback implements Serializable, IPingback {
    /**
     * Must stay fixed so previously serialized pingbacks still deserialize.
     */
    private static final long serialVersionUID = 20181224110000L;

    /**
     * [0] Using HTTP GET method on request.
     */
    public static final int METHOD_GET = 0;
    /**
     * [1] Using HTTP POST method on request.
     */
    public static final int METHOD_POST = 1;

    /**
     * [0] After a period of seconds or longer. See {@link #setDelay(long)}
     */
    public static final int POLICY_DELAY = 0;
    /**
     * [1] As soon as possible.
     */
    public static final int POLICY_IMMEDIATE = 1;
    /**
     * [2] Send with other queued pingbacks.
     */
    public static final int POLICY_ACCUMULATE = 2;

    /**
     * [1] No merging.
     */
    public static final int MERGE_DUPLICATED_PARAMS = 1;
    /**
     * [2] Merge with other pingbacks.
     */
    public static final int MERGE_APPEND_PARAMS = 2;

    /**
     * Pingback status code.
     *
     * [0] Unsent pingback.
     *
     * @see #getStatus()
     */
    public static final int STATUS_UNSENT = 0;
    /**
     * Pingback status code.
     *
     * [1] Sending pingback.
     *
     * @see #getStatus()
     */
    public static final int STATUS_SENDING = 1;

    private String url;
    private Map<String, String> params;
    private String signature;

    private int timingPolicy = POLICY_ACCUMULATE;
    private int mergePolicy = 0;
    private int requestMethod = defaultMethod();

    private long delay;
    private int retryCount;
    private int maxRetry;

    private long createTime;
    private boolean addDefaultParams;
    private boolean bypassLimit;
    private boolean extraParams;

    private long id = -1;
    private long scheduleTime;
    private boolean urgent;

    /**
     * Transient fields are not serialized. A deserialized pingback has pooled false, so recycle()
     * leaves it alone, and its manager is re-resolved from managerName.
     */
    private transient boolean pooled = false;
    private transient String[] paramKeys;

    private String name;
    private String tag;

    private boolean flagged;
    private String originalUrl;

    private Map<String, String> urlParams;
    private String path;
    private int status = STATUS_UNSENT;
    private boolean guaranteed;
    private boolean internal;
    private transient long timeout = 0L;

    private boolean pending;
    private String managerName;

    private transient IPingbackManager manager;
    private transient PingbackParameterAppender appender;

    private boolean commonAppended;
    private boolean extraAppended;
    private boolean globalAppended;

    @Deprecated
    private PbSendPolicy sendPolicy = null;


    @Deprecated
    private PbBatchSupport batchSupport = null;


    @Deprecated
    private PbMethod method = null;

    /**
     * GET unless usePost() or a deserialized PbMethod says otherwise.
     */
    private static int defaultMethod() {
        return METHOD_GET;
    }

    private String uuidString;
    private UUID uuid;

    /**
     * Parsed lazily and cached; parsing runs only while path is null.
     */
    public final Map<String, String> getUrlParams() {
        parseUrl();
        return urlParams;
    }

    public final String getPath() {
        parseUrl();
        return path;
    }

    /**
     * Clears all per-use state except url, params, policies, createTime and uuid, which initialize
     * or initDefaults set.
     */
    private void reset() {
        // -1 means no retry limit has been set yet; setMaxRetry only takes effect while it is
        // negative.
        retryCount = -1;
        maxRetry = 0;
        guaranteed = false;
        bypassLimit = false;
        scheduleTime = 0;
        delay = 0;

        signature = null;
        paramKeys = null;
        originalUrl = null;
        name = null;
        tag = null;
        flagged = false;

        urlParams = null;
        path = null;

        pending = false;
        urgent = false;

        manager = null;
        managerName = null;
        appender = null;

        pooled = false;
        // -1 here, while the field initializer uses 0.
        timeout = -1;
        status = STATUS_UNSENT;
        id = -1;

        commonAppended = false;
        extraAppended = false;
        globalAppended = false;
    }

    private Pingback(String url, Map<String, String> params,
                    int timingPolicy, int mergePolicy, int requestMethod,
                    boolean addDefaultParams) {
        initialize(url, params, timingPolicy, mergePolicy, requestMethod, addDefaultParams);
    }

    /**
     * createTime and uuid are set before reset(), which does not touch them.
     */
    private void initialize(String url, Map<String, String> params,
                            int timingPolicy, int mergePolicy, int requestMethod,
                            boolean addDefaultParams) {
        this.url = url;
        this.params = params;
        this.timingPolicy = timingPolicy;
        this.mergePolicy = mergePolicy;
        this.requestMethod = requestMethod;
        this.addDefaultParams = addDefaultParams;

        this.extraParams = false;

        this.createTime = System.currentTimeMillis();
        this.uuid = UUID.randomUUID();

        reset();

        checkConfig();
    }

    protected Pingback() {
        initDefaults();
        reset();
    }

    private void initDefaults() {
        this.url = null;
        this.params = null;
        this.timingPolicy = POLICY_ACCUMULATE;
        this.mergePolicy = MERGE_APPEND_PARAMS;
        this.requestMethod = defaultMethod();
        this.addDefaultParams = true;
        this.extraParams = false;

        this.createTime = -1;
        this.uuid = null;
        this.uuidString = null;

        this.sendPolicy = null;
        this.batchSupport = null;
        this.method = null;
        reset();
    }

    /**
     * Check pingback config. Using POST is recommended.
     */
    private void checkConfig() {
        if (PingbackLog.isDebug()) {
            if (!TextUtils.isEmpty(url) && url.indexOf('?') >= 0) {
                if (requestMethod == METHOD_GET) {
                    PingbackLog.info(TAG, "Passing pingback parameters in Url query string! -- ", url);
                } else {
                    PingbackLog.warn(TAG, "Passing pingback parameters in Url query string while Posting -- ", url);
                }
            }
            if (delay > 0 && timingPolicy != POLICY_DELAY) {
                PingbackLog.exception(TAG, new RuntimeException("Invalid Pingback config: Set a delay time " +
                        "but mSendPolicy is not DELAY!"));
            }
        }
    }

    /**
     * Obtain a pingback instance with default params
     * @param delay Delay in milliseconds. This property allows the pingback to
     *              be sent with a longer delay. Any value less than 1000 ms
     *              will be considered as a delay of zero.
     * @return An instance of pingback
     */
    public static Pingback obtainDelayed(long delay) {
        return obtain(POLICY_DELAY).setDelay(delay);
    }

    /**
     * Reuses a pooled instance when one is available. Either way the result is marked pooled, so
     * recycle() can return it.
     */
    private static Pingback obtain(int policy) {
        Pingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new Pingback((String) null, null,
                    policy, MERGE_APPEND_PARAMS, defaultMethod(), true);
        } else {
            pingback.initialize(null, null,
                    policy, MERGE_APPEND_PARAMS, defaultMethod(), true);
        }
        pingback.pooled = true;
        return pingback;
    }

    /**
     * The deprecated enum fields, when present in the stream, take precedence over the int fields.
     * PbSendPolicy's ordinals match POLICY_DELAY, POLICY_IMMEDIATE and POLICY_ACCUMULATE (0, 1,
     * 2).
     */
    private Object readResolve() throws ObjectStreamException {
        if (sendPolicy != null && timingPolicy != sendPolicy.ordinal()) {
            timingPolicy = sendPolicy.ordinal();
        }
        if (method != null) {
            requestMethod = method == PbMethod.POST ? METHOD_POST : METHOD_GET;
        }
        if (batchSupport != null) {
            mergePolicy = batchSupport == PbBatchSupport.BATCH ? MERGE_APPEND_PARAMS : MERGE_DUPLICATED_PARAMS;
        }
        return this;
    }

    /**
     * Obtain a pingback which should be sent as soon as possible.
     * @return An instance of pingback
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public static Pingback obtainNow() {
        return obtain(POLICY_IMMEDIATE);
    }

    /**
     * Check if this pingback has extra parameters.
     * <p>
     * <b>Very</b> internal use.
     * @return True if this pingback has extra parameters
     */
    @SuppressWarnings("unused")
    public boolean isExtraParams() {
        return extraParams;
    }

    /**
     * Check if this pingback is pending.
     * @return True if pending
     */
    @SuppressWarnings("unused")
    public boolean isPending() {
        return pending;
    }

    /**
     * Check if the pingback will be sent by default delay policy.
     * @return True if it is delayed.
     */
    @SuppressWarnings("unused")
    public boolean isDelayed() {
        return getSendPolicy() == POLICY_DELAY;
    }

    /**
     * Check if this pingback is flagged.
     * @return True if it's marked.
     */
    @SuppressWarnings("unused")
    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Check if this pingback is guaranteed for delivering.
     * @return True if it is guaranteed
     */
    public boolean isGuaranteed() {
        return guaranteed;
    }

    boolean isBypassLimit() {
        return bypassLimit;
    }

    /**
     * Check if this pingback will be sent by HTTP POST.
     * @return True for POST
     */
    public boolean isPost() {
        return requestMethod == METHOD_POST;
    }

    /**
     * Guaranteed pingbacks can always retry; others only when a non-zero max retry was set.
     */
    boolean canRetry() {
        return maxRetry != 0 || guaranteed;
    }

    public boolean isMerge() {
        return mergePolicy == MERGE_APPEND_PARAMS;
    }

    /**
     * Get the manager which sends this pingback, falling back to the default one.
     * @return The pingback manager
     */
    public final IPingbackManager getManager() {
        // The default manager name and the manager object are resolved once, then cached on the
        // pingback.
        if (TextUtils.isEmpty(managerName)) {
            managerName = PingbackManager.getDefaultBizKey();
        }
        if (manager == null) {
            manager = PingbackManagerFactory.getManager(managerName);
        }
        return manager;
    }

    /**
     * Recycle this object to the pingback pool so that it can be used again.
     */
    public void recycle() {
        // Only pool-obtained instances are cleared and released; others are left untouched.
        if (pooled) {
            initDefaults();
            // A failed release is ignored; the cleared object is simply not reused.
            try {
                pool.release(this);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Send this pingback through its manager.
     */
    public final void send() {
        getManager().sendPingback(this);
    }

    public boolean isUrgent() {
        return urgent;
    }

    private static final String TAG = "PingbackManager.PingbackClass";

    /**
     * Keeps the retry_times parameter in step with the counter.
     */
    void incrementRetryCount() {
        retryCount++;
        addParam("retry_times", String.valueOf(retryCount));
    }

    /**
     * Non-DELAY pingbacks get 0, meaning no target time. Example: delay 5000 at now=1000 gives
     * 6000.
     */
    long updateDelayTarget() {
        if (timingPolicy == POLICY_DELAY) {
            scheduleTime = System.currentTimeMillis() + delay;
            PingbackLog.debug(TAG, "Delay target time updated: ", scheduleTime);
        } else {
            scheduleTime = 0;
        }
        return scheduleTime;
    }

    public Pingback useGet() {
        requestMethod = METHOD_GET;
        return this;
    }

    public Pingback usePost() {
        requestMethod = METHOD_POST;
        return this;
    }

    /**
     * Checks for the key, not the value, so an existing null-valued key also blocks the add.
     */
    public Pingback addParamIfAbsent(String name, String value) {
        if (params == null || !params.containsKey(name)) {
            return addParam(name, value);
        }
        return this;
    }

    /**
     * Each stage is guarded by its own flag, so calling this again after a retry does not append
     * parameters twice.
     */
    public final void applyParams() {
        if (addDefaultParams && !commonAppended) {
            // Apply API-specific strategy;
            if (appender != null) {
                appender.append(this);
            }
            // Apply dynamic common parameters;
            PingbackParameterAppender dynamic =
                    PingbackParameterRegistry.getInstance().findAppender(getUrl());
            if (dynamic != null) {
                dynamic.append(this);
            } else {
                PingbackLog.warn(TAG, "No common parameters registered for url: ", getUrl());
            }

            commonAppended = true;
        }

        if (extraParams && !extraAppended) {
            ensureParams();
            PingbackParameterAppender extra = PingbackParameterRegistry.getInstance().getAppender();
            if (extra != null) {
                extra.append(this);
            }
            extraAppended = true;
        }

        if (!globalAppended) {
            GlobalExtraParameters.appendParameters(this);
            globalAppended = true;
        }

        // Finally add stime if missing
        if (!TextUtils.isEmpty(url) && !url.contains("stime=")) {
            // url is read directly, not via getUrl(), so an empty url gets no stime. stime is the
            // creation time, not the send time.
            addParamIfAbsent("stime", String.valueOf(createTime));
        }
    }

    // Set true to disable default masks
    public Pingback withoutDefaultParams() {
        addDefaultParams = false;
        return this;
    }

    /**
     * Request timeout.
     *
     * @return request timeout
     */
    public long getTimeout() {
        return timeout;
    }


    /**
     * UUID.fromString throws on a null or malformed string. uuidString is assigned first either
     * way.
     */
    public void setUuid(String uuid) {
        this.uuidString = uuid;
        this.uuid = UUID.fromString(uuid);
    }

    /**
     * Get the internal storage id.
     *
     * @return Storage id
     */
    public long getId() {
        return id;
    }

    void resetId() {
        id = -1;
    }


    /**
     * Get the pingback's name which is used to identify it.
     *
     * @return Name of this pingback, or null
     */
    public String getName() {
        return name;
    }

    /**
     * Get the timestamp creating this pingback.
     *
     * @return Timestamp
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Get the delay time if mSendPolicy set to {@link #POLICY_DELAY}.
     *
     * @return Delay time in milliseconds
     */
    public long getDelay() {
        return delay;
    }

    /**
     * Max retry times if the pingback failed to be sent.
     *
     * @return Max count of retry
     */
    public int getMaxRetry() {
        return maxRetry;
    }

    /**
     * Get this pingback's all params.
     *
     * @return Params
     */
    public final Map<String, String> getParams() {
        // always return non-null map.
        ensureParams();
        return params;
    }


    private void ensureParams() {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
    }

    /**
     * Get retry count number to send this pingback.
     *
     * @return Current retry times
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Get the target time of this pingback will be sent.
     *
     * @return Target time in milliseconds
     */
    public long getScheduleTime() {
        return scheduleTime;
    }

    /**
     * Get/Create signature and return.
     *
     * @return Signature
     */
    public String getSignature() {
        if (signature == null) {
            signature = buildSignature();
        }
        return signature;
    }

    /**
     * Get the pingback's status.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Get the policy of mSendPolicy urgency.
     *
     * @return Send policy
     */
    public int getSendPolicy() {
        return timingPolicy;
    }

    /**
     * Get the pingback's target url.
     *
     * @return Url string
     */
    public final String getUrl() {
        // An empty url is replaced by the registry default, and that value is stored into the
        // field.
        if (StringUtils.isEmpty(url)) {
            url = PingbackParameterRegistry.getInstance().getDefaultUrl();
        }
        return url;
    }

    /**
     * Get uuid created by this pingback.
     *
     * @return UUID
     */
    public UUID getUuid() {
        return uuid;
    }

    /**
     * Values are joined with "||" in paramKeys order, preferring params over URL query values;
     * missing values leave an empty slot. Example: keys [a, b] with only a=1 give "1||".
     */
    private String buildSignature() {
        if (paramKeys == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        Map<String, String> tmp = getParams();
        Map<String, String> urlParams = getUrlParams();

        for (int i = 0; i < paramKeys.length; i++) {
            String key = paramKeys[i];
            String value = tmp.get(key);
            if (TextUtils.isEmpty(value)) {
                value = urlParams.get(key);
            }
            if (!TextUtils.isEmpty(value)) {
                builder.append(value);
            }
            builder.append("||");
        }

        // Drops the trailing "||". With no keys the builder is empty and nothing is removed.
        int len = builder.length();
        if (len > 1) {
            builder.delete(len - 2, len);
        }

        return builder.toString();
    }

    @SuppressWarnings("StringBufferMayBeStringBuilder")
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Pingback{");
        sb.append("uuid=")
                .append(getUuidString());   // Show UUID not id
        sb.append(", id=")
                .append(id);
        sb.append(", createAt=")
                .append(createTime);
        sb.append(", mTimingPolicy=")
                .append(timingPolicy);
        sb.append(", mMergePolicy=")
                .append(isMerge() ? "MERGE" : "NONE");
        sb.append(", mReqMethod=")
                .append(requestMethod == METHOD_GET ? "GET" : "POST");
        sb.append(", mAddDefaultParams=")
                .append(addDefaultParams);
        sb.append(", mSignature=")
                .append(signature);
        // setMaxRetry caps at 10, so a limit of 10 is also shown as Guaranteed.
        if (maxRetry >= 10 || isGuaranteed()) {
            sb.append(", Retry=[Guaranteed]")
                    .append(", Requested=")
                    .append(maxRetry);
        } else if (maxRetry > 0) {
            sb.append(", Retry=")
                    .append(retryCount)
                    .append("/")
                    .append(maxRetry);
        } else {
            sb.append(", Retry=[DISABLED]");
        }
        sb.append(", mParams=")
                .append(params)
                .append(", mUrl=")
                .append(url);
        sb.append('}');
        return sb.toString();
    }


    public String getUuidString() {
        // Empty for instances built by initDefaults, which have no uuid.
        if (uuid == null) {
            return "";
        }
        if (uuidString == null) {
            uuidString = uuid.toString();
        }
        return uuidString;
    }

    private void parseUrl() {
        if (path == null) {
            String paramsString = null;
            String url = getUrl();
            int index = url.indexOf('?');
            if (index >= 0) {
                // Splits at the first '?' only; later '?' characters stay in the query string.
                String[] s = url.split("\\?", 2);
                path = s[0];
                paramsString = s[1];
            } else {
                path = url;
            }
            urlParams = PingbackStringUtils.parseUrlParams(paramsString);
        }
    }

    /**
     * Set the delay time in seconds for a pingback which
     * intends to be sent later.
     *
     * @param seconds Seconds for delay
     * @return Current pingback
     */
    @SuppressWarnings({"WeakerAccess", "UnusedReturnValue"})
    public Pingback setDelaySeconds(long seconds) {
        return setDelay(seconds * 1000);
    }

    /**
     * Set a name for this pingback if needed.
     *
     * @param name Name to tag this
     * @return Current pingback
     */
    public Pingback setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Set pingback status.
     *
     * @param status Status code
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAddDefaultParams() {
        return addDefaultParams;
    }

    public Pingback setFlagged(boolean flagged) {
        this.flagged = flagged;
        return this;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Set the pingback's url
     *
     * @param url Url
     * @return Current pingback
     */
    public Pingback setUrl(String url) {
        this.url = url;
        return this;
    }

    public Pingback setManagerName(String managerName) {
        this.managerName = managerName;
        return this;
    }

    public String getManagerName() {
        return managerName;
    }

    /**
     * Add a param to this pingback.
     *
     * @param key Key of param
     * @param value Value of param, if null, no param will be added
     * @return Current pingback
     */
    public Pingback addParam(String key, String value) {
        // A null value is ignored rather than stored; an existing key is overwritten.
        ensureParams();
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * Unlike addParam, putAll copies null values as they are.
     */
    public Pingback addParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return this;
        }

        if (this.params == null) {
            // preset as many slots
            this.params = new LinkedHashMap<>(params.size());
        }
        this.params.putAll(params);

        return this;
    }

    /**
     * Set the delay time in milliseconds for a pingback which
     * intends to be sent later.
     * <p>
     * A delay of at least 1000 ms sets the mSendPolicy to {@link #POLICY_DELAY};
     * a smaller one clears the delay and sets {@link #POLICY_IMMEDIATE}.
     *
     * @param delay Delay in millis
     * @return Current pingback
     */
    public Pingback setDelay(long delay) {
        // Below 1000 ms the pingback becomes IMMEDIATE and any target time is cleared. Example:
        // 500 gives IMMEDIATE; 1500 gives DELAY.
        if (delay >= 1000) {
            this.delay = delay;
            this.timingPolicy = POLICY_DELAY;
            PingbackLog.info(TAG, "Set delay: ", delay, " ms");
        } else {
            this.delay = 0;
            this.scheduleTime = 0;
            this.timingPolicy = POLICY_IMMEDIATE;
        }
        return this;
    }

    /**
     * Returns false, changing nothing, once a non-guaranteed pingback has used up maxRetry.
     */
    boolean retry() {
        int count = retryCount + 1;

        if (!isGuaranteed() && count > maxRetry) {
            return false;
        }

        retryCount = count;
        // Delay grows 10 s per retry up to 300 s. Example: retry 3 gives 30 s, retry 40 gives 300
        // s. Since it is always at least 1000 ms, the policy becomes DELAY.
        long delay = count * 10L;
        setDelaySeconds(delay > 300 ? 300 : delay);     // Second here, max is 5 minutes

        addParam("retry_times", String.valueOf(count));
        return true;
    }

    /**
     * The default id is -1; only a positive id counts as stored.
     */
    public boolean isStored() {
        return id > 0;
    }

    /**
     * Check if this pingback is sent with other queued pingbacks.
     *
     * @return True if it has {@link #POLICY_ACCUMULATE} mSendPolicy
     */
    public boolean isAccumulate() {
        return timingPolicy == POLICY_ACCUMULATE;
    }

    public Pingback setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    /**
     * Set extra params strategy for this pingback which will be
     * appended during building parameters.
     *
     * @param extraParams True to enable
     * @return Current pingback
     */
    public Pingback setExtraParams(boolean extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    /**
     * Set a tag for this pingback.
     *
     * @param tag Tag, e.g. module name
     * @return Current pingback
     */
    public Pingback setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Set this pingback's urgency when scheduling.
     *
     * @param urgent True for instant sending.
     * @return Current pingback
     */
    public Pingback setUrgent(boolean urgent) {
        this.urgent = urgent;
        return this;
    }

    /**
     * Set the max retry time limit for this pingback if it failed.
     * Has no effect once a retry count is set; the limit is capped at 10.
     *
     * @param maxRetry Max time of retry
     * @return Current pingback
     */
    public Pingback setMaxRetry(int maxRetry) {
        // Also ignored after setGuaranteed(true), which sets retryCount to 0.
        if (retryCount >= 0) {
            return this;
        }
        this.maxRetry = Math.min(maxRetry, 10);
        retryCount = 0;
        return this;
    }

    public Pingback withMaxRetry(int maxRetry) {
        return setMaxRetry(maxRetry);
    }

    /**
     * Set this pingback can be sent over the default delivery limits.
     *
     * @param bypass True to enable this special strategy
     * @return Current pingback
     */
    public Pingback setBypassLimit(boolean bypass) {
        bypassLimit = bypass;
        return this;
    }

    public Pingback disableMerge() {
        mergePolicy = MERGE_DUPLICATED_PARAMS;
        return this;
    }

    public Pingback setAddDefaultParams(boolean addDefaultParams) {
        this.addDefaultParams = addDefaultParams;
        return this;
    }

    /**
     * commonAppended is marked only when an appender actually ran.
     */
    public final void applyAppender(PingbackParameterAppender globalAppender, boolean commonAppended) {
        if (globalAppender != null) {
            globalAppender.append(this);
            if (commonAppended) {
                this.commonAppended = true;
            }
        }
    }

    /**
     * Marks a pingback that the SDK sends about itself (the QoS report).
     *
     * @return Current pingback
     */
    public Pingback markInternal() {
        this.internal = true;
        return this;
    }

    /**
     * Set if the delivery must succeed even if an exception was thrown.
     *
     * @param guaranteed True if must be delivered
     * @return Current pingback
     */
    public Pingback setGuaranteed(boolean guaranteed) {
        // true sets retryCount to 0, which blocks later setMaxRetry calls; false returns it to -1.
        this.guaranteed = guaranteed;
        // Keep unlimited retry if it set to deliver
        this.retryCount = guaranteed ? 0 : -1;
        return this;
    }

    /**
     * Set custom timeout to this pingback.
     *
     * @param timeout Timeout
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    void replaceHost(String newHost) {
        if (!TextUtils.isEmpty(newHost) && newHost.startsWith("http")) {
            originalUrl = url;
            int index = originalUrl.indexOf("?");
            if (index > 0) {
                url = newHost + url.substring(index);
            } else if (index < 0) {
                url = newHost;
            }
            // A cached path is updated only if it was already parsed; otherwise it is parsed from
            // the new url later.
            if (path != null) {
                path = newHost;
            }
        } else if (PingbackLog.isDebug()) {
            PingbackLog.warn(TAG, "Did not replace url, replacement is: ", newHost);
        }
    }

    /**
     * Shared by obtain() and recycle().
     */
    private static final Pools.Pool<Pingback> pool = new Pools.SynchronizedPool<>(10);
}
