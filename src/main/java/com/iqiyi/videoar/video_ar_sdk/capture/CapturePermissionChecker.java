/*
 * check opens a throwaway mono recorder and counts the microphone as usable only if one read
 * returns bytes. A recording follows prepare, start, release: prepare builds the AudioRecord and
 * configures the AAC encoder. start launches a thread that feeds PCM into the encoder and drains
 * encoded frames into the muxer. release makes that loop send end of stream, then frees
 * everything. Every muxer call here is synchronized on the muxer object itself, and MuxerState
 * exposes progress to other threads.
 */
package com.iqiyi.videoar.video_ar_sdk.capture;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * The audio side of a recording: takes the microphone, encodes it as AAC into the muxer that the
 * video track shares, and starts that muxer once the audio track is added. check tells whether
 * the microphone can really be read (some systems grant the permission but deliver nothing).
 */
@TargetApi(18)
public class CapturePermissionChecker {
    private static final String TAG = "CapturePermission";
    private static final int SAMPLE_RATE = 44100;

    /**
     * Whether the shared muxer was started by the audio side, and whether audio has stopped.
     */
    public static class MuxerState {
        /**
         * Volatile because the capture thread writes these flags while other threads read them.
         */
        volatile boolean started;
        volatile boolean stopped;

        public boolean isStarted() {
            return started;
        }

        public boolean isStopped() {
            return stopped;
        }
    }

    private final MuxerState muxerState = new MuxerState();
    private AudioRecord audioRecord;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    private int bufferSize;
    private float speed;
    private volatile boolean running;
    private Thread thread;

    public static boolean check(Context context) {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the configuration is unsupported, so
        // any non-positive size fails the check.
        if (size <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            // A zero or negative result, which is an error code, counts as an unreadable
            // microphone.
            return record.read(new byte[size], 0, size) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            // This runs on every early return too; stop can throw when recording never began, so
            // its failure is swallowed before release.
            if (record != null) {
                try {
                    record.stop();
                } catch (Exception ignored) {
                }
                record.release();
            }
        }
    }

    public MuxerState getMuxerState() {
        return muxerState;
    }

    public boolean prepare(int channels, MediaMuxer muxer, float speed) {
        this.muxer = muxer;
        // A speed of zero or below falls back to 1, which also keeps the presentation-time
        // division in record finite.
        this.speed = speed > 0 ? speed : 1f;
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        try {
            // The buffer is never smaller than 4096 bytes, even if the platform minimum is lower.
            bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, channelConfig, AudioFormat.ENCODING_PCM_16BIT), 4096);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                // Releasing here frees the half-built recorder, so a failed prepare leaves nothing
                // open.
                release();
                return false;
            }
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            // 64 kbps per channel, so stereo asks for 128000.
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000 * channels);
            // Each input buffer receives one read of at most bufferSize bytes, so this is the
            // largest input the encoder will see.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "prepare failed", e);
            release();
            return false;
        }
    }

    public boolean start() {
        if (audioRecord == null || encoder == null) {
            return false;
        }
        try {
            encoder.start();
            audioRecord.startRecording();
        } catch (Exception e) {
            Log.e(TAG, "start failed", e);
            // A failed start marks audio as stopped, so anything polling MuxerState does not wait
            // for it.
            muxerState.stopped = true;
            return false;
        }
        // running is set before the thread starts, so the first loop pass reads true.
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "audio-capture");
        thread.start();
        return true;
    }

    private void record() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        byte[] pcm = new byte[bufferSize];
        int track = -1;
        long startNs = System.nanoTime();
        try {
            boolean ended = false;
            boolean inputDone = false;
            while (!ended) {
                // This is read once per pass; after release clears running, the next free input
                // buffer is queued empty with the end-of-stream flag.
                boolean last = !running;
                // This waits up to 10 ms for an input buffer; once end of stream has been queued,
                // the loop only drains output.
                int index = inputDone ? -1 : encoder.dequeueInputBuffer(10000);
                if (index >= 0) {
                    // A negative read, which is an error code, is queued as zero bytes through the
                    // Math.max calls below.
                    int read = last ? 0 : audioRecord.read(pcm, 0, pcm.length);
                    ByteBuffer input = encoder.getInputBuffers()[index];
                    input.clear();
                    input.put(pcm, 0, Math.max(read, 0));
                    // presentation time scaled by speed, like the video track
                    long ptsUs = (long) ((System.nanoTime() - startNs) / 1000 / speed);
                    encoder.queueInputBuffer(index, 0, Math.max(read, 0), ptsUs,
                            last ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    inputDone = last;
                }
                int out;
                // The output is drained without waiting until nothing is ready; other negative
                // codes, such as a buffers-changed notice, just loop again.
                while ((out = encoder.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        synchronized (muxer) {
                            // The muxer starts as soon as the audio track is added. MediaMuxer
                            // accepts no tracks after start, so the video track has to be added
                            // before this point.
                            track = muxer.addTrack(encoder.getOutputFormat());
                            muxer.start();
                        }
                        muxerState.started = true;
                    } else if (out >= 0) {
                        ByteBuffer data = encoder.getOutputBuffers()[out];
                        // Codec-config buffers are skipped because the track format already
                        // carries that data, and so are empty buffers and any output that arrives
                        // before a track exists.
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                            // The buffer is bounded to exactly this sample before it is handed to
                            // the muxer.
                            data.position(info.offset);
                            data.limit(info.offset + info.size);
                            synchronized (muxer) {
                                muxer.writeSampleData(track, data, info);
                            }
                        }
                        encoder.releaseOutputBuffer(out, false);
                        // The end-of-stream flag leaves both the drain loop and the outer loop.
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            ended = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends capture, and stopped is still set just below.
            Log.e(TAG, "audio capture stopped", e);
        }
        muxerState.stopped = true;
    }

    public void release() {
        // Clearing running makes the loop queue end of stream. The join then waits up to one
        // second for the drain, and release continues either way.
        running = false;
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException ignored) {
            }
            thread = null;
        }
        // This flag is set even when start was never called, so waiters on MuxerState are
        // released.
        muxerState.stopped = true;
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (Exception ignored) {
            }
            encoder.release();
            encoder = null;
        }
    }
}
