/*
 * Models the device-protection answer as three nested parts (trust, online, master) plus the
 * response code and message, and derives a device category from the master part. getDeviceType
 * reads the two state codes that setDeviceState writes, while getAccount and getDevice turn a
 * missing master or name into an empty string. Only the three nested parts travel through a
 * Parcel; code and msg are not written, so a copy rebuilt from a parcel has both null.
 */
package com.iqiyi.passportsdk.mdevice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MdeviceInfoNew implements Parcelable {
    /**
     * Results of getDeviceType; UNSET also covers a missing master and any state pair the checks
     * there do not match.
     */
    public static final int DEVICE_TYPE_UNSET = 0;
    public static final int DEVICE_TYPE_THIS = 1;
    public static final int DEVICE_TYPE_OTHER_ACCOUNT = 2;
    public static final int DEVICE_TYPE_OTHER_DEVICE = 3;
    public static final int DEVICE_TYPE_OTHER_ACCOUNT_DEVICE = 4;

    public TrustBean trust;
    public OnlineBean online;
    public MasterBean master;
    public String code;
    public String msg;

    /**
     * Returns the master user name, or an empty string when master or the name is null, so callers
     * never get null.
     */
    public String getAccount() {
        if (master != null && master.user_name != null) {
            return master.user_name;
        }
        return "";
    }

    public String getDevice() {
        if (master != null && master.device_name != null) {
            return master.device_name;
        }
        return "";
    }

    /**
     * Checks run in order and the first match wins, so the both-2 case must stay ahead of the
     * single-2 checks. Worked cases as (account, device): (1,1) gives THIS, (2,2) gives
     * OTHER_ACCOUNT_DEVICE, (2,1) gives OTHER_DEVICE, (1,2) gives OTHER_ACCOUNT, and (3,3) or
     * (1,3) gives UNSET.
     */
    public int getDeviceType() {
        if (master == null) return DEVICE_TYPE_UNSET;
        if(master.account_state == 1 && master.device_state == 1) {
            return DEVICE_TYPE_THIS;
        }
        if(master.account_state == 2 && master.device_state == 2) {
            return DEVICE_TYPE_OTHER_ACCOUNT_DEVICE;
        }

        if(master.account_state == 2) {
            return DEVICE_TYPE_OTHER_DEVICE;
        }

        if(master.device_state == 2) {
            return DEVICE_TYPE_OTHER_ACCOUNT;
        }

        return DEVICE_TYPE_UNSET;
    }

    /**
     * Creates master on demand and sets both states together: true writes (1,1), which
     * getDeviceType reports as THIS, and false writes (3,3), which it reports as UNSET.
     */
    public void setDeviceState(boolean isOpen) {
        if (master == null) {
            master = new MasterBean();
        }
        if (isOpen) {
            master.device_state = 1;
            master.account_state = 1;
        } else {
            master.device_state = 3;
            master.account_state = 3;
        }
    }

    /**
     * Creates trust on demand; the status is 1 when open and 0 otherwise, a different scale from
     * the 1/2/3 codes used in master.
     */
    public void setTrustState(boolean open) {
        if (trust == null) {
            trust = new TrustBean();
        }
        if(open) {
            trust.device_protect_status = 1;
        } else {
            trust.device_protect_status = 0;
        }

    }


    /**
     * Holds a single protection status int; its parcel form is just that int.
     */
    public static class TrustBean implements Parcelable {
        public int device_protect_status;

        public TrustBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.device_protect_status);
        }

        protected TrustBean(Parcel in) {
            this.device_protect_status = in.readInt();
        }

        public static final Parcelable.Creator<TrustBean> CREATOR = new Parcelable.Creator<TrustBean>() {
            @Override
            public TrustBean createFromParcel(Parcel source) {
                return new TrustBean(source);
            }

            @Override
            public TrustBean[] newArray(int size) {
                return new TrustBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class OnlineBean implements Parcelable {
        public int is_over_limit;

        public OnlineBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.is_over_limit);
        }

        protected OnlineBean(Parcel in) {
            this.is_over_limit = in.readInt();
        }

        public static final Parcelable.Creator<OnlineBean> CREATOR = new Parcelable.Creator<OnlineBean>() {
            @Override
            public OnlineBean createFromParcel(Parcel source) {
                return new OnlineBean(source);
            }

            @Override
            public OnlineBean[] newArray(int size) {
                return new OnlineBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class MasterBean implements Parcelable {
        public int device_state;                //1是：允许当前设备登录此账号，2是：不允许当前设备登陆此账号，3是：此账号未设置设备保护/除子设备外的其他设备
        public int account_state;               //1是：允许当前设备登录此账号，2是：不允许当前设备登陆此账号，3是：此账号未设置设备保护/除子设备外的其他设备
        public String device_name;
        public String user_name;

        public MasterBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.device_state);
            dest.writeInt(this.account_state);
            dest.writeString(this.device_name);
            dest.writeString(this.user_name);
        }

        protected MasterBean(Parcel in) {
            this.device_state = in.readInt();
            this.account_state = in.readInt();
            this.device_name = in.readString();
            this.user_name = in.readString();
        }

        public static final Parcelable.Creator<MasterBean> CREATOR = new Parcelable.Creator<MasterBean>() {
            @Override
            public MasterBean createFromParcel(Parcel source) {
                return new MasterBean(source);
            }

            @Override
            public MasterBean[] newArray(int size) {
                return new MasterBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each part is written with a null marker when absent, and the constructor reads them back
        // in this same trust, online, master order.
        dest.writeParcelable(this.trust, flags);
        dest.writeParcelable(this.online, flags);
        dest.writeParcelable(this.master, flags);
    }

    public MdeviceInfoNew() {
    }

    protected MdeviceInfoNew(Parcel in) {
        // Each nested class's loader lets the Parcel locate that part's CREATOR; a part written as
        // null comes back null.
        this.trust = in.readParcelable(TrustBean.class.getClassLoader());
        this.online = in.readParcelable(OnlineBean.class.getClassLoader());
        this.master = in.readParcelable(MasterBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<MdeviceInfoNew> CREATOR = new Parcelable.Creator<MdeviceInfoNew>() {
        @Override
        public MdeviceInfoNew createFromParcel(Parcel source) {
            return new MdeviceInfoNew(source);
        }

        @Override
        public MdeviceInfoNew[] newArray(int size) {
            return new MdeviceInfoNew[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
