/*
 * Stand-in for the native edit engine's Java types (com.iqiyi.nle_editengine), not the real engine.
 * The engine is a renderer and is not rebuilt: only the members the app and the engine's own
 * wrappers in src/main/java call are here.
 */
package com.iqiyi.nle_editengine.editengine;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the native engine handle and hands out the editor, previewer, encoder, preprocessor and
 * projector over it. Only NLEGlobal.CreateEditEngine makes one, after the native engine exists.
 * As a plain renderer stand-in it keeps the clips (video and image materials) its editor is given;
 * its projector keeps drafts of them, and its encoder's export (and its preprocessor's merge)
 * writes the clips, one after the other, into the file asked for and reports start, progress and
 * end to the app's listener on the main thread, as the engine's own thread would.
 */
public class NLEEditEngine {
    private final List<String> clips = new ArrayList<>();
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

    public NLEEditor GetEditor() { return new ClipEditor(); }

    public NLEPreviewer GetPreviewer() { return new NLEPreviewer(native_edit_engine, listener_bridge); }

    public NLEEncoder GetEncoder() { return new ClipEncoder(); }

    public NLEMediaPreprocessor GetMediaPreprocessor() { return new ClipPreprocessor(); }

    public NLEProjector GetProjector() { return new NLEProjector(clips); }

    /** The editor, keeping the paths of the video and image materials it adds. */
    private class ClipEditor extends NLEEditor {
        ClipEditor() {
            super(native_edit_engine, listener_bridge);
        }

        @Override
        public void AddMaterial(String media_path, int track, int start_time, int trim_duration, int speed, int x, int param) {
            clips.add(media_path);
            super.AddMaterial(media_path, track, start_time, trim_duration, speed, x, param);
        }

        @Override
        public int AddVideoMaterial(String media_path, int track, int start_time, int trim_duration) {
            clips.add(media_path);
            return super.AddVideoMaterial(media_path, track, start_time, trim_duration);
        }

        @Override
        public int AddVideoMaterial(String media_path, int track, int start_time, int trim_duration, int start_trim, int end_trim) {
            clips.add(media_path);
            return super.AddVideoMaterial(media_path, track, start_time, trim_duration, start_trim, end_trim);
        }

        @Override
        public void RemoveVideoMaterial(int track) {
            clips.clear();
            super.RemoveVideoMaterial(track);
        }

        @Override
        public void ResetStoryboard() {
            clips.clear();
            super.ResetStoryboard();
        }
    }

    /** The encoder: an export is the clips' bytes one after the other; it fails with no clip to write. */
    private class ClipEncoder extends NLEEncoder {
        ClipEncoder() {
            super(native_edit_engine, listener_bridge);
        }

        @Override
        public boolean Encode(String text, EditEngine_Struct.MediaInfo media_info, INLEProgressListener listener) {
            render(new ArrayList<>(clips), text, listener);
            return true;
        }
    }

    /** The media preprocessor: a merge, too, is the given files one after the other. */
    private class ClipPreprocessor extends NLEMediaPreprocessor {
        ClipPreprocessor() {
            super(native_edit_engine, listener_bridge);
        }

        @Override
        public void Process(String[] sources, int count, String target, INLEProgressListener listener, int flag,
                            EditEngine_Struct.ReverseVideoParams reverse) {
            render(java.util.Arrays.asList(sources).subList(0, count), target, listener);
        }
    }

    /** Writes the sources into the target and reports start, progress and end on the main thread. */
    private static void render(List<String> sources, String target, INLEProgressListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.OnStart();
            boolean written = !sources.isEmpty() && write(sources, new File(target));
            if (written) listener.OnProgress(100);
            listener.OnEnd(written);
        });
    }

    private static boolean write(List<String> sources, File target) {
        try (OutputStream out = new FileOutputStream(target)) {
            for (String source : sources) {
                out.write(Files.readAllBytes(new File(source).toPath()));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
