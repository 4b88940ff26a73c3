/*
 * Holds the per-manager state that PingbackManagerInternal reads while sending: the Android
 * context, biz key, parameter delegate, a SchemaManager built from that delegate, an ordered
 * interceptor list, the current parameter appender and a lazily derived PingbackContext. The
 * constructor checks its inputs, and setParameterAppender and addInterceptor fill in the rest
 * after construction. Both of those return this, so calls can be chained.
 */
package org.velreren.android.pingback;

import android.content.Context;

import java.util.ArrayList;

import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.ParameterWithPingbackContext;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextWithDelegate;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.schema.SchemaManager;
import org.velreren.android.pingback.params.PingbackParameterAppender;

class PingbackEnv {
    private ArrayList<PingbackInterceptor> interceptors;
    private PingbackParameterAppender parameterAppender;
    private PingbackContext pingbackContext;
    private ParameterDelegate parameterDelegate;
    private Context context;
    private SchemaManager schemaManager;
    private String bizKey;

    PingbackEnv(Context context, String bizKey, ParameterDelegate parameterDelegate) {
        this.context = context;
        this.parameterDelegate = parameterDelegate;
        this.bizKey = bizKey;
        // A null context throws only in debug mode. Otherwise it is reported and construction goes
        // on, so getContext may later return null.
        if (this.context == null) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("NULL context detected!");
            }
            PingbackLog.reportThrowable("PingbackManager.PingbackEnv", new PingbackRuntimeException("NULL context detected!"));
        }
        // With a null delegate no SchemaManager is built, so getSchemaManager returns null and
        // callers must check for it.
        if (this.parameterDelegate == null) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("NULL ParameterDelegate detected!");
            }
            PingbackLog.reportThrowable("PingbackManager.PingbackEnv", new PingbackRuntimeException("NULL pingbackContext detected!"));
        } else {
            this.schemaManager = new SchemaManager(parameterDelegate);
        }
        // Capacity 5 is only an initial size; the list grows as interceptors are added.
        this.interceptors = new ArrayList<>(5);
    }

    public PingbackEnv setParameterAppender(PingbackParameterAppender parameterAppender) {
        this.parameterAppender = parameterAppender;
        return this;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the live list, not a copy, so the manager sees interceptors added later.
     */
    ArrayList<PingbackInterceptor> getInterceptors() {
        return interceptors;
    }

    public PingbackParameterAppender getParameterAppender() {
        return parameterAppender;
    }

    public ParameterDelegate getParameterDelegate() {
        return parameterDelegate;
    }

    /**
     * Firstly returns PingbackContext in given {@link #parameterDelegate}, if not ParameterDelegate would be treated as PingbackContext
     *
     * @return PingbackContext related to this {@link PingbackEnv}
     */
    @Deprecated
    public PingbackContext getPingbackContext() {
        // The first result is cached in pingbackContext and returned on every later call.
        if (pingbackContext == null) {
            pingbackContext = parameterDelegate instanceof ParameterWithPingbackContext ?
                    ((ParameterWithPingbackContext) parameterDelegate).getPingbackContext() :
                    new PingbackContextWithDelegate(parameterDelegate);
        }
        return pingbackContext;
    }

    public SchemaManager getSchemaManager() {
        return schemaManager;
    }

    PingbackEnv addInterceptor(PingbackInterceptor interceptor) {
        // Null interceptors are skipped and duplicates are kept. List order is the order in which
        // the manager runs them.
        if (interceptor != null) {
            interceptors.add(interceptor);
        }

        return this;
    }

    public String getBizKey() {
        return bizKey;
    }
}
