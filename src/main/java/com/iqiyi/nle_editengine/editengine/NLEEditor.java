/*
 * Wraps an opaque native editor handle and forwards each timeline edit to a private native method,
 * always passing the handle as the first argument. Materials, filters, transitions, image effects,
 * overlays, voice-change, composite and timing effects have add, modify or remove entry points,
 * and int results come back from native code unchanged. Only AddTimingEffect touches the listener
 * bridge, turning its INLEProgressListener into an int id before the native call. Arguments bind
 * to the native declarations by position, so several native parameter names differ from the
 * wrapper's.
 */
package com.iqiyi.nle_editengine.editengine;

public class NLEEditor {
    /**
     * Native pointer set once by the constructor and forwarded unchanged by every wrapper; nothing
     * here checks or releases it.
     */
    private long native_editor;
    /**
     * Held by reference, so this editor and any other holder of the same bridge share one id
     * counter and one set of maps.
     */
    private NLEEditEngineListenerBridge listener_bridge;

    public NLEEditor(long native_editor, NLEEditEngineListenerBridge listener_bridge) {
        this.native_editor = native_editor;
        this.listener_bridge = listener_bridge;
    }

    public long getNativeEditor() { return native_editor; }

    /**
     * time1 and valume land in the native's like-named slots, and the int returned is whatever
     * native_AddAudioMaterial yields.
     */
    public int AddAudioMaterial(String media_path, int track, int start_time, int trim_duration, int time1,
            int valume) {
        return native_AddAudioMaterial(this.native_editor, media_path, track, start_time, trim_duration, time1, valume);
    }

    public int AddCompositeEffect(int track, int start_time, int target_duration, String config) {
        return native_AddCompositeEffect(this.native_editor, track, start_time, target_duration, config);
    }

    /**
     * By position, config goes in as the native media_path, start_time and target_duration as
     * start_time and trim_duration, x as time1 and param as valume.
     */
    public int AddFilter(String config, int track, int start_time, int target_duration, int x, int param) {
        return native_AddFilter(this.native_editor, config, track, start_time, target_duration, x, param);
    }

    /**
     * path and config keep their places, while x and param are passed into the native's time1 and
     * valume.
     */
    public int AddImageEffect(String path, String config, int track, int start_time, int target_duration, int x,
            int param) {
        return native_AddImageEffect(this.native_editor, path, config, track, start_time, target_duration, x, param);
    }

    /**
     * Unlike the other Add methods this returns nothing; speed goes into the native's time1 slot,
     * with x and param after it.
     */
    public void AddMaterial(String media_path, int track, int start_time, int trim_duration, int speed, int x,
            int param) {
        native_AddMaterial(this.native_editor, media_path, track, start_time, trim_duration, speed, x, param);
    }

    /**
     * The OverlayEffectType enum is passed as a Java object, so native code receives a reference
     * rather than an ordinal; config binds to the native media_path.
     */
    public int AddOverlay(EditEngine_Enum.OverlayEffectType overlay_effect_type, int track, String config,
            int start_time, int target_duration, int x, int param) {
        return native_AddOverlay(this.native_editor, overlay_effect_type, track, config, start_time, target_duration, x, param);
    }

    /**
     * Registers the listener as a progress listener before the native call, so one listener object
     * gets the same id on every call until ClearListener, and the bridge keeps a reference to it;
     * a null listener throws NullPointerException from the bridge's map before native code runs.
     */
    public void AddTimingEffect(EditEngine_Struct.TimingEffect effect, INLEProgressListener listener) {
        int listener_id = listener_bridge.GetListenerID(listener,
                NLEEditEngineListenerBridge.NLEListenerType.ListenerType_Progress);
         native_AddTimingEffect(this.native_editor, effect, listener_id);
    }

    /**
     * config becomes the native media_path and x the native time1.
     */
    public int AddTransition(int track, int start_time, int target_duration, String config, int x) {
        return native_AddTransition(this.native_editor, track, start_time, target_duration, config, x);
    }

    /**
     * Java picks this overload or the six-argument one by argument count, and each calls the
     * native overload of matching arity.
     */
    public int AddVideoMaterial(String media_path, int track, int start_time, int trim_duration) {
        return native_AddVideoMaterial(this.native_editor, media_path, track, start_time, trim_duration);
    }

    /**
     * start_trim and end_trim travel in the time1 and valume slots of the seven-argument
     * native_AddVideoMaterial.
     */
    public int AddVideoMaterial(String media_path, int track, int start_time, int trim_duration, int start_trim,
            int end_trim) {
        return native_AddVideoMaterial(this.native_editor, media_path, track, start_time, trim_duration, start_trim,
                end_trim);
    }

    /**
     * x is passed second, so it binds to the native track; track then binds to start_time,
     * start_time to trim_duration, target_duration to time1 and param to valume.
     */
    public int AddVoiceChangeEffect(String config, int x, int track, int start_time, int target_duration,
            int param) {
        return native_AddVoiceChangeEffect(this.native_editor, config, x, track, start_time, target_duration, param);
    }

    /**
     * By position: track, then config as the native media_path, key as the native config,
     * start_time, target_duration as trim_duration and x as time1.
     */
    public int ImageEffectAddingBegin(int track, String config, String key, int start_time, int target_duration,
            int x) {
        return native_ImageEffectAddingBegin(this.native_editor, track, config, key, start_time, target_duration, x);
    }

    /**
     * x, start_time, target_duration and param fill the native's track, start_time, end_time and
     * x.
     */
    public void ImageEffectAddingEnd(int x, int start_time, int target_duration, int param) {
        native_ImageEffectAddingEnd(this.native_editor, x, start_time, target_duration, param);
    }

    /**
     * Same as AddAudioMaterial plus index and a boolean, both forwarded as given.
     */
    public int InsertAudioMaterial(String media_path, int track, int start_time, int trim_duration, int time1,
            int valume, int index, boolean param) {
        return native_InsertAudioMaterial(this.native_editor, media_path, track, start_time, trim_duration, time1,
                valume, index, param);
    }

    /**
     * The six- and eight-argument InsertVideoMaterial overloads reach different native overloads;
     * this one carries no time1 or valume.
     */
    public int InsertVideoMaterial(String media_path, int track, int start_time, int trim_duration, int index,
            boolean param) {
        return native_InsertVideoMaterial(this.native_editor, media_path, track, start_time, trim_duration, index,
                param);
    }

    public int InsertVideoMaterial(String media_path, int track, int start_time, int trim_duration, int time1,
            int valume, int index, boolean param) {
        return native_InsertVideoMaterial(this.native_editor, media_path, track, start_time, trim_duration, time1,
                valume, index, param);
    }

    public void ModifyAngle(int track, int index, int x) {
        native_ModifyAngle(this.native_editor, track, index, x);
    }

    /**
     * ModifyOperation is handed to native code as an enum object, and the unnamed ints x, x2 and
     * x3 pass through in order.
     */
    public void ModifyAudioMaterial(int track, int index, int start_time, int end_time, int x, int x2, int x3,
            EditEngine_Enum.ModifyOperation enum_val) {
        native_ModifyAudioMaterial(this.native_editor, track, index, start_time, end_time, x, x2, x3, enum_val);
    }

    public void ModifyFilterProps(int track, int index, int start_time, int end_time, String config, int x,
            int param) {
        native_ModifyFilterProps(this.native_editor, track, index, start_time, end_time, config, x, param);
    }

    public void ModifyImageEffect(int track, int index, int start_time, int end_time, int x, int x2,
            String config) {
        native_ModifyImageEffect(this.native_editor, track, index, start_time, end_time, x, x2, config);
    }

    /**
     * config binds to the native media_path and param to x2.
     */
    public void ModifyOverlay(int track, int index, String config, int start_time, int end_time, int x,
            int param) {
        native_ModifyOverlay(this.native_editor, track, index, config, start_time, end_time, x, param);
    }

    public void ModifyVideoMaterial(int track, int index, int start_time, int end_time, int x, int x2, int x3,
            EditEngine_Enum.ModifyOperation enum_val) {
        native_ModifyVideoMaterial(this.native_editor, track, index, start_time, end_time, x, x2, x3, enum_val);
    }

    public void MoveAudioMaterial(int track, int index, int start_time, int target_duration, boolean param) {
        native_MoveAudioMaterial(this.native_editor, track, index, start_time, target_duration, param);
    }

    public void MoveVideoMaterial(int track, int index, int start_time, int target_duration, boolean param) {
        native_MoveVideoMaterial(this.native_editor, track, index, start_time, target_duration, param);
    }

    /**
     * With an index this calls the three-argument native overload; the track-only overload below
     * calls the two-argument one.
     */
    public void RemoveAudioMaterial(int track, int index) {
        native_RemoveAudioMaterial(this.native_editor, track, index);
    }

    public void RemoveAudioMaterial(int track) {
        native_RemoveAudioMaterial(this.native_editor, track);
    }

    public void RemoveCompositeEffect(int track, int start_time) {
        native_RemoveCompositeEffect(this.native_editor, track, start_time);
    }

    public void RemoveCompositeEffects(int track) {
        native_RemoveCompositeEffects(this.native_editor, track);
    }

    /**
     * start_time, end_time and x land in the native's index, start_time and end_time.
     */
    public void RemoveFilter(int track, int start_time, int end_time, int x) {
        native_RemoveFilter(this.native_editor, track, start_time, end_time, x);
    }

    /**
     * start_time and x reach the native as end_time and x.
     */
    public void RemoveFilters(int track, int start_time, int x) {
        native_RemoveFilters(this.native_editor, track, start_time, x);
    }

    /**
     * x, start_time, target_duration and param bind to the native's track, index, start_time and
     * end_time.
     */
    public void RemoveImageEffect(int x, int start_time, int target_duration, int param) {
        native_RemoveImageEffect(this.native_editor, x, start_time, target_duration, param);
    }

    /**
     * start_time and end_time arrive as the native's end_time and param.
     */
    public void RemoveImageEffects(int track, int start_time, int end_time) {
        native_RemoveImageEffects(this.native_editor, track, start_time, end_time);
    }

    /**
     * index, start_time, end_time and x become the native's track, index, start_time and end_time.
     */
    public void RemoveOverlay(int index, int start_time, int end_time, int x) {
        native_RemoveOverlay(this.native_editor, index, start_time, end_time, x);
    }

    /**
     * end_time and x arrive as the native start_time and end_time.
     */
    public void RemoveOverlays(int track, int end_time, int x) {
        native_RemoveOverlays(this.native_editor, track, end_time, x);
    }

    public void RemoveTimingEffect(int track) {
        native_RemoveTimingEffect(this.native_editor, track);
    }

    /**
     * x, end_time and param bind to the native track, start_time and end_time.
     */
    public void RemoveTransition(int x, int end_time, int param) {
        native_RemoveTransition(this.native_editor, x, end_time, param);
    }

    /**
     * end_time arrives as the native start_time.
     */
    public void RemoveTransitions(int track, int end_time) {
        native_RemoveTransitions(this.native_editor, track, end_time);
    }

    public void RemoveVideoMaterial(int track, int index) {
        native_RemoveVideoMaterial(this.native_editor, track, index);
    }

    public void RemoveVideoMaterial(int track) {
        native_RemoveVideoMaterial(this.native_editor, track);
    }

    /**
     * target_duration and param reach the native as end_time and x.
     */
    public void RemoveVoiceChangeEffect(int track, int start_time, int target_duration, int param) {
        native_RemoveVoiceChangeEffect(this.native_editor, track, start_time, target_duration, param);
    }

    /**
     * index and start_time arrive as the native start_time and end_time.
     */
    public void RemoveVoiceChangeEffects(int track, int index, int start_time) {
        native_RemoveVoiceChangeEffects(this.native_editor, track, index, start_time);
    }

    public void ResetStoryboard() {
        native_ResetStoryboard(this.native_editor);
    }

    /**
     * x fills the native track slot; the remaining arguments keep their names.
     */
    public void SetAddingImageEffectPropertyies(int x, String config, int start_time, int target_duration, int param) {
        native_SetAddingImageEffectPropertyies(this.native_editor, x, config, start_time, target_duration, param);
    }

    public void SetOutputClipTimeSpan(int start_time, int target_duration) {
        native_SetOutputClipTimeSpan(this.native_editor, start_time, target_duration);
    }

    public void SetVolume(int track, int volume) {
        native_SetVolume(this.native_editor, track, volume);
    }

    /**
     * target_duration and param become the native start_time and end_time.
     */
    public void UndoLastImageEffect(int track, int target_duration, int param) {
        native_UndoLastImageEffect(this.native_editor, track, target_duration, param);
    }

    /**
     * native function prototype
     */

    //Material
    private native void native_AddMaterial(long native_editor, String media_path, int track, int start_time,
            int trim_duration, int time1, int x, int param);
    /**
     * Each native method links through JNI on first call and throws UnsatisfiedLinkError if no
     * loaded library exports it; overloaded names such as native_AddVideoMaterial must be exported
     * under JNI's long names, which encode the parameter types.
     */
    private native int native_AddVideoMaterial(long native_editor, String media_path, int track, int start_time,
            int trim_duration);
    private native int native_AddAudioMaterial(long native_editor, String media_path, int track, int start_time,
            int trim_duration, int time1, int valume);
    private native int native_AddVideoMaterial(long native_editor, String media_path, int track, int start_time,
            int trim_duration, int time1, int valume);
    private native int native_InsertVideoMaterial(long native_editor, String media_path, int track, int start_time,
            int trim_duration, int index, boolean param);
    private native int native_InsertAudioMaterial(long native_editor, String media_path, int track, int start_time,
            int trim_duration, int time1, int valume, int index, boolean param);
    private native int native_InsertVideoMaterial(long native_editor, String media_path, int track, int start_time,
            int trim_duration, int time1, int valume, int index, boolean param);
    private native void native_ModifyVideoMaterial(long native_editor, int track, int index, int start_time,
            int end_time, int x, int x2, int x3, EditEngine_Enum.ModifyOperation enum_val);
    private native void native_ModifyAudioMaterial(long native_editor, int track, int index, int start_time,
            int end_time, int x, int x2, int x3, EditEngine_Enum.ModifyOperation enum_val);
    private native void native_ModifyAngle(long native_editor, int track, int index, int x);

    private native void native_RemoveVideoMaterial(long native_editor, int track);
    private native void native_RemoveVideoMaterial(long native_editor, int track, int index);
    private native void native_RemoveAudioMaterial(long native_editor, int track);
    private native void native_RemoveAudioMaterial(long native_editor, int track, int index);

    private native void native_SetOutputClipTimeSpan(long native_editor, int start_time, int target_duration);
    private native void native_ResetStoryboard(long native_editor);

    private native void native_SetVolume(long native_editor, int track, int volume);
    private native void native_MoveVideoMaterial(long native_editor, int track, int index, int start_time,
            int target_duration, boolean param);
    private native void native_MoveAudioMaterial(long native_editor, int track, int index, int start_time,
            int target_duration, boolean param);

    //Filter
    private native int native_AddFilter(long native_editor, String media_path, int track, int start_time,
            int trim_duration, int time1, int valume);
    private native void native_ModifyFilterProps(long native_editor, int track, int index, int start_time,
            int end_time, String config, int x, int param);
    private native void native_RemoveFilter(long native_editor, int track, int index, int start_time, int end_time);
    private native void native_RemoveFilters(long native_editor, int track, int end_time, int x);

    //Transistion
    private native int native_AddTransition(long native_editor, int track, int start_time, int trim_duration,
            String media_path, int time1);
    private native void native_RemoveTransition(long native_editor, int track, int start_time, int end_time);
    private native void native_RemoveTransitions(long native_editor, int track, int start_time);

    //ImageEffect
    private native int native_AddImageEffect(long native_editor, String media_path, String config, int track,
            int start_time, int trim_duration, int time1, int valume);
    private native void native_ModifyImageEffect(long native_editor, int track, int index, int start_time,
            int end_time, int x, int x2, String config);
    private native void native_RemoveImageEffect(long native_editor, int track, int index, int start_time,
            int end_time);
    private native void native_RemoveImageEffects(long native_editor, int track, int end_time, int param);
    private native void native_SetAddingImageEffectPropertyies(long native_editor, int track, String config,
            int start_time, int target_duration, int param);
    private native int native_ImageEffectAddingBegin(long native_editor, int track, String media_path,
            String config, int start_time, int trim_duration, int time1);
    private native void native_ImageEffectAddingEnd(long native_editor, int track, int start_time, int end_time,
            int x);
    private native void native_UndoLastImageEffect(long native_editor, int track, int start_time, int end_time);

    //TimingEffect
    private native void native_AddTimingEffect(long native_editor, EditEngine_Struct.TimingEffect effect, int listener_id);
    private native void native_RemoveTimingEffect(long native_editor, int track);

    //VoiceChange
    private native int native_AddVoiceChangeEffect(long native_editor, String media_path, int track, int start_time,
            int trim_duration, int time1, int valume);
    private native void native_RemoveVoiceChangeEffect(long native_editor, int track, int start_time, int end_time, int x);
    private native void native_RemoveVoiceChangeEffects(long native_editor, int track, int start_time, int end_time);

    //Overlay
    private native int native_AddOverlay(long native_editor, EditEngine_Enum.OverlayEffectType overlay_effect_type, int track, String media_path,
            int start_time, int trim_duration, int time1, int valume);
    private native void native_ModifyOverlay(long native_editor, int track, int index, String media_path,
            int start_time, int end_time, int x, int x2);
    private native void native_RemoveOverlay(long native_editor, int track, int index, int start_time, int end_time);
    private native void native_RemoveOverlays(long native_editor, int track, int start_time, int end_time);

    //CompositeEffect
    private native int native_AddCompositeEffect(long native_editor, int track, int start_time, int trim_duration,
            String media_path);
    private native void native_RemoveCompositeEffect(long native_editor, int track, int start_time);
    private native void native_RemoveCompositeEffects(long native_editor, int track);
}
