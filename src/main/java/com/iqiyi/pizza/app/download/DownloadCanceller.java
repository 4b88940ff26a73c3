/*
 * Ends the tracking of one download once it finishes. On either outcome it removes the id's follow
 * flag and timeout from FileDownloader's shared maps under the shared lock.
 */
package com.iqiyi.pizza.app.download;

import static com.iqiyi.pizza.app.download.FileDownloader.followView;
import static com.iqiyi.pizza.app.download.FileDownloader.lock;
import static com.iqiyi.pizza.app.download.FileDownloader.startTime;

import com.iqiyi.pizza.app.download.FileDownloader.DownloadCallback;

final class DownloadCanceller implements DownloadCallback {

    final long id;

    DownloadCanceller(long id) {
        this.id = id;
    }

    /**
     * After removal, isFollowed reads this id as false and cancel leaves it untouched, because the
     * id is no longer a key.
     */
    @Override
    public void onSuccess() {
        synchronized (lock) {
            followView.delete(id);
            startTime.delete(id);
        }
    }

    @Override
    public void onFailure() {
        synchronized (lock) {
            followView.delete(id);
            startTime.delete(id);
        }
    }
}
