/*
 * Bridges the xCrash library to a crash-report upload service for Java and native crashes. init
 * configures xCrash, whose crash callbacks run reportCrash: it counts launch crashes, may upload
 * the report at once, and appends extra sections to the tombstone file. sendCrashReport later
 * uploads the tombstones left on disk. Daily counters in SharedPreferences cap how many reports of
 * each kind are sent per day. buildCrashJson and putTombstoneValue turn parsed tombstone sections
 * into the JSON body that postReport sends. init must run before the other instance methods, since
 * they use the context and log directory it sets.
 */
package com.qualafen.crashreporter.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.qualafen.crashreporter.CrashReporter;
import com.qualafen.crashreporter.bean.NativeCrashStatistics;
import com.qualafen.crashreporter.generic.CrashReportParams;
import com.qualafen.crashreporter.generic.ICrashCallback;
import com.qualafen.crashreporter.utils.DeliverUtils;
import com.qualafen.crashreporter.utils.NetworkUtil;
import com.qualafen.crashreporter.utils.Utility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import xcrash.TombstoneManager;
import xcrash.TombstoneParser;
import xcrash.XCrash;

public final class XCrashWrapper {

    /**
     * Target for one tombstone section: the JSON key to write, how to convert the text, and
     * whether it goes under "AppData" (inAppData true) or on the JSON root.
     */
    private static class FieldMapping {
        String key;
        ValueType type;
        boolean inAppData;

        /**
         * Plain string written on the JSON root.
         */
        FieldMapping(String key) {
            this.key = key;
            this.type = ValueType.STR;
            this.inAppData = false;
        }

        FieldMapping(String key, ValueType type, boolean inAppData) {
            this.key = key;
            this.type = type;
            this.inAppData = inAppData;
        }
    }

    // mapping the fields from tombstone to the fields of API
    private static final Map<String, FieldMapping> fieldMappings;
    static {
        // Keys are tombstone section names as TombstoneParser returns them; putTombstoneValue
        // drops any section not listed here. Built once and wrapped unmodifiable, so the shared
        // static map is only read afterwards.
        Map<String, FieldMapping> m = new HashMap<>();
        m.put("Tombstone maker", new FieldMapping("XcrashVer"));
        m.put("Start time", new FieldMapping("StartTime"));
        m.put("Crash time", new FieldMapping("CrashTime"));
        m.put("CPU loadavg", new FieldMapping("CpuLoadavg"));
        m.put("CPU online", new FieldMapping("CpuOnline"));
        m.put("CPU offline", new FieldMapping("CpuOffline"));
        m.put("System memory total", new FieldMapping("TotalMemory", ValueType.STR_KB, false));
        m.put("System memory used", new FieldMapping("UsedMemory", ValueType.STR_KB, false));
        m.put("Number of threads", new FieldMapping("NumOfThreads", ValueType.STR, true));
        m.put("Rooted", new FieldMapping("Rooted", ValueType.STR, true));
        m.put("API level", new FieldMapping("ApiLevel"));
        m.put("ABI list", new FieldMapping("AbiList", ValueType.STR, true));
        m.put("Build fingerprint", new FieldMapping("Fingerprint"));
        m.put("pid", new FieldMapping("Pid", ValueType.INT, false));
        m.put("tid", new FieldMapping("Tid", ValueType.INT, false));
        m.put("pname", new FieldMapping("Pname"));
        m.put("tname", new FieldMapping("Tname"));
        m.put("signal", new FieldMapping("Signal"));
        m.put("code", new FieldMapping("SignalCode"));
        m.put("fault addr", new FieldMapping("FaultAddr"));
        m.put("registers", new FieldMapping("Registers"));
        m.put("backtrace", new FieldMapping("Backtrace"));
        m.put("build id", new FieldMapping("BuildId", ValueType.STR, true));
        m.put("stack", new FieldMapping("Stack"));
        m.put("memory near", new FieldMapping("MemoryAndCode"));
        m.put("memory map", new FieldMapping("MemoryMap", ValueType.STR, true));
        // Logcat text is URL-encoded before it is put into the JSON.
        m.put("logcat", new FieldMapping("Logcat", ValueType.STR_URL_ENC, false));
        m.put("open files", new FieldMapping("OpenFiles", ValueType.STR, true));
        m.put("memory info", new FieldMapping("MemInfo", ValueType.STR, true));
        m.put("other threads", new FieldMapping("OtherThreads", ValueType.STR, true));
        m.put("java stacktrace", new FieldMapping("JavaBacktrace"));
        m.put("xcrash error", new FieldMapping("BacktraceDebug"));
        m.put("xcrash error debug", new FieldMapping("xCrashDebug", ValueType.STR, true));
        fieldMappings = Collections.unmodifiableMap(m);
    }
    /**
     * How putTombstoneValue converts a section's text: INT parses an integer, STR keeps the text,
     * STR_KB turns an "N kB" value into bytes, STR_URL_ENC URL-encodes it.
     */
    enum ValueType {
        INT,
        STR,
        STR_KB,
        STR_URL_ENC
    }
    /**
     * Disk sizes in bytes, held as decimal strings, for the internal data partition and external
     * storage.
     */
    private class DiskStats {
        String totalDisk;
        String usedDisk;
        String totalSdcard;
        String usedSdcard;

        DiskStats(String totalDisk, String usedDisk, String totalSdcard, String usedSdcard) {
            this.totalDisk = totalDisk;
            this.usedDisk = usedDisk;
            this.totalSdcard = totalSdcard;
            this.usedSdcard = usedSdcard;
        }
    }

    private final String tag = "xcrash.wrapper";
    /**
     * SimpleDateFormat is not thread-safe, so every use goes through formatToday, which locks on
     * this object. The day string keys the daily crash counters.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    private static final XCrashWrapper INSTANCE = new XCrashWrapper();

    private Context context;
    /**
     * Set only at the end of init; the send methods return early while it is false.
     */
    private boolean initialized = false;
    private String processName;
    private CrashReportParams params;
    private ICrashCallback callback;
    /**
     * Per-kind daily cap on uploaded reports. Also passed to xCrash as the most log files to keep.
     */
    private int maxCrashCount;
    /**
     * Time of init in epoch milliseconds; reportCrash measures the launch-crash and send-now
     * windows from it.
     */
    private long startTime;
    private String logDir;
    /**
     * Makes background send threads run one at a time, because the synchronized method only guards
     * starting the thread.
     */
    private final Object sendLock = new Object();

    private XCrashWrapper() {
    }

    /**
     * Get the singleton instance of the class.
     */
    public static XCrashWrapper getInstance() {
        return INSTANCE;
    }

    /**
     * Initialize the SDK.
     *
     * @param context             The Context.
     * @param maxCrashCount       The maximum accumulative crash count of Java/Native crash.
     * @param mainLogcatLineCount The line count of main logcat.
     * @param params              The parameters of the report.
     */
    public void init(Context context, int maxCrashCount, int mainLogcatLineCount, CrashReportParams params) {
        // params must be non-null, because its getters are called right away. The context is kept
        // for later preferences, network and file access.
        this.context = context;
        this.maxCrashCount = maxCrashCount;
        this.params = params;

        this.processName = params.getProcessName();
        this.callback = params.getCallback();
        this.startTime = (new Date()).getTime();

        // Crash files go under the app's internal files directory. uploadCrashReport and
        // getLastCrashFileName build the "_crash_last" paths from the same directory.
        this.logDir = context.getFilesDir() + "/app/crash";

        // Java and native crashes use the same file cap and the same logcat line counts. Each
        // crash callback routes to reportCrash with its own kind flag.
        XCrash.InitParameters initParameters = new XCrash.InitParameters()
            .setLogDir(logDir)
            .setAppVersion(params.getV())
            .setJavaLogCountMax(maxCrashCount)
            .setJavaLogcatSystemLines(50)
            .setJavaLogcatEventsLines(50)
            .setJavaLogcatMainLines(mainLogcatLineCount)
            .disableJavaDumpAllThreads()
            .setJavaCallback(new xcrash.ICrashCallback() {
                @Override
                public void onCrash(String logPath, String emergency) {
                    handleJavaCrash(logPath, emergency);
                }
            })
            .setNativeLogCountMax(maxCrashCount)
            .setNativeLogcatSystemLines(50)
            .setNativeLogcatEventsLines(50)
            .setNativeLogcatMainLines(mainLogcatLineCount)
            .disableNativeDumpMap()
            .enableNativeDumpFds()
            .setNativeDumpAllThreadsCountMax(params.getDumpOtherNativeThreadsLimit())
            .setNativeDumpAllThreadsWhiteList(params.getDumpOtherNativeThreadsWhitelist())
            .setNativeCallback(new xcrash.ICrashCallback() {
                @Override
                public void onCrash(String logPath, String emergency) {
                    handleNativeCrash(logPath, emergency);
                }
            });
        // Whether other native threads are dumped follows params; the count limit and whitelist
        // set above apply only when it is enabled.
        if (params.getDumpOtherNativeThreads()) {
            initParameters.enableNativeDumpAllThreads();
        } else {
            initParameters.disableNativeDumpAllThreads();
        }

        // Crash capture starts here. initialized becomes true only after this returns, so a throw
        // here leaves the send methods disabled.
        XCrash.init(context, initParameters);

        initialized = true;
    }

    /**
     * Send the cached Java/Native crashes in background.
     */
    public synchronized void sendCrashReportBackground() {
        // With no Wi-Fi or Ethernet nothing happens, and the tombstones stay on disk for a later
        // call.
        if (initialized) {
            if (NetworkUtil.isWifiOrEthernetOn(context)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Two quick calls each start a thread; the lock makes the second wait
                        // until the first finishes its pass over the files.
                        synchronized (sendLock) {
                            sendCrashReport();
                        }
                    }
                }, "CrashReporter Thread").start();
            }
        }
    }

    /**
     * Removes leftover .dmp, .xc and .xca files after a send pass. The "_crash_last" copies have
     * none of these endings, so they survive. Errors are only printed.
     */
    private void deleteOldDumps() {
        try {
            File logDirFile = new File(logDir);
            if (logDirFile.exists()) {
                File[] files = logDirFile.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return (name.endsWith(".dmp") || name.endsWith(".xc") || name.endsWith(".xca"));
                    }
                });
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Send the cached Java/Native crashes.
     */
    public void sendCrashReport() {
        if (!initialized) {
            return;
        }

        // Each pass handles every tombstone xCrash knows about, Java and native together.
        File[] files = TombstoneManager.getAllTombstones();
        if (files.length == 0) {
            return;
        }

        long now = (new Date()).getTime();
        // Time of the previous file in the loop; 0 at first, so the first file never counts as a
        // duplicate.
        long crashTime = 0;

        // Read before the loop and again after each upload, so these locals follow the stored
        // counts.
        int javaCrashCount = readJavaCrashCount();
        int nativeCrashCount = readNativeCrashCount();
        Log.d(tag, "sending log: javaCrashCount = " + javaCrashCount + ", nativeCrashCount = " + nativeCrashCount);

        // A file that is skipped, deleted or fails still moves crashTime on, so the 15-second
        // check always compares against the file just before it.
        for (File file : files) {
            // stays at the previous crash time until the file's own time is known
            long lastModified = crashTime;
            try {
                boolean is_java = TombstoneManager.isJavaCrash(file);
                lastModified = file.lastModified();
                // A file is deleted unsent if its kind's daily cap is reached, if it is within 15
                // s of the previous file, or if it is over 48 hours old. Example: files modified
                // at 100000 ms and 110000 ms differ by 10000 < 15000, so the second is deleted. A
                // crash from 50 hours ago exceeds 172800000 ms and is also deleted.
                if ((is_java && (javaCrashCount >= maxCrashCount)) ||
                    ((!is_java) && (nativeCrashCount >= maxCrashCount)) ||
                    (Math.abs(lastModified - crashTime) < 15 * 1000) ||
                    (Math.abs(now - lastModified) > 48 * 60 * 60 * 1000)) {
                    file.delete();
                    crashTime = lastModified;
                    continue;
                }
                // Parses the whole tombstone, including the url__, section__ and appdata__
                // sections that reportCrash appended at crash time.
                Map<String, String> map = TombstoneParser.parse(file);
                JSONObject jsonObj = buildCrashJson(map, is_java);
                JSONObject jsonAppData = null;
                try {
                    // Missing AppData leaves jsonAppData null, and the callback merge below is
                    // skipped.
                    jsonAppData = jsonObj.getJSONObject("AppData");
                } catch (Exception ignored) {}

                String customProcessName = map.get("pname");
                if (customProcessName == null) {
                    customProcessName = "";
                }
                // Late app data for the crashed process, fetched with false as the second argument
                // (reportCrash passes true). Keys already stored in the file win, so values
                // captured at crash time are never overwritten.
                if (callback != null && jsonAppData != null) {
                    JSONObject data = null;
                    try {
                        data = callback.getAppData(customProcessName, false, is_java ? 3 : 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (data != null) {
                        try {
                            Iterator<String> keys = data.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (!jsonAppData.has(key)) {
                                    jsonAppData.put(key, data.getString(key));
                                }
                            }
                        } catch (Exception ignored) {}
                    }
                }

                // Values come from the tombstone first, then from the current settings, then from
                // the default. The file therefore reports the version that was running when it
                // crashed.
                String v = getMapValue(map, "App version", params.getV(), "");
                String pchv = getMapValue(map, "url__pchv", CrashReporter.getInstance().getPatchVersion(), "");
                String crpo = getMapValue(map, "url__crpo", params.getCrpo(), "0");
                String crplg = getMapValue(map, "url__crplg", "", "");
                String crplgv = getMapValue(map, "url__crplgv", "", "");

                // On success, uploadCrashReport copies and deletes the file and raises the stored
                // count. On failure the file stays for the next pass.
                uploadCrashReport(buildUploadUrl(v, crpo, pchv, crplg, crplgv, is_java),
                                  jsonObj.toString(),
                                  file.getAbsolutePath(),
                                  is_java);
                // Re-read the stored count so the cap check for the next file sees the increment
                // from a successful upload, or a reset if the day changed.
                if (is_java) {
                    javaCrashCount = readJavaCrashCount();
                } else {
                    nativeCrashCount = readNativeCrashCount();
                }
                crashTime = lastModified;
            } catch (Exception e) {
                crashTime = lastModified;
                e.printStackTrace();
            }
        }

        // Runs even if every file was skipped or failed.
        deleteOldDumps();
    }

    private void handleJavaCrash(String logPath, String emergency) {
        reportCrash(logPath, emergency, true);
    }

    private void handleNativeCrash(String logPath, String emergency) {
        reportCrash(logPath, emergency, false);
    }

    /**
     * Runs inside xCrash's crash callback, on the crashing thread for Java crashes. It must finish
     * its upload and file writes before the process ends.
     */
    private void reportCrash(String logPath, String emergency, boolean is_java) {
        Log.d(tag, (is_java ? "java" : "native") + "crash, logPath: " + (logPath == null ? "(null)" : logPath) + ", emergency: " + (emergency == null ? "(null)" : emergency));
        long now = (new Date()).getTime();
        // A crash within 10 s of init counts as a launch crash. Example: init at 1000 ms and a
        // crash at 8000 ms gives 7000 < 10000, so it counts; a crash at 12000 ms does not. The now
        // >= startTime check ignores clocks that moved back.
        if (now >= startTime && now - startTime < 10000) {
            if (is_java) {
                incrementJavaLaunchCrash();
            }
            else {
                incrementNativeLaunchCrash();
            }
        }

        // Once today's count for this kind has reached the cap, the new tombstone is deleted so
        // sendCrashReport never uploads it.
        int count = is_java ? readJavaCrashCount() : readNativeCrashCount();
        if (count >= maxCrashCount) {
            if (!TextUtils.isEmpty(logPath)) {
                File file = new File(logPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            return;
        }

        JSONObject jsonObj = null;
        JSONObject jsonAppData = null;
        JSONObject jsonCustomAppData = null;
        boolean sendImmediately = false;

        // On Wi-Fi or Ethernet, Java crashes and crashes with emergency text are sent at once.
        // Native crashes without it are sent at once only within 15 s of init; others are left for
        // sendCrashReport.
        if (NetworkUtil.isWifiOrEthernetOn(context)) {
            if (emergency != null || is_java) {
                sendImmediately = true;
            } else if (now >= startTime && now - startTime < 15 * 1000) {
                sendImmediately = true;
            }
        }

        Log.d(tag, "send immediately = " + (sendImmediately ? "true" : "false"));
        // Collected in every case: the values go into the upload or into sections appended to the
        // file.
        DiskStats diskStats = collectDiskUsage();

        String v = null;
        // The file is parsed only when the JSON is needed, either for an immediate send or for the
        // callback.
        if (sendImmediately || callback != null) {
            Map<String, String> map = null;
            map = TombstoneParser.parse(logPath, emergency);
            jsonObj = buildCrashJson(map, is_java);
            if (map.containsKey("App version")) {
                v = map.get("App version");
            }

            if (callback != null) {
                try {
                    // The callback sees the JSON before disk stats and extra app data are added.
                    // Its exceptions are caught so crash handling continues.
                    callback.onCrash(jsonObj, is_java ? 3 : 1, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Crash-time app data for this process, later merged into an immediate upload
                    // and written into the file.
                    jsonCustomAppData = callback.getAppData(processName, true, is_java ? 3 : 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // jsonObj is never null here, since sendImmediately makes the block above parse and build
        // it.
        if (sendImmediately) {
            try {
                jsonObj.put("TotalDisk", diskStats.totalDisk);
                jsonObj.put("UsedDisk", diskStats.usedDisk);
                jsonObj.put("TotalSdcard", diskStats.totalSdcard);
                jsonObj.put("UsedSdcard", diskStats.usedSdcard);
            } catch (Exception ignored) {
            }

            // Tombstone-derived AppData keys take precedence; the callback fills only keys that
            // are not already there.
            if (jsonCustomAppData != null) {
                try {
                    jsonAppData = jsonObj.getJSONObject("AppData");
                    if (jsonAppData != null) {
                        Iterator<String> keys = jsonCustomAppData.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if (!jsonAppData.has(key)) {
                                jsonAppData.put(key, jsonCustomAppData.getString(key));
                            }
                        }
                    }
                } catch (Exception ignored) {}
            }

            final String url = buildStatisticsUrl(v, is_java);
            final String msg = jsonObj.toString();
            // Android forbids network I/O on the main thread, so the upload runs on a helper
            // thread. join blocks until it finishes, so the crash handler does not return before
            // the send ends.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                final String fpath = logPath;
                final boolean fis_dart = is_java;
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadCrashReport(url, msg, fpath, fis_dart);
                    }
                }, "CrashReporter tmp sender");
                th.start();
                try {
                    th.join();
                    Log.d(tag, "join return");
                } catch (Exception e) {
                }
            } else {
                uploadCrashReport(url, msg, logPath, is_java);
            }
        }

        // After a successful immediate upload the file is already deleted, so this runs only for
        // unsent files. The appended keys match those that sendCrashReport, through getMapValue,
        // and buildCrashJson read back later.
        if (!TextUtils.isEmpty(logPath) && (new File(logPath)).exists()) {
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(logPath, true));
                writeSection(writer, "url__pchv", CrashReporter.getInstance().getPatchVersion());
                writeSection(writer, "url__crpo", this.params.getCrpo());
                writeSection(writer, "url__crplg", this.params.getCrplg());
                writeSection(writer, "url__crplgv", this.params.getCrplgv());
                writeSection(writer, "section__BuildTime", this.params.getBuildVersion());
                writeSection(writer, "section__TotalDisk", diskStats.totalDisk);
                writeSection(writer, "section__UsedDisk", diskStats.usedDisk);
                writeSection(writer, "section__TotalSdcard", diskStats.totalSdcard);
                writeSection(writer, "section__UsedSdcard", diskStats.usedSdcard);

                if (jsonCustomAppData != null) {
                    Iterator<String> keys = jsonCustomAppData.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = jsonCustomAppData.getString(key);

                        // Empty keys or values are not written, matching buildCrashJson, which
                        // skips them on read.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            writeSection(writer, "appdata__" + key, value);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * On HTTP success the tombstone is copied to a per-kind "_crash_last" file, overwriting the
     * previous one, and the original is deleted. Then today's count is raised. On failure nothing
     * changes and the result is false.
     */
    private boolean uploadCrashReport(String requestUrl, String msg, String logPath, boolean is_java) {
        boolean sent = postReport(requestUrl, msg);
        if (sent) {
            if (!TextUtils.isEmpty(logPath)) {
                File from = new File(logPath);
                File to = new File(logDir + "/" + (is_java ? "java_crash_last" : "native_crash_last"));
                Utility.copyToFile(from, to);
                from.delete();
            }
            if (is_java) {
                incrementJavaCrashCount();
            } else {
                incrementNativeCrashCount();
            }
        }
        return sent;
    }

    private int readJavaCrashCount() {
        return readCount("jcount", "jdate");
    }

    private int readNativeCrashCount() {
        return readCount("ncount", "ndate");
    }

    /**
     * Called from the crash callback and from sender threads, hence the lock around the shared
     * formatter.
     */
    private String formatToday() {
        synchronized (dateFormat) {
            return dateFormat.format(new Date());
        }
    }

    /**
     * Returns today's count for one kind. If the stored day differs from today, it stores today's
     * day with a count of 0 and returns 0, so counts reset once per calendar day in the device's
     * default time zone.
     */
    private int readCount(String key_count, String key_date) {
        // All counters share one preferences file. The multi-process mode lets crash handling in
        // different processes of the app use the same stored state.
        SharedPreferences prefs = context.getSharedPreferences("crash_reporter", Context.MODE_MULTI_PROCESS);
        String nowDate = formatToday();
        String prevDate = prefs.getString(key_date, "");

        int count = 0;
        if (nowDate.equals(prevDate)) {
            count = prefs.getInt(key_count, 0);
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key_date, nowDate);
            editor.putInt(key_count, 0);
            // commit writes synchronously, so the reset is on disk before the caller goes on.
            editor.commit();
        }

        return count;
    }

    private int incrementJavaCrashCount() {
        return incrementCount("jcount", "jdate");
    }

    private int incrementNativeCrashCount() {
        return incrementCount("ncount", "ndate");
    }

    /**
     * Same-day example: stored count 2 becomes 3 and 3 is returned. If the stored day is not
     * today, the count restarts at 1 and the day is updated.
     */
    private int incrementCount(String key_count, String key_date) {
        SharedPreferences prefs = context.getSharedPreferences("crash_reporter", Context.MODE_MULTI_PROCESS);
        String nowDate = formatToday();
        String prevDate = prefs.getString(key_date, "");
        int crashCount = prefs.getInt(key_count, 0);

        SharedPreferences.Editor editor = prefs.edit();
        if (nowDate.equals(prevDate)) {
            crashCount++;
            editor.putInt(key_count, crashCount);
        } else {
            crashCount = 1;
            editor.putString(key_date, nowDate);
            editor.putInt(key_count, 1);
        }
        // A synchronous write matters here because the process may be ending after a crash.
        editor.commit();

        return crashCount;
    }

    private void incrementJavaLaunchCrash() {
        incrementLaunchCount("jlcount");
    }

    private void incrementNativeLaunchCrash() {
        incrementLaunchCount("nlcount");
    }

    /**
     * Launch crashes are counted only when the crashing process is the app's main process, whose
     * name equals the package name.
     */
    private void incrementLaunchCount(String key_lcount) {
        if (!processName.equals(context.getPackageName())) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("crash_reporter", Context.MODE_MULTI_PROCESS);
        int launchCrashCount = prefs.getInt(key_lcount, 0);
        launchCrashCount++;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key_lcount, launchCrashCount);
        editor.commit();
    }

    /**
     * Clear the launch crash (Java & Native) count.
     */
    public void clearLaunchCrashCount() {
        SharedPreferences prefs = context.getSharedPreferences("crash_reporter", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("jlcount", 0);
        editor.putInt("nlcount", 0);
        editor.apply();
    }

    /**
     * Get the launch crash (Java & Native) count.
     * @return The {@link CrashInfo}.
     */
    public CrashInfo getLaunchCrashCount() {
        SharedPreferences prefs = context.getSharedPreferences("crash_reporter", Context.MODE_MULTI_PROCESS);
        CrashInfo crashInfo = new CrashInfo();
        crashInfo.javaLaunchCrash = prefs.getInt("jlcount", 0);
        crashInfo.nativeLaunchCrash = prefs.getInt("nlcount", 0);
        return crashInfo;
    }

    /**
     * Routes each parsed section by its name. The Java stack trace becomes CrashMsg, section__
     * keys go on the root, appdata__ keys go into AppData, and the rest goes through the
     * fieldMappings table. Keys not in the table are dropped.
     */
    private JSONObject buildCrashJson(Map<String, String> map, boolean is_java) {
        JSONObject jsonRoot = new JSONObject();
        JSONObject jsonAppData = new JSONObject();

        // If AppData cannot be added, jsonAppData becomes null, and the prefixed keys and
        // inAppData fields are then skipped.
        try {
            jsonRoot.put("AppData", jsonAppData);
        } catch (Exception e) {
            jsonAppData = null;
        }

        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // Keys are trimmed before matching. Entries with an empty key or value are skipped, so
            // an empty section never creates a JSON field.
            String key = entry.getKey().trim();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            // For Java crashes the raw stack trace goes into CrashMsg, and the JavaBacktrace
            // mapping is not applied. Native crashes with this section still go through the table.
            if (is_java && key.equals("java stacktrace")) {
                try {
                    jsonRoot.put("CrashMsg", entry.getValue());
                } catch (Exception e) {
                }
            } else if (key.startsWith("section__") && key.length() > 9) {
                if (jsonAppData != null) {
                    try {
                        jsonRoot.put(key.substring(9), value.trim());
                    } catch (Exception e) {
                    }
                }
            } else if (key.startsWith("appdata__") && key.length() > 9) {
                if (jsonAppData != null) {
                    try {
                        jsonAppData.put(key.substring(9), value.trim());
                    } catch (Exception e) {
                    }
                }
            } else {
                putTombstoneValue(jsonRoot, jsonAppData, key, value);
            }
        }

        return jsonRoot;
    }

    /**
     * Writes one mapped section into the root or AppData object and converts it by its ValueType.
     * Any conversion error is caught and printed, and the field is left out.
     */
    private static void putTombstoneValue(JSONObject root, JSONObject appData, String key, String value) {
        try {
            FieldMapping fm = fieldMappings.get(key);
            if (fm != null) {
                JSONObject jobj = (fm.inAppData ? appData : root);
                // The first value for a target key wins; a later section mapped to the same key is
                // ignored.
                if (jobj == null || jobj.has(fm.key)) {
                    return;
                }
                switch (fm.type) {
                case STR:
                    jobj.put(fm.key, value);
                    break;
                case STR_KB:
                    // Example: "2048 kB" splits to "2048", which times 1024 gives "2097152". A
                    // value without the " kB" suffix is stored unchanged.
                    if (value.endsWith(" kB")) {
                        value = "" + (Long.parseLong(value.split(" ")[0]) * 1024);
                    }
                    jobj.put(fm.key, value);
                    break;
                case INT:
                    // A non-numeric value throws here and the field is omitted, through the catch
                    // below.
                    jobj.put(fm.key, Integer.parseInt(value));
                    break;
                case STR_URL_ENC:
                    value = URLEncoder.encode(value);
                    jobj.put(fm.key, value);
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lookup order: the map's trimmed value, then value, then default_value. Empty strings fall
     * through to the next source. value and default_value must be non-null, since they are
     * trimmed. Example: a map entry " 1.2 " gives "1.2"; a missing entry gives the trimmed value.
     */
    private String getMapValue(Map<String, String> map, String key, String value, String default_value) {
        String result = null;
        if (map.containsKey(key)) {
            result = map.get(key);
            if (result != null) {
                result = result.trim();
            }
        }
        if (TextUtils.isEmpty(result)) {
            result = value.trim();
        }
        if (TextUtils.isEmpty(result)) {
            result = default_value.trim();
        }
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    /**
     * Sizes come from block counts times block size, cast to long so the product does not overflow
     * int. Used space is total minus available. Example: block size 4096, 1000 blocks and 250
     * available give total 4096000 and used 3072000.
     */
    private DiskStats collectDiskUsage() {
        String systemCachePath = Environment.getDataDirectory().getPath();
        StatFs diskStats = new StatFs(systemCachePath);

        String systemSdCachePath = Environment.getExternalStorageDirectory().getPath();
        StatFs sdcardStats = new StatFs(systemSdCachePath);

        String totalDisk = Long.toString((long) diskStats.getBlockSize() * (long) diskStats.getBlockCount());
        String usedDisk = Long.toString(((long) diskStats.getBlockSize() * (long) diskStats.getBlockCount()) - ((long) diskStats.getBlockSize() * (long) diskStats.getAvailableBlocks()));
        String totalSdcard = Long.toString((long) sdcardStats.getBlockSize() * (long) sdcardStats.getBlockCount());
        String usedSdcard = Long.toString(((long) sdcardStats.getBlockSize() * (long) sdcardStats.getBlockCount()) - ((long) sdcardStats.getBlockSize() * (long) sdcardStats.getAvailableBlocks()));

        return (new DiskStats(totalDisk, usedDisk, totalSdcard, usedSdcard));
    }

    /**
     * Writes a section as a blank line, "key:", the value, and a blank line. A null value leaves
     * the section empty. It flushes each time so the text reaches the file even if the process
     * ends soon after.
     */
    private void writeSection(BufferedWriter writer, String key, String value) throws IOException {
        writer.write("\n\n" + key + ":\n");
        if (value != null) {
            writer.write(value);
        }
        writer.write("\n\n");
        writer.flush();
    }

    /**
     * Used for reports sent from disk, with version values read back from the tombstone. The kind
     * argument is "0" for Java and "1" for native.
     */
    private String buildUploadUrl(String v, String crpo, String patchVersion, String crplg, String crplgv, boolean is_java) {
        NativeCrashStatistics statistics = new NativeCrashStatistics("5", "2",
                                                                     crpo,
                                                                     is_java ? "0" : "1",
                                                                     crplg,
                                                                     "",
                                                                     crplgv,
                                                                     patchVersion);
        return DeliverUtils.constructUrl(context, statistics, v);
    }

    /**
     * Used for immediate sends. It takes its values from the current params and patch version
     * rather than from the file, and passes "0" where buildUploadUrl passes "2".
     */
    private String buildStatisticsUrl(String v, boolean is_java) {
        NativeCrashStatistics statistics = new NativeCrashStatistics("5", "0",
                                                                     this.params.getCrpo(),
                                                                     is_java ? "0" : "1",
                                                                     this.params.getCrplg(),
                                                                     "",
                                                                     this.params.getCrplgv(),
                                                                     CrashReporter.getInstance().getPatchVersion());
        return DeliverUtils.constructUrl(context, statistics, v);
    }

    /**
     * Sends a form-encoded POST whose body is "msg=" followed by the output of
     * DeliverUtils.encoding. Only HTTP 200 counts as success. Any exception returns false, and the
     * stream and connection are released in every case.
     */
    private boolean postReport(String urlAddr, String reportContentStr) {
        boolean isSuccessful = false;
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlAddr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            os = conn.getOutputStream();
            byte[] contentStrBytes = "msg=".getBytes();
            os.write(contentStrBytes);
            contentStrBytes = DeliverUtils.encoding(reportContentStr).getBytes();
            os.write(contentStrBytes);
            os.flush();
            int responseCode = conn.getResponseCode();

            if (responseCode == 200) {
                isSuccessful = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (os != null) {
                try {
                    os.close();
                }
                catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return isSuccessful;
    }

    /**
     * Get the last crash file name.
     * @param is_java The Java/Native type.
     * @return The file path.
     */
    public String getLastCrashFileName(boolean is_java) {
        String rv = null;
        File last = new File(logDir + "/" + (is_java ? "java_crash_last" : "native_crash_last"));
        if (last.exists()) {
            rv = last.getAbsolutePath();
        } else {
            File[] files = null;
            if (is_java) {
                files = TombstoneManager.getJavaTombstones();
            } else {
                files = TombstoneManager.getNativeTombstones();
            }
            if (files.length > 0) {
                rv = files[files.length - 1].getAbsolutePath();
            }
        }
        return rv;
    }
}
