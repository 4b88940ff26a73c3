/*
 * Every method is a static pass-through. It fetches the module through ModuleFetcher, checks it
 * for null and forwards its arguments unchanged. Methods that return a value give back the
 * module's answer, or null when there is no module. None of them throws or reports on its own when
 * the module is absent, so a missing module shows up only as a null result or a call that does
 * nothing.
 */
package com.iqiyi.webcontainer.utils;

import android.app.Activity;

import org.velreren.android.corejar.model.Game;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.api.adappdownload.IAdAppDownload;
import org.velreren.video.module.icommunication.Callback;

/**
 * The web container's way to the ad app download module: each call goes to the registered
 * IAdAppDownload module and does nothing (or answers null) while no module is registered.
 */
public class AdAppDownloadUtils {

    /**
     * Looked up again on every call instead of being kept in a field.
     */
    private static IAdAppDownload module() {
        return ModuleFetcher.getAdAppDownloadModule();
    }

    /**
     * A null result can mean either that no module is registered or that the module found no data;
     * the caller can't tell these apart.
     */
    public static AdAppDownloadBean getDataByUrlOrPackageName(AdAppDownloadExBean exBean) {
        IAdAppDownload module = module();
        return module == null ? null : module.getDataByUrlOrPackageName(exBean);
    }

    public static void startDownloadTask(String adAppName, Game game, String pageType, Activity activity) {
        IAdAppDownload module = module();
        if (module != null) {
            module.startDownloadTask(adAppName, game, pageType, activity);
        }
    }

    public static void resumeDownloadTask(AdAppDownloadExBean exBean, String pageType, Activity activity) {
        IAdAppDownload module = module();
        if (module != null) {
            module.resumeDownloadTask(exBean, pageType, activity);
        }
    }

    public static void pauseDownloadTask(AdAppDownloadExBean exBean) {
        IAdAppDownload module = module();
        if (module != null) {
            module.pauseDownloadTask(exBean);
        }
    }

    public static void installApp(AdAppDownloadExBean exBean) {
        IAdAppDownload module = module();
        if (module != null) {
            module.installApp(exBean);
        }
    }

    /**
     * Returns null without registering anything while no module is present, so the callback is
     * then never called.
     */
    public static AdAppDownloadBean registerCallback(AdAppDownloadExBean exBean, Callback<AdAppDownloadBean> callback) {
        IAdAppDownload module = module();
        return module == null ? null : module.registerCallback(exBean, callback);
    }

    public static void unRegisterCallback(AdAppDownloadExBean exBean, Callback<AdAppDownloadBean> callback) {
        IAdAppDownload module = module();
        if (module != null) {
            module.unRegisterCallback(exBean, callback);
        }
    }
}
