/*
 * Static entry point that forwards each call to PatchManager, for patch work, or to
 * PushSdkManager, for the dynamic SDK, adding no logic of its own. install must run first: it
 * hands the ApplicationLike and QYHotfix settings to PatchManager.installTinker and then registers
 * the same ApplicationLike with PushSdkManager. Most operations come in two overloads, one taking
 * an Application or Context and one without. updateSdk is the only method that starts its own
 * thread.
 */
package com.velreren.qyhotfix;

import android.app.Application;
import android.content.Context;

import com.velreren.qyhotfix.general.Patch;
import com.velreren.qyhotfix.manager.PatchManager;
import com.velreren.qyhotfix.manager.PushSdkManager;
import com.velreren.qyhotfix.reporter.IExternalReporter;
import com.tencent.tinker.entry.ApplicationLike;

import java.io.File;

import org.json.JSONObject;

public class QYTinkerManager {
    private static final String TAG = "Tinker.QYTinkerManager";

    private static ApplicationLike applicationLike;

    /**
     * Returns null when PatchManager cannot build a JSON object from the file, and otherwise
     * returns whatever PatchManager.parsePatch makes of it.
     */
    public static Patch createPatchEntity(String fileLocation) {

        JSONObject patch = PatchManager.createPatchJSONObject(fileLocation);

        if (patch != null) {
            return PatchManager.parsePatch(patch);
        } else {
            return null;
        }
    }

    public static void deleteDynamicSdk() {
        PushSdkManager.deleteDynamicSdk();
    }

    public static void deleteDynamicSdk(Application app) {
        PushSdkManager.deleteDynamicSdk(app);
    }

    public static void deletePatch() {
        PatchManager.deletePatch();
    }

    public static void deletePatch(Application app) {
        PatchManager.deletePatch(app);
    }

    public static void disableLoadSdk() {
        PushSdkManager.disableLoadSdk();
    }

    public static String getLoadedPatchVersion() {

        return PatchManager.getLastPatchVersion();
    }

    public static String getLoadedPatchVersion(Context context) {
        return PatchManager.getLastPatchVersion(context);
    }

    /**
     * The Tinker setup runs before the SDK manager is installed, and the ApplicationLike is also
     * kept in a static field that replaces any earlier one.
     */
    public static void install(ApplicationLike aLike, QYHotfix hotfix) {
        applicationLike = aLike;

        PatchManager.installTinker(aLike, hotfix);
        PushSdkManager.install(aLike);
    }

    public static void installPatch(String fileLocation, String md5) {
        PatchManager.installPatch(fileLocation, md5);
    }

    public static void installPatch(Context context, String path) {

        PatchManager.installPatch(context, path);
    }

    public static boolean installSdk(File sdkPatchFile) {
        return PushSdkManager.installSdk(sdkPatchFile);
    }

    public static boolean isSdkLoaded() {
        return PushSdkManager.isSdkLoaded();
    }

    public static void setExternalReporter(IExternalReporter reporter){
        PatchManager.setExternalReporter(reporter);
    }

    public static void setLoadSdk() {
        PushSdkManager.setLoadSdk("", "");
    }

    public static void setLoadSdk(String newRunningSdkMd5, String newRunningSdkSecurity) {
        PushSdkManager.setLoadSdk(newRunningSdkMd5, newRunningSdkSecurity);
    }

    public static void updatePatch(boolean needPoll, String serialNumber) {
        PatchManager.updatePatch(needPoll, serialNumber);
    }

    public static void updatePatch(boolean needPoll, String serialNumber, PatchCallback callBack) {
        PatchManager.updatePatch(needPoll, serialNumber, callBack);
    }

    public static void updatePatch(boolean needPoll, String serialNumber, String pingback, PatchCallback callBack) {
        PatchManager.updatePatch(needPoll, serialNumber, pingback, callBack);
    }

    /**
     * Each call starts a new thread and returns at once, so the caller gets no result here;
     * outcomes reach it only through callBack, which PushSdkManager.updateSdk receives on that
     * background thread.
     */
    public static void updateSdk(final String url, final String key, final int maxRetry,
                                 final UpdateCallback callBack) {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                PushSdkManager.updateSdk(url, key, maxRetry, callBack);
            }
        });

        thread.start();
    }

    /**
     * Passed through to PatchManager.updatePatch, which receives the callback.
     */
    public interface PatchCallback {

        void onPatch(Patch patch);
    }

    public interface UpdateCallback {

        void onFail();

        void onSucess();
    }

}
