/*
 * Declares the control surface for ad app downloads: starting, resuming, pausing and deleting
 * tasks, installing, listening for status changes and querying current states. Most calls name a
 * task by an AdAppDownloadExBean, and status comes back as an AdAppDownloadBean. Listeners come in
 * two forms, Callback<AdAppDownloadBean> and a raw IBinder, each with its own matching unregister
 * method.
 */
package org.velreren.video.module.api.adappdownload;

import android.app.Activity;
import android.os.IBinder;
import android.support.annotation.Keep;

import java.util.List;

import org.velreren.android.corejar.model.Game;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

@Keep
public interface IAdAppDownload {


    /*********
     * -----------------------开始下载（动作，每次调用都触发一次下载）
     **********/

    void startDownloadTask(String adAppName, Game game);

    /**
     * Overload of the form above that also takes a page type String and an Activity.
     */
    void startDownloadTask(String adAppName, Game game, String pageType, Activity activity);

    /*********
     * -----------------------恢复下载（动作，每次调用都触发一次下载）
     **********/


    void resumeDownloadTask(AdAppDownloadExBean adAppDownloadExBean, String pageType, Activity activity);

    void resumeDownloadTask(AdAppDownloadExBean adAppDownloadExBean);


    /*********
     * -----------------------删除任务（外部调用此方法后，请随机手动调用registerCallback的反注册，防止内存泄露）
     **********/
    void deleteDownloadTask(AdAppDownloadExBean adAppDownloadExBean);


    /*********
     * -----------------------暂停任务
     **********/
    void pauseDownloadTask(AdAppDownloadExBean adAppDownloadExBean);


    /*********
     * -----------------------安装
     **********/
    void installApp(AdAppDownloadExBean adAppDownloadExBean);

    /*********
     * -----------------------注册监听，返回此url的最新状态
     **********/
    AdAppDownloadBean registerCallback(AdAppDownloadExBean adAppDownloadExBean, Callback<AdAppDownloadBean> adAppDownloadCallback);

    /*********
     * -----------------------解绑反注册（务必处理好此方法的回调次数与注册一致，否者会造成内存泄露）
     **********/
    void unRegisterCallback(AdAppDownloadExBean adAppDownloadExBean, Callback<AdAppDownloadBean> adAppDownloadCallback);

    /**
     * Same shape as registerCallback, returning the current bean, but the listener is an IBinder,
     * a form that can cross process boundaries; pair it with unRegisterCallbackNew.
     */
    AdAppDownloadBean registerCallbackNew(AdAppDownloadExBean adAppDownloadExBean, IBinder adAppDownloadCallback);

    void unRegisterCallbackNew(AdAppDownloadExBean adAppDownloadExBean, IBinder adAppDownloadCallback);

    /*********
     * -----------------------获取查询接口
     **********/
    List<AdAppDownloadBean> getAllAdAppList();


    /**
     * updateData and updateAllData take a PluginCenterExBean rather than a download bean.
     */
    void updateData(PluginCenterExBean pluginCenterExBean);

    void updateAllData(PluginCenterExBean pluginCenterExBean);

    /**
     * Looks up a task's AdAppDownloadBean from an ex bean; unlike registerCallback, it takes no
     * listener.
     */
    AdAppDownloadBean getDataByUrlOrPackageName(AdAppDownloadExBean adAppDownloadExBean);

    /**
     * Return whether allow mobile download
     *
     * @return
     */
    boolean getAllowMobile();

    /**
     * Set allow mobile for download control
     *
     * @param allow
     *
     */
    void setAllowMobile(boolean allow);
}
