/*
 * Routes tagged messages into named log4j loggers that write rolling files, and later gzips those
 * files and posts them to an upload URL on background threads. configureLog records each logger
 * name with its file path in activeLogMap. Through ActiveFileFilter, listLogFiles uses that map to
 * keep files still being written out of empty-file cleanup and out of the upload. Before each
 * upload run the folder is swept of empty inactive files, every .gz file and files past the age
 * limit. Each remaining inactive file then goes through zipFile, uploadZipFile and doPostUpload.
 * Configured loggers keep additivity on, so once initLog4jConfigur has attached the logcat
 * appender to the root logger, their events reach logcat as well as their file.
 */
package com.iqiyi.pizza.log;

import android.content.Context;
import android.util.Log;

import com.iqiyi.pizza.log.exlog4j.ExPatternLayout;
import com.iqiyi.pizza.log.exlog4j.PizzaRollingFileAppender;
import com.iqiyi.pizza.util2.NetworkUtils2;

import de.mindpipe.android.logging.log4j.LogCatAppender;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.varia.LevelRangeFilter;

public class LogUtils {

    public final static int LOG_FILE_NUM_DEFULT = 200;
    public final static int LOG_FILE_SAVE_DAYS = 7;

    public static int logFileNum = LOG_FILE_NUM_DEFULT;
    public static int logFileSaveDays = LOG_FILE_SAVE_DAYS;

    /**
     * Values of 1 or less are ignored and the previous value stays, starting from the default of
     * 200.
     */
    public static void setLogFileNum(int value) {
        if (value > 1) {
            logFileNum = value;
        }
    }

    /**
     * Same rule as setLogFileNum: 0, 1 or a negative value leaves the field unchanged.
     */
    public static void setLogFileSaveDays(int value) {
        if (value > 1) {
            logFileSaveDays = value;
        }
    }

    public final static int tryTimes = 5;

    /**
     * 600 KiB, or 614400 bytes, used as the roll-over size by the three-argument configureLog.
     */
    protected static long maxFileSize = (long)600 * 1024;
    /**
     * Maps each logger name to the file path given to configureLog. It is concurrent because the
     * upload threads read it through ActiveFileFilter while other threads may still call
     * configureLog.
     */
    private static Map<String, String> activeLogMap = new ConcurrentHashMap<>();

    /**
     * With the map empty, no file counts as active, so the next listLogFiles can delete, compress
     * and upload files that appenders are still writing.
     */
    public static void clearActiveLogMap() {
        activeLogMap.clear();
    }

    /**
     * Safe to call repeatedly: the appender is looked up by the name "logcat" and added only when
     * absent, so logcat lines are never duplicated. The root level ALL lets every event reach it.
     */
    public static void initLog4jConfigur() {

        Logger logger = Logger.getRootLogger();
        logger.setLevel(Level.ALL);
        //add logCat Appender
        Appender logCatAppender = logger.getAppender("logcat");
        if( logCatAppender == null ) {
            logCatAppender = new LogCatAppender();
            logCatAppender.setName("logcat");
            logger.addAppender(logCatAppender);
        }
    }
    /**
     * Uses maxFileSize, 600 KiB, as the size at which the file rolls over.
     */
    public static void configureLog(String filePath, String logName, Level level) {
        configureLog(filePath, logName, level, maxFileSize);
    }

    public static void configureLog(String filePath, String logName, Level level, long fileSize) {
        // A null path or name changes nothing: no appender is built and no map entry is written.
        if (filePath == null || logName == null) {
            return;
        }
        Logger logger = Logger.getLogger(logName);
        // Additivity sends each event on to the root logger as well, and from there to logcat.
        logger.setAdditivity(true);
        Appender appender = logger.getAppender(logName);
        // An earlier appender under the same name is closed before removal, so its file is
        // released and a reconfigured name never writes through two appenders.
        if (appender != null) {
            appender.close();
            logger.removeAppender(appender);
        }

        // The logger level does the real filtering, because the range filter below passes
        // everything from ALL to FATAL.
        logger.setLevel(level);
        PizzaRollingFileAppender rollingFileAppender = new PizzaRollingFileAppender();

        LevelRangeFilter levelRangeFilter = new LevelRangeFilter();
        levelRangeFilter.setLevelMax(Level.FATAL);
        levelRangeFilter.setLevelMin(Level.ALL);
        rollingFileAppender.addFilter(levelRangeFilter);

        rollingFileAppender.setName(logName);
        rollingFileAppender.setAppend(true);
        rollingFileAppender.setImmediateFlush(true);
        // Each line is the timestamp, the %T field, the logger name, the level right-aligned in
        // five characters, then the message.
        rollingFileAppender.setLayout(new ExPatternLayout("%d{yyyy-MM-dd HH:mm:ss} %T %c %5p - %m%n"));
        rollingFileAppender.setMaximumFileSize(fileSize);
        try {
            // If opening the file throws, the error is only printed; the appender is still added
            // and the path is still recorded as active.
            rollingFileAppender.setFile(filePath, true, false, 100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        logger.addAppender(rollingFileAppender);
        // Both branches leave the name mapped to the newest path, the same as a single put, and
        // the old path stops counting as active.
        if (activeLogMap.containsKey(logName)) {
            activeLogMap.remove(logName);
            activeLogMap.put(logName, filePath);
        } else {
            activeLogMap.put(logName, filePath);
        }
    }

    /**
     * Each level method prefixes the tag, so tag "Cam" with message "open" is logged as "[Cam]
     * open" to the logger named logName. A name that was never configured still logs through the
     * root logger's appenders.
     */
    public static void e(String logName, String tag, String msg) {
        msg = "[" + tag + "] " + msg;
        logErrorMessage(logName, msg);
    }

    public static void w(String logName, String tag, String msg) {
        msg = "[" + tag + "] " + msg;
        logWarnMessage(logName, msg);
    }

    public static void i(String logName, String tag, String msg) {
        msg = "[" + tag + "] " + msg;
        logInfoMessage(logName, msg);
    }

    public static void d(String logName, String tag, String msg) {
        msg = "[" + tag + "] " + msg;
        logDebugMessage(logName, msg);
    }

    private static void logErrorMessage(String logName, String msg) {
        Logger logger = Logger.getLogger(logName);
        logger.error(msg);
    }

    private static void logWarnMessage(String logName, String msg) {
        Logger logger = Logger.getLogger(logName);
        logger.warn(msg);
    }

    private static void logInfoMessage(String logName, String msg) {
        Logger logger = Logger.getLogger(logName);
        logger.info(msg);
    }

    private static void logDebugMessage(String logName, String msg) {
        Logger logger = Logger.getLogger(logName);
        logger.debug(msg);
    }

    public static void uploadLogFileIgnoreNet(final String logFolder, final boolean canDeleteSelf) {
        // A background thread is needed because doPostUpload blocks on a synchronous OkHttp call,
        // which Android refuses on the main thread. No network check is made, and each call starts
        // its own thread.
        Thread asyncUploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                uploadLogFiles(logFolder, canDeleteSelf);
            }
        });
        asyncUploadThread.start();
    }

    /**
     * The cleanup inside listLogFiles runs first, so files that were empty, gzipped or expired are
     * gone before the upload. The remaining files are uploaded one by one on the calling thread.
     */
    private static void uploadLogFiles(final String logFolder, final boolean canDeleteSelf) {
        Log.d("LogUtils", "Start to upload Hydra log files");

        File[] logFiles = listLogFiles(logFolder);
        // A missing folder gives null and a folder with nothing left gives an empty array; both
        // end the run.
        if (logFiles == null || logFiles.length == 0) {
            return;
        }
        for (int i = 0; i < logFiles.length; i++) {
            uploadAndDeleteLogFile(logFiles[i], canDeleteSelf);
        }
    }

    public static void uploadLogFile(final Context context, final String logFolder, final boolean canDeleteSelf) {
        Thread asyncUploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the new thread, so a skipped run does no folder cleanup
                // either.
                int netType = NetworkUtils2.getNetworkType(context);
                Log.d("LogUtils", "net type = " + netType);
                // 1: Wi-Fi, 3: Ethernet
                if (netType == 1
                        || netType == 3) {
                    uploadLogFiles(logFolder, canDeleteSelf);
                } else {
                    Log.w("LogUtils", "Non-Wifi or Non-Ethernet network, skip upload");
                }
            }
        });
        asyncUploadThread.start();
    }

    private static File[] listLogFiles(String logFolder) {
        File folderName = new File(logFolder);
        if (!folderName.exists()) {
            return null;
        }

        // Empty-file deletion sees only inactive files, so an active log that has just been
        // configured and is still empty survives.
        File[] activeFileList = folderName.listFiles(new ActiveFileFilter());
        deleteEmptyFiles(activeFileList);

        // Every .gz in the folder is removed, active or not, so leftovers from an interrupted run
        // are never listed and gzipped again into ".gz.gz".
        File[] zipfileList = folderName.listFiles();
        deleteZipFiles(zipfileList);

        // Expiry runs over the full listing without the filter, so active files older than the
        // limit are deleted too.
        File[] total = folderName.listFiles();
        deleteExpiredFiles(total);

        Set<String> keySet = activeLogMap.keySet();
        for (String key : keySet) {
            Log.d("LogUtils", "key = " + key + " value = " + activeLogMap.get(key));
        }

        // The folder is listed again after the deletions, with active files filtered out. The
        // result may include subdirectories, which uploadAndDeleteLogFile skips through its isFile
        // check.
        return folderName.listFiles(new ActiveFileFilter());
    }

    /**
     * Counts calendar days with each year's own length. Day 366 of a leap year to day 1 of the
     * next gives 1 - 366 + 366 = 1.
     */
    private static int daysBetween(long oldTime,long newTime) {
        Calendar cal=Calendar.getInstance();
        cal.setTimeInMillis(oldTime);
        int oldYear = cal.get(Calendar.YEAR);
        int oldDay = cal.get(Calendar.DAY_OF_YEAR);

        cal.setTimeInMillis(newTime);
        int newYear = cal.get(Calendar.YEAR);
        int newDay = cal.get(Calendar.DAY_OF_YEAR);

        Log.d("LogUtils", " oldYear = " + oldYear + "  oldDay = " + oldDay);
        Log.d("LogUtils", " newYear = " + newYear + "  newDay = " + newDay);

        // When oldTime is later than newTime, the second loop subtracts year lengths instead and
        // the result is negative. For example, day 300 of a 365-day year to day 5 of the next year
        // gives 5 - 300 + 365 = 70.
        int days = newDay - oldDay;
        for (int year = oldYear; year < newYear; year++) {
            // Moving to January 1 of each year makes getActualMaximum return that year's own
            // length, 365 or 366. Counting uses default-zone calendar days, so 23:59 to 00:01 on
            // the next day already counts as 1.
            cal.set(year, Calendar.JANUARY, 1);
            days += cal.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        for (int year = newYear; year < oldYear; year++) {
            cal.set(year, Calendar.JANUARY, 1);
            days -= cal.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return days;
    }

    /**
     * Sorts ascending by last-modified time, with null entries first as -1. A file that no longer
     * exists reports lastModified() as 0, so it sorts before existing files.
     */
    private static void sortFilesByModified(File[] files) {
        if (files == null || files.length == 0) {
            return;
        }

        Arrays.sort(files, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareByModified((File) o1, (File) o2);
            }

            public int compareByModified(File f1, File f2) {
                long modified1 = f1 != null ? f1.lastModified() : -1;
                long modified2 = f2 != null ? f2.lastModified() : -1;
                // Comparing directly avoids casting a long difference to int, which could flip the
                // sign for large gaps.
                return modified1 > modified2 ? 1 : (modified1 < modified2 ? -1 : 0);
            }
        });

    }

    private static void deleteExpiredFiles(File[] logFileList) {
        if (logFileList == null || logFileList.length == 0) {
            return;
        }

        // Sorting only makes the deletions run oldest first; which files are deleted depends on
        // each file's own age.
        sortFilesByModified(logFileList);

        long timeNow = System.currentTimeMillis();
        for (int i = 0; i < logFileList.length; i++) {
            File logFile = logFileList[i];
            if (logFile == null || !logFile.exists()) {
                continue;
            }
            if (logFile.isFile()) {
                long lm = logFile.lastModified();

                int diffDays = daysBetween(lm, timeNow);
                // With the limit of 7, a file 8 days old gives 8 > 7 and is deleted, while a
                // 7-day-old file stays. A negative count means a modification time later than now,
                // and such files are deleted as well.
                if (diffDays > LOG_FILE_SAVE_DAYS || diffDays < 0) {
                    Log.d("LogUtils", "delete old file = " + logFile.getName());
                    logFile.delete();
                }

            }
        }
    }

    /**
     * Deletes every regular file whose name ends in ".gz", judged by name only.
     */
    private static void deleteZipFiles(File[] logFileList) {
        if (logFileList == null || logFileList.length == 0) {
            return;
        }

        int i;

        for (i = 0; i < logFileList.length; i++) {
            File logFile = logFileList[i];
            if (logFile == null || !logFile.exists()) {
                continue;
            }
            if (logFile.isFile()) {
                String name = logFile.getName();
                if (name.endsWith(".gz")) {
                    Log.d("LogUtils", "delete zip file = " + logFile.getName());
                    logFile.delete();
                }
            }
        }
    }

    private static void deleteEmptyFiles(File[] logFileList) {
        if (logFileList == null || logFileList.length == 0) {
            return;
        }

        int i;

        for (i = 0; i < logFileList.length; i++) {
            File logFile = logFileList[i];
            if (logFile == null || !logFile.exists()) {
                continue;
            }
            // Only zero-length regular files go; directories are left alone.
            if (logFile.isFile() && logFile.length() == 0) {
                Log.d("LogUtils", "delete empty file = " + logFile.getName());
                logFile.delete();
            }
        }
    }

    /**
     * Accepts an entry only when its absolute path is not one of the values in activeLogMap. The
     * match is an exact string comparison, so a file counts as active only if configureLog
     * received that same absolute path string.
     */
    private static class ActiveFileFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String filename) {
            Log.d("LogUtils", "file name =" + dir.getAbsolutePath() + File.separator + filename);
            return !activeLogMap.containsValue(dir.getAbsolutePath() + File.separator + filename);
        }
    }

    /**
     * Zips and uploads one file on a new thread and, unlike uploadLogFileIgnoreNet, deletes the
     * source after a successful upload without asking the caller.
     */
    public static void upLoadSingalLogFile(final File logFile) {
        Thread asyncUploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                zipAndUploadFile(logFile);
            }
        });
        asyncUploadThread.start();
    }

    private static void zipAndUploadFile(File logFile) {

        if (logFile != null && logFile.isFile() && logFile.exists()) {
            Log.d("LogUtils", "add zip file = " + logFile.getName());
            zipFile(logFile);
            // Same name that GzipUtils.gzipFile produces, so "a.log" pairs with "a.log.gz".
            File zipFile = new File(logFile.getPath() + ".gz");
            // A missing .gz means zipFile failed, and then nothing is uploaded or deleted.
            if ((zipFile != null) && (zipFile.exists() && zipFile.isFile())) {
                boolean uploadSucc = uploadZipFile(zipFile);
                // The archive is deleted whether or not the upload worked; after a failure the
                // plain file stays for a later attempt.
                zipFile.delete();

                if (uploadSucc) {
                    logFile.delete();
                }
            }

        }
    }

    private static void uploadAndDeleteLogFile(File logFile, boolean canDeleteSelf) {
        if (logFile != null && logFile.isFile() && logFile.exists()) {
            Log.d("LogUtils", "add zip file = " + logFile.getName());
            zipFile(logFile);
            File zipFile = new File(logFile.getPath() + ".gz");
            if ((zipFile != null) && (zipFile.exists() && zipFile.isFile())) {
                boolean uploadSucc = uploadZipFile(zipFile);
                zipFile.delete();

                // The source is removed only when the server answered 200 and the caller allowed
                // deletion.
                if (uploadSucc && canDeleteSelf) {
                    Log.d("LogUtils", "delete log file = " + logFile.getName());
                    logFile.delete();
                }
            }

        }
    }

    /**
     * Compression errors are only printed; callers detect a failure by checking whether the .gz
     * file exists.
     */
    private static void zipFile(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return;
        }
        try {
            GzipUtils.gzipFile(file, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns true only for HTTP 200. Any other status, including other 2xx codes, or a null
     * response counts as failure.
     */
    private static boolean uploadZipFile(File file) {
        boolean ret = false;
        Map<String, String> headerMaps = new HashMap<String, String>();

        // File-Name carries the archive's name, ending in ".gz", and Content-Encoding marks the
        // body as gzip; the URL is read from LogRepo.logConfig.
        headerMaps.put("File-Name", file.getName());
        headerMaps.put("Content-Encoding", "gzip");

        Response ResponseResult = doPostUpload(LogRepo.logConfig.getUploadUrl(), file, headerMaps);
        if (ResponseResult != null) {
            Log.d("LogUtils", "result = " + ResponseResult.toString() + " logFIle = " + file.getName());
            if (ResponseResult.code() == HttpURLConnection.HTTP_OK) {
                ret = true;
            }
            // Closing releases the connection, because doPostUpload leaves that to its caller.
            ResponseResult.close();
        } else {
            Log.e("LogUtils", "result = " + "null" + " logFIle = " + file.getName());
        }

        return ret;

    }

    /**
     * Sends the file as the body with media type application/zip, adds each header from the map
     * and blocks until the server answers. It returns null on IOException, and the caller must
     * close any response it gets.
     */
    public static Response doPostUpload(String url, File uploadFile, Map<String, String> headerMaps) {

        RequestBody imamge = RequestBody.create(MediaType.parse("application/zip"), uploadFile);
        Request.Builder builder = new Request.Builder();
        Set<java.util.Map.Entry<String, String>> entrys = headerMaps.entrySet();
        for (java.util.Map.Entry<String, String> entry : entrys) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        Request request = builder.url(url).post(imamge).build();

        // A new client is built for every upload.
        OkHttpClient httpClinet = new OkHttpClient().newBuilder().build();

        Response response = null;

        try {
            response = httpClinet.newCall(request).execute();
            Log.d("LogUtils", "e = " + response.code());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }
}
