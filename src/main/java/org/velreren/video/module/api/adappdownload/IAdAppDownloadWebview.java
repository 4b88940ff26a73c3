/*
 * Declares a narrower download-control contract for web view callers. It repeats IAdAppDownload's
 * start, resume, delete, pause, install, callback and query signatures, with the start methods'
 * first parameter named adUrl. It omits the IBinder listener pair and the allow-mobile getter and
 * setter.
 */
package org.velreren.video.module.api.adappdownload;

import android.app.Activity;
import android.support.annotation.Keep;

import java.util.List;

import org.velreren.android.corejar.model.Game;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

/**
 * 模块模块Webview调用
 */
@Keep
public interface IAdAppDownloadWebview {

    /**
     * 开启下载
     *
     * @param adUrl
     */
    void startDownloadTask(String adUrl, Game game);

    /**
     * Overload of the form above that adds a page type String and an Activity.
     */
    void startDownloadTask(String adUrl, Game game, String pageType, Activity activity);

    void resumeDownloadTask(AdAppDownloadExBean adAppDownloadExBean, String pageType, Activity activity);

    /**
     * 恢复下载
     */
    void resumeDownloadTask(AdAppDownloadExBean adAppDownloadExBean);

    /**
     * 删除下载
     */
    void deleteDownloadTask(AdAppDownloadExBean adAppDownloadExBean);

    /**
     * 暂停下载
     */
    void pauseDownloadTask(AdAppDownloadExBean adAppDownloadExBean);


    /**
     * Returns an AdAppDownloadBean as it subscribes; unRegisterCallback below takes the same two
     * parameter types and undoes it.
     */
    AdAppDownloadBean registerCallback(AdAppDownloadExBean adAppDownloadExBean, Callback<AdAppDownloadBean> adAppDownloadCallback);


    void unRegisterCallback(AdAppDownloadExBean adAppDownloadExBean, Callback<AdAppDownloadBean> adAppDownloadCallback);


    void installApp(AdAppDownloadExBean adAppDownloadExBean);


    List<AdAppDownloadBean> getAllAdAppList();

    void updateData(PluginCenterExBean pluginCenterExBean);

    void updateAllData(PluginCenterExBean pluginCenterExBean);

    /**
     * Query that returns one AdAppDownloadBean, where getAllAdAppList above returns them all as a
     * List.
     */
    AdAppDownloadBean getDataByUrlOrPackageName(AdAppDownloadExBean adAppDownloadExBean);


}
