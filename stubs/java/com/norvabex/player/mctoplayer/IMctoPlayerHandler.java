/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.mctoplayer;

public interface IMctoPlayerHandler {
    void OnAdCallback(int dataType, String signature);
    void OnAdPrepared();
    void OnError(MctoPlayerError eid);
    void OnLiveStreamCallback(int eid, String info);
    void OnMctoPlayerCallback(int cid, String info);
    void OnNotifyStreamState(int state, MctoPlayerMovieSetting oldSetting, MctoPlayerMovieSetting newSetting);
    void OnPlayerStateChanged(int status);
    void OnPrepared();
    void OnSeekSuccess(long inputMs);
    void OnSendPingback(int cid, long info);
    void OnShowSubtitle(String text);
    void OnSnapShot(byte[] image, int width, int height, int format);
    void OnStart();
    void OnSubtitleLanguageChanged(int lang_id);
    void OnTrialWatching(int status, long param1, long param2, String param3);
    void OnVideoSizeChanged(int width, int height, int px_of_width, int px_of_high);
    void OnWaiting(boolean state);
}
