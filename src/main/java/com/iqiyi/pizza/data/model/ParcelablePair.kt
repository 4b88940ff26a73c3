/*
 * Carries two values of any type that Parcel.writeValue supports through a Parcel. Each writeValue
 * stores a type tag with the value, and createFromParcel reads the two back in the same order,
 * returning them typed as Any?, so callers cast them back.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

data class ParcelablePair<out A, out B>(val first: A, val second: B) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue throws a RuntimeException for a type Parcel cannot marshal.
        dest.writeValue(first)
        dest.writeValue(second)
    }
    companion object CREATOR : Parcelable.Creator<ParcelablePair<Any?, Any?>> {
        override fun createFromParcel(parcel: Parcel): ParcelablePair<Any?, Any?> {
            val first = parcel.readValue(Any::class.java.classLoader)
            val second = parcel.readValue(Any::class.java.classLoader)
            return ParcelablePair(first, second)
        }

        override fun newArray(size: Int): Array<ParcelablePair<Any?, Any?>?> {
            return arrayOfNulls(size)
        }
    }
}
