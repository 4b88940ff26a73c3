/*
 * Wraps the native media player so that each player callback passes through this object before it
 * reaches the handler the caller supplied. Initialize takes the caller's handler out of the app
 * info, stores it in mHd and puts this object in its place. Unless the platform value is 3 or 8,
 * Initialize also sets up a motion Sensor. When the first frame arrives for content whose
 * pano_type is above 1, sensor readings flow back into the player as command 2003 until certain
 * player states or Release stop them. The static methods delegate to NativeMediaPlayer unchanged.
 */
package com.norvabex.player.mctoplayer;

import android.content.Context;
import android.util.Log;

import com.norvabex.player.nativemediaplayer.NativeMediaPlayer;
import com.norvabex.player.nativemediaplayer.NativeMediaPlayerBridge;
import com.norvabex.player.nativemediaplayer.sensor.ISensorDataListener;
import com.norvabex.player.nativemediaplayer.sensor.Sensor;
import com.norvabex.player.nativemediaplayer.sensor.SensorData;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class PumaPlayer extends NativeMediaPlayer implements IMctoPlayerHandler, ISensorDataListener {

    /**
     * Returns the caller's handler that Initialize kept, not this proxy; it is null before
     * Initialize and after Release.
     */
    @Override
    public IMctoPlayerHandler GetPlayerHandler() {
        return mHd;
    }

    /**
     * Every forwarding callback checks this for null, so events that arrive before Initialize or
     * after Release are dropped.
     */
    private IMctoPlayerHandler mHd = null; // Sdk层回调
    /**
     * Stays null when Initialize skips sensor setup, and every sensor step in this class is then
     * skipped.
     */
    private Sensor mSensor = null;

    /**
     * If creating the native player throws, the error is only printed, and the bridge is still
     * built around whatever native_media_player holds at that point.
     */
    public PumaPlayer() throws CreatePumaPlayerException {
        native_player_valid = false;
        try {
            native_media_player = native_CreateNativeMediaPlayer();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.v("CLog", "NativeMediaPlayer:" + native_media_player);
        native_media_player_bridge = new NativeMediaPlayerBridge(native_media_player);
    }

    // 广告回调
    @Override
    public void OnAdCallback(int dataType, String signature) {
        if (mHd != null)
            mHd.OnAdCallback(dataType, signature);
    }

    // 广告首帧
    @Override
    public void OnAdPrepared() {
        if (mHd != null)
            mHd.OnAdPrepared();
    }

    // 发生错误
    @Override
    public void OnError(MctoPlayerError eid) {
        if (mHd != null)
            mHd.OnError(eid);
    }

    /**
     * 直播信息回调
     *
     * @param eid  回调码
     * @param info 详情
     */
    @Override
    public void OnLiveStreamCallback(int eid, String info) {
        if (mHd != null)
            mHd.OnLiveStreamCallback(eid, info);
    }

    // 播放器回调
    @Override
    public void OnMctoPlayerCallback(int cid, String info) {
        if (mHd != null)
            mHd.OnMctoPlayerCallback(cid, info);
    }

    /*
     * 通知流状态已经改变 @param state 新状态 @param oldSetting 之前的码流 @param newSetting 新码流
     */
    @Override
    public void OnNotifyStreamState(int state, MctoPlayerMovieSetting oldSetting, MctoPlayerMovieSetting newSetting) {
        if (mHd != null)
            mHd.OnNotifyStreamState(state, oldSetting, newSetting);

    }

    // 播放器状态发生变化
    @Override
    public void OnPlayerStateChanged(int status) {
        // 低16位为状态码，128 或 32 时停止传感器监听
        int state = 0xffff & status;
        // For example, status 0x00010080 gives state 128 and stops the sensor, while the full
        // status is still forwarded below.
        if (state == 128 || state == 32) {
            if (mSensor != null) {
                mSensor.stopListener(this);
                Log.v("CLog", "Sensor: " + mSensor + " Stop(StateChanged)");
            }
        }
        if (mHd != null)
            mHd.OnPlayerStateChanged(status);

    }

    // 播放首帧
    @Override
    public void OnPrepared() {
        // Any exception, including one from GetVideoInfo, is printed and also skips forwarding
        // OnPrepared to the handler.
        try {
            MctoPlayerVideoInfo info = GetVideoInfo();
            Log.v("CLog", "OnPrepared: pano_type" + info.pano_type + " Sensor: " + mSensor);
            // Listening starts here rather than in Initialize, so only content with pano_type
            // above 1 receives sensor commands.
            if (info.pano_type > 1 && mSensor != null) {
                mSensor.startListener(this);
                Log.v("CLog", "Sensor: " + mSensor + " Start");
            }

            if (mHd != null)
                mHd.OnPrepared();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 寻址命令已结束
    @Override
    public void OnSeekSuccess(long inputMs) {
        if (mHd != null)
            mHd.OnSeekSuccess(inputMs);

    }

    // 发送pingback
    @Override
    public void OnSendPingback(int cid, long info) {
        if (mHd != null)
            mHd.OnSendPingback(cid, info);

    }

    @Override
    public void OnShowSubtitle(String text) {
        if (mHd != null)
            mHd.OnShowSubtitle(text);

    }

    /**
     * 视频快照完成时回调
     *
     * @param image  快照内容
     * @param width  宽度
     * @param height 高度
     * @param format 图像格式
     */
    @Override
    public void OnSnapShot(byte[] image, int width, int height, int format) {
        if (mHd != null)
            mHd.OnSnapShot(image, width, height, format);
    }

    // 播放已开始
    @Override
    public void OnStart() {
        if (mHd != null)
            mHd.OnStart();

    }

    // 字幕语言已改变
    @Override
    public void OnSubtitleLanguageChanged(int lang_id) {
        if (mHd != null)
            mHd.OnSubtitleLanguageChanged(lang_id);

    }

    @Override
    public void OnTrialWatching(int status, long param1, long param2, String param3) {
        if (mHd != null)
            mHd.OnTrialWatching(status, param1, param2, param3);

    }

    // 视频尺寸已改变
    @Override
    public void OnVideoSizeChanged(int width, int height, int px_of_width, int px_of_high) {
        if (mHd != null)
            mHd.OnVideoSizeChanged(width, height, px_of_width, px_of_high);

    }

    @Override
    public void OnWaiting(boolean state) {
        if (mHd != null)
            mHd.OnWaiting(state);

    }

    /**
     * These statics pass straight through to the same-named NativeMediaPlayer methods and need no
     * instance.
     */
    public static String FreeMctoDiskCache(String info) {
        return NativeMediaPlayer.FreeMctoDiskCache(info);
    }

    public static String GetMctoPlayerInfo(String key) {

        return NativeMediaPlayer.GetMctoPlayerInfo(key);
    }

    public static String GetMctoPlayerLog() {
        return NativeMediaPlayer.GetMctoPlayerLog();
    }

    public static String GetMctoPlayerVersion() {
        return NativeMediaPlayer.GetMctoPlayerVersion();

    }

    public static boolean InitializeMctoP2PModule(MctoPlayerP2PParams config, Context app_ctx) {
        return NativeMediaPlayer.InitializeMctoP2PModule(config, app_ctx);
    }

    public static int InitializeMctoPlayer(MctoPlayerParams config, Context app_ctx) {
        return NativeMediaPlayer.InitializeMctoPlayer(config, app_ctx);
    }

    public static void SetMctoPlayerState(String config) {
        NativeMediaPlayer.SetMctoPlayerState(config);
    }

    public static int UnInitializeMctoPlayer() {
        return NativeMediaPlayer.UnInitializeMctoPlayer();
    }

    public static void UninitializeMctoP2PModule(int id) {
        NativeMediaPlayer.UninitializeMctoP2PModule(id);
    }

    @Override
    public synchronized boolean Initialize(MctoPlayerAppInfo config, Context app_ctx) {
        // set local proxy
        mHd = config.handler;
        config.handler = this;
        // set sensor mode
        if (NativeMediaPlayer.platform != 3 && NativeMediaPlayer.platform != 8) {
            mSensor = Sensor.getInstance();
            mSensor.initialize(app_ctx);
        }

        return super.Initialize(config, app_ctx);
    }

    @Override
    public synchronized String InvokeMctoPlayerCommand(int cid, String info) throws MctoPlayerInvalidException {
        // For command 2008 the info is parsed as JSON and its enabled field is read; a
        // JSONException here is only printed, and the command still reaches the base class
        // unchanged.
        switch (cid) {
            case 2008:
                try {
                    (new JSONObject(info)).getInt("enabled");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }

        return super.InvokeMctoPlayerCommand(cid, info);
    }

    @Override
    public synchronized void Release() throws MctoPlayerInvalidException {
        // The listener is stopped before the sensor is released. The references are cleared only
        // after super.Release returns, so if that call throws, they stay set.
        if (mSensor != null) {
            mSensor.stopListener(this);
            Log.v("CLog", "Sensor: " + mSensor + " Stop(release)");
            mSensor.Release();
        }
        super.Release();
        mHd = null;
        mSensor = null;
    }

    @Override
    public synchronized void Sleep() throws MctoPlayerInvalidException {
        super.SetWindow(null, 1);
        super.Sleep();
    }

    @Override
    public void onSensorDataChanged(SensorData data) {
        // Each reading becomes JSON, so headView {0.5, -0.25} gives {"head_view":[0.5,-0.25]}. It
        // is sent as command 2003 through the base implementation, which bypasses this class's
        // synchronized override and its 2008 check.
        try {
            JSONStringer js = new JSONStringer();
            js.object().key("head_view").array();
            for (float coord : data.headView) {
                js.value(coord);
            }
            js.endArray().endObject();
            super.InvokeMctoPlayerCommand(2003, js.toString());

        } catch (Exception e) {
            // A value that JSONStringer rejects, such as NaN, makes the whole reading fail here;
            // the trace is printed and the reading is dropped.
            e.printStackTrace();
        }

    }
}
