package app.pendant;

import android.graphics.Bitmap;

class PendantBitmapLoader implements Runnable {
    final PendantHandleFragment fragment;
    final String url;

    PendantBitmapLoader(PendantHandleFragment pendanthandlefragment, String s) {
        this.fragment = pendanthandlefragment;
        url = s;
    }

    @Override
    public void run() {
        // Frees the previous composite on the UI thread once it has been replaced. This runs off
        // the UI thread, and display is handed back to that thread.
        final Bitmap oldBitmap = fragment.pendantBitmap;
        final Bitmap newBitmap = PendantUtil.renderPendant(fragment.avatarBitmap, url);
        fragment.pendantBitmap = newBitmap;
        fragment.activity.runOnUiThread(new PendantBitmapUpdater(this));
        if (newBitmap != null && oldBitmap != newBitmap) {
            fragment.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageUtils.recycleBitmap(oldBitmap);
                }
            });
        }
    }
}
