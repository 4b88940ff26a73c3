/*
 * Holds the settings a web container is built from: title bar style, start URL, button, title,
 * background and progress bar colours, title text and font, and names of window and bridger
 * classes. Fields are public and mutable. The no-arg constructor fills the colours that need
 * Color.rgb. The Parcel constructor reads back the fields in the order writeToParcel wrote them.
 */
package com.iqiyi.webcontainer.interactive;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基于 QYWebContainer的使用者配置项<br/>
 * 支持Parcelable接口，便于在Activity/Fragment间传递 <br/>
 */
public class QYWebContainerConf implements Parcelable {

    /**
     * Values for mTitleBarStyle.
     */
    public final static int TITLE_BAR_NONE = 0;
    public final static int TITLE_BAR_DEFAULT = 1;
    public final static int TITLE_BAR_DEFAULT_DISMISS = 2;
    public final static int TITLE_BAT_DEFAULT_DECORATE = 3;
    public final static int TITLE_BAR_DEFAULT_DISMISS_DECORATE = 4;
    public final static int TITLE_BAR_CUSTOM = 5;

    public int mTitleBarStyle = TITLE_BAR_DEFAULT;

    public String mUrl = "";

    /**
     * The no-arg constructor replaces this 0. A copy built from a Parcel takes the value that was
     * sent.
     */
    public int mNavigationBarFinishBtnColor = 0;

    /**
     * ARGB with full alpha, the same grey the constructor gives the finish button.
     */
    public int mNavigationBarCloseBtnColor = 0xFFB0B0B0;//"#FFB0B0B0"

    public int mNavigationBarFinishBtnHighlightColor = 0;

    public boolean mLockTitleText = false;

    public String mTitleText = "";

    public int mTitleTextColor = 0xFFFFFFFF;

    public float mTitleTextFontSize = 18.0f;

    public boolean mTitleTextFontBold = false;

    public int mNavigationBarBackgroundColor = 0xFF000000;

    public boolean mShowProgressBar = true;

    public int mProgressBarStartColor = 0;

    public int mProgressBarEndColor = 0;

    public String mWndClassName = "";

    public String mWndClassPackageClassName = "";

    public String mBridgerClassName = "";

    public String mBridgerClassPackageClassName = "";

    public QYWebContainerConf() {
        // Color.rgb sets alpha to 255, so each colour is opaque. For example, rgb(176, 176, 176)
        // is 0xFFB0B0B0.
        mNavigationBarFinishBtnColor = Color.rgb(176, 176, 176);//"#B0B0B0"
        mNavigationBarFinishBtnHighlightColor = Color.rgb(100, 100, 100);//"#646464"
        mNavigationBarBackgroundColor = Color.rgb(25, 25, 25);//"#191919"
        mProgressBarStartColor = Color.rgb(204, 255, 255);//"#CCFFFF"
        mProgressBarEndColor = Color.rgb(48, 204, 0);//"#30CC00"
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types must match the Parcel constructor one for one. A change on one side
        // alone shifts every later read. The close-button colour is not written, so a copy made
        // from a parcel keeps its initializer value 0xFFB0B0B0.
        dest.writeInt(this.mTitleBarStyle);
        dest.writeString(this.mUrl);
        dest.writeInt(this.mNavigationBarFinishBtnColor);
        dest.writeInt(this.mNavigationBarFinishBtnHighlightColor);
        dest.writeByte(this.mLockTitleText ? (byte) 1 : (byte) 0);
        dest.writeString(this.mTitleText);
        dest.writeInt(this.mTitleTextColor);
        dest.writeFloat(this.mTitleTextFontSize);
        dest.writeByte(this.mTitleTextFontBold ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mNavigationBarBackgroundColor);
        dest.writeByte(this.mShowProgressBar ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mProgressBarStartColor);
        dest.writeInt(this.mProgressBarEndColor);
        dest.writeString(this.mWndClassName);
        dest.writeString(this.mWndClassPackageClassName);
        dest.writeString(this.mBridgerClassName);
        dest.writeString(this.mBridgerClassPackageClassName);
    }

    /**
     * Field initializers run first, then each value read here overwrites them. The Color.rgb
     * defaults of the no-arg constructor are never applied on this path.
     */
    protected QYWebContainerConf(Parcel in) {
        this.mTitleBarStyle = in.readInt();
        this.mUrl = in.readString();
        this.mNavigationBarFinishBtnColor = in.readInt();
        this.mNavigationBarFinishBtnHighlightColor = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 written for each boolean.
        this.mLockTitleText = in.readByte() != 0;
        this.mTitleText = in.readString();
        this.mTitleTextColor = in.readInt();
        this.mTitleTextFontSize = in.readFloat();
        this.mTitleTextFontBold = in.readByte() != 0;
        this.mNavigationBarBackgroundColor = in.readInt();
        this.mShowProgressBar = in.readByte() != 0;
        this.mProgressBarStartColor = in.readInt();
        this.mProgressBarEndColor = in.readInt();
        this.mWndClassName = in.readString();
        this.mWndClassPackageClassName = in.readString();
        this.mBridgerClassName = in.readString();
        this.mBridgerClassPackageClassName = in.readString();
    }

    /**
     * Android uses this to rebuild the object from a Parcel, for example when it arrives in an
     * Intent or Bundle.
     */
    public static final Parcelable.Creator<QYWebContainerConf> CREATOR = new Parcelable.Creator<QYWebContainerConf>() {
        @Override
        public QYWebContainerConf createFromParcel(Parcel source) {
            return new QYWebContainerConf(source);
        }

        @Override
        public QYWebContainerConf[] newArray(int size) {
            // The array comes back filled with nulls.
            return new QYWebContainerConf[size];
        }
    };
}
