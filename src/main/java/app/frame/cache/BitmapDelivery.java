/*
 * Runnable posted to the main thread that hands one decoded bitmap and its timestamp to the owning
 * task's listener. It reports the task's requested width and height, not the bitmap's own size.
 */
package app.frame.cache;

import android.graphics.Bitmap;

class BitmapDelivery implements Runnable{

    final Bitmap bitmap;

    final long timestamp;

    final FrameDecodeTask owner;

    BitmapDelivery(FrameDecodeTask owner, Bitmap bitmap, long timestamp){
        this.owner = owner;
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        owner.listener.onFrame(bitmap, owner.width, owner.height, timestamp);
    }
}
