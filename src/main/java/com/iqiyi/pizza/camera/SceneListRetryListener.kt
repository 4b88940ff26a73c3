/*
 * Retry handler for the scene list's loading view: reloads scenes for the fragment's tab usage,
 * passing true, shows the list again and always allows the retry.
 */
package com.iqiyi.pizza.camera

import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.ext.requireView

class SceneListRetryListener(private val fragment: CoShootTabFragment) : LoadingView.RetryListener {

    override fun canRetry(): Boolean {
        fragment.viewController.loadScenes(fragment.tabUsage, true)
        fragment.requireView().findViewById<RecyclerView>(ViewIds.rv_scene_list)
                .setVisibleOrInvisible(true)
        return true
    }
}
