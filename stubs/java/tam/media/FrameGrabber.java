/* A stand-in for the native frame grabber of the video-edit SDK (tam.media, not served by any registry), not the real library: it hands on to Android's MediaMetadataRetriever, which does the same work in Java. */
package tam.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.iqiyi.share.sdk.videoedit.controller.mediadata.IVideoFrameLoadListener;

public class FrameGrabber {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private int targetWidth;
    private int targetHeight;
    private IVideoFrameLoadListener listener;

    public void setDataSource(String path) {
        retriever.setDataSource(path);
    }

    public void setTargetSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public void init() {
    }

    public void setListener(IVideoFrameLoadListener listener) {
        this.listener = listener;
    }

    /** The frame loader's listener has no error callback, so there is nothing to call on it. */
    public void setListener(app.frame.cache.FrameListener listener) {
    }

    /** The frame nearest timeUs at the target size, or null (and onFrameErr) when none can be had. */
    public Bitmap getFrameAtTime(long timeUs) {
        Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
        if (frame == null) {
            if (listener != null) {
                listener.onFrameErr();
            }
            return null;
        }
        if (targetWidth > 0 && targetHeight > 0) {
            frame = Bitmap.createScaledBitmap(frame, targetWidth, targetHeight, true);
        }
        return frame;
    }
}
