package app.pendant;

class PendantDownloadErrorRunnable implements Runnable {
    final PendantDownloadCallback callback;

    PendantDownloadErrorRunnable(PendantDownloadCallback pendantdownloadcallback) {
        this.callback = pendantdownloadcallback;
    }

    /**
     * Restores bottomImage (0 is View.VISIBLE) and hides the spinner, giving back the look from
     * before the download.
     */
    @Override
    public void run() {
        this.callback.listener.viewHolder.bottomImage.setVisibility(0);
        this.callback.listener.viewHolder.loadingView.setVisibility(8);
        this.callback.listener.adapter.notifyItemChanged(this.callback.listener.position);
    }
}
