/*
 * When a download is aborted, this sets the state text to a string resource looked up through the
 * application context.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext

internal suspend fun OnDownloadAbortCoroutine(viewController: MusicPlayerViewModel) {
    viewController.state.value = AppContext.sharedInstance.resources.getString(R.string.music_ref_connect_out_off_time)
}
