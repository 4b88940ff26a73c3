/*
 * Carries the parameters of one passport request as a ModuleBean that is pooled and can cross
 * process boundaries as a Parcelable. Callers take an instance from obtain, fill the public
 * fields, and hand it back with release, which resets those fields before returning the bean to a
 * pool of five. Only the string, int, boolean, bundle and Parcelable fields travel through
 * writeToParcel and the Parcel constructor. Context, obj, httpRequest, passportCallback and
 * passportConfig are not written, so they come back null.
 */
package com.iqiyi.passportsdk.model;

import android.support.v4.util.Pools;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.external.http.HttpRequest;

import org.velreren.video.module.icommunication.ModuleBean;

public class PassportExBean extends ModuleBean implements Parcelable {
    public boolean isStatic = true;

    /**
     * The synchronized pool locks acquire and release, so beans can be obtained and released from
     * different threads.
     */
    private static final Pools.SynchronizedPool<PassportExBean> sPool = new Pools.SynchronizedPool<>(5);

    private PassportExBean() {
    }

    public static PassportExBean obtain() {
        return obtain(0);
    }

    /**
     * Takes a pooled bean when one is free and otherwise builds a new one; either way, an action
     * with no bits above the low 22 is tagged with bit 23, so 5 is stored as 0x800005 while
     * 0x400005 stays unchanged.
     */
    public static PassportExBean obtain(int action) {
        PassportExBean data = sPool.acquire();
        if (data != null) {
            if (checkHasModule(action)) {
                // 带module的参数
                data.mAction = action;
            } else {
                // 无module的参数
                data.mAction = action | (0x1 << 23);
            }
        } else {
            data = new PassportExBean(action);
        }
        return data;
    }

    /**
     * Clearing every reference keeps one caller's cookie, context or callback from reaching the
     * next obtain; releasing the same bean twice makes the pool throw IllegalStateException, and a
     * release into a full pool just drops the bean.
     */
    public static void release(PassportExBean data) {
        data.mAction = 0;
        data.isStatic = true;

        data.authcookie = null;
        data.callbackCode = 0;
        data.errResponse = null;
        data.contacts = null;
        data.plug = null;
        data.rpage = null;
        data.block = null;
        data.rseat = null;

        data.userInfo = null;
        data.bduid = null;
        data.bduss = null;
        data.context = null;
        data.bundle = null;
        data.obj = null;
        data.httpRequest = null;
        data.passportCallback = null;
        data.passportConfig = null;

        sPool.release(data);
    }

    private PassportExBean(int action) {
        if (checkHasModule(action)) {
            // 带module的参数
            mAction = action;
        } else {
            // 无module的参数
            mAction  = action | (0x1 << 23);
        }
    }

    /**
     * 0x3fffff covers bits 0 to 21, so the remainder holds only the higher bits, and a positive
     * remainder means a module is already encoded.
     */
    private static boolean checkHasModule(int action) {
        int module = action & ~0x3fffff;
        return module > 0;
    }

    // 以下是一些参数
    public String authcookie;
    public int callbackCode;
    public UserInfo.LoginResponse errResponse;
    public String contacts;
    public String plug;
    public String rpage;
    public String block;
    public String rseat;
    public Bundle bundle;

    public Context context;
    public UserInfo userInfo;
    public String bduid;
    public String bduss;

    public Object obj;
    public HttpRequest httpRequest;
    public PassportCallback passportCallback;
    public PassportConfig passportConfig;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.isStatic ? (byte) 1 : (byte) 0);
        dest.writeString(this.authcookie);
        dest.writeInt(this.callbackCode);
        dest.writeParcelable(this.errResponse, flags);
        dest.writeString(this.contacts);
        dest.writeString(this.plug);
        dest.writeString(this.rpage);
        dest.writeString(this.block);
        dest.writeString(this.rseat);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.bduid);
        dest.writeString(this.bduss);
        dest.writeBundle(this.bundle);
    }

    /**
     * Must read in exactly the order writeToParcel writes, after the ModuleBean part read by
     * super, or later fields shift and are read as the wrong type.
     */
    protected PassportExBean(Parcel in) {
        super(in);
        this.isStatic = in.readByte() != 0;
        this.authcookie = in.readString();
        this.callbackCode = in.readInt();
        this.errResponse = in.readParcelable(UserInfo.LoginResponse.class.getClassLoader());
        this.contacts = in.readString();
        this.plug = in.readString();
        this.rpage = in.readString();
        this.block = in.readString();
        this.rseat = in.readString();
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.bduid = in.readString();
        this.bduss = in.readString();
        this.bundle = in.readBundle(PassportExBean.class.getClassLoader());
    }

    public static final Creator<PassportExBean> CREATOR = new Creator<PassportExBean>() {
        @Override
        public PassportExBean createFromParcel(Parcel source) {
            return new PassportExBean(source);
        }

        @Override
        public PassportExBean[] newArray(int size) {
            return new PassportExBean[size];
        }
    };
}
