/*
 * Parcelable ModuleBean that also carries one Bundle of extras across process or component
 * boundaries. writeToParcel and the Parcel constructor mirror each other: ModuleBean's fields come
 * first, then the bundle. CREATOR is the factory the Android Parcelable mechanism uses to rebuild
 * instances.
 */
package org.velreren.video.module.qypage.exbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class QyPageExBean extends ModuleBean implements Parcelable {
    public Bundle bundle;

    protected QyPageExBean(Parcel in) {
        super(in);
        // Reads the bundle after super(in) so the read order matches writeToParcel, and uses this
        // class's loader so custom Parcelable values inside the bundle can be resolved.
        bundle = in.readBundle(QyPageExBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writing the bundle after super.writeToParcel must stay in step with the constructor's
        // read order, or the fields are read back misaligned.
        dest.writeBundle(bundle);
    }

    public static final Creator<QyPageExBean> CREATOR = new Creator<QyPageExBean>() {
        @Override
        public QyPageExBean createFromParcel(Parcel in) {
            return new QyPageExBean(in);
        }

        @Override
        public QyPageExBean[] newArray(int size) {
            return new QyPageExBean[size];
        }
    };
}
