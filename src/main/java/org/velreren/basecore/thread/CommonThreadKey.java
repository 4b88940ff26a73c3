/*
 * Defines thread-name prefix strings, group alias labels, and four static lists of known thread
 * names grouped as base library, component, open source and system. A static initializer fills the
 * lists once, when the class loads. Synchronized getters hand out the lists themselves rather than
 * copies, so anything a caller adds or removes is seen by every later caller. When an entry is
 * used as a ThreadGroupInfo prefix, a thread matches if its name starts with that entry.
 */
package org.velreren.basecore.thread;

import java.util.ArrayList;
import java.util.List;

public class CommonThreadKey {
    public static final String TASK_MANAGER_THREAD_PREFIX = "TM_";
    public static final String TASK_MANAGER_THREAD_BINDER = "Binder_";
    /**
     * The prefix and this idle marker differ only in the last character, '_' against '#'. A
     * startsWith check for "TM_" therefore does not match "TM#3".
     */
    public static final String TASK_MANAGER_THREAD_IDLE = "TM#";

    /**
     * Group labels. ThreadGroupInfo.Builder(alias) uses a single string as both the name prefix
     * and the label.
     */
    public static final String ALIAS_OPEN_SOURCE_THREAD = "OpenSource";
    public static final String ALIAS_SYSTEM_THREAD = "SystemThread";
    public static final String ALIAS_BASELIB_THREAD = "BaseLib";
    public static final String ALIAS_BINDER_THREAD = "Binder";
    public static final String ALIAS_TASK_MANAGER_THREAD = "TaskManager";
    public static final String ALIAS_FILE_DOWNLOAD_THREAD = "FileDownload";
    public static final String ALIAS_COMPONENT_THREAD = "ComponentThread";


    /**
     * known thread name lists, by group
     */
    private static volatile List<String> openSourceThreads = new ArrayList<>();
    /**
     * Only the field references are volatile. This class sets them once and never reassigns them,
     * and the ArrayList contents have no synchronization of their own.
     */
    private static volatile List<String> systemThreads = new ArrayList<>();
    private static volatile List<String> baseLibThreads = new ArrayList<>();
    private static volatile List<String> componentThreads = new ArrayList<>();


    static {
        // The static block finishes before any getter can run, so the lists are full before they
        // are first handed out. Entries keep insertion order, and nothing checks for duplicates.
        baseLibThreads.add("NetworkDispatcher");
        baseLibThreads.add("CacheDispatcher");
        baseLibThreads.add("OtherBusinessDispatcher");
        baseLibThreads.add("LegacyImageLoaderImpl");
        baseLibThreads.add("ParserThreadPool");


        componentThreads.add("PingBackThreadPool");
        componentThreads.add("PingbackExecutor");
        componentThreads.add("PingbackDispatcher");
        componentThreads.add("CommonThreadPool");
        componentThreads.add("ThreadMonitor");
        componentThreads.add("MessageDelivery_singlePool");
        componentThreads.add("sessionWorker");

        componentThreads.add("JobManager-TimeExcutor");

        componentThreads.add("PbReq");
        componentThreads.add("PbDb");
        componentThreads.add("PbScheduler");
        componentThreads.add("BIQueueThread");
        componentThreads.add("AntiHijackEngine_Worker");
        componentThreads.add("AsyncDBTaskQueue");

        componentThreads.add("GlobalCubeTask");

        componentThreads.add("AsyncRecomDBTaskQueue");

        componentThreads.add("QiyiKeyManager");


        openSourceThreads.add("OkHttp ConnectionPool");
        openSourceThreads.add("Okio Watchdog");
        openSourceThreads.add("OkHttp Dispatcher");


        systemThreads.add("FinalizerWatchdogDaemon");
        systemThreads.add("ReferenceQueueDaemon");
        systemThreads.add("HeapTaskDaemon");
        systemThreads.add("FinalizerDaemon");
        systemThreads.add("FileObserver");
        systemThreads.add("ConnectivityThread");
        systemThreads.add("TcmReceiver");
        // Used as a prefix, "main" also matches any thread whose name begins with "main", not only
        // the exact name.
        systemThreads.add("main");
        systemThreads.add("process reaper");
        systemThreads.add("GC");
        systemThreads.add("Signal Catcher");
        systemThreads.add("Compiler");
        systemThreads.add("WifiManager");
        systemThreads.add("JDWP");
        systemThreads.add("java.lang.ProcessManager");
    }

    /**
     * synchronized guards only the return of the reference, not later use of the list.
     */
    public static synchronized List<String> getBaseLibThreadList() {
        return baseLibThreads;
    }
    public static synchronized List<String> getSystemThreadList() {
        return systemThreads;
    }
    public static synchronized List<String> getOpenSourceThreadList() {
        return openSourceThreads;
    }
    public static synchronized List<String> getComponentThreadList() {
        return componentThreads;
    }
}
