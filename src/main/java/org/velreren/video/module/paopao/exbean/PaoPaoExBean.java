/*
 * Carries the parameters of a page jump between modules as a ModuleBean that can be parcelled. The
 * int-action constructor makes sure the action carries module bits and adds a fixed value when it
 * has none. writeToParcel writes the superclass state first, and the Parcel constructor reads it
 * back first, then these fields in the same order. The context field is never written, so it is
 * null after a parcel round trip.
 */
package org.velreren.video.module.paopao.exbean;

import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.video.module.icommunication.ModuleBean;

/**
 * PaoPaoExBean
 * 跳转页面值传递参数对象
 */

public class PaoPaoExBean extends ModuleBean implements Parcelable {

    public int sourceType;
    public int sourceId;
    public String jumpUrl;//跳转链接

    public String jumpTitle;
    public Intent intent;
    public boolean needResult;
    public Bundle extras;
    public Context context;
    public Object payload;

    /**
     * Example: action 0x5 has no bits in 0xFFC00000, so mAction becomes 0x3000005; action
     * 0x1400005 already has bits there and is kept as it is.
     */
    public PaoPaoExBean(int action){
        if (checkHasModule(action)) {
            this.mAction = action;
        } else {
            // 未带模块位时补上默认模块
            this.mAction = action | 0x3000000;
        }
    }

    public static final Parcelable.Creator<PaoPaoExBean> CREATOR = new Parcelable.Creator<PaoPaoExBean>() {
        @Override
        public PaoPaoExBean createFromParcel(Parcel source) {
            return new PaoPaoExBean(source);
        }

        @Override
        public PaoPaoExBean[] newArray(int size) {
            return new PaoPaoExBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come first, because the Parcel constructor calls super(in) before reading any field
        // here.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.sourceType);
        dest.writeInt(this.sourceId);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.jumpTitle);
        dest.writeParcelable(this.intent, flags);
        dest.writeByte(this.needResult ? (byte) 1 : (byte) 0);
        dest.writeBundle(this.extras);
        // Only a Parcelable payload is written; a payload of any other type is written as null.
        if (payload instanceof Parcelable) {
            dest.writeParcelable((Parcelable) payload, flags);
        } else {
            dest.writeParcelable(null, flags);
        }

    }

    public PaoPaoExBean() {
    }

    protected PaoPaoExBean(Parcel in) {
        super(in);
        this.sourceType = in.readInt();
        this.sourceId = in.readInt();
        this.jumpUrl = in.readString();
        this.jumpTitle = in.readString();
        // Intent's class loader is passed so readParcelable can load the stored Intent class.
        this.intent = in.readParcelable(Intent.class.getClassLoader());
        this.needResult = in.readByte() != 0;
        this.extras = in.readBundle(PaoPaoExBean.class.getClassLoader());
        // If reading the payload fails, the exception is caught and its message is logged only in
        // debug builds. The payload then stays null, and the fields already read are kept; payload
        // is the last value, so nothing after it is lost.
        try {
             this.payload = in.readParcelable(PaopaoJumpPageDataBase.class.getClassLoader());
        } catch (BadParcelableException e) {
            if (DebugLog.isDebug()) {
                DebugLog.b("PaoPaoExBean", e.getMessage());
            }
        } catch (SecurityException e) {
            if (DebugLog.isDebug()) {
                DebugLog.b("PaoPaoExBean", e.getMessage());
            }
        }

    }

    private boolean checkHasModule(int action) {
        // True when the masked value is positive, so bits 22 to 31 are checked. Because bit 31 is
        // in the mask, an action with that bit set gives a negative result and counts as having no
        // module.
        return (action & 0xFFC00000) > 0;
    }
}
