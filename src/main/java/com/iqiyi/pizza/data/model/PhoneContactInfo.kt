/*
 * Wraps one optional contact text, read by Gson from contact_text and passed between components as
 * a Parcelable that holds only that string.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PhoneContactInfo(@SerializedName("contact_text") val contactText: String? = null) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contactText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhoneContactInfo> {
        override fun createFromParcel(parcel: Parcel): PhoneContactInfo {
            return PhoneContactInfo(parcel)
        }

        override fun newArray(size: Int): Array<PhoneContactInfo?> {
            return arrayOfNulls(size)
        }
    }
}
