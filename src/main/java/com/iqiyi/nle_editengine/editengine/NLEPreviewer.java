/*
 * Controls a native previewer through a stored handle. Each public method forwards its arguments
 * with the handle to a matching native method and keeps no state of its own. Playback is driven by
 * Start, Pause, Resume, Seek, Replay and the Stop overloads, and BeginFastSeek and EndFastSeek
 * form a pair around fast seeking. Previewer events and captured frames are reported through
 * listeners, which the shared NLEEditEngineListenerBridge maps to integer IDs by type before
 * native code sees them.
 */
package com.iqiyi.nle_editengine.editengine;

public class NLEPreviewer
{
    /**
     * Handle passed to every native call; not changed after construction.
     */
    private long native_previewer;
    /**
     * Shared bridge that maps listener objects to integer IDs. Frame-getter and previewer
     * listeners both go through it.
     */
    private NLEEditEngineListenerBridge listener_bridge;

    public NLEPreviewer(long native_previewer_, NLEEditEngineListenerBridge listener_bridge_)
    {
        this.native_previewer = native_previewer_;
        this.listener_bridge = listener_bridge_;
    }

    public void BeginFastSeek()
    {
        native_BeginFastSeek(this.native_previewer);
    }

    /**
     * bl_return_recovery is passed to native code unchanged; its effect is decided there.
     */
    public void EndFastSeek(boolean bl_return_recovery)
    {
        native_EndFastSeek(this.native_previewer, bl_return_recovery);
    }

    public int GetDuration()
    {
        return native_GetDuration(this.native_previewer);
    }

    /**
     * Registers the listener under the FrameGetter type and requests the frame at nTime. The
     * picture reaches the listener, since the method returns nothing.
     */
    public void GetFramePicture(int nTime,
            boolean bl_use_nearest,
            int nPreferredWidth, int nPreferredHeight,
            int nColorFormat,
            INLEFrameGetterListener listener)
    {
        int listener_id = this.listener_bridge.GetListenerID(listener, NLEEditEngineListenerBridge.NLEListenerType.ListenerType_FrameGetter);
        native_GetFramePicture(this.native_previewer,
                nTime,
                bl_use_nearest,
                nPreferredWidth, nPreferredHeight,
                nColorFormat,
                listener_id);
    }

    /**
     * Same flow as GetFramePicture for a whole array of times, with one listener ID for all of
     * them. The argument order differs: bl_use_nearest comes after the color format here.
     */
    public void GetFramePictureList(int[] time_array,
            int nPreferredWidth, int nPreferredHeight,
            int nColorFormat,
            boolean bl_use_nearest,
            INLEFrameGetterListener listener)
    {
        int listener_id = this.listener_bridge.GetListenerID(listener, NLEEditEngineListenerBridge.NLEListenerType.ListenerType_FrameGetter);
        native_GetFramePictureList(this.native_previewer,
                time_array,
                nPreferredWidth, nPreferredHeight,
                nColorFormat,
                bl_use_nearest,
                listener_id);
    }

    public int GetTime()
    {
        return native_GetTime(this.native_previewer);
    }

    public void InterruptSound(boolean bl_interrupt)
    {
        native_InterruptSound(this.native_previewer, bl_interrupt);
    }

    public void Pause()
    {
        native_Pause(this.native_previewer);
    }

    public void Replay()
    {
        native_Replay(this.native_previewer);
    }

    public void Resume()
    {
        native_Resume(this.native_previewer);
    }

    public void Seek(int nTime)
    {
        native_Seek(this.native_previewer, nTime);
    }

    public void SetEnableWaiting(boolean blWaiting)
    {
        native_SetEnableWaiting(this.native_previewer, blWaiting);
    }

    public void SetHWDecode(boolean blEnable)
    {
        native_SetHWDecode(this.native_previewer, blEnable);
    }

    public void SetLoop(boolean blEnable)
    {
        native_SetLoop(this.native_previewer, blEnable);
    }

    /**
     * nStart and nEnd are passed through without any check of their order or range.
     */
    public void SetPlayRegion(int nStart, int nEnd)
    {
        native_SetPlayRegion(this.native_previewer, nStart, nEnd);
    }

    /**
     * Registers the listener through the bridge and passes only the returned ID; this wrapper
     * keeps no reference to the listener.
     */
    public void SetPreviewerListener(INLEPreviewerListener listener)
    {
        int listener_id = this.listener_bridge.GetListenerID(listener, NLEEditEngineListenerBridge.NLEListenerType.ListenerType_Previewer);
        native_SetPreviewerListener(this.native_previewer, listener_id);
    }

    /**
     * Accepts any Object; the native side decides which surface types it takes.
     */
    public void SetWindow(Object surface_view_)
    {
        native_SetWindow(this.native_previewer, surface_view_);
    }

    public void SetWindowClearColor(float red, float green, float blue)
    {
        native_SetWindowClearColor(this.native_previewer, red, green, blue);
    }

    /**
     * Audio and video are enabled separately for this start.
     */
    public void Start(int nStartTime, boolean blAudioEnable, boolean blVideoEnable)
    {
        native_Start(this.native_previewer, nStartTime, blAudioEnable, blVideoEnable);
    }

    /**
     * Stop() and Stop(boolean) call separate native overloads; only the second lets the caller
     * choose blAsync.
     */
    public void Stop()
    {
        native_Stop(this.native_previewer);
    }

    public long getNativePreviewer()
    {
        return this.native_previewer;
    }

    public void Stop(boolean blAsync)
    {
        native_Stop(this.native_previewer, blAsync);
    }

    private native void native_BeginFastSeek(long native_previewer);
    private native void native_EndFastSeek(long native_previewer, boolean bl_return_recovery);
    private native int native_GetDuration(long native_previewer);
    private native void native_GetFramePicture(long native_previewer, int nTime,
            boolean bl_use_nearest,
            int nPreferredWidth, int nPreferredHeight,
            int nColorFormat,
            int listener_id
            );
    private native void native_GetFramePictureList(long native_previewer,
            int[] time_array,
            int nPreferredWidth, int nPreferredHeight,
            int nColorFormat,
            boolean bl_use_nearest,
            int listener_id
            );
    private native int native_GetTime(long native_previewer);
    private native void native_InterruptSound(long native_previewer, boolean bl_interrupt);
    private native void native_Pause(long native_previewer);
    private native void native_Replay(long native_previewer);
    private native void native_Resume(long native_previewer);
    private native void native_Seek(long native_previewer, int nTime);
    private native void native_SetEnableWaiting(long native_previewer, boolean blWaiting);
    private native void native_SetHWDecode(long native_previewer, boolean blEnable);
    private native void native_SetLoop(long native_previewer, boolean blEnable);
    private native void native_SetPlayRegion(long native_previewer, int nStart, int nEnd);
    private native void native_SetPreviewerListener(long native_previewer, int listener_id);
    private native void native_SetWindow(long native_previewer, Object surface_view_);
    private native void native_SetWindowClearColor(long native_previewer, float red, float green, float blue);
    private native void native_Start(long native_previewer, int nStartTime, boolean blAudioEnable, boolean blVideoEnable);
    private native void native_Stop(long native_previewer);
    private native void native_Stop(long native_previewer, boolean blAsync);
}
