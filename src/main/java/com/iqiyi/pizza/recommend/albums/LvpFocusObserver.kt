/*
 * Once focus images finish loading, whether they succeed or fail, this shows the looping focus
 * pager only if the controller holds at least one focus image. It then lets the fragment set up
 * the pager. Loading and null resources are ignored.
 */
package com.iqiyi.pizza.recommend.albums

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.discovery.viewpager.LoopViewPager
import com.iqiyi.pizza.util.setVisibleOrGone

class LvpFocusObserver(private val controller: AlbumHomeFragment) : Observer<Resource<Nothing?>> {

    override fun onChanged(resource: Resource<Nothing?>?) {
        if (resource?.status == Status.ERROR || resource?.status == Status.SUCCESS) {
            val focusViewPager = controller.view!!.findViewById<LoopViewPager>(R.id.lvp_focus)!!
            focusViewPager.setVisibleOrGone(controller.viewController.focusImages.size > 0)
            controller.setupFocusPager()
        }
    }
}
