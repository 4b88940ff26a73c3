/*
 * Stand-in for the native edit engine's Java types (com.iqiyi.nle_editengine), not the real engine.
 * The engine is a renderer and is not rebuilt: only the members the app and the engine's own
 * wrappers in src/main/java call are here.
 */
package com.iqiyi.nle_editengine.editengine;

public class EditEngine_Struct {
    public static class ConfigParam {
        public String QYID = "";
        public String BusinessUser = "";
        public String PlatformCode = "";
    }

    public static class GlobalInitializeParam {
        public String QYID = "";
        public String PlatformCode = "";
        public String EffectResourcePath = "";
        public String SdkFileRootPath = "";
    }

    public static class OutputLogSetting {
        public String FilePath = "";
        public int OutputLogSink;
        public EditEngine_Enum.OutputLogLevel OutputLogLevel = EditEngine_Enum.OutputLogLevel.LogLevel_INFO;
    }

    public static class PingbackInfo {
        public String UseInBusiness = "";
    }

    public static class AudioInfo {
        public int Channels;
    }

    public static class VideoInfo {
        public int Supported;
        public float FrameRate;
        public int Width;
        public int Height;
        public int Duration;
        public int Bitrate;
        public int OnlyIntraFrame;
        public EditEngine_Enum.PictureScaleMode ScaleMode = EditEngine_Enum.PictureScaleMode.KeepRatio;
    }

    public static class MediaInfo {
        public AudioInfo Audio_Info = new AudioInfo();
        public VideoInfo Video_Info = new VideoInfo();
    }

    public static class TimingEffect {
        public EditEngine_Enum.TimingEffectType Type = EditEngine_Enum.TimingEffectType.TimingEffectType_NONE;
        public int StartPos;
        public int TimeDuration;
        public int RepeatCount;
        public float Speed;

        public void Reset() {
            Type = EditEngine_Enum.TimingEffectType.TimingEffectType_NONE;
            StartPos = 0;
            TimeDuration = 0;
            RepeatCount = 0;
            Speed = 0f;
        }
    }

    public static class ReverseVideoParams {
    }

    public static class VideoFramePicture {
        public byte[][] Data;
        public int[] LineSize;
        public int Width;
        public int Height;
        public int Pts;
        public int Track_Zorder;
        public EditEngine_Enum.VideoPictureType Video_Type = EditEngine_Enum.VideoPictureType.VideoPictureType_NONE;
    }
}
