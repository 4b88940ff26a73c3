package app.pendant;

import android.view.View;

class PendantDownloadSuccessRunnable implements Runnable {
    final PendantDownloadCallback callback;

    PendantDownloadSuccessRunnable(PendantDownloadCallback pendantdownloadcallback) {
        this.callback = pendantdownloadcallback;
    }

    /**
     * Runs on the UI thread after a download. It hides the badge and spinner,
     * then selects the pendant so it renders at once.
     */
    @Override
    public void run() {
        this.callback.listener.viewHolder.bottomImage.setVisibility(View.GONE);
        this.callback.listener.viewHolder.loadingView.setVisibility(View.GONE);
        this.callback.listener.adapter.selectPendant(this.callback.listener.position, this.callback.listener.item);
        this.callback.listener.adapter.notifyItemChanged(this.callback.listener.position);
    }
}
