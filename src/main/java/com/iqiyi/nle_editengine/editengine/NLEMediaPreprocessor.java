/*
 * Thin wrapper around a native media preprocessor handle: each public method passes the stored
 * handle to a matching native method. Listeners are not handed to native code directly. The shared
 * NLEEditEngineListenerBridge turns each one into an integer ID under a listener type, and native
 * code receives only that ID. StopProcessor and StopReverseVideo target the work started by
 * Process and ReverseVideo respectively.
 */
package com.iqiyi.nle_editengine.editengine;

public class NLEMediaPreprocessor
{
    /**
     * Handle given by the creator. It is never changed here, and every native call receives it.
     */
    private long native_media_preprocessor;
    private NLEEditEngineListenerBridge listener_bridge;

    public NLEMediaPreprocessor(long native_media_preprocessor_, NLEEditEngineListenerBridge listener_bridge_)
    {
        this.native_media_preprocessor = native_media_preprocessor_;
        this.listener_bridge = listener_bridge_;
    }

    /**
     * Registers the listener under the Progress type, then passes the source array, its count, the
     * destination and the flag to native code unchanged.
     */
    public void Process(String[] strSrcFilePathArray, int iSrcFileCount, String strDstFilePath, INLEProgressListener listener, int nFlag, EditEngine_Struct.ReverseVideoParams reverseVideoParams)
    {
        int listener_id = this.listener_bridge.GetListenerID(listener, NLEEditEngineListenerBridge.NLEListenerType.ListenerType_Progress);
        native_Process(this.native_media_preprocessor, strSrcFilePathArray, iSrcFileCount, strDstFilePath, listener_id, nFlag, reverseVideoParams);
    }

    /**
     * Uses the ReverseProgress listener type, so progress goes through an
     * INLEReverseVideoProgressListener rather than the plain progress interface.
     */
    public void ReverseVideo(String strSrcFilePath, String strDstFilePath, INLEReverseVideoProgressListener listener_,  EditEngine_Struct.ReverseVideoParams reverseVideoParams)
    {
        int listener_id = this.listener_bridge.GetListenerID(listener_, NLEEditEngineListenerBridge.NLEListenerType.ListenerType_ReverseProgress);
        native_ReverseVideo(this.native_media_preprocessor, strSrcFilePath, strDstFilePath, listener_id, reverseVideoParams);
    }

    public void StopProcessor()
    {
        native_StopProcessor(this.native_media_preprocessor);
    }

    public void StopReverseVideo()
    {
        native_StopReverseVideo(this.native_media_preprocessor);
    }

    public long getNativeMediaPreprocessor()
    {
        return this.native_media_preprocessor;
    }

    private native void native_Process(long native_media_preprocessor,
            String[] strSrcFilePathArray, int iSrcFileCount, String strDstFilePath,
            int listener_id, int nFlag, EditEngine_Struct.ReverseVideoParams reverseVideoParams);
    private native void native_ReverseVideo(long native_media_preprocessor,
            String strSrcFilePath, String strDstFilePath, int listener_id, EditEngine_Struct.ReverseVideoParams reverseVideoParams);
    private native void native_StopProcessor(long native_media_preprocessor);
    private native void native_StopReverseVideo(long native_media_preprocessor);
}
