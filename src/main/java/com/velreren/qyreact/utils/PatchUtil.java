/*
 * Helpers for React bundle patches. They build and send the patch-config request, turn a
 * downloaded file into dir/index.android.js by unpacking or renaming it, check its CRC32 against
 * the zip entry, and resolve bundle paths. getBundleUrl parses the server's "patches" list and
 * reports the entry matching a biz id through ReactPatchCallback. getBundlePath prefers the patch
 * manager's file over assets. getBaseBundlePath checks assets first, then that file, then asks
 * SimpleService's bridge to prepare the bundle.
 */
package com.velreren.qyreact.utils;

import android.app.Activity;
import android.content.Context;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.qyreact.baseline.services.SimpleService;
import com.velreren.qyreact.container.view.DownloadError;
import com.velreren.qyreact.core.QYReactConstants;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class PatchUtil {

    /**
     * Streams the whole file in 4 KB chunks into a CRC32, giving the same kind of checksum a zip
     * entry stores for its uncompressed data.
     */
    private static long getBundleCRC(String apkPath) throws IOException {
        BufferedInputStream bi = new BufferedInputStream( new FileInputStream(apkPath));
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = bi.read(buffer)) != -1) {
            crc.update(buffer, 0, read);
        }
        bi.close();
        return crc.getValue();
    }
    public static String getBundlePath(Context context, String bundleKey) {
        String filePath = QYReactPatchManager.getInstance(context).getFilePath(bundleKey, context);
        File file = new File(filePath);
        if (file.exists()) {
            return "file://" + filePath;
        }
        return "assets://" + bundleKey + ".bundle";
    }

    /**
     * Treats the file as a zip when its first four bytes, read big-endian by readInt, equal the
     * zip local file header signature 0x504b0304. Directories and files under four bytes are not
     * zips, and an unreadable file throws.
     */
    private static boolean isZipFile(String path) throws IOException {
        File file  =  new File(path);
        if (file.isDirectory()) {
            return false;
        }
        if (!file.canRead()) {
            throw new IOException("Cannot read file " + file.getAbsolutePath());
        }

        if (file.length() < 4) {
            return false;
        }
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        int test = in.readInt();
        in.close();
        return test == 0x504b0304;
    }

    /**
     * 解压指定的ZIP文件至指定目录
     * @param zipPath 要解压的目标文件
     * @param descDir 指定解压目录
     */
    private static boolean unpackZip(String zipPath, String descDir) {
        // A plain file already sitting at the destination path is deleted so the directory can be
        // created there.
        try {
            File pathFile = new File(descDir);
            if(!pathFile.exists()){
                pathFile.mkdirs();
            }else if(!pathFile.isDirectory()){
                pathFile.delete();
                pathFile.mkdirs();
            }

            FileInputStream fis = new FileInputStream(zipPath);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            try {
            ZipEntry entry;
            byte[] buffer = new byte[1024];
            while ((entry = zis.getNextEntry()) != null) {
                String filename = entry.getName();
                // skip entries that would land outside the target directory
                File target = new File(descDir + "/" + filename);
                // The separator is appended so that a sibling such as "dir2" does not pass the
                // prefix test for "dir"; an entry resolving to the destination itself also fails
                // the test.
                if (!target.getCanonicalPath().startsWith(pathFile.getCanonicalPath() + File.separator)) {
                    continue;
                }
                boolean ismkdir;
                ismkdir = entry.isDirectory();
                if (ismkdir) {
                    File file = new File(descDir + "/" + filename);
                    file.mkdirs();
                } else {
                    // Parent folders are made here because an archive can list a file without a
                    // directory entry before it.
                    target.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(descDir + "/" + filename);
                    try {
                        int count;
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the whole archive.
                        while ((count = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                    } finally {
                        fos.close();
                    }
                    zis.closeEntry();
                }
            }
            } finally {
                zis.close();
            }
            // True even when the path check skipped some entries.
            return true;
        } catch (IOException e) {
            QYReactLog.e("unpackZip fail", e);
            return false;
        }

    }

    /**
     * A zip is unpacked into dirPath and succeeds only if index.android.js then exists at its top
     * level. Any other file is taken as a bare bundle and renamed to dirPath/index.android.js,
     * replacing an older one.
     */
    public static boolean unpackZipBundle(String zipPath, String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            String bundlePath = dirPath + "/index.android.js";
            if (isZipFile(zipPath)) {
                if (unpackZip(zipPath, dirPath)) {
                    File bundle = new File(bundlePath);
                    if (!bundle.exists()) {
                        QYReactLog.e("unpackZipBundle fail","index.android.js is not exists");
                    }
                    return bundle.exists();
                }
                return false;
            } else {
                File src = new File(zipPath);
                File destFile = new File(bundlePath);
                // Deleted first because File.renameTo may not replace an existing target.
                if (destFile.exists()) {
                    destFile.delete();
                }
                src.renameTo(destFile);
                return true;
            }
        } catch (IOException e) {
            QYReactLog.e("unpackZipBundle fail", e);
            return false;
        }
    }

    /**
     * 校验文件的crc32值
     */
    public static  boolean verifyBundleCrc(String zipPath, String bundlePath) {
        // Compares the CRC stored for the archive's index.android.js with a fresh CRC of the
        // extracted bundle. A stored -1 (CRC not known) or any I/O error gives false.
        try {
            ZipFile file = new ZipFile(zipPath);
            try {
                ZipEntry entry = file.getEntry("index.android.js");
                long bundleCRC = getBundleCRC(bundlePath);
                boolean crcMatch = entry.getCrc() != -1 && entry.getCrc() == bundleCRC;
                if (!crcMatch) {
                    QYReactLog.e("verifyBundleCrc fail","bundleCRC:" , bundleCRC, ",zipCRC:", entry.getCrc());
                }
                return crcMatch;
            } finally {
                file.close();
            }
        } catch (IOException e) {
            QYReactLog.e("verifyBundleCrc fail", e);
        }
        return false;
    }

    /**
     * An empty userId is sent as "0". Automatic parameters are turned off, so only the listed ones
     * plus the net-security parameters go with the GET.
     */
    public static Request<String> buildBundleRequest(Context context, String userId, String platformId) {
        if (StringUtils.isEmpty(userId)) {
            userId  = "0";
        }

        return new Request.Builder<String>()
                .disableAutoAddParams()
                .method(Request.Method.GET)
                .url("https://api.example/fusion/3.0/hotfix/common")
                .addParam("type", "RN")
                .addParam("platform_id", platformId)
                .addParam("app_v", ApkUtil.getVersionName(context))
                .addParam("dev_ua", DeviceUtil.getDeviceName())
                .addParam("dev_os", DeviceUtil.getOSVersionInfo())
                .addParam("qyid", userId)
                .autoAddNetSecurityParams().build(String.class);
    }

    /**
     * Sends the request and reports a single outcome: patch_url_fail on a network error,
     * no_patch_config for an empty "patches" array, a PatchInfo for the first entry whose id
     * equals bizId, and patch_parse_fail when none matches or the JSON cannot be read.
     */
    public static void getBundleUrl(Activity context, String userId, final String platformId, final String bizId, final ReactPatchCallback callback) {
        Request<String> request = buildBundleRequest(context, userId, platformId);
        request.sendRequest(new IHttpCallback<String>() {
            @Override
            public void onErrorResponse(HttpException e) {
                QYReactLog.e("onFailure: rn patch visit failed: " + e.getMessage());
                callback.onFail(DownloadError.patch_url_fail);
            }


            @Override
            public void onResponse(String s) {
                QYReactLog.d("onResponse: ",s);
                try {
                    JSONObject content = new JSONObject(s);
                    JSONArray jsonArray = content.getJSONArray("patches");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callback.onFail(DownloadError.no_patch_config);
                        return;
                    }
                    // Stops at the first match; later entries with the same id are ignored.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        String id = item.getString("id");
                        if (bizId.equals(id)) {
                            String download = item.getString("download");
                            PatchInfo info = new PatchInfo();
                            info.download = download;
                            info.id = id;
                            info.version = item.getString("version");
                            info.sig = item.getString("sig");
                            callback.onSuccess(info);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                    QYReactLog.e("onResponse: json failed: ", e.getMessage());
                }
                // Reached when the loop finds no match or a JSONException was caught.
                callback.onFail(DownloadError.patch_parse_fail);
            }
        });

    }

    /**
     * Results arrive as onSuccess with a typed value or as onFail with an error object;
     * getBaseBundlePath's failure passes null.
     */
    public interface ReactPatchCallback<T> {
        void onSuccess(T patchinfo);

        void onFail(Object error);
    }

    public static void getBaseBundlePath(Context context, final ReactPatchCallback<String> callback) {
        if (callback == null) {
            return;
        }
        if (QYReactChecker.assetExists(context, QYReactConstants.BUNDLE_BASE)) {
            callback.onSuccess("assets://" + QYReactConstants.BUNDLE_BASE);
        } else {
            final String filePath = QYReactPatchManager.getInstance(context).getFilePath(QYReactConstants.KEY_BASE, context);
            File file = new File(filePath);
            if (file.exists()) {
                callback.onSuccess(filePath);
            }  else {
                // Whatever value the bridge hands back, success reports the precomputed filePath.
                SimpleService.getBridge().prepareBaseBundle(new ReactPatchCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        callback.onSuccess(filePath);
                    }

                    @Override
                    public void onFail(Object o) {
                        callback.onFail(null);
                    }
                });
            }
        }

    }
}
