/*
 * Streams an OkHttp response body into the target file and reports the outcome. It reads 2048-byte
 * chunks while FileDownloader still marks the id as followed, reports progress in whole percent,
 * and cancels the id itself when the wait for a chunk reaches the timeout. After both streams are
 * closed it reads the follow flag again to choose between success, failure and cancellation. It
 * then calls the DownloadCallback, which clears the id's shared state.
 */
package com.iqiyi.pizza.app.download;

import static com.iqiyi.pizza.app.download.FileDownloader.cancel;
import static com.iqiyi.pizza.app.download.FileDownloader.isFollowed;

import android.os.SystemClock;

import com.iqiyi.pizza.app.download.FileDownloader.DownloadCallback;
import com.iqiyi.pizza.app.download.FileDownloader.DownloadListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class DownloadResponseCallback implements Callback {

    final DownloadListener2 listener;

    final File file;

    final DownloadCallback callback;

    final long id;

    /**
     * Longest allowed wait in milliseconds between two successive chunks; zero or less turns the
     * check off.
     */
    final long timeoutMillis;

    final String fileName;

    DownloadResponseCallback(DownloadListener2 listener, File file, DownloadCallback callback, long id, long timeoutMillis,
                             String fileName) {
        this.listener = listener;
        this.file = file;
        this.callback = callback;
        this.id = id;
        this.timeoutMillis = timeoutMillis;
        this.fileName = fileName;
    }

    /**
     * A network failure before any response still reports the file as failed and clears the id
     * through the callback.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        listener.onFailed(file);
        callback.onFailure();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // For a non-200 response the listener and callback are told, and nothing is written to the file.
        if (response.code() != 200) {
            response.close();
            listener.onFailed(file);
            callback.onFailure();
            return;
        }
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        long total = 0;
        long downloaded = 0;
        long startTime = 0;
        int percent = 0;
        long endTime = 0;
        try {
            // contentLength is -1 when the server sends no length, and then the total > 0 test
            // below reports failure even for a complete body.
            total = response.body().contentLength();
            is = response.body().byteStream();
            fos = new FileOutputStream(file);
            startTime = SystemClock.elapsedRealtime();
            // The loop stops at end of stream or once cancel(id) clears the follow flag, whether
            // the user or the timeout branch below called it.
            while (isFollowed(id)) {
                len = is.read(buf);
                if (len == -1) {
                    break;
                }
                endTime = SystemClock.elapsedRealtime();
                // startTime moves forward after every written chunk, so this measures only the
                // wait for the latest chunk. For example, with a 5000 ms timeout, a chunk that
                // arrives 6000 ms after the previous one is discarded and the download is
                // cancelled.
                if (timeoutMillis > 0 && endTime -startTime >= timeoutMillis) {
                    cancel(id);
                } else {
                    fos.write(buf, 0, len);
                    downloaded += len;
                    // Progress fires only when the whole percentage rises. For example, with a
                    // total of 10000, the first 2048 bytes give 20 and the next 2048 give 40, each
                    // reported once.
                    if (100 * downloaded / total > percent) {
                        percent = (int) (100 * downloaded / total);
                        listener.onProgress(fileName, percent);
                    }
                    startTime = endTime;
                }
            }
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
        // Success needs the id to be still followed and exactly the advertised byte count to have
        // been written.
        if (isFollowed(id)) {
            if (total > 0 && downloaded == total) {
                listener.onSuccess(file);
                callback.onSuccess();
            } else {
                listener.onFailed(file);
                callback.onFailure();
            }
        } else {
            listener.onCancelled(file);
            callback.onFailure();
        }
    }
}
