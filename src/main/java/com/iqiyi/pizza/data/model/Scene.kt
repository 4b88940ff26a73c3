/*
 * Scene is a model that Gson fills from snake_case JSON keys, and it can also be passed through an
 * Android Parcel or Java serialization. The hand-written Parcel code writes and reads the fields
 * in one fixed order. Every nullable Long and the tips list is preceded by an int flag.
 * totalDuration adds up the durations of the scene's proto items.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The Parcel constructor reads these parameters positionally, so a new field must be added at the
 * same position in writeToParcel and in that constructor.
 */
data class Scene(var id: Long? = null,
                 var description: String? = null,
                 var title: String? = null,
                 var uid: Long? = 0,
                 var size: Long? = 0,
                 var state: Int = 0,
                 var tips: List<Tip>?,
                 var level: Int = 0,
                 @SerializedName("scene_num")
                 var sceneNum: Int = 0,
                 @SerializedName("icon")
                 var icon: String?,
                 @SerializedName("cover_url")
                 var coverUrl: String?,
                 @SerializedName("scene_type_id")
                 var sceneTypeId: Long? = null,
                 @SerializedName("list")
                 var protoItemList: List<ProtoItem>,
                 @SerializedName("audio_name")
                 var audioName: String?,
                 @SerializedName("sample_feed_id")
                 var sampleFeedId: Long? = null,
                 var isDownload: Boolean = false,
                 @SerializedName("zip_url")
                 var zipUrl: String?) : PingbackEntity(), Parcelable, Serializable {

    /**
     * A null id becomes the string "null" here, since toString on a nullable Long does not throw.
     */
    override fun getEntityId(): String {
        return id.toString()
    }

    companion object {
        /**
         * Changing this value makes earlier Java-serialized Scene objects fail to deserialize.
         */
        private const val serialVersionUID = 3564701122440753288L
        @JvmField
        val CREATOR: Parcelable.Creator<Scene> = object : Parcelable.Creator<Scene> {
            override fun createFromParcel(parcel: Parcel): Scene {
                return Scene(parcel)
            }

            override fun newArray(size: Int): Array<Scene?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The values are read in exactly the order writeToParcel writes them. A flag of 0 means null,
     * and a nonzero flag means a long follows.
     */
    private constructor(parcel: Parcel) : this(
            if (parcel.readInt()!=0) { parcel.readLong() } else null,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt()!=0) { parcel.readLong() } else null,
            if (parcel.readInt()!=0) { parcel.readLong() } else null,
            parcel.readInt(),
            if (parcel.readInt()!=0) {
                // A tips flag of 1 is followed by a count and that many Tip records, so a null
                // list and an empty list stay distinct.
                parcel.readInt().let { size ->
                    ArrayList<Tip>(size).also {
                        for (i in 0 until size) {
                            it += Tip.CREATOR.createFromParcel(parcel) as Tip
                        }
                    }
                }
            } else null,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt()!=0) { parcel.readLong() } else null,
            parcel.readInt().let { size ->
                ArrayList<ProtoItem>(size).also {
                    // protoItemList is non-null, so there is no flag: the count comes first and
                    // the items follow.
                    for (i in 0 until size) {
                        it += ProtoItem.CREATOR.createFromParcel(parcel) as ProtoItem
                    }
                }
            },
            parcel.readString(),
            if (parcel.readInt()!=0) { parcel.readLong() } else null,
            parcel.readInt()!=0,
            parcel.readString()
    )

    /**
     * The write order here must mirror the private constructor exactly, or every later field is
     * read from the wrong offset.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, id = 7 writes the ints 1 then 7, while a null id writes only 0.
        id?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeString(description)
        parcel.writeString(title)
        uid?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        size?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeInt(state)
        // A null tips list writes 0, and an empty list writes 1 then 0.
        tips?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { t ->
                t.writeToParcel(parcel, 0)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        parcel.writeInt(level)
        parcel.writeInt(sceneNum)
        parcel.writeString(icon)
        parcel.writeString(coverUrl)
        sceneTypeId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        // There is no null flag here; the reader reads this count directly.
        parcel.writeInt(protoItemList.size)
        protoItemList.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(audioName)
        sampleFeedId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        // The reader treats any nonzero int as true.
        parcel.writeInt(if (isDownload) 1 else 0)
        parcel.writeString(zipUrl)
    }

    override fun describeContents(): Int {
        return 0
    }
}

/**
 * An empty protoItemList returns 0; for example, durations of 1000 and 2500 return 3500.
 */
fun Scene.totalDuration(): Long {
    var result = 0L
    for (videoInfo in this.protoItemList) {
        result += videoInfo.duration
    }
    return result
}
