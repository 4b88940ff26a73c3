/*
 * Parcelable bundle of whatever object is being shared, plus the origin page it came from. Three
 * derived properties each switch on fromWhere. One picks the matching object's id, one returns the
 * object itself as a PingbackEntity, and one names the reporting target. The switches share most
 * origin strings but not all: "address_friend" appears only in pingbackTarget.
 */
package com.iqiyi.pizza.app.share

import android.os.Parcelable
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PingbackEntity
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UserProfile
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShareData(
        val feed: Feed? = null,
        val topic: Topic? = null,
        val userProfile: UserProfile? = null,
        val isSelf: Boolean = false,
        val showLineCount: Int = 0,
        val fromWhere: String? = "",
        val album: Album? = null,
        val sourceInfoPage: String? = null,
        val scene: Scene? = null
) : Parcelable {
    /**
     * `feed?.id.toString()` turns a missing object into the string "null", not a null value. Only
     * a null or unrecognized fromWhere returns null.
     */
    val sourceId: String?
        get() {
            return when (fromWhere) {
                null -> null
                "play_home" -> feed?.id.toString()
                "follow_home" -> feed?.id.toString()
                "homepage_rec" -> feed?.id.toString()
                "album_player" -> album?.id.toString()
                "album_home" -> album?.id.toString()
                "0" -> album?.id.toString()
                "person_home" -> userProfile?.uid.toString()
                "my_home" -> userProfile?.uid.toString()
                "tag_velist" -> topic?.id.toString()
                else -> null
            }
        }

    /**
     * Returns the source object itself. This relies on Feed, Album, UserProfile and Topic all
     * being PingbackEntity types.
     */
    val pingbackEntity: PingbackEntity?
        get() {
            return when (fromWhere) {
                null -> null
                "play_home" -> feed
                "follow_home" -> feed
                "homepage_rec" -> feed
                "album_player" -> album
                "album_home" -> album
                "0" -> album
                "person_home" -> userProfile
                "my_home" -> userProfile
                "tag_velist" -> topic
                else -> null
            }
        }

    val pingbackTarget: String?
        get() {
            return when (fromWhere) {
                null -> null
                "play_home" -> "feed"
                "follow_home" -> "feed"
                "homepage_rec" -> "feed"
                "person_home" -> "userProfile"
                "my_home" -> "userProfile"
                "album_player" -> {
                    // For an album player, showLineCount 1 reports "album". Any other count,
                    // including the default 0, reports "feed".
                    if (showLineCount == 1) {
                        "album"
                    } else {
                        "feed"
                    }
                }
                "album_home" -> "album"
                "0" -> "album"
                "address_friend" -> "address"
                "tag_velist" -> "topic"
                else -> null
            }
        }
}
