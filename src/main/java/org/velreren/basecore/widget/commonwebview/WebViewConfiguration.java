package org.velreren.basecore.widget.commonwebview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The old-style web page configuration: callers fill it through Builder, and
 * ConvertOldWebViewConf2NewConf turns it into a CommonWebViewConfiguration. It travels in intents,
 * so it is Parcelable.
 */
public class WebViewConfiguration implements Parcelable {
    public String loadUrl;
    public String title;
    public boolean disableAutoAddParams;
    public boolean shouldLoadPageInBg;
    public String playSource;
    public boolean onlyInvokeVideo;
    public boolean isAltTitleBar;
    public int titleBarStyleType;
    public boolean finishToMainActivity;
    public boolean filterToNativePlayer;
    public boolean showOrigin;
    public boolean useOldJavaScriptOrScheme;
    public String screenOrientation;
    public String adMonitorExtra;
    public String serverId;
    public String adAppName;
    public String adAppIconUrl;
    public boolean addJs;
    public boolean immersionMode;
    public boolean disableHardwareAcceleration;
    public String finishBtnText;
    public int titleBarColor;
    public int titleTextColor;
    public int closeBtnColor;
    public int finishBtnDrawableLeft;
    public boolean catchJSError;
    public String couponKey;
    public String couponValue;
    public String rnParams;
    public String wndClassName;
    public String wndClassPackageClassName;
    public String bridgerClassName;
    public String bridgerClassPackageClassName;
    public String injectJSUrl;
    public String downloadUrl;
    public int isCommercial;
    public int forbidScheme;
    public String packageName;
    public boolean orientation;
    public boolean showCloseBtn;
    public boolean showBottomBtn;
    public String adExtrasInfo;
    public boolean needAudio;
    public boolean statusBarSameColor;
    public boolean needFinishWebkit;
    public boolean useNewMenuColor;
    public boolean immersion;
    public boolean isOnlineService;
    public String entrancesClass;
    public String firstEntrance;
    public String secondEntrance;
    public int statusbarFontBlack;
    public int statusBarStartColor;
    public int statusBarEndColor;
    public int titleBarIconColor;
    public boolean themeTransparent;
    public boolean fullScreen;
    public boolean haveMoreOperationView;

    public WebViewConfiguration() {
    }

    protected WebViewConfiguration(Parcel in) {
        String[] s = in.createStringArray();
        int[] n = in.createIntArray();
        boolean[] b = in.createBooleanArray();
        loadUrl = s[0]; title = s[1]; playSource = s[2]; screenOrientation = s[3]; adMonitorExtra = s[4];
        serverId = s[5]; adAppName = s[6]; adAppIconUrl = s[7]; finishBtnText = s[8]; couponKey = s[9];
        couponValue = s[10]; rnParams = s[11]; wndClassName = s[12]; wndClassPackageClassName = s[13];
        bridgerClassName = s[14]; bridgerClassPackageClassName = s[15]; injectJSUrl = s[16];
        downloadUrl = s[17]; packageName = s[18]; adExtrasInfo = s[19]; entrancesClass = s[20];
        firstEntrance = s[21]; secondEntrance = s[22];
        titleBarStyleType = n[0]; titleBarColor = n[1]; titleTextColor = n[2]; closeBtnColor = n[3];
        finishBtnDrawableLeft = n[4]; isCommercial = n[5]; forbidScheme = n[6]; statusbarFontBlack = n[7];
        statusBarStartColor = n[8]; statusBarEndColor = n[9]; titleBarIconColor = n[10];
        disableAutoAddParams = b[0]; shouldLoadPageInBg = b[1]; onlyInvokeVideo = b[2]; isAltTitleBar = b[3];
        finishToMainActivity = b[4]; filterToNativePlayer = b[5]; showOrigin = b[6];
        useOldJavaScriptOrScheme = b[7]; addJs = b[8]; immersionMode = b[9];
        disableHardwareAcceleration = b[10]; catchJSError = b[11]; orientation = b[12]; showCloseBtn = b[13];
        showBottomBtn = b[14]; needAudio = b[15]; statusBarSameColor = b[16]; needFinishWebkit = b[17];
        useNewMenuColor = b[18]; immersion = b[19]; isOnlineService = b[20]; themeTransparent = b[21];
        fullScreen = b[22]; haveMoreOperationView = b[23];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{loadUrl, title, playSource, screenOrientation, adMonitorExtra,
                serverId, adAppName, adAppIconUrl, finishBtnText, couponKey, couponValue, rnParams, wndClassName,
                wndClassPackageClassName, bridgerClassName, bridgerClassPackageClassName, injectJSUrl,
                downloadUrl, packageName, adExtrasInfo, entrancesClass, firstEntrance, secondEntrance});
        dest.writeIntArray(new int[]{titleBarStyleType, titleBarColor, titleTextColor, closeBtnColor,
                finishBtnDrawableLeft, isCommercial, forbidScheme, statusbarFontBlack, statusBarStartColor,
                statusBarEndColor, titleBarIconColor});
        dest.writeBooleanArray(new boolean[]{disableAutoAddParams, shouldLoadPageInBg, onlyInvokeVideo,
                isAltTitleBar, finishToMainActivity, filterToNativePlayer, showOrigin, useOldJavaScriptOrScheme,
                addJs, immersionMode, disableHardwareAcceleration, catchJSError, orientation, showCloseBtn,
                showBottomBtn, needAudio, statusBarSameColor, needFinishWebkit, useNewMenuColor, immersion,
                isOnlineService, themeTransparent, fullScreen, haveMoreOperationView});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WebViewConfiguration> CREATOR = new Creator<WebViewConfiguration>() {
        @Override
        public WebViewConfiguration createFromParcel(Parcel in) {
            return new WebViewConfiguration(in);
        }

        @Override
        public WebViewConfiguration[] newArray(int size) {
            return new WebViewConfiguration[size];
        }
    };

    public static class Builder {
        private final WebViewConfiguration conf = new WebViewConfiguration();

        public Builder setLoadUrl(String loadUrl) {
            conf.loadUrl = loadUrl;
            return this;
        }

        public Builder setTitle(String title) {
            conf.title = title;
            return this;
        }

        public Builder setDisableAutoAddParams(boolean disableAutoAddParams) {
            conf.disableAutoAddParams = disableAutoAddParams;
            return this;
        }

        public Builder setOnlyInvokeVideo(boolean onlyInvokeVideo) {
            conf.onlyInvokeVideo = onlyInvokeVideo;
            return this;
        }

        public Builder setShouldLoadPageInBg(boolean shouldLoadPageInBg) {
            conf.shouldLoadPageInBg = shouldLoadPageInBg;
            return this;
        }

        public Builder setWndClassPackageClassName(String wndClassPackageClassName) {
            conf.wndClassPackageClassName = wndClassPackageClassName;
            return this;
        }

        public Builder setBridgerClassPackageClassName(String bridgerClassPackageClassName) {
            conf.bridgerClassPackageClassName = bridgerClassPackageClassName;
            return this;
        }

        public Builder setIsCommercial(boolean isCommercial) {
            conf.isCommercial = isCommercial ? 1 : 0;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            conf.fullScreen = fullScreen;
            return this;
        }

        public Builder setHaveMoreOperationView(boolean haveMoreOperationView) {
            conf.haveMoreOperationView = haveMoreOperationView;
            return this;
        }

        public Builder setShowCloseBtn(boolean showCloseBtn) {
            conf.showCloseBtn = showCloseBtn;
            return this;
        }

        public WebViewConfiguration build() {
            return conf;
        }
    }
}
