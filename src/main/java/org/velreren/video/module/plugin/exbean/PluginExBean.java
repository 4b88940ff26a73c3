/*
 * Wraps a plugin action code, an optional name, a Bundle of arguments and an optional binder, so
 * they can be sent through ModuleBean's channel. The Parcel pair writes and reads name, bundle and
 * binder in matching order after the superclass data.
 */
package org.velreren.video.module.plugin.exbean;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.velreren.video.module.icommunication.ModuleBean;

public class PluginExBean extends ModuleBean implements Parcelable {
    /**
     * Created with this class's loader so Parcelable values put into it can be unmarshalled.
     * getData returns this same Bundle for callers to fill in place.
     */
    private Bundle data = new Bundle(PluginExBean.class.getClassLoader());
    private String name;
    private IBinder binder;

    public PluginExBean(int action) {
        // Example: action 5 has no bits above the low 22, so mAction becomes 0x3c00005. An action
        // that already carries module bits, such as 0x400001, is stored unchanged.
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            mAction = action | 0x3c00000;
        }
    }

    public Bundle getData() {
        return this.data;
    }

    @Override
    public String toString() {
        // The parts are joined with no separators: name "x" gives "xactionId:...data:...". A null
        // or empty name contributes nothing.
        return new StringBuilder(TextUtils.isEmpty(name) ? "" : name).append("actionId:").append(getAction())
                .append("data:").append(data.toString()).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeBundle(this.data);
        // The binder is flattened as a live reference, so the receiving side can call back into
        // the same object.
        dest.writeStrongBinder(binder);
    }

    public void setName(String key) {
        this.name = key;
    }

    public static final Creator<PluginExBean> CREATOR = new Creator<PluginExBean>() {
        @Override
        public PluginExBean createFromParcel(Parcel source) {
            return new PluginExBean(source);
        }

        @Override
        public PluginExBean[] newArray(int size) {
            return new PluginExBean[size];
        }
    };

    protected PluginExBean(Parcel in) {
        super(in);
        this.name = in.readString();
        this.data = in.readBundle(PluginExBean.class.getClassLoader());
        this.binder = in.readStrongBinder();
    }

    /**
     * 大于0则表示存在Module值
     */
    private static boolean checkHasModule(int action) {
        // Masks off the low 22 bits, and any remaining bit means a module is present. If bit 31 is
        // set, the masked value is negative and the check returns false.
        return (action & ~0x3fffff) > 0;
    }
}
