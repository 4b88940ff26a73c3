/*
 * Reopens a video draft for editing when its list item is tapped. After a pingback, it stops with
 * a toast if pending publishes have reached PrefSettings.PUBLISH_CONCURRENCY. Otherwise it
 * deep-clones the tapped entry of the view model's draftVideos and hands the clone to
 * VideoEditDraftManager. Drafts with videoType 0 call requestCameraFor with restore extras. For
 * every draft, a task posted to a Handler then starts either ImageVideoEditActivity or
 * EditPreviewActivity.
 */
package com.iqiyi.pizza.profile

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.edit.imagemovie.ImageVideoEditActivity
import com.iqiyi.pizza.preview.EditPreviewActivity
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.Logger2

/**
 * Invoked when video item is clicked.
 */
internal class DraftClickAction(private val activity: DraftListActivity) : (Int, View) -> Unit {

    override fun invoke(position: Int, view: View) {
        PingbackReporter.reportDraft("video_item", "video_blk")

        // This check runs before anything is cloned or launched. If the limit were 3 and 3
        // publishes were pending, the tap would only show the publish_num_max toast.
        if (PizzaRepo.instance.getPendingCount() >=
                PrefSettings.PUBLISH_CONCURRENCY){
            AndroidUtils.showFormattedToast(activity, R.string.publish_num_max, arrayOf())
            return
        }

        val list = DraftListActivity.getViewModel(activity).draftVideos.value
        list?.run {
            // The editor receives the result of deepClone, not the list entry itself. If that
            // result is not a VideoEditDataModel, nothing is opened and only a log line is
            // written.
            val clone = get(position).deepClone()
            if(clone is VideoEditDataModel) {
                VideoEditDraftManager.getInstance().setEditData(activity, clone)

                // videoType 0 is treated as non-local and goes through requestCameraFor; any other
                // value, such as 3, sets fromLocal.
                val fromLocal = get(position).videoType != 0

                if (!fromLocal) {
                    DraftListActivity.requestCameraFor(activity) {
                        putExtra("restore_draft", true)
                        putExtra("from_draft", true)
                        putExtra("from_draft_list_position", position)
                        putExtra("extra_show_co_shoot", false)
                    }
                }
                // Handler() binds to the current thread's looper, so the launch runs after this
                // click handler returns. It reads get(position) again from the same list.
                Handler().post {
                    // Image movie drafts reopen in the image editor
                    if (fromLocal && get(position).editModelVideoList.isNotEmpty() && get(position).videoType == 3) {
                        val i = Intent(activity, ImageVideoEditActivity::class.java)
                                .apply {
                                    putExtra("restore_draft", true)
                                    putExtra("from_image_draft", true)
                                    if (activity !is Activity) {
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                }
                        activity.startActivity(i)
                        return@post
                    }
                    val i = Intent(activity, EditPreviewActivity::class.java)
                            .apply {
                                putExtra("restore_draft", true)
                                putExtra("from_draft", true)
                                // fromLocal is passed along with the restore flags, so both kinds
                                // of draft reach the same preview screen with different values
                                // here.
                                putExtra("extra_from_local_video", fromLocal)
                                if (activity !is Activity) {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                            }
                    activity.startActivity(i)
                }
            } else {
                Logger2.info(activity::class.java, "DraftListActivity click on restore fail: deep clone fail")
            }
        }
    }
}
