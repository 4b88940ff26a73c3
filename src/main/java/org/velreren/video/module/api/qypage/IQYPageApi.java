/*
 * Declares, with no implementation, the calls other modules make into the home page module: page
 * and launch state, red dots and message counts, subscriptions and follows, pingback reporting,
 * jumps to other pages, factories for card, web and picture fragments, ad UI and skin downloads.
 * @Keep marks the interface so code shrinking does not strip it. Several calls come as set/get
 * pairs over one value, such as hot launch, BI params and search from type.
 */
package org.velreren.video.module.api.qypage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.mymain.exbean.MinAppInfo;
import org.velreren.video.module.qypage.exbean.AbstractImageMaxAdPlayerController;
import org.velreren.video.module.qypage.exbean.BizTraceEvent;
import org.velreren.video.module.qypage.exbean.IPageCallback;
import org.velreren.video.module.qypage.exbean.IPageIntentHelper;
import org.velreren.video.module.qypage.exbean.IPageStorage;
import org.velreren.video.module.qypage.exbean.IPopCardPage;
import org.velreren.video.module.qypage.exbean.ISubscribeQueryCallback;
import org.velreren.video.module.qypage.exbean.MainPageLaunchState;
import org.velreren.video.module.qypage.exbean.QyPageExBean;
import org.velreren.video.module.qypage.exbean.QySubscriptionBean;
import org.velreren.video.module.qypage.exbean.ServiceCardOrderChangeMessageEvent;
import org.velreren.video.navigation.listener.INavigationLifecycle;
import org.velreren.video.navigation.listener.INavigationPage;

/**
 * The Home API for other modules
 */
@Keep
public interface IQYPageApi {
    /**
     * Takes no arguments, so the id returned can only come from state kept inside the
     * implementation.
     */
    String getCurPageId();

    void prepareLayout();

    void jumpToActionIndex(String requestCode, Activity source);

    void notifyInvitation(String url);

    void startArticlePublisher(Context context, int type, String codeAuth2, String userAuth);

    /**
     * Read side of the flag written by setHotLaunch.
     */
    boolean isHotLaunch();

    void setHotLaunch(boolean isHotLaunch);

    boolean hasNewMessage();

    void clearRedDot(String classPackageName);

    void notifyReddot(String label, boolean showorHide);

    /**
     * Returns the string last handed to setBiParams, if the implementation stores it.
     */
    String getBiParams();

    void setBiParams(String result);

    void clearMessageRedDot();

    /**
     * Gives a count as an int, where hasNewMessage only answers yes or no.
     */
    int getNewMessageCount();

    void reportMsg(String bookId);

    void setFromS2(String s2);

    /**
     * Returns void, so any outcome reaches the caller only through the ISubscribeQueryCallback.
     */
    void addMovieSubscription(QySubscriptionBean bean, ISubscribeQueryCallback callback);

    void cancelMovieSubscription(QySubscriptionBean bean, ISubscribeQueryCallback callback);

    /**
     * Answers with an int rather than a boolean, keyed by album id alone, while add and cancel
     * take a full QySubscriptionBean.
     */
    int isMovieSubscription(String albumId);

    /**
     * No-argument form; the overload below asks about one player by long id.
     */
    boolean hasFollowed();

    /**
     * Takes a numeric long uid, matching removeFollowedUserFromList below.
     */
    void addFollowedUserToList(long uid);

    void removeFollowedUserFromList(long uid);

    boolean hasFollowed(long playerId);

    boolean isFirstTab(INavigationPage tab);

    /**
     * Data and card model are plain Object, so the compiler checks nothing about them; the Bundle
     * carries extra pingback data.
     */
    void reportClick(Object data, Object cardModel, Bundle v);

    void reportClickWithId(int blockId, Object cardModel, Object parent, Bundle attachDataForPingBack);

    void onClickForBaseCard(Activity activity, Object data, Bundle attachDataForPingBack);

    void showIfNeedByIndex(Activity activity);

    /**
     * Same Activity argument as showIfNeedByIndex; no delay length is passed in, so any delay is
     * fixed by the implementation.
     */
    void showIfNeedByIndexDelay(Activity activity);

    void startFeedPublisher(Context context, QyPageExBean qyPlayerExBean);

    void toVIPClubPage(Context context);

    void toVIPRecommendPage(Context context);

    void showBillBoardWebView(Activity activity, String url, int from);

    void bizTrace(BizTraceEvent event);

    void checkScoreIcon(INavigationPage tab);

    void setTeenagerMode(boolean isClosed);

    int needUpdateVipTabRedDot();

    void notifyUpdateAdId(String adId);

    void intentToCategoryDetailActivity(Context context, String groupId);

    boolean isHttpDnsAbTestCategory(String category);

    Fragment createCardFragment(FragmentActivity supportFragmentManager, String tvId);

    IPopCardPage createCardPage(Activity activity, String url, Object data, View.OnClickListener listener);

    /**
     * These three update calls and resetTopMenuCacheInfo take no arguments, so each acts only on
     * state the implementation already holds.
     */
    void updateMenuByLocalSiteInitChanged();

    void updateMenuByTimestampInitChanged();

    void updateMenuByTimestampLocalSiteInitChanged();

    void resetTopMenuCacheInfo();

    void jump2MainTKUri(Context context, int page, String fromS1, String fromS2);

    void jump2CinemaDetailTKUri(Context context, String cinemaId, String movieId, String cityId, String cinemaName, String pageName);

    void jump2MovieDetailTKUri(Context context, String movieId, String cinemaId, String cityId, String pageName);

    void jump2CinemaListByMovieIdTKUri(Context context, String movieId, String cityId, String pageName);

    void jump2BaiduTicketPageWithPassPortState(Context context, int loginState, String extArgs, String fromS2);

    void requestDomainListIfNeedForImageFlow();

    void saveVersionForImageFlow(String version);

    void saveLiveCategoryIds(String liveCategoryIds);

    String getLiveCategoryIds();

    /**
     * Returns the image flow domains as a String-to-String map.
     */
    Map<String, String> getDomainMapForImageFlow();

    boolean canShowRecAppDownloadDialog();

    /**
     * Returns Object, so callers must cast the dialog to the type the implementation builds.
     */
    Object newInstanceRecAppDownloadDialog(Activity activity, Object note);

    void saveOutPlayerAction();

    void notifyLiveCenterIconState(String show, String icon);

    void flushHugeScreenAdUi();

    String getLastFromRpage();

    void setSearchFromType(String fromType);

    void setSearchResult(boolean hasResult);

    void notifyServiceCardOrderChange(ServiceCardOrderChangeMessageEvent event);

    List<MinAppInfo> getServiceCardOrder();

    boolean isShowRedDotOnServiceTab();

    void setServiceOrderChangeStr(String str_order);

    void openPlayer(Context context, Object cardModel, int delayInMills);

    String getSearchFromType();

    /**
     * Takes the launch state and a Runnable, unlike tryMainPageLaunchNode, which takes only the
     * state.
     */
    void removeMainPageLauchSyncBarrier(MainPageLaunchState mainPageLaunchState, Runnable runnable);

    void tryMainPageLaunchNode(MainPageLaunchState mainPageLaunchState);

    void triggerDatasetObserverChanged();

    void naviTabClickPingback(String tabId, String reg);

    void naviTabSwitchPingback(String tabId, String reg);

    void naviTabDoubleClickPingback(String tabId, String reg);

    void reportBizError(Throwable bizData, String bizType);

    void hugeAdsVideoPause(String from);

    void hugeAdsVideoResume(String from);

    String getRecommendCacheKey();

    void notifyHomePageTeenagerModeChanged(Context context);

    boolean hasPopShowing();

    void setHomeDataCacheTime(String key, String time);

    IPageIntentHelper getPageIntentHelper(Context context);

    void pageTipsVisitTab(String tabId);

    /**
     * Returns a support Fragment the caller must attach to its own activity.
     */
    Fragment createCardV3Page(String url, boolean userSkinConfig, boolean userShareElementAnimation);

    void sendPingbackForBiSwitch(boolean onlyTrack);

    void sendBatchPingback(Activity activity, Object block, Bundle attachDataForPingBack);

    /**
     * Returns Object, so the finder must be cast before use.
     */
    Object newInstanceCardV3ActionFinder();

    void setFinishedHugeScreenAdUiData(String key);

    String buildPingbackSourceUrl(Context context, String sourceUrl);

    Fragment createPictureFragment(ArrayList<String> images, String start);

    boolean isJoinActionTipsShowing();

    void showJoinActionTips(View refresh, boolean loadResult, Activity activity, String pageName, String currentVideoTitle);

    void dismissJoinActionTips(String pageName);

    void notifyBaikeCardV3PagePlayerVisibilityChanged(boolean mHasPlayer, String url);

    void setJumpPlugin();

    /**
     * Both this overload and the next build the same page; the next one adds a Callback<String>
     * for the title.
     */
    Fragment createBaikeCardV3Page(String url, boolean userSkinConfig, boolean isRenewPage, boolean userSkinConfig1, boolean isLiveBottomLayerMode, boolean userShareElementAnimation);

    Fragment createBaikeCardV3Page(String url, boolean userSkinConfig, boolean isRenewPage, boolean userSkinConfig1, boolean isLiveBottomLayerMode, boolean userShareElementAnimation, Callback<String> titleCallback);

    Fragment createJPFragment(String url, int openJpType, Bundle bundle);

    Fragment createBaikeAnchorCardV3Page(String url, boolean userSkinConfig, boolean isRenewPage, boolean cardNeedTrans);

    boolean isPlayForIMaxAd();

    /**
     * Overlay variant of getIMaxAdPlayerController that also takes an isLandscape flag.
     */
    AbstractImageMaxAdPlayerController getIMaxAdPlayerControllerOverLayer(Context context, boolean isLandscape);

    AbstractImageMaxAdPlayerController getIMaxAdPlayerController(Context context);

    void initHugeScreenAdUiData(String roomId);

    void sendRewardPayResult(Context context, Intent data);

    void requestLocation(Context context);

    /**
     * Returns Object, leaving the caller to cast the result.
     */
    Object initCardApplication();

    void showFilmTicketsActionWebview(Activity activity, String adshow, String previewUrl, String rpage);

    /**
     * The boolean result tells the caller whether the dialog path was taken, given the context and
     * int type.
     */
    boolean showPushSwitchDialogIfNeed(Context context, int type);

    /**
     * hasNewReminder is a boxed Boolean, so a caller can pass null; how null is handled rests with
     * the implementation.
     */
    void openCategoryRecommendPage(Context context, Object title, Boolean hasNewReminder);

    void initHomeDataController();

    /**
     * Extras go in as a String-to-Object map beside the URL, title and two flags.
     */
    void openInsideWebView(Context context, String url, String title, boolean payEnbale, Map<String, Object> extras, boolean showRecomAd);

    void gotoIshowPage(Context context, String ishowScheme, String fromSource);

    boolean isBindRecommendPageData();

    void showRewardDialog(Activity activity, String fansId, String fansIcon, String fansTitle, String tip);

    View getPreloadXmlView(int layoutResId, View rootView, int width, int height);

    void updateTopMenuTab(String tabId, int index, String menuName, String menuNameBigV);

    void onAdErrorPopLow();

    void handleClickAd(Activity activity, View v, Object adObject);

    List<INavigationLifecycle> getNavigationLifeCycle();

    /**
     * Returns void, so the outcome of the download with the given image URL and CRC arrives only
     * through the IPageCallback.
     */
    void downloadDubiSkinPkg(Context context, String imgUrl, String crc, IPageCallback callback);

    void clearSkin();

    /**
     * Takes a boxed Boolean, so null is a possible argument.
     */
    void hugeAdsRegisterNaviChange(Boolean isNaviChange);

    /**
     * Hands back page storage tied to the given Context.
     */
    IPageStorage getPageStorage(Context context);
}
