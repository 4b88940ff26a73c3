/*
 * Parcelable carrying one int, from, which records which FROM_* entry point started a password
 * change. create sets it, and the parcel methods write and read only that int.
 */
package com.iqiyi.passportsdk.mdevice;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyPwdCall implements Parcelable {
    public static final int FROM_OTHER = 0;
    public static final int FROM_PWDLOGIN = 1;
    public static final int FROM_REPWDLOGIN = 2;
    public static final int FROM_EMAILLOGIN = 3;
    public static final int FROM_UNDERLOGIN = 4;
    public static final int FROM_HITLIBRRY = 5;
    public static final int FROM_PWDLOGIN_LITE = 6;

    public int from;

    public ModifyPwdCall() {
    }

    public static ModifyPwdCall create(int from) {
        ModifyPwdCall modifyPwdCall = new ModifyPwdCall();
        modifyPwdCall.from = from;
        return modifyPwdCall;
    }

    /**
     * Reads exactly the one int that writeToParcel writes; any new field must be written and read
     * in the same order.
     */
    protected ModifyPwdCall(Parcel in) {
        from = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel; without it, unparceling
     * this class fails.
     */
    public static final Creator<ModifyPwdCall> CREATOR = new Creator<ModifyPwdCall>() {
        @Override
        public ModifyPwdCall createFromParcel(Parcel in) {
            return new ModifyPwdCall(in);
        }

        @Override
        public ModifyPwdCall[] newArray(int size) {
            return new ModifyPwdCall[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(from);
    }
}
