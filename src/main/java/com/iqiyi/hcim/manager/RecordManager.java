/*
 * Records microphone audio to AMR-NB files and plays audio files back, telling an
 * OnPlayingListener when playback starts and stops. startPlaying prepares the player
 * asynchronously, and RecordPreparedListener starts it when ready. onCompletion then releases both
 * recorder and player and calls onStop. The stop methods and the caught IOException paths release
 * and null their object, so a null field means idle. getDuration is a standalone helper that
 * prepares a temporary player only to read a file's length.
 */
package com.iqiyi.hcim.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.iqiyi.hcim.utils.L;

import java.io.IOException;

public class RecordManager implements MediaPlayer.OnCompletionListener {
    private static final String TAG = "RecordManager";
    private AudioManager mAudioManager;
    private int mCurrentVolume;
    private Context mContext;
    private MediaRecorder mRecorder;
    MediaPlayer mPlayer;
    private OnPlayingListener mListener;

    /**
     * 获取语音文件播放时长
     * @param path 文件路径
     * @return ms数
     */
    public static int getDuration(String path)
            throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException {
        // An empty or null path gives -1 without creating a player. Other failures throw to the
        // caller, and finally always releases the temporary player.
        if (TextUtils.isEmpty(path)) return -1;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            // Logs whole seconds by integer division: 2500 ms logs 2.
            L.t("voice\u02b1\ufffd\ufffd\ufffd\ufffd" + duration / 1000);
            return duration;
        } finally {
            mediaPlayer.release();
        }
    }

    public AudioManager build(Context context) {
        this.mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager;
    }

    public int getMaxAmplitude() {
        // Returns 0 while no recorder exists.
        return mRecorder == null ? 0 : mRecorder.getMaxAmplitude();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        release();
        if (mListener != null) {
            mListener.onStop();
        }
    }

    public void release() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void startPlaying(String mFileName) {
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(new RecordPreparedListener(this));
        try {
            mPlayer.reset();
            mPlayer.setDataSource(mFileName);
            // Returns at once; playback begins only when RecordPreparedListener is called.
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            L.t("prepare() failed");
            // On failure the player is released and nulled, so mPlayer shows that nothing is
            // playing.
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void startPlayingWithAnimation(String filename, OnPlayingListener mListener) {
        this.mListener = mListener;
        // The field already holds the new listener, so its onStop fires for any previous playback.
        // onStart is called only if startPlaying kept a player.
        stopPlaying();
        startPlaying(filename);
        if (mPlayer != null) {
            mListener.onStart();
        }
    }

    public void startRecording(String mFileName) {
        mRecorder = new MediaRecorder();
        // MediaRecorder requires the audio source, then the output format, then output file and
        // encoder, all before prepare; this order follows that state machine.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            L.t("prepare() failed");
            mRecorder.release();
            mRecorder = null;
            return;
        }

        mRecorder.start();
    }

    public void stopPlaying() {
        if (mPlayer != null) {
            if (mListener != null) {
                mListener.onStop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void stopRecording() {
        if (mRecorder != null) {
            try {
                // stop can throw, for example when nothing was captured. finally still releases
                // and clears the recorder before the exception propagates.
                mRecorder.stop();
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    public interface OnPlayingListener {
        void onStart();

        void onStop();
    }
}
