/*
 * Holds a named group of scenes, read from JSON keys "type" and "scenes" and passed between
 * components as a Parcel. writeToParcel writes the name, the list size, then each Scene in order,
 * and createFromParcel reads them back in exactly that order.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SceneType(
    @SerializedName("type")
    var sceneTypeName: String,
    @SerializedName("scenes")
    var sceneList: MutableList<Scene>
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SceneType> {
        override fun createFromParcel(parcel: Parcel): SceneType {
            return SceneType(
                parcel.readString(),
                mutableListOf<Scene>().apply {
                    // The count written before the scenes decides how many Scene records are read,
                    // so a count of 0 gives an empty list.
                    val size = parcel.readInt()
                    repeat(size) { add(Scene.CREATOR.createFromParcel(parcel)) }
                }
            )
        }

        override fun newArray(size: Int): Array<SceneType?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sceneTypeName)
        parcel.writeInt(sceneList.size)
        sceneList.forEach { it.writeToParcel(parcel, 0) }
    }
}
