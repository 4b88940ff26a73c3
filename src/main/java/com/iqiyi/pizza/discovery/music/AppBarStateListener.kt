/*
 * Keeps the music page's toolbar title in step with the app bar. Each state change is first passed
 * to the activity. The title is then hidden when the bar is expanded, and shown with the current
 * audio's name when it is collapsed.
 */
package com.iqiyi.pizza.discovery.music

import android.support.design.widget.AppBarLayout
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.app.listener.AppBarStateChangeListener
import com.iqiyi.pizza.util2.Logger
import kotlinx.android.synthetic.main.activity_music_ref.*

class AppBarStateListener(private val activity: MusicRefActivity) : AppBarStateChangeListener() {

    override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
        activity.onAppBarStateChanged(state)
        when (state) {
            AppBarStateChangeListener.State.EXPANDED -> {
                Logger.debug(AppBarStateListener::class.java, "appbar playState: expanded")
                activity.tv_title.setVisibleOrInvisible(false)
            }

            AppBarStateChangeListener.State.COLLAPSED -> {
                Logger.debug(AppBarStateListener::class.java, "appbar playState: collapsed")
                activity.tv_title.setVisibleOrInvisible(true)
                // A null current audio sets the text to null, so the title shows empty.
                activity.tv_title.text = activity.viewModel.currentAudio?.name
            }

            else -> {
            }
        }
    }

}
