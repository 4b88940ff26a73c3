/*
 * Rebuilds VisualEffect instances through the parcel constructor and allocates typed arrays for
 * Parcelable collections.
 */
package com.iqiyi.share.sdk.videoedit.model

import android.os.Parcel
import android.os.Parcelable

class VisualEffectCreator internal constructor() : Parcelable.Creator<VisualEffect> {

    override fun createFromParcel(parcel: Parcel): VisualEffect = VisualEffect(parcel)

    override fun newArray(size: Int): Array<VisualEffect?> = arrayOfNulls(size)
}
