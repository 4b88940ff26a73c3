/*
 * Opens the app screen that a link points to, based on the link's type string. Both the numeric
 * codes and the word aliases for a type lead to the same screen. The link's id and inner flag are
 * passed on as intent extras. Most branches start an activity at once. The scene branch first
 * loads the scene from PizzaRepo in a coroutine and only then decides what to do.
 */
package com.iqiyi.pizza.link

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.discovery.music.MusicRefActivity
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.message.MessageActivity
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.web.WebViewActivity

object LinkNavigation {

    /**
     * Types that match no branch fall into the empty else, so nothing opens and no error is shown.
     */
    fun navigation(activity: Activity, linkParams: LinkParams) {
        // A null type returns at once, so nothing is navigated.
        when (linkParams.type ?: return) {
            "2", "user" -> {
                debug(LinkNavigation::class.java, "navigation to user page")
                with(Intent(activity, UserProfileActivity::class.java)) {
                    // A missing or non-numeric id becomes -1; for example "abc" gives -1L.
                    putExtra("com.iqiyi.pizza.extra.LINK_ID", linkParams.id?.toLongOrNull() ?: -1L)
                    putExtra("com.iqiyi.pizza.extra.LINK_INNER", linkParams.inner ?: false)
                    activity.startActivity(this)
                }
            }
            "5", "topic" -> {
                with(Intent(activity, TopicDetailActivity::class.java)) {
                    putExtra("com.iqiyi.pizza.extra.LINK_ID", linkParams.id?.toLongOrNull() ?: -1L)
                    putExtra("com.iqiyi.pizza.extra.LINK_INNER", linkParams.inner ?: false)
                    // The scene branch opens the same activity with its own type, so this extra is
                    // the only thing that differs between the two.
                    putExtra("com.iqiyi.pizza.extra.LINK_TYPE", linkParams.type)
                    activity.startActivity(this)
                }
            }
            "6", "music" -> {
                with(Intent(activity, MusicRefActivity::class.java)) {
                    putExtra("com.iqiyi.pizza.extra.LINK_ID", linkParams.id?.toLongOrNull() ?: -1L)
                    putExtra("com.iqiyi.pizza.extra.LINK_INNER", linkParams.inner ?: false)
                    putExtra("key_music_new_camera", true)
                    activity.startActivity(this)
                }
            }
            "4", "album_video", LinkType.TYPE_ALBUM -> {
                PlayerActivity.start(activity, PlayerParams(
                        sourceInfo = SourceInfo("external_page"),
                        videoId = linkParams.id?.toLongOrNull() ?: -1L)
                ) {
                    putExtra("com.iqiyi.pizza.extra.LINK_ID", linkParams.id?.toLongOrNull() ?: -1L)
                    putExtra("com.iqiyi.pizza.extra.LINK_INNER", linkParams.inner ?: false)
                }
            }
            "32" -> {
                PlayerActivity.start(activity, PlayerParams(
                        sourceInfo = SourceInfo("external_page"),
                        videoId = linkParams.id?.toLongOrNull() ?: -1L)
                ) {
                    putExtra("com.iqiyi.pizza.extra.LINK_ID", linkParams.id?.toLongOrNull() ?: -1L)
                    putExtra("com.iqiyi.pizza.extra.LINK_INNER", linkParams.inner ?: false)
                }
            }
            "1" -> {
                with(Intent(activity, WebViewActivity::class.java)) {
                    // Here the id is passed as the raw string URL and is not parsed to a number.
                    putExtra("com.iqiyi.pizza.extra.WEB_URL", linkParams.id)
                    putExtra("com.iqiyi.pizza.extra.LINK_INNER", linkParams.inner ?: false)
                    activity.startActivity(this)
                }
            }
            "8", "scene" -> {
                // The lookup runs inside launchUI, so the screen opens, or the toast shows, only
                // after the request finishes and after navigation() has already returned.
                launchUI {
                    val scene = PizzaRepo.getSceneDetailById(linkParams.id?.toLongOrNull() ?: -1L).data
                    // The topic screen opens only when the scene exists and its state is 0.
                    if (scene != null && scene.state == 0) {
                        with(Intent(activity, TopicDetailActivity::class.java)) {
                            putExtra("com.iqiyi.pizza.extra.LINK_ID", linkParams.id?.toLongOrNull() ?: -1L)
                            putExtra("com.iqiyi.pizza.extra.LINK_INNER", linkParams.inner ?: false)
                            putExtra("com.iqiyi.pizza.extra.LINK_TYPE", linkParams.type)
                            if (activity !is Activity) {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            activity.startActivity(this)
                        }
                    } else {
                        // The toast uses the application context, not the activity, to show that
                        // the content does not exist.
                        AppContext.toast(R.string.share_content_no_existent)
                    }
                }
            }
            "20", "21", "22", "23", "24", "25", "26" -> {
                // All seven message codes open the same screen, and the specific code is not
                // passed as an extra.
                with(Intent(activity, MessageActivity::class.java)) {
                    putExtra("com.iqiyi.pizza.extra.LINK_ID", linkParams.id?.toLongOrNull() ?: -1L)
                    putExtra("com.iqiyi.pizza.extra.LINK_INNER", linkParams.inner ?: false)
                    activity.startActivity(this)
                }
            }
            else -> {

            }
        }
    }
}
