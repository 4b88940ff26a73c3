/*
 * Keeps React Native bundles on local storage in step with a server list of patches. getInstance
 * creates the shared manager once and wipes the bundle directory when the app version name differs
 * from the one last saved. checkBundle first makes sure the base bundle exists and matches a fixed
 * signature, copying it from assets when needed. Unless the device is low-spec, it then requests
 * the patch list and passes the "patches" array to checkDownloadRule, which starts a download for
 * each stale or unverifiable bundle. BundleDownloadCallBack moves the finished zip into place,
 * unpacks it, records the version in shared preferences and clears the pending entry.
 */
package com.velreren.qyreact.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.callback.FileDownloadListener;
import com.iqiyi.video.download.filedownload.manager.TrafficParamsHolder;
import com.iqiyi.video.download.filedownload.util.LoanProductDisplayAdapter;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.core.BizId;
import com.velreren.qyreact.core.QYReactConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class QYReactPatchManager {
    /**
     * Signature the on-disk base bundle must pass in checkBaseBundle; a mismatch makes it delete
     * the file and copy the bundle again from assets.
     */
    private static final String BASE_BUNDLE_SIG = "sB27Pdu5pB38WPuVr1EhGNv6AJtK4a+X0+fXAHR+xKhEHt6E3/1UNWBvmzl/o1ETaSF/iWmakLQD5R+3BsAVQn3J1tGliSKT1A3pyQCaZAZGy/5AzwMlIxfr2PsC7/YgnvJjXVWQUWvqDiLG0BLkPuWuzHf+TPMocSUOhSMZIvE=";

    /**
     * Lazily created in getInstance and kept for the life of the process.
     */
    private static QYReactPatchManager manager;
    /**
     * Caches bizId to index.android.js path, so getFilePath builds each path only once.
     */
    private HashMap<String, String> pathMap = new HashMap();
    /**
     * Signatures from the latest patch response, keyed by bundle id; isBundleReady reads this, so
     * a bundle counts as not ready until checkDownloadRule has recorded its signature.
     */
    private HashMap<String, String> sigMap = new HashMap();
    /**
     * Absolute path of the "rn" storage directory, resolved on the first getRNDir call and reused
     * afterwards.
     */
    private String mRNDir;

    // <bizId,newVersion>
    private HashMap<String, Integer> remotePatchPendingMap = new HashMap<>();
    /**
     * Read by getPlatformId; any package name not put here yields null.
     */
    private HashMap<String, String> platfromMap = new HashMap<>();

    private QYReactPatchManager() {
        // 包名 -> 平台 id
        platfromMap.put("com.velreren.video","10");
        platfromMap.put("tv.pps.mobile","5");
    }

    /**
     * For each entry (id, sig, version, download) it downloads when the assets copy is older than
     * the server version and either the stored version is lower or the local files fail
     * isBundleReady. Example: server 5, stored 3 starts a download; server 3, stored 3 with valid
     * files does nothing. A JSONException on any entry ends the whole loop, so later entries are
     * not checked.
     */
    private void checkDownloadRule(Context context, JSONArray patchs) {
        if (patchs == null || patchs.length() == 0) {
            return;
        }
        int largerThanLocal;
        boolean isReady;
        for (int i = 0; i < patchs.length(); i++) {
            try {
                JSONObject obj = patchs.getJSONObject(i);
                String id = obj.getString("id");
                String sig = obj.getString("sig");
                int version = obj.getInt("version");
                // Saved before any skip so that isBundleReady, here and in later calls, has a
                // signature for this id.
                sigMap.put(id, sig);
                if (isAssetsBundleNew(context, id, version)) {
                    continue;
                }
                // Defaults to 0 when nothing was saved, so on a first run any positive server
                // version counts as newer.
                int localVersion = SharedPreferencesFactory.get(context, id, 0);
                if (version > localVersion) {
                    QYReactLog.d("bundle version updated, version:", version, "localVersion:", localVersion);
                    largerThanLocal = 1;
                } else {
                    largerThanLocal = 0;
                }
                isReady = isBundleReady(id, context);
                if (largerThanLocal != 0 || !isReady) {
                    QYReactLog.d("isBundleReady:", isReady, ",id:", id);
                    // Recorded before the download starts; getPendingPatchVersion reports it until
                    // onComplete removes it after a successful unpack.
                    remotePatchPendingMap.put(id, version);
                    startDownload(context, id, obj.getString("download"), id + ".bundle", sig, version);
                }

            } catch (JSONException e) {
                ExceptionUtils.logException(e);
                QYReactLog.e("checkDownloadRule: json failed: ", e.getMessage());
                return;
            }
        }

    }

    /**
     * Deletes a file, or a directory tree children first, because a directory must be empty before
     * its own delete can succeed. A null listFiles result is treated as empty. A path that is
     * neither file nor directory, for example one that does not exist, is left alone, and delete
     * results are not checked.
     */
    public static void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (File childFile : childFiles) {
                deleteFile(childFile);
            }
            file.delete();
        }
    }

    /**
     * Copies an asset into a "_tmp" sibling, then deletes whatever is at filePath and renames the
     * temp file onto it, so a half-written copy never sits at the final path. Returns false only
     * when an IOException is thrown.
     */
    private static boolean copyAssetsToFile(String assetPath, String filePath,
                                            Context context) {
        QYReactLog.d("prepareBaseBundle begin:", filePath);
        InputStream is = null;
        FileOutputStream fos = null;
        String tempFile = filePath + "_tmp";
        try {
            is = context.getAssets().open(assetPath);
            File file = new File(tempFile);
            File parentFile = file.getParentFile();
            // Creates the bundle's directory on first use, because FileOutputStream cannot create
            // missing parent folders.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read = 0;
            while ((read = is.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
            fos.flush();

            File dest = new File(filePath);
            deleteFile(dest);
            file.renameTo(dest);
            QYReactLog.d("prepareBaseBundle end:", filePath);
            return true;
        } catch (IOException e) {
            QYReactLog.e("copyAssetsToFile fail", e);
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ExceptionUtils.logException(e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ExceptionUtils.logException(e);
                }
            }
        }
    }

    /**
     * Runs once from getInstance. It compares the current version name with the saved
     * "rn_app_version" (default "0"). On any difference it removes the whole rn directory, so
     * bundles from an earlier app build are discarded, then saves the new name.
     */
    private void initPathMap(Context context) {
        String version = ApkUtil.getVersionName(context);
        String oldVersion = SharedPreferencesFactory.get(context, "rn_app_version", "0");
        if (!TextUtils.equals(version, oldVersion)) {
            deleteFile(new File(getRNDir(context)));
            SharedPreferencesFactory.set(context, "rn_app_version", version, null, true);
        }
    }

    /**
     * True when the bundle shipped in assets already has the server version or newer. Example:
     * assets 4, server 4 gives true and no download. A parse failure returns false, so the server
     * copy is still considered.
     */
    private boolean isAssetsBundleNew(Context context, String id, int version) {
        String bundlePath = "assets://" + id + ".bundle";
        BundleInfo info = BundleInfo.parseBundle(context, bundlePath);
        if (info == null) {
            QYReactLog.d("bundle parse error,bundle path:", bundlePath);
            return false;
        }
        return version <= info.getVersion();
    }

    private boolean isBundleExist(String id, Context context) {
        String path = getFilePath(id, context);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    /**
     * False when the path or the signature is empty, for example when sigMap has no entry for the
     * id. Otherwise the file is checked against the signature through
     * LoanProductDisplayAdapter.verifyFileSign.
     */
    private boolean isBundleUnModified(String filePath, String sig, Context context) {
        return !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(sig) &&
                LoanProductDisplayAdapter.verifyFileSign(filePath, sig);

    }

    private boolean isZipExist(String id, Context context) {
        String zipPath = getZipPath(context, id);
        return new File(zipPath).exists();
    }

    /**
     * Downloads to the zip path plus "_tmp", with signature verification against sig, no resume,
     * no download over mobile data and no notification. The callback receives the final zip path
     * and the bundle directory so it can rename the file and unpack it.
     */
    private void startDownload(final Context context, final String id, String downloadUrl, String archiveName, String sig, final int version) {
        final String downloadPath = getZipPath(context, id);
        FileDownloadObject obj = new FileDownloadObject(downloadUrl, archiveName + "_tmp", downloadPath + "_tmp");
        FileDownloadObject.DownloadConfig config = new FileDownloadObject.DownloadConfig();
        config.needVerify = true;
        config.verifyWay = 1;
        config.verifySign = sig;
        config.type = 2;
        config.needResume = false;
        config.setAllowedInMobile(false);
        config.setShowNotification(false);
        obj.downloadConfig = config;
        FileDownloadListener callBack = new BundleDownloadCallBack(downloadPath, id, version, context, getBizPath(context, id));
        TrafficParamsHolder.addDownloadTask(context, obj, callBack);
        QYReactLog.d("startDownload: obj.id = ", downloadUrl, ", download to path ", obj.getDownloadingPath());
    }

    /**
     * Copies the base bundle from assets when it is missing. When it is present but fails the
     * signature check against BASE_BUNDLE_SIG, it deletes the file first, because
     * prepareBaseBundle copies only when the file is absent.
     */
    public void checkBaseBundle(Context context) {
        String basePath = getFilePath(QYReactConstants.KEY_BASE, context);
        File file = new File(basePath);
        if (!file.exists()) {
            prepareBaseBundle(context);
        } else if (!isBundleUnModified(getFilePath(QYReactConstants.KEY_BASE, context), BASE_BUNDLE_SIG, context) ) {
            deleteFile(file);
            prepareBaseBundle(context);
        }
    }

    /**
     * The base bundle is checked synchronously before anything else. Low-spec devices stop there
     * and send no request. JSON parse failures and HTTP errors are only logged, so local bundles
     * stay as they are.
     */
    public void checkBundle(Context context,String type,String token) {
        checkBaseBundle(context);
        if (DeviceUtil.isLowSpecificationDevice(context)) {
            return;
        }
        PatchUtil.buildBundleRequest(context,type,token).sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String content) {
                QYReactLog.d("onResponse: ", content);
                try {
                    JSONObject root = new JSONObject(content);
                    JSONArray patchs = root.getJSONArray("patches");
                    checkDownloadRule(context, patchs);
                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                    QYReactLog.e("onResponse: json failed: ", e.getMessage());
                }
            }

            @Override
            public void onErrorResponse(HttpException httpException) {
                QYReactLog.e("onFailure: rn patch visit failed: ", httpException.getMessage());
            }
        });


    }

    /**
     * Per-bundle directory, <rn dir>/<bizId>, which holds both the downloaded zip and the unpacked
     * files.
     */
    public String getBizPath(Context context, String bizId) {
        return getRNDir(context) + "/" + bizId;
    }

    /**
     * Example: bizId "home" gives <rn dir>/home/index.android.js. Both the directory and this map
     * are cached for the life of the singleton, so a path once returned stays the same.
     */
    public String getFilePath(String bizId, Context context) {
        if (pathMap != null && pathMap.containsKey(bizId)) {
            return pathMap.get(bizId);
        }
        String filePath = getBizPath(context, bizId) + "/index.android.js";
        pathMap.put(bizId, filePath);
        return filePath;
    }

    /**
     * Returns 0 when no download is pending for the bundle.
     */
    public int getPendingPatchVersion(String biz) {
        Integer result = remotePatchPendingMap.get(biz);
        return (result != null ? result : 0);
    }

    /**
     * Returns the id from platfromMap for the app's package name, or null for a null context or an
     * unlisted package.
     */
    public String getPlatformId(Context context){
        if(context != null){
            return platfromMap.get(context.getPackageName());
        }else {
            return null;
        }
    }

    /**
     * Resolved from the original context on the first call only; later calls return the cached
     * path whatever context they pass.
     */
    public String getRNDir(Context context) {
        if (TextUtils.isEmpty(mRNDir)) {
            mRNDir = StorageCheckor.getStorageDir(BaseLineService.getOriginalContext(context), "rn").getAbsolutePath();
        }
        return mRNDir;
    }

    /**
     * Example: id "home" gives <rn dir>/home/home.zip, the path startDownload and
     * BundleDownloadCallBack use.
     */
    public String getZipPath(Context context, String id) {
        return getBizPath(context, id) + "/" + id + ".zip";
    }

    /**
     * Requires the unpacked index.android.js to exist. Without a zip, that file itself must pass
     * the signature check. With a zip, the zip must pass the signature check and then
     * PatchUtil.verifyBundleCrc compares it with the unpacked file. Without a signature in sigMap,
     * the result is false.
     */
    public boolean isBundleReady(String bizId, Context context) {
        boolean bundleExist = isBundleExist(bizId, context);
        boolean isZipExist = isZipExist(bizId, context);
        boolean isBundleUnModified;
        boolean isZipUnModified = false;
        if (bundleExist) {
            if (!isZipExist) {
                isBundleUnModified = isBundleUnModified(getFilePath(bizId, context), sigMap.get(bizId), context);
                return isBundleUnModified;
            } else {
                String filePath = getZipPath(context, bizId);
                isBundleUnModified = isBundleUnModified(filePath, sigMap.get(bizId), context);
                if (isBundleUnModified) {
                    isZipUnModified = PatchUtil.verifyBundleCrc(filePath, getFilePath(bizId, context));
                }
                return isZipUnModified;
            }

        } else {
            return false;
        }

    }

    /**
     * Acts only when the file is missing and returns true when it is already there. It parses the
     * assets bundle first and fails early if it cannot be read. After a successful copy it saves
     * the bundle's version under the base name, which checkDownloadRule later compares with server
     * versions.
     */
    public boolean prepareBaseBundle(Context context) {
        String filePath = getFilePath(BizId.base.name(), context);
        if (!new File(filePath).exists()) {
            String bundlePath = "assets://" + QYReactConstants.BUNDLE_BASE;
            BundleInfo info = BundleInfo.parseBundle(context, bundlePath);
            if (info == null) {
                QYReactLog.e("prepareBaseBundle faile:base.bundle parse error");
                return false;
            }
            boolean success = copyAssetsToFile(QYReactConstants.BUNDLE_BASE, filePath, context);
            if (success) {
                SharedPreferencesFactory.set(context, BizId.base.name(), info.getVersion());
            }
            return success;
        }
        return true;
    }

    public void removePendingPatch(String bizId) {
        remotePatchPendingMap.remove(bizId);
    }

    /**
     * Synchronized so that only one instance is created; initPathMap runs once, with the first
     * caller's context.
     */
    public static synchronized QYReactPatchManager getInstance(Context context) {
        if (manager == null) {
            manager = new QYReactPatchManager();
            manager.initPathMap(context);
        }
        return manager;
    }

    /**
     * One listener per download. It holds the context through a WeakReference so that a pending
     * download does not keep the context alive.
     */
    static class BundleDownloadCallBack implements FileDownloadListener {
        String destPath;
        String bizId;
        int version;
        WeakReference<Context> contextWeakReference;
        String bizDir;

        public BundleDownloadCallBack(String destPath, String bizId, int version, Context context, String bizDir) {
            this.destPath = destPath;
            this.bizId = bizId;
            this.version = version;
            this.contextWeakReference = new WeakReference<>(context);
            this.bizDir = bizDir;
        }

        @Override
        public void onAbort(FileDownloadObject obj) {
            // Removes the partial temp download and unregisters this listener from
            // TrafficParamsHolder.
            deleteFile(new File(obj.getDownloadingPath()));
            TrafficParamsHolder.unregisterCallback(obj.getId(), this);
        }

        @Override
        public void onComplete(FileDownloadObject obj) {
            // Replaces any existing zip with the downloaded temp file and unpacks it into bizDir.
            // The version is saved and the pending entry cleared only if unpacking succeeds and
            // the context is still alive. Otherwise the stored version stays old, so the next
            // checkDownloadRule tries again.
            File dest = new File(destPath);
            deleteFile(dest);
            new File(obj.getDownloadingPath()).renameTo(dest);
            boolean unpackSuccess = PatchUtil.unpackZipBundle(destPath, bizDir);
            if (unpackSuccess && contextWeakReference.get() != null) {
                SharedPreferencesFactory.set(contextWeakReference.get(), bizId, version);
                QYReactLog.d("bundle download complete,path:",destPath,",version:",version);
                QYReactPatchManager.getInstance(contextWeakReference.get()).removePendingPatch(bizId);
            }
            TrafficParamsHolder.unregisterCallback(obj.getId(), this);
        }

        @Override
        public void onDownloading(FileDownloadObject obj) {

        }

        @Override
        public void onError(FileDownloadObject obj) {
            // Same cleanup as onAbort: delete the partial file and unregister.
            deleteFile(new File(obj.getDownloadingPath()));
            TrafficParamsHolder.unregisterCallback(obj.getId(), this);
        }

        @Override
        public void onStart(FileDownloadObject obj) {

        }
    }

}
