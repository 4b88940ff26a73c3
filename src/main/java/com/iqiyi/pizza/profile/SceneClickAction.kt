/*
 * Reopens a scene draft when its list item is tapped. After a pingback, it deep-clones the tapped
 * entry of the view model's draftAlbums and hands the clone to VideoEditDraftManager. It then
 * starts a screen chosen by the scene's level: level 0 opens ProtoPreviewActivity and any other
 * level opens CoRecordPreviewActivity. A clone that is not a VideoEditDataModel is only logged.
 */
package com.iqiyi.pizza.profile

import android.content.Intent
import android.view.View
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.edit.corecord.CoRecordPreviewActivity
import com.iqiyi.pizza.scene.ProtoPreviewActivity
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.Logger2

/**
 * Invoked when scene item is clicked.
 */
internal class SceneClickAction(private val activity: DraftListActivity) : (Int, View) -> Unit {

    override fun invoke(position: Int, view: View) {
        PingbackReporter.reportDraft("vscene_item", "vscene_blk")

        val list = DraftListActivity.getViewModel(activity).draftAlbums.value
        // A null draftAlbums value makes the tap do nothing beyond the pingback.
        list?.run {
            val clone = get(position).deepClone()
            if(clone is VideoEditDataModel) {
                VideoEditDraftManager.getInstance().setEditData(activity, clone)
                // Precondition: every entry in draftAlbums has a scene, since the !! throws a
                // NullPointerException otherwise.
                if (get(position).scene!!.level == 0) {
                    arrayOf(Intent(activity, ProtoPreviewActivity::class.java)).apply {
                        get(0).run {
                            putExtra("restore_draft", true)
                            putExtra("from_draft", true)
                            putExtra("from_draft_list_position", position)
                        }
                    }.also {
                        // startActivities is given a one-element array, so it opens the single
                        // ProtoPreviewActivity intent built above.
                        activity.startActivities(it)
                    }
                } else {
                    // The extras differ from the level-0 path: this path sets from_draft_list,
                    // while that one sets from_draft.
                    activity.startActivity(Intent(activity, CoRecordPreviewActivity::class.java).apply {
                        putExtra("restore_draft", true)
                        putExtra("from_draft_list", true)
                        putExtra("from_draft_list_position", position)
                    })
                }
            }  else {
                Logger2.info(activity::class.java, "DraftListActivity click on restore fail: deep clone fail")
            }
        }
    }
}
