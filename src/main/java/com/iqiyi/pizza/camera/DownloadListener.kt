/*
 * Reacts to one scene's download callbacks by updating child views inside one item view, each time
 * on the UI through launchUI. Progress shows the download views and stretches a bar, while failure
 * shows a toast and restores the download views. Success hides both download views, shows the
 * capture view, updates the scene and sets a click handler that opens one of two preview screens
 * depending on the scene level.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import android.app.Activity
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView

import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.edit.corecord.CoRecordPreviewActivity
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.scene.ProtoPreviewActivity
import com.iqiyi.pizza.statistic.StatisticsForClick
import com.iqiyi.pizza.utils.SceneUtils
import com.iqiyi.pizza.utils.debug
import android.os.Parcelable

/**
 * Uses the fragment for context, activity and strings, finds all views it changes inside the given
 * view, and updates the given scene.
 */
internal class DownloadListener(private val fragment:CoShootTabFragment, private val view: View, private val scene: Scene):SceneUtils.SceneDownloadListener{

    override fun onSceneDownloadSuccess() {
        launchUI {
            debug(javaClass, "download, onFilesReady")

            view.findViewById<TextView>(R.id.tv_use_scene).visibleOrGone(false)
            view.findViewById<ConstraintLayout>(R.id.tv_use_scene_download).visibleOrGone(false)
            view.findViewById<TextView>(R.id.tv_use_scene_capture).visibleOrGone(true)

            // The flag and local info are set before the click listener is installed, so a later
            // click passes the updated scene.
            scene.isDownload = true
            SceneUtils.fillSceneLocalInfo(scene)

            view.setOnClickListener{
                // Levels other than 0 and 1 make the click do nothing.
                if (scene.level == 0) {
                    StatisticsForClick.sendUseModelBtnClickStatistic(scene.id.toString(), "getin_modelbtn")
                    fragment.context?.let { context ->
                        val intent = Intent(context, ProtoPreviewActivity::class.java)
                        intent.putExtra("scene_proto", scene as Parcelable)
                        // Starting an activity from a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    }
                } else if (scene.level == 1) {
                    fragment.activity?.let {
                        CoRecordPreviewActivity.start(it, scene, SourceInfo(pageId = "basic_scenes",
                                block = "model_listbloc",
                                rSeat = "getin_modelbtn"))
                    }
                }
            }
        }
    }

    override fun onSceneDownloading(fileName: String?, percentage: Int) {
        launchUI {
            view.findViewById<TextView>(R.id.tv_use_scene).visibleOrGone(true)
            view.findViewById<ConstraintLayout>(R.id.tv_use_scene_download).visibleOrGone(true)
            view.findViewById<TextView>(R.id.tv_use_scene_capture).visibleOrGone(false)
            view.findViewById<ConstraintLayout>(R.id.tv_use_scene_download)?.let {
                val param = it.layoutParams
                // Bar width is 155 dp scaled by percentage, then converted to pixels; for example,
                // 40 percent gives 62 dp.
                param.width = (155f * percentage / 100).dip2Pix()
                it.layoutParams = param
            }
        }
    }

    override fun onSceneDownloadFailure() {
        launchUI {
            // The toast is skipped when the fragment has no context.
            fragment.context?.let { it.toast(fragment.getString(R.string.scene_file_download_fail_toast)) }
            view.findViewById<TextView>(R.id.tv_use_scene).visibleOrGone(true)
            view.findViewById<ConstraintLayout>(R.id.tv_use_scene_download).visibleOrGone(true)
            view.findViewById<TextView>(R.id.tv_use_scene_capture).visibleOrGone(false)
        }
    }
}
