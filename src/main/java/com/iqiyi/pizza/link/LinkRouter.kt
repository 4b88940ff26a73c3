/*
 * Maps a LinkParams type string to one app screen and starts it from the given activity. Numeric
 * codes and word aliases share branches, for example "5" and "topic". The message, topic, user and
 * music branches build an intent by hand with the id parsed as a Long, the inner value and the
 * optional SourceInfo as extras. The url, album and scene branches hand off to WebViewLauncher,
 * PlayerActivity.start and LinkNavigationJob instead.
 */
package com.iqiyi.pizza.link

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.discovery.music.MusicRefActivity
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.message.MessageActivity
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.Logger2

object LinkRouter {
    fun navigate(activity: Activity, linkParams: LinkParams, info: SourceInfo? = null) {
        // A null type makes the call do nothing, and a type that matches no branch below starts
        // nothing either.
        val type = linkParams.type ?: return
        when (type) {
            "1", "url" -> {
                // Held as a nullable function so it can run once and then be dropped; setting it
                // to null after the call makes any later run of the login callback a no-op.
                var webviewLauncher: (() -> Unit)? = WebViewLauncher(activity, linkParams, info)
                // links marked with login_type=1 are opened only after login
                if (linkParams.id?.contains("login_type=1") == true) {
                    // In this case the launcher runs only when loginOrRenew invokes the callback,
                    // not directly from navigate.
                    PizzaManager.loginOrRenew(activity) {
                        webviewLauncher?.invoke()
                        webviewLauncher = null
                    }
                } else {
                    webviewLauncher?.invoke()
                    webviewLauncher = null
                }
            }

            "4", "32", "album", "album_video" -> {
                // A non-numeric or missing id becomes -1. The source info here is fixed, and the
                // info argument is not used.
                // The id reaches the player as the LINK_ID extra that CommonPlayerExtrasSetter puts.
                val playerParams = PlayerParams(
                        source = SourceInfo("schema", "schema", "schema")
                )
                PlayerActivity.start(activity, playerParams,
                        block = CommonPlayerExtrasSetter(linkParams))
            }

            in arrayOf(
                    "20",
                    "21",
                    "22",
                    "23",
                    "24",
                    "25",
                    "26",
                    "40"
            ) -> {
                // All these numeric types open the same message screen.
                val intent = Intent(activity, MessageActivity::class.java)
                // toLongOrNull gives -1 for a missing or non-numeric id, so "123" becomes 123 and
                // "abc" becomes -1; the screen always receives some value.
                intent.putExtra("com.iqiyi.pizza.extra.LINK_ID", linkParams.id?.toLongOrNull() ?: -1L)
                intent.putExtra("com.iqiyi.pizza.extra.LINK_INNER", linkParams.inner)
                intent.putExtra("extra_source_info", info)
                activity.startActivity(intent)
            }
            "5", "topic" -> {
                val intent = Intent(activity, TopicDetailActivity::class.java)
                intent.putExtra("com.iqiyi.pizza.extra.LINK_ID", linkParams.id?.toLongOrNull() ?: -1L)
                intent.putExtra("com.iqiyi.pizza.extra.LINK_INNER", linkParams.inner)
                // Only the topic screen also gets the raw type string, "5" or "topic".
                intent.putExtra("com.iqiyi.pizza.extra.LINK_TYPE", linkParams.type)
                intent.putExtra("extra_source_info", info)
                activity.startActivity(intent)
            }
            "2", "user" -> {
                Logger2.debug(LinkRouter::class.java, "navigation to user page")
                val intent = Intent(activity, UserProfileActivity::class.java)
                intent.putExtra("com.iqiyi.pizza.extra.LINK_ID", linkParams.id?.toLongOrNull() ?: -1L)
                intent.putExtra("com.iqiyi.pizza.extra.LINK_INNER", linkParams.inner)
                intent.putExtra("extra_source_info", info)
                activity.startActivity(intent)
            }
            "8", "scene" -> {
                // The job is created inside the block passed to launchOnMain rather than during
                // this call, and no intent is built here.
                launchOnMain { LinkNavigationJob(linkParams , activity , info) }
            }
            "6", "music" -> {
                val intent = Intent(activity, MusicRefActivity::class.java)
                intent.putExtra("com.iqiyi.pizza.extra.LINK_ID", linkParams.id?.toLongOrNull() ?: -1L)
                intent.putExtra("com.iqiyi.pizza.extra.LINK_INNER", linkParams.inner)
                // Only the music branch sets this extra, and always to true.
                intent.putExtra("key_music_new_camera", true)
                intent.putExtra("extra_source_info", info)
                activity.startActivity(intent)
            }
        }
    }

}
