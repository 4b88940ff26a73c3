/*
 * Runs on the UI thread after PendantBitmapLoader renders. It hides the loading bar and shows the
 * new pendantBitmap, keeping the previous image when rendering returned null.
 */
package app.pendant;

class PendantBitmapUpdater implements Runnable {
    final PendantBitmapLoader loader;

    PendantBitmapUpdater(PendantBitmapLoader pendantbitmaploader) {
        this.loader = pendantbitmaploader;
    }

    @Override
    public void run() {
        this.loader.fragment.activity.dismissLoadingBar();
        if (this.loader.fragment.pendantBitmap != null)
            this.loader.fragment.imageView.setImageBitmap(this.loader.fragment.pendantBitmap);
    }
}
