/*
 * Stand-in for the native edit engine's Java types (com.iqiyi.nle_editengine), not the real engine.
 * The engine is a renderer and is not rebuilt: only the members the app and the engine's own
 * wrappers in src/main/java call are here.
 */
package com.iqiyi.nle_editengine.editengine;

public class EditEngine_Enum {
    public enum PreviewerState {
        PreviewerState_Prepared, PreviewerState_Playing, PreviewerState_Pause, PreviewerState_Complete, PreviewerState_Stop
    }

    public enum PictureScaleMode { FullFilled, KeepRatio, KeepRatioClipped }

    public enum VideoPictureType { VideoPictureType_NONE, VideoPictureType_YUV420P, VideoPictureType_RGB32 }

    public enum TimingEffectType { TimingEffectType_NONE, TimingEffectType_Rewind, TimingEffectType_Repeat }

    public enum OverlayEffectType { OverlayEffectType_Image }

    public enum ModifyOperation { ModifyOperation_None }

    public enum OutputLogLevel { LogLevel_DEBUG, LogLevel_INFO }

    /** Sinks are bit flags that callers add together. */
    public enum OutputLogSink {
        LogSink_Console(1), LogSink_Memory(2), LogSink_File(4);

        private final int value;

        OutputLogSink(int value) { this.value = value; }

        public int GetValue() { return value; }
    }

    /** Operations are bit flags that callers add together. */
    public enum MediaProcessorOperation {
        MediaProcessorOperation_Merge(1), MediaProcessorOperation_CreateReverseFile(2);

        private final int value;

        MediaProcessorOperation(int value) { this.value = value; }

        public int GetValue() { return value; }
    }
}
