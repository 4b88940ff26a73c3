/*
 * Gives listener objects small integer ids that native code can refer to, and turns callbacks that
 * arrive with such an id back into calls on the right Java listener. GetListenerID picks one of
 * five per-type maps and reuses the id already stored there, or allocates the next one from a
 * shared counter and records the reverse id-to-object entry as well. Each callback method looks
 * the id up in that reverse map, casts the object to the interface its name starts with, converts
 * raw arguments where needed and forwards them. ClearListener empties every map but keeps the
 * counter.
 */
package com.iqiyi.nle_editengine.editengine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NLEEditEngineListenerBridge {
    /**
     * Last id handed out; pre-incrementing it makes ids start at 1, and all five listener types
     * share it, so an id is unique across types.
     */
    private int listener_id = 0;
    /**
     * Maps each listener object to its id for one type; keys compare by equals and hashCode, and
     * ConcurrentHashMap rejects null keys, so a null listener throws NullPointerException during
     * lookup.
     */
    private Map<Object, Integer> error_handler_map = new ConcurrentHashMap<>();
    private Map<Object, Integer> frame_listener_map = new ConcurrentHashMap<>();
    private Map<Object, Integer> previewer_listener_map = new ConcurrentHashMap<>();
    private Map<Object, Integer> progress_listener_map = new ConcurrentHashMap<>();
    private Map<Object, Integer> reverse_listener_map = new ConcurrentHashMap<>();

    /**
     * Reverse lookup used by every callback; one object registered under two types gets two ids,
     * and both point back to it.
     */
    private Map<Integer, Object> id_listener_map = new ConcurrentHashMap<>();

    /**
     * Returns the id stored for this listener in the given map, or allocates one and records it in
     * both directions; for example, the first new listener gets 1, a second gets 2, and asking
     * again for the first returns 1.
     */
    private int GetListenerIDFromMap(Object listener, Map<Object, Integer> listener_map){
        int ret;
        if (listener_map.containsKey(listener)) {
            ret = listener_map.get(listener);
        }
        else {
            ++listener_id;
            listener_map.put(listener, listener_id);
            id_listener_map.put(listener_id, listener);
            ret = listener_id;
        }
        return ret;
    }

    /**
     * Afterwards, callbacks carrying an earlier id find no entry and do nothing; listener_id is
     * not reset, so later ids do not repeat earlier ones.
     */
    public void ClearListener() {
        error_handler_map.clear();
        frame_listener_map.clear();
        previewer_listener_map.clear();
        progress_listener_map.clear();
        reverse_listener_map.clear();

        id_listener_map.clear();
    }

    /**
     * Returns 0 for a type without a case; 0 is never allocated, so a callback given 0 finds
     * nothing.
     */
    public int GetListenerID(Object listener, NLEListenerType listener_type) {
        int ret;
        switch (listener_type)
        {
            case ListenerType_ErrorHandler:
                ret = GetListenerIDFromMap(listener, error_handler_map);
                break;

            case ListenerType_FrameGetter:
                ret = GetListenerIDFromMap(listener, frame_listener_map);
                break;

            case ListenerType_Previewer:
                ret = GetListenerIDFromMap(listener, previewer_listener_map);
                break;

            case ListenerType_Progress:
                ret = GetListenerIDFromMap(listener, progress_listener_map);
                break;

            case ListenerType_ReverseProgress:
                ret = GetListenerIDFromMap(listener, reverse_listener_map);
                break;

            default:
                ret = 0;
                break;
        }
        return ret;
    }

    public void INLEErrorHandler_OnError(int listener_id, int err_code, String err_msg) {
        INLEErrorHandler listener;
        // containsKey and get are separate calls, so an entry removed in between makes get return
        // null, which the null check covers; the cast throws ClassCastException if the id belongs
        // to a listener of another interface.
        if (id_listener_map.containsKey(listener_id)) {
            listener = (INLEErrorHandler)id_listener_map.get(listener_id);
            if (listener != null) {
                listener.OnError(err_code, err_msg);
            }
        }
    }

    /**
     * Packs the raw plane arrays and sizes into a VideoFramePicture before looking up the
     * listener, so the frame is built even when no listener matches; the arrays are stored by
     * reference.
     */
    public void INLEFrameGetterListener_OnGotFramePicture(int listener_id, byte[][] data, int[] line_size,
            int width, int height, int pts, int picture_type, int track_zorder) {
        EditEngine_Struct.VideoFramePicture frame = new EditEngine_Struct.VideoFramePicture();
        frame.Data = data;
        frame.LineSize = line_size;
        frame.Width = width;
        frame.Height = height;
        frame.Pts = pts;
        frame.Track_Zorder = track_zorder;

        EditEngine_Enum.VideoPictureType type = EditEngine_Enum.VideoPictureType.VideoPictureType_NONE;
        // Code 1 maps to YUV420P and 2 to RGB32; any other value, such as 0 or 3, becomes NONE.
        switch (picture_type)
        {
            case 1:
                type = EditEngine_Enum.VideoPictureType.VideoPictureType_YUV420P;
                break;
            case 2:
                type = EditEngine_Enum.VideoPictureType.VideoPictureType_RGB32;
                break;
            default:
                type = EditEngine_Enum.VideoPictureType.VideoPictureType_NONE;
                break;
        }
        frame.Video_Type = type;

        INLEFrameGetterListener listener;
        if (id_listener_map.containsKey(listener_id)) {
            listener = (INLEFrameGetterListener)id_listener_map.get(listener_id);
            if (listener != null) {
                listener.OnGotFramePicture(frame);
            }
        }
    }

    public void INLEPreviewerListener_OnStateChanged(int listener_id, int state) {
        EditEngine_Enum.PreviewerState enum_state = EditEngine_Enum.PreviewerState.PreviewerState_Stop;
        // Codes 0 to 3 map to Prepared, Playing, Pause and Complete in that order; any other
        // value, for example -1 or 4, falls back to Stop, which is also the initial value.
        switch (state)
        {
            case 0:
                enum_state = EditEngine_Enum.PreviewerState.PreviewerState_Prepared;
                break;

            case 1:
                enum_state = EditEngine_Enum.PreviewerState.PreviewerState_Playing;
                break;

            case 2:
                enum_state = EditEngine_Enum.PreviewerState.PreviewerState_Pause;
                break;

            case 3:
                enum_state = EditEngine_Enum.PreviewerState.PreviewerState_Complete;
                break;

            default:
                enum_state = EditEngine_Enum.PreviewerState.PreviewerState_Stop;
                break;
        }

        INLEPreviewerListener listener;
        if (id_listener_map.containsKey(listener_id)) {
            listener = (INLEPreviewerListener)id_listener_map.get(listener_id);
            if (listener != null) {
                listener.OnStateChanged(enum_state);
            }
        }
    }

    public void INLEPreviewerListener_OnWaiting(int listener_id, boolean start) {
        INLEPreviewerListener listener;
        if (id_listener_map.containsKey(listener_id)) {
            listener = (INLEPreviewerListener)id_listener_map.get(listener_id);
            if (listener != null) {
                listener.OnWaiting(start);
            }
        }
    }

    /**
     * These three methods are reached with ids handed out for ListenerType_Progress, such as those
     * from NLEEditor.AddTimingEffect and NLEEncoder.Encode or Restore.
     */
    public void INLEProgressListener_OnEnd(int listener_id, boolean result) {
        INLEProgressListener listener;
        if (id_listener_map.containsKey(listener_id)) {
            listener = (INLEProgressListener)id_listener_map.get(listener_id);
            if (listener != null) {
                listener.OnEnd(result);
            }
        }
    }

    public void INLEProgressListener_OnProgress(int listener_id, int progress) {
        INLEProgressListener listener;
        if (id_listener_map.containsKey(listener_id)) {
            listener = (INLEProgressListener)id_listener_map.get(listener_id);
            if (listener != null) {
                listener.OnProgress(progress);
            }
        }
    }

    public void INLEProgressListener_OnStart(int listener_id) {
        INLEProgressListener listener;
        if (id_listener_map.containsKey(listener_id)) {
            listener = (INLEProgressListener)id_listener_map.get(listener_id);
            if (listener != null) {
                listener.OnStart();
            }
        }
    }

    public void INLEReverseVideoProgressListener_OnEnd(int listener_id, boolean result, String orign,
            String reverse) {
        INLEReverseVideoProgressListener listener;
        if (id_listener_map.containsKey(listener_id)) {
            listener = (INLEReverseVideoProgressListener)id_listener_map.get(listener_id);
            if (listener != null) {
                listener.OnEnd(result, orign, reverse);
            }
        }
    }

    public void INLEReverseVideoProgressListener_OnStart(int listener_id) {
        INLEReverseVideoProgressListener listener;
        if (id_listener_map.containsKey(listener_id)) {
            listener = (INLEReverseVideoProgressListener)id_listener_map.get(listener_id);
            if (listener != null) {
                listener.OnStart();
            }
        }
    }

    /**
     * Selects which per-type map GetListenerID uses; the constants' ordinals play no part in this
     * class.
     */
    public enum NLEListenerType {
        ListenerType_ErrorHandler,
        ListenerType_FrameGetter,
        ListenerType_Previewer,
        ListenerType_Progress,
        ListenerType_ReverseProgress
    }
}
