/*
 * Carries plugin-center requests and replies: an action code, request and result codes, the target
 * plugin's package, version and class name, an Intent and a Bundle. Callers get instances through
 * obtain, which reuses a pooled bean when one is available and otherwise builds a new one. Action
 * codes without module bits get a fixed module value ORed in. writeToParcel and the Parcel
 * constructor move only the parcelable fields, so context and observer are null on the receiving
 * side.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.support.v4.util.Pools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class PluginCenterExBean extends ModuleBean implements Parcelable {
    /**
     * Holds at most 20 beans, and obtain takes from it before falling back to construction.
     */
    private static final Pools.SynchronizedPool<PluginCenterExBean> POOL = new Pools.SynchronizedPool<PluginCenterExBean>(20);
    public int resultCode;
    public int requestCode;
    public Context context;
    public String pluginPackage;
    public String pluginVersion;
    public boolean isFromSelf;
    public String className;
    public IPluginObserver observer;
    public Intent intent;
    private Bundle bundleData = new Bundle(PluginCenterExBean.class.getClassLoader());

    /**
     * Private, so outside code goes through obtain. An action without module bits, such as 3,
     * becomes 3 | 0x3800000 = 0x3800003.
     */
    private PluginCenterExBean(int action) {
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            mAction = action | 0x3800000;
        }
    }

    protected PluginCenterExBean(Parcel in) {
        super(in);
        this.resultCode = in.readInt();
        this.requestCode = in.readInt();
        this.pluginPackage = in.readString();
        this.pluginVersion = in.readString();
        // Stored as an int where 1 means true, so any other value reads as false.
        this.isFromSelf = in.readInt() == 1;
        this.className = in.readString();
        this.intent = in.readParcelable(Intent.class.getClassLoader());
        this.bundleData = in.readBundle(PluginCenterExBean.class.getClassLoader());
    }

    /**
     * A reused bean gets only mAction reset and keeps every other field from its earlier use, so
     * callers must set each field they rely on.
     */
    public static PluginCenterExBean obtain(int actionId) {
        PluginCenterExBean exBean = POOL.acquire();
        if (exBean != null) {
            if (checkHasModule(actionId)) {
                exBean.mAction = actionId;
            } else {
                exBean.mAction = actionId | 0x3800000;
            }
        } else {
            exBean = new PluginCenterExBean(actionId);
        }
        return exBean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.resultCode);
        dest.writeInt(this.requestCode);
        dest.writeString(this.pluginPackage);
        dest.writeString(this.pluginVersion);
        dest.writeInt(this.isFromSelf ? 1 : 0);
        dest.writeString(this.className);
        dest.writeParcelable(this.intent, flags);
        dest.writeBundle(this.bundleData);
    }

    public static final Creator<PluginCenterExBean> CREATOR = new Creator<PluginCenterExBean>() {
        @Override
        public PluginCenterExBean createFromParcel(Parcel source) {
            return new PluginCenterExBean(source);
        }

        @Override
        public PluginCenterExBean[] newArray(int size) {
            return new PluginCenterExBean[size];
        }
    };

    /**
     * 大于0则表示存在Module值
     */
    private static boolean checkHasModule(int action) {
        // Same rule the constructor and obtain use: any bit above the low 22 counts as a module,
        // and a negative action fails the > 0 test.
        return (action & ~0x3fffff) > 0;
    }
}
