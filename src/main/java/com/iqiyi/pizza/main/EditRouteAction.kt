/*
 * Reopens a saved video edit draft in the matching screens. The model is first registered with
 * VideoEditDraftManager, then videoType and hasEditFinished choose the route: type 2 goes to scene
 * screens, and any other type goes to edit preview, with the publish screen added when editing has
 * finished. Every launched intent sets restore_draft to true.
 */
package com.iqiyi.pizza.main

import android.app.Activity
import android.content.Intent
import android.os.Handler
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.preview.EditPreviewActivity
import com.iqiyi.pizza.publish.FeedPublishActivity
import com.iqiyi.pizza.cache2.MvDataObservable
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.scene.ProtoPreviewActivity

/**
 * activity is internal so DraftRestoreRunnable can launch screens from it.
 */
internal class EditRouteAction(internal val activity: MainActivity,
                               private val model: VideoEditDataModel) : Function0<Unit> {

    override fun invoke() {
        VideoEditDraftManager.getInstance().setEditData(activity, model)
        if (model.videoType == 2) {
            // Only level-0 scenes launch anything; at other levels the draft is registered but no
            // screen opens.
            if (model.scene.level == 0) {
                if (model.hasEditFinished()) {
                    // Posted to the current thread's looper, so both screens start after this call
                    // returns.
                    Handler().post(DraftRestoreRunnable(this))
                } else {
                    val intent = Intent(activity, ProtoPreviewActivity::class.java)
                    intent.putExtra("restore_draft", true)
                    activity.startActivity(intent)
                }
            }

        } else {
            // Type 0 counts as local, and extra_from_local_video gets the negation: type 0 sends
            // false, and type 1 sends true.
            val isLocal = (model.videoType == 0)
            if (model.hasEditFinished()) {
                MvDataObservable.instance.isPlaying = true
                if (isLocal) {
                    DraftRestoreIntentInit(activity.intent)
                }

                // Publish is last, so it opens on top with edit preview beneath it.
                val intents = arrayOf(Intent(activity,
                        EditPreviewActivity::class.java).apply {
                    putExtra("restore_draft", true)
                    putExtra("extra_from_local_video", !isLocal)
                }, Intent(activity, FeedPublishActivity::class.java).apply {
                    putExtra("restore_draft", true)
                })
                activity.startActivities(intents)
            } else {
                if (isLocal) {
                    RestoreDraftIntentInit(activity.intent)
                }
                activity.startActivity(Intent(activity,
                        EditPreviewActivity::class.java).apply {
                    putExtra("restore_draft", true)
                    putExtra("extra_from_local_video", !isLocal)
                    if (activity !is Activity) {
                        /**
                         * Calling startActivity() from outside of an Activity
                         * context requires the FLAG_ACTIVITY_NEW_TASK flag.
                         */
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                })

            }
        }
    }
}
