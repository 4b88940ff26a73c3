/* A stand-in for the API of the open-ad SDK's "openAd" module (an ad service: not served, not rebuilt), not the real library: only the members BaiduStimulateVideoAgentCallback calls. No module implements it here, so ModuleManager.getModule("openAd", IOpenAdApi.class) gives its empty fallback. */
package com.iqiyi.ads.api;

import org.velreren.video.module.icommunication.Callback;

public interface IOpenAdApi {
    void initSDK(String params);

    void newRewardedVideoAd(String params, Callback<String> callback);

    void loadAd();

    boolean isReady();

    void showAd();

    void pause();

    void resume();

    void setAppSid(String params);

    void newBannerAd(String posId, Callback<String> callback);

    void setAlpha(float alpha);

    void setBackgroundColor(int color);

    void destroy();
}
