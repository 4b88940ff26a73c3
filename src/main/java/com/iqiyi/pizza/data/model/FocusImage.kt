/*
 * Gson-mapped focus image record that can pass between Android components as a Parcelable;
 * writeToParcel and Creator.createFromParcel must keep the same field order.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FocusImage(var id: Long,
                      @SerializedName("image_url") var url: String? = null,
                      @SerializedName("link_text")var linkText: String? = null,
                      @SerializedName("link_type") var linkType: String? = null,
                      @SerializedName("superscript_file") var superscriptFile: String? = null,
                      var title : String? = null) : Parcelable {

  /**
   * Valid only when both linkText and linkType are non-null and non-empty; url and title are not
   * checked.
   */
  fun isValid() = !(linkText.isNullOrEmpty() || linkType.isNullOrEmpty())

  override fun describeContents() = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(id)
    parcel.writeString(url)
    parcel.writeString(linkText)
    parcel.writeString(linkType)
    parcel.writeString(superscriptFile)
    parcel.writeString(title)
  }

  class Creator : Parcelable.Creator<FocusImage> {
    /**
     * Reads id, then the five strings in the order writeToParcel wrote them; reordering either
     * side silently swaps fields.
     */
    override fun createFromParcel(source: Parcel): FocusImage = FocusImage(source.readLong(), source.readString(),
        source.readString(), source.readString(), source.readString(), source.readString())
    override fun newArray(size: Int): Array<FocusImage?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<FocusImage> = Creator()
  }
}
