/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.mctoplayer;

import android.content.Context;

public interface IMctoPlayer {
    IMctoPlayerHandler GetPlayerHandler();
    boolean Initialize(MctoPlayerAppInfo config, Context app_ctx);
    String InvokeMctoPlayerCommand(int cid, String info) throws MctoPlayerInvalidException;
    void PrepareMovie(MctoPlayerMovieParams params) throws MctoPlayerInvalidException;
    void Start() throws MctoPlayerInvalidException;
    void Pause() throws MctoPlayerInvalidException;
    void Resume() throws MctoPlayerInvalidException;
    void Stop() throws MctoPlayerInvalidException;
    void Sleep() throws MctoPlayerInvalidException;
    void Wakeup() throws MctoPlayerInvalidException;
    void Release() throws MctoPlayerInvalidException;
    void SeekTo(long ms) throws MctoPlayerInvalidException;
    void SetVideoScale(int type) throws MctoPlayerInvalidException;
    void SetWindow(Object surface, int type) throws MctoPlayerInvalidException;
    void SnapShot(String config) throws MctoPlayerInvalidException;
    int GetState() throws MctoPlayerInvalidException;
    long GetTime() throws MctoPlayerInvalidException;
    MctoPlayerVideoInfo GetVideoInfo() throws MctoPlayerInvalidException;
}
