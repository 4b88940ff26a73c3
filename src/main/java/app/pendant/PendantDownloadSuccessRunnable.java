package app.pendant;

class PendantDownloadSuccessRunnable implements Runnable {
    final PendantDownloadCallback callback;

    PendantDownloadSuccessRunnable(PendantDownloadCallback pendantdownloadcallback) {
        this.callback = pendantdownloadcallback;
    }

    /**
     * Runs on the UI thread after a download. It hides the badge and spinner (8 is View.GONE),
     * then selects the pendant so it renders at once.
     */
    @Override
    public void run() {
        this.callback.listener.viewHolder.bottomImage.setVisibility(8);
        this.callback.listener.viewHolder.loadingView.setVisibility(8);
        this.callback.listener.adapter.selectPendant(this.callback.listener.position, this.callback.listener.item);
        this.callback.listener.adapter.notifyItemChanged(this.callback.listener.position);
    }
}
