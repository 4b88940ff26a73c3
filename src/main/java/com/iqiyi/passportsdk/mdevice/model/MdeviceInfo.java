/*
 * Carries a device-protection status record (device and account state, phone flag, area code and
 * an in-progress verification) across Android parcels. writeToParcel and the Parcel constructor
 * must walk the fields in the same order, and the nested Account_in_process is written and rebuilt
 * through its own CREATOR.
 */
package com.iqiyi.passportsdk.mdevice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MdeviceInfo implements Parcelable {
    /** 用户保护设备状态：1-开启；2-关闭*/
    public int device_state;
    /**
     * type:整型user_account设备保护状态 (1:设备保护打开;2:设备保护关闭;
     * 3:该设备未开启设备保护.前提是用户是保护设备管理者)
     */
    public int account_state;
    /** 用户是否设置手机号*/
    public boolean has_phone;
    /** 区号*/
    public String area_code;
    /** 正在验证的 设备账号 信息  ret:验证是否成功，status：锁定设备还是账号 1：账号,2：设备 */
    public Account_in_process account_in_process;

    public MdeviceInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: the Parcel constructor reads device_state,
        // account_state, has_phone, area_code, then account_in_process, and reordering one side
        // only shifts every later value.
        dest.writeInt(this.device_state);
        dest.writeInt(this.account_state);
        // The boolean goes out as byte 1 for true and 0 for false; reading treats any non-zero
        // byte as true.
        dest.writeByte(this.has_phone ? (byte) 1 : (byte) 0);
        dest.writeString(this.area_code);
        // A null account_in_process is written as a null marker and comes back null, so readers
        // must null-check it.
        dest.writeParcelable(this.account_in_process, flags);
    }

    protected MdeviceInfo(Parcel in) {
        this.device_state = in.readInt();
        this.account_state = in.readInt();
        this.has_phone = in.readByte() != 0;
        this.area_code = in.readString();
        // The nested class's loader is passed so the Parcel can find Account_in_process's CREATOR.
        this.account_in_process = in.readParcelable(Account_in_process.class.getClassLoader());
    }

    public static final Creator<MdeviceInfo> CREATOR = new Creator<MdeviceInfo>() {
        @Override
        public MdeviceInfo createFromParcel(Parcel source) {
            return new MdeviceInfo(source);
        }

        @Override
        public MdeviceInfo[] newArray(int size) {
            return new MdeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Account_in_process implements Parcelable {
        public boolean ret;
        public int status;

        public Account_in_process() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.ret ? (byte) 1 : (byte) 0);
            dest.writeInt(this.status);
        }

        protected Account_in_process(Parcel in) {
            this.ret = in.readByte() != 0;
            this.status = in.readInt();
        }

        public static final Parcelable.Creator<Account_in_process> CREATOR = new Parcelable.Creator<Account_in_process>() {
            @Override
            public Account_in_process createFromParcel(Parcel source) {
                return new Account_in_process(source);
            }

            @Override
            public Account_in_process[] newArray(int size) {
                return new Account_in_process[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
