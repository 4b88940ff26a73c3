/*
 * Static accessors that each look up one module from ModuleManager by a fixed string key together
 * with the interface class expected for it, and return whatever getModule gives back. Callers get
 * a typed module without repeating the key. The key and class in each method form a pair, so
 * changing one without the other would ask the manager for a different module than the return type
 * promises.
 */
package com.iqiyi.webcontainer.utils;

import org.velreren.video.module.api.ISplashScreenApi;
import org.velreren.video.module.api.adappdownload.IAdAppDownload;
import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.api.download.IDownloadServiceApi;
import org.velreren.video.module.api.feedback.IFeedbackApi;
import org.velreren.video.module.api.message.IMessageDispatchApi;
import org.velreren.video.module.api.player.IPlayerApi;
import org.velreren.video.module.api.qynavigation.INavigationApi;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.api.search.IQYSearchApi;
import org.velreren.video.module.api.verticalplayer.IQYVerticalPlayerApi;
import org.velreren.video.module.v2.ModuleManager;

/**
 * Final and holding only static methods, so it is used through the class name and cannot be
 * subclassed.
 */
public final class ModuleFetcher
{
    public static IAdAppDownload getAdAppDownloadModule()
    {
        return ModuleManager.getModule("adappdownload", IAdAppDownload.class);
    }
    
    public static IDownloadApi getDownloadModule()
    {
        return ModuleManager.getModule("download", IDownloadApi.class);
    }
    
    public static IDownloadServiceApi getDownloadServiceModule()
    {
        return ModuleManager.getModule("download_service", IDownloadServiceApi.class);
    }
    
    /**
     * The key is "qyfeedback", not "feedback", so the string must stay as it is when renaming this
     * method.
     */
    public static IFeedbackApi getFeedbackModule()
    {
        return ModuleManager.getModule("qyfeedback", IFeedbackApi.class);
    }
    
    public static IMessageDispatchApi getMessageDispatchModule()
    {
        return ModuleManager.getModule("message_dispatch", IMessageDispatchApi.class);
    }
    
    public static INavigationApi getNavigationModule()
    {
        return ModuleManager.getModule("navigation", INavigationApi.class);
    }
    
    public static IPlayerApi getPlayerModule()
    {
        return ModuleManager.getModule("player", IPlayerApi.class);
    }
    
    public static IQYPageApi getQYPageModule()
    {
        return ModuleManager.getModule("qypage", IQYPageApi.class);
    }
    
    /**
     * The key "vertical_player" selects the vertical player module, which is separate from the
     * "player" key used just above.
     */
    public static IQYVerticalPlayerApi getQYVerticalPlayerModule()
    {
        return ModuleManager.getModule("vertical_player", IQYVerticalPlayerApi.class);
    }
    
    /**
     * The method name says search, while the return type is IQYSearchApi and the key is plain
     * "search".
     */
    public static IQYSearchApi getSearchModule()
    {
        return ModuleManager.getModule("search", IQYSearchApi.class);
    }
    
    public static ISplashScreenApi getSplashScreenModule()
    {
        return ModuleManager.getModule("splash_screen", ISplashScreenApi.class);
    }
}
