package org.velreren.android.pingback;

import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.PingbackProperties;
import org.velreren.android.pingback.internal.logger.PingbackLog;

/**
 * The definition and main header of Pingback Framework.
 * <p>It provides top level interface such as {@link #start2()}/{@link #getPingbackContext()} etc.,
 * for whole Pingback Framework.</p>
 */
public class PingbackManager {
    /**
     * All static accessors resolve their manager through this key; changing it redirects them to
     * another registered manager.
     */
    private static String defaultBizKey = "default";
    private static volatile boolean initialized = false;

    private PingbackManager() {
    }

    private static InitChecker initChecker;

    /**
     * Set the default biz key for the application.
     *
     * @param bizKey The default biz key.
     */
    public static void setDefaultBizKey(String bizKey) {
        defaultBizKey = bizKey;
    }

    /**
     * If there is an initChecker set and PingbackManager is not initialized yet,
     * the checker's ensureInit() is called.
     */
    public static void ensureInitialized() {
        // With no checker this is a no-op.
        if (initChecker == null) {
            return;
        }

        // Quick unlocked check, then a re-read under the lock. The checker runs outside the lock,
        // so concurrent callers may each invoke it.
        if (!initialized) {
            final boolean willInit;
            synchronized (PingbackManager.class) {
                willInit = !initialized;
            }
            if (willInit) {
                PingbackLog.info("PingbackManager", "Initializing with checker.");
                initChecker.ensureInit();
            }
        }
    }

    /**
     * Return the current in use PingbackManager instance
     *
     * @return Instance of {@link IPingbackManager}
     */
    static IPingbackManager getCurrentManager() {
        // Never null: an unknown key yields the empty manager, which throws in debug.
        return PingbackManagerFactory.getManager(defaultBizKey);
    }

    /**
     * Returns pingback biz key
     *
     * @return The default biz key.
     */
    public static String getDefaultBizKey() {
        return defaultBizKey;
    }

    /**
     * Returns parameter delegate used in current pingback system
     *
     * @return The current {@link ParameterDelegate}.
     */
    public static ParameterDelegate getParameterDelegate() {
        return getCurrentManager().getParameterDelegate();
    }

    /**
     * Returns the PingbackContext used in whole pingback system.
     *
     * @return The current {@link PingbackContext}.
     */
    @Deprecated
    public static PingbackContext getPingbackContext() {
        return getCurrentManager().getContext();
    }

    /**
     * Get property of this module.
     *
     * @return The current Pingback property.
     */
    public static String getPingbackProperty() {
        return PingbackProperties.getProperty();
    }

    /**
     * Check if the manager for the default biz key is created
     *
     * @return if pingback manager is created
     */
    public static boolean isManagerCreated() {
        // findManager throws in debug when defaultBizKey is empty.
        return PingbackManagerFactory.findManager(defaultBizKey) != null;
    }

    /**
     * Idempotent; the flag only goes from false to true.
     */
    static void markInitialized() {
        synchronized (PingbackManager.class) {
            if (!initialized) {
                PingbackLog.info("PingbackManager", "Initialized");
                initialized = true;
            }
        }
    }

    /**
     * Starts the current manager.
     */
    public static void start2() {
        getCurrentManager().start();
    }

    /**
     * Is Pingback module init yet
     *
     * @return is ready or not
     */
    public static boolean isReady() {
        // Debug throws when no manager exists for the default key; otherwise the error is reported
        // and false returned.
        ensureInitialized();
        if (!isManagerCreated()) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!");
            }
            PingbackLog.reportThrowable("PingbackManager", new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
            return false;
        }

        return true;
    }
}
