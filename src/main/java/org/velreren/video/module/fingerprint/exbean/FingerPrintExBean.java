/*
 * ModuleBean request for the fingerprint module. The int constructor makes sure the action carries
 * a module ID in its high bits. The bean is Parcelable through ModuleBean's own parcel logic, and
 * context and callBack are public fields for the caller to fill in.
 */
package org.velreren.video.module.fingerprint.exbean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class FingerPrintExBean extends ModuleBean implements Parcelable {
    /**
     * 设置Action
     */
    public FingerPrintExBean(int action) {
        // Example: action 0x5 has no bits above the low 22, so it becomes 0x2c00000 | 0x5 =
        // 0x2c00005.
        if (checkHasModule(action))
            mAction = action;
        else
            //未带模块ID时补上指纹模块的ID
            mAction = 0x2c00000 | action;
    }
    public Context context;
    public FingerPrintCallBack callBack;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<FingerPrintExBean> CREATOR = new Parcelable.Creator<FingerPrintExBean>() {
        @Override
        public FingerPrintExBean createFromParcel(Parcel source) {
            return new FingerPrintExBean(source);
        }

        @Override
        public FingerPrintExBean[] newArray(int size) {
            return new FingerPrintExBean[size];
        }
    };

    /**
     * A rebuilt bean takes its action from the parcel and skips the module-ID check.
     */
    protected FingerPrintExBean(Parcel in) {
        super(in);
    }


    private boolean checkHasModule(int action) {
        // True when any bit above bit 21 is set; a negative action yields a negative result and
        // counts as having no module.
        return (action & ~0x3fffff) > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
