/*
 * Stand-in for the native edit engine's Java types (com.iqiyi.nle_editengine), not the real engine.
 * The engine is a renderer and is not rebuilt: only the members the app and the engine's own
 * wrappers in src/main/java call are here.
 */
package com.iqiyi.nle_editengine.editengine;

/** Loads and saves edit drafts; with no native engine behind it, each call reports failure. */
public class NLEProjector {
    public void LoadDraft(String path, INLEProgressListener listener) {
        if (listener != null) listener.OnEnd(false);
    }

    public void SaveDraft(String path, INLEProgressListener listener) {
        if (listener != null) listener.OnEnd(false);
    }
}
