/*
 * Static entry point to a native editing library. InitDynamicSO parses a JSON parameter, loads the
 * shared libraries through one NLESoLoadHelper, and checks that the Java and native version
 * strings match. Initialize then passes the Android context and global parameters to native code,
 * and CreateEditEngine wraps a native handle in an NLEEditEngine. Several methods first check that
 * both the VideoARRender and EditEngine libraries report loaded; before a successful load they do
 * nothing or return null or an empty string. Each locking method synchronizes on a named object
 * from GetListItem, and Initialize and Uninitialize share one name so they exclude each other.
 */
package com.iqiyi.nle_editengine.editengine;

import android.os.Build;
import android.util.Log;

import com.iqiyi.nle_editengine.editengine.EditEngine_Struct.ConfigParam;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct.GlobalInitializeParam;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct.MediaInfo;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct.OutputLogSetting;
import com.iqiyi.nle_editengine.editengine.NLESoLoadHelper.DynamicLoadType;
import com.iqiyi.nle_editengine.editengine.NLESoLoadHelper.ErrorCode;

import java.util.ArrayList;
import java.util.List;

public class NLEGlobal
{
    /**
     * Lowest Build.VERSION.SDK_INT accepted by IsLegalSdkVersion. Below it, CreateEditEngine
     * returns null and Initialize and UpdateConfig do nothing.
     */
    public static final int min_sdk_version = 18;

    /**
     * One loader shared by all static methods. Its per-library load status decides whether native
     * calls are made.
     */
    private static NLESoLoadHelper nleSoLoadHelper = new NLESoLoadHelper();
    /**
     * Names used as lock objects. Entries are only ever added, never removed, so each name keeps
     * one object for the life of the process.
     */
    private static List<String> lstLockObject = new ArrayList<String>();
    /**
     * Set by the first UpdateConfig call before the SDK and load checks, and never cleared. Later
     * calls return at once even when the first call did not reach native code.
     */
    private static boolean blUpdateConfig = false;
    /**
     * True between a native Initialize and the next Uninitialize; read and written only under the
     * Initialize/Uninitialize lock.
     */
    private static boolean blInitialize = false;

    /**
     * Returns null on a too-old SDK level; it does not check whether the libraries are loaded.
     */
    public static NLEEditEngine CreateEditEngine()
    {
        if (!IsLegalSdkVersion())
            return null;
        long native_edit_engine = native_CreateEditEngine();
        return new NLEEditEngine(native_edit_engine);
    }

    /**
     * Zeroes the wrapper's handle after the native release, so the object no longer holds the
     * released engine's address.
     */
    public static void DestroyEditEngine(NLEEditEngine edit_engine)
    {
        native_DestroyEditEngine(edit_engine.GetNativeEditEngine());
        edit_engine.SetNativeEditEngine(0);
    }

    private static synchronized String GetListItem(String strListType)
    {
        // The whole lookup runs under the class lock, so no search or read overlaps an add. The
        // search is repeated inside the list lock so two first callers still add a single entry.
        int index = lstLockObject.indexOf(strListType);
        if (index == -1)
        {
            synchronized (lstLockObject)
            {
                index = lstLockObject.indexOf(strListType);
                if (index == -1)
                {
                    lstLockObject.add(strListType);
                    index = lstLockObject.size() - 1;
                }
            }
        }
        Log.d("NLEGlobal", "GetListItem。" + strListType);
        // Returns the list's own element rather than the argument, so every caller passing an
        // equal name synchronizes on the same object.
        return lstLockObject.get(index);
    }

    public static MediaInfo GetMediaInfo(String strFile)
    {
        // Takes no lock; returns null unless both libraries report loaded.
        if (nleSoLoadHelper.GetFileLoadStatus(DynamicLoadType.DynamicLoadType_VideoARRender)
                && nleSoLoadHelper.GetFileLoadStatus(DynamicLoadType.DynamicLoadType_EditEngine)) {
            return native_GetMediaInfo(strFile);
        }
        return null;
    }

    public static String GetMemoryLog()
    {
        synchronized (GetListItem("GetMemoryLog"))
        {
            // The empty string returned here makes UploadLogByErrorCode send its placeholder text
            // instead.
            if (nleSoLoadHelper.GetFileLoadStatus(DynamicLoadType.DynamicLoadType_VideoARRender)
                && nleSoLoadHelper.GetFileLoadStatus(DynamicLoadType.DynamicLoadType_EditEngine))
                return native_GetMemoryLog();
            else
                return "";
        }
    }

    /**
     * Failures come back as ErrorCode ordinals. Otherwise the value of native_InitDynamicSO is
     * returned as is.
     */
    public static int InitDynamicSO(String strJsonParam)
    {
        synchronized (GetListItem("InitDynamicSO"))
        {
            ErrorCode error = nleSoLoadHelper.DynamicLoadSo_JsonParse(strJsonParam);
            if (error != ErrorCode.ErrorCode_OK)
                return error.ordinal();

            error = nleSoLoadHelper.load();
            if (error != ErrorCode.ErrorCode_OK)
                return error.ordinal();

            // Both libraries must report loaded even after load returned OK; if either does not,
            // ErrorCode_InvalidFile is returned.
            if(nleSoLoadHelper.GetFileLoadStatus(DynamicLoadType.DynamicLoadType_VideoARRender)
                && nleSoLoadHelper.GetFileLoadStatus(DynamicLoadType.DynamicLoadType_EditEngine))
            {
                boolean blVersionOK = true;
                if (nleSoLoadHelper.GetFileStatus(DynamicLoadType.DynamicLoadType_EditEngine) != null
                        && nleSoLoadHelper.GetFileLoadStatus(DynamicLoadType.DynamicLoadType_EditEngine))
                {
                    String strSDKVersion = NLEGlobal.GetVersion();
                    String strSOVersion = NLEGlobal.native_GetVersion();
                    if (strSDKVersion.compareTo(strSOVersion) != 0) {
                        blVersionOK = false;
                    }
                }
                if (!blVersionOK) {
                    return ErrorCode.ErrorCode_InvalidVersion.ordinal();
                }
                return native_InitDynamicSO(strJsonParam);
            } else {
                return ErrorCode.ErrorCode_InvalidFile.ordinal();
            }
        }
    }

    public static void Initialize(GlobalInitializeParam param, android.content.Context context)
    {
        synchronized (GetListItem("Initialize/Uninitialize"))
        {
            Log.d("NLEGlobal", "Initialize");
            // The flag is set only when native init runs. A call that did nothing lets a later
            // call try again.
            if (blInitialize == true) {
                return ;
            }

            if (!IsLegalSdkVersion()) {
                return ;
            }

            if(nleSoLoadHelper.GetFileLoadStatus(DynamicLoadType.DynamicLoadType_VideoARRender)
                    && nleSoLoadHelper.GetFileLoadStatus(DynamicLoadType.DynamicLoadType_EditEngine))
            {
                // A failure while passing the context is only printed; initialization continues.
                try {
                    native_SetContecxt(context);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Pingback fields are filled before native init, so later log uploads carry the
                // version, QYID and platform code.
                NLEPingback.SetVersion(GetVersion());
                NLEPingback.SetGlobalInitializeParam(param);
                // The boolean returned by native_Initialize is ignored; the flag is set regardless
                // of it.
                blInitialize = true;
                native_Initialize(param);
            }
        }
    }

    private static boolean IsLegalSdkVersion()
    {
        // For example, SDK_INT 17 fails and 18 passes.
        return Build.VERSION.SDK_INT >= min_sdk_version;
    }

    public static void SetOutputLogInfo(OutputLogSetting param)
    {
        synchronized (GetListItem("SetOutputLogInfo"))
        {
            if(nleSoLoadHelper.GetFileLoadStatus(DynamicLoadType.DynamicLoadType_VideoARRender)
                    && nleSoLoadHelper.GetFileLoadStatus(DynamicLoadType.DynamicLoadType_EditEngine))
                native_SetOutputLogInfo(param);
        }
    }

    /**
     * Sleep and Wakeup take no lock and do not check the load status.
     */
    public static void Sleep()
    {
        native_Sleep();
    }

    public static void Uninitialize()
    {
        synchronized (GetListItem("Initialize/Uninitialize"))
        {
            Log.d("NLEGlobal", "Uninitialize");
            if (blInitialize == false) {
                return ;
            }
            // Cleared before the native call, so a second Uninitialize returns early.
            blInitialize = false;

            native_Uninitialize();
        }
    }

    public static void UpdateConfig(ConfigParam param)
    {
        synchronized (GetListItem("UpdateConfig"))
        {
            if (blUpdateConfig) {
                return ;
            }
            blUpdateConfig = true;

            if (!IsLegalSdkVersion()) {
                return ;
            }

            if(nleSoLoadHelper.GetFileLoadStatus(DynamicLoadType.DynamicLoadType_VideoARRender)
                    && nleSoLoadHelper.GetFileLoadStatus(DynamicLoadType.DynamicLoadType_EditEngine))
            {
                native_UpdateConfig(param);
            }
        }
    }

    /**
     * The upload runs on a new thread, so this lock only covers starting it.
     */
    public static void UploadLog(int error_code)
    {
        synchronized (GetListItem("UploadLog"))
        {
            NLEPingback.UploadLogByErrorCode(error_code);
        }
    }

    public static void Wakeup()
    {
        native_Wakeup();
    }

    public static String GetVersion()
    {
        //must match native_GetVersion(), checked in InitDynamicSO
        return "1.1.8.150";
    }

    private static native long native_CreateEditEngine();
    private static native void native_DestroyEditEngine(long native_edit_engine);
    private static native MediaInfo native_GetMediaInfo(String strFile);
    private static native String native_GetMemoryLog();
    private static native String native_GetVersion();
    private static native int native_InitDynamicSO(String strJsonParam);
    private static native boolean native_Initialize(GlobalInitializeParam param);
    private static native boolean native_SetContecxt(android.content.Context param);
    private static native void native_SetOutputLogInfo(OutputLogSetting param);
    private static native void native_Sleep();
    private static native void native_Uninitialize();
    private static native void native_UpdateConfig(ConfigParam param);
    private static native void native_Wakeup();
}
