/*
 * Wraps two frame sources for one video file: MediaMetadataRetriever, which also supplies the
 * video's dimensions, and a FrameGrabber. When a grabber exists, getFrame uses it on every API
 * level except Lollipop, sized toward the requested dimensions. On Lollipop it uses the
 * retriever's closest-frame lookup instead. Both sources are opened on the path in the
 * constructor.
 */
package app.frame.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import tam.media.FrameGrabber;

import app.log.Logger2;

/**
 * 帧提取的封装，底层使用 MediaMetadataRetriever 或 FrameGrabber
 */
public class FrameExtractor {

    private static final String TAG = "c";

    private FrameGrabber grabber;

    private MediaMetadataRetriever retriever;

    private Context context;

    private FrameListener listener;

    public FrameExtractor(Context context, String filePath){
        // An empty path is only logged; construction goes on and hands the path to both sources.
        if(TextUtils.isEmpty(filePath)){
            Logger2.error(TAG, "file path == null");
        }
        this.context = context;
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);

        grabber = new FrameGrabber();
        grabber.setDataSource(filePath);
    }

     /**
     * Extract frame from video
     */
    public Bitmap getFrame(long timeUs,int integartionWidth,int integrationHeight)  {

        Bitmap frame = null;
        // The source dimensions are read from metadata on every call, and parseInt throws
        // NumberFormatException if a value is absent.
        int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

        if (grabber != null && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
            if (integartionWidth > 0 && integrationHeight > 0) {
                // For positive target sizes, the frame keeps its proportions, fixing width when
                // aspect > 1 and fixing height otherwise. For a 1920x1080 video and a 100x100
                // target, aspect is 1080/1920 = 0, so width becomes 1920 * 100 / 1080 = 177 and
                // height becomes 100.
                long aspect = height / width;
                if (aspect > 1) {
                    height = height * integartionWidth / width;
                    width = integartionWidth;
                } else {
                    width = width * integrationHeight / height;
                    height = integrationHeight;
                }

            }
            grabber.setTargetSize(width,height);
            grabber.init();
            frame = grabber.getFrameAtTime(timeUs);

        }else {
            // OPTION_CLOSEST returns the frame nearest timeUs, which need not be a sync frame.
            frame = retriever.getFrameAtTime(timeUs,MediaMetadataRetriever.OPTION_CLOSEST);
        }
       
        return frame;
    }


    /**
     * 重设dataSource
     */
    public void setDataSource(String filePath) {
        if (retriever != null) {
            retriever.setDataSource(filePath);
        }
    }

    /**
     * Forwards the listener to the grabber when a grabber exists.
     */
    public void setListener(FrameListener listener) {
        this.listener = listener;
        if (grabber != null) {
            grabber.setListener(this.listener);
        }

    }

}
