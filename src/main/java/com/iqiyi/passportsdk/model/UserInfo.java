/*
 * Holds the passport user: login state, the server's login response and the account fields used to
 * switch back to a previous account. It travels by Parcel: the scalar fields are written in a
 * fixed order and read back in the same order, while the login response goes as one serialized
 * object. clone reuses that path to make a copy.
 */
package com.iqiyi.passportsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * The passport user: its login state, the server's login response and the account fields kept for
 * switching back to the last account. Parcelable, so other processes receive it through the
 * content provider and IUserTrackerCb.
 */
public class UserInfo implements Parcelable, Cloneable {

    /**
     * Stored by ordinal in the user table: keep the order.
     */
    public enum USER_STATUS {
        /**
         * The parcel also stores the ordinal (writeToParcel and the Parcel constructor), so a
         * reader built with a different order would read the wrong state.
         */
        LOGOUT, LOGIN, LOGOUT_LOGOUT
    }

    /**
     * A new user is logged out until a status is set.
     */
    private USER_STATUS userStatus = USER_STATUS.LOGOUT;
    private LoginResponse loginResponse;
    private String userAccount;
    private String userPhoneNum;
    private String areaCode;
    private String userEmail;
    private String lastIcon;
    private String auth;
    private int dbDataVersion;
    private int currentDayDownloadCount;
    /**
     * Not written to the parcel, so a clone or a copy read from a parcel has mBindMap null.
     */
    public java.util.HashMap<String, SNSBindInfo> mBindMap;

    public UserInfo() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; a swap would put, for
     * example, the phone number into userAccount.
     */
    protected UserInfo(Parcel in) {
        // An ordinal outside the enum throws ArrayIndexOutOfBoundsException.
        userStatus = USER_STATUS.values()[in.readInt()];
        // A null response was written as a null serializable and reads back as null.
        loginResponse = (LoginResponse) in.readSerializable();
        userAccount = in.readString();
        userPhoneNum = in.readString();
        areaCode = in.readString();
        userEmail = in.readString();
        lastIcon = in.readString();
        auth = in.readString();
        dbDataVersion = in.readInt();
        currentDayDownloadCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userStatus.ordinal());
        dest.writeSerializable(loginResponse);
        dest.writeString(userAccount);
        dest.writeString(userPhoneNum);
        dest.writeString(areaCode);
        dest.writeString(userEmail);
        dest.writeString(lastIcon);
        dest.writeString(auth);
        dest.writeInt(dbDataVersion);
        dest.writeInt(currentDayDownloadCount);
    }

    /**
     * 0: the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable readers look up this public static CREATOR field to rebuild the object.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * A copy through a parcel, so the login response is copied too.
     */
    @Override
    public UserInfo clone() {
        // The parcel comes from Android's pool and goes back to it in finally, even if reading
        // throws.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // Rewinds to the start; without it the reader would begin at the end of what was just
            // written and get no data.
            parcel.setDataPosition(0);
            // Does not call super.clone, so no CloneNotSupportedException can occur; the result is
            // a new object with a fresh LoginResponse.
            return CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public USER_STATUS getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(USER_STATUS userStatus) {
        this.userStatus = userStatus;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getLastIcon() {
        return lastIcon;
    }

    public void setLastIcon(String lastIcon) {
        this.lastIcon = lastIcon;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getDbDataVersion() {
        return dbDataVersion;
    }

    public void setDbDataVersion(int dbDataVersion) {
        this.dbDataVersion = dbDataVersion;
    }

    public int getCurrentDayDownloadCount() {
        return currentDayDownloadCount;
    }

    public void setCurrentDayDownloadCount(int currentDayDownloadCount) {
        this.currentDayDownloadCount = currentDayDownloadCount;
    }

    /**
     * The server's answer to a login: LoginResponseParser fills it, the user table stores it.
     * Parcelled as one serialized object, vips and vip list included.
     */
    public static class LoginResponse implements Serializable, Parcelable {
        public String code;
        public String msg;
        public String token;
        public String newdevice_phone;
        public String newdevice_area_code;
        public boolean newDeviceBindPhone;
        public boolean need_up_msg;
        public boolean recommend_qrcode;
        public String master_device;
        public int isNeedCode;
        public int imgtype;
        public String privilege_content;
        public String choose_content;
        public String accept_notice;
        public String bind_type;
        public int insecure_account;
        public String cookie_qencry;
        public String loginState;
        /**
         * Unlike the other fields, userId is reached only through its accessors.
         */
        private String userId;
        public String uname;
        public String phone;
        public String area_code;
        public String email;
        public String icon;
        public String accountType;
        public String edu;
        public String birthday;
        public String self_intro;
        public String gender;
        public String province;
        public String city;
        public String real_name;
        public String work;
        public String activated;
        public String ptid;
        public String agenttype;
        public Vip vip;
        public TennisVip tennisVip;
        public FunVip funVip;
        public SportVip sportVip;
        public List<VipListBean> mVipList;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The whole response, with its vip objects and vip list, is written as one serialized
            // value; any field added here must be Serializable too, or writing fails.
            dest.writeSerializable(this);
        }

        public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
            @Override
            public LoginResponse createFromParcel(Parcel in) {
                // Reads the same single serialized value back, so the field layout comes from Java
                // serialization, not from the parcel order.
                return (LoginResponse) in.readSerializable();
            }

            @Override
            public LoginResponse[] newArray(int size) {
                return new LoginResponse[size];
            }
        };
    }

    /**
     * One membership as the vip fields of the login response carry it.
     */
    public static class Vip implements Serializable {
        /**
         * Serializable so LoginResponse can be serialized with its vip fields; the subclasses
         * inherit this.
         */
        public String code;
        public String msg;
        public String level;
        public String status;
        public String pay_type;
        public String name;
        public String v_type;
        public String type;
        public String deadline;
        public String surplus;
        public String channel;
        public String autoRenew;
    }

    /**
     * TennisVip, FunVip and SportVip add no fields; serialization records the actual class, so
     * each keeps its type through a parcel.
     */
    public static class TennisVip extends Vip {
    }

    public static class FunVip extends Vip {
    }

    public static class SportVip extends Vip {
    }

    /**
     * One entry of the login response's "vip_list".
     */
    public static class VipListBean extends Vip {
        /**
         * Besides the Vip fields, a vip_list entry carries these three.
         */
        public String paidSign;
        public String yearExpire;
        public String superScript;
    }
}
