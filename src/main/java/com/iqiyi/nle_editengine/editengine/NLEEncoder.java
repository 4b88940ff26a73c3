/*
 * Wraps an opaque native encoder handle: Encode and Restore first turn their INLEProgressListener
 * into an id through the bridge, and all four operations pass the handle and their arguments to
 * private native methods.
 */
package com.iqiyi.nle_editengine.editengine;

public class NLEEncoder {
    /**
     * Set once in the constructor; nothing here checks or releases it.
     */
    private long native_encoder;
    private NLEEditEngineListenerBridge listener_bridge;

    public NLEEncoder(long native_encoder, NLEEditEngineListenerBridge listener_bridge) {
        this.native_encoder = native_encoder;
        this.listener_bridge = listener_bridge;
    }

    public long getNativeEncoder() { return native_encoder; }

    /**
     * Returns the native result unchanged; a null listener throws NullPointerException in the
     * bridge before native_Encode runs, and reusing one listener reuses its id.
     */
    public boolean Encode(String text, EditEngine_Struct.MediaInfo media_info, INLEProgressListener listener) {
        int listener_id = listener_bridge.GetListenerID(listener,
                NLEEditEngineListenerBridge.NLEListenerType.ListenerType_Progress);
        return native_Encode(this.native_encoder, text, media_info, listener_id);
    }

    public void Restore(INLEProgressListener listener) {
        int listener_id = listener_bridge.GetListenerID(listener,
                NLEEditEngineListenerBridge.NLEListenerType.ListenerType_Progress);
        native_Restore(this.native_encoder, listener_id);
    }

    public void Save() {
        native_Save(this.native_encoder);
    }

    public void Stop() {
        native_Stop(this.native_encoder);
    }

    private native boolean native_Encode(long native_encoder, String text, EditEngine_Struct.MediaInfo media_info, int listener_id);
    private native void native_Restore(long native_encoder, int listener_id);
    private native void native_Save(long native_encoder);
    private native void native_Stop(long native_encoder);
}
