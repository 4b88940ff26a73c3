/*
 * Binds one scene card in the co-shoot tab's list: cover image, title, and the use, download and
 * capture controls that match whether the scene is already downloaded. It implements the
 * five-argument item binding function type, with invoke forwarding to bindSceneItem. Taps on the
 * card go to the fragment's onSceneClicked, while taps on the production label open the scene's
 * topic detail page.
 */
package com.iqiyi.pizza.camera

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.FragmentTransitions
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.Logger2

internal class SceneItemBinder(val adapter: WorksInSceneBinder) : (View, Scene, Int, List<Scene>, Any) -> Unit {

    override fun invoke(sceneView: View, sceneItem: Scene, position: Int, sceneList: List<Scene>, itemData: Any) =
            bindSceneItem(sceneView, sceneItem, position, sceneList, itemData)

    fun bindSceneItem(sceneView: View, sceneItem: Scene, position: Int, sceneList: List<Scene>, itemData: Any) {
        Logger2.debug(adapter.coShootTabFragment.javaClass, "inner adapter bind scenePos: $position")
        // Requires the fragment to be attached, since context!! throws otherwise; the placeholder
        // colour is passed as the fallback drawable for the cover.
        sceneView.findViewById<RoundImageView>(ViewIds.iv_scene_works_cover).also { imageView ->
            val coverUrl = sceneItem.coverUrl
            imageView.loadWithDrawable(coverUrl, ColorDrawable(ContextCompat.getColor(adapter.coShootTabFragment.context!!, R.color.gingerbreadPlaceholder)))
        }

        sceneView.findViewById<TextView>(ViewIds.tv_scene_item_description)
                .apply { text = sceneItem.title }

        // Same visibility set as SceneDownloadCallback uses: downloaded scenes show only the
        // capture control, others show the use and download controls.
        if (sceneItem.isDownload) {
            sceneView.findViewById<TextView>(ViewIds.tv_use_scene).setVisibleOrGone(false)
            sceneView.findViewById<ConstraintLayout>(ViewIds.tv_use_scene_download).setVisibleOrGone(false)
            sceneView.findViewById<TextView>(ViewIds.tv_use_scene_capture).setVisibleOrGone(true)
        } else {
            sceneView.findViewById<TextView>(ViewIds.tv_use_scene).setVisibleOrGone(true)
            sceneView.findViewById<ConstraintLayout>(ViewIds.tv_use_scene_download).setVisibleOrGone(true)
            sceneView.findViewById<TextView>(ViewIds.tv_use_scene_capture).setVisibleOrGone(false)
        }

        // A rebind sets a fresh listener, so each card routes to the scene it currently shows.
        sceneView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                adapter.coShootTabFragment.onSceneClicked(v, sceneItem)
            }
        })

        sceneView.findViewById<TextView>(ViewIds.tv_production).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                PingbackReporter.reportModelListClick(null, "more_works")
                val fragment = adapter.coShootTabFragment.context
                // Nothing opens when the fragment has no context, but the transition override
                // below still runs.
                fragment?.run {
                    val intent = Intent(fragment, TopicDetailActivity::class.java).apply {
                        putExtra("extra_scene_info", sceneItem as Parcelable)
                        putExtra("extra_source_info",
                                SourceInfo("basic_scenes", "model_listbloc", "more_works"))
                        // this@run is the context; a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (this@run !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        // Inside apply, this is the intent, and startActivity resolves to the
                        // context receiver of run.
                        startActivity(this)
                    }
                }
                FragmentTransitions.overrideFragmentTransition(adapter.coShootTabFragment)
            }
        })
    }
}
