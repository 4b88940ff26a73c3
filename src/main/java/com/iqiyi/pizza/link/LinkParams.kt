/*
 * Carries one link's origin, type, id and source info from parsing to navigation. The Gson names
 * let it be built from JSON, and Parcelable lets it travel in intent extras. Only the four
 * constructor values take part in equality, hashing, toString and parceling. The mutable fields
 * below are lost when the object is parceled, so an unparceled copy has their defaults.
 */
package com.iqiyi.pizza.link

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.local.db.entities.SourceInfo

class LinkParams (

        @SerializedName("from")
        private val from: String?,

        @SerializedName("type")
        val type: String?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("sourceInfo")

        private val sourceInfo: SourceInfo?

): Parcelable {
        var url:String? = null

        /**
         * Navigation code copies this into the LINK_INNER extra.
         */
        var inner = false

        var consumed:Boolean? = false

        var newIntent = false

        /** The link key these params were fetched for (PizzaRepo caches them under it). */
        var linkKey: String? = null



        /**
         * isComplete needs both type and id to be nonempty, while hasType checks only the type. A
         * null counts the same as an empty string.
         */
        fun isComplete() = !type.isNullOrEmpty() && !id.isNullOrEmpty()

        fun hasType() = !type.isNullOrEmpty()

        override fun describeContents(): Int {
                return 0
        }

        override fun equals(other: Any?): Boolean {
                if (this === other) {
                        return true
                }

                if (other !is LinkParams) {
                        return false
                }

                if (from != other.from) {
                        return false
                }

                if (type != other.type) {
                        return false
                }

                if (id != other.id) {
                        return false
                }

                if (sourceInfo != other.sourceInfo) {
                        return false
                }

                return true
        }

        /**
         * Kotlin's nullable hashCode returns 0 for null, so missing values add 0 instead of
         * throwing. For example, all four null give 0.
         */
        override fun hashCode(): Int {
                var result = from.hashCode()
                result = 31 * result + type.hashCode()
                result = 31 * result + id.hashCode()
                result = 31 * result + sourceInfo.hashCode()
                return result
        }

        override fun toString(): String {
                return "LinkParams(from=$from, type=$type, id=$id, sourceInfo=$sourceInfo)"
        }

        /**
         * The 1 or 0 marker tells createFromParcel whether a SourceInfo follows. This write order
         * must stay the same as the read order in CREATOR.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(from)
                parcel.writeString(type)
                parcel.writeString(id)
                sourceInfo?.let {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, 0)
                } ?: parcel.writeInt(0)
        }

        /**
         * Reads the three strings and the SourceInfo marker in the order writeToParcel wrote them.
         */
        companion object CREATOR : Parcelable.Creator<LinkParams> {
                override fun createFromParcel(parcel: Parcel): LinkParams {
                        return LinkParams(
                                from = parcel.readString(),
                                type = parcel.readString(),
                                id = parcel.readString(),
                                sourceInfo = if (parcel.readInt() != 0) SourceInfo.CREATOR.createFromParcel(
                                        parcel
                                ) else null
                        )
                }

                override fun newArray(size: Int): Array<LinkParams?> {
                        return arrayOfNulls(size)
                }
        }
}
