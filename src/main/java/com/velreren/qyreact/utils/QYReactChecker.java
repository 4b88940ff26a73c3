/*
 * Decides whether React pages may run, combining three checks. The global check needs a settable
 * switch, API level 16 or higher, and a successful load of the React native library. A per-biz
 * switch map must allow the biz, and the bundle path must resolve to an existing asset or file.
 * isEnable combines these and passes the results to QYReactPerfMonitor. isPreloadEnable instead
 * requires the base bundle and a device that is neither on a model list nor x86. All state is
 * static and set through initGlobalSwitch and setBizSwitch.
 */
package com.velreren.qyreact.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.soloader.SoLoader;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.core.BizId;
import com.velreren.qyreact.core.QYReactConstants;
import com.velreren.qyreact.exception.ReactExceptionUtil;
import com.velreren.qyreact.modules.QYReactPackageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class QYReactChecker {

    private static HashSet<String> preloadBlackList;
    private static boolean isSwitchOn = true;
    private static final String X86_ARCH = "x86";
    private static final String REACT_NATIVE_LIB = "reactnativejni";
    /**
     * Biz ids with no entry count as enabled.
     */
    private static HashMap<String, Boolean> switchMap = new HashMap<>();

    private QYReactChecker() {
    }

    /**
     * Opens and closes the asset to test for it; any IOException, including a missing asset, gives
     * false.
     */
    public static boolean assetExists(Context context, String bundleKey) {
        try {
            context.getAssets().open(bundleKey).close();
            return true;
        } catch (FileNotFoundException e) {
            QYReactLog.e("assetExists error:" , e.getMessage());
        } catch (IOException e) {
            QYReactLog.e("assetExists error:" , e.getMessage());
        }
        return false;
    }

    /**
     * 全局RN开关, 如果关闭下面的所有检查都失败
     */
    public static void initGlobalSwitch(boolean enable) {
        // Turning this off makes isGlobalEnable false, so every isEnable and isPreloadEnable call
        // returns false.
        isSwitchOn = enable;
    }

    /**
     * 全局检查API
     */
    private static boolean isAPIWork() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
    }

    /**
     * The downloaded base bundle is tried before the copy in assets.
     */
    private static boolean isBaseBundleExist(Context context) {
        String filePath = QYReactPatchManager.getInstance(context).getFilePath(BizId.base.name(), context);
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        return assetExists(context, QYReactConstants.BUNDLE_BASE);
    }

    private static boolean isBizEnable(String key) {
        if (switchMap.containsKey(key)) {
            return switchMap.get(key);
        }
        return true;
    }

    public static boolean isBundleExist(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else {
            if (filePath.startsWith(BundleInfo.ASSETS_PREFIX)) {
                 return assetExists(context, filePath.substring(BundleInfo.ASSETS_PREFIX.length()));
            } else if (filePath.startsWith(BundleInfo.FILE_PREFIX)) {
                File file = new File(filePath.substring(BundleInfo.FILE_PREFIX.length()));
                return file.exists();
            } else {
                QYReactLog.e("File format error.Should start with assets:// or file://, but it is " , filePath);
                return false;
            }
        }
    }

    /**
     * 单个业务的开关，以及能否找到所对应的bundle的检查
     * @return 是否可以跳转的标记
     */
    public static boolean isEnable(Context context, HostParamsParcel arguments) {
        // The parcel's debug mode is passed as needFile, so a debug-mode parcel in a debug build
        // skips the bundle check.
        return isEnable(context, arguments.getBizId(), arguments.getBundlePath(), arguments.getDebugMode());
    }

    private static boolean isGlobalEnable() {
        // && short-circuits, so the native library load is tried only when the switch is on and
        // the API level is high enough.
        return isSwitchOn && isAPIWork() && reactSoEnable();
    }

    /**
     * The list is built on first use; models must match Build.MODEL exactly, and any x86 device
     * counts as listed.
     */
    private static boolean isInPreloadBlackList() {
        if (preloadBlackList == null) {
            preloadBlackList = new HashSet<>();
            preloadBlackList.add("1107");
            preloadBlackList.add("vivo Y19t");
            preloadBlackList.add("vivo Y35");
            preloadBlackList.add("vivo Y923");
            preloadBlackList.add("vivo Y23L");
            preloadBlackList.add("1105");
        }
        return preloadBlackList.contains(Build.MODEL) || isX86Arch();
    }

    public static boolean isPreloadEnable(Context context) {
        return isGlobalEnable() && isBaseBundleExist(context) && !isInPreloadBlackList();
    }

    private static boolean isX86Arch() {
        String abi1 = Build.CPU_ABI;
        String abi2 = Build.CPU_ABI2;
        // startsWith covers both "x86" and "x86_64", and either the primary or the secondary ABI
        // is enough.
        boolean isX86 = (!TextUtils.isEmpty(abi1) && abi1.startsWith(X86_ARCH)) || (!TextUtils.isEmpty(abi2) && abi2.startsWith(X86_ARCH));
        QYReactLog.d("isX86Arch:", isX86,",abi1:" + abi1 + ",abi2:" + abi2);
        return isX86;
    }

    /**
     * A link error or runtime failure is reported as react_so_load_fail and yields false, which
     * makes the global check fail.
     */
    private static boolean reactSoEnable() {
        try {
            SoLoader.loadLibrary(REACT_NATIVE_LIB);
            return true;
        } catch (UnsatisfiedLinkError e) {
            QYReactLog.e("SoLoader loadLibrary fail", e.getMessage());
            ReactExceptionUtil.report("react_so_load_fail", null, e, true);
        } catch (RuntimeException exception) {
            ExceptionUtils.logException(exception);
            QYReactLog.e("SoLoader loadLibrary fail", exception.getMessage());
            ReactExceptionUtil.report("react_so_load_fail", null, exception, true);
        }
        return false;
    }

    public static void setBizSwitch(String key, boolean enable) {
        switchMap.put(key, enable);
    }

    /**
     * A null path makes isBundleExist fail, but the main overload then skips the bundle
     * requirement because the path is empty.
     */
    public static boolean isEnable(Context context, String bizId) {
        return isEnable(context, bizId, null);
    }

    public static boolean isEnable(Context context, String bizId, String filePath) {
        return isEnable(context, bizId, filePath, false);
    }

    /**
     * 单个业务的开关，以及能否找到所对应的bundle的检查
     * @param bizId 业务
     * @param filePath 需要检查bundle的路径
     * @param needFile 为true且处于调试模式时，不检查bundle是否存在
     * @return 是否可以跳转的标记
     */
    public static boolean isEnable(Context context, String bizId, String filePath, boolean needFile) {
        QYReactPackageManager.checkInit();
        boolean isGlobalEnable = isGlobalEnable();
        boolean isBizEnable = isBizEnable(bizId);
        boolean bundleExist = isBundleExist(context, filePath);
        QYReactLog.i("checker result: ", "isGlobalEnable = ", isGlobalEnable, ". if it return false, Maybe the device is in the blackdevice list or the api is under 16");
        QYReactLog.i("checker result: ", "isBizEnable = ", isBizEnable, ". if it return false, Please check your biz switch");
        QYReactLog.i("checker result: ", "isBundleExist = ", bundleExist, ". if it return false, the file path your pass is " , filePath, ", please check your download path in your device. ");
        if ((needFile && DebugLog.isDebug()) || TextUtils.isEmpty(filePath)) {
            QYReactPerfMonitor.postStartUpFail(context, bizId, isGlobalEnable, isBizEnable, true, true);
            return isGlobalEnable && isBizEnable;
        }
        QYReactPerfMonitor.postStartUpFail(context, bizId, isGlobalEnable, isBizEnable, bundleExist, true);
        return isGlobalEnable && isBizEnable && bundleExist;
    }
}
