/*
 * Holds the list of devices on an account with a maximum count, plus the response code and
 * message, and parcels the count and list. Each Device is written field by field and rebuilt
 * through its own CREATOR inside the typed list; code and msg are not written to the parcel, so
 * they come back null.
 */
package com.iqiyi.passportsdk.mdevice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OnlineDeviceInfoNew implements Parcelable {

    public String code;
    public String msg;

    public int maxNum;
    public List<Device> device_list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The maximum count goes first and the list second, matching the read order in the Parcel
        // constructor.
        dest.writeInt(this.maxNum);
        // writeTypedList records the list size and then each element; a null list is written as a
        // marker that createTypedArrayList turns back into null rather than an empty list.
        dest.writeTypedList(this.device_list);
    }

    public OnlineDeviceInfoNew() {
    }

    protected OnlineDeviceInfoNew(Parcel in) {
        this.maxNum = in.readInt();
        // Device.CREATOR rebuilds each element, so Device's write and read orders must stay in
        // step for the whole list to decode.
        this.device_list = in.createTypedArrayList(Device.CREATOR);
    }

    public static final Parcelable.Creator<OnlineDeviceInfoNew> CREATOR = new Parcelable.Creator<OnlineDeviceInfoNew>() {
        @Override
        public OnlineDeviceInfoNew createFromParcel(Parcel source) {
            return new OnlineDeviceInfoNew(source);
        }

        @Override
        public OnlineDeviceInfoNew[] newArray(int size) {
            return new OnlineDeviceInfoNew[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Device implements Parcelable {
        public String deviceId;   // 设备唯一id
        public String deviceName; // 设备名称
        public String deviceType; // 设备类型
        public String platform;   // 所在平台
        public String picUrl;     // 设备图片url
        public int agentType;       // 读取自 agenttype 字段
        public String lastVisitTime;        // 最近访问时间
        public String lastVisitLocation;    // 最近访问位置
        public String lastLoginTime;        // 最近登录时间
        public String lastLoginLocation;    // 最近登录位置
        public int isPlaying;       // 是否正在播放
        public int isOnline;        // 是否在线
        public int isMaster;        // 是否为主设备
        public int isCurrent;       // 是否为当前设备



        public Device() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nine strings and five ints go out in a fixed order, with agentType between picUrl
            // and lastVisitTime; Device(Parcel) reads them back in exactly this order, so
            // inserting or moving a field on one side only misaligns every value after it.
            dest.writeString(this.deviceId);
            dest.writeString(this.deviceName);
            dest.writeString(this.deviceType);
            dest.writeString(this.platform);
            dest.writeString(this.picUrl);
            dest.writeInt(this.agentType);
            dest.writeString(this.lastVisitTime);
            dest.writeString(this.lastVisitLocation);
            dest.writeString(this.lastLoginTime);
            dest.writeString(this.lastLoginLocation);
            // The four flags stay plain ints, as the parser stores them, and are not converted to
            // booleans.
            dest.writeInt(this.isPlaying);
            dest.writeInt(this.isOnline);
            dest.writeInt(this.isMaster);
            dest.writeInt(this.isCurrent);
        }

        protected Device(Parcel in) {
            this.deviceId = in.readString();
            this.deviceName = in.readString();
            this.deviceType = in.readString();
            this.platform = in.readString();
            this.picUrl = in.readString();
            this.agentType = in.readInt();
            this.lastVisitTime = in.readString();
            this.lastVisitLocation = in.readString();
            this.lastLoginTime = in.readString();
            this.lastLoginLocation = in.readString();
            this.isPlaying = in.readInt();
            this.isOnline = in.readInt();
            this.isMaster = in.readInt();
            this.isCurrent = in.readInt();
        }

        public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
            @Override
            public Device createFromParcel(Parcel source) {
                return new Device(source);
            }

            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
