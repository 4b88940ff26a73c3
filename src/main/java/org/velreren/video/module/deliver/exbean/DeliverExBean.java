/*
 * Parcelable bean whose only parcelled state is the mAction field inherited from ModuleBean.
 * writeToParcel and the Parcel constructor must stay in step.
 */
package org.velreren.video.module.deliver.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

@Deprecated
public class DeliverExBean extends ModuleBean implements Parcelable {
    public DeliverExBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only mAction, so any other state of the bean is lost when it crosses a Parcel.
        dest.writeInt(this.mAction);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected DeliverExBean(Parcel in) {
        // Reads the single int in the same position writeToParcel put it; adding a written field
        // means adding a matching read here, in the same order.
        this.mAction = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<DeliverExBean> CREATOR = new Creator<DeliverExBean>() {
        @Override
        public DeliverExBean createFromParcel(Parcel source) {
            return new DeliverExBean(source);
        }

        @Override
        public DeliverExBean[] newArray(int size) {
            return new DeliverExBean[size];
        }
    };
}
