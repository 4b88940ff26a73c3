/*
 * Starts asynchronous HTTP downloads into files and tracks each one by a numeric id. download
 * registers the id in shared maps guarded by lock, recording a follow flag and the timeout when
 * one is given. startDownload then builds an OkHttp client and enqueues a
 * DownloadResponseCallback, which streams the body while the flag stays set. cancel only clears
 * the flag, so the running callback stops at its next chunk and reports cancellation. When the
 * transfer ends, a DownloadCanceller removes both entries. Every access to the maps holds lock
 * because the callbacks run on OkHttp threads.
 */
package com.iqiyi.pizza.app.download;

import android.util.LongSparseArray;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 文件下载器
 *
 */
public class FileDownloader {

    public interface DownloadCallback {

        void onSuccess();

        void onFailure();
    }

    /**
     * Per-id flag: true while the download should continue, false once cancelled, absent after it
     * ends.
     */
    static LongSparseArray<Boolean> followView = new LongSparseArray<>();
    /**
     * Holds each id's timeout in milliseconds, stored only when positive; startDownload reads a
     * missing entry as 0.
     */
    static LongSparseArray<Long> startTime = new LongSparseArray<>();
    static Object lock = new Object();
    /**
     * Seeded from the wall-clock time, so the first id is that value plus one.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    /**
     * 下载文件
     *
     * @param url      文件下载地址
     * @param dirPath  下载保存地址
     * @param fileName 下载保存文件名
     */
    public static long download(String url, String dirPath, String fileName, DownloadListener2 listener) {
        // A timeout of 0 leaves both the connect timeout and the per-chunk limit off.
        return download(url, dirPath, fileName, 0L, listener);
    }


    public static long download(String url, String dirPath, String fileName, long timeoutMillis,
                                DownloadListener2 listener) {
        // Each download takes the next value of a process-wide counter, so ids never repeat.
        long id = NEXT_ID.incrementAndGet();
        // The id is registered before the request is enqueued, so the callback finds it followed
        // from its first read.
        synchronized (lock) {
            followView.put(id, true);
            if (timeoutMillis > 0) {
                startTime.put(id, timeoutMillis);
            }
        }
        DownloadCallback callback = new DownloadCanceller(id);
        startDownload(url, dirPath, fileName, id, listener, callback);
        return id;
    }

    private static void startDownload(String url, String dirPath, String fileName, long id, DownloadListener2 listener,
                                      DownloadCallback callback) {
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dirPath, fileName);
        // An existing file of the same name is deleted first; the callback then creates the file
        // anew when it opens its output stream.
        if (file.exists()) {
            file.delete();
        }
        OkHttpClient client = new OkHttpClient();
        long timeout;
        synchronized (lock) {
            timeout = startTime.get(id, 0L);
        }
        // The same value serves as the OkHttp connect timeout and as the callback's per-chunk
        // limit; with 0 the client keeps its default settings.
        if (timeout > 0) {
            client = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS).build();
        }
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = client.newCall(request);
        call.enqueue(new DownloadResponseCallback(listener, file, callback, id, timeout, fileName));
    }

    static boolean isFollowed(long id) {
        synchronized (lock) {
            // Unknown ids, including finished ones whose entries were removed, read as not
            // followed.
            return followView.get(id, false);
        }
    }

    public static void cancel(long id) {
        synchronized (lock) {
            // Only registered ids are marked, so cancelling a finished or unknown id changes
            // nothing.
            if (followView.indexOfKey(id) >= 0) {
                followView.put(id, false);
            }
        }
    }

    public interface DownloadListener2 {
        void onFailed(File file);

        void onCancelled(File file);

        void onSuccess(File file);

        void onProgress(String fileName, int progress);
    }
}
