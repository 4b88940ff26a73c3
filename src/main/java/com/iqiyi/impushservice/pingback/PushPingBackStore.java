/*
 * Buffers pingback JSON strings in rolling files under the app's external files directory and
 * uploads them in batches. init must run first: it sets the static connectivity manager, the
 * upload timestamp and the RollingFileStore, and write, read and uploads have no store to use
 * until then. Each write appends a record ending in ",\n" to a file that starts with "[".
 * batchUpload later closes that text into a JSON array, posts it through NetUtils and deletes the
 * file on success. Uploads run one after another on a single named worker thread.
 */
package com.iqiyi.impushservice.pingback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.iqiyi.commom.log.LogUtils;
import com.iqiyi.commom.net.NetUtils;
import com.iqiyi.hcim.utils.HCTools;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class PushPingBackStore {

    /**
     * Singleton handle. All the state below is static, so every caller shares one store, one
     * timestamp and one connectivity manager.
     */
    public static final PushPingBackStore INSTANCE = new PushPingBackStore();

    private static ConnectivityManager connectivityManager;
    private static RollingFileStore store;
    private static long lastUploadTime;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());

    public final void init(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is set before the directory check, so the 24-hour window in batchUpload starts at
        // init even when no store gets created.
        lastUploadTime = System.currentTimeMillis();

        // When this is null, store stays null: write does nothing, read returns null, and uploads
        // find no files.
        File dir = context.getExternalFilesDir("PushPingback");
        if (dir == null) {
            return;
        }

        // Only the first init that reaches this point creates the store. Later calls just refresh
        // the connectivity manager and the timestamp.
        if (store != null) {
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String storeDirPath = dir.getAbsolutePath();
        // Files are recognised by the "PB" prefix. The namer builds names such as
        // PB<yyMMddHHmmss>-0007 for index 7 and seeds each new file with "[", so its records form
        // the body of a JSON array.
        store = new RollingFileStore(storeDirPath, 10 * 1024L, new FilenameFilter() {
            @Override
            public final boolean accept(File dir, String filename) {
                return filename.startsWith("PB");
            }
        }, new RollingFileStore.FileNamer<Integer, File>() {
            @Override
            public final File create(Integer indexValue) {
                String index = String.format(Locale.getDefault(), "%04d", indexValue);
                File file = new File(dir, "PB" + dateFormat.format(new Date()) + "-" + index);
                RollingFileStore.writeFile(file, "[");
                return file;
            }
        });
    }

    /**
     * Returns null when the store is missing or listing throws; batchUpload treats that as nothing
     * to upload.
     */
    private List<File> listPingbackFiles() {
        List<File> files = null;
        try {
            files = store.listFiles();
        } catch (Exception ignore) {
        }

        return files;
    }

    public final void write(String value) {
        if (store != null) {
            // Each record is written as "\n" + value + ",\n". parseArray depends on that
            // two-character ",\n" tail.
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            sb.append(value);
            sb.append(",\n");
            store.append(sb.toString());

            LogUtils.logd("PushPingbackStore, curentCount: " + store.count());
            // Reaching 10 buffered records asks for an upload, and batchUpload's own count check
            // also passes at this value.
            if (store.count() >= 10) {
                batchUpload();
            }
        }
    }

    public final String read(String key) {
        return store != null ? store.read(key) : null;
    }

    private static final ExecutorService uploadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "PushPingBackStore");
        }
    });

    public final void batchUpload() {
        long now = System.currentTimeMillis();
        // The upload proceeds when more than 86,400,000 ms (24 h) have passed since the last run,
        // or when at least 10 records are buffered. The timestamp is updated before queueing, so
        // repeated calls inside the window return early.
        if (now - lastUploadTime > 24 * 60 * 60 * 1000 || (store != null && store.count() >= 10)) {
            lastUploadTime = now;
        } else {
            return;
        }

        // The single-thread executor runs batches in order, so two batches never list or delete
        // files at the same time.
        uploadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Works only while the network status is 0. It takes the first listed file,
                // deletes it on success and waits 3 seconds between files. A failed upload leaves
                // the file for a later batch and ends this one.
                while (HCTools.getNetworkStatus(connectivityManager) == 0) {
                    List<File> files = listPingbackFiles();
                    if (files == null || files.isEmpty()) {
                        LogUtils.logd("PushPingbackStore batchUpload, no file needs to be upload");
                        break;
                    }
                    LogUtils.logd("PushPingbackStore batchUpload, file count: " + files.size());
                    File current = files.get(0);
                    LogUtils.logd("PushPingbackStore batchUpload, current file: " + current);

                    String content = RollingFileStore.readFile(current);
                    JSONArray array = parseArray(content);
                    if (array == null) {
                        // Empty or unparsable files are deleted without lowering the store's
                        // count.
                        current.delete();
                    } else {
                        boolean success = NetUtils.uploadPingback(array.toString());
                        if (success) {
                            boolean delete = current.delete();
                            LogUtils.logd("PushPingbackStore batchUpload, delete it: " + delete);

                            // The count drops by the number of records sent. For example, a file
                            // of 4 records lowers a count of 12 to 8.
                            int sendCount = array.length();
                            store.decreaseCount(sendCount);
                            LogUtils.logd("PushPingbackStore batchUpload, sendCount: " + sendCount);
                            LogUtils.logd("PushPingbackStore batchUpload, remainCount: " + store.count());
                        } else {
                            break;
                        }
                    }

                    HCTools.sleep(3, TimeUnit.SECONDS);
                }
                LogUtils.logd("PushPingbackStore batchUpload, done");
            }
        });
    }

    /**
     * Turns file text into an array by cutting the trailing ",\n" and adding "]", so
     * "[\n{a},\n{b},\n" becomes "[\n{a},\n{b}]". A file holding only "[" makes substring throw;
     * the exception is caught and null is returned.
     */
    private JSONArray parseArray(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                content = content.substring(0, content.length() - 2);
                return new JSONArray(content + "]");
            }
        } catch (Exception e) {
            LogUtils.loge(e.getMessage());
        }
        return null;
    }
}
