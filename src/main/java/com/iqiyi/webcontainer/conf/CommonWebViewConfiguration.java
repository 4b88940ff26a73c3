/*
 * Collects the options a web container page is opened with as public fields layered on those
 * inherited from QYWebContainerConf: the URL, the title, title bar and status bar styling, ad and
 * download details, and flags for JavaScript, schemes and playback. Callers set values on Builder,
 * whose fields hold the working defaults. build() passes every value by position into the long
 * constructor, which copies each one into a field. The object is also Parcelable. writeToParcel
 * lets the superclass write first and then writes this class's fields in a fixed sequence, and the
 * Parcel constructor reads them back in that same sequence. Fields stay public and can be changed
 * after construction.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.webcontainer.interactive.QYWebContainerConf;

/**
 * Both constructors assign every field declared here except mPreCamera, so the other initializers
 * below are overwritten during construction and the defaults a caller actually gets come from
 * Builder. For example, mStatusBarSameColor starts false here but true in Builder, so a built
 * object has true unless setStatusBarSameColor(false) is called.
 */
public class CommonWebViewConfiguration extends QYWebContainerConf {
    public boolean mFinishToMainActivity;// 是否finish到主activity
    public boolean mDisableAutoAddParams;//是否禁止自动增加公共参数
    public boolean mFilterToNativePlayer;//是否需要H5重定向到应用内的播放
    public boolean mShowOrigin;// 是否显示来源
    public String mTitleBarRightText;// 标题栏右边的文字
    public String mTitleBarRightAction;//标题栏右边的文字的点击动作
    public Bundle mActionParaMeters;//标题栏右边的文字的点击事件传递的额外参数
    public boolean mUseNewMenuColor;
    public boolean mUseOldJavaScriptOrScheme;
    public String mPlaySource;
    public String mADMonitorExtra;
    public String mServerId;
    public String mADAppName;
    public String mADAppIconUrl;
    public String mInjectJSUrl;
    public String mDownloadUrl;
    public int mIsCommercial; //是否商业
    public int mForbidScheme; //禁止点击下载的scheme
    public String mPackageName;//包名
    public boolean mIsPortrait;//是否竖屏
    public boolean mShowCloseBtn;//是否显示关闭按钮
    public boolean mShowBottomBtn;//是否显示底部按钮
    public String mAdExtrasInfo;//需要保存的广告的所有参数
    public boolean mImmersion;
    public boolean mIsOnlineServie;//是否在线客服页面
    public int mStatusbarFontBlack;//状态栏字体 白色还是黑色
    public int mStatusBarStartColor;
    public int mStatusBarEndColor;
    public int mTitleBarIconColor;
    public boolean mThemeTransparent;//沉浸式状态下主题是否透明
    /**
     * Builder uses the same "undefined" default, so this text reaches the object unchanged unless
     * setFinishBtnText is called.
     */
    public String mNavigationBarFinishBtnText = "undefined";
    /**
     * Builder also defaults this to -1, and writeToParcel and the Parcel constructor carry it as a
     * plain int.
     */
    public int mNavigationBarFinishBtnDrawableLeft = -1;
    public boolean mNeedAudio = true;
    public boolean mStatusBarSameColor = false;
    public boolean mNeedFinishWebKit = false;
    public String mEntrancesClass = "";
    public String mFirstEntrance = "";
    public String mSecondEntrance = "";

    /** 是否是沉浸模式 */
    public boolean mIsImmersionMode = false;

    /** 是否添加js */
    public boolean mIsShouldAddJs = false;
    /**
     * 是否只唤起视频播放器
     */
    public boolean mIsOnlyInvokeVideo = false;

    /**
     * 设置屏幕的方向
     */
    public String mScreenOrientation;

    /**
     * 是否只能用相机
     */
    public boolean mPreCamera = false;

    public boolean mDisableHardwareAcceleration = false;

    /**
     * 后台加载页面
     */
    public boolean mShouldLoadPageInBg = false;

    /**
     * 是否捕获js 错误
     */
    public boolean mIsCatchJSError = true;

    /**
     * Copies each argument into its field with no checks and no defaults, so null strings and a
     * null Bundle are stored as given. Many parameters of the same type sit next to each other,
     * for example statusbarColorStart and statusbarColorEnd. Because the compiler cannot catch a
     * swap between them, keep the argument order here and in Builder.build() identical.
     */
    public CommonWebViewConfiguration(boolean isFinishToMainActivity, boolean disableAutoAddParams, boolean filterToNativePlayer, boolean showOrigin, boolean lockTitleText,
                                       boolean useOldJavaScriptOrScheme,boolean isImmersionMode,boolean isShouldAddJs,boolean isOnlyInvokeVideo,boolean disableHardwareAcceleration, boolean shouldLoadPageInBg, boolean isCatchJSError,
                                       String screenOrientation, String loadUrl, String titleText,
                                       String wndClassName, String wndClassPackageClassName, String playSource, String ADMonitorExtra, String serverId, String ADAppName,String ADAppIconUrl,
                                       String bridgerClassName, String bridgerClassPackageClassName, String navigationBarFinishBtnText,
                                       String titleBarRightText,String titleBarRightAction,String injectJSUrl,String downloadUrl,int isCommercial,int forbidScheme, String packageName, int titleBarStyle,
                                       int navigationBarBackgroundColor, int navigationBarFinishBtnColor, int navigationBarFinishBtnDrawableLeft, int titleTextColor,int navigationBarCloseBtnColor,Bundle actionParaMeters,boolean isPortrait,boolean showCloseBtn,boolean showBottomBtn,String AdExtrasInfo,boolean needaudio,boolean statusbarsamecolor,
                                       boolean needfinishWebKit,boolean useNewMenuColor,String entrancesClass,String firstEntrance,String secondEntrance,boolean isImmersive,boolean isOnlineService,
                                       int statusbarFontBlack,int statusbarColorStart,int statusbarColorEnd,int titleBarIconColor,boolean themeTransparent) {
        mFinishToMainActivity = isFinishToMainActivity;
        mDisableAutoAddParams = disableAutoAddParams;
        mFilterToNativePlayer = filterToNativePlayer;
        mShowOrigin = showOrigin;
        // mLockTitleText and several targets below (mUrl, mTitleText, mWndClassName, the bridger
        // names, mTitleBarStyle and the navigation bar colors) are not declared in this class, so
        // they are inherited from QYWebContainerConf.
        mLockTitleText = lockTitleText;
        mUseOldJavaScriptOrScheme  = useOldJavaScriptOrScheme ;
        mIsImmersionMode = isImmersionMode;
        mIsShouldAddJs = isShouldAddJs;
        mIsOnlyInvokeVideo = isOnlyInvokeVideo;
        mDisableHardwareAcceleration = disableHardwareAcceleration;
        mShouldLoadPageInBg = shouldLoadPageInBg;
        mIsCatchJSError = isCatchJSError;
        mScreenOrientation = screenOrientation;
        // The loadUrl argument goes into the inherited mUrl, which toString labels "mLoadUrl".
        mUrl = loadUrl;
        mTitleText = titleText;
        mWndClassName = wndClassName;
        mWndClassPackageClassName = wndClassPackageClassName;
        mPlaySource = playSource;
        mADMonitorExtra = ADMonitorExtra;
        mServerId = serverId;
        mADAppName = ADAppName;
        mADAppIconUrl = ADAppIconUrl;

        mBridgerClassName = bridgerClassName;
        mBridgerClassPackageClassName = bridgerClassPackageClassName;
        mNavigationBarFinishBtnText = navigationBarFinishBtnText;
        mTitleBarRightText = titleBarRightText;
        mTitleBarRightAction = titleBarRightAction;
        mInjectJSUrl = injectJSUrl;
        mDownloadUrl = downloadUrl;
        mIsCommercial = isCommercial;
        mForbidScheme = forbidScheme;
        mPackageName = packageName;
        mTitleBarStyle = titleBarStyle;
        mNavigationBarBackgroundColor = navigationBarBackgroundColor;
        mNavigationBarFinishBtnColor = navigationBarFinishBtnColor;
        mNavigationBarFinishBtnDrawableLeft = navigationBarFinishBtnDrawableLeft;
        mTitleTextColor = titleTextColor;
        mNavigationBarCloseBtnColor = navigationBarCloseBtnColor;
        // Stores the caller's Bundle reference itself, so later changes the caller makes to that
        // Bundle are visible through this field. An object rebuilt from a Parcel gets a newly read
        // Bundle instead.
        mActionParaMeters = actionParaMeters;
        mIsPortrait = isPortrait;
        mShowCloseBtn =showCloseBtn;
        mShowBottomBtn = showBottomBtn;
        mAdExtrasInfo = AdExtrasInfo;
        mNeedAudio = needaudio;
        mStatusBarSameColor = statusbarsamecolor;
        mNeedFinishWebKit = needfinishWebKit;
        mUseNewMenuColor = useNewMenuColor;
        mEntrancesClass = entrancesClass;
        mFirstEntrance = firstEntrance;
        mSecondEntrance = secondEntrance;
        mImmersion = isImmersive;
        mIsOnlineServie = isOnlineService;
        mStatusbarFontBlack = statusbarFontBlack;
        mStatusBarStartColor = statusbarColorStart;
        mStatusBarEndColor = statusbarColorEnd;
        mTitleBarIconColor = titleBarIconColor;
        mThemeTransparent = themeTransparent;

    }

    /**
     * Builds one string of labelled field values by plain concatenation, so null strings and a
     * null Bundle appear as "null" and no exception is thrown for them. The labels are fixed text
     * and do not follow renamed fields automatically.
     */
    @Override
    public String toString() {
        return
                "mFinishToMainActivity:" + mFinishToMainActivity + ";" +
                        "mDisableAutoAddParams:" + mDisableAutoAddParams + ";" +
                        "mFilterToNativePlayer:" + mFilterToNativePlayer + ";" +
                        "mShowOrigin:" + mShowOrigin + ";" +
                        "mLockTitleText:" + mLockTitleText + ";" +
                        "mUseOldJavaScriptOrScheme:" + mUseOldJavaScriptOrScheme + ";" +
                        "mIsImmersion:" + mIsImmersionMode + ";" +
                        "mIsShouldAddJs:" + mIsShouldAddJs + ";" +
                        "mIsOnlyInvokeVideo:" + mIsOnlyInvokeVideo + ";" +
                        "mDisableHardwareAcceleration:" + mDisableHardwareAcceleration + ";" +
                        "mShouldLoadPageInBg:" + mShouldLoadPageInBg + ";" +
                        "mIsCatchJSError" + mIsCatchJSError + ";" +
                        "mScreenOrientation:" + mScreenOrientation + ";" +
                        "mLoadUrl:" + mUrl + ";" +
                        "mTitleText:" + mTitleText + ";" +
                        "mPlaySource:" + mPlaySource + ";" +
                        "mADMonitorExtra:" + mADMonitorExtra + ";" +
                        "mServerId:" + mServerId + ";" +
                        "mADAppName:" + mADAppName + ";" +
                        "mADAppIconUrl:" + mADAppIconUrl + ";" +
                        "mIsCommercial:" + mIsCommercial +  ";" +
                        "mForbidScheme:" + mForbidScheme +  ";" +
                        "mPackageName:" + mPackageName +  ";" +
                        "mBridgerClassName:" + mBridgerClassName + ";" +
                        "mBridgerClassPackageClassName:" + mBridgerClassPackageClassName + ";" +
                        "mInjectJSUrl:" + mInjectJSUrl +  ";" +
                        "mNavigationBarFinishBtnText:" + mNavigationBarFinishBtnText + ";" +
                        "mTitleBarRightText:" + mTitleBarRightText + ";" +
                        "mTitleBarRightAction:" + mTitleBarRightAction + ";" +
                        "mTitleBarStyle:" + mTitleBarStyle + ";" +
                        "mNavigationBarFinishBtnDrawableLeft:" + mNavigationBarFinishBtnDrawableLeft + ";" +
                        "mNavigationBarCloseBtnColor:" + mNavigationBarCloseBtnColor + ";" +
                        "mActionParaMeters" + mActionParaMeters +
                        ";mShowCloseBtn" + mShowCloseBtn +
                        ";mShowBottomBtn" + mShowBottomBtn +
                        "mAdExtrasInfo" + mAdExtrasInfo + ";" +
                        "mNeedAudio" + mNeedAudio + ";" +
                        "mStatusBarSameColor" + mStatusBarSameColor+ ";" +
                        "mNeedFinishWebKit" + mNeedFinishWebKit+ ";" +
                        "mUseNewMenuColor" + mUseNewMenuColor+ ";" +
                        "mEntrancesClass" + mEntrancesClass+ ";" +
                        "mFirstEntrance" + mFirstEntrance+ ";" +
                        "mSecondEntrance" + mSecondEntrance+ ";" +
                        "mAdExtrasInfo" + mAdExtrasInfo +
                        "mImmersion" + mImmersion+ ";" +
                        "mIsOnlineServie" + mIsOnlineServie+ ";" +
                        "mStatusbarFontBlack" + mStatusbarFontBlack +
                        "mStatusBarStartColor" + mStatusBarStartColor +
                        "mStatusBarEndColor" + mStatusBarEndColor +
                        "mTitleBarIconColor" + mTitleBarIconColor +
                        "mThemeTransparent" + mThemeTransparent;
    }

    /**
     * Returns 0, which tells the Parcelable machinery that this object reports no special contents
     * such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the superclass state first, then this class's fields in a fixed sequence that the
     * Parcel constructor must mirror exactly. Parcel data carries no field names. If one value is
     * added, removed or moved here without the same change there, every later read is shifted. For
     * example, an extra writeInt before mScreenOrientation would make the readString for that
     * field consume the int's bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Has to come before this class's own writes, because the Parcel constructor calls
        // super(in) before reading anything of its own.
        super.writeToParcel(dest, flags);
        // Booleans travel as the ints 1 and 0. The reader treats only 1 as true, so any other
        // value comes back false.
        dest.writeInt(mFinishToMainActivity ? 1 : 0);
        dest.writeInt(mDisableAutoAddParams ? 1 : 0);
        dest.writeInt(mFilterToNativePlayer ? 1 : 0);
        dest.writeInt(mShowOrigin ? 1 : 0);
        dest.writeInt(mLockTitleText ? 1 : 0);
        dest.writeInt(mUseOldJavaScriptOrScheme ? 1 : 0);
        dest.writeInt(mIsImmersionMode ? 1 : 0);
        dest.writeInt(mIsShouldAddJs ? 1 : 0);
        dest.writeInt(mIsOnlyInvokeVideo ? 1 : 0);
        dest.writeInt(mDisableHardwareAcceleration ? 1 : 0);
        dest.writeInt(mShouldLoadPageInBg ? 1 : 0);
        dest.writeInt(mIsCatchJSError ? 1 : 0);

        // writeString accepts null and readString returns it as null, so unset strings round-trip
        // as null rather than an empty string.
        dest.writeString(mScreenOrientation);
        dest.writeString(mUrl);
        dest.writeString(mTitleText);
        dest.writeString(mPlaySource);
        dest.writeString(mADMonitorExtra);
        dest.writeString(mServerId);
        dest.writeString(mADAppName);
        dest.writeString(mADAppIconUrl);
        dest.writeString(mBridgerClassName);
        dest.writeString(mBridgerClassPackageClassName);
        dest.writeString(mNavigationBarFinishBtnText);
        dest.writeString(mTitleBarRightText);
        dest.writeString(mTitleBarRightAction);
        dest.writeString(mInjectJSUrl);
        dest.writeString(mDownloadUrl);
        // mIsCommercial and mForbidScheme sit between strings, so the reader must switch from
        // readString to readInt at this exact position.
        dest.writeInt(mIsCommercial);
        dest.writeInt(mForbidScheme);
        dest.writeString(mPackageName);
        dest.writeInt(mTitleBarStyle);
        dest.writeInt(mNavigationBarFinishBtnDrawableLeft);
        dest.writeInt(mNavigationBarCloseBtnColor);
        // writeBundle accepts a null Bundle, and the matching readBundle then yields null.
        dest.writeBundle(mActionParaMeters);
        // This second run of booleans uses the same 1/0 encoding as the first one and must stay in
        // this order relative to mAdExtrasInfo and the entrance strings.
        dest.writeInt(mIsPortrait? 1 : 0);
        dest.writeInt(mShowCloseBtn? 1 : 0);
        dest.writeInt(mShowBottomBtn? 1 : 0);
        dest.writeString(mAdExtrasInfo);
        dest.writeInt(mNeedAudio? 1 : 0);
        dest.writeInt(mStatusBarSameColor? 1 : 0);
        dest.writeInt(mNeedFinishWebKit? 1 : 0);
        dest.writeInt(mUseNewMenuColor? 1 : 0);
        dest.writeString(mEntrancesClass);
        dest.writeString(mFirstEntrance);
        dest.writeString(mSecondEntrance);
        dest.writeInt(mImmersion? 1 : 0);
        dest.writeInt(mIsOnlineServie? 1 : 0);
        // The four status bar and icon ints are written back to back, so their order here must
        // match the reads exactly. Swapping two of them would still parse and would only show up
        // as wrong colors.
        dest.writeInt(mStatusbarFontBlack);
        dest.writeInt(mStatusBarStartColor);
        dest.writeInt(mStatusBarEndColor);
        dest.writeInt(mTitleBarIconColor);
        // mThemeTransparent is the last value written, and the Parcel constructor reads it last.
        // New fields appended after it need a matching read appended at the end there.
        dest.writeInt(mThemeTransparent ? 1 : 0);


    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. It is reached through CREATOR,
     * and being protected, it can also be chained from subclass constructors that extend the
     * Parcel layout.
     */
    protected CommonWebViewConfiguration(Parcel in) {
        // Lets the superclass consume its own part of the Parcel first, so the reads below start
        // exactly where this class's data begins.
        super(in);
        // Compares with 1 rather than testing for nonzero, matching the 1/0 written for each
        // boolean.
        mFinishToMainActivity = (in.readInt() == 1);
        mDisableAutoAddParams = (in.readInt() == 1);
        mFilterToNativePlayer = (in.readInt() == 1);
        mShowOrigin = (in.readInt() == 1);
        mLockTitleText = (in.readInt() == 1);
        mUseOldJavaScriptOrScheme = (in.readInt() == 1);
        mIsImmersionMode = (in.readInt() == 1);
        mIsShouldAddJs = (in.readInt() == 1);
        mIsOnlyInvokeVideo = (in.readInt() == 1);
        mDisableHardwareAcceleration = (in.readInt() == 1);
        mShouldLoadPageInBg = (in.readInt() == 1);
        mIsCatchJSError = (in.readInt() == 1);

        // The strings are read in the same sequence they were written, from mScreenOrientation
        // through mDownloadUrl, with mIsCommercial and mForbidScheme read as ints in between
        // before mPackageName.
        mScreenOrientation = in.readString();
        mUrl = in.readString();
        mTitleText = in.readString();
        mPlaySource = in.readString();
        mADMonitorExtra = in.readString();
        mServerId = in.readString();
        mADAppName = in.readString();
        mADAppIconUrl = in.readString();

        mBridgerClassName = in.readString();
        mBridgerClassPackageClassName = in.readString();
        mNavigationBarFinishBtnText = in.readString();
        mTitleBarRightText = in.readString();
        mTitleBarRightAction = in.readString();

        mInjectJSUrl = in.readString();
        mDownloadUrl = in.readString();
        mIsCommercial = in.readInt();
        mForbidScheme = in.readInt();
        mPackageName = in.readString();
        mTitleBarStyle = in.readInt();
        mNavigationBarFinishBtnDrawableLeft = in.readInt();

        mNavigationBarCloseBtnColor = in.readInt();
        // Passes this class's ClassLoader so that Parcelable or Serializable values inside the
        // Bundle can be resolved when it is unmarshalled. Without a loader, custom value types in
        // the Bundle may fail to load.
        mActionParaMeters = in.readBundle(CommonWebViewConfiguration.class.getClassLoader());
        mIsPortrait = (in.readInt() == 1);
        mShowCloseBtn = (in.readInt() == 1);
        mShowBottomBtn = (in.readInt() == 1);
        mAdExtrasInfo = in.readString();
        mNeedAudio = (in.readInt() == 1);
        mStatusBarSameColor = (in.readInt() == 1);
        mNeedFinishWebKit = (in.readInt() == 1);
        mUseNewMenuColor = (in.readInt() == 1);
        mEntrancesClass = in.readString();
        mFirstEntrance = in.readString();
        mSecondEntrance = in.readString();
        mImmersion = (in.readInt() == 1);
        mIsOnlineServie = (in.readInt() == 1);
        mStatusbarFontBlack = in.readInt();
        mStatusBarStartColor = in.readInt();
        mStatusBarEndColor = in.readInt();
        mTitleBarIconColor = in.readInt();
        // This must stay the final read, mirroring the final write in writeToParcel.
        mThemeTransparent = (in.readInt() == 1);

    }


    /**
     * Android's Parcelable contract requires a public static CREATOR. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<CommonWebViewConfiguration> CREATOR = new Parcelable.Creator<CommonWebViewConfiguration>() {
        @Override
        public CommonWebViewConfiguration createFromParcel(Parcel in) {
            return new CommonWebViewConfiguration(in);
        }

        @Override
        public CommonWebViewConfiguration[] newArray(int size) {
            return new CommonWebViewConfiguration[size];
        }
    };

    /**
     * Mutable builder that keeps its own copy of each option with its working default. Every
     * setter assigns one field, or three for setTitleBarRightBtn, and returns this so calls can be
     * chained. build() can be called repeatedly: each call creates a new configuration, but all of
     * them share the same Bundle reference.
     */
    public static class Builder {

        private boolean mFinishToMainActivity = false;
        private boolean mDisableAutoAddParams = false;
        private boolean mFilterToNativePlayer = true;
        private boolean mShowOrigin = true;
        /**
         * This field, mIsOnlyInvokeVideo, the entrance strings and the status bar ints near the
         * end are public, so they can be assigned directly as well as through their setters.
         */
        public boolean mUseOldJavaScriptOrScheme = true;
        private boolean mIsImmersionMode = false;/** 是否是沉浸模式 */
        private boolean mIsShouldAddJs = false;/** 是否添加js */
        public boolean mIsOnlyInvokeVideo = false;
        private boolean mDisableHardwareAcceleration = false; /**是否不启用硬件加速*/
        private boolean mShouldLoadPageInBg=false;/*是否后台加载页面*/
        private boolean mIsCatchJSError = true;
        private String mLoadUrl;
        private String mTitleText;
        private String mScreenOrientation;

        /**
         * 当前webview 注册的类名
         */
        private String mWndClassName;
        private String mWndClassPackageClassName;

        /**
         * The bridger names default to empty strings here, while the other unset string fields
         * such as mLoadUrl and mTitleText default to null. Code that reads them should expect
         * either value.
         */
        private String mBridgerClassName = "";
        private String mBridgerClassPackageClassName = "";

        private boolean mLockTitleText;
        private String mNavigationBarFinishBtnText = "undefined";
        private String mPlaySource;
        private String mADMonitorExtra;
        private String mServerId;
        private String mADAppName;
        private String mADAppIconUrl;
        private String mTitleBarRightText = null;
        private String mTitleBarRightAction = null;
        private String mInjectJSUrl = null;
        /**
         * The default is an empty string, not null. setDownloadUrl replaces it, and build() passes
         * it into the configuration's mDownloadUrl.
         */
        private String mDownLoadUrl = "";/** 下载地址*/
        private int mIsCommercial; //是否商业
        private int mForbidScheme; //加载到url是这些的，禁止下载
        private String mPackageName;//包名

        //以下设置topbar的UI
        private int mTitleBarStyle = 1;
        /**
         * Colors are ARGB ints, and each one's high byte is 0xff, so all four default colors are
         * fully opaque. setTitleBarColor, setFinishBtnColor, setTitleTextColor and
         * setCloseBtnColor override them.
         */
        private int mNavigationBarBackgroundColor = 0xff191919;
        private int mNavigationBarFinishBtnColor = 0xffb0b0b0;
        private int mNavigationBarFinishBtnDrawableLeft = -1;
        private int mTitleTextColor = 0xffffffff;
        private int mNavigationBarCloseBtnColor = 0xffb0b0b0;
        private Bundle mActionParaMeters = null;
        private boolean mIsPortrait;
        private boolean mShowCloseBtn = false;
        /**
         * The bottom button is shown by default, while the close button (the line above) is hidden
         * by default.
         */
        private boolean mShowBottomBtn = true;
        private String mAdExtrasInfo = "";
        private boolean mNeedAudio = true ;//是否需要声音
        private boolean mStatusBarSameColor = true ;//状态栏与title颜色相同
        private boolean mNeedFinishWebKit = false;//退出时是否finish webkit
        private boolean mUseNewMenuColor = false;//是否使用新版本的menu颜色
        private String mEntrancesClass = "";//处理scheme传进来的插件名
        public String mFirstEntrance = "";//需要finish的页面
        public String mSecondEntrance = "";
        private boolean mImmersion = false ;//是否需要沉浸式
        private boolean mIsOnlineServie = false ;//是否在线客服页面
        /**
         * Defaults to -1, while the other three status bar and icon ints below default to 0. Each
         * value is copied to the configuration unchanged.
         */
        public int mStatusbarFontBlack = -1;//状态栏字体 白色还是黑色
        public int mStatusBarStartColor = 0;
        public int mStatusBarEndColor = 0;
        public int mTitleBarIconColor = 0;
        public boolean mThemeTransparent = false;

        public Builder setStatusbarFontBlack(int statusbarfont){
            mStatusbarFontBlack = statusbarfont;
            return this;
        }

        public Builder setIsOnlineService(boolean isOnlineService){
            mIsOnlineServie = isOnlineService;
            return this;
        }

        public Builder setImmersion(boolean isImmersion){
            mImmersion = isImmersion;
            return this;
        }

        public Builder setFirstEntrance(String firstEntrance) {
            mFirstEntrance = firstEntrance;
            return this;
        }

        public Builder setSecondEntrance(String secondEntrance){
            mSecondEntrance = secondEntrance;
            return this;
        }

        public Builder setEntrancesClass(String entrancesClass){
            mEntrancesClass = entrancesClass;
            return this;
        }


        public Builder setUseNewMenuColor(boolean useNewMenuColor){
            mUseNewMenuColor = useNewMenuColor;
            return this;
        }

        public Builder setNeedFinishWebkit(boolean needFinishWebKit){
            mNeedFinishWebKit = needFinishWebKit;
            return this;
        }

        public Builder setStatusBarSameColor(boolean statusBarSameColor){
            mStatusBarSameColor = statusBarSameColor;
            return this;
        }


        public Builder setNeedAudio(boolean needAudio){
            mNeedAudio = needAudio;
            return this;
        }

        public Builder setAdExtrasInfo(String adExtrasInfo) {
            this.mAdExtrasInfo = adExtrasInfo;
            return this;
        }

        public Builder setStatusBarStartColor(int statusBarStartColor){
            mStatusBarStartColor = statusBarStartColor;
            return this;
        }

        public Builder setStatusBarEndColor(int statusBarEndColor){
            mStatusBarEndColor = statusBarEndColor;
            return this;
        }

        public Builder setTitleBarIconColor(int titleBarIconColor){
            mTitleBarIconColor = titleBarIconColor;
            return this;
        }

        public Builder setThemeTransparent(boolean themeTransparent){
            this.mThemeTransparent = themeTransparent;
            return this;
        }

        public Builder setShowCloseBtn(boolean isShowCloseBtn) {
            this.mShowCloseBtn = isShowCloseBtn;
            return this;
        }

        public Builder setShowBottomBtn(boolean showBottomBtn){
            this.mShowBottomBtn = showBottomBtn;
            return this;
        }


        public Builder setIsCommercial(int isCommercial) {
            this.mIsCommercial = isCommercial;
            return this;
        }

        public Builder setForbidScheme(int forbidScheme) {
            this.mForbidScheme = forbidScheme;
            return this;
        }

        /**
         * Takes a boolean and sets mIsPortrait. It is separate from setScreenOrientation, which
         * stores a string in mScreenOrientation, and neither setter changes the other field.
         */
        public Builder setOrientation(boolean isPortrait) {
            this.mIsPortrait = isPortrait;
            return this;
        }


        public Builder setADAppIconUrl(String adAppIconUrl) {
            this.mADAppIconUrl = adAppIconUrl;
            return this;
        }

        public Builder setADAppName(String adAppName) {
            this.mADAppName = adAppName;
            return this;
        }

        public Builder setADMonitorExtra(String adMonitorExtra) {
            this.mADMonitorExtra = adMonitorExtra;
            return this;
        }

        public Builder setAddJs(boolean isShouldAddJs) {
            this.mIsShouldAddJs = isShouldAddJs;
            return this;
        }

        public Builder setBridgerClassName(String className) {
            this.mBridgerClassName = className;
            return this;
        }

        public Builder setBridgerClassPackageClassName(String packageClassName) {
            this.mBridgerClassPackageClassName = packageClassName;
            return this;
        }

        public Builder setCloseBtnColor(int closeBtnColor) {
            this.mNavigationBarCloseBtnColor = closeBtnColor;
            return this;
        }

        public Builder setDisableAutoAddParams(boolean disableAutoAddParams) {
            this.mDisableAutoAddParams = disableAutoAddParams;
            return this;
        }


        public Builder setDisableHardwareAcceleration(boolean disableHardwareAcceleration) {
            this.mDisableHardwareAcceleration = disableHardwareAcceleration;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.mDownLoadUrl = downloadUrl;
            return this;
        }

        public Builder setFilterToNativePlayer(boolean filterToNativePlayer) {
            this.mFilterToNativePlayer = filterToNativePlayer;
            return this;
        }

        public Builder setFinishBtnColor(int finishBtnColor) {
            this.mNavigationBarFinishBtnColor = finishBtnColor;
            return this;
        }

        /**
         * The value is stored as given. The default of -1 is kept only if this setter is never
         * called.
         */
        public Builder setFinishBtnDrawableLeft(int finishBtnDrawableLeft) {
            this.mNavigationBarFinishBtnDrawableLeft = finishBtnDrawableLeft;
            return this;
        }

        public Builder setFinishBtnText(String finishBtnText) {
            this.mNavigationBarFinishBtnText = finishBtnText;
            return this;
        }

        public Builder setFinishToMainActivity(boolean finishToMainActivity) {
            this.mFinishToMainActivity = finishToMainActivity;
            return this;
        }

        public Builder setImmersionMode(boolean isImmersionMode) {
            this.mIsImmersionMode = isImmersionMode;
            return this;
        }


        public Builder setInjectJSUrl(String injectJSUrl) {
            this.mInjectJSUrl = injectJSUrl;
            return this;
        }

        public Builder setIsCatchJSError(boolean catchJSError) {
            this.mIsCatchJSError = catchJSError;
            return this;
        }

        /**
         * Ends up in the inherited mUrl field of the built configuration, not in a field named
         * after the load URL.
         */
        public Builder setLoadUrl(String loadUrl) {
            this.mLoadUrl = loadUrl;
            return this;
        }

        public Builder setLockTitleText(boolean lockTitleText) {
            this.mLockTitleText = lockTitleText;
            return this;
        }

        public Builder setOnlyInvokeVideo(boolean isOnlyInvokeVideo) {
            this.mIsOnlyInvokeVideo = isOnlyInvokeVideo;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.mPackageName = packageName;
            return this;
        }

        public Builder setPlaySource(String playSource) {
            this.mPlaySource = playSource;
            return this;
        }

        /**
         * Stores the string as given, with no check against any set of allowed values.
         */
        public Builder setScreenOrientation(String screenOrientation) {
            this.mScreenOrientation = screenOrientation;
            return this;
        }
        public Builder setShouldLoadPageInBg(boolean shouldLoadPageInBg) {
            this.mShouldLoadPageInBg = shouldLoadPageInBg;
            return this;
        }
        public Builder setShowOrigin(boolean showOrigin) {
            this.mShowOrigin = showOrigin;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.mServerId = serverId;
            return this;
        }

        public Builder setTitle(String titleText) {
            this.mTitleText = titleText;
            return this;
        }

        public Builder setTitleBarColor(int titleBarColor) {
            this.mNavigationBarBackgroundColor = titleBarColor;
            return this;
        }

        /**
         * Sets the right-hand title bar text, its action and the extra parameters together.
         * Passing null for any of them clears that part, and the Bundle is kept by reference.
         */
        public Builder setTitleBarRightBtn(String text, String action,Bundle paramsBundle) {
            this.mTitleBarRightText = text;
            this.mTitleBarRightAction = action;
            this.mActionParaMeters = paramsBundle;
            return this;
        }

        public Builder setTitleBarStyle(int titleBarStyle) {
            this.mTitleBarStyle = titleBarStyle;
            return this;
        }


        public Builder setTitleTextColor(int titleTextColor) {
            this.mTitleTextColor = titleTextColor;
            return this;
        }

        public Builder setUseOldJavaScriptOrScheme(boolean useOldJavaScriptOrScheme) {
            this.mUseOldJavaScriptOrScheme = useOldJavaScriptOrScheme;
            return this;
        }

        public Builder setWndClassName(String className) {
            this.mWndClassName = className;
            return this;
        }


        public Builder setWndClassPackageClassName(String packageClassName) {
            this.mWndClassPackageClassName = packageClassName;
            return this;
        }

        /**
         * Passes every builder field by position into the long constructor. The argument list must
         * follow the constructor's parameter order one for one: a swap between two values of the
         * same type, such as mStatusBarStartColor and mStatusBarEndColor, compiles and silently
         * exchanges them.
         */
        public CommonWebViewConfiguration build() {
            return new CommonWebViewConfiguration(mFinishToMainActivity, mDisableAutoAddParams, mFilterToNativePlayer, mShowOrigin, mLockTitleText,
                    mUseOldJavaScriptOrScheme, mIsImmersionMode, mIsShouldAddJs,mIsOnlyInvokeVideo,mDisableHardwareAcceleration, mShouldLoadPageInBg, mIsCatchJSError,
                    mScreenOrientation, mLoadUrl, mTitleText, mWndClassName, mWndClassPackageClassName, mPlaySource, mADMonitorExtra, mServerId, mADAppName,mADAppIconUrl,
                    mBridgerClassName, mBridgerClassPackageClassName, mNavigationBarFinishBtnText,
                    mTitleBarRightText,mTitleBarRightAction, mInjectJSUrl,mDownLoadUrl, mIsCommercial,mForbidScheme, mPackageName, mTitleBarStyle,
                    mNavigationBarBackgroundColor, mNavigationBarFinishBtnColor, mNavigationBarFinishBtnDrawableLeft, mTitleTextColor,mNavigationBarCloseBtnColor,mActionParaMeters,mIsPortrait,mShowCloseBtn,mShowBottomBtn,mAdExtrasInfo,mNeedAudio,mStatusBarSameColor,mNeedFinishWebKit
            ,mUseNewMenuColor,mEntrancesClass,mFirstEntrance,mSecondEntrance,mImmersion,mIsOnlineServie,mStatusbarFontBlack,mStatusBarStartColor,mStatusBarEndColor,mTitleBarIconColor,mThemeTransparent);

        }
    }

}
