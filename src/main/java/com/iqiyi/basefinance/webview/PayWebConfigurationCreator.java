/*
 * Rebuilds a PayWebConfiguration through its Parcel constructor and creates typed arrays, serving
 * as its CREATOR.
 */
package com.iqiyi.basefinance.webview;

import android.os.Parcel;
import android.os.Parcelable;

final class PayWebConfigurationCreator implements Parcelable.Creator<PayWebConfiguration> {
    @Override
    public PayWebConfiguration createFromParcel(Parcel in) {
        return new PayWebConfiguration(in);
    }

    @Override
    public PayWebConfiguration[] newArray(int size) {
        return new PayWebConfiguration[size];
    }
}
