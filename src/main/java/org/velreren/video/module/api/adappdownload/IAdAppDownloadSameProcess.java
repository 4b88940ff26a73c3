package org.velreren.video.module.api.adappdownload;

import android.app.Activity;
import android.support.annotation.Keep;

import org.velreren.android.corejar.model.Game;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;

/**
 * 同进程使用
 */
@Keep
public interface IAdAppDownloadSameProcess {


    /*********
     * -----------------------开始下载（动作，每次调用都触发一次下载）
     **********/

    void startDownloadTask(String adAppName, Game game, String pageType, Activity activity);

    /*********
     * -----------------------恢复下载（动作，每次调用都触发一次下载）
     **********/


    void resumeDownloadTask(AdAppDownloadExBean adAppDownloadExBean, String pageType, Activity activity);

}
