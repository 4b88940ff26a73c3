/*
 * Stand-in for xCrash's XCrash (the maker's own crash library, not fetched; not the real
 * library). It handles Java crashes only: an uncaught exception is written as a tombstone
 * (".java.xcrash") into the log directory, the oldest Java tombstones beyond the set count are
 * removed, the Java callback gets the file's path, and the previous handler then runs. Native
 * crashes need the library's native code, which this stand-in does not have.
 */
package xcrash;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XCrash {
    private static final String TAG = "xcrash";
    static String logDir;
    private static String appVersion;
    private static final Date startTime = new Date();

    /**
     * Unlike xCrash, whose init returns a nonzero error code when setup fails, this stub always
     * returns 0.
     */
    public static synchronized int init(Context context, InitParameters params) {
        logDir = params.logDir != null ? params.logDir : context.getFilesDir() + "/tombstones";
        appVersion = params.appVersion;
        new File(logDir).mkdirs();
        final String processName = context.getApplicationInfo().processName;
        final InitParameters config = params;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handleJavaCrash(config, processName, thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
        return 0;
    }

    static void handleJavaCrash(InitParameters config, String processName, Thread thread, Throwable throwable) {
        Date crashTime = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        String content = "Tombstone maker: 'xCrash stand-in'\n"
                + "Crash type: 'java'\n"
                + "Start time: '" + format.format(startTime) + "'\n"
                + "Crash time: '" + format.format(crashTime) + "'\n"
                + "App version: '" + (appVersion == null ? "" : appVersion) + "'\n"
                + "pid: '" + Process.myPid() + "'\n"
                + "tid: '" + Process.myTid() + "'\n"
                + "pname: '" + processName + "'\n"
                + "tname: '" + thread.getName() + "'\n"
                + "\njava stacktrace:\n" + trace + "\n\n";
        String path = null;
        String emergency = null;
        try {
            TombstoneManager.removeOldest(true, config.javaLogCountMax - 1);
            File file = new File(logDir, "tombstone_" + String.format(Locale.US, "%020d", crashTime.getTime() * 1000)
                    + "_" + (appVersion == null ? "" : appVersion) + "__" + processName + ".java.xcrash");
            Writer writer = new FileWriter(file);
            try {
                writer.write(content);
            } finally {
                writer.close();
            }
            path = file.getAbsolutePath();
        } catch (Exception e) {
            emergency = content;
        }
        if (config.javaCallback != null) {
            try {
                config.javaCallback.onCrash(path, emergency);
            } catch (Exception e) {
                Log.w(TAG, "java callback failed", e);
            }
        }
    }

    public static class InitParameters {
        String logDir;
        String appVersion;
        int javaLogCountMax = 10;
        ICrashCallback javaCallback;
        ICrashCallback nativeCallback;

        public InitParameters setLogDir(String dir) {
            this.logDir = dir;
            return this;
        }

        public InitParameters setAppVersion(String version) {
            this.appVersion = version;
            return this;
        }

        public InitParameters setJavaLogCountMax(int max) {
            this.javaLogCountMax = Math.max(1, max);
            return this;
        }

        /**
         * The logcat line counts are ignored, so tombstones here carry no logcat lines, unlike
         * xCrash, which appends that many lines of each buffer.
         */
        public InitParameters setJavaLogcatSystemLines(int lines) {
            return this;
        }

        public InitParameters setJavaLogcatEventsLines(int lines) {
            return this;
        }

        public InitParameters setJavaLogcatMainLines(int lines) {
            return this;
        }

        /**
         * Ignored: tombstones here hold only the crashing thread's stack, whereas xCrash also
         * dumps the other threads unless this is called.
         */
        public InitParameters disableJavaDumpAllThreads() {
            return this;
        }

        public InitParameters setJavaCallback(ICrashCallback callback) {
            this.javaCallback = callback;
            return this;
        }

        /**
         * All the native options from here down are ignored, and the native callback is stored but
         * never called.
         */
        public InitParameters setNativeLogCountMax(int max) {
            return this;
        }

        public InitParameters setNativeLogcatSystemLines(int lines) {
            return this;
        }

        public InitParameters setNativeLogcatEventsLines(int lines) {
            return this;
        }

        public InitParameters setNativeLogcatMainLines(int lines) {
            return this;
        }

        public InitParameters disableNativeDumpMap() {
            return this;
        }

        public InitParameters enableNativeDumpFds() {
            return this;
        }

        public InitParameters setNativeDumpAllThreadsCountMax(int max) {
            return this;
        }

        public InitParameters setNativeDumpAllThreadsWhiteList(String[] whiteList) {
            return this;
        }

        public InitParameters setNativeCallback(ICrashCallback callback) {
            this.nativeCallback = callback;
            return this;
        }

        public InitParameters enableNativeDumpAllThreads() {
            return this;
        }

        public InitParameters disableNativeDumpAllThreads() {
            return this;
        }
    }
}
