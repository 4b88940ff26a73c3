/*
 * Keeps the process-wide registry of IPingbackManager instances keyed by biz key. createManager
 * builds a PingbackManagerInternal and stores it, replacing any manager under the same key.
 * findManager first lets PingbackManager run its lazy init and then looks the key up. getManager
 * never returns null: it falls back to a shared EmptyPingbackManager whose every method reports
 * misuse and returns a placeholder.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.ParameterWithPingbackContext;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextEmptyImpl;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.params.PingbackParameterAppender;
import org.velreren.android.pingback.params.ProductCommonParameters;

public class PingbackManagerFactory {

    /**
     * ConcurrentHashMap lets lookups run from any thread without locking while managers are being
     * registered.
     */
    private final static ConcurrentHashMap<String, IPingbackManager> managers = new ConcurrentHashMap<>();

    private PingbackManagerFactory() {
    }

    static boolean isRegistered(String bizKey) {
        // An empty or null key is never registered.
        return !TextUtils.isEmpty(bizKey) && managers.containsKey(bizKey);
    }

    /**
     * Find a {@link IPingbackManager} by target bizKey.
     *
     * @param bizKey Biz key of target manager.
     * @return An {@link IPingbackManager} instance.
     */
    public static IPingbackManager findManager(String bizKey) {
        // Lets a registered init checker initialize pingback before the lookup, if initialization
        // has not happened yet.
        PingbackManager.ensureInitialized();
        // An empty key throws in debug mode and otherwise yields null, which getManager then turns
        // into the empty manager.
        if (TextUtils.isEmpty(bizKey)) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("Null biz key for PingbackManager!!!");
            }

            return null;
        }

        return managers.get(bizKey);
    }

    /**
     * Returns a non-null {@link IPingbackManager} instance according to given bizKey.
     * If no manager matches the given bizKey, an empty manager is returned.
     *
     * @param bizKey The biz key for query.
     * @return Instance of {@link IPingbackManager}
     */
    public static IPingbackManager getManager(String bizKey) {
        IPingbackManager result = findManager(bizKey);
        if (result == null) {
            // Calling keySet through the AbstractMap type binds to the method returning a plain
            // Set, instead of ConcurrentHashMap's KeySetView overload, which not every Android
            // runtime provides.
            PingbackLog.error("PingbackManager.PingbackManagerFactory", "Getting empty instance, requiring bizKey: ", bizKey, ", Available keys: ", ((AbstractMap<String, IPingbackManager>) managers).keySet());
            // In debug mode the stack is logged here, and EmptyPingbackManager.getInstance then
            // throws anyway.
            if (PingbackLog.isDebug()) {
                PingbackLog.logThrowable("PingbackManager.PingbackManagerFactory", new RuntimeException());
            }
            return EmptyPingbackManager.getInstance();
        }

        return result;
    }

    static IPingbackManager createManager(String bizKey, Context context, ParameterDelegate parameterDelegate, PingbackParameterAppender parameterAppender) {
        if (TextUtils.isEmpty(bizKey)) {
            return null;
        }

        IPingbackManager manager = new PingbackManagerInternal(context, bizKey, parameterDelegate);
        // A null appender is passed through as well, which leaves the env's appender null.
        manager.addParameterAppender(parameterAppender);

        // put overwrites an earlier manager under the same key; PingbackInitializer guards against
        // that with isRegistered.
        managers.put(bizKey, manager);
        return manager;
    }

    private static class EmptyPingbackManager implements IPingbackManager {

        /**
         * Lazily created with double-checked locking; volatile makes the fully built instance
         * visible to other threads.
         */
        private static volatile EmptyPingbackManager instance = null;

        public static EmptyPingbackManager getInstance() {
            if (instance == null) {
                synchronized (EmptyPingbackManager.class) {
                    if (instance == null) {
                        instance = new EmptyPingbackManager();
                    }
                }
            }

            // The instance is created before this check, but in debug mode callers never receive
            // it.
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("Getting an EMPTY PingbackManager!");
            }

            return instance;
        }

        private void reportEmptyUsage() {
            // Debug or strict mode throws so misuse shows at once. Otherwise the misuse is
            // reported and the caller gets the method's fallback value.
            if (PingbackLog.isDebug() || PingbackLog.isStrictMode()) {
                throw new PingbackRuntimeException("EmptyPingbackManager used.");
            }

            PingbackLog.reportThrowable("PingbackManager.PingbackManagerFactory", new PingbackRuntimeException("EmptyPingbackManager used."));
        }

        @Override
        public void registerAssembler(PingbackAssembler<Pingback> assembler) {
            reportEmptyUsage();
        }

        @Override
        public ParameterDelegate getParameterDelegate() {
            reportEmptyUsage();
            return ParameterWithPingbackContext.DEFAULT_DELEGATE;
        }

        @Override
        public PingbackParameterAppender getParameterAppender() {
            reportEmptyUsage();
            return ProductCommonParameters.getAppender();
        }

        @Override
        public void start() {
            reportEmptyUsage();
        }

        @Override
        public void sendPingback(Pingback pingback) {
            reportEmptyUsage();
        }

        @Override
        public void addInterceptor(PingbackInterceptor interceptor) {
            reportEmptyUsage();
        }

        @Override
        public void addParameterAppender(PingbackParameterAppender parameterAppender) {
            reportEmptyUsage();
        }

        @Override
        public PingbackContext getContext() {
            reportEmptyUsage();
            return PingbackContextEmptyImpl.getInstance();
        }
    }
}
