/*
 * Encodes frames drawn onto a Surface into H.264 with MediaCodec and writes them to an MP4 file
 * through MediaMuxer, optionally next to an audio track from a recorder or a track copied from a
 * file. The constructor configures and starts the encoder, then builds the muxer and any audio
 * helper, handing that helper the same muxer. Callers draw into getInputSurface and call
 * drainEncoder repeatedly, passing endOfStream true once at the end. On the first format change
 * the video track is added and the muxer is started, or the code waits for the audio side to start
 * it, and each sample is written with a timestamp rescaled by the speed. release tears down the
 * helpers, then the encoder, then the muxer, while requestStop only sets the flag that ends
 * drainEncoder's wait for audio.
 */
package com.iqiyi.videoar.video_ar_sdk.capture;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import app.device.DetectLogger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(18)
public class VideoEncoderCore
{
    private final String tag = VideoEncoderCore.class.getSimpleName();
    private MediaCodec encoder;
    private Surface inputSurface;
    private MediaMuxer muxer;
    /**
     * Stays -1 until drainEncoder adds the video track on INFO_OUTPUT_FORMAT_CHANGED; no sample is
     * written before then.
     */
    private int trackIndex;
    private float speed;
    /**
     * Only consulted when there is no audioCore; in that case it marks that this class has started
     * the muxer.
     */
    private boolean formatReceived;
    final private MediaCodec.BufferInfo bufferInfo;

    private CapturePermissionChecker audioCore = null;
    private boolean hasExtraTrack = false;
    private ExtraTrackWriter extraMuxer = null;

    /**
     * Volatile because the wait loop in drainEncoder reads it while requestStop or release may set
     * it from another thread.
     */
    private volatile Boolean released = false;

    private Thread encodingThread;

    /**
     * Sentinel -1 means no sample has been stamped yet; the first call to getPresentationTimeUs
     * replaces it.
     */
    private long startTimeNs = -1;

    public interface CaptureInfoListener
    {
        void onCaptureInfo(String param);
    }

    private CaptureInfoListener listener;

    public VideoEncoderCore(int keyWidth, int keyHeight, int bitrate, File output, float speed, boolean hasAudio, int fps, int interval, String audioPath) throws IOException
    {
        bufferInfo = new MediaCodec.BufferInfo();

        Log.i(tag, "VideoEncoderCore create: width " + keyWidth + " height " + keyHeight + " bitrate " + bitrate);
        // Round the dimensions down to a multiple of 4.
        int keyWidthRounded = keyWidth % 4 != 0 ? (keyWidth / 4) * 4 : keyWidth;
        int keyHeightRounded = keyHeight % 4 != 0 ? (keyHeight / 4) * 4 : keyHeight;
        // Set after a failed attempt in CQ mode, so the next attempt leaves the bitrate mode alone.
        boolean compat = false;
        // Runs at most twice. A second pass happens only when the first failed on API 21+ in
        // all-keyframe mode, where CQ was requested. Any other failure throws an IOException.
        do {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, keyWidthRounded, keyHeightRounded);

            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            if (interval == 0) {
                // Bitrate in all-keyframe mode scales with pixels and fps, e.g. 1280x720 at 30 fps
                // gives 1280*720*12*0.07*30 = 23224320.
                int k = (int) ((keyWidthRounded * keyHeightRounded * 12) * 0.07d * fps);
                DetectLogger.logInfo(tag, "Allkeyframe recording , bitrate is " + k);
                format.setInteger(MediaFormat.KEY_BIT_RATE, k);
                if (!compat && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);
                    DetectLogger.logInfo(tag,"build " + Build.VERSION.SDK_INT + " using CQ mode for allkeyframe rec");
                }
            }else
                format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, interval);

            try {
                encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                MediaCodecInfo minfo = encoder.getCodecInfo();
                if (minfo != null)
                {
                    String name = minfo.getName();
                    if (name.startsWith("OMX.k3")) {
                        // Clearing the low four bits rounds down to a multiple of 16, e.g. a
                        // height of 1080 becomes 1072; the format is rewritten because it was
                        // built with the multiple-of-4 size.
                        keyWidthRounded &= ~0xF;
                        keyHeightRounded &= ~0xF;
                        format.setInteger(MediaFormat.KEY_WIDTH, keyWidthRounded);
                        format.setInteger(MediaFormat.KEY_HEIGHT, keyHeightRounded);
                        Log.i(tag, "OMX.k3 detected, round w/h to " + keyWidthRounded + " / " + keyHeightRounded);
                    }
                }
                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

                inputSurface = encoder.createInputSurface();
                encoder.start();
                // Clearing compat here is what ends the do-while after a successful start,
                // including on the retry pass.
                compat = false;
            } catch (Exception ex) {
                Log.v("ex", ex.toString());
                if (encoder != null) {
                    encoder.release();
                    encoder = null;
                }
                if (inputSurface != null) {
                    inputSurface.release();
                    inputSurface = null;
                }
                // Retry once without CQ mode if it was used.
                if (!compat && interval == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    compat = true;
                } else {
                    throw new IOException(ex);
                }
            }
        }while (compat);


        synchronized (released)
        {
            released = false;
        }

        // The muxer is created only after the encoder has started, so a failed encoder setup
        // throws before any output file is opened.
        muxer = new MediaMuxer(output.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        trackIndex = -1;
        this.speed = speed;
        formatReceived = false;
        // A non-empty audioPath takes precedence: the copied track is used and hasAudio is then
        // ignored.
        if (audioPath != null && !audioPath.isEmpty())
        {
            hasExtraTrack = true;
            extraMuxer = new ExtraTrackWriter();
            extraMuxer.prepare(audioPath, muxer);
        }
        else if (hasAudio)
        {
            audioCore = new CapturePermissionChecker();
            // If prepare or start fails, only an error is logged; audioCore stays set, so
            // drainEncoder still goes through its audio-state checks.
            if (audioCore.prepare(2, muxer, speed) &&  audioCore.start())
            {
                DetectLogger.logInfo(tag, "AudioRecord started!");
            }
            else
            {
                DetectLogger.logError(tag, "AudioRecord failed, no audio!");
            }
        }
    }

    private long getPresentationTimeUs()
    {
        // The value is in microseconds despite the field name, since nanoTime is divided by 1000.
        long nowNs = System.nanoTime() / 1000;
        if(startTimeNs == -1)
            startTimeNs = nowNs;
        CaptureScale.CaptureRatio ratio = CaptureScale.getRatio(speed);
        // Elapsed wall time is scaled by the ratio for speed, e.g. a 1/2 ratio turns 40000 us
        // elapsed into 20000 us; the first sample always gets 0.
        return (nowNs - startTimeNs) * ratio.numerator / ratio.denominator;
    }

    public float getSpeed() {return speed;}

    public void setListener (CaptureInfoListener captureListener)
    {
        this.listener = captureListener;
    }

    /**
     * Pulls all ready output from the encoder into the muxer. With endOfStream false it returns
     * once the encoder has nothing within 10 ms; with endOfStream true it keeps polling until the
     * end-of-stream buffer arrives.
     */
    public void drainEncoder(boolean endOfStream, boolean newCore) {
        if(endOfStream)
            encoder.signalEndOfInputStream();
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();

        while (true) {
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, 10000);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;      // out of while
                }

            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = encoder.getOutputBuffers();

            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A second format change, or one after the audio side already started the muxer,
                // cannot add a track anymore, so it is treated as fatal.
                if ((audioCore != null && audioCore.getMuxerState().isStarted()) ||
                        formatReceived) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = encoder.getOutputFormat();
                Log.d(tag, "encoder output format changed: " + newFormat);
                // Locked on the muxer because the audio helper was handed the same muxer and may
                // use it from its own thread.
                synchronized (muxer) {
                    trackIndex = muxer.addTrack(newFormat);
                }
                if (audioCore != null)
                {
                    // Here this class does not start the muxer; it polls every 10 ms until the
                    // audio side reports the muxer started, the audio side is stopped, or a stop
                    // is requested.
                    if (!audioCore.getMuxerState().isStopped())
                        while(!released && !audioCore.getMuxerState().isStarted())
                        {
                            try {
                                Thread.sleep(10);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                }
                else
                {
                    if (extraMuxer != null)
                    {
                        extraMuxer.start();
                    }
                    else
                    {
                        muxer.start();
                    }
                    formatReceived = true;
                }
            } else if (encoderStatus < 0) {
                Log.w(tag, "unexpected result from encoder.dequeueOutputBuffer: " +
                        encoderStatus);
                // let's ignore it
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    // Until the muxer is started, samples are logged and dropped, but the buffer
                    // is still released below.
                    if ((audioCore != null && !audioCore.getMuxerState().isStarted()) || (audioCore == null && !formatReceived))
                    {
                        Log.e(tag, "muxer hasn't started");
                    }
                    else
                    {
                        encodedData.position(bufferInfo.offset);
                        encodedData.limit(bufferInfo.offset + bufferInfo.size);
                        // The codec's own timestamp is overwritten with the speed-scaled wall
                        // clock time.
                        bufferInfo.presentationTimeUs = getPresentationTimeUs();

                        synchronized (muxer)
                        {
                            muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                        }

                        if (listener != null)
                        {
                            // Reports the written length in milliseconds, e.g. 1500000 us is sent
                            // as {"capture_length":1500}.
                            listener.onCaptureInfo("{\"capture_length\":" + bufferInfo.presentationTimeUs / 1000 + "}");
                        }
                    }
                }

                // Every dequeued data buffer is returned to the codec, whether or not it was
                // written.
                encoder.releaseOutputBuffer(encoderStatus, false);

                // Besides end of stream, newCore makes the loop stop after a single data buffer.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w(tag, "reached end of stream unexpectedly");
                    }
                    break;      // out of while
                }
                else if (newCore)
                    break;
            }
        }
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * Only sets the flag; the encoder and muxer stay alive until release.
     */
    public void requestStop() {
        synchronized (released) {
            released = true;
        }
    }

    /**
     * Helpers are released before the encoder and muxer that they share.
     */
    public void release() {
        synchronized (released) {
            released = true;
        }

        if (extraMuxer != null)
        {
            extraMuxer.release();
            extraMuxer = null;
        }
        if (audioCore != null)
        {
            audioCore.release();
            audioCore = null;
        }

        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
        inputSurface = null;
        // Errors from stopping the muxer are logged and swallowed so the reference is still
        // cleared.
        if (muxer != null) {
            try
            {
                muxer.stop();
                muxer.release();
            }
            catch (Throwable th)
            {
                Log.d(tag, "muxer stop throws an exception");
                th.printStackTrace();
            }
            muxer = null;
        }

        encodingThread = null;
    }

}
