/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.nativemediaplayer;

import android.content.Context;
import android.os.SystemClock;

import com.norvabex.player.mctoplayer.IMctoPlayer;
import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerInvalidException;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerP2PParams;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;

/**
 * Keeps a program and a clock and reports the states a caller waits for (idle 1, prepared 4, playing 16,
 * paused 8, stopped 32, released 128), on the caller's thread, without opening or decoding video. The
 * app reads 8 and 16 as a movie under way, which it resumes or pauses, and 16 alone as playing.
 */
public abstract class NativeMediaPlayer implements IMctoPlayer {
    public static final int STATE_IDLE = 1, STATE_PREPARED = 4, STATE_PAUSED = 8, STATE_PLAYING = 16,
            STATE_STOPPED = 32, STATE_RELEASED = 128;
    public static int platform;
    private static String state = "";

    protected boolean native_player_valid;
    protected long native_media_player;
    protected NativeMediaPlayerBridge native_media_player_bridge;

    private IMctoPlayerHandler handler;
    private MctoPlayerMovieParams movie;
    private int playState;
    private long positionMs;
    private long playingSince;

    protected long native_CreateNativeMediaPlayer() {
        native_player_valid = true;
        return System.identityHashCode(this);
    }

    public static String FreeMctoDiskCache(String info) {
        return "{}";
    }

    public static String GetMctoPlayerInfo(String key) {
        return "{}";
    }

    public static String GetMctoPlayerLog() {
        return state;
    }

    public static String GetMctoPlayerVersion() {
        return "{\"puma_version\":\"stand-in\"}";
    }

    public static boolean InitializeMctoP2PModule(MctoPlayerP2PParams config, Context app_ctx) {
        return true;
    }

    public static int InitializeMctoPlayer(MctoPlayerParams config, Context app_ctx) {
        platform = config.platform;
        return 0;
    }

    /** The last state string set, read back by GetMctoPlayerLog. */
    public static void SetMctoPlayerState(String config) {
        state = config;
    }

    public static int UnInitializeMctoPlayer() {
        return 0;
    }

    public static void UninitializeMctoP2PModule(int id) {
    }

    @Override
    public IMctoPlayerHandler GetPlayerHandler() {
        return handler;
    }

    @Override
    public synchronized boolean Initialize(MctoPlayerAppInfo config, Context app_ctx) {
        handler = config.handler;
        setState(STATE_IDLE);
        return native_player_valid;
    }

    @Override
    public synchronized String InvokeMctoPlayerCommand(int cid, String info) throws MctoPlayerInvalidException {
        check();
        return "{}";
    }

    @Override
    public synchronized void PrepareMovie(MctoPlayerMovieParams params) throws MctoPlayerInvalidException {
        check();
        movie = params;
        positionMs = 0;
        setState(STATE_PREPARED);
        if (handler != null) handler.OnPrepared();
    }

    @Override
    public synchronized void Start() throws MctoPlayerInvalidException {
        check();
        if (movie == null) return;
        playingSince = SystemClock.elapsedRealtime();
        setState(STATE_PLAYING);
        if (handler != null) handler.OnStart();
    }

    @Override
    public synchronized void Resume() throws MctoPlayerInvalidException {
        if (playState == STATE_PLAYING) return;
        Start();
    }

    @Override
    public synchronized void Pause() throws MctoPlayerInvalidException {
        check();
        if (playState != STATE_PLAYING) return;
        positionMs = GetTime();
        setState(STATE_PAUSED);
    }

    @Override
    public synchronized void Stop() throws MctoPlayerInvalidException {
        check();
        positionMs = 0;
        movie = null;
        setState(STATE_STOPPED);
    }

    @Override
    public synchronized void Sleep() throws MctoPlayerInvalidException {
        Pause();
    }

    @Override
    public synchronized void Wakeup() throws MctoPlayerInvalidException {
        check();
    }

    @Override
    public synchronized void Release() throws MctoPlayerInvalidException {
        check();
        movie = null;
        setState(STATE_RELEASED);
        handler = null;
        native_player_valid = false;
    }

    @Override
    public synchronized void SeekTo(long ms) throws MctoPlayerInvalidException {
        check();
        positionMs = ms;
        playingSince = SystemClock.elapsedRealtime();
        if (handler != null) handler.OnSeekSuccess(ms);
    }

    @Override
    public void SetVideoScale(int type) throws MctoPlayerInvalidException {
        check();
    }

    @Override
    public void SetWindow(Object surface, int type) throws MctoPlayerInvalidException {
        check();
    }

    /** Answers with one blank RGBA pixel: there is no decoded frame to copy. */
    @Override
    public void SnapShot(String config) throws MctoPlayerInvalidException {
        check();
        if (handler != null) handler.OnSnapShot(new byte[4], 1, 1, 0);
    }

    @Override
    public synchronized int GetState() throws MctoPlayerInvalidException {
        check();
        return playState;
    }

    @Override
    public synchronized long GetTime() throws MctoPlayerInvalidException {
        check();
        if (playState != STATE_PLAYING) return positionMs;
        return positionMs + SystemClock.elapsedRealtime() - playingSince;
    }

    @Override
    public MctoPlayerVideoInfo GetVideoInfo() throws MctoPlayerInvalidException {
        check();
        return new MctoPlayerVideoInfo();
    }

    private void check() throws MctoPlayerInvalidException {
        if (!native_player_valid) throw new MctoPlayerInvalidException();
    }

    private void setState(int state) {
        playState = state;
        if (handler != null) handler.OnPlayerStateChanged(state);
    }
}
