/*
 * Stand-in for the native edit engine's Java types (com.iqiyi.nle_editengine), not the real engine.
 * The engine is a renderer and is not rebuilt: only the members the app and the engine's own
 * wrappers in src/main/java call are here.
 */
package com.iqiyi.nle_editengine.editengine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads and saves edit drafts: the renderer keeps each draft (the clips of the engine that saved
 * it) under its path for the life of the process. Saving from an engine that holds no clip opens
 * the draft saved there instead (the publish queue saves the draft on a new engine before its
 * export). Each call reports its end at once: success when the draft exists.
 */
public class NLEProjector {
    private static final Map<String, List<String>> drafts = new HashMap<>();

    private final List<String> clips;

    NLEProjector(List<String> clips) {
        this.clips = clips;
    }

    public void LoadDraft(String path, INLEProgressListener listener) {
        List<String> draft = drafts.get(path);
        if (draft != null) {
            clips.clear();
            clips.addAll(draft);
        }
        if (listener != null) listener.OnEnd(draft != null);
    }

    public void SaveDraft(String path, INLEProgressListener listener) {
        if (!clips.isEmpty()) {
            drafts.put(path, new ArrayList<>(clips));
        } else if (drafts.containsKey(path)) {
            clips.addAll(drafts.get(path));
        }
        if (listener != null) listener.OnEnd(drafts.containsKey(path));
    }
}
