/*
 * Builds and registers an IPingbackManager for one biz key from options gathered on a
 * PingbackInitializer. build() first claims a process-wide first-run flag, and only the first
 * build in the process applies global settings such as the lifecycle callback, logger, network
 * delegate, schema, cloud control, debug and QoS switches. Every build then supplies a parameter
 * delegate if none was given, creates the manager through PingbackManagerFactory, and attaches
 * interceptors, the appender and extra parameters. It also pushes user and device ids into the
 * context and marks PingbackManager as initialized. initialize() is build() with the result
 * dropped.
 */
package org.velreren.android.pingback;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import org.velreren.android.pingback.bizreport.IBizExceptionReporter;
import org.velreren.android.pingback.context.AbsParameterDelegate;
import org.velreren.android.pingback.context.AbstractPingbackContext;
import org.velreren.android.pingback.context.ParameterWithPingbackContext;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextEmptyImpl;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.android.pingback.internal.PingbackActivityLifecycleCallback;
import org.velreren.android.pingback.internal.PingbackProperties;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.schema.SchemaManager;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.internal.utils.ProcessUtils;
import org.velreren.android.pingback.logger.IPingbackLogger;
import org.velreren.android.pingback.nettype.NetworkTypeDelegate;
import org.velreren.android.pingback.params.GlobalExtraParameters;
import org.velreren.android.pingback.params.PingbackParameterAppender;
import org.velreren.android.pingback.params.ProductCommonParameters;

@SuppressWarnings("WeakerAccess")
public final class PingbackInitializer {
    /**
     * Shared by all initializers in the process. build() reads and clears it under the class lock,
     * so exactly one build sees true.
     */
    private static volatile boolean firstRun = true;

    private AbsParameterDelegate parameterDelegate;
    private PingbackContext pingbackContext;
    private Context context;
    private String userId = null;
    private String deviceId = null;
    private IPingbackLogger logger;
    private ArrayList<PingbackInterceptor> interceptors;
    private Map<String, String> extraParameters = null;
    private boolean debugEnabled = false;
    private boolean qosEnabled = true;
    private boolean cloudControlEnabled = true;
    private boolean cloudControlPolled = true;
    private boolean schemaCheckEnabled = true;
    private PingbackParameterAppender parameterAppender;
    private String bizKey;
    private NetworkTypeDelegate networkTypeDelegate;
    private IPingbackManager pingbackManager;
    private IBizExceptionReporter bizExceptionReporter;

    public PingbackInitializer(Context context, String bizKey, AbsParameterDelegate parameterDelegate) {
        // Stores the application context, which build() later checks for being an Application. A
        // null context argument throws NullPointerException here.
        this.context = context.getApplicationContext();
        this.bizKey = bizKey;
        this.parameterDelegate = parameterDelegate;
        pingbackContext = null;
    }

    /**
     * Initializes the PingbackManager instance.
     *
     * @throws PingbackRuntimeException if any error occures in the process of initialization.
     */
    public void initialize() throws PingbackRuntimeException {
        build();
    }

    public synchronized IPingbackManager build() throws PingbackRuntimeException {
        final boolean isFirstRun;
        synchronized (PingbackInitializer.class) {
            isFirstRun = PingbackInitializer.firstRun;
            PingbackInitializer.firstRun = false;
        }

        // A key already in the factory's map throws. An empty key is never reported as registered,
        // so it passes here and fails later at createManager.
        if (PingbackManagerFactory.isRegistered(bizKey)) {
            throw new AlreadyInitializedException();
        }

        if (context == null) {
            throw new MissingNecessaryComponentException("Context");
        }
        // The global setup below runs only for the first build in the process, even when that
        // build is for a different biz key than later ones.
        if (isFirstRun) {
            // The activity lifecycle callback is registered only from the main process, and only
            // when the stored context is an Application.
            if (context instanceof Application && ProcessUtils.isMainProcess(context)) {
                ((Application) context).registerActivityLifecycleCallbacks(new PingbackActivityLifecycleCallback());
            }

            PingbackContextHolder.setContext(context);
            PingbackProperties.init(context);
            if (logger != null) {
                PingbackLog.setLogger(logger);
            }

            if (networkTypeDelegate != null) {
                PingbackNetworkUtils.setNetworkTypeDelegate(networkTypeDelegate);
            }

            if (parameterAppender != null) {
                ProductCommonParameters.setCustomAppender(parameterAppender);
            }

            // Debug mode also switches SchemaManager into test mode and PingbackLog into debug,
            // which makes the pingback checks throw instead of report.
            SchemaManager.setEnabled(schemaCheckEnabled);
            SchemaManager.setTestMode(debugEnabled);
            CloudControlManager.setCloudControlEnabled(cloudControlEnabled);
            CloudControlManager.setRequestEnabled(cloudControlPolled);
            PingbackLog.setDebug(debugEnabled);
            QosMonitor.getInstance().setEnabled(qosEnabled);
            PingbackBizExceptionUtils.setReporter(bizExceptionReporter);
        }

        // Without a delegate, the configured pingbackContext is wrapped, or the shared empty
        // context when none is set, so the manager always gets a non-null delegate.
        if (parameterDelegate == null) {
            if (pingbackContext == null) {
                pingbackContext = PingbackContextEmptyImpl.getInstance();
            }
            parameterDelegate = new ParameterWithPingbackContext(pingbackContext);
        }

        // createManager returns null only for an empty bizKey. For example, bizKey "" ends in
        // MissingNecessaryComponentException with the message "Failed to initialize
        // PingbackManager, BizKey is Missing".
        pingbackManager = PingbackManagerFactory.createManager(bizKey, context, parameterDelegate, parameterAppender);
        if (pingbackManager == null) {
            throw new MissingNecessaryComponentException("BizKey");
        }

        // Interceptors are added in list order, which is the order the manager runs them.
        if (interceptors != null && !interceptors.isEmpty()) {
            for (int i = 0; i < interceptors.size(); i++) {
                pingbackManager.addInterceptor(interceptors.get(i));
            }
        }

        if (parameterAppender != null) {
            pingbackManager.addParameterAppender(parameterAppender);
        }

        if (extraParameters != null) {
            GlobalExtraParameters.addParameters(extraParameters);
        }

        // User and device ids are applied only when the context is an AbstractPingbackContext, and
        // empty values are ignored.
        if (pingbackContext instanceof AbstractPingbackContext) {
            if (!TextUtils.isEmpty(userId)) {
                ((AbstractPingbackContext) pingbackContext).setPrimaryValue(userId);
            }

            if (!TextUtils.isEmpty(deviceId)) {
                ((AbstractPingbackContext) pingbackContext).setSecondaryValue(deviceId);
            }
        }

        // After this, PingbackManager.ensureInitialized no longer calls its init checker.
        PingbackManager.markInitialized();
        return pingbackManager;
    }

    /**
     * Whether enable qos module or not.
     *
     * @param qosEnabled true if enable qos
     * @return this PingbackInitializer
     */
    public PingbackInitializer setQosEnabled(boolean qosEnabled) {
        // Like the other switches, this takes effect only if this initializer performs the first
        // build in the process.
        this.qosEnabled = qosEnabled;
        return this;
    }

    /**
     * Whether enable cloud control module or not.
     *
     * @param cloudControlEnabled true if enable cloud control
     * @return this PingbackInitializer
     */
    public PingbackInitializer setCloudControlEnabled(boolean cloudControlEnabled) {
        this.cloudControlEnabled = cloudControlEnabled;
        return this;
    }

    /**
     * Set the pingback manager to be debugable or not
     *
     * @param debugEnabled true if enable this flag
     * @return this PingbackInitializer
     */
    public PingbackInitializer setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    /**
     * Thrown by build() when its biz key already has a registered manager.
     */
    static class AlreadyInitializedException extends PingbackRuntimeException {
        public AlreadyInitializedException() {
            super("PingbackManager is already initialized.");
        }
    }

    static class MissingNecessaryComponentException extends PingbackRuntimeException {
        public MissingNecessaryComponentException(String component) {
            // For example, component "Context" yields "Failed to initialize PingbackManager,
            // Context is Missing".
            super(String.format("Failed to initialize PingbackManager, %s is Missing", component));
        }
    }
}
