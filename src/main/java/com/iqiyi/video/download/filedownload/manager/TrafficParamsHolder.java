/*
 * Per-id listener lists live in a static map shared by every task, and each addDownloadTask call
 * queues its own run on a two-thread pool. A run reports START, then DOWNLOADING once per buffer,
 * and ends with one COMPLETE, ERROR or ABORT, all on the pool thread. Copy-on-write listener lists
 * let notify iterate while listeners are added or removed from other threads.
 */
package com.iqiyi.video.download.filedownload.manager;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.callback.FileDownloadListener;
import com.iqiyi.video.download.filedownload.util.LoanProductDisplayAdapter;
import com.velreren.share.utils.NetWorkTypeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * Runs file downloads: each task is fetched over HTTP into its downloading path on a background
 * thread, resumed from a partial file when its config asks, checked against its signature when
 * needVerify is set, and reported to the listeners registered under its id.
 */
public class TrafficParamsHolder {

    private static final Map<String, List<FileDownloadListener>> CALLBACKS = new ConcurrentHashMap<>();
    private static final Set<String> DOWNLOADED_URLS = ConcurrentHashMap.newKeySet();
    /**
     * At most two downloads run at once; further tasks wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private TrafficParamsHolder() {
    }

    public static void addDownloadTask(Context context, final FileDownloadObject obj, FileDownloadListener listener) {
        List<FileDownloadListener> listeners = CALLBACKS.get(obj.getId());
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            // putIfAbsent settles a race between two threads adding the same id: the loser drops
            // its new list and adopts the one already stored, so both listeners end up in one
            // list.
            List<FileDownloadListener> existing = CALLBACKS.putIfAbsent(obj.getId(), listeners);
            if (existing != null) {
                listeners = existing;
            }
        }
        // A null listener is allowed; the task still runs and reports to whatever is already
        // registered under that id.
        if (listener != null) {
            listeners.add(listener);
        }
        // Only the application context reaches the queued task, so the task does not hold a
        // shorter-lived context such as an Activity.
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(appContext, obj);
            }
        });
    }

    public static void unregisterCallback(String id, FileDownloadListener listener) {
        List<FileDownloadListener> listeners = CALLBACKS.get(id);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /** Remembers a URL whose file is in use, so it counts as downloaded. */
    public static void recordDownloadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            DOWNLOADED_URLS.add(url);
        }
    }

    static void download(Context context, FileDownloadObject obj) {
        FileDownloadObject.DownloadConfig config = obj.downloadConfig;
        // This ends the run with ABORT without any START, so listeners may see onAbort as their
        // first call.
        if (!config.allowedInMobile && NetWorkTypeUtils.isMobileNetwork(context)) {
            notify(obj, ABORT);
            return;
        }
        notify(obj, START);
        File file = new File(obj.getDownloadingPath());
        // maxRetryTimes 2 gives 3 tries, and a negative value such as -5 still gives one try.
        int attempts = Math.max(1, config.maxRetryTimes + 1);
        for (int i = 0; i < attempts; i++) {
            try {
                fetch(obj, file, config.needResume);
                // A failed signature check deletes the file and reports ERROR immediately, with no
                // further retries; errorCode becomes "verify".
                if (config.needVerify && !LoanProductDisplayAdapter.verifyFileSign(file.getPath(), config.verifySign)) {
                    file.delete();
                    obj.errorCode = "verify";
                    notify(obj, ERROR);
                    return;
                }
                notify(obj, COMPLETE);
                return;
            } catch (IOException e) {
                // Only IOExceptions lead to a retry; errorCode keeps the simple name of the last
                // one, for example "SocketTimeoutException".
                obj.errorCode = e.getClass().getSimpleName();
            }
        }
        notify(obj, ERROR);
    }

    private static void fetch(FileDownloadObject obj, File file, boolean resume) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // With resume on and a 4000-byte partial file, start is 4000 and the request asks for
        // "bytes=4000-".
        long start = resume && file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(obj.getDownloadUrl()).openConnection();
        try {
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            // Anything other than 200 or 206 throws, which counts as one failed attempt in
            // download.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // 206 means the server honoured the range, so bytes are appended. A 200 carries the
            // whole body, so the file is rewritten from zero even when a range was asked for.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            obj.completeSize = append ? start : 0;
            long length = connection.getContentLength();
            // The content length covers only the remaining bytes: 4000 already held plus 6000 sent
            // gives 10000. An unknown length gives -1.
            obj.totalSize = length < 0 ? -1 : obj.completeSize + length;
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long began = System.currentTimeMillis();
                long read = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    obj.completeSize += n;
                    read += n;
                    // Speed is in bytes per second for this fetch only: 64000 bytes in 500 ms
                    // gives 128000. The max of 1 avoids dividing by zero in the first millisecond.
                    obj.speed = read * 1000 / Math.max(1, System.currentTimeMillis() - began);
                    notify(obj, DOWNLOADING);
                }
            } finally {
                out.close();
                in.close();
            }
            // Once the stream ends, the bytes actually held become the total, which replaces -1 or
            // a header value that did not match.
            obj.totalSize = obj.completeSize;
        } finally {
            connection.disconnect();
        }
    }

    private static final int START = 0, DOWNLOADING = 1, COMPLETE = 2, ERROR = 3, ABORT = 4;

    private static void notify(FileDownloadObject obj, int what) {
        List<FileDownloadListener> listeners = CALLBACKS.get(obj.getId());
        if (listeners == null) {
            return;
        }
        for (FileDownloadListener listener : listeners) {
            switch (what) {
                case START:
                    listener.onStart(obj);
                    break;
                case DOWNLOADING:
                    listener.onDownloading(obj);
                    break;
                case COMPLETE:
                    listener.onComplete(obj);
                    break;
                case ERROR:
                    listener.onError(obj);
                    break;
                // ABORT and any other unknown value land here.
                default:
                    listener.onAbort(obj);
                    break;
            }
        }
    }
}
