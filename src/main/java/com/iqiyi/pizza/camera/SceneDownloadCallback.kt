/*
 * Drives a scene list item through a scene download: progress updates stretch the download bar,
 * success switches the item to its capture state and makes taps open a preview, and failure hands
 * off to SceneDownloadFailureCoroutine. Every callback posts its UI work through launchOnMain, so
 * view changes run on the main thread whichever thread reports the event. The fragment and item
 * view are internal, so code in this module, such as the failure coroutine that receives this
 * callback, can reach them.
 */
package com.iqiyi.pizza.camera

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.edit.corecord.CoRecordPreviewActivity
import com.iqiyi.pizza.scene.ProtoPreviewActivity
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.SceneLoader

class SceneDownloadCallback(internal val fragment: CoShootTabFragment,
                            internal val itemView: View,
                            private val scene: Scene)
    : SceneLoader.SceneCallback {

    override fun onSuccess() {
        launchOnMain {
            Logger2.debug(javaClass, "download, onFilesReady")
            itemView.findViewById<TextView>(ViewIds.tv_use_scene).setVisibleOrGone(false)
            itemView.findViewById<ConstraintLayout>(ViewIds.tv_use_scene_download).setVisibleOrGone(false)
            itemView.findViewById<TextView>(ViewIds.tv_use_scene_capture).setVisibleOrGone(true)
            // Marks the scene downloaded and binds its local file paths before the click listener
            // below can read the scene.
            scene.isDownload = true
            SceneLoader.bindLocalPaths(scene)
            // Replaces the item's click listener; level 0 opens the proto preview, level 1 the
            // co-record preview, and any other level does nothing on tap.
            itemView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    if (scene.level == 0) {
                        PingbackReporter.reportModelListClick("${scene.id}", "getin_modelbtn")
                        fragment.context?.run {
                            val intent = Intent(this, ProtoPreviewActivity::class.java)
                            intent.putExtra("scene_proto", scene as Parcelable)
                            intent.putExtra("source_info",
                                    SourceInfo("basic_scenes", "model_listbloc", "getin_modelbtn"))
                            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                            // non-Activity context.
                            if (this !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            startActivity(intent)
                        }
                    } else if (scene.level == 1) {
                        fragment.activity?.run {
                            val sourceInfo = SourceInfo("basic_scenes", "model_listbloc", "getin_modelbtn")
                            CoRecordPreviewActivity.start(this, scene, sourceInfo)
                        }
                    }
                }
            })
        }
    }

    override fun onProgress(s: String?, i: Int) {
        launchOnMain {
            itemView.findViewById<TextView>(ViewIds.tv_use_scene).setVisibleOrGone(true)
            itemView.findViewById<ConstraintLayout>(ViewIds.tv_use_scene_download).setVisibleOrGone(true)
            itemView.findViewById<TextView>(ViewIds.tv_use_scene_capture).setVisibleOrGone(false)
            // Bar width scales with percent i over a 155dp full width: i = 40 gives 62dp, and i =
            // 100 gives 155dp.
            itemView.findViewById<ConstraintLayout>(ViewIds.tv_use_scene_download)?.let {
                val params = it.layoutParams
                params.width = dpToPxInt(155f * i / 100)
                it.layoutParams = params
            }
        }
    }

    override fun onFailure() {
        // Failure handling runs as a separate object on the main thread, with this callback as its
        // input.
        launchOnMain { SceneDownloadFailureCoroutine(this@SceneDownloadCallback).execute() }
    }
}
