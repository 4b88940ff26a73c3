package com.iqiyi.cable;

import com.iqiyi.cable.util.Checks;
import com.iqiyi.cable.util.CableLog;
import com.iqiyi.cable.util.ThreadUtils;

import java.lang.reflect.Array;

/**
 * The Cable Initializer, which customizes the behaviors for build-in Cable featured supports
 * from latter calling after Initialized.<br><br>
 * The Initializer is <b>singleton</b>
 *
 */
public class CableInitializer {
    /**
     * strategy for creating processes on Application Startup
     * @see #createProcessStrategy()
     */
    public static final int CREATE_PROCESS_STRATEGY_ALL = 0;

    /**
     * strategy for creating processes on Application Startup
     * @see #createProcessStrategy()
     */
    public static final int CREATE_PROCESS_STRATEGY_MAIN = 1;

    /**
     * strategy for creating processes on Application Startup
     * @see #createProcessStrategy()
     */
    public static final int CREATE_PROCESS_STRATEGY_SUB = 2;

    /**
     * strategy for creating processes on Application Startup
     *
     * @see #createProcessStrategy()
     */
    public static final int CREATE_PROCESS_STRATEGY_NONE = 3;

    /**
     * the default large threshold in bytes returned by {@link #largeThreshold()} = {@value}
     */
    public static final int LARGE_THRESHOLD_DEFAULT = 100 * 8 * 1024;
    private static CableInitializer instance;
    /**
     * These two are static and are set only through their setters. init does not touch them, so
     * they stay null until set and keep their values across re-init.
     */
    private static IModuleFetcher moduleFetcher;
    private static ICallbackSwap callbackSwap;


    /**
     * intialize cableInitializer if user gave one
     * @param initializer the cableInitializer user gave
     * @see CableInitializer#createDefault
     */
    public static void init (CableInitializer initializer) {
        // A null initializer selects the default one. Calling init again replaces the singleton
        // used by every later getInitializer call.
        if (initializer == null) {
            instance = createDefault();
        } else {
            instance = initializer;
        }
    }

    private static CableInitializer createDefault() {
        return new CableInitializer();
    }

    /**
     * get singleton CableInitializer Instance
     *
     * @return the initializer
     */
    public static CableInitializer getInitializer() {
        // Every instance method reached through this, such as isDebug, fails before Cable.init has
        // run.
        Checks.checkNotNull(instance, "Cable not init");
        return instance;
    }

    /**
     * Set the {@link CableInitializer.IModuleFetcher} of this {@link CableInitializer}
     *
     * @param iModuleFetcher the module fetcher you will use
     */
    public static void setModuleFetcher(IModuleFetcher iModuleFetcher) {
        // This is static, so it is shared by every initializer instance.
        moduleFetcher = iModuleFetcher;
    }

    /**
     * return the module fetcher of this cable intializer
     *
     * @return the module fetch you set
     */
    public static IModuleFetcher getModuleFetcher() {
        return moduleFetcher;
    }

    /**
     * Gets the {@link CableInitializer.ICallbackSwap} of this {@link CableInitializer}
     *
     * @return the callback swapter to swap callback and wrapper
     */
    public static ICallbackSwap getCallbackSwap() {
        return callbackSwap;
    }

    /**
     * Sets the {@link CableInitializer.ICallbackSwap} of this {@link CableInitializer}.
     *
     * @param callbackSwap the new callback swapter to swap callback and wrapper
     */
    public static void setCallbackSwap(ICallbackSwap callbackSwap) {
        CableInitializer.callbackSwap = callbackSwap;
    }

    /**
     * this initializer controls if cable is debug
     * @return if it is debugging
     */
    public boolean isDebug() {
        // Debug is off unless a subclass overrides this.
        return false;
    }

    /**
     * process creating strategy, overridable
     *
     * @return int, one of
     * {@link #CREATE_PROCESS_STRATEGY_ALL}
     * {@link #CREATE_PROCESS_STRATEGY_MAIN}
     * {@link #CREATE_PROCESS_STRATEGY_SUB}
     * {@link #CREATE_PROCESS_STRATEGY_NONE}
     */
    public int createProcessStrategy() {
        // By default processes are created under the ALL strategy (0). Subclasses return one of
        // the other CREATE_PROCESS_STRATEGY_* constants to change it.
        return CREATE_PROCESS_STRATEGY_ALL;
    }

    /**
     * specifies if callback should run on UI Thread
     * @return <code>true</code> as default
     */
    public boolean callbackRunOnUIThread() {
        return true;
    }

    /**
     * specifies if one-way invocation is enabled
     * @return <code>false</code> as default
     */
    public boolean onewayFlag() {
        return false;
    }

    /**
     * the large threshold in bytes
     *
     * @return default = {@link #LARGE_THRESHOLD_DEFAULT} in bytes (= 100 * 8KB)
     */
    public int largeThreshold() {
        // 100 * 8 * 1024 = 819200 bytes, i.e. 800 KB. Subclasses can override this to change the
        // limit.
        return LARGE_THRESHOLD_DEFAULT;
    }

    /**
     * default value for the given return class:
     * <code>null</code> for void and other objects, <code>false</code> for boolean,
     * Integer 0 for other primitives, "" for String and an empty array for arrays
     *
     * @param clz the return class to give default value
     * @return the default value
     */
    public Object getDefaultValue(Class<?> clz) {
        // Only the primitive types are matched here. Wrapper classes like Integer.class are not
        // primitive, so they get null like any other object.
        Object value = null;
        if (clz.isPrimitive()) {
            if (clz == void.class) {
                value = null;
            } else if (clz == boolean.class) {
                value = false;
            } else {
                // This is a boxed Integer 0 for every non-boolean primitive, including long,
                // double and char.
                value = 0;
            }
        } else if (clz == String.class) {
            value = "";
        } else if (clz.isArray()) {
            // This is a zero-length array of the same component type, e.g. int[] gives new int[0]
            // and String[] gives new String[0].
            value = Array.newInstance(clz.getComponentType(), 0);
        }
        return value;
    }

    /**
     * fetch a real module instance by the given module name
     *
     * @see Cable
     */
    public interface IModuleFetcher {
        /**
         * Fetch a new module
         *
         * @param identifier Module Identifier, eg Class Name
         * @return the module you want to fetch
         */
        Object getModule(String identifier);
    }


    /**
     * The interface {@link CableInitializer.ICallbackSwap}.
     * Used for IPC Callback Swap, to swap a callback object to wrapper and swap back
     */
    public interface ICallbackSwap {
        /**
         * swap callback to {@link ICallback} wrapper
         *
         * @param binder the callback object to wrap
         * @return the wrapped ICallback
         */
        ICallback swap(Object binder);

        /**
         * swap {@link ICallback} wrapper back
         * @param callback the cable callback
         * @return the unwrapped callback object
         */
        Object swapBack(ICallback callback);
    }

    /**
     * The interface {@link CableInitializer.ILog}.
     * The user LogUtils the {@link ILog} to LogUtils the logs
     */
    public interface ILog {
        /**
         * Debug level log
         *
         * @param tag the tag to mark the log
         * @param msg the message
         */
        void d(String tag, String msg);

        /**
         * Warning level log
         *
         * @param tag the tag to mark the log
         * @param msg the message
         */
        void w(String tag, String msg);

        /**
         * Error level log
         *
         * @param tag the tag to mark the log
         * @param msg the message
         */
        void e(String tag, String msg);
    }

    /**
     * The interface {@link CableInitializer.IThreadPool}.
     * The user execute the {@link IThreadPool} to process the Cable tasks
     */
    public interface IThreadPool {
        /**
         * execute the runnable
         *
         * @param runnable the runnable to process some tasks
         * @param tag      the tag to mark the executing thread
         */
        void execute(Runnable runnable, String tag);
    }

    /**
     * cable logger
     *
     * @return the logger which cable used
     * @see CableLog
     */
    public ILog initLog() {
        // Override this to route Cable logs elsewhere. Each call here returns a new
        // CableLog.AndroidLogger.
        return new CableLog.AndroidLogger();
    }

    /**
     * cable thread pool
     *
     * @return the thread pool which cable used
     * @see ThreadUtils.Default#execute(Runnable, String)
     */
    public IThreadPool initThreadPool() {
        // Override this to run Cable tasks on another executor. Each call here returns a new
        // ThreadUtils.Default.
        return new ThreadUtils.Default();
    }
}
