/*
 * Holds a card that groups albums with optional interaction elements and moves it between Android
 * components as a `Parcelable`. Lists are written as a count followed by each item's own parcel
 * data. The optional element list gets an extra presence flag before its count, so a null list and
 * an empty list stay distinct after the round trip.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AlbumCard(
    var id: Long,
    @SerializedName("card_id")
    var cardId: Long? = null,
    @SerializedName("card_name")
    var title: String? = null,
    @SerializedName("album_list")
    var albums: List<Album>,
    @SerializedName("interact_elements")
    var elements: List<CardInteractElement>? = null,
    @SerializedName("card_type")
    var type: Int
) : PingbackEntity(), Parcelable {
    /**
     * If `cardId` is null, Kotlin's nullable `toString` gives the text "null".
     */
    override fun getEntityId(): String {
        return cardId.toString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            if (cardId != null) {
                dest.writeInt(1)
                writeLong(cardId!!)
            } else {
                dest.writeInt(0)
            }
            writeString(title)
            // `albums` is non-null, so it needs no flag: only its size is written, then each album
            // in list order.
            writeInt(albums.size)
            for (album in albums) {
                album.writeToParcel(dest, 0)
            }
            // A null list writes 0, while an empty list writes 1 and then 0.
            if (elements != null) {
                dest.writeInt(1)
                writeInt(elements!!.size)
                for (element in elements!!) {
                    element.writeToParcel(dest, 0)
                }
            } else {
                dest.writeInt(0)
            }
            writeInt(type)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumCard> = object : Parcelable.Creator<AlbumCard> {
            override fun createFromParcel(source: Parcel): AlbumCard = with(source) {
                AlbumCard(
                    readLong(), if (readInt() != 0) readLong() else null,
                    readString(), readInt().let { size ->
                        ArrayList<Album>(size).apply {
                            // The countdown just repeats `size` times, and a size of 0 skips the
                            // loop. `this@with` is needed because inside `apply` the receiver
                            // `this` is the list, not the Parcel.
                            for (i in size downTo 1) {
                                add(Album.CREATOR.createFromParcel(this@with))
                            }
                        }
                    },
                    if (readInt() != 0) {
                        // This count is read only after the presence flag was nonzero, matching
                        // the write side.
                        readInt().let { size ->
                            ArrayList<CardInteractElement>(size).apply {
                                for (i in size downTo 1) {
                                    add(CardInteractElement.CREATOR.createFromParcel(this@with))
                                }
                            }
                        }
                    } else null,
                    readInt()
                )
            }

            override fun newArray(size: Int): Array<AlbumCard?> = arrayOfNulls(size)
        }
    }
}
