/*
 * Reads, writes and deletes files under a per-path read-write lock, and offers small helpers for
 * file size, existence checks, quiet closing, content Uris and Uri grants. Each locked operation
 * fetches the lock with getFileLock, which also counts the caller, takes the read or write lock,
 * does its I/O, unlocks, and then calls releaseFileLock, which drops the map entry once the count
 * reaches zero and the lock is idle. Locks only coordinate callers that pass the same path string;
 * readFile keys by absolute path, while writeFile and deleteFile key by the path as given. I/O
 * errors are logged and reported through the return value rather than thrown.
 */
package org.velreren.basecore.io;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipFile;

import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.basecore.utils.ExceptionUtils;

public class FileUtils {
    /**
     * Maps a path string to the lock guarding it; entries are added by getFileLock and removed by
     * releaseFileLock, both while synchronized on this map.
     */
    private static ConcurrentMap<String, ReentrantReadWriteLock> fileLocks = new ConcurrentHashMap<String, ReentrantReadWriteLock>();
    /**
     * Number of callers that fetched the lock for a path and have not yet released it.
     */
    private static ConcurrentMap<String, Integer> fileLockUsers = new ConcurrentHashMap<String, Integer>();
    private static String tag = FileUtils.class.toString();

    /**
     * A missing file returns an empty string without touching the lock maps; otherwise the
     * platform default charset is used.
     */
    public static String readFile(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return "";
        }
        return readFile(f, null);
    }

    @Deprecated
    public static String readFileDeprecated(String path) {
        return readFile(path);
    }

    /**
     * Returns -1 for an empty path, a missing file or a directory, otherwise the length in bytes.
     */
    public static long getFileSize(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.length();
        } else {
            return -1;
        }
    }
    /**
     * False for an empty path and for a directory.
     */
    public static boolean isExistingFile(String filepath) {
        if (StringUtils.isEmpty(filepath)) {
            return false;
        }
        File file = new File(filepath);
        return file.exists() && file.isFile();
    }

    /**
     * The lookup and the user count change in one synchronized block, so releaseFileLock cannot
     * remove the entry between them; e.g. two concurrent readers of one path get the same lock and
     * leave the count at 2. Every call must be paired with one releaseFileLock call, or the entry
     * is never removed.
     */
    private static ReentrantReadWriteLock getFileLock(String path) {
        ReentrantReadWriteLock lock = null;
        synchronized (fileLocks) {
            if (fileLocks.containsKey(path)) {
                lock = fileLocks.get(path);
            } else {
                if (!fileLocks.containsKey(path)) {
                    fileLocks.put(path, new ReentrantReadWriteLock());
                }
                lock = fileLocks.get(path);
            }
            Integer users = fileLockUsers.get(path);
            fileLockUsers.put(path, users == null ? 1 : users + 1);
        }
        return lock;
    }

    /**
     * Drops the entry only when no other caller has fetched the lock and not released it, no thread
     * is queued and the current thread holds neither lock, so
     * the map does not keep one entry per path ever used.
     */
    private static void releaseFileLock(String path) {
        synchronized (fileLocks) {
            Integer users = fileLockUsers.get(path);
            // A missing count is treated as zero, so an extra release cannot make the count
            // negative.
            int remaining = users == null ? 0 : users - 1;
            if (remaining > 0) {
                fileLockUsers.put(path, remaining);
            } else {
                fileLockUsers.remove(path);
            }
            if (fileLocks.containsKey(path)) {
                ReentrantReadWriteLock lock = fileLocks.get(path);
                // E.g. a count of 2 drops to 1 and the entry stays; a count of 1 drops to 0 and
                // the entry is removed only if the lock is idle.
                if (remaining == 0 && !lock.hasQueuedThreads() && lock.getReadHoldCount() == 0
                        && lock.getWriteHoldCount() == 0) {
                    fileLocks.remove(path);
                }
            }
        }
    }

    public static String readFile(File f, String encoding) {
        String fileContent = "";
        if (f == null || !f.exists()) {
            return fileContent;
        }
        StringWriter sw = new StringWriter();
        FileInputStream inputStream = null;
        InputStreamReader rd = null;
        // Keyed by the absolute path, so relative and absolute forms of one file share a lock
        // among reads.
        ReentrantReadWriteLock lock = getFileLock(f.getAbsolutePath());
        if (lock != null) {
            lock.readLock().lock();
        }
        try {
            inputStream = new FileInputStream(f);
            // An empty or null encoding falls back to the platform default charset; an unknown
            // name throws UnsupportedEncodingException, an IOException, and the method returns an
            // empty string.
            if (TextUtils.isEmpty(encoding)) {
                rd = new InputStreamReader(inputStream);
            } else {
                rd = new InputStreamReader(inputStream, encoding);
            }
            char[] buf = new char[4096];
            int len = 0;
            while (-1 != (len = rd.read(buf))) {
                sw.write(buf, 0, len);
            }
            // Assigned only after the whole file is read, so an error part way through yields an
            // empty string, not partial text.
            fileContent = sw.toString();
        } catch (IOException e) {
            ExceptionUtils.logException(e);
        } finally {
            closeQuietly(rd);
            closeQuietly(sw);
            closeQuietly(inputStream);
            // Unlocking must come before releaseFileLock, because release keeps the entry while
            // the current thread still holds the read lock.
            if (lock != null) {
                lock.readLock().unlock();
            }
            releaseFileLock(f.getAbsolutePath());
        }
        return fileContent;
    }

    public static boolean writeFile(String fileContent, String path) {
        return writeFile(fileContent, path, false);
    }

    /**
     * Returns false for null content without locking; an empty string still creates or truncates
     * the file.
     */
    public static boolean writeFile(String fileContent, String path, boolean append) {
        if (fileContent == null) {
            return false;
        }
        ReentrantReadWriteLock lock = getFileLock(path);
        FileWriter fileWriter = null;
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            lock.writeLock().lock();
            File file = new File(path);
            // Missing parent directories and the file itself are created first; their boolean
            // results are not checked, so a failure surfaces as an IOException from the
            // FileWriter.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // With append false the file is truncated; with true the content is added at its end.
            fileWriter = new FileWriter(file, append);
            reader = new BufferedReader(new StringReader(fileContent));
            writer = new BufferedWriter(fileWriter);
            char[] buf = new char[4096];
            int len = 0;
            while (-1 != (len = reader.read(buf))) {
                writer.write(buf, 0, len);
            }
            writer.flush();
        } catch (IOException e) {
            ExceptionUtils.logException(e);
            // The finally block still runs, so the write lock is unlocked and released before
            // false is returned.
            return false;
        } finally {
            closeQuietly(reader);
            closeQuietly(writer);
            closeQuietly(fileWriter);
            lock.writeLock().unlock();
            releaseFileLock(path);
        }
        return true;
    }

    /**
     * Ignores null, and logs rather than throws an IOException or IllegalStateException from
     * close, so it can be called in finally blocks without masking the original error.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ExceptionUtils.logException(ioe);
        } catch (IllegalStateException e) {
            ExceptionUtils.logException(e);
        }
    }
    public static void closeQuietly(ZipFile zf) {
        try {
            if (zf != null) {
                zf.close();
            }
        } catch (IOException ioe) {
            ExceptionUtils.logException(ioe);
        } catch (IllegalStateException e) {
            ExceptionUtils.logException(e);
        }
    }

    public static Uri getFileUri(Context context, String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        Uri fileUri = null;
        File file = new File(path);
        // From API 24 a content Uri is built through FileProvider with the authority packageName +
        // ".fileprovider"; if the provider rejects the path with IllegalArgumentException, a file
        // Uri is returned instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try{
                String authority = context.getPackageName()+".fileprovider";
                fileUri = FileProvider.getUriForFile(context, authority, file);
            } catch (IllegalArgumentException e){
                fileUri = Uri.fromFile(file);
            }
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    public static void grantUriPermissions(Context context, Intent newIntent,
                                           Uri data) {
        // Grants read and write access to data to each package whose activity matches newIntent
        // with the default category; if nothing matches, nothing is granted.
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(
                newIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, data,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    public static boolean deleteFile(File file) {
        boolean success = false;

        if (file != null) {
            // Locked by getPath, not the absolute path, so it shares a lock with writeFile only
            // when both are given the same string.
            String path = file.getPath();
            ReentrantReadWriteLock lock = getFileLock(path);
            lock.writeLock().lock();
            try {
                if (file.exists()) {
                    // Success stays false when the file is missing, when delete fails, or when a
                    // SecurityException is caught and logged.
                    success = file.delete();
                }
            } catch (SecurityException se) {
                ExceptionUtils.logException(se);
            } finally {
                lock.writeLock().unlock();
                releaseFileLock(path);
            }
        }
        return success;
    }

}
