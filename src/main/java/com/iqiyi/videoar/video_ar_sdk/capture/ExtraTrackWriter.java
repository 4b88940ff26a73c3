/*
 * Reads samples with a MediaExtractor on a background thread and writes them into a MediaMuxer
 * that it locks for every addTrack, start and writeSampleData call. Call prepare before start,
 * because start uses the muxer that prepare stored. The extractor and the muxer are the state
 * shared between the caller's thread and the copy thread. release ends the copy loop and frees the
 * extractor but leaves the muxer to its owner.
 */
package com.iqiyi.videoar.video_ar_sdk.capture;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Copies the audio track of a given file into the recording's muxer, in place of the microphone.
 * The track is added by prepare; start starts the shared muxer and copies the samples.
 */
@TargetApi(18)
public class ExtraTrackWriter {
    private static final String TAG = "ExtraTrackWriter";
    private MediaExtractor extractor;
    private MediaMuxer muxer;
    /**
     * Stays -1 when prepare found no audio track; start then starts the muxer but copies nothing.
     */
    private int track = -1;
    /**
     * Volatile so that release's write of false is seen by the copy thread's loop check.
     */
    private volatile boolean running;
    private Thread thread;

    /**
     * Selects the first track whose MIME type starts with "audio/" and returns false if there is
     * none or if reading the file throws. The muxer is stored even on failure, so start can still
     * start it.
     */
    public boolean prepare(String path, MediaMuxer muxer) {
        this.muxer = muxer;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    // Adding the track has to happen before the muxer is started; the lock keeps
                    // this call apart from the other threads that use the same muxer.
                    synchronized (muxer) {
                        track = muxer.addTrack(format);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "no audio track in " + path, e);
        }
        return false;
    }

    public void start() {
        synchronized (muxer) {
            // The muxer is started even when no audio track was added.
            muxer.start();
        }
        if (track < 0) {
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each sample is read into this one reused buffer at offset 0, and the info
                // describes that range.
                ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (running) {
                    int size = extractor.readSampleData(buffer, 0);
                    // A negative size marks the end of the source track and ends the copy.
                    if (size < 0) {
                        break;
                    }
                    // The sample's time and flags are copied unchanged from the source file.
                    info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                    synchronized (muxer) {
                        muxer.writeSampleData(track, buffer, info);
                    }
                    extractor.advance();
                }
            }
        }, "extra-track");
        thread.start();
    }

    public void release() {
        running = false;
        if (thread != null) {
            try {
                // Waits at most one second for the copy thread to notice that running is false.
                thread.join(1000);
            } catch (InterruptedException ignored) {
            }
            thread = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
