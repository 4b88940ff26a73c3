/*
 * Stand-in for the native edit engine's Java types (com.iqiyi.nle_editengine), not the real engine.
 * The engine is a renderer and is not rebuilt: only the members the app and the engine's own
 * wrappers in src/main/java call are here.
 */
package com.iqiyi.nle_editengine.editengine;

public interface INLEPreviewerListener {
    void OnStateChanged(EditEngine_Enum.PreviewerState state);
    void OnWaiting(boolean start);
}
