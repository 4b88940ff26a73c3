/*
 * Measures microphone loudness for a web page. getNoiseLevel starts a background thread that reads
 * 16-bit PCM at 44100 Hz, turns each block into a decibel value, wraps it as data/decibel with
 * result 1 for the static callback, and pauses 100 ms between reads. stopAudioRecord ends the
 * loop. There is one shared instance, and getInstance also replaces the callback, so the latest
 * caller receives the values. The thread and callers coordinate through two volatile fields: the
 * running flag, and the current recorder, which the loop compares with the one it started.
 */
package com.iqiyi.webcontainer.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.velreren.baselib.utils.JsonUtil;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class QYAudioRecordUtils
{
    private static final String TAG = "AudioRecord";
    static final int BUFFER_SIZE;
    static final int SAMPLE_RATE_IN_HZ = 44100;
    /**
     * Static and replaced on each getInstance call; the thread reads it on every iteration, so a
     * replacement takes effect while recording is in progress.
     */
    static QYWebviewCoreCallback mCallback;
    /**
     * Set to null by stopAudioRecord; the loop exits once this no longer refers to the recorder
     * its thread started with.
     */
    volatile AudioRecord mAudioRecord;
    /**
     * Set to true before the thread starts, so a second getNoiseLevel call returns early instead
     * of opening another recorder.
     */
    volatile boolean isGetVoiceRun;
    
    static {
        // Minimum buffer size. A negative error value here would make the buffer allocation fail.
        BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    }
    
    private QYAudioRecordUtils() {
    }
    
    /**
     * Wraps the payload under "data" next to an integer "result", the shape passed to the web
     * callback.
     */
    private JSONObject createJsNeedJsonObject(final JSONObject jsonObject, final int result) {
        return JsonUtil.createJsonWithAfferentValue(Arrays.asList(new String[] { "data", "result" }), Arrays.asList(new Object[] { jsonObject, result }));
    }
    
    /**
     * Holder creates the single instance on first use through class initialization, which the JVM
     * runs once.
     */
    public static QYAudioRecordUtils getInstance(final QYWebviewCoreCallback mCallback) {
        QYAudioRecordUtils.mCallback = mCallback;
        return Holder.INSTANCE;
    }
    
    public void getNoiseLevel() {
        if (this.isGetVoiceRun) {
            DebugLog.logMessage("AudioRecord", "\u8fd8\u5728\u5f55\u7740\u5462");
            return;
        }
        if (this.mAudioRecord == null) {
            this.mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, QYAudioRecordUtils.BUFFER_SIZE);
        }
        this.isGetVoiceRun = true;
        // The thread keeps its own reference, so it still stops and releases its recorder after
        // the field is cleared or replaced by a new call.
        final AudioRecord record = this.mAudioRecord;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record.startRecording();
                final short[] samples = new short[QYAudioRecordUtils.BUFFER_SIZE];
                while (QYAudioRecordUtils.this.isGetVoiceRun && QYAudioRecordUtils.this.mAudioRecord == record) {
                    final int read = record.read(samples, 0, QYAudioRecordUtils.BUFFER_SIZE);
                    long sumOfSquares = 0L;
                    // Squares only the `read` samples. For
                    // example, 1000 samples of 100 give 10,000,000 / 1000 = 10,000, which is 40
                    // dB. A read <= 0 yields an infinite or NaN value, which is not sent.
                    for (int i = 0; i < read; ++i) {
                        // Each 16-bit product is at most 32768 × 32768 = 1,073,741,824, which fits
                        // in an int; only the running sum needs a long.
                        sumOfSquares += samples[i] * samples[i];
                    }
                    final double total = sumOfSquares;
                    final double count = read;
                    // mean signal power in decibels
                    final double decibel = Math.log10(total / count) * 10.0;
                    if (read > 0) {
                        QYAudioRecordUtils.mCallback.invoke(QYAudioRecordUtils.this.createJsNeedJsonObject(JsonUtil.createJsonWithAfferentValue(Collections.singletonList("decibel"), Collections.singletonList(decibel)), 1), true);
                    }
                    DebugLog.log("AudioRecord", "\u5206\u8d1d\u503c:" + decibel);
                    // An interrupted sleep is logged and the loop carries on; only the flag or the
                    // recorder check ends it.
                    try {
                        Thread.sleep(100L);
                    }
                    catch (InterruptedException ex) {
                        ExceptionUtils.logException(ex);
                    }
                }
                // Stopping and releasing happen here on the recording thread, not in
                // stopAudioRecord.
                record.stop();
                record.release();
            }
        }).start();
    }
    
    /**
     * Only signals the thread. If getNoiseLevel runs again before the old thread notices, the flag
     * is true again but the field holds a new recorder, so the old loop still exits through its
     * reference check.
     */
    public void stopAudioRecord() {
        this.isGetVoiceRun = false;
        if (this.mAudioRecord != null) {
            this.mAudioRecord = null;
        }
    }
    
    private static class Holder
    {
        private static final QYAudioRecordUtils INSTANCE;
        
        static {
            INSTANCE = new QYAudioRecordUtils();
        }
    }
}
