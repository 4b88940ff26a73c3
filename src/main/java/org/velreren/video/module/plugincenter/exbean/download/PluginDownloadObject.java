/*
 * A mutable record of one plugin download. It holds the control settings in PluginDownloadConfig
 * and the results: byte counters, status, error code and reason. It can be turned into JSON with
 * toJson, which toString also uses, and it can be written to an Android Parcel, read back through
 * CREATOR, or stored with Java serialization. Two objects count as equal only when their
 * downloadUrl is the same.
 */
package org.velreren.video.module.plugincenter.exbean.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载框架抽象的类，包含下载控制参数和下载结果数据
 */
public class PluginDownloadObject implements Parcelable, Serializable {
    /**
     * Any Serializable value can go here, such as TinyOnlineInstance. It is saved as its toString
     * text in JSON and with writeSerializable in a Parcel.
     */
    public Serializable onlineInstance;
    public String originalUrl;//原始的下载URL
    public String downloadUrl; //实际下载的url
    public String downloadPath;
    public String fileName;
    public boolean isPatch;//是否为patch
    public PluginDownloadConfig pluginDownloadConfig;
    /**
     * Both counters start at 0 and are copied unchanged to JSON and the Parcel. No percentage is
     * worked out here.
     */
    public long totalSizeBytes = 0; //总大小
    public long downloadedBytes = 0; //已下载的数据

    /**
     * The default of -1 is copied as it is into JSON and the Parcel.
     */
    public int currentStatus = -1; //当前下载状态

    public String errorCode;//错误码
    public int reason;

    public PluginDownloadObject() {
    }

    /**
     * Keys match the field names. Null onlineInstance or null config is left out. JSONObject.put
     * with a null value drops the key, so null string fields also do not appear. Any JSONException
     * gives an empty object instead of a partial one, so the result is never null.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            if (onlineInstance != null) {
                // The JSON holds the instance's text, not a nested object. For a
                // TinyOnlineInstance that is its own JSON written as a string.
                json.put("onlineInstance", onlineInstance.toString());
            }
            json.put("originalUrl", originalUrl)
                .put("downloadUrl", downloadUrl)
                .put("downloadPath", downloadPath)
                .put("fileName", fileName);
            if (pluginDownloadConfig != null) {
                // The config is nested as a real JSONObject, unlike onlineInstance above.
                json.put("pluginDownloadConfig", pluginDownloadConfig.toJson());
            }
            json.put("totalSizeBytes", totalSizeBytes)
                .put("downloadedBytes", downloadedBytes)
                .put("currentStatus", currentStatus)
                .put("errorCode", errorCode)
                .put("reason", reason)
                .put("isPatch", isPatch);
            return json;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static final class Builder {
        private PluginDownloadConfig pluginDownloadConfig = new PluginDownloadConfig();
    }

    /**
     * Defaults: priority 0, maxRetryTimes -1, needResume true, and the other flags false. It must
     * stay Serializable because writeToParcel stores it with writeSerializable.
     */
    public static class PluginDownloadConfig implements Serializable {
        public int priority = 0;//优先级
        public int maxRetryTimes = -1;//最大重试次数
        public boolean needResume = true;//是否需要断点续传
        public boolean allowedInMobile = false;//移动网络是否允许下载
        public boolean supportJumpQueue = false;//是否支持插队
        public boolean isManual = false;//是否手动下载
        public boolean needVerify = false;//是否需要校验
        /**
         * As an int field with no set value, verifyWay starts at 0.
         */
        public int verifyWay;//校验方式

        /**
         * All eight settings are written. If a JSONException occurs, an empty object is returned.
         */
        public JSONObject toJson() {
            try {
                return new JSONObject().put("priority", priority)
                    .put("maxRetryTimes", maxRetryTimes)
                    .put("needResume", needResume)
                    .put("allowedInMobile", allowedInMobile)
                    .put("supportJumpQueue", supportJumpQueue)
                    .put("isManual", isManual)
                    .put("needVerify", needVerify)
                    .put("verifyWay", verifyWay);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }

    /**
     * Two objects are equal only when they have exactly the same class and the same downloadUrl.
     * All other fields are ignored, so two objects for the same URL at different progress are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (PluginDownloadObject.class == obj.getClass()) {
            PluginDownloadObject that = (PluginDownloadObject) obj;
            // TextUtils.equals treats two null URLs as equal. This matches hashCode, which gives 0
            // for both.
            return TextUtils.equals(that.downloadUrl, this.downloadUrl);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash comes from downloadUrl alone, so it agrees with equals. A null URL hashes to 0.
        return this.downloadUrl != null ? this.downloadUrl.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * The write order is a contract with the Parcel constructor below. Adding or moving a field
     * here needs the same change there, or every later read is shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.onlineInstance);
        dest.writeString(this.originalUrl);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.downloadPath);
        dest.writeString(this.fileName);
        // The config goes into the Parcel through Java serialization, not as Parcelable fields.
        dest.writeSerializable(this.pluginDownloadConfig);
        dest.writeLong(this.totalSizeBytes);
        dest.writeLong(this.downloadedBytes);
        dest.writeInt(this.currentStatus);
        dest.writeString(this.errorCode);
        dest.writeInt(this.reason);
        // The boolean is stored as the int 1 or 0.
        dest.writeInt(this.isPatch ? 1 : 0);
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them.
     */
    protected PluginDownloadObject(Parcel in) {
        this.onlineInstance = in.readSerializable();
        this.originalUrl = in.readString();
        this.downloadUrl = in.readString();
        this.downloadPath = in.readString();
        this.fileName = in.readString();
        // The cast undoes writeSerializable. A null config written out comes back as null.
        this.pluginDownloadConfig = (PluginDownloadConfig) in.readSerializable();
        this.totalSizeBytes = in.readLong();
        this.downloadedBytes = in.readLong();
        this.currentStatus = in.readInt();
        this.errorCode = in.readString();
        this.reason = in.readInt();
        // A stored 1 becomes true and 0 becomes false.
        this.isPatch = in.readInt() > 0;
    }

    /**
     * Plugin identity fields that can travel in a Parcel. Its only constructor reads from a Parcel
     * and is package-private, so outside code gets instances through CREATOR.
     */
    public static class TinyOnlineInstance implements Parcelable, Serializable {
        public String pluginId;
        public String pluginPkg;
        public String pluginVer;
        public String pluginGrayVer;
        public long pluginExtraValue;

        TinyOnlineInstance(Parcel in) {
            pluginId = in.readString();
            pluginPkg = in.readString();
            pluginVer = in.readString();
            pluginGrayVer = in.readString();
            pluginExtraValue = in.readLong();
        }

        /**
         * pluginExtraValue is left out, so JSON and toString lack a value that the Parcel does
         * carry.
         */
        public JSONObject toJson() {
            try {
                JSONObject json = new JSONObject();
                json.put("pluginId", pluginId)
                    .put("pluginPkg", pluginPkg)
                    .put("pluginVer", pluginVer)
                    .put("pluginGrayVer", pluginGrayVer);
                return json;
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        @Override
        public String toString() {
            return toJson().toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order must match the Parcel constructor: four strings, then the long.
         */
        @Override
        public void writeToParcel(Parcel dest, int i) {
            dest.writeString(pluginId);
            dest.writeString(pluginPkg);
            dest.writeString(pluginVer);
            dest.writeString(pluginGrayVer);
            dest.writeLong(pluginExtraValue);
        }

        /**
         * Android requires this CREATOR field to rebuild TinyOnlineInstance from a Parcel.
         */
        public static final Parcelable.Creator<TinyOnlineInstance> CREATOR = new Parcelable.Creator<TinyOnlineInstance>() {
            @Override
            public TinyOnlineInstance createFromParcel(Parcel in) {
                return new TinyOnlineInstance(in);
            }

            @Override
            public TinyOnlineInstance[] newArray(int size) {
                return new TinyOnlineInstance[size];
            }
        };
    }

    /**
     * Rebuilds objects through the protected Parcel constructor, so the read order there decides
     * the result.
     */
    public static final Creator<PluginDownloadObject> CREATOR = new Creator<PluginDownloadObject>() {
        @Override
        public PluginDownloadObject createFromParcel(Parcel source) {
            return new PluginDownloadObject(source);
        }

        @Override
        public PluginDownloadObject[] newArray(int size) {
            return new PluginDownloadObject[size];
        }
    };

}
