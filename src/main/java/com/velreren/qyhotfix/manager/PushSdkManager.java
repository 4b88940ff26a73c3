/*
 * Manages a push SDK that is downloaded at run time, using a static ApplicationLike that install
 * stores. updateSdk downloads push.zip into the app files directory, checks it with RSATools
 * against the given signature, and passes it to installSdk. installSdk, holding a file lock,
 * unpacks the zip's .dex and .so entries into dex and lib folders and runs dex optimization on
 * each dex. setLoadSdk and disableLoadSdk write the PushSdkInfo record under the same lock file,
 * and isSdkLoaded reads the static flags in PushSdkLoadResult. install must run before
 * disableLoadSdk, installSdk and setLoadSdk, because they use applicationLike without a null
 * check.
 */
package com.velreren.qyhotfix.manager;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.qyhotfix.QYTinkerManager;
import com.velreren.qyhotfix.utils.HttpDownload;
import com.velreren.qyhotfix.utils.RSATools;
import com.velreren.qyhotfix.utils.Utility;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.pushsdk.PushSdkFileUtils;
import com.tencent.tinker.loader.pushsdk.PushSdkInfo;
import com.tencent.tinker.loader.pushsdk.PushSdkLoadResult;
import com.tencent.tinker.loader.shareutil.ShareFileLockHelper;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PushSdkManager {

    /**
     * Name of the download inside the files directory; updateSdk gives it to HttpDownload and then
     * rebuilds the same path to verify, install and delete it.
     */
    private static final String SDK_PUSH = "push.zip";
    private static final String TAG = "Tinker.QYSdkManager";
    /**
     * Set only by install; deleteDynamicSdk() and updateSdk return early while it is null, but the
     * other writers dereference it directly.
     */
    private static ApplicationLike applicationLike;

    /**
     * 删除所有的推送sdk
     */
    public static void deleteDynamicSdk() {
        if (applicationLike == null) {
            return;
        }
        SharePatchFileUtil.deleteDir(PushSdkFileUtils.getSdkDirectory(applicationLike.getApplication()));
    }

    /**
     * 禁用推送sdk
     */
    public static void disableLoadSdk() {

        String sdkDirectoryPath = PushSdkFileUtils.getSdkDirectory(applicationLike.getApplication()).getAbsolutePath();
        // This is the same lock file path that installSdk and setLoadSdk use, so all changes to
        // the info file go through one lock.
        File lockFile = SharePatchFileUtil.getPatchInfoLockFile(sdkDirectoryPath);

        File sdkInfoFile = PushSdkFileUtils.getSdkInfoFile(sdkDirectoryPath);

        PushSdkInfo sdkInfo = PushSdkInfo.readAndCheckPropertyWithLock(sdkInfoFile, lockFile);
        // A null result means the info file could not be read or did not pass its check, so it is
        // deleted rather than rewritten with enable set to false.
        if (sdkInfo != null) {
            sdkInfo.enable = false;
            PushSdkInfo.rewriteSdkInfoFileWithLock(sdkInfoFile, sdkInfo, lockFile);
        } else {
            SharePatchFileUtil.safeDeleteFile(sdkInfoFile);
        }

    }

    /**
     * 保存 ApplicationLike 供后续使用
     */
    public static void install(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    /**
     * 安装下载好的推送sdk
     */
    public static boolean installSdk(File file) {
        String sdkDirectoryPath = PushSdkFileUtils.getSdkDirectory(applicationLike.getApplication()).getAbsolutePath();
        File sdkInfoLock = SharePatchFileUtil.getPatchInfoLockFile(sdkDirectoryPath);
        // The lock file lives inside the SDK directory, which may not exist on the first install,
        // so its parent is created before the lock is taken.
        File lockParentFile = sdkInfoLock.getParentFile();
        if (!lockParentFile.exists()) {
            lockParentFile.mkdirs();
        }
        ShareFileLockHelper fileLock = null;
        ZipFile zipFile = null;
        try {
            // The lock is held until the finally block, so it covers deleting, extracting and
            // optimizing.
            fileLock = ShareFileLockHelper.getFileLock(sdkInfoLock);
            File dexOutput =  new File(PushSdkFileUtils.getSdkDirectory(applicationLike.getApplication()), "dex");
            File libOutput =  new File(PushSdkFileUtils.getSdkDirectory(applicationLike.getApplication()), "lib");
            // Old dex and lib output is wiped first so files from an earlier SDK don't mix with
            // the new ones.
            SharePatchFileUtil.deleteDir(dexOutput);
            SharePatchFileUtil.deleteDir(libOutput);
            zipFile = new ZipFile(file);
            Enumeration em = zipFile.entries();
            while (em.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) em.nextElement();
                String fileName = zipEntry.getName();
                // Entries are routed only by suffix: names ending in .dex go to the dex folder,
                // names ending in .so go to the lib folder, and every other entry is skipped.
                if (fileName.endsWith(".dex")) {
                    Utility.unzipAndWriteOneFile(zipFile, zipEntry, dexOutput.getAbsolutePath());
                } else if (fileName.endsWith(".so")) {
                    Utility.unzipAndWriteOneFile(zipFile, zipEntry, libOutput.getAbsolutePath());
                }
            }

            File[] files = dexOutput.listFiles();
            if (files != null) {
                for (File dexFile: files) {
                    File dexOut = PushSdkFileUtils.getSdkDexOptPath(applicationLike.getApplication());
                    if (!dexOut.exists()) dexOut.mkdirs();
                    String dexOutOptPath = SharePatchFileUtil.optimizedPathFor(dexFile, dexOut);
                    TinkerLog.i(TAG, "dex opt:" + dexOutOptPath);
                    // loadDex is called to write the optimized file at dexOutOptPath; the DexFile
                    // it returns is not kept.
                    DexFile.loadDex(dexFile.getAbsolutePath(), dexOutOptPath, 0);
                }
            }

            // This point is reached only if nothing threw; any Throwable from the zip, the disk or
            // dexopt is printed, cleanup runs, and false is returned.
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fileLock != null) {
                try {
                    // The lock is released before the zip is closed; a failure to release it is
                    // only logged.
                    fileLock.close();
                } catch (IOException e) {
                    Log.i(TAG, "releaseInfoLock error", e);
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable e) {
                }
            }
        }

        return false;
    }

    /**
     * 推送sdk是否已加载
     */
    public static boolean isSdkLoaded() {
        boolean isSdkLoaded = false;
        try {
            // Both the dex and the lib flag must be true; any Throwable while reading them leaves
            // the result false.
            isSdkLoaded = PushSdkLoadResult.isSdkSuccess && PushSdkLoadResult.isLibSuccess;
        } catch (Throwable thrown) {

        }
        return  isSdkLoaded;
    }

    /**
     * 设置动态升级sdk信息
     */
    public static void setLoadSdk(String version, String signature) {

        String sdkDirectoryPath = PushSdkFileUtils.getSdkDirectory(applicationLike.getApplication()).getAbsolutePath();
        File sdkInfoFile = PushSdkFileUtils.getSdkInfoFile(sdkDirectoryPath);
        File lockFile = SharePatchFileUtil.getPatchInfoLockFile(sdkDirectoryPath);
        // The new record is always enabled and replaces whatever record was stored before.
        PushSdkInfo sdkInfo = new PushSdkInfo(version, signature, true);
        PushSdkInfo.rewriteSdkInfoFileWithLock(sdkInfoFile, sdkInfo, lockFile);

    }

    /**
     * 下载并安装动态sdk
     */
    public static void updateSdk(String url, String sign, int sysVersion, QYTinkerManager.UpdateCallback callback) {
        if (applicationLike == null) {
            TinkerLog.e(TAG, "application is null");
            callback.onFail();
            return;
        }
        String sdkPath = applicationLike.getApplication().getFilesDir().getAbsolutePath();
        File sdkFile = new File(sdkPath, SDK_PUSH);
        int rst = -1;
        // An empty url or sign skips the download and leaves rst at -1, which fails in the same
        // way as a negative download result.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(sign)) {
            rst = HttpDownload.downloadPatch(url, sdkPath, SDK_PUSH, sysVersion);
        }
        // 下载失败
        if (rst < 0) {
            TinkerLog.e(TAG, "download failed");
            callback.onFail();
            return;
        }
        // 校验不通过
        if (!RSATools.isPatchUnmodified(sdkFile.getAbsolutePath(), sign)) {
            TinkerLog.e(TAG, "sdk not complete");
            if (sdkFile.exists()) {
                SharePatchFileUtil.safeDeleteFile(sdkFile);
            }
            callback.onFail();
            return;
        }
        if (sdkFile.exists()) {
            boolean res = installSdk(sdkFile);
            if (res) {
                callback.onSucess();
            } else {
                TinkerLog.e(TAG, "install sdk fail");
                callback.onFail();
            }
            // The zip is deleted after the callback has run, whether or not the install succeeded.
            SharePatchFileUtil.safeDeleteFile(sdkFile);
        } else {
            TinkerLog.e(TAG, "sdk not exists");
            callback.onFail();
        }
    }

    /**
     * 删除动态推送sdk
     */
    public static void deleteDynamicSdk(Application application) {
        // Takes the Application directly, so it works even when install has not stored an
        // ApplicationLike.
        if (application == null) {
            return;
        }
        SharePatchFileUtil.deleteDir(PushSdkFileUtils.getSdkDirectory(application));
    }

}
