/*
 * Binds one scene type row of the outer list. It sets the row's name and, when the type has
 * scenes, fills a horizontal inner list with at most the first six. Each inner item is bound by a
 * SceneItemBinder that receives this binder.
 */
package com.iqiyi.pizza.camera

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.LoadMoreAdapter3
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.SceneType
import com.iqiyi.pizza.discovery.HorizontalOptimizeRecyclerView
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util2.Logger2

/**
 * Bind data for working scenes adapter.
 */
internal class WorksInSceneBinder(internal val coShootTabFragment: CoShootTabFragment) : (View, SceneType, Int) -> Unit {

    override fun invoke(view: View, item: SceneType, position: Int) {
        Logger2.debug(coShootTabFragment.javaClass,
                "outer adapter bind position: $position")
        val sceneNameView = view.findViewById<TextView>(ViewIds.tv_scene_name)
        sceneNameView.text = item.sceneTypeName
        // A row whose scene list is null or empty gets no new adapter, so its inner list keeps
        // whatever adapter the view already had.
        if (!item.sceneList.isNullOrEmpty()) {
            val worksInScene = ArrayList<Scene>()
            // take(6) copies at most six scenes. For example, a type with ten scenes shows the
            // first six, and a type with four shows all four.
            worksInScene.addAll(item.sceneList.take(6))
            // Each bind creates a new inner adapter and a new layout manager.
            val innerAdapter = LoadMoreAdapter3(R.layout.item_scene_piece_of_works, worksInScene, 0, SceneItemBinder(this), EmptyConsumer)
            val recyclerView = view.findViewById<HorizontalOptimizeRecyclerView>(ViewIds.rv_works_in_scene)
            recyclerView.layoutManager = LinearLayoutManager(coShootTabFragment.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            view.findViewById<HorizontalOptimizeRecyclerView>(ViewIds.rv_works_in_scene).adapter = innerAdapter
        }
    }
}
