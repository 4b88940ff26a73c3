/*
 * Declares host-app operations for other modules. They cover license, main activity and splash
 * checks, exit or restart, screenshot Bitmaps, a teens-mode time limit, notification and app
 * download requests, and diagnostic log getters. It has no fields or default methods.
 */
package org.velreren.video.module.api.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Keep;

import org.velreren.video.module.action.homepage.IIndexTipsHelper;
import org.velreren.video.module.client.initproxy.IGotInitProxyResponse;

@Keep
public interface IClientApi {

    boolean isShowingLicense();


    boolean isMainActivityExist();


    String getVipMenuTime();


    void exitOrRestartApp(boolean killApp);


    void openMainActivity(Activity activity);


    /**
     * 获取开机诊断日志
     * @return
     */
    String getDiagnoseLog();

    /**
     * 注册下载奖励弹出窗状态仅的监听仅供酷喵
     */
    void registerDownloadRewardPopup(boolean isCoodooStyle);

    /**
     * 反注册下载奖励弹出窗状态仅的监听仅供酷喵
     */
    void closeDownloadRewardPopup();


    IIndexTipsHelper getIndexTipsHelper();


    void notifyYouthModelChange(boolean isYouthModel, Bundle options);

    /**
     * 播放器来通知split跳转到主界面
     */
    void showMainContent(Bundle bundle);

    void showNavigationBar();

    void notifyCupidHasInit();

    /**
     * 判断是否是开屏界面
     * @return
     */
    boolean isSplashPage();

    Bitmap getPhoneIndexUINewScreenShoot();

    Bitmap getBottomNaviScreenShoot();

    boolean isTeensMode();

    boolean isTeensLimitationDuration();

    /**
     * Remaining time is returned as an int; updateRestLimitationTime below takes its argument in
     * seconds, by its parameter name.
     */
    int getRestLimitationTime();

    void updateRestLimitationTime(int seconds);

    void resetLimitationTime(boolean isNeedCountDown);

    void registerInitProxyResponse(IGotInitProxyResponse response);

    //创建一条信息
    void createNotificationForAPP(String title);

    /**
     * Takes the size as a String, fsize, alongside the URL and title.
     */
    void downloadAppNew(String url, String title, String fsize);

    String getAdLog();

}
