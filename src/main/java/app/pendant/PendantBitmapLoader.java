package app.pendant;

class PendantBitmapLoader implements Runnable {
    final PendantHandleFragment fragment;
    final String url;

    PendantBitmapLoader(PendantHandleFragment pendanthandlefragment, String s) {
        this.fragment = pendanthandlefragment;
        url = s;
    }

    @Override
    public void run() {
        // Frees the previous composite before replacing it. This runs off the UI thread, and
        // display is handed back to that thread.
        ImageUtils.recycleBitmap(fragment.pendantBitmap);
        fragment.pendantBitmap = PendantUtil.renderPendant(fragment.avatarBitmap, url);
        fragment.activity.runOnUiThread(new PendantBitmapUpdater(this));
    }
}
