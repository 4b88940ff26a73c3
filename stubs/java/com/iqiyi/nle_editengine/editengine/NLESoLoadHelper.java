/*
 * Stand-in for the native edit engine's Java types (com.iqiyi.nle_editengine), not the real engine.
 * The engine is a renderer and is not rebuilt: only the members the app and the engine's own
 * wrappers in src/main/java call are here.
 */
package com.iqiyi.nle_editengine.editengine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads NLEGlobal.InitDynamicSO's list of {name, path} and loads each library file that exists.
 * Where the native libraries are absent (as on the JVM) nothing loads, and NLEGlobal keeps every
 * native call behind its load checks.
 */
public class NLESoLoadHelper {
    public enum DynamicLoadType { DynamicLoadType_FFmpeg, DynamicLoadType_VideoARRender, DynamicLoadType_EditEngine }

    public enum ErrorCode { ErrorCode_OK, ErrorCode_InvalidParam, ErrorCode_InvalidFile, ErrorCode_LoadFailed, ErrorCode_InvalidVersion }

    private final Map<DynamicLoadType, String> files = new EnumMap<>(DynamicLoadType.class);
    private final Map<DynamicLoadType, Boolean> loaded = new EnumMap<>(DynamicLoadType.class);

    public ErrorCode DynamicLoadSo_JsonParse(String json) {
        try {
            JSONArray list = new JSONObject(json).getJSONArray("files");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                DynamicLoadType type = typeOf(item.optString("name"));
                if (type != null) {
                    files.put(type, item.optString("path"));
                }
            }
            return ErrorCode.ErrorCode_OK;
        } catch (Exception e) {
            return ErrorCode.ErrorCode_InvalidParam;
        }
    }

    private static DynamicLoadType typeOf(String name) {
        switch (name) {
            case "ffmpeg": return DynamicLoadType.DynamicLoadType_FFmpeg;
            case "videoar_render": return DynamicLoadType.DynamicLoadType_VideoARRender;
            case "editengine": return DynamicLoadType.DynamicLoadType_EditEngine;
            default: return null;
        }
    }

    public ErrorCode load() {
        for (DynamicLoadType type : DynamicLoadType.values()) {
            String path = files.get(type);
            if (path == null || !new File(path).isFile()) {
                return ErrorCode.ErrorCode_InvalidFile;
            }
            try {
                System.load(path);
                loaded.put(type, true);
            } catch (Throwable e) {
                return ErrorCode.ErrorCode_LoadFailed;
            }
        }
        return ErrorCode.ErrorCode_OK;
    }

    public boolean GetFileLoadStatus(DynamicLoadType type) {
        return Boolean.TRUE.equals(loaded.get(type));
    }

    /** The library path given for this type, or null. */
    public String GetFileStatus(DynamicLoadType type) {
        return files.get(type);
    }
}
