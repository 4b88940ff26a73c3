/*
 * Carries an RN page's launch settings between components as a Parcelable. The Builder fills a new
 * instance for host code, while the parcel constructor and writeToParcel copy all nine fields in
 * one fixed order. The Builder can't set bundleUrl, jsString or bundleVersion, so a built instance
 * has them null or 0 unless they arrive through a parcel. bundleInfo is attached later through its
 * setter.
 */
package com.velreren.qyreact.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.velreren.qyreact.utils.BundleInfo;

/**
 * What a host hands the RN container: the business id, where its bundle is (bundlePath with
 * assets:// or file://, or a bundleUrl to download, or the JS itself), the component to start with
 * its launch options, and the debug flag. A bundleVersion of 0 means none was asked for.
 */
public class HostParamsParcel implements Parcelable {

    private String bizId;
    private String bundlePath;
    private String bundleUrl;
    private String jsString;
    private int bundleVersion;
    private String componentName;
    private Bundle launchOptions;
    private boolean debugMode;
    private BundleInfo bundleInfo;

    /**
     * Private, so instances come only from the Builder or from CREATOR.
     */
    private HostParamsParcel() {
    }

    /**
     * Reads must follow writeToParcel's exact order and types. A field added, moved or removed on
     * one side only shifts every later read and corrupts the object.
     */
    protected HostParamsParcel(Parcel in) {
        bizId = in.readString();
        bundlePath = in.readString();
        bundleUrl = in.readString();
        jsString = in.readString();
        bundleVersion = in.readInt();
        componentName = in.readString();
        // The bundle is read with this class's loader, so the values inside the launch options can
        // be unpacked with it.
        launchOptions = in.readBundle(getClass().getClassLoader());
        // The flag travels as a byte, and any non-zero value reads back as true.
        debugMode = in.readByte() != 0;
        // Comes back null when null was written; otherwise BundleInfo's own creator rebuilds it.
        bundleInfo = in.readParcelable(BundleInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizId);
        dest.writeString(bundlePath);
        dest.writeString(bundleUrl);
        dest.writeString(jsString);
        dest.writeInt(bundleVersion);
        dest.writeString(componentName);
        dest.writeBundle(launchOptions);
        dest.writeByte((byte) (debugMode ? 1 : 0));
        // Written together with its class name, which is what the readParcelable call in the
        // parcel constructor expects.
        dest.writeParcelable(bundleInfo, flags);
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this field by its name CREATOR to rebuild instances from a parcel, so it
     * must stay public, static and named this way.
     */
    public static final Creator<HostParamsParcel> CREATOR = new Creator<HostParamsParcel>() {
        @Override
        public HostParamsParcel createFromParcel(Parcel in) {
            return new HostParamsParcel(in);
        }

        @Override
        public HostParamsParcel[] newArray(int size) {
            return new HostParamsParcel[size];
        }
    };

    public String getBizId() {
        return bizId;
    }

    public String getBundlePath() {
        return bundlePath;
    }

    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public String getJsString() {
        return jsString;
    }

    public int getBundleVersion() {
        return bundleVersion;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public Bundle getLaunchOptions() {
        return launchOptions;
    }

    public void setLaunchOptions(Bundle launchOptions) {
        this.launchOptions = launchOptions;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public void setBundleInfo(BundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    public static class Builder {
        /**
         * Each builder holds a single instance and build returns it without copying, so builder
         * calls made after build still change that result.
         */
        private final HostParamsParcel params = new HostParamsParcel();

        public Builder bizId(String bizId) {
            params.bizId = bizId;
            return this;
        }

        public Builder bundlePath(String bundlePath) {
            params.bundlePath = bundlePath;
            return this;
        }

        public Builder componentName(String componentName) {
            params.componentName = componentName;
            return this;
        }

        public Builder launchOptions(Bundle launchOptions) {
            params.launchOptions = launchOptions;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            params.debugMode = debugMode;
            return this;
        }

        public HostParamsParcel build() {
            return params;
        }
    }
}
