/*
 * Lookup table from each preview preset's ordinal to a fixed case number from 1 to 7, so a switch
 * over presets keys on these numbers rather than on ordinals.
 */
package com.iqiyi.videoar.video_ar_sdk;

/**
 * Maps preview preset ordinals to switch case indexes.
 */
class PreviewPresetSwitchMap {

    /**
     * Sized to the current number of presets, so any preset not assigned below maps to 0, which no
     * case number matches.
     */
    static final int[] $SwitchMap$com$iqiyi$videoar$video_ar_sdk$ARSession$PreviewPresets = new int[ARSession.PreviewPresets.values().length];

    static {
        // Each assignment has its own catch, so a preset constant that cannot be resolved at run
        // time only leaves its entry at 0 instead of failing class initialisation; e.g.
        // PreviewPreset_1280x720 maps to 5 whatever its ordinal.
        try {
            $SwitchMap$com$iqiyi$videoar$video_ar_sdk$ARSession$PreviewPresets[ARSession.PreviewPresets.PreviewPreset_640x480.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iqiyi$videoar$video_ar_sdk$ARSession$PreviewPresets[ARSession.PreviewPresets.PreviewPreset_720x480.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iqiyi$videoar$video_ar_sdk$ARSession$PreviewPresets[ARSession.PreviewPresets.PreviewPreset_720x540.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iqiyi$videoar$video_ar_sdk$ARSession$PreviewPresets[ARSession.PreviewPresets.PreviewPreset_960x540.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iqiyi$videoar$video_ar_sdk$ARSession$PreviewPresets[ARSession.PreviewPresets.PreviewPreset_1280x720.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iqiyi$videoar$video_ar_sdk$ARSession$PreviewPresets[ARSession.PreviewPresets.PreviewPreset_1280x960.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iqiyi$videoar$video_ar_sdk$ARSession$PreviewPresets[ARSession.PreviewPresets.PreviewPreset_1920x1080.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
