/*
 * Holds a web page's settings as public fields, most with their defaults set at declaration, and
 * carries them between components as a Parcelable. Builder fills a fresh instance through chained
 * setters, and build hands that same instance back. The Parcel constructor and writeToParcel must
 * read and write the fields in the same order and with the same types: strings first, then
 * booleans as 1 or 0, then ints, then the Bundle. A new field has to be added at the same position
 * in both.
 */
package org.velreren.basecore.widget.commonwebview;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The older configuration of a web page (URL, title, window and bridge classes, title bar and
 * status bar looks, ad and download data), built with {@link Builder}; the web container turns it
 * into a CommonWebViewConfiguration (ConvertOldWebViewConf2NewConf). Defaults are those of the
 * newer configuration, but the title bar is the decorated one (isAltTitleBar).
 */
public class WebViewConfiguration implements Parcelable {

    public String adAppIconUrl;
    public String adAppName;
    public String adExtrasInfo = "";
    public String adMonitorExtra;
    public String bridgerClassName;
    public String bridgerClassPackageClassName;
    public String couponKey;
    public String couponValue;
    public String downloadUrl = "";
    public String entrancesClass = "";
    /**
     * Starts as the text "undefined", not null; a parcelled copy keeps whatever value is set, null
     * included.
     */
    public String finishBtnText = "undefined";
    public String firstEntrance = "";
    public String injectJSUrl;
    public String loadUrl;
    public String packageName;
    public String playSource;
    public String screenOrientation;
    public String secondEntrance = "";
    public String serverId;
    public String title;
    public String wndClassName;
    public String wndClassPackageClassName;
    public boolean addJs;
    public boolean catchJSError = true;
    public boolean disableAutoAddParams;
    public boolean disableHardwareAcceleration;
    public boolean filterToNativePlayer = true;
    public boolean finishToMainActivity;
    public boolean fullScreen;
    public boolean immersion;
    public boolean immersionMode;
    /**
     * The decorated title bar (style 3 once converted), whose right view holds the share button,
     * the more-operations menu and the menus a page shows (JSBRIDGE_SHOW_MENU); a page opened
     * without more operations (setHaveMoreOperationView(false)) gets the plain bar.
     */
    public boolean isAltTitleBar = true;
    public boolean isOnlineService;
    public boolean needAudio = true;
    public boolean needFinishWebkit;
    public boolean onlyInvokeVideo;
    public boolean orientation;
    public boolean shouldLoadPageInBg;
    public boolean showBottomBtn = true;
    public boolean showCloseBtn;
    public boolean showOrigin = true;
    public boolean statusBarSameColor = true;
    public boolean themeTransparent;
    public boolean useNewMenuColor;
    public boolean useOldJavaScriptOrScheme = true;
    /**
     * ARGB colors: 0xffb0b0b0 is an opaque grey, 0xff191919 is near-black and 0xffffffff is white,
     * and the ff alpha byte makes each one opaque.
     */
    public int closeBtnColor = 0xffb0b0b0;
    /**
     * Starts at -1, not the int default of 0, as statusbarFontBlack does; code reading it sees -1
     * until something sets it.
     */
    public int finishBtnDrawableLeft = -1;
    public int forbidScheme;
    /**
     * Stored as an int; the Builder writes only 1 or 0, but direct assignment can hold any value,
     * and that value is parcelled as it is.
     */
    public int isCommercial;
    public int statusBarEndColor;
    public int statusBarStartColor;
    public int statusbarFontBlack = -1;
    public int titleBarColor = 0xff191919;
    public int titleBarIconColor;
    public int titleBarStyleType;
    public int titleTextColor = 0xffffffff;
    /**
     * May stay null; writeBundle and readBundle carry a null Bundle through a Parcel as null.
     */
    public Bundle rnParams;

    /**
     * Keeps every declared default; the Builder starts from one of these.
     */
    public WebViewConfiguration() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel; each read must match the write
     * at the same position, or every later field gets the wrong value.
     */
    protected WebViewConfiguration(Parcel in) {
        adAppIconUrl = in.readString();
        adAppName = in.readString();
        adExtrasInfo = in.readString();
        adMonitorExtra = in.readString();
        bridgerClassName = in.readString();
        bridgerClassPackageClassName = in.readString();
        couponKey = in.readString();
        couponValue = in.readString();
        downloadUrl = in.readString();
        entrancesClass = in.readString();
        finishBtnText = in.readString();
        firstEntrance = in.readString();
        injectJSUrl = in.readString();
        loadUrl = in.readString();
        packageName = in.readString();
        playSource = in.readString();
        screenOrientation = in.readString();
        secondEntrance = in.readString();
        serverId = in.readString();
        title = in.readString();
        wndClassName = in.readString();
        wndClassPackageClassName = in.readString();
        // Booleans travel as ints, and any non-zero int reads as true; a default instance comes
        // back with catchJSError true because it was written as 1.
        addJs = in.readInt() != 0;
        catchJSError = in.readInt() != 0;
        disableAutoAddParams = in.readInt() != 0;
        disableHardwareAcceleration = in.readInt() != 0;
        filterToNativePlayer = in.readInt() != 0;
        finishToMainActivity = in.readInt() != 0;
        fullScreen = in.readInt() != 0;
        immersion = in.readInt() != 0;
        immersionMode = in.readInt() != 0;
        isAltTitleBar = in.readInt() != 0;
        isOnlineService = in.readInt() != 0;
        needAudio = in.readInt() != 0;
        needFinishWebkit = in.readInt() != 0;
        onlyInvokeVideo = in.readInt() != 0;
        orientation = in.readInt() != 0;
        shouldLoadPageInBg = in.readInt() != 0;
        showBottomBtn = in.readInt() != 0;
        showCloseBtn = in.readInt() != 0;
        showOrigin = in.readInt() != 0;
        statusBarSameColor = in.readInt() != 0;
        themeTransparent = in.readInt() != 0;
        useNewMenuColor = in.readInt() != 0;
        useOldJavaScriptOrScheme = in.readInt() != 0;
        // Ints are read as written, so colors keep their alpha byte and the -1 defaults stay -1.
        closeBtnColor = in.readInt();
        finishBtnDrawableLeft = in.readInt();
        forbidScheme = in.readInt();
        isCommercial = in.readInt();
        statusBarEndColor = in.readInt();
        statusBarStartColor = in.readInt();
        statusbarFontBlack = in.readInt();
        titleBarColor = in.readInt();
        titleBarIconColor = in.readInt();
        titleBarStyleType = in.readInt();
        titleTextColor = in.readInt();
        // The class's own loader is passed so that Parcelable values inside the Bundle can be
        // found when it is unpacked.
        rnParams = in.readBundle(getClass().getClassLoader());
    }

    /**
     * Writes the fields in the exact order the Parcel constructor reads them; flags is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adAppIconUrl);
        dest.writeString(adAppName);
        dest.writeString(adExtrasInfo);
        dest.writeString(adMonitorExtra);
        dest.writeString(bridgerClassName);
        dest.writeString(bridgerClassPackageClassName);
        dest.writeString(couponKey);
        dest.writeString(couponValue);
        dest.writeString(downloadUrl);
        dest.writeString(entrancesClass);
        dest.writeString(finishBtnText);
        dest.writeString(firstEntrance);
        dest.writeString(injectJSUrl);
        dest.writeString(loadUrl);
        dest.writeString(packageName);
        dest.writeString(playSource);
        dest.writeString(screenOrientation);
        dest.writeString(secondEntrance);
        dest.writeString(serverId);
        dest.writeString(title);
        dest.writeString(wndClassName);
        dest.writeString(wndClassPackageClassName);
        // True becomes 1 and false becomes 0.
        dest.writeInt(addJs ? 1 : 0);
        dest.writeInt(catchJSError ? 1 : 0);
        dest.writeInt(disableAutoAddParams ? 1 : 0);
        dest.writeInt(disableHardwareAcceleration ? 1 : 0);
        dest.writeInt(filterToNativePlayer ? 1 : 0);
        dest.writeInt(finishToMainActivity ? 1 : 0);
        dest.writeInt(fullScreen ? 1 : 0);
        dest.writeInt(immersion ? 1 : 0);
        dest.writeInt(immersionMode ? 1 : 0);
        dest.writeInt(isAltTitleBar ? 1 : 0);
        dest.writeInt(isOnlineService ? 1 : 0);
        dest.writeInt(needAudio ? 1 : 0);
        dest.writeInt(needFinishWebkit ? 1 : 0);
        dest.writeInt(onlyInvokeVideo ? 1 : 0);
        dest.writeInt(orientation ? 1 : 0);
        dest.writeInt(shouldLoadPageInBg ? 1 : 0);
        dest.writeInt(showBottomBtn ? 1 : 0);
        dest.writeInt(showCloseBtn ? 1 : 0);
        dest.writeInt(showOrigin ? 1 : 0);
        dest.writeInt(statusBarSameColor ? 1 : 0);
        dest.writeInt(themeTransparent ? 1 : 0);
        dest.writeInt(useNewMenuColor ? 1 : 0);
        dest.writeInt(useOldJavaScriptOrScheme ? 1 : 0);
        dest.writeInt(closeBtnColor);
        dest.writeInt(finishBtnDrawableLeft);
        dest.writeInt(forbidScheme);
        dest.writeInt(isCommercial);
        dest.writeInt(statusBarEndColor);
        dest.writeInt(statusBarStartColor);
        dest.writeInt(statusbarFontBlack);
        dest.writeInt(titleBarColor);
        dest.writeInt(titleBarIconColor);
        dest.writeInt(titleBarStyleType);
        dest.writeInt(titleTextColor);
        // The Bundle goes last, matching the last read in the Parcel constructor.
        dest.writeBundle(rnParams);
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special contents are flagged for this object.
        return 0;
    }

    /**
     * The platform uses this to rebuild instances from a Parcel and to make typed arrays of them;
     * the field must be public, static and named CREATOR.
     */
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

    /**
     * Chains setters on one private instance. build returns that same instance rather than a copy,
     * so setters called after build change the object already handed out, and calling build twice
     * gives one object.
     */
    public static class Builder {

        /**
         * Starts with all declared defaults, so a field whose setter is never called keeps its
         * default; for example, isAltTitleBar stays true.
         */
        private final WebViewConfiguration conf = new WebViewConfiguration();

        /**
         * Like each setter here, stores its argument unchanged, null included, and returns this so
         * that calls can chain.
         */
        public Builder setLoadUrl(String value) {
            conf.loadUrl = value;
            return this;
        }

        public Builder setTitle(String value) {
            conf.title = value;
            return this;
        }

        public Builder setDisableAutoAddParams(boolean value) {
            conf.disableAutoAddParams = value;
            return this;
        }

        public Builder setOnlyInvokeVideo(boolean value) {
            conf.onlyInvokeVideo = value;
            return this;
        }

        public Builder setShouldLoadPageInBg(boolean value) {
            conf.shouldLoadPageInBg = value;
            return this;
        }

        /**
         * Window and bridge classes are stored as names; nothing here loads or checks them.
         */
        public Builder setWndClassPackageClassName(String value) {
            conf.wndClassPackageClassName = value;
            return this;
        }

        public Builder setBridgerClassPackageClassName(String value) {
            conf.bridgerClassPackageClassName = value;
            return this;
        }

        /**
         * The setter's name differs from the field it sets; this is the only setter for
         * isAltTitleBar.
         */
        public Builder setHaveMoreOperationView(boolean value) {
            conf.isAltTitleBar = value;
            return this;
        }

        public Builder setFullScreen(boolean value) {
            conf.fullScreen = value;
            return this;
        }

        public Builder setShowCloseBtn(boolean value) {
            conf.showCloseBtn = value;
            return this;
        }

        /**
         * A commercial page is stored as 1, any other as 0.
         */
        public Builder setIsCommercial(boolean value) {
            conf.isCommercial = value ? 1 : 0;
            return this;
        }

        public WebViewConfiguration build() {
            return conf;
        }
    }
}
