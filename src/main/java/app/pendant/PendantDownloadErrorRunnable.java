package app.pendant;

import android.view.View;

class PendantDownloadErrorRunnable implements Runnable {
    final PendantDownloadCallback callback;

    PendantDownloadErrorRunnable(PendantDownloadCallback pendantdownloadcallback) {
        this.callback = pendantdownloadcallback;
    }

    /**
     * Restores bottomImage and hides the spinner, giving back the look from
     * before the download.
     */
    @Override
    public void run() {
        this.callback.listener.viewHolder.bottomImage.setVisibility(View.VISIBLE);
        this.callback.listener.viewHolder.loadingView.setVisibility(View.GONE);
        this.callback.listener.adapter.notifyItemChanged(this.callback.listener.position);
    }
}
