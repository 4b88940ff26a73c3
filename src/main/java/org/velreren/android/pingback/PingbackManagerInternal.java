/*
 * Implements a real pingback manager for one biz key. sendPingback filters a pingback against the
 * cloud-control black list and checks its biz key. enqueue then validates it on the caller's
 * thread and hands the rest to an in-process executor, which runs interceptors, applies parameters
 * and the schema, and either stores the pingback when offline or dispatches it to the scheduler.
 * Per-manager state lives in PingbackEnv, while the scheduler, data source and monitor come from
 * the scheduler's SharedEnv. Schema loading and cloud-control sync happen only after start();
 * sending does not check whether start() has run.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.ParameterWithPingbackContext;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextEmptyImpl;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.android.pingback.internal.PingbackConfig;
import org.velreren.android.pingback.internal.PingbackMonitor;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.executor.PingbackExecutorUtil;
import org.velreren.android.pingback.internal.executor.PingbackRunnable;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.schema.FieldInfo;
import org.velreren.android.pingback.internal.schema.Schema;
import org.velreren.android.pingback.internal.schema.SchemaEvent;
import org.velreren.android.pingback.internal.schema.SchemaManager;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.internal.utils.StringUtils;
import org.velreren.android.pingback.params.PingbackParameterAppender;

final class PingbackManagerInternal implements IPingbackManager {
    private PingbackEnv env;
    private InternalScheduler scheduler;
    private PingbackDataSource dataSource;
    private PingbackMonitor monitor;
    /**
     * Volatile so the fast check in start() sees a start made on another thread.
     */
    private volatile boolean started = false;

    PingbackManagerInternal(Context context, String bizKey, ParameterDelegate parameterDelegate) {
        if (context == null) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("NULL context detected!");
            }
            PingbackLog.reportThrowable("PingbackManager.PingbackManagerTag", new PingbackRuntimeException("NULL context detected!"));
        }

        // Substitutes a delegate over the empty context, so PingbackEnv always gets a non-null
        // delegate and builds a SchemaManager.
        if (parameterDelegate == null) {
            parameterDelegate = new ParameterWithPingbackContext(PingbackContextEmptyImpl.getInstance());
        }

        env = new PingbackEnv(context, bizKey, parameterDelegate);
        // The scheduler, data source and monitor are obtained from InternalScheduler.getInstance
        // rather than built here.
        scheduler = InternalScheduler.getInstance(context);

        SharedEnv sharedEnv = scheduler.getSharedEnv();
        dataSource = sharedEnv.getDataSource();
        monitor = sharedEnv.getMonitor();
    }

    private void runStartup() {
        // Order: the schema load is queued on the misc executor and not awaited. Then cloud
        // control is synced, stored QoS data is dumped and the scheduler is told the client
        // started.
        prepareSchema();
        syncCloudControl();
        QosMonitor.getInstance().dumpStoredData();
        scheduler.onClientStart();
    }

    private void prepareSchema() {
        final SchemaManager schemaManager = env.getSchemaManager();
        if (schemaManager != null) {
            PingbackExecutorUtil.executeMisc(new Runnable() {
                @Override
                public void run() {
                    schemaManager.loadSchema();
                }
            });
        }
    }

    @Override
    public void start() {
        // Returns without starting when pingback is not ready; in debug mode isReady throws
        // instead.
        if (!PingbackManager.isReady()) {
            return;
        }

        // A cheap check comes first; the synchronized test-and-set below lets only one caller go
        // on to start.
        if (started) {
            return;
        }

        boolean tempStarted = false;
        synchronized (this) {
            tempStarted = started;
            started = true;
        }
        if (tempStarted) {
            return;
        }

        monitor.start();
        // A startup delay of zero or less runs startup on the calling thread. A positive delay
        // posts it to the delay manager's handler; for example, 3000 runs it after 3000 ms.
        long delayTime = PingbackConfig.getStartupDelay();
        if (delayTime <= 0) {
            runStartup();
        } else {
            scheduler.getSharedEnv().getDelayManager().getHandler().
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runStartup();
                        }
                    }, delayTime);
        }
    }

    @Override
    public ParameterDelegate getParameterDelegate() {
        return env.getParameterDelegate();
    }

    @Override
    public PingbackParameterAppender getParameterAppender() {
        return env.getParameterAppender();
    }

    public void syncCloudControl() {
        if (CloudControlManager.isCloudControlEnabled()) {
            applyCloudControl((JSONObject) null);
        }
    }

    private boolean checkPingback(Pingback pingback) {
        if (!PingbackManager.isReady()) {
            return false;
        }

        // An empty-url pingback is recycled before the debug exception, so it must not be used
        // after this returns false.
        if (StringUtils.isEmpty(pingback.getUrl())) {
            PingbackLog.warn("PingbackManager.PingbackManagerTag", "Pingback with empty url: ", pingback);
            pingback.recycle();
            if (PingbackLog.isDebug()) {
                throw new IllegalArgumentException("PM_empty_url_pingback");
            }

            return false;
        }

        if (PingbackLog.isDebug() && pingback.getParams().isEmpty()) {
            Map<String, String> urlParams = pingback.getUrlParams();
            if (urlParams == null || urlParams.isEmpty()) {
                throw new PingbackRuntimeException("Empty pingback detected!");
            }
        }

        return true;
    }

    private boolean runInterceptors(Pingback pingback) {
        ArrayList<PingbackInterceptor> interceptors = env.getInterceptors();
        if (interceptors.isEmpty()) {
            return true;
        }

        // Every interceptor must return true from shouldIntercept. The first false drops the
        // pingback, and later interceptors are not asked: with three interceptors where the second
        // returns false, the third never runs.
        for (int i = 0, interceptorsSize = interceptors.size(); i < interceptorsSize; i++) {
            PingbackInterceptor interceptor = interceptors.get(i);
            if (!interceptor.shouldIntercept(pingback)) {
                PingbackLog.log("PingbackManager.PingbackManagerTag", "Interceptor returned false!");
                return false;
            }
        }

        return true;
    }

    private void enqueue(final Pingback pingback) {
        // Validation runs on the caller's thread; interceptors, parameters and the schema are
        // handled later on the executor.
        if (!checkPingback(pingback)) {
            return;
        }

        // The monitor is notified before interceptors run, so it also sees pingbacks they later
        // drop.
        monitor.onPingbackAdded(pingback);
        PingbackExecutorUtil.executeInProcess(new PingbackRunnable(pingback) {
            @Override
            public void run() {
                // A dropped pingback is recycled here, since nothing else will use it.
                if (!runInterceptors(pingback)) {
                    pingback.recycle();
                    return;
                }

                pingback.resetId();
                pingback.applyParams();

                Schema schema = null;
                SchemaManager schemaManager = env.getSchemaManager();
                if (schemaManager != null) {
                    schema = schemaManager.getSchema();
                }
                // Makes sure pbv is present. applySchema overwrites it with the schema version
                // when a schema applies, so without a schema it stays empty unless it was already
                // set.
                pingback.addParamIfAbsent("pbv", "");
                if (schema != null) {
                    applySchema(pingback, schema);
                }

                Context ctx = env.getContext();
                // With no network the pingback is saved to the data source and recycled instead of
                // dispatched; a null context skips this check.
                if (ctx != null && !PingbackNetworkUtils.isNetworkAvailable(ctx)) {
                    if (PingbackLog.isDebug()) {
                        PingbackLog.warn("PingbackManager.PingbackManagerTag", "No network, save ", pingback);
                    }
                    dataSource.insertOne(pingback);
                    pingback.recycle();
                    return;
                }

                scheduler.dispatch(3, pingback, 0L);
            }
        });
    }

    @Override
    @Deprecated
    public PingbackContext getContext() {
        return env.getPingbackContext();
    }

    @Override
    public void registerAssembler(final PingbackAssembler<Pingback> assembler) {
        if (assembler == null) {
            return;
        }

        // Assembly runs on the misc executor. The assembled pingback goes through sendPingback,
        // and the assembler is recycled after sending.
        PingbackExecutorUtil.executeMisc(new Runnable() {
            @Override
            public void run() {
                Pingback pingback = assembler.assemble(env.getBizKey());
                sendPingback(pingback);
                assembler.recycle();
            }
        });
    }

    @Override
    public void sendPingback(Pingback pingback) {
        if (pingback == null) {
            PingbackLog.log("PingbackManager.PingbackManagerTag", "Added a null Pingback!");
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("Added a null pingback!");
            }
            return;
        } else if (CloudControlManager.isControlled(pingback.getName(), pingback.getSignature())) {
            PingbackLog.log("PingbackManager.PingbackManagerTag", "Dropping pingback due to black list matched: ", pingback.getName(), ", ", pingback.getSignature());
            return;
        }

        String targetBizKey = pingback.getManagerName();
        String myBizKey = env.getBizKey();
        // A pingback already tagged for another biz key throws in debug mode but is otherwise
        // still sent through this manager. An untagged one is stamped with this manager's key.
        if (!TextUtils.isEmpty(targetBizKey)) {
            if (!TextUtils.equals(targetBizKey, myBizKey)) {
                if (PingbackLog.isDebug()) {
                    throw new PingbackRuntimeException("Mismatch bizKey: from Pingback: " + targetBizKey + ", mine is " + myBizKey);
                }
            }
        } else {
            pingback.setManagerName(myBizKey);
        }

        enqueue(pingback);
    }

    @Override
    public void addInterceptor(PingbackInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        env.addInterceptor(interceptor);
    }

    @Override
    public void addParameterAppender(PingbackParameterAppender parameterAppender) {
        env.setParameterAppender(parameterAppender);
    }

    public void applyCloudControl(JSONObject json) {
        if (CloudControlManager.isCloudControlEnabled()) {
            // Given JSON is applied directly, while null triggers a request for fresh switches.
            // Nothing happens while cloud control is disabled.
            if (json != null) {
                CloudControlManager.applySwitchJson(json);
            } else {
                CloudControlManager.requestSwitches();
            }
        }
    }

    void setInterval(long interval) {
        scheduler.handleScheduled(interval);
    }

    private void applySchema(Pingback pingback, Schema schema) {
        // Only flagged pingbacks that are not pending are trimmed by the schema.
        if (!pingback.isFlagged() || pingback.isPending()) {
            return;
        }

        Map<String, String> params = pingback.getParams();
        // The event is looked up by the pingback's t parameter. No event, or an event without
        // fields, leaves the pingback unchanged.
        SchemaEvent schemaEvent = schema.getEvent(params.get("t"));
        if (schemaEvent == null) { // no matching event
            return;
        }

        Map<String, FieldInfo> fields = schemaEvent.getFields();
        if (fields == null || fields.isEmpty()) {
            return;
        }

        Set<String> recordSelf = null;
        if (PingbackLog.isDebug()) {
            recordSelf = new HashSet<>(params.keySet());
        }

        // Trims the map from getParams to the schema's field names. For example, params {t, a, b,
        // pbv} with fields {t, a} keep {t, a}; debug mode logs the removed {b, pbv}, and pbv is
        // then set again to the schema version.
        params.keySet().retainAll(fields.keySet());

        if (PingbackLog.isDebug() && recordSelf != null) {
            recordSelf.removeAll(fields.keySet());
            PingbackLog.log("PingbackManager.PingbackManagerTag", "Removed keys: ", recordSelf);
        }

        pingback.addParam("pbv", schema.getVersion());

        if (!TextUtils.isEmpty(schemaEvent.url)) {
            pingback.replaceHost(schemaEvent.url);
        }
    }
}
