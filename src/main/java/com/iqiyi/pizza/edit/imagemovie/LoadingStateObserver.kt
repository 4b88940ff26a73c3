/*
 * Shows the activity's controls only while the state is 0; any other value, or null, hides them.
 */
package com.iqiyi.pizza.edit.imagemovie

import android.arch.lifecycle.Observer

internal class LoadingStateObserver(private val activity: ImageVideoEditActivity) : Observer<Int> {

    override fun onChanged(t: Int?) {
        ImageVideoEditActivity.setControlsVisibleOf(activity, t == 0)
    }

}
