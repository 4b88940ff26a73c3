/*
 * Extracts one frame from a local video file at the midpoint of its duration, returning null if
 * the retriever throws a runtime exception, and always releasing the retriever.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;

public class VideoUtils {
    /**
     * 获取视频缩略图
     *
     * @param context 上下文
     * @param path    本地视频路径
     * @return 缩略图
     */
    public static Bitmap getVideoThumbnail(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(path)));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // duration is in milliseconds, getFrameAtTime expects microseconds
            long timeUs = (long) NumUtils.parseInteger(duration) * 1000 / 2;
            // OPTION_CLOSEST picks the frame nearest the requested time, not just the nearest key
            // frame.
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Runs on success and failure, so the native retriever is freed even after
                // returning a frame.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
