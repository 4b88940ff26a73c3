/*
 * Drives the patch lifecycle on top of Tinker. installTinker must run first, since most methods
 * reach the Application and QYHotfix config it stores. An update call compares the given timestamp
 * with the one last stored in preferences. It then, on a single background thread, fetches or
 * takes the patch info JSON, verifies it into a PatchVerifyResult, and either downloads, checks
 * and merges the patch or hands it to a callback. The chosen Patch is cached by timestamp so
 * onPatchReport can add its id and version when a merge result for patch<timestamp>.zip is
 * reported, and progress goes to TinkerConsole.
 */
package com.velreren.qyhotfix.manager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.velreren.qyhotfix.QYHotfix;
import com.velreren.qyhotfix.QYTinkerManager;
import com.velreren.qyhotfix.debug.TinkerConsole;
import com.velreren.qyhotfix.general.Patch;
import com.velreren.qyhotfix.reporter.IExternalReporter;
import com.velreren.qyhotfix.tinker.PatchReporterEx;
import com.velreren.qyhotfix.tinker.PatchResultServiceEx;
import com.velreren.qyhotfix.utils.HttpDownload;
import com.velreren.qyhotfix.utils.QYTinkerLog;
import com.velreren.qyhotfix.utils.RSATools;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatchManager {

    private static final String TAG = "Tinker.QYPatchManager";

    /**
     * Preferences file holding the last handled timestamp and the id and version recorded for it;
     * verifyPatchInfo and ensurePathInfo read these back.
     */
    private static final String SP_HOTFIX = "qyhotfix";

    private static final String SP_PATCH_ID = "pchid";
    private static final String SP_PATCH_VERSION = "pchv";
    private static final String SP_LAST_UPDATE = "lastupdate";

    private static final String EMPTY = "";
    /**
     * When set, onPatchReport hands results to it with getPatchReportUrl(true) instead of posting
     * through HttpDownload.
     */
    private static IExternalReporter externalReporter;

    private static class PatchThreadFactory implements ThreadFactory{

        @SuppressLint("NewThreadDirectly")
        @Override
        public Thread newThread(Runnable r) {
            // One named thread serves the executor below, so patch work shows up as tinker_patch.
            return new Thread(r, "tinker_patch");
        }
    }

    /**
     * 最大重试次数
     */
    private static final int MAX_RETRY = 5;
    /**
     * 单线程池
     */
    private static class PatchExecutor{
        /**
         * One worker thread, so fetch, verify, download and merge tasks from every update call run
         * one after another in submission order and never overlap.
         */
        private static final Executor sExecutor = Executors.newSingleThreadScheduledExecutor(new PatchThreadFactory());

        static Executor getExecutor(){
            return sExecutor;
        }
    }

    /**
     * Set by installTinker; getApplication dereferences it, so any path reaching getApplication
     * before installation throws NullPointerException.
     */
    private static ApplicationLike sApplicationLike;
    @SuppressLint("StaticFieldLeak")
    private static QYHotfix qyHotfix;

    /**
     * Set only after TinkerInstaller.install returns, so a failed install can be tried again.
     */
    private static boolean isInstalled = false;

    /**
     * 缓存补丁文件信息
     */
    private static final Map<String , Patch> sPatchCache = new HashMap<>();
    /**
     * Guards sPatchCache, which maps a timestamp to the Patch chosen for it, or to null when the
     * info listed none; getPatch and putPatch are the only accessors.
     */
    private static final Object sLock = new Object();

    /**
     * Verification runs on the patch thread; a null patchInfo is ignored, and the callback runs on
     * that background thread only when the result code is 0.
     */
    private static void checkAndCreatePatchInfo(final String timestamp, final String patchInfo, final QYTinkerManager.PatchCallback callback){

        PatchExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if(patchInfo != null){

                    PatchVerifyResult result = checkAndCreatePatchInfo(timestamp, patchInfo);
                    //验证成功
                    if(result.resultCode == 0){
                        //分发结果
                        callback.onPatch(result.patch);
                    }
                }
            }
        });
    }

    /**
     * 检查Tinker补丁是否需要升级
     * @param isAutoFetch 是否自动请求补丁信息
     * @param diffTime timestamp
     * @return true需要升级
     */
    private static boolean checkTinkerNeedUpdate(final boolean isAutoFetch, final String diffTime) {
        TinkerConsole.putLog(TinkerConsole.DIVIDER);
        TinkerConsole.putLog("Start to check patch timestamp %s!", TextUtils.isEmpty(diffTime)? "null" : diffTime);

        // False covers three cases: Tinker not installed, auto fetch off, or the same timestamp as
        // last stored.
        boolean needToUpdate = checkTinkerNeedUpdateInternal(isAutoFetch, diffTime);
        if(needToUpdate){
            // Logged only for an update, so the console shows both sides of the mismatch.
            TinkerConsole.putLog("Local cache timestamp value equal %s", getLastPatchTimestamp(getApplication()));
        }
        TinkerConsole.putLog("Timestamps are %s, tinker patch %s need upgrade", needToUpdate ? "not equal" : "equal", needToUpdate ? "" : "don't");

        return needToUpdate;
    }

    private static boolean checkTinkerNeedUpdateInternal(boolean isAutoFetch, String diffTime){
        //Tinker补丁是否已经装载
        if(getApplicationLike() == null){
            return false;
        }

        // With auto fetch off no update is ever reported, whatever the timestamps.
        if(!isAutoFetch){
            return false;
        }

        //比较时间戳
        String oldTimestamp = getLastPatchTimestamp(getApplication());
        // Stored value defaults to "0"; for example stored "41" and diffTime "42" need an update,
        // and a null diffTime always does because equals(null) is false.
        return !oldTimestamp.equals(diffTime);
    }

    public static JSONObject createPatchJSONObject(String patchInfo){
        JSONObject patchJSON = null;
        // Parse failures are swallowed and yield null, which verifyPatchInfo maps to code -1; an
        // empty response string ends here too.
        try {
            patchJSON = new JSONObject(patchInfo);
        } catch (JSONException ignored) {
        }
        return patchJSON;
    }

    /*删除补丁文件*/
    public static void deletePatch(){
        // Cleaning needs the Application stored by installTinker, so this does nothing before
        // installation.
        if (!installed()){
            return;
        }

        TinkerInstaller.cleanPatch(getApplication());
    }

    /**
     * 下载补丁并安装
     * @param patch 补丁信息
     * @param timestamp 时间戳
     * @return true安装
     */
    private static boolean downloadPatchAndInstall(Patch patch, String timestamp){

        TinkerConsole.putLog("Patch info is verified OK!");

        String url = patch.getUrl();
        String md5 = patch.getSignature();

        //下载补丁
        final String patchName = String.format("patch%s.zip", timestamp);
        final String patchDir = getApplication().getFilesDir().getAbsolutePath();
        // Stays -1 when the url or signature is empty, so nothing is downloaded and false is
        // returned.
        int downloadState = -1;
        if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)){
            TinkerConsole.putLog(TinkerConsole.DIVIDER);
            TinkerConsole.putLog("Start to download tinker patch file. \nPatch patch: %s", patchDir);
            // MAX_RETRY is passed through, and a negative return is treated as failure.
            downloadState = HttpDownload.downloadPatch(url, patchDir, patchName, MAX_RETRY);
        }


        if(downloadState < 0){
            TinkerConsole.putLog("Download patch file failed! error code : %d", downloadState);
            return false;
        }

        TinkerConsole.putLog("Download patch successfully!");

        String patch_path = patchDir + File.separator + patchName;
        File patchFile = new File(patch_path);

        // The file is checked against the Patch signature before Tinker sees it; a mismatched file
        // is deleted and false returned.
        if(!RSATools.isPatchUnmodified(patch_path, md5)){
            TinkerConsole.putLog("Patch file is corrupted!");

            if(patchFile.exists()){
                patchFile.delete();
            }
            return false;
        }

        TinkerConsole.putLog(TinkerConsole.DIVIDER);
        TinkerConsole.putLog("Start to merge tinker patch! Patch path : %s", patch_path);

        try {
            // A true return only means this call did not throw; getPatchInfo then records the
            // timestamp as handled.
            TinkerInstaller.onReceiveUpgradePatch(getApplication(), patch_path);
        } catch (Exception e){
            TinkerConsole.putLog("A unexpected error occur when merge tinker patch!");
            return false;
        }

        return true;
    }

    /*补全补丁信息，缺失时从本地缓存读取*/
    private static Patch ensurePathInfo(Patch patch) {

        // A missing cache entry, or one without id or version, is rebuilt from stored preferences
        // with defaults "unknown" and "-1" and empty url and signature, so the report has an id
        // and version to send.
        if(patch == null || TextUtils.isEmpty(patch.getId()) || TextUtils.isEmpty(patch.getVersion())){
            SharedPreferences sp = getApplication().getSharedPreferences(SP_HOTFIX, Context.MODE_MULTI_PROCESS);
            String patchVersion = sp.getString(SP_PATCH_VERSION, "-1");
            String patchId = sp.getString(SP_PATCH_ID, "unknown");
            patch = new Patch(patchId, patchVersion, EMPTY, EMPTY);
        }

        return patch;
    }

    /*获取补丁信息*/
    private static String fetchPatchInfo () {

        // Called only from executor tasks, so the request stays off the caller's thread.
        final String request = qyHotfix.getPatchInfoUrl();

        TinkerConsole.putLog(TinkerConsole.DIVIDER);
        TinkerConsole.putLog("Start to request tinker patch info. Url :\n%s\n", request);
        String patch_info = HttpDownload.getPatchInfo(request, qyHotfix);
        TinkerConsole.putLog("Request patch info" + (!TextUtils.isEmpty(patch_info) ? "OK!" : "failed!"));

        // Callers check only for null, so an empty string goes on to verification and fails there
        // with code -1.
        return patch_info;
    }

    private static Application getApplication(){
        return sApplicationLike.getApplication();
    }

    private static ApplicationLike getApplicationLike(){
        return sApplicationLike;
    }

    private static String getLastPatchTimestamp(Context context){
        SharedPreferences sp = context.getSharedPreferences(SP_HOTFIX, Context.MODE_MULTI_PROCESS);
        // Default "0" means a first run needs an update for any other timestamp.
        return sp.getString(SP_LAST_UPDATE, "0");
    }

    /**
     * 获取可用的补丁版本
     * @return 补丁版本
     */
    public static String getLastPatchVersion(){
        if(getApplicationLike() != null){
            return getLastPatchVersion(getApplicationLike().getApplication());
        }

        // Empty before installTinker, the same as when no version was stored.
        return "";
    }
    private static Patch getPatch(String timestamp){
        // Null either for an unknown timestamp or for one recorded with no patch.
        synchronized (sLock){
            return sPatchCache.get(timestamp);
        }
    }

    private static void getPatchInfo(final String timestamp){

        // Automatic path: fetch, verify, download, check, merge, then record the timestamp.
        PatchExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String patchInfo = fetchPatchInfo();
                if(patchInfo != null){

                    //校验补丁信息，返回补丁对象
                    PatchVerifyResult result = checkAndCreatePatchInfo(timestamp, patchInfo);
                    //验证成功，下载补丁
                    if(result.resultCode == 0){
                        boolean shouldInstall = downloadPatchAndInstall(result.patch, timestamp);
                        // The timestamp is stored only after a merge request, so a failed download
                        // or a bad file leaves the old timestamp and the next update with the same
                        // timestamp tries again.
                        if(shouldInstall){
                            storeMajorPatchInfo(timestamp);
                        }
                    }
                }
            }
        });
    }

    /*补丁安装*/
    public static void installPatch(String timestamp, String patchPath) {

        // Unlike installPatch(Context, String) this does not check that the file exists, and it
        // records the timestamp right after the merge call; without a cached Patch for that
        // timestamp the stored id and version become empty.
        TinkerConsole.putLog(TinkerConsole.DIVIDER);
        TinkerConsole.putLog("Start to merge tinker patch!");

        try {
            TinkerInstaller.onReceiveUpgradePatch(getApplication(), patchPath);
            storeMajorPatchInfo(timestamp);
        } catch (Exception e){
            TinkerConsole.putLog("An unexpected error occur when start to merge tinker patch!");
        }

    }

    /*初始化 Tinker*/
    public static void installTinker(ApplicationLike appLike, QYHotfix hotfix){

        // Repeated calls are ignored, keeping the first application and config.
        if(installed()){
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }

        sApplicationLike = appLike;
        qyHotfix = hotfix;

        UpgradePatchRetry.getInstance(getApplication()).setRetryEnable(true);
        LoadReporter loadReporter = qyHotfix.getLoadReporter();
        PatchReporterEx patchReporter = new PatchReporterEx(sApplicationLike.getApplication());
        DefaultPatchListener patchListener = new DefaultPatchListener(sApplicationLike.getApplication());
        UpgradePatch upgradeProcessor = new UpgradePatch();

        // Falls back to PatchResultServiceEx when the config gives no result service class.
        Class resultServiceClass = qyHotfix.getResultService();
        if (resultServiceClass == null) {
            resultServiceClass = PatchResultServiceEx.class;
        }

        QYTinkerLog tinkerLog = new QYTinkerLog();
        // Log level follows the config's debug flag and is set before install, so logging during
        // install already uses it.
        if(qyHotfix.isDebug()){
            QYTinkerLog.setLevel(0);
        }else{
            QYTinkerLog.setLevel(4);
        }
        TinkerInstaller.setLogIml(tinkerLog);

        TinkerInstaller.install(
                appLike,
                loadReporter,
                patchReporter,
                patchListener,
                resultServiceClass,
                upgradeProcessor
        );

        isInstalled = true;
    }

    private static boolean installed(){
        return isInstalled;
    }

    /**
     * Recovers the timestamp from the file name: "patch42.zip" gives "42", while "patch.zip" (9
     * characters, not more than 9) and names lacking the prefix or suffix return without any
     * report.
     */
    public static void onPatchReport(File patchFile, int resultCode, long costTime, String errorMessage){

        String patchName = patchFile.getName();

        if(TextUtils.isEmpty(patchName) || !patchName.startsWith("patch") || !patchName.endsWith(".zip") || patchName.length() <= "patch".length() + ".zip".length()){
            return;
        }

        String timestamp = patchName.substring("patch".length(), patchName.length() - ".zip".length());

        JSONObject patchJson = new JSONObject();
        try {
            // The error message and the id and version from cache or preferences go into one JSON
            // object; a JSONException leaves it partly filled, but it is still sent.
            Patch patch = getPatch(timestamp);
            //补全数据
            patch = ensurePathInfo(patch);

            patchJson.put("processre", resultCode);
            patchJson.put("processtm", costTime);
            try {
                patchJson.put("errmsg", URLEncoder.encode(errorMessage, "UTF-8"));
            }  catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                patchJson.put("errmsg", EMPTY);
            }

            if(patch != null){
                patchJson.put("patchid", patch.getId());
                patchJson.put("patchver", patch.getVersion());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The server receives a one-element JSON array.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(patchJson);
        //发送数据给服务端
        if(externalReporter != null){
            // An external reporter takes precedence and gets the url for true; otherwise
            // HttpDownload posts to the url for false with the config's security info.
            externalReporter.report(qyHotfix.getPatchReportUrl(true), jsonArray.toString());
        }else {
            HttpDownload.reportPatchResult(qyHotfix.getPatchReportUrl(false), jsonArray.toString(),qyHotfix.getSecurityInfo());
        }
    }

    /*解析出json数据中的Patch 信息 */
    public static Patch parsePatch(JSONObject json) {
        // Picks the entry with the largest integer version above -1: for versions "1", "3", "2"
        // the "3" entry wins and equal versions keep the first. An empty array gives null, and a
        // missing patches array or an entry without a version makes the whole result null.
        if(json != null) {
            Patch bundlePatch = null;
            try {
                JSONArray patchArray = json.getJSONArray("patches");
                if (patchArray == null) {
                    return null;
                }
                TinkerLog.d(TAG, "patches:" + patchArray.toString());
                int biggestVersion = -1;
                for (int i = 0; i < patchArray.length(); ++i) {
                    JSONObject subJson = patchArray.getJSONObject(i);
                    String versionStr = subJson.getString("version");
                    int version = biggestVersion;
                    try {
                        // A version that is not an integer leaves biggestVersion unchanged, so
                        // that entry is skipped and the current best stays.
                        version = Integer.parseInt(versionStr);
                        //版本更高时采用
                        if (version > biggestVersion) {
                            String sig = subJson.getString("sig");
                            String downloadUrl = subJson.getString("download");
                            String id = subJson.getString("id");
                            bundlePatch = new Patch(id, versionStr, sig, downloadUrl);
                            biggestVersion = version;
                        }
                    } catch (Exception e) {
                        TinkerLog.e(TAG, "patch version invalid");
                        biggestVersion = version;
                    }
                }
                TinkerLog.d(TAG, "Valid patch version: " + biggestVersion);
                return bundlePatch;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static void putPatch(String timestamp, Patch patch){
        synchronized (sLock){
            // Null values are allowed and mark a timestamp whose patch info listed no patch.
            sPatchCache.put(timestamp, patch);
        }
    }

    public static void setExternalReporter(IExternalReporter externalReporter) {
        PatchManager.externalReporter = externalReporter;
    }

    //将版本号缓存起来
    private static void storeMajorPatchInfo(String lastModify){

        //更新本地Tinker补丁版本
        SharedPreferences sp = getApplication().getSharedPreferences(SP_HOTFIX, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        // Marks the timestamp as handled and copies the cached Patch id and version, or empty
        // strings when none is cached; verifyPatchInfo later compares these to skip an installed
        // patch.
        editor.putString(SP_LAST_UPDATE, String.valueOf(lastModify));
        Patch patch = getPatch(lastModify);
        if(patch != null && !TextUtils.isEmpty(patch.getVersion()) && !TextUtils.isEmpty(patch.getId())){
            editor.putString(SP_PATCH_VERSION, patch.getVersion());
            editor.putString(SP_PATCH_ID, patch.getId());
        }else {
            editor.putString(SP_PATCH_VERSION, EMPTY);
            editor.putString(SP_PATCH_ID, EMPTY);
        }
        editor.apply();
    }

    /**
     * Returns at once after the timestamp check; the fetch and install run on the patch thread.
     */
    public static void updatePatch(final boolean isAutoFetch, final String diffTime){

        if(!checkTinkerNeedUpdate(isAutoFetch, diffTime)){
            TinkerConsole.putLog("Local patch is up to date!");
            return;
        }

        getPatchInfo(diffTime);
    }

    private static PatchVerifyResult verifyPatchInfo(String patchInfo){
        //解析补丁信息
        JSONObject patchJSON = createPatchJSONObject(patchInfo);
        if(patchJSON == null){
            //patch info空缺
            return new PatchVerifyResult(-1, null);
        }

        Patch patch = parsePatch(patchJSON);

        //若无可用的补丁
        if(patch == null){

            //非debuggable应用清除已有补丁
            if ((getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                TinkerApplicationHelper.cleanPatch(getApplicationLike());
            }
            return new PatchVerifyResult(-2, null);
        }

        SharedPreferences sp = getApplication().getSharedPreferences(SP_HOTFIX, Context.MODE_MULTI_PROCESS);
        String patchVersion = sp.getString(SP_PATCH_VERSION, EMPTY);
        String patchId = sp.getString(SP_PATCH_ID, EMPTY);
        // The same id and version as last recorded means the patch is already in place, so -3
        // carries the patch but nothing is downloaded.
        if(patch.getId().equals(patchId) && patch.getVersion().equals(patchVersion)){
            return new PatchVerifyResult(-3, patch);
        }

        //验证成功
        return new PatchVerifyResult(0, patch);
    }

    /**
     * 校验补丁文件信息
     * @param timestamp 时间戳
     * @param patchInfo 补丁信息
     * @return 返回校验结果和补丁
     */
    public static PatchVerifyResult checkAndCreatePatchInfo(String timestamp, String patchInfo){

        TinkerConsole.putLog(TinkerConsole.DIVIDER);

        TinkerConsole.putLog("Start to verify patch info");

        //校验结果codes：
        //. 0 : 校验成功
        //. -1: 补丁信息非法
        //. -2: 没有可用的补丁
        //. -3: 补丁已经安装

        PatchVerifyResult result = verifyPatchInfo(patchInfo);
        // Codes -2 and -3 record the timestamp at once so the next update with it is skipped, and
        // -1 records nothing so it is retried; 0 only caches the patch and leaves recording to the
        // install path.
        switch (result.resultCode){
            case -1:
                TinkerConsole.putLog("String of patch info is illegal");
                break;
            case -2:
                putPatch(timestamp, null);
                storeMajorPatchInfo(timestamp);
                TinkerConsole.putLog("Patch info is null, no patch need to be downloaded!");
                break;
            case -3:
                putPatch(timestamp, result.patch);
                storeMajorPatchInfo(timestamp);
                TinkerConsole.putLog("Patch info is invalid, no patch need to be downloaded!");
                break;
            case 0:
                putPatch(timestamp, result.patch);
                TinkerConsole.putLog("Patch info is verified OK!");
                break;
        }
        // Only codes 0 and -3 carry a patch to log.
        if(result.patch != null){
            TinkerConsole.putLog("\nPatch info result: " + result.patch.toString());
        }

        return result;
    }


    /**
     * Like getPatchInfo(String), but it hands a verified patch to the callback instead of
     * downloading it, and no timestamp is recorded here.
     */
    private static void getPatchInfo(final String timestamp, final QYTinkerManager.PatchCallback callback){

        PatchExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String patchInfo = fetchPatchInfo();
                if(patchInfo != null){

                    PatchVerifyResult result = checkAndCreatePatchInfo(timestamp, patchInfo);
                    //验证成功
                    if(result.resultCode == 0){
                        //分发结果
                        callback.onPatch(result.patch);
                    }
                }
            }
        });
    }

    public static void deletePatch(Application application){
        if(application != null){
            // Removes the Tinker patch directory directly, so it works before installTinker; a
            // null application does nothing.
            SharePatchFileUtil.deleteDir(SharePatchFileUtil.getPatchDirectory(application));
        }
    }

    public static String getLastPatchVersion(Context context){
        SharedPreferences sp = context.getSharedPreferences(SP_HOTFIX, Context.MODE_MULTI_PROCESS);
        return sp.getString(SP_PATCH_VERSION, EMPTY);
    }

    /**
     * After the timestamp check, fetches patch info on the patch thread and leaves download and
     * install to the callback.
     */
    public static void updatePatch(final boolean isAutoFetch, final String diffTime, final QYTinkerManager.PatchCallback callback){

        if(!checkTinkerNeedUpdate(isAutoFetch, diffTime)){
            TinkerConsole.putLog("Local patch is up to date!");
            return;
        }

        getPatchInfo(diffTime, callback);

    }

    public static void installPatch(Context context, final String patchPath){
        TinkerConsole.putLog(TinkerConsole.DIVIDER);
        TinkerConsole.putLog("Start to merge tinker patch!");
        File patch = new File(patchPath);
        // Unlike installPatch(String, String) this checks the file, lets exceptions from Tinker
        // propagate and records no timestamp.
        if(!patch.exists()){
            TinkerConsole.putLog("Patch file is not exist!");
            return;
        }
        TinkerInstaller.onReceiveUpgradePatch(context, patchPath);
    }

    /*
    * 1. 检查是否需要升级
    * 2. 如果需要，校验传入的补丁信息
    * 3. 校验成功后回调补丁
    * */

    public static void updatePatch(final boolean isAutoFetch, final String diffTime, final String patchInfo, final QYTinkerManager.PatchCallback callback){

        // Same timestamp check, but the caller supplies the patch info text, so no info request is
        // made; a null patchInfo ends the work silently.
        if(!checkTinkerNeedUpdate(isAutoFetch, diffTime)){
            TinkerConsole.putLog("Local patch is up to date!");
            return;
        }

        checkAndCreatePatchInfo(diffTime, patchInfo, callback);

    }
}
