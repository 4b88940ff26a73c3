/*
 * Downloads files over HTTP with OkHttp into a destination directory and reports progress,
 * completion, failure or abort through listener interfaces. Each download task gets a long id, and
 * its entry in the static downloadFlags map says whether the task may keep running. cancel flips
 * that entry to false, and the read loop in startDownload checks it before every chunk. An
 * optional per-task timeout kept in connectTimeouts serves both as the OkHttp connect timeout and
 * as the longest allowed gap between chunks. The multi-file path runs one startDownload per URL
 * under a single shared id and folds the per-file callbacks into one FilesPreparedListener.
 */
package com.iqiyi.pizza.app.manager;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.iqiyi.pizza.util2.NetworkUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Class responsible for file download management
 */
public class FileDownloadManager {
    private static final String TAG = "FileDownloadManager";

    /**
     * Error codes passed to FilesPreparedListener.onFilesUnavailable by the multi-file path, each
     * together with a short message.
     */
    public static final int FILE_UNAVAILABLE_NETWORK_ERR = 400;
    public static final int FILE_UNAVAILABLE_DOWNLOAD_FAIL = 401;
    public static final int FILE_UNAVAILABLE_URL_EMPTY = 402;
    public static final int FILE_UNAVAILABLE_DEST_DIR = 403;
    public static final int FILE_UNAVAILABLE_URL_FILENAME_INCONSISTENT = 404;
    public static final int FILE_UNAVAILABLE_ABORT = 405;

    /**
     * Run flag per task id: true while the task may keep reading, false once cancel was called.
     * The entry is removed when the task ends, so a missing id reads as false in the read loop.
     */
    private static LongSparseArray<Boolean> downloadFlags = new LongSparseArray<>();
    /**
     * Timeout in milliseconds per task id, present only when a positive timeout was given.
     */
    private static LongSparseArray<Long> connectTimeouts = new LongSparseArray<>();
    /**
     * Guards writes to both maps and the multi-file finish counter.
     */
    private static Object downloadLock = new Object();

    /**
     * Download a single file from server
     */
    public static long downloadFileToLib(String url, final String destDir, final String destFileName,
                                         final DownloadSingleFileListener listener) {
        // A timeout of 0 means OkHttp's default connect timeout and no chunk-gap limit.
        return downloadFileToLib(url, destDir, destFileName, 0, listener);
    }

    /**
     * Download a single file from server
     */
    public static long downloadFileToLib(String url, final String destDir, final String destFileName,
                                         long millisTimeout, final DownloadSingleFileListener listener) {
        // The call time goes into the upper bits and the URL hash is added: for example time 5 and
        // hash 7 give (5 << 32) + 7 = 21474836487.
        long taskId = (System.currentTimeMillis() << 32) + url.hashCode();
        // The flag must be registered before startDownload, because the read loop stops as soon as
        // it finds the id missing.
        synchronized (downloadLock) {
            downloadFlags.put(taskId, true);
        }
        // The timeout must also be stored first, since startDownload reads it once at its start.
        if (millisTimeout > 0) {
            synchronized (downloadLock) {
                connectTimeouts.put(taskId, millisTimeout);
            }
        }
        // Both hooks drop the task's entries so the maps don't keep ended tasks. They run right
        // after the user listener has been told the outcome.
        startDownload(url, destDir, destFileName, taskId, listener, new DownloadTaskListener() {
            @Override
            public void onTaskFinish() {
                synchronized (downloadLock) {
                    downloadFlags.delete(taskId);
                    connectTimeouts.delete(taskId);
                }
            }

            @Override
            public void onTaskError() {
                synchronized (downloadLock) {
                    downloadFlags.delete(taskId);
                    connectTimeouts.delete(taskId);
                }

            }
        });

        // The id is returned right after the request is enqueued, before any response, and is what
        // a caller passes to cancel.
        return taskId;
    }

    /**
     * Start downloading a single file
     */
    private static void startDownload(String url, String destDir, final String destFileName, long taskId,
                                      final DownloadSingleFileListener listener,
                                      final DownloadTaskListener taskListener) {
        // Setup runs synchronously here (directories, removing an old file, building the client
        // and request). The OkHttp callback then writes the body in 2048-byte chunks and reports
        // complete, failure or abort.
        final long taskIdentifier = taskId;
        // A timeout of 0 (no entry) disables both the connect override and the chunk-gap check
        // below.
        final long timeout = connectTimeouts.get(taskId, 0l);
        File destDirFile = new File(destDir);
        // The result of mkdirs isn't checked. If the directory can't be made, opening the output
        // stream throws an IOException, and the task ends as a failure.
        destDirFile.mkdirs();

        File destFile = new File(destDir, destFileName);
        final File file = destFile;
        // Any earlier file with the same name is removed first, so new data never mixes with old
        // content.
        if (file.exists()) {
            file.delete();
        }

        // A fresh client is built per download, and its connect timeout is only overridden when
        // positive.
        OkHttpClient client = new OkHttpClient();
        if (timeout > 0) {
            OkHttpClient.Builder builder = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failure with no HTTP response at all is reported as a failure, not an
                        // abort, even if cancel was called.
                        listener.onDownloadFailure(file);
                        taskListener.onTaskError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only status 200 counts as success; any other code, including other 2xx
                        // codes, closes the body and reports failure.
                        if (response.code() != 200) {
                            response.body().close();
                            listener.onDownloadFailure(file);
                            taskListener.onTaskError();
                        } else {
                            InputStream is = response.body().byteStream();
                            byte[] buf = new byte[2048];
                            int len = 0;
                            FileOutputStream fos = null;
                            long downloadBytes = 0;
                            long fileSizeInBytes = 0;
                            long currentTimeInMillis = 0;
                            try {
                                // contentLength is -1 when the server sends no length, and the
                                // completion check below can then never pass.
                                fileSizeInBytes = response.body().contentLength();
                                is = response.body().byteStream();
                                fos = new FileOutputStream(file);
                                int percentage = 0;
                                currentTimeInMillis = SystemClock.elapsedRealtime();
                                // The flag is read before each chunk, so a cancel from another
                                // thread stops the loop within one chunk.
                                while (downloadFlags.get(taskIdentifier, false)) {
                                    len = is.read(buf);
                                    if (len == -1) {
                                        break;
                                    }

                                    long targetTimeInMillis = SystemClock.elapsedRealtime();
                                    // The gap is measured from the last written chunk, or from the
                                    // start. With timeout 5000, a chunk arriving 6000 ms after the
                                    // previous one is dropped and the task is cancelled. The loop
                                    // then ends at the next flag check, and the task reports an
                                    // abort.
                                    if (timeout > 0 && ((targetTimeInMillis - currentTimeInMillis) >= timeout)) {
                                        cancel(taskIdentifier);
                                        continue;
                                    }

                                    fos.write(buf, 0, len);
                                    downloadBytes += len;
                                    // Progress is reported only when the integer percentage rises:
                                    // with a length of 4096, the first 2048 bytes give
                                    // 2048*100/4096 = 50, reported once as 50.
                                    if ((downloadBytes * 100 / fileSizeInBytes) > percentage) {
                                        percentage = (int) (downloadBytes * 100 / fileSizeInBytes);
                                        listener.onDownloading(destFileName, percentage);
                                    }
                                    currentTimeInMillis = targetTimeInMillis;
                                }

                                // IO errors are only logged; the outcome is decided after both
                                // streams are closed, from the flag and the byte count.
                                fos.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (is != null) {
                                        is.close();
                                    }

                                    if (fos != null) {
                                        fos.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A true flag means the task wasn't cancelled. Success also needs a
                            // positive length equal to the bytes written, so a short body, a read
                            // error or an unknown length all become a failure. A false or missing
                            // flag becomes an abort.
                            if (downloadFlags.get(taskIdentifier, false)) {
                                if (fileSizeInBytes > 0 && downloadBytes == fileSizeInBytes) {
                                    listener.onDownloadComplete(file);
                                    taskListener.onTaskFinish();
                                } else {
                                    listener.onDownloadFailure(file);
                                    taskListener.onTaskError();
                                }
                            } else {
                                listener.onDownloadAbort(file);
                                taskListener.onTaskError();
                            }
                        }
                    }
                });
    }

    /**
     * Only an id still registered is switched to false. An unknown or ended id is ignored rather
     * than re-added, so a late cancel doesn't grow the map.
     */
    public static void cancel(long taskIdentifier) {
        synchronized (downloadLock) {
            if (downloadFlags.indexOfKey(taskIdentifier) >= 0) {
                downloadFlags.put(taskIdentifier, false);
            }
        }
    }

    /**
     * Download multiple files from server
     */
    public static long downloadMultipleFilesToLib(final Context context, final String destDir,
                                                  final List<String> urlList, final List<String> fileNameList,
                                                  final FilesPreparedListener listener) {
        // All files of one batch share this id and its flag. A cancel on it, or any file's error
        // removing it, stops every other download of the batch at its next chunk, and those
        // downloads report aborts.
        final long taskId = (System.currentTimeMillis() << 32) + urlList.hashCode();

        // With an empty destination no flag is registered and nothing is downloaded, but the id is
        // still returned.
        if (TextUtils.isEmpty(destDir)) {
            listener.onFilesUnavailable(FILE_UNAVAILABLE_DEST_DIR, "destination dir not exist");
        } else {
            Log.i(TAG, "start downloading files");

            synchronized (downloadLock) {
                downloadFlags.put(taskId, true);
            }
            startMultipleDownloads(context, destDir, urlList, fileNameList, listener, taskId,
                    new DownloadTaskListener() {
                        // Counts files that reached onTaskFinish; when the count equals the URL
                        // count, the shared flag is removed. It is changed only under downloadLock
                        // because callbacks arrive on OkHttp's threads.
                        int finishedCount = 0;
                        @Override
                        public void onTaskFinish() {
                            synchronized (downloadLock) {
                                ++finishedCount;
                                if (finishedCount == urlList.size()) {
                                    downloadFlags.delete(taskId);
                                }
                            }
                        }

                        @Override
                        public void onTaskError() {
                            synchronized (downloadLock) {
                                // One failed or aborted file removes the shared flag at once.
                                downloadFlags.delete(taskId);
                            }
                        }
                    });

        }

        return taskId;
    }

    /**
     * Start downloading multiple files, each one through startDownload
     */
    private static void startMultipleDownloads(final Context context, final String destDir, final List<String> urlList,
                                               final List<String> fileNameList, final FilesPreparedListener listener,
                                               final long taskId, final DownloadTaskListener taskListener) {
        // The checks run in order: empty lists, then a size mismatch, then the network, where a
        // network type of 0 is taken as no connection. Each check reports its own code and starts
        // nothing.
        if (urlList == null || urlList.isEmpty() || fileNameList == null || fileNameList.isEmpty()) {
            listener.onFilesUnavailable(FILE_UNAVAILABLE_URL_EMPTY, "urlList or fileNameList is empty");
        } else if (urlList.size() != fileNameList.size()) {
            listener.onFilesUnavailable(FILE_UNAVAILABLE_URL_FILENAME_INCONSISTENT,
                    "Lengths of urlList and fileNameList inconsistent");
        } else if (NetworkUtils2.getNetworkType(context) == 0) {
            Log.w(TAG, "Network unreachable. Download file failure");
            if (listener != null) {
                listener.onFilesUnavailable(FILE_UNAVAILABLE_NETWORK_ERR, "network not connected");
            }
        } else {
            // Collects finished URLs across threads. onFilesReady fires once, from whichever
            // completion brings the size up to the URL count. Duplicate URLs are added as separate
            // entries, so they count once per file.
            final List<String> finished = new ArrayList<>();
            for (int i = 0; i < urlList.size(); i++) {
                final int index = i;
                // Each file passes the shared taskId, which has no timeout entry, so the chunk-gap
                // check is off for batches.
                FileDownloadManager.startDownload(urlList.get(i), destDir, fileNameList.get(i), taskId,
                        new DownloadSingleFileListener() {
                            @Override
                            public void onDownloadComplete(File file) {
                                boolean allDone;
                                synchronized (finished) {
                                    finished.add(urlList.get(index));
                                    allDone = finished.size() == urlList.size();
                                }
                                if (allDone) {
                                    Log.i(TAG, "download complete: " + file.getName());
                                    if (listener != null) {
                                        listener.onFilesReady();
                                    }
                                }
                            }

                            @Override
                            public void onDownloading(String fileName, int percentage) {
                                Log.i(TAG, "onFilesDownloading, file name: " + fileName + " percentage: " + percentage);

                                if (listener != null) {
                                    listener.onFilesDownloading(fileName, percentage);
                                }
                            }

                            @Override
                            public void onDownloadFailure(File file) {
                                Log.e(TAG, "Failed to download file: " + file.getName());
                                // A failed file's partial data is deleted. Each failed file raises
                                // its own onFilesUnavailable, so a listener can get several.
                                if (file.exists()) {
                                    file.delete();
                                }

                                if (listener != null) {
                                    listener.onFilesUnavailable(FILE_UNAVAILABLE_DOWNLOAD_FAIL,
                                            "Failed to download file" + file.getName());
                                }
                            }

                            @Override
                            public void onDownloadAbort(File file) {
                                // Aborted files are left on disk, unlike failed ones.
                                if (listener != null) {
                                    listener.onFilesUnavailable(FILE_UNAVAILABLE_ABORT,
                                            "Failed to download file" + file.getName());
                                }
                            }
                        },
                        taskListener);
            }
        }
    }

    /**
     * Per-file outcome callbacks, called from the OkHttp callback thread.
     */
    public interface DownloadSingleFileListener {
        void onDownloadComplete(File file);

        void onDownloading(String fileName, int percentage);

        void onDownloadFailure(File file);

        void onDownloadAbort(File file);
    }

    /**
     * Batch-level callbacks; errCode is one of the FILE_UNAVAILABLE_* constants.
     */
    public interface FilesPreparedListener {
        void onFilesReady();

        void onFilesDownloading(String fileName, int percentage);

        void onFilesUnavailable(int errCode, String errMsg);
    }

    /**
     * Bookkeeping hooks that clear a task's map entries. startDownload calls one of them right
     * after the matching DownloadSingleFileListener callback.
     */
    public interface DownloadTaskListener {
        void onTaskFinish();

        void onTaskError();
    }
}
