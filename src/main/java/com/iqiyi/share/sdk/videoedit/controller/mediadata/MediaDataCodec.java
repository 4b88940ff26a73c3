/*
 * Wraps a MediaMetadataRetriever and a FrameGrabber over a single media source and exposes its
 * metadata, its embedded picture and frame extraction. The path constructor gives both objects the
 * same file; the Uri constructor sets a source only on the retriever. getFrameAtTime uses the
 * FrameGrabber with a target size worked out from the video's width and height, except on API 21,
 * where it asks the retriever for the closest frame at full size. setFilePath changes only the
 * retriever's source.
 */
package com.iqiyi.share.sdk.videoedit.controller.mediadata;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.iqiyi.share.sdk.videoedit.utils.EditLogUtils;

import tam.media.FrameGrabber;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MediaDataCodec {

    private static final String LOG_TAG = MediaDataCodec.class.getSimpleName();
    private Context context;

    private MediaMetadataRetriever retriever;

    private FrameGrabber frameGrabber;

    private IVideoFrameLoadListener listener;


    public MediaDataCodec(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            EditLogUtils.e(LOG_TAG, "file path == null");
        }
        this.context = context;
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        frameGrabber = new FrameGrabber();
        frameGrabber.setDataSource(filePath);
    }

    public MediaDataCodec(Context context, Uri fileUri) {
        if (fileUri == null) {
            EditLogUtils.e(LOG_TAG, "uri == null");
        }
        this.context = context;
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, fileUri);
        frameGrabber = new FrameGrabber();
    }

    public String getMetaData(int key) {
        return retriever.extractMetadata(key);
    }

    public byte[] getEmbeddedPicture() {
        return retriever.getEmbeddedPicture();
    }

    public Bitmap getFrameAtTime(long timeUs, int expectWidth , int expectHeight) {
        Bitmap result = null;
        // Width and height are read from metadata strings; for a file with no video track those
        // strings are null and parseInt throws NumberFormatException.
        int oriWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int oriHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // Only on API 21 is the retriever path taken, and there expectWidth and expectHeight are
        // ignored, so the frame comes back at the video's own size.
        if (frameGrabber != null && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
            int outW, outH;
            if (expectWidth > 0 && expectHeight > 0) {
                // Aspect ratio. For 720x1600 it gives about 2.2, so with expectWidth 360, outW = 360 and
                // outH = 1600*360/720 = 800. For 1920x1080 it gives about 0.56, so with expectHeight 180,
                // outW = 1920*180/1080 = 320.
                float scale = (float) oriHeight / oriWidth;
                // A square video, where scale is exactly 1, takes the landscape branch: 1080x1080
                // with expectHeight 200 gives 200x200. The int division truncates any fraction.
                if (scale > 1) {
                    //竖屏
                    outW = expectWidth;
                    outH = oriHeight * expectWidth / oriWidth;
                } else {
                    //横屏
                    outW = oriWidth * expectHeight / oriHeight;
                    outH = expectHeight;
                }
            } else {
                // A zero or negative expected size in either dimension means no scaling.
                outW = oriWidth;
                outH = oriHeight;
            }
            // The target size is set and init is called again before every single frame request.
            frameGrabber.setTargetSize(outW, outH);
            frameGrabber.init();
            result = frameGrabber.getFrameAtTime(timeUs);
        } else  {
            // timeUs is in microseconds; OPTION_CLOSEST returns the frame nearest that time rather
            // than only a sync frame.
            result = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
        }
        return result;
    }

    public Bitmap getFrame() {
        return retriever.getFrameAtTime();
    }

    /**
     * The FrameGrabber keeps whatever source it was given at construction.
     */
    public void setFilePath(String filePath) {
        if (retriever != null) {
            retriever.setDataSource(filePath);
        }
    }

    /**
     * The listener is handed to the FrameGrabber only; the retriever has no listener.
     */
    public void setListener(IVideoFrameLoadListener listener) {
        this.listener = listener;
        if (frameGrabber != null) {
            frameGrabber.setListener(this.listener);
        }
    }


}
