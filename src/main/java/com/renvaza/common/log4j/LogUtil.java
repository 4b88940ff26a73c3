/*
 * Sends tagged log messages to a log4j logger with a size-capped rolling file, or to Android
 * logcat when no file logger was set up for the tag. configureLog records the logger name and file
 * path in shared static collections. The level methods read loggerNames to choose a route, and the
 * upload path reads appenderFiles to skip files still being written. An upload runs on a new
 * thread. It deletes leftover .gz files and files past the retention window, then gzips each
 * remaining inactive file, posts it over HTTP, and deletes the original when the upload succeeds
 * and deletion is requested.
 */
package com.renvaza.common.log4j;

import android.content.Context;
import android.util.Log;

import com.renvaza.common.utils.HttpUtils;
import com.renvaza.common.utils.NetTypeUtils;

import de.mindpipe.android.logging.log4j.LogCatAppender;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.varia.LevelRangeFilter;

public class LogUtil {

    //日志级别
    public static enum LogLevel {
        /**
         * toLevel maps these values onto log4j levels.
         */
        ALL, DEBUG, INFO, WARN, ERROR
    };

    public static final int tryTimes = 5;

    /**
     * logFileSaveDays is the retention window that deleteOldFiles applies. The setters below
     * ignore values of 1 or less for the file count and the days, so these defaults stay.
     */
    private static int logFileNum = 200, logFileSaveDays = 7, logTotalSize = 10000;
    /**
     * This is the per-file cap given to each rolling appender: 10 * 1024 * 1024 = 10485760 bytes.
     */
    protected static long maxFileSize = 10 * 1024 * 1024;

    //已经打开过的appender
    private static Map<String, String> appenderFiles = new ConcurrentHashMap<String, String>();
    /**
     * Holds the names passed to configureLog. A tag in this set is logged through log4j, and any
     * other tag goes to logcat.
     */
    private static HashSet<String> loggerNames = new HashSet<String>();;

    /**
     * Accepts an entry only if its path (the directory's absolute path, a separator, then the
     * name) matches no path stored in appenderFiles, so files still attached to an appender are
     * not uploaded. The match is by exact string.
     */
    private static class InactiveLogFilter implements FilenameFilter{

        @Override
        public boolean accept(File dir, String filename) {
            Log.d("LogUtil", "file name =" + dir.getAbsolutePath() + File.separator + filename);
            return !appenderFiles.containsValue(dir.getAbsolutePath() + File.separator + filename);
        }

    }

    public static void setLogFileNum(int logFileNum) {
        if (logFileNum > 1) {
            LogUtil.logFileNum = logFileNum;
        }
    }

    public static void setLogFileSaveDays(int logFileSaveDays) {
        if (logFileSaveDays > 1) {
            LogUtil.logFileSaveDays = logFileSaveDays;
        }
    }

    public static void setLogTotalSize(int logTotalSize) {
        LogUtil.logTotalSize = logTotalSize;
    }

    /**
     * Checking for the named appender means repeated calls add only one logcat appender. Level ALL
     * on the root lets every event reach it.
     */
    public static void initLog4jConfigur() {
        final Logger root = Logger.getRootLogger();
        root.setLevel(Level.ALL);

        if (root.getAppender("logcat") == null) {
            LogCatAppender logCatAppender = new LogCatAppender();
            logCatAppender.setName("logcat");
            root.addAppender(logCatAppender);
        }
    }

    /**
     * A null file or name makes this a no-op. Calling again with the same name replaces the
     * earlier file appender.
     */
    public static void configureLog(String logFile, String loggerName, LogLevel logLevel) {
        setupFileAppender(logFile, loggerName, toLevel(logLevel), maxFileSize);
    }

    public static Level toLevel(LogLevel logLevel) {
        switch (logLevel) {
            case ALL:
                return Level.ALL;
            case DEBUG:
                return Level.DEBUG;
            case INFO:
                return Level.INFO;
            case WARN:
                return Level.WARN;
            case ERROR:
                return Level.ERROR;
        }
        // This is reached only for a value the switch does not cover. A null logLevel throws
        // NullPointerException at the switch instead.
        return Level.DEBUG;
    }

    /**
     * 为指定的appname设置fileappender 当appender已存在时先关闭并替换
     *
     * @param logFile
     *            日志文件路径
     * @param appname
     *            应用程序名字
     */
    private static void setupFileAppender(String logFile, String appname, Level level, long maxFileSize) {
        if (logFile == null || appname == null) {
            return;
        }
        // From this point, d/i/w/e calls with this tag go through log4j instead of logcat.
        loggerNames.add(appname);
        Logger logger = Logger.getLogger(appname);
        // With additivity on, events also reach the root logger's appenders, so after
        // initLog4jConfigur they show in logcat as well.
        logger.setAdditivity(true);
        // Each appender is named after its logger, so this finds the one from an earlier configure
        // of the same name. It is closed to release its file before it is replaced.
        Appender oldAppender = logger.getAppender(appname);
        if (oldAppender != null) {
            oldAppender.close();
            logger.removeAppender(oldAppender);
        }
        logger.setLevel(level);
        RollingFileAppender appender = new RollingFileAppender();

        // The range ALL to FATAL lets every level through, so the logger level set above is the
        // real filter.
        LevelRangeFilter levelRangeFilter = new LevelRangeFilter();
        levelRangeFilter.setLevelMax(org.apache.log4j.Level.FATAL);
        levelRangeFilter.setLevelMin(org.apache.log4j.Level.ALL);
        appender.addFilter(levelRangeFilter);

        appender.setName(appname);
        appender.setAppend(true);
        appender.setImmediateFlush(true);
        LogPatternLayout layout = new LogPatternLayout("%d{yyyy-MM-dd HH:mm:ss} %T %c %5p - %m%n");
        appender.setLayout(layout);
        appender.setMaximumFileSize(maxFileSize);
        try {
            // append=true keeps any existing content at this path on every configure. If opening
            // fails, the appender is still attached but has no file.
            appender.setFile(logFile, true, false, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.addAppender(appender);
        // Removing and then putting ends the same as a single put. Either way, the map holds the
        // newest path for this name, and InactiveLogFilter then leaves that file out of uploads.
        if (appenderFiles.containsKey(appname)) {
            appenderFiles.remove(appname);
            appenderFiles.put(appname, logFile);
        } else {
            appenderFiles.put(appname, logFile);
        }
    }

    /**
     * The four level methods share this routing: a tag registered through configureLog goes to its
     * log4j logger at the matching level, and any other tag goes to logcat at the same priority.
     */
    private static void logInfo(String tag, String message) {
        if (loggerNames.contains(tag)) {
            Logger.getLogger(tag).info(message);
        } else {
            Log.i(tag, message);
        }
    }

    private static void logDebug(String tag, String message) {
        if (loggerNames.contains(tag)) {
            Logger.getLogger(tag).debug(message);
        } else {
            Log.d(tag, message);
        }
    }

    private static void logWarn(String tag, String message) {
        if (loggerNames.contains(tag)) {
            Logger.getLogger(tag).warn(message);
        } else {
            Log.w(tag, message);
        }
    }

    private static void logError(String tag, String message) {
        if (loggerNames.contains(tag)) {
            Logger.getLogger(tag).error(message);
        } else {
            Log.e(tag, message);
        }
    }

    public static void uploadLogFile(final Context context, final String dir, final boolean delete) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network check runs on the worker thread. Any other type skips the whole
                // upload and its cleanup, leaving only a warning.
                int type = NetTypeUtils.GetNetType(context);
                // 1: wifi, 3: ethernet
                if ((type == 1) || (type == 3)) {
                    uploadLogDirectory(dir, delete);
                } else {
                    Log.w("LogUtil", "Non-Wifi or Non-Ethernet network, skip upload");
                }
            }
        }).start();
    }

    /**
     * Does the same cleanup and upload as uploadLogFile, without the network-type check.
     */
    public static void uploadLogFileIgnoreNet(final String dir, final boolean delete) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadLogDirectory(dir, delete);
            }
        }).start();
    }

    private static void sortByModifiedTime(File[] files) {
        if (files == null || files.length == 0) {
            return;
        }
        // Sorts oldest first by lastModified. A null entry counts as -1, so it sorts before any
        // real file.
        Arrays.sort(files, new Comparator() {
            public int compareByLastModified(File f1, File f2) {
                long val1 = -1, val2 = -1;
                if (f1 != null) {
                    val1 = f1.lastModified();
                }
                if (f2 != null) {
                    val2 = f2.lastModified();
                }
                return (val1 > val2 ? 1 : (val1 < val2 ? -1 : 0));
            }

            @Override
            public int compare(Object object1, Object object2) {
                return compareByLastModified((File) object1, (File) object2);
            }
        });
    }

    private static void uploadLogDirectory(String dir, boolean delete) {
        Log.d("LogUtil", "Start to upload Hydra log files");
        // getLogFiles deletes files as a side effect, so a run that uploads nothing can still
        // remove files.
        File[] files = getLogFiles(dir);
        if (files == null || files.length == 0) {
            return;
        }

        // Files are handled one at a time on this thread. A failed upload leaves the original in
        // place for the next run.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            uploadAndMaybeDelete(file, delete);
        }
    }

    private static File[] getLogFiles(String dir){
        File sourceDir = new File(dir);
        if (!sourceDir.exists()) {
            return null;
        }
        // The directory is listed again after each cleanup step, so the later step and the
        // returned array see only the files that survived.
        File[] zipLogFiles = sourceDir.listFiles();
        // Deletes every .gz in the directory, including any left behind by an interrupted earlier
        // upload.
        deleteZipFiles(zipLogFiles);
        File[] logFiles = sourceDir.listFiles();
        deleteOldFiles(logFiles);
        for (String key : appenderFiles.keySet()) {
            Log.d("LogUtil", "key = " + key + " value = " + appenderFiles.get(key));
        }
        // listFiles returns null if the directory cannot be listed. Subdirectories pass the
        // filter, but uploadAndMaybeDelete skips anything that is not a file.
        logFiles = sourceDir.listFiles(new InactiveLogFilter());
        return logFiles;

    }

    private static void deleteZipFiles(File[] zips) {
        if (zips == null || zips.length == 0) {
            return;
        }
        for (int i = 0; i < zips.length; i++) {
            File file = zips[i];
            // Only regular files whose name ends in ".gz" are deleted; directories are skipped.
            if ((file != null) && (file.exists()) && (file.isFile()) && file.getName().endsWith(".gz")) {
                Log.d("LogUtil", "delete zip file = " + file.getName());
                file.delete();
            }
        }
    }

    private static void deleteOldFiles(File[] files) {
        if (files == null || files.length == 0) {
            return;
        }
        sortByModifiedTime(files);
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if ((file != null) && (file.exists()) && (file.isFile())) {
                // With the default of 7, a file last modified 8 local calendar days ago is
                // deleted, and one from 7 days ago is kept.
                long lastModified = file.lastModified();
                // Deletes files more than logFileSaveDays calendar days old, and files dated in the future
                // (negative difference).
                if ((daysBetween(lastModified, currentTimeMillis) > logFileSaveDays)
                        || (daysBetween(lastModified, currentTimeMillis) < 0)) {
                    Log.d("LogUtil", "delete old file = " + file.getName());
                    file.delete();
                }
            }
        }
    }

    /**
     * Uploads one file on a new thread and deletes it once the upload succeeds. There is no
     * network check and no cleanup pass.
     */
    public static void upLoadSingalLogFile(final File file) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                uploadAndDelete(file);
            }
        }).start();
    }

    /**
     * Compression must leave a sibling file named path + ".gz"; if that file is missing, nothing
     * is uploaded or deleted. The .gz is deleted after every attempt, but the original only after
     * a reported success.
     */
    private static void uploadAndDelete(File file) {
        if ((file != null) && (file.isFile()) && (file.exists())) {
            Log.d("LogUtil", "add zip file = " + file.getName());
            compressFile(file);
            File gzFile = new File(file.getPath() + ".gz");
            if ((gzFile != null) && (gzFile.exists()) && (gzFile.isFile())) {
                boolean success = uploadGzipFile(gzFile);
                gzFile.delete();
                if (success) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Works like uploadAndDelete, except the original is deleted only when delete is also true.
     */
    private static void uploadAndMaybeDelete(File file, boolean delete) {
        if ((file != null) && (file.isFile()) && (file.exists())) {
            Log.d("LogUtil", "add zip file = " + file.getName());
            compressFile(file);
            File gzFile = new File(file.getPath() + ".gz");
            if ((gzFile != null) && (gzFile.exists()) && (gzFile.isFile())) {
                boolean success = uploadGzipFile(gzFile);
                gzFile.delete();
                if (success && delete) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Posts the gzip file synchronously, with headers giving its name and the gzip encoding. The
     * boolean result decides whether callers delete the source file.
     */
    private static boolean uploadGzipFile(File gzFile) {
        Map<String, String> entries = new HashMap<String, String>();
        entries.put("File-Name", gzFile.getName());
        entries.put("Content-Encoding", "gzip");
        if (HttpUtils.postFileSync("http://upload.example/hydra", gzFile, entries)) {
            Log.d("LogUtil", "upload success, logFile = " + gzFile.getName());
            return true;
        } else {
            Log.w("LogUtil", "upload failed, logFile = " + gzFile.getName());
            return false;
        }
    }

    /**
     * Exceptions are printed and swallowed here, so callers can detect a failure only by checking
     * for the .gz file.
     */
    private static void compressFile(File file) {
        if ((file != null) && (file.exists()) && (file.isFile())) {
            try {
                GZipUtils.compress(file, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static int daysBetween(long start, long end) {
        // Calendar.getInstance uses the default time zone, so the days are counted on the device's
        // local calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        int year = calendar.get(Calendar.YEAR);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(end);
        int endYear = calendar.get(Calendar.YEAR);
        int endDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // Local calendar days with each year's own length. For example, day 360 of a non-leap year
        // to day 5 of the next gives 365 * 1 + (5 - 360) = 10. The result is negative when end
        // precedes start.
        int days = endDayOfYear - dayOfYear;
        // Adds the full length of each year from start's year up to, but not including, end's
        // year. The next loop handles an end that comes before start. For example, day 5 of year
        // Y+1 to day 360 of a non-leap year Y gives (360 - 5) - 365 = -10.
        for (int y = year; y < endYear; y++) {
            calendar.set(y, Calendar.JANUARY, 1);
            // getActualMaximum gives 365 or 366, depending on whether year y is a leap year.
            days += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        for (int y = endYear; y < year; y++) {
            calendar.set(y, Calendar.JANUARY, 1);
            days -= calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return days;
    }

    /**
     * The type goes in brackets before the message: d("net", "http", "timeout") logs "[http]
     * timeout" under tag "net".
     */
    public static void d(String tag, String type, String message) {
        logDebug(tag, "[" + type + "] " + message);
    }

    public static void i(String tag, String type, String message) {
        logInfo(tag, "[" + type + "] " + message);
    }

    public static void w(String tag, String type, String message) {
        logWarn(tag, "[" + type + "] " + message);
    }

    public static void e(String tag, String type, String message) {
        logError(tag, "[" + type + "] " + message);
    }
}
