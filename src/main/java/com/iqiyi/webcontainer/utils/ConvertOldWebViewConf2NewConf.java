/*
 * Copies the fields of an old WebViewConfiguration into a CommonWebViewConfiguration builder and
 * builds the result; a null input yields a configuration with only builder defaults. Most fields
 * pass across unchanged, with three exceptions. A non-empty title also locks the title text. The
 * title-bar style is recomputed from two old fields. The window and bridge class names are chosen
 * in layers, each later rule overriding the earlier ones: the QYWebWndClassImpleAll default, then
 * the coupon-center classes, then a React Native window class, then any explicit names from the
 * old configuration.
 */
package com.iqiyi.webcontainer.utils;

import android.text.TextUtils;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;

import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

/**
 * 转换器
 */
public class ConvertOldWebViewConf2NewConf {
    /**
     * 将旧的WebViewConfiguration转换为CommonWebViewConfiguration
     */
    public static CommonWebViewConfiguration OldWebViewConf2NewConf(WebViewConfiguration oldWebViewConf) {
        //初始化构造器 生成模型及放置所有跳转需要的数据
        CommonWebViewConfiguration.Builder builder = new CommonWebViewConfiguration.Builder();
        if (oldWebViewConf != null) {
            //初始化WebViewConfiguration数据并放置入CommonWebViewConfiguration
            //加载url及标题
            builder.setLoadUrl(oldWebViewConf.loadUrl);
            // An empty title leaves both the builder's title and its lock at their defaults.
            if (!TextUtils.isEmpty(oldWebViewConf.title)) {
                builder.setTitle(oldWebViewConf.title);
                builder.setLockTitleText(true);
            }
            //自定义添加相关的参数
            builder.setDisableAutoAddParams(oldWebViewConf.disableAutoAddParams);
            //在后台加载
            builder.setShouldLoadPageInBg(oldWebViewConf.shouldLoadPageInBg);
            //要播放的视频来源
            builder.setPlaySource(oldWebViewConf.playSource);
            //是否Native直接播放视频
            builder.setOnlyInvokeVideo(oldWebViewConf.onlyInvokeVideo);
            //标题栏样式
            if (oldWebViewConf.isAltTitleBar) {
                // Example: the alternate bar with titleBarStyleType 0 maps to style 3, and the
                // plain bar with 0 maps to style 1. Any nonzero titleBarStyleType maps to 0 in
                // both cases.
                builder.setTitleBarStyle(oldWebViewConf.titleBarStyleType == 0 ? 3 : 0);
            } else {
                builder.setTitleBarStyle(oldWebViewConf.titleBarStyleType == 0 ? 1 : 0);
            }
            //继续初始化相关数据到CommonWebViewConfiguration
            builder.setWndClassName("QYWebWndClassImpleAll");
            builder.setWndClassPackageClassName("com.iqiyi.webcontainer.view.QYWebWndClassImpleAll");
            builder.setBridgerClassName("QYWebWndClassImpleAll");
            builder.setBridgerClassPackageClassName("com.iqiyi.webcontainer.view.QYWebWndClassImpleAll");
            //-----后续
            builder.setFinishToMainActivity(oldWebViewConf.finishToMainActivity);
            //------过滤到原生播放器
            builder.setFilterToNativePlayer(oldWebViewConf.filterToNativePlayer);
            //------选择原图
            builder.setShowOrigin(oldWebViewConf.showOrigin);
            builder.setUseOldJavaScriptOrScheme(oldWebViewConf.useOldJavaScriptOrScheme);
            //---横/竖屏 及屏幕方向
            builder.setScreenOrientation(oldWebViewConf.screenOrientation);
            builder.setADMonitorExtra(oldWebViewConf.adMonitorExtra);
            builder.setServerId(oldWebViewConf.serverId);
            builder.setADAppName(oldWebViewConf.adAppName);
            builder.setAddJs(oldWebViewConf.addJs);
            builder.setImmersionMode(oldWebViewConf.immersionMode);
            builder.setDisableHardwareAcceleration(oldWebViewConf.disableHardwareAcceleration);
            builder.setFinishBtnText(oldWebViewConf.finishBtnText);
            //------------- UI 数据处理
            builder.setTitleBarColor(oldWebViewConf.titleBarColor);
            builder.setTitleTextColor(oldWebViewConf.titleTextColor);
            builder.setCloseBtnColor(oldWebViewConf.closeBtnColor);
            builder.setFinishBtnDrawableLeft(oldWebViewConf.finishBtnDrawableLeft);
            //------捕捉JS异常
            builder.setIsCatchJSError(oldWebViewConf.catchJSError);


            // The coupon-center classes apply only when both couponKey and couponValue are
            // non-empty.
            if (!TextUtils.isEmpty(oldWebViewConf.couponKey) && !TextUtils.isEmpty(oldWebViewConf.couponValue)) {
                builder.setWndClassName("QYWebWndClassImple2CouponCenter");
                builder.setWndClassPackageClassName("org.velreren.android.video.commonwebview.QYWebWndClassImple2CouponCenter");
                builder.setBridgerClassName("QYWebWndClassImple2CouponCenter");
                builder.setBridgerClassPackageClassName("org.velreren.android.video.commonwebview.QYWebWndClassImple2CouponCenter");
                // A non-null rnParams swaps only the window class for the RN one; the bridge class
                // stays the coupon-center one.
                if (oldWebViewConf.rnParams != null) {
                    //兼容RN
                    builder.setWndClassName("QYWebWndClassImpleForRN");
                    builder.setWndClassPackageClassName("com.iqiyi.webcontainer.commonwebview.QYWebWndClassImpleForRN");
                }
            }

            // If either explicit window name is non-empty, both are copied. So a set class name
            // with an empty package name also overwrites the package with that empty value. This
            // overrides any coupon or RN choice made above.
            if (!TextUtils.isEmpty(oldWebViewConf.wndClassName) || !TextUtils.isEmpty(oldWebViewConf.wndClassPackageClassName)) {
                builder.setWndClassName(oldWebViewConf.wndClassName);
                builder.setWndClassPackageClassName(oldWebViewConf.wndClassPackageClassName);
            }


            // Same rule for the bridge pair, decided independently of the window pair.
            if (!TextUtils.isEmpty(oldWebViewConf.bridgerClassName) || !TextUtils.isEmpty(oldWebViewConf.bridgerClassPackageClassName)) {
                builder.setBridgerClassName(oldWebViewConf.bridgerClassName);
                builder.setBridgerClassPackageClassName(oldWebViewConf.bridgerClassPackageClassName);
            }


            //----注入的JS
            builder.setInjectJSUrl(oldWebViewConf.injectJSUrl);
            //----下载的URL
            builder.setDownloadUrl(oldWebViewConf.downloadUrl);
            //---下载图标
            builder.setADAppIconUrl(oldWebViewConf.adAppIconUrl);

            //CommonWebViewConfiguration 自己独有数据集合处理
            builder.setIsCommercial(oldWebViewConf.isCommercial);
            builder.setForbidScheme(oldWebViewConf.forbidScheme);
            builder.setPackageName(oldWebViewConf.packageName);
            builder.setOrientation(oldWebViewConf.orientation);
            builder.setShowCloseBtn(oldWebViewConf.showCloseBtn);
            builder.setShowBottomBtn(oldWebViewConf.showBottomBtn);
            builder.setAdExtrasInfo(oldWebViewConf.adExtrasInfo);
            builder.setNeedAudio(oldWebViewConf.needAudio);
            builder.setStatusBarSameColor(oldWebViewConf.statusBarSameColor);
            builder.setNeedFinishWebkit(oldWebViewConf.needFinishWebkit);
            builder.setUseNewMenuColor(oldWebViewConf.useNewMenuColor);
            builder.setImmersion(oldWebViewConf.immersion);
            builder.setIsOnlineService(oldWebViewConf.isOnlineService);
            builder.setEntrancesClass(oldWebViewConf.entrancesClass);
            builder.setFirstEntrance(oldWebViewConf.firstEntrance);
            builder.setSecondEntrance(oldWebViewConf.secondEntrance);
            builder.setStatusbarFontBlack(oldWebViewConf.statusbarFontBlack);
            builder.setStatusBarStartColor(oldWebViewConf.statusBarStartColor);
            builder.setStatusBarEndColor(oldWebViewConf.statusBarEndColor);
            builder.setTitleBarIconColor(oldWebViewConf.titleBarIconColor);
            builder.setThemeTransparent(oldWebViewConf.themeTransparent);

        }
        // Called with null, the builder is built without any setter having run.
        return builder.build();
    }
}
