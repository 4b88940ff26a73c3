/*
 * Stand-in for the native edit engine's Java types (com.iqiyi.nle_editengine), not the real engine.
 * The engine is a renderer and is not rebuilt: only the members the app and the engine's own
 * wrappers in src/main/java call are here.
 */
package com.iqiyi.nle_editengine.editengine;

/**
 * Holds the native engine handle and hands out the editor, previewer, encoder, preprocessor and
 * projector over it. Only NLEGlobal.CreateEditEngine makes one, after the native engine exists.
 */
public class NLEEditEngine {
    private long native_edit_engine;
    private final NLEEditEngineListenerBridge listener_bridge = new NLEEditEngineListenerBridge();
    private EditEngine_Struct.MediaInfo media_info;
    private INLEErrorHandler error_handler;

    public NLEEditEngine(long native_edit_engine) {
        this.native_edit_engine = native_edit_engine;
    }

    public long GetNativeEditEngine() { return native_edit_engine; }

    public void SetNativeEditEngine(long native_edit_engine) { this.native_edit_engine = native_edit_engine; }

    public boolean Initialize(INLEErrorHandler error_handler, EditEngine_Struct.MediaInfo media_info,
                              EditEngine_Struct.PingbackInfo pingback) {
        this.error_handler = error_handler;
        this.media_info = media_info;
        return native_edit_engine != 0;
    }

    public void Uninitialize() {
        error_handler = null;
    }

    public void SetMediaInfo(EditEngine_Struct.MediaInfo media_info) { this.media_info = media_info; }

    public NLEEditor GetEditor() { return new NLEEditor(native_edit_engine, listener_bridge); }

    public NLEPreviewer GetPreviewer() { return new NLEPreviewer(native_edit_engine, listener_bridge); }

    public NLEEncoder GetEncoder() { return new NLEEncoder(native_edit_engine, listener_bridge); }

    public NLEMediaPreprocessor GetMediaPreprocessor() { return new NLEMediaPreprocessor(native_edit_engine, listener_bridge); }

    public NLEProjector GetProjector() { return new NLEProjector(); }
}
