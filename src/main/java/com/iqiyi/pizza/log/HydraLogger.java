/*
 * Configures log4j loggers that write to size-capped rolling files and to logcat, offers
 * tag-prefixed helpers for each level, and uploads log files. setupFileAppender records each
 * logger's file path in loggerPaths, and UnsentLogFilter later leaves out files whose absolute
 * path equals a recorded one. upload starts a thread running UploadTask, which calls uploadLogDir.
 * collectLogFiles first deletes empty files, .gz files and files older than seven calendar days.
 * Each remaining file is then gzipped, posted with OkHttp to LogManager's upload URL and its .gz
 * deleted; the original is deleted only on HTTP 200 with deleteAfterUpload set.
 */
package com.iqiyi.pizza.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.varia.LevelRangeFilter;

import com.iqiyi.pizza.log.exlog4j.PizzaRollingFileAppender;
import com.iqiyi.pizza.log.appender.TidPatternLayout;

public class HydraLogger {
    /**
     * Maps a logger name to the path its rolling appender writes. It is a concurrent map because
     * the upload thread started by upload reads it while setup calls may write it.
     */
    private static Map<String, String> loggerPaths = new ConcurrentHashMap<>();
    /**
     * Default cap used by setupLogger: 600 * 1024 = 614400 bytes. It is read when each appender is
     * built, so changing it later does not affect appenders already built.
     */
    protected static long maxFileSize = 600 * 1024L;

    /**
     * After clearing, UnsentLogFilter excludes nothing until paths are recorded again, so active
     * log files become upload candidates.
     */
    public static void clearLoggerPaths() {
        loggerPaths.clear();
    }


    /**
     * Sets the root logger to Level.ALL and attaches a LogCatAppender named logcat. The name check
     * stops repeated calls from adding duplicates.
     */
    public static void initLogcatAppender() {
        Category rootLogger = Logger.getRootLogger();
        rootLogger.setLevel(Level.ALL);
        if (rootLogger.getAppender("logcat") == null) {
            AppenderSkeleton logcatAppender = new de.mindpipe.android.logging.log4j.LogCatAppender();
            logcatAppender.setName("logcat");
            rootLogger.addAppender(logcatAppender);
        }
    }

    /**
     * Formats as "[tag] message", e.g. tag NET and message timeout give "[NET] timeout", logged at
     * WARN on the named logger.
     */
    public static void warnWithTag(String loggerName, String tag, String message) {
        logWarn(loggerName, String.format("[%s] %s", tag, message));
    }

    /**
     * Same "[tag] message" format as warnWithTag, logged at ERROR.
     */
    public static void errorWithTag(String loggerName, String tag, String message) {
        logError(loggerName, String.format("[%s] %s", tag, message));
    }

    private static void logWarn(String loggerName, String message) {
        Logger logger = Logger.getLogger(loggerName);
        logger.warn(message);
    }

    /**
     * Uses the shared maxFileSize as the per-file cap.
     */
    public static void setupLogger(String logPath, String name, Level level) {
        setupFileAppender(logPath, name, level, maxFileSize);
    }

    /**
     * A null path or name returns with nothing changed. The appender is named after its logger, so
     * a second call for the same name replaces the earlier appender and path rather than adding
     * another.
     */
    public static void setupFileAppender(String logPath, String name, Level level, long fileLimitSize) {
        if (logPath == null || name == null) {
            return;
        }

        Category logger = Logger.getLogger(name);
        // With additivity on, events also reach root appenders such as logcat as well as this
        // file.
        logger.setAdditivity(true);
        // Without this removal, each repeat call would leave one more file appender on the logger.
        if (logger.getAppender(name) != null) {
            Appender appender = logger.getAppender(name);
            appender.close();
            logger.removeAppender(appender);
        }

        logger.setLevel(level);

        PizzaRollingFileAppender rollingFileAppender = new PizzaRollingFileAppender();

        // The ALL..FATAL range lets every level through, so the logger level set above is what
        // limits output.
        LevelRangeFilter filter = new LevelRangeFilter();
        filter.setLevelMax(Level.FATAL);
        filter.setLevelMin(Level.ALL);
        rollingFileAppender.addFilter(filter);
        rollingFileAppender.setName(name);
        rollingFileAppender.setAppend(true);
        rollingFileAppender.setImmediateFlush(true);

        // %d is the date, %c the logger name, %5p the level padded to five characters, %m the
        // message and %n a newline; %T is a conversion handled by TidPatternLayout.
        TidPatternLayout layout = new TidPatternLayout("%d{yyyy-MM-dd HH:mm:ss} %T %c %5p - %m%n");
        rollingFileAppender.setLayout(layout);
        rollingFileAppender.setMaximumFileSize(fileLimitSize);
        try {
            // A failure here is only printed; the appender is still attached and its path still
            // recorded.
            rollingFileAppender.setFile(logPath, true, false, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.addAppender(rollingFileAppender);
        // Both branches end with the name mapped to the latest path.
        if (loggerPaths.containsKey(name)) {
            loggerPaths.remove(name);
            loggerPaths.put(name, logPath);
        } else {
            loggerPaths.put(name, logPath);
        }
    }

    private static void logError(String loggerName, String message) {
        Logger logger = Logger.getLogger(loggerName);
        logger.error(message);
    }

    private static void sortByModifiedTime(File[] files) {
        if (files == null || files.length == 0) {
            return;
        }
        Arrays.sort(files, new FileModifiedComparator());
    }

    /**
     * Runs on the caller's thread and makes blocking HTTP calls, one file at a time.
     */
    static void uploadLogDir(String logDir, boolean deleteAfterUpload) {
        Log.d("LogUtils", "Start to upload Hydra log files");

        // Returns what is left after collectLogFiles has deleted empty, .gz and stale files.
        File[] files = collectLogFiles(logDir);
        if (files == null || files.length == 0) {
            return;
        }

        for (File file : files) {
            processLogFile(file, deleteAfterUpload);
        }
    }

    public static void infoWithTag(String loggerName, String tag, String message) {
        logInfo(loggerName, String.format("[%s] %s", tag, message));
    }

    private static void logInfo(String loggerName, String message) {
        Logger logger = Logger.getLogger(loggerName);
        logger.info(message);
    }

    /**
     * Deletes every regular file ending in .gz. Otherwise a leftover archive would be listed
     * again, gzipped into name.gz.gz and uploaded.
     */
    private static void deleteZipFiles(File[] fileList) {
        if (fileList == null || fileList.length == 0) {
            return;
        }

        for (File file : fileList) {
            if (file == null || !file.exists() || !file.isFile() || !file.getName().endsWith(".gz")) {
                continue;
            }
            Log.d("LogUtils", "delete zip file = " + file.getName());
            file.delete();
        }
    }

    /**
     * Deletes regular files more than 7 calendar days old. Modified on the 1st with today the 9th
     * gives 8 and is deleted; the 8th gives 7 and is kept. A negative age, meaning a modification
     * date in the future, also deletes.
     */
    private static void deleteOldFiles(File[] fileList) {
        if (fileList == null || fileList.length == 0) {
            return;
        }

        sortByModifiedTime(fileList);

        long curTime = System.currentTimeMillis();
        for (File file : fileList) {
            if (file == null || !file.exists() || !file.isFile()) {
                continue;
            }
            long fileDate = file.lastModified();
            int betDays = daysBetween(fileDate, curTime);
            if (betDays > 7 || betDays < 0) {
                Log.d("LogUtils", "delete old file = " + file.getName());
                file.delete();
            }
        }
    }

    /**
     * Only HTTP 200 counts as success. Any other code, or a null response from postFile after an
     * IOException, returns false. The response is closed here to release its connection.
     */
    private static boolean uploadFile(File logFile) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("File-Name", logFile.getName());
        // File-Name carries the .gz name, and Content-Encoding marks the body as gzip data.
        headerMap.put("Content-Encoding", "gzip");
        String uploadUrl = LogManager.getUploadUrl();

        Response result = postFile(uploadUrl, logFile, headerMap);
        boolean success = false;

        if (result != null) {
            Log.d("LogUtils", "result = " + result.toString() + " logFIle = " + logFile.getName());
            if (result.code() == 200) {
                success = true;
            }
            result.close();
        } else {
            success = false;
            Log.e("LogUtils", "result = " + "null" + " logFIle = " + logFile.getName());
        }

        return success;
    }

    public static void debugWithTag(String loggerName, String tag, String message) {
        logDebug(loggerName, String.format("[%s] %s", tag, message));
    }

    private static void logDebug(String loggerName, String message) {
        Logger logger = Logger.getLogger(loggerName);
        logger.debug(message);
    }

    /**
     * Returns at once. Each call starts its own new thread, and the context is used only for the
     * network-type check in UploadTask.
     */
    public static void upload(Context context, String logDir, boolean deleteAfterUpload) {
        new Thread(new UploadTask(context, logDir, deleteAfterUpload)).start();
    }

    /**
     * Rejects a name when dir + separator + name equals a recorded path, e.g. app.log in
     * /data/logs when /data/logs/app.log is recorded. The match is on exact strings, so a path
     * recorded in another form, such as a relative one, excludes nothing.
     */
    private static class UnsentLogFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String filename) {
            Log.d("LogUtils", "file name =" + dir.getAbsolutePath() + File.separator + filename);
            return !loggerPaths.containsValue(dir.getAbsolutePath() + File.separator + filename);
        }
    }

    /**
     * Returns null when the directory is missing. The directory is listed again before each step
     * so that later steps see the deletions made by earlier ones.
     */
    private static File[] collectLogFiles(String logDir) {
        File file = new File(logDir);
        if (!file.exists()) {
            // Log dir does not exist
            return null;
        }

        // Only unrecorded files are checked here, so an active log file that is still empty is
        // kept.
        File[] validFiles = file.listFiles(new UnsentLogFilter());
        deleteEmptyFiles(validFiles);

        // This listing and the next are unfiltered, so active log files can be deleted as .gz
        // files or as old files.
        File[] zipFIles = file.listFiles();
        deleteZipFiles(zipFIles);

        File[] oldFiles = file.listFiles();
        deleteOldFiles(oldFiles);

        for (String key : loggerPaths.keySet()) {
            Log.d("LogUtils", "key = " + key + " value = " + loggerPaths.get(key));
        }

        // The filter is applied again so that files at recorded paths are not returned for upload.
        return file.listFiles(new UnsentLogFilter());
    }

    /**
     * Calendar-day difference in local time, ignoring time of day. 23:59 to 00:01 the next day
     * gives 1. Dec 31 of a leap year (day 366) to Jan 1 gives 366 + 1 - 366 = 1.
     */
    private static int daysBetween(long smallDay, long bigDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(smallDay);
        int smallYear = calendar.get(Calendar.YEAR);
        int smallDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(bigDay);
        int bigYear = calendar.get(Calendar.YEAR);
        int bigDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        Log.d("LogUtils", " oldYear = " + smallYear + "  oldDay = " + smallDayOfYear);
        Log.d("LogUtils", " newYear = " + bigYear + "  newDay = " + bigDayOfYear);

        // Starts from the day-of-year difference and adds the length of each year crossed. Mar 1
        // 2023 (day 60) to Feb 1 2024 (day 32) gives 32 - 60 + 365 = 337.
        int betDays = bigDayOfYear - smallDayOfYear;
        for (int y = smallYear; y < bigYear; y++) {
            // Moving to January 1 of year y makes getActualMaximum return that year's length, 365
            // or 366.
            calendar.set(y, Calendar.JANUARY, 1);
            betDays += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // Runs only when smallDay is in a later year, which gives a negative result that
        // deleteOldFiles treats as grounds to delete.
        for (int y = bigYear; y < smallYear; y++) {
            calendar.set(y, Calendar.JANUARY, 1);
            betDays -= calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        return betDays;
    }

    /**
     * Deletes only regular files of zero length; directories and non-empty files are skipped.
     */
    private static void deleteEmptyFiles(File[] fileList) {
        if (fileList == null || fileList.length == 0) {
            return;
        }

        for (File file : fileList) {
            if (file == null || !file.exists() || !file.isFile() || file.length() != 0) {
                continue;
            }
            Log.d("LogUtils", "delete empty file = " + file.getName());
            file.delete();
        }
    }

    /**
     * Gzips to name.gz next to the log, uploads the archive, then deletes the .gz whatever the
     * outcome. The log is deleted only when uploadFile returned true and deleteAfterUpload is set.
     */
    private static void processLogFile(File logFile, boolean deleteAfterUpload) {
        if (logFile == null || !logFile.isFile() || !logFile.exists()) {
            return;
        }

        Log.d("LogUtils", "add zip file = " + logFile.getName());
        gzipLogFile(logFile);

        File zipFile = new File(logFile.getPath() + ".gz");
        // If gzipping failed and no archive exists, nothing is uploaded and the log stays for a
        // later run.
        if (!zipFile.exists() || !zipFile.isFile()) {
            return;
        }

        boolean deleteLogFileFlag = uploadFile(zipFile);
        zipFile.delete();

        if (deleteLogFileFlag && deleteAfterUpload) {
            Log.d("LogUtils", "delete log file = " + logFile.getName());
            logFile.delete();
        }
    }

    /**
     * Keeps the original because processLogFile decides on deletion after the upload. Errors are
     * printed and swallowed, and processLogFile then checks whether the .gz exists.
     */
    private static void gzipLogFile(File logFile) {
        if (logFile == null || !logFile.exists() || !logFile.isFile()) {
            return;
        }

        try {
            GzipUtils.gzipFile(logFile, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the file as an application/zip body with the given headers. It returns the response,
     * which the caller must close, or null after an IOException. A new OkHttpClient is built on
     * every call.
     */
    public static Response postFile(String url, File file, Map<String, String> headers) {
        MediaType mediaType = MediaType.parse("application/zip");
        RequestBody body = RequestBody.create(mediaType, file);

        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        Request request = builder.url(url).post(body).build();

        OkHttpClient client = new OkHttpClient().newBuilder().build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            Log.d("LogUtils", "e = " + response.code());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
}
